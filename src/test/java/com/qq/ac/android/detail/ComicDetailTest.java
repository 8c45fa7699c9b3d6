package com.qq.ac.android.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.start.AppRun;
import com.qq.ac.android.view.activity.comicdetail.ComicDetailActivity;
import com.qq.ac.android.view.uistandard.covergrid.VerticalGrid;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;

/** The comic detail job: from the home feed's tap on a comic to its detail page, filled by the server. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp")
public class ComicDetailTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    /** The feed's grid whose title is the given text, once the feed has arrived. */
    static View feedComic(Activity main, String title) throws Exception {
        for (int waited = 0; waited < 30000; waited += 1000) {
            View v = find(main.getWindow().getDecorView(), title);
            if (v != null) return v;
            AppRun.run(1000);
        }
        throw new AssertionError("home feed shows no " + title + ":\n" + AppRun.tree(main.getWindow().getDecorView()));
    }

    static View find(View v, String title) {
        if (v instanceof VerticalGrid && v.isShown()) {
            TextView t = v.findViewById(R.id.cover_title);
            if (t != null && title.contentEquals(t.getText())) return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), title);
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void feedTapOpensDetail() throws Exception {
        AppRun run = new AppRun();
        Activity main = run.launch();
        feedComic(main, "Sky Harbour").performClick();
        Activity detail = AppRun.next();
        assertNotNull(detail);
        assertEquals(ComicDetailActivity.class, detail.getClass());
        AppRun.run(3000);
        run.shot(detail, "detail-501");
        String tree = AppRun.tree(detail.getWindow().getDecorView());
        System.out.println(tree);
    }
}
