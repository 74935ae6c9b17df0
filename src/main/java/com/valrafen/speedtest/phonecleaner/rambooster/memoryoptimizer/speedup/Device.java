/*
 * Builds a read-only list of device information and shows it in listview_device. onCreate fills
 * items through addItem in a fixed order. addDisplayInfo adds the display section and, through
 * addStorageInfo, the storage section; the device and operating system rows follow, and addCpuInfo
 * adds the CPU section last. CPU details come from /proc/cpuinfo through getModelName, getCpuModel
 * and getCpuInfo, and frequencies from the cpufreq files under /sys. The storage and CPU sections
 * catch their own exceptions, so a failed read leaves that section out or cut short. A banner ad
 * follows the activity lifecycle.
 */
package com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.common.support.util.AdHelper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class Device extends AppCompatActivity {

    /**
     * Rows in display order, created in onCreate before any addItem call. Empty header and value
     * pairs act as spacers between sections.
     */
    public ArrayList<DeviceInfoItem> items;
    public AdView adView;
    /**
     * Suffix for the Release row; it stays empty for SDK levels the switch in onCreate doesn't
     * list.
     */
    public String androidVersionName = "";

    /**
     * Adds one entry to the list
     **/
    public void addItem(String header, String value) {
        DeviceInfoItem item = new DeviceInfoItem();
        item.header = header;
        item.value = value;
        items.add(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device);

        items = new ArrayList<DeviceInfoItem>();

        // Display and storage rows are added first, so they sit at the top of the list, above
        // DEVICE.
        addDisplayInfo();


        // Fall-through cases let several API levels share one label; LOLLIPOP and LOLLIPOP_MR1
        // both give " - Lollipop".
        switch (Build.VERSION.SDK_INT) {
            case Build.VERSION_CODES.JELLY_BEAN_MR1:
            case Build.VERSION_CODES.JELLY_BEAN_MR2:
                androidVersionName = " - Jelly Bean";
                break;

            case Build.VERSION_CODES.KITKAT:
                androidVersionName = " - Kitkat";
                break;

            case Build.VERSION_CODES.KITKAT_WATCH:
                androidVersionName = " - Kitkat_Watch";
                break;

            case Build.VERSION_CODES.LOLLIPOP:
            case Build.VERSION_CODES.LOLLIPOP_MR1:
                androidVersionName = " - Lollipop";
                break;

            case Build.VERSION_CODES.M:
                androidVersionName = " - Marshmallow";
                break;

            case Build.VERSION_CODES.N:
                androidVersionName = " - Nougat";
                break;

            case Build.VERSION_CODES.N_MR1:
                androidVersionName = " - Nougat++";
                break;

            case Build.VERSION_CODES.O:
            case Build.VERSION_CODES.O_MR1:
                androidVersionName = " - Oreo";
                break;

            case Build.VERSION_CODES.P:
                androidVersionName = " - Pie";
                break;

            case Build.VERSION_CODES.Q:
                androidVersionName = " - Android 10";
                break;

            case Build.VERSION_CODES.R:
                androidVersionName = " - Android 11";
                break;
        }

        // get total RAM
        ActivityManager actManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        actManager.getMemoryInfo(memInfo);
        long totalMemory = memInfo.totalMem;

        addItem("DEVICE", "");
        addItem("Brand", Build.BRAND);
        addItem("Hardware", Build.HARDWARE);
        addItem("Model", Build.MODEL);
        addItem("Product", Build.PRODUCT);
        addItem("Device", Build.DEVICE);
        addItem("Manufacturer", Build.MANUFACTURER);
        // totalMem is in bytes; dividing by 0x100000 (1,048,576) gives whole MiB, so 4,294,967,296
        // bytes shows as 4096MB.
        addItem("RAM", (totalMemory / 0x100000L) + "MB");
        addItem("", "");
        addItem("Operative System", "");
        addItem("Release", androidVersionName);
        addItem("Build ID", Build.ID);

        addItem("SDK", "" + Build.VERSION.SDK_INT);
        addItem("Kernel", System.getProperty("os.version"));
        addItem("Firmware", Build.VERSION.INCREMENTAL);

        // Added last; a failure inside addCpuInfo drops only the CPU rows not yet added.
        addCpuInfo();
        final ImageView btnback = (ImageView) findViewById(R.id.imageView);
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMainActivity();
            }
        });

        ArrayAdapter<DeviceInfoItem> adapter = new ArrayAdapter<DeviceInfoItem>(this, android.R.layout.activity_list_item, items);

        ListView listview_device = (ListView) findViewById(R.id.listview_device);
        listview_device.setAdapter(adapter);
        // items already holds the rows added above, so this branch runs and DeviceInfoAdapter
        // replaces the ArrayAdapter.
        if (items.size() > 0) {
            listview_device.setAdapter(new DeviceInfoAdapter(this, items));
        }
        adView = new AdView(this);
        DisplayMetrics metrics = AdHelper.getDisplayMetrics(getWindowManager().getDefaultDisplay());
        float density = metrics.density;
        float adWidthPixels = metrics.widthPixels;
        int adWidth = (int) (adWidthPixels / density);
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(Device.this, adWidth));
        AdRequest.Builder builder = AdHelper.newAdRequestBuilder(adView, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequest = builder.build();

        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                RelativeLayout re_ads = findViewById(R.id.re_ads);
                if (re_ads != null) {
                    re_ads.removeAllViews();
                    re_ads.addView(adView);

                }
            }
        });

    }

    /**
     * Reads only the first line of /proc/cpuinfo and returns the text after the first colon and
     * its following whitespace. A first line such as "processor : 0" yields "0", which is why
     * addCpuInfo ignores that value. It returns null on an IOException or when the line has no
     * colon followed by whitespace.
     */
    public static String getCpuInfo() {
        try {
            FileReader fstream = new FileReader("/proc/cpuinfo");
            BufferedReader in = new BufferedReader(fstream);
            String line = in.readLine();
            in.close();

            String[] parts = line.split(":\\s+", 2);
            if (parts.length >= 2) {
                return parts[1];
            }
        } catch (IOException ex) {
            return null;
        }

        return null;
    }

    public void openMainActivity() {
        Intent moveToMain = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(moveToMain);
    }

    @Override
    public void onBackPressed() {
        openMainActivity();

    }

    @Override
    public void onDestroy() {
        if (adView != null)
            adView.destroy();
        super.onDestroy();

    }

    @Override
    public void onPause() {
        if (adView != null)
            adView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null)
            adView.resume();
    }

    /**
     * Returns null when /proc/cpuinfo has no "cpu model" line.
     **/
    public String getCpuModel() {
        // Returned unchanged only when /proc/cpuinfo doesn't exist or can't be opened.
        String model = "MIPS";
        try {
            File file = new File("/proc/cpuinfo");
            if (file.exists()) {
                try {
                    BufferedReader reader = new BufferedReader(new FileReader(new File("/proc/cpuinfo")));
                    // The loop ends with model null when no line matches. On a match the reader is
                    // closed, so the next readLine throws an IOException that is caught. That
                    // leaves model as the text after the first colon of that line, leading space
                    // included.
                    while ((model = reader.readLine()) != null) {
                        if (model.contains("cpu model")) {
                            reader.close();
                            String[] cpu_info = model.split(":", 2);
                            model = cpu_info[1];
                        }
                    }
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        } catch (Exception ignored) {
        }
        return model;
    }

    /**
     * Adds the DISPLAY rows from the default display's metrics and refresh rate, then calls
     * addStorageInfo, so the STORAGE rows follow directly.
     */
    public void addDisplayInfo() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        float fps = 0f; // frames per sec
        // get the fps
        Display disp = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        fps = disp.getRefreshRate(); // get the refresh rate

        // get height
        int height = displayMetrics.heightPixels;
        // get width
        int width = displayMetrics.widthPixels;

        //getdensityDpi
        int densitydpi = displayMetrics.densityDpi;
        //calc screensize
        double x = Math.pow(displayMetrics.widthPixels / displayMetrics.xdpi, 2);
        double y = Math.pow(displayMetrics.heightPixels / displayMetrics.ydpi, 2);
        // Diagonal in inches from the physical dpi on each axis. 1080 px at 420 xdpi is about
        // 2.571 in and 2340 px at 420 ydpi about 5.571 in; sqrt(6.61 + 31.04) ≈ 6.14 after
        // rounding to two decimals.
        double screenInches = Math.sqrt(x + y);

        // The refresh rate is rounded to a whole number, so 59.94 Hz shows as 60 Hz.
        float FPS = Math.round(fps);
        double screenInches2digituder = Math.round(screenInches * 100.0) / 100.0;
        int resolution0 = (int) FPS;
        String dpi = "";
        // Buckets follow the platform density constants 120, 160, 240, 320 and 480, each upper
        // bound inclusive. For example, 420 dpi is above 320 and at most 480, so it is xxhdpi;
        // anything above 480 is xxxhdpi.
        if (DisplayMetrics.DENSITY_LOW >= densitydpi) {
            dpi = "ldpi (low)";
        } else if (DisplayMetrics.DENSITY_LOW < densitydpi && DisplayMetrics.DENSITY_MEDIUM >= densitydpi) {
            dpi = "mdpi (medium)";
        } else if (DisplayMetrics.DENSITY_MEDIUM < densitydpi && DisplayMetrics.DENSITY_HIGH >= densitydpi) {
            dpi = "hdpi (high)";
        } else if (DisplayMetrics.DENSITY_HIGH < densitydpi && DisplayMetrics.DENSITY_XHIGH >= densitydpi) {

            dpi = "xhdpi (extra-high)";
        } else if (DisplayMetrics.DENSITY_XHIGH < densitydpi && DisplayMetrics.DENSITY_XXHIGH >= densitydpi) {
            dpi = "xxhdpi (extra-extra-high)";
        } else if (DisplayMetrics.DENSITY_XXHIGH < densitydpi) {
            dpi = "xxxhdpi (extra-extra-extra-high)";
        }

        addItem("", "");
        addItem("DISPLAY", "");
        // Height comes first, so a portrait phone reads like 2340x1080 px.
        addItem("Dimensions", height + "x" + width + " px");
        addItem("Refresh Rate", resolution0 + " Hz");
        addItem("Density", densitydpi + " dpi");
        addItem("Density classification", dpi);
        addItem("Screen Size", screenInches2digituder + " inches");

        int v = Build.VERSION.SDK_INT;
        addStorageInfo();

    }

    public void addCpuInfo() {
        addItem("", "");
        addItem("CPU", "");
        try {
            int numberOfCores = Runtime.getRuntime().availableProcessors();
            String CQUALCOMy = "";
            // getCpuModel and getModelName are each called twice and getCpuInfo up to twice, and
            // every call rereads /proc/cpuinfo.
            if (getCpuModel() != null)
                CQUALCOMy = "\n Name: " + getCpuModel();
            // getModelName wins whenever it returns non-null; otherwise the first /proc/cpuinfo
            // line is used unless it is only the processor index "0".
            if (getModelName() != null) {
                CQUALCOMy = getModelName();
            } else if (getCpuInfo() != null && !getCpuInfo().equals("0"))
                CQUALCOMy = getCpuInfo();
            addItem("Name", CQUALCOMy);
            addItem("Number core", "" + numberOfCores);

            String Cfreq = "";
            try {
                FileReader fr = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
                BufferedReader br = new BufferedReader(fr);
                Cfreq = br.readLine();
                br.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // cpuinfo_max_freq holds kHz, so 2016000 becomes 2016 MHz. If the file can't be read,
            // Cfreq stays empty and parseInt throws; the outer catch then ends the method with
            // only the Name and Number core rows added.
            int Cfreq_int = Integer.parseInt(Cfreq);

            Cfreq_int = Cfreq_int / 1000;
            addItem("CPU frequency", "" + Cfreq_int + " MHz");

            // current frequency of each core
            Cfreq = "";
            int co;
            String[] text2;
            StringBuilder vt = new StringBuilder();
            int tjs = 0;

            // Cores whose scaling_cur_freq can't be read are skipped, so the values and the "Core
            // n" labels below count readable cores, not core indices.
            for (int cc = 0; cc < numberOfCores; cc++) {
                try {
                    FileReader frr = new FileReader("/sys/devices/system/cpu/cpu" + (cc + 0) + "/cpufreq/scaling_cur_freq");
                    BufferedReader brr = new BufferedReader(frr);
                    Cfreq = Cfreq + brr.readLine() + " ";
                    brr.close();

                } catch (Exception ignored) {
                }
            }
            // Values are joined with single spaces, and split drops the trailing empty string, so
            // "1804800 300000 " gives two entries shown as 1804 and 300 MHz. A non-numeric or
            // empty entry makes parseInt throw, and the Core row is left out.
            text2 = Cfreq.split("\\s");
            for (String i : text2) {
                co = Integer.parseInt(i);
                co = co / 1000;

                vt.append("Core " + (++tjs) + ": " + co).append(" MHz \n");
            }

            addItem("Core", "" + vt.toString());
        } catch (Exception ignored) {
        }

    }


    public void addStorageInfo() {

        try {
            // Sizes come from the file system holding the primary external storage directory; a
            // failure anywhere drops the whole STORAGE section.
            StatFs stats = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());

            // phone memory
            long blockSize2 = stats.getBlockSizeLong();
            long totalBLOCKS2 = stats.getBlockCountLong();

            // The divisor 1.073741824E9 below is 1024³ bytes, so the GB figures are binary
            // gigabytes rounded to two decimals; 68,719,476,736 bytes gives 64.0.
            long total_memory2 = (totalBLOCKS2 * blockSize2);

            // gb type, rounded off to 2 decimals
            double total_memory_GB = Math.round(total_memory2 / 1.073741824E9 * 100.0) / 100.0;

            //available memory
            long availableBlocks2 = stats.getAvailableBlocksLong();
            long available_memory2 = availableBlocks2 * blockSize2; // available memory in bytes

            // rounded off to 2 decimals
            double available_memory_GB = Math.round(available_memory2 / 1.073741824E9 * 100.0) / 100.0;

            // getting used memory
            long u_m_2 = total_memory2 - available_memory2;

            // rounded off to 2 decimals
            double used_memory_GB = Math.round(u_m_2 / 1.073741824E9 * 100.0) / 100.0;
            // With 838,860,800 bytes available the Available row reads 800 MB, while Total and
            // Used stay in GB.
            if (1000L > (available_memory2) / (1024 * 1024)) // nếu bộ nhớ < 1GB thi tra ve MB
            {
                addItem("", "");
                addItem("STORAGE", "");
                addItem("Total", total_memory_GB + " GB");
                addItem("Used", used_memory_GB + " GB");
                addItem("Available", (available_memory2) / (1024 * 1024) + " MB");
            } else { // con khong thi tra ve GB
                addItem("", "");
                addItem("STORAGE", "");
                addItem("Total", total_memory_GB + " GB");
                addItem("Used", used_memory_GB + " GB");
                addItem("Available", available_memory_GB + " GB");

            }

        } catch (Exception ignored) {

        }
    }

    /**
     * Returns null when /proc/cpuinfo has no "model name" line.
     **/
    public String getModelName() {
        String model = "Intel";
        try {
            File file = new File("/proc/cpuinfo");
            if (file.exists()) {
                try {
                    BufferedReader reader = new BufferedReader(new FileReader(new File("/proc/cpuinfo")));
                    // Same scan as getCpuModel but for the "model name" line; "Intel" survives
                    // only if the file is missing or can't be opened.
                    while ((model = reader.readLine()) != null) {
                        if (model.contains("model name")) {
                            reader.close();
                            String[] cpu_info = model.split(":", 2);
                            model = cpu_info[1];
                        }
                    }
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        } catch (Exception ignored) {
        }
        return model;
    }



}
