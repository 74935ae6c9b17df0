package sdk;

import android.app.Application;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.tencent.mmkv.MMKV;

/** Starts the ad SDK and the key-value store the screens use; main process only. */
public final class SdkInitializer {
    public static final String KS_APP_ID = "90280";

    private SdkInitializer() {
    }

    public static void init(Application application) {
        MMKV.initialize(application);
        KsAdSDK.init(application, new SdkConfig.Builder().appId(KS_APP_ID)
                .appName(application.getPackageName()).showNotification(true).debug(false).build());
        KsAdSDK.start();
    }
}
