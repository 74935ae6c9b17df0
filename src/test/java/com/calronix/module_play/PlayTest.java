/*
 * Robolectric tests for the play module, run against a local HTTP server that serves a three-file
 * torrent and the bytes of one of its episodes as a web seed. The magnet flow is followed end to
 * end: MagnetDetailActivity fetches the torrent named in the magnet and lists its video files. A
 * tap on a row starts MagnetPlayActivity, which plays the chosen file while it is still
 * downloading into the external cache. Other tests cover the engine's messages for a wrong hash or
 * an unreachable source, the plain stream player, torrent parsing with base32 magnets, and
 * FileUtil's video filter and size formatting. Each test runs with the server that setup starts
 * and teardown closes.
 */
package com.calronix.module_play;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import com.calronix.module_play.bean.MovieBean;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.xunlei.downloadlib.XLDownloadManager;
import com.xunlei.downloadlib.XLTaskHelper;
import com.xunlei.downloadlib.parameter.TorrentFileInfo;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import testing.DeviceRunner;
import org.robolectric.RuntimeEnvironment;
import testing.LocalServer;
import testing.Loopers;
import testing.RunText;
import testing.Torrents;

@RunWith(DeviceRunner.class)
public class PlayTest {
    /**
     * Serves both the .torrent file and the web-seed path for the episode bytes.
     */
    private LocalServer server;
    /**
     * Bencoded torrent bytes, built fresh before each test so their info hash can be put into
     * magnets.
     */
    private byte[] torrent;
    /**
     * The only file content that the server really holds, so it is the only file that can finish
     * downloading.
     */
    private byte[] episode2;

    /**
     * The seed path is the web-seed base plus torrent name plus file path. Only Episode 2 is put
     * there. Episode 1 declares 734003200 bytes but has no content, which keeps the test from
     * waiting on a large download.
     */
    @Before
    public void serveTheTorrentAndItsWebSeed() throws Exception {
        server = new LocalServer();
        episode2 = new byte[70_000];
        Arrays.fill(episode2, (byte) 7);
        server.put("/seed/Show/Season 1/Episode 2.mkv", episode2);
        torrent = Torrents.multiFile("Show", server.url("/seed/"),
                "Season 1/Episode 1.mp4", 734003200L, "Season 1/Episode 2.mkv", (long) episode2.length, "readme.txt", 120L);
        server.put("/t/show.torrent", torrent);
    }

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * Passes the magnet as detailUrl inside the "movieBean" extra and drives the activity through
     * create, start and resume before returning it.
     */
    private MagnetDetailActivity openMagnet(String magnet) {
        MovieBean bean = new MovieBean();
        bean.name = "Show";
        bean.detailUrl = magnet;
        return Robolectric.buildActivity(MagnetDetailActivity.class, new Intent().putExtra("movieBean", bean)).setup().get();
    }

