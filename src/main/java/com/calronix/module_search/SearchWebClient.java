package com.calronix.module_search;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the search engine's pages in the WebView and, once a page has loaded, hands its HTML and
 * this client's search type ("磁力", "在线观看", "漫画", "小说") to the java_obj bridge.
 */
public class SearchWebClient extends WebViewClient {
    private final String type;
    private boolean handedOn;

    public SearchWebClient(String type) {
        this.type = type;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // A load can finish more than once (redirects, frames); the page is handed on once.
        if (handedOn) {
            return;
        }
        handedOn = true;
        view.loadUrl("javascript:window.java_obj.getSource(document.documentElement.outerHTML, '" + type + "');");
    }
}
