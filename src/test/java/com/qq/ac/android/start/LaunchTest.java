package com.qq.ac.android.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.qq.ac.android.library.manager.hometag.NormalHomeTag;
import com.qq.ac.android.view.activity.MainActivity;

import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

/** The launch job: from the launcher through the privacy dialog and the guide to the home feed, filled by the server. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LaunchTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @Test
    public void launchReachesHomeFeedFromServer() throws Exception {
        Activity main = new AppRun().launch();
        assertEquals(MainActivity.class, main.getClass());
        List<String> titles = new ArrayList<>();
        try (FileReader r = new FileReader("stubs/server/catalogue.json")) {
            for (JsonElement c : JsonParser.parseReader(r).getAsJsonObject().getAsJsonArray("comics")) {
                titles.add("#cover_title \"" + c.getAsJsonObject().get("title").getAsString() + "\"");
            }
        }
        String screen = "";
        // the feed arrives from the server on the app's own threads: wait up to 30 s for it
        for (int waited = 0; waited < 30000; waited += 1000) {
            screen = AppRun.tree(main.getWindow().getDecorView());
            for (String t : titles) if (screen.contains(t)) return;
            AppRun.run(2000);
        }
        fail("home feed shows no comic of the server's catalogue:\n" + screen);
    }

    /** A start while the server is out of reach: the home opens on its built-in tabs, the featured one among them. */
    @Test
    public void launchWithoutTheServerOpensHomeOnItsOwnTabs() throws Exception {
        String[] hosts = {"comic.api.host", "comic.api.old.host"};
        String[] saved = {System.getProperty(hosts[0]), System.getProperty(hosts[1])};
        int closed;
        try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        // the home's tabs as a new process holds them: none fetched yet (earlier classes' stay in these fields)
        java.util.ArrayList<com.qq.ac.android.bean.HomeTagBean> normal = NormalHomeTag.normalTags, sticky = NormalHomeTag.stickyTags;
        NormalHomeTag.normalTags = null;
        NormalHomeTag.stickyTags = null;
        try {
            for (String h : hosts) System.setProperty(h, "localhost:" + closed);
            Activity main = new AppRun().launch();
            assertEquals(MainActivity.class, main.getClass());
            AppRun.run(3000);
            String screen = AppRun.tree(main.getWindow().getDecorView());
            assertTrue(screen, screen.contains("\"精选\""));
        } finally {
            for (int i = 0; i < hosts.length; i++) System.setProperty(hosts[i], saved[i]);
            NormalHomeTag.normalTags = normal;
            NormalHomeTag.stickyTags = sticky;
        }
    }
}
