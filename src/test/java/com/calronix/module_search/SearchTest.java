/*
 * Robolectric tests for SearchActivity's search pipeline. The activity loads search engine pages
 * in a WebView, and the tests stand in for its JavaScript bridge by calling
 * InJavaScriptLocalObj.getSource with hand-written result pages. The result links on those pages
 * point at a local server, whose pages the activity fetches and parses into SearchBean rows. For
 * each search type the tests check the engine query, de-duplication of magnet results, m3u8
 * discovery directly on a page or one play-link away, and chapter-list requirements for novels and
 * comics. They also check which activity a tapped row opens, the order and count of engine pages,
 * and the standalone link and selector rules of the parsers.
 */
package com.calronix.module_search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import bean.SearchBean;
import com.calronix.comic_module.ComicChapterActivity;
import com.calronix.comic_module.novelChapterActivity;
import com.calronix.module_play.MagnetDetailActivity;
import com.calronix.module_play.MoviePlayActivity;
import com.calronix.module_play.bean.MovieBean;
import com.calronix.module_search.bean.DefRules;
import com.calronix.module_search.parse.BaseParse;
import com.calronix.module_search.parse.MovieParse;
import com.calronix.module_search.ui.SearchActivity;
import com.google.gson.Gson;
import com.hug.common.common.SearchType;
import com.hug.common.view.RefreshProgressBar;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import testing.DeviceRunner;
import testing.LocalServer;
import testing.Loopers;

