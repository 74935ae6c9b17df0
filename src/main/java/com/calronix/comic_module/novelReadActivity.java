/*
 * Sets up a full-screen novel reader: it titles the action bar with the chapter passed as
 * "chapterData" and reads the "chapterDataList" and "position" extras.
 */
package com.calronix.comic_module;

import android.view.WindowManager;
import android.widget.TextView;

import bean.ChapterBean;

import com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup.R;
import com.hug.common.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class novelReadActivity extends BaseActivity {
    private ArrayList<ChapterBean> chapterList = new ArrayList<>();

    @Override
    public final int getResId() {
        return R.layout.activity_novel_read;
    }

    @Override
    public final void initData() {

    }

    @Override
    public final void initView() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        TextView tv = findViewById(R.id.tv_content);
        ChapterBean chapterData = (ChapterBean) getIntent().getSerializableExtra("chapterData");
        // Throws NullPointerException when the theme has no action bar or the chapterData extra is
        // missing.
        getSupportActionBar().setTitle(chapterData.title);

        List<ChapterBean> chapters = (List<ChapterBean>) getIntent().getSerializableExtra("chapterDataList");
        // Defaults to 0 when no position extra was sent.
        int startIndex = getIntent().getIntExtra("position", 0);

    }
}
