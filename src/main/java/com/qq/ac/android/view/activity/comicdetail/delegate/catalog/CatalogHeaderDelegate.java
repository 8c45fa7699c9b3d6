/*
 * Drives the header above a comic's chapter catalog: a read-tips row, a wait-to-unlock progress
 * row, a bought-chapters and tickets summary with a buy button, and the chapter count with order
 * options. Every view comes from a lazy field that is resolved in the host activity the first time
 * its getter runs. bindData stores the comic id, pay info and chapter list, then calls
 * updateHeaderViews, which fans out to the read-tips, wait and buy-ticket updaters before
 * redrawing the order row. Touch listeners read the stored fields when they fire, so they act on
 * whatever data the last bind stored. After each touch, the order-row listeners call back into
 * updateChapterOrderViews so the highlight follows the activity's current order mode.
 */
package com.qq.ac.android.view.activity.comicdetail.delegate.catalog;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.Comic;
import com.qq.ac.android.bean.ComicDetailChapterInfo;
import com.qq.ac.android.bean.httpresponse.ComicDetailChapterList;
import com.qq.ac.android.library.common.DialogHelper;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.db.facade.ComicFacade;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.utils.DataTypeCastUtil;
import com.qq.ac.android.utils.BindViewLambda;
import com.qq.ac.android.utils.StringUtil;
import com.qq.ac.android.view.activity.comicdetail.ComicCatalogActivity;
import com.qq.ac.android.view.themeview.ThemeTextView;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.util.ArrayList;


/**
 * 漫画目录顶部头部
 */

public final class CatalogHeaderDelegate {

    /**
     * Host screen; it supplies the views, click reporting, the sort and bought-list actions, and
     * the current order mode.
     */
    public final ComicCatalogActivity activity;

    /**
     * Each Lazy below wraps one view id and computes it only on the first getValue call, then
     * returns the cached view, so no lookup happens before the header is first drawn.
     */
    public final Lazy freeLayout;

    public final Lazy freeTitle;

    public final Lazy waitLayout;

    public final Lazy waitTitle;

    public final Lazy waitQuestion;

    public final Lazy waitTimeLayout;

    public final Lazy waitLeftTime;

    public final Lazy waitProgress;

    public final Lazy buyFrame;

    public final Lazy boughtText;

    public final Lazy goToBuy;

    public final Lazy chapterCountMsg;

    public final Lazy orderBoughtView;

    public final Lazy orderBoughtLine;

    public final Lazy orderPositive;

    public final Lazy orderReverse;

    /**
     * Stays null until bindData runs, and while it is null updateHeaderViews does nothing.
     */
    public String comicId;

    /**
     * May be null; when it is, the free, wait and buy rows are hidden and the bought order option
     * is not offered.
     */
    public ComicDetailChapterInfo.PayInfo payInfo;

    /**
     * Holds the list passed to bindData itself, and the catalog title shows its size.
     */
    public ArrayList<ComicDetailChapterList> chapters;

    /**
     * Final and refilled on every bind; when it is empty the bought order option and its divider
     * are hidden.
     */
    public final ArrayList<ComicDetailChapterList> unlockedChapters = new ArrayList<>();

    public CatalogHeaderDelegate(ComicCatalogActivity activity) {
        this.activity = activity;
        freeLayout = LazyKt.lazy(new BindViewLambda(activity, R.id.rel_free));
        freeTitle = LazyKt.lazy(new BindViewLambda(activity, R.id.free_title));
        waitLayout = LazyKt.lazy(new BindViewLambda(activity, R.id.rel_wait));
        waitTitle = LazyKt.lazy(new BindViewLambda(activity, R.id.wait_title));
        waitQuestion = LazyKt.lazy(new BindViewLambda(activity, R.id.wait_question));
        waitTimeLayout = LazyKt.lazy(new BindViewLambda(activity, R.id.lin_wait_time));
        waitLeftTime = LazyKt.lazy(new BindViewLambda(activity, R.id.wait_left_time));
        waitProgress = LazyKt.lazy(new BindViewLambda(activity, R.id.wait_pro));
        buyFrame = LazyKt.lazy(new BindViewLambda(activity, R.id.buy_frame));
        boughtText = LazyKt.lazy(new BindViewLambda(activity, R.id.bought_txt));
        goToBuy = LazyKt.lazy(new BindViewLambda(activity, R.id.go_to_buy));
        chapterCountMsg = LazyKt.lazy(new BindViewLambda(activity, R.id.header_chapter_count_msg));
        orderBoughtView = LazyKt.lazy(new BindViewLambda(activity, R.id.head_order_alreadly_buy));
        orderBoughtLine = LazyKt.lazy(new BindViewLambda(activity, R.id.head_order_alreadly_buy_line));
        orderPositive = LazyKt.lazy(new BindViewLambda(activity, R.id.head_order_positive));
        orderReverse = LazyKt.lazy(new BindViewLambda(activity, R.id.head_order_reverse));
    }

