/*
 * Binds each string to the tv_title view of an item_chapter row; BaseQuickAdapter creates and
 * recycles the view holders.
 */
package adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup.R;

/** A list of plain text rows. */
public class ItemAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ItemAdapter() {
        super(R.layout.item_chapter);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        holder.setText(R.id.tv_title, item);
    }
}
