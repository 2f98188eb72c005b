/*
 * Copies bytes between the APK's assets, app files and zip archives, each through a 1024-byte
 * buffer. Failures are logged rather than thrown. copyAsset fills a file from the asset of the
 * same name, copyFile copies one file over another, and unzipFile extracts an archive's regular
 * entries under a target folder. None returns a status, so a caller learns of a failure only from
 * the log or by checking the destination afterwards.
 */
package com.zendarel.unionsdk.api.run;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUtils {
    private static final String logTag = FileUtils.class.getName();

    /**
     * The asset is found by the destination's simple name, so the two must match exactly: a
     * destination of filesDir/monkey_P.dat reads the asset monkey_P.dat.
     */
    public static void copyAsset(Context cxt, File destination) {
        String fileName = destination.getName();
        InputStream input = null;
        OutputStream os = null;
        try {
            // A missing asset makes open throw. The catch below then only logs: os is still null
            // and the destination was never created.
            input = cxt.getAssets().open(fileName);
            if (input == null) {
                return;
            }

            if (!destination.exists()) {
                destination.createNewFile();
            }
            // An existing non-empty destination is left as it is, so this method never overwrites.
            // A caller that wants a fresh copy must delete the file first, as SdkLoader.init does.
            if (destination.length() > 0) {
                return;
            }

            os = new FileOutputStream(destination);
            byte[] buffer = new byte[1024];
            int length = input.read(buffer);
            while (length != -1) {
                os.write(buffer, 0, length);
                length = input.read(buffer);
            }
            os.flush();
        } catch (Exception e1) {
            Logger.log(logTag, e1.getMessage());
            // The partial output is removed only once the output stream was opened. A failure
            // before that, in open or createNewFile, leaves the destination as it was.
            if (os != null) {
                destination.delete();
            }
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces dest with the full contents of from. A missing source is a silent no-op.
     * FileOutputStream truncates dest, so an older, longer dest leaves no trailing bytes.
     */
    public static void copyFile(File from, File dest) {
        if (!from.exists()) {
            return;
        }

        InputStream input = null;
        OutputStream os = null;
        try {
            if (!dest.exists()) {
                dest.createNewFile();
            }
            input = new FileInputStream(from);
            os = new FileOutputStream(dest);

            byte[] buffer = new byte[1024];
            int length = input.read(buffer);
            // A FileInputStream read into a non-empty buffer returns at least one byte or -1, so
            // this loop ends at end of stream.
            while (length > 0) {
                os.write(buffer, 0, length);
                length = input.read(buffer);
            }
        } catch (FileNotFoundException e) {
            Logger.log(logTag, e.getMessage());
        } catch (IOException e) {
            Logger.log(logTag, e.getMessage());
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (Exception e) {
                Logger.log(logTag, e.getMessage());
            }
        }
    }

    /**
     * Writes every non-directory entry of sourceFile below destFilePath, creating parent folders
     * as needed and stamping each file with the entry's time. One try wraps the whole loop, so the
     * first failing entry stops all the entries after it.
     */
    public static void unzipFile(String destFilePath, File sourceFile) {
        Enumeration<? extends ZipEntry> entries;
        ZipFile zipFile = null;
        InputStream in = null;
        OutputStream os = null;
        try {
            zipFile = new ZipFile(sourceFile);

            int size = zipFile.size();
            entries = zipFile.entries();
            // Counts to the archive's size instead of asking hasMoreElements. For a ZipFile both
            // walk the same set of entries.
            for (int i = 0; i < size; i++) {
                ZipEntry entry = entries.nextElement();
                if (entry.isDirectory()) {
                    continue;
                }

                File destFile = new File(destFilePath + File.separator + entry.getName());
                // skip entries that would be written outside the target folder
                if (!destFile.getCanonicalPath().startsWith(new File(destFilePath).getCanonicalPath() + File.separator)) {
                    continue;
                }
                in = zipFile.getInputStream(entry);
                // Nested entries such as a/b/c.png need their folders created before the stream
                // can open.
                File parent = new File(destFile.getParent());
                if (!parent.exists()) {
                    parent.mkdirs();
                }

                os = new FileOutputStream(destFile);

                byte[] buffer = new byte[1024];
                int readLen = 0;
                while ((readLen = in.read(buffer, 0, 1024)) > 0) {
                    os.write(buffer, 0, readLen);
                }
                // Each entry gets its own output stream, so each one is closed here. A second
                // close in finally does nothing on a FileOutputStream that is already closed.
                os.close();
                // The extracted file takes the time stored in the archive rather than the time of
                // extraction.
                destFile.setLastModified(entry.getTime());
            }
        } catch (Exception e) {
            Logger.log(logTag, e.getMessage());
        } finally {
            try {
                if (zipFile != null) {
                    zipFile.close();
                }
                if (os != null) {
                    os.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                Logger.log(logTag, e.getMessage());
            }
        }
    }
}
