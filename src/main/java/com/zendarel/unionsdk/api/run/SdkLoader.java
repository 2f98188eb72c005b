/*
 * Prepares and loads a set of SDK payload files kept in the app's files directory, through
 * MiguLoad. init finds out whether the current process is the app's main process. Only there does
 * it apply staged updates and, when the install is new or the version has changed, wipe the
 * payloads and copy them again from assets. Every process then loads the update SDK, and only the
 * main process asks it to check for updates. A static preloaded flag records that Amber has
 * loaded; loadFeedback needs Amber first, and so does loadShell except for the S206 and S900 shell
 * types.
 */
package com.zendarel.unionsdk.api.run;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Process;

import com.zendarel.sdk.union.MiguLoad;
import com.zendarel.unionsdk.api.InitMonkeySdk;
import com.zendarel.unionsdk.consts.ShellType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.List;

public final class SdkLoader {
    private static String logTag = InitMonkeySdk.UNION_TAG;
    /**
     * Set only after Amber loads successfully and never set back to false, so it holds for the
     * life of the process.
     */
    private static boolean preloaded = false;
    /**
     * Recorded by init only in the main process. It stays 0 elsewhere, so the later comparison
     * with myPid fails in secondary processes.
     */
    private static int mainProcessPid = 0;

    public static void init(Context cxt) {
        Context app = cxt.getApplicationContext();
        long startTime = Calendar.getInstance().getTimeInMillis();

        int currentPid = Process.myPid();
        String mainPackageName = cxt.getPackageName();
        String processName = "";

        //计算主进程.
        ActivityManager actManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> processes = actManager.getRunningAppProcesses();
        // This process's name is found by matching its pid. If no entry matches, processName stays
        // empty and the process counts as not the main one.
        for (RunningAppProcessInfo info : processes) {
            if (info.pid == currentPid) {
                processName = info.processName;
                break;
            }
        }

        boolean isMainProcess = false;
        // Android names the default process after the package. Secondary processes declared with a
        // suffix such as :push get a different name.
        if (processName.equals(mainPackageName)) {
            isMainProcess = true;
        }
        if (isMainProcess) {
            mainProcessPid = currentPid;
        }

        if (isMainProcess) {
            Logger.log(logTag, "主进程判定时间：" + (Calendar.getInstance().getTimeInMillis() - startTime));
            // Staged files in unionupdate are moved into place before the version check below.
            // That check may then delete and copy payloads again.
            Update.syncUpdates(cxt);
            Logger.log(logTag, "重启使更新生效时间：" + (Calendar.getInstance().getTimeInMillis() - startTime));
            // Besides answering, isNewInstall deletes the old payload files whenever it returns
            // true, so every copyAsset call below starts from an empty slot.
            if (isNewInstall(cxt)) { //只有新安装的才执行.
                Logger.log(logTag, "new install------", true);
                //do copy.
                Logger.log(logTag, "copy shell sdk");
                String monkeySo = app.getFilesDir() + File.separator + "armeabi" + File.separator + "libkhmigu.so";
                File shelldat = new File(app.getFilesDir() + File.separator + "MiguShell.Sdk.Lib.dat");
                File monkeysoFile = new File(monkeySo);
                File monkeyShellKey = new File(app.getFilesDir() + File.separator + "monkey_S.dat");
                // The shell payload, its native library and its key file are checked as a set. If
                // any is missing or empty, all three are deleted and the two .dat files copied
                // again, because copyAsset skips files that are not empty.
                if (!shelldat.exists() || shelldat.length() == 0 || !monkeysoFile.exists() || monkeysoFile.length() == 0
                        || !monkeyShellKey.exists() || monkeyShellKey.length() == 0) {
                    //如果文件不存在，需要确保删除旧的，
                    shelldat.delete();
                    monkeysoFile.delete();
                    monkeyShellKey.delete();
                    FileUtils.copyAsset(cxt, shelldat);
                    FileUtils.copyAsset(cxt, monkeyShellKey);
                }
                Logger.log(logTag, "copy amber sdk");
                // These copies are unconditional. copyAsset leaves a file alone if it already has
                // content.
                FileUtils.copyAsset(cxt, new File(app.getFilesDir() + File.separator + "MiguAmber.Sdk.Lib.dat"));
                FileUtils.copyAsset(cxt, new File(app.getFilesDir() + File.separator + "monkey_A.dat"));

                FileUtils.copyAsset(cxt, new File(app.getFilesDir() + File.separator + "MiguFeedback.Sdk.Lib.dat"));
                FileUtils.copyAsset(cxt, new File(app.getFilesDir() + File.separator + "MiguFeedback.Sdk.Lib_adx.dat"));
                FileUtils.copyAsset(cxt, new File(app.getFilesDir() + File.separator + "monkey_F.dat"));

                FileUtils.copyAsset(cxt, new File(app.getFilesDir() + File.separator + "MiguPush.Sdk.Lib.dat"));
                FileUtils.copyAsset(cxt, new File(app.getFilesDir() + File.separator + "monkey_P.dat"));
                Logger.log(logTag, "copy update sdk");
                FileUtils.copyAsset(cxt, new File(app.getFilesDir() + File.separator + "MiguUpdate.Sdk.Lib.dat"));
                Logger.log(logTag, "copy ID file");
                // Writing union.version records the bundled version. On later starts isNewInstall
                // compares its first line with Version.VERSION.
                FileUtils.copyAsset(cxt, new File(app.getFilesDir() + File.separator + "union.version"));
                Logger.log(logTag, "拷贝DAT时间：" + (Calendar.getInstance().getTimeInMillis() - startTime));
            }
        }

        Logger.log(logTag, "拷贝和生效时间总计：" + (Calendar.getInstance().getTimeInMillis() - startTime));


        startTime = Calendar.getInstance().getTimeInMillis();
        Logger.log(InitMonkeySdk.UNION_TAG, "-------------xxsmall monkey-----------", true);
        // This step runs in every process, so each process loads the update SDK. Only the main
        // process then calls checkUpdate.
        if (loadSdk(cxt, "MiguUpdate.Sdk.Lib.dat")) {
            Logger.log(InitMonkeySdk.UNION_TAG, "-------------xsmall monkey-----------", true);
            Logger.log(logTag, "加载更新SDK时间：" + (Calendar.getInstance().getTimeInMillis() - startTime));
            //do update check.
            if (mainProcessPid == Process.myPid()) {
                //主进程中才检测，发现更新。
                try {
                    String updateClassName = "com.zendarel.unionsdk.update.main.UpdateMain";
                    // The class is found by name through the context's class loader, and
                    // checkUpdate(Context) is called as a static method. Any reflection failure,
                    // such as a missing class or method, is only logged.
                    Class clazz = cxt.getClass().getClassLoader().loadClass(updateClassName);
                    Method initMethod = clazz.getMethod("checkUpdate", Context.class);
                    initMethod.invoke(null, cxt);
                } catch (Exception e) {
                    Logger.log(logTag, "未能进行更新检测" + e.getMessage());
                }
            }
        }

    }

