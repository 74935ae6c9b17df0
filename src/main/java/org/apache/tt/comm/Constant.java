/*
 * Holds the TT app ID and ad slot IDs as non-final static strings. The splash and reward video
 * screens read SPLASH_KEY and REWARD_VIDEO_KEY when they build their ad requests.
 */
package org.apache.tt.comm;

/**
 * APP_ID、聚合ID常量
 */
public class Constant {

    //AppID
    public static String TT_KEY = "YOUR_TT_APP_ID";
    //开屏广告位
    public static String SPLASH_KEY = "YOUR_TT_SPLASH_SLOT_ID";
    public static String INTERACTION_KEY = "YOUR_TT_INTERACTION_SLOT_ID";
    public static String BANNER_KEY = "YOUR_TT_BANNER_SLOT_ID";
    public static String REWARD_VIDEO_KEY = "YOUR_TT_REWARD_VIDEO_SLOT_ID";

}
