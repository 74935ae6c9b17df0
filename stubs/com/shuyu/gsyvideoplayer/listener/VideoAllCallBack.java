/* Stand-in for GSYVideoPlayer's player callbacks (see StandardGSYVideoPlayer); no call reaches it. */
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
}
