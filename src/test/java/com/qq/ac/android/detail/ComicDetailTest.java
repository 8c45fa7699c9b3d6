package com.qq.ac.android.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qq.ac.android.R;
import com.qq.ac.android.library.common.DialogHelper;
import com.qq.ac.android.reader.ReaderWalkTest;
import com.qq.ac.android.reader.comic.ComicReaderActivity;
import com.qq.ac.android.start.AppRun;
import com.qq.ac.android.view.activity.LoginActivity;
import com.qq.ac.android.view.activity.comicdetail.ComicCatalogActivity;
import com.qq.ac.android.view.activity.comicdetail.ComicDetailActivity;
import com.qq.ac.android.view.uistandard.covergrid.VerticalGrid;

import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** The comic detail job: from the home feed's tap on a comic to its detail page, filled by the server. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp")
public class ComicDetailTest {
    static List<JsonObject> comics = new ArrayList<>();

    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
        try (FileReader r = new FileReader("stubs/server/catalogue.json")) {
            for (JsonElement c : JsonParser.parseReader(r).getAsJsonObject().getAsJsonArray("comics")) comics.add(c.getAsJsonObject());
        }
    }

    /** The detail page of the feed's first comic (501), opened by a tap on its grid in the home feed. */
    static Activity openFromFeed(AppRun run) throws Exception {
        Activity main = run.launch();
        String title = comics.get(0).get("title").getAsString();
        View grid = null;
        for (int waited = 0; grid == null && waited < 30000; waited += 1000) {
            grid = find(main.getWindow().getDecorView(), title);
            if (grid == null) AppRun.run(1000);
        }
        if (grid == null) throw new AssertionError("home feed shows no " + title + ":\n" + AppRun.tree(main.getWindow().getDecorView()));
        AppRun.tap(grid);
        return AppRun.next();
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

    static String tree(Activity a) {
        return AppRun.tree(a.getWindow().getDecorView());
    }

    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    static void assertShows(String screen, String line) {
        assertTrue("screen shows no " + line + ":\n" + screen, screen.contains(line));
    }

    /** Chapter seq lines of the catalog, in the order they are listed. */
    static List<String> seqs(String screen) {
        List<String> out = new ArrayList<>();
        for (String l : screen.split("\n")) if (l.contains("#chapter_seq")) out.add(l.trim().replaceAll(".*\"(\\d+) - \"", "$1"));
        return out;
    }

    @Test
    public void feedComicOpensDetailCatalogAndReader() throws Exception {
        AppRun run = new AppRun();
        JsonObject c = comics.get(0);
        Activity detail = openFromFeed(run);
        assertEquals(ComicDetailActivity.class, detail.getClass());
        AppRun.run(2000);
        // the description and the authors are folded under the card's drop-down
        AppRun.tap(detail.findViewById(R.id.basic_info_drop_down));
        AppRun.run(1000);
        run.shot(detail, "ComicDetailActivity");
        String screen = tree(detail);
        assertShows(screen, "#basic_info_comic_title \"" + c.get("title").getAsString() + "\"");
        assertShows(screen, "#basic_info_score \"" + c.get("grade_ave").getAsString() + "\"");
        assertShows(screen, "#basic_info_tag_1 \"Adventure\"");
        assertShows(screen, c.get("brief_intrd").getAsString());
        assertShows(screen, "#author_title \"" + c.get("artist_name").getAsString() + "\"");
        assertShows(screen.substring(screen.indexOf("#item_author")), "#author_name \"" + c.get("artist_name").getAsString() + "\"");
        assertShows(screen, "#catalog_state_desc \"已更新3话\"");
        assertShows(screen, "#title \"1 - First ...\"");
        assertShows(screen, "#month_ticket_rank \"NO.");
        assertShows(screen, "#rank_title \"Most read\"");
        // "you may like" lists the catalogue's other comics
        String mayLike = screen.substring(screen.indexOf("#may_like_recycler"));
        for (JsonObject o : comics.subList(1, comics.size())) assertShows(mayLike, "#cover_title \"" + o.get("title").getAsString() + "\"");

        // collecting needs a signed-in user: signed out, the page asks for sign-in
        AppRun.tap(detail.findViewById(R.id.bottom_float_collect_card));
        assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // signed in, collect puts the comic on the bookshelf
        AppRun.signIn(detail);
        AppRun.tap(detail.findViewById(R.id.bottom_float_collect_card));
        AppRun.run(3000);
        screen = tree(detail);
        assertShows(screen, "#bottom_float_collect_state \"已收藏\"");
        assertShows(screen, "#bottom_float_collect_count \"1\"");

        // start reading opens the reader at the first chapter
        AppRun.tap(detail.findViewById(R.id.bottom_float_start_read));
        Intent firstRead = Shadows.shadowOf(detail).getNextStartedActivity(), read = firstRead;
        assertEquals(ComicReaderActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(c.get("comic_id").getAsString(), read.getStringExtra("STR_MSG_COMIC_ID"));
        assertEquals("1", read.getStringExtra("STR_MSG_CHAPTER_SEQ_NO"));

        // a chapter of the page's chapter strip opens the reader at that chapter
        ViewGroup strip = detail.findViewById(R.id.catalog_recycler);
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView t = strip.getChildAt(i).findViewById(R.id.title);
            if (t != null && t.getText().toString().startsWith("2 - ")) AppRun.tap(strip.getChildAt(i));
        }
        read = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(c.getAsJsonArray("chapters").get(1).getAsJsonObject().get("chapter_id").getAsString(), read.getStringExtra("STR_MSG_CHAPTER_ID"));
        assertEquals("2", read.getStringExtra("STR_MSG_CHAPTER_SEQ_NO"));

        // the catalog lists every chapter, ascending, and the order switch reverses it
        AppRun.tap(detail.findViewById(R.id.catalog_arrow_right));
        Activity catalog = AppRun.next();
        assertEquals(ComicCatalogActivity.class, catalog.getClass());
        screen = tree(catalog);
        assertShows(screen, "#header_chapter_count_msg \"全部章节(3)\"");
        assertEquals(List.of("1", "2", "3"), seqs(screen));
        tap(catalog.findViewById(R.id.head_order_reverse));
        AppRun.run(1000);
        run.shot(catalog, "ComicCatalogActivity");
        assertEquals(List.of("3", "2", "1"), seqs(tree(catalog)));

        // the first read names no chapter id (no history): the reader finds chapter 1 by the comic and seq and shows its pages
        ShadowChoreographer.setPaused(true); // the reader's danmu posts a frame callback every frame
        Activity reader = AppRun.open(firstRead);
        AppRun.run(2000); // the pages' pictures, for the screenshot
        run.shot(reader, "ComicReaderActivity-first-read");
        ReaderWalkTest.tapPage(reader); // the menu, whose title counts the chapter's pages
        String pages = tree(reader);
        reader.finish();
        ReaderWalkTest.closed(reader);
        ShadowChoreographer.setPaused(false);
        assertShows(pages, " 1 / 3\"");

        // the month-ticket card opens the comic's month-ticket page, the hybrid page the server lists and serves
        AppRun.tap(detail.findViewById(R.id.item_mt));
        Activity tickets = AppRun.next();
        run.shot(tickets, "MTDetailActivity");
        screen = tree(tickets);
        assertTrue(screen, screen.matches("(?s).* url=https://localhost:\\d+/h5/month_ticket\\?[^\n]*comic_id=" + c.get("comic_id").getAsString() + "\n.*"));
    }

    @Test
    public void unknownComicShowsErrorState() throws Exception {
        AppRun run = new AppRun();
        Activity main = run.launch();
        String title = comics.get(0).get("title").getAsString();
        View grid = null;
        for (int waited = 0; grid == null && waited < 30000; waited += 1000) {
            grid = find(main.getWindow().getDecorView(), title);
            if (grid == null) AppRun.run(1000);
        }
        AppRun.tap(grid);
        // the feed's own intent, for a comic the server does not know
        Intent open = Shadows.shadowOf(main).getNextStartedActivity().putExtra("STR_MSG_COMIC_ID", "999999");
        Activity detail = AppRun.open(open);
        run.shot(detail, "ComicDetailActivity-unknown");
        String screen = tree(detail);
        assertShows(screen, "#page_state");
        assertShows(screen, "#tv_network_error_tips \"" + detail.getString(R.string.net_error) + "\"");
        assertFalse(screen, screen.contains("#item_basic_info"));
    }

    /**
     * A detail reply whose event has an empty child list: the page opens and fills as any other,
     * its cartoon entry hidden as for a reply without an event.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void detailWithAnEmptyEventOpensWithoutTheCartoonEntry() throws Exception {
        java.lang.reflect.Field f = AppRun.class.getDeclaredField("server");
        f.setAccessible(true);
        java.lang.reflect.Field r = f.get(null).getClass().getDeclaredField("routes");
        r.setAccessible(true);
        java.util.Map<String, java.util.function.Function<Object, Object>> routes = (java.util.Map<String, java.util.function.Function<Object, Object>>) r.get(f.get(null));
        java.util.function.Function<Object, Object> served = routes.get("Comic/comicDetail");
        // the server's own reply plus "event": {"children": []}, handed back in the server's Gson
        // (another sandbox may have loaded the server)
        routes.put("Comic/comicDetail", q -> {
            Object out = served.apply(q);
            JsonObject reply = JsonParser.parseString(out.toString()).getAsJsonObject();
            reply.getAsJsonObject("data").add("event", JsonParser.parseString("{\"children\":[]}"));
            try {
                return Class.forName(JsonParser.class.getName(), true, out.getClass().getClassLoader()).getMethod("parseString", String.class).invoke(null, reply.toString());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        try {
            AppRun run = new AppRun();
            Activity detail = openFromFeed(run);
            assertEquals(ComicDetailActivity.class, detail.getClass());
            AppRun.run(2000);
            run.shot(detail, "ComicDetailActivity-empty-event");
            String screen = tree(detail);
            assertShows(screen, "#basic_info_comic_title \"" + comics.get(0).get("title").getAsString() + "\"");
            // the page binds on past the card: its chapters are listed
            assertShows(screen, "#catalog_state_desc \"已更新3话\"");
            assertFalse("the cartoon entry shows:\n" + screen, screen.contains("#basic_info_operation_layout"));
        } finally {
            routes.put("Comic/comicDetail", served);
        }
    }

    /**
     * Scoring from the detail page: the score page's fourth star scores 8 and publish sends it; the
     * finish page shows the comic's ratings by star band, the catalogue's raters and this one.
     */
    @Test
    public void signedInUserScoresTheComicAndSeesItsRatings() throws Exception {
        AppRun run = new AppRun();
        JsonObject c = comics.get(0);
        Activity detail = openFromFeed(run);
        AppRun.signIn(detail);
        try {
            scoreAndSeeRatings(run, detail, c);
        } finally {
            // the class's other walks start signed out, on the catalogue's grades
            com.qq.ac.android.library.manager.login.LoginManager.INSTANCE.logout();
            java.lang.reflect.Field f = AppRun.class.getDeclaredField("server");
            f.setAccessible(true);
            Object data = f.get(null).getClass().getField("data").get(f.get(null));
            java.lang.reflect.Field grades = data.getClass().getDeclaredField("grades");
            grades.setAccessible(true);
            ((java.util.Map<?, ?>) grades.get(data)).remove(c.get("comic_id").getAsString());
        }
    }

    /**
     * The rating dialog on the score page: a tap on its button runs the listener and closes it, and
     * the dialog's 3-second countdown, ending after that, runs the listener no second time.
     */
    @Test
    public void ratingDialogTappedRunsItsListenerOnce() throws Exception {
        AppRun run = new AppRun();
        Activity detail = openFromFeed(run);
        AppRun.signIn(detail);
        try {
            AppRun.tap(detail.findViewById(R.id.basic_info_score));
            Activity score = AppRun.next();
            int[] ran = {0};
            DialogHelper.showRatingDialog(score, "Rate it", "", null, () -> ran[0]++);
            Dialog rating = ShadowDialog.getLatestDialog();
            AppRun.run(200);
            AppRun.tap(rating.findViewById(R.id.positive_btn));
            assertEquals(1, ran[0]);
            assertFalse(rating.isShowing());
            // the countdown ticks on the computation scheduler, in real time: past its 3 s end
            for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; ) AppRun.run(500);
            assertEquals("times the listener ran once the countdown ended", 1, ran[0]);
        } finally {
            com.qq.ac.android.library.manager.login.LoginManager.INSTANCE.logout();
        }
    }

    static void scoreAndSeeRatings(AppRun run, Activity detail, JsonObject c) throws Exception {
        AppRun.tap(detail.findViewById(R.id.basic_info_score));
        Activity score = AppRun.next();
        AppRun.tap(((ViewGroup) score.findViewById(R.id.rank_layout)).getChildAt(3));
        run.shot(score, "ScorePublishActivity");
        AppRun.tap(score.findViewById(R.id.add_comment_btn));
        AppRun.run(3000);
        Activity finish = AppRun.next();
        String screen = tree(finish);
        for (int waited = 0; waited < 20000 && !screen.contains("#score_progress_four_percent"); waited += 1000) {
            AppRun.run(1000);
            screen = tree(finish);
        }
        run.shot(finish, "ScorePublishFinishActivity");
        // 4 stars: the catalogue's raters in that band and this one, of all raters and this one
        JsonObject bands = c.getAsJsonObject("grade_bands");
        int all = 1;
        for (String band : bands.keySet()) all += bands.get(band).getAsInt();
        assertShows(screen, String.format("#score_progress_four_percent \"%.1f%%\"", 100f * (bands.get("nice").getAsInt() + 1) / all));
    }
}
