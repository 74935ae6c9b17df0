package bean;

import java.io.Serializable;
import java.util.List;

/** One search result: the page, its site and title, and for comics its chapters. */
public class SearchBean implements Serializable {
    public String url;
    public String host;
    public String title;
    public String name;
    public List<ChapterBean> chapterList;
}
