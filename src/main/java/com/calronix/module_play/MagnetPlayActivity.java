/*
 * Plays one file from a torrent while the file is downloaded. The activity asks the download
 * library for a local URL for the file under the external cache. It hands that URL to a
 * full-screen GSY player using the Exo2 manager, then adds a torrent task for the file's index
 * into the same folder. A once-per-second main-thread poll reads that sub-task's status, stopping
 * the task when the file is complete or when it fails. Lifecycle callbacks pause and resume the
 * player; onDestroy disposes the poll, stops the task and releases all players.
 */
package com.calronix.module_play;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SnackbarUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.xunlei.downloadlib.XLDownloadManager;
import com.xunlei.downloadlib.XLTaskHelper;
import com.xunlei.downloadlib.parameter.BtSubTaskDetail;
import com.xunlei.downloadlib.parameter.TorrentFileInfo;
import com.xunlei.downloadlib.parameter.XLTaskInfo;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

public class MagnetPlayActivity extends AppCompatActivity {

    private StandardGSYVideoPlayer standardGSYVideoPlayer;
    private Disposable downloadTorrentSubscribe;
    private String torrentFilePath;
    private String savePath;
    private TorrentFileInfo torrentFileInfo;
    private long taskId;
    private OrientationUtils orientationUtils;

    /**
     * The extra keys "path" and "fileInfo" must match those onCreate reads.
     */
    public static void start(Activity activity, String torrentFilePath, TorrentFileInfo torrentFileInfo) {
        Intent intent = new Intent(activity, MagnetPlayActivity.class);
        intent.putExtra("path", torrentFilePath);
        intent.putExtra("fileInfo", torrentFileInfo);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_movie_paly);

        // Set before initPlay calls startPlayLogic, so playback here goes through
        // Exo2PlayerManager.
        PlayerFactory.setPlayManager(Exo2PlayerManager.class);

        standardGSYVideoPlayer = findViewById(R.id.video_player);

        torrentFilePath = getIntent().getStringExtra("path");
        torrentFileInfo = (TorrentFileInfo) getIntent().getSerializableExtra("fileInfo");

        // getExternalCacheDir returns null when shared storage is unavailable, which would make
        // this line throw. The trailing slash lets savePath plus the file name form the path the
        // task writes to.
        savePath = getExternalCacheDir().getAbsolutePath() + "/torrent_cache/";

        // 普通开播
        String playUrl = XLTaskHelper.instance().getLoclUrl(savePath + torrentFileInfo.mFileName);
        // The player is set up before startDownload adds the task; both use savePath and the same
        // file name.
        initPlay(playUrl, torrentFileInfo.mFileName);
        startDownload();
    }

    private void initPlay(String playUrl, String mediaName) {
        standardGSYVideoPlayer.setUp(playUrl, true, mediaName);
        standardGSYVideoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        standardGSYVideoPlayer.getBackButton().setVisibility(View.VISIBLE);
        // Created after setUp; the fullscreen button rotates through it, and onDestroy releases
        // its listener.
        orientationUtils = new OrientationUtils(this, standardGSYVideoPlayer);
        standardGSYVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orientationUtils.resolveByClick();
            }
        });
        standardGSYVideoPlayer.setIsTouchWiget(true);
        // The back button goes through onBackPressed so the player's callbacks are cleared before
        // the activity closes.
        standardGSYVideoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        standardGSYVideoPlayer.setNeedOrientationUtils(true);
        standardGSYVideoPlayer.startPlayLogic();
    }

    private void startDownload() {
        try {
            int[] indexArray = new int[1];
            // Stored in a field so the poll and onDestroy can stop the same task.
            taskId = XLTaskHelper.instance().addTorrentTask(torrentFilePath, savePath, torrentFileInfo.mFileIndex, indexArray);

            downloadTorrentSubscribe = Flowable.interval(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        // Queries the sub-task for this file's index, not the whole torrent; its
                        // status lives in the nested mTaskInfo.
                        BtSubTaskDetail taskInfo = XLTaskHelper.instance().getBtSubTaskInfo(taskId, torrentFileInfo.mFileIndex);
                        XLTaskInfo mTaskInfo = taskInfo.mTaskInfo;
                        // Status 1 does nothing. Status 2 stops the task only once the downloaded
                        // size equals the file size, and the poll keeps running. Status 3 stops
                        // the task, ends the poll and shows the library's error text. Other values
                        // leave everything unchanged until the next tick.
                        switch (mTaskInfo.mTaskStatus) {
                            case 1: // running
                                break;
                            case 2: // finished
                                if (mTaskInfo.mFileSize == mTaskInfo.mDownloadSize) {
                                    XLTaskHelper.instance().stopTask(taskId);
                                }
                                break;
                            case 3: { // failed
                                XLTaskHelper.instance().stopTask(taskId);
                                downloadTorrentSubscribe.dispose();
                                SnackbarUtils.with(getWindow().getDecorView())
                                        .setMessage(XLDownloadManager.getInstance().getErrorCodeMsg(taskInfo.mTaskInfo.mErrorCode))
                                        .setDuration(SnackbarUtils.LENGTH_SHORT)
                                        .show();
                                break;
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            SnackbarUtils.with(getWindow().getDecorView())
                    .setMessage("加载失败...")
                    .setDuration(SnackbarUtils.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public void onBackPressed() {
        // Clearing the callback first means no player events reach this activity while it closes.
        standardGSYVideoPlayer.setVideoAllCallBack(null);
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume so playback follows the activity's visibility.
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
        // The null check covers a startDownload that threw before the poll was assigned; stopTask
        // still runs with whatever taskId holds, which is 0 if no task was ever added.
        if (downloadTorrentSubscribe != null) {
            downloadTorrentSubscribe.dispose();
        }
        XLTaskHelper.instance().stopTask(taskId);
        GSYVideoManager.releaseAllVideos();

        // orientationUtils stays null if initPlay never reached its creation.
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }
}
