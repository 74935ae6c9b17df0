/*
 * Holds the TX app ID and ad slot IDs as non-final static strings. The tx SplashActivity passes
 * TX_SPLASH_KEY each time it requests its splash ad.
 */
package org.apache.tx.comm;

/**
 * APP_ID、聚合ID常量
 */
public class Constant {
    //AppID
    public static String TX_KEY = "YOUR_TX_APP_ID";

    //开屏广告位
    public static String TX_SPLASH_KEY = "YOUR_TX_SPLASH_SLOT_ID";
    //横幅广告位
    public static String TX_BANNER_KEY = "YOUR_TX_BANNER_SLOT_ID";
    //插屏广告位
    public static String TX_INTERACTION_KEY = "YOUR_TX_INTERACTION_SLOT_ID";
    //激励视频广告位
    public static String TX_REWARD_VIDEO_KEY = "YOUR_TX_REWARD_VIDEO_SLOT_ID";

    public static String TX_NATIVE_EXPRESS_KEY = "YOUR_TX_NATIVE_EXPRESS_SLOT_ID";

}
