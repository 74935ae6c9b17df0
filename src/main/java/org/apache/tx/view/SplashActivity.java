/*
 * Builds a layout with a full-screen ad container, a prompt text that scales in, and a skip label.
 * On Android M and later it checks three runtime permissions before requesting a TX splash ad.
 * loadSplashAd records the start time, makes the container fully transparent and starts the fetch.
 * onADPresent makes it opaque again, and onADLoaded shows the ad in it. The main-looper handler
 * delays the no-ad jump, and onDestroy clears any jump still pending. A denied permission sends
 * the user to the app's settings page instead.
 */
package org.apache.tx.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextPaint;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.FloatRange;
import androidx.annotation.RequiresApi;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;

import com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup.MainActivity;
import org.apache.tx.comm.Constant;

/**
 * Shows the TX splash once permissions allow it. Click, countdown end and no-ad all leave through
 * jumpToMain to the main screen.
 */
public class SplashActivity extends Activity implements SplashADListener, View.OnClickListener {
    public static final int fetchDelay = 0;

    public SplashAD splashAd;

    public ViewGroup adContainer;

    public TextView skipView;

    /**
     * Set by loadSplashAd and read by onNoAD to measure how long the request has taken.
     */
    public long startTime = 0L;

    /**
     * Bound to the main looper, so the delayed jump in onNoAD runs on the UI thread whichever
     * thread the callback arrives on.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());


    public final void loadSplashAd(Activity activity, ViewGroup viewGroup, String splashADPosId, SplashADListener listener) {
        startTime = System.currentTimeMillis();
        // The container stays invisible until the SDK presents the ad in it.
        setViewAlpha(viewGroup, 0);//把要显示的内容透明度设置为0
        splashAd = new SplashAD(activity, splashADPosId, listener, fetchDelay);
        splashAd.fetchAndShowIn(viewGroup);
        Log.e("AdMessage", "TX开屏开始加载");
    }

    /*
     * 结束当前页面并跳转到主页面
     * */
    public final void jumpToMain() {
        // Reached from several callbacks; only the first one leaves.
        if (isFinishing()) return;
        // finish() comes first, so isFinishing() already returns true for any later caller.
        finish();
        startActivity(new Intent(this, MainActivity.class));

    }

