/*
 * Lays out a novel chapter's text into pages of positioned lines and characters, and draws those
 * pages onto bitmaps. It works in a page-turn mode (pageMode 100) or a scroll mode (pageMode 101).
 * Opening a chapter runs loadChapterPages, which picks a paginator by chapter state (off-shelf
 * placeholder, pay-intercepted preview, or full text) and caches most results per mode. renderPage
 * then paints the current page through drawPageLines, which sends each line type to its own draw
 * method. A page turn either moves curPageIndex inside curPages or swaps curChapter and curPages
 * with the preloaded neighbour, keeping pageBeforeTurn, prevPages and nextPages so finishPageTurn
 * can reverse it. Chapters that are not yet available are requested from the activity through
 * loadChapter, and the constructor must run initPaints before computeLayout because the layout
 * metrics are derived from the paints.
 */
package com.qq.ac.android.readengine.kernel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.qq.ac.android.R;
import com.qq.ac.android.library.manager.ThemeManager;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.readengine.bean.NovelBook;
import com.qq.ac.android.readengine.bean.NovelChapter;
import com.qq.ac.android.readengine.bean.NovelImageConfig;
import com.qq.ac.android.readengine.bean.NovelRead;
import com.qq.ac.android.readengine.db.facade.NovelReadFacade;
import com.qq.ac.android.readengine.ui.activity.NovelReadActivity;
import com.qq.ac.android.readengine.utils.NovelImageUtil;
import com.qq.ac.android.readengine.utils.NovelUtil;
import com.qq.ac.android.readengine.utils.TextUtil;
import com.qq.ac.android.readengine.widget.page.NovelImage;
import com.qq.ac.android.readengine.widget.page.NovelPage;
import com.qq.ac.android.readengine.widget.page.PageBitmapView;
import com.qq.ac.android.readengine.widget.page.PageID;
import com.qq.ac.android.readengine.widget.page.PageLine;
import com.qq.ac.android.readengine.widget.page.PageView;
import com.qq.ac.android.readengine.widget.page.PayInfo;
import com.qq.ac.android.readengine.widget.page.Word;
import com.qq.ac.android.utils.BarUtils;
import com.qq.ac.android.utils.FileUtil;
import com.qq.ac.android.utils.FullScreenUtil;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.qq.ac.android.utils.StringUtil;
import com.qq.ac.android.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * State lives in public mutable fields. Only the paginators, loadChapterPages and renderPage are
 * synchronized on this instance.
 */
public class PageLoader {
    //点券数量
    public static int couponBalance;
    //阅点数量
    public static int readPointBalance;

    // 画笔相关参数
    public Paint drawPaint;                         //购买区与图片画笔
    /**
     * Shared ReadConfigManager singleton, assigned in initPaints. It also persists pageMode
     * (setMarginX/getMarginX) and fontLevel (setLineSpacing/getLineSpacing), and supplies the
     * style index read at startup.
     */
    public ReadConfigManager configManager;         //配置管理器
    /**
     * 100 selects the page-turn layout and switchPageCache, and 101 selects the scroll layout and
     * scrollPageCache. Any other value makes loadChapterPages return an empty list.
     */
    public int pageMode;                            //滚屏还是翻页
    /**
     * Selects body size, chapter title size, line spacing and blank-character width through
     * PageFontSize and TextUtil. Preview text ignores it and always uses the fixed level 102.
     */
    public int fontLevel;                           //页面字体大小等级（跟随配置）
    public int screenWidth;                         //屏幕宽度
    /**
     * Real display height. computeLayout reduces it by the status bar height on full-screen
     * devices, and on Android 8.x when the status bar is hidden.
     */
    public int screenHeight;                        //屏幕高度（可能去除状态栏）
    /**
     * Equals screenHeight minus the top bar, bottom bar and status bar. A scroll-mode text strip
     * is split before its next baseline would pass this value.
     */
    public int scrollViewHeight;                    //滚屏模式下的页面高度
    /**
     * Computed by TextUtil.computeMargin from contentPaint and the screen width, so it changes
     * whenever fontLevel changes the content text size.
     */
    public int contentMargin;                       //内容左右边距
    public int contentTop;                          //内容上边距
    public int previewLineSpacing;                  //预览行间距
    public int previewMargin;                       //预览左右边距
    public int topBarHeight;                        //顶部区域高度
    public int bottomBarHeight;                     //底部区域高度
    public int wordSpacing;                         //字间距
    public int lineSpacing;                         //行间距
    public int titleLineSpacing;                    //标题行间距
    public int paragraphSpacing;                    //段间距
    /**
     * Gap above and below a chapter illustration, 25 dp. The scroll paginator also uses it to size
     * image strips.
     */
    public int imageSpacing;                        //图片距上下内容的距离
    public int titleTop;                            //标题顶部距离
    // 当前章节的页面列表
    public List<NovelPage> curPages;
    public int styleIndex;                          //背景样式索引
    public NovelBook book;
    /**
     * Holds the map of chapter ids already read. recordReadChapter adds to it and persists it once
     * per chapter.
     */
    public NovelRead novelRead;
    // 当前页面
    public NovelPage curPage;
    // 翻页前的页面
    public NovelPage pageBeforeTurn;
    public NovelChapter curChapter;
    public NovelChapter prevChapter;
    public NovelChapter nextChapter;
    // 预加载上一章的页面列表
    public List<NovelPage> prevPages;
    // 预加载下一章的页面列表
    public List<NovelPage> nextPages;
    public Paint footerPaint;                       //页脚画笔
    public Paint bgPaint;                           //背景画笔
    public TextPaint titlePaint;                    //标题画笔
    public TextPaint chapterTitlePaint;             //章节标题画笔
    public TextPaint previewTitlePaint;             //预览标题画笔
    public TextPaint contentPaint;                  //内容画笔
    public TextPaint previewPaint;                  //预览内容画笔
    //章节列表
    public List<NovelChapter> chapterList = new ArrayList<>();
    /**
     * Index of curPage within curPages. Turns, restorePosition and finishPageTurn move it, and
     * drawTitleLine reads it to choose the header text.
     */
    public int curPageIndex = 0;
    // 页面缓存
    public HashMap<String, NovelChapter> chapterCache = new HashMap<>();
    /**
     * Maps a chapter id to the text its layout indexes into: either the file content minus one
     * trailing newline, or the preview text for pay-intercepted chapters. drawPageLines draws from
     * this map, so a page can only be drawn while its chapter's entry exists.
     */
    public HashMap<String, String> contentCache = new HashMap<>();
    /**
     * Page-turn layouts by chapter id. Only non-empty results are stored, and off-shelf
     * placeholders are never stored.
     */
    public HashMap<String, List<NovelPage>> switchPageCache = new HashMap<>();
    /**
     * Scroll-mode counterpart of switchPageCache. setFontLevel clears both maps because every
     * stored coordinate depends on the font size.
     */
    public HashMap<String, List<NovelPage>> scrollPageCache = new HashMap<>();
    public int statusBarHeight;                     //状态栏高度
    /**
     * Drawn as the battery fill in the footer, and passed with the progress text to
     * activity.setPageParams in scroll mode.
     */
    public int progress;                            //电量百分比
    /**
     * turnNextPage sets 1 and turnPrevPage sets 2. finishPageTurn reads it to decide which kind of
     * turn to reverse.
     */
    public int turnDirection;                       //翻页方向
    /**
     * Reset at the start of every turn and set only by the two chapter-switch methods. It decides
     * whether reversing a turn swaps chapters back or only steps curPageIndex.
     */
    public boolean chapterChanged;                  //判断章节间跳转：true，章节内跳转：false
    public boolean autoBuy;                         //自动购买
    /**
     * Laid out for chapters whose validState is 1, and also used as the draw source for their
     * pages. The Word indices in those pages point into this string.
     */
    public String offShelfText;
    public NovelReadActivity activity;
    public PageView pageView;

    public PageLoader(NovelReadActivity activity, PageView pageView, String bookName, String bookPath) {
        new LinkedHashMap<>();
        statusBarHeight = 0;
        progress = 75;
        turnDirection = 1;
        chapterChanged = false;
        autoBuy = true;
        offShelfText = "该章节内容已下架！";
        this.activity = activity;
        this.pageView = pageView;
        // Must come before computeLayout. It sets configManager, fontLevel and the paints that
        // computeLayout reads to derive margins, spacing and pageMode.
        initPaints();
        computeLayout();
        TextUtil.init(this.activity);
    }

    /**
     * Draws a preview line one character at a time. Each Word holds an index into content and a
     * baseline computed without the status bar, which is added here. The incoming word argument is
     * only used as a loop variable.
     */
    public final void drawPreviewChars(Canvas canvas, Word word, String content, PageLine line) {
        // 绘制内容
        for (int i = 0; i < line.words.size(); ++i) {
            word = line.words.get(i);
            canvas.drawText(String.valueOf(content.charAt(word.index)), word.x, word.y + statusBarHeight, previewPaint);
        }
    }

    /**
     * Also passes the novel id to setFontName. book must be set before any pagination or footer
     * drawing, because those read book.novelId, book.title and book.totalWords.
     */
    public void setBook(NovelBook book) {
        this.book = book;
        ReadConfigManager.getInstance().setFontName(this.book.novelId);
    }

    /**
     * 翻到上一页
     */
    public boolean turnPrevPage() {
        // Returns false and changes nothing when there is neither an earlier page nor a previous
        // chapter id. Otherwise pageBeforeTurn keeps the page being left so finishNextPage can
        // restore it.
        if (!hasPrevPage()) {
            return false;
        }
        chapterChanged = false;
        turnDirection = 2;
        pageBeforeTurn = curPage;
        // Stays inside the chapter while an earlier page exists. Otherwise it switches to the
        // previous chapter, so finishNextPage may assume the turn left from index 0.
        if (curPageIndex - 1 >= 0) {
            retreatPage();
        } else {
            switchToPrevChapter();
        }
        return true;
    }

    public void setNovelRead(NovelRead novelRead) {
        this.novelRead = novelRead;
    }

    /**
     * Same drawing as drawPreviewChars but with contentPaint. Word indices point into the
     * chapter's contentCache text or into offShelfText.
     */
    public final void drawBodyChars(Canvas canvas, Word word, String content, PageLine line) {
        // 绘制内容
        for (int i = 0; i < line.words.size(); ++i) {
            word = line.words.get(i);
            canvas.drawText(String.valueOf(content.charAt(word.index)), word.x, word.y + statusBarHeight, contentPaint);
        }
    }

    public void setPageMode(int pageMode) {
        this.pageMode = pageMode;
        // Persists the mode through setMarginX, which computeLayout reads back through getMarginX
        // on the next start.
        configManager.setMarginX(pageMode);
        // The view is resized before the mode reaches pageView. The chapter is then reopened at
        // curPage.start, the first character offset of the visible page, so reading resumes near
        // the same text in the other layout. curChapter and curPage must be non-null.
        updateViewSize();
        //同步Mode
        pageView.setPageMode(this.pageMode);
        //切换Mode
        openChapterAt(curChapter, curPage.start);
    }

    /**
     * 画底部电量、时间与进度
     *
     * @param canvas
     */
    public final void drawFooter(Canvas canvas) {
        // Draws nothing until both a chapter and a page exist. Everything sits in the bottom bar
        // band above the navigation bar: battery outline at the left margin, its fill and
        // terminal, the clock, and the progress percentage right-aligned to the right margin.
        if (curChapter != null && curPage != null) {
            if (ThemeManager.INSTANCE.isNightTheme()) {
                footerPaint.setColor(resolveColor(R.color.white_night));
            } else {
                footerPaint.setColor(resolveColor(R.color.light_grey));
            }
            int batteryWidth = ScreenUtils.dpToPxWithContext(activity, 18f);
            int batteryHeight = ScreenUtils.dpToPxWithContext(activity, 9f);
            int left = contentMargin;
            // Centers the battery vertically in the bottom bar. Example: screenHeight 2340,
            // bottomBarHeight 120, a 27 px battery and no navigation bar give top = 2340 - 120 +
            // 46 = 2266, since 93 / 2 is 46 in integer division.
            int top = screenHeight - bottomBarHeight + (bottomBarHeight - batteryHeight) / 2
                    - FullScreenUtil.Companion.getNavigationBarHeight(activity);
            int right = left + batteryWidth;
            int bottom = top + batteryHeight;
            Rect rect = new Rect(left, top, right, bottom);
            //画电量框
            footerPaint.setStyle(Paint.Style.STROKE);
            footerPaint.setStrokeWidth(1);
            canvas.drawRect(rect, footerPaint);
            // The fill leaves a 2 px inset on the left and 1 px on the right, then scales by
            // progress. Example: a 54 px wide battery at progress 75 gives (54 - 3) × 0.75 =
            // 38.25, drawn as 38 px starting at left + 2.
            float width = (rect.width() - 2 - 1) * (progress / 100f);
            int fillLeft = left + 1 + 1;
            RectF rectF = new RectF(fillLeft, top + 1 + 1, (int) width + fillLeft, bottom - 1 - 1);
            //画电荷
            footerPaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(rectF, footerPaint);
            int batterySWidth = ScreenUtils.dpToPxWithContext(activity, 2f);
            int batterySHeight = ScreenUtils.dpToPxWithContext(activity, 6f);
            // Centers the 2 × 6 dp terminal vertically against the battery's right edge.
            int topMargin = top + (batteryHeight - batterySHeight) / 2;
            Rect rectBatteryS = new Rect(right, topMargin, batterySWidth + right, batterySHeight + topMargin);
            footerPaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(rectBatteryS, footerPaint);
            //画当前系统时间
            int marginTime = ScreenUtils.dpToPxWithContext(activity, 6f);
            String time = TimeUtil.formatTime(System.currentTimeMillis(), "HH:mm");
            float timeX = contentMargin + batteryWidth + marginTime;
            // The clock and the percentage use the battery's bottom edge as their text baseline.
            // Both are drawn with titlePaint, not footerPaint.
            float textY = bottom;
            canvas.drawText(time, timeX, textY, titlePaint);
            // Progress counts the chapter's word offset plus the visible page's first character
            // offset, measured against the book's total word count.
            String percent = TextUtil.formatProgress(curChapter.wordsOffset + curPage.start, book.totalWords);
            canvas.drawText(percent, screenWidth - contentMargin - (int) titlePaint.measureText(percent), textY, titlePaint);
        }
    }

