/*
 * getConnectivityStatus maps the active network to this class's own codes. These differ from
 * ConnectivityManager's, whose TYPE_MOBILE is 0, so callers must compare against these constants.
 */
package app.core.common.shared.util.helper.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The connection the device is on: 1 Wi-Fi, 2 mobile, 0 none. */
public final class NetworkUtil {
    public static final int TYPE_NOT_CONNECTED = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_MOBILE = 2;

    private NetworkUtil() {
    }

    public static NetworkInfo getNetworkInfo(Context context) {
        // getActiveNetworkInfo gives null when no network is active, and getConnectivityStatus
        // treats that as not connected.
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    public static int getConnectivityStatus(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return TYPE_NOT_CONNECTED;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return TYPE_WIFI;
        }
        // Any other connected type, such as ethernet, also yields TYPE_NOT_CONNECTED.
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? TYPE_MOBILE : TYPE_NOT_CONNECTED;
    }
}
