/*
 * Renders each PingEntry into an item_two_lines row. Date and time go into tv_header, and a
 * string-resource label goes into tv_value. The label's text and color both come from the same
 * status test.
 */
package app.speedup.shared.common.ui.views.helpers;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup.R;

import java.util.ArrayList;

/** One row per ping: date and time, and whether it was answered. */
public class PingLogAdapter extends ArrayAdapter<PingEntry> {

    public PingLogAdapter(Context context, ArrayList<PingEntry> logs) {
        // The resource id 0 is never used, since getView inflates its own layout.
        super(context, 0, logs);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused; every view in it is set again, so nothing from its last entry
        // stays.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.item_two_lines, parent, false);
        PingEntry entry = getItem(position);
        // Comparing from the literal makes a null status count as failed.
        boolean answered = "s".equals(entry.status);
        ((TextView) row.findViewById(R.id.tv_header)).setText(entry.date + " " + entry.time);
        TextView status = row.findViewById(R.id.tv_value);
        status.setText(answered ? R.string.ping_ok : R.string.ping_failed);
        status.setTextColor(answered ? Color.rgb(46, 125, 50) : Color.rgb(198, 40, 40));
        return row;
    }
}
