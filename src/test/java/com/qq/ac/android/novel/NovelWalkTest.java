package com.qq.ac.android.novel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.readengine.bean.NovelChapter;
import com.qq.ac.android.readengine.ui.activity.NovelDetailActivity;
import com.qq.ac.android.readengine.ui.activity.NovelHomeBookListDetailActivity;
import com.qq.ac.android.readengine.ui.activity.NovelHomeBookListMoreActivity;
import com.qq.ac.android.readengine.ui.activity.NovelLastRecommendActivity;
import com.qq.ac.android.readengine.ui.activity.NovelReadActivity;
import com.qq.ac.android.readengine.ui.activity.NovelSearchActivity;
import com.qq.ac.android.start.AppRun;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;

/** Novels from the home page's novel channel: detail, reading, paid chapter, last page, search. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp")
public class NovelWalkTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    /** The first visible view showing exactly this text, or null. */
    public static View text(View v, String s) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && s.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = text(((ViewGroup) v).getChildAt(i), s);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Waits up to 20 s for a view showing this text. */
    public static View await(Activity a, String s) throws Exception {
        View v = null;
        for (int t = 0; t < 20 && (v = text(a.getWindow().getDecorView(), s)) == null; t++) AppRun.run(1000);
        assertNotNull("no \"" + s + "\" on " + a.getClass().getSimpleName() + ":\n" + AppRun.tree(a.getWindow().getDecorView()), v);
        return v;
    }

    /** Taps the view showing this text (or its nearest clickable parent). */
    public static void tap(Activity a, String s) throws Exception {
        View v = await(a, s);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        AppRun.tap(v);
        AppRun.run(2000);
        frames(a);
    }

    /**
     * Draws the window twice, as the device's frames would: a pager's smooth scroll to the tapped
     * channel moves only as its window draws, and Robolectric lays windows out but never draws them.
     */
    static void frames(Activity a) throws Exception {
        View decor = a.getWindow().getDecorView();
        if (decor.getWidth() == 0 || decor.getHeight() == 0) return;
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 2; i++) {
            decor.draw(new android.graphics.Canvas(b));
            AppRun.run(500);
        }
    }

    /** A finger down and up at a point of the view, given as fractions of its size. */
    public static void touch(View v, float fx, float fy) throws Exception {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() * fx, y = v.getHeight() * fy;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppRun.run(2000);
    }

    /** From the launch to the novel channel, then to the novel's detail and its first chapter. */
    static NovelReadActivity readFirstChapter(String title) throws Exception {
        return readFirstChapter(new AppRun().launch(), title);
    }

    static NovelReadActivity readFirstChapter(Activity main, String title) throws Exception {
        tap(main, "Novels");
        tap(main, title);
        Activity detail = AppRun.next();
        assertEquals(NovelDetailActivity.class, detail.getClass());
        assertEquals(title, ((TextView) detail.findViewById(R.id.title)).getText().toString());
        // the catalog cell with its chapter entry
        await(detail, "Contents");
        tap(detail, "Start from chapter 1");
        return (NovelReadActivity) AppRun.next();
    }

    static void nextPage(NovelReadActivity read) throws Exception {
        touch(read.findViewById(R.id.read_page), 0.9f, 0.5f);
    }

    @Test
    public void novelChannelToDetailChaptersAndLastPageRating() throws Exception {
        Activity main = new AppRun().launch();
        AppRun.signIn(main);
        NovelReadActivity read = readFirstChapter(main, "Quiet Station");
        assertEquals("Static", read.pageLoader.getCurrentChapter().chapterTitle);
        nextPage(read);
        assertEquals("Signal", read.pageLoader.getCurrentChapter().chapterTitle);
        nextPage(read);
        Activity last = AppRun.next();
        assertEquals(NovelLastRecommendActivity.class, last.getClass());
        await(last, "Quiet Station");
        await(last, "已完结");
        // the server keeps the rating: the next visit to the last page shows it
        AppRun.tap(last.findViewById(R.id.score_nice));
        AppRun.run(2000);
        last.finish();
        tap(main, "Quiet Station");
        Activity detail = AppRun.next();
        // the detail gives the novel's grade and its one rater
        await(detail, "8.0 points");
        await(detail, "1 ratings");
        tap(detail, "Read again from chapter 2");
        nextPage((NovelReadActivity) AppRun.next());
        Activity again = AppRun.next();
        await(again, "我的评价：不错");
        // the last page recommends the four other novels; a cover opens its novel's detail
        for (String t : new String[]{"The Glass Orchard", "The Paper Kite Club", "Letters Under the Bridge"}) await(again, t);
        tap(again, "The Salt Road");
        assertEquals("The Salt Road", ((TextView) AppRun.next().findViewById(R.id.title)).getText().toString());
        com.qq.ac.android.library.manager.login.LoginManager.INSTANCE.logout();
    }

    @Test
    public void bookListDetailListsItsNovels() throws Exception {
        Activity main = new AppRun().launch();
        tap(main, "Novels");
        tap(main, "Reads for a quiet night");
        Activity list = AppRun.next();
        assertEquals(NovelHomeBookListDetailActivity.class, list.getClass());
        await(list, "Night reads");
        View content = list.findViewById(R.id.novel_bookshelf_content);
        for (String title : new String[]{"Quiet Station", "The Glass Orchard"}) assertTrue(title, isInside(await(list, title), content));
        // back on the channel, the module's "more" lists the book lists with their books; a row opens its list
        list.finish();
        AppRun.tap(((View) await(main, "Book lists").getParent()).findViewById(R.id.dy_title_more));
        AppRun.run(2000);
        Activity more = AppRun.next();
        assertEquals(NovelHomeBookListMoreActivity.class, more.getClass());
        for (String s : new String[]{"Reads for a quiet night", "Quiet Station"}) assertTrue(s, isInside(await(more, s), more.findViewById(R.id.novel_bookshelf_content)));
        tap(more, "Reads for a quiet night");
        assertEquals(NovelHomeBookListDetailActivity.class, AppRun.next().getClass());
    }

    @Test
    public void paidChapterShowsItsPrice() throws Exception {
        NovelReadActivity read = readFirstChapter("The Glass Orchard");
        nextPage(read);
        NovelChapter paid = read.pageLoader.getCurrentChapter();
        assertEquals("Harvest", paid.chapterTitle);
        assertTrue("chapter 2 is not intercepted for payment", paid.payIntercept);
        assertEquals("15", paid.chapterPrice);
        // the chapter's text stays hidden: only its preview is kept
        assertTrue(paid.previewContent.length() < "Nobody knew who would buy a basket of ringing apples.".length());
    }

    @Test
    public void unknownNovelShowsErrorState() throws Exception {
        Activity main = new AppRun().launch();
        UIHelper.openNovelDetail(main, "799");
        Activity detail = AppRun.next();
        AppRun.run(3000);
        assertEquals(NovelDetailActivity.class, detail.getClass());
        String tree = AppRun.tree(detail.getWindow().getDecorView());
        assertTrue(tree, tree.contains("#lin_error"));
    }

    @Test
    public void novelSearchFindsTitles() throws Exception {
        AppRun run = new AppRun();
        Activity main = run.launch();
        tap(main, "Novels");
        tap(main, "输入小说作品名或作者名");
        Activity search = AppRun.next();
        assertEquals(NovelSearchActivity.class, search.getClass());
        EditText edit = search.findViewById(R.id.actionbar_edit);
        for (String[] q : new String[][]{{"Glass", "The Glass Orchard"}, {"Station", "Quiet Station"}}) {
            edit.setText(q[0]);
            AppRun.run(1000);
            edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            AppRun.run(3000);
            View found = await(search, q[1]);
            assertTrue(AppRun.tree(search.getWindow().getDecorView()), isInside(found, search.findViewById(R.id.result_recycler)));
            // the server's one page is the last: the list asks for no more
            assertTrue(((com.qq.ac.android.view.RefreshRecyclerview) search.findViewById(R.id.result_recycler)).noMore);
        }
        // then a word with no hits: the related list empties, the empty state shows
        edit.setText("Nebula");
        AppRun.run(1000);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRun.run(3000);
        run.shot(search, "novel-search-no-hits");
        assertTrue(AppRun.tree(search.getWindow().getDecorView()), search.findViewById(R.id.layout_empty).isShown());
    }

    static boolean isInside(View v, View parent) {
        for (Object p = v; p instanceof View; p = ((View) p).getParent()) if (p == parent) return true;
        return false;
    }

    @Test
    public void commentsListAndWriteSignedIn() throws Exception {
        Activity main = new AppRun().launch();
        AppRun.signIn(main);
        tap(main, "Novels");
        tap(main, "The Glass Orchard");
        Activity detail = AppRun.next();
        tap(detail, "Start from chapter 1");
        NovelReadActivity read = (NovelReadActivity) AppRun.next();
        touch(read.findViewById(R.id.read_page), 0.5f, 0.5f);
        AppRun.tap(read.findViewById(R.id.menu_more));
        AppRun.run(1000);
        tap(read, "Comments");
        Activity list = AppRun.next();
        assertEquals("The Glass Orchard", ((TextView) list.findViewById(R.id.tv_actionbar_title)).getText().toString());
        AppRun.tap(list.findViewById(R.id.send_btn));
        AppRun.run(1000);
        Activity write = AppRun.next();
        ((EditText) write.findViewById(R.id.editContent)).setText("The bells kept me reading.");
        AppRun.tap(write.findViewById(R.id.publishBtn));
        AppRun.run(3000);
        assertTrue("the comment page stays open after publishing", write.isFinishing());
        View posted = await(list, "The bells kept me reading.");
        assertTrue(isInside(posted, list.findViewById(R.id.recycler_container)));
    }

    @Test
    public void commentListLoadMoreInsertsEveryRow() throws Exception {
        Activity main = new AppRun().launch();
        AppRun.signIn(main);
        UIHelper.openNovelCommentList(main, "703", "The Paper Kite Club");
        Activity list = AppRun.next();
        for (String s : new String[]{"Kites over the roofs.", "The club met at dawn."}) {
            AppRun.tap(list.findViewById(R.id.send_btn));
            AppRun.run(1000);
            Activity write = AppRun.next();
            ((EditText) write.findViewById(R.id.editContent)).setText(s);
            AppRun.tap(write.findViewById(R.id.publishBtn));
            AppRun.run(3000);
        }
        // the server's one page is the last, so the screen's own load-more is asked for page 2:
        // the server answers both comments again and the list appends them after the first two
        com.qq.ac.android.view.RefreshRecyclerview recycler = list.findViewById(R.id.recycler_container);
        java.util.List<String> inserted = new java.util.ArrayList<>();
        recycler.getAdapter().registerAdapterDataObserver(new androidx.recyclerview.widget.RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted.add(start + "+" + count);
            }
        });
        recycler.loadListener.onLoadMore(recycler.getAdapter().getItemCount());
        AppRun.run(3000);
        assertEquals(4, recycler.getAdapter().getItemCount());
        // each insertion the list hears of covers the whole appended page
        assertTrue(inserted.toString(), !inserted.isEmpty() && inserted.stream().allMatch("2+2"::equals));
        com.qq.ac.android.library.manager.login.LoginManager.INSTANCE.logout();
    }
}
