package com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup;

/** A device found on the Wi-Fi network. */
public class HostItem {
    public final String name;
    public final String ip;
    public final String mac;

    public HostItem(String name, String ip, String mac) {
        this.name = name;
        this.ip = ip;
        this.mac = mac;
    }
}
