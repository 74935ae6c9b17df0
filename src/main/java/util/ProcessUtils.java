/*
 * isMainProcess finds this process among the running app processes by pid. It compares that
 * process's name with the package name, which is the name Android gives an app's default process.
 */
package util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

/** Tells the app's main process from its other processes. */
public final class ProcessUtils {

    private ProcessUtils() {
    }

    public static boolean isMainProcess(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                // The first pid match decides; a process named other than the package, such as a
                // ":suffix" process, gives false.
                return context.getPackageName().equals(process.processName);
            }
        }
        // If no entry has this pid, the process is not treated as the main one.
        return false;
    }
}
