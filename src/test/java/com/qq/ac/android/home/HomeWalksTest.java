package com.qq.ac.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qq.ac.android.R;
import com.qq.ac.android.adapter.ComicMoreListAdapter;
import com.qq.ac.android.adapter.DragItemCallback;
import com.qq.ac.android.bean.HomeTagBean;
import com.qq.ac.android.bean.httpresponse.HomeTabMsgResponse;
import com.qq.ac.android.classify.ui.ClassifyActivity;
import com.qq.ac.android.core.constant.Constants;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.manager.hometag.HomeTagManager;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.main.GuessLikeActivity;
import com.qq.ac.android.model.HomeTabModel;
import com.qq.ac.android.rank.TagRankActivity;
import com.qq.ac.android.rank.ui.RankListActivity;
import com.qq.ac.android.reader.ReaderWalkTest;
import com.qq.ac.android.start.AppRun;
import com.qq.ac.android.tag.activity.TagDetailActivity;
import com.qq.ac.android.utils.GsonUtil;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.qq.ac.android.view.activity.ComicMoreListActivity;
import com.qq.ac.android.view.activity.HomeComicMoreActivity;
import com.qq.ac.android.view.activity.HomeTagManageActivity;
import com.qq.ac.android.view.activity.LastWeekComicMtRankActivity;
import com.qq.ac.android.view.activity.SettingActivity;
import com.qq.ac.android.view.activity.TagListActivity;
import com.qq.ac.android.view.activity.comicdetail.ComicDetailActivity;
import com.qq.ac.android.view.dynamicview.bean.DynamicViewData;
import com.qq.ac.android.view.fragment.channel.InfoListAdapter;
import com.qq.ac.android.view.uistandard.custom.CustomHomeRankView;
import com.qq.ac.android.view.uistandard.custom.CustomScrollW33View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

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
        AppRun.tap(v);
        Activity next = AppRun.next();
        assertNotNull("nothing opened", next);
        assertEquals(expected, next.getClass());
        return next;
    }

    /** The texts of the shown views with the given id, in screen order. */
    static List<String> texts(Activity a, String id) {
        List<String> out = new ArrayList<>();
        Matcher m = Pattern.compile("#" + id + " \"([^\"]*)\"").matcher(screen(a));
        while (m.find()) out.add(m.group(1));
        return out;
    }

    /** Scrolls the shown lists of a screen down until a module titled title shows the text more in its title row. */
    static TextView moduleButton(Activity a, String title, String more) throws Exception {
        for (int i = 0; i < 30; i++) {
            TextView t = text(a.getWindow().getDecorView(), title);
            TextView b = t == null ? null : text((View) t.getParent(), more);
            if (b != null) return b;
            scrollDown(a.getWindow().getDecorView());
            AppRun.run(300);
        }
        return null;
    }

    static void scrollDown(View v) {
        // only lists on screen: a user scrolls no page of a pager beside the one shown
        if (v instanceof RecyclerView && v.isShown() && v.getGlobalVisibleRect(new android.graphics.Rect()) && ((RecyclerView) v).getLayoutManager() != null
                && ((RecyclerView) v).getLayoutManager().canScrollVertically()) ((RecyclerView) v).scrollBy(0, 400);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) scrollDown(((ViewGroup) v).getChildAt(i));
    }

    /** Draws the screen for about a second, as a device does: a pager's slide moves only as it is drawn. */
    static void frames(Activity a) throws Exception {
        View root = a.getWindow().getDecorView();
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 10; i++) {
            AppRun.run(100);
            root.draw(new android.graphics.Canvas(b));
        }
    }

    /** The first view of class c under v, or null. */
    static <T extends View> T find(View v, Class<T> c) {
        if (c.isInstance(v)) return c.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T r = find(((ViewGroup) v).getChildAt(i), c);
            if (r != null) return r;
        }
        return null;
    }

    static android.app.Dialog popUp() {
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d instanceof com.qq.ac.android.view.fragment.dialog.ChannelWindowDialog && d.isShowing()) return d;
        }
        return null;
    }

    /** What a new process of the app starts without: its start-up done and its version checked. */
    static void newProcess() throws Exception {
        java.lang.reflect.Field init = com.qq.ac.android.AppInit.class.getDeclaredField("isInitialized");
        init.setAccessible(true);
        init.set(null, false);
        com.qq.ac.android.core.appconfig.AppConfig.pendingFlag = false;
    }

    static Activity home() throws Exception {
        Activity main = new AppRun().launch();
        AppRun.run(3000);
        return main;
    }

    @Test
    public void homePopUpShowsByTheNextStartAndItsButtonOpensItsComic() throws Exception {
        // the pop-up waits while a version check is due: it shows once the check is done (the
        // server keeps it a day), at this start if the check ends before the home page opens
        newProcess();
        home();
        android.app.Dialog pop = popUp();
        if (pop == null) {
            newProcess();
            org.robolectric.shadows.ShadowDialog.reset();
            home();
            pop = popUp();
        }
        assertNotNull("home pop-up", pop);
        Activity detail = tap(text(pop.getWindow().getDecorView(), "Read now"), ComicDetailActivity.class);
        assertEquals("501", detail.getIntent().getStringExtra("STR_MSG_COMIC_ID"));
    }

    @Test
    public void tabManageListsTheServersTabsAndSavesANewOrder() throws Exception {
        Activity main = home();
        Activity manage = tap(main.findViewById(R.id.home_tab_more), HomeTagManageActivity.class);
        RecyclerView list = manage.findViewById(R.id.recycler);
        String shown = screen(manage);
        assertTrue(shown, shown.contains("#txt \"Recommend\"") && shown.contains("#txt \"Finished\"") && shown.contains("#txt \"Novels\""));
        // edit mode, drag the first tab onto the second, done
        AppRun.tap(manage.findViewById(R.id.manager));
        AppRun.run(500);
        new DragItemCallback(list).onMove(list, list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        AppRun.tap(manage.findViewById(R.id.manager));
        // the saved order is what the home page's tabs are built from
        List<HomeTagBean> tabs = HomeTagManager.INSTANCE.getHomeTagList();
        assertEquals("Finished", tabs.get(0).getTitle());
        assertEquals("Recommend", tabs.get(1).getTitle());
        // back on the home page the pager and the tab bar are rebuilt in the new order
        AppRun.tap(manage.findViewById(R.id.close));
        AppRun.run(3000);
        String bar = AppRun.tree(main.findViewById(R.id.recommend_tab));
        assertTrue(bar, bar.matches("(?s).*\"Finished\".*\"Recommend\".*\"Novels\".*"));
    }

    @Test
    public void classifyFiltersTheListByNation() throws Exception {
        Activity main = home();
        Activity classify = tap(main.findViewById(R.id.search_bar_classify), ClassifyActivity.class);
        View head = classify.findViewById(R.id.classify_head);
        String all = screen(classify);
        assertTrue(all, all.contains("\"Sky Harbour\"") && all.contains("\"Bakery Hearts\""));
        AppRun.tap(text(head, "展开"));
        AppRun.run(500);
        AppRun.tap((View) text(head, "Japan").getParent());
        AppRun.run(3000);
        String japan = screen(classify);
        // catalogue: Japan holds 503 and 505 only
        assertTrue(japan, japan.contains("\"Bakery Hearts\"") && japan.contains("\"Clockwork Garden\""));
        assertFalse(japan, japan.contains("\"Sky Harbour\""));
    }

    @Test
    public void rankListSwitchesBetweenTheServersRanks() throws Exception {
        Activity main = home();
        Activity rank = tap(main.findViewById(R.id.search_bar_rank), RankListActivity.class);
        assertEquals(List.of("Most read", "Month tickets", "Best graded"), texts(rank, "title"));
        // most read first: 501 (120000 reads), 502, 504
        assertEquals(List.of("Sky Harbour", "Lamp Street Detectives", "River Lanterns"), texts(rank, "tv_title").subList(0, 3));
        AppRun.tap((View) text(rank.getWindow().getDecorView(), "Best graded").getParent());
        AppRun.run(3000);
        // best graded: 502 (9.1), 505 (9.0), 501 (8.6)
        assertEquals(List.of("Lamp Street Detectives", "Clockwork Garden", "Sky Harbour"), texts(rank, "tv_title").subList(0, 3));
        // a row opens its comic
        View row = text(rank.getWindow().getDecorView(), "Clockwork Garden");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        assertEquals("505", tap(row, ComicDetailActivity.class).getIntent().getStringExtra("STR_MSG_COMIC_ID"));
    }

    @Test
    public void moduleMoreListsThatModulesComics() throws Exception {
        Activity main = home();
        Activity more = tap(moduleButton(main, "Popular", "More"), HomeComicMoreActivity.class);
        assertEquals(List.of("Popular"), texts(more, "novel_home_tab_title"));
        String shown = screen(more);
        assertTrue(shown, shown.contains("\"Sky Harbour\"") && shown.contains("\"Lamp Street Detectives\""));
    }

    @Test
    public void guessLikeOpensFromItsModuleWithTheServersPage() throws Exception {
        Activity main = home();
        Activity guess = tap(moduleButton(main, "You may like", "More"), GuessLikeActivity.class);
        assertEquals(List.of("Guess you like"), texts(guess, "title_view"));
        // best graded first
        assertEquals(List.of("Lamp Street Detectives", "Clockwork Garden", "Sky Harbour"), texts(guess, "cover_title").subList(0, 3));
    }

    @Test
    public void lastWeeksMonthTicketRankOpensFromItsModule() throws Exception {
        Activity main = home();
        Activity rank = tap(moduleButton(main, "Last week's month tickets", "Full rank"), LastWeekComicMtRankActivity.class);
        assertEquals(List.of("Month ticket rank"), texts(rank, "tv_actionbar_title"));
        // catalogue tickets: 501 320, 502 150, 503 90 (other walks on the same server may add a few)
        assertEquals(List.of("Sky Harbour", "Lamp Street Detectives", "Bakery Hearts"), texts(rank, "title").subList(0, 3));
        assertTrue(texts(rank, "msg3").get(0), texts(rank, "msg3").get(0).matches("3\\d\\d month tickets"));
    }

    @Test
    public void groundTagOpensItsDetailAndItsRank() throws Exception {
        Activity main = home();
        AppRun.tap(main.findViewById(R.id.tab_layout_ground));
        AppRun.run(3000);
        // the ground's first opening ends its guide on the live page; the circles' row is on the recommend page
        AppRun.tap((View) text((View) main.findViewById(R.id.ground_viewpager).getParent(), "推荐").getParent());
        frames(main);
        Activity tag = tap((View) text(main.getWindow().getDecorView(), "#Adventure").getParent(), TagDetailActivity.class);
        assertEquals(List.of("Adventure"), texts(tag, "tag_title"));
        // tag 1 holds topic 901 only; the server answers the tag page in real time: wait up to 60 s of wall clock for it
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end && texts(tag, "content").isEmpty(); ) AppRun.run(500);
        assertEquals(List.of("The island chase was great."), texts(tag, "content"));
        // only a failed topic load (a pull-down or a next page) renders the tag again: its error
        // callback, called here as the presenter calls it, loads the whole tag anew; the talent row shows once
        ((TagDetailActivity) tag).showNetworkError();
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end && tag.findViewById(R.id.page_state).isShown(); ) AppRun.run(500);
        assertEquals(1, ((ViewGroup) tag.findViewById(R.id.tag_hot_uesr_layout)).getChildCount());
        // the tag's talent row opens the tag's rank: its comics, most read first
        Activity rank = tap(((ViewGroup) tag.findViewById(R.id.tag_hot_uesr_layout)).getChildAt(0), TagRankActivity.class);
        assertEquals(List.of("Sky Harbour", "River Lanterns", "Snowfield Relay"), texts(rank, "tv_title"));
    }

    @Test
    public void featuredTabFetchedAgainUnchangedNeedsNoRefresh() throws Exception {
        home();
        // event 40007 on, as the monitor config loader keeps it: each fetch of the featured tab sends a new flow id
        String conf = SharedPreferencesUtil.getString("MONITOR_CONF", "{}");
        SharedPreferencesUtil.putString("MONITOR_CONF", new org.json.JSONObject(conf).put("40007", 2).toString());
        try {
            HomeTabModel model = new HomeTabModel();
            String tab = Constants.FEATURED_TAB_IDS.get(0);
            // fetched twice as the home's presenter fetches it: the unchanged feed needs no rebuild and keeps its flow id
            model.fetchTabMsg(tab).toBlocking().first();
            HomeTabMsgResponse again = model.fetchTabMsg(tab).toBlocking().first();
            assertTrue(again.getData().hasFlowId());
            assertFalse(again.getNeedRefresh());
        } finally {
            SharedPreferencesUtil.putString("MONITOR_CONF", conf);
        }
    }

    /** No screen of the app opens these two: the comic list opens as its web-bridge caller opens it, the tag list on a plain intent. */
    @Test
    public void comicMoreListAndTagListOpenWithTheServersData() throws Exception {
        Activity main = home();
        UIHelper.openComicMoreList(main, "popular_1", "Popular");
        Activity list = AppRun.next();
        assertEquals(ComicMoreListActivity.class, list.getClass());
        assertEquals(List.of("Popular"), texts(list, "tv_title"));
        // titles over eight letters are cut to seven and "..."
        assertEquals(List.of("Sky Har...", "Lamp St..."), texts(list, "title").subList(0, 2));
        // with a banner the first comic shows in the banner row; a new list shows its own first comic there
        ListView rows = list.findViewById(R.id.comic_list);
        ComicMoreListAdapter adapter = (ComicMoreListAdapter) ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
        List comics = new ArrayList(adapter.getComics());
        adapter.setBannerUrl("img/banner.png");
        adapter.setShowBanner(true);
        adapter.setComics(comics);
        AppRun.run(500);
        assertEquals("Sky Har...", texts(list, "title").get(0));
        comics = new ArrayList(comics);
        Collections.swap(comics, 0, 1);
        adapter.setComics(comics);
        AppRun.run(500);
        assertEquals(List.of("Lamp St...", "Sky Har..."), texts(list, "title").subList(0, 2));
        Activity tags = AppRun.open(new Intent(main, TagListActivity.class));
        assertEquals("#Adventure", texts(tags, "title").get(0));
    }

    /** The recent-read row, empty while signed out, shows the account's reading once the user signs in on the screen where it stands. */
    @Test
    public void recentReadRowShowsTheAccountsComicsWhereTheEmptyRowStood() throws Exception {
        Activity main = home();
        AppRun.signIn(main);
        String[] read = {"503", "504", "505", "506"};
        try {
            // four comics read on this account (the reader's danmu posts a frame callback every frame: frames run only as the clock moves)
            ShadowChoreographer.setPaused(true);
            for (String id : read) {
                Activity reader = ReaderWalkTest.openReader(main, id, "", "1");
                reader.finish();
                ReaderWalkTest.closed(reader);
            }
            ShadowChoreographer.setPaused(false);
            // signed out from the user center's settings, the home has no recent reading: scrolled to its row, the row takes no room
            UIHelper.startActivityClass(main, SettingActivity.class);
            Activity settings = AppRun.next();
            AppRun.tap(settings.findViewById(R.id.logout_txt));
            AppRun.run(500);
            AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn));
            AppRun.run(3000);
            RecyclerView list = main.findViewById(R.id.recycler);
            CustomScrollW33View row = null;
            for (int i = 0; i < 30 && (row == null || row.getTop() < 0 || row.getTop() > list.getHeight()); i++) {
                scrollDown(list);
                AppRun.run(300);
                row = find(list, CustomScrollW33View.class);
            }
            assertEquals(0, row.getHeight());
            // signed in again on the same screen, that row shows the account's comics, the latest first
            AppRun.signIn(main);
            AppRun.run(3000);
            String shown = AppRun.tree(row);
            assertTrue(row.getHeight() + " px\n" + shown, row.getHeight() > 0 && row.getGlobalVisibleRect(new android.graphics.Rect()) && shown.matches("(?s).*\"Snowfield Relay\".*\"Clockwork Garden\".*"));
        } finally {
            ShadowChoreographer.setPaused(false);
            LoginManager.INSTANCE.logout();
            // the server keeps the user's reading history for the run: this walk's reading goes
            java.lang.reflect.Field f = AppRun.class.getDeclaredField("server");
            f.setAccessible(true);
            Object data = f.get(null).getClass().getField("data").get(f.get(null));
            java.lang.reflect.Field history = data.getClass().getDeclaredField("history");
            history.setAccessible(true);
            java.util.Map<?, ?> done = ((java.util.Map<?, ? extends java.util.Map<?, ?>>) history.get(data)).get("10001");
            if (done != null) for (String id : read) done.remove(id);
        }
    }

    /** A group of the rank module: its tab title and its comics' titles. */
    static String rankGroup(String tab, String... comics) {
        StringBuilder sb = new StringBuilder("{\"view\":{\"title\":\"" + tab + "\"},\"children\":[");
        for (String c : comics) sb.append(sb.charAt(sb.length() - 1) == '[' ? "" : ",").append("{\"view\":{\"title\":\"").append(c).append("\",\"descriptions\":[\"Adventure\",\"1000 reads\"]}}");
        return sb.append("]}").toString();
    }

    /** The home's list rebuilt with one rank module of these groups, as a refresh rebuilds it (ChannelFragment.updateListData). */
    static CustomHomeRankView refreshWithRank(RecyclerView list, String... groups) throws Exception {
        DynamicViewData m = GsonUtil.getGson().fromJson("{\"style\":\"public_home_rank\",\"module_id\":\"rank_home\",\"view\":{\"title\":\"Ranks\"},\"children\":["
                + String.join(",", groups) + "]}", DynamicViewData.class);
        ((InfoListAdapter) list.getAdapter()).buildItemList(new ArrayList<>(List.of(m)), 5, false, "1");
        list.getAdapter().notifyDataSetChanged();
        AppRun.run(1000);
        return find(list, CustomHomeRankView.class);
    }

    /** The comic titles on a rank module's page at the given position. */
    static List<String> rankPage(CustomHomeRankView rank, int page) {
        List<String> out = new ArrayList<>();
        Matcher m = Pattern.compile("#title \"([^\"]*)\"").matcher(AppRun.tree(((RecyclerView) rank.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(page).itemView));
        while (m.find()) out.add(m.group(1));
        return out;
    }

    /** No served tab has a rank module: the home's list is given one by hand, refreshed with other groups, then empty, then again. */
    @Test
    public void rankModuleShowsTheGroupsOfEachRefresh() throws Exception {
        Activity main = home();
        RecyclerView list = main.findViewById(R.id.recycler);
        String mostRead = rankGroup("Most read", "Sky Harbour", "Lamp Street Detectives", "River Lanterns", "Bakery Hearts");
        CustomHomeRankView rank = refreshWithRank(list, mostRead);
        assertEquals(List.of("Sky Harbour", "Lamp Street Detectives", "River Lanterns", "Bakery Hearts"), rankPage(rank, 0));
        // two groups of four: two pages, the first one's comics first
        rank = refreshWithRank(list, rankGroup("Month tickets", "Bakery Hearts", "Clockwork Garden", "Snowfield Relay", "Sky Harbour"),
                rankGroup("Best graded", "Lamp Street Detectives", "Clockwork Garden", "Sky Harbour", "River Lanterns"));
        assertEquals(2, ((RecyclerView) rank.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals(List.of("Bakery Hearts", "Clockwork Garden", "Snowfield Relay", "Sky Harbour"), rankPage(rank, 0));
        // an empty refresh hides the module; the next one with groups shows it again
        rank = refreshWithRank(list);
        assertEquals(0, rank.getHeight());
        rank = refreshWithRank(list, mostRead);
        assertTrue(rank.getHeight() + " px", rank.getHeight() > 0);
        assertEquals(List.of("Sky Harbour", "Lamp Street Detectives", "River Lanterns", "Bakery Hearts"), rankPage(rank, 0));
    }
}
