/*
 * The splash posts this Runnable to open the screen Control.MAIN_ACTIVITY names. It then finishes
 * the splash, so Back from the main screen does not return to it.
 */
package callback;

import android.content.Intent;

import org.apache.tt.comm.Control;
import org.apache.tt.view.SplashActivity;

/** Leaves the splash for the main screen. */
public class DelayedStartRunnable implements Runnable {
    private final SplashActivity activity;

    public DelayedStartRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startActivity(new Intent(activity, Control.MAIN_ACTIVITY));
        activity.finish();
    }
}
