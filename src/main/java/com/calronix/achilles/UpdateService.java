/*
 * Downloads an APK on a background thread, resuming from a byte offset saved in the "sp" shared
 * preferences, and opens the system installer when the download finishes. Binding or starting the
 * service begins a download only when none is running. The worker thread reads the URL and the
 * saved offset and size, writes into new.apk from that offset, and posts numbered messages to the
 * handler. The handler forwards status to the listener and stops the service. The context field is
 * set in onCreate and is read by every later step.
 */
package com.calronix.achilles;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import androidx.core.content.FileProvider;

import api.Analytics;
import util.DownloadPrefs;
import util.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;

/**
 * Service:版本升级，断点下载
 *
 */
public class UpdateService extends Service {
    public UpdateService context;
    public UpdateListener listener;
    public File apkFile;
    public boolean isdownLoading = false;
    public int chunkBytes = 0;//累计下载的字节数，超过文件大小的1%时刷新一次进度
    /**
     * Percent done, written by the worker thread and read by the handler for message 3; for
     * example, 5,000,000 of 20,000,000 bytes gives 25.
     */
    public int progress;

    /**
     * Callback through which the handler reports each download outcome and progress update.
     */
    public interface UpdateListener {

        /**
         * @param messageType 1--下载失败，2--下载完成，3--下载进度，4--网络连接故障
         * @param message        messageType==3,message-- 当前下载进度百分比
         *                       其余情况,message-- 提示文字
         */
        void onStatus(int messageType, String message);
    }

    public Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            // Message codes match the UpdateListener messageType values, so each case passes its
            // own code straight to onStatus.
            switch (msg.what) {
                case 1:
                    if (listener != null)
                        listener.onStatus(1, "下载失败，请重试");

                    stopSelf();
                    break;
                case 2:
                    if (listener != null) listener.onStatus(2, "下载完成，点击安装");

                    stopSelf();

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // 判读版本是否在7.0以上
                        Uri apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", apkFile);
                        Intent install = new Intent(Intent.ACTION_VIEW);
                        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        install.setDataAndType(apkUri, "application/vnd.android.package-archive");
                        context.startActivity(install);
                    } else {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setDataAndType(Uri.parse("file://" + apkFile), "application/vnd.android.package-archive");
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(i);
                    }

                    Analytics.getInstance().reportEvent("click", MyApplication.channel, "downapked");
                    // Resetting the saved offset to 0 makes the next run a fresh download, which
                    // deletes the old file first.
                    DownloadPrefs.saveDownloadedSize(context, 0);
                    DownloadPrefs.saveDownloadedSize(context, 0);
                    break;

                case 3:
                    //通知当前下载进度
                    if (listener != null) listener.onStatus(3, progress + "");

                    break;
                case 4: // 网络ioEx
                    if (listener != null)
                        listener.onStatus(4, "网络连接故障，请检查网络后重试");

