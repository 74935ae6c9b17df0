/*
 * Binds MediaFile items into rows showing a thumbnail, name, size and date, with a check box that
 * writes back into the item's selected flag. Every tick or untick re-sums the sizes of all
 * selected items in the list and writes the total into sizeText. The list passed in is the one the
 * rows come from and the one summed, so the caller's later changes to it show in both.
 */
package com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup.update_060921;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup.R;

import java.util.ArrayList;

/** One row per file with a box to select it; sizeText shows the size of what is selected. */
public class MediaFileAdapter extends ArrayAdapter<MediaFile> {
    /**
     * Kept as well as passed to super, so showSelectedSize sums over the same items the rows are
     * drawn from, visible or not.
     */
    private final ArrayList<MediaFile> files;
    private final TextView sizeText;

    public MediaFileAdapter(Context context, ArrayList<MediaFile> files, TextView sizeText) {
        super(context, 0, files);
        this.files = files;
        this.sizeText = sizeText;
        // Shows the total for any items already marked selected when the adapter is built.
        showSelectedSize();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when given one; otherwise it inflates a row without attaching it,
        // since the list adds the returned view itself.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.item_media_file, parent, false);
        MediaFile file = getItem(position);
        ImageView thumbnail = row.findViewById(R.id.iv_thumb);
        // A recycled row may still hold another file's bitmap, so the fallback icon is set
        // explicitly when there is no thumbnail.
        if (file.thumbnail != null) {
            thumbnail.setImageBitmap(file.thumbnail);
        } else {
            thumbnail.setImageResource(R.drawable.ic_file);
        }
        ((TextView) row.findViewById(R.id.tv_name)).setText(file.name);
        ((TextView) row.findViewById(R.id.tv_size)).setText(file.formattedSize + "  " + file.date);
        CheckBox box = row.findViewById(R.id.cb_select);
        // The old listener is removed first; otherwise setChecked on a recycled row would fire it
        // and change the selected flag of the file that row showed before.
        box.setOnCheckedChangeListener(null);
        box.setChecked(file.selected == 1);
        box.setOnCheckedChangeListener((view, checked) -> {
            // The lambda captures this position's file, so the tick lands on the right item even
            // after the row is recycled.
            file.selected = checked ? 1 : 0;
            showSelectedSize();
        });
        return row;
    }

    private void showSelectedSize() {
        long total = 0;
        for (MediaFile file : files) {
            if (file.selected == 1) {
                total += file.size;
            }
        }
        // A zero total shows the fixed text "0 MB"; any other total goes through the formatter,
        // for example three selected files of 2 MiB give it 6291456 bytes.
        sizeText.setText(total == 0 ? "0 MB" : Formatter.formatFileSize(getContext(), total));
    }
}
