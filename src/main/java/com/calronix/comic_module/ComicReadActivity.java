/*
 * initData reads the chapter list and start index from the Intent, then fetches that chapter's
 * page on the shared OkHttp client. LoadCallback parses the page off the main thread and posts its
 * image URLs to the adapter. When the user scrolls to the last image and a later chapter exists,
 * the scroll listener starts a ChapterLoadTask for the next index. Its ChapterCallback appends
 * that chapter's images the same way. The loading flag, written only on the main thread, keeps one
 * fetch in flight at a time.
 */
package com.calronix.comic_module;

import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.Analytics;

import bean.ChapterBean;

import com.bumptech.glide.Glide;
import com.calronix.module_search.parse.ComicParse;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hug.common.base.BaseActivity;
import com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Shows the images of the tapped chapter one under another, and the next chapter's below them
 * when the list reaches its end.
 */
public class ComicReadActivity extends BaseActivity {
    /**
     * The adapter's data: addData appends to it, and the scroll listener counts it to find the
     * last row's position.
     */
    public final List<String> pageList = new ArrayList<>();
    public TextView tipTextView;
    /**
     * Each row shows one image URL, loaded by Glide into the row's iv_page view.
     */
    public final BaseQuickAdapter<String, BaseViewHolder> adapter =
            new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_comic_page, pageList) {
                @Override
                protected void convert(BaseViewHolder holder, String url) {
                    Glide.with(holder.itemView).load(url).into((ImageView) holder.getView(R.id.iv_page));
                }
            };
    public List<ChapterBean> chapters;
    /** The chapter last asked for; the one after it follows at the end of the list. */
    public int chapterIndex;
    /**
     * True from the start of a fetch until its pages are added or it fails; while set, the scroll
     * listener starts nothing.
     */
    public boolean loading;

    @Override
    public int getResId() {
        return R.layout.activity_comic_read;
    }

    @Override
    public void initView() {
        tipTextView = findViewById(R.id.tipTextView);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) view.getLayoutManager();
                // Loads only if a next chapter exists: with 5 chapters and chapterIndex 4, 4 < 4
                // fails and nothing loads. pageList is tested before chapters, so chapters is not
                // touched until the first pages arrive.
                if (!loading && !pageList.isEmpty() && chapterIndex < chapters.size() - 1
                        && layoutManager.findLastVisibleItemPosition() == pageList.size() - 1) {
                    // load sets loading at once, so the onScrolled calls that follow start no
                    // second fetch.
                    new ChapterLoadTask(ComicReadActivity.this).load(chapterIndex + 1);
                }
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initData() {
        // A Serializable List<ChapterBean> under "dataList"; a missing "position" means chapter 0.
        chapters = (List<ChapterBean>) getIntent().getSerializableExtra("dataList");
        chapterIndex = getIntent().getIntExtra("position", 0);
        // Set before the fetch, so the scroll listener waits for the first chapter.
        loading = true;
        fetch(chapterIndex, new LoadCallback(this));
    }

    void fetch(int index, Callback callback) {
        // Enqueued, so the callback runs on OkHttp's thread and must post view and field changes
        // through runOnUiThread.
        Analytics.client().newCall(new Request.Builder().url(chapters.get(index).url).build()).enqueue(callback);
    }

    /** The chapter page's images; a page with none is followed once through its "阅读" link. */
    static List<String> readPages(Response response) throws IOException {
        // The URL of the request that produced this response, after redirects, is the base for
        // relative links.
        String url = response.request().url().toString();
        Document document = Jsoup.parse(response.body().string(), url);
        List<String> images = images(document);
        if (images.isEmpty()) {
            String next = ComicParse.getInstance().getBtnPageUrl(document, Uri.parse(url).getHost());
            // An empty link, or one that resolve cannot turn into an http or https URL, gives
            // null, and the empty list is returned.
            HttpUrl link = next.isEmpty() ? null : HttpUrl.get(url).resolve(next);
            if (link != null) {
                // A synchronous call, which is allowed here because readPages runs on OkHttp's
                // callback thread. This second page's images are returned even if empty, and it is
                // not followed further.
                try (Response page = Analytics.client().newCall(new Request.Builder().url(link).build()).execute()) {
                    images = images(Jsoup.parse(page.body().string(), link.toString()));
                }
            }
        }
        return images;
    }

    static List<String> images(Document document) {
        List<String> images = new ArrayList<>();
        for (Element img : document.select("img")) {
            // Lazy-loading attributes are tried first, then src. The abs: prefix resolves each one
            // against the document's base URL, and jsoup gives "" for one that is missing or
            // cannot be resolved, so such img tags are skipped.
            String src = img.attr("abs:data-original");
            if (src.isEmpty()) src = img.attr("abs:data-src");
            if (src.isEmpty()) src = img.attr("abs:src");
            if (!src.isEmpty()) images.add(src);
        }
        return images;
    }

    void addPages(List<String> pages) {
        // Appends after the rows already shown, so a new chapter's images follow the previous
        // one's.
        adapter.addData(pages);
        loading = false;
    }

    /** The first chapter's answer. */
    public class LoadCallback implements Callback {
        public final ComicReadActivity activity;

        public LoadCallback(ComicReadActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onFailure(@NonNull Call call, @NonNull IOException e) {
            // Posted before the error runnable, and both run in posting order on the main thread,
            // so loading is already clear when the error state appears.
            activity.runOnUiThread(() -> activity.loading = false);
            activity.runOnUiThread(new ErrorStateRunnable(this));
        }

        @Override
        public void onResponse(@NonNull Call call, @NonNull Response response) {
            // The response closes once it has been read; an IOException while reading or parsing
            // goes to onFailure, which also resets loading.
            try (Response r = response) {
                List<String> pages = readPages(r);
                // Posted because the adapter may change only on the main thread; the empty-state
                // runnable is posted after it, so it runs after the pages are added.
                activity.runOnUiThread(() -> activity.addPages(pages));
                activity.runOnUiThread(new EmptyStateRunnable(this));
            } catch (IOException e) {
                onFailure(call, e);
            }
        }
    }

    /** Loads a following chapter. */
    public class ChapterLoadTask {
        public final ComicReadActivity activity;

        public ChapterLoadTask(ComicReadActivity activity) {
            this.activity = activity;
        }

        void load(int index) {
            // Both fields change before the fetch, so a new trigger cannot ask for this index
            // again and the next one asks for index + 1.
            activity.loading = true;
            activity.chapterIndex = index;
            activity.fetch(index, new ChapterCallback());
        }

        public class ChapterCallback implements Callback {

            /**
             * Gives code that holds only the callback its enclosing task, and through that task's
             * activity field, the screen.
             */
            public ChapterLoadTask getParent() {
                return ChapterLoadTask.this;
            }

            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                activity.runOnUiThread(() -> activity.loading = false);
                activity.runOnUiThread(new NestedErrorStateRunnable(this));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                try (Response r = response) {
                    List<String> pages = readPages(r);
                    activity.runOnUiThread(() -> activity.addPages(pages));
                    activity.runOnUiThread(new NestedEmptyStateRunnable(this));
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        }
    }
}