    /**
     * Static accessors take the delegate as an argument; refreshCatalogOrder is what the order
     * listeners call after handling a touch.
     */
    public static final String getComicId(CatalogHeaderDelegate delegate) {
        return delegate.comicId;
    }

    public static final ComicDetailChapterInfo.PayInfo getPayInfo(CatalogHeaderDelegate delegate) {
        return delegate.payInfo;
    }

    public static final void refreshCatalogOrder(CatalogHeaderDelegate delegate) {
        delegate.updateChapterOrderViews();
    }

    /**
     * A null chapter list returns before any field is set, so the id, pay info and views from an
     * earlier bind stay as they were.
     */
    public final void bindData(String comicId, ComicDetailChapterInfo.PayInfo payInfo, ArrayList<ComicDetailChapterList> chapterList) {
        if (chapterList == null) {
            return;
        }
        this.comicId = comicId;
        this.payInfo = payInfo;
        this.chapters = chapterList;
        // The list is cleared before the loop so that chapters from an earlier bind are not
        // counted twice; null entries are skipped.
        this.unlockedChapters.clear();
        for (ComicDetailChapterList chapter : this.chapters) {
            if (chapter != null && chapter.isUnLockChapter()) {
                this.unlockedChapters.add(chapter);
            }
        }
        updateHeaderViews();
    }

    public final void updateReadTips() {
        // Both null and "" hide the row, so an empty tip never shows a blank banner.
        if (payInfo != null && payInfo.comicReadTips != null && !"".equals(payInfo.comicReadTips)) {
            getFreeLayout().setVisibility(View.VISIBLE);
            getFreeTitle().setText(payInfo.comicReadTips);
        } else {
            getFreeLayout().setVisibility(View.GONE);
        }
    }

