package com.qq.ac.android.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.qq.ac.android.R;
import com.qq.ac.android.reader.comic.ComicReaderActivity;
import com.qq.ac.android.start.AppRun;
import com.qq.ac.android.utils.ComicBookUtil;
import com.qq.ac.android.view.ReadingSendTopicDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/**
 * Reading a comic from the start: the reader opens on a chapter as the comic detail opens it, its
 * menu's settings switch the reading mode, its catalog jumps to another chapter, and a paid
 * chapter shows the read pay view with the price the server asks and the user's empty balance.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h780dp")
public class ReaderWalkTest {
    Activity main, reader;

    @Before
    public void start() throws Exception {
        AppRun.startServer();
        // the reader's danmu posts a frame callback every frame: frames run only as the clock moves
        ShadowChoreographer.setPaused(true);
        main = new AppRun().launch();
    }

    /** The reader keeps drawing (and its paging list loading) until it is destroyed: close it as the back key would. */
    @After
    public void closeReader() throws Exception {
        if (reader != null && !reader.isDestroyed()) {
            reader.finish();
            closed(reader);
        }
        ShadowChoreographer.setPaused(false);
        // the server keeps danmu by chapter for the run: the one this walk sent goes
        java.lang.reflect.Field f = AppRun.class.getDeclaredField("server");
        f.setAccessible(true);
        Object data = f.get(null).getClass().getField("data").get(f.get(null));
        java.lang.reflect.Field danmu = data.getClass().getDeclaredField("danmu");
        danmu.setAccessible(true);
        ((java.util.Map<?, ?>) danmu.get(data)).remove("50101");
        com.qq.ac.android.library.manager.login.LoginManager.INSTANCE.logout();
    }

    /** Opens the reader as the comic detail's read button does. */
    public static Activity openReader(Activity from, String comicId, String chapterId, String seqNo) throws Exception {
        ComicBookUtil.startComicReader(from, comicId, chapterId, seqNo, "", "");
        Activity reader = AppRun.next();
        assertEquals(ComicReaderActivity.class, reader.getClass());
        AppRun.run(2000);
        return reader;
    }

    /** A tap in the middle of the page, which shows or hides the reader's menu. */
    public static void tapPage(Activity a) throws Exception {
        touchPage(a);
        AppRun.run(1000);
    }

    /** The finger down and up of tapPage, without waiting for what follows. */
    static void touchPage(Activity a) {
        View d = a.getWindow().getDecorView();
        float x = d.getWidth() / 2f, y = d.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** What the system does with an activity that finished: pauses, stops and destroys it. */
    public static void closed(Activity a) throws Exception {
        assertTrue(a.isFinishing());
        android.app.Instrumentation in = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        in.callActivityOnPause(a);
        in.callActivityOnStop(a);
        in.callActivityOnDestroy(a);
        AppRun.run(2000);
    }

    public static String screen(Activity a) {
        return AppRun.tree(a.getWindow().getDecorView());
    }

    /** Menu, catalog, the chapter whose title is given. */
    public static void jumpToChapter(Activity reader, String title) throws Exception {
        tapPage(reader);
        AppRun.tap(reader.findViewById(R.id.chapter_view));
        AppRun.run(1500);
        RecyclerView list = reader.findViewById(R.id.recycler);
        list.scrollToPosition(0);
        AppRun.run(500);
        View item = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRun.tree(list.getChildAt(i)).contains(title)) item = list.getChildAt(i);
        }
        assertTrue("catalog lists " + title + ":\n" + AppRun.tree(list), item != null);
        AppRun.tap(item);
        AppRun.run(3000);
    }

    static void settingsMode(Activity reader, int mode) throws Exception {
        tapPage(reader);
        AppRun.tap(reader.findViewById(R.id.setting_view));
        AppRun.run(1000);
        AppRun.tap(reader.findViewById(mode));
        AppRun.run(3000);
    }

    /** A finger drawn across the middle of the page, from one fraction of its width to another. */
    static void swipe(Activity a, float from, float to) throws Exception {
        View d = a.getWindow().getDecorView();
        float y = d.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, d.getWidth() * from, y, 0));
        for (int i = 1; i <= 10; i++) {
            a.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, d.getWidth() * (from + (to - from) * i / 10), y, 0));
        }
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, d.getWidth() * to, y, 0));
        AppRun.run(1500);
    }

    static int count(String s, String part) {
        int n = 0;
        for (int i = s.indexOf(part); i >= 0; i = s.indexOf(part, i + 1)) n++;
        return n;
    }

    @Test
    public void readerSwitchesModesAndCatalogJumpsToChapterTwo() throws Exception {
        reader = openReader(main, "501", "50101", "1");
        String s = screen(reader);
        assertTrue(s, s.contains("ComicReaderRecyclerView #comic_list") && s.contains("#loading_text \"1\""));

        settingsMode(reader, R.id.mode_ltr);
        s = screen(reader);
        assertTrue("left-to-right pages:\n" + s, s.contains("ViewPager2 #view_pager") && s.contains("VerticalComicView"));
        // chapter 1's topics are the page after its three pages
        ((androidx.viewpager2.widget.ViewPager2) reader.findViewById(R.id.view_pager)).setCurrentItem(3, false);
        AppRun.run(2000);
        s = screen(reader);
        assertTrue("chapter topic page:\n" + s, s.contains("ComicPageChapterTopicView") && s.contains("#content \"The island chase was great.\""));
        // a tap on a page (not on the topics) brings the menu: back to the chapter's last page
        ((androidx.viewpager2.widget.ViewPager2) reader.findViewById(R.id.view_pager)).setCurrentItem(2, false);
        AppRun.run(1000);

        // right to left: a left-to-right swipe turns to the next page, the other way back
        settingsMode(reader, R.id.mode_rtl);
        androidx.viewpager2.widget.ViewPager2 pager = reader.findViewById(R.id.view_pager);
        int page = pager.getCurrentItem();
        swipe(reader, 0.2f, 0.8f);
        assertEquals(page + 1, pager.getCurrentItem());
        swipe(reader, 0.8f, 0.2f);
        assertEquals(page, pager.getCurrentItem());

        settingsMode(reader, R.id.mode_roll);
        s = screen(reader);
        assertTrue("roll mode:\n" + s, s.contains("ComicReaderRecyclerView #comic_list") && !s.contains("ViewPager2 #view_pager"));

        jumpToChapter(reader, "Storm Wall");
        tapPage(reader);
        s = screen(reader);
        assertTrue("chapter 2 after the catalog:\n" + s, s.contains("#tv_title \"Chapter 2 "));
    }

    @Test
    public void paidChapterShowsReadPayAndNoBalanceIsNotEnough() throws Exception {
        AppRun.signIn(main);
        reader = openReader(main, "502", "50202", "2");
        String s = screen(reader);
        assertTrue("read pay view:\n" + s, s.contains("ReadPayView #read_pay_view"));
        // the price the server asks (chapter 2 costs 20): one ticket on sale and the sum to pay, on screen
        assertTrue("price:\n" + s, s.contains("#count \"购1张\"") && s.contains("#real_pay_count \"20\""));
        View payView = reader.findViewById(R.id.read_pay_view);
        View price = reader.findViewById(R.id.real_pay_count);
        assertTrue("the pay view is on screen", price.isShown() && payView.getHeight() > 0
                && payView.getBottom() <= reader.getWindow().getDecorView().getHeight());
        TextView buy = reader.findViewById(R.id.one_btn);
        assertTrue(buy.isShown() && reader.findViewById(R.id.buy_one).isShown());
        assertEquals("余额不足，去充值", buy.getText().toString());
        assertTrue(((TextView) reader.findViewById(R.id.top_account_msg)).getText().toString().contains("点券0"));
        // buying with tickets keeps no auto-buy choice: its row stays hidden
        assertTrue(!reader.findViewById(R.id.layout_remember).isShown());
        AppRun.run(1500);

        // not enough: the panel comes back as the top-up page with its options
        AppRun.tap(buy);
        AppRun.run(3000);
        s = screen(reader);
        assertTrue("top-up:\n" + s, buy.isShown() && "确认充值".equals(buy.getText().toString())
                && reader.findViewById(R.id.buy_dq_layout).isShown() && s.contains("#dq_count \"600点券\""));
        // the billing stand-in answers unpaid: the chapter stays behind the pay view
        AppRun.tap(buy);
        AppRun.run(3000);
        s = screen(reader);
        assertTrue("still locked:\n" + s, s.contains("ReadPayView #read_pay_view") && count(s, "MyComicImageView") <= 1);

        // the catalogue's jump to the free chapter 1 closes the pay view: its pages read
        jumpToChapter(reader, "The Missing Cat");
        s = screen(reader);
        assertTrue("free chapter after the jump:\n" + s, !s.contains("ReadPayView") && count(s, "MyComicImageView") > 1);
    }

    /** Menu, Share: the share panel slides up from the bottom. */
    static View sharePanel(Activity reader) throws Exception {
        tapPage(reader);
        AppRun.tap(reader.findViewById(R.id.menu_share));
        AppRun.run(1000);
        return reader.findViewById(R.id.share_view);
    }

    @Test
    public void sharePanelCollectsTheComicAndBookmarksThePage() throws Exception {
        AppRun.signIn(main);
        reader = openReader(main, "501", "50101", "1");
        View share = sharePanel(reader);
        String s = screen(reader);
        assertTrue("share panel:\n" + s, s.contains("\"WeChat friends\"") && s.contains("#tv_fav \"收藏\""));
        AppRun.tap(share.findViewById(R.id.lin_fav));
        AppRun.run(2000);
        share = sharePanel(reader);
        assertTrue(screen(reader).contains("#tv_fav \"已收藏\""));

        AppRun.tap(share.findViewById(R.id.lin_bookmark));
        AppRun.run(1000);
        AppRun.tap(reader.findViewById(R.id.lin_add_bookmark));
        AppRun.run(1000);
        AppRun.tap(sharePanel(reader).findViewById(R.id.lin_bookmark));
        AppRun.run(1000);
        AppRun.tap(reader.findViewById(R.id.lin_read_bookmark));
        AppRun.run(1000);
        s = screen(reader);
        assertTrue("bookmarks:\n" + s, reader.findViewById(R.id.lv_bookmark).isShown() && s.contains("第1页"));
    }

    /** The first view under root of that class (with that text, if given). */
    static View find(View root, Class<?> c, String text) {
        if (c.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), c, text);
                if (v != null) return v;
            }
        }
        return null;
    }

    @Test
    public void chapterTopicShowsAndSentDanmuAppearsOnThePage() throws Exception {
        AppRun.signIn(main);
        reader = openReader(main, "501", "50101", "1");
        // chapter 1 ends with its topics: the one the server keeps for it
        RecyclerView list = reader.findViewById(R.id.comic_list);
        list.scrollToPosition(3);
        AppRun.run(2000);
        String s = screen(reader);
        assertTrue("chapter topic:\n" + s, s.contains("ComicRollChapterTopicView") && s.contains("TopicIndentationCardView")
                && s.contains("#content \"The island chase was great.\""));

        list.scrollToPosition(0);
        AppRun.run(1000);
        tapPage(reader);
        AppRun.tap(reader.findViewById(R.id.tv_danmu));
        AppRun.run(500);
        PopupWindow send = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) find(send.getContentView(), EditText.class, null)).setText("what a view");
        AppRun.tap(find(send.getContentView(), TextView.class, "发送"));
        AppRun.run(3000);
        s = screen(reader);
        assertTrue("sent danmu on the page:\n" + s, s.contains("#danmu_text \"what a view\""));
    }

    @Test
    public void chapterTopicSendDialogComesBackWhenTheReaderIsMadeAgain() throws Exception {
        AppRun.signIn(main);
        reader = openReader(main, "501", "50101", "1");
        // chapter 1's topics, after its pages: their send box opens the send dialog
        ((RecyclerView) reader.findViewById(R.id.comic_list)).scrollToPosition(3);
        AppRun.run(2000);
        AppRun.tap(reader.findViewById(R.id.send_edit));
        AppRun.run(1000);
        String s = AppRun.tree(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue("send dialog:\n" + s, s.contains("ReadingSendTopicView"));

        // the reader's process ends in the background (the screen turned does the same): the
        // system makes the reader again from its saved state, and the dialog with it
        Activity old = reader;
        android.os.Bundle saved = new android.os.Bundle();
        android.app.Instrumentation in = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        in.callActivityOnPause(old);
        in.callActivityOnStop(old);
        in.callActivityOnSaveInstanceState(old, saved);
        in.callActivityOnDestroy(old);
        reader = Robolectric.buildActivity(ComicReaderActivity.class, old.getIntent()).setup(saved).get();
        AppRun.run(2000);
        assertTrue("reader made again", !reader.isFinishing() && screen(reader).contains("#comic_list"));
        DialogFragment again = (DialogFragment) ((FragmentActivity) reader).getSupportFragmentManager().findFragmentByTag("custom");
        assertTrue("dialog made again: " + again, again instanceof ReadingSendTopicDialog && again.getDialog().isShowing());
        s = AppRun.tree(again.getDialog().getWindow().getDecorView());
        assertTrue("send dialog again:\n" + s, s.contains("ReadingSendTopicView") && s.contains("#topic_edit"));
    }

    @Test
    public void menuShownAgainDuringItsHideSlideStaysShown() throws Exception {
        reader = openReader(main, "501", "50101", "1");
        tapPage(reader);
        View menu = reader.findViewById(R.id.bottom_menu);
        assertTrue(menu.isShown());
        // the hiding tap: confirmed after the double-tap timeout (300 ms), then the 300 ms slide down
        touchPage(reader);
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(450));
        android.view.animation.Animation slide = menu.getAnimation();
        assertTrue("hide slide running", slide != null && slide.hasStarted() && !slide.hasEnded());
        ((ComicReaderActivity) reader).showMenu(true);
        AppRun.run(1000);
        assertEquals(View.VISIBLE, menu.getVisibility());
    }
}
