package com.qq.ac.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.qq.ac.android.bean.enumstate.LoginType;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.start.AppRun;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

/** Sign-in jobs: QQ and WeChat sign-in, the user center, collecting, signing out, the app's log file. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SignInTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @Test
    public void qqSignIn() throws Exception {
        Activity main = new AppRun().launch();
        AppRun.signIn(main);
        assertEquals(LoginType.QQ, LoginManager.INSTANCE.getLoginType());
        assertEquals("Test Reader", LoginManager.INSTANCE.getNickName());
    }
}
