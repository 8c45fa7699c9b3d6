/*
 * Checks the test setup in one Robolectric test: the application's package name, the app_name
 * string read through the context and through its resources, and a file digest computed by the
 * app's Md5Utils. Conscrypt is switched off and a plain Application stands in for the app's own
 * class.
 */
package com.qq.ac.android;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.qq.ac.android.utils.Md5Utils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/** The build's set-up: Robolectric runs here, loads the aapt resource apk, and runs the app's code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class BuildSetupTest {

    @Test
    public void resourcesLoadAndAppCodeRuns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("com.qq.ac.android", app.getPackageName());
        assertEquals(app.getString(R.string.app_name), app.getResources().getString(R.string.app_name));

        File f = new File(app.getCacheDir(), "md5.txt");
        // The file holds three fixed bytes, so the expected digest is fixed too, and any change in
        // how Md5Utils reads the file or formats its hex fails the comparison.
        Files.write(f.toPath(), "abc".getBytes(StandardCharsets.UTF_8));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Utils.getFileMd5(f.getPath()));
    }
}
