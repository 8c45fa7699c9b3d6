package com.qq.ac.android.video;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.qq.ac.android.R;
import com.qq.ac.android.novel.NovelWalkTest;
import com.qq.ac.android.start.AppRun;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp")
public class VideoWalkTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @Test
    public void cartoonFromNovel() throws Exception {
        AppRun run = new AppRun();
        Activity main = run.launch();
        NovelWalkTest.tap(main, "Novels");
        NovelWalkTest.tap(main, "The Glass Orchard");
        Activity detail = AppRun.next();
        detail.findViewById(R.id.actionbar_comic).performClick();
        AppRun.run(2000);
        Activity video = AppRun.next();
        AppRun.run(3000);
        run.shot(video, "video");
        System.out.println(AppRun.tree(video.getWindow().getDecorView()));
    }
}