    /**
     * A payload copied into the files directory is used first. For MiguPush.Sdk.Lib.dat that is
     * filesDir/MiguPush.Sdk.Lib.dat if the file exists; otherwise the bare name goes to MiguLoad,
     * which the log calls an apk load.
     */
    private static boolean loadSdk(Context cxt, String fileName) {
        Context app = cxt.getApplicationContext();
        String pathDat = app.getFilesDir() + "/" + fileName;
        File file = new File(pathDat);
        boolean isDatFile = false;
        if (file.exists()) {
            isDatFile = true;
        } else {
            isDatFile = false;
        }
        boolean startResult = false;
        if (isDatFile) {
            Logger.log(logTag, "SDK[" + fileName + "] exist,ready dynamic load", true);
            startResult = loadDynamic(cxt, pathDat);
        } else {
            Logger.log(logTag, "SDK[" + fileName + "] not exist，ready apk load ", true);
            startResult = loadDynamic(cxt, fileName);
        }
        return startResult;
    }

    /**
     * Amber is loaded once per process before the shell, unless ShellType.SDK_TYPE is S206 or
     * S900. If Amber fails to load, this returns false without trying the shell.
     */
    public static boolean loadShell(Context cxt) {
        if (!preloaded) {
            if (ShellType.SDK_TYPE.equals("S206") || ShellType.SDK_TYPE.equals("S900")) {
                //do nothing amber is unavailable.
                Logger.log(logTag, "认证支付kindle版，不前置加载amber", true);
            } else {
                boolean load = preloadAmber(cxt);
                if (!load) {
                    Logger.log(logTag, "无法启动前置SDK，认证支付SDK启动失败", true);
                    return false;
                } else {
                    Logger.log(logTag, "已前置SDK，可正常进行加载");
                    preloaded = true;
                }
            }
        }
        return loadSdk(cxt, "MiguShell.Sdk.Lib.dat");
    }

