package novel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup.R;

import bean.ChapterBean;

/** One row per chapter: novel chapters carry their text in title, comic chapters in name. */
public class ChapterAdapter extends BaseQuickAdapter<ChapterBean, BaseViewHolder> {

    public ChapterAdapter() {
        super(R.layout.item_chapter);
    }

    @Override
    protected void convert(BaseViewHolder holder, ChapterBean chapter) {
        holder.setText(R.id.tv_title, chapter.title != null ? chapter.title : chapter.name);
    }
}
