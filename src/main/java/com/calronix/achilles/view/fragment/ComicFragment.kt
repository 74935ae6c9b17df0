/*
 * Shows a comic list fetched from the server and opens a comic search from it. setUpView connects
 * the RecyclerView, the search box and the row taps. setUpData sends a request with the channel
 * and the LBSW_APPID manifest value, then refills dataList on the main thread. onResume runs a
 * chain of interstitial ads that ends by posting message 30002.
 */
package com.calronix.achilles.view.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup.R
import com.calronix.achilles.global.channel
import com.calronix.achilles.global.defaultMMKV
import com.calronix.achilles.view.adapter.HomeDataAdapter
import com.calronix.module_search.ui.SearchActivity
import com.dalvorix.manager.message.MessageManager
import com.dalvorix.sdk.helper.ApiServer
import com.dalvorix.sdk.helper.ComicDataItem
import com.dalvorix.sdk.helper.KsAdHelper
import com.dalvorix.sdk.helper.RequestHelper
import com.dalvorix.sdk.helper.RetrofitClient
import com.dalvorix.sdk.helper.TencentAdHelper
import com.hug.common.base.BaseFragment
import com.hug.common.common.SearchType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import util.MetaDataUtils

class ComicFragment : BaseFragment() {

    private var recyclerView: RecyclerView? = null;

    var dataList: ArrayList<ComicDataItem> = ArrayList<ComicDataItem>();

    var homeDataAdapter : HomeDataAdapter = HomeDataAdapter(R.layout.item_find_list);

    /**
     * Built once for each fragment instance and passed to RequestHelper in setUpData.
     */
    private val apiServer: ApiServer =
        RetrofitClient.create2(ApiServer::class.java);

    override fun setUpView() {

        recyclerView = getContentView().findViewById(R.id.rlv_list);
        recyclerView?.adapter = homeDataAdapter
        homeDataAdapter.setOnItemClickListener { adapter, _, position ->
            val data: ComicDataItem = adapter.data[position] as ComicDataItem
            SearchActivity.start(activity, data.name, SearchType.Movie)
        }

        getContentView().findViewById<View>(R.id.layout_search).setOnClickListener {
            SearchActivity.start(activity, "", SearchType.Comic)
        }

        // This listener is registered after the one above, so it is the handler the adapter calls
        // when a row is tapped. It opens a comic search using the row's name.
        homeDataAdapter.setOnItemClickListener { adapter, _, position ->

            val data: ComicDataItem = adapter.data[position] as ComicDataItem

            SearchActivity.start(activity, data.name, SearchType.Comic)

            //记录首次站内点击的时间
            if (defaultMMKV.decodeLong("secondBtnClick") == 0L) {
                defaultMMKV.encode("secondBtnClick", System.currentTimeMillis());
            }

        }

    }

    override fun setUpData() {
        RequestHelper.updateComicData2(
            apiServer, channel, MetaDataUtils.getMetaData(
            requireContext(), "LBSW_APPID") ) {

            // The list and the adapter are changed on the main dispatcher, where RecyclerView
            // updates must run.
            GlobalScope.launch(Dispatchers.Main) {
                // Clearing first makes each response replace the list instead of adding to it.
                dataList.clear();
                dataList.addAll(it!!);

                homeDataAdapter.setList(dataList)

            }

        }

    }

    override fun init() {
        super.init()

    }

    override fun onResume() {
        super.onResume()

        // The KsAdHelper interstitial runs first. Its first callback chains a TencentAdHelper
        // interstitial, whose own callback posts 30002 with comicInterstitialAd. Its second
        // callback posts that same message directly.
        KsAdHelper.showInterstitialAd(this, {

            TencentAdHelper.showInterstitialAd(this, {
                MessageManager.post(30002, "comicInterstitialAd")
            })

        },{
            MessageManager.post(30002, "comicInterstitialAd")
        }, )

    }

    override fun setLayoutResourceID(): Int {
        return R.layout.fragment_comic
    }

    companion object {
        /**
         * A null bundle leaves the fragment's arguments unset.
         */
        fun newInstance(bundle: Bundle?): ComicFragment {
            val fragment = ComicFragment()
            if (bundle != null) {
                fragment.arguments = bundle
            }
            return fragment
        }
    }

}
