package com.qq.ac.android.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.httpresponse.SearchResultResponse;
import com.qq.ac.android.search.activity.ComicSearchActivity;
import com.qq.ac.android.start.AppRun;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;

/** The search job: from the home feed's search bar to suggestions, results and the history list; the ground tab's tag search. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SearchTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    static String screen(Activity a) {
        return AppRun.tree(a.getWindow().getDecorView());
    }

    static String waitFor(Activity a, String text) throws Exception {
        String s = screen(a);
        for (int i = 0; i < 20 && !s.contains(text); i++) {
            AppRun.run(1000);
            s = screen(a);
        }
        return s;
    }

    static void search(Activity a, EditText edit, String word) throws Exception {
        edit.setText(word);
        AppRun.run(2000);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRun.run(3000);
    }

    /** The shown row of a list at position i, the list scrolled to it as a user would. */
    static View row(ListView list, int i) throws Exception {
        list.setSelection(i);
        AppRun.run(500);
        return list.getChildAt(i - list.getFirstVisiblePosition());
    }

    @Test
    public void searchShowsSuggestionsResultsAndHistory() throws Exception {
        Activity main = new AppRun().launch();
        waitFor(main, "#edit_text");
        // the bar shows one of the server's hot words in turn (the turn is kept for the whole process)
        String shown = ((android.widget.TextView) main.findViewById(R.id.edit_text)).getText().toString();
        AppRun.tap(main.findViewById(R.id.edit_text));
        Activity a = AppRun.next();
        assertEquals(ComicSearchActivity.class, a.getClass());
        String s = waitFor(a, "热门搜索");
        assertTrue(s, s.contains("#keyword \"Sky Harbour\"") && s.contains("#keyword \"Snowfield Relay\""));
        EditText edit = a.findViewById(R.id.search_edit);

        edit.setText("Sky");
        s = waitFor(a, "#hint_keyword_list");
        assertTrue(s, s.contains("#hint_keyword_list") && s.contains("#keyword \"Sky Harbour\""));
        search(a, edit, "Sky");
        s = waitFor(a, "#search_result_list");
        assertTrue(s, s.contains("Sky Harbour"));
        search(a, edit, "Lamp");
        s = waitFor(a, "Lamp Street Detectives");
        assertTrue(s, s.contains("#search_result_list"));

        edit.setText("");
        AppRun.run(2000);
        s = screen(a);
        assertTrue(s, s.contains("#search_recommend_list") && s.contains("\"Sky\"") && s.contains("\"Lamp\""));
        new AppRun().shot(a, "search-history");
        // searching an empty word searches the default word the home bar handed on (the box's hint)
        assertTrue(shown, !shown.isEmpty());
        assertEquals(shown, String.valueOf(edit.getHint()));
        search(a, edit, "");
        assertEquals(shown, edit.getText().toString());

        // a word that many works hold: each kind shows a few rows and a "more" button to its own list
        search(a, edit, "Artist");
        ListAdapter results = ((ListView) a.findViewById(R.id.search_result_list)).getAdapter();
        String[][] tabs = {{"1", "SearchComicListActivity", "Bakery Hearts"}, {"2", "SearchCartoonListActivity", "Clockwork Garden Opening"},
                {"3", "SearchH5ComicListActivity", "River Lanterns Motion Comic"}};
        for (String[] tab : tabs) {
            View more = null;
            for (int i = 0; i < results.getCount(); i++) {
                Object item = results.getItem(i);
                if (item instanceof SearchResultResponse.MoreButtonBean && ((SearchResultResponse.MoreButtonBean) item).type == Integer.parseInt(tab[0])) {
                    more = row(a.findViewById(R.id.search_result_list), i);
                }
            }
            assertTrue("no more button of type " + tab[0], more != null);
            AppRun.tap(more);
            Activity list = AppRun.next();
            assertEquals(tab[1], list.getClass().getSimpleName());
            s = waitFor(list, tab[2]);
            assertTrue(s, s.contains(tab[2]));
            list.finish();
        }

        // a user among the results (user 10002): the row with their head opens their card
        View user = null;
        for (int i = 0; i < results.getCount(); i++) {
            Object item = results.getItem(i);
            if (item instanceof SearchResultResponse.UserInfo && "Artist One".equals(((SearchResultResponse.UserInfo) item).name)) {
                user = row(a.findViewById(R.id.search_result_list), i);
            }
        }
        assertTrue(s, user != null && user.findViewById(R.id.qqhead) != null);
        AppRun.tap(user);
        Activity card = AppRun.next();
        assertEquals("UserCardActivity", card.getClass().getSimpleName());
        s = waitFor(card, "#title1 \"Artist One\"");
        assertTrue(s, s.contains("#title1 \"Artist One\""));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h780dp")
    public void tagSearchFromTheGroundTabFindsATagAndOpensIt() throws Exception {
        AppRun run = new AppRun();
        Activity main = run.launch();
        AppRun.tap(main.findViewById(R.id.tab_layout_ground));
        AppRun.run(2000);
        // the ground's first opening ends its guide on the live page, which hides the search; the recommend page shows it
        View tabs = (View) main.findViewById(R.id.ground_viewpager).getParent();
        for (View t : tabs.getTouchables()) {
            if (t instanceof com.qq.ac.android.view.tablayout.TopTabTitleView && AppRun.tree(t).contains("\"推荐\"")) AppRun.tap(t);
        }
        View root = main.getWindow().getDecorView();
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 10; i++) { // a pager's slide moves only as it is drawn
            AppRun.run(100);
            root.draw(new android.graphics.Canvas(b));
        }
        AppRun.tap(main.findViewById(R.id.tag_search));
        Activity a = AppRun.next();
        waitFor(a, "#recommend_recycler");
        run.shot(a, "tag-search");
        ((EditText) a.findViewById(R.id.edt_search)).setText("adv");
        String s = waitFor(a, "#search_result items=1");
        run.shot(a, "tag-search-result");
        assertTrue(s, s.contains("#tag \"# Adventure\""));
        View row = ((androidx.recyclerview.widget.RecyclerView) a.findViewById(R.id.search_result)).getChildAt(0);
        AppRun.tap(row);
        Activity tag = AppRun.next();
        run.shot(tag, "tag-detail");
        assertEquals("TagDetailActivity 1", tag.getClass().getSimpleName() + " " + tag.getIntent().getStringExtra("STR_TAG_ID"));
    }
}
