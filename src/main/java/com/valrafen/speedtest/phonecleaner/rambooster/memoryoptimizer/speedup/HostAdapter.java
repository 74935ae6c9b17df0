/*
 * Binds each HostItem to the shared two-line row, name above address; the MAC is not shown.
 */
package com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/** One row per host: its name and its address. */
public class HostAdapter extends ArrayAdapter<HostItem> {

    public HostAdapter(Context context, ArrayList<HostItem> hosts) {
        super(context, 0, hosts);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a row only when none is recycled; both text views are set on every call, so a
        // reused row never keeps an old host's text.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.item_two_lines, parent, false);
        HostItem host = getItem(position);
        ((TextView) row.findViewById(R.id.tv_header)).setText(host.name);
        ((TextView) row.findViewById(R.id.tv_value)).setText(host.ip);
        return row;
    }
}
