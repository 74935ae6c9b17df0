package app.speedup.shared.common.ui.views.helpers;

import android.app.Activity;
import android.app.AlertDialog;

import com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup.DialogHelper;

/** Same loading dialog as DialogHelper's. */
public final class DialogUtils {

    private DialogUtils() {
    }

    public static AlertDialog showLoadingDialog(Activity activity) {
        return DialogHelper.showLoadingDialog(activity);
    }
}
