/*
 * Searches web pages for a typed keyword and lists the movie, novel or comic results the page
 * parsers extract. Each search is a chain of messages to MyHandler, which builds a query URL from
 * the first rule in defRules.json and loads it in a WebView. Pages call back through the java_obj
 * bridge into getSource, which hands the page to the matching search control and queues the next
 * page until the page counters pass their limits. Controls report each hit through success(),
 * which appends it to the adapter's list. Tapping a result cancels queued loads and opens a magnet
 * detail, player, novel or comic screen.
 */
package com.calronix.module_search.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.KsAdManager;

import bean.SearchBean;

import ads.AdCallback;
import ads.Ad;
import com.hug.common.common.SearchType;

import com.calronix.comic_module.ComicChapterActivity;
import com.calronix.comic_module.novelChapterActivity;
import com.calronix.module_play.MagnetDetailActivity;
import com.calronix.module_play.MoviePlayActivity;
import com.calronix.module_play.bean.MovieBean;
import com.calronix.module_search.R;
import com.calronix.module_search.SearchRelultsIntf;
import com.calronix.module_search.SearchWebClient;
import com.calronix.module_search.bean.DefRules;
import com.calronix.module_search.control.ComicSearchControl;
import com.calronix.module_search.control.MovieListAdapter;
import com.calronix.module_search.control.MovieSearchControl;
import com.calronix.module_search.control.NovelSearchControl;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.hug.common.view.RefreshProgressBar;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import config.ChannelConfig;

import account.LoginState;

import dialog.LoadingDialog;

import api.Analytics;

public class SearchActivity extends AppCompatActivity implements SearchRelultsIntf {
    private EditText etSearch;
    private TextView btnSearch;
    private WebView webView;
    private Dialog dialog;
    /**
     * Posts the page-load steps: what 1 and 2 are the two movie queries, 3 is comic and 4 is
     * novel.
     */
    public MyHandler myHandler = new MyHandler(SearchActivity.this);
    private RecyclerView recyclerView;
    public MovieListAdapter movieListAdapter = new MovieListAdapter(R.layout.item_search_movie);
    /**
     * Same list object the adapter is given in initView, so clearing it here and calling
     * notifyDataSetChanged empties the visible results.
     */
    public ArrayList<SearchBean> movieBeanArrayList = new ArrayList<>();
    /**
     * Page offsets put into the query URL; each new search resets them to 1, and getSource
     * advances them by 10 per loaded page.
     */
    public int ciliPageNum = 1, zaixianPageNum = 1;
    private RefreshProgressBar refreshProgressBar;
    /**
     * Rules parsed from the asset; only entry 0 is ever read, for the host, the query pieces and
     * the item rule.
     */
    private List<DefRules.DataBean> data;
    private SearchType searchType;

