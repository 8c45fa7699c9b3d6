package com.qq.ac.android.video;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.qq.ac.android.R;
import com.qq.ac.android.novel.NovelWalkTest;
import com.qq.ac.android.start.AppRun;
import com.qq.ac.android.view.activity.TVKVideoDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;

/** Animation videos: a novel's animated series opens its video page. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp")
public class VideoWalkTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    public void novelsAnimatedSeriesShowsInfoEpisodesAndPlayerError() throws Exception {
        AppRun run = new AppRun();
        Activity main = run.launch();
        NovelWalkTest.tap(main, "Novels");
        NovelWalkTest.tap(main, "The Glass Orchard");
        Activity detail = AppRun.next();
        detail.findViewById(R.id.actionbar_comic).performClick();
        AppRun.run(2000);
        Activity video = AppRun.next();
        assertEquals(TVKVideoDetailActivity.class, video.getClass());
        NovelWalkTest.await(video, "The Glass Orchard: Animated");
        assertEquals(3, ((RecyclerView) video.findViewById(R.id.cartoon_list)).getAdapter().getItemCount());
        NovelWalkTest.await(video, "Bell Apples");
        // no decoder here: the player reports an error and the page shows its own error view
        NovelWalkTest.await(video, "视频播放失败");
        run.shot(video, "video-detail");
    }

    @Test
    public void makeVideo() throws Exception {
        AppRun run = new AppRun();
        Activity main = run.launch();
        com.qq.ac.android.library.common.DialogHelper.showCommunityPublishSelectDialog(main, 3, "", "", "");
        AppRun.run(1000);
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        d.findViewById(R.id.video_publish_video_view).performClick();
        AppRun.run(1000);
        Activity rec = AppRun.next();
        run.shot(rec, "video-record");
        System.out.println(rec.getClass() + "\n" + AppRun.tree(rec.getWindow().getDecorView()));
    }
}
