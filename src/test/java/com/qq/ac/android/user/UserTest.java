package com.qq.ac.android.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.community.CardUserInfoView;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.start.AppRun;
import com.qq.ac.android.view.activity.LoginActivity;
import com.qq.ac.android.view.activity.UserCardActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
        main.findViewById(R.id.tab_layout_center).performClick();
        waitFor(main, "#layout_user_msg");
        main.findViewById(R.id.layout_user_msg).performClick();
        Activity login = AppRun.next();
        assertEquals(LoginActivity.class, login.getClass());
        run.shot(login, "login");

        // the QQ stand-in refuses: the app says so and nobody is signed in
        if (!((LoginActivity) login).agreed) login.findViewById(R.id.agree).performClick();
        login.findViewById(R.id.qq_login).performClick();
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
        main.findViewById(R.id.tab_layout_ground).performClick();
        AppRun.run(3000);
        waitFor(main, "My guess: the baker.");
        // user 10003 from the head on their topic in the feed
        up(text(main.getWindow().getDecorView(), "Artist Two"), CardUserInfoView.class).findViewById(R.id.qqhead).performClick();
        Activity a = AppRun.next();
        assertEquals(UserCardActivity.class, a.getClass());
        String s = waitFor(a, "#title1 \"Artist Two\"");
        run.shot(a, "user-card-10003");
        assertTrue(s, s.contains("#brief_edit \"Night shift drawer.\"") && s.contains("#fans_count \"0\"") && s.contains("作品"));

        a.findViewById(R.id.attention_container).performClick();
        s = waitFor(a, "#attention_container \"已关注\"");
        assertTrue(s, s.contains("#attention_container \"已关注\""));
        a.findViewById(R.id.fans_count).performClick();
        Activity fans = AppRun.next();
        s = waitFor(fans, "Test Reader");
        assertTrue(s, s.contains("Test Reader"));
        fans.finish();
        a.findViewById(R.id.watch_count).performClick();
        Activity fellows = AppRun.next();
        assertTrue(fellows != null);
        fellows.finish();
        a.findViewById(R.id.attention_container).performClick();
        s = waitFor(a, "#attention_container \"+ 关注\"");
        assertTrue(s, s.contains("#attention_container \"+ 关注\""));
    }

    @Test
    public void ownCardChangesBackgroundAndNickname() throws Exception {
        AppRun run = new AppRun();
        Activity main = run.launch();
        AppRun.signIn(main);
        // the signed-in user's own card, from the head on their topic
        main.findViewById(R.id.tab_layout_ground).performClick();
        AppRun.run(3000);
        waitFor(main, "The island chase was great.");
        up(text(main.getWindow().getDecorView(), "Test Reader"), CardUserInfoView.class).findViewById(R.id.qqhead).performClick();
        Activity card = AppRun.next();
        String s = waitFor(card, "#title1 \"Test Reader\"");
        assertTrue(s, s.contains("#attention_container \"编辑资料\""));

        // the background: the server's pictures, one previewed and used
        card.findViewById(R.id.bg_container).performClick();
        Activity backgrounds = AppRun.next();
        s = waitFor(backgrounds, "androidx.recyclerview.widget.RecyclerView items=");
        View first = null;
        for (View v : all(backgrounds.getWindow().getDecorView())) if (v.getParent() instanceof androidx.recyclerview.widget.RecyclerView) { first = v; break; }
        assertTrue(s, first != null);
        first.performClick();
        Activity preview = AppRun.next();
        assertEquals("UserCardBgPreViewActivity", preview.getClass().getSimpleName());
        s = waitFor(preview, "#title1 \"Test Reader\"");
        run.shot(preview, "background-preview");
        preview.findViewById(R.id.use).performClick();
        AppRun.run(2000);
        assertTrue(preview.isFinishing());
        backgrounds.finish();

        // the profile: a new nickname saved and shown on the card
        card.findViewById(R.id.attention_container).performClick();
        Activity edit = AppRun.next();
        assertEquals("EditProfileActivity", edit.getClass().getSimpleName());
        run.shot(edit, "edit-profile");
        ((android.widget.EditText) edit.findViewById(R.id.nick_name_edit)).setText("Night Reader");
        edit.findViewById(R.id.save_btn).performClick();
        AppRun.run(500);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        AppRun.run(3000);
        assertTrue(edit.isFinishing());
        s = waitFor(card, "Night Reader");
        assertTrue(s, s.contains("#title1 \"Night Reader\""));
    }

    static java.util.List<View> all(View v) {
        java.util.List<View> out = new java.util.ArrayList<>();
        out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(all(((ViewGroup) v).getChildAt(i)));
        return out;
    }
}
