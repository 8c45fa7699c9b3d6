package com.qq.ac.android.novel;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.ac.android.start.AppRun;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp")
public class NovelWalkTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    /** The first visible view showing exactly this text, or null. */
    static View text(View v, String s) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && s.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = text(((ViewGroup) v).getChildAt(i), s);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Taps the view showing this text (or the nearest clickable parent), waiting for it up to 20 s. */
    static void tap(Activity a, String s) throws Exception {
        View v = null;
        for (int t = 0; t < 20 && (v = text(a.getWindow().getDecorView(), s)) == null; t++) AppRun.run(1000);
        assertTrue("no \"" + s + "\" on " + a.getClass().getSimpleName() + ":\n" + AppRun.tree(a.getWindow().getDecorView()), v != null);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        AppRun.run(2000);
    }

    @Test
    public void novelChannelToDetailAndChapters() throws Exception {
        AppRun run = new AppRun();
        Activity main = run.launch();
        tap(main, "Novels");
        AppRun.run(3000);
        run.shot(main, "novel-home");
        tap(main, "The Glass Orchard");
        Activity detail = AppRun.next();
        run.shot(detail, "novel-detail");
        tap(detail, "Start from chapter 1");
        Activity read = AppRun.next();
        AppRun.run(3000);
        run.shot(read, "novel-read");
        System.out.println(AppRun.tree(read.getWindow().getDecorView()));
    }
}
