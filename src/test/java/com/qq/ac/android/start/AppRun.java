package com.qq.ac.android.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.time.Duration;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import server.ApiServer;

/**
 * The start as Android runs it, under Robolectric: the stand-in API server, then the manifest's
 * application and launcher activity, each screen that the app starts in turn, the user's taps on
 * the way, and a screenshot with the view tree of every screen under target/start.
 */
public final class AppRun {
    public static final File OUT = new File("target/start");
    static Object server;
    /** The screens that open() has opened since the last launch. */
    static final java.util.List<org.robolectric.android.controller.ActivityController<? extends Activity>> opened = new java.util.ArrayList<>();
    int shots;

    /**
     * Starts the stand-in server once per JVM and points the app's settings at it. Each Robolectric
     * sandbox loads this class anew, so the server is kept in the JVM's properties and one that
     * another sandbox started is used as it is: a second one would bring a certificate that the
     * JVM's TLS no longer trusts.
     */
    public static void startServer() throws Exception {
        // Each test class starts as a fresh install: SharedPreferencesUtil keeps the preferences of
        // the first application of this JVM in a static field, so what an earlier class stored
        // (sign-in, reader mode, ...) would otherwise reach this class's start; the in-memory
        // database, which the app opens once a process, likewise.
        if (com.qq.ac.android.ComicApplication.instance != null) {
            com.qq.ac.android.utils.SharedPreferencesUtil.preferences.edit().clear().commit();
            com.qq.ac.android.library.db.objectbox.ObjectBox.INSTANCE.initStore(com.qq.ac.android.ComicApplication.instance);
            // the storage roots, which a process resolves once, from the next application's folders
            com.qq.ac.android.library.manager.PathManager.filesRootPath = null;
            com.qq.ac.android.library.manager.PathManager.cacheRootPath = null;
            java.lang.reflect.Field checked = com.qq.ac.android.AppInit.class.getDeclaredField("pathsChecked");
            checked.setAccessible(true);
            checked.set(com.qq.ac.android.AppInit.INSTANCE, false);
            // the screens of earlier classes are never destroyed: their receivers and subscribers
            // leave with the process's broadcast manager and event bus
            for (Class<?> c : new Class<?>[]{androidx.localbroadcastmanager.content.LocalBroadcastManager.class, org.greenrobot.eventbus.EventBus.class}) {
                for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                    if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                        f.setAccessible(true);
                        f.set(null, null);
                    }
                }
            }
        }
        if (server == null) server = System.getProperties().get(ApiServer.class.getName());
        if (server == null) {
            ApiServer started = ApiServer.start();
            for (Map.Entry<String, String> e : started.settings().entrySet()) System.setProperty(e.getKey(), e.getValue());
            System.getProperties().put(ApiServer.class.getName(), started);
            server = started;
        }
    }

    /** Lets the main looper and the app's own threads run for about ms milliseconds. */
    public static void run(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 100) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /**
     * Taps a view as a user would: it must be shown, measure more than 0 px each way and lie on
     * screen, where a scrolling parent first scrolls it into view. Fails where a user could not tap it.
     */
    public static void tap(View v) throws InterruptedException {
        if (v == null) throw new AssertionError("no view to tap");
        String name = v.getId() != View.NO_ID && (v.getId() >>> 24) != 0 ? v.getResources().getResourceEntryName(v.getId()) : v.getClass().getName();
        if (!v.isShown()) throw new AssertionError(name + " is not shown");
        if (v.getWidth() == 0 || v.getHeight() == 0) throw new AssertionError(name + " measures " + v.getWidth() + "x" + v.getHeight() + " px");
        android.graphics.Rect r = new android.graphics.Rect();
        if (!v.getGlobalVisibleRect(r)) {
            v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
            run(300);
        }
        if (!v.getGlobalVisibleRect(r)) throw new AssertionError(name + " lies off screen, or inside a parent of 0 px");
        v.performClick();
    }

    /** Opens the activity that an intent names, as the system would, and lets it settle. */
    public static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        org.robolectric.android.controller.ActivityController<? extends Activity> ac = Robolectric.buildActivity(c, intent);
        opened.add(ac);
        Activity a = ac.setup().get();
        run(3000);
        return a;
    }

    /** The next activity that the app has started, opened; null if none. */
    public static Activity next() throws Exception {
        Intent i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return i == null ? null : open(i);
    }

    /** From the launcher icon to the main screen: splash, privacy dialog, gender guide. */
    public Activity launch() throws Exception {
        // the screens of the previous start end as their process would: their receivers and
        // subscribers go with them
        for (org.robolectric.android.controller.ActivityController<? extends Activity> ac : opened) {
            try {
                if (!ac.get().isDestroyed()) ac.pause().stop().destroy();
            } catch (Throwable ignored) {
                // a screen that fails to close is left as it is
            }
        }
        opened.clear();
        File[] old = OUT.listFiles();
        if (old != null) for (File f : old) f.delete();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        Activity a = open(main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name));
        shot(a, "splash");
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            shot(d.getWindow().getDecorView(), "privacy-dialog");
            tap(d.findViewById(com.qq.ac.android.R.id.positive_btn));
            run(3000);
            shot(a, "splash-accepted");
        }
        for (int i = 0; i < 5; i++) {
            Activity n = next();
            if (n == null) break;
            a = n;
            shot(a, a.getClass().getSimpleName());
            View boy = a.findViewById(com.qq.ac.android.R.id.tv_boy);
            if (boy != null) {
                tap(boy);
                run(3000);
            }
        }
        return a;
    }

    public void shot(Activity a, String name) throws Exception {
        shot(a.getWindow().getDecorView(), name);
    }

    /** Writes target/start/NN-name.png and NN-name.txt (the view tree). */
    public void shot(View root, String name) throws Exception {
        OUT.mkdirs();
        String base = String.format("%02d-%s", ++shots, name);
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(b));
            try (FileOutputStream out = new FileOutputStream(new File(OUT, base + ".png"))) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        try (PrintWriter w = new PrintWriter(new File(OUT, base + ".txt"), "UTF-8")) {
            w.print(tree(root));
        }
    }

    /** The visible views, one a line: class, id, text. */
    public static String tree(View root) {
        StringBuilder sb = new StringBuilder();
        tree(root, "", sb);
        return sb.toString();
    }

    private static void tree(View v, String indent, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        sb.append(indent).append(v.getClass().getName());
        if (v.getId() != View.NO_ID && (v.getId() >>> 24) != 0) {
            try {
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Exception ignored) {
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(" \"").append(((TextView) v).getText()).append('"');
        if (v instanceof android.webkit.WebView) sb.append(" url=").append(((android.webkit.WebView) v).getUrl());
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null) sb.append(" items=").append(((RecyclerView) v).getAdapter().getItemCount());
        sb.append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) tree(((ViewGroup) v).getChildAt(i), indent + "  ", sb);
        }
    }

    /**
     * Signs the server's test user in through the app's own QQ sign-in: the login screen as the app
     * opens it (UIHelper.openLogin, the bookshelf's and user center's login entry), its agreement
     * ticked, its QQ button tapped, then the QQ SDK's answer (a token) given by this call to the
     * app's QQ listener. Returns once the app's LoginManager says signed in and the sign-in is
     * saved; the login screen has closed by then.
     */
    public static void signIn(Activity from) throws Exception {
        com.qq.ac.android.library.common.UIHelper.openLogin(from);
        Intent i; // the login screen's start (any start queued before it is passed over)
        do i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (!i.getComponent().getClassName().equals(com.qq.ac.android.view.activity.LoginActivity.class.getName()));
        com.qq.ac.android.view.activity.LoginActivity login = (com.qq.ac.android.view.activity.LoginActivity) open(i);
        if (!login.agreed) tap(login.agreeCheck);
        tap(login.qqLoginButton);
        run(500); // the QQ SDK stand-in answers at once that QQ is not installed
        com.qq.ac.android.library.manager.login.QQLoginManager.INSTANCE.getUiListener()
                .onComplete(new org.json.JSONObject().put(com.tencent.connect.common.Constants.PARAM_ACCESS_TOKEN, "qq-auth-code"));
        for (int waited = 0; waited < 30000 && !(signedIn() && login.isFinishing()); waited += 500) run(500);
        if (!signedIn()) throw new AssertionError("QQ sign-in did not complete");
        run(500);
    }

    private static boolean signedIn() {
        return com.qq.ac.android.library.manager.login.LoginManager.INSTANCE.isLoggedIn()
                && com.qq.ac.android.utils.SharedPreferencesUtil.getLoginType() != 0;
    }
}
