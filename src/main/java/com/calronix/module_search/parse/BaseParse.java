package com.calronix.module_search.parse;

import b7.h_2;

import com.calronix.module_search.bean.DefRules;

import java.util.ArrayList;
import java.util.List;

import y6.c_2;

public class BaseParse {
    /**
     * Shared by all callers and overwritten per item, so after a call it holds the last candidate
     * read, kept or not.
     */
    public static String cite = "";

    public static List<String> parseSearchUrl(String html, DefRules.DataBean.ItemRuleBean itemRuleBean) {
        List<String> strings = new ArrayList<>();

        h_2 htmlNode = c_2.b(html);
        htmlNode.K();
        d7.c_2 li = htmlNode.Q(itemRuleBean.getOlId()).e(itemRuleBean.getLiClass());

        for (int i = 0; i < li.size(); i++) {
            d7.c_2 aClass = li.get(i).Q(itemRuleBean.getDivClass());
            if (itemRuleBean.getUrl().equals("href")) {
                cite = aClass.a(itemRuleBean.getUrl());
            } else {
                cite = aClass.e(itemRuleBean.getUrl()).f();
            }
            // Only candidates containing "http" and no ";" are returned, in item order, duplicates
            // included.
            if (cite.contains("http") && !cite.isEmpty() && !cite.contains(";")) {
                strings.add(cite);
            }
        }
        return strings;
    }

}
