package util;

import android.os.Environment;

import com.blankj.utilcode.util.Utils;

import java.io.File;

/** Folders the app writes to. */
public final class StorageUtils {

    private StorageUtils() {
    }

    /** The app's own download folder on shared storage, created when missing. */
    public static File getDownloadDir() {
        File dir = new File(Utils.getApp().getExternalFilesDir(null), Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        return dir;
    }
}
