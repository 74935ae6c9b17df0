/*
 * Drives the cleaner app's tool screens under Robolectric and checks what each one shows and does:
 * battery readings from a sticky broadcast, device rows, the ping log and its stored history, RAM
 * and storage figures, the local-network host scan, cookie clearing, audio file deletion, settings
 * actions and size formatting. Each test fakes the system state it needs through shadows,
 * preferences, files or FakeMediaStore, builds the activity with setup(), then runs the main
 * looper directly or through Loopers until the expected state appears. The two static helpers read
 * a TextView's text and confirm the newest dialog.
 */
package com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import app.speedup.shared.common.ui.views.helpers.PingEntry;
import com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup.update_060921.CleanCookies;
import com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup.update_060921.DuplicateAudio;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import testing.DeviceRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import testing.FakeMediaStore;
import testing.Loopers;
import testing.RunText;

@RunWith(DeviceRunner.class)
public class CleanerToolsTest {

    /**
     * Reads the text of the view with the given id; the cast throws ClassCastException if that id
     * names a view that is not a TextView.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Presses the positive button of the most recent dialog, then runs every pending main-looper
     * task so whatever the confirmation posts has happened before the caller's next assertion.
     */
    private static void clickYes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void batteryShowsTheBroadcastAndItsButtonsAct() {
        // Temperature is given in tenths of a degree, so 312 must appear as 31.2 °C; level 64 and
        // voltage 4012 must appear with their units appended.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 64).putExtra("voltage", 4012)
                .putExtra("temperature", 312).putExtra("technology", "Li-ion")
                .putExtra("status", BatteryManager.BATTERY_STATUS_CHARGING).putExtra("plugged", BatteryManager.BATTERY_PLUGGED_USB);
        // A sticky broadcast reaches a receiver as soon as it registers, so the screen sees these
        // values without any later send.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
        Battery activity = Robolectric.buildActivity(Battery.class).setup().get();
        // Runs tasks still queued after setup so the broadcast's effects reach the views.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("64 %", text(activity, R.id.textView41));
        assertEquals("4012 mV", text(activity, R.id.textView53));
        assertEquals("31.2 °C", text(activity, R.id.textView46));
        assertEquals("Charging", text(activity, R.id.textView55));

        // Wi-Fi is switched on first so that the optimise button turning it off can be observed.
        WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        activity.findViewById(R.id.button2).performClick();
        assertFalse(wifi.isWifiEnabled());
        // The button also sets this window's brightness to a fixed fraction, compared within
        // 0.0001, then hides itself and shows the success toast.
        assertEquals(0.19607843f, activity.getWindow().getAttributes().screenBrightness, 0.0001f);
        assertEquals(View.GONE, activity.findViewById(R.id.button2).getVisibility());
        assertEquals(activity.getString(R.string.optisucces), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.button5).performClick();
        // The second button must open the fast charging screen.
        assertEquals(FastCharging_f.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void deviceListsItsRowsWithTheDensityAndItsBucket() {
        Device activity = Robolectric.buildActivity(Device.class).setup().get();
        String rows = RunText.of(activity.findViewById(R.id.listview_device));
        ListView list = activity.findViewById(R.id.listview_device);
        List<String> values = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            DeviceInfoItem item = (DeviceInfoItem) list.getAdapter().getItem(i);
            values.add(item.header + "=" + item.value);
        }
        // The whole collected list is the failure message, so a missing row shows every row that
        // was there.
        assertTrue(values.toString(), values.contains("Density=320 dpi"));
        assertTrue(values.contains("Density classification=xhdpi (extra-high)"));
        // DISPLAY is listed with an empty value, and no row may show a null name.
        assertTrue(values.contains("DISPLAY="));
        assertTrue(rows.contains("DISPLAY"));
        assertFalse(values.contains("Name=null"));
    }

    @Test
    public void pingLogRecordsPingsKeepsFiftyAndUsesTheIntervalFromSetting() throws Exception {
        // Choosing the 10 s option in Setting stores the interval that PingLog later reads as its
        // delay.
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        setting.findViewById(R.id.re_time).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.re_10).performClick();
        assertEquals("10 s", text(setting, R.id.textView33));

        StringBuilder old = new StringBuilder();
        // Seeds exactly 50 stored entries joined by ';', each a date-time with seconds 00 to 49
        // and status s, so the list is already full before any ping runs.
        for (int i = 0; i < 50; i++) old.append(i == 0 ? "" : ";").append("01/02/2026-10:00:").append(String.format("%02d", i)).append("-s");
        setting.getSharedPreferences("ConnectInfo_clone", 0).edit().putString("listall", old.toString()).commit();
        // The file named by the FAKE_PING_EXIT environment variable holds the exit code the ping
        // reports: 1 yields a failed entry marked f, 0 a successful one marked s.
        File exit = new File(System.getenv("FAKE_PING_EXIT"));
        Files.write(exit.toPath(), "1".getBytes());
        try {
            org.robolectric.android.controller.ActivityController<PingLog> screen = Robolectric.buildActivity(PingLog.class).setup();
            PingLog ping = screen.get();
            // The 10 s setting becomes 10000 ms.
            assertEquals(10000, ping.delay);
            // The first ping fails and is put at the front while the count stays at 50, so the
            // oldest entry is dropped.
            Loopers.idleUntil(() -> ping.logs.size() == 50 && "f".equals(ping.logs.get(0).status));
            Files.write(exit.toPath(), "0".getBytes());
            // Advancing one full interval lets the next, now successful, ping run.
            Loopers.idleFor(10000);
            Loopers.idleUntil(() -> "s".equals(ping.logs.get(0).status));
            String listall = ping.getSharedPreferences("ConnectInfo_clone", 0).getString("listall", "");
            // Worked through: 50 seeded plus 2 new gives 52, trimmed to 50 stored entries with no
            // empty piece between or after the separators.
            assertEquals(50, listall.split(";").length);
            assertFalse(listall.contains(";;") || listall.endsWith(";"));
            assertEquals("s", ping.logs.get(0).status);
            assertEquals("f", ping.logs.get(1).status);
            // The two newest entries sit at indexes 0 and 1 and the entries for seconds 00 and 01
            // were dropped, so the oldest one left ends at 10:00:02.
            assertEquals("10:00:02", ping.logs.get(49).time);
            // Tearing the activity down must remove the repeating ping callback from its handler.
            screen.pause().stop().destroy();
            assertFalse(ping.handler.hasCallbacks(ping.pingRunnable));
        } finally {
            // Deleted in finally so a failed assertion does not leave the exit code behind for
            // other tests.
            exit.delete();
        }
    }

