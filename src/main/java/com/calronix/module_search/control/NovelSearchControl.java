/*
 * Takes a search page's HTML and a rule, pulls result URLs from it, and fetches each one
 * asynchronously. A page is reported with its title and host when the title contains the keyword,
 * the body has more than 100 anchors, and the URL avoids jd.com, baidu.com and qq.com. Unlike the
 * comic search, it builds no chapter list and adds nothing to itemList, so every qualifying page
 * is reported.
 */
package com.calronix.module_search.control;

import android.util.Log;

import bean.ChapterBean;
import bean.SearchBean;


import com.calronix.module_search.SearchRelultsIntf;
import com.calronix.module_search.bean.DefRules;
import com.calronix.module_search.parse.BaseParse;
import com.calronix.module_search.parse.ComicParse;
import com.calronix.module_search.parse.MovieParse;

import api.Analytics;
import api.ResponseObserver;


import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class NovelSearchControl {

    public static NovelSearchControl control;

    private SearchBean searchMovieBean;

    private List<String> itemList = new ArrayList<>();

    private List<String> urlList = new ArrayList<>();

    private ChapterBean chapterData;
    public NovelSearchControl() {
    }

    public static NovelSearchControl getInstance() {
        if (control == null) {
            control = new NovelSearchControl();
        }
        return control;
    }

    /**
     * Reports exampleUrl itself as the result. The url argument is not read, and the host is
     * derived from doc.location() instead.
     */
    private void getItemPage(String exampleUrl, String url, String keywod, SearchRelultsIntf searchRsIntf) {
        Analytics.getInstance().request(exampleUrl).subscribe(new ResponseObserver<ResponseBody>() {

            private List<ChapterBean> chapterDataList = new ArrayList<>();

            @Override
            public void onSuccess(ResponseBody result) {
                try {
                    String html = result.string();
                    // doc.location() returns this base URI, so the qq.com check and the host below
                    // both work from exampleUrl.
                    Document doc = Jsoup.parse(html, exampleUrl);
                    Element body = doc.body();

                    // The excluded hosts are checked against exampleUrl. A further host check
                    // below uses doc.location().
                    if (doc.title().contains(keywod) && !exampleUrl.contains("jd.com") && !exampleUrl.contains("baidu.com")) {

                        Elements elements = body.select("a");

                        SearchBean searchBean = new SearchBean();

                        // The threshold counts anchors inside body: 101 anchors pass and 100 do
                        // not.
                        if (elements.size() > 100 && !doc.location().contains("qq.com")) {
                            String url1 = doc.location();
                            String host = MovieParse.getInstance().getStr1(url1);
                            String text = doc.title();
                            searchBean.url = exampleUrl;
                            searchBean.host = host;
                            searchBean.title = text;
                            searchRsIntf.success(searchBean);

                        }

                    }
                } catch (Exception e) {
                    // Failures are only printed, so that page gives no result.
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Uses the same URL extraction and per-URL fetch as the comic search, and each fetched page
     * reports at most once.
     */
    public void getSearchList(String html, DefRules.DataBean.ItemRuleBean rule, String key, SearchRelultsIntf searhRsIntf) {
        ComicParse.getInstance();
        List<String> list = BaseParse.parseSearchUrl(html, rule);
        if (urlList.containsAll(list)) {

        } else {
            urlList.addAll(list);
        }
        Log.e("TAGList", urlList.toString());
        for (String url : list) {
            Document htmlDocument = Jsoup.parse(html);
            String title = htmlDocument.title();
            getItemPage(url, MovieParse.getInstance().getStr1(url), key, searhRsIntf);
        }

    }

    public void listClear() {
        itemList.clear();
    }
}
