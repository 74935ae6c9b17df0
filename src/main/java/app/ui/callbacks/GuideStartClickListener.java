/*
 * Handles the start button on the guide screen. Once the activity's reward count reaches 3, it
 * opens the main screen; otherwise it shows a loading dialog and requests a reward video. The
 * debounce uses a static timestamp on DoubleClickGuard, read and written under that class's lock
 * and shared by every caller, so an accepted click anywhere blocks this one for 500 ms.
 */
package app.ui.callbacks;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calronix.achilles.MyApplication;
import com.calronix.achilles.view.activity.GuideActivity;
import com.calronix.achilles.view.activity.MainActivity;
import com.calronix.achilles.view.activity.RewardAdCallback;
import com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup.R;

import app.ads.KsAdManager;
import api.Analytics;
import click.DoubleClickGuard;
import dialog.LoadingDialog;

public final class GuideStartClickListener implements View.OnClickListener {
    public final GuideActivity activity;

    @Override
    public final void onClick(View view) {
        if (activity.rewardCount >= 3) {
            // The guide finishes and passes its download URL to MainActivity as the downUrl extra.
            Intent intent = new Intent(activity, MainActivity.class);
            intent.putExtra("downUrl", activity.downUrl);
            activity.startActivity(intent);
            activity.finish();
            Analytics.getInstance().reportEvent("click", MyApplication.channel, "tiyan");
        } else {
            // Clicks within 500 ms of the previous one are ignored
            boolean isFastClick;
            synchronized (DoubleClickGuard.class) {
                long currentTimeMillis = System.currentTimeMillis();
                // The timestamp is updated even when a click is rejected, so steady tapping stays
                // blocked. Clicks at 1000 and 1400 ms are 400 ms apart, so the second is rejected;
                // a click at 1901 ms is 501 ms after the last one and passes.
                isFastClick = currentTimeMillis - DoubleClickGuard.lastClickTime <= 500L;
                DoubleClickGuard.lastClickTime = currentTimeMillis;
            }
            if (!isFastClick) {
                Analytics.getInstance().reportEvent("click", MyApplication.channel, "tiyan");
                View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_loading, null);
                Dialog loadingDialog = new LoadingDialog(activity);
                ((TextView) inflate.findViewById(R.id.tipTextView)).setText("加载中...");
                loadingDialog.setContentView(inflate);
                // Back can cancel the dialog but a touch outside cannot. The ad callback gets both
                // the activity and this dialog.
                loadingDialog.setCancelable(true);
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.show();
                KsAdManager.getInstance().loadRewardVideo(activity, new RewardAdCallback(activity, loadingDialog));
            }
        }
    }

    public GuideStartClickListener(GuideActivity guideActivity) {
        this.activity = guideActivity;
    }
}
