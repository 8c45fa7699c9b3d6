package com.qq.ac.android.novel;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import org.robolectric.RuntimeEnvironment;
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

    /** A finger down and up at a point of the view given as fractions of its size. */
    static void touch(View v, float fx, float fy) throws Exception {
        long t = android.os.SystemClock.uptimeMillis();
        float x = v.getWidth() * fx, y = v.getHeight() * fy;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppRun.run(1500);
    }

    public void novelChannelToDetailAndChapters() throws Exception {
        AppRun run = new AppRun();
        Activity main = run.launch();
        tap(main, "Novels");
        AppRun.run(3000);
        run.shot(main, "novel-home");
        tap(main, "Quiet Station");
        Activity detail = AppRun.next();
        run.shot(detail, "novel-detail");
        tap(detail, "Start from chapter 1");
        Activity read = AppRun.next();
        AppRun.run(3000);
        run.shot(read, "novel-read");
        com.qq.ac.android.readengine.ui.activity.NovelReadActivity r = (com.qq.ac.android.readengine.ui.activity.NovelReadActivity) read;
        System.out.println("CHAPTER " + r.pageLoader.getCurrentChapter().chapterTitle);
        touch(read.findViewById(com.qq.ac.android.R.id.read_page), 0.9f, 0.5f);
        System.out.println("CHAPTER " + r.pageLoader.getCurrentChapter().chapterTitle);
        run.shot(read, "novel-read2");
        touch(read.findViewById(com.qq.ac.android.R.id.read_page), 0.9f, 0.5f);
        Activity last = AppRun.next();
        run.shot(last, "novel-last");
        System.out.println(AppRun.tree(last.getWindow().getDecorView()));
    }

    @Test
    public void paid() throws Exception {
        AppRun run = new AppRun();
        Activity main = run.launch();
        tap(main, "Novels");
        tap(main, "The Glass Orchard");
        Activity detail = AppRun.next();
        tap(detail, "Start from chapter 1");
        Activity read = AppRun.next();
        touch(read.findViewById(com.qq.ac.android.R.id.read_page), 0.9f, 0.5f);
        AppRun.run(3000);
        run.shot(read, "novel-paid");
        com.qq.ac.android.readengine.ui.activity.NovelReadActivity r = (com.qq.ac.android.readengine.ui.activity.NovelReadActivity) read;
        System.out.println("CHAPTER " + r.pageLoader.getCurrentChapter().chapterTitle + " " + r.pageLoader.getCurrentChapter().payIntercept);
        System.out.println(AppRun.tree(read.getWindow().getDecorView()));
    }
}