    public final void updateHeaderViews() {
        if (comicId == null) {
            return;
        }
        // When pay info is present, all three rows are first made visible; the updaters called
        // next hide the ones whose data is missing, which is why the visibility calls must come
        // before them.
        if (payInfo == null) {
            getFreeLayout().setVisibility(View.GONE);
            getWaitLayout().setVisibility(View.GONE);
            getBuyFrame().setVisibility(View.GONE);
        } else {
            getFreeLayout().setVisibility(View.VISIBLE);
            getWaitLayout().setVisibility(View.VISIBLE);
            getBuyFrame().setVisibility(View.VISIBLE);
            updateReadTips();
            updateWaitProgress();
            updateBuyTicketView();
        }
        // The listener returns true, so it consumes every touch event, but it opens the wait
        // dialog only on ACTION_UP. It reads payInfo at touch time rather than at binding, so a
        // later bind changes what the dialog shows.
        getWaitQuestion().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent event) {
                if (view != null) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        String waitTips = payInfo != null && payInfo.waitInfo != null ? payInfo.waitInfo.waitTips : null;
                        String waitDay = payInfo != null && payInfo.waitInfo != null ? payInfo.waitInfo.waitDay : null;
                        // the counts and seconds are required; a missing value throws
                        Integer needPayChapterCount = payInfo != null && payInfo.waitInfo != null ? payInfo.waitInfo.needPayChapterCount : null;
                        String userWaitTips = payInfo != null && payInfo.waitInfo != null ? payInfo.waitInfo.userWaitTips : null;
                        Long totalSeconds = payInfo != null && payInfo.waitInfo != null ? payInfo.waitInfo.totalSeconds : null;
                        Long leftSeconds = payInfo != null && payInfo.waitInfo != null ? payInfo.waitInfo.leftSeconds : null;
                        DialogHelper.showWaitDescriptionDialog(activity, waitTips, waitDay, needPayChapterCount, userWaitTips, totalSeconds, leftSeconds);
                    }
                }
                return true;
            }
        });
        updateChapterOrderViews();
    }

    /**
     * Redraws the order row and registers its listeners again each time it runs; the listeners in
     * turn call it again through refreshCatalogOrder.
     */
    public final void updateChapterOrderViews() {
        TextView titleView = getChapterCountMsg();
        if (titleView != null) {
            // With 120 chapters the title reads 全部章节(120).
            titleView.setText("全部章节(" + (chapters != null ? Integer.valueOf(chapters.size()) : null) + ")");
        }
        // The bought option needs both pay info and at least one unlocked chapter from the last
        // bind.
        if (this.payInfo == null || this.unlockedChapters.size() == 0) {
            TextView boughtView = getOrderBoughtView();
            if (boughtView != null) {
                boughtView.setVisibility(View.GONE);
            }
            View boughtLine = getOrderBoughtLine();
            if (boughtLine != null) {
                boughtLine.setVisibility(View.GONE);
            }
        } else {
            TextView boughtView = getOrderBoughtView();
            if (boughtView != null) {
                boughtView.setVisibility(View.VISIBLE);
            }
            View boughtLine = getOrderBoughtLine();
            if (boughtLine != null) {
                boughtLine.setVisibility(View.VISIBLE);
            }
            TextView boughtTouchView = getOrderBoughtView();
            if (boughtTouchView != null) {
                boughtTouchView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public final boolean onTouch(View view, MotionEvent event) {
                        if (view != null) {
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                activity.reportClick(activity.getReportModuleId(), "buyList");
                                activity.showBoughtChapters();
                            }
                        }
                        // This refresh runs on every touch event that reaches the listener, not
                        // only ACTION_UP, so the highlight is redrawn after the activity switches
                        // into bought mode.
                        refreshCatalogOrder(CatalogHeaderDelegate.this);
                        return true;
                    }
                });
            }
        }
        TextView positiveView = getOrderPositive();
        if (positiveView != null) {
            positiveView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public final boolean onTouch(View view, MotionEvent event) {
                    if (view != null) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            activity.reportClick(activity.getReportModuleId(), "asc");
                            activity.sortChaptersAscending();
                        }
                    }
                    // Runs after sortChaptersAscending on ACTION_UP, so the redraw reads the mode
                    // as it is after the sort call.
                    refreshCatalogOrder(CatalogHeaderDelegate.this);
                    return true;
                }
            });
        }
        TextView reverseView = getOrderReverse();
        if (reverseView != null) {
            reverseView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public final boolean onTouch(View view, MotionEvent event) {
                    if (view != null) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            activity.reportClick(activity.getReportModuleId(), "desc");
                            activity.sortChaptersDescending();
                        }
                    }
                    refreshCatalogOrder(CatalogHeaderDelegate.this);
                    return true;
                }
            });
        }
        // highlight the option of the current order mode: 0 bought, 1 ascending, 2 descending
        int orderMode = activity.getChapterOrderMode();
        // The chosen option gets the ff613e colour and the two others get text type 3. A mode
        // outside 0 to 2 leaves every colour as it was.
        if (orderMode == 0) {
            TextView boughtView = getOrderBoughtView();
            if (boughtView != null) {
                boughtView.setTextColor(this.activity.getResources().getColor(R.color.ff613e));
            }
            ThemeTextView positiveThemeView = getOrderPositive();
            if (positiveThemeView != null) {
                positiveThemeView.setTextType(3);
            }
            ThemeTextView reverseThemeView = getOrderReverse();
            if (reverseThemeView != null) {
                reverseThemeView.setTextType(3);
            }
        } else if (orderMode == 1) {
            ThemeTextView boughtView = getOrderBoughtView();
            if (boughtView != null) {
                boughtView.setTextType(3);
            }
            TextView positiveTextView = getOrderPositive();
            if (positiveTextView != null) {
                positiveTextView.setTextColor(this.activity.getResources().getColor(R.color.ff613e));
            }
            ThemeTextView reverseThemeView = getOrderReverse();
            if (reverseThemeView != null) {
                reverseThemeView.setTextType(3);
            }
        } else if (orderMode == 2) {
            ThemeTextView boughtView = getOrderBoughtView();
            if (boughtView != null) {
                boughtView.setTextType(3);
            }
            ThemeTextView positiveThemeView = getOrderPositive();
            if (positiveThemeView != null) {
                positiveThemeView.setTextType(3);
            }
            TextView reverseTextView = getOrderReverse();
            if (reverseTextView != null) {
                reverseTextView.setTextColor(this.activity.getResources().getColor(R.color.ff613e));
            }
        }
    }

    public final void updateBuyTicketView() {
        // Looks up the stored comic by the id converted to int; a comic flagged as VClub free or
        // VClub advance hides the whole buy row.
        Comic comic = ComicFacade.getComic(DataTypeCastUtil.companion.toInt(comicId));
        if (comic != null && (comic.isVClubFreeComic() || comic.isVClubAdvanceComic())) {
            getBuyFrame().setVisibility(View.GONE);
        } else {
            getBuyFrame().setVisibility(View.VISIBLE);
            // With buyChapterCount 5 and ticketCount 2 this gives 已购买 5 章    剩余阅读券 2 张.
            String text = "已购买 " + (payInfo != null ? String.valueOf(payInfo.buyChapterCount) : null) + " 章    " + "剩余阅读券 " +
                    (payInfo != null ? String.valueOf(payInfo.ticketCount) : null) + " 张";
            // In that example 买 sits at index 2 and 章 at index 6, so the first span covers indices
            // 3 to 5 (" 5 "). 券 sits at 15 and 张 at 19, so the second covers 16 to 18 (" 2 ").
            // indexOf finds the first match, and each marker character appears only once in the
            // fixed text.
            int buyStart = text.indexOf("买") + 1;
            int chapterIndex = text.indexOf("章");
            int ticketStart = text.indexOf("券") + 1;
            int ticketEnd = text.indexOf("张");
            SpannableString spannable = new SpannableString(text);
            // The colour span and the bold span use the same range, so only the numbers and their
            // spaces are highlighted and the Chinese labels keep the default style.
            spannable.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.ff613e)), buyStart, chapterIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan((new StyleSpan(Typeface.BOLD)), buyStart, chapterIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.ff613e)), ticketStart, ticketEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan((new StyleSpan(Typeface.BOLD)), ticketStart, ticketEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            getBoughtText().setText(spannable);
            // On ACTION_UP the click is reported first. A user who is not logged in is then sent
            // to the login screen, and one who is goes to the read-ticket selection for this
            // comic.
            getGoToBuy().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public final boolean onTouch(View view, MotionEvent event) {
                    if (view != null) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            activity.reportClick(activity.getReportModuleId(), "buyTicket");
                            if (!LoginManager.INSTANCE.isLoggedIn()) {
                                UIHelper.openLogin(activity);
                            } else {
                                UIHelper.openReadTicketSelectAll(activity,comicId,null,true,true, 3);
                            }
                        }
                    }
                    return true;
                }
            });
        }
    }

    public final void updateWaitProgress() {
        if (payInfo == null || payInfo.waitInfo == null) {
            getWaitLayout().setVisibility(View.GONE);
        } else {
            getWaitLayout().setVisibility(View.VISIBLE);
            getWaitTitle().setText(payInfo.waitInfo.comicWaitTips);
            // The countdown row appears only when the user-specific tip has text; otherwise just
            // the comic-level wait title is shown.
            if (!StringUtil.isBlank(payInfo.waitInfo.userWaitTips)) {
                getWaitTimeLayout().setVisibility(View.VISIBLE);
                getWaitLeftTime().setText(payInfo.waitInfo.userWaitTips);
                // The bar fills with elapsed time: with totalSeconds 86400 and leftSeconds 21600,
                // max is 86400 and progress is 64800, three quarters full. Both values are
                // narrowed to int before the subtraction.
                getWaitProgress().setMax((int) payInfo.waitInfo.totalSeconds);
                getWaitProgress().setProgress((int) payInfo.waitInfo.totalSeconds - (int) payInfo.waitInfo.leftSeconds);
            } else {
                getWaitTimeLayout().setVisibility(View.GONE);
            }
        }
    }

    public final ComicCatalogActivity getActivity() {
        return this.activity;
    }

    /**
     * Each getter casts the cached lazy value to its view type; the first call on a getter
     * resolves the view.
     */
    public final TextView getBoughtText() {
        return (TextView) boughtText.getValue();
    }

    public final View getBuyFrame() {
        return (View) buyFrame.getValue();
    }

    public final View getGoToBuy() {
        return (View) goToBuy.getValue();
    }

    public final ImageView getWaitQuestion() {
        return (ImageView) waitQuestion.getValue();
    }

    public final LinearLayout getWaitTimeLayout() {
        return (LinearLayout) waitTimeLayout.getValue();
    }

    public final ProgressBar getWaitProgress() {
        return (ProgressBar) waitProgress.getValue();
    }

    public final RelativeLayout getFreeLayout() {
        return (RelativeLayout) freeLayout.getValue();
    }

    public final RelativeLayout getWaitLayout() {
        return (RelativeLayout) waitLayout.getValue();
    }

    public final TextView getChapterCountMsg() {
        return (TextView) chapterCountMsg.getValue();
    }

    public final TextView getFreeTitle() {
        return (TextView) freeTitle.getValue();
    }

    public final ThemeTextView getOrderBoughtView() {
        return (ThemeTextView) orderBoughtView.getValue();
    }

    public final ThemeTextView getOrderPositive() {
        return (ThemeTextView) orderPositive.getValue();
    }

    public final ThemeTextView getOrderReverse() {
        return (ThemeTextView) orderReverse.getValue();
    }

    public final TextView getWaitLeftTime() {
        return (TextView) waitLeftTime.getValue();
    }

    public final TextView getWaitTitle() {
        return (TextView) waitTitle.getValue();
    }

    public final View getOrderBoughtLine() {
        return (View) orderBoughtLine.getValue();
    }
}
