/*
 * Finds the start-reading link on a comic page by scanning anchors whose text contains 阅读 and
 * returning the first usable href. When jsoup cannot resolve that href, it is made absolute from
 * the source host.
 */
package com.calronix.module_search.parse;

import org.jsoup.nodes.Element;

public class ComicParse extends BaseParse {
    private static final String TAG = "ComicParse";
    private static ComicParse comicParse;

    public static synchronized ComicParse getInstance() {
        if (comicParse == null) {
            comicParse = new ComicParse();
        }
        return comicParse;
    }

    /**
     * 获取漫画第一页地址
     */
    public String getBtnPageUrl(Element docHtmlNode, String source) {
        String absHref;
        String href;
        for (Element aElement : docHtmlNode.getElementsByTag("a")) {
            if (aElement.text().contains("阅读")) {
                absHref = aElement.attr("abs:href");
                href = aElement.attr("href");
                // abs:href contains http only when jsoup resolved the link against the page's base
                // URI; with an empty source such an anchor is passed over.
                if (absHref.contains("http")) {
                    //正常网站
                    if (!source.isEmpty() && !href.equals("javascript:void(0)")) {
                        return href;
                    }
                } else {
                    try {
                        //有些无法直接使用
                        if (!href.equals("javascript:void(0)")) {
                            return "https://" + source + href;
                        }
                    } catch (Exception e) {
                        break;
                    }
                }
            }
        }
        // Reached when no anchor qualifies.
        return "";
    }
}
