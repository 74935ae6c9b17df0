/*
 * Wraps the Tencent GDT ad SDK in a singleton that starts the SDK and then loads and shows splash,
 * interstitial, rewarded video and banner ads. Each show method builds an SDK ad object with a
 * listener, keeps it in a shared field and starts a load. The listener callbacks show the ad once
 * it is valid and pass results to the caller's optional lambdas. The splash, interstitial and
 * reward fields also act as in-flight guards: those calls return early while the field is set, and
 * the listeners clear it on close or failure. Ad unit ids come from the config saved by init, so
 * init, or a config passed to a show method, should come before loading.
 */
package com.dalvorix.sdk.helper

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.dalvorix.sdk.config.TencentAdConfig
import com.qq.e.ads.banner2.UnifiedBannerADListener
import com.qq.e.ads.banner2.UnifiedBannerView
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.managers.GDTAdSdk
import com.qq.e.comm.util.AdError

object TencentAdHelper {
    const val TAG_SPLASH_AD = "TencentSplashAd"
    const val TAG = "TencentAdHelper"
    const val TAG_REWARD_VIDEO_AD = "TencentRewardVideoAD"
    const val TAG_BANNER_AD = "TencentBannerAD"
    const val TAG_INTERSTITIAL_AD = "TencentInterstitialAd"

    /**
     * Null means init has not run. showSplashAd reports failure in that case, showBannerAd returns
     * silently, and showRewardAd goes on with a null id.
     */
    private var config: TencentAdConfig? = null//全局配置广告配置参数，在init中初始化，其他方法调用此数据

    private var bannerAd: UnifiedBannerView?=null

    private var splashAD: SplashAD? = null

    private var interstitialAd: UnifiedInterstitialAD?=null

    private var rewardVideoAd: RewardVideoAD? = null

    //初始化配置
    fun init(
        context: Context,//context
        config:TencentAdConfig//参数配置
    ) {
        this.config=config
        // Clearing the field on every init lets the next showInterstitialAd go ahead even if an
        // earlier one never reached a clearing callback.
        interstitialAd=null
        GDTAdSdk.initWithoutStart(context, config.appId);
        // 在合适的时机， 调用start即可
        GDTAdSdk.start(object : GDTAdSdk.OnStartListener {
            override fun onStartSuccess() {
                // init并且start成功后，就可以进行广告拉取
            }
            // A start failure is only printed; nothing is reported to callers and the saved config
            // stays set.
            override fun onStartFailed(e: Exception) {
                e.printStackTrace()
            }
        })
    }

    //开屏广告
    fun showSplashAd(
        activity: Activity,
        onFail: ((errorCode:Int,errorInfo: String?)->Unit)?=null,
        onSuccess: (()->Unit)?=null,
        onSkipped: (() -> Unit)? = null,
        config:TencentAdConfig?=null//仅当未初始化时需要传此参数，如都已初始化则无需传递
    ){
        // A passed config is used only when none is saved yet; once initialized, it is ignored.
        // With neither, onFail gets code 0 and an empty message and nothing is loaded.
        if (this.config==null&&config!=null){
            init(activity,config)
        }else if (this.config==null){
            //广告参数未初始化
            onFail?.invoke(0,"")
            return
        }
        // A second call while a splash is pending is dropped without calling any callback.
        if (splashAD != null) {
            return
        }
        val splashADListener = object : SplashADListener {
            override fun onADDismissed() {
                splashAD = null
                onSkipped?.invoke()
            }

            override fun onNoAD(error: AdError?) {
                Log.d(
                    TAG_SPLASH_AD, "onNoAD: " +
                            "(code=" + error?.getErrorCode() +
                            ",msg=" + error?.getErrorMsg() + ')'
                )
                splashAD = null
                // Both onFail and onSkipped fire here, so a caller that continues in onSkipped
                // also continues after a failed load. The code is -1 when the SDK passes no error.
                onFail?.invoke(error?.getErrorCode()?:-1, error?.getErrorMsg())
                onSkipped?.invoke()
            }

            override fun onADLoaded(timestamp: Long) {

                // Reads the field, not a local, so nothing happens if it was already cleared. A
                // valid ad replaces the activity's whole content view with a new FrameLayout. An
                // invalid one is reported only through onSkipped.
                splashAD?.also {
                    if (it.isValid()) {
                        val containerView = FrameLayout(activity)
                        activity.setContentView(containerView)
                        it.showFullScreenAd(containerView)
                        onSuccess?.invoke()
                        Log.d(TAG_SPLASH_AD, "onADLoaded: $timestamp")
                    } else {
                        splashAD = null
                        onSkipped?.invoke()
                    }
                }
            }

            override fun onADClicked() {}
            override fun onADTick(l: Long) {}
            override fun onADExposure() {}
            override fun onADPresent() {}

        }
        // The id always comes from the saved config, which by now is either the earlier one or the
        // config just passed to init.
        splashAD = SplashAD(activity, this.config?.splashId, splashADListener)
        splashAD?.fetchFullScreenAdOnly()
    }