    @Test
    public void ramBoosterShowsRamAndStorageAndTheMemoryABoostReleased() {
        // ShadowStatFs uses 4096-byte blocks, so 1,048,576 blocks give 4 GiB in all and 524,288
        // free blocks 2 GiB, shown as 4.00 Gb and 2.00 Gb.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1024 * 1024, 512 * 1024, 512 * 1024);
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo before = new ActivityManager.MemoryInfo();
        // 1000 MiB of available memory must be shown as 1,000 MB.
        before.availMem = 1000L * 1024 * 1024;
        shadowOf(am).setMemoryInfo(before);
        Rambooster activity = Robolectric.buildActivity(Rambooster.class).setup().get();
        assertEquals("4.00 Gb", text(activity, R.id.textView22));
        assertEquals("2.00 Gb", text(activity, R.id.textView21));
        assertEquals("2.00 GB", text(activity, R.id.textView20));
        assertEquals("1,000 MB", text(activity, R.id.textView19));

        ActivityManager.MemoryInfo after = new ActivityManager.MemoryInfo();
        // Raising available memory to 1250 MiB before the boost makes the released amount 1250 −
        // 1000 = 250.0 MB.
        after.availMem = 1250L * 1024 * 1024;
        shadowOf(am).setMemoryInfo(after);
        activity.findViewById(R.id.imageView25).performClick();
        // The result text is filled in later, so the loop waits until it is non-empty.
        Loopers.idleUntil(() -> text(activity, R.id.textView28).length() > 0);
        assertEquals(activity.getString(R.string.release) + " 250.0MB " + activity.getString(R.string.memory), text(activity, R.id.textView28));
    }

    @Test
    public void whoConnectListsTheRouterAndTheHostsThatAnswer() {
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0100007f; // 127.0.0.1
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setDhcpInfo(dhcp);
        WhoConnect activity = Robolectric.buildActivity(WhoConnect.class).setup().get();
        // The router comes first from the DHCP gateway and loopback addresses answer, so the scan
        // soon holds at least three entries.
        Loopers.idleUntil(() -> activity.hosts.size() >= 3);
        assertEquals("Router", activity.hosts.get(0).name);
        assertEquals("127.0.0.1", activity.hosts.get(0).ip);
        assertEquals("127.0.0.2", activity.hosts.get(1).ip);
        activity.scanning = false; // the rest of 127.0.0.0/24 is not needed here
        activity.finish();
    }