@RunWith(DeviceRunner.class)
public class SearchTest {
    /**
     * Two fixed 40-character btih hashes, so that magnet links on the served pages are
     * well-formed.
     */
    private static final String HASH_A = "ba39eb6f46ff3000b83d603a466413a4f10553d4";
    private static final String HASH_B = "0123456789abcdef0123456789abcdef01234567";
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        server = new LocalServer();
    }

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * The keyword and type arrive as intent extras. The activity loads its first engine page
     * during setup, when the keyword is not empty.
     */
    private static SearchActivity open(String keyWord, SearchType type) {
        Intent intent = new Intent().putExtra("keyWord", keyWord).putExtra("searchType", type);
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    private static String lastUrl(SearchActivity activity) {
        // Returns null if the WebView has loaded nothing yet.
        return shadowOf((android.webkit.WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    /** A search engine result page whose results link to urls. */
    private static String resultsPage(String... urls) {
        // The markup matches the rule used in linkRules: results sit in ol#b_results, and each one
        // is an li.b_algo holding an h2 link.
        StringBuilder page = new StringBuilder("<html><ol id='b_results'>");
        for (String url : urls) page.append("<li class='b_algo'><h2><a href='").append(url).append("'>r</a></h2></li>");
        return page.append("</ol></html>").toString();
    }

    /**
     * Collects the url of each result in list order, so indexOf gives the row position.
     */
    private static List<String> urls(SearchActivity activity) {
        List<String> urls = new ArrayList<>();
        for (SearchBean bean : activity.movieBeanArrayList) urls.add(bean.url);
        return urls;
    }

    @Test
    public void eachSearchTypeLoadsTheEngineUrlAndAnEmptyKeywordNone() {
        // Each type appends its own suffix to the keyword, and first=1 selects the engine's first
        // page.
        assertEquals("https://www.bing.com/search?q=Film磁力地址&first=1", lastUrl(open("Film", SearchType.Movie)));
        assertEquals("https://www.bing.com/search?q=Book 笔趣阁&first=1", lastUrl(open("Book", SearchType.Novel)));
        SearchActivity comic = open("Hero", SearchType.Comic);
        assertEquals("https://www.bing.com/search?q=Hero 漫画免费阅读下拉式&first=1", lastUrl(comic));
        assertEquals("搜索想要查看的漫画名称", ((android.widget.EditText) comic.findViewById(R.id.et_search)).getHint().toString());
        // With an empty keyword nothing is loaded, so the WebView reports no URL.
        assertNull(lastUrl(open("", SearchType.Movie)));
    }

    @Test
    public void magnetResultsAreListedOnceAcrossTheSearchAndATapOpensTheirDetails() {
        // Page a yields two results: HASH_A from the href, and HASH_B from plain text.
        String a = server.put("/a.html", "<html><title>Film A</title><a href='magnet:?xt=urn:btih:" + HASH_A + "'>m</a>"
                + "<p>magnet:?xt=urn:btih:" + HASH_B + "</p></html>");
        String b = server.put("/b.html", "<html><title>Film B</title><a href='magnet:?xt=urn:btih:" + HASH_A + "'>m</a></html>");
        SearchActivity activity = open("Film", SearchType.Movie);
        activity.new InJavaScriptLocalObj().getSource(resultsPage(a), "磁力");
        Loopers.idleUntil(() -> activity.movieBeanArrayList.size() == 2);
        // Handing over a results page moves the WebView on to the next engine page, and first
        // rises by 10.
        assertEquals("https://www.bing.com/search?q=Film磁力地址&first=11", lastUrl(activity));
        activity.new InJavaScriptLocalObj().getSource(resultsPage(b), "磁力");
        // Page b only repeats HASH_A, so there is no count change to wait for. Fixed looper time
        // lets its fetch finish before the count is checked.
        Loopers.idleFor(500);
        assertEquals(2, activity.movieBeanArrayList.size());
        int row = urls(activity).indexOf("magnet:?xt=urn:btih:" + HASH_A);
        assertTrue(urls(activity).contains("magnet:?xt=urn:btih:" + HASH_B));
        assertEquals("Film A", activity.movieBeanArrayList.get(row).title);
        assertEquals(a.split("/")[2], activity.movieBeanArrayList.get(row).host);

        RecyclerView list = activity.findViewById(R.id.rlv_list);
        list.getChildAt(row).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(MagnetDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("magnet:?xt=urn:btih:" + HASH_A, ((MovieBean) detail.getSerializableExtra("movieBean")).detailUrl);
    }

    @Test
    public void onlineResultsFindM3u8OnThePageOrBehindItsPlayLinkAndATapPlaysIt() {
        // The m3u8 address sits inside a script block, so it has to be found in the raw page text
        // and not only in links.
        String direct = server.put("/direct.html", "<html><title>Film A</title><script>\nvar u=\"http://cdn.example/a/index.m3u8\";\n</script></html>");
        String player = server.put("/player.html", "<html><title>Player</title>\nhttp://cdn.example/b/index.m3u8\n</html>");
        // This page has no m3u8 of its own, only a link with the play text, and the stream is
        // found on the page behind that link.
        String hop = server.put("/hop.html", "<html><title>Film B</title><a href='" + player + "'>立即播放</a></html>");
        // An empty keyword keeps the activity from loading any engine page, so only the results
        // handed over below are processed.
        SearchActivity activity = open("", SearchType.Movie);
        activity.new InJavaScriptLocalObj().getSource(resultsPage(direct, hop), "在线观看");
        Loopers.idleUntil(() -> activity.movieBeanArrayList.size() == 2);
        assertTrue(urls(activity).containsAll(List.of("http://cdn.example/a/index.m3u8", "http://cdn.example/b/index.m3u8")));

        int row = urls(activity).indexOf("http://cdn.example/a/index.m3u8");
        click.DoubleClickGuard.lastClickTime = 0;
        ((RecyclerView) activity.findViewById(R.id.rlv_list)).getChildAt(row).performClick();
        // Six seconds of looper time pass before the started activity is read. The title comes
        // from the result page's <title>, not the stream.
        Loopers.idleFor(6000);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(MoviePlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("http://cdn.example/a/index.m3u8", play.getStringExtra("url"));
        assertEquals("Film A", play.getStringExtra("title"));
    }

    @Test
    public void novelAndComicResultsNeedTheirListsAndOpenTheirChapters() {
        StringBuilder book = new StringBuilder("<html><title>Book 笔趣阁</title>");
        // 101 chapter links are built, far more than thin.html's single link. Only pages with a
        // long enough chapter list are kept as novel results.
        for (int i = 0; i < 101; i++) book.append("<a href='/c/").append(i).append("'>第").append(i).append("章</a>");
        String bookPage = server.put("/book.html", book.append("</html>").toString());
        String thin = server.put("/thin.html", "<html><title>Book</title><a href='/c/1'>第1章</a></html>");
        // The intent keyword is empty, so the keyword is set in the search field instead, before
        // results are handed over.
        SearchActivity novels = open("", SearchType.Novel);
        ((android.widget.EditText) novels.findViewById(R.id.et_search)).setText("Book");
        novels.new InJavaScriptLocalObj().getSource(resultsPage(thin, bookPage), "小说");
        Loopers.idleUntil(() -> novels.movieBeanArrayList.size() == 1);
        // A short extra idle lets the thin page's fetch finish, so the check below sees that it
        // was rejected and not just still pending.
        Loopers.idleFor(300);
        assertEquals(List.of(bookPage), urls(novels));
        ((RecyclerView) novels.findViewById(R.id.rlv_list)).getChildAt(0).performClick();
        Intent chapters = shadowOf(novels).getNextStartedActivity();
        assertEquals(novelChapterActivity.class.getName(), chapters.getComponent().getClassName());
        assertEquals(bookPage, ((SearchBean) chapters.getSerializableExtra("searchBean")).url);

        String comicPage = heroComic();
        SearchActivity comics = open("", SearchType.Comic);
        ((android.widget.EditText) comics.findViewById(R.id.et_search)).setText("Hero");
        comics.findViewById(R.id.btn_search).performClick();
        comics.new InJavaScriptLocalObj().getSource(resultsPage(comicPage), "漫画");
        Loopers.idleUntil(() -> comics.movieBeanArrayList.size() == 1);
        SearchBean hero = comics.movieBeanArrayList.get(0);
        assertEquals(41, hero.chapterList.size());
        // The relative href "/h/40.html" is resolved against the server that served the comic
        // page.
        assertEquals(server.url("/h/40.html"), hero.chapterList.get(40).url);
        ((RecyclerView) comics.findViewById(R.id.rlv_list)).getChildAt(0).performClick();
        Intent comicChapters = shadowOf(comics).getNextStartedActivity();
        assertEquals(ComicChapterActivity.class.getName(), comicChapters.getComponent().getClassName());
    }

    /** A comic's page on a site: 41 chapters. */
    private String heroComic() {
        // Each chapter sits in an <li> whose link text is "第N话". The returned value is the page's
        // server URL.
        StringBuilder comic = new StringBuilder("<html><title>Hero 漫画</title><ul>");
        for (int i = 0; i < 41; i++) comic.append("<li><a href='/h/").append(i).append(".html'>第").append(i).append("话</a></li>");
        return server.put("/hero.html", comic.append("</ul></html>").toString());
    }

    @Test
    public void aSecondComicSearchFromTheComicListListsItsComicsToo() {
        String comicPage = heroComic();
        // Each pass builds a new activity with the same query. The second pass must still end with
        // the comic listed.
        for (int search = 1; search <= 2; search++) {
            SearchActivity comics = open("Hero", SearchType.Comic);
            comics.new InJavaScriptLocalObj().getSource(resultsPage(comicPage), "漫画");
            Loopers.idleUntil(() -> comics.movieBeanArrayList.size() == 1);
        }
    }

    @Test
    public void aComicListInAParagraphPassesOverChildrenWithoutText() {
        StringBuilder comic = new StringBuilder("<html><title>Hero 漫画</title><p>");
        // Each link is wrapped in a span and followed by a <br>, so the parser has to reach links
        // nested in elements with no text of their own.
        for (int i = 0; i < 41; i++) comic.append("<span><a href='/p/").append(i).append(".html'>第").append(i).append("话</a></span><br>");
        String page = server.put("/paragraph.html", comic.append("</p></html>").toString());
        SearchActivity comics = open("Hero", SearchType.Comic);
        comics.new InJavaScriptLocalObj().getSource(resultsPage(page), "漫画");
        Loopers.idleUntil(() -> comics.movieBeanArrayList.size() == 1);
        assertEquals(41, comics.movieBeanArrayList.get(0).chapterList.size());
        // Chapter names are taken from the link text.
        assertEquals("第40话", comics.movieBeanArrayList.get(0).chapterList.get(40).name);
    }

    /** Hands the search empty engine pages until it stops; the queries of the pages loaded, with their numbers. */
    private static List<String> enginePages(SearchActivity activity, String type) {
        // isAutoLoading stays true while the activity still wants further engine pages.
        RefreshProgressBar bar = activity.findViewById(R.id.refresh_progress_bar);
        List<String> pages = new ArrayList<>();
        // The cap of 20 bounds the loop if loading never stops.
        while (bar.isAutoLoading && pages.size() < 20) {
            // Keeps the query and the page number joined together. "...q=Film磁力地址&first=11"
            // becomes "Film磁力地址11".
            pages.add(lastUrl(activity).replaceAll(".*q=|&first=", ""));
            // The reported type follows the query currently loaded, so when the movie search moves
            // on to its online query, the pages are reported as online results.
            activity.new InJavaScriptLocalObj().getSource("<html></html>", lastUrl(activity).contains("在线观看") ? "在线观看" : type);
            // Runs the posted work that loads the next page, or that ends the search, before the
            // loop checks again.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return pages;
    }

    private static List<String> numbered(String query, int last) {
        List<String> pages = new ArrayList<>();
        // Pages step by 10 from 1. numbered("Q", 51) gives Q1, Q11, Q21, Q31, Q41 and Q51, which
        // is six pages.
        for (int page = 1; page <= last; page += 10) pages.add(query + page);
        return pages;
    }

    @Test
    public void eachEnginePageIsLoadedOnceAndTheOnlineQueryFromItsFirstPage() {
        // A movie search reads six magnet-query pages (first=1 to 51), then restarts at first=1
        // with the online query for seven pages (1 to 61).
        List<String> movie = numbered("Film磁力地址", 51);
        movie.addAll(numbered("Film在线观看", 61));
        assertEquals(movie, enginePages(open("Film", SearchType.Movie), "磁力"));
        assertEquals(numbered("Book 笔趣阁", 61), enginePages(open("Book", SearchType.Novel), "小说"));
        assertEquals(numbered("Hero 漫画免费阅读下拉式", 61), enginePages(open("Hero", SearchType.Comic), "漫画"));
    }

    @Test
    public void linkRules() {
        String tracker = "magnet:?xt=urn:btih:" + HASH_A + "&dn=x&tr=udp://tracker.example:80/announce";
        // Tracker and name parameters stay part of the returned magnet.
        assertEquals(List.of(tracker), MovieParse.getInstance().parseLink("<a href='" + tracker + "'></a>"));
        // A btih of only four characters is not accepted as a magnet.
        assertTrue(MovieParse.getInstance().parseLink("<a href='magnet:?xt=urn:btih:1234'>short</a>").isEmpty());

        // Only the first of several m3u8 addresses is returned, cut at the comma.
        assertEquals("http://a/1.m3u8", MovieParse.getInstance().parseM3u8("src=http://a/1.m3u8,http://a/2.m3u8"));
        // With no m3u8 on the page, the result is an empty string, not null.
        assertEquals("", MovieParse.getInstance().parseM3u8("<video src='/local.mp4'>"));

        // The rule fields map to CSS selectors: the list id, the item class, the link inside each
        // item, and the attribute holding the URL.
        DefRules.DataBean.ItemRuleBean rule = new Gson().fromJson(
                "{\"olId\":\"#b_results\",\"liClass\":\".b_algo\",\"divClass\":\"h2 a\",\"url\":\"href\"}",
                DefRules.DataBean.ItemRuleBean.class);
        // Of the three hrefs only the absolute one is kept. The relative path and the URL
        // containing ';' are dropped.
        assertEquals(List.of("http://x/1"), BaseParse.parseSearchUrl(resultsPage("http://x/1", "/relative", "http://x/a;b"), rule));
    }
}
