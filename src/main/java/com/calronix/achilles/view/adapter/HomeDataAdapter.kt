/*
 * Binds each ComicDataItem to a row of the layout passed in. The item's name fills the title text,
 * and Glide loads the item's cover into the row's cover ImageView.
 */
package com.calronix.achilles.view.adapter

import android.widget.ImageView
import com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup.R
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvorix.sdk.helper.ComicDataItem

class HomeDataAdapter(layoutResId: Int) :
    BaseQuickAdapter<ComicDataItem, BaseViewHolder>(layoutResId) {

    override fun convert(holder: BaseViewHolder, item: ComicDataItem) {
        holder.setText(R.id.tv_title, item.name)
        holder.getView<ImageView>(R.id.iv_cover).let {
            Glide.with(it)
                .load(item.cover)
                .into(it)
        }
    }

}