    @Test
    public void magnetListsTheTorrentsVideosAndATapPlaysTheDownloadingFile() throws Exception {
        // The xs parameter points at the served .torrent, so the metadata comes from the local
        // server and not from peers.
        String magnet = "magnet:?xt=urn:btih:" + Torrents.infoHash(torrent) + "&dn=Show&xs=" + server.url("/t/show.torrent");
        MagnetDetailActivity detail = openMagnet(magnet);
        // The adapter is only set once the torrent has been fetched and parsed, so its presence
        // marks the end of loading.
        Loopers.idleUntil(() -> detail.mRlvList.getAdapter() != null);
        RecyclerView list = detail.mRlvList;
        // RecyclerView creates no child views until it is measured and laid out, and without this
        // step getChildAt would return null.
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        // There are two rows because readme.txt is filtered out. The sizes are derived from the
        // declared bytes: 734003200 / 1024² = 700.0 MB, and 70000 / 1024 = 68.36, shown as 68.4
        // KB.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Episode 1.mp4\n700.0 MB\n", RunText.of(list.getChildAt(0)));
        assertEquals("Episode 2.mkv\n68.4 KB\n", RunText.of(list.getChildAt(1)));

        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // lastClickTime is a static field, so its value can carry over from an earlier test in the
        // same JVM. Zeroing it gives this tap a clean start.
        click.DoubleClickGuard.lastClickTime = 0;
        list.getChildAt(1).performClick();
        Loopers.idleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(MagnetPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("Episode 2.mkv", ((TorrentFileInfo) play.getSerializableExtra("fileInfo")).mFileName);

        MagnetPlayActivity player = Robolectric.buildActivity(MagnetPlayActivity.class, play).setup().get();
        File saved = new File(player.getExternalCacheDir(), "torrent_cache/Episode 2.mkv");
        StandardGSYVideoPlayer video = player.findViewById(R.id.video_player);
        // The player is handed a file URI for the partly written cache file and is already playing
        // it before the download ends.
        assertEquals(android.net.Uri.fromFile(saved).toString(), video.getUrl());
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, video.getCurrentState());
        // The test polls until the full 70,000 bytes are on disk, then checks the content byte for
        // byte against the seed.
        Loopers.idleUntil(() -> saved.length() == episode2.length);
        assertArrayEquals(episode2, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void aMagnetThatCannotBeServedShowsTheEnginesMessage() throws Exception {
        // "ab" repeated 20 times is 40 hex characters, a well-formed btih that differs from the
        // served torrent's hash. The expected text is taken from the engine itself, so the test
        // does not depend on its wording.
        MagnetDetailActivity wrongHash = openMagnet("magnet:?xt=urn:btih:" + "ab".repeat(20) + "&xs=" + server.url("/t/show.torrent"));
        String mismatch = XLDownloadManager.getInstance().getErrorCodeMsg(XLDownloadManager.ERROR_HASH_MISMATCH);
        Loopers.idleUntil(() -> RunText.of(wrongHash.getWindow().getDecorView()).contains(mismatch));

        // Here the hash is correct but the source address serves nothing, so this case reaches the
        // no-source error and not the mismatch error.
        MagnetDetailActivity noSource = openMagnet("magnet:?xt=urn:btih:" + Torrents.infoHash(torrent) + "&xs=http://127.0.0.1:9/x.torrent");
        String unreachable = XLDownloadManager.getInstance().getErrorCodeMsg(XLDownloadManager.ERROR_NO_SOURCE);
        Loopers.idleUntil(() -> RunText.of(noSource.getWindow().getDecorView()).contains(unreachable));
    }

    @Test
    public void moviePlayShowsTheStreamAndItsTitle() {
        // Only the URL and title handed to the player are checked, so nothing is fetched from this
        // address.
        String url = "http://127.0.0.1:8080/movie/index.m3u8";
        MoviePlayActivity activity = Robolectric.buildActivity(MoviePlayActivity.class,
                new Intent().putExtra("url", url).putExtra("title", "Film A")).setup().get();
        StandardGSYVideoPlayer video = activity.findViewById(R.id.video_player);
        assertEquals(url, video.getUrl());
        assertEquals("Film A", video.getTitleTextView().getText().toString());
    }

    @Test
    public void torrentsParseAndMagnetsAreCheckedAgainstTheirBtih() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "show.torrent");
        Files.write(file.toPath(), torrent);
        // mSubFileInfo keeps the order in which the files were given to Torrents.multiFile, so
        // readme.txt, the third file, has index 2.
        TorrentFileInfo[] files = XLTaskHelper.instance().getTorrentInfo(file.getPath()).mSubFileInfo;
        assertEquals(3, files.length);
        assertEquals("readme.txt", files[2].mFileName);
        assertEquals(120L, files[2].mFileSize);
        assertEquals(2, files[2].mFileIndex);

        // The torrent is cut by five bytes. A truncated file yields an empty file list rather than
        // an exception.
        Files.write(file.toPath(), Arrays.copyOf(torrent, torrent.length - 5));
        assertEquals(0, XLTaskHelper.instance().getTorrentInfo(file.getPath()).mSubFileInfo.length);

        // the same hash written in base32 is accepted
        byte[] hash = new java.math.BigInteger("1" + Torrents.infoHash(torrent), 16).toByteArray();
        // Twenty bytes are 160 bits, which is exactly 32 base32 characters, so no padding is
        // involved.
        String base32 = base32(Arrays.copyOfRange(hash, hash.length - 20, hash.length));
        String dir = RuntimeEnvironment.getApplication().getCacheDir().getPath();
        long task = XLTaskHelper.instance().addMagentTask("magnet:?xt=urn:btih:" + base32 + "&as=" + server.url("/t/show.torrent"), dir, "b32.torrent");
        // The test polls until the task status leaves its initial value 1, then expects status 2.
        Loopers.idleUntil(() -> XLTaskHelper.instance().getTaskInfo(task).mTaskStatus != 1);
        assertEquals(2, XLTaskHelper.instance().getTaskInfo(task).mTaskStatus);
    }

    /**
     * Encodes in RFC 4648 alphabet order without padding. Any trailing bits that do not fill a
     * whole 5-bit group are dropped, which never happens for inputs whose bit count is a multiple
     * of 5.
     */
    private static String base32(byte[] bytes) {
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";
        StringBuilder out = new StringBuilder();
        int buffer = 0, bits = 0;
        for (byte b : bytes) {
            // The high bits of buffer may overflow, but only the lowest bits + 8 (at most 12) are
            // ever read, so the output stays correct.
            buffer = (buffer << 8) | (b & 0xFF);
            bits += 8;
            while (bits >= 5) {
                bits -= 5;
                // Example with byte 0xFF from empty state: buffer = 255 and bits = 8, then bits
                // becomes 3, and (255 >> 3) & 31 = 31 gives '7'. Three bits are left for the next
                // byte.
                out.append(alphabet.charAt((buffer >> bits) & 31));
            }
        }
        return out.toString();
    }

    @Test
    public void onlyVideoFilesAreKeptAndSizesReadAsPeopleReadThem() {
        TorrentFileInfo movie = new TorrentFileInfo();
        movie.mFileName = "Film.MKV";
        TorrentFileInfo notes = new TorrentFileInfo();
        notes.mFileName = "notes.txt";
        TorrentFileInfo clip = new TorrentFileInfo();
        clip.mFileName = "clip.mp4";
        // The extension match ignores case (".MKV" is kept), and the kept files stay in input
        // order.
        assertEquals(List.of(movie, clip), FileUtil.filterVideoFile(new TorrentFileInfo[]{movie, notes, clip}));
        assertTrue(FileUtil.filterVideoFile(null).isEmpty());

        // Below 1024 the size is printed as whole bytes. Above it, one decimal is used: 1536 /
        // 1024 = 1.5 KB, and 1610612736 / 1024³ = 1.5 GB.
        assertEquals("512 B", FileUtil.convertFileSize(512));
        assertEquals("1.5 KB", FileUtil.convertFileSize(1536));
        assertEquals("700.0 MB", FileUtil.convertFileSize(734003200L));
        assertEquals("1.5 GB", FileUtil.convertFileSize(1610612736L));
    }
}
