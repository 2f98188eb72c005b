/*
 * Applies updates staged in the unionupdate folder under the app's files directory. A .dat file is
 * copied into the files directory, libkhmigu.so into files/armeabi, and each .zip goes to
 * validateRes, which replaces a resource folder under files/res. Staged files are deleted once
 * applied, so each is applied only once. SdkLoader.init runs this in the main process before its
 * install check.
 */
package com.zendarel.unionsdk.api.run;

import android.content.Context;

import java.io.File;

public class Update {
    private static String logTag = Update.class.getName();

    public static void syncUpdates(Context context) {
        // The doubled separator gives files//unionupdate. File normalizes the path, so it points
        // at the same folder.
        File updateDir = new File(context.getApplicationContext().getFilesDir() + File.separator + "/unionupdate");
        if (!updateDir.exists()) {
            return;
        }
        File[] assets = updateDir.listFiles();
        if (assets == null || assets.length == 0) {
            return;
        }
        for (File file : assets) {
            String fileName = file.getName();
            Logger.log(logTag, "扫描文件：" + fileName);

            // Copied over any file of the same name. The staged file is deleted afterwards
            // whatever the outcome, because copyFile reports nothing.
            if (fileName.endsWith(".dat")) {
                FileUtils.copyFile(file, new File(context.getApplicationContext().getFilesDir() + File.separator + fileName));
                file.delete();
                Logger.log(logTag, "dat文件[" + fileName + "]更新完成");
            }

            // Only this exact library name is installed. Any other .so file stays in the staging
            // folder.
            if (fileName.endsWith(".so") && "libkhmigu.so".equals(fileName)) {
                File so = new File(context.getApplicationContext().getFilesDir() + File.separator + "armeabi");
                if (!so.exists()) {
                    so.mkdirs();
                }
                FileUtils.copyFile(file, new File(so, fileName));
                file.delete();
                Logger.log(logTag, "so文件[" + fileName + "]更新完成");
            }

            if (fileName.endsWith(".zip")) {
                validateRes(context, file);
                Logger.log(logTag, "res文件[" + fileName + "]更新完成");
            }
        }
    }

    /**
     * Deletes a folder tree depth-first. An argument that is not a directory is ignored.
     */
    private static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory == null || !fileOrDirectory.exists() || !fileOrDirectory.isDirectory()) {
            return;
        }
        for (File child : fileOrDirectory.listFiles()) {
            if (child.isFile()) {
                child.delete();
            } else {
                if (child.isDirectory()) {
                    deleteRecursive(child);
                }
            }
        }
        fileOrDirectory.delete();
    }

    /**
     * The zip's name gives its target. The part before the first underscore, cut at its first dot,
     * names a folder under files/res, and the part after the underscore names a subfolder. For
     * icons_v2.zip that is files/res/icons/v2.zip, and old files/res/icons is removed first. A
     * name with no underscore throws at resDirs[1].
     */
    public static boolean validateRes(Context context, File file) {
        String[] resDirs = file.getName().split("_");
        String resMark = resDirs[0].split("\\.")[0];
        String oldResPath = context.getApplicationContext().getFilesDir() + "/res/" + resMark;
        File oldResFolder = new File(oldResPath);
        if (oldResFolder.exists()) {
            deleteRecursive(oldResFolder);
        }
        File newResFolder = new File(oldResPath + File.separator + resDirs[1]);
        newResFolder.mkdirs();
        FileUtils.unzipFile(newResFolder.getPath(), file);
        // The archive is deleted whether or not extraction succeeded, and the method always
        // returns true.
        file.delete();
        return true;
    }
}
