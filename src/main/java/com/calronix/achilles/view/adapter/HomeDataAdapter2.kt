/*
 * Binds each HomeDataBean to a row of the layout passed to the constructor. That layout must
 * contain tv_title, which gets the name, and iv_cover, which gets the image drawableRes names.
 */
package com.calronix.achilles.view.adapter

import android.widget.ImageView
import com.calronix.achilles.dataBean.HomeDataBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup.R

class HomeDataAdapter2(layoutResId: Int) :
    BaseQuickAdapter<HomeDataBean, BaseViewHolder>(layoutResId) {

    override fun convert(holder: BaseViewHolder, item: HomeDataBean) {
        holder.setText(R.id.tv_title, item.name)
        holder.getView<ImageView>(R.id.iv_cover).setImageResource(item.drawableRes)
    }
}
