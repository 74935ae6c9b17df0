/*
 * Shows a novel as a vertical list of pages, fetching one chapter at a time on a background thread
 * through ChapterContentLoader. It reads the chapter list from the binder in the "bundle" extra
 * and loads the first entry. When scrolling settles with the last page visible, it advances to the
 * next chapter. The loading flag is set before each fetch and blocks another one while true.
 */
package com.calronix.comic_module;

import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bean.ChapterBean;
import bean.ChapterListBinder;

import com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup.R;
import com.hug.common.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import novel.ChapterContentLoader;
import novel.PageAdapter;

public class novelReadPageActivity extends BaseActivity {
    private ArrayList list = new ArrayList<>();
    private ArrayList<String> urls = new ArrayList<>();
    public PageAdapter pageLoader = new PageAdapter();
    public RecyclerView recyclerView;
    /**
     * Index into the received list of the latest chapter requested; only the scroll listener
     * advances it.
     */
    public int chapterIndex = 0;
    /** True while a chapter's pages are on their way. */
    public boolean loading;
    public String url;
    public static final int startPosition = 0;

    @Override
    public final int getResId() {
        return R.layout.activity_novel_page_read;
    }

    @Override
    public final void initData() {

    }

    @Override
    public final void initView() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setAdapter(pageLoader);


        Bundle bundle = getIntent().getBundleExtra("bundle");
        ChapterBean chapterData;
        ChapterListBinder chapterDataList = (ChapterListBinder) bundle.getBinder("chapterDataList");

        List<ChapterBean> chapters = chapterDataList.list;
        // Index 0 is the tapped chapter, since novelChapterActivity trims the list to start there,
        // so the position extra is not needed to find it.
        chapterData = chapters.get(chapterIndex);
        String url = chapterData.url;
        Log.e("TAG", url);

        getPageContents(url);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

                // The cast throws ClassCastException unless the list uses a LinearLayoutManager.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Example: with 3 chapters and 20 pages loaded at index 0, settling on position 19
                // loads index 1. At index 2 the check 2 < 2 fails and nothing more loads.
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                Log.e("TAG1", lastPosition + ">>>>>>>>>" + recyclerView.getAdapter().getItemCount());

                // 滑到底部时加载下一章，最后一章之后不再加载
                if (lastPosition == recyclerView.getAdapter().getItemCount() - 1
                        && chapterIndex < chapters.size() - 1 && !loading) {
                    // The index moves forward before loading. Further state changes at the bottom
                    // wait until that chapter has arrived or failed.
                    chapterIndex++;
                    String url = chapters.get(chapterIndex).url;
                    Log.e("TAG2", url);
                    getPageContents(url);
                }

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

            }
        });
    }

    /**
     * Sets loading before the thread starts, so a scroll event during the fetch cannot start a
     * second one. Each call starts its own thread with this activity and the URL.
     */
    private void getPageContents(String url) {
        loading = true;
        new Thread(new ChapterContentLoader(this, url)).start();
    }
}
