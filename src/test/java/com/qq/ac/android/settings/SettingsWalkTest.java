package com.qq.ac.android.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.qq.ac.android.R;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.manager.ActivitiesManager;
import com.qq.ac.android.start.AppRun;
import com.qq.ac.android.teen.customview.PWDInputView;
import com.qq.ac.android.teen.activity.TeenMainActivity;
import com.qq.ac.android.teen.manager.TeenManager;
import com.qq.ac.android.view.activity.SettingActivity;
import com.qq.ac.android.view.activity.NetDetectActivity;
import com.qq.ac.android.view.activity.debug.DebugActivity;
import com.qq.ac.android.view.activity.debug.DebugItemView;
import com.qq.ac.android.view.activity.NetProxySelectActivity;
import android.content.Intent;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import com.qq.ac.android.library.manager.NetWorkManager;
import com.qq.ac.android.service.DebugLogService;
import com.qq.ac.android.thirdlibs.rxbus.RxBus;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.qq.ac.android.view.ShareButton;
import rx.functions.Action1;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.Robolectric;
import com.qq.ac.android.core.appconfig.AppConfig;
import com.qq.ac.android.library.manager.PathManager;
import com.qq.ac.android.service.NewVersionDownLoadService;
import com.qq.ac.android.view.fragment.dialog.VersionUpdateDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/** Settings: push, privacy, teen mode with its password; About, the debug screen and its tools (version dialog, log tools, network check, proxy switch). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SettingsWalkTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    static Activity settings() throws Exception {
        Activity main = new AppRun().launch();
        AppRun.signIn(main);
        UIHelper.startActivityClass(main, SettingActivity.class);
        return AppRun.next();
    }

    static String tree(Activity a) {
        return AppRun.tree(a.getWindow().getDecorView());
    }

    @Test
    public void pushAndPrivacySettings() throws Exception {
        Activity settings = settings();
        AppRun.tap(settings.findViewById(R.id.push_setting_layout));
        Activity push = AppRun.next();
        String p = tree(push);
        assertTrue(p, p.contains("#check_push") && p.contains("#check_comic_update"));
        AppRun.tap(settings.findViewById(R.id.rel_cancel_account));
        Activity privacy = AppRun.next();
        String t = tree(privacy);
        assertTrue(t, t.contains("允许繁星漫画查看相机功能") && t.contains("允许繁星漫画使用相册功能") && t.contains("允许繁星漫画使用麦克风功能"));
    }

    static void enter(Activity a, String pwd) throws Exception {
        ((PWDInputView) a.findViewById(R.id.pwd_input)).setPWD(pwd);
        AppRun.tap(a.findViewById(R.id.btn));
        AppRun.run(2000);
    }

    static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.title1)).getText().toString();
    }

    @Test
    public void teenModeOnWithPasswordThenOff() throws Exception {
        // the restart releases the network manager, a singleton that still holds the receiver it registered on an
        // earlier test's application in this JVM (a device has one application a process): it starts anew here
        NetWorkManager.instance = null;
        Activity settings = settings();
        AppRun.tap(settings.findViewById(R.id.rel_settings_title_teen_open));
        Activity pwd = AppRun.next();
        String guide = tree(pwd);
        assertTrue(guide, guide.contains("Teen mode") && guide.contains("4-digit password"));
        AppRun.tap(pwd.findViewById(R.id.btn));
        AppRun.run(1000);
        String setTitle = title(pwd);
        enter(pwd, "12");
        assertEquals("a short password goes no further", setTitle, title(pwd));
        enter(pwd, "1234");
        assertEquals("Confirm password", title(pwd));
        enter(pwd, "1234");
        assertTrue("teen mode on: " + tree(pwd), TeenManager.INSTANCE.isTeenModeEnabled());
        // the main screen hears teen mode turn on (TeenEvent 0) and restarts the app on its teen home
        // (MainActivity.restartApp: every screen finishes, UIHelper.openTeenMain)
        assertTrue("the app restarts", settings.isFinishing() && pwd.isFinishing());
        Intent started, teenIntent = null;
        while ((started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (teenIntent == null && started.getComponent().getClassName().equals(TeenMainActivity.class.getName())) teenIntent = started;
        }
        Activity teenMain = AppRun.open(teenIntent);
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }
        // recreated from its saved state (a rotation, or the process ended in the background), the teen home holds one home page
        teenMain.recreate();
        AppRun.run(3000);
        teenMain = ActivitiesManager.getTopActivity();
        assertEquals("one home page: " + tree(teenMain), 1, ((ViewGroup) teenMain.findViewById(R.id.fragment_container)).getChildCount());

        // off: the close button's dialog asks for the password
        AppRun.tap(teenMain.findViewById(R.id.close_teen));
        AppRun.run(2000);
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.exit));
        Activity off = AppRun.next();
        enter(off, "4321");
        assertTrue("a wrong password keeps teen mode", TeenManager.INSTANCE.isTeenModeEnabled());
        enter(off, "1234");
        assertFalse("teen mode off: " + tree(off), TeenManager.INSTANCE.isTeenModeEnabled());
    }

    @Test
    public void aboutOpensTheDebugScreenAndItsTools() throws Exception {
        Activity settings = settings();
        AppRun.tap(settings.findViewById(R.id.rel_settings_title_about));
        Activity about = AppRun.next();
        // the logo tapped six times opens the debug screen
        for (int i = 0; i < 6; i++) AppRun.tap(about.findViewById(R.id.logo));
        Activity debug = AppRun.next();
        assertTrue(debug instanceof DebugActivity);

        AppRun.tap(debug.findViewById(R.id.version_update));
        AppRun.run(500);
        Dialog version = ShadowDialog.getLatestDialog();
        String rows = AppRun.tree(version.getWindow().getDecorView());
        assertTrue(rows, rows.contains("\"Gray update\"") && rows.contains("\"Reset channel window time\""));
        AppRun.tap(version.findViewById(R.id.update_item));
        assertTrue(((DebugItemView) version.findViewById(R.id.update_item)).getCheckBoxSelect());
        version.dismiss();

        // report echo and web view debugging: a tap turns each switch on (the echo starts its floating log), a second off
        AppRun.tap(debug.findViewById(R.id.report_stat));
        assertTrue(SharedPreferencesUtil.isMtaDebugMsgSwitch());
        assertEquals(DebugLogService.class.getName(), Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        AppRun.tap(debug.findViewById(R.id.report_stat));
        assertFalse(SharedPreferencesUtil.isMtaDebugMsgSwitch());
        AppRun.tap(debug.findViewById(R.id.webview_debug));
        assertTrue(SharedPreferencesUtil.isAvgDebugSwitch());
        AppRun.tap(debug.findViewById(R.id.webview_debug));
        assertFalse(SharedPreferencesUtil.isAvgDebugSwitch());
        // the follow list: dropped and loaded again from the server, then shown
        AppRun.tap(debug.findViewById(R.id.random_attention));
        AppRun.run(2000);
        AppRun.tap(debug.findViewById(R.id.has_follow));
        String follow = String.valueOf(((DebugActivity) debug).viewText.getText());
        assertTrue(follow, follow.startsWith("关注列表已加载：true"));
        // community dislike: the share sheet's "not interested" posts the dislike the feeds act on
        final boolean[] disliked = {false};
        RxBus.getInstance().subscribe(this, 54, (Action1<String>) id -> disliked[0] = true);
        AppRun.tap(debug.findViewById(R.id.community_dislike));
        AppRun.run(500);
        ViewGroup features = ShadowDialog.getLatestDialog().findViewById(R.id.features_layout);
        for (int i = 0; i < features.getChildCount(); i++) {
            ShareButton b = (ShareButton) features.getChildAt(i);
            if ("Not interested".contentEquals(b.getTitle().getText())) AppRun.tap(b);
        }
        AppRun.run(1000);
        RxBus.getInstance().unsubscribe(this, 54);
        assertTrue("not interested", disliked[0]);

        AppRun.tap(debug.findViewById(R.id.surprise_debug));
        Activity surprise = AppRun.next();
        rows = tree(surprise);
        assertTrue(rows, rows.contains("\"Record log\"") && rows.contains("\"Record logcat locally\"") && rows.contains("\"Send log\""));
        DebugItemView record = surprise.findViewById(R.id.log_record);
        boolean was = record.getCheckBoxSelect();
        AppRun.tap(record);
        assertEquals(!was, record.getCheckBoxSelect());

        AppRun.tap(debug.findViewById(R.id.net_detect));
        AppRun.run(500);
        AppRun.tap(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.container)).getChildAt(0));
        Activity detect = AppRun.next();
        assertTrue(detect instanceof NetDetectActivity);
        // three checks report from the background as each ends, after the three local rows; the
        // list is longer than the screen, so the last row is scrolled to as a user would
        NetDetectActivity checks = (NetDetectActivity) detect;
        for (int t = 0; t < 30 && checks.adapter.getCount() < 6; t++) AppRun.run(1000);
        checks.listView.setSelection(checks.adapter.getCount() - 1);
        AppRun.run(500);
        assertTrue(tree(detect), tree(detect).contains("服务器连接情况"));

        // the proxy switch, as the floating proxy label (drawn over other apps) opens it
        Activity proxy = AppRun.open(new Intent(debug, NetProxySelectActivity.class));
        AppRun.run(1000);
        rows = tree(proxy);
        assertTrue(rows, rows.contains("#test") && rows.contains("#preview") && rows.contains("#product"));
        // the list comes from the stand-in's web host (comic.web.host); picking an environment shows its entries
        AppRun.tap(proxy.findViewById(R.id.test));
        AppRun.tap(proxy.findViewById(R.id.test_ip));
        AppRun.run(500);
        rows = AppRun.tree(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(rows, rows.contains("Local dev"));
    }

    @Test
    public void updateDialogDownloadsTheNewVersion() throws Exception {
        // a new process checks the version at its first page; the last check is long ago
        AppConfig.pendingFlag = false;
        SharedPreferencesUtil.setLastUpdateCheckTime(0L);
        new AppRun().launch();
        // the device's storage: 1 GB free where the app keeps downloads
        ShadowStatFs.registerStats(PathManager.getComicDownloadDir(), 262144, 262144, 262144);
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof VersionUpdateDialog) AppRun.tap(d.findViewById(R.id.update_button));
        Intent service;
        while ((service = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null
                && !service.getComponent().getClassName().equals(NewVersionDownLoadService.class.getName())) {
        }
        Robolectric.buildService(NewVersionDownLoadService.class, service).create().startCommand(0, 1);
        // the package is fetched and checked in the background, then handed to the installer
        Intent install = null;
        for (int t = 0; t < 20 && install == null; t++) {
            AppRun.run(500);
            install = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals("application/vnd.android.package-archive", install == null ? null : install.getType());
    }
}
