/*
 * Walks a whole download through the app against the stub server: the first catalogue comic is
 * opened from the home feed, chapters 1 and 2 are picked on the chapter select page and confirmed,
 * and the started download service is run by hand. The test waits until the manager lists both
 * chapters as done, then checks the page files on disk. After that it opens the download list and
 * the reader and checks that pages come from the local cache and that the chapters link to each
 * other. The helpers find views depth-first, count page files and count text matches in view
 * dumps; waits move the AppRun clock in fixed steps.
 */
package com.qq.ac.android.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.qq.ac.android.R;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.qq.ac.android.view.uistandard.covergrid.VerticalGrid;
import com.qq.ac.android.view.uistandard.covergrid.VerticalList;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.reader.comic.ComicReaderActivity;
import com.qq.ac.android.reader.comic.data.CacheType;
import com.qq.ac.android.reader.comic.data.ComicChapterWrapper;
import com.qq.ac.android.reader.comic.viewmodel.ComicReaderViewModel;
import com.qq.ac.android.service.download.DownloadService;
import com.qq.ac.android.view.activity.DownloadManagerActivity;
import com.qq.ac.android.view.activity.MyDownloadActivity;

import java.io.File;
import java.io.FileReader;
import com.qq.ac.android.library.manager.PathManager;
import com.qq.ac.android.start.AppRun;
import com.qq.ac.android.view.activity.DownloadChapterSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

