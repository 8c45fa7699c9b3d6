package com.qq.ac.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qq.ac.android.R;
import com.qq.ac.android.adapter.DragItemCallback;
import com.qq.ac.android.bean.HomeTagBean;
import com.qq.ac.android.classify.ui.ClassifyActivity;
import com.qq.ac.android.library.manager.hometag.HomeTagManager;
import com.qq.ac.android.start.AppRun;
import com.qq.ac.android.view.activity.HomeTagManageActivity;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/** Home browsing walks from the launch: tab manage, a module's more lists, classify, ranks and tags. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class HomeWalksTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    /** The first shown TextView under v whose text is t, or null. */
    static TextView text(View v, String t) {
        if (v instanceof TextView && t.contentEquals(((TextView) v).getText()) && v.isShown()) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView r = text(((ViewGroup) v).getChildAt(i), t);
                if (r != null) return r;
            }
        }
        return null;
    }

    static String screen(Activity a) {
        return AppRun.tree(a.getWindow().getDecorView());
    }

    /** Taps a view of the screen and opens the activity that the tap starts. */
    static Activity tap(View v, Class<? extends Activity> expected) throws Exception {
        assertNotNull(v);
        v.performClick();
        Activity next = AppRun.next();
        assertNotNull("nothing opened", next);
        assertEquals(expected, next.getClass());
        return next;
    }

    static Activity home() throws Exception {
        Activity main = new AppRun().launch();
        AppRun.run(3000);
        return main;
    }

    @Test
    public void tabManageListsTheServersTabsAndSavesANewOrder() throws Exception {
        Activity main = home();
        Activity manage = tap(main.findViewById(R.id.home_tab_more), HomeTagManageActivity.class);
        RecyclerView list = manage.findViewById(R.id.recycler);
        String shown = screen(manage);
        assertTrue(shown, shown.contains("#txt \"Recommend\"") && shown.contains("#txt \"Finished\"") && shown.contains("#txt \"Novels\""));
        // edit mode, drag the first tab onto the second, done
        manage.findViewById(R.id.manager).performClick();
        AppRun.run(500);
        new DragItemCallback(list).onMove(list, list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        manage.findViewById(R.id.manager).performClick();
        // the saved order is what the home page's tabs are built from
        List<HomeTagBean> tabs = HomeTagManager.INSTANCE.getHomeTagList();
        assertEquals("Finished", tabs.get(0).getTitle());
        assertEquals("Recommend", tabs.get(1).getTitle());
    }

    @Test
    public void classifyFiltersTheListByNation() throws Exception {
        Activity main = home();
        Activity classify = tap(main.findViewById(R.id.search_bar_classify), ClassifyActivity.class);
        View head = classify.findViewById(R.id.classify_head);
        String all = screen(classify);
        assertTrue(all, all.contains("\"Sky Harbour\"") && all.contains("\"Bakery Hearts\""));
        text(head, "展开").performClick();
        AppRun.run(500);
        ((View) text(head, "Japan").getParent()).performClick();
        AppRun.run(3000);
        String japan = screen(classify);
        // catalogue: Japan holds 503 and 505 only
        assertTrue(japan, japan.contains("\"Bakery Hearts\"") && japan.contains("\"Clockwork Garden\""));
        assertFalse(japan, japan.contains("\"Sky Harbour\""));
    }
}
