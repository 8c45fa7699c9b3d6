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
import com.alibaba.fastjson.JSONObject;
import com.qq.ac.android.view.uistandard.covergrid.VerticalGrid;
import com.qq.ac.android.weex.MTDetailActivity;
import com.qq.ac.android.weex.WeexACModule;
import android.view.ViewGroup;
import java.util.HashMap;
import java.util.Map;
import org.apache.weex.bridge.JSCallback;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.start.AppRun;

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

    /** A comic's detail page, opened by a tap on its cover in the home feed. */
    static Activity detail(Activity main, String title) throws Exception {
        View cover = null;
        for (int waited = 0; cover == null && waited < 30000; waited += 1000) {
            cover = find(main.getWindow().getDecorView(), title);
            if (cover == null) AppRun.run(1000);
        }
        assertNotNull("home feed shows " + title, cover);
        AppRun.tap(cover);
        Activity detail = AppRun.next();
        AppRun.run(2000);
        return detail;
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

    /**
     * The detail's month-ticket card opens the month-ticket page (Weex); its vote button is the page's
     * script, which Robolectric does not run: the test makes the script's call of the app's Weex module
     * (acApi.call Action/Go "comic/month_ticket/vote" with the page's own comic_id param).
     */
    static Dialog voteDialog(Activity detail) throws Exception {
        AppRun.tap(detail.findViewById(R.id.item_mt));
        Activity page = AppRun.next();
        assertTrue(page instanceof MTDetailActivity);
        String comicId = page.getIntent().getStringExtra("WEEX_PARAMS").replace("comic_id=", "");
        JSONObject params = new JSONObject();
        params.put("comic_id", comicId);
        JSONObject options = new JSONObject();
        options.put("name", "comic/month_ticket/vote");
        options.put("params", params);
        options.put("mod_id", "vote");
        Map<String, Object> call = new HashMap<>();
        call.put("className", "Action");
        call.put("methodName", "Go");
        call.put("options", options);
        new WeexACModule().call(call, new JSCallback() {
            @Override public void invoke(Object data) { }
            @Override public void invokeAndKeepAlive(Object data) { }
        });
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
        Activity first = null;
        for (String[] comic : new String[][]{{"501", "Sky Harbour"}, {"502", "Lamp Street Detectives"}}) {
            Activity detail = detail(main, comic[1]);
            if (first == null) first = detail;
            Dialog d = voteDialog(detail);
            assertTrue(d.isShowing());
            assertEquals("《" + comic[1] + "》", text(d, R.id.title));
            AppRun.tap(d.findViewById(R.id.vote_mt_one));
            assertEquals("投月票", text(d, R.id.sure_btn));
            AppRun.tap(d.findViewById(R.id.sure_btn));
            AppRun.run(3000);
            assertFalse("the vote dialog closes after the vote", d.isShowing());
        }
        Dialog d = voteDialog(first);
        AppRun.tap(d.findViewById(R.id.vote_mt_ten));
        assertEquals("月票不足，去购买", text(d, R.id.sure_btn));
        AppRun.tap(d.findViewById(R.id.sure_btn));
        AppRun.run(3000);
        // the buy panel replaces the vote panel, offering the packs to buy
        assertEquals(View.GONE, d.findViewById(R.id.vote_view).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.buy_view).getVisibility());
        String buy = AppRun.tree(d.findViewById(R.id.buy_view));
        assertTrue(buy, buy.contains("\"5\""));
        // a pack costs more coins than the reader holds: the button starts the top-up, whose panel
        // lists the coin packs
        AppRun.tap(d.findViewById(R.id.buy_item_first));
        View buyButton = d.findViewById(R.id.buy_view).findViewById(R.id.sure_btn);
        assertEquals("余额不足，点击去充值", String.valueOf(((TextView) buyButton).getText()));
        AppRun.tap(buyButton);
        AppRun.run(3000);
        assertEquals(View.GONE, d.findViewById(R.id.buy_view).getVisibility());
        View payView = d.findViewById(R.id.pay_view);
        String pay = AppRun.tree(payView);
        assertTrue(pay, pay.contains("\"600点券\"") && pay.contains("\"3000点券\"") && pay.contains("\"6800点券\"") && pay.contains("\"我的：点券0\""));
        // paying goes through Midas, which answers unpaid: the panel stays, no coins were added
        AppRun.tap(payView.findViewById(R.id.sure_btn));
        AppRun.run(3000);
        assertTrue(d.isShowing());
        assertEquals(View.VISIBLE, payView.getVisibility());
        assertTrue(AppRun.tree(payView).contains("\"我的：点券0\""));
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
        AppRun.tap(buy.findViewById(R.id.makesure_buy));
        Activity pay = AppRun.next();
        assertNotNull(pay);
        String payTree = AppRun.tree(pay.getWindow().getDecorView());
        assertTrue(payTree, payTree.contains("600 点券") && payTree.contains("68元"));
        // paying goes through Midas, which answers unpaid: the page stays, nothing was added
        AppRun.tap(pay.findViewById(R.id.sure));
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
        AppRun.tap(row);
        AppRun.run(3000);
        tree = AppRun.tree(gift.getWindow().getDecorView());
        assertTrue(tree, tree.contains("已领取"));
    }
}
