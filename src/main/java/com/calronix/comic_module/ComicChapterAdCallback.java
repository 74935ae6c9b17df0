/*
 * Closes the comic chapter screen's loading dialog when the reward video shows or fails. It
 * reports show, skip and failure under the channel read from ChannelConfig. Click, no data and end
 * do nothing, so when the ad has no data the dialog stays until the user presses Back.
 */
package com.calronix.comic_module;

import android.app.Dialog;

import ads.Ad;
import ads.AdCallback;

import api.Analytics;

import config.ChannelConfig;

public final class ComicChapterAdCallback implements AdCallback {
    public final Dialog dialog;

    public ComicChapterAdCallback(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShow(Ad ad, String msg) {
        dialog.dismiss();
        Analytics.getInstance().reportEvent("adShow", ChannelConfig.getInstance().getString("channel"), "adsteer_reward");
    }

    @Override
    public void OnClick(Ad ad, String msg) {
    }

    @Override
    public void OnSkip(Ad ad, String msg) {
        Analytics.getInstance().reportEvent("adError", ChannelConfig.getInstance().getString("channel"), "reward_skip");
    }

    @Override
    public void onFaile(Ad ad, String msg) {
        dialog.dismiss();
        Analytics.getInstance().reportEvent("adError", ChannelConfig.getInstance().getString("channel"), "reward_error");
    }

    @Override
    public void OnDataNul(Ad ad, String msg) {
    }

    @Override
    public void onEnd(Ad ad, String msg) {

    }
}