    @Test
    public void cleanCookiesClearsThemAndShowsTheFinishedState() {
        // A cookie is set first so that clearing can be observed; setup alone must remove it.
        CookieManager.getInstance().setCookie("http://127.0.0.1/", "session=1");
        CleanCookies activity = Robolectric.buildActivity(CleanCookies.class).setup().get();
        assertFalse(CookieManager.getInstance().hasCookies());
        View root = activity.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // The decor view is drawn before and after the 3.1 s wait so any view animation the screen
        // starts can begin and then reach its end; the small bitmap is only a drawing target.
        root.draw(new Canvas(frame));
        Loopers.idleFor(3100);
        root.draw(new Canvas(frame));
        // After the wait the finished panel is shown and the deleting panel is gone.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.re_finish).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.deleting).getVisibility());
    }

    @Test
    public void audioFilesAreListedAndTheSelectedOnesDeletedAfterYes() throws Exception {
        // FakeMediaStore answers the media query; the image entry must not be listed, leaving 2
        // audio files.
        FakeMediaStore store = FakeMediaStore.install();
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "music");
        dir.mkdirs();
        File keep = new File(dir, "keep.mp3");
        File drop = new File(dir, "drop.mp3");
        // The two files differ in size so the selected total shows which one was ticked.
        Files.write(keep.toPath(), new byte[2048]);
        Files.write(drop.toPath(), new byte[4096]);
        store.add(keep, "audio/mpeg", 2);
        store.add(drop, "audio/mpeg", 2);
        store.add(new File(dir, "photo.jpg"), "image/jpeg", 1);

        DuplicateAudio activity = Robolectric.buildActivity(DuplicateAudio.class).setup().get();
        // Loading is asynchronous; the adapter appears only once the files have been read.
        Loopers.idleUntil(() -> ((ListView) activity.findViewById(R.id.listview)).getAdapter() != null);
        assertEquals(2, activity.audioFiles.size());
        // Deleting with nothing selected only shows a toast.
        activity.findViewById(R.id.re_deltete).performClick();
        assertEquals("No files to delete", ShadowToast.getTextOfLatestToast());

        ListView list = activity.findViewById(R.id.listview);
        // List order is not fixed, so the row of drop.mp3 is found by name.
        int row = activity.audioFiles.get(0).name.equals("drop.mp3") ? 0 : 1;
        ((CheckBox) list.getAdapter().getView(row, null, list).findViewById(R.id.cb_select)).setChecked(true);
        // 4096 bytes shows as 4.10 kB, that is 4.096 thousand rounded to two places, unlike the
        // 1024 steps of formatBytes.
        assertEquals("4.10 kB", text(activity, R.id.textView65));
        activity.findViewById(R.id.re_deltete).performClick();
        clickYes();
        // Waits for the deletion after confirmation: drop.mp3 is gone, one deletion is counted and
        // the list still holds two entries, while keep.mp3 stays.
        Loopers.idleUntil(() -> activity.audioFiles.size() == 2 && !drop.exists() && activity.deletedCount == 1);
        assertTrue(keep.exists());
    }

    @Test
    public void settingPostsTheNotificationAndRequestsThePinnedShortcut() {
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        // The notification option must post exactly one notification.
        setting.findViewById(R.id.re_notification).performClick();
        NotificationManager nm = (NotificationManager) setting.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());

        ShortcutManager shortcuts = setting.getSystemService(ShortcutManager.class);
        // The shadow is made to report pin support before the shortcut option is pressed; the
        // pinned shortcut must launch Splash.
        shadowOf(shortcuts).setIsRequestPinShortcutSupported(true);
        setting.findViewById(R.id.re_shortcut).performClick();
        assertEquals(Splash.class.getName(),
                shortcuts.getPinnedShortcuts().get(0).getIntent().getComponent().getClassName());
    }

    @Test
    public void sizesArePrintedIn1024Steps() {
        // formatBytes divides by 1024 per unit: 1536 / 1024 = 1.5 kB and 1048576 / 1024 / 1024 = 1
        // MB, with whole results printed without decimals.
        assertEquals("0 Bytes", MainActivity.formatBytes(0));
        assertEquals("1.5 kB", MainActivity.formatBytes(1536));
        assertEquals("1 MB", MainActivity.formatBytes(1048576));
        // formatSize takes megabytes: 2048 / 1024 = 2 GB, and 0 stays 0 MB.
        assertEquals("0 MB", Rambooster.formatSize(0));
        assertEquals("2 GB", Rambooster.formatSize(2048));
    }
}
