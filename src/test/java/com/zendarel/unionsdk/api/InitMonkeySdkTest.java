/*
 * Tests InitMonkeySdk and Update under Robolectric, using the app's real files directory. The
 * tests cover four areas: passing the key and channel to the crash SDK, the version check that
 * runs at start-up, the rule that each SDK loads only when its .dat file is present, and the
 * unpacking of the unionupdate folder. Static fields are reset by reflection before each test.
 */
package com.zendarel.unionsdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zendarel.uem.crash.SdkConfig;
import com.zendarel.unionsdk.api.run.SdkLoader;
import com.zendarel.unionsdk.api.run.Update;
import com.zendarel.unionsdk.api.run.Version;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class InitMonkeySdkTest {
    private Application app;
    private File files;

    /**
     * Runs before each test. It sets SdkLoader.preloaded to false and InitMonkeySdk.ADX_FLAG to
     * UNKNOW, so every test starts from the same static state whatever an earlier test left.
     */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        files = app.getFilesDir();
        set(SdkLoader.class, "preloaded", false);
        set(InitMonkeySdk.class, "ADX_FLAG", AndroidXFlag.UNKNOW);
    }

    /**
     * Writes a static field even when it is private. The null receiver only works for static
     * fields, and a renamed field makes the test fail with NoSuchFieldException.
     */
    private static void set(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Creates missing parent folders first, so nested paths such as
     * unionupdate/MiguUpdate.Sdk.Lib.dat work, then replaces any earlier content of the file.
     */
    private static File write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void initParamsInitialisesTheCrashSdkWithKeyAndChannel() {
        Map<String, String> params = new HashMap<>();
        params.put(KeyConstants.AMBER_KEY, "amber-key");
        params.put(KeyConstants.APP_CHANNEL, "channel-7");
        InitMonkeySdk.initParams(app, params);
        assertEquals("amber-key", SdkConfig.getInstance().getAppKey());
        assertEquals("channel-7", SdkConfig.getInstance().getChannel());

        // A null map is accepted and keeps the key set by the previous call.
        InitMonkeySdk.initParams(app, null);
        assertEquals("amber-key", SdkConfig.getInstance().getAppKey());
    }

    @Test
    public void loadInitCopiesTheVersionOnFirstInstallOnlyAndLoadsMovedInUpdates() throws Exception {
        // No union.version exists yet, so this counts as a first install: the current version is
        // written and nothing is loaded, hence no MiguLoad log.
        assertTrue(InitMonkeySdk.loadInit(app));
        assertEquals(Version.VERSION, read(new File(files, "union.version")).trim());
        assertTrue(ShadowLog.getLogsForTag("MiguLoad").isEmpty());

        File shell = write(new File(files, "MiguShell.Sdk.Lib.dat"), "shell");
        write(new File(files, "unionupdate/MiguUpdate.Sdk.Lib.dat"), "update sdk");
        // The stored version is unchanged, so the shell file survives. The update is moved up into
        // the files folder and loaded, and the log line records its path.
        assertTrue(InitMonkeySdk.loadInit(app, AndroidXFlag.NO));
        assertTrue(shell.exists());
        assertEquals("update sdk", read(new File(files, "MiguUpdate.Sdk.Lib.dat")));
        assertTrue(ShadowLog.getLogsForTag("MiguLoad").get(0).msg.endsWith("/MiguUpdate.Sdk.Lib.dat"));

        // A stored version that differs from Version.VERSION makes loadInit delete the loaded
        // files and store the current version again. This step needs VERSION not to be 0.9.
        write(new File(files, "union.version"), "0.9");
        assertTrue(InitMonkeySdk.loadInit(app));
        assertFalse(shell.exists());
        assertEquals(Version.VERSION, read(new File(files, "union.version")).trim());
    }

    @Test
    public void sdkLoadsNeedTheirFileInTheFilesFolder() throws Exception {
        // Each loader returns false while its file is missing from the files folder.
        assertFalse(InitMonkeySdk.loadAmber(app));
        assertFalse(InitMonkeySdk.loadPush(app));
        assertFalse(InitMonkeySdk.loadShell(app));
        assertFalse(InitMonkeySdk.loadFeedback(app));

        for (String name : new String[]{"MiguAmber.Sdk.Lib.dat", "MiguPush.Sdk.Lib.dat", "MiguShell.Sdk.Lib.dat",
                "MiguFeedback.Sdk.Lib_adx.dat"}) {
            write(new File(files, name), name);
        }
        assertTrue(InitMonkeySdk.loadAmber(app));
        assertTrue(InitMonkeySdk.loadPush(app));
        assertTrue(InitMonkeySdk.loadShell(app));
        assertTrue(InitMonkeySdk.loadFeedback(app));

        // With ADX_FLAG left at UNKNOW, the _adx feedback file was enough. After loadInit with
        // AndroidXFlag.NO, loadFeedback fails until the name without _adx exists.
        InitMonkeySdk.loadInit(app, AndroidXFlag.NO);
        assertFalse(InitMonkeySdk.loadFeedback(app));
        write(new File(files, "MiguFeedback.Sdk.Lib.dat"), "feedback");
        assertTrue(InitMonkeySdk.loadFeedback(app));
    }

    @Test
    public void syncUpdatesMovesDatAndSoAndUnpacksResourcesInsideTheirFolder() throws Exception {
        File updates = new File(files, "unionupdate");
        write(new File(updates, "MiguPush.Sdk.Lib.dat"), "push v2");
        write(new File(updates, "libkhmigu.so"), "so v2");
        updates.mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(updates, "skin_2.zip")))) {
            // The second entry tries to climb out of its folder: joined to res/skin/2.zip it would
            // resolve to res/escape.txt, which the last checks show is never written.
            for (String entry : new String[]{"img/a.txt", "../../escape.txt"}) {
                zip.putNextEntry(new ZipEntry(entry));
                zip.write(entry.getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        Update.syncUpdates(app);
        assertEquals("push v2", read(new File(files, "MiguPush.Sdk.Lib.dat")));
        // The .so file goes to the armeabi folder and the .dat file to the files folder itself.
        // skin_2.zip is unpacked under res/skin/2.zip.
        assertEquals("so v2", read(new File(files, "armeabi/libkhmigu.so")));
        assertEquals("img/a.txt", read(new File(files, "res/skin/2.zip/img/a.txt")));
        assertFalse(new File(files, "res/escape.txt").exists());
        // Every update, the zip included, is removed from unionupdate once handled.
        assertEquals(0, updates.listFiles().length);
    }
}
