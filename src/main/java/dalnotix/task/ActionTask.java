/*
 * Runs crash-reporting, statistics and housekeeping work chosen by an integer action code, and can
 * be queued on worker threads as a Runnable or called directly. performSync handles codes whose
 * caller needs a result: it uploads and persists report and statistics files, saves and restores a
 * process record, and forwards a few codes to TaskDispatcher. run handles codes with no result: it
 * runs a wrapped Runnable, refreshes foreground state by reflection, reacts to a changed app
 * version, counts "pv" entries, and delegates to DebugFlags, AdInfo, TaskDispatcher and CrashUtil.
 * Both methods read inputs from args by position. They share static state held in ReportStore,
 * CrashSettings and NativeRegistry, and read a static field of the target class before using it.
 */
package dalnotix.task;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.HandlerThread;

import app.crash.CrashEnvironment;
import app.crash.CrashSettings;
import app.crash.DebugFlags;
import app.crash.TaskDispatcher;
import app.crash.NativeRegistry;

import com.uc.dalnotix.JNIBridge;

import guard.DoubleClickGuard;
import logging.Logger;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each branch casts args elements by position without checks, so a wrong type or a missing element
 * throws ClassCastException or ArrayIndexOutOfBoundsException.
 */
public final class ActionTask implements Runnable {
    /**
     * Null when built with the one-argument constructor, so that constructor only suits codes that
     * read no arguments, such as 100 to 104, 201, 202, 500, 700 and 800.
     */
    public final Object[] args;
    public final int action;

    public ActionTask(int action) {
        this.action = action;
        this.args = null;
    }

    public ActionTask(int action, Object[] args) {
        this.action = action;
        this.args = args;
    }

    @Override
    public final String toString() {
        // Appends the action code to the identity string, so the unknown-action log lines show
        // which code was rejected.
        return super.toString() + "@action_" + this.action;
    }

