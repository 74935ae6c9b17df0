/*
 * init starts MMKV, then the KS ad helper with its app id, package name and four slot ids, then
 * the Tencent helper with keys from Constant. Finally it asks the KS helper to preload.
 */
package sdk;

import android.app.Application;

import com.dalvorix.sdk.config.KsAdConfig;
import com.dalvorix.sdk.config.TencentAdConfig;
import com.dalvorix.sdk.helper.KsAdHelper;
import com.dalvorix.sdk.helper.TencentAdHelper;
import com.tencent.mmkv.MMKV;

import org.apache.tx.comm.Constant;

/** Starts the ad SDKs with their slots, and the key-value store the screens use; main process only. */
public final class SdkInitializer {
    public static final String KS_APP_ID = "90280";

    private SdkInitializer() {
    }

    public static void init(Application application) {
        // MMKV must be initialised before any MMKV instance is opened, so it comes first.
        MMKV.initialize(application);
        KsAdHelper.INSTANCE.init(application, new KsAdConfig(KS_APP_ID, application.getPackageName(),
                9028000004L, 9028000003L, 9028000001L, 9028000005L), false);
        TencentAdHelper.INSTANCE.init(application, new TencentAdConfig(Constant.TX_KEY, Constant.TX_SPLASH_KEY,
                Constant.TX_INTERACTION_KEY, Constant.TX_REWARD_VIDEO_KEY, Constant.TX_BANNER_KEY));
        // Preloading is requested only after both helpers have been initialised.
        KsAdHelper.INSTANCE.preload();
    }
}
