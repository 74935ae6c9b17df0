/*
 * start packs the URL and title into the Intent, and onCreate reads them back to set up a GSY
 * player on the Exo engine and begin playback at once. The full-screen button rotates the screen
 * through an OrientationUtils bound to the player. The back button goes through onBackPressed,
 * which detaches the player's callbacks first. Pause and resume follow the activity's lifecycle,
 * and onDestroy releases the shared video manager and the orientation listener.
 */
package com.calronix.module_play;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

/** Plays an online movie (an m3u8 or any other HTTP URL) full screen. */
public class MoviePlayActivity extends AppCompatActivity {

    private StandardGSYVideoPlayer standardGSYVideoPlayer;
    private OrientationUtils orientationUtils;

    public static void start(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, MoviePlayActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_magnet_play);
        // Selects the Exo engine for GSY players before this one is set up and started.
        PlayerFactory.setPlayManager(Exo2PlayerManager.class);

        standardGSYVideoPlayer = findViewById(R.id.video_player);
        // The true asks GSY to cache the stream while it plays; the title extra is also the
        // player's title text.
        standardGSYVideoPlayer.setUp(getIntent().getStringExtra("url"), true, getIntent().getStringExtra("title"));
        standardGSYVideoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        standardGSYVideoPlayer.getBackButton().setVisibility(View.VISIBLE);
        orientationUtils = new OrientationUtils(this, standardGSYVideoPlayer);
        standardGSYVideoPlayer.getFullscreenButton().setOnClickListener(v -> orientationUtils.resolveByClick());
        standardGSYVideoPlayer.setIsTouchWiget(true);
        standardGSYVideoPlayer.getBackButton().setOnClickListener(v -> onBackPressed());
        standardGSYVideoPlayer.setNeedOrientationUtils(true);
        standardGSYVideoPlayer.startPlayLogic();
    }

    @Override
    public void onBackPressed() {
        // Clears the player's callbacks so none of them reach this activity as it closes.
        standardGSYVideoPlayer.setVideoAllCallBack(null);
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        standardGSYVideoPlayer.onVideoPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        standardGSYVideoPlayer.onVideoResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases every video the shared GSYVideoManager holds, not only this player's.
        GSYVideoManager.releaseAllVideos();
        orientationUtils.releaseListener();
    }
}
