package com.qq.ac.android.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.ac.android.R;
import com.qq.ac.android.community.live.ui.AnchorRankActivity;
import com.qq.ac.android.community.live.ui.LiveFollowAnchorActivity;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.start.AppRun;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/** The live lists: the ground tab's live page, the anchor rank (both tabs) and the followed anchors. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LiveListsTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    /** MainActivity -> ground tab -> its live tab: the live page lists the server's live rooms and the rank. */
    static Activity livePage(Activity main) throws Exception {
        AppRun.tap(main.findViewById(R.id.tab_layout_ground));
        AppRun.run(3000);
        ViewGroup tabs = main.findViewById(R.id.top_tab_layout);
        AppRun.tap(tabs.getChildAt(2));
        AppRun.run(4000);
        return main;
    }

    static String screen(Activity a) {
        return AppRun.tree(a.getWindow().getDecorView());
    }

    @Test
    public void livePageRankTabsAndFollowList() throws Exception {
        Activity main = livePage(new AppRun().launch());
        String live = screen(main);
        // the recommended live room, then the rank's top three by coins
        assertTrue(live, live.contains("#title \"Inking the Glass Station\"") && live.contains("#tv_visitor_count \"1520 watching\""));
        assertTrue(live, live.indexOf("\"Mika Draws\"", live.indexOf("#anchor_card_first")) < live.indexOf("\"Ren Sketch\"", live.indexOf("#anchor_card_first"))
                && live.contains("#anchor_rank_time \"This week\""));

        // the rank module's "this week" opens the anchor rank on its coin tab
        AppRun.tap(main.findViewById(R.id.anchor_rank_time));
        Activity rank = AppRun.next();
        assertEquals(AnchorRankActivity.class, rank.getClass());
        AppRun.run(3000);
        String coins = screen(rank);
        assertTrue(coins, coins.contains("#title \"Coin rank\"") && coins.contains("#nick_name \"Mika Draws\"") && coins.contains("#score_text \"9800"));

        // the stone tab ranks by stones
        View stoneTab = rank.findViewById(R.id.tab_stone);
        AppRun.tap(stoneTab);
        AppRun.run(3000);
        String stones = screen(rank);
        assertTrue(stones, stones.contains("#title \"Stone rank\"") && stones.contains("#nick_name \"Kei Lines\"") && stones.contains("#score_text \"980"));

        // a signed-out viewer follows nobody: the followed anchors page shows its empty state
        UIHelper.openLiveFollowAnchor(main);
        Activity follow = AppRun.next();
        assertEquals(LiveFollowAnchorActivity.class, follow.getClass());
        String empty = screen(follow);
        assertTrue(empty, empty.contains("\"No followed anchor is live\""));
    }
}
