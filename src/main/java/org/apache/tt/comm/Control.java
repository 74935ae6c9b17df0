/*
 * Gathers shared ad settings as static fields: hex status codes, sizes and gravities for
 * interstitial and banner views, a service start time, comma-separated activity name lists and
 * user-facing texts. Every field is final except READ_COUNT, so it is the only value here that
 * other code can change at run time.
 */
package org.apache.tt.comm;

import android.view.Gravity;
import android.view.ViewGroup;

import com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup.MainActivity;

public class Control {
    public static int READ_COUNT = 1;
    public static final int LOOK_COUNT = 3;
    public static final int INSTER_LOCATION = Gravity.BOTTOM;
    public static final int START_SERVICE_TIME = 60000;

    public static final int SPLASH_STATUS = 0x3002;
    public static final int SPLASH_TT_HIDE = 0x8002;
    public static final int SPLASH_KS_HIDE = 0x11002;
    public static final int SPLASH_TX_HIDE = 0x9001;


    public static final int INTERACTION_IS_HIDE = 0x1001;//插屏影藏
    /**
     * MATCH_PARENT is -1 in ViewGroup.LayoutParams, so this width fills the parent rather than
     * being a size, unlike the 250 height below.
     */
    public static final int INTERACTION_WIDTH = ViewGroup.LayoutParams.MATCH_PARENT;//插屏宽度
    public static final int INTERACTION_HEIGHT = 250;//插屏高度
    public static final int INTERACTION_LOCATION = Gravity.TOP;

    //Banner广告设置
    public static final int BANNER_IS_HIDE = 0x2001;//Banner影藏
    public static final int BANNER_LOCATION = Gravity.BOTTOM;//横幅广告位置
    public static final int BANNER_WIDTH = ViewGroup.LayoutParams.MATCH_PARENT;//横幅广告宽度
    public static final int BANNER_HEIGHT = 250;//横幅广告高度

    public static final int BANNER_STATUS = 0x5002;

    public static final int BANNER_TX_IS_HIDE = 0x2001;//Banner影藏
    public static final int BANNER_TX_LOCATION = Gravity.BOTTOM;//横幅广告位置

    public static final int FULLSCREEN_VIDEO_STATUS = 0x4002;

    public static final int LUA_REWARD_VIDEO = 0x10001;
    /**
     * A raw Class reference to the app's MainActivity, for code that opens the main screen.
     */
    public static final Class MAIN_ACTIVITY = MainActivity.class;
    /**
     * Simple class names joined by commas with no spaces, so splitting on "," yields BlackActivity
     * and HomeActivity.
     */
    public static final String TT_BANNER_CLASS = "BlackActivity,HomeActivity";
    public static final String TX_BANNER_CLASS = "BlackActivity,HomeActivity";
    public static final String TX_INSTER_CLASS = "BlackActivity,HomeActivity";
    public static final String KS_BANNER_CLASS = "BlackActivity,HomeActivity";
    public static final int SERVICE_LUA_AD = 0x7002;

    /**
     * Shown in a centered long toast by RewardVideoActivity.showToast.
     */
    public static final String READ_TEXT = "只有点击广告并安装试玩2分钟，可获得VIP权限，享受特权";
    public static final String READ_OVER = "恭喜您已完成任务，已获得永久免广告";
    /**
     * The {0} and {1} placeholders are MessageFormat-style positions for the watched count and the
     * remaining count.
     */
    public static final String READ_NUMBER = "您已观看{0}次广告，再观看{1}次可立即获得VIP特权";




    public static final String CLICK_ADS = "您已点击广告，稍后将获得VIP特权";
}
