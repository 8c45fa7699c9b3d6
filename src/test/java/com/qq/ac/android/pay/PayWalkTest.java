package com.qq.ac.android.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.PubJumpType;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.start.AppRun;
import com.qq.ac.android.view.dynamicview.bean.ActionParams;
import com.qq.ac.android.view.dynamicview.bean.ViewAction;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

/** Month tickets, gifts and pay: the vote dialog, buying tickets, the coin pay page, the gift page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PayWalkTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    /** Opens the vote dialog as the app's "vote" action does (feeds, pages, web), once it has the comic's data. */
    static Dialog voteDialog(Activity from, String comicId) throws Exception {
        ActionParams params = new ActionParams();
        params.setComicId(comicId);
        PubJumpType.Companion.startToJump(from, new ViewAction("comic/month_ticket/vote", params, ""), "test");
        AppRun.run(3000);
        return ShadowDialog.getLatestDialog();
    }

    static String text(Dialog d, int id) {
        return String.valueOf(((TextView) d.findViewById(id)).getText());
    }

    static String text(Activity a, int id) {
        return String.valueOf(((TextView) a.findViewById(id)).getText());
    }

    @Test
    public void voteForTwoComicsThenTicketsRunOut() throws Exception {
        Activity main = new AppRun().launch();
        AppRun.signIn(main);
        // the test reader holds 3 month tickets: one for each comic, then 20 are more than are left
        for (String[] comic : new String[][]{{"501", "Sky Harbour"}, {"502", "Lamp Street Detectives"}}) {
            Dialog d = voteDialog(main, comic[0]);
            assertTrue(d.isShowing());
            assertEquals("《" + comic[1] + "》", text(d, R.id.title));
            d.findViewById(R.id.vote_mt_one).performClick();
            assertEquals("投月票", text(d, R.id.sure_btn));
            d.findViewById(R.id.sure_btn).performClick();
            AppRun.run(3000);
            assertFalse("the vote dialog closes after the vote", d.isShowing());
        }
        Dialog d = voteDialog(main, "501");
        d.findViewById(R.id.vote_mt_ten).performClick();
        assertEquals("月票不足，去购买", text(d, R.id.sure_btn));
        d.findViewById(R.id.sure_btn).performClick();
        AppRun.run(3000);
        // the buy panel replaces the vote panel, offering the packs to buy
        assertEquals(View.GONE, d.findViewById(R.id.vote_view).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.buy_view).getVisibility());
        String buy = AppRun.tree(d.findViewById(R.id.buy_view));
        assertTrue(buy, buy.contains("\"5\""));
    }

    @Test
    public void buyMonthTicketsGoesToCoinPayWhichStaysUnpaid() throws Exception {
        Activity main = new AppRun().launch();
        AppRun.signIn(main);
        UIHelper.openBuyMonthTicket(main, "test");
        Activity buy = AppRun.next();
        String tree = AppRun.tree(buy.getWindow().getDecorView());
        assertTrue(tree, tree.contains("10 张月票") && tree.contains("880点券"));
        // no coins yet: the button offers a top-up, which opens the coin pay page
        assertEquals("点券不足，去充值", text(buy, R.id.makesure_buy));
        buy.findViewById(R.id.makesure_buy).performClick();
        Activity pay = AppRun.next();
        assertNotNull(pay);
        String payTree = AppRun.tree(pay.getWindow().getDecorView());
        assertTrue(payTree, payTree.contains("600 点券") && payTree.contains("68元"));
        // paying goes through Midas, which answers unpaid: the page stays, nothing was added
        pay.findViewById(R.id.sure).performClick();
        AppRun.run(2000);
        assertFalse(pay.isFinishing());
        pay.onBackPressed();
        AppRun.run(2000);
        assertEquals("cancelled", 2, org.robolectric.Shadows.shadowOf(pay).getResultIntent().getIntExtra("DQ_RESULT_CODE", 0));
        assertEquals("我的：点券0", text(buy, R.id.my_dq));
    }

    @Test
    public void giftPageListsGiftsAndReceivesOne() throws Exception {
        Activity main = new AppRun().launch();
        AppRun.signIn(main);
        UIHelper.openGift(main, 0);
        Activity gift = AppRun.next();
        String tree = AppRun.tree(gift.getWindow().getDecorView());
        assertTrue(tree, tree.contains("Sky Harb") && tree.contains("A free read ticket for today") && tree.contains("借阅券：1张"));
        // receiving: the row's button turns to "received"
        View row = gift.findViewById(R.id.container_get);
        row.performClick();
        AppRun.run(3000);
        tree = AppRun.tree(gift.getWindow().getDecorView());
        assertTrue(tree, tree.contains("已领取"));
    }
}