    /**
     * 设置主题
     *
     * @param themeMode
     */
    public void setThemeIndex(int themeMode) {
        this.styleIndex = themeMode;
        // Stores the index through configManager.setTextSize, then recolors only the background,
        // chapter-title and body paints. The header, preview and footer paints keep their own
        // colors.
        configManager.setTextSize(themeMode);
        bgPaint.setColor(getBackgroundColor());
        chapterTitlePaint.setColor(getTextColor());
        contentPaint.setColor(getTextColor());
        // In scroll mode the scroll pages are reset and the activity redraws its top area and page
        // before the page is rendered into the next bitmap.
        if (pageMode == 101) {
            pageView.resetScrollPage();
            activity.invalidateTop();
            activity.invalidatePage();
        }
        drawPage(false);
    }

    public boolean isAutoBuyChecked() {
        return autoBuy;
    }

    /**
     * 更新控件大小
     */
    public final void updateViewSize() {
        // Page-turn mode uses the full screen and scroll mode uses scrollViewHeight. Any other
        // mode value leaves the view size unchanged.
        if (pageMode == 100) {
            pageView.setViewSize(screenWidth, screenHeight);
        } else if (pageMode == 101) {
            pageView.setViewSize(screenWidth, scrollViewHeight);
        }
    }

    /**
     * 获取背景颜色
     *
     * @return
     */
    public int getBackgroundColor() {
        return resolveColor(PageStyle.getBackgroundColor(styleIndex));
    }

    /**
     * 加载指定章节并绘制
     *
     * @param chapter
     * @param offset
     */
    public void openChapterAt(NovelChapter chapter, int offset) {
        // Balances are copied from the chapter first, so a preview page drawn below already shows
        // them.
        updateCoupons(chapter);
        NovelChapter lastChapter = curChapter;
        if (lastChapter != null) {
            // Read time is reported for the chapter being left, before curChapter is replaced.
            activity.reportChapterReadTime(lastChapter);
        }
        curChapter = chapter;
        curPages = loadChapterPages(chapter);
        // offset is a character offset within the chapter. If no page covers it, findPageIndex
        // falls back to page 0.
        curPageIndex = findPageIndex(curPages, offset);
        // An empty layout leaves curPage as it was and draws nothing. The chapter is still
        // recorded and its neighbours preloaded below.
        if (!curPages.isEmpty()) {
            curPage = curPages.get(curPageIndex);
            if (pageMode == 100) {
                activity.setTopBottomVisible(false);
            } else if (pageMode == 101) {
                pageView.resetScrollPage();
                activity.setTopBottomVisible(true);
                String result = TextUtil.formatProgress(curChapter.wordsOffset + curPage.start, book.totalWords);
                activity.setPageParams(progress, result);
            }
            drawPage(false);
            activity.markChapterStart(curChapter.chapterId);
        }
        recordReadChapter();
        // Neighbours are cleared first because the old ones belonged to the previous position.
        // Preloading then rebuilds them from chapterCache and the page caches, or asks the
        // activity to load them.
        clearNeighbors();
        if (hasNextChapter()) {
            preloadNextChapter();
        }
        if (hasPrevChapter()) {
            preloadPrevChapter();
        }
    }

    public Paint getBgPaint() {
        return bgPaint;
    }

    /**
     * 开启另一章节，加载（到尾）
     *
     * @param chapter
     */
    public void openChapterAtEnd(NovelChapter chapter) {
        // Unlike openChapterAt, this does not report read time, update balances, record the
        // chapter or preload neighbours. It only lays out the chapter and shows its last page.
        curChapter = chapter;
        curPages = loadChapterPages(chapter);
        if (!curPages.isEmpty()) {
            curPageIndex = curPages.size() - 1;
            curPage = curPages.get(curPageIndex);
            if (pageMode == 100) {
                activity.setTopBottomVisible(false);
            } else if (pageMode == 101) {
                pageView.resetScrollPage();
                activity.setTopBottomVisible(true);
                String result = TextUtil.formatProgress(curChapter.wordsOffset + curPage.start, book.totalWords);
                activity.setPageParams(progress, result);
            }
            drawPage(false);
        }
    }

    /**
     * 获取章节数量
     *
     * @return
     */
    public int getChapterCount() {
        if (chapterList != null && !chapterList.isEmpty()) {
            return chapterList.size();
        }
        return 0;
    }

    /**
     * 按索引加载
     *
     * @param chapterIndex
     */
    public void selectChapter(int chapterIndex) {
        // Indices at or past the list size are ignored. Neighbours are cleared and the chapter is
        // always requested from the activity with show set, even when its pages are already
        // cached.
        if (chapterList != null && chapterList.size() > chapterIndex) {
            curChapter = chapterList.get(chapterIndex);
            clearNeighbors();
            loadChapter(book.novelId, curChapter.chapterId, true, false, false);
        }
    }

    /**
     * 按id查找章节
     *
     * @param chapterId
     */
    public final NovelChapter findChapterById(String chapterId) {
        // chapterCache takes precedence, so the chapter object already used for layout wins over
        // the chapterList entry with the same id. Returns null when neither source knows the id.
        if (chapterCache.containsKey(chapterId)) {
            return chapterCache.get(chapterId);
        }
        if (hasChapters()) {
            for (int i = 0; i < chapterList.size(); i++) {
                if (chapterList.get(i).chapterId.equals(chapterId)) {
                    return chapterList.get(i);
                }
            }
        }
        return null;
    }

    /**
     * 加载下一章
     */
    public void loadNextChapter() {
        // The target id is read before curChapter is overwritten. curChapter can become null when
        // the chapter is unknown, and the id is still needed for the load request.
        String chapterId = curChapter.nextChapterId;
        // A preloaded nextChapter is reused only when its id matches the target, so a stale
        // neighbour is never opened.
        if (nextChapter != null && nextChapter.chapterId.equals(chapterId)) {
            curChapter = nextChapter;
        } else {
            curChapter = findChapterById(curChapter.nextChapterId);
        }
        if (curChapter != null) {
            openChapterAt(curChapter, 0);
        } else {
            loadChapter(book.novelId, chapterId, true, false, false);
        }
    }

    /**
     * 按索引查找章节
     *
     * @param chapterIndex
     */
    public NovelChapter getChapter(int chapterIndex) {
        if (chapterList != null && chapterList.size() > chapterIndex) {
            return chapterList.get(chapterIndex);
        }
        return null;
    }

    /**
     * 加载上一章
     */
    public void loadPrevChapter() {
        // Same flow as loadNextChapter in the backward direction. A chapter found here is still
        // opened at offset 0, its first page.
        String chapterId = curChapter.prevChapterId;
        if (prevChapter != null && prevChapter.chapterId.equals(chapterId)) {
            curChapter = prevChapter;
        } else {
            curChapter = findChapterById(curChapter.prevChapterId);
        }
        if (curChapter != null) {
            openChapterAt(curChapter, 0);
        } else {
            loadChapter(book.novelId, chapterId, true, false, false);
        }
    }

    /**
     * 读取章节正文并缓存，去掉末尾换行
     */
    public String getChapterContent(String chapterId, String contentPath) {
        // Reads the file only on a cache miss. Empty or unreadable content is not cached, so the
        // next call reads the file again.
        if (!contentCache.containsKey(chapterId)) {
            String content = NovelUtil.readContent(contentPath);
            if (!StringUtil.isEmpty(content)) {
                // Strips exactly one trailing newline, so text ending in two newlines keeps one.
                // Word indices built from this text must be drawn against the same trimmed string,
                // which is why it is cached rather than reread.
                String trimmed = String.valueOf(content.charAt(content.length() - 1)).equals("\n")
                        ? content.substring(0, content.length() - 1)
                        : content;
                contentCache.put(chapterId, trimmed);
                // The source file is deleted once its text is cached, so later calls for this id
                // are served only from contentCache.
                FileUtil.deleteFile(contentPath);
            }
        }
        return contentCache.get(chapterId);
    }

    public void setProgress(int percent) {
        progress = percent;
    }

    /**
     * 生成章节标题行
     *
     * @param chapter
     * @param large
     */
    public final List<PageLine> buildTitleLines(NovelChapter chapter, boolean large) {
        int textType;
        TextPaint textPaint;
        int margin;
        // large selects the preview title style (line type 7, previewTitlePaint, previewMargin).
        // Otherwise the chapter title style is used (type 2, chapterTitlePaint, contentMargin).
        if (large) {
            textType = 7;
            textPaint = previewTitlePaint;
            margin = previewMargin;
        } else {
            textType = 2;
            textPaint = chapterTitlePaint;
            margin = contentMargin;
        }
        float left = margin;
        List<PageLine> titleLines = new ArrayList<>();
        float y = 0f;
        // The first baseline sits one text size below titleTop. Page-turn pages also add
        // topBarHeight because their content starts under the top bar; scroll pages do not.
        if (pageMode == 100) {
            y = topBarHeight + titleTop + getTextSizeOf(textType);
        } else if (pageMode == 101) {
            y = titleTop + getTextSizeOf(textType);
        }
        String title = chapter.chapterTitle;
        // An empty title yields no lines. Callers check for that to decide where body text begins.
        if (!StringUtil.isEmpty(title)) {
            PageLine titleLine = WidgetFactory.getInstance().createLine(textType);
            titleLines.add(titleLine);
            float x = left;
            for (int i = 0; i < title.length(); ++i) {
                // 计算文字宽度
                float len = TextUtil.measureChar(textPaint, title.charAt(i));
                // 按行排放文字
                if (x + len > screenWidth - left) {
                    // 换行
                    titleLine = WidgetFactory.getInstance().createLine(textType);
                    titleLines.add(titleLine);
                    // Wraps when the next character would cross the right margin. Each new line
                    // drops one text size plus titleLineSpacing; with 60 px text and 30 px
                    // spacing, the second baseline is 90 px below the first.
                    y = y + getTextSizeOf(textType) + titleLineSpacing;
                    x = left;
                }
                // The Word index is the character's position in chapterTitle, which
                // drawChapterTitleLine and drawPreviewTitleLine read back.
                Word word = WidgetFactory.getInstance().createWord(i, x, y, textType);
                titleLine.words.add(word);
                x = x + len + wordSpacing;
            }
        }
        return titleLines;
    }

    /**
     * Null input is ignored. Inside the current chapter, only the page is switched, and only if
     * the index differs. For another chapter, it is re-laid out in the current mode. Either way,
     * input.pageIndex must be a valid index into the resulting page list.
     */
    public void restorePosition(PageID input) {
        if (input == null) {
            return;
        }
        if (curChapter != null && input.chapterId.equals(curChapter.chapterId)) {
            //如果当前正好是该章节
            if (curPageIndex != input.pageIndex) {
                curPageIndex = input.pageIndex;
                curPage = curPages.get(input.pageIndex);
            }
        } else {
            curChapter = findChapterById(input.chapterId);
            curPages = loadChapterPages(curChapter);
            curPageIndex = input.pageIndex;
            //从对应页开始加载
            curPage = curPages.get(curPageIndex);
        }
    }

    public int resolveColor(int colorId) {
        return activity.getResources().getColor(colorId);
    }

    public void updateScrollPage() {
        if (pageMode == 101) {
            pageView.updateScrollPage();
        }
    }

