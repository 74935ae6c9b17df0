/* Stand-in for GSYVideoPlayer's player manager (see StandardGSYVideoPlayer); it holds no player. */
package com.shuyu.gsyvideoplayer;

public final class GSYVideoManager {

    private GSYVideoManager() {
    }

    public static void releaseAllVideos() {
    }
}
