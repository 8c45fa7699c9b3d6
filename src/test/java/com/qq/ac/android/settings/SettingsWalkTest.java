package com.qq.ac.android.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.qq.ac.android.R;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.start.AppRun;
import com.qq.ac.android.teen.customview.PWDInputView;
import com.qq.ac.android.teen.activity.TeenMainActivity;
import com.qq.ac.android.teen.manager.TeenManager;
import com.qq.ac.android.view.activity.SettingActivity;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/** Settings: push, privacy, teen mode with its password. */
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
        settings.findViewById(R.id.push_setting_layout).performClick();
        Activity push = AppRun.next();
        System.out.println("PUSH\n" + tree(push));
        settings.findViewById(R.id.rel_cancel_account).performClick();
        Activity privacy = AppRun.next();
        String t = tree(privacy);
        assertTrue(t, t.contains("允许繁星漫画查看相机功能") && t.contains("允许繁星漫画使用相册功能") && t.contains("允许繁星漫画使用麦克风功能"));
    }

    static void enter(Activity a, String pwd) throws Exception {
        ((PWDInputView) a.findViewById(R.id.pwd_input)).setPWD(pwd);
        a.findViewById(R.id.btn).performClick();
        AppRun.run(2000);
    }

    static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.title1)).getText().toString();
    }

    @Test
    public void teenModeOnWithPasswordThenOff() throws Exception {
        Activity settings = settings();
        settings.findViewById(R.id.rel_settings_title_teen_open).performClick();
        Activity pwd = AppRun.next();
        String guide = tree(pwd);
        assertTrue(guide, guide.contains("Teen mode") && guide.contains("4-digit password"));
        pwd.findViewById(R.id.btn).performClick();
        AppRun.run(1000);
        String setTitle = title(pwd);
        enter(pwd, "12");
        assertEquals("a short password goes no further", setTitle, title(pwd));
        enter(pwd, "1234");
        assertEquals("Confirm password", title(pwd));
        enter(pwd, "1234");
        assertTrue(TeenManager.INSTANCE.isTeenModeEnabled());
        Activity teenMain = AppRun.next();
        assertTrue(teenMain instanceof TeenMainActivity);
        // the use-time lock may ask for the password at night: leave it aside
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }

        // off: the close button's dialog asks for the password
        teenMain.findViewById(R.id.close_teen).performClick();
        AppRun.run(2000);
        ShadowDialog.getLatestDialog().findViewById(R.id.exit).performClick();
        Activity off = AppRun.next();
        enter(off, "4321");
        assertTrue("a wrong password keeps teen mode", TeenManager.INSTANCE.isTeenModeEnabled());
        enter(off, "1234");
        assertFalse(TeenManager.INSTANCE.isTeenModeEnabled());
    }
}
