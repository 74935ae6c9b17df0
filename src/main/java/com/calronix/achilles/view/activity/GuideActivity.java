/*
 * Shows the guide screen: it reports a page view, preloads an interstitial ad and wires its two
 * buttons to listeners that receive this activity. The nested handler runs a repeating toast loop
 * on message 2. RewardAdCallback starts that loop when a reward ad shows and cancels it on skip,
 * failure or end. That callback also updates rewardCount and reads downUrl through this activity.
 */
package com.calronix.achilles.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.KsAdManager;

import api.Analytics;

import app.ui.callbacks.GuideStartClickListener;
import app.ui.callbacks.SwitchClickListener;
import app.ui.callbacks.GuideInterstitialCallback;

import com.calronix.achilles.MyApplication;
import com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup.R;

import java.lang.ref.WeakReference;

public class GuideActivity extends AppCompatActivity {
    /**
     * Static, so it outlives each guide instance and is reset only when the loop runs to its end.
     * If the loop is cancelled after three toasts, the count stays at 3 and the next loop shows
     * only three more before resetting.
     */
    public static int clickCount = 0;

    public Button firstButton;
    public Button secondButton;

    public int rewardCount = 0;

    public CountdownHandler countdownHandler = new CountdownHandler(this);

    /**
     * Static with a weak reference, so queued delayed messages do not hold the activity. Once the
     * activity is collected, handleMessage sees null and the loop ends.
     */
    public static final class CountdownHandler extends Handler {
        public final WeakReference<Activity> activityRef;

        public CountdownHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            GuideActivity activity = (GuideActivity) activityRef.get();
            // Message 2 re-sends itself every 2000 ms. Starting from clickCount 0, it shows six
            // toasts (counts 0 to 5), then resets and stops on the seventh message. It stops too
            // once the guide is gone.
            if (msg.what == 2 && activity != null) {
                if (clickCount > 5) {
                    clickCount = 0;
                    removeMessages(2);
                    return;
                }
                Toast.makeText(activity.getApplication(), "只有点击广告并安装试玩2分钟，可获得VIP权限，享受特权", Toast.LENGTH_SHORT).show();
                clickCount++;
                sendEmptyMessageDelayed(msg.what, 2000);
            }
        }
    }

    /**
     * Starts empty; RewardAdCallback passes it to MainActivity as the downUrl extra.
     */
    public String downUrl = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        firstButton = findViewById(R.id.firstBtn);
        secondButton = findViewById(R.id.secondBtn);

        Analytics.getInstance().reportEvent("page", MyApplication.channel, "adsteer");


        // 引导页插屏预加载
        KsAdManager.getInstance().loadInterstitial(this, GuideInterstitialCallback.VARIANT_0);

        // 界面点击事件监听
        firstButton.setOnClickListener(new SwitchClickListener(this, 0));
        secondButton.setOnClickListener(new GuideStartClickListener(this));
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}
