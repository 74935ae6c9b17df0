/*
 * Launches an activity with a launcher intent, under native graphics on a fixed 360x640 dp xhdpi
 * screen, and walks at most four screens. For each screen it advances the main looper, prints the
 * visible view tree, saves a PNG named after the activity's simple class name and follows the
 * first activity that screen started. The walk stops early when no activity was started or the
 * started intent names no component.
 */
package com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import testing.DeviceRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app the way the launcher would and shows what a user would see: prints the visible
 * view tree and writes a screenshot, then follows each activity the screen starts by itself.
 *
 *   mvn -q test -Dtest=RunApp -Dapp.start=com.valrafen...speedup.Splash   (excluded from mvn test)
 *   -Dapp.comicApi=http://127.0.0.1:8090/   points the finder's comic list at a local server
 */
@RunWith(DeviceRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp {

    @Test
    public void run() throws Exception {
        // Screenshots go to the app.screenshots directory, target/screenshots by default; the
        // first activity defaults to Splash.
        File dir = new File(System.getProperty("app.screenshots", "target/screenshots"));
        dir.mkdirs();
        String app = "com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup";
        String start = System.getProperty("app.start", app + ".Splash");
        if (System.getProperty("app.comicApi") != null) { // where the comic list server runs (README)
            // The URL is stored in the settings preferences under comicApiBaseUrl before any
            // activity starts, so the first screen can already read it.
            org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit()
                    .putString("comicApiBaseUrl", System.getProperty("app.comicApi")).commit();
        }
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, start);
        // The intent a screen started becomes the next screen's launch intent, so any extras it
        // carries are passed on.
        for (int screen = 0; intent != null && screen < 4; screen++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            Activity activity = controller.get();
            // Sixty steps of 100 ms advance the main looper's clock by six seconds, and the 20 ms
            // real sleep in each step gives background threads time to post their results back.
            for (int i = 0; i < 60; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                Thread.sleep(20);
            }
            View root = activity.getWindow().getDecorView();
            System.out.println("=== " + type.getName() + (activity.isFinishing() ? " (finishing)" : ""));
            dump(root, "");
            shot(root, new File(dir, type.getSimpleName() + ".png"));
            // Only the first activity a screen started is followed; any others it started are not
            // visited.
            intent = shadowOf(activity).getNextStartedActivity();
            // An intent without a component targets something outside the app and ends the walk.
            if (intent != null && intent.getComponent() == null) {
                System.out.println("started outside the app: " + intent);
                intent = null;
            }
        }
    }

    private static void shot(View root, File file) throws Exception {
        // A view that was never laid out has no size and cannot back a bitmap, so no file is
        // written.
        if (root.getWidth() == 0 || root.getHeight() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            // The quality value is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    private static void dump(View v, String indent) {
        // Views that are invisible or gone are skipped together with their whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
                // id without a resource name
            }
        }
        // Only non-empty text is printed, in quotes after the class name and id.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            line.append(" \"").append(((TextView) v).getText()).append('"');
        }
        System.out.println(line);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Each level of depth adds two spaces of indent.
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
