/* Stand-in for GSYVideoPlayer's engine choice (see StandardGSYVideoPlayer): keeps the class given. */
package com.shuyu.gsyvideoplayer.player;

public final class PlayerFactory {
    private static Class<?> playManager;

    private PlayerFactory() {
    }

    public static void setPlayManager(Class<?> manager) {
        playManager = manager;
    }
}
