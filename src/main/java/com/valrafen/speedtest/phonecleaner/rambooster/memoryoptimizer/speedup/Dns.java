/*
 * Fills the DHCP screen once, on create: it reads the Wi-Fi manager's current lease and adds one
 * header-and-value row for each field to the rows container.
 */
package com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** The Wi-Fi's DHCP lease: address, gateway, netmask, DNS servers and lease time, read as WhoConnect reads them. */
public class Dns extends ToolActivity {

    @Override
    public int getLayout() {
        return R.layout.activity_dns;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gets the Wi-Fi service from the application context; the values are read once here, so
        // they do not update if the lease changes while the screen is open.
        DhcpInfo dhcp = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getDhcpInfo();
        row(R.string.ip, Formatter.formatIpAddress(dhcp.ipAddress));
        row(R.string.gateway, Formatter.formatIpAddress(dhcp.gateway));
        row(R.string.netmask, Formatter.formatIpAddress(dhcp.netmask));
        row(R.string.dns1, Formatter.formatIpAddress(dhcp.dns1));
        row(R.string.dns2, Formatter.formatIpAddress(dhcp.dns2));
        row(R.string.lease, dhcp.leaseDuration + " s");
    }

    private void row(int header, String value) {
        ViewGroup rows = findViewById(R.id.rows);
        View row = LayoutInflater.from(this).inflate(R.layout.item_two_lines, rows, false);
        ((TextView) row.findViewById(R.id.tv_header)).setText(header);
        ((TextView) row.findViewById(R.id.tv_value)).setText(value);
        rows.addView(row);
    }
}
