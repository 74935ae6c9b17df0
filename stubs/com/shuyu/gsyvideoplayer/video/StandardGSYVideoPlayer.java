/*
 * Stand-in for GSYVideoPlayer (its ExoPlayer-2 builds are not served by any registry here): a plain
 * view with a title, a back and a full-screen control over a placeholder picture. It keeps the url,
 * the title and the play/pause state it is given and renders nothing.
 */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

public class StandardGSYVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;

    private final TextView titleTextView;
    private final Button backButton;
    private final Button fullscreenButton;
    private String url;
    private int currentState = CURRENT_STATE_NORMAL;

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setPadding(140, 30, 140, 30);
        addView(titleTextView, new LayoutParams(-1, -2, Gravity.TOP));
        backButton = new Button(context);
        backButton.setText("Back");
        addView(backButton, new LayoutParams(-2, -2, Gravity.TOP | Gravity.START));
        fullscreenButton = new Button(context);
        fullscreenButton.setText("Full screen");
        addView(fullscreenButton, new LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.END));
    }

    /**
     * Always returns true here and prepares nothing; the real player readies the url for playback.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        titleTextView.setText(title);
        return true;
    }

    public String getUrl() {
        return url;
    }

    public int getCurrentState() {
        return currentState;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public View getBackButton() {
        return backButton;
    }

    public View getFullscreenButton() {
        return fullscreenButton;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
    }

    public void setNeedOrientationUtils(boolean need) {
    }

    /**
     * The callback is dropped here, so no player event reaches it, unlike in the real player.
     */
    public void setVideoAllCallBack(VideoAllCallBack callBack) {
    }

    /**
     * Only marks the state as playing here; the real player also loads and plays the url.
     */
    public void startPlayLogic() {
        currentState = CURRENT_STATE_PLAYING;
    }

    public void onVideoPause() {
        if (currentState == CURRENT_STATE_PLAYING) {
            currentState = CURRENT_STATE_PAUSE;
        }
    }

    public void onVideoResume() {
        if (currentState == CURRENT_STATE_PAUSE) {
            currentState = CURRENT_STATE_PLAYING;
        }
    }
}
