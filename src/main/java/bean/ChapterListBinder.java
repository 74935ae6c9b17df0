package bean;

import android.os.Binder;

import java.util.List;

/** Carries a chapter list to another screen of this process without serialising it. */
public class ChapterListBinder extends Binder {
    public final List<ChapterBean> list;

    public ChapterListBinder(List<ChapterBean> list) {
        this.list = list;
    }
}
