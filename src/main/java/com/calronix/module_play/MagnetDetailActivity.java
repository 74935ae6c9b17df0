/*
 * Lists the playable files inside a magnet link and sends the chosen one to playback. On creation
 * the activity reads the movie passed through start. If its detail URL starts with "magnet:", the
 * download library fetches the torrent into an internal cache folder. A once-per-second poll on
 * the main thread watches that task: on finish it fills the RecyclerView with the torrent's video
 * files, and on failure it shows the library's error text. Tapping a file asks for storage write
 * permission, loads a reward video ad, and opens MagnetPlayActivity with the torrent path and file
 * from the ad callbacks.
 */
package com.calronix.module_play;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.MenuItem;

import androidx.recyclerview.widget.RecyclerView;

import ads.Ad;
import ads.AdCallback;

import com.calronix.module_play.bean.MovieBean;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SnackbarUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hug.common.base.BaseActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.xunlei.downloadlib.XLDownloadManager;
import com.xunlei.downloadlib.XLTaskHelper;
import com.xunlei.downloadlib.parameter.TorrentFileInfo;
import com.xunlei.downloadlib.parameter.XLTaskInfo;

import api.Analytics;
import account.LoginState;
import app.ads.KsAdManager;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import config.ChannelConfig;

public class MagnetDetailActivity extends BaseActivity {

    private static final String TAG = "MagnetDetailActivity";

    public RecyclerView mRlvList;

    private MovieBean movieBean;
    private String magnetUrl;
    private Disposable downloadMagnetSubscribe;
    private long taskId;
    private String magnetFilePath;
    private RxPermissions rxPermissions;

    /**
     * Packs the movie as a serializable extra under "movieBean", the same key initView reads back,
     * so the two must stay in step.
     */
    public static void start(Activity activity, MovieBean movieBean) {
        Intent intent = new Intent(activity, MagnetDetailActivity.class);
        intent.putExtra("movieBean", movieBean);
        activity.startActivity(intent);
    }

    @Override
    public int getResId() {
        return R.layout.activity_magnet_detail;
    }

    @Override
    public void initView() {
        mRlvList = findViewById(R.id.rlv_list);
        // The activity must be started through start: without the extra this cast yields null and
        // reading movieBean.name on the next line throws.
        movieBean = (MovieBean) getIntent().getSerializableExtra("movieBean");
        getSupportActionBar().setTitle(movieBean.name);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        rxPermissions = new RxPermissions(this);
        // The trailing slash matters because downloadMagnet appends the file name directly, giving
        // cacheDir/magnet_file_cache/<name>.
        magnetFilePath = getCacheDir().getAbsolutePath() + "/magnet_file_cache/";
        // Runs last because downloadMagnet reads magnetFilePath, which must already be set.
        parseMagnetUrl(movieBean);
    }

    @Override
    public void initData() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only a non-null URL starting with "magnet:" starts a download; anything else leaves the list
     * empty and nothing is polled.
     */
    private void parseMagnetUrl(MovieBean movieBean) {
        magnetUrl = movieBean.detailUrl;
        if (magnetUrl != null && magnetUrl.startsWith("magnet:")) {
            downloadMagnet();
        }
    }