    /**
     * Returns false only when MiguLoad.load throws an Exception. An Error is not caught and
     * reaches the caller.
     */
    private static boolean loadDynamic(Context cxt, String path) {
        try {
            MiguLoad.load(cxt, path);
        } catch (Exception e) {
            Logger.log(logTag, "加载SDK[" + path + "]失败", true);
            return false;
        }
        return true;
    }

    /**
     * A missing file is skipped. Deletion failures are ignored.
     */
    private static void deleteFile(Context cxt, String dat) {
        Context app = cxt.getApplicationContext();

        File shelldat = new File(app.getFilesDir() + File.separator + dat);
        if (shelldat.exists()) {
            shelldat.delete();
        }
    }

    /**
     * Once a load succeeds, later calls return true without loading again. A failed load leaves
     * preloaded false, so the next call tries again.
     */
    public static boolean preloadAmber(Context cxt) {
        if (!preloaded) {
            boolean load = SdkLoader.loadSdk(cxt, "MiguAmber.Sdk.Lib.dat");
            if (load) {
                preloaded = true;
            }
            return load;
        } else {
            Logger.log(logTag, "AmberSDK不需要重复加载");
            return true;
        }
    }

    public static boolean loadFeedback(Context cxt) {
        if (!preloaded) {
            if (!preloadAmber(cxt)) {
                Logger.log(logTag, "no amber SDK，feedback SDK start fail", true);
                return false;
            } else {
                Logger.log(logTag, "已前置SDK，可正常进行加载");
                preloaded = true;
            }
        }
        // InitMonkeySdk.isAndroidX chooses between the _adx variant of the feedback payload and
        // the plain one.
        if (InitMonkeySdk.isAndroidX()) {
            Logger.log(logTag, "feedback" + "MiguFeedback.Sdk.Lib_adx.dat");
            return SdkLoader.loadSdk(cxt, "MiguFeedback.Sdk.Lib_adx.dat");
        } else {
            Logger.log(logTag, "feedback" + "MiguFeedback.Sdk.Lib.dat");
            return SdkLoader.loadSdk(cxt, "MiguFeedback.Sdk.Lib.dat");
        }
    }

    public static boolean loadPush(Context cxt) {
        return SdkLoader.loadSdk(cxt, "MiguPush.Sdk.Lib.dat");
    }

    /**
     * Counts as a new install when union.version is missing or empty, or when its first line
     * differs from Version.VERSION. In each of those cases it first deletes all the listed payload
     * files, then returns true.
     */
    private static boolean isNewInstall(Context cxt) {
        Logger.log(logTag, "isAppInstall begin execute!!");
        String versionFile = "union.version";

        Context app = cxt.getApplicationContext();
        File versionInfo = new File(app.getFilesDir() + File.separator + versionFile);
        if (versionInfo.exists() && versionInfo.length() > 0) {
            String version = "";
            Logger.log(logTag, "begin read version_file");
            try {
                InputStream input = new FileInputStream(versionInfo);
                InputStreamReader reader = new InputStreamReader(input);
                BufferedReader br = new BufferedReader(reader);
                // Only the first line is compared; anything after it is ignored.
                version = br.readLine();
                if (version != null) {
                    Logger.log(logTag, "read version from file:" + version);
                }
                input.close();
            } catch (FileNotFoundException e) {
                Logger.log(logTag, "versionfile not exist");
            } catch (IOException e) {
                Logger.log(logTag, "io exception");
            }
            if (Version.VERSION.equals(version)) {
                return false;
            }
            clearOldFiles(cxt);
            return true;
        } else {
            clearOldFiles(cxt);
            return true;
        }
    }

    /**
     * Deletes each payload, key and version file by name from the files directory root. The
     * copyAsset calls that follow, which skip files that are not empty, then write fresh copies.
     */
    private static void clearOldFiles(Context cxt) {
        //do clear old version files
        deleteFile(cxt, "MiguShell.Sdk.Lib.dat");
        deleteFile(cxt, "MiguAmber.Sdk.Lib.dat");
        deleteFile(cxt, "MiguUpdate.Sdk.Lib.dat");
        deleteFile(cxt, "libkhmigu.so");
        deleteFile(cxt, "MiguFeedback.Sdk.Lib.dat");
        deleteFile(cxt, "MiguFeedback.Sdk.Lib_adx.dat");
        deleteFile(cxt, "MiguPush.Sdk.Lib.dat");
        deleteFile(cxt, "union.version");

        deleteFile(cxt, "monkey_S.dat");
        deleteFile(cxt, "monkey_A.dat");
        deleteFile(cxt, "monkey_F.dat");
        deleteFile(cxt, "monkey_P.dat");
    }
}
