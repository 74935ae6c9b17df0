/*
 * Wraps KsAdSDK in a process-wide singleton that loads and shows splash, interstitial, reward
 * video and feed ads. init stores the KsAdConfig and restarts the SDK, and every loader reads its
 * ad id from that stored config, returning early when it is null or the SDK gives no load manager.
 * Interstitial and feed ads are loaded ahead of time into private slots; their show calls display
 * whatever the slot holds and then request the next ad. A second interstitial slot is filled only
 * by loadInterstitialAd2 and emptied by showInterstitialAd2. Showing flags stop an interstitial
 * from stacking on a running one and keep a repeating toast loop alive while a reward video plays.
 */
package com.dalvorix.sdk.helper

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.AppUtils
import com.dalvorix.sdk.config.KsAdConfig
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsFeedAd
import com.kwad.sdk.api.KsInitCallback
import com.kwad.sdk.api.KsInterstitialAd
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsRewardVideoAd
import com.kwad.sdk.api.KsScene
import com.kwad.sdk.api.KsSplashScreenAd
import com.kwad.sdk.api.KsVideoPlayConfig
import com.kwad.sdk.api.SdkConfig
import com.kwad.sdk.api.model.SplashAdExtraData
import es.dmoral.toasty.Toasty
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object KsAdHelper {
    /**
     * Ad that showInterstitialAd displays; each preloadInterstitialAd result overwrites it, and
     * init or a show that throws sets it to null.
     */
    private var preloadInterstitialAd: KsInterstitialAd? = null
    /**
     * Slot used only by the loadInterstitialAd2 and showInterstitialAd2 pair; showInterstitialAd2
     * empties it after one attempt, so each ad loaded here is shown at most once.
     */
    private var preloadInterstitialAd2: KsInterstitialAd? = null
    /**
     * Feed ad waiting for showFeedAd; every preloadFeedAd result overwrites it, including with
     * null.
     */
    private var preloadFeedAd: KsFeedAd? = null
    /**
     * Null until init runs; each load path checks it first, and showSplashAd and
     * loadInterstitialAd2 call init with their adConfig argument only while it is still null.
     */
    var ksAdConfig: KsAdConfig? = null
    /**
     * True from the reward video's show call until its dismiss or play error; the toast loop in
     * showRewardAd polls it to know when to stop.
     */
    private var isRewardAdShowing = false
    /**
     * Set just before an interstitial is shown and cleared by close, dismiss, play error or a
     * thrown show; while true, showInterstitialAd returns at once.
     */
    private var isInterstitialAdShowing = false
    /**
     * Last warning toast from the reward loop, kept so the next toast, an error or a dismiss can
     * cancel it.
     */
    private var rewardToasty: Toast? = null

    /**
     * Re-running with a new config tears down a running SDK first. The flags and the first
     * interstitial and feed slots are reset, so showInterstitialAd and showFeedAd cannot display
     * an ad loaded under the previous config. The init callback only logs, so callers learn
     * nothing about success or failure.
     */
    fun init(context: Context, ksAdConfig: KsAdConfig, isDebug: Boolean = false) {
        KsAdHelper.ksAdConfig = ksAdConfig
        // unInit runs only when an earlier init has completed.
        if (KsAdSDK.sHasInit.get()) {
            KsAdSDK.unInit()
        }
        isInterstitialAdShowing = false
        isRewardAdShowing = false
        preloadInterstitialAd = null
        preloadFeedAd = null
        KsAdSDK.init(
            context,
            SdkConfig.Builder().appId(ksAdConfig.appId).appName(ksAdConfig.appName).showNotification(true)
                .debug(isDebug).setInitCallback(object : KsInitCallback {
                    override fun onSuccess() {
                        Log.d(TAG_KS_AD_SDK, "init: onSuccess")
                    }

                    override fun onFail(code: Int, msg: String?) {
                        Log.d(TAG_KS_AD_SDK, "init: onFail(code=$code,msg=$msg)")
                    }
                }).build()
        )
        KsAdSDK.start()
    }

    /**
     * Fills the interstitial and feed slots with no callbacks; both loaders return at once unless
     * init has already stored a config.
     */
    fun preload() {
        preloadInterstitialAd()
        preloadFeedAd()
    }

    /**
     * Reported when the SDK signals a load but hands over no ad.
     */
    const val ERROR_AD_IS_NULL_CODE = 1100021
    const val ERROR_AD_IS_NULL_MSG = "广告数据为空"

    const val TAG_SPLASH_AD = "KsSplashAd"
    /**
     * The Boolean returned by onFail decides whether a failure also ends the splash: true makes
     * onSkipped run, false leaves the caller in charge. On a load, the whole content of the
     * activity is replaced by the ad view, and onSkipped runs when the ad ends or is skipped.
     */
    fun showSplashAd(
        activity: Activity,
        onFail: ((Int, String) -> Boolean)? = null,
        onSuccess: (() -> Unit)? = null,
        onSkipped: (() -> Unit)? = null,
        adConfig: KsAdConfig? = null
    ) {
        // Lazy init, so a splash screen can run before any other call has set up the SDK.
        if (ksAdConfig == null && adConfig != null) init(activity, adConfig)
        if (ksAdConfig == null) {
            // With no config at all, onFail gets code 0 and its result is ignored, so onSkipped
            // does not run on this path.
            onFail?.invoke(0, "")
            return
        }
        // Without a load manager the call ends with no callback at all.
        val manager = KsAdSDK.getLoadManager() ?: return
        manager.loadSplashScreenAd(KsScene.Builder(ksAdConfig!!.splashId).build(), object : KsLoadManager.SplashScreenAdListener {
            override fun onError(code: Int, msg: String) {
                Log.d(TAG_SPLASH_AD, "load: onError(code=${code},msg=$msg)")
                if (onFail != null && onFail(code, msg)) {
                    onSkipped?.invoke()
                }
            }

            override fun onSplashScreenAdLoad(ksSplashScreenAd: KsSplashScreenAd?) {
                Log.d(TAG_SPLASH_AD, "load: onSplashScreenAdLoad")
                // A null ad is handled like a load error, using ERROR_AD_IS_NULL_CODE and the same
                // onFail and onSkipped rule.
                ksSplashScreenAd ?: let {
                    Log.d(TAG_SPLASH_AD, "load: onError(code=${ERROR_AD_IS_NULL_CODE},msg=${ERROR_AD_IS_NULL_MSG})")
                    if (onFail != null && onFail(ERROR_AD_IS_NULL_CODE, ERROR_AD_IS_NULL_MSG)) {
                        onSkipped?.invoke()
                    }
                    return
                }
                // setContentView discards whatever layout the activity had and shows only the
                // splash view.
                activity.setContentView(ksSplashScreenAd.getView(activity, object : KsSplashScreenAd.SplashScreenAdInteractionListener {
                    override fun onAdClicked() {}
                    override fun onAdShowStart() {}
                    override fun onAdShowEnd() {
                        onSkipped?.invoke()
                    }

                    override fun onAdShowError(code: Int, msg: String) {
                        Log.d(TAG_SPLASH_AD, "show: onError(code=${code},msg=$msg)")
                        if (onFail != null && onFail(code, msg)) {
                            onSkipped?.invoke()
                        }
                    }

                    override fun onSkippedAd() {
                        onSkipped?.invoke()
                    }

                    override fun onDownloadTipsDialogCancel() {}
                    override fun onDownloadTipsDialogDismiss() {}
                    override fun onDownloadTipsDialogShow() {}
                }))
                // onSuccess runs as soon as the view is attached, before the SDK reports
                // onAdShowStart.
                onSuccess?.invoke()
            }

            override fun onRequestResult(adNumber: Int) {}
        })
    }

    /**
     * interstitialId overrides the configured id for this one request; onSuccess runs only when
     * the result holds at least one ad.
     */
    fun preloadInterstitialAd(
        onFail: (() -> Unit)? = null,
        onSuccess: (() -> Unit)? = null,
        interstitialId: Long? = null
    ) {
        if (ksAdConfig == null) return
        val manager = KsAdSDK.getLoadManager() ?: return
        manager.loadInterstitialAd(
            KsScene.Builder(interstitialId ?: ksAdConfig!!.interstitialId).build(),
            object : KsLoadManager.InterstitialAdListener {
                override fun onError(code: Int, msg: String) {
                    Log.d(TAG_INTERSTITIAL_AD, "load: onError(code=${code},msg=$msg)")
                    onFail?.invoke()
                }

                override fun onInterstitialAdLoad(list: MutableList<KsInterstitialAd>?) {
                    // The slot is overwritten even with null, so an empty result drops an ad that
                    // was loaded earlier.
                    preloadInterstitialAd = list?.firstOrNull()
                    if (preloadInterstitialAd != null) {
                        Log.d(TAG_INTERSTITIAL_AD, "load: onSuccess")
                        onSuccess?.invoke()
                    } else {
                        onFail?.invoke()
                        Log.d(TAG_INTERSTITIAL_AD, "load: onError(code=${ERROR_AD_IS_NULL_CODE},msg=${ERROR_AD_IS_NULL_MSG})")
                    }
                }

                override fun onRequestResult(adNumber: Int) {}
            }
        )
    }

    const val TAG_INTERSTITIAL_AD = "KsInterstitialAd"
    /**
     * JvmOverloads gives Java callers overloads that leave out trailing callbacks.
     */
    @JvmOverloads
    fun showInterstitialAd(
        activity: Activity,
        onFail: (() -> Unit)? = null,
        onShow: (() -> Unit)? = null,
        onSkipped: (() -> Unit)? = null
    ) {
        if (ksAdConfig == null) return
        // A re-init clears the slot, so preloaded below is false: nothing is shown and onFail
        // travels with the reload.
        if (!KsAdSDK.sHasInit.get()) init(activity, ksAdConfig!!)
        // Returns without reloading while an ad is on screen.
        if (isInterstitialAdShowing) return // 当前广告未播放完成
        // Captured before showing, because the catch block may null the slot; it decides whether
        // the reload below receives onFail.
        val preloaded = preloadInterstitialAd != null
        preloadInterstitialAd?.apply {
            isInterstitialAdShowing = true
            setAdInteractionListener(object : KsInterstitialAd.AdInteractionListener {
                override fun onAdClicked() {}
                override fun onAdShow() {
                    onShow?.invoke()
                }

                override fun onAdClosed() {
                    Log.d(TAG_INTERSTITIAL_AD, "show: onAdClosed")
                    isInterstitialAdShowing = false
                    onSkipped?.invoke()
                }

                override fun onPageDismiss() {
                    Log.d(TAG_INTERSTITIAL_AD, "show: onPageDismiss")
                    isInterstitialAdShowing = false
                    onSkipped?.invoke()
                }

                override fun onVideoPlayError(code: Int, extra: Int) {
                    Log.d(TAG_INTERSTITIAL_AD, "show: onVideoPlayError(code=$code,extra=$extra)")
                    isInterstitialAdShowing = false
                    // A play error reports both a failure and the end of the ad, in that order.
                    onFail?.invoke()
                    onSkipped?.invoke()
                }

                override fun onSkippedAd() {}
                override fun onVideoPlayEnd() {}
                override fun onVideoPlayStart() {}
            })
            try {
                // Video sound is turned off for interstitials.
                showInterstitialAd(activity, KsVideoPlayConfig.Builder().videoSoundEnable(false).build())
            } catch (e: Exception) {
                // When the show throws, onFail runs here once; because preloaded was true, the
                // reload that follows gets no onFail, so the failure is not reported twice.
                preloadInterstitialAd = null
                isInterstitialAdShowing = false
                onFail?.invoke()
            }
        }
        // Requests a new ad after every call. onFail goes along only when nothing was preloaded, so
        // a failed reload is not reported for an ad that was shown. The shown ad stays in the slot
        // until a load result replaces it.
        preloadInterstitialAd(if (preloaded) null else onFail)
    }

    /**
     * Needs an attached fragment, since requireActivity throws otherwise; onSkipped is not exposed
     * here and stays null.
     */
    fun showInterstitialAd(fragment: Fragment, onFail: (() -> Unit)? = null, onShow: (() -> Unit)? = null) {
        showInterstitialAd(fragment.requireActivity(), onFail, onShow)
    }

    const val TAG_KS_AD_SDK = "KsAdSDK"

    /**
     * Requests a new ad on each call instead of using a slot, and shows it as soon as it loads.
     * The scene carries splash extra data with slide, rotate and shake interactions turned on.
     */
    fun showRewardAd(
        activity: Activity,
        onFail: ((Int, String) -> Unit)? = null,
        onSuccess: (() -> Unit)? = null,
        onDismiss: (() -> Unit)? = null
    ) {
        if (ksAdConfig == null) return
        val manager = KsAdSDK.getLoadManager() ?: return
        val builder = KsScene.Builder(ksAdConfig!!.rewardId)
        val ksExtraData = SplashAdExtraData()

        //滑动开屏配置
        ksExtraData.setDisableSlideStatus(false)

        //摇一摇开屏配置
        ksExtraData.setDisableRotateStatus(false)
        // false leaves shake interaction enabled, as with the slide and rotate settings above.
        ksExtraData.setDisableShakeStatus(false)
        builder.setSplashExtraData(ksExtraData)
        manager.loadRewardVideoAd(builder.build(), object : KsLoadManager.RewardVideoAdListener {
            override fun onError(code: Int, msg: String) {
                Log.d("KsRewardAd", "onError(code=$code,msg=$msg)")
                // A load error also ends any toast loop left from an earlier video.
                rewardToasty?.cancel()
                isRewardAdShowing = false
                onFail?.invoke(code, msg)
            }

            override fun onRewardVideoAdLoad(list: MutableList<KsRewardVideoAd>?) {
                Log.d("KsRewardAd", "onRewardVideoAdLoad")
                val ksRewardVideoAd = list?.firstOrNull()
                // A missing ad or one that reports isAdEnable false ends with onFail(0, "null")
                // and nothing is shown.
                if (ksRewardVideoAd == null || !ksRewardVideoAd.isAdEnable) {
                    onFail?.invoke(0, "null")
                    return
                }
                ksRewardVideoAd.setRewardAdInteractionListener(object : KsRewardVideoAd.RewardAdInteractionListener {
                    override fun onAdClicked() {

                    }

                    override fun onPageDismiss() {
                        rewardToasty?.cancel()
                        isRewardAdShowing = false
                        onDismiss?.invoke()
                    }

                    override fun onVideoPlayStart() {

                    }

                    override fun onVideoPlayEnd() {

                    }

                    override fun onVideoPlayError(code: Int, msg: Int) {
                        rewardToasty?.cancel()
                        isRewardAdShowing = false
                        Log.d("KsRewardAd", "onError(code=$code,msg=$msg)")
                        onFail?.invoke(code, "null")
                    }

                    override fun onVideoSkipToEnd(skipTime: Long) {

                    }

                    override fun onRewardVerify() {

                    }

                    override fun onRewardStepVerify(taskType: Int, currentTaskStatus: Int) {

                    }

                    override fun onExtraRewardVerify(extraRewardType: Int) {

                    }
                })
                // Set before the show call so the toast loop's first check passes.
                isRewardAdShowing = true
                ksRewardVideoAd.showRewardVideoAd(
                    activity, KsVideoPlayConfig.Builder().videoSoundEnable(true).build()
                )
                // 广告播放期间每2秒提示一次
                GlobalScope.launch(Dispatchers.IO) {
                    // Runs on the IO dispatcher while the video plays and the app is in the
                    // foreground. Every 2000 ms it posts a warning toast to the main thread and
                    // cancels the previous toast first, so toasts never queue up. The flag and
                    // foreground state are checked again after the delay and again on the main
                    // thread, because the video may be dismissed between those steps.
                    while (isRewardAdShowing && AppUtils.isAppForeground()) {
                        // 2e3 is a Double, so toLong gives 2000 milliseconds.
                        delay(2e3.toLong())
                        if (isRewardAdShowing && AppUtils.isAppForeground()) {
                            GlobalScope.launch(Dispatchers.Main) {
                                if (isRewardAdShowing && AppUtils.isAppForeground()) {
                                    rewardToasty?.cancel()
                                    rewardToasty = Toasty.warning(
                                        activity, "只有点击广告并安装体验2分钟，才可获得VIP权限，享受特权"
                                    ).also { it.show() }
                                }
                            }
                        }
                    }
                    // Once the loop stops, because of a dismiss, an error or the app going to the
                    // background, the last toast is cancelled.
                    rewardToasty?.cancel()
                }
                // Runs right after the show call, not after any reward check; the reward callbacks
                // above are empty, so no reward event reaches the caller.
                onSuccess?.invoke()
            }

            override fun onRewardVideoResult(map: MutableList<KsRewardVideoAd>?) {}
        })
    }

    fun showRewardAd(
        fragment: Fragment,
        onFailed: ((Int, String) -> Unit)? = null,
        onSuccess: (() -> Unit)? = null,
        onDismiss: (() -> Unit)? = null
    ) {
        showRewardAd(fragment.requireActivity(), onFailed, onSuccess, onDismiss)
    }

    /**
     * Loads a config feed ad into the slot; there is no success callback, and onFail covers both a
     * load error and an empty result.
     */
    private fun preloadFeedAd(onFail: (() -> Unit)? = null) {
        if (ksAdConfig == null) return
        val manager = KsAdSDK.getLoadManager() ?: return
        manager.loadConfigFeedAd(KsScene.Builder(ksAdConfig!!.feedId).build(), object : KsLoadManager.FeedAdListener {
            override fun onError(code: Int, msg: String) {
                Log.d(TAG_FEED_AD, "load: onError(code=$code,msg=$msg)")
                onFail?.invoke()
            }

            override fun onFeedAdLoad(list: MutableList<KsFeedAd>?) {
                // Overwritten even with null, just like the interstitial slot.
                preloadFeedAd = list?.firstOrNull()
                if (preloadFeedAd == null) {
                    onFail?.invoke()
                    Log.d(TAG_FEED_AD, "load: onError(code=${ERROR_AD_IS_NULL_CODE},msg=${ERROR_AD_IS_NULL_MSG})")
                }
            }
        })
    }

    const val TAG_FEED_AD = "KsFeedAd"
    /**
     * A null container returns before anything else, so no reload happens either. The current slot
     * is shown, then a reload starts that carries onFail. The shown ad stays in the slot until
     * that reload answers, so a second call before then shows the same ad again.
     */
    fun showFeedAd(adContainer: ViewGroup?, onFail: (() -> Unit)? = null, onShow: (() -> Unit)? = null) {
        if (adContainer == null) return
        preloadFeedAd?.apply {
            adContainer.removeAllViews()
            setAdInteractionListener(object : KsFeedAd.AdInteractionListener {
                override fun onAdClicked() {}
                override fun onAdShow() {
                    onShow?.invoke()
                }

                override fun onDislikeClicked() {}
                override fun onDownloadTipsDialogShow() {}
                override fun onDownloadTipsDialogDismiss() {}
            })
            // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the feed view fills the container in
            // width and height.
            adContainer.addView(getFeedView(adContainer.context), -1, -1)
        }
        preloadFeedAd(onFail)
    }

    @JvmOverloads
    fun showInterstitialAd2(
        activity: Activity,
        onFail: (() -> Unit)? = null,
        onShow: (() -> Unit)? = null,
        onSkipped: (() -> Unit)? = null
    ) {
        // With an empty slot, onFail runs if it is given; when onFail is null, the first elvis
        // gives null and the second return fires. Either way the call stops here.
        preloadInterstitialAd2 ?: return onFail?.invoke() ?: return
        preloadInterstitialAd2!!.setAdInteractionListener(object : KsInterstitialAd.AdInteractionListener {
            override fun onAdClicked() {}
            override fun onAdShow() {
                onShow?.invoke()
                Log.d(TAG_INTERSTITIAL_AD, "show: onAdShow")
            }

            override fun onAdClosed() {
                onSkipped?.invoke()
                Log.d(TAG_INTERSTITIAL_AD, "show: onAdClosed")
            }

            override fun onPageDismiss() {
                onSkipped?.invoke()
                Log.d(TAG_INTERSTITIAL_AD, "show: onPageDismiss")
            }

            override fun onVideoPlayError(code: Int, extra: Int) {
                onFail?.invoke()
                Log.d(TAG_INTERSTITIAL_AD, "show: onVideoPlayError(code=$code,extra=$extra)")
            }

            override fun onSkippedAd() {}
            override fun onVideoPlayEnd() {}
            override fun onVideoPlayStart() {}
        })
        try {
            preloadInterstitialAd2?.showInterstitialAd(
                activity, KsVideoPlayConfig.Builder().videoSoundEnable(false).build()
            )
        } catch (e: Exception) {
            onFail?.invoke()
            Log.d(TAG_INTERSTITIAL_AD, "show: onError($e)")
        }
        // Cleared after every attempt, whether the show threw or not; nothing reloads here, so a
        // caller must call loadInterstitialAd2 again before the next show.
        preloadInterstitialAd2 = null
    }

    /**
     * A filled slot returns onSuccess at once without a new request. An adConfig argument triggers
     * init only when no config is stored yet, and its interstitialId is used for this request in
     * place of the stored one.
     */
    fun loadInterstitialAd2(
        context: Context, onFail: (() -> Unit)? = null, onSuccess: (() -> Unit)? = null, adConfig: KsAdConfig? = null
    ) {
        if (ksAdConfig == null && adConfig != null) {
            init(context, adConfig)
            preloadInterstitialAd2 = null
            Log.d(TAG_INTERSTITIAL_AD, "load: init")
        }
        preloadInterstitialAd2?.apply {
            onSuccess?.invoke()
            return
        }
        val manager = KsAdSDK.getLoadManager() ?: return
        manager.loadInterstitialAd(
            KsScene.Builder((adConfig ?: ksAdConfig!!).interstitialId).build(),
            object : KsLoadManager.InterstitialAdListener {
                override fun onError(code: Int, msg: String) {
                    // An error leaves the slot empty, so the next showInterstitialAd2 calls
                    // onFail.
                    preloadInterstitialAd2 = null
                    onFail?.invoke()
                    Log.d(TAG_INTERSTITIAL_AD, "load: onError(code=$code,msg=$msg)")
                }

                override fun onInterstitialAdLoad(list: MutableList<KsInterstitialAd>?) {
                    val ksInterstitialAd = list?.firstOrNull()
                    if (ksInterstitialAd != null) {
                        preloadInterstitialAd2 = ksInterstitialAd
                        onSuccess?.invoke()
                        Log.d(TAG_INTERSTITIAL_AD, "load: onSuccess")
                    } else {
                        preloadInterstitialAd2 = null
                        onFail?.invoke()
                        Log.d(TAG_INTERSTITIAL_AD, "load: onError(code=${ERROR_AD_IS_NULL_CODE},msg=${ERROR_AD_IS_NULL_MSG})")
                    }
                }

                override fun onRequestResult(adNumber: Int) {}
            }
        )
    }

    /**
     * Explicit overloads let Java callers leave out trailing callbacks, since this function has no
     * JvmOverloads.
     */
    fun loadInterstitialAd2(context: Context) {
        loadInterstitialAd2(context, null, null, null)
    }

    fun loadInterstitialAd2(context: Context, onFail: (() -> Unit)?) {
        loadInterstitialAd2(context, onFail, null, null)
    }

    fun loadInterstitialAd2(context: Context, onFail: (() -> Unit)?, onSuccess: (() -> Unit)?) {
        loadInterstitialAd2(context, onFail, onSuccess, null)
    }
}
