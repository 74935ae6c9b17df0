/*
 * Lays out DeviceInfoItem rows in the shared two-line layout, telling the kinds of row apart only
 * by whether the value is empty.
 */
package com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/** Shows section titles in bold, spacers empty and other rows as header and value. */
public class DeviceInfoAdapter extends ArrayAdapter<DeviceInfoItem> {

    public DeviceInfoAdapter(Context context, ArrayList<DeviceInfoItem> items) {
        super(context, 0, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The recycled row is reused when the list offers one, so every branch below must reset
        // both views' text, weight and visibility.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.item_two_lines, parent, false);
        DeviceInfoItem item = getItem(position);
        TextView header = row.findViewById(R.id.tv_header);
        TextView value = row.findViewById(R.id.tv_value);
        // An empty or null value makes a title row; a spacer, with both fields empty, takes the
        // same path and shows a blank bold header.
        boolean title = android.text.TextUtils.isEmpty(item.value);
        header.setText(item.header);
        header.setTypeface(null, title ? Typeface.BOLD : Typeface.NORMAL);
        value.setText(item.value);
        value.setVisibility(title ? View.GONE : View.VISIBLE);
        return row;
    }
}