    /*
     * 设置viewGroup的透明度
     * @param alpha 需要设置的透明度值，1.0表示完全不透明，0.0f表示完全透明
     */
    public final void setViewAlpha(View view, @FloatRange(from = 0.0, to = 1.0) float alpha) {

        // Also covers null children met during the recursion below.
        if (view == null) {
            return;
        }
        //如果设置背景，则同时修改background的透明度；并修改View的alpha。
        if (view.getBackground() != null) {
            // Drawable alpha is an int from 0 to 255, so 1 becomes 255 and 0.5 becomes 127 after
            // truncation. mutate() keeps the change off drawables shared with other views.
            view.getBackground().mutate().setAlpha((int) (alpha * 255));
        }
        view.setAlpha(alpha);

        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                // Recurses so that every nested child gets the same alpha, not just the top
                // container.
                setViewAlpha(viewGroup.getChildAt(i), alpha);
            }

        }
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }


    @Override
    public void onADClicked() {
        Log.e("AdMessage", "TX开屏被点击");
        jumpToMain();
    }

    /**
     * 倒计时回调，返回广告还将被展示的剩余时间。
     *
     * @param millisUntilFinished 剩余的毫秒数
     */
    @Override
    public void onADTick(long millisUntilFinished) {
        //设置跳转的文案
        if (skipView != null) {
            // Rounds to the nearest second: 1499 ms gives 1 and shows "跳过 1", 500 ms still gives
            // 1, and 499 ms gives 0.
            int seconds = Math.round(millisUntilFinished / 1000F);
            if (seconds > 0) {
                skipView.setText(String.format("跳过 %d", seconds));
            } else {
                // With under half a second left, the screen leaves without waiting for a dismissal
                // callback.
                jumpToMain();
            }
        }

    }

    @Override
    public void onADLoaded(long expireTimestamp) {
        Log.e("AdMessage", "TX开屏已展示");
        // Uses the adContainer field, not the viewGroup passed to loadSplashAd. In every call here
        // both are the same view.
        splashAd.showAd(adContainer);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onADDismissed() {

    }

    @Override
    public void onADPresent() {
        // Undoes the zero alpha set in loadSplashAd, on the container and all its children.
        setViewAlpha(adContainer, 1);
    }


    @Override
    public void onADExposure() {
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the TT SDK ask for the permissions it needs before this screen runs its own checks
        // below.
        TTAdSdk.getAdManager().requestPermissionIfNecessary(this);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setLayoutParams(layoutParams);
        //添加开屏广告的容器
        adContainer = new FrameLayout(this);
        adContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        //布局参数
        skipView = new TextView(this);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.rightMargin = 30; //设置间距
        layoutParams2.topMargin = 30;
        // A verb of 1 is RelativeLayout.TRUE, which pins the label to the top right corner inside
        // 30 px margins.
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
        skipView.setLayoutParams(layoutParams2);
        skipView.setTextSize(16);
        skipView.setBackgroundColor(Color.parseColor("#000000"));
        skipView.setText("跳过");
        skipView.setTextColor(Color.parseColor("#ffffff"));  //字体颜色
        skipView.setPadding(20, 5, 20, 5);

        //toplayout包裹广告部分主内容布局
        relativeLayout.addView(adContainer);


        TextView tv = new TextView(this);
        // Only the local variable is reassigned. The RelativeLayout keeps the params object
        // already set on it.
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = 200;//设置距离底部的间隔
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 1);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
        tv.setLayoutParams(layoutParams);
        tv.setTextSize(16);
        tv.setText("初始化完成，点击任意位置进入...");
        tv.setTextColor(Color.parseColor("#ffffff"));
        TextPaint tp = tv.getPaint();
        tp.setFakeBoldText(true);
        relativeLayout.addView(tv);


        //创造一个缩放的动画，从0变化到原始大小
        Animation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f);
        animation.setDuration(1500);//动画时间
        // One repeat means the animation plays twice, 3000 ms in total.
        animation.setRepeatCount(1);//设置重复的次数
        // Keeps the final full-size state after the animation ends instead of snapping back.
        animation.setFillAfter(true);//设置是否按照变化后的数据持续
        tv.startAnimation(animation);


        setContentView(relativeLayout);

        // Runtime permission checks exist only from API 23. Earlier versions grant permissions at
        // install, so the ad loads directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> needPermissions = new ArrayList<>();
            // 读取手机信息权限
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                needPermissions.add(Manifest.permission.READ_PHONE_STATE);
            }

            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                needPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                needPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }

            // With nothing missing the ad loads at once. Otherwise loading waits for
            // onRequestPermissionsResult.
            if (needPermissions.size() == 0) {
                loadSplashAd(this, adContainer, Constant.TX_SPLASH_KEY, this);
            } else {
                // 请求权限方法
                String[] temp = new String[needPermissions.size()];
                needPermissions.toArray(temp);
                // The request code 1024 must match the check in onRequestPermissionsResult, or the
                // result goes to the settings path.
                requestPermissions(temp, 1024);
            }
        } else {
            loadSplashAd(this, adContainer, Constant.TX_SPLASH_KEY, this);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending jump posted by onNoAD, so the main screen is not started after destroy.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return super.onKeyDown(keyCode, event);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNoAD(AdError error) {
        Log.e("AdMessage", "TX开屏没有广告" + error.getErrorMsg());
        // Example: if the request failed after 300 ms, the jump waits 700 ms. After 1000 ms or
        // more, it waits 0 ms.
        long alreadyDelayMills = System.currentTimeMillis() - startTime;//计算已经加载的时间
        long shouldDelayMills = alreadyDelayMills > 1000 ? 0 : 1000 - alreadyDelayMills;//不足1秒时补足1秒再跳转
        // Posted to the shared handler so that onDestroy can cancel it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                jumpToMain();
            }
        }, shouldDelayMills);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1024) {
            boolean hasAllPermission = true;
            // A single denied result blocks loading. An empty grantResults array, as from an
            // interrupted request, leaves hasAllPermission true and the ad loads.
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    hasAllPermission = false;
                    break;
                }
            }
            if (hasAllPermission) {
                loadSplashAd(this, adContainer, Constant.TX_SPLASH_KEY, this);
                return;
            }
        }
        //跳转到引导用户开启权限的页面，开屏将不会加载
        Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
        // Reached when any permission is denied or the request code is not 1024. The splash is
        // never requested on this path.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + this.getPackageName());
        intent.setData(uri);
        startActivity(intent);
        this.finish();
    }
}
