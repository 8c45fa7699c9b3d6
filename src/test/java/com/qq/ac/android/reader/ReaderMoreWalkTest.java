/*
 * Walks the older readers, which open when the force_use_old_comic_reader preference is on, along
 * with speed reading, read-ticket selection and screenshot cutting. Before each test the server is
 * started, frames are paused and the main activity is launched. After each test the preference is
 * cleared and frames run again. openOld turns the preference on, sets the reading state and starts
 * comic 501 at chapter 50101. It then waits first for BeforeReadingActivity and then for the
 * reader that activity starts. Screens are checked through ReaderWalkTest.screen's dump of the
 * view tree.
 */
package com.qq.ac.android.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.qq.ac.android.R;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.manager.ComicSpeedReadManager;
import com.qq.ac.android.start.AppRun;
import com.qq.ac.android.utils.ComicBookUtil;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.qq.ac.android.readengine.ui.activity.ComicFastReadActivity;
import com.qq.ac.android.view.activity.BaseReadingActivity;
import com.qq.ac.android.view.activity.BitmapCuttingActivity;
import com.qq.ac.android.view.activity.BeforeReadingActivity;
import com.qq.ac.android.view.activity.HorizontalReadingActivity;
import com.qq.ac.android.view.activity.RollPaperReadingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The older readers, which the app opens when the preference forces them: BeforeReading loads the
 * chapter and hands on to the roll-paper or the left-to-right reader, which show its pages.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h780dp")
public class ReaderMoreWalkTest {
    /**
     * The launched home activity, made anew for each test.
     */
    Activity main;

    @Before
    public void start() throws Exception {
        // Called before every test here, not once per class.
        AppRun.startServer();
        // While paused, frames run only as AppRun.run moves the clock.
        ShadowChoreographer.setPaused(true);
        main = new AppRun().launch();
    }

    /** The preference outlives the test in this JVM: the next walks open the current reader again. */
    @After
    public void stop() {
        // Clearing it here keeps a failing test from leaving the old reader on.
        SharedPreferencesUtil.putBoolean("force_use_old_comic_reader", false);
        ShadowChoreographer.setPaused(false);
    }

    static Activity openOld(Activity from, String state) throws Exception {
        // Both values are set before the start call so that the launch sees them; READ_STATE_ROLL
        // leads to the roll-paper reader in the first test.
        SharedPreferencesUtil.putBoolean("force_use_old_comic_reader", true);
        SharedPreferencesUtil.setReadingState(state);
        ComicBookUtil.startComicReader(from, "501", "50101", "1", "", "");
        Activity before = AppRun.next();
        // The first activity must be BeforeReadingActivity; three seconds later it has started the
        // real reader, which then gets three more seconds to load its pages.
        assertEquals(BeforeReadingActivity.class, before.getClass());
        AppRun.run(3000);
        Activity reader = AppRun.next();
        AppRun.run(3000);
        return reader;
    }

    @Test
    public void oldReadersOpenRollPaperThenLeftToRightAndShowPages() throws Exception {
        Activity reader = openOld(main, "READ_STATE_ROLL");
        // Roll state gives RollPaperReadingActivity; its dump must show the recycler, a comic
        // image and a loading text of "1".
        assertEquals(RollPaperReadingActivity.class, reader.getClass());
        String s = ReaderWalkTest.screen(reader);
        assertTrue("roll-paper pages:\n" + s, s.contains("RollPagerComicRecyclerView #comic_recycler")
                && s.contains("MyComicImageView") && s.contains("#loading_text \"1\""));

        // the menu, tapped where it shows: settings, then the landscape screen
        ReaderWalkTest.tapPage(reader);
        // Settings first, since the direction buttons sit in that panel.
        AppRun.tap(reader.findViewById(R.id.lin_set));
        AppRun.run(1000);
        AppRun.tap(reader.findViewById(R.id.lin_direction_horizontal));
        AppRun.run(500);
        // Choosing the horizontal direction starts a new activity instead of changing the current
        // one.
        Activity horizontal = AppRun.next();
        AppRun.run(3000);
        // The left-to-right reader reuses the same recycler id, so the same dump check applies.
        assertEquals(HorizontalReadingActivity.class, horizontal.getClass());
        s = ReaderWalkTest.screen(horizontal);
        assertTrue("left-to-right pages:\n" + s, s.contains("RollPagerComicRecyclerView #comic_recycler")
                && s.contains("MyComicImageView") && s.contains("#loading_text \"1\""));
    }

    @Test
    public void speedReadingTicketsAndCutting() throws Exception {
        // Signed in, so the ticket page below can show the account balance.
        AppRun.signIn(main);
        // as the comic/preview action starts it: the manager loads the preview and opens the screen
        ComicSpeedReadManager.INSTANCE.startSpeedRead(main, "501", "", "", "50101", "");
        Activity fast = AppRun.next();
        AppRun.run(2000);
        String s = ReaderWalkTest.screen(fast);
        new AppRun().shot(fast, "ComicFastReadActivity");
        assertTrue("speed reading:\n" + s, fast instanceof ComicFastReadActivity && s.contains("#content_view"));
        // chapter 1's three pages between the description and the footer
        assertTrue("speed reading pages:\n" + s, s.contains("#recycler items=5") && s.contains("ComicSpeedReadView"));

        // Ticket selection for comic 502, chapter 50202, with an empty string and 0 as the last
        // two arguments.
        UIHelper.openReadTicketSelect(main, "502", "50202", "", 0);
        Activity tickets = AppRun.next();
        AppRun.run(2000);
        s = ReaderWalkTest.screen(tickets);
        // The balance is 0 coins and the page asks for 20, the same price the paid chapter 2 shows
        // in the other reader walk.
        assertTrue("read tickets:\n" + s, s.contains("#balance \"账户余额：0点券") && s.contains("#coll_ticketcount \"永久券 0张\"")
                && s.contains("#ticket_title \"永久券购买\"") && s.contains("#ticket_count \"1张\"") && s.contains("#use_dq_count \"20\""));

        // openOld turns the preference on again; stop() turns it off after this test.
        Activity reader = openOld(main, "READ_STATE_ROLL");
        ((BaseReadingActivity) reader).shareScreenshot(1, null);
        // The screenshot share opens BitmapCuttingActivity as the next activity.
        Activity cut = AppRun.next();
        AppRun.run(2000);
        assertEquals(BitmapCuttingActivity.class, cut.getClass());
        // Confirming the crop brings up the share panel.
        AppRun.tap(cut.findViewById(R.id.sure));
        AppRun.run(1000);
        // a crop was taken from the page: the share panel comes up with it
        s = ReaderWalkTest.screen(cut);
        assertTrue("cut share:\n" + s, s.contains("ShareBtnView #view_share"));
    }
}
