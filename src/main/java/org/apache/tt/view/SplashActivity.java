/*
 * Starts AdService and builds a full-screen FrameLayout inside a RelativeLayout. It then requests
 * a TT splash ad for the public container field, and SplashLoadListener receives the result. The
 * back key is swallowed while this screen is shown. delayAndStart lets other code run a
 * DelayedStartRunnable one second later. The analytics resume and pause calls are wrapped so that
 * any exception they throw is ignored.
 */
package org.apache.tt.view;

import callback.SplashLoadListener;
import callback.DelayedStartRunnable;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.umeng.analytics.MobclickAgent;

import org.apache.tt.comm.Constant;
import org.apache.tt.service.AdService;

public class SplashActivity extends Activity {
    public FrameLayout container;

    public TTAdNative adNative;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes every back event, both key down and key up, so back never
            // reaches the default handling that would close this screen.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    //延迟1秒后执行DelayedStartRunnable
    public static void delayAndStart(SplashActivity splashActivity) {
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, such as the main thread.
        new Handler().postDelayed(new DelayedStartRunnable(splashActivity), 1000);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("AdMessage", "开始加载广告");
        // If AdService is already running, this only delivers another start command, so its
        // onCreate and callback registration still happen once.
        startService(new Intent(this, AdService.class));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setLayoutParams(layoutParams);
        //添加开屏广告的容器
        container = new FrameLayout(this);
        container.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        //toplayout包裹广告部分主内容布局
        relativeLayout.addView(container);

        setContentView(relativeLayout);

        // Unlike the reward video screen, this loader is created from the activity itself, not the
        // application context.
        adNative = TTAdSdk.getAdManager().createAdNative(this);
        Log.e("AdMessage", "tt开屏正在加载");
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(Constant.SPLASH_KEY)//广告位ID
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)  //期望的广告图片尺寸
                .build();
        // The third argument is the timeout for the splash request, 5000 here.
        adNative.loadSplashAd(adSlot, new SplashLoadListener(this), 5000);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A failure in the analytics call is caught and dropped, so it cannot interrupt onResume.
        try {
            MobclickAgent.onResume(this);
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // As in onResume, any exception is dropped so the pause still completes.
            MobclickAgent.onPause(this);
        } catch (Exception e) {
        }
    }

}
