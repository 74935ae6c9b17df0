/*
 * Turns a search page into playable links. parseSearchUrl pulls out result URLs, and each one is
 * fetched asynchronously, either for an m3u8 address or for the links MovieParse.parseLink
 * returns, depending on playtype. When a page has no m3u8, getBtnPageUrl picks the anchor labelled
 * 播放 or 立即, and getlastResult fetches that page and looks for an m3u8 one more time. m3u8rls and
 * magnetUrls hold the links already reported, so each link reaches the callback once until
 * listClear.
 */
package com.calronix.module_search.control;

import android.util.Log;

import bean.SearchBean;

import com.calronix.module_search.SearchRelultsIntf;
import com.calronix.module_search.bean.DefRules;
import com.calronix.module_search.parse.BaseParse;
import com.calronix.module_search.parse.MovieParse;

import api.Analytics;
import api.ResponseObserver;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class MovieSearchControl {

    public static MovieSearchControl control;

    /**
     * Holds the most recent m3u8 result; each new result replaces it.
     */
    public static SearchBean searchMovieBean;

    /**
     * m3u8 addresses already reported by both getM3u8Url and getlastResult, so an address reached
     * by either route is reported once.
     */
    public ArrayList<String> m3u8rls = new ArrayList<>();
    /**
     * Links from getMagnetUrl already reported, checked before each report.
     */
    public ArrayList<String> magnetUrls = new ArrayList<>();
    public ArrayList<SearchBean> searchMovieBeanArrayList = new ArrayList<>();

    public MovieSearchControl() {
    }

    public static MovieSearchControl getInstance() {
        if (control == null) {
            control = new MovieSearchControl();
        }
        return control;
    }

    /**
     * Returns the first usable anchor, in document order, whose text contains 播放 or 立即, or an
     * empty string. The caller parses without a base URI, so abs:href is non-empty only for hrefs
     * that are already absolute. Those return the raw href, while relative hrefs are joined to the
     * host of url.
     */
    public String getBtnPageUrl(Element body, String url) {
        Elements elements = body.select("a");

        for (Element element : elements) {

            String text = element.text();
            if (text.contains("播放") || text.contains("立即")) {
                String urlAbs = element.attr("abs:href");
                String urlAbs1 = element.attr("href");
                if (urlAbs.contains("http")) {

                    // With an empty page url, an absolute link is passed over and the scan goes
                    // on.
                    if (!url.isEmpty() && !urlAbs1.equals("javascript:void(0)")) {
                        return urlAbs1;
                    }

                } else {
                    URL aURL = null;
                    try {
                        aURL = new URL(url);
                        String host = aURL.getHost();
                        if (!urlAbs1.equals("javascript:void(0)")) {
                            String url1 = "https://" + host + urlAbs1;
                            return url1;
                        }

                    } catch (Exception e) {
                        // an unparsable page url ends the search
                        break;
                    }
                }

            }

        }

        // Empty when no anchor qualifies or when the page url cannot be parsed.
        return "";
    }

    /**
     * Reports a result page's m3u8 address together with the page title; if parseM3u8 finds none,
     * it follows the play anchor to a second page.
     */
    public void getM3u8Url(String exampleUrl, SearchRelultsIntf searchRsIntf) {
        Analytics.getInstance().request(exampleUrl).subscribe(new ResponseObserver<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody result) {

                try {
                    String html = result.string();
                    String m3u8 = MovieParse.getInstance().parseM3u8(html);

                    Document doc = Jsoup.parse(html);
                    String title = doc.title();
                    if (!m3u8.isEmpty()) {

                        if (!m3u8rls.contains(m3u8)) {

                            m3u8rls.add(m3u8);

                            searchMovieBean = new SearchBean();

                            searchMovieBean.url = m3u8;
                            // The host comes from the result page URL, not from the m3u8 address.
                            searchMovieBean.host = MovieParse.getInstance().getStr1(exampleUrl);
                            searchMovieBean.title = title;

                            searchRsIntf.success(searchMovieBean);
                        }

                    } else {
                        Element body = Jsoup.parse(html).body();
                        String btnPageUrl = getBtnPageUrl(body, exampleUrl);

                        // 返回的页面还需进一步解析
                        getlastResult(btnPageUrl, exampleUrl, searchRsIntf);
                    }

                } catch (IOException e) {
                    // Only IOException is caught here, so only a failed body read is absorbed by
                    // this handler.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reports every link parseLink finds on the page that has not been reported before, each as
     * its own bean sharing the page's title and host.
     */
    public void getMagnetUrl(String exampleUrl, SearchRelultsIntf searchRsIntf) {
        Analytics.getInstance().request(exampleUrl).subscribe(new ResponseObserver<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody result) {

                try {
                    String html = result.string();
                    List<String> magnet = MovieParse.getInstance().parseLink(html);
                    Document doc = Jsoup.parse(html);
                    String title = doc.title();
                    if (!magnet.isEmpty()) {
                        for (int i = 0; i < magnet.size(); i++) {
                            // Duplicates within one page are dropped as well, because each link is
                            // added before the next is checked.
                            if (!magnetUrls.contains(magnet.get(i))) {
                                magnetUrls.add(magnet.get(i));
                                SearchBean searchBean = new SearchBean();
                                searchBean.url = magnet.get(i);
                                searchBean.host = MovieParse.getInstance().getStr1(exampleUrl);
                                searchBean.title = title;

                                searchRsIntf.success(searchBean);
                            }
                        }
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /** Called when a search starts, so that a new search can report links again. */
    public void listClear() {
        m3u8rls.clear();
        magnetUrls.clear();
        searchMovieBeanArrayList.clear();
    }

    /**
     * A playtype containing 在线观看 selects the m3u8 search, and anything else selects magnet links.
     */
    public void getSearchList(String playtype, String html, DefRules.DataBean.ItemRuleBean rule, SearchRelultsIntf searhRsIntf) {
        List<String> list = BaseParse.parseSearchUrl(html, rule);
        Log.e("list", list.toString());
        // Every URL gets its own request, and results come back only through the callback.
        for (String url : list) {
            if (playtype.contains("在线观看")) {
                getM3u8Url(url, searhRsIntf);
            } else {
                getMagnetUrl(url, searhRsIntf);
            }

        }


    }

    /**
     * Second-step fetch for a page reached through getBtnPageUrl. tagUrl is the original result
     * page, so the reported host is that page's rather than the player page's. If this page has no
     * m3u8 either, nothing is reported and no further link is followed.
     */
    public void getlastResult(String url, String tagUrl, SearchRelultsIntf searchRsIntf) {
        Analytics.getInstance().request(url).subscribe(new ResponseObserver<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody result) {
                try {
                    String html = result.string();
                    Document doc = Jsoup.parse(html);
                    String str = MovieParse.getInstance().parseM3u8(html);
                    String title = doc.title();
                    if (!str.isEmpty()) {
                        if (!m3u8rls.contains(str)){
                            m3u8rls.add(str);

                            searchMovieBean = new SearchBean();

                            searchMovieBean.url = str;
                            searchMovieBean.host = MovieParse.getInstance().getStr1(tagUrl);
                            searchMovieBean.title = title;

                            searchRsIntf.success(searchMovieBean);

                        }


                    }


                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