    /**
     * Reads the sub-file list from the downloaded torrent and keeps the entries
     * FileUtil.filterVideoFile selects. The adapter shows that same list, so a tapped position
     * indexes straight into torrentFilesNew.
     */
    private void parseFileList(String filePath) {
        final List<TorrentFileInfo> torrentFilesNew =
                FileUtil.filterVideoFile(XLTaskHelper.instance().getTorrentInfo(filePath).mSubFileInfo);
        BaseQuickAdapter adapter = new MagnetDetailFileListAdapter(torrentFilesNew);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // While LoginState.isRestricted() returns true, taps do nothing.
            if (LoginState.isRestricted()) {
                return;
            }
            downloadTorrent(filePath, torrentFilesNew.get(position));
        });
        mRlvList.setAdapter(adapter);
    }

    private void downloadMagnet() {
        // The library derives the name from the magnet URL; the same name builds the local path
        // here and the path later handed to parseFileList.
        final String fileName = XLTaskHelper.instance().getFileName(magnetUrl);
        try {
            // make sure the cache directory exists
            File dir = StringUtils.isSpace(magnetFilePath) ? null : new File(magnetFilePath);
            if (dir != null) {
                if (dir.exists()) {
                    dir.isDirectory();
                } else {
                    dir.mkdirs();
                }
            }

            // remove what is left of an earlier download with the same name
            String filePath = magnetFilePath + fileName;
            // A directory at that path is removed with FileUtils.delete, a plain file with
            // File.delete, so the new task starts from an empty slot.
            File file = StringUtils.isSpace(filePath) ? null : new File(filePath);
            if (file != null) {
                if (file.isDirectory()) {
                    FileUtils.delete(file);
                } else if (file.exists() && file.isFile()) {
                    file.delete();
                }
            }

            // Kept in a field so the polling callback can look the task up each second.
            this.taskId = XLTaskHelper.instance().addMagentTask(magnetUrl, magnetFilePath, fileName);

            // The first tick comes after one second; observeOn moves each tick to the main thread,
            // where the Snackbar and the adapter are touched.
            downloadMagnetSubscribe = Flowable.interval(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        XLTaskInfo taskInfo = XLTaskHelper.instance().getTaskInfo(taskId);
                        Log.e(TAG, "downloadMagnet: " + taskInfo.mTaskStatus);
                        // Status 2 or 3 breaks out to the dispose below, so the list is built or
                        // the error shown once; any other value returns early and polling goes on.
                        switch (taskInfo.mTaskStatus) {
                            case 2: // finished
                                parseFileList(magnetFilePath + fileName);
                                break;
                            case 3: { // failed
                                SnackbarUtils.with(getWindow().getDecorView())
                                        .setMessage(XLDownloadManager.getInstance().getErrorCodeMsg(taskInfo.mErrorCode))
                                        .setDuration(SnackbarUtils.LENGTH_SHORT)
                                        .show();
                                break;
                            }
                            default:
                                // still running, keep polling
                                return;
                        }
                        downloadMagnetSubscribe.dispose();
                    });

            // Also registered with the base class's compositeDisposable, alongside the field used
            // to stop the poll from inside the callback.
            compositeDisposable.add(downloadMagnetSubscribe);
        } catch (Exception e) {
            e.printStackTrace();
            SnackbarUtils.with(getWindow().getDecorView())
                    .setMessage("加载失败...")
                    .setDuration(SnackbarUtils.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * If permission is denied nothing happens. Once it is granted, playback opens when no ad data
     * comes back, when the ad fails, or when it ends; a skip only reports an event.
     */
    private void downloadTorrent(final String filePath, final TorrentFileInfo fileInfo) {
        compositeDisposable.add(rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if ((Boolean) granted) {
                        KsAdManager.getInstance().loadRewardVideo(this, new AdCallback() {
                            @Override
                            public void OnDataNul(Ad ad, String s) {
                                MagnetPlayActivity.start(MagnetDetailActivity.this, filePath, fileInfo);
                            }

                            @Override
                            public void onShow(Ad ad, String s) {
                                // Each analytics report passes the "channel" value from
                                // ChannelConfig with an event name and a fixed label.
                                Analytics.getInstance().reportEvent("adShow", ChannelConfig.getInstance().getString("channel"), "adsteer_reward");
                            }

                            @Override
                            public void onFaile(Ad ad, String s) {
                                Analytics.getInstance().reportEvent("adError", ChannelConfig.getInstance().getString("channel"), "reward_error");
                                MagnetPlayActivity.start(MagnetDetailActivity.this, filePath, fileInfo);
                            }

                            @Override
                            public void onEnd(Ad ad, String s) {
                                MagnetPlayActivity.start(MagnetDetailActivity.this, filePath, fileInfo);
                            }

                            @Override
                            public void OnSkip(Ad ad, String s) {
                                // Reported under "adError" with the label "reward_skip", and
                                // unlike the other outcomes it does not open the player.
                                Analytics.getInstance().reportEvent("adError", ChannelConfig.getInstance().getString("channel"), "reward_skip");
                            }

                            @Override
                            public void OnClick(Ad ad, String s) {
                            }
                        });
                    }
                }));
    }
}
