/*
 * Builds a novel's chapter list by scraping its index page. initView fetches the URL from the
 * "searchBean" extra, keeps each link whose text holds a digit or 第, and shows the list only if it
 * reaches 100 entries. Tapping a row sends the chapters from that row on, wrapped in a binder, to
 * novelReadPageActivity. The floating button reverses the list in place, which changes what later
 * taps send.
 */
package com.calronix.comic_module;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import api.Analytics;
import api.ResponseObserver;

import bean.ChapterBean;
import bean.ChapterListBinder;
import bean.SearchBean;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup.R;
import com.hug.common.base.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;

import novel.ChapterAdapter;

import okhttp3.ResponseBody;

import org.jsoup.Jsoup;
import org.jsoup.select.Elements;

public class novelChapterActivity extends BaseActivity {
    public ChapterAdapter adapter = new ChapterAdapter();
    public static final int startIndex = 0;
    /**
     * Shared by the response handler, the row click and the reverse button; its current order
     * decides what a tap sends.
     */
    public ArrayList<ChapterBean> chapters = new ArrayList<>();

    @Override
    public final int getResId() {
        return R.layout.activity_comic_chapter;
    }

    @Override
    public final void initData() {

    }

    @Override
    public final void initView() {
        chapters.clear();
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setAdapter(adapter);

        SearchBean searchBean = (SearchBean) getIntent().getSerializableExtra("searchBean");

        Analytics.getInstance().request(searchBean.url)
                    .subscribe(new ResponseObserver() {
                @Override
                public void onSuccess(Object o) {
                    ResponseBody t = (ResponseBody) o;
                    // A page that cannot be read or parsed is reported like a short chapter list.
                    try {
                        String res = t.string();
                        Elements list = Jsoup.parse(res).getElementsByTag("a");
                        for (int index = 0; index < list.size(); index++) {
                            ChapterBean chapterData = new ChapterBean();
                            // Jsoup.parse gets no base URI here, so abs:href returns absolute
                            // links whole and relative ones as empty, unless the page declares a
                            // base. The empty case falls through to building the URL by hand.
                            String url = list.get(index).attr("abs:href");
                            if (url.isEmpty()) {
                                url = list.get(index).attr("href");
                                if (url.contains("http") || !url.startsWith("/")) {
                                    url = searchBean.url + "/" + url;
                                } else {
                                    url = "https://" + searchBean.host + url;
                                }
                            }
                            String title = list.get(index).text();
                            boolean isChapter = false;
                            // One digit anywhere in the text is enough. 第一章 passes through 第, and
                            // a link reading 2 passes through its digit.
                            for (int charIndex = 0; charIndex < title.length(); charIndex++) {
                                if (Character.isDigit(title.charAt(charIndex)))
                                    isChapter = true;
                            }
                            if (isChapter || title.contains("第")) {
                                chapterData.title = title;
                                chapterData.url = url;
                                chapters.add(chapterData);
                            }
                        }


                        // Ninety-nine or fewer kept links count as a failed parse: the toast asks
                        // for another source and the adapter keeps whatever it showed before.
                        if (chapters.size() < 100) {//小说章节目录有可能不足100章节吗？
                            ToastUtils.showShort("解析失败，请换源");
                        } else {
                            adapter.setNewInstance(chapters);

                        }
                    } catch (Exception e) {
                        ToastUtils.showShort("解析失败，请换源");
                    }
                }
            });


        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, final int position) {
                // Copies the list and drops its first position entries. For example, with 10
                // chapters a tap on position 3 sends the 7 chapters starting at the tapped one, so
                // index 0 of the sent list is the tapped chapter.
                ArrayList<ChapterBean> removeList = new ArrayList<ChapterBean>(chapters);
                if (position != 0) {
                    for (int i = 0; i < position; i++) {
                        removeList.remove(removeList.get(0));
                    }
                }
                Log.e("TAG", removeList.toString());

                Intent intent = new Intent(novelChapterActivity.this, novelReadPageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBinder("chapterDataList", new ChapterListBinder(removeList));
                bundle.putInt("position", position);
                intent.putExtra("bundle", bundle);
                startActivity(intent);

            }
        });

        findViewById(R.id.fb_fz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reverses the shared list in place and redisplays it; after one press, a tap on
                // row 0 sends the last chapter first.
                Collections.reverse(chapters);
                adapter.replaceData(chapters);
            }
        });
    }
}
