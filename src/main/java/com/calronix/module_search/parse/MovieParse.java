/*
 * Pulls media links out of fetched pages: magnet URIs from every element of an HTML document, the
 * first m3u8 playlist URL from raw text, and the host part of a URL. Instances come from a lazily
 * created, synchronized singleton.
 */
package com.calronix.module_search.parse;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class MovieParse extends BaseParse {
    private static final String TAG = "MovieParse";
    private static MovieParse movieParse;

    public List<String> parseLink(String html) {

        String magnetStr = "";
        List<String> mStrings = new ArrayList<>();
        Element htmlNode = Jsoup.parse(html);
        Elements strings = htmlNode.getAllElements();
//  <a href="magnet:?xt=urn:btih:ba39eb6f46ff3000b83d603a466413a4f10553d4" class="js-magnet magnet-link"></a>
        for (int i = 0; i < strings.size(); i++) {
            Element node = strings.get(i);
            // Joining value, text and href finds a magnet wherever an element keeps it. Since text
            // includes descendants' text, a magnet in visible text is also found on each ancestor
            // and added again.
            String inputStr = node.attr("value") + node.text() + node.attr("href");

            // Since matches() needs the whole string and the tail may hold no other "magnet:",
            // group 1 is the last magnet's scheme plus its 40-hex-digit hash.
            String regex = "^.*((magnet:\\?xt=urn:btih:)[0-9a-fA-F]{40})((?!magnet:).)*";
            Pattern fhashPattern = Pattern.compile(regex);
            // This variant stretches group 1 to the last "announce" after the hash, keeping
            // tracker parameters.
            String trackerRegex = "^.*((magnet:\\?xt=urn:btih:)[0-9a-fA-F]{40}.+announce)((?!magnet:).)*";
            Pattern trackPattern = Pattern.compile(trackerRegex);
            if (fhashPattern.matcher(inputStr).matches()) {
                Matcher hashMatcher = fhashPattern.matcher(inputStr);
                if (hashMatcher.find(0) && hashMatcher.group(1) != null) {
                    magnetStr = hashMatcher.group(1);
                }

                if (trackPattern.matcher(inputStr).matches()) {
                    Matcher trackMatcher = trackPattern.matcher(inputStr);
                    if (trackMatcher.find(0) && trackMatcher.group(1) != null) {
                        magnetStr = trackMatcher.group(1);
                    }
                }
                if (magnetStr != null) {
                    mStrings.add(magnetStr);
                }
            }
        }
        return mStrings;
    }

    public static synchronized MovieParse getInstance() {
        if (movieParse == null) {
            movieParse = new MovieParse();
        }
        return movieParse;
    }

    /**
     * 获取m3u8 原始值
     */
    public String parseM3u8(String resource) {
        Pattern pattern = Pattern.compile("https?:+.+(\\.(m3u8))");
        Matcher matcher = pattern.matcher(resource);
        if (matcher.find()) {
            if (matcher.group().contains(",")) {
                String temps = matcher.group();
                String[] split = temps.split(",");
                for (int i = 0; i < split.length; i++) {
                    Matcher matcher1 = pattern.matcher(split[i]);
                    if (matcher1.find()) {
                        return matcher1.group();
                    }
                }
            } else {
                return matcher.group();
            }
        }
        return "";
    }

    public String getStr1(String url) {
        return url.split("/")[2];
    }


}
