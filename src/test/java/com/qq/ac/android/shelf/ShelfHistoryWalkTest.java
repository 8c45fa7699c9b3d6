package com.qq.ac.android.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.ComicCollect;
import com.qq.ac.android.library.db.facade.ComicFacade;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.reader.ReaderWalkTest;
import com.qq.ac.android.start.AppRun;
import com.qq.ac.android.utils.GsonUtil;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/**
 * After reading: back from the reader offers to collect, the bookshelf lists the collected comic,
 * the history lists what was read and its edit mode deletes an entry, and the server's
 * collections and history follow.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h780dp")
public class ShelfHistoryWalkTest {
    Activity main;

    @Before
    public void start() throws Exception {
        AppRun.startServer();
        // the server outlives each test: a comic collected by an earlier walk is taken off the shelf
        // first, before the sign-in brings the shelf to the app
        java.util.Set<String> collected = serverState("collected");
        if (collected != null) collected.remove("501");
        ShadowChoreographer.setPaused(true);
        main = new AppRun().launch();
        AppRun.signIn(main);
    }

    /** The stand-in server's state for the test user (uin 10001): its field of that name. */
    @SuppressWarnings("unchecked")
    static <T> T serverState(String name) throws Exception {
        Field s = AppRun.class.getDeclaredField("server");
        s.setAccessible(true);
        Object data = s.get(null).getClass().getField("data").get(s.get(null));
        Field f = data.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) ((Map<String, ?>) f.get(data)).get("10001");
    }

    /** The tab titled t under v. */
    static View tab(View v, String t) {
        if (v instanceof android.widget.TextView && t.contentEquals(((android.widget.TextView) v).getText())) return v;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View r = tab(((android.view.ViewGroup) v).getChildAt(i), t);
            if (r != null) return r;
        }
        return null;
    }

    @Test
    public void backFromReaderCollectsAndHistoryFollowsTheServer() throws Exception {
        // a finger's screen is in touch mode: the chapter's topic cards take no focus, which would pull the pages to them
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        Activity reader = ReaderWalkTest.openReader(main, "501", "50101", "1");
        ReaderWalkTest.jumpToChapter(reader, "Storm Wall");
        // on to the chapter's second page, as a swipe up would
        RecyclerView pages = reader.findViewById(R.id.comic_list);
        pages.scrollBy(0, pages.findChildViewUnder(0, 1).getBottom() + 10);
        AppRun.run(2000);
        reader.onBackPressed();
        AppRun.run(1500);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertTrue(AppRun.tree(offer.getWindow().getDecorView()).contains("#positive_btn"));
        AppRun.tap(offer.findViewById(R.id.positive_btn));
        AppRun.run(1000);
        ReaderWalkTest.closed(reader);
        assertTrue(this.<java.util.Set<String>>serverState("collected").contains("501"));
        // leaving the reader saved the progress on the server: comic 501 at chapter 2
        // (read as text: the server may have been started in another test sandbox, with its own Gson classes)
        Map<String, ?> history = serverState("history");
        assertTrue(history.get("501").toString().contains("\"chapter_id\":\"50102\""));

        // the bookshelf tab lists the collected comic with how far it was read
        AppRun.tap(main.findViewById(R.id.tab_layout_bookshelf));
        AppRun.run(3000);
        String shelf = ReaderWalkTest.screen(main);
        assertTrue("bookshelf:\n" + shelf, shelf.contains("#title \"Sky Harbour\"") && shelf.contains("#desc \"2话/3话\""));

        UIHelper.openHistory(main, 0);
        Activity h = AppRun.next();
        AppRun.run(2000);
        String s = ReaderWalkTest.screen(h);
        assertTrue("history:\n" + s, s.contains("#title \"Sky Harbour\"") && s.contains("第2话Storm Wall"));
        // the saved page shows, and 续看 opens the reader on it
        assertTrue("history:\n" + s, s.contains("#msg2 \"2页/3页\""));
        RecyclerView rows = h.findViewById(R.id.recycler);
        View row = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (AppRun.tree(rows.getChildAt(i)).contains("Sky Harbour")) row = rows.getChildAt(i);
        }
        AppRun.tap(row.findViewById(R.id.lin_button));
        Activity resumed = AppRun.next();
        AppRun.run(3000);
        ReaderWalkTest.tapPage(resumed);
        String r = ReaderWalkTest.screen(resumed);
        assertTrue("resumed reader:\n" + r, r.contains("#tv_title \"Chapter 2   2 / 3\""));
        resumed.finish();
        ReaderWalkTest.closed(resumed);

        // opened on the animation tab, edit acts on that tab: after a look at the comics tab and
        // back, the comics page stays out of edit mode
        UIHelper.openHistory(main, 1);
        Activity onCartoons = AppRun.next();
        AppRun.run(2000);
        for (String title : new String[] {"漫画", "动画"}) {
            AppRun.tap(tab(onCartoons.findViewById(R.id.bar), title));
            // the pager slides only as it is drawn
            android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(360, 780, android.graphics.Bitmap.Config.ARGB_8888);
            for (int i = 0; i < 10; i++) {
                AppRun.run(100);
                onCartoons.getWindow().getDecorView().draw(new android.graphics.Canvas(frame));
            }
            AppRun.run(1500);
        }
        AppRun.tap(onCartoons.findViewById(R.id.actionbar_edit));
        AppRun.run(1000);
        android.view.ViewGroup pager = onCartoons.findViewById(R.id.viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            String page = AppRun.tree(pager.getChildAt(i));
            if (page.contains("Sky Harbour")) assertFalse("comics page:\n" + page, page.contains("#layout_selectall_delete"));
        }
        onCartoons.finish();
        AppRun.run(1000);

        // edit mode: select the row, delete; the server's history follows
        AppRun.tap(h.findViewById(R.id.actionbar_edit));
        AppRun.run(1000);
        RecyclerView list = h.findViewById(R.id.recycler);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRun.tree(list.getChildAt(i)).contains("Sky Harbour")) AppRun.tap(list.getChildAt(i));
        }
        AppRun.run(500);
        AppRun.tap(h.findViewById(R.id.delete_button));
        AppRun.run(3000);
        assertFalse(this.<Map<String, ?>>serverState("history").containsKey("501"));
    }

    /**
     * The shelf's update flag, as a shelf load stores the server's collections: a liked comic
     * (favourite state 2) is not updated until the server's chapter count passes the stored one,
     * the flag stays over the next load, and opening the comic clears it.
     */
    @Test
    public void updateFlagFollowsNewChaptersNotTheLike() {
        java.lang.reflect.Type list = new com.google.gson.reflect.TypeToken<java.util.List<ComicCollect>>() {}.getType();
        String liked = "[{\"target_id\":\"777\",\"favourite_state\":2,\"lated_seqno\":%d}]";
        ComicFacade.saveComicCollects(GsonUtil.getGson().fromJson(String.format(liked, 3), list));
        assertFalse(ComicFacade.isComicFavorite("777"));
        ComicFacade.saveComicCollects(GsonUtil.getGson().fromJson(String.format(liked, 4), list));
        assertTrue(ComicFacade.isComicFavorite("777"));
        ComicFacade.saveComicCollects(GsonUtil.getGson().fromJson(String.format(liked, 4), list));
        assertTrue(ComicFacade.isComicFavorite("777"));
        ComicFacade.setFavoriteState("777", false);
        assertFalse(ComicFacade.isComicFavorite("777"));
    }
}
