package com.qq.ac.android.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.album.ui.delegate.AlbumDelegate;
import com.qq.ac.android.bean.Topic;
import com.qq.ac.android.model.TopicModel;
import com.qq.ac.android.start.AppRun;
import com.qq.ac.android.topic.widget.TopicSendView;
import com.qq.ac.android.utils.ComicBookUtil;
import com.qq.ac.android.view.ComplexTextView;
import com.qq.ac.android.view.VoteItemLayout;
import com.qq.ac.android.view.uistandard.message.MessageCommonView;
import com.qq.ac.android.view.activity.TopicDetailActivity;
import com.qq.ac.android.view.activity.UserCardActivity;
import com.qq.ac.android.view.fragment.IndoorsyFragment;
import com.qq.ac.android.community.publish.PublishActivity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** The community jobs: a topic from the ground tab, its comments, writing one and praising it; publishing one with a photo from the album, which the gallery opens; a chapter's topic with a picture; a vote. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp")
public class CommunityTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    static String screen(Activity a) {
        return AppRun.tree(a.getWindow().getDecorView());
    }

    static String waitFor(Activity a, String text) throws Exception {
        String s = screen(a);
        for (int i = 0; i < 20 && !s.contains(text); i++) {
            AppRun.run(1000);
            s = screen(a);
        }
        return s;
    }

    /** The shown view whose text is the given one, or null. */
    static View text(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = text(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The nearest ancestor of v (or v) of the given class. */
    static View up(View v, Class<?> c) {
        while (v != null && !c.isInstance(v)) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        return v;
    }

    /**
     * The ground tab, then its 推荐 tab (a first visit opens the live tab, whose guide the ground tab
     * shows); returns the recommended feed's page (the follow page beside it may list the same topics).
     */
    static View recommended(Activity main) throws Exception {
        AppRun.tap(main.findViewById(R.id.tab_layout_ground));
        AppRun.run(3000);
        AppRun.tap((View) text(main.getWindow().getDecorView(), "推荐").getParent());
        AppRun.run(1000);
        // the pager slides to the page as the screen draws (its computeScroll), which Robolectric leaves to a shot
        View decor = main.getWindow().getDecorView();
        decor.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        AppRun.run(300);
        return fragment(((FragmentActivity) main).getSupportFragmentManager(), IndoorsyFragment.class).getView();
    }

    /** From the launch to the ground tab's recommended feed, then a tap on the topic that shows the text. */
    static Activity openTopic(AppRun run, String content) throws Exception {
        Activity main = run.launch();
        View feed = recommended(main);
        waitFor(main, content);
        AppRun.tap(up(text(feed, content), CommonTopicView.class));
        return AppRun.next();
    }

    @Test
    public void topicFromGroundShowsCommentsAndTakesOne() throws Exception {
        AppRun run = new AppRun();
        Activity a = openTopic(run, "The island chase was great.");
        assertEquals(TopicDetailActivity.class, a.getClass());
        String s = waitFor(a, "Thank you for reading!");
        run.shot(a, "topic-detail");
        assertTrue(s, s.contains("The island chase was great.") && s.contains("Thank you for reading!") && s.contains("Artist One"));

        // a tap on the comment opens its copy bar; a tap on its writer's head opens the writer's card
        View comment = up(text(a.getWindow().getDecorView(), "Thank you for reading!"), CommentIndentationCardView.class);
        AppRun.tap(up(text(comment, "Thank you for reading!"), CardContentView.class));
        AppRun.run(500);
        assertTrue(screen(a), a.findViewById(R.id.btn_copy).isShown());
        AppRun.tap(comment.findViewById(R.id.qqhead));
        Activity card = AppRun.next();
        waitFor(card, "Draws the sky stories.");
        run.shot(card, "topic-comment-user-card");
        assertTrue(card instanceof UserCardActivity && "10002".equals(card.getIntent().getStringExtra("V_HOST_QQ")));
    }

    /** The view trees of every window the app has added (toasts stand in their own windows). */
    static String windows() throws Exception {
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        java.lang.reflect.Field f = global.getClass().getDeclaredField("mViews");
        f.setAccessible(true);
        StringBuilder sb = new StringBuilder();
        for (Object v : new java.util.ArrayList<>((java.util.List<?>) f.get(global))) sb.append(AppRun.tree((View) v));
        return sb.toString();
    }

    static void send(Activity a, String text) throws Exception {
        TopicSendView sendView = a.findViewById(R.id.topic_send_view);
        View preview = sendView.findViewById(R.id.tv_editor);
        if (preview.isShown()) { // the editor stays open after a refusal
            AppRun.tap(preview);
            AppRun.run(300); // the editor shown is laid out on the next frame
        }
        sendView.getEditor().setText(text);
        AppRun.tap(sendView.findViewById(R.id.btn_send));
        AppRun.run(300); // a refusal's toast stays up 1 s
    }

    @Test
    public void signedInUserCommentsOnATopicAndPraisesTheComment() throws Exception {
        AppRun run = new AppRun();
        Activity main = run.launch();
        AppRun.signIn(main);
        View feed = recommended(main);
        waitFor(main, "My guess: the baker.");
        AppRun.tap(up(text(feed, "My guess: the baker."), CommonTopicView.class));
        Activity a = AppRun.next();
        waitFor(a, "My guess: the baker.");
        // no comments yet: the list's own empty text (the answer of an empty list carries no msg)
        assertTrue(screen(a), waitFor(a, a.getString(R.string.comment_reply_empty)).contains("\"" + a.getString(R.string.comment_reply_empty) + "\""));

        // the code's checks refuse an empty and a blank comment, each with its own message
        send(a, "");
        assertTrue(windows().contains(a.getString(R.string.comment_publish_hint)));
        send(a, "   ");
        assertTrue(windows().contains(a.getString(R.string.comment_only_key_space)));
        assertFalse(screen(a).contains("#content \"   \""));

        AppRun.run(1500);
        send(a, "The cat did it.");
        String s = waitFor(a, "#content \"The cat did it.\"");
        assertTrue(s, s.contains("The cat did it."));
        View row = up(text(a.getWindow().getDecorView(), "The cat did it."), CommentIndentationCardView.class);
        PraiseWidget praise = row.findViewById(R.id.praise_view);
        AppRun.tap(praise);
        AppRun.run(2000);
        run.shot(a, "topic-commented");
        s = AppRun.tree(row);
        assertTrue(s, s.contains("\"1\""));

        // a tap on the comment's head opens the user's own card: no "+ 关注"
        AppRun.tap(row.findViewById(R.id.qqhead));
        Activity card = AppRun.next();
        s = waitFor(card, "Test Reader");
        run.shot(card, "own-comment-user-card");
        assertTrue(s, card instanceof UserCardActivity && card.getIntent().getBooleanExtra("IS_HOST", false) && !s.contains("+ 关注"));
    }

    /**
     * A praise of a topic in the ground feed, which the server takes, counts toward the user's praise
     * task: the app asks for the tasks again and shows the one the praise finished. For this walk the
     * server lists the signed-in user a praise task ("add_good"), finished once it holds the user's
     * praise of topic 902.
     */
    @Test
    public void topicPraisedInTheFeedFinishesThePraiseTask() throws Exception {
        java.lang.reflect.Field f = AppRun.class.getDeclaredField("server");
        f.setAccessible(true);
        Object server = f.get(null);
        java.lang.reflect.Field r = server.getClass().getDeclaredField("routes");
        r.setAccessible(true);
        java.util.Map<String, Object> routes = (java.util.Map<String, Object>) r.get(server);
        java.util.function.Function<Object, Object> growInfo = (java.util.function.Function<Object, Object>) routes.get("Task/getGrowInfo");
        Object data = server.getClass().getField("data").get(server);
        java.lang.reflect.Field p = data.getClass().getDeclaredField("praised");
        p.setAccessible(true);
        java.util.Set<String> praised = (java.util.Set<String>) p.get(data);
        routes.put("Task/getGrowInfo", (java.util.function.Function<Object, Object>) q -> {
            Object out = growInfo.apply(q);
            if (!out.toString().contains("task_info")) return out; // not signed in
            String task = "{\"task_type\":\"add_good\",\"finish_count\":0,\"prize_state\":1,\"description\":\"Praise task done\",\"finish_state\":"
                    + (praised.contains("10001|topic:902") ? 2 : 1) + "}";
            try { // a JsonObject of the server's own classes
                return out.getClass().getClassLoader().loadClass("com.google.gson.JsonParser").getMethod("parseString", String.class)
                        .invoke(null, "{\"error_code\":2,\"msg\":\"ok\",\"data\":{\"task_info\":[" + task + "]}}");
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        try {
            AppRun run = new AppRun();
            Activity main = run.launch();
            AppRun.signIn(main); // loads the user's tasks: the praise task, not finished
            // the login screen has finished: the system takes it away (the task's message shows on the top screen)
            com.qq.ac.android.reader.ReaderWalkTest.closed(com.qq.ac.android.library.manager.ActivitiesManager.getTopActivity());
            View feed = recommended(main);
            waitFor(main, "My guess: the baker.");
            AppRun.tap(up(text(feed, "My guess: the baker."), CommonTopicView.class).findViewById(R.id.praise_container));
            String shown = windows();
            for (int i = 0; i < 30 && !shown.contains("Praise task done"); i++) {
                AppRun.run(100);
                shown = windows();
            }
            run.shot(main, "topic-praised-task");
            assertTrue("the server holds the praise", praised.contains("10001|topic:902"));
            assertTrue("the praise task's message shows:\n" + shown, shown.contains("Praise task done"));
        } finally {
            routes.put("Task/getGrowInfo", growInfo);
            praised.remove("10001|topic:902");
            com.qq.ac.android.library.manager.usertask.TaskManager.getInstance().clearTasks();
            // the message's toast holds the app's one toast slot for 5 s: it goes with this walk
            com.qq.ac.android.library.ToastHelper.ToastManager.getInstance().cancelToastFor(com.qq.ac.android.library.manager.ActivitiesManager.getTopActivity());
        }
    }

    @Test
    public void messageCentreListsTheUsersMessagesAndOpensACommentsPage() throws Exception {
        AppRun run = new AppRun();
        Activity main = run.launch();
        AppRun.signIn(main);
        AppRun.tap(main.findViewById(R.id.tab_layout_ground));
        AppRun.run(3000);
        AppRun.tap(main.findViewById(R.id.btn_msg));
        Activity messages = AppRun.next();
        assertEquals("MyMessageActivity", messages.getClass().getSimpleName());
        // the test user's topic has one comment by Artist One
        String s = waitFor(messages, "评论 (1)");
        run.shot(messages, "messages");
        assertTrue(s, s.contains("评论 (1)") && s.contains("Artist One: Thank you for reading!"));
        AppRun.tap(up(text(messages.getWindow().getDecorView(), "评论 (1)"), MessageCommonView.class));
        Activity detail = AppRun.next();
        s = waitFor(detail, "Artist One: Thank you for reading!");
        assertTrue(s, s.contains("Artist One: Thank you for reading!"));
        AppRun.tap(up(text(detail.getWindow().getDecorView(), "Artist One: Thank you for reading!"), MessageCommonView.class));
        Activity comment = AppRun.next();
        assertEquals("TopicCommentDetailActivity", comment.getClass().getSimpleName());
        s = waitFor(comment, "Thank you for reading!");
        run.shot(comment, "topic-comment-detail");
        assertTrue(s, s.contains("Thank you for reading!"));
    }

    /** The first added fragment of the given class under fm, searched through child managers. */
    static <T> T fragment(FragmentManager fm, Class<T> c) {
        for (Fragment f : fm.getFragments()) {
            if (c.isInstance(f)) return c.cast(f);
            T found = fragment(f.getChildFragmentManager(), c);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * The device's media store as the album reads it (MediaStore.Images.Media): image rows in an
     * in-memory SQLite table, which the walk fills through ContentResolver.insert.
     */
    public static class MediaStoreProvider extends ContentProvider {
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, _size INTEGER, width INTEGER, height INTEGER, mime_type TEXT,"
                    + " _display_name TEXT, date_modified INTEGER, bucket_id TEXT, bucket_display_name TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            return uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) ? db.query("images", columns, selection, args, null, null, order) : null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, db.insert("images", null, values));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A photo on the device: a small PNG file and its row in the media store. */
    static File photo(Context c) throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        File f = new File(c.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "walk.png");
        java.awt.image.BufferedImage b = new java.awt.image.BufferedImage(120, 90, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 120; x++) for (int y = 0; y < 90; y++) b.setRGB(x, y, 0x2878C8);
        javax.imageio.ImageIO.write(b, "png", f);
        ContentValues v = new ContentValues();
        v.put("_data", f.getPath());
        v.put("_size", f.length());
        v.put("width", 120);
        v.put("height", 90);
        v.put("mime_type", "image/png");
        v.put("_display_name", f.getName());
        v.put("date_modified", f.lastModified() / 1000);
        v.put("bucket_id", "camera");
        v.put("bucket_display_name", "Camera");
        c.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        return f;
    }

    /**
     * Legacy graphics: the upload reads the photo's bounds with BitmapFactory.decodeFile, whose
     * native form closes its file through a Robolectric interceptor that needs java.io opened to it
     * (--add-opens), which this JVM does not have; its shots are blank, the trees are read.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void signedInUserPublishesATopicThatTheGroundFeedShows() throws Exception {
        AppRun run = new AppRun();
        Activity main = run.launch();
        AppRun.signIn(main);
        photo(main);
        Shadows.shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        View feed = recommended(main);
        AppRun.tap(main.findViewById(R.id.publish_entrance_layout));
        AppRun.run(1000);
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.video_publish_topic_view));
        Activity a = AppRun.next();
        assertEquals(PublishActivity.class, a.getClass());
        AppRun.run(2000);
        run.shot(a, "publish-edit");

        // the code's check refuses an empty text and stays on the editor
        AppRun.tap(a.findViewById(R.id.publishBtn));
        AppRun.run(500);
        assertTrue(windows().contains(a.getString(R.string.danmu_can_not_guan_shui)));
        assertTrue(screen(a).contains("#contentEditor"));

        // the album under the editor lists the photo; the album button opens the album screen,
        // where the photo's corner picks it and Done brings it back to the editor, uploaded
        RecyclerView panel = a.findViewById(R.id.fragment_container).findViewById(R.id.recyclerview);
        String s = waitFor(a, "items=2");
        assertTrue(s, panel.getAdapter().getItemCount() == 2);
        AppRun.tap(a.findViewById(R.id.enter_album_layout));
        org.robolectric.shadows.ShadowActivity.IntentForResult request = Shadows.shadowOf(a).peekNextStartedActivityForResult();
        Activity albumScreen = AppRun.next();
        assertEquals("AlbumActivity", albumScreen.getClass().getSimpleName());
        s = waitFor(albumScreen, "items=2");
        run.shot(albumScreen, "album");
        RecyclerView album = albumScreen.findViewById(R.id.recyclerview);
        AppRun.tap(((AlbumDelegate.AlbumHolder) album.findViewHolderForAdapterPosition(1)).choose);
        s = waitFor(albumScreen, "#completeText");
        assertTrue(s, s.contains("#completeText \"" + a.getString(R.string.finish_top_num, "1") + "\""));
        AppRun.run(500); // the bar shown with the pick is laid out on the next frame
        AppRun.tap(albumScreen.findViewById(R.id.completeText));
        assertTrue(albumScreen.isFinishing());
        Shadows.shadowOf(a).receiveResult(request.intent, Shadows.shadowOf(albumScreen).getResultCode(), Shadows.shadowOf(albumScreen).getResultIntent());
        RecyclerView picked = a.findViewById(R.id.recycleView);
        AppRun.run(1000);
        s = AppRun.tree(picked);
        for (int i = 0; i < 20 && s.contains("#upload_state_layout"); i++) {
            AppRun.run(500);
            s = AppRun.tree(picked);
        }
        run.shot(a, "publish-picked");
        assertTrue(s, s.contains("#image") && !s.contains("#upload_state_layout"));

        ((android.widget.EditText) a.findViewById(R.id.contentEditor)).setText("A new post from the test.");
        AppRun.tap(a.findViewById(R.id.publishBtn));
        s = waitFor(a, "# Adventure");
        run.shot(a, "publish-tags");
        assertTrue(s, s.contains("#send"));
        AppRun.tap(a.findViewById(R.id.send));
        AppRun.run(3000);
        assertTrue(a.isFinishing());

        // pulled down, the recommended feed shows the new topic
        fragment(((FragmentActivity) main).getSupportFragmentManager(), IndoorsyFragment.class).refreshListener.onRefresh();
        s = waitFor(main, "A new post from the test.");
        run.shot(main, "publish-feed");
        s = AppRun.tree(up(text(feed, "A new post from the test."), CommonTopicView.class));
        assertTrue(s, s.contains("#pic_grid items=1") && s.contains("#pic"));
        // the picture is the uploaded one, with the photo's size
        for (com.qq.ac.android.bean.BaseTopic t : fragment(((FragmentActivity) main).getSupportFragmentManager(), IndoorsyFragment.class).adapter.topicList) {
            if (t instanceof Topic && "A new post from the test.".equals(((Topic) t).content)) published = (Topic) t;
        }
        Topic.Attach pic = published.attach.get(0);
        assertTrue(pic.picUrl, pic.picUrl.contains("/img/up") && pic.width == 120 && pic.height == 90);

        // a tap on the picture opens the gallery at it
        View feedRow = up(text(feed, "A new post from the test."), CommonTopicView.class);
        AppRun.tap(feedRow.findViewById(R.id.pic));
        Activity gallery = AppRun.next();
        s = waitFor(gallery, "#iv_pic");
        assertTrue(s, gallery.getClass().getSimpleName().equals("GalleryActivity") && s.contains("#gallery") && s.contains("#iv_pic"));
    }

    /** A chapter's topic sent from the reader's send dialog carries the picture picked for it (legacy graphics: the upload reads the photo, as above). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void chapterTopicSentFromTheReaderCarriesItsPicture() throws Exception {
        Activity main = new AppRun().launch();
        AppRun.signIn(main);
        photo(main);
        Shadows.shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowChoreographer.setPaused(true); // the reader's danmu asks for a frame every frame
        ComicBookUtil.startComicReader(main, "501", "50101", "1", "", ""); // as the comic detail's read button
        Activity reader = AppRun.next();
        try {
            ((RecyclerView) reader.findViewById(R.id.comic_list)).scrollToPosition(3); // chapter 1's topics, after its pages
            AppRun.run(2000);
            AppRun.tap(reader.findViewById(R.id.send_edit));
            AppRun.run(1000);
            android.app.Dialog send = ShadowDialog.getLatestDialog();
            AppRun.tap(send.findViewById(R.id.iv_select_pic));
            org.robolectric.shadows.ShadowActivity.IntentForResult request = Shadows.shadowOf(reader).peekNextStartedActivityForResult();
            Activity albumScreen = AppRun.next();
            waitFor(albumScreen, "items=2");
            AppRun.tap(((AlbumDelegate.AlbumHolder) ((RecyclerView) albumScreen.findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(1)).choose);
            AppRun.run(500);
            AppRun.tap(albumScreen.findViewById(R.id.completeText));
            Shadows.shadowOf(reader).receiveResult(request.intent, Shadows.shadowOf(albumScreen).getResultCode(), Shadows.shadowOf(albumScreen).getResultIntent());
            AppRun.run(3000); // the upload
            ((android.widget.EditText) send.findViewById(R.id.topic_edit)).setText("Chapter one, with a picture.");
            AppRun.tap(send.findViewById(R.id.send_topic));
            // the chapter's topics show the new one with its picture's mark
            String s = waitFor(reader, "Chapter one, with a picture. 图片");
            assertTrue(s, s.contains("#content \"Chapter one, with a picture. 图片\""));
            published = new Topic();
            published.topicId = (String) up(text(reader.getWindow().getDecorView(), "Chapter one, with a picture. 图片"), TopicIndentationCardView.class).getTag(R.id.tag_comic_reader_topic_item);
        } finally {
            reader.finish();
            com.qq.ac.android.reader.ReaderWalkTest.closed(reader);
            ShadowChoreographer.setPaused(false);
            // the server keeps the user's reading history for the run: this walk's reading of 501 goes
            java.lang.reflect.Field f = AppRun.class.getDeclaredField("server");
            f.setAccessible(true);
            Object data = f.get(null).getClass().getField("data").get(f.get(null));
            java.lang.reflect.Field history = data.getClass().getDeclaredField("history");
            history.setAccessible(true);
            java.util.Map<?, ?> read = ((java.util.Map<?, ? extends java.util.Map<?, ?>>) history.get(data)).get("10001");
            if (read != null) read.remove("501");
        }
    }

    /** A vote published from the ground tab shows its options and takes a vote, which the server counts. */
    @Test
    public void signedInUserPublishesAVoteAndCastsOne() throws Exception {
        AppRun run = new AppRun();
        Activity main = run.launch();
        AppRun.signIn(main);
        View feed = recommended(main);
        AppRun.tap(main.findViewById(R.id.publish_entrance_layout));
        AppRun.run(1000);
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.video_publish_topic_view));
        Activity a = AppRun.next();
        AppRun.tap(a.findViewById(R.id.voteBtn));
        AppRun.run(1000);
        ((android.widget.EditText) a.findViewById(R.id.et_content)).setText("Which chapter is best?");
        AppRun.tap(a.findViewById(R.id.vote_add));
        ViewGroup options = a.findViewById(R.id.vote_layout);
        for (int i = 0; i < 3; i++) ((VoteItemLayout) options.getChildAt(i)).editText.setText("Chapter " + (i + 1));
        AppRun.tap(a.findViewById(R.id.add_comment_btn));
        waitFor(a, "#send");
        AppRun.tap(a.findViewById(R.id.send));
        AppRun.run(3000);
        fragment(((FragmentActivity) main).getSupportFragmentManager(), IndoorsyFragment.class).refreshListener.onRefresh();
        waitFor(main, "Which chapter is best?");
        AppRun.tap(up(text(feed, "Which chapter is best?"), CommonTopicView.class));
        Activity t = AppRun.next();
        published = new Topic();
        published.topicId = t.getIntent().getStringExtra("STR_MSG_TOPIC_ID");
        String s = waitFor(t, "#vote_desc \"Chapter 3\"");
        run.shot(t, "vote-topic");
        assertTrue(s, s.contains("#vote_desc \"Chapter 1\"") && s.contains("#vote_desc \"Chapter 2\""));
        AppRun.tap(((ViewGroup) t.findViewById(R.id.vote_container)).getChildAt(1).findViewById(R.id.btn_vote));
        AppRun.run(2000);
        // opened again, the topic shows the vote as the server counted it
        t.finish();
        Activity again = AppRun.open(t.getIntent());
        s = waitFor(again, "共1人参与");
        run.shot(again, "vote-counted");
        assertTrue(s, s.contains("#vote_count \"1人参与\"") && s.contains("共1人参与"));
    }

    /** A forward's card shows the original post with its tags, and a praise refresh keeps them. */
    @Test
    public void forwardCardKeepsTheOriginalsTagsOnAPraiseRefresh() throws Exception {
        Activity main = new AppRun().launch();
        Topic forward = com.qq.ac.android.utils.GsonUtil.fromJson("{\"topic_id\":\"7002\",\"nick_name\":\"Reader Two\",\"content\":\"Look at this.\","
                + "\"tag_info\":[{\"tag_id\":\"22\",\"tag_title\":\"Romance\"}],\"source_topic_info\":{\"topic_id\":\"7001\",\"nick_name\":\"Artist One\","
                + "\"content\":\"The island chase was great.\",\"tag_info\":[{\"tag_id\":\"11\",\"tag_title\":\"Adventure\"}]}}", Topic.class);
        // bound as the ground feed binds its rows, and shown on the screen
        CommonTopicView card = new CommonTopicView(main);
        card.setConfig(new CommonTopicView.Config().setShowAuthorFlag(false));
        card.setMsg(forward, 0, 0, null);
        ((ViewGroup) main.findViewById(android.R.id.content)).addView(card);
        AppRun.run(500);
        View tags = card.findViewById(R.id.card_content_view).findViewById(R.id.tag_container);
        assertTrue(AppRun.tree(card), AppRun.tree(tags).contains("\"Adventure\""));
        card.refreshPraiseAndTags();
        String s = AppRun.tree(tags);
        assertTrue(s, s.contains("\"Adventure\"") && !s.contains("Romance"));
    }

    /** A card whose text holds a 《title》: its text built again keeps the title's link on the title. */
    @Test
    public void cardTextBuiltAgainKeepsTheTitleLinkOnTheTitle() throws Exception {
        Activity main = new AppRun().launch();
        Topic topic = com.qq.ac.android.utils.GsonUtil.fromJson("{\"topic_id\":\"7003\",\"nick_name\":\"Reader Two\",\"content\":\"Just read 《Island Tales》.\"}", Topic.class);
        CommonTopicView card = new CommonTopicView(main);
        card.setConfig(new CommonTopicView.Config().setShowAuthorFlag(false));
        card.setMsg(topic, 0, 0, null);
        ((ViewGroup) main.findViewById(android.R.id.content)).addView(card);
        AppRun.run(500);
        // built again with the links the view keeps (the app's own rebinds hand in fresh links first, so this
        // call stands for any later build of the same view)
        ComplexTextView content = ((CardContentView) card.findViewById(R.id.card_content_view)).contentView;
        content.buildText();
        content.buildText();
        Spanned shown = (Spanned) content.getText();
        ClickableSpan[] links = shown.getSpans(0, shown.length(), ClickableSpan.class);
        assertTrue(shown.toString(), links.length > 0);
        for (ClickableSpan link : links) assertEquals("《Island Tales》", shown.subSequence(shown.getSpanStart(link), shown.getSpanEnd(link)).toString());
    }

    /** The topic the publish walk posted, taken off the server again by the app's own call. */
    Topic published;

    @After
    public void deletePublished() {
        if (published != null) new TopicModel().delTopic(published.topicId, "").toBlocking().single();
    }

    @Test
    public void commentViewActionOpensTheCommentListOfAComicsComment() throws Exception {
        AppRun run = new AppRun();
        Activity main = run.launch();
        // the action the server sends for a comic's comment (topic 901 on comic 501)
        com.qq.ac.android.view.dynamicview.bean.ViewAction action = new com.google.gson.Gson().fromJson(
                "{\"name\":\"comment/view\",\"params\":{\"comment_id\":\"90101\",\"target_type\":\"1\",\"target_id\":\"501\"}}",
                com.qq.ac.android.view.dynamicview.bean.ViewAction.class);
        com.qq.ac.android.bean.PubJumpType.Companion.startToJump(main, action, "");
        Activity a = AppRun.next();
        assertEquals("CommentListActivity", a.getClass().getSimpleName());
        String s = waitFor(a, "Thank you for reading!");
        run.shot(a, "comment-list");
        assertTrue(s, s.contains("Thank you for reading!") && s.contains("Artist One"));
    }
}
