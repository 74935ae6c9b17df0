/*
 * Shows a shuffled, fixed list of titles with icons taken from array resources. Tapping the search
 * box or a title opens a movie search. setUpData pairs the two arrays by index into HomeDataBean
 * objects. The row click handler also records the time of the first in-app click in MMKV. onResume
 * runs a KsAdHelper-then-TencentAdHelper interstitial chain that posts 30002 tagged
 * homeInterstitialAd.
 */
package com.calronix.achilles.view.fragment

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup.R
import com.calronix.achilles.dataBean.HomeDataBean
import com.calronix.achilles.global.defaultMMKV
import com.calronix.achilles.view.adapter.HomeDataAdapter2
import com.calronix.module_search.ui.SearchActivity
import com.dalvorix.manager.message.MessageManager
import com.dalvorix.sdk.helper.KsAdHelper
import com.dalvorix.sdk.helper.TencentAdHelper
import com.hug.common.base.BaseFragment
import com.hug.common.common.SearchType

class HomeFragment : BaseFragment() {

    private var homeDataBean: HomeDataBean? = null;

    var dataList: MutableList<HomeDataBean> = mutableListOf();

    var homeDataAdapter : HomeDataAdapter2 = HomeDataAdapter2(R.layout.item_find_list);

    override fun setUpView() {

        getContentView().findViewById<TextView>(R.id.et_search).setOnClickListener {
            SearchActivity.start(activity, "", SearchType.Movie)
        }
        getContentView().findViewById<RecyclerView>(R.id.rlv_list)
            .adapter = homeDataAdapter
        homeDataAdapter.setOnItemClickListener { adapter, _, position ->

            val data = adapter.data[position] as HomeDataBean

            SearchActivity.start(activity, data.name, SearchType.Movie)

            //记录首次站内点击的时间
            if (defaultMMKV.decodeLong("secondBtnClick") == 0L) {
                // The time is written only while the stored value is still 0, which decodeLong
                // also returns for a missing key, so the first click's time is kept.
                defaultMMKV.encode("secondBtnClick", System.currentTimeMillis());
            }

        }

    }

    override fun setUpData() {

        val nameData = resources.getStringArray(R.array.home_name_data2)
        val iconRes = resources.obtainTypedArray(R.array.home_src_data2)

        // The name and icon arrays run in parallel, and index i of each describes one entry.
        // getResourceId returns 0 where an icon is missing.
        for (i in nameData.indices) {
            homeDataBean = HomeDataBean()
            homeDataBean!!.name = nameData[i]
            homeDataBean!!.drawableRes = iconRes.getResourceId(i, 0)
            dataList.add(homeDataBean!!)
        }
        // Releases the TypedArray once all the resource ids have been read.
        iconRes.recycle()

        // Shuffling before the list is handed over gives a random order each time the data is set
        // up.
        dataList.shuffle()

        homeDataAdapter.setNewInstance(dataList)

    }

    override fun init() {
        super.init()

    }

    override fun onResume() {
        super.onResume()

        KsAdHelper.showInterstitialAd(this, {

            TencentAdHelper.showInterstitialAd(this, {
                MessageManager.post(30002, "homeInterstitialAd")
            })

        },{
            MessageManager.post(30002, "homeInterstitialAd")
        }, )

    }

    override fun setLayoutResourceID(): Int {
        return R.layout.fragment_home
    }

    companion object {
        fun newInstance(bundle: Bundle?): HomeFragment {
            val fragment = HomeFragment()
            if (bundle != null) {
                fragment.arguments = bundle
            }
            return fragment
        }
    }

}