    /**
     * Needs initView to have run first, because it writes to etSearch and configures webView.
     */
    public void initData() {
        Intent intent = getIntent();
        String keyWord = intent.getStringExtra("keyWord");
        String str;
        try {
            // Reads the bundled rule file fully into memory in 8192-byte chunks.
            InputStream inputStream = Utils.getApp().getAssets().open("defaultData/defRules.json");
            byte[] readBytes;
            if (inputStream == null) {
                readBytes = null;
            } else {
                ByteArrayOutputStream outputStream;
                try {
                    outputStream = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = inputStream.read(buffer, 0, 8192)) != -1) {
                        outputStream.write(buffer, 0, len);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    outputStream = null;
                } finally {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                readBytes = outputStream.toByteArray();
            }
            if (readBytes != null) {
                // The blankj helper treats null as blank, so the bytes are decoded with the
                // platform default charset.
                if (StringUtils.isSpace(null)) {
                    str = new String(readBytes);
                } else {
                    try {
                        str = new String(readBytes, (String) null);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        str = "";
                    }
                }
            } else {
                str = "";
            }
        } catch (IOException e) {
            e.printStackTrace();
            str = "";
        }

        Gson gson = GsonUtils.getGson();
        // An empty or unreadable file leaves str empty, and the rule list then comes from whatever
        // Gson returns for it.
        data = gson.fromJson(str, DefRules.class).getData();
        etSearch.setText(keyWord);
        webView.getSettings().setJavaScriptEnabled(true);
        // Scripts in pages the WebView loads can call getSource through the name java_obj;
        // JavaScript must be on for that.
        webView.addJavascriptInterface(new InJavaScriptLocalObj(), "java_obj");
        // A search starts on its own only when the caller passed a non-empty keyword; otherwise it
        // waits for the button or the keyboard action.
        if (!keyWord.isEmpty()) {
            switch (searchType) {
                case Movie:
                    myHandler.sendEmptyMessage(1);
                    break;
                case Novel:
                    myHandler.sendEmptyMessage(4);
                    break;
                case Comic:
                    myHandler.sendEmptyMessage(3);
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ciliPageNum = 1;
        zaixianPageNum = 1;
        // Read before initView, because setSearchHint and every later switch depend on it; start()
        // always supplies it.
        searchType = (SearchType) getIntent().getSerializableExtra("searchType");
        LayoutInflater inflater = LayoutInflater.from(this);
        // The loading layout and its tip view come from another module's resources and replace the
        // content LoadingDialog would show.
        View dialogView = inflater.inflate(com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup.R.layout.dialog_loading, null);
        Dialog dialog = new LoadingDialog(this);
        TextView tipText = dialogView.findViewById(com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup.R.id.tipTextView);
        tipText.setText("加载中...");
        dialog.setContentView(dialogView);
        dialog.setCancelable(true);
        // Back can dismiss the loading dialog, but a touch outside it cannot.
        dialog.setCanceledOnTouchOutside(false);
        this.dialog = dialog;
        initView();
        initData();
    }

    private void initView() {
        webView = findViewById(R.id.web_view);
        etSearch = findViewById(R.id.et_search);
        btnSearch = findViewById(R.id.btn_search);
        recyclerView = findViewById(R.id.rlv_list);
        refreshProgressBar = findViewById(R.id.refresh_progress_bar);
        movieListAdapter.setNewInstance(movieBeanArrayList);
        recyclerView.setAdapter(movieListAdapter);
        setSearchHint();
        setListener();
    }

    /**
     * Launches the screen with the two extras that onCreate and initData read.
     */
    public static void start(Activity activity, String keyWord, SearchType searchType) {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra("keyWord", keyWord);
        intent.putExtra("searchType", searchType);
        activity.startActivity(intent);
    }

    public void setListener() {
        movieListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Stops the progress bar's auto-loading state, since a tap ends the paging for
                // this screen.
                if (refreshProgressBar.isAutoLoading) {
                    refreshProgressBar.setAutoLoading(false);
                }
                switch (searchType) {
                    case Movie:
                        // Drops any queued page load so the WebView is not sent to another results
                        // page while the next screen opens.
                        if (myHandler.hasMessages(1)) {
                            myHandler.removeMessages(1);
                        }
                        if (myHandler.hasMessages(2)) {
                            myHandler.removeMessages(2);
                        }
                        SearchBean searchMovieBean = (SearchBean) adapter.getData().get(position);
                        // Results whose URL contains magnet go to the detail screen; everything
                        // else plays after a reward video.
                        if (searchMovieBean.url.contains("magnet")) {
                            MovieBean movieBean = new MovieBean();
                            movieBean.detailUrl = searchMovieBean.url;
                            MagnetDetailActivity.start(SearchActivity.this, movieBean);
                        } else {
                            // Restricted accounts get no reaction for non-magnet results: no ad
                            // and no playback.
                            if (LoginState.isRestricted()) {
                                return;
                            }
                            dialog.show();
                            // Playback starts when no ad data is returned, when the ad ends, or
                            // when it fails; a skip only reports an event, and a click does
                            // nothing.
                            KsAdManager.getInstance().loadRewardVideo(SearchActivity.this, new AdCallback() {
                                @Override
                                public void OnDataNul(Ad adInfo, String errorMsg) {
                                    dialog.dismiss();
                                    MoviePlayActivity.start(SearchActivity.this, searchMovieBean.url, searchMovieBean.title);
                                }

                                @Override
                                public void OnClick(Ad adInfo, String errorMsg) {

                                }

                                @Override
                                public void onEnd(Ad adInfo, String errorMsg) {
                                    MoviePlayActivity.start(SearchActivity.this, searchMovieBean.url, searchMovieBean.title);
                                }

                                @Override
                                public void onFaile(Ad adInfo, String errorMsg) {
                                    dialog.dismiss();
                                    Analytics.getInstance().reportEvent("adError", ChannelConfig.getInstance().getString("channel"), "reward_error");
                                    MoviePlayActivity.start(SearchActivity.this, searchMovieBean.url, searchMovieBean.title);
                                }

                                @Override
                                public void onShow(Ad adInfo, String errorMsg) {
                                    Analytics.getInstance().reportEvent("adShow", ChannelConfig.getInstance().getString("channel"), "adsteer_reward");
                                    // The loading dialog stays up until the ad shows or playback
                                    // is about to start.
                                    dialog.dismiss();
                                }

                                @Override
                                public void OnSkip(Ad adInfo, String errorMsg) {
                                    Analytics.getInstance().reportEvent("adError", ChannelConfig.getInstance().getString("channel"), "reward_skip");
                                }
                            });
                        }
                        break;
                    case Novel:
                        if (myHandler.hasMessages(4)) {
                            myHandler.removeMessages(4);
                        }
                        SearchBean searchNovelBean = (SearchBean) adapter.getData().get(position);
                        Intent novelIntent = new Intent(SearchActivity.this, novelChapterActivity.class);
                        novelIntent.putExtra("searchBean", searchNovelBean);
                        SearchActivity.this.startActivity(novelIntent);
                        break;
                    case Comic:
                        if (myHandler.hasMessages(3)) {
                            myHandler.removeMessages(3);
                        }
                        SearchBean searchComicBean = (SearchBean) adapter.getData().get(position);
                        Intent comicIntent = new Intent(SearchActivity.this, ComicChapterActivity.class);
                        comicIntent.putExtra("searchBean", searchComicBean);
                        SearchActivity.this.startActivity(comicIntent);
                        break;
                }
            }
        });
        // Starts a fresh search: empties the list, resets both counters to page 1, then queues the
        // first load for the type.
        btnSearch.setOnClickListener(view -> {
            KeyboardUtils.hideSoftInput(SearchActivity.this);
            movieBeanArrayList.clear();
            ciliPageNum = 1;
            zaixianPageNum = 1;
            movieListAdapter.notifyDataSetChanged();
            switch (searchType) {
                case Movie:
                    myHandler.sendEmptyMessage(1);
                    break;
                case Novel:
                    // The novel control's list is only cleared here; the comic control's list is
                    // also cleared by message 3 when the page is 1.
                    NovelSearchControl.getInstance().listClear();
                    myHandler.sendEmptyMessage(4);
                    break;
                case Comic:
                    ComicSearchControl.getInstance().listClear();
                    myHandler.sendEmptyMessage(3);
                    break;
            }
        });
        // Same reset as the button, but without clearing the novel or comic control lists; it
        // consumes only the keyboard's search action.
        etSearch.setOnEditorActionListener((view, i, keyEvent) -> {
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                movieBeanArrayList.clear();
                movieListAdapter.notifyDataSetChanged();
                ciliPageNum = 1;
                zaixianPageNum = 1;
                KeyboardUtils.hideSoftInput(SearchActivity.this);
                switch (searchType) {
                    case Movie:
                        myHandler.sendEmptyMessage(1);
                        break;
                    case Novel:
                        myHandler.sendEmptyMessage(4);
                        break;
                    case Comic:
                        myHandler.sendEmptyMessage(3);
                        break;
                }
                return true;
            }
            return false;
        });
    }

    /**
     * Movie searches keep the layout's own hint.
     */
    public void setSearchHint() {
        switch (searchType) {
            case Movie:
                break;
            case Novel:
                etSearch.setHint("搜索想要查看的小说名称");
                break;
            case Comic:
                etSearch.setHint("搜索想要查看的漫画名称");
                break;
        }
    }

    @Override
    public void success(SearchBean searchBean) {
        if (!movieListAdapter.getAnimationEnable()) {
            movieListAdapter.addData(searchBean);
        }
    }

    /**
     * Exposed to page scripts as java_obj; its getSource receives the page source and a label
     * string.
     */
    public final class InJavaScriptLocalObj {
        // Parses the loaded page, then queues the next page until both page counters run out. The
        // bridge calls this on its own thread; the work runs on the UI thread, which owns the
        // views, the lists and the page counters.
        @JavascriptInterface
        public void getSource(String des, String url) {
            runOnUiThread(() -> {
                switch (searchType) {
                    case Movie:
                        MovieSearchControl.getInstance().getSearchList(url, des, data.get(0).getItemRule(), SearchActivity.this);
                        // Movie paging: ciliPageNum goes 1, 11, 21, 31, 41, 51, so six pages of
                        // the first query load before the second query starts.
                        if (ciliPageNum < 51) {
                            ciliPageNum += 10;
                            myHandler.sendEmptyMessage(1);
                        } else if (zaixianPageNum <= 51) {
                            if ("在线观看".equals(url)) { // the last magnet page leads to the online query's first
                                zaixianPageNum += 10;
                            }
                            myHandler.sendEmptyMessage(2);
                        } else {
                            // Once both counters are spent, auto-loading is turned off, and only
                            // if it is still on.
                            if (!refreshProgressBar.isAutoLoading) {
                                return;
                            }
                            refreshProgressBar.setAutoLoading(false);
                        }
                        break;
                    case Novel:
                        NovelSearchControl.getInstance().getSearchList(des, data.get(0).getItemRule(), etSearch.getText().toString(), SearchActivity.this);
                        // Novel paging: 1, 11, 21, 31, 41 each advance and reload; at 51 the next
                        // branch loads 61, and at 61 the chain ends, for seven pages in all.
                        if (zaixianPageNum < 51) {
                            zaixianPageNum += 10;
                            myHandler.sendEmptyMessage(4);
                        } else if (zaixianPageNum <= 51) {
                            zaixianPageNum += 10;
                            myHandler.sendEmptyMessage(4);
                        } else {
                            if (!refreshProgressBar.isAutoLoading) {
                                return;
                            }
                            refreshProgressBar.setAutoLoading(false);
                        }
                        break;
                    case Comic:
                        ComicSearchControl.getInstance().getSearchList(des, data.get(0).getItemRule(), etSearch.getText().toString(), SearchActivity.this);
                        // Comic paging follows the same steps as the novel case: pages 1 through
                        // 61 in steps of 10.
                        if (zaixianPageNum < 51) {
                            zaixianPageNum += 10;
                            myHandler.sendEmptyMessage(3);
                        } else if (zaixianPageNum <= 51) {
                            zaixianPageNum += 10;
                            myHandler.sendEmptyMessage(3);
                        } else {
                            if (!refreshProgressBar.isAutoLoading) {
                                return;
                            }
                            refreshProgressBar.setAutoLoading(false);
                        }
                        break;
                }
            });
        }
    }

    /**
     * Runs on the main thread and reads the activity's fields directly; every load it starts ends
     * in getSource, which queues the next message.
     */
    public class MyHandler extends Handler {
        private final WeakReference<Activity> mActivityReference;

        public MyHandler(Activity activity) {
            mActivityReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SearchActivity activity = (SearchActivity) mActivityReference.get();
            switch (msg.what) {
                case 1:
                    // Page 1 marks a new movie search, so the control's accumulated results are
                    // dropped first.
                    if (ciliPageNum == 1) {
                        MovieSearchControl.getInstance().listClear();
                    }
                    if (!refreshProgressBar.isAutoLoading) {
                        refreshProgressBar.setAutoLoading(true);
                    }
                    // The label given to the client is the same text that getSource checks for the
                    // second query.
                    webView.setWebViewClient(new SearchWebClient("磁力"));
                    // Only the typed text is URL-encoded; the host, rule pieces, fixed suffix and
                    // page number are joined as they are.
                    webView.loadUrl(data.get(0).getHostUrl() + data.get(0).getSearchqian() + Uri.encode(etSearch.getText().toString()) + "磁力地址" + data.get(0).getSearchPagekey() + ciliPageNum + data.get(0).getSearchhou());
                    break;
                // Unlike the other cases it neither clears a list nor switches on auto-loading,
                // because message 1 already did both.
                case 2:
                    webView.setWebViewClient(new SearchWebClient("在线观看"));
                    webView.loadUrl(data.get(0).getHostUrl() + data.get(0).getSearchqian() + Uri.encode(etSearch.getText().toString()) + "在线观看" + data.get(0).getSearchPagekey() + zaixianPageNum + data.get(0).getSearchhou());
                    break;
                case 3:
                    // The comic list is cleared only on page 1, so later pages add to the earlier
                    // results.
                    if (zaixianPageNum == 1) {
                        ComicSearchControl.getInstance().listClear();
                    }
                    if (!refreshProgressBar.isAutoLoading) {
                        refreshProgressBar.setAutoLoading(true);
                    }
                    webView.setWebViewClient(new SearchWebClient("漫画"));
                    webView.loadUrl(data.get(0).getHostUrl() + data.get(0).getSearchqian() + Uri.encode(etSearch.getText().toString()) + " 漫画免费阅读下拉式" + data.get(0).getSearchPagekey() + zaixianPageNum + data.get(0).getSearchhou());
                    break;
                // Does not clear the novel control's list; the search button does that before
                // sending this message.
                case 4:
                    if (!refreshProgressBar.isAutoLoading) {
                        refreshProgressBar.setAutoLoading(true);
                    }
                    webView.setWebViewClient(new SearchWebClient("小说"));
                    webView.loadUrl(data.get(0).getHostUrl() + data.get(0).getSearchqian() + Uri.encode(etSearch.getText().toString()) + " 笔趣阁" + data.get(0).getSearchPagekey() + zaixianPageNum + data.get(0).getSearchhou());
                    break;
            }

        }
    }
}
