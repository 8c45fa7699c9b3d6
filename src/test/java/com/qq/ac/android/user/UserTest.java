package com.qq.ac.android.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.httpresponse.GetUserPublishRightResponse.UserRightInfo;
import com.qq.ac.android.community.CardUserInfoView;
import com.qq.ac.android.community.CommunityTest;
import com.qq.ac.android.library.manager.PublishPermissionManager;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.start.AppRun;
import com.qq.ac.android.utils.GsonUtil;
import com.qq.ac.android.view.activity.LoginActivity;
import com.qq.ac.android.view.activity.UserCardActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;

/** The user jobs: signing in from the Me tab, a user's card and its lists. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp")
public class UserTest {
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

    /** The view showing this text, one on screen where the text shows more than once (pager pages lie side by side). */
    static View text(View v, String text) {
        java.util.List<View> found = new java.util.ArrayList<>();
        texts(v, text, found);
        for (View f : found) if (f.getGlobalVisibleRect(new android.graphics.Rect())) return f;
        return found.isEmpty() ? null : found.get(0);
    }

    static void texts(View v, String text, java.util.List<View> found) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) found.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), text, found);
        }
    }

    /** Taps the shown text (or its nearest clickable parent), as a user taps a tab's title. */
    static void tapText(Activity a, String text) throws Exception {
        View v = text(a.getWindow().getDecorView(), text);
        while (v != null && !v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        AppRun.tap(v);
        AppRun.run(1000);
        frames(a);
    }

    /**
     * Draws the window twice, as the device's frames would: a pager's smooth scroll to the tapped
     * tab moves only as its window draws, and Robolectric lays windows out but never draws them.
     */
    static void frames(Activity a) throws Exception {
        View decor = a.getWindow().getDecorView();
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 2; i++) {
            decor.draw(new android.graphics.Canvas(b));
            AppRun.run(500);
        }
    }

    static View up(View v, Class<?> c) {
        while (v != null && !c.isInstance(v)) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        return v;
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

    @Test
    public void loginRefusedBySdkThenSignedInThroughTheApp() throws Exception {
        AppRun run = new AppRun();
        Activity main = run.launch();
        LoginManager.INSTANCE.logout();
        AppRun.tap(main.findViewById(R.id.tab_layout_center));
        waitFor(main, "#layout_user_msg");
        AppRun.tap(main.findViewById(R.id.layout_user_msg));
        Activity login = AppRun.next();
        assertEquals(LoginActivity.class, login.getClass());
        run.shot(login, "login");

        // the QQ stand-in refuses: the app says so and nobody is signed in
        if (!((LoginActivity) login).agreed) AppRun.tap(login.findViewById(R.id.agree));
        AppRun.tap(login.findViewById(R.id.qq_login));
        AppRun.run(500); // the refusal's toast stays up 1 s
        assertTrue(windows().contains(login.getString(R.string.login_fail)));
        assertFalse(LoginManager.INSTANCE.isLoggedIn());
        assertFalse(login.isFinishing());
        assertEquals(View.GONE, login.findViewById(R.id.layout_loading).getVisibility());

        // the app's own sign-in path with the SDK's answer: the login broadcast closes the login screen
        AppRun.signIn(login);
        assertTrue(LoginManager.INSTANCE.isLoggedIn());
        assertTrue(login.isFinishing());
        String s = waitFor(main, "#name \"Test Reader\"");
        assertTrue(s, s.contains("#name \"Test Reader\""));
    }

    @Test
    public void userCardsFollowFansAndFollowersLists() throws Exception {
        AppRun run = new AppRun();
        Activity main = run.launch();
        AppRun.signIn(main);
        AppRun.tap(main.findViewById(R.id.tab_layout_ground));
        AppRun.run(3000);
        tapText(main, "推荐"); // the community's recommended feed
        waitFor(main, "My guess: the baker.");
        // user 10003 from the head on their topic in the feed
        AppRun.tap(up(text(main.getWindow().getDecorView(), "Artist Two"), CardUserInfoView.class).findViewById(R.id.qqhead));
        Activity a = AppRun.next();
        assertEquals(UserCardActivity.class, a.getClass());
        String s = waitFor(a, "#title1 \"Artist Two\"");
        run.shot(a, "user-card-10003");
        assertTrue(s, s.contains("#brief_edit \"Night shift drawer.\"") && s.contains("#fans_count \"0\"") && s.contains("作品"));

        AppRun.tap(a.findViewById(R.id.attention_container));
        s = waitFor(a, "#attention_container \"已关注\"");
        assertTrue(s, s.contains("#attention_container \"已关注\""));
        AppRun.tap(a.findViewById(R.id.fans_count));
        Activity fans = AppRun.next();
        s = waitFor(fans, "Test Reader");
        assertTrue(s, s.contains("Test Reader"));
        fans.finish();
        AppRun.tap(a.findViewById(R.id.watch_count));
        Activity fellows = AppRun.next();
        assertTrue(fellows != null);
        fellows.finish();
        AppRun.tap(a.findViewById(R.id.attention_container));
        s = waitFor(a, "#attention_container \"+ 关注\"");
        assertTrue(s, s.contains("#attention_container \"+ 关注\""));
    }

    @Test
    public void ownCardChangesBackgroundAndNickname() throws Exception {
        AppRun run = new AppRun();
        Activity main = run.launch();
        AppRun.signIn(main);
        // the own card from the Me tab's head: the user's own, with 编辑资料
        AppRun.tap(main.findViewById(R.id.tab_layout_center));
        waitFor(main, "#layout_user_msg");
        AppRun.tap(main.findViewById(R.id.layout_user_msg));
        Activity own = AppRun.next();
        String s = waitFor(own, "#attention_container \"编辑资料\"");
        assertTrue(s, s.contains("#attention_container \"编辑资料\""));
        // the permission answer (User/getPublishRight, as the app keeps it) allows danmu but not profile edits:
        // 编辑资料 shows the user-info tip and opens no editor
        PublishPermissionManager.presenter.userRightInfo = GsonUtil.fromJson("{\"account_right\":{\"code\":2},\"scene_right\":{"
                + "\"danmu\":{\"text\":{\"code\":2}},\"user_info\":{\"text\":{\"code\":-1,\"msg\":\"Profile edits are paused.\"}}}}", UserRightInfo.class);
        PublishPermissionManager.presenter.lastLoadTime = System.currentTimeMillis();
        AppRun.tap(own.findViewById(R.id.attention_container));
        AppRun.run(500);
        Activity editor = AppRun.next();
        assertTrue("no profile editor: " + editor, editor == null);
        assertTrue(windows(), windows().contains("Profile edits are paused."));
        PublishPermissionManager.instance.resetPermissionState(); // the next screen loads the server's own answer
        own.finish();
        // the signed-in user's own card, from the head on their topic
        AppRun.tap(main.findViewById(R.id.tab_layout_ground));
        AppRun.run(3000);
        tapText(main, "推荐"); // the community's recommended feed
        waitFor(main, "The island chase was great.");
        AppRun.tap(up(text(main.getWindow().getDecorView(), "Test Reader"), CardUserInfoView.class).findViewById(R.id.qqhead));
        Activity card = AppRun.next();
        s = waitFor(card, "#title1 \"Test Reader\"");
        assertTrue(s, s.contains("#attention_container \"编辑资料\""));

        // the background: the server's pictures, one previewed and used
        AppRun.tap(card.findViewById(R.id.bg_container));
        Activity backgrounds = AppRun.next();
        s = waitFor(backgrounds, "androidx.recyclerview.widget.RecyclerView items=");
        View first = null;
        for (View v : all(backgrounds.getWindow().getDecorView())) if (v.getParent() instanceof androidx.recyclerview.widget.RecyclerView) { first = v; break; }
        assertTrue(s, first != null);
        AppRun.tap(first);
        Activity preview = AppRun.next();
        assertEquals("UserCardBgPreViewActivity", preview.getClass().getSimpleName());
        s = waitFor(preview, "#title1 \"Test Reader\"");
        run.shot(preview, "background-preview");
        AppRun.tap(preview.findViewById(R.id.use));
        AppRun.run(2000);
        assertTrue(preview.isFinishing());
        backgrounds.finish();

        // the profile: a new nickname saved and shown on the card
        AppRun.tap(card.findViewById(R.id.attention_container));
        Activity edit = AppRun.next();
        assertEquals("EditProfileActivity", edit.getClass().getSimpleName());
        run.shot(edit, "edit-profile");
        ((android.widget.EditText) edit.findViewById(R.id.nick_name_edit)).setText("Night Reader");
        AppRun.tap(edit.findViewById(R.id.save_btn));
        AppRun.run(500);
        AppRun.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn));
        AppRun.run(3000);
        assertTrue(edit.isFinishing());
        s = waitFor(card, "Night Reader");
        assertTrue(s, s.contains("#title1 \"Night Reader\""));
    }

    /**
     * A header picture whose upload the server refuses is sent once, not again and again while it
     * keeps failing; the next save sends it again. (Legacy graphics: the crop screen reads the
     * photo with BitmapFactory.decodeFile, as in CommunityTest.)
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void refusedHeaderUploadIsSentAgainOnlyBySave() throws Exception {
        java.util.Map<String, java.util.function.Function<Object, Object>> routes = routes();
        java.util.function.Function<Object, Object> upload = routes.get("Profile/uploadPic");
        Object refused = refusal("the upload is refused");
        java.util.concurrent.atomic.AtomicInteger uploads = new java.util.concurrent.atomic.AtomicInteger();
        routes.put("Profile/uploadPic", q -> {
            uploads.incrementAndGet();
            return refused;
        });
        try {
            Activity main = new AppRun().launch();
            AppRun.signIn(main);
            photo(main);
            Shadows.shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            AppRun.tap(main.findViewById(R.id.tab_layout_center));
            waitFor(main, "#layout_user_msg");
            AppRun.tap(main.findViewById(R.id.layout_user_msg));
            Activity own = AppRun.next();
            waitFor(own, "#attention_container \"编辑资料\"");
            AppRun.tap(own.findViewById(R.id.attention_container));
            Activity edit = AppRun.next();
            assertEquals("EditProfileActivity", edit.getClass().getSimpleName());
            // the header: the photo picked in the album and used on the crop screen
            AppRun.tap(edit.findViewById(R.id.header_container));
            org.robolectric.shadows.ShadowActivity.IntentForResult request = Shadows.shadowOf(edit).peekNextStartedActivityForResult();
            Activity album = AppRun.next();
            waitFor(album, "items=2");
            AppRun.tap(((androidx.recyclerview.widget.RecyclerView) album.findViewById(R.id.recyclerview)).getChildAt(1));
            Shadows.shadowOf(edit).receiveResult(request.intent, Shadows.shadowOf(album).getResultCode(), Shadows.shadowOf(album).getResultIntent());
            request = Shadows.shadowOf(edit).peekNextStartedActivityForResult();
            Activity crop = AppRun.next();
            AppRun.tap(crop.findViewById(R.id.sure_btn));
            Shadows.shadowOf(edit).receiveResult(request.intent, Shadows.shadowOf(crop).getResultCode(), Shadows.shadowOf(crop).getResultIntent());
            AppRun.run(3000);
            assertEquals("uploads after the pick", 1, uploads.get());
            // saved: the upload is sent again (and refused again)
            AppRun.tap(edit.findViewById(R.id.save_btn));
            AppRun.run(500);
            AppRun.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn));
            AppRun.run(3000);
            assertEquals("uploads after the save", 2, uploads.get());
        } finally {
            routes.put("Profile/uploadPic", upload);
        }
    }

    /**
     * A later page of a card's topics that fails is asked for again on the next scroll, not skipped
     * for the page after it. The stand-in answers a user's topics in one page: here its first page
     * is made a full one with more to follow, and page 2 is refused once.
     */
    @Test
    public void failedLaterTopicPageIsAskedForAgain() throws Exception {
        java.util.Map<String, java.util.function.Function<Object, Object>> routes = routes();
        java.util.function.Function<Object, Object> posts = routes.get("Profile/getUserPost");
        Object refused = refusal("page 2 is refused");
        java.util.List<String> pages = java.util.Collections.synchronizedList(new java.util.ArrayList<>());
        routes.put("Profile/getUserPost", q -> {
            String page = param(q, "page");
            pages.add(page);
            if (page.equals("2") && java.util.Collections.frequency(pages, "2") == 1) return refused;
            return page.equals("1") ? fullPage(posts.apply(q), 10) : posts.apply(q);
        });
        try {
            Activity main = new AppRun().launch();
            AppRun.signIn(main);
            AppRun.tap(main.findViewById(R.id.tab_layout_center));
            waitFor(main, "#layout_user_msg");
            AppRun.tap(main.findViewById(R.id.layout_user_msg));
            Activity own = AppRun.next();
            waitFor(own, "#delete_btn");
            androidx.recyclerview.widget.RecyclerView topics = own.findViewById(R.id.list_topic_v);
            toEnd(topics); // page 2, refused
            topics.scrollBy(0, -300);
            AppRun.run(300);
            toEnd(topics);
            assertEquals(java.util.Arrays.asList("1", "2", "2"), pages);
        } finally {
            routes.put("Profile/getUserPost", posts);
        }
    }

    /** Scrolls a list to its end as a finger does, a screen's part at a time. */
    static void toEnd(androidx.recyclerview.widget.RecyclerView list) throws Exception {
        for (int i = 0; i < 10; i++) {
            list.scrollBy(0, 500);
            AppRun.run(300);
        }
        AppRun.run(2000);
    }

    /** The own card made again after a rotation (or the process ended in the background) still shows its topics as the owner's. */
    @Test
    public void ownCardTopicsStayTheOwnersAfterRotation() throws Exception {
        AppRun run = new AppRun();
        Activity main = run.launch();
        AppRun.signIn(main);
        AppRun.tap(main.findViewById(R.id.tab_layout_center));
        waitFor(main, "#layout_user_msg");
        AppRun.tap(main.findViewById(R.id.layout_user_msg));
        Activity own = AppRun.next();
        String s = waitFor(own, "#delete_btn");
        assertTrue(s, s.contains("#delete_btn") && s.contains("The island chase was great."));
        // rotated: the screen and its tabs are made again from the saved state; the topics tab is
        // still the owner's, each topic with its delete button
        own.recreate();
        AppRun.run(3000);
        Activity again = com.qq.ac.android.library.manager.ActivitiesManager.getTopActivity();
        assertTrue("made again: " + again, again instanceof UserCardActivity && again != own);
        s = waitFor(again, "#delete_btn");
        assertTrue(s, s.contains("#title1 \"Test Reader\"") && s.contains("#txt \"帖子(1)\""));
        assertTrue(s, s.contains("The island chase was great.") && s.contains("#delete_btn"));
    }

    /** The account page lists the live currencies from the first start of a fresh install. */
    @Test
    public void accountPageShowsLiveCurrenciesAfterAFreshInstall() throws Exception {
        // a fresh install in a new process: no preferences, an empty cache, the start's work to do
        AppRun.startServer();
        for (String once : new String[]{"isInitialized", "pathsChecked"}) {
            java.lang.reflect.Field f = com.qq.ac.android.AppInit.class.getDeclaredField(once);
            f.setAccessible(true);
            f.setBoolean(null, false);
        }
        AppRun run = new AppRun();
        Activity main = run.launch();
        AppRun.signIn(main);
        AppRun.tap(main.findViewById(R.id.tab_layout_center));
        waitFor(main, "#user_center_account_layout");
        AppRun.tap(main.findViewById(R.id.user_center_account_layout));
        Activity account = AppRun.next();
        assertEquals("UserAccountActivity", account.getClass().getSimpleName());
        run.shot(account, "account");
        assertTrue(screen(account), account.findViewById(R.id.coin_layout).isShown() && account.findViewById(R.id.stone_layout).isShown());
    }

    /** The stand-in server's routes, by name (its classes may come from an earlier test class's sandbox). */
    @SuppressWarnings("unchecked")
    static java.util.Map<String, java.util.function.Function<Object, Object>> routes() throws Exception {
        Object server = System.getProperties().get("server.ApiServer");
        java.lang.reflect.Field f = server.getClass().getDeclaredField("routes");
        f.setAccessible(true);
        return (java.util.Map<String, java.util.function.Function<Object, Object>>) f.get(server);
    }

    /** A refusal as the stand-in's own routes answer one: error code -1 and a message. */
    static Object refusal(String msg) throws Exception {
        java.lang.reflect.Method fail = System.getProperties().get("server.ApiServer").getClass().getClassLoader().loadClass("server.J").getDeclaredMethod("fail", int.class, String.class);
        fail.setAccessible(true);
        return fail.invoke(null, -1, msg);
    }

    /** A parameter of a call to the stand-in server. */
    static String param(Object call, String key) {
        try {
            return (String) call.getClass().getMethod("get", String.class).invoke(call, key);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The stand-in's answer of a paged list made a full first page: its entries repeated to n, and
     * more pages said to follow (end_of_list 1).
     */
    static Object fullPage(Object answer, int n) {
        try {
            Object data = answer.getClass().getMethod("getAsJsonObject", String.class).invoke(answer, "data");
            Object list = data.getClass().getMethod("getAsJsonArray", String.class).invoke(data, "list");
            Object one = list.getClass().getMethod("deepCopy").invoke(list);
            while ((int) list.getClass().getMethod("size").invoke(list) < n) list.getClass().getMethod("addAll", list.getClass()).invoke(list, one);
            data.getClass().getMethod("addProperty", String.class, Number.class).invoke(data, "end_of_list", 1);
            return answer;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A photo on the device: a small PNG file and its row in the media store. */
    static void photo(Context c) throws Exception {
        Robolectric.setupContentProvider(CommunityTest.MediaStoreProvider.class, MediaStore.AUTHORITY);
        java.io.File f = new java.io.File(c.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "head.png");
        java.awt.image.BufferedImage b = new java.awt.image.BufferedImage(120, 90, java.awt.image.BufferedImage.TYPE_INT_RGB);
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
    }

    static java.util.List<View> all(View v) {
        java.util.List<View> out = new java.util.ArrayList<>();
        out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(all(((ViewGroup) v).getChildAt(i)));
        return out;
    }
}
