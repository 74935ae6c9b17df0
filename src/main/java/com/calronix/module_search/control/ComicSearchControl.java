/*
 * Takes a search page's HTML and a rule, pulls result URLs from it with BaseParse.parseSearchUrl,
 * and fetches each URL asynchronously. A fetched page is searched only if its title contains the
 * keyword and its URL does not contain jd.com. It then looks for the first ul, then p, then ol
 * element with more than 40 children, and turns each child into a ChapterBean holding a name and
 * an absolute link. The result goes to the callback as one SearchBean. itemList holds the keys
 * that have already produced a list, so each key reports once until listClear empties it.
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

public class ComicSearchControl {

    /**
     * Shared instance created lazily by getInstance; the constructor stays public, so separate
     * instances with their own lists can still be made.
     */
    public static ComicSearchControl control;

    private SearchBean searchMovieBean;

    /**
     * Keys, taken from getItemPage's url argument, that already produced a chapter list; they are
     * checked and added before a list is built, so later pages with the same key report nothing.
     */
    private List<String> itemList = new ArrayList<>();

    private List<String> urlList = new ArrayList<>();

    private ChapterBean chapterData;
    public ComicSearchControl() {
    }

    /**
     * Creates the instance on the first call and returns that same one on every later call.
     */
    public static ComicSearchControl getInstance() {
        if (control == null) {
            control = new ComicSearchControl();
        }
        return control;
    }

    /**
     * Starts the request and returns at once; parsing and reporting happen later in onSuccess. url
     * is the itemList key and also becomes the bean's host, while exampleUrl is the page actually
     * fetched.
     */
    private void getItemPage(String exampleUrl, String url, String keywod, SearchRelultsIntf searchRsIntf) {
        Analytics.getInstance().request(exampleUrl).subscribe(new ResponseObserver<ResponseBody>() {

            // A new observer is made for each call, so each page gets its own list; only the first
            // qualifying container fills it before the method returns.
            private List<ChapterBean> chapterDataList = new ArrayList<>();

            @Override
            public void onSuccess(ResponseBody result) {
                try {
                    // Reading the body can throw; the catch at the end swallows that and any parse
                    // error, so a failed page reports nothing.
                    String html = result.string();
                    // Giving exampleUrl as the base URI lets the abs:href lookups below resolve
                    // relative links against the page address.
                    Document doc = Jsoup.parse(html, exampleUrl);

                    // 遍历 ul

                    if (doc.title().contains(keywod) && !exampleUrl.contains("jd.com")) {

                        // The ul lists are tried first; the p and ol passes run only if no ul
                        // qualifies.
                        Elements elements = doc.select("ul");

                        SearchBean searchBean = new SearchBean();

                        for (int i = 0; i < elements.size(); i++) {
                            // A container qualifies with more than 40 direct children: a ul with
                            // 41 li passes and one with 40 does not.
                            if (elements.get(i).children().size() > 40 && !itemList.contains(url)) {
                                itemList.add(url);
                                for (int i1 = 0; i1 < elements.get(i).children().size(); i1++) {

                                    ChapterBean data = new ChapterBean();
                                    // getElementsByTag includes the element itself, so an li child
                                    // matches itself together with any li nested inside it.
                                    Elements li = elements.get(i).children().get(i1).getElementsByTag("li");
                                    String absIcon = li.select("a").attr("href");
                                    // When several anchors match, attr reads the first one that
                                    // has href, so a child's link is its first anchor.
                                    String absUrl = li.select("a").attr("abs:href");

                                    Log.e("absUrl", absUrl);

                                    Elements span = li.select("span");

                                    // The name is chosen in order: the joined text of all anchors,
                                    // else the last non-empty span text, else the anchor's title
                                    // attribute.
                                    String text = li.select("a").text();
                                    if (!text.isEmpty()) {
                                        data.name = text;
                                    } else {
                                        if (span.size() > 0) {
                                            // Each non-empty span overwrites the name, so the last
                                            // one wins; if every span is empty, the name is left
                                            // unset.
                                            span.forEach(v -> {
                                                if (!v.text().isEmpty()) {
                                                    data.name = v.text();
                                                }
                                            });


                                        } else {
                                            data.name = li.select("a").attr("title");
                                        }

                                    }

                                    data.url = absUrl;
                                    chapterDataList.add(data);
                                }

                                // The bean is reported once, and the return skips later containers
                                // along with the p and ol passes.
                                searchBean.chapterList = chapterDataList;
                                searchBean.url = exampleUrl;
                                searchBean.host = url;
                                searchBean.title = doc.title();
                                searchRsIntf.success(searchBean);
                                return;
                            }

                        }

                        // 遍历 p
                        Elements elements1 = doc.select("p");
                        // A p element with more than 40 child elements is taken the same way, but
                        // each name is the text of the first span with text inside that child.
                        for (int i = 0; i < elements1.size(); i++) {
                            if (elements1.get(i).children().size() > 40 && !itemList.contains(url)) {
                                itemList.add(url);
                                for (int i1 = 0; i1 < elements1.get(i).children().size(); i1++) {

                                    ChapterBean data = new ChapterBean();
                                    // A span child matches itself; any other child matches only
                                    // the spans inside it.
                                    Elements li = elements1.get(i).children().get(i1).getElementsByTag("span");
                                    String absIcon = li.select("a").attr("href");
                                    String absUrl = li.select("a").attr("abs:href");

                                    Log.e("absUrl", absUrl);

                                    // eachText leaves out elements that have no text, so the first
                                    // entry belongs to the first span that has text.
                                    ArrayList<String> list = (ArrayList<String>) li.eachText();
                                    // A child with no span text (a line break, say) is no
                                    // chapter and is passed over.
                                    if (list.isEmpty()) continue;
                                    data.name = list.get(0);
                                    data.url = absUrl;
                                    chapterDataList.add(data);
                                }

                                searchBean.chapterList = chapterDataList;
                                searchBean.url = exampleUrl;
                                searchBean.host = url;
                                searchBean.title = doc.title();
                                searchRsIntf.success(searchBean);
                                return;
                            }

                        }

                        // 遍历 ol
                        Elements elements2 = doc.select("ol");
                        // The last pass, over ol lists, works like the p pass but reads li
                        // elements.
                        for (int i = 0; i < elements2.size(); i++) {
                            if (elements2.get(i).children().size() > 40 && !itemList.contains(url)) {
                                itemList.add(url);
                                for (int i1 = 0; i1 < elements2.get(i).children().size(); i1++) {

                                    ChapterBean data = new ChapterBean();
                                    Elements li = elements2.get(i).children().get(i1).getElementsByTag("li");
                                    String absIcon = li.select("a").attr("href");
                                    String absUrl = li.select("a").attr("abs:href");
                                    Log.e("absUrl", absUrl);
                                    ArrayList<String> list = (ArrayList<String>) li.eachText();
                                    if (list.isEmpty()) continue;
                                    data.name = list.get(0);
                                    data.url = absUrl;
                                    chapterDataList.add(data);
                                }

                                searchBean.chapterList = chapterDataList;
                                searchBean.url = exampleUrl;
                                searchBean.host = url;
                                searchBean.title = doc.title();
                                searchRsIntf.success(searchBean);
                                return;
                            }

                        }
                    }
                } catch (Exception e) {
                    // Errors are only printed and the callback is not called.
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Each URL found gets its own getItemPage request; results arrive later through the callback,
     * and each page gives at most one.
     */
    public void getSearchList(String html, DefRules.DataBean.ItemRuleBean rule, String key, SearchRelultsIntf searhRsIntf) {
        ComicParse.getInstance();
        List<String> list = BaseParse.parseSearchUrl(html, rule);
        if (urlList.containsAll(list)) {

        } else {
            // urlList here feeds only the log line below; if any URL is new, the whole list is
            // appended.
            urlList.addAll(list);
        }
        Log.e("TAGList", urlList.toString());
        for (String url : list) {
            Document htmlDocument = Jsoup.parse(html);
            String title = htmlDocument.title();
            // The itemList key is getStr1 of the URL, so among pages whose URLs give the same
            // value, only the first qualifying page parsed reports a chapter list.
            getItemPage(url, MovieParse.getInstance().getStr1(url), key, searhRsIntf);
        }

    }

    /**
     * Empties only itemList, so keys can report again; urlList is left to keep growing.
     */
    public void listClear() {
        itemList.clear();
    }
}