    /**
     * 翻页模式下的章节分页
     *
     * @param chapter
     * @return
     */
    public final synchronized List<NovelPage> paginateChapter(NovelChapter chapter) {
        // Returns an empty list when the chapter has no readable text. loadChapterPages does not
        // cache that result, so the layout is retried on the next call.
        List<NovelPage> result = new ArrayList<>();
        String content = getChapterContent(chapter.chapterId, chapter.contentPath);
        if (StringUtil.isEmpty(content)) {
            return result;
        }
        // padding is the body text size. Consecutive baselines are spaced by padding plus
        // lineSpacing.
        float padding = getTextSizeOf(3);
        float x = contentMargin;
        float y = topBarHeight + contentTop + padding;
        int len = content.length();
        NovelImageConfig imageConfig;
        // When a JSON path exists, its image configuration is parsed and handed to
        // NovelImageUtil.downloadImages. Image marks in the text then consume its entries in order
        // through imageIndex.
        if (!StringUtil.isEmpty(chapter.jsonPath)) {
            imageConfig = NovelImageUtil.parseImageConfig(NovelUtil.readContent(chapter.jsonPath));
            NovelImageUtil.downloadImages(book.novelId, chapter.chapterId, imageConfig);
        } else {
            imageConfig = null;
        }
        int imageIndex = 0;
        PageLine line = null;
        // Stays true until the first page exists. Only that page carries the book-title header and
        // the chapter title lines.
        boolean isBegin = true;
        NovelPage page = null;
        // 段首标记，段首的空白字符不排版
        boolean paragraphStart = false;
        // Holds the baseline of the previous line. It positions an image that follows a paragraph
        // break directly.
        float preY = 0f;
        for (int i = 0; i < len; ++i) {
            char ch = content.charAt(i);
            if (TextUtil.isImageMark(ch)) {
                // 获取图片对象
                NovelImage image = NovelImageUtil.getScaledImage(imageConfig, imageIndex,
                        screenHeight - contentTop * 2 - FullScreenUtil.Companion.getNavigationBarHeight(activity) - statusBarHeight,
                        screenWidth - contentMargin * 2);
                // Images are scaled to fit the content width, and the screen height minus twice
                // contentTop, the navigation bar and the status bar. A mark whose image is null
                // produces no layout and does not advance imageIndex.
                if (image != null) {
                    if (isBegin) {
                        page = WidgetFactory.getInstance().createPage(i);
                        page.lines.add(buildTitleLine(book.title));
                        List<PageLine> titleLines = buildTitleLines(chapter, false);
                        if (!titleLines.isEmpty()) {
                            page.lines.addAll(titleLines);
                            y = topBarHeight + titleTop + (getTextSizeOf(2) + titleLineSpacing) * titleLines.size() + padding;
                        }
                        result.add(page);
                        isBegin = false;
                    }
                    // 判断是否超过垂直位置
                    if (image.height + y + imageSpacing * 2 > screenHeight - bottomBarHeight
                            - FullScreenUtil.Companion.getNavigationBarHeight(activity) - statusBarHeight) {
                        // 分页
                        page.end = i - 1;
                        // An image that would pass the usable bottom (screen minus bottom bar,
                        // navigation bar and status bar) closes the page at the previous
                        // character. A new page headed by the chapter title then begins.
                        page = WidgetFactory.getInstance().createPage(i);
                        page.lines.add(buildTitleLine(chapter.chapterTitle));
                        y = topBarHeight + contentTop + padding;
                        result.add(page);
                        preY = topBarHeight + contentTop;
                    }
                    // Centered horizontally: a 1080 px screen and a 900 px image give x = 90.
                    image.x = (screenWidth - image.width) / 2;
                    // Right after a newline, the image sits imageSpacing below preY, the last
                    // paragraph's baseline, instead of below the empty line just opened. The i - 1
                    // > 0 test limits this to index 2 and later.
                    float imageY = i - 1 > 0 && String.valueOf(content.charAt(i - 1)).equals("\n")
                            ? preY + imageSpacing
                            : y - padding + imageSpacing;
                    image.y = imageY;
                    image.position = i;
                    imageIndex++;
                    PageLine imageLine = WidgetFactory.getInstance().createImageLine(image);
                    page.lines.add(imageLine);
                    // After the image, preY and y both move below it by imageSpacing. y also gets
                    // padding, so the next text baseline clears the picture.
                    preY = image.height + imageY + imageSpacing;
                    y = imageY + image.height + imageSpacing + padding;
                    //有image的那一行需要赋结尾
                    if (i == len - 1) {
                        page.end = i;
                    }
                    // Clearing line forces the next text character to open a fresh, indented line.
                    line = null;
                }
            } else {
                // 计算实字、虚字，对应不同宽度
                float charWidth;
                // Blank characters take a width fixed by fontLevel instead of a measured glyph
                // width.
                if (TextUtil.isBlankChar(ch)) {
                    charWidth = TextUtil.getBlankWidth(fontLevel);
                } else {
                    charWidth = TextUtil.measureChar(contentPaint, ch);
                }
                if (line == null) {
                    // A newline that arrives while no line exists (a leading one, or one right
                    // after an image) is dropped, so no empty paragraph is started.
                    if (String.valueOf(ch).equals("\n")) {
                        continue;
                    }
                    if (isBegin) {
                        page = WidgetFactory.getInstance().createPage(i);
                        page.lines.add(buildTitleLine(book.title));
                        List<PageLine> titleLines = buildTitleLines(chapter, false);
                        if (!titleLines.isEmpty()) {
                            page.lines.addAll(titleLines);
                            // Text starts below the title block. Example: topBarHeight 100,
                            // titleTop 45, one 60 px title line with 30 px spacing, contentTop 30
                            // and padding 50 give y = 100 + 45 + 90 + 30 + 50 = 315.
                            y = topBarHeight + titleTop + (getTextSizeOf(2) + titleLineSpacing) * titleLines.size() + contentTop + padding;
                        }
                        result.add(page);
                        isBegin = false;
                    }
                    // The first-line indent is two blank widths plus two word gaps: margin 45,
                    // blank width 30 and wordSpacing 2 give x = 109.
                    x = contentMargin + TextUtil.getBlankWidth(fontLevel) * 2f + wordSpacing * 2;
                    line = WidgetFactory.getInstance().createLine(3);
                    page.lines.add(line);
                }
                // 新段落
                if (String.valueOf(ch).equals("\n")) {
                    // A newline opens an indented line whose baseline is one line plus
                    // paragraphSpacing lower.
                    line = WidgetFactory.getInstance().createLine(3);
                    x = contentMargin + TextUtil.getBlankWidth(fontLevel) * 2f + wordSpacing * 2;
                    float nextY = y + padding + lineSpacing + paragraphSpacing;
                    preY = y;
                    // If that baseline would pass the usable bottom (screen minus contentTop,
                    // bottom bar, navigation bar and status bar), the page ends at the previous
                    // character. A new page headed by the chapter title then starts at its first
                    // baseline.
                    if (nextY > screenHeight - contentTop - bottomBarHeight
                            - FullScreenUtil.Companion.getNavigationBarHeight(activity) - statusBarHeight) {
                        // 分页
                        page.end = i - 1;
                        page = WidgetFactory.getInstance().createPage(i);
                        page.lines.add(buildTitleLine(chapter.chapterTitle));
                        y = topBarHeight + contentTop + padding;
                        result.add(page);
                        preY = topBarHeight + contentTop;
                    } else {
                        y = nextY;
                    }
                    // The new line goes onto whichever page is current after the break check.
                    page.lines.add(line);
                    // Marks a paragraph start, so the newline itself and any leading tabs or
                    // whitespace get no Word.
                    paragraphStart = true;
                }
                // 判断是否需要换行
                if (x + charWidth > screenWidth - contentMargin) {
                    // Before wrapping, the leftover width between x and the right margin goes to
                    // TextUtil.justifyLine for the finished line. Wrapped lines start at the plain
                    // margin without an indent.
                    float remain = screenWidth - contentMargin - x;
                    if (remain > 0f) {
                        TextUtil.justifyLine(line, remain);
                    }
                    // 换行
                    x = contentMargin;
                    line = WidgetFactory.getInstance().createLine(3);
                    // The wrap break uses the same bottom limit as a paragraph break, but without
                    // paragraphSpacing.
                    float nextY = y + padding + lineSpacing;
                    if (nextY > screenHeight - contentTop - bottomBarHeight
                            - FullScreenUtil.Companion.getNavigationBarHeight(activity) - statusBarHeight) {
                        // 分页
                        page.end = i - 1;
                        page = WidgetFactory.getInstance().createPage(i);
                        page.lines.add(buildTitleLine(chapter.chapterTitle));
                        result.add(page);
                        preY = topBarHeight + contentTop;
                        y = topBarHeight + contentTop + padding;
                    } else {
                        preY = y;
                        y = nextY;
                    }
                    page.lines.add(line);
                }
                // 段首的空白字符直接跳过
                if (!paragraphStart || !String.valueOf(ch).equals("\n") && !String.valueOf(ch).equals("\t")
                        && !TextUtil.isWhitespace(ch)) {
                    // Only characters past the paragraph-start filter get a Word, so whitespace
                    // inside a paragraph is still laid out. Each Word keeps its index into content
                    // for drawing.
                    Word word = WidgetFactory.getInstance().createWord(i, x, y, TextUtil.getCharType(ch));
                    line.words.add(word);
                    x = x + charWidth + wordSpacing;
                    // The last page's end is set when the final character of the text receives a
                    // Word.
                    if (i == len - 1) {
                        page.end = i;
                    }
                    paragraphStart = false;
                }
            }
        }
        return result;
    }

    public void refreshScrollIfIdle() {
        // Only in scroll mode and only while no animation runs, so a redraw never interrupts a
        // page movement.
        if (!pageView.isAnimating() && pageMode == 101) {
            activity.invalidatePage();
        }
    }

    /**
     * 翻页模式下的预览页
     *
     * @param chapter
     * @return
     */
    public final synchronized List<NovelPage> paginatePreview(NovelChapter chapter) {
        // Always returns exactly one page: the book-title header, the large chapter title, a
        // capped number of preview lines, and a pay line.
        float x = previewMargin;
        // Preview text uses previewPaint's size and the fixed level 102 for blank width and
        // indent, independent of the reader's fontLevel.
        float padding = getTextSizeOf(6);
        PageLine line = null;
        NovelPage page = WidgetFactory.getInstance().createPage(0);
        page.lines.add(buildTitleLine(book.title));
        List<PageLine> titleLines = buildTitleLines(chapter, true);
        float y;
        if (!titleLines.isEmpty()) {
            page.lines.addAll(titleLines);
            y = topBarHeight + titleTop + (getTextSizeOf(7) + titleLineSpacing) * titleLines.size() + contentTop + padding;
        } else {
            y = topBarHeight + contentTop + padding;
        }
        String previewContent = chapter.previewContent;
        if (!StringUtil.isEmpty(previewContent)) {
            int len = previewContent.length();
            boolean paragraphStart = false;
            for (int i = 0; i < len; ++i) {
                char ch = previewContent.charAt(i);
                float charWidth;
                if (TextUtil.isBlankChar(ch)) {
                    charWidth = TextUtil.getBlankWidth(102);
                } else {
                    charWidth = TextUtil.measureChar(previewPaint, ch);
                }
                // 创建新行
                if (line == null || String.valueOf(ch).equals("\n")) {
                    // The cap counts every entry in page.lines, titles included. With one header
                    // line and one chapter-title line, at most five preview lines fit, and the
                    // remaining characters are dropped.
                    if (page.lines.size() >= 7) {
                        break;
                    }
                    x = previewMargin + TextUtil.getBlankWidth(102) * 2f + wordSpacing * 2;
                    line = WidgetFactory.getInstance().createLine(6);
                    if (String.valueOf(ch).equals("\n")) {
                        // Only a newline advances y here, so the very first preview line keeps the
                        // starting y.
                        y = y + padding + previewLineSpacing;
                    }
                    page.lines.add(line);
                    paragraphStart = true;
                }
                // 判断是否需要换行
                float nextX = x + charWidth;
                // Wrapping mirrors paginateChapter but never breaks the page. The line cap is
                // checked again before the wrapped line is added.
                if (nextX > screenWidth - previewMargin) {
                    if (line != null && nextX > screenWidth - previewMargin) {
                        float remain = screenWidth - previewMargin - x;
                        if (remain > 0f) {
                            TextUtil.justifyLine(line, remain);
                        }
                    }
                    if (page.lines.size() >= 7) {
                        break;
                    }
                    // 换行
                    x = previewMargin;
                    line = WidgetFactory.getInstance().createLine(6);
                    padding = getTextSizeOf(6);
                    y = y + padding + previewLineSpacing;
                    page.lines.add(line);
                }
                // 段首的空白字符直接跳过
                if (!paragraphStart || !String.valueOf(ch).equals("\n") && !String.valueOf(ch).equals("\t")
                        && !TextUtil.isWhitespace(ch)) {
                    Word word = WidgetFactory.getInstance().createWord(i, x, y, TextUtil.getCharType(ch));
                    line.words.add(word);
                    x = x + charWidth + wordSpacing;
                    paragraphStart = false;
                }
            }
        }
        // The pay line carries no text. createPayInfo receives previewMargin and a y 30 dp below
        // the last preview baseline as the pay area's position.
        PageLine payLine = WidgetFactory.getInstance().createLine(5);
        int payTop = ScreenUtils.dpToPxWithContext(activity, 30f);
        payLine.payInfo = WidgetFactory.getInstance().createPayInfo(chapter, previewMargin, y + payTop);
        page.lines.add(payLine);
        List<NovelPage> result = new ArrayList<>();
        result.add(page);
        return result;
    }

    public NovelChapter getCurrentChapter() {
        return curChapter;
    }

    /**
     * 获取当前章节索引
     *
     * @return
     */
    public int getChapterIndex() {
        if (chapterList != null && !chapterList.isEmpty()) {
            for (int i = 0; i < chapterList.size(); ++i) {
                if (chapterList.get(i).chapterId.equals(curChapter.chapterId)) {
                    return i;
                }
            }
        }
        return 0;
    }