    /**
     * Returns false for unknown codes, for a repeated type-1 call of 351, and for an unreadable
     * process record; for 353, 354, 452 and the delegated codes it returns the result of the write
     * or upload.
     */
    public final boolean performSync() {
        boolean success = false;
        // Cleared only when type-1 exit stats were already added; action 351 then skips all work
        // and returns false.
        boolean z = true;
        switch (this.action) {
            case 351:
            case 352:
            case 353:
            case 354: {
                Object[] args = this.args;
                // Read so that the report store class is initialized first
                Object reportLock = ReportStore.lock;
                switch (this.action) {
                    case 351: {
                        String path = (String) args[0];
                        int versionType = ((Integer) args[1]).intValue();
                        // The first type-1 call sets exitStatsAdded and proceeds; while the flag
                        // stays set, later type-1 calls fall through to return false.
                        if (versionType == 1) {
                            if (ReportStore.exitStatsAdded) {
                                z = false;
                            } else {
                                ReportStore.exitStatsAdded = true;
                            }
                        }
                        if (z) {
                            File file = new File(path);
                            // Entries already stored in the file are loaded (limit 100), so they
                            // are sent together with any new entry.
                            ArrayList<ReportStore.ReportEntry> entries = ReportStore.readEntries(file, "crp", 100);
                            // Type 4 adds no new entry and only resends what the file already
                            // holds.
                            if (versionType != 4) {
                                ReportStore.ReportEntry entry = new ReportStore.ReportEntry("crp", false, false);
                                if (versionType == 1) {
                                    entry.set("et", String.valueOf(CrashSettings.lastExitType()));
                                    // ensureLoaded is called before each CrashSettings flag read,
                                    // so each value comes from loaded settings.
                                    CrashSettings.ensureLoaded();
                                    boolean javaExit = CrashSettings.lastExitJava;
                                    CrashSettings.ensureLoaded();
                                    boolean nativeExit = CrashSettings.lastExitNative;
                                    CrashSettings.ensureLoaded();
                                    boolean anrExit = CrashSettings.lastExitAnr;
                                    CrashSettings.ensureLoaded();
                                    int ei;
                                    // Foreground exits map the java, native and anr flags to 12,
                                    // 14 and 16, and to 98 if none is set; background exits map
                                    // them to 11, 13, 15 or 97; neither gives 1. Example: not
                                    // foreground, background set, java unset, native set gives 13.
                                    if (CrashSettings.lastExitForeground) {
                                        ei = javaExit ? 12 : nativeExit ? 14 : anrExit ? 16 : 98;
                                    } else {
                                        CrashSettings.ensureLoaded();
                                        ei = CrashSettings.lastExitBackground ? javaExit ? 11 : nativeExit ? 13 : anrExit ? 15 : 97 : 1;
                                    }
                                    entry.set("ete", String.valueOf(ei));
                                } else if (versionType == 3) {
                                    entry.set("et", "1");
                                    entry.set("ete", "1");
                                } else if (versionType == 2) {
                                    entry.set("hpv", "1");
                                }
                                entry.set("prc", DebugFlags.processName());
                                entry.set("imp", (!CrashSettings.isMainProcess()) ? "0" : "1");
                                ReportStore.addCommonFields(entry);
                                // Inserted at index 0, so the fresh entry comes before the stored
                                // ones in the built content.
                                entries.add(0, entry);
                            }
                            if (!entries.isEmpty()) {
                                StringBuilder sb = ReportStore.buildContent(entries, true, false);
                                // The file is removed whatever the result; only on failure are the
                                // same entries written back in the other buildContent form for a
                                // later retry. The method returns true either way.
                                boolean success3 = ReportStore.upload(DebugFlags.serverUrl, sb.toString());
                                CrashUtil.removeFile(file);
                                if (!success3) {
                                    StringBuilder sb2 = ReportStore.buildContent(entries, false, true);
                                    CrashUtil.writeText(file, sb2.toString());
                                }
                            }
                            return true;
                        }
                        break;
                    }
                    case 352: {
                        String path2 = (String) args[0];
                        File file2 = new File(path2);
                        // Entries are merged by their prc value into ReportStore.pendingStats: the
                        // first entry for a prc is stored as it is, and later ones are folded into
                        // it.
                        ArrayList<ReportStore.ReportEntry> entries2 = ReportStore.readEntries(file2, "cst", 30);
                        for (ReportStore.ReportEntry entry2 : entries2) {
                            String prc = entry2.get("prc");
                            // Entries without a prc are ignored and are neither merged nor
                            // uploaded.
                            if (!CrashUtil.isEmpty(prc)) {
                                HashMap pending = ReportStore.pendingStats;
                                ReportStore.ReportEntry entry3 = (ReportStore.ReportEntry) pending.get(prc);
                                if (entry3 == null) {
                                    pending.put(prc, entry2);
                                } else if (!entry3.mergeable) {
                                    Logger.warn(String.format(Locale.US, "WaItem '%s' is not mergable!", entry3.name), null);
                                } else {
                                    for (String key : (Set<String>) entry2.fields.keySet()) {
                                        // Keys starting with c_ are always overwritten. For other
                                        // keys, a non-zero numeric value below 100 is added, a
                                        // value of 100 or more is skipped, and a value toLong
                                        // turns into 0 overwrites. Example: a stored cnt of 3 plus
                                        // an incoming cnt of 2 gives 5.
                                        if (!key.startsWith("c_")) {
                                            // Numeric values are summed, others are overwritten
                                            long curValue = CrashUtil.toLong(entry2.get(key));
                                            if (curValue != 0) {
                                                if (curValue < 100) {
                                                    entry3.add(key, curValue);
                                                }
                                                continue;
                                            }
                                        }
                                        entry3.set(key, entry2.get(key));
                                    }
                                }
                            }
                        }
                        HashMap stats = ReportStore.pendingStats;
                        // Uploads every pending entry, including ones kept from earlier calls; the
                        // file is deleted first and rewritten only when the upload fails.
                        StringBuilder sb3 = ReportStore.buildContent(stats.values(), true, false);
                        success = ReportStore.upload(DebugFlags.serverUrl, sb3.toString());
                        CrashUtil.removeFile(file2);
                        if (!success) {
                            StringBuilder sb4 = ReportStore.buildContent(stats.values(), false, true);
                            // If the write-back also fails, pendingStats is kept in memory for a
                            // later call; otherwise it is cleared, because the data now lives on
                            // the server or in the file.
                            if (!CrashUtil.writeText(file2, sb4.toString())) {
                                return true;
                            }
                        }
                        stats.clear();
                        return true;
                    }
                    case 353: {
                        String prc2 = (String) args[0];
                        String type = (String) args[1];
                        boolean isImportant = ((Boolean) args[2]).booleanValue();
                        boolean isSync = ((Boolean) args[3]).booleanValue();
                        // Records one event: finds the entry whose prc followed by typ (missing
                        // values read as empty) equals key2, or creates one, then raises its
                        // counters and rewrites the whole file without uploading.
                        String tag = ReportStore.statsPath();
                        File file3 = new File(tag);
                        ArrayList<ReportStore.ReportEntry> entries3 = ReportStore.readEntries(file3, "cst", 30);
                        String key2 = androidx.activity.result.d_2.a(prc2, type);
                        ReportStore.ReportEntry crst = null;
                        for (ReportStore.ReportEntry wa2 : entries3) {
                            String prc_utd;
                            String typ_utd;
                            prc_utd = wa2.get("prc");
                            typ_utd = wa2.get("typ");
                            if (prc_utd == null) {
                                prc_utd = "";
                            }
                            if (typ_utd == null) {
                                typ_utd = "";
                            }
                            if (key2.equals(prc_utd + typ_utd)) {
                                crst = wa2;
                                break;
                            }
                        }
                        if (crst == null) {
                            // Common fields are added only when the entry is created, not on each
                            // later count.
                            crst = new ReportStore.ReportEntry("cst", false, true);
                            crst.set("prc", prc2);
                            crst.set("typ", type);
                            ReportStore.addCommonFields(crst);
                            entries3.add(crst);
                        }
                        // cnt always rises by one, while lim and syu rise only with their flags.
                        // Example: an important, non-sync call on an entry with cnt 4 and lim 1
                        // leaves cnt 5 and lim 2.
                        crst.add("cnt", 1L);
                        if (isImportant) {
                            crst.add("lim", 1L);
                        }
                        if (isSync) {
                            crst.add("syu", 1L);
                        }
                        StringBuilder sb5 = ReportStore.buildContent(entries3, false, false);
                        // The result is only the write outcome, so a false return means the new
                        // count may be lost.
                        return CrashUtil.writeText(file3, sb5.toString());
                    }
                    case 354: {
                        String path3 = (String) args[0];
                        File file4 = new File(path3);
                        // Unlike 351 and 352, the file is deleted only after a successful upload
                        // and nothing is rewritten, so a failed upload leaves the file unchanged
                        // for the next try.
                        ArrayList<ReportStore.ReportEntry> entries4 = ReportStore.readEntries(file4, "cst", 30);
                        StringBuilder sb6 = ReportStore.buildContent(entries4, true, false);
                        boolean success6 = ReportStore.upload(DebugFlags.serverUrl, sb6.toString());
                        if (success6) {
                            CrashUtil.removeFile(file4);
                        }
                        return success6;
                    }
                    default:
                        break;
                }
                return false;
            }
            case 451:
            case 452: {
                Object[] args = this.args;
                // Read so that the debug flags class is initialized first
                AtomicBoolean started = DebugFlags.started;
                // 451 restores a ProcessRecord from the file that 452 writes: time, elapsed, count
                // and state as four space-separated numbers in that order, matching the four
                // groups read here.
                if (this.action == 451) {
                    String path4 = (String) args[0];
                    DebugFlags.ProcessRecord data = (DebugFlags.ProcessRecord) args[1];
                    // Only the head of the file is read (limit 64); a null result skips parsing
                    // and the method returns false.
                    String sdata = CrashUtil.readHead(new File(path4), 64, false);
                    if (sdata != null) {
                        try {
                            Matcher m = Pattern.compile("(\\d+)\\s+(\\d+)\\s+(\\d+)\\s+(\\d+)").matcher(sdata);
                            // find accepts the four numbers anywhere in the text; with no match
                            // the record stays unchanged, but true is still returned.
                            if (m.find()) {
                                long procTime = Long.parseLong(m.group(1));
                                long curTime = System.currentTimeMillis();
                                // Only records younger than one day are restored
                                if (curTime - procTime < 86400000L) {
                                    data.elapsed = Long.parseLong(m.group(2));
                                    data.count = Integer.parseInt(m.group(3));
                                    data.state = Integer.parseInt(m.group(4));
                                    data.time = procTime;
                                }
                            }
                            return true;
                        } catch (Throwable t) {
                            CrashUtil.handleException(t, false);
                            return true;
                        }
                    }
                } else {
                    String path5 = (String) args[0];
                    DebugFlags.ProcessRecord data2 = (DebugFlags.ProcessRecord) args[1];
                    // Returns the write result; the record is passed in by the caller and is not
                    // changed here.
                    return CrashUtil.writeBytes(new File(path5), String.format(Locale.US, "%d %d %d %d", Long.valueOf(data2.time), Long.valueOf(data2.elapsed), Integer.valueOf(data2.count), Integer.valueOf(data2.state)).getBytes());
                }
                return false;
            }
            case 751:
            case 752:
            case 753:
                // These three codes are handled entirely by TaskDispatcher, which also supplies
                // the result.
                return TaskDispatcher.runSync(this.action, this.args);
            default:
                Logger.error("dalnotix", "Unknown sync runnable: " + toString());
                return false;
        }
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 10: {
                Object[] args = this.args;
                // Read so that the worker threads class is initialized first
                HandlerThread handlerThread = WorkerThreads.handlerThread;
                Runnable runnable = (Runnable) args[0];
                HashMap pending = WorkerThreads.pendingTasks;
                // The runnable is removed from the pending map under the map's own lock before it
                // runs, so the map no longer lists it while it executes. The task itself runs
                // outside the lock, so it does not block other threads that use the map.
                synchronized (pending) {
                    if (pending.get(runnable) != null) {
                        pending.remove(runnable);
                    }
                }
                runnable.run();
                break;
            }
            case 100:
            case 101:
            case 102:
            case 103:
            case 104: {
                // Read so that the settings class is initialized first
                String settingsTag = CrashSettings.tag;
                switch (this.action) {
                    case 100: {
                        // Assumes the stored context is an Application; otherwise the cast throws.
                        Application application = (Application) CrashUtil.context;
                        Object mLoadedApk = CrashSettings.getFieldValue(application, Application.class, "mLoadedApk");
                        Object mActivityThread = null;
                        if (mLoadedApk != null) {
                            mActivityThread = CrashSettings.getFieldValue(mLoadedApk, null, "mActivityThread");
                        }
                        // Falls back to the static currentActivityThread method when the field
                        // path through mLoadedApk yields nothing.
                        if (mActivityThread == null) {
                            try {
                                Method method = Class.forName("android.app.ActivityThread").getDeclaredMethod("currentActivityThread");
                                if (method != null) {
                                    method.setAccessible(true);
                                    mActivityThread = method.invoke(null);
                                }
                            } catch (Throwable t) {
                                CrashUtil.handleException(t, false);
                            }
                        }
                        if (mActivityThread != null) {
                            Object mActivities = CrashSettings.getFieldValue(mActivityThread, null, "mActivities");
                            if (mActivities != null) {
                                try {
                                    boolean isInForeground = false;
                                    boolean hasActivities = false;
                                    // Each activity record gets status 1 when neither paused nor
                                    // stopped and 2 otherwise. Statuses are stored in a
                                    // WeakHashMap keyed by Activity, so the map does not keep
                                    // finished activities reachable.
                                    for (Object item : ((Map) mActivities).entrySet()) {
                                        Object value = ((Map.Entry) item).getValue();
                                        if (value != null) {
                                            Activity topAc = (Activity) CrashSettings.getFieldValue(value, null, "activity");
                                            if (topAc != null) {
                                                // A null paused or stopped field throws on unboxing;
                                                // the catch below reports it, and the remaining
                                                // records and the foreground update are skipped.
                                                boolean paused = (Boolean) CrashSettings.getFieldValue(value, null, "paused");
                                                boolean stopped = (Boolean) CrashSettings.getFieldValue(value, null, "stopped");
                                                WeakHashMap<Activity, Integer> states = CrashSettings.activityStates;
                                                synchronized (states) {
                                                    int status;
                                                    if ((!paused) && (!stopped)) {
                                                        status = 1;
                                                        isInForeground = true;
                                                    } else {
                                                        status = 2;
                                                    }
                                                    states.put(topAc, status);
                                                }
                                            }
                                        }
                                        // Set for every map entry, even one with a null value, so
                                        // any non-empty map updates the foreground flag. Example:
                                        // two records that are both paused give
                                        // setForeground(false).
                                        hasActivities = true;
                                    }
                                    if (hasActivities) {
                                        CrashSettings.setForeground(isInForeground);
                                    }
                                } catch (Throwable e) {
                                    CrashUtil.handleException(e, false);
                                }
                            }
                        }
                        break;
                    }
                    case 101:
                        try {
                            boolean markerMissing = true;
                            // State is reloaded when the marker file is absent or a reload was
                            // requested; with the marker present and no pending reload, only
                            // markerMissing is updated.
                            if (new File(CrashSettings.markerPath()).exists()) {
                                markerMissing = false;
                            }
                            CrashSettings.markerMissing = markerMissing;
                            if (!markerMissing && !CrashSettings.reloadPending) {
                                break;
                            }
                            CrashSettings.applyState(CrashSettings.readState());
                            // Stays set if readState or applyState throws, so the next 101 tries
                            // again.
                            CrashSettings.reloadPending = false;
                        } catch (Throwable e) {
                            CrashUtil.handleException(e, false);
                        }
                        break;
                    case 102:
                        // 102 does no work itself; it posts 103 to worker 1, where the temp file
                        // is deleted.
                        WorkerThreads.post(1, new ActionTask(103));
                        break;
                    case 103:
                        try {
                            CrashUtil.deleteFile(new File(CrashSettings.tempPath()));
                        } catch (Throwable e) {
                            CrashUtil.handleException(e, false);
                        }
                        break;
                    case 104:
                        // Startup scheduling: uploads after 2000 ms, stats after 70000 ms and
                        // dispatcher code 102; only the main process also posts action 409 for
                        // DebugFlags after 7000 ms.
                        ReportStore.scheduleUpload(2, 2000L);
                        ReportStore.scheduleStats(1, 70000L);
                        TaskDispatcher.schedule(102, 1);
                        if (CrashSettings.isMainProcess()) {
                            AtomicBoolean started = DebugFlags.started;
                            WorkerThreads.postDelayed(1, new ActionTask(409), 7000L);
                        }
                        break;
                    default:
                        break;
                }
                break;
            }
            case 201:
            case 202: {
                // Read so that the native registry class is initialized first
                String registryTag = NativeRegistry.tag;
                if (this.action == 201) {
                    Logger.info(("Begin update info ..."));
                    long startTime = System.currentTimeMillis();
                    // The native command is sent only when the native library is loaded and info
                    // updates are enabled; the timing log and finishUpdateInfo run either way.
                    if (CrashSettings.nativeLoaded && NativeRegistry.updateInfoEnabled) {
                        JNIBridge.nativeCmd(11, CrashEnvironment.appConfig.infoName, String.valueOf(CrashEnvironment.appConfig.infoLevel), null);
                    }
                    Logger.info(("Update info took " + (System.currentTimeMillis() - startTime) + " ms"));
                    NativeRegistry.finishUpdateInfo();
                } else if (this.action == 202) {
                    NativeRegistry.load();
                    // Joins app version, build type and build id with slashes. A change in any
                    // part, for example the same app version with a new build id, counts as a new
                    // version.
                    String curVer = String.format(Locale.US, "%s/%s/%s",
                            CrashEnvironment.getAppVersion(),
                            CrashEnvironment.getBuildType(),
                            CrashEnvironment.getBuildId());
                    NativeRegistry.lastVersion = NativeRegistry.readVersion();
                    if (CrashSettings.nativeLoaded) {
                        JNIBridge.c(128, NativeRegistry.lastVersion);
                    }
                    boolean islVersion = !curVer.equals(NativeRegistry.lastVersion);
                    // The new key is saved on every change, even when the reset below is disabled,
                    // so the next start compares against it.
                    if (islVersion) {
                        DoubleClickGuard.save(CrashSettings.versionFile(), curVer);
                    }
                    // With resetStatsOnUpgrade set, stats are reset and the exit flags cleared.
                    // Files in the log directory are deleted when their name ends in one of the
                    // suffixes or equals a listed name exactly, and saveState then persists the
                    // cleared flags.
                    if (islVersion && CrashEnvironment.appConfig.resetStatsOnUpgrade) {
                        Logger.info(String.format(Locale.US, "Is new version ('%s' -> '%s'), deleting old stats data!", NativeRegistry.lastVersion, curVer));
                        CrashSettings.resetStats(CrashEnvironment.getLogDir());
                        CrashSettings.isNewVersion = true;
                        CrashSettings.lastExitBackground = false;
                        CrashSettings.lastExitForeground = false;
                        CrashSettings.lastExitLogged = false;
                        CrashSettings.lastExitJava = false;
                        CrashSettings.lastExitNative = false;
                        CrashSettings.lastExitAnr = false;
                        String[] suffixArray = {".st", ".wa", ".callback", ".ctn", ".ctj", ".cta", ".signal"};
                        String[] filesArray = {"up", "authu", "statu", "poli"};
                        File file5 = new File(CrashEnvironment.getLogDir());
                        File[] fileListOne = file5.listFiles();
                        // listFiles gives null for a missing or unreadable directory; then no file
                        // is deleted, but the state is still saved.
                        if (fileListOne != null) {
                            for (File item : fileListOne) {
                                boolean shouldDelete = false;
                                String itemName = item.getName();
                                for (String suffix : suffixArray) {
                                    if (itemName.endsWith(suffix)) {
                                        shouldDelete = true;
                                        break;
                                    }
                                }
                                if (!shouldDelete) {
                                    for (String fname : filesArray) {
                                        if (itemName.equals(fname)) {
                                            shouldDelete = true;
                                            break;
                                        }
                                    }
                                }
                                if (shouldDelete) {
                                    Logger.info("delete file: " + item.getPath());
                                    CrashUtil.deleteFile(item);
                                }
                            }
                        }
                        CrashSettings.saveState();
                    }
                }
                break;
            }
            case 301:
            case 302:
            case 303: {
                Object[] args_6 = this.args;
                // Read so that the report store class is initialized first
                Object reportLock = ReportStore.lock;
                switch (this.action) {
                    case 301:
                        // The first argument, an Integer, is passed unchanged to
                        // ReportStore.handle.
                        ReportStore.handle((Integer) args_6[0]);
                        break;
                    case 302:
                        // The whole update holds ReportStore.lock, so concurrent 302 tasks never
                        // read and rewrite the pv file at the same time.
                        synchronized (ReportStore.lock) {
                            int initType = ((Integer) args_6[0]).intValue();
                            if (initType == 0) {
                                // Type 0 runs only while pvStarted is unset; this break leaves the
                                // switch and releases the lock.
                                if (ReportStore.pvStarted) {
                                    break;
                                }
                                ReportStore.pvStarted = true;
                            }
                            if (NativeRegistry.jniVersion.equals("2.0")) {
                                String settingsTag = CrashSettings.tag;
                            }
                            File file6 = new File(ReportStore.pvPath());
                            String rPv = CrashUtil.readText(file6);
                            ReportStore.ReportEntry entryPv = new ReportStore.ReportEntry("pv", true, true);
                            if (!CrashUtil.isEmpty(rPv)) {
                                entryPv.parse(rPv);
                            }
                            // Type 0 counts only when the stored pid differs from this process's
                            // pid, while other types always count. Type 0 adds pv and fjv, 1 adds
                            // hpv, 2 adds pv and npv; any other type adds nothing but still
                            // reaches the upload check.
                            if (initType != 0 || entryPv.pid != android.os.Process.myPid()) {
                                if (initType == 0) {
                                    entryPv.add("pv", 1L);
                                    entryPv.add("fjv", 1L);
                                } else if (initType == 1) {
                                    entryPv.add("hpv", 1L);
                                } else if (initType == 2) {
                                    entryPv.add("pv", 1L);
                                    entryPv.add("npv", 1L);
                                }
                                // Upload at most once every eight hours, then start counting anew
                                if ((entryPv.time == 0) || (System.currentTimeMillis() - entryPv.time >= 28800000L) ? ReportStore.upload(DebugFlags.serverUrl, entryPv.serialize(true, true, false)) : false) {
                                    entryPv.fields = new HashMap<>();
                                    entryPv.time = System.currentTimeMillis();
                                    entryPv.pid = android.os.Process.myPid();
                                }
                                // Written back on every counted call, whether or not it was
                                // uploaded, in the storage form of serialize.
                                CrashUtil.writeText(file6, entryPv.serialize(false, false, true));
                            }
                        }
                        break;
                    case 303:
                        // Action 303 reads no arguments and leaves all work to ReportStore.update.
                        ReportStore.update();
                        break;
                    default:
                        break;
                }
                break;
            }
            case 401:
            case 402:
            case 403:
            case 405:
            case 406:
            case 407:
            case 408:
            case 409:
            case 410:
            case 411:
            case 412:
            case 413:
            case 414:
            case 415:
            case 416:
                // Codes 401 to 416, except 404, go to DebugFlags together with the raw args.
                DebugFlags.handle(this.action, this.args);
                break;
            case 500: {
                // Read so that the ad info class is initialized first
                boolean adEnabled = AdInfo.enabled;
                synchronized (AdInfo.lock) {
                    // Cleared before collect, so a report is made only if collect sets a path
                    // during this call; collect gets true in processes other than the main one.
                    AdInfo.pendingPath = null;
                    AdInfo.collect(!CrashSettings.isMainProcess());
                    if (CrashUtil.isNotEmpty(AdInfo.pendingPath)) {
                        ReportStore.report(AdInfo.pendingPath);
                    }
                }
                break;
            }
            case 700: {
                // Read so that the dispatcher class is initialized first
                HashMap dispatcherTasks = TaskDispatcher.tasks;
                // All work for 700 happens in TaskDispatcher.runPending.
                TaskDispatcher.runPending();
                break;
            }
            case 800: {
                // Read so that the util class is initialized first
                Context context = CrashUtil.context;
                // All work for 800 happens in CrashUtil.cleanup.
                CrashUtil.cleanup();
                break;
            }
            default:
                // Unknown codes are only logged; nothing else runs and no exception is thrown.
                Logger.error("dalnotix", "Unknown async runnable: " + toString());
                break;
        }
    }
}
