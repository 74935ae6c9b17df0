/*
 * Tests UpdateService downloading an APK from the URL stored as "apkUrl" in the "sp" preferences,
 * served by a LocalServer holding 3 MiB + 17 random bytes. download() builds the service, records
 * each listener callback as "type:message" in statuses, and waits until downloading has stopped
 * and a status other than progress (type 3) has arrived. A successful run must start a VIEW intent
 * for the package installer with a FileProvider content URI, and must leave a byte-identical file
 * under Download/. The resume test first uses a raw socket server that drops the connection
 * halfway, then checks that the retry asks for a Range starting at the saved "downloadedSize".
 */
package com.calronix.achilles;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import com.calronix.achilles.view.activity.SplashActivity;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import org.apache.tt.service.AdService;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import testing.DeviceRunner;
import org.robolectric.RuntimeEnvironment;
import testing.LocalServer;
import testing.Loopers;

@RunWith(DeviceRunner.class)
public class UpdateServiceTest {
    /**
     * A CopyOnWriteArrayList allows appends from another thread while the test thread iterates it
     * in its stream checks.
     */
    private final List<String> statuses = new CopyOnWriteArrayList<>();
    private Application app;
    private LocalServer server;
    private byte[] apk;

    @Before
    public void serveTheApk() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // FileProvider keeps the folders of the first test's application
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        server = new LocalServer();
        // 3 × 1024 × 1024 + 17 = 3,145,745 bytes, a length that is not a multiple of any
        // power-of-two buffer. Seed 7 gives the same bytes on every run.
        apk = new byte[3 * 1024 * 1024 + 17];
        new Random(7).nextBytes(apk);
        server.put("/new.apk", apk);
    }

    @After
    public void stopServer() {
        server.close();
    }

    private void download(String url) {
        app.getSharedPreferences("sp", 0).edit().putString("apkUrl", url).commit();
        UpdateService service = Robolectric.buildService(UpdateService.class).create().get();
        service.listener = (type, message) -> statuses.add(type + ":" + message);
        // Starts the service directly with an empty Intent; the URL it downloads comes from the
        // preference written just above.
        service.onStartCommand(new Intent(), 0, 1);
        // Progress reports are type 3, so "3:50" keeps the wait going, while a "2:" or "4:" status
        // ends it once isdownLoading is false.
        Loopers.idleUntil(() -> !service.isdownLoading && statuses.stream().anyMatch(s -> !s.startsWith("3:")));
    }

    private void assertInstalled() throws Exception {
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("content", install.getData().getScheme());
        // The content URI's authority is the package name plus ".fileProvider".
        assertEquals(app.getPackageName() + ".fileProvider", install.getData().getAuthority());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is expected in the app-specific external files folder, at Download/new.apk.
        File saved = new File(app.getExternalFilesDir(null), "Download/new.apk");
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void aFreshDownloadReportsProgressWritesTheApkAndOpensTheInstaller() throws Exception {
        download(server.url("/new.apk")); // the first thing the process does: no screen has run
        assertTrue(statuses.contains("2:下载完成，点击安装"));
        assertTrue(statuses.indexOf("3:50") >= 0 || statuses.stream().anyMatch(s -> s.startsWith("3:")));
        assertInstalled();
        // the finder's launcher opens afterwards in the same process
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(AdService.class.getName(), shadowOf(splash).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void aBrokenDownloadResumesWithARangeAndCompletesTheSameBytes() throws Exception {
        download(droppingHalfway());
        // A dropped connection may end as type 1 or type 4. The status list is the failure message
        // so the actual sequence shows.
        assertTrue(statuses.toString(), statuses.contains("1:下载失败，请重试") || statuses.contains("4:网络连接故障，请检查网络后重试"));
        int kept = app.getSharedPreferences("sp", 0).getInt("downloadedSize", 0);
        // The saved offset must be positive and at most the half the server sent: with 3,145,745
        // bytes, apk.length / 2 = 1,572,872.
        assertTrue(kept > 0 && kept <= apk.length / 2);

        statuses.clear();
        download(server.url("/new.apk"));
        // The retry must make exactly one request, with a Range from the saved offset to
        // apk.length, e.g. "bytes=1572872-3145745" if all of the half was kept.
        assertEquals(List.of("bytes=" + kept + "-" + apk.length), server.ranges);
        assertTrue(statuses.contains("2:下载完成，点击安装"));
        assertInstalled();
    }

    /** A server that sends half of the APK and then resets the connection. */
    private String droppingHalfway() throws Exception {
        // Port 0 picks a free port; backlog 1 on loopback only, since a single connection is
        // expected.
        ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            // try-with-resources closes the listening socket along with the one accepted
            // connection, so the server serves once.
            try (ServerSocket s = listener; Socket socket = s.accept()) {
                BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                // Reads lines until the blank line that ends the request head; the request body
                // and headers are ignored.
                while (!request.readLine().isEmpty()) {
                    // skip the request's headers
                }
                OutputStream out = socket.getOutputStream();
                // Content-Length promises the whole APK but only half is written, so the client
                // sees a body cut short.
                out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + apk.length + "\r\n\r\n").getBytes());
                out.write(apk, 0, apk.length / 2);
                out.flush();
                // SO_LINGER with a zero timeout makes close send a TCP reset rather than an
                // orderly shutdown.
                socket.setSoLinger(true, 0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }).start();
        return "http://127.0.0.1:" + listener.getLocalPort() + "/new.apk";
    }

    @Test
    public void anUnreachableUrlReportsFailure() {
        // The test expects the connection to loopback port 9 to fail and be reported as the type 4
        // network failure.
        download("http://127.0.0.1:9/new.apk");
        assertTrue(statuses.toString(), statuses.contains("4:网络连接故障，请检查网络后重试"));
    }
}