    /*
    找到包含偏移的页面，若没有则为0
     */
    public final int findPageIndex(List<NovelPage> pages, int offset) {
        int index = 0;
        for (int i = 0; i < pages.size(); i++) {
            if (offset >= pages.get(i).start && offset <= pages.get(i).end) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * 获取文字颜色
     *
     * @return
     */
    public int getTextColor() {
        return resolveColor(PageStyle.getTextColor(styleIndex));
    }

    /**
     * 翻页模式下的下架占位页
     *
     * @param chapter
     * @return
     */
    public final synchronized List<NovelPage> paginatePlaceholder(NovelChapter chapter) {
        // Lays out offShelfText under the book and chapter titles. The paginator never checks page
        // height, so all of the text stays on one page.
        List<NovelPage> result = new ArrayList<>();
        float padding = getTextSizeOf(3);
        float x = contentMargin;
        float y = topBarHeight + contentTop + padding;
        int len = offShelfText.length();
        PageLine line = null;
        NovelPage page = null;
        for (int i = 0; i < len; ++i) {
            char ch = offShelfText.charAt(i);
            float charWidth;
            if (TextUtil.isBlankChar(ch)) {
                charWidth = TextUtil.getBlankWidth(fontLevel);
            } else {
                charWidth = TextUtil.measureChar(contentPaint, ch);
            }
            // 创建新行
            if (line == null) {
                // The first character creates the only page, and line is never reset to null
                // afterwards.
                page = WidgetFactory.getInstance().createPage(i);
                page.lines.add(buildTitleLine(book.title));
                List<PageLine> titleLines = buildTitleLines(chapter, false);
                if (!titleLines.isEmpty()) {
                    page.lines.addAll(titleLines);
                    y = topBarHeight + titleTop + (getTextSizeOf(2) + titleLineSpacing) * titleLines.size() + contentTop + padding;
                } else {
                    y = topBarHeight + contentTop + padding;
                }
                result.add(page);
                // Indented like a paragraph start: margin plus two blank widths plus two word
                // gaps.
                x = contentMargin + TextUtil.getBlankWidth(fontLevel) * 2f + wordSpacing * 2;
                line = WidgetFactory.getInstance().createLine(3);
                page.lines.add(line);
            }
            // 判断是否需要换行
            if (x + charWidth > screenWidth - contentMargin) {
                float remain = screenWidth - contentMargin - x;
                if (remain > 0f) {
                    TextUtil.justifyLine(line, remain);
                }
                // 换行
                x = contentMargin;
                line = WidgetFactory.getInstance().createLine(3);
                y = y + padding + lineSpacing;
                page.lines.add(line);
            }
            // Word indices point into offShelfText, which drawPageLines uses as the draw source
            // for chapters whose validState is 1.
            Word word = WidgetFactory.getInstance().createWord(i, x, y, TextUtil.getCharType(ch));
            line.words.add(word);
            x = x + charWidth + wordSpacing;
        }
        return result;
    }

    /**
     * 滚屏模式下的下架占位页
     *
     * @param chapter
     * @return
     */
    public final synchronized List<NovelPage> paginatePlaceholderScroll(NovelChapter chapter) {
        // Same layout as paginatePlaceholder, minus the book-title header and topBarHeight.
        List<NovelPage> result = new ArrayList<>();
        float padding = getTextSizeOf(3);
        float x = contentMargin;
        float y = contentTop + padding;
        int len = offShelfText.length();
        PageLine line = null;
        NovelPage page = null;
        for (int i = 0; i < len; ++i) {
            char ch = offShelfText.charAt(i);
            float charWidth;
            if (TextUtil.isBlankChar(ch)) {
                charWidth = TextUtil.getBlankWidth(fontLevel);
            } else {
                charWidth = TextUtil.measureChar(contentPaint, ch);
            }
            // 创建新行
            if (line == null) {
                page = WidgetFactory.getInstance().createPage(i);
                List<PageLine> titleLines = buildTitleLines(chapter, false);
                if (!titleLines.isEmpty()) {
                    page.lines.addAll(titleLines);
                    y = titleTop + (getTextSizeOf(2) + titleLineSpacing) * titleLines.size() + contentTop + padding;
                } else {
                    y = contentTop + padding;
                }
                result.add(page);
                x = contentMargin + TextUtil.getBlankWidth(fontLevel) * 2f + wordSpacing * 2;
                line = WidgetFactory.getInstance().createLine(3);
                page.lines.add(line);
            }
            // 判断是否需要换行
            if (x + charWidth > screenWidth - contentMargin) {
                float remain = screenWidth - contentMargin - x;
                if (remain > 0f) {
                    TextUtil.justifyLine(line, remain);
                }
                // 换行
                x = contentMargin;
                line = WidgetFactory.getInstance().createLine(3);
                y = y + padding + lineSpacing;
                page.lines.add(line);
            }
            Word word = WidgetFactory.getInstance().createWord(i, x, y, TextUtil.getCharType(ch));
            line.words.add(word);
            x = x + charWidth + wordSpacing;
            if (i == offShelfText.length() - 1) {
                // The height is recorded when the last character is placed: contentTop below that
                // character's baseline.
                page.height = contentTop + y;
            }
        }
        return result;
    }

    /**
     * 行类型对应的字号
     *
     * @param lineType
     * @return
     */
    public final float getTextSizeOf(int lineType) {
        // Maps a line type to its paint's text size: 1 header, 2 chapter title, 7 preview title, 3
        // body, 6 preview body. Any other type, such as image (4) or pay (5), gives 0.
        if (lineType == 1) {
            return titlePaint.getTextSize();
        }
        if (lineType == 2) {
            return chapterTitlePaint.getTextSize();
        }
        if (lineType == 7) {
            return previewTitlePaint.getTextSize();
        }
        if (lineType == 3) {
            return contentPaint.getTextSize();
        }
        if (lineType == 6) {
            return previewPaint.getTextSize();
        }
        return 0f;
    }

    public NovelBook getBook() {
        return book;
    }

    /**
     * 生成页顶标题行
     *
     * @param title
     */
    public PageLine buildTitleLine(String title) {
        // 左边距
        float x = contentMargin;
        // The header baseline sits a fixed 20 dp plus the header text size from the top, in every
        // mode.
        float y = ScreenUtils.dpToPxWithContext(activity, 20f) + getTextSizeOf(1);
        PageLine titleLine = WidgetFactory.getInstance().createLine(1);
        for (int i = 0; i < title.length(); ++i) {
            Word word = WidgetFactory.getInstance().createWord(i, x, y, 1);
            titleLine.words.add(word);
            // Stops after the character that pushes x past the right margin, so long titles are
            // cut off rather than wrapped. Word indices point into the title passed in, which
            // drawTitleLine must pick the same way.
            x = x + TextUtil.measureChar(titlePaint, title.charAt(i)) + wordSpacing;
            // 判断是否超出有效范围
            if (x > screenWidth - contentMargin) {
                break;
            }
        }
        return titleLine;
    }

    public TextPaint getTitlePaint() {
        return titlePaint;
    }

    /**
     * 按当前模式取章节的页面列表，优先读缓存
     *
     * @param chapter
     */
    public final synchronized List<NovelPage> loadChapterPages(NovelChapter chapter) {
        // Every non-null chapter is registered in chapterCache first, so findChapterById can find
        // it later. A null chapter or an unknown mode yields an empty list.
        List<NovelPage> result = Collections.synchronizedList(new ArrayList<NovelPage>());
        if (chapter != null) {
            chapterCache.put(chapter.chapterId, chapter);
            if (pageMode == 100) {
                // 查找是否存在
                if (switchPageCache.containsKey(chapter.chapterId)) {
                    // A cached list is returned as the same instance. An empty cached list counts
                    // as a miss.
                    List<NovelPage> cached = switchPageCache.get(chapter.chapterId);
                    if (cached != null && cached.size() > 0) {
                        return cached;
                    }
                }
                // Off-shelf chapters are laid out again on every call and never cached.
                if (chapter.validState == 1) {
                    return paginatePlaceholder(chapter);
                }
                if (chapter.payIntercept) {
                    // The preview text replaces the chapter's contentCache entry, because preview
                    // lines index into it and drawPageLines draws from that cache.
                    cacheContent(chapter.chapterId, chapter.previewContent);
                    List<NovelPage> preview = paginatePreview(chapter);
                    if (preview != null && preview.size() > 0) {
                        switchPageCache.put(chapter.chapterId, preview);
                        return preview;
                    }
                }
                // Only a non-empty layout is cached, so a chapter whose text is not yet on disk is
                // laid out again next time.
                result = paginateChapter(chapter);
                if (result != null && result.size() > 0) {
                    switchPageCache.put(chapter.chapterId, result);
                }
            } else if (pageMode == 101) {
                // 查找是否存在
                if (scrollPageCache.containsKey(chapter.chapterId)) {
                    // A null entry leaves result null here. The checks below then fall through to
                    // a fresh layout.
                    result = scrollPageCache.get(chapter.chapterId);
                }
                if (result != null && result.size() > 0) {
                    return result;
                }
                if (chapter.validState == 1) {
                    return paginatePlaceholderScroll(chapter);
                }
                if (chapter.payIntercept) {
                    cacheContent(chapter.chapterId, chapter.previewContent);
                    List<NovelPage> preview = paginatePreviewScroll(chapter);
                    if (preview != null && preview.size() > 0) {
                        scrollPageCache.put(chapter.chapterId, preview);
                        return preview;
                    }
                }
                result = paginateChapterScroll(chapter);
                if (result != null && result.size() > 0) {
                    scrollPageCache.put(chapter.chapterId, result);
                }
            }
        }
        return result;
    }

    /**
     * 记录已读章节
     */
    public final void recordReadChapter() {
        // Skipped for pay-intercepted and off-shelf chapters. Otherwise history is saved on every
        // call, but the chapter id is added to novelRead's map and persisted only on its first
        // visit. curChapter and novelRead must be set.
        NovelChapter chapter = curChapter;
        if (!chapter.payIntercept && chapter.validState != 1) {
            activity.saveReadHistory(false);
            if (novelRead.getNovelRead() != null && !novelRead.getNovelRead().containsKey(curChapter.chapterId)) {
                novelRead.getNovelRead().put(curChapter.chapterId, 1);
                NovelReadFacade.INSTANCE.saveNovelRead(novelRead);
            }
        }
    }

    /**
     * 滚屏模式下的章节分页
     *
     * @param chapter
     * @return
     */
    public final synchronized List<NovelPage> paginateChapterScroll(NovelChapter chapter) {
        // Scroll pages are vertical strips that record their own height. Each strip restarts y
        // near zero, and every image gets a strip of its own.
        List<NovelPage> result = new ArrayList<>();
        float padding = getTextSizeOf(3);
        // Half the paint's descent is added below the last baseline when a strip's height is
        // closed.
        float descent = contentPaint.descent() / 2f;
        float x = contentMargin;
        float y = lineSpacing + padding;
        //载入章节文本
        String content = getChapterContent(chapter.chapterId, chapter.contentPath);
        if (StringUtil.isEmpty(content)) {
            return result;
        }
        int len = content.length();
        //载入章节的配图信息
        NovelImageConfig imageConfig;
        if (!StringUtil.isEmpty(chapter.jsonPath)) {
            imageConfig = NovelImageUtil.parseImageConfig(NovelUtil.readContent(chapter.jsonPath));
            NovelImageUtil.downloadImages(book.novelId, chapter.chapterId, imageConfig);
        } else {
            imageConfig = null;
        }
        int imageIndex = 0;
        PageLine line = null;
        boolean isBegin = true;
        NovelPage page = null;
        float preY = 0f;
        // 段首标记，段首的空白字符不排版
        boolean paragraphStart = false;
        for (int i = 0; i < len; ++i) {
            char ch = content.charAt(i);
            if (TextUtil.isImageMark(ch)) {
                // 获取图片对象
                NovelImage image = NovelImageUtil.getScaledImage(imageConfig, imageIndex, scrollViewHeight - contentTop * 2,
                        screenWidth - contentMargin * 2);
                // Images are bounded by scrollViewHeight minus twice contentTop, and by the
                // content width. A null image is skipped without advancing imageIndex.
                if (image != null) {
                    if (isBegin) {
                        List<PageLine> titleLines = buildTitleLines(chapter, false);
                        if (!titleLines.isEmpty()) {
                            // If an image is the chapter's first content, the title gets its own
                            // strip with start and end -1, so no character offset falls inside it.
                            // Its height covers titleTop plus one title size and spacing per line.
                            page = WidgetFactory.getInstance().createPage(-1);
                            page.lines.addAll(titleLines);
                            page.end = -1;
                            page.height = titleTop + (getTextSizeOf(2) + titleLineSpacing) * titleLines.size();
                            result.add(page);
                        }
                    }
                    // 结束当前文字页
                    if (!isBegin && !page.lines.isEmpty() && !page.isImage) {
                        // A text strip that is open when the image arrives is closed at the
                        // previous character. Its height ends half a descent below preY.
                        page.end = i - 1;
                        page.height = preY + descent;
                    }
                    int imageTop;
                    int pageHeight;
                    if (page != null && !page.lines.isEmpty() && !page.isImage) {
                        // An image after text gets imageSpacing above and below it; otherwise
                        // spacing goes only below. Example: a 600 px image and 75 px spacing give
                        // a strip of 750 or 675 px.
                        imageTop = imageSpacing;
                        pageHeight = image.height + imageTop * 2;
                    } else {
                        pageHeight = image.height + imageSpacing;
                        imageTop = 0;
                    }
                    image.x = (screenWidth - image.width) / 2;
                    image.y = imageTop;
                    image.position = i;
                    imageIndex++;
                    PageLine imageLine = WidgetFactory.getInstance().createImageLine(image);
                    // An empty current strip is reused for the image; otherwise a new strip
                    // starting at the mark is appended. Image strips always end at their own mark.
                    if (page != null && page.lines.isEmpty()) {
                        page.start = i;
                        page.end = i;
                        page.height = pageHeight;
                        page.isImage = true;
                        page.lines.add(imageLine);
                    } else {
                        page = WidgetFactory.getInstance().createPage(i);
                        page.end = i;
                        page.height = pageHeight;
                        page.isImage = true;
                        page.lines.add(imageLine);
                        result.add(page);
                    }
                    // With line cleared, the next text character opens a new strip, so text never
                    // shares a strip with an image.
                    line = null;
                    isBegin = false;
                }
            } else {
                // 计算实字、虚字，对应不同宽度
                float charWidth;
                if (TextUtil.isBlankChar(ch)) {
                    charWidth = TextUtil.getBlankWidth(fontLevel);
                } else {
                    charWidth = TextUtil.measureChar(contentPaint, ch);
                }
                if (line == null) {
                    // A newline arriving while no line exists is dropped, so a strip never begins
                    // with an empty paragraph.
                    if (String.valueOf(ch).equals("\n")) {
                        continue;
                    }
                    line = WidgetFactory.getInstance().createLine(3);
                    x = contentMargin + TextUtil.getBlankWidth(fontLevel) * 2f + wordSpacing * 2;
                    // Each new text strip's first baseline is lineSpacing plus padding. Only the
                    // chapter's first strip places the title block above it.
                    y = lineSpacing + padding;
                    page = WidgetFactory.getInstance().createPage(i);
                    if (isBegin) {
                        List<PageLine> titleLines = buildTitleLines(chapter, false);
                        if (!titleLines.isEmpty()) {
                            page.lines.addAll(titleLines);
                            y = titleTop + (getTextSizeOf(2) + titleLineSpacing) * titleLines.size() + contentTop + padding;
                        }
                        isBegin = false;
                    }
                    page.lines.add(line);
                    result.add(page);
                }
                // 新段落
                if (String.valueOf(ch).equals("\n")) {
                    line = WidgetFactory.getInstance().createLine(3);
                    float indent = contentMargin + TextUtil.getBlankWidth(fontLevel) * 2f;
                    x = wordSpacing * 2 + indent;
                    float nextY = lineSpacing + y + paragraphSpacing + padding;
                    // A paragraph break that would push the next baseline past scrollViewHeight
                    // ends the strip at the previous character, with height y plus half a descent.
                    // Example: y 1900, lineSpacing 30, paragraphSpacing 30 and padding 50 give
                    // 2010, which splits a 2000 px view.
                    if (nextY > scrollViewHeight) {
                        // 分页
                        page.end = i - 1;
                        page.height = y + descent;
                        page = WidgetFactory.getInstance().createPage(i);
                        nextY = lineSpacing + padding;
                        result.add(page);
                    }
                    page.lines.add(line);
                    // preY keeps the baseline from before the move, which is used if an image
                    // closes this strip.
                    preY = y;
                    y = nextY;
                    paragraphStart = true;
                }
                // 判断是否需要换行
                if (x + charWidth > screenWidth - contentMargin) {
                    // Leftover width on the finished line goes to TextUtil.justifyLine before
                    // wrapping to the plain margin.
                    float remain = screenWidth - contentMargin - x;
                    if (remain > 0f) {
                        TextUtil.justifyLine(line, remain);
                    }
                    // 换行
                    x = contentMargin;
                    line = WidgetFactory.getInstance().createLine(3);
                    float nextY = lineSpacing + y + padding;
                    // The wrap split uses the same rule as a paragraph break, without
                    // paragraphSpacing.
                    if (nextY > scrollViewHeight) {
                        // 分页
                        page.end = i - 1;
                        page.height = y + descent;
                        page = WidgetFactory.getInstance().createPage(i);
                        result.add(page);
                        nextY = lineSpacing + padding;
                    }
                    page.lines.add(line);
                    preY = y;
                    y = nextY;
                }
                // 段首的空白字符直接跳过
                if (!paragraphStart || !String.valueOf(ch).equals("\n") && !String.valueOf(ch).equals("\t")
                        && !TextUtil.isWhitespace(ch)) {
                    Word word = WidgetFactory.getInstance().createWord(i, x, y, TextUtil.getCharType(ch));
                    line.words.add(word);
                    x = x + charWidth + wordSpacing;
                    // The final strip's height and end are set when the last character receives a
                    // Word.
                    if (i == len - 1) {
                        page.height = y + descent;
                        page.end = i;
                    }
                    paragraphStart = false;
                }
            }
        }
        return result;
    }

    /**
     * 取消向后翻页，恢复状态
     */
    public final void finishPrevPage() {
        // Reverses a forward turn (turnDirection 1). pageBeforeTurn restores curPage in both
        // branches.
        if (pageBeforeTurn != null) {
            curPage = pageBeforeTurn;
        }
        if (chapterChanged) {
            // After switchToNextChapter, prevChapter is the chapter that was left. It becomes
            // current again, and its neighbours are looked up by id.
            if (prevChapter != null) {
                curChapter = prevChapter;
                if (hasPrevChapter()) {
                    prevChapter = findChapterById(curChapter.prevChapterId);
                } else {
                    prevChapter = null;
                }
                if (hasNextChapter()) {
                    nextChapter = findChapterById(curChapter.nextChapterId);
                } else {
                    nextChapter = null;
                }
            }
            if (prevPages != null) {
                // prevPages holds the left chapter's layout. The forward switch only happens from
                // its last page, so the index returns there, and both neighbour page lists are
                // dropped.
                curPages = prevPages;
                curPageIndex = prevPages.size() - 1;
                prevPages = null;
                nextPages = null;
            }
        } else {
            // Inside a chapter, the forward step is undone by one.
            --curPageIndex;
        }
    }

    /**
     * 滚屏模式下的预览页
     *
     * @param chapter
     * @return
     */
    public final synchronized List<NovelPage> paginatePreviewScroll(NovelChapter chapter) {
        // Same layout as paginatePreview without the book-title header or topBarHeight. The single
        // page is given the full scrollViewHeight as its height.
        float x = previewMargin;
        float padding = getTextSizeOf(6);
        PageLine line = null;
        NovelPage page = WidgetFactory.getInstance().createPage(0);
        List<PageLine> titleLines = buildTitleLines(chapter, true);
        float y;
        if (!titleLines.isEmpty()) {
            page.lines.addAll(titleLines);
            y = titleTop + (getTextSizeOf(7) + titleLineSpacing) * titleLines.size() + contentTop + padding;
        } else {
            y = contentTop + padding;
        }
        String previewContent = chapter.previewContent;
        if (!StringUtil.isEmpty(previewContent)) {
            int len = previewContent.length();
            boolean paragraphStart = false;
            for (int i = 0; i < len; ++i) {
                char ch = previewContent.charAt(i);
                float charWidth;
                if (TextUtil.isBlankChar(ch)) {
                    charWidth = TextUtil.getBlankWidth(102);
                } else {
                    charWidth = TextUtil.measureChar(previewPaint, ch);
                }
                // 创建新行
                if (line == null || String.valueOf(ch).equals("\n")) {
                    // page.lines has no header line here, so one chapter-title line leaves room
                    // for six preview lines.
                    if (page.lines.size() >= 7) {
                        break;
                    }
                    x = previewMargin + TextUtil.getBlankWidth(102) * 2f + wordSpacing * 2;
                    line = WidgetFactory.getInstance().createLine(6);
                    if (String.valueOf(ch).equals("\n")) {
                        y = y + padding + previewLineSpacing;
                    }
                    page.lines.add(line);
                    paragraphStart = true;
                }
                // 判断是否需要换行
                float nextX = x + charWidth;
                if (nextX > screenWidth - previewMargin) {
                    if (line != null && nextX > screenWidth - previewMargin) {
                        float remain = screenWidth - previewMargin - x;
                        if (remain > 0f) {
                            TextUtil.justifyLine(line, remain);
                        }
                    }
                    if (page.lines.size() >= 7) {
                        break;
                    }
                    // 换行
                    x = previewMargin;
                    line = WidgetFactory.getInstance().createLine(6);
                    padding = getTextSizeOf(6);
                    y = y + padding + previewLineSpacing;
                    page.lines.add(line);
                }
                // 段首的空白字符直接跳过
                if (!paragraphStart || !String.valueOf(ch).equals("\n") && !String.valueOf(ch).equals("\t")
                        && !TextUtil.isWhitespace(ch)) {
                    Word word = WidgetFactory.getInstance().createWord(i, x, y, TextUtil.getCharType(ch));
                    line.words.add(word);
                    x = x + charWidth + wordSpacing;
                    paragraphStart = false;
                }
            }
        }
        PageLine payLine = WidgetFactory.getInstance().createLine(5);
        int payTop = ScreenUtils.dpToPxWithContext(activity, 30f);
        payLine.payInfo = WidgetFactory.getInstance().createPayInfo(chapter, previewMargin, y + payTop);
        page.lines.add(payLine);
        page.height = scrollViewHeight;
        List<NovelPage> result = new ArrayList<>();
        result.add(page);
        return result;
    }

    /**
     * 取消向前翻页，恢复状态
     */
    public final void finishNextPage() {
        // Reverses a backward turn (turnDirection 2). It restores the chapter that
        // switchToPrevChapter stored in nextChapter, opening it at its first page, or steps
        // curPageIndex forward again.
        if (pageBeforeTurn != null) {
            curPage = pageBeforeTurn;
        }
        if (chapterChanged) {
            if (nextChapter != null) {
                curChapter = nextChapter;
                if (hasPrevChapter()) {
                    prevChapter = findChapterById(curChapter.prevChapterId);
                } else {
                    prevChapter = null;
                }
                if (hasNextChapter()) {
                    nextChapter = findChapterById(curChapter.nextChapterId);
                } else {
                    nextChapter = null;
                }
            }
            if (nextPages != null) {
                curPages = nextPages;
                curPageIndex = 0;
                prevPages = null;
                nextPages = null;
            }
        } else {
            ++curPageIndex;
        }
    }

    public int getPageMode() {
        return pageMode;
    }

    /**
     * 按翻页方向恢复翻页前的状态
     */
    public void finishPageTurn() {
        // Direction 1 (a forward turn) is undone by finishPrevPage and direction 2 by
        // finishNextPage. The bookmark icon is refreshed in every case.
        if (turnDirection == 1) {
            finishPrevPage();
        } else if (turnDirection == 2) {
            finishNextPage();
        }
        activity.updateBookmarkIcon();
    }

    public boolean hasNextChapter() {
        return curChapter != null && !StringUtil.isEmpty(curChapter.nextChapterId);
    }

    public void toggleAutoBuy() {
        autoBuy = !autoBuy;
    }

    /**
     * 是否存在下一页
     *
     * @return
     */
    public boolean hasNextPage() {
        // A next chapter counts as soon as its id is known, even if its pages still need loading;
        // switchToNextChapter handles that.
        if (curPageIndex + 1 < curPages.size()) {
            return true;
        }
        if (hasNextChapter()) {
            return true;
        }
        return false;
    }

    /**
     * 按主题设置标题颜色
     */
    public final void applyTitleColor() {
        // Runs on every drawPageLines call, so the header color follows theme changes without a
        // new paint.
        if (ThemeManager.INSTANCE.isNightTheme()) {
            titlePaint.setColor(resolveColor(R.color.white_night));
        } else {
            titlePaint.setColor(resolveColor(R.color.light_grey));
        }
    }

    public boolean hasPrevChapter() {
        return curChapter != null && !StringUtil.isEmpty(curChapter.prevChapterId);
    }

    //取消所有预加载章节
    public final void clearNeighbors() {
        // Drops the neighbour chapters and their layouts but keeps all caches, so a later preload
        // can rebuild them cheaply.
        prevChapter = null;
        nextChapter = null;
        nextPages = null;
        prevPages = null;
    }

    public boolean hasPrevPage() {
        if (curPageIndex - 1 >= 0) {
            return true;
        }
        if (hasPrevChapter()) {
            return true;
        }
        return false;
    }

    /**
     * 清除章节缓存
     *
     * @param chapterId
     */
    public void removeChapterCache(String chapterId) {
        // Leaves chapterCache untouched; evictPaidCaches removes that entry separately.
        contentCache.remove(chapterId);
        switchPageCache.remove(chapterId);
        scrollPageCache.remove(chapterId);
    }

    /**
     * 计算显示尺寸
     */
    public final void computeLayout() {
        // On API 17 and later getRealMetrics is used, which includes system bars; older versions
        // use getMetrics. A null display leaves both dimensions at zero.
        int sdkInt = Build.VERSION.SDK_INT;
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        Display display = windowManager.getDefaultDisplay();
        if (display != null) {
            if (sdkInt >= 17) {
                display.getRealMetrics(outMetrics);
            } else {
                display.getMetrics(outMetrics);
            }
        }
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;
        statusBarHeight = BarUtils.getStatusBarHeight(activity);
        // On full-screen devices the status bar height is folded into screenHeight instead of
        // being used as a draw offset.
        if (BarUtils.isFullScreenDevice(activity)) {
            statusBarHeight = 0;
            screenHeight -= BarUtils.getStatusBarHeight(activity);
        }
        // android 8.x 上重新按真实尺寸计算屏幕高度
        if (sdkInt >= Build.VERSION_CODES.O && sdkInt < Build.VERSION_CODES.P && BarUtils.isStatusBarHidden(activity)) {
            // On API 26 and 27 with a hidden status bar, the height is recomputed from the real
            // display size minus the status bar, and the draw offset is dropped.
            statusBarHeight = 0;
            WindowManager wm = activity.getWindowManager();
            Point point = new Point();
            Display currentDisplay = wm.getDefaultDisplay();
            if (currentDisplay != null) {
                currentDisplay.getRealSize(point);
            }
            screenHeight = point.y;
            screenHeight = screenHeight - BarUtils.getStatusBarHeight(activity);
        }
        wordSpacing = 2;
        // wordSpacing is a fixed 2 px. Body line spacing follows fontLevel, while preview spacing
        // uses the fixed level 102.
        lineSpacing = ScreenUtils.dpToPxWithContext(activity, PageFontSize.getLineSpacing(fontLevel));
        titleLineSpacing = ScreenUtils.dpToPxWithContext(activity, 10f);
        paragraphSpacing = ScreenUtils.dpToPxWithContext(activity, 10f);
        imageSpacing = ScreenUtils.dpToPxWithContext(activity, 25f);
        previewLineSpacing = ScreenUtils.dpToPxWithContext(activity, PageFontSize.getLineSpacing(102));
        // 左边距
        previewMargin = TextUtil.computeMargin(previewPaint, screenWidth, wordSpacing, ScreenUtils.dpToPxWithContext(activity, 15f));
        // Both margins come from TextUtil.computeMargin with a 15 dp base, using each paint's own
        // text size.
        contentMargin = TextUtil.computeMargin(contentPaint, screenWidth, wordSpacing, ScreenUtils.dpToPxWithContext(activity, 15f));
        // 上边距
        contentTop = ScreenUtils.dpToPxWithContext(activity, 10f);
        // The derived margin and top are pushed to configManager through setPageStyle and
        // onConfigChanged.
        configManager.setPageStyle(contentMargin);
        configManager.onConfigChanged(contentTop);
        bottomBarHeight = activity.getResources().getDimensionPixelSize(R.dimen.novel_scroll_bottom_height);
        // Both bar heights come from dimension resources and feed scrollViewHeight. For example,
        // 2340 - 150 - 180 - 0 gives 2010.
        topBarHeight = activity.getResources().getDimensionPixelSize(R.dimen.novel_scroll_top_height);
        // PageView高度 - 上下两区高度
        scrollViewHeight = screenHeight - topBarHeight - bottomBarHeight - statusBarHeight;
        titleTop = ScreenUtils.dpToPxWithContext(activity, 15f);
        // 获取翻页模式
        pageMode = configManager.getMarginX();
        // pageMode is read last, so updateViewSize and pageView see the persisted mode.
        updateViewSize();
        pageView.setPageMode(pageMode);
    }

    /**
     * 清除已购章节
     */
    public void evictPaidCaches() {
        // Pay-intercepted neighbours are dropped with their layouts first. Then every
        // pay-intercepted chapter in chapterCache loses its text and both layouts, using
        // it.remove() so entries can be deleted while the HashMap is iterated.
        if (prevChapter != null && prevChapter.payIntercept) {
            removeChapterCache(prevChapter.chapterId);
            chapterCache.remove(prevChapter.chapterId);
            prevChapter = null;
            prevPages = null;
        }
        if (nextChapter != null && nextChapter.payIntercept) {
            removeChapterCache(nextChapter.chapterId);
            chapterCache.remove(nextChapter.chapterId);
            nextChapter = null;
            nextPages = null;
        }
        Iterator<Map.Entry<String, NovelChapter>> it = chapterCache.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, NovelChapter> entry = it.next();
            if (entry.getValue().payIntercept) {
                contentCache.remove(entry.getKey());
                switchPageCache.remove(entry.getKey());
                scrollPageCache.remove(entry.getKey());
                it.remove();
            }
        }
    }

    /**
     * 初始化画笔
     */
    public final void initPaints() {
        // The style index and font level are read before any paint is created, because colors and
        // sizes derive from them.
        configManager = ReadConfigManager.getInstance();
        styleIndex = configManager.getPageStyleIndex();         //读取页面样式
        fontLevel = configManager.getLineSpacing();             //读取字体大小

        // 绘制背景的画笔
        bgPaint = new Paint();
        bgPaint.setColor(getBackgroundColor());

        drawPaint = new Paint();

        titlePaint = new TextPaint();
        titlePaint.setColor(resolveColor(R.color.light_grey));
        // The header size does not depend on fontLevel, so setFontLevel leaves this paint alone.
        titlePaint.setTextSize(ScreenUtils.dpToPxWithContext(activity, PageFontSize.getTitleSize()));
        titlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        //设置加粗
        titlePaint.setTypeface(Typeface.DEFAULT_BOLD);
        titlePaint.setAntiAlias(true);

        chapterTitlePaint = new TextPaint();
        chapterTitlePaint.setColor(getTextColor());
        chapterTitlePaint.setTextSize(ScreenUtils.dpToPxWithContext(activity, PageFontSize.getChapterTitleSize(fontLevel)));
        chapterTitlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        //设置加粗
        chapterTitlePaint.setTypeface(Typeface.DEFAULT_BOLD);
        chapterTitlePaint.setAntiAlias(true);

        previewTitlePaint = new TextPaint();
        previewTitlePaint.setColor(resolveColor(R.color.dark_grey));
        // Preview title and preview body sizes use the fixed level 102, so a font change never
        // re-sizes them.
        previewTitlePaint.setTextSize(ScreenUtils.dpToPxWithContext(activity, PageFontSize.getChapterTitleSize(102)));
        previewTitlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        //设置加粗
        previewTitlePaint.setTypeface(Typeface.DEFAULT_BOLD);
        previewTitlePaint.setAntiAlias(true);

        // 绘制正文的画笔
        contentPaint = new TextPaint();
        contentPaint.setColor(getTextColor());
        contentPaint.setTextSize(ScreenUtils.dpToPxWithContext(activity, PageFontSize.getContentSize(fontLevel)));
        contentPaint.setTypeface(Typeface.DEFAULT);
        contentPaint.setAntiAlias(true);

        // 绘制预览内容的画笔
        previewPaint = new TextPaint();
        previewPaint.setColor(resolveColor(R.color.dark_grey));
        previewPaint.setTextSize(ScreenUtils.dpToPxWithContext(activity, PageFontSize.getContentSize(102)));
        previewPaint.setAntiAlias(true);

        footerPaint = new Paint();
        footerPaint.setAntiAlias(true);
        footerPaint.setDither(true);
        footerPaint.setColor(resolveColor(R.color.light_grey));
    }

    public final void drawBackground(Canvas canvas) {
        canvas.drawColor(getBackgroundColor());
    }

    /**
     * 判断章节列表是否加载完成
     */
    public boolean hasChapters() {
        return chapterList != null && !chapterList.isEmpty();
    }

    /**
     * Draws chapter-title lines by indexing chapterTitle. An empty title draws nothing, and the
     * content argument is unused.
     */
    public final void drawChapterTitleLine(Canvas canvas, String content, NovelChapter chapter, Word word, PageLine line) {
        String title = chapter.chapterTitle;
        if (!StringUtil.isEmpty(title)) {
            for (int i = 0; i < line.words.size(); ++i) {
                word = line.words.get(i);
                canvas.drawText(String.valueOf(title.charAt(word.index)), word.x, word.y + statusBarHeight, chapterTitlePaint);
            }
        }
    }

    public final boolean isNextChapter(String chapterId) {
        // chapterId must be non-null because equals is called on it, and curChapter must be set.
        if (chapterId.equals(curChapter.nextChapterId)) {
            return true;
        }
        return false;
    }

    public final void drawPageLines(Canvas canvas, boolean isCurrent) {
        NovelChapter chapter = curChapter;
        // The source text depends on chapter state: offShelfText for off-shelf chapters, otherwise
        // the contentCache entry (full or preview text). Without source text nothing is drawn, not
        // even titles or the pay area.
        String content = chapter.validState == 1 ? offShelfText : contentCache.get(chapter.chapterId);
        if (StringUtil.isEmpty(content)) {
            return;
        }
        applyTitleColor();
        List<PageLine> lines = curPage.lines;
        // Each line is dispatched by type to its draw method. Image and pay lines also register
        // images, tap areas and button types with pageView for the bitmap named by isCurrent.
        for (int i = 0; i < lines.size(); ++i) {
            PageLine line = lines.get(i);
            int type = line.type;
            if (type == 1) {
                drawTitleLine(canvas, null, chapter, null, line);
            } else if (type == 2) {
                drawChapterTitleLine(canvas, null, chapter, null, line);
            } else if (type == 7) {
                drawPreviewTitleLine(canvas, null, chapter, null, line);
            } else if (type == 3) {
                drawBodyChars(canvas, null, content, line);
            } else if (type == 6) {
                drawPreviewChars(canvas, null, content, line);
            } else if (type == 4) {
                drawImageLine(canvas, null, chapter, line, isCurrent);
            } else if (type == 5) {
                drawPayLine(canvas, line, isCurrent);
            }
        }
    }

    public final boolean isPrevChapter(String chapterId) {
        if (chapterId.equals(curChapter.prevChapterId)) {
            return true;
        }
        return false;
    }

    public void drawCurrentPage() {
        renderPage(pageView.getCurPage(), true);
    }

    /**
     * 预加载下一章
     */
    public final void preloadNextChapter() {
        // Falls back to chapterCache when nextChapter is unset. A still-unknown chapter is
        // requested from the activity with show false; otherwise its layout goes into nextPages.
        if (nextChapter == null) {
            nextChapter = chapterCache.get(curChapter.nextChapterId);
        }
        if (nextChapter == null) {
            loadChapter(book.novelId, curChapter.nextChapterId, false, false, false);
        } else {
            nextPages = loadChapterPages(nextChapter);
        }
    }

    public void drawPage(boolean isCurrent) {
        // isCurrent picks pageView's current or next bitmap. Most callers pass false to render the
        // page being turned to.
        if (isCurrent) {
            renderPage(pageView.getCurPage(), true);
        } else {
            renderPage(pageView.getNextPage(), false);
        }
    }

    /**
     * 预加载上一章
     */
    public final void preloadPrevChapter() {
        if (prevChapter == null) {
            prevChapter = chapterCache.get(curChapter.prevChapterId);
        }
        // Same as preloadNextChapter, but the load request sets the prev flag.
        if (prevChapter == null) {
            loadChapter(book.novelId, curChapter.prevChapterId, false, false, true);
        } else {
            prevPages = loadChapterPages(prevChapter);
        }
    }

    public void drawNextPage() {
        renderPage(pageView.getNextPage(), false);
    }

    /**
     * 显示新章节的第一页
     */
    public final void showChapterStart() {
        // Reached only after switchToNextChapter, with curPageIndex at 0. It reports read time for
        // prevChapter, the chapter just left, then marks, records and counts the new chapter, and
        // preloads only the next chapter.
        if (pageMode == 100) {
            curPage = curPages.get(curPageIndex);
            drawNextPage();
        }
        if (pageMode == 101) {
            curPage = curPages.get(curPageIndex);
            drawNextPage();
            String result = TextUtil.formatProgress(curChapter.wordsOffset + curPage.start, book.totalWords);
            activity.setPageParams(progress, result);
        }
        activity.updateBookmarkIcon();
        if (prevChapter != null) {
            activity.reportChapterReadTime(prevChapter);
        }
        activity.markChapterStart(curChapter.chapterId);
        recordReadChapter();
        activity.increaseLoadedChapterCount();
        if (hasNextChapter()) {
            preloadNextChapter();
        }
    }

    /**
     * 翻到下一页
     */
    public boolean turnNextPage() {
        if (!hasNextPage()) {
            return false;
        }
        chapterChanged = false;
        turnDirection = 1;
        pageBeforeTurn = curPage;
        // Stays in the chapter while a further page exists. Otherwise it switches chapters, so
        // finishPrevPage may assume the old index was the last page.
        if (curPageIndex + 1 < curPages.size()) {
            advancePage();
        } else {
            switchToNextChapter();
        }
        return true;
    }

    /**
     * 切换到下一章
     */
    public final void switchToNextChapter() {
        // Set first, so finishPageTurn knows to swap chapters back.
        chapterChanged = true;
        if (pageMode == 100) {
            // In page-turn mode the outgoing page is drawn into the current bitmap before any
            // state changes.
            drawCurrentPage();
        }
        NovelChapter chapter = curChapter;
        String chapterId = chapter.nextChapterId;
        // The old chapter and its layout become prevChapter and prevPages, which finishPrevPage
        // uses to reverse the switch.
        prevChapter = chapter;
        // A preloaded nextChapter is kept only when its id matches the target.
        if (nextChapter == null || !nextChapter.chapterId.equals(chapterId)) {
            nextChapter = findChapterById(curChapter.nextChapterId);
        }
        curChapter = nextChapter;
        prevPages = curPages;
        List<NovelPage> pages = loadChapterPages(curChapter);
        curPages = pages;
        // nextChapter and nextPages are cleared here; showChapterStart preloads the new next
        // chapter.
        nextChapter = null;
        nextPages = null;
        curPageIndex = 0;
        if (curChapter != null && pages != null && !pages.isEmpty()) {
            showChapterStart();
        } else {
            //渲染空白页并加载章节
            pageView.setIsRunning(false);
            // Without pages, the view is stopped and redrawn blank. The activity is then asked to
            // load and show the chapter by the id saved before curChapter was replaced.
            pageView.invalidate();
            loadChapter(book.novelId, chapterId, true, false, false);
        }
    }

    public final void drawTitleLine(Canvas canvas, String content, NovelChapter chapter, Word word, PageLine line) {
        // 第一页显示书名，其余显示章节标题
        String title = curPageIndex == 0 ? book.title : chapter.chapterTitle;
        // Uses book.title on the first page and the chapter title elsewhere, matching the header
        // paginateChapter built for each page. The choice reads curPageIndex, so the index must
        // name the page being drawn.
        for (int i = 0; i < line.words.size(); ++i) {
            word = line.words.get(i);
            canvas.drawText(String.valueOf(title.charAt(word.index)), word.x, word.y + statusBarHeight, titlePaint);
        }
    }

    /**
     * 章节内翻到下一页
     */
    public final void advancePage() {
        // In page-turn mode the current page is drawn into the current bitmap before the index
        // moves, then the new page into the next bitmap. Scroll mode only draws the new page and
        // updates the progress text. Callers must have checked that a next page exists.
        if (pageMode == 100) {
            drawCurrentPage();
            curPage = curPages.get(++curPageIndex);
            drawNextPage();
        }
        if (pageMode == 101) {
            curPage = curPages.get(++curPageIndex);
            drawNextPage();
            String result = TextUtil.formatProgress(curChapter.wordsOffset + curPage.start, book.totalWords);
            activity.setPageParams(progress, result);
        }
        activity.updateBookmarkIcon();
    }

    /**
     * 渲染页面
     *
     * @param view
     * @param isCurrent
     */
    public final synchronized void renderPage(PageBitmapView view, boolean isCurrent) {
        if (curChapter == null || curPage == null) {
            return;
        }
        if (pageMode == 101) {
            // In scroll mode the view height follows the page's recorded height, so strips of
            // different lengths display at their own size.
            pageView.setScrollViewHeight((int) curPage.height);
        }
        Bitmap bitmap = view.bitmap;
        // The chapter id and index are attached to the bitmap. restorePosition accepts such a
        // PageID to return to that page.
        PageID pageID = new PageID(curChapter.chapterId, curPageIndex);
        pageView.setBitmapViewID(isCurrent, pageID);
        // Images registered for this bitmap are cleared before drawing, because drawImageLine
        // registers each drawn image again.
        pageView.clearImages(isCurrent);
        // 绘制到bitmap上
        Canvas canvas = new Canvas(bitmap);
        drawBackground(canvas);
        drawPageLines(canvas, isCurrent);
        // 绘制页脚
        if (pageMode == 100) {
            drawFooter(canvas);
        }
        pageView.invalidate();
    }

    /**
     * 显示新章节的最后一页
     */
    public final void showLastPage() {
        // Backward counterpart of showChapterStart. It shows the last page, reports read time for
        // nextChapter (the chapter just left) and preloads only the previous chapter. curPages
        // must be non-empty.
        curPageIndex = curPages.size() - 1;
        if (pageMode == 100) {
            curPage = curPages.get(curPageIndex);
            drawNextPage();
        }
        if (pageMode == 101) {
            curPage = curPages.get(curPageIndex);
            drawNextPage();
            String result = TextUtil.formatProgress(curChapter.wordsOffset + curPage.start, book.totalWords);
            activity.setPageParams(progress, result);
        }
        activity.updateBookmarkIcon();
        if (nextChapter != null) {
            activity.reportChapterReadTime(nextChapter);
        }
        activity.markChapterStart(curChapter.chapterId);
        recordReadChapter();
        activity.increaseLoadedChapterCount();
        if (hasPrevChapter()) {
            preloadPrevChapter();
        }
    }

    /**
     * 绘制购买Banner
     *
     * @param canvas
     * @param info
     * @return
     */
    public final PayLineInfo drawPayBanner(Canvas canvas, PayLineInfo info) {
        // Draws the banner image, the price with its side labels, and the balance line, then
        // leaves info.y 50 dp below the banner. If the resource does not decode, info comes back
        // unchanged.
        info.image = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_novel_pay_bg);
        if (info.image != null) {
            Rect src = new Rect(0, 0, info.image.getWidth(), info.image.getHeight());
            info.x = (screenWidth - info.image.getWidth()) / 2;
            info.gap = ScreenUtils.dpToPxWithContext(activity, 30f);
            info.y = (int) info.payInfo.top + info.gap;
            RectF dst = new RectF(info.x, info.y, info.image.getWidth() + info.x, info.y + info.image.getHeight());
            // A fresh paint replaces drawPaint. In night theme, its color filter multiplies the
            // banner by a night tint.
            drawPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            if (ThemeManager.INSTANCE.isNightTheme()) {
                drawPaint.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(activity,
                        R.color.pic_cover_normal_night), PorterDuff.Mode.MULTIPLY));
            }
            canvas.drawBitmap(info.image, src, dst, drawPaint);
            // 价格
            drawPaint.setTextSize(ScreenUtils.dpToPxWithContext(activity, 26f));
            drawPaint.setColor(Color.RED);
            float priceWidth = drawPaint.measureText(info.payInfo.price);
            // The price is centered, then shifted right by labelOffset. Example: a 1080 px screen
            // and a 100 px price give x = 490 + 50 = 540, so the left label ends at 540 and the
            // right label starts at 640.
            info.x = (screenWidth - priceWidth) / 2f + info.labelOffset;
            // The price and label baseline is the banner's vertical middle.
            info.y += (float) (info.image.getHeight() / 2);
            canvas.drawText(info.payInfo.price, info.x, info.y, drawPaint);
            // 两边的文字
            drawPaint.setTextSize(ScreenUtils.dpToPxWithContext(activity, 16f));
            drawPaint.setColor(resolveColor(R.color.dark_grey));
            float leftWidth = drawPaint.measureText(info.payInfo.leftLabel);
            float rightWidth = drawPaint.measureText(info.payInfo.rightLabel);
            info.x = (screenWidth - priceWidth) / 2f + info.labelOffset - leftWidth;
            canvas.drawText(info.payInfo.leftLabel, info.x, info.y, drawPaint);
            info.x = (screenWidth - priceWidth) / 2f + info.labelOffset + priceWidth;
            canvas.drawText(info.payInfo.rightLabel, info.x, info.y, drawPaint);
            // 余额
            drawPaint.setTextSize(ScreenUtils.dpToPxWithContext(activity, PageFontSize.getTitleSize()));
            if (ThemeManager.INSTANCE.isNightTheme()) {
                drawPaint.setColor(resolveColor(R.color.novel_pay_text_night));
            } else {
                drawPaint.setColor(resolveColor(R.color.light_grey));
            }
            String balanceText;
            // Balances come from the static fields set by updateCoupons. A logged-out reader sees
            // a login hint instead.
            if (LoginManager.INSTANCE.isLoggedIn()) {
                balanceText = "账户余额： 点券 " + couponBalance + " 阅点 " + readPointBalance;
            } else {
                balanceText = "账户余额： 登录后显示余额";
            }
            float balanceWidth = titlePaint.measureText(balanceText);
            // Centered with the same labelOffset shift, but its width is measured with titlePaint
            // while drawPaint draws it.
            info.x = (screenWidth - balanceWidth) / 2f + info.labelOffset;
            info.y = info.y + getTextSizeOf(1) + lineSpacing;
            canvas.drawText(balanceText, info.x, info.y, drawPaint);
            //设置y，在Banner下边
            info.gap = ScreenUtils.dpToPxWithContext(activity, 50f);
            // Reset to the banner bottom plus 50 dp, regardless of where the balance text ended.
            info.y = (int) info.payInfo.top + info.image.getHeight() + info.gap;
        }
        return info;
    }

    /**
     * 切换到上一章
     */
    public final void switchToPrevChapter() {
        chapterChanged = true;
        if (pageMode == 100) {
            drawCurrentPage();
        }
        NovelChapter chapter = curChapter;
        String chapterId = chapter.prevChapterId;
        // Backward counterpart of switchToNextChapter: the left chapter and its layout become
        // nextChapter and nextPages for finishNextPage.
        nextChapter = chapter;
        if (prevChapter == null || !prevChapter.chapterId.equals(chapterId)) {
            prevChapter = findChapterById(curChapter.prevChapterId);
        }
        curChapter = prevChapter;
        nextPages = curPages;
        curPages = loadChapterPages(curChapter);
        prevChapter = null;
        prevPages = null;
        // When ReadConfigManager.isAvailable() is true, a pay-intercepted target is purged from
        // the caches and curChapter is nulled. That forces the load request below instead of
        // showing the cached preview.
        if (curChapter != null && curChapter.payIntercept && ReadConfigManager.getInstance().isAvailable()) {
            removeChapterCache(curChapter.chapterId);
            curChapter = null;
        }
        if (curChapter != null && curPages != null && !curPages.isEmpty()) {
            showLastPage();
            return;
        }
        pageView.setIsRunning(false);
        pageView.invalidate();
        // Asks the activity to show the previous chapter opened at its end, using the id saved
        // before curChapter changed.
        loadChapter(book.novelId, chapterId, true, true, false);
    }

    /**
     * 绘制余额不足的购买按钮
     *
     * @param canvas
     * @param info
     * @param isCurrent
     * @return
     */
    public final PayLineInfo drawNotEnoughBuy(Canvas canvas, PayLineInfo info, boolean isCurrent) {
        // buyType 2 together with SharedPreferencesUtil.isCheckFirstPayState selects button type 4
        // and its image; every other case uses type 3.
        if (info.payInfo.buyType == 2 && SharedPreferencesUtil.isCheckFirstPayState()) {
            // 首次订阅
            pageView.setBuyButtonType(isCurrent, 4);
            info.image = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_novel_first_buy);
        } else {
            pageView.setBuyButtonType(isCurrent, 3);
            info.image = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_novel_notenough_buy);
        }
        Bitmap image = info.image;
        if (image != null) {
            // The button is centered at info.y, and its bounds become buttonArea, which
            // drawPayLine hands to the view for taps.
            info.x = (screenWidth - image.getWidth()) / 2;
            canvas.drawBitmap(info.image, info.x, info.y, drawPaint);
            info.buttonArea = new RectF(info.x, info.y, info.image.getWidth() + info.x, info.y + info.image.getHeight());
            info.gap = ScreenUtils.dpToPxWithContext(activity, 15f);
            info.y = info.y + info.image.getHeight() + info.gap;
            // When book.finishState is 2, a red underlined link replaces the tip text. Only a
            // non-empty linkText yields a textArea, which reaches 30 px past the header text size
            // below info.y.
            if (book.finishState == 2) {
                drawPaint.setColor(Color.RED);
                drawPaint.setTextSize(ScreenUtils.dpToPxWithContext(activity, 15f));
                if (!StringUtil.isEmpty(info.payInfo.linkText)) {
                    float len = drawPaint.measureText(info.payInfo.linkText);
                    info.x = (screenWidth - len) / 2f;
                    canvas.drawText(info.payInfo.linkText, info.x, info.y + getTextSizeOf(1), drawPaint);
                    canvas.drawLine(info.x, info.y + getTextSizeOf(1) + 8f, info.x + len, info.y + getTextSizeOf(1) + 8f, drawPaint);
                    info.textArea = new RectF(info.x, info.y, len + info.x, getTextSizeOf(1) + info.y + 30f);
                }
            } else {
                float len = titlePaint.measureText(info.payInfo.tipText);
                info.x = (screenWidth - len) / 2f;
                canvas.drawText(info.payInfo.tipText, info.x, info.y + getTextSizeOf(1), titlePaint);
            }
        }
        // The charge count is passed to the view for every outcome of this method, even when the
        // button image fails to decode.
        pageView.setChargeCount(isCurrent, info.payInfo.chargeCount);
        return info;
    }

    /**
     * 章节内翻到上一页
     */
    public final void retreatPage() {
        // Backward counterpart of advancePage. Callers must have checked that curPageIndex is
        // above 0.
        if (pageMode == 100) {
            drawCurrentPage();
            curPage = curPages.get(--curPageIndex);
            drawNextPage();
        }
        if (pageMode == 101) {
            curPage = curPages.get(--curPageIndex);
            drawNextPage();
            String result = TextUtil.formatProgress(curChapter.wordsOffset + curPage.start, book.totalWords);
            activity.setPageParams(progress, result);
        }
        activity.updateBookmarkIcon();
    }

    /**
     * 绘制余额充足的购买按钮
     *
     * @param canvas
     * @param info
     * @param isCurrent
     * @return
     */
    public final PayLineInfo drawEnoughBuy(Canvas canvas, PayLineInfo info, boolean isCurrent) {
        // Same layout as drawNotEnoughBuy with a fixed image and button type 2, and no charge
        // count.
        Bitmap image = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_novel_enough_buy);
        info.image = image;
        if (image != null) {
            info.x = (screenWidth - image.getWidth()) / 2;
            canvas.drawBitmap(info.image, info.x, info.y, drawPaint);
            info.buttonArea = new RectF(info.x, info.y, info.image.getWidth() + info.x, info.y + info.image.getHeight());
            info.gap = ScreenUtils.dpToPxWithContext(activity, 15f);
            info.y = info.y + info.image.getHeight() + info.gap;
            if (book.finishState == 2) {
                drawPaint.setColor(Color.RED);
                drawPaint.setTextSize(ScreenUtils.dpToPxWithContext(activity, 15f));
                if (!StringUtil.isEmpty(info.payInfo.linkText)) {
                    float len = drawPaint.measureText(info.payInfo.linkText);
                    info.x = (screenWidth - len) / 2f;
                    canvas.drawText(info.payInfo.linkText, info.x, info.y + getTextSizeOf(1), drawPaint);
                    canvas.drawLine(info.x, info.y + getTextSizeOf(1) + 8f, info.x + len, info.y + getTextSizeOf(1) + 8f, drawPaint);
                    info.textArea = new RectF(info.x, info.y, len + info.x, getTextSizeOf(1) + info.y + 30f);
                }
            } else {
                float len = titlePaint.measureText(info.payInfo.tipText);
                info.x = (screenWidth - len) / 2f;
                canvas.drawText(info.payInfo.tipText, info.x, info.y + getTextSizeOf(1), titlePaint);
            }
        }
        pageView.setBuyButtonType(isCurrent, 2);
        return info;
    }

    public final void cacheContent(String chapterId, String content) {
        // Overwrites any text already cached for the id.
        contentCache.put(chapterId, content);
    }

    /**
     * 绘制未登录购买按钮
     *
     * @param canvas
     * @param info
     * @param isCurrent
     * @return
     */
    public final PayLineInfo drawLoginBuy(Canvas canvas, PayLineInfo info, boolean isCurrent) {
        // Same layout as drawEnoughBuy with its own image and button type 1.
        Bitmap image = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_novel_login_buy);
        info.image = image;
        if (image != null) {
            info.x = (screenWidth - image.getWidth()) / 2;
            canvas.drawBitmap(info.image, info.x, info.y, drawPaint);
            info.buttonArea = new RectF(info.x, info.y, info.image.getWidth() + info.x, info.y + info.image.getHeight());
            info.gap = ScreenUtils.dpToPxWithContext(activity, 15f);
            info.y = info.y + info.image.getHeight() + info.gap;
            if (book.finishState == 2) {
                drawPaint.setColor(Color.RED);
                drawPaint.setTextSize(ScreenUtils.dpToPxWithContext(activity, 15f));
                if (!StringUtil.isEmpty(info.payInfo.linkText)) {
                    float len = drawPaint.measureText(info.payInfo.linkText);
                    info.x = (screenWidth - len) / 2f;
                    canvas.drawText(info.payInfo.linkText, info.x, info.y + getTextSizeOf(1), drawPaint);
                    canvas.drawLine(info.x, info.y + getTextSizeOf(1) + 8f, info.x + len, info.y + getTextSizeOf(1) + 8f, drawPaint);
                    info.textArea = new RectF(info.x, info.y, len + info.x, getTextSizeOf(1) + info.y + 30f);
                }
            } else {
                float len = titlePaint.measureText(info.payInfo.tipText);
                info.x = (screenWidth - len) / 2f;
                canvas.drawText(info.payInfo.tipText, info.x, info.y + getTextSizeOf(1), titlePaint);
            }
        }
        pageView.setBuyButtonType(isCurrent, 1);
        return info;
    }

    // 加载章节：是否跳转显示、是否定位到末页、是否为上一章
    public final void loadChapter(String novelId, String chapterId, boolean show, boolean toEnd, boolean prev) {
        // Only delegates. Preloads pass show false and chapter switches pass show true; only
        // switchToPrevChapter sets toEnd.
        activity.loadChapter(novelId, chapterId, show, toEnd, prev);
    }

    /**
     * Draws type-7 lines by indexing chapterTitle, using previewTitlePaint's fixed dark grey.
     */
    public final void drawPreviewTitleLine(Canvas canvas, String content, NovelChapter chapter, Word word, PageLine line) {
        String title = chapter.chapterTitle;
        if (!StringUtil.isEmpty(title)) {
            for (int i = 0; i < line.words.size(); ++i) {
                word = line.words.get(i);
                canvas.drawText(String.valueOf(title.charAt(word.index)), word.x, word.y + statusBarHeight, previewTitlePaint);
            }
        }
    }

    /**
     * 预加载相邻章节
     */
    public void preloadChapter(NovelChapter chapter) {
        // Balances are refreshed first. A chapter matching neither neighbour id of curChapter is
        // ignored, and curChapter must be set.
        updateCoupons(chapter);
        if (isNextChapter(chapter.chapterId)) {
            nextChapter = chapter;
            preloadNextChapter();
        } else if (isPrevChapter(chapter.chapterId)) {
            prevChapter = chapter;
            preloadPrevChapter();
        }
    }

    /**
     * 绘制自动订阅勾选框
     *
     * @param canvas
     * @param info
     * @return
     */
    public final PayLineInfo drawSelectBox(Canvas canvas, PayLineInfo info) {
        // Drawn only for a logged-in reader; otherwise info, and therefore checkArea, stay
        // unchanged.
        if (LoginManager.INSTANCE.isLoggedIn()) {
            if (autoBuy) {
                info.image = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_novel_select);
            } else {
                info.image = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_novel_unselect);
            }
            if (info.image != null) {
                float len = titlePaint.measureText(info.payInfo.autoBuyText);
                // The icon and label are centered as a pair: a 1080 px screen, 40 px icon and 300
                // px label give x = 370.
                info.x = (screenWidth - info.image.getWidth() - len) / 2f;
                canvas.drawText(info.payInfo.autoBuyText, info.x + info.image.getWidth(), info.y, titlePaint);
                // info.y is the label baseline. The icon top sits one header text size plus 7 px
                // above it.
                float top = info.y - getTextSizeOf(1) - 7f;
                canvas.drawBitmap(info.image, info.x, top, drawPaint);
                // The tap area spans the icon and the label together.
                info.checkArea = new RectF(info.x, top, info.image.getWidth() + info.x + len, info.image.getHeight() + top);
                info.gap = ScreenUtils.dpToPxWithContext(activity, 15f);
                info.y += (float) info.gap;
            }
        }
        return info;
    }

    //更新余额信息
    public final void updateCoupons(NovelChapter chapter) {
        // Only pay-intercepted chapters update the balances: ydCount goes to readPointBalance and
        // dqCount to couponBalance. The fields are static, so every loader shares them.
        if (chapter.payIntercept) {
            readPointBalance = chapter.ydCount;
            couponBalance = chapter.dqCount;
        }
    }

    public final void drawImageLine(Canvas canvas, Bitmap bitmap, NovelChapter chapter, PageLine line, boolean isCurrent) {
        // When the bitmap cannot be loaded, nothing is drawn or registered for this line.
        Bitmap image = NovelImageUtil.loadNovelImage(book.novelId, chapter.chapterId, line.image);
        if (image != null) {
            drawPaint = new Paint();
            NovelImage novelImage = line.image;
            canvas.drawBitmap(image, novelImage.x, novelImage.y + statusBarHeight, drawPaint);
            // 夜间模式加蒙层
            if (ThemeManager.INSTANCE.isNightTheme()) {
                NovelImage maskImage = line.image;
                float left = maskImage.x;
                float top = statusBarHeight + maskImage.y;
                float right = maskImage.width + left;
                float bottom = top + maskImage.height;
                RectF rectF = new RectF(left, top, right, bottom);
                drawPaint.setColor(activity.getResources().getColor(R.color.black));
                // Night theme overlays black at alpha 160 out of 255 across the image bounds.
                drawPaint.setAlpha(160);
                canvas.drawRect(rectF, drawPaint);
            }
            // Registers the image with pageView for the current or next bitmap; renderPage clears
            // these before each draw.
            pageView.addImage(line.image, isCurrent);
        }
    }

    public void setChapters(List<NovelChapter> chapters) {
        this.chapterList = chapters;
    }

    /**
     * 绘制购买区
     *
     * @param canvas
     * @param line
     */
    public final void drawPayLine(Canvas canvas, PageLine line, boolean isCurrent) {
        // A fresh PayLineInfo carries the vertical cursor and tap areas through the steps. Each
        // step reads and advances info.y, so the order banner, select box, button must be kept.
        PayLineInfo info = new PayLineInfo();
        info.payInfo = line.payInfo;
        if (info.payInfo == null) {
            return;
        }
        // 先画分割线
        drawPaint = new Paint();
        if (ThemeManager.INSTANCE.isNightTheme()) {
            drawPaint.setColor(resolveColor(R.color.novel_pay_line_night));
        } else {
            drawPaint.setColor(resolveColor(R.color.light_grey));
        }
        PayInfo payInfo = info.payInfo;
        float left = payInfo.left;
        float top = payInfo.top;
        // The divider spans the width between payInfo.left and its mirror on the right, at
        // payInfo.top.
        canvas.drawLine(left, top, screenWidth - left, top, drawPaint);
        drawPayBanner(canvas, info);
        drawSelectBox(canvas, info);
        if (!LoginManager.INSTANCE.isLoggedIn()) {
            drawLoginBuy(canvas, info, isCurrent);
        } else if (info.payInfo.balanceEnough) {
            // 余额足够，去购买
            drawEnoughBuy(canvas, info, isCurrent);
        } else {
            // 余额不够，去充值
            drawNotEnoughBuy(canvas, info, isCurrent);
        }
        // checkArea stays null for a logged-out reader, and textArea stays null unless a link was
        // drawn.
        pageView.setBuyClickArea(isCurrent, info.checkArea, info.buttonArea, info.textArea);
    }

    /**
     * 设置字号
     *
     * @param level
     */
    public void setFontLevel(int level) {
        // Stores the level through configManager.setLineSpacing, then recomputes the
        // font-dependent sizes, spacing and margin.
        fontLevel = level;
        configManager.setLineSpacing(level);
        contentPaint.setTextSize(ScreenUtils.dpToPxWithContext(activity, PageFontSize.getContentSize(fontLevel)));
        chapterTitlePaint.setTextSize(ScreenUtils.dpToPxWithContext(activity, PageFontSize.getChapterTitleSize(fontLevel)));
        lineSpacing = ScreenUtils.dpToPxWithContext(activity, PageFontSize.getLineSpacing(fontLevel));
        contentMargin = TextUtil.computeMargin(contentPaint, screenWidth, wordSpacing, ScreenUtils.dpToPxWithContext(activity, 15f));
        configManager.setPageStyle(contentMargin);
        prevPages = null;
        nextPages = null;
        // All layouts are discarded because positions depend on the font size. contentCache is
        // kept, so no text needs rereading.
        switchPageCache.clear();
        scrollPageCache.clear();
        List<NovelPage> pages = loadChapterPages(curChapter);
        curPages = pages;
        if (pages != null && pages.size() != 0) {
            // curPage still refers to the old layout here, so its start offset locates the same
            // text in the new pages. Example: an old page starting at character 1200, with a new
            // page covering 1100 to 1350, lands on that page.
            int pos = curPage.start;
            curPageIndex = findPageIndex(curPages, pos);
            curPage = curPages.get(curPageIndex);
            if (pageMode == 100) {
                activity.setTopBottomVisible(false);
            } else if (pageMode == 101) {
                pageView.resetScrollPage();
                activity.setTopBottomVisible(true);
                String result = TextUtil.formatProgress(curChapter.wordsOffset + curPage.start, book.totalWords);
                activity.setPageParams(progress, result);
            }
            drawPage(false);
            activity.updateBookmarkIcon();
        }
    }

    /**
     * 购买区绘制用到的中间数据
     */
    public class PayLineInfo {
        /**
         * x and y act as a drawing cursor that every pay-area step rewrites.
         */
        public float x = 0f;
        public float y = 0f;
        public Bitmap image = null;
        public PayInfo payInfo = null;
        /**
         * Horizontal shift in pixels applied to the price, its labels and the balance text.
         */
        public int labelOffset = 50;
        public int gap = 0;
        public RectF checkArea = null;// 选择自动订阅
        public RectF buttonArea = null;// 订阅按钮
        public RectF textArea = null;// 文字区域
    }
}
