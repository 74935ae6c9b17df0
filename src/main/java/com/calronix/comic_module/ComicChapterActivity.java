/*
 * Lists a comic's chapters and opens ComicReadActivity for the tapped one. initData fills the
 * adapter from the chapterList of the SearchBean passed as "searchBean". initView shows a loading
 * dialog, requests a reward video whose callback closes it, and attaches the adapter to the
 * RecyclerView.
 */
package com.calronix.comic_module;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.ads.KsAdManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import androidx.recyclerview.widget.RecyclerView;

import bean.ChapterBean;
import bean.SearchBean;

import com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup.R;
import com.hug.common.base.BaseActivity;

import dialog.LoadingDialog;

import java.io.Serializable;
import java.util.List;

import novel.ChapterAdapter;

public class ComicChapterActivity extends BaseActivity {
    public ChapterAdapter adapter = new ChapterAdapter();
    public static final int defaultIndex = 0;
    @Override
    public final int getResId() {
        return R.layout.activity_comic_chapter;
    }


    @Override
    public final void initData() {
        // The extra is required: without it searchBean is null and the next line throws
        // NullPointerException.
        SearchBean searchBean = (SearchBean) getIntent().getSerializableExtra("searchBean");
        List<ChapterBean> dataList = searchBean.chapterList;
        adapter.setNewInstance(dataList);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                ChapterBean chapterData = (ChapterBean)adapter.getData().get(position);
                Intent intent = new Intent(ComicChapterActivity.this, ComicReadActivity.class);
                // The whole list goes with the tapped index; for example, tapping the third row
                // sends every chapter and position 2. The cast needs a serializable List such as
                // ArrayList, or it throws ClassCastException.
                intent.putExtra("dataList", (Serializable) dataList);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
    }

    @Override
    public final void initView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view  = inflater.inflate(R.layout.dialog_loading, null);
        Dialog dialog = new LoadingDialog(this);
        TextView tip = view.findViewById(R.id.tipTextView);
        tip.setText("加载中...");
        dialog.setContentView(view);
        // Back can close the dialog but a touch outside cannot, so the user can still leave when
        // the ad never reports show or failure.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        KsAdManager.getInstance().loadRewardVideo(this, new ComicChapterAdCallback(dialog));

        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setAdapter(adapter);
    }

}
