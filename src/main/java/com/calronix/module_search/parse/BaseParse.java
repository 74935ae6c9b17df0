/*
 * Collects result links from a search page, using CSS selectors from a rule bean to find each item
 * and its link element.
 */
package com.calronix.module_search.parse;

import com.calronix.module_search.bean.DefRules;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class BaseParse {
    public static String cite = "";

    public static List<String> parseSearchUrl(String html, DefRules.DataBean.ItemRuleBean itemRuleBean) {
        List<String> strings = new ArrayList<>();

        Element htmlNode = Jsoup.parse(html);
        Elements li = htmlNode.select(itemRuleBean.getOlId()).select(itemRuleBean.getLiClass());

        for (int i = 0; i < li.size(); i++) {
            Elements aClass = li.get(i).select(itemRuleBean.getDivClass());
            // The literal rule "href" reads that attribute from the first matching element; any
            // other rule is used as a selector and the matched text is taken.
            if (itemRuleBean.getUrl().equals("href")) {
                cite = aClass.attr(itemRuleBean.getUrl());
            } else {
                cite = aClass.select(itemRuleBean.getUrl()).text();
            }
            // An item whose link element is missing yields an empty string, which is dropped here.
            if (cite.contains("http") && !cite.isEmpty() && !cite.contains(";")) {
                strings.add(cite);
            }
        }
        return strings;
    }

}
