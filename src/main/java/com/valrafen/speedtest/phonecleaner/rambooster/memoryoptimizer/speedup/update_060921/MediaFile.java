package com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup.update_060921;

import android.graphics.Bitmap;

/** A file of the storage lists; selected is 1 while its box is ticked. */
public class MediaFile {
    public String path;
    public String name;
    public String formattedSize;
    public String date;
    public int selected;
    public long size;
    public Bitmap thumbnail;
}