    //插屏广告
    @JvmOverloads
    fun showInterstitialAd(
        activity: Activity?,
        onFail: (()->Unit)? = null,
        onSkip: (() -> Unit)? = null,
        onShow: (() -> Unit)? = null,
        interstitialId:String?=null
    ) {
        // Only one shared interstitial at a time. The field is cleared on no-ad, close, render
        // failure, invalid render and a show that throws.
        if (interstitialAd != null) {
            return
        }
        val interstitialADListener: UnifiedInterstitialADListener =
            object : UnifiedInterstitialADListener {
                override fun onNoAD(error: AdError?) {
                    Log.d(
                        TAG_INTERSTITIAL_AD, "onNoAD: " +
                                "(code=" + error?.getErrorCode() +
                                ",msg=" + error?.getErrorMsg() + ')'
                    )
                    interstitialAd = null
                    // onFail takes priority and onSkip is only a fallback, so the caller gets one
                    // of them for a failed load, not both.
                    if (onFail!=null){
                        onFail.invoke()
                    }else{
                        onSkip?.invoke()
                    }
                }

                override fun onADReceive() {
                }

                override fun onADExposure() {
                    // onShow fires on exposure, after a successful render and show, not when the
                    // ad is received.
                    onShow?.invoke()
                }

                override fun onADClicked() {
                }

                override fun onADLeftApplication() {}
                override fun onADClosed() {
                    interstitialAd = null
                    onSkip?.invoke()
                }

                override fun onADOpened() {}
                override fun onRenderSuccess() {
                    interstitialAd?.also {
                        if (it.isValid()) {
                            try {
                                it.show(activity)
                            } catch (e: Exception) {
                                // An exception from show is reported as a skip, not as a failure,
                                // even when onFail is set.
                                interstitialAd = null
                                onSkip?.invoke()
                            }
                        } else {
                            interstitialAd = null
                            if (onFail!=null){
                                onFail.invoke()
                            }else if (onSkip!=null){
                                onSkip.invoke()
                            }
                        }
                    }
                    Log.d(TAG_INTERSTITIAL_AD, "onRenderSuccess")
                }

                override fun onRenderFail() {
                    interstitialAd = null
                    if (onFail!=null){
                        onFail.invoke()
                    }else{
                        onSkip?.invoke()
                    }
                    Log.d(TAG_INTERSTITIAL_AD, "onRenderFail")
                }

                override fun onVideoCached() {}
            }
        // An explicit interstitialId wins over the config's; with both null the SDK gets a null
        // id.
        interstitialAd =
            UnifiedInterstitialAD(activity, interstitialId?:config?.interstitialId, interstitialADListener)
        interstitialAd?.loadAD()
    }

    /**
     * Drops the reference only, so the next showInterstitialAd is not blocked; this method does
     * not call into the SDK ad object.
     */
    fun destroyInterstitialAd() {
        interstitialAd = null
    }

    //激励广告
    fun showRewardAd(
        activity: Activity,
        onFail: ((errorCode:Int,errorInfo: String?)->Unit)?=null,
        onSuccess: (()->Unit)?=null,
        onReward:(()->Unit)?=null,
        onClose: (()->Unit)?=null
    ) {
        // Ignored while a reward ad is pending. The field is cleared on close, on error and on an
        // invalid load, which is reported like an error without one (code -1).
        if (rewardVideoAd != null) {
            return
        }

        // onSuccess fires on exposure, and the reward is signalled separately through onReward.
        // onClose comes on close whether or not a reward was given.
        val rewardAdListener: RewardVideoADListener = object : RewardVideoADListener {
            override fun onADLoad() {
                rewardVideoAd?.also {
                    if (it.isValid()) {
                        it.showAD(activity)
                    } else {
                        rewardVideoAd = null
                        onFail?.invoke(-1, null)
                    }
                }
                Log.d(TAG_REWARD_VIDEO_AD, "onADLoad")
            }

            override fun onVideoCached() {}
            override fun onADShow() {}
            override fun onADExpose() {
                onSuccess?.invoke()
            }

            override fun onReward(map: Map<String, Any>) {
                onReward?.invoke()
            }

            override fun onADClick() {}
            override fun onVideoComplete() {}
            override fun onADClose() {
                rewardVideoAd = null
                onClose?.invoke()
            }

            override fun onError(error: AdError?) {
                Log.d(
                    TAG_REWARD_VIDEO_AD, "onError: " +
                            "(code=" + error?.getErrorCode() +
                            ",msg=" + error?.getErrorMsg() + ')'
                )
                rewardVideoAd = null
                onFail?.invoke(error?.getErrorCode()?:-1,error?.getErrorMsg())
            }
        }
        // Unlike splash, this path neither checks nor sets up the config, so an uninitialized
        // helper passes a null id.
        rewardVideoAd = RewardVideoAD(activity, config?.rewardId, rewardAdListener)
        rewardVideoAd?.loadAD()
    }

