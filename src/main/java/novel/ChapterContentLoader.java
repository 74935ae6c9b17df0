package novel;

import android.widget.Toast;

import com.calronix.comic_module.novelReadPageActivity;

import api.Analytics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/** Fetches one chapter, takes its text, splits it into pages and adds them on the main thread. */
public class ChapterContentLoader implements Runnable {
    static final int PAGE_CHARS = 800;
    private final novelReadPageActivity activity;
    private final String url;

    public ChapterContentLoader(novelReadPageActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        try (Response response = Analytics.client().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code()); // reported like a failed load
            }
            List<String> pages = paginate(chapterText(Jsoup.parse(response.body().string(), url)));
            activity.runOnUiThread(() -> {
                activity.loading = false;
                activity.pageLoader.addData(pages);
            });
        } catch (Exception e) {
            activity.runOnUiThread(() -> {
                activity.loading = false;
                Toast.makeText(activity, "加载失败...", Toast.LENGTH_SHORT).show();
            });
        }
    }

    /** The text of #content, else of the block with the most text of its own, one line per break. */
    static String chapterText(Document document) {
        Element content = document.selectFirst("#content");
        if (content == null) {
            content = document.body();
            for (Element element : document.body().select("div, article, section, td")) {
                if (element.ownText().length() > content.ownText().length()) {
                    content = element;
                }
            }
        }
        content.select("br").after("\\n");
        content.select("p").before("\\n");
        return content.text().replace("\\n", "\n").replaceAll("\n\\s+", "\n").trim();
    }

    /** Whole lines gathered into pages of at most PAGE_CHARS characters (a longer line is a page). */
    static List<String> paginate(String text) {
        List<String> pages = new ArrayList<>();
        StringBuilder page = new StringBuilder();
        for (String line : text.split("\n")) {
            if (page.length() > 0 && page.length() + line.length() > PAGE_CHARS) {
                pages.add(page.toString().trim());
                page.setLength(0);
            }
            page.append(line).append('\n');
        }
        if (page.toString().trim().length() > 0) {
            pages.add(page.toString().trim());
        }
        return pages;
    }
}
