/*
 * Robolectric tests for the cleaner's feature screens, each built against fake device state.
 * Before each test, seven files of set sizes and MIME types are created under the app's files dir
 * and registered in a fake MediaStore. The file-list screens must show their own kind of file,
 * delete only checked rows and report an empty list. Other tests cover storage totals per kind,
 * junk-file scanning and removal, and the temperature from a sticky battery broadcast. The rest
 * check the speed test against a local server, the local-only hotspot and its stored flag, and the
 * Wi-Fi DHCP lease rows.
 */
package com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.SoftApConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup.update_060921.DuplicateAudio;
import com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup.update_060921.DuplicateDoc;
import com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup.update_060921.DuplicateImage;
import com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup.update_060921.DuplicateVideo;
import com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup.update_060921.LargeFile;
import com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup.update_060921.MediaFile;
import com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup.update_060921.OtherFile;
import com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup.update_060921.StorageCleaner;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import testing.DeviceRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import testing.FakeMediaStore;
import testing.LocalServer;
import testing.Loopers;
import testing.RunText;

@RunWith(DeviceRunner.class)
public class CleanerScreensTest {
    private File dir;
    private FakeMediaStore store;

    @Before
    public void makeFiles() throws Exception {
        // All test files go under one directory, so deleting from it can be checked with plain
        // File.exists calls.
        dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "shared");
        dir.mkdirs();
        store = FakeMediaStore.install();
        file("photo.jpg", 1000, "image/jpeg", 1);
        file("clip.mp4", 3000, "video/mp4", 3);
        file("song.mp3", 2000, "audio/mpeg", 2);
        file("report.pdf", 4000, "application/pdf", 0);
        file("notes.txt", 500, "text/plain", 0);
        // At 11 MiB this is the only file far larger than the rest, and it is the one LargeFile
        // lists.
        file("backup.zip", 11L * 1024 * 1024, "application/zip", 0);
        file("app.apk", 700, "application/vnd.android.package-archive", 0);
    }

    /**
     * setLength makes a file of the requested size without writing its content. The store entry
     * then gives the screens the file's MIME type and media type.
     */
    private void file(String name, long size, String mime, int mediaType) throws Exception {
        File file = new File(dir, name);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(size);
        }
        store.add(file, mime, mediaType);
    }

    /**
     * Each list screen is a DuplicateAudio subclass sharing the audioFiles field. The empty view
     * (textView67) or a set adapter shows that loading has finished.
     */
    private static List<String> listed(Class<? extends DuplicateAudio> screen) {
        DuplicateAudio activity = Robolectric.buildActivity(screen).setup().get();
        Loopers.idleUntil(() -> activity.findViewById(R.id.textView67).getVisibility() == View.VISIBLE
                || ((ListView) activity.findViewById(R.id.listview)).getAdapter() != null);
        List<String> names = new ArrayList<>();
        for (MediaFile file : activity.audioFiles) names.add(file.name);
        return names;
    }

    @Test
    public void eachStorageListShowsItsOwnKindOfFiles() {
        assertEquals(List.of("photo.jpg"), listed(DuplicateImage.class));
        assertEquals(List.of("clip.mp4"), listed(DuplicateVideo.class));
        // Documents are compared by size and containment, since the order of the two is not fixed.
        assertEquals(List.of("report.pdf", "notes.txt").size(), listed(DuplicateDoc.class).size());
        assertTrue(listed(DuplicateDoc.class).containsAll(List.of("report.pdf", "notes.txt")));
        assertEquals(List.of("backup.zip"), listed(LargeFile.class));
        assertEquals(List.of("app.apk"), listed(OtherFile.class));
    }

    @Test
    public void aListDeletesExactlyTheSelectedFilesAndAnEmptyListSaysSo() {
        LargeFile large = Robolectric.buildActivity(LargeFile.class).setup().get();
        Loopers.idleUntil(() -> ((ListView) large.findViewById(R.id.listview)).getAdapter() != null);
        ListView list = large.findViewById(R.id.listview);
        ((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.cb_select)).setChecked(true);
        large.findViewById(R.id.re_deltete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The deletion runs after the confirm button. deletedCount reaching 1 marks its end.
        Loopers.idleUntil(() -> large.deletedCount == 1);
        assertFalse(new File(dir, "backup.zip").exists());
        assertTrue(new File(dir, "app.apk").exists() && new File(dir, "report.pdf").exists());

        // Installing a new FakeMediaStore replaces the populated one with an empty store, so
        // DuplicateImage finds nothing.
        FakeMediaStore.install();
        DuplicateImage none = Robolectric.buildActivity(DuplicateImage.class).setup().get();
        Loopers.idleUntil(() -> none.findViewById(R.id.textView67).getVisibility() == View.VISIBLE);
        assertEquals("0 MB", ((TextView) none.findViewById(R.id.textView65)).getText().toString());
    }

    @Test
    public void storageCleanerCountsEachKindAndARowOpensItsList() {
        StorageCleaner cleaner = Robolectric.buildActivity(StorageCleaner.class).setup().get();
        ViewGroup rows = cleaner.findViewById(R.id.rows);
        // "2 files" only appears once the document row is counted, which marks the counts as
        // loaded.
        Loopers.idleUntil(() -> RunText.of(rows).contains("2 files"));
        assertEquals(6, rows.getChildCount());
        assertEquals("Images\n1 files, 1.00 kB\n", RunText.of(rows.getChildAt(0)));
        // The documents total 4000 + 500 = 4500 bytes, shown as 4.50 kB in 1000-byte units.
        // Likewise 1000 bytes of images show as 1.00 kB.
        assertEquals("Documents\n2 files, 4.50 kB\n", RunText.of(rows.getChildAt(3)));
        // Row 4 is the large-file row and opens LargeFile.
        rows.getChildAt(4).performClick();
        assertEquals(LargeFile.class.getName(), shadowOf(cleaner).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void junkFilesAreFoundTotalledAndDeleted() throws Exception {
        File root = new File(dir, "root");
        new File(root, "DCIM/.thumbnails").mkdirs();
        new File(root, "Music/empty").mkdirs();
        new File(root, "Download").mkdirs();
        Files.write(new File(root, "DCIM/.thumbnails/1.jpg").toPath(), new byte[100]);
        Files.write(new File(root, "DCIM/keep.jpg").toPath(), new byte[100]);
        Files.write(new File(root, "Download/old.apk").toPath(), new byte[300]);
        Files.write(new File(root, "crash.log").toPath(), new byte[50]);
        // The junk scan walks external storage, which is pointed here at the built tree.
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        JunkFile activity = Robolectric.buildActivity(JunkFile.class).setup().get();
        Loopers.idleUntil(() -> !activity.junk.isEmpty());
        assertTrue(activity.findViewById(R.id.btn_clean).isEnabled());
        // .thumbnails with its file, Music/empty and Music, Download with old.apk, crash.log
        assertEquals(7, activity.junk.size());
        // Three files carry junk data: 100 + 300 + 50 = 450 bytes. Empty directories count as
        // entries but add no file count or bytes, and keep.jpg is not junk.
        assertEquals(activity.getString(R.string.junk_found, 3, android.text.format.Formatter.formatFileSize(activity, 450)),
                ((TextView) activity.findViewById(R.id.tv_total)).getText().toString());
        activity.findViewById(R.id.btn_clean).performClick();
        assertTrue(new File(root, "DCIM/keep.jpg").exists());
        assertFalse(new File(root, "DCIM/.thumbnails").exists() || new File(root, "Music").exists()
                || new File(root, "Download").exists() || new File(root, "crash.log").exists());
        // A clean run finishes on the Cleaning_finish screen.
        assertEquals(Cleaning_finish.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void phoneCoolerShowsTheTemperatureAndCoolsDown() {
        // The sticky broadcast is sent before the activity is built, so it is returned when the
        // activity registers for battery changes. The value is in tenths of a degree: 415 is 41.5
        // °C.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("temperature", 415));
        PhoneCooler activity = Robolectric.buildActivity(PhoneCooler.class).setup().get();
        assertEquals("41.5 °C", ((TextView) activity.findViewById(R.id.tv_temperature)).getText().toString());
        activity.findViewById(R.id.btn_cool).performClick();
        Loopers.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(Cleaning_finish.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void speedTestMeasuresLatencyAndDownloadSpeed() throws Exception {
        try (LocalServer server = new LocalServer()) {
            // The served body is 2 MiB whatever the path says.
            String url = server.put("/10MB.bin", new byte[2 * 1024 * 1024]);
            // The URL is stored before the activity is built so it reads the local server's URL.
            // commit writes synchronously, so the value is in place before the build.
            RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                    .putString(SpeedTest.URL_KEY, url).commit();
            SpeedTest activity = Robolectric.buildActivity(SpeedTest.class).setup().get();
            activity.findViewById(R.id.btn_start).performClick();
            TextView speed = activity.findViewById(R.id.tv_speed);
            Loopers.idleUntil(() -> speed.getText().length() > 0);
            assertTrue(speed.getText().toString().matches("Download: \\d+\\.\\d\\d Mbps"));
            assertTrue(((TextView) activity.findViewById(R.id.tv_latency)).getText().toString().matches("Latency: \\d+\\.\\d ms"));
        }
        // Bytes and nanoseconds: 10,000,000 bytes × 8 = 80,000,000 bits in 1,000,000,000 ns (1 s),
        // which is 80 Mbps.
        assertEquals(80.0, SpeedTest.mbps(10_000_000, 1_000_000_000L), 1e-9);
        // A zero duration yields 0 instead of an infinite or NaN rate.
        assertEquals(0.0, SpeedTest.mbps(100, 0), 0);
    }

    @Test
    public void hotspotSwitchesAndKeepsItsStateInStdA() {
        Hotspot activity = Robolectric.buildActivity(Hotspot.class).setup().get();
        TextView state = activity.findViewById(R.id.tv_state);
        assertEquals(activity.getString(R.string.hotspot_off), state.getText().toString());
        activity.findViewById(R.id.btn_toggle).performClick(); // location not granted: asked for, refused
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        // Result -1 is a denial, so the hotspot stays off and a toast asks for the permission.
        activity.onRequestPermissionsResult(200, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{-1});
        assertEquals("Allow permission access!", ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.hotspot_off), state.getText().toString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity.findViewById(R.id.btn_toggle).performClick();
        WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        // The test calls the activity's own callback with a reservation it builds itself, with a
        // known SSID and passphrase, in place of the system starting a hotspot.
        activity.callback.onStarted(wifi.new LocalOnlyHotspotReservation(new SoftApConfiguration.Builder()
                .setSsid("AndroidShare_7").setPassphrase("k3y-of-7", SoftApConfiguration.SECURITY_TYPE_WPA2_PSK).build()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.hotspot_on) + "\nNetwork: AndroidShare_7\nPassword: k3y-of-7", state.getText().toString());
        // The flag defaults in each read are the opposite of the expected value, so a missing key
        // fails the check.
        assertEquals(1, activity.getSharedPreferences("ConnectInfo_clone", 0).getInt("std_a", 0));
        // With the hotspot on, a second tap turns it off and stores 0.
        activity.findViewById(R.id.btn_toggle).performClick();
        assertEquals(0, activity.getSharedPreferences("ConnectInfo_clone", 0).getInt("std_a", 1));
        assertEquals(activity.getString(R.string.hotspot_off), state.getText().toString());
    }

    @Test
    public void dnsShowsTheWifiLease() {
        DhcpInfo dhcp = new DhcpInfo();
        // DhcpInfo fields hold the first octet in the lowest byte, as the expected rows show, so
        // 0x00ffffff reads as 255.255.255.0.
        dhcp.ipAddress = 0x0a00a8c0; // 192.168.0.10
        dhcp.gateway = 0x0100a8c0;
        dhcp.netmask = 0x00ffffff;
        dhcp.dns1 = 0x0100a8c0;
        dhcp.dns2 = 0x08080808;
        // The lease is shown as whole seconds with an "s" suffix.
        dhcp.leaseDuration = 3600;
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setDhcpInfo(dhcp);
        Activity activity = Robolectric.buildActivity(Dns.class).setup().get();
        assertEquals("IP address\n192.168.0.10\nGateway\n192.168.0.1\nNetmask\n255.255.255.0\nDNS 1\n192.168.0.1\n"
                + "DNS 2\n8.8.8.8\nLease\n3600 s\n", RunText.of(activity.findViewById(R.id.rows)));
    }
}
