/*
 * Shared by the ad SDK stand-ins in stubs/ (AdMob, Kuaishou, GDT, Pangle): the placeholder ad they show,
 * a plain view that says it is an ad with one skip/close control. It ends when the control is
 * tapped or after SHOW_MILLIS on the main looper, whichever comes first, and only once.
 */
package placeholder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class AdPlaceholder {
    public static final long SHOW_MILLIS = 5000;
    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final FrameLayout view;
    private final Runnable onEnd;
    private final Runnable timeout = () -> end(null);
    private boolean ended;

    /** onControl runs first when the control is tapped; onEnd runs at the end either way. */
    public AdPlaceholder(Context context, String control, Runnable onControl, Runnable onEnd) {
        this.onEnd = onEnd;
        view = new FrameLayout(context);
        view.setBackgroundColor(Color.rgb(38, 50, 56));
        TextView label = new TextView(context);
        label.setText("Ad");
        label.setTextColor(Color.WHITE);
        label.setTextSize(24);
        label.setGravity(Gravity.CENTER);
        view.addView(label, new FrameLayout.LayoutParams(-1, -1));
        Button button = new Button(context);
        button.setText(control);
        button.setOnClickListener(v -> end(onControl));
        view.addView(button, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
    }

    /** Whether a load can reach the ad network: the device has a connected network. */
    public static boolean online(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public View getView() {
        return view;
    }

    /** Covers the activity's content with the ad and starts its time. */
    public void showIn(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(view, new FrameLayout.LayoutParams(-1, -1));
        startTimer();
    }

    public void startTimer() {
        MAIN.postDelayed(timeout, SHOW_MILLIS);
    }

    private void end(Runnable first) {
        if (ended) {
            return;
        }
        ended = true;
        MAIN.removeCallbacks(timeout);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (first != null) {
            first.run();
        }
        onEnd.run();
    }
}
