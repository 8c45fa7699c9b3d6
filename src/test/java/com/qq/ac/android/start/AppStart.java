/*
 * Drives the launch through AppRun, then taps the five main tabs in order on the same main screen,
 * shooting each after it settles. Each tab's failure is caught and recorded, so the remaining tabs
 * are still tried and every failure is reported together at the end.
 */
package com.qq.ac.android.start;

import android.app.Activity;

import com.qq.ac.android.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * The start command (README): launches the app with the stand-in server and opens each main tab,
 * writing what each screen shows under target/start. Named so that `mvn test` does not run it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @BeforeClass
    public static void server() throws Exception {
        // Setting -Dstart.log=true sends Robolectric's log to standard output.
        if (Boolean.getBoolean("start.log")) ShadowLog.stream = System.out;
        // Runs before launch so that the app's settings already point at the server.
        AppRun.startServer();
    }

    @Test
    public void start() throws Exception {
        AppRun run = new AppRun();
        Activity main = run.launch();
        int[] tabs = {R.id.tab_layout_recommend, R.id.tab_layout_ground, R.id.tab_layout_wait, R.id.tab_layout_bookshelf, R.id.tab_layout_center};
        StringBuilder failed = new StringBuilder();
        for (int tab : tabs) {
            String name = main.getResources().getResourceEntryName(tab);
            try {
                AppRun.tap(main.findViewById(tab));
                // Gives the tab time to load from the server before the shot.
                AppRun.run(3000);
                run.shot(main, name);
            } catch (Throwable t) {
                t.printStackTrace();
                failed.append(name).append(": ").append(t).append('\n');
            }
        }
        System.out.println("Screens written to " + AppRun.OUT.getAbsolutePath() + " (a .png and a .txt view tree each)");
        if (failed.length() > 0) throw new AssertionError("Tabs that failed:\n" + failed);
    }
}
