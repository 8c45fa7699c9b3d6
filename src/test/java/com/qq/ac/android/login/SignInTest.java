package com.qq.ac.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.ac.android.AppInit;
import com.qq.ac.android.R;
import com.qq.ac.android.bean.enumstate.LoginType;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.library.manager.login.QQLoginManager;
import com.qq.ac.android.library.manager.login.WXLoginManager;
import com.qq.ac.android.library.monitor.cms.conf.MonitorConf;
import com.qq.ac.android.start.AppRun;
import com.tencent.connect.common.Constants;
import com.qq.ac.android.view.activity.LoginActivity;
import com.qq.ac.android.view.activity.SettingActivity;
import com.qq.ac.android.view.uistandard.covergrid.VerticalGrid;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

/** Signed-in jobs: QQ and WeChat sign-in, the user center, collecting to the shelf, signing out, the app's log file. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SignInTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    /**
     * Each test is a fresh start of the app, as a new process has it: Robolectric runs all tests of
     * a JVM in one, where AppInit's once-a-process start work would otherwise run only once.
     */
    @Before
    public void newProcess() throws Exception {
        for (String once : new String[]{"isInitialized", "pathsChecked"}) {
            Field f = AppInit.class.getDeclaredField(once);
            f.setAccessible(true);
            f.setBoolean(null, false);
        }
    }

    @Test
    public void qqSignInShowsTestUserInUserCenter() throws Exception {
        Activity main = new AppRun().launch();
        AppRun.signIn(main);
        assertEquals(LoginType.QQ, LoginManager.INSTANCE.getLoginType());
        AppRun.tap(main.findViewById(R.id.tab_layout_center));
        assertTrue(waitFor(main, "#name \"Test Reader\""));
    }

    @Test
    public void weChatSignInShowsTestUserInUserCenter() throws Exception {
        Activity main = new AppRun().launch();
        LoginActivity login = loginScreen(main);
        AppRun.tap(login.wxLoginButton);
        // WeChat is not installed, so the app asks for a QR code, which needs WeChat's servers (not
        // reachable here): once that attempt has ended, the SDK's answer is given here, as the QR
        // listener and WXEntryActivity hand it to the app
        for (int waited = 0; waited < 30000 && login.loading; waited += 500) AppRun.run(500);
        WXLoginManager.instance.onSuccess("wx-auth-code");
        signedInAndLoginScreenClosed(login, LoginType.WX);
        AppRun.tap(main.findViewById(R.id.tab_layout_center));
        assertTrue(waitFor(main, "#name \"Test Reader\""));
    }

    /** The login screen as the app opens it (the bookshelf's and user center's login entries), its agreement ticked. */
    static LoginActivity loginScreen(Activity main) throws Exception {
        UIHelper.openLogin(main);
        LoginActivity login = (LoginActivity) AppRun.next();
        if (!login.agreed) AppRun.tap(login.agreeCheck);
        return login;
    }

    static void signedInAndLoginScreenClosed(LoginActivity login, LoginType type) throws Exception {
        for (int waited = 0; waited < 20000 && !login.isFinishing(); waited += 500) AppRun.run(500);
        assertTrue(login.isFinishing());
        assertEquals(type, LoginManager.INSTANCE.getLoginType());
    }

    @Test
    public void comicCollectedOnItsDetailShowsOnBookshelf() throws Exception {
        Activity main = new AppRun().launch();
        AppRun.signIn(main);
        AppRun.tap(feedComic(main, "Sky Harbour"));
        Activity detail = AppRun.next();
        AppRun.tap(detail.findViewById(R.id.bottom_float_collect_card));
        assertTrue(waitFor(detail, "#bottom_float_collect_state \"已收藏\""));
        detail.finish();
        AppRun.tap(main.findViewById(R.id.tab_layout_bookshelf));
        assertTrue(waitFor(main, "#title \"Sky Harbour\""));
    }

    final java.util.List<Integer> loginStates = new java.util.ArrayList<>();

    @org.greenrobot.eventbus.Subscribe
    public void onLoginEvent(com.qq.ac.android.eventbus.event.LoginEvent event) {
        loginStates.add(event.state);
    }

    @Test
    public void signOutShowsSignedOutBookshelf() throws Exception {
        Activity main = new AppRun().launch();
        AppRun.signIn(main);
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        UIHelper.startActivityClass(main, SettingActivity.class); // the user center's settings entry
        Activity settings = AppRun.next();
        AppRun.tap(settings.findViewById(R.id.logout_txt));
        AppRun.run(500);
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn));
        AppRun.run(1000);
        assertTrue(settings.isFinishing());
        // the screens that listen are told of a logout
        assertEquals(java.util.Collections.singletonList(com.qq.ac.android.eventbus.event.LoginEvent.STATE_LOGOUT), loginStates);
        AppRun.tap(main.findViewById(R.id.tab_layout_bookshelf));
        assertTrue(waitFor(main, "#go_login"));
    }

    @Test
    public void appLogFileHoldsLogLinesFromTheNextStart() throws Exception {
        new AppRun().launch();
        // the first start fetches the server's monitor switches; the log switch is read at start
        for (int waited = 0; waited < 20000 && !MonitorConf.instance.isEvent40006Enabled(); waited += 500) AppRun.run(500);
        assertTrue(MonitorConf.instance.isEvent40006Enabled());
        newProcess();
        new AppRun().launch();
        File log = new File(RuntimeEnvironment.getApplication().getFilesDir(), "logsdk/log.txt");
        String text = "";
        for (int waited = 0; waited < 20000; waited += 1000) {
            AppRun.run(1000);
            text = log.isFile() ? new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8) : "";
            if (text.contains("/CmsReportInterceptor: ServerAPI: host = localhost")) return;
        }
        fail("the app's log file holds no API log line:\n" + text);
    }

    /** The home feed's comic whose title is the given text, once the feed has arrived. */
    static View feedComic(Activity main, String title) throws Exception {
        for (int waited = 0; waited < 30000; waited += 1000) {
            View v = find(main.getWindow().getDecorView(), title);
            if (v != null) return v;
            AppRun.run(1000);
        }
        throw new AssertionError("home feed shows no " + title + ":\n" + AppRun.tree(main.getWindow().getDecorView()));
    }

    static View find(View v, String title) {
        if (v instanceof VerticalGrid && v.isShown() && title.contentEquals(((TextView) v.findViewById(R.id.cover_title)).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), title);
            if (f != null) return f;
        }
        return null;
    }

    /** Waits up to 20 s for the activity's views to show the line part. */
    static boolean waitFor(Activity a, String part) throws Exception {
        for (int waited = 0; waited < 20000; waited += 1000) {
            AppRun.run(1000);
            if (AppRun.tree(a.getWindow().getDecorView()).contains(part)) return true;
        }
        System.out.println(AppRun.tree(a.getWindow().getDecorView()));
        return false;
    }
}
