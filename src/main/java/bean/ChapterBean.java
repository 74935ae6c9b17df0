package bean;

import java.io.Serializable;

/** One chapter of a comic or novel: its link and the text the link showed. */
public class ChapterBean implements Serializable {
    public String title;
    public String name;
    public String url;

    @Override
    public String toString() {
        return "ChapterBean{title='" + title + "', name='" + name + "', url='" + url + "'}";
    }
}
