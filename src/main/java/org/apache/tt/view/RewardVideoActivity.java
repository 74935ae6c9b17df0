/*
 * Requests a TT reward video ad as soon as the activity is created, and RewardLoadListener, built
 * with this activity, receives the load result. The activity sets no content view of its own. Its
 * public adNative and rewardVideoAd fields are not read in this class, and rewardVideoAd is
 * cleared on destroy. The static showToast helper shows Control.READ_TEXT in the middle of the
 * screen.
 */
package org.apache.tt.view;

import callback.RewardLoadListener;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import org.apache.tt.comm.Constant;
import org.apache.tt.comm.Control;

public class RewardVideoActivity extends Activity {
    public static final int defaultCode = 0;
    public TTAdNative adNative;
    public TTRewardVideoAd rewardVideoAd;

    public static void showToast(RewardVideoActivity activity) {
        Toast toast = Toast.makeText(activity, Control.READ_TEXT, Toast.LENGTH_LONG);
        // Gravity.CENTER with zero x and y offsets puts the toast in the middle of the screen, not
        // at its default spot.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adNative = TTAdSdk.getAdManager().createAdNative(getApplicationContext());
        Log.e("AdMessage", "tt激励视频正在加载");
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(Constant.REWARD_VIDEO_KEY)//广告位id
                .setSupportDeepLink(true)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(5)  //奖励的数量
                .setUserID("userName")//用户id
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(1)//期望视频的播放方向
                .build();
        // Loading runs asynchronously, so onCreate returns before any result arrives on the
        // listener.
        adNative.loadRewardVideoAd(adSlot, new RewardLoadListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the reference to the ad so this finished activity no longer holds it.
        rewardVideoAd = null;
    }
}
