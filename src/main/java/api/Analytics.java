package api;

import android.util.Log;

import com.blankj.utilcode.util.Utils;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Event reporting (to Umeng) and the page fetches the screens share. */
public final class Analytics {
    private static final String TAG = "Analytics";
    private static final Analytics INSTANCE = new Analytics();
    private static OkHttpClient client;

    private Analytics() {
    }

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public static synchronized void init() {
        if (client == null) {
            client = new OkHttpClient.Builder().build();
        }
    }

    /** The HTTP client every fetch of the app shares. */
    public static OkHttpClient client() {
        init();
        return client;
    }

    /** Reports one event, such as ("page", channel, "splash"). */
    public void reportEvent(String type, String channel, String name) {
        Log.i(TAG, type + " " + channel + " " + name);
        Map<String, String> values = new HashMap<>();
        values.put("channel", String.valueOf(channel));
        values.put("name", name);
        MobclickAgent.onEvent(Utils.getApp(), type, values);
    }

    /** GETs the page off the main thread, reads its whole body there and delivers it on the main thread. */
    public Observable<ResponseBody> request(String url) {
        return Observable.fromCallable(() -> {
            try (Response response = client().newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " for " + url);
                }
                ResponseBody body = response.body();
                return ResponseBody.create(body.contentType(), body.bytes());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