/** Downloading from the start: detail, chapter select, the download service, MyDownload, the reader. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h780dp")
public class DownloadWalkTest {

    /**
     * Reads the title of the first entry of the "comics" array in the stub server's catalogue
     * file, resolved against the working directory, so the feed check and the download list check
     * follow the catalogue without a fixed title.
     */
    static String firstComicTitle() throws Exception {
        try (FileReader r = new FileReader("stubs/server/catalogue.json")) {
            return JsonParser.parseReader(r).getAsJsonObject().getAsJsonArray("comics").get(0).getAsJsonObject().get("title").getAsString();
        }
    }

    /** The detail page of a comic, opened by a tap on its grid in the home feed (as ComicDetailTest does). */
    static Activity openFromFeed(Activity main, String title) throws Exception {
        View grid = null;
        // Polls the feed up to 30 times, running the clock 1000 ms between looks, until a shown
        // VerticalGrid has a cover title equal to the wanted one; contentEquals compares the
        // CharSequence text as it stands.
        for (int waited = 0; grid == null && waited < 30000; waited += 1000) {
            // The cover_title lookup is checked for null before the cast, so grids without a title
            // view are skipped instead of failing the search.
            grid = find(main.getWindow().getDecorView(), v -> v instanceof VerticalGrid && v.isShown()
                    && v.findViewById(R.id.cover_title) != null && title.contentEquals(((TextView) v.findViewById(R.id.cover_title)).getText()));
            if (grid == null) AppRun.run(1000);
        }
        assertTrue("home feed shows " + title, grid != null);
        AppRun.tap(grid);
        return AppRun.next();
    }

    /**
     * Depth-first, pre-order search: a view is tested before its children and the first match
     * wins, so an outer match hides any inner one; returns null when nothing in the tree matches.
     */
    static View find(View v, java.util.function.Predicate<View> p) {
        if (p.test(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), p);
                if (f != null) return f;
            }
        }
        return null;
    }

    static String tree(Activity a) {
        return AppRun.tree(a.getWindow().getDecorView());
    }

    /** Picture files in a folder: files other than the page list. */
    static int pictures(File dir) {
        int n = 0;
        File[] fs = dir.listFiles();
        // Files whose names start with "_" or whose length is 0 are not counted: a folder with
        // "_list", a.jpg of 200 bytes and b.jpg of 0 bytes gives 1.
        if (fs != null) for (File f : fs) n += f.getName().startsWith("_") || f.length() == 0 ? 0 : 1;
        return n;
    }

    static int count(String s, String part) {
        int n = 0;
        // The next search starts one character after the last hit, so overlapping matches count:
        // count("aaa", "aa") is 2.
        for (int i = s.indexOf(part); i >= 0; i = s.indexOf(part, i + 1)) n++;
        return n;
    }

    @Test
    public void detailDownloadsTwoChaptersListedAndRead() throws Exception {
        AppRun.startServer();
        // the reader's danmu posts a frame callback every frame: frames run only as the clock moves
        ShadowChoreographer.setPaused(true);
        AppRun run = new AppRun();
        Activity detail = openFromFeed(run.launch(), firstComicTitle());
        AppRun.run(2000);
        // the device's storage: 1 GB free where the app keeps downloads
        ShadowStatFs.registerStats(PathManager.getComicDownloadDir(), 262144, 262144, 262144);
        AppRun.tap(detail.findViewById(R.id.toolbar_download)); // the top bar shown at the page's top
        Activity select = AppRun.next();
        assertEquals(DownloadChapterSelectActivity.class, select.getClass());
        AppRun.run(2000);
        AppRun.tap(select.findViewById(R.id.container_select)); // all chapters were picked: none now
        AppRun.run(500);
        for (String seq : new String[] {"1", "2"}) {
            // Each chapter cell is found by its shown item_container whose seq text is "1" or "2",
            // so only the two chapters the test asserts on are picked.
            View cell = find(select.getWindow().getDecorView(), v -> v.getId() == R.id.item_container && v.isShown()
                    && seq.contentEquals(((TextView) v.findViewById(R.id.seq)).getText()));
            AppRun.tap(cell);
        }
        AppRun.run(500);
        assertTrue(tree(select), tree(select).contains("#download_msg \"已选择2话"));
        AppRun.tap(select.findViewById(R.id.container_download));
        AppRun.run(1000);
        Dialog d = ShadowDialog.getLatestDialog(); // the size check passed: the download's confirmation
        AppRun.tap(d.findViewById(R.id.positive_btn));
        AppRun.run(500);
        Activity manager = AppRun.next();
        assertEquals(DownloadManagerActivity.class, manager.getClass());
        // the app asked for its download service: the system starts it
        Intent service = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        // The started service is only recorded by Robolectric, so it is built from that same
        // intent and given onStartCommand with flags 0 and start id 1 to begin the downloads.
        Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
        String s = "";
        // Waits up to 20 polls of 1000 ms for both chapter rows and exactly two "已完成" marks; the
        // asserts after it give the dump if the wait ran out.
        for (int waited = 0; waited < 20000 && !(s.contains("#seq \"1\"") && s.contains("#seq \"2\"") && count(s, "已完成") == 2); waited += 1000) {
            AppRun.run(1000);
            s = AppRun.tree(manager.getWindow().getDecorView());
        }
        assertEquals("chapters 1 and 2 fetched, 3 pages each:\n" + s, 2, count(s, "#description \"3 / 3已完成\""));
        assertTrue(s, s.contains("#seq \"1\"") && s.contains("#seq \"2\"") && !s.contains("#seq \"3\""));
        // each page is its own file, beside the chapter's page list, in the chapter's download folder
        for (String chapter : new String[] {"50101", "50102"}) {
            // Each chapter's pages sit under the download folder as comic id 501 then chapter id,
            // and each must hold 3 picture files.
            assertEquals(chapter, 3, pictures(new File(PathManager.getComicDownloadDir(), "501/" + chapter)));
        }
        manager.finish();
        select.finish();

        UIHelper.startActivityClass(detail, MyDownloadActivity.class);
        Activity mine = AppRun.next();
        AppRun.run(1000);
        s = tree(mine);
        assertTrue(s, s.contains("#title \"" + firstComicTitle() + "\"") && s.contains("#msg1 \"2 downloaded")
                && s.contains("#button_text \"Read chapter 1\""));
        // The first view with id item in the list is the downloaded comic's row; its button is the
        // "Read chapter 1" one checked above.
        View read = find(mine.getWindow().getDecorView(), v -> v.getId() == R.id.item);
        AppRun.tap(((VerticalList) read).getButton());
        Activity reader = AppRun.next();
        assertEquals(ComicReaderActivity.class, reader.getClass());
        AppRun.run(2000);
        s = tree(reader);
        assertTrue(s, s.contains("#loading_text \"1\"") && s.contains("#loading_text \"3\""));
        // the pages come from the downloaded files; reading on from chapter 1 goes to chapter 2, and back to 1
        ComicReaderViewModel model = ((ComicReaderActivity) reader).getViewModel();
        // Chapter 50101's pictures must be marked CacheType.LOCAL, which shows the reader took
        // them from the downloaded files.
        assertEquals(CacheType.LOCAL, model.getMemoryCache().getPictureData("50101").getCacheType());
        ComicChapterWrapper one = model.getChapterWrapper("50101");
        // The wrappers link both ways: 50101's next chapter is 50102, and that chapter's previous
        // one is 50101 again.
        assertEquals("50102", one.getNextChapter().getChapter().chapterId);
        assertEquals("50101", one.getNextChapter().getPreChapter().getChapter().chapterId);
    }
}
