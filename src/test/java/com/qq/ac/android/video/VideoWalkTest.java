package com.qq.ac.android.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import com.tencent.liteav.play.superplayer.bean.TCVideoSetInfo;
import android.view.MotionEvent;
import android.view.View;
import android.os.SystemClock;

import androidx.recyclerview.widget.RecyclerView;

import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpClientMiddleware;
import com.koushikdutta.async.http.AsyncSSLEngineConfigurator;
import com.koushikdutta.async.http.AsyncSSLSocketMiddleware;
import com.qq.ac.android.R;
import com.qq.ac.android.bean.CounterBean;
import com.qq.ac.android.bean.httpresponse.ComicDetailVideoInfo;
import com.qq.ac.android.library.db.facade.CounterFacade;
import com.qq.ac.android.utils.GsonUtil;
import com.qiniu.pili.droid.shortvideo.gl.core.matrix.AspectRatioMatrix;
import com.qq.ac.android.community.publish.PublishActivity;
import com.qq.ac.android.library.common.DialogHelper;
import com.qq.ac.android.thirdlibs.qiniu.ui.activity.MusicSelectActivity;
import com.qq.ac.android.thirdlibs.qiniu.ui.activity.VideoAlbumActivity;
import com.qq.ac.android.thirdlibs.qiniu.ui.activity.VideoCutActivity;
import com.qq.ac.android.thirdlibs.qiniu.ui.activity.VideoEditActivity;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.thirdlibs.qiniu.ui.activity.VideoRecordActivity;
import com.qq.ac.android.novel.NovelWalkTest;
import com.qq.ac.android.start.AppRun;
import com.qq.ac.android.view.SendDanmuPopupWindow;
import com.qq.ac.android.view.activity.TVKVideoDetailActivity;
import com.qq.ac.android.view.activity.TYVideoDetailActivity;
import com.qq.ac.android.bean.PubJumpType;
import com.qq.ac.android.view.dynamicview.bean.ActionParams;
import com.qq.ac.android.view.dynamicview.bean.ViewAction;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;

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

    @After
    public void signOut() {
        // the publishing walk signs in; later walks start signed out
        LoginManager.INSTANCE.logout();
    }

    @After
    public void removeVideoTopic() throws Exception {
        // the publishing walk uploads a video and publishes a topic with it
        ((Map<?, ?>) serverField(null, "server.VideoUploads", "videos")).clear();
        List<?> topics = (List<?>) serverField(serverField(System.getProperties().get("server.ApiServer"), "server.ApiServer", "data"), "server.Data", "topics");
        topics.removeIf(t -> String.valueOf(t).contains("\"extra_type\":4"));
    }

    @Test
    public void novelsAnimatedSeriesShowsInfoEpisodesAndPlayerError() throws Exception {
        AppRun run = new AppRun();
        Activity main = run.launch();
        tap(main, "Novels");
        // the pager scrolls to the tab as the screen draws (here, in the screenshot)
        run.shot(main, "novels");
        tap(main, "The Glass Orchard");
        Activity detail = AppRun.next();
        AppRun.tap(detail.findViewById(R.id.actionbar_comic));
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
    public void fullScreenPlayerCommentBoxOpensTheDanmuPopupAndSends() throws Exception {
        AppRun run = new AppRun();
        Activity main = run.launch();
        tap(main, "Novels");
        // the pager scrolls to the tab as the screen draws
        run.shot(main, "novels");
        tap(main, "The Glass Orchard");
        Activity detail = AppRun.next();
        AppRun.tap(detail.findViewById(R.id.actionbar_comic));
        AppRun.run(2000);
        Activity video = AppRun.next();
        NovelWalkTest.await(video, "视频播放失败");
        // sending danmu wants a signed-in user
        AppRun.signIn(video);
        AppRun.tap(video.findViewById(R.id.full_screen));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, video.getRequestedOrientation());
        turn(video, "+land");
        assertTrue(video.findViewById(R.id.controller_large).isShown());
        run.shot(video, "video-full-screen");
        AppRun.tap(video.findViewById(R.id.comment_edit));
        AppRun.run(1000);
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup instanceof SendDanmuPopupWindow && popup.isShowing());
        View send = popup.getContentView();
        run.shot(send.getRootView(), "danmu-popup");
        // the player's pop-up offers faces, not the colour and size panel (its caller hides that icon)
        assertTrue(send.findViewById(R.id.type1).isShown());
        assertEquals(View.GONE, send.findViewById(R.id.type2).getVisibility());
        ((EditText) send.findViewById(R.id.comment_edit)).setText("Bell apples!");
        assertEquals("8", ((TextView) send.findViewById(R.id.comment_edit_text_size)).getText().toString());
        AppRun.tap(send.findViewById(R.id.send_comment));
        AppRun.run(2000);
        // sent: the pop-up closes over the player, and the server keeps the text for the video
        assertFalse(popup.isShowing());
        assertTrue(video.findViewById(R.id.comment_edit).isShown());
        Map<?, ?> danmu = (Map<?, ?>) serverField(serverField(System.getProperties().get("server.ApiServer"), "server.ApiServer", "data"), "server.Data", "danmu");
        String kept = String.valueOf(danmu.entrySet().stream().filter(e -> String.valueOf(e.getKey()).startsWith("video:")).findFirst().orElse(null));
        danmu.keySet().removeIf(k -> String.valueOf(k).startsWith("video:"));
        assertTrue(kept, kept.contains("\"content\":\"Bell apples!\""));
    }

    @Test
    public void fullScreenEpisodesKeepTheReversedOrderAfterAPick() throws Exception {
        AppRun run = new AppRun();
        Activity main = run.launch();
        tap(main, "Novels");
        run.shot(main, "novels");
        tap(main, "The Glass Orchard");
        Activity detail = AppRun.next();
        AppRun.tap(detail.findViewById(R.id.actionbar_comic));
        AppRun.run(2000);
        Activity video = AppRun.next();
        NovelWalkTest.await(video, "视频播放失败");
        AppRun.tap(video.findViewById(R.id.full_screen));
        turn(video, "+land");
        View large = video.findViewById(R.id.controller_large);
        AppRun.tap(large.findViewById(R.id.tv_video_set));
        AppRun.run(1000);
        View sets = large.findViewById(R.id.vod_set_view);
        AppRun.tap(sets.findViewById(R.id.play_video_sort));
        AppRun.run(500);
        GridView grid = sets.findViewById(R.id.play_video_grid);
        Object last = grid.getAdapter().getItem(0);
        run.shot(video, "episodes-reversed");
        // the second episode, picked from the reversed grid, plays; the grid stays reversed
        assertTrue(grid.getChildAt(1).isShown());
        grid.performItemClick(grid.getChildAt(1), 1, grid.getItemIdAtPosition(1));
        AppRun.run(2000);
        AppRun.tap(large.findViewById(R.id.tv_video_set));
        AppRun.run(1000);
        assertEquals("倒序", ((TextView) sets.findViewById(R.id.play_video_sort)).getText().toString());
        assertEquals(((TCVideoSetInfo) last).getVideoId(), ((TCVideoSetInfo) grid.getAdapter().getItem(0)).getVideoId());
    }

    /** The device turns as the screen asked; the video page takes the turn itself (its manifest entry says so). */
    static void turn(Activity a, String qualifiers) throws Exception {
        RuntimeEnvironment.setQualifiers(qualifiers);
        java.lang.reflect.Field opened = AppRun.class.getDeclaredField("opened");
        opened.setAccessible(true);
        for (ActivityController<?> c : (List<ActivityController<?>>) opened.get(null)) {
            if (c.get() == a) c.configurationChange();
        }
        AppRun.run(1000);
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
        // a signed-in user praises a comment: the count store keeps the count the comment shows
        AppRun.signIn(video);
        View row = NovelWalkTest.await(video, "Waiting for episode four!");
        while (row.findViewById(R.id.good_count_layout) == null) row = (View) row.getParent();
        AppRun.tap(row.findViewById(R.id.good_count_layout));
        AppRun.run(1000);
        String shown = ((TextView) row.findViewById(R.id.good_count)).getText().toString();
        assertEquals("1", shown);
        assertEquals(1, CounterFacade.instance.getCounter("1", "80191", CounterBean.Type.COMMENT).getGoodCount());
    }

    @Test
    public void videoInfoWithItsImageAddressParses() {
        // a comic's video as the server sends it (its image an address), read by the app's parser
        ComicDetailVideoInfo info = GsonUtil.fromJson("{\"vid\":\"v80101\",\"hls_playlist\":\"https://video.example/v80101.m3u8\","
                + "\"image_url\":\"https://img.example/a.jpg\",\"width\":1280,\"height\":720}", ComicDetailVideoInfo.class);
        assertEquals("v80101", info.getVid());
        assertEquals("https://img.example/a.jpg", info.getImageUrl());
    }

    @Test
    public void scaleFitLetterboxesAndFullCropsWideContent() {
        // as the video engine's scale filter sets it: a square view, content twice as wide as tall
        AspectRatioMatrix m = new AspectRatioMatrix();
        m.setViewSize(100, 100);
        m.setContentSize(200, 100);
        m.setScaleMode(AspectRatioMatrix.ScaleMode.FIT);
        // FIT: full width, half height
        assertEquals(1f, m.getMatrix()[0], 1e-6f);
        assertEquals(0.5f, m.getMatrix()[5], 1e-6f);
        m.setScaleMode(AspectRatioMatrix.ScaleMode.FULL);
        // FULL: full height, twice the width (cropped at the sides)
        assertEquals(2f, m.getMatrix()[0], 1e-6f);
        assertEquals(1f, m.getMatrix()[5], 1e-6f);
    }

    @Test
    public void publishVideoEntryToRecorderMusicAndAlbum() throws Exception {
        AppRun run = new AppRun();
        Activity rec = openRecorder(run);
        assertEquals(VideoRecordActivity.class, rec.getClass());
        NovelWalkTest.await(rec, "Choose pictures");
        tap(rec, "Video");
        assertEquals(View.VISIBLE, rec.findViewById(R.id.record_bottom_layout).getVisibility());
        AppRun.tap(rec.findViewById(R.id.record_music_layout));
        AppRun.run(2000);
        Activity music = AppRun.next();
        assertEquals(MusicSelectActivity.class, music.getClass());
        // the server's music, by module
        NovelWalkTest.await(music, "Orchard Bells");
        NovelWalkTest.await(music, "Night Radio");
        music.finish();
        AppRun.tap(rec.findViewById(R.id.video_record_album_layout));
        AppRun.run(2000);
        Activity album = AppRun.next();
        assertEquals(VideoAlbumActivity.class, album.getClass());
        // the device holds no video: the album says so
        NovelWalkTest.await(album, "当前相册里没有视频哦~");
        run.shot(album, "video-album");
        AppRun.tap(album.findViewById(R.id.actionbarBack));
        assertTrue(album.isFinishing());

        // a ten-second clip is taken and the media store lists it; the platform's reader knows its metadata
        File clip = new File(album.getFilesDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        }
        knownClip(clip.getPath());
        Robolectric.setupContentProvider(Media.class, "media");
        ContentValues v = new ContentValues();
        v.put("_data", clip.getPath());
        v.put("_size", clip.length());
        v.put("mime_type", "video/mp4");
        v.put("_display_name", "clip.mp4");
        v.put("duration", 10000L);
        v.put("bucket_id", "camera");
        v.put("bucket_display_name", "Camera");
        v.put("date_modified", System.currentTimeMillis() / 1000);
        album.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v);

        AppRun.tap(rec.findViewById(R.id.video_record_album_layout));
        AppRun.run(2000);
        album = AppRun.next();
        GridView grid = album.findViewById(R.id.gridView);
        assertEquals(1, grid.getAdapter().getCount());
        NovelWalkTest.await(album, "00:10");
        AppRun.tap(grid.getChildAt(0).findViewById(R.id.imageView));
        AppRun.run(2000);
        Activity cut = AppRun.next();
        assertEquals(VideoCutActivity.class, cut.getClass());
        NovelWalkTest.await(cut, "已选取: 10.0s");
        run.shot(cut, "video-cut");
        // the engine's save (a plain copy here) writes the cut clip, which the platform's reader knows as well
        knownClip(com.qq.ac.android.thirdlibs.qiniu.util.Config.cuttedVideoFile);
        AppRun.tap(cut.findViewById(R.id.actionNext));
        AppRun.run(2000);
        Activity edit = AppRun.next();
        assertEquals(VideoEditActivity.class, edit.getClass());
        run.shot(edit, "video-edit");
        // back with the filter panel open closes the panel and keeps the edit
        AppRun.tap(edit.findViewById(R.id.addFilter));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.filterPanel).getVisibility());
        edit.onBackPressed();
        assertFalse(edit.isFinishing());
        assertEquals(View.GONE, edit.findViewById(R.id.filterPanel).getVisibility());
        AppRun.tap(edit.findViewById(R.id.addMusic));
        // the server's recommended music, after the library and no-music entries
        NovelWalkTest.await(edit, "Night Radio");
        run.shot(edit, "video-edit-music");
        RecyclerView strip = edit.findViewById(R.id.musicPanel).findViewById(R.id.recyclerView);
        AppRun.tap(strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bgContainer));
        AppRun.run(2000);
        music = AppRun.next();
        assertEquals(MusicSelectActivity.class, music.getClass());
        assertEquals(10000, music.getIntent().getIntExtra("VIDEO_DURATION", 0));
        // the "Calm" tab, then a track's cover: its file downloads from the server and the select panel follows
        tap(music, "Calm");
        AppRun.tap(((View) NovelWalkTest.await(music, "Slow River").getParent().getParent()).findViewById(R.id.bgContainer));
        // the platform's player knows the track's file (the server's placeholder: 28 frames of 36 ms)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(((MusicSelectActivity) music).getCurrentMusic().getLocalPath()), new ShadowMediaPlayer.MediaInfo(1008, 0));
        View panel = music.findViewById(R.id.musicPanel);
        for (int t = 0; t < 20 && panel.getVisibility() != View.VISIBLE; t++) AppRun.run(500);
        assertEquals(View.VISIBLE, panel.getVisibility());
        run.shot(music, "music-select-panel");
        AppRun.tap(panel.findViewById(R.id.selectBtn));
        assertTrue(music.isFinishing());
        // the picker's result, handed back to the edit page as the system does
        Shadows.shadowOf(edit).receiveResult(music.getIntent(), Shadows.shadowOf(music).getResultCode(), Shadows.shadowOf(music).getResultIntent());
        AppRun.run(500);
        // the edit mixes the downloaded track in
        assertTrue(new File(((VideoEditActivity) edit).musicPath).isFile());
        AppRun.tap(edit.findViewById(R.id.confirm));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.buttonContainer).getVisibility());
        // publishing wants a signed-in user
        AppRun.signIn(edit);
        AppRun.tap(edit.findViewById(R.id.actionNext));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.loadingMask).getVisibility());
        AppRun.run(2000);
        // the edit's save ends in the publish page with the video (a copy of the saved one)
        Intent toPublish = Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(PublishActivity.class.getName(), toPublish.getComponent().getClassName());
        knownClip(toPublish.getStringExtra("STR_NEW_VIDEO_PATH"));
        Activity pub = AppRun.next();
        AppRun.run(2000);
        run.shot(pub, "video-publish");
        ((EditText) pub.findViewById(R.id.contentEditor)).setText("My orchard clip.");
        AppRun.tap(pub.findViewById(R.id.publishBtn));
        NovelWalkTest.await(pub, "# Adventure");
        // AndroidAsync's SNI configurator sets private fields of Android's SSL engine by reflection; on the
        // JDK that hosts the app here the module system refuses it, and the exception ends AndroidAsync's
        // reactor thread. The JDK's engine, made for the host and port, sends the host name itself.
        AsyncSSLSocketMiddleware ssl = AsyncHttpClient.getDefaultInstance().getSSLSocketMiddleware();
        ssl.clearEngineConfigurators();
        ssl.addEngineConfigurator(new AsyncSSLEngineConfigurator() {
            public SSLEngine createEngine(SSLContext context, String host, int port) {
                return context.createSSLEngine(host, port);
            }

            public void configureEngine(SSLEngine engine, AsyncHttpClientMiddleware.GetSocketData data, String host, int port) {
                // with the JDK's TLS 1.3, AndroidAsync's handshake stalls (the server stand-in waits in its handshake)
                engine.setEnabledProtocols(new String[]{"TLSv1.2"});
            }
        });
        AppRun.tap(pub.findViewById(R.id.send));
        AppRun.run(5000);
        assertTrue(pub.isFinishing());
        // the upload SDK sends the video to the server stand-in; then the topic is published with its vid
        Map<?, ?> videos = (Map<?, ?>) serverField(null, "server.VideoUploads", "videos");
        List<?> topics = (List<?>) serverField(serverField(System.getProperties().get("server.ApiServer"), "server.ApiServer", "data"), "server.Data", "topics");
        String topic = "";
        for (int t = 0; t < 40 && !topic.contains("\"extra_type\":4"); t++) {
            AppRun.run(500);
            topic = String.valueOf(topics.get(topics.size() - 1));
        }
        assertEquals(1, videos.size());
        Map.Entry<?, ?> video = videos.entrySet().iterator().next();
        assertTrue(Arrays.equals(Files.readAllBytes(clip.toPath()), (byte[]) video.getValue()));
        assertTrue(topic, topic.contains("\"extra_info\":\"" + video.getKey() + "\"") && topic.contains("My orchard clip."));
    }

    /** From the start to the recorder through the publish button's dialog (its permission check is the community's own); the user allows the camera, the microphone and storage. */
    static Activity openRecorder(AppRun run) throws Exception {
        Activity main = run.launch();
        DialogHelper.showCommunityPublishSelectDialog(main, 3, "", "", "");
        AppRun.run(1000);
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.video_publish_video_view));
        AppRun.run(1000);
        Activity rec = AppRun.next();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        return rec;
    }

    @Test
    public void recordingOneSectionThroughTheButtonReachesTheEditor() throws Exception {
        AppRun run = new AppRun();
        Activity rec = openRecorder(run);
        tap(rec, "Video");
        // the user holds the record button for four seconds, then lets go
        View button = rec.findViewById(R.id.record_pag_view);
        long down = finger(rec, button, MotionEvent.ACTION_DOWN, 0);
        AppRun.run(2000);
        run.shot(rec, "video-recording");
        AppRun.run(2000);
        finger(rec, button, MotionEvent.ACTION_UP, down);
        AppRun.run(500);
        // the recorder's placeholder clip, as the platform's reader knows it
        knownClip(com.qq.ac.android.thirdlibs.qiniu.util.Config.recordFile);
        AppRun.tap(rec.findViewById(R.id.video_record_concat));
        AppRun.run(1000);
        Activity edit = AppRun.next();
        assertEquals(VideoEditActivity.class, edit.getClass());
        assertTrue(new File(com.qq.ac.android.thirdlibs.qiniu.util.Config.recordFile).isFile());
        run.shot(edit, "video-edit-recorded");
    }

    /** Taps the view showing this text (or its nearest clickable parent) where it shows. */
    static void tap(Activity a, String s) throws Exception {
        View v = NovelWalkTest.await(a, s);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        AppRun.tap(v);
        AppRun.run(2000);
    }

    /** A finger at the middle of a view where it shows on screen, given to the window as the device does; the down time. */
    static long finger(Activity a, View v, int action, long downTime) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) downTime = now;
        a.dispatchTouchEvent(MotionEvent.obtain(downTime, now, action, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f, 0));
        return downTime;
    }

    /** The platform's reader knows this file as the ten-second clip: its metadata, and a frame for "any frame" (the covers). */
    static void knownClip(String path) {
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "10000");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_BITRATE, "800000");
        Bitmap frame = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
        frame.eraseColor(0xFF336699);
        ShadowMediaMetadataRetriever.addFrame(path, 1, frame);
    }

    /** A field of the server stand-in (its classes may come from an earlier test class's sandbox). */
    static Object serverField(Object of, String cls, String name) throws Exception {
        java.lang.reflect.Field f = System.getProperties().get("server.ApiServer").getClass().getClassLoader().loadClass(cls).getDeclaredField(name);
        f.setAccessible(true);
        return f.get(of);
    }

    /** The media store's video tables, as the device keeps them. */
    public static class Media extends ContentProvider {
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY, _data TEXT, _size INTEGER, mime_type TEXT, resolution TEXT, _display_name TEXT,"
                    + " duration INTEGER, bucket_id TEXT, bucket_display_name TEXT, date_modified INTEGER)");
            db.execSQL("CREATE TABLE thumbnails (_id INTEGER PRIMARY KEY, video_id INTEGER, _data TEXT, kind INTEGER)");
            return true;
        }

        static String table(Uri uri) {
            return uri.getPathSegments().contains("thumbnails") ? "thumbnails" : "video";
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return db.query(table(uri), projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update(table(uri), values, selection, args);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete(table(uri), selection, args);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }
}
