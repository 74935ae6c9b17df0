/*
 * Binds one SearchBean per list row, putting its title in tv_text_name and its host in
 * tv_text_url; the row layout passed to the constructor must contain both ids.
 */
package com.calronix.module_search.control;

import bean.SearchBean;

import com.calronix.module_search.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class MovieListAdapter extends BaseQuickAdapter<SearchBean, BaseViewHolder> {
    public MovieListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, SearchBean searchBean) {

        baseViewHolder.setText(R.id.tv_text_name, searchBean.title);

        baseViewHolder.setText(R.id.tv_text_url, searchBean.host);
    }
}
