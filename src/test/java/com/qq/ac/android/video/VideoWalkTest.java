package com.qq.ac.android.video;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.qq.ac.android.R;
import com.qq.ac.android.library.common.DialogHelper;
import com.qq.ac.android.thirdlibs.qiniu.ui.activity.MusicSelectActivity;
import com.qq.ac.android.thirdlibs.qiniu.ui.activity.VideoAlbumActivity;
import com.qq.ac.android.thirdlibs.qiniu.ui.activity.VideoRecordActivity;
import com.qq.ac.android.novel.NovelWalkTest;
import com.qq.ac.android.start.AppRun;
import com.qq.ac.android.view.activity.TVKVideoDetailActivity;
import com.qq.ac.android.view.activity.TYVideoDetailActivity;
import com.qq.ac.android.bean.PubJumpType;
import com.qq.ac.android.view.dynamicview.bean.ActionParams;
import com.qq.ac.android.view.dynamicview.bean.ViewAction;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Animation videos (a novel's animated series opens its video page) and making videos from the publish dialog. */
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
    public void cloudAnimationActionOpensTYDetailWithEpisodesCommentsAndPlayerError() throws Exception {
        AppRun run = new AppRun();
        Activity main = run.launch();
        // the app's own jump for a cloud animation (the action a banner or a card carries)
        ActionParams params = new ActionParams();
        params.setAnimationId("801");
        PubJumpType.Companion.startToJump(main, new ViewAction("animation/view/v_cloud", params, ""), "");
        AppRun.run(2000);
        Activity video = AppRun.next();
        assertEquals(TYVideoDetailActivity.class, video.getClass());
        NovelWalkTest.await(video, "The Glass Orchard: Animated");
        NovelWalkTest.await(video, "Bell Apples");
        NovelWalkTest.await(video, "Waiting for episode four!");
        // no decoder here: the player reports an error and the page shows its own error view
        NovelWalkTest.await(video, "视频播放失败");
        run.shot(video, "ty-video-detail");
    }

    @Test
    public void publishVideoEntryToRecorderMusicAndAlbum() throws Exception {
        Activity main = new AppRun().launch();
        // the publish button's dialog (its permission check is the community's own)
        DialogHelper.showCommunityPublishSelectDialog(main, 3, "", "", "");
        AppRun.run(1000);
        ShadowDialog.getLatestDialog().findViewById(R.id.video_publish_video_view).performClick();
        AppRun.run(1000);
        Activity rec = AppRun.next();
        assertEquals(VideoRecordActivity.class, rec.getClass());
        NovelWalkTest.await(rec, "Choose pictures");
        // the user allows the camera, the microphone and storage
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        NovelWalkTest.tap(rec, "Video");
        assertEquals(View.VISIBLE, rec.findViewById(R.id.record_bottom_layout).getVisibility());
        rec.findViewById(R.id.record_music_layout).performClick();
        AppRun.run(2000);
        Activity music = AppRun.next();
        assertEquals(MusicSelectActivity.class, music.getClass());
        // the server's music, by module
        NovelWalkTest.await(music, "Orchard Bells");
        NovelWalkTest.await(music, "Night Radio");
        music.finish();
        rec.findViewById(R.id.video_record_album_layout).performClick();
        AppRun.run(2000);
        Activity album = AppRun.next();
        assertEquals(VideoAlbumActivity.class, album.getClass());
        // the device holds no video: the album says so
        NovelWalkTest.await(album, "当前相册里没有视频哦~");
    }
}