    @JvmOverloads
    fun showBannerAd(viewGroup: ViewGroup?,onShow: (()->Unit)?=null) {
        if (config==null){
            return
        }
        bannerAd?.destroy()

        Log.d("abnACA",config?.bannerId.toString())

        val activity = viewGroup?.context as Activity
        val bannerAD = UnifiedBannerView(activity, config?.bannerId, object : UnifiedBannerADListener {
            override fun onNoAD(error: AdError?) {
                Log.d(
                    TAG_BANNER_AD, "onNoAD: " +
                            "(code=" + error?.getErrorCode() +
                            ",msg=" + error?.getErrorMsg() + ')'
                )
            }

            override fun onADClosed() {
            }

            override fun onADReceive() {
            }

            override fun onADExposure() {
                Log.d(TAG_BANNER_AD, "onADExposure")
                onShow?.invoke()
            }

            override fun onADClicked() {
            }

            override fun onADLeftApplication() {
            }
        })
        viewGroup!!.removeAllViews()
        viewGroup.addView(
            bannerAD,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        bannerAD.loadAD()
        // The reference is kept only so the next call can destroy this banner.
        bannerAd = bannerAD
    }


    @JvmOverloads
    fun showInterstitialAd2(
        activity: Activity,
        onFail: (()->Unit)? = null,
        onShow: (() -> Unit)? = null,
        onSkip: (() -> Unit)? = null,
        config:TencentAdConfig?=null//仅当未初始化时需要传此参数，如都已初始化则无需传递
    ) {
        if (this.config==null&&config!=null){
            init(activity,config)
            Log.d(TAG_INTERSTITIAL_AD, "load: init")
        }

        // Declared before assignment so the listener can reach its own ad object. The callbacks
        // read it only after the constructor has returned and the variable is set.
        var interstitialAD: UnifiedInterstitialAD? = null
        // The passed config's id is used first, then the saved config's.
        interstitialAD = UnifiedInterstitialAD(activity, config?.interstitialId?:this.config?.interstitialId, object : UnifiedInterstitialADListener {
            override fun onADReceive() {
            }

            override fun onVideoCached() {
            }

            override fun onNoAD(error: AdError?) {
                onFail?.invoke()
                Log.d(TAG_INTERSTITIAL_AD, "onNoAD: " +
                        "(code=" + error?.getErrorCode() +
                        ",msg=" + error?.getErrorMsg() + ')'
                )
            }

            override fun onADOpened() {

            }

            override fun onADExposure() {
                onShow?.invoke()
            }

            override fun onADClicked() {

            }

            override fun onADLeftApplication() {

            }

            override fun onADClosed() {
                onSkip?.invoke()

            }

            override fun onRenderSuccess() {
                interstitialAD?.also {
                    if (it.isValid()){
                        try {
                            it.show(activity)
                            Log.d(TAG_INTERSTITIAL_AD, "onRenderSuccess")
                        }catch (e:Exception){
                            onFail?.invoke()
                            Log.d(TAG_INTERSTITIAL_AD, "showException: $e")
                        }
                    }else{
                        onFail?.invoke()
                        Log.d(TAG_INTERSTITIAL_AD, "isNoValid")
                    }
                }

            }

            override fun onRenderFail() {
                onFail?.invoke()
                Log.d(TAG_INTERSTITIAL_AD, "onRenderFail")
            }
        }).apply { loadAD() }
    }

    @JvmOverloads
    fun showInterstitialAd(fragment: Fragment,onShow: (() -> Unit)?=null){
        showInterstitialAd(fragment.activity, onShow = onShow)
    }
}
