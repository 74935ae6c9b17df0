package novel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup.R;

/** The text pages of the chapters read so far, one after another. */
public class PageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public PageAdapter() {
        super(R.layout.item_novel_page);
    }

    @Override
    protected void convert(BaseViewHolder holder, String page) {
        holder.setText(R.id.tv_content, page);
    }
}
