/*
 * Loads and shows three kinds of ads through the ad SDK's shared load manager, and reports results
 * to the caller's AdCallback. Interstitial loads hand off to InterstitialListener. Reward-video
 * and splash loads each draw on a static retry budget: an error callback re-invokes the same load
 * method until the budget is spent, then refills it and reports failure. A loaded reward video is
 * shown at once in the given activity, and a loaded splash ad is rendered into the caller's
 * container by showSplashViewAd.
 */
package app.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.SplashAdExtraData;

import ads.Ad;
import ads.AdCallback;
import listeners.InterstitialListener;
import listeners.RewardInteractionListener;
import listeners.SplashViewListener;

import java.util.List;

public final class KsAdManager {
    public static KsAdManager instance=null;
    /**
     * Retry budgets are static, so all callers and instances share them. Each load attempt spends
     * one unit before it requests. A budget found at 0 is refilled to 3 and reported as failure;
     * a successful load refills it too.
     */
    public static int splashRetries = 3;
    public static int rewardRetries = 3;
    public KsAdManager(){
    }
    /**
     * Creates the shared instance on the first call and returns that same object afterwards;
     * instances made through the public constructor share the static budgets with it.
     */
    public static KsAdManager getInstance() {
        if (instance == null) {
            instance=new KsAdManager();
            return instance;
        } else {
            return instance;
        }
    }
    //加载插屏推广广告
    public void loadInterstitial(Activity activity, AdCallback callback) {
        // Interstitial loads spend no retry budget, and InterstitialListener handles both success
        // and failure.
        KsScene scene = new KsScene.Builder(9028000003L)
                .screenOrientation(0)
                .build();
        KsAdSDK.getLoadManager().loadInterstitialAd(scene, new InterstitialListener(activity, callback));
    }

    //加载激励视频
    public void loadRewardVideo(Activity activity, AdCallback callback) {
        // With a fresh budget of 3, a failing load makes three requests: 3→2, onError retries and
        // 1 is left, then 0, and the third onError finds 0, refills and calls onFaile. This
        // up-front check catches a budget left at 0 by earlier calls that never refilled it.
        if(rewardRetries==0){
            rewardRetries=3;
            callback.onFaile(Ad.KS,"adsteer_reward");
            return;
        }else{
            rewardRetries--;
        }
        KsScene scene = new KsScene.Builder(9028000001L)
                .screenOrientation(0).build();
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene,new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.e("TAG", Ad.KS+"reward" + s);
                if (rewardRetries == 0) {
                    rewardRetries=3;
                    callback.onFaile(Ad.KS, "adsteer_reward");
                } else {
                    loadRewardVideo(activity, callback);
                }
            }

            @Override
            public void onRewardVideoResult(List<KsRewardVideoAd> list) {

            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
                // Only the first ad in the list is used; an empty list neither refills the budget
                // nor calls back.
                if(list.size()>0){
                    rewardRetries=3;
                    // The interaction listener is attached before showRewardVideoAd is called, and
                    // playback has sound enabled.
                    list.get(0).setRewardAdInteractionListener(new RewardInteractionListener(callback));
                    list.get(0).showRewardVideoAd(activity, new KsVideoPlayConfig.Builder().videoSoundEnable(true).build());
                }
            }
        });


    }


    //加载开屏推广广告
    public void loadSplash( ViewGroup container, AdCallback callback) {
        // Uses the same budget scheme as loadRewardVideo, but exhaustion inside onError reports
        // through OnDataNul, while this up-front check reports through onFaile.
        if(splashRetries==0){
            splashRetries=3;
            callback.onFaile(Ad.KS,"splash");
            return;
        }else{
            splashRetries--;
        }
        KsLoadManager splashAd = KsAdSDK.getLoadManager();
        SplashAdExtraData splashData = new SplashAdExtraData();
        // All three flags are false, so slide, rotate and shake interactions stay enabled for the
        // splash ad.
        splashData.setDisableSlideStatus(false);
        splashData.setDisableRotateStatus(false);
        splashData.setDisableShakeStatus(false);
        splashAd.loadSplashScreenAd(new KsScene.Builder(9028000004L)
                .setSplashExtraData(splashData)
                .build(), new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.e("TAG", Ad.KS+"Splash" + s);
                // The spent budget is refilled, so the next splash again gets three attempts.
                if (splashRetries == 0) {
                    splashRetries = 3;
                    callback.OnDataNul(Ad.KS, "splash");
                } else {
                    loadSplash(container, callback);
                }

            }
            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd ad) {

                // A null ad is retried through loadSplash's own up-front check, so an exhausted
                // budget here ends in onFaile, not OnDataNul.
                if (ad != null) {
                    splashRetries = 3;
                    showSplashViewAd(container, ad, callback);
                }
                else {
                    loadSplash(container, callback);
                }

            }

            @Override
            public void onRequestResult(int i) {

            }
        });
    }
    private void showSplashViewAd(ViewGroup container, final KsSplashScreenAd ad, AdCallback callback) {
        // Without a container the loaded ad is dropped and no callback fires.
        if (container == null) {
            return;
        }
        View view = ad.getView(container.getContext(),new SplashViewListener(container,callback));
        // Existing children are removed first, so the ad view becomes the container's only child
        // and fills it.
        container.removeAllViews();
        ViewGroup.LayoutParams layoutParams =  new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        container.addView(view);
    }
}
