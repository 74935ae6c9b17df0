package com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup;

/** A row of the device screen: a section title (empty value), a spacer (both empty) or header: value. */
public class DeviceInfoItem {
    public String header;
    public String value;
}
