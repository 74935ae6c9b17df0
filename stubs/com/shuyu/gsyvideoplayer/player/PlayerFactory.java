/* Stand-in for GSYVideoPlayer's engine choice (see StandardGSYVideoPlayer): the plain player has one engine. */
package com.shuyu.gsyvideoplayer.player;

public final class PlayerFactory {
    private PlayerFactory() {
    }

    public static void setPlayManager(Class<?> manager) {
    }
}
