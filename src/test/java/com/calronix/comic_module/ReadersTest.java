/*
 * Robolectric tests for the comic and novel chapter lists and readers, each fed HTML pages by a
 * LocalServer that is started before and closed after every test. chapter() and reader() build the
 * ChapterBean list and position extras the comic reader reads; pageReader() passes novel chapters
 * inside a Bundle binder instead. Each test waits with Loopers.idleUntil on an activity field
 * filled by background loading, such as pageList, loading, adapter data or pageLoader data. It
 * then checks the parsed titles, image URLs or pages, the failure tip or toast, or the Intent that
 * opens the next screen.
 */
package com.calronix.comic_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import bean.ChapterBean;
import bean.ChapterListBinder;
import bean.SearchBean;
import com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup.R;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import testing.DeviceRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import testing.LocalServer;
import testing.Loopers;
import testing.RunText;

@RunWith(DeviceRunner.class)
public class ReadersTest {
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        server = new LocalServer();
    }

    @After
    public void stopServer() {
        server.close();
    }

    private static ChapterBean chapter(String name, String url) {
        ChapterBean chapter = new ChapterBean();
        chapter.name = name;
        chapter.url = url;
        return chapter;
    }

    private static Intent reader(List<ChapterBean> chapters, int position) {
        // The list is cast to Serializable for putExtra, and position picks the chapter the reader
        // opens first.
        return new Intent().putExtra("dataList", (Serializable) chapters).putExtra("position", position);
    }

    @Test
    public void comicChapterListShowsItsChaptersAndATapOpensTheReader() {
        SearchBean comic = new SearchBean();
        // Two chapters, so tapping the second row must pass position 1 and a list of size 2 to the
        // reader.
        comic.chapterList = new ArrayList<>(List.of(chapter("第1话", "http://127.0.0.1/1"), chapter("第2话", "http://127.0.0.1/2")));
        ComicChapterActivity activity = Robolectric.buildActivity(ComicChapterActivity.class,
                new Intent().putExtra("searchBean", comic)).setup().get();
        // ShadowDialog still returns the loading dialog after it has been dismissed, so its tip
        // text can be read.
        TextView tip = ShadowDialog.getLatestDialog().findViewById(R.id.tipTextView);
        assertEquals("加载中...", tip.getText().toString());
        assertFalse("the reward ad showed and closed the dialog", ShadowDialog.getLatestDialog().isShowing());

        RecyclerView list = activity.findViewById(R.id.recyclerview);
        assertEquals("第2话", ((TextView) list.getChildAt(1)).getText().toString());
        list.getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ComicReadActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("position", -1));
        assertEquals(2, ((List<?>) started.getSerializableExtra("dataList")).size());
    }

    @Test
    public void comicReaderShowsTheChapterImagesThenTheNextChapter() {
        // Chapter 1's page links by a relative href to a read page holding one data-original image
        // and one src image, both relative; chapter 2 holds one absolute src. The expected three
        // URLs show that relative paths are resolved against the server, that data-original is
        // read alongside src, and that chapter 2 follows chapter 1: 2 + 1 = 3 pages.
        server.put("/c/1.html", "<html><a href='/c/1/read.html'>开始阅读</a></html>");
        server.put("/c/1/read.html", "<html><img data-original='/img/1a.jpg'><img src='/img/1b.jpg'></html>");
        server.put("/c/2.html", "<html><img src='" + server.url("/img/2a.jpg") + "'></html>");
        List<ChapterBean> chapters = new ArrayList<>(List.of(
                chapter("第1话", server.url("/c/1.html")), chapter("第2话", server.url("/c/2.html"))));
        ComicReadActivity activity = Robolectric.buildActivity(ComicReadActivity.class, reader(chapters, 0)).setup().get();

        Loopers.idleUntil(() -> activity.pageList.size() == 3);
        assertEquals(List.of(server.url("/img/1a.jpg"), server.url("/img/1b.jpg"), server.url("/img/2a.jpg")), activity.pageList);
        // Once pages have loaded, the tip is hidden.
        assertEquals(View.GONE, activity.tipTextView.getVisibility());
    }

    @Test
    public void comicReaderTipSaysTheLoadFailed() {
        // A page with no images and an unreachable port must both end with loading false and the
        // same failure tip.
        server.put("/c/empty.html", "<html><p>no pictures</p></html>");
        ComicReadActivity empty = Robolectric.buildActivity(ComicReadActivity.class,
                reader(List.of(chapter("第1话", server.url("/c/empty.html"))), 0)).setup().get();
        Loopers.idleUntil(() -> !empty.loading);
        // Idles once more so any UI update posted when loading ends has run before the tip is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("加载失败...", empty.tipTextView.getText().toString());
        assertEquals(View.VISIBLE, empty.tipTextView.getVisibility());

        ComicReadActivity unreachable = Robolectric.buildActivity(ComicReadActivity.class,
                reader(List.of(chapter("第1话", "http://127.0.0.1:9/c/1.html")), 0)).setup().get();
        Loopers.idleUntil(() -> !unreachable.loading);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("加载失败...", unreachable.tipTextView.getText().toString());
    }

    @Test
    public void novelChapterListKeepsChapterLinksReversesAndOpensTheReader() {
        // The book page has two site links (/ and /about), 100 links titled 第N章 and one titled
        // "Chapter 101". The expected 101 entries show that the two site links are dropped while
        // the English-titled chapter link is kept.
        StringBuilder book = new StringBuilder("<html><a href='/'>Home</a><a href='/about'>About</a>");
        for (int i = 1; i <= 100; i++) book.append("<a href='").append(server.url("/b/" + i + ".html")).append("'>第").append(i).append("章</a>");
        book.append("<a href='").append(server.url("/b/101.html")).append("'>Chapter 101</a></html>");
        SearchBean novel = new SearchBean();
        novel.url = server.put("/b/index.html", book.toString());
        novel.host = "127.0.0.1";
        novelChapterActivity activity = Robolectric.buildActivity(novelChapterActivity.class,
                new Intent().putExtra("searchBean", novel)).setup().get();
        // 101 = 100 numbered chapters + "Chapter 101", in page order.
        Loopers.idleUntil(() -> activity.adapter.getData().size() == 101);
        assertEquals("第1章", activity.adapter.getData().get(0).title);
        assertEquals("Chapter 101", activity.adapter.getData().get(100).title);

        // fb_fz reverses the list, so "Chapter 101" moves to index 0 and 第1章 to index 100.
        activity.findViewById(R.id.fb_fz).performClick();
        assertEquals("Chapter 101", activity.adapter.getData().get(0).title);
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // Lays the list out at a fixed size by hand so child rows exist to be clicked.
        list.measure(1000, 3000);
        list.layout(0, 0, 1000, 3000);
        // Row 1 of the reversed list is 第100章, and the reader receives the chapters from the
        // tapped row to the end: 101 − 1 = 100, starting with 第100章.
        list.getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(novelReadPageActivity.class.getName(), started.getComponent().getClassName());
        ChapterListBinder binder = (ChapterListBinder) started.getBundleExtra("bundle").getBinder("chapterDataList");
        assertEquals(100, binder.list.size());
        assertEquals("第100章", binder.list.get(0).title);
    }

    @Test
    public void novelBookWithTooFewChapterLinksToasts() {
        SearchBean novel = new SearchBean();
        // A book page with only one chapter link is expected to fail parsing; no host is set on
        // this bean.
        novel.url = server.put("/b/short.html", "<html><a href='" + server.url("/b/1.html") + "'>第1章</a></html>");
        Robolectric.buildActivity(novelChapterActivity.class, new Intent().putExtra("searchBean", novel)).setup();
        Loopers.idleUntil(() -> ShadowToast.getLatestToast() != null);
        // The toast shows a custom view, so its text is read from the view tree.
        assertTrue(RunText.of(ShadowToast.getLatestToast().getView()).contains("解析失败，请换源"));
    }

    private static novelReadPageActivity pageReader(ChapterBean... chapters) {
        android.os.Bundle bundle = new android.os.Bundle();
        // The chapters go in a ChapterListBinder under "chapterDataList", inside a Bundle extra
        // named "bundle", the same keys the chapter list uses when it starts the reader.
        bundle.putBinder("chapterDataList", new ChapterListBinder(List.of(chapters)));
        return Robolectric.buildActivity(novelReadPageActivity.class, new Intent().putExtra("bundle", bundle)).setup().get();
    }

    @Test
    public void novelReaderShowsTheChapterInPagesAndScrollingOnLoadsTheNext() {
        StringBuilder text = new StringBuilder();
        // 40 paragraphs, each with the sentence repeated 6 times and separated by <br>, make
        // chapter 1 long enough to fill more than one page.
        for (int i = 0; i < 40; i++) text.append("第一章的第").append(i).append("段，一些故事的文字。".repeat(6)).append("<br>");
        server.put("/n/1.html", "<html><div id='content'>" + text + "</div></html>");
        server.put("/n/2.html", "<html><div id='content'>第二章开始了。</div></html>");
        ChapterBean first = new ChapterBean();
        first.url = server.url("/n/1.html");
        ChapterBean second = new ChapterBean();
        second.url = server.url("/n/2.html");
        novelReadPageActivity activity = pageReader(first, second);
        Loopers.idleUntil(() -> activity.pageLoader.getData().size() > 1);
        // Remembers the first chapter's page count so the one-page second chapter is expected at
        // exactly that index.
        int pages = activity.pageLoader.getData().size();
        assertTrue(activity.pageLoader.getData().get(0).startsWith("第一章的第0段"));

        // Scrolling to the last page must load the next chapter and append its text as one more
        // page.
        activity.recyclerView.smoothScrollToPosition(pages - 1);
        Loopers.idleUntil(() -> activity.pageLoader.getData().size() == pages + 1);
        assertEquals("第二章开始了。", activity.pageLoader.getData().get(pages));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aNovelChapterIsAskedForOnceWhileItsPagesAreOnTheirWay() throws Exception {
        // Three one-sentence chapters, one page each; the reader starts with chapter 0.
        ChapterBean[] chapters = new ChapterBean[3];
        for (int i = 0; i < 3; i++) {
            chapters[i] = new ChapterBean();
            chapters[i].url = server.put("/n/" + i + ".html", "<html><div id='content'>第" + i + "章。</div></html>");
        }
        novelReadPageActivity activity = pageReader(chapters);
        Loopers.idleUntil(() -> activity.pageLoader.getData().size() == 1);
        Loopers.idleFor(100);
        // Reads RecyclerView's private mScrollListeners and takes the first one, so a drag
        // followed by idle can be sent without real scrolling.
        java.lang.reflect.Field listeners = RecyclerView.class.getDeclaredField("mScrollListeners");
        listeners.setAccessible(true);
        RecyclerView.OnScrollListener atTheBottom = ((List<RecyclerView.OnScrollListener>) listeners.get(activity.recyclerView)).get(0);
        atTheBottom.onScrollStateChanged(activity.recyclerView, RecyclerView.SCROLL_STATE_DRAGGING);
        atTheBottom.onScrollStateChanged(activity.recyclerView, RecyclerView.SCROLL_STATE_IDLE);
        // chapterIndex moves to 1 before the pages arrive, and the data then grows to exactly 2,
        // so chapter 1 is asked for once while it loads.
        assertEquals(1, activity.chapterIndex);
        Loopers.idleUntil(() -> activity.pageLoader.getData().size() == 2);
        assertEquals("第1章。", activity.pageLoader.getData().get(1));
    }

    @Test
    public void aNovelChapterAnsweredWithAnHttpErrorShowsTheFailure() {
        ChapterBean missing = new ChapterBean();
        // This path is never put on the server, so the request is answered with an HTTP error
        // status.
        missing.url = server.url("/n/missing.html");
        novelReadPageActivity activity = pageReader(missing);
        Loopers.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("加载失败...", ShadowToast.getTextOfLatestToast());
        // The failure shows as a toast and no page is added.
        assertTrue(activity.pageLoader.getData().isEmpty());
    }

    @Test
    public void novelReadOpensWithTheChapterAsTitle() {
        ChapterBean chapter = new ChapterBean();
        // The reader takes its ChapterBean from "chapterData", and the title becomes the action
        // bar title.
        chapter.title = "第3章";
        novelReadActivity activity = Robolectric.buildActivity(novelReadActivity.class,
                new Intent().putExtra("chapterData", chapter)).setup().get();
        assertEquals("第3章", activity.getSupportActionBar().getTitle().toString());
        assertNotNull(activity.findViewById(R.id.tv_content));
    }
}
