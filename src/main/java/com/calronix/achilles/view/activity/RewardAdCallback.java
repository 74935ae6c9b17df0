/*
 * Drives the guide screen from a reward video's events. Showing dismisses the dialog, counts the
 * reward, reports it and queues the first toast-loop message. Skip, failure and end remove any
 * queued loop message. Only failure leaves the guide, opening MainActivity with the guide's
 * downUrl and finishing the guide.
 */
package com.calronix.achilles.view.activity;

import android.app.Dialog;
import android.content.Intent;

import ads.Ad;
import ads.AdCallback;

import api.Analytics;

import com.calronix.achilles.MyApplication;

public final class RewardAdCallback implements AdCallback {
    public final GuideActivity guideActivity;
    public final Dialog dialog;

    public RewardAdCallback(GuideActivity guideActivity, Dialog dialog) {
        this.guideActivity = guideActivity;
        this.dialog = dialog;
    }

    @Override
    public void onShow(Ad ad, String msg) {
        // The first toast comes 3000 ms after the ad shows; the handler then re-sends itself every
        // 2000 ms.
        guideActivity.countdownHandler.sendEmptyMessageDelayed(2, 3000);
        dialog.dismiss();
        guideActivity.rewardCount++;
        Analytics.getInstance().reportEvent("adShow", MyApplication.channel, "adsteer_reward");
    }

    @Override
    public void OnClick(Ad ad, String msg) {
    }

    @Override
    public void OnSkip(Ad ad, String msg) {
        // Skip stops the loop but, unlike failure, keeps the dialog and stays on the guide.
        if (guideActivity.countdownHandler.hasMessages(2)) {
            guideActivity.countdownHandler.removeMessages(2);
        }
        Analytics.getInstance().reportEvent("adError", MyApplication.channel, "reward_skip");

    }

    @Override
    public void onFaile(Ad ad, String msg) {
        if (guideActivity.countdownHandler.hasMessages(2)) {
            guideActivity.countdownHandler.removeMessages(2);
        }
        dialog.dismiss();
        Analytics.getInstance().reportEvent("adError", MyApplication.channel, "reward_error");
        String downUrl = guideActivity.downUrl;
        guideActivity.startActivity(startHandle(downUrl));
        guideActivity.finish();
    }

    @Override
    public void OnDataNul(Ad ad, String msg) {

    }

    @Override
    public void onEnd(Ad ad, String msg) {
        if (guideActivity.countdownHandler.hasMessages(2)) {
            guideActivity.countdownHandler.removeMessages(2);
        }
    }

    /**
     * Builds an explicit intent to MainActivity carrying downUrl under the "downUrl" key; an empty
     * value is passed as is.
     */
    private Intent startHandle(String downUrl) {
        Intent i = new Intent(guideActivity, MainActivity.class);
        i.putExtra("downUrl", downUrl);
        return i;
    }
}