                    stopSelf();
                    break;
            }
        }
    };

    @Override
    public final IBinder onBind(Intent intent) {
        SharedPreferences sp = context.getSharedPreferences("sp", 0);
        String apkUrl = "";
        if (sp != null) apkUrl = sp.getString("apkUrl", "");

        // Guard against starting a second worker; the thread clears the flag when it ends.
        if (!isdownLoading) {
            isdownLoading = true;
            startDownload();
        }

        return new LocalBinder();
    }

    //启动下载线程下载apk文件
    public final void startDownload() {
        //获取连接的参数
        SharedPreferences sp = context.getSharedPreferences("sp", 0);
        String apkUrl = "";
        if (sp != null) apkUrl = sp.getString("apkUrl", "");

        final String finalApkUrl = apkUrl;
        new Thread(new Runnable() {
            @Override
            public void run() {
                int downloadedSize = 0;
                InputStream input;
                int apksize;
                HttpURLConnection con = null;
                RandomAccessFile raf = null;

                byte[] buffer = new byte[1024 * 1024];
                int num = 0;
                String url = finalApkUrl.trim();
                try {
                    SharedPreferences sp = context.getSharedPreferences("sp", 0);
                    downloadedSize = sp.getInt("downloadedSize", 0);
                    con = (HttpURLConnection) new URL(url).openConnection();
                    con.setConnectTimeout(10000);
                    con.setRequestMethod("GET");
                    con.setReadTimeout(10000);

                    //断点下载
                    if (downloadedSize != 0) {
                        int apksize2 = sp.getInt("apkSize", 0);
                        con.addRequestProperty("Range", "bytes=" + downloadedSize + "-" + apksize2);//设置请求的数据
                    }

                    input = con.getInputStream();
                    // For a ranged response this length covers only the remaining bytes, so on
                    // resume the full size is read back from preferences instead.
                    apksize = con.getContentLength();
                    apkFile = new File(StorageUtils.getDownloadDir(), "new.apk");
                    // A fresh start removes any leftover file and records the full length for
                    // later resumes.
                    if (downloadedSize == 0) {
                        if (apkFile.exists()) {
                            apkFile.delete();
                        }
                        DownloadPrefs.saveApkSize(context, apksize);
                    } else {
                        SharedPreferences sp2 = context.getSharedPreferences("sp", 0);
                        apksize = sp2.getInt("apkSize", 0);
                    }
                    // In "rwd" mode each content write goes synchronously to storage, so the bytes
                    // counted in downloadedSize are on disk when the offset is saved.
                    raf = new RandomAccessFile(apkFile, "rwd");
                    raf.seek(downloadedSize);//移动文件的写入点
                    chunkBytes = 0;
                    while ((num = input.read(buffer)) > 0) {
                        raf.write(buffer, 0, num);
                        downloadedSize += num;
                        //控制刷新速率
                        chunkBytes += num;

                        // With a 20,000,000-byte file the threshold is 200,000 bytes, so progress
                        // is posted about once per percent; any single read larger than the
                        // threshold posts on its own.
                        if (chunkBytes > apksize * 0.01) {
                            chunkBytes = 0;
                            Message message2 = new Message();
                            message2.what = 3;
                            message2.arg1 = apksize;
                            message2.arg2 = downloadedSize;
                            handler.sendMessage(message2);
                        }
                        // Multiplying as a long avoids int overflow, which would happen past about
                        // 21,474,836 bytes.
                        progress = (int) (downloadedSize * 100L / apksize);
                    }

                    // Reached when read stops returning data, which is taken as a complete
                    // download.
                    Message message1 = new Message();
                    message1.what = 2;
                    message1.arg1 = apksize;
                    message1.arg2 = downloadedSize;
                    handler.sendMessage(message1);
                } catch (Exception ioEx) {
                    // 记录已下载的大小，便于断点续传
                    DownloadPrefs.saveDownloadedSize(context, downloadedSize);

                    // Only a SocketException reports as a network fault (4); a read timeout is not
                    // a SocketException, so it reports failure (1).
                    if (ioEx instanceof SocketException)
                        handler.sendEmptyMessage(4);
                    else
                        handler.sendEmptyMessage(1);
                    ioEx.printStackTrace();
                } finally {
                    if (raf != null) {
                        try {
                            raf.close();
                        } catch (IOException e) {
                            // 关闭失败时忽略
                        }
                    }

                    if (con != null) {
                        con.disconnect();
                    }
                }
                // Cleared after cleanup so that a later bind or start can launch a new download,
                // resuming from the saved offset.
                isdownLoading = false;
            }
        }).start();
    }

    @Override
    @SuppressLint("NewApi")
    public final void onCreate() {
        super.onCreate();
        // Must be set here, because onBind, onStartCommand and the worker all read preferences and
        // start activities through it.
        context = this;
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        PendingIntent contentIntent = android.app.PendingIntent.getActivity(UpdateService.this, 0, new Intent(), 0);
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        if (!isdownLoading) {
            isdownLoading = true;
            startDownload();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Declares no members; binding returns it only so that onBind can start the download.
     */
    public final class LocalBinder extends Binder {
    }

}
