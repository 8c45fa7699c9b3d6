/*
 * Shows a combo-gift bubble over an anchor view inside a FrameLayout root and drives repeated
 * sends of the selected gift. init inflates the bubble layout and adds it, a bottom dismiss mask
 * and a fly icon to the root; showGift fills in price, name and icon, then showAt hides the anchor
 * and scales the bubble in with a rebound spring. A click on the bubble starts a ComboSender,
 * which counts taps, debits local balance copies, flushes pending counts every second and ends the
 * combo after a three-second countdown without taps, all through ThreadCenter UI tasks keyed on
 * this object. init must run first, since every entry point checks isInited, and unInit releases
 * the sender before dropping views and clearing the posted tasks.
 */
package com.qq.ac.android.live.gift.widget;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.qq.ac.android.live.R;
import com.qq.ac.android.live.gift.BalanceHelper;
import com.qq.ac.android.live.gift.DataReport;
import com.qq.ac.android.live.gift.bean.AnchorPanelGiftInfo;
import com.qq.ac.android.live.gift.bean.PanelSendGiftInfo;
import com.qq.ac.android.utils.BarUtils;
import com.tencent.falco.base.libapi.imageloader.DisplayImageOptions;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.falco.utils.NetworkUtil;
import com.tencent.falco.utils.ThreadCenter;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.giftpanelcomponent_interface.GiftPanelComponentAdapter;
import com.tencent.ilive.giftpanelcomponent_interface.callback.PanelEventListener;
import com.tencent.ilive.giftpanelcomponent_interface.model.GiftUserInfo;
import com.tencent.ilive.giftpanelcomponent_interface.model.PanelGiftInfo;
import com.tencent.ilive.giftpanelcomponent_interface.model.PanelSendGiftEvent;

/**
 * Implements HandlerKeyable so this instance can serve as the ThreadCenter key; every
 * postDelayedUITask here uses it, which lets removeUITask and the final clear(this) in unInit
 * cancel exactly these tasks.
 */
public class CommonGiftSelectView implements ThreadCenter.HandlerKeyable {
    private static final String TAG = "ComboGiftCtrl";
    /**
     * Loaded from an asset in init; left null if that load throws, and priceView receives whatever
     * value it holds.
     */
    public Typeface typeface = null;
    /**
     * Assigned only in startCombo, to countView; until then updateCountdownText returns early.
     * trySend reads it only when comboCount is above zero, which happens only after startCombo has
     * bound it.
     */
    public TextView countdownView;

    public FrameLayout rootContainer;
    public View giftView;
    public View bkgView;
    public TextView sendView;
    public FrameLayout sendFrame;
    public TextView countView;
    public TextView multiClickView;
    public LinearLayout giftInfoContainer;

    public TextView giftNameView;
    public ImageView giftIcon;
    public LinearLayout priceLayout;
    public ImageView giftTypeIcon;
    public TextView priceView;
    public ImageView nobilityIcon;
    public ImageView nobilityLevelIcon;

    public View dismissMask;

    /**
     * Delay before the icons are hidden and before restartTask arms the countdown after a tap; the
     * progress ring's scale-in uses a third of it, 100 ms.
     */
    private static final long DELAY_ANIM_TIME = 300;

    /**
     * Previous anchor, saved by showGift before switching, so the old anchor can be restored and
     * reportComboOver can credit the combo to the anchor it began on.
     */
    public View lastAnchorView = null;
    public View anchorView = null;

    /**
     * Spring that fades an anchor back in; it is destroyed before a new one is made and in showAt,
     * so an old fade cannot keep driving an anchor that is now hidden.
     */
    public Spring animSpring;
    public SpringSystem springSystem = SpringSystem.create();

    public CommonGiftSelectViewListener listener;

    public AnchorPanelGiftInfo giftInfo;

    public PanelEventListener panelListener;

    public ImageView flyIcon;

    /**
     * Both sizes are 80dp; defaultWidthPx stands in for the bubble width when giftView has not
     * been measured yet.
     */
    public int comboSizePx;
    public int defaultWidthPx;
    /**
     * Time of the last low-stone toast; trySend shows that toast at most once per 3000 ms.
     */
    public long lastToastTime = 0;
    public RoundColorProgressView sendProgress;
    public ImageLoaderInterface imageLoader;

    public ToastInterface toast;
    public GiftPanelComponentAdapter panelAdapter;
    public Context context;

    public final Context getContext() {
        return context;
    }

    /**
     * Read by positionGiftView; the nav bar height is subtracted from the anchor's x only when
     * this is true.
     */
    public boolean hasNavBar;
    /**
     * 50dp; showAt lifts the info container by 30% of it, 15dp.
     */
    public int infoOffsetPx;

    /**
     * Posted 300 ms after a combo starts so only the send frame remains visible. It returns early
     * when unInit has cleared the views or the gift was cleared in the meantime.
     */
    public Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if (giftIcon == null) {
                return;
            }
            if (giftInfo == null) {
                return;
            }
            Log.e("ComboGiftCtrl", " hide img");
            giftIcon.setVisibility(View.GONE);
            nobilityLevelIcon.setVisibility(View.GONE);
            nobilityIcon.setVisibility(View.GONE);
        }
    };

    /**
     * onGiftShown fires when the show spring comes to rest; onComboFinished fires when a combo
     * with at least one tap is reported over.
     */
    public interface CommonGiftSelectViewListener {
        void onGiftShown(View anchor);

        void onComboFinished(View anchor);
    }

    /**
     * Must be called once before any other method. The root must be a FrameLayout, otherwise a
     * RuntimeException is thrown, after the adapter, image loader and toast fields have already
     * been set. Children are added in order bubble layout, mask, fly icon, so the fly icon draws
     * on top.
     */
    public void init(View root,
                     Context context,
                     GiftPanelComponentAdapter adapter,
                     CommonGiftSelectViewListener listener) {
        Log.e("ComboGiftCtrl", " init, root:" + root);
        panelAdapter = adapter;
        imageLoader = adapter.getImageLoaderInterface();
        toast = panelAdapter.getToast();

        if (!(root instanceof FrameLayout)) {
            throw new RuntimeException("root container type error");
        }
        this.context = context;
        // A failed font load is caught, so a missing asset leaves typeface null instead of
        // aborting init.
        try {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/DIN.ttf");
        } catch (Exception e) {
            e.printStackTrace();
        }
        rootContainer = (FrameLayout) root;
        this.listener = listener;

        comboSizePx = UIUtil.dp2px(getContext(), 80);
        int margin = UIUtil.dp2px(getContext(), 13) / 2;
        int textMarginWidth = (int) getContext().getResources().getDimension(R.dimen.default_multi_num_width);
        defaultWidthPx = UIUtil.dp2px(getContext(), 80);

        //noinspection UnusedAssignment
        int textMarginHeight = UIUtil.dp2px(getContext(), 50);

        int screenWidthPx = UIUtil.getScreenWidth(getContext());
        infoOffsetPx = UIUtil.dp2px(getContext(), 50);

        measureDefaults();
        LayoutInflater inflater = LayoutInflater.from(context);
        View giftContainer = inflater.inflate(R.layout.layout_combo_gift, null);
        giftView = giftContainer.findViewById(R.id.ll_pay_gift);
        giftNameView = giftView.findViewById(R.id.tv_pay_gift_name);
        giftIcon = giftView.findViewById(R.id.iv_pay_gift_icon);
        nobilityLevelIcon = giftView.findViewById(R.id.lcg_pay_gift_nobility_level);
        nobilityIcon = giftView.findViewById(R.id.iv_pay_nobility_gift_icon);
        priceLayout = giftView.findViewById(R.id.price_layout);
        giftTypeIcon = giftView.findViewById(R.id.iv_pay_gift_type);
        priceView = giftView.findViewById(R.id.tv_pay_gift_price);
        priceView.setTypeface(typeface);

        bkgView = giftContainer.findViewById(R.id.bkg);
        sendView = giftContainer.findViewById(R.id.send);
        sendFrame = giftContainer.findViewById(R.id.send_frame);
        sendProgress = giftContainer.findViewById(R.id.send_frame_bkg);
        multiClickView = giftContainer.findViewById(R.id.multi_click);
        countView = giftContainer.findViewById(R.id.count_view);
        giftInfoContainer = giftContainer.findViewById(R.id.gift_info_container);

        // default position
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(UIUtil.dp2px(getContext(), 80), UIUtil.dp2px(getContext(), 80));
        // Initial placement is an 80dp square 120dp above the bottom of the root; showGift
        // replaces these params with its own.
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.bottomMargin = UIUtil.dp2px(getContext(), 120);
        giftView.setLayoutParams(layoutParams);

        rootContainer.addView(giftContainer);

        // Full-width 240dp strip at the bottom, starting GONE. A click clears the gift, restores
        // the anchor without a fade and passes jh as true, so a running ComboSender keeps going;
        // then it drops the anchor.
        dismissMask = new View(getContext());
        dismissMask.setVisibility(View.GONE);
        FrameLayout.LayoutParams maskLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, UIUtil.dp2px(getContext(), 240));
        maskLayoutParams.gravity = Gravity.BOTTOM;
        dismissMask.setLayoutParams(maskLayoutParams);
        dismissMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissMask.setVisibility(View.GONE);
                giftInfo = null;
                resetView(anchorView, false, true);
                anchorView = null;
            }
        });
        rootContainer.addView(dismissMask);

        // Added last and invisible, so it sits above the bubble and the mask in the root's drawing
        // order.
        flyIcon = new ImageView(context);
        flyIcon.setVisibility(View.INVISIBLE);

        rootContainer.addView(flyIcon);
    }

    public final void measureDefaults() {
        UIUtil.dp2px(getContext(), 10);
    }

    /**
     * True from init until unInit, since rootContainer is set in the first and cleared in the
     * second.
     */
    public boolean isInited() {
        return rootContainer != null;
    }

    public DisplayImageOptions displayOptions;

    /**
     * Built once and cached; the default gift drawable is used while loading, for an empty URI and
     * on failure, with memory and disk caching on.
     */
    public DisplayImageOptions getDisplayOptions() {
        if (displayOptions == null) {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            displayOptions = builder.showImageOnLoading(getContext().getResources().getDrawable(R.drawable.ic_gift_default))
                    .showImageForEmptyUri(getContext().getResources().getDrawable(R.drawable.ic_gift_default))
                    .showImageOnFail(getContext().getResources().getDrawable(R.drawable.ic_gift_default))
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
        }
        return displayOptions;
    }

    /**
     * With show false, hides the mask and restores the anchor with jh false, which releases any
     * ComboSender. With show true, centres the bubble horizontally over the anchor through
     * translationX. Nothing happens before init or without an anchor.
     */
    public final void positionGiftView(boolean show) {
        if (isInited() && anchorView != null) {
            if (!show) {
                dismissMask.setVisibility(View.GONE);
                resetView(anchorView, false, false);
            } else {
                int left = 0;
                int displayWidth = 0;
                int[] outLocation = new int[2];
                anchorView.getLocationOnScreen(outLocation);
                Log.e(TAG, " fx=" + outLocation[0] + " width=" + anchorView.getMeasuredWidth() / 2 + " grW=" + giftView.getMeasuredWidth() / 2 + " grw2=" + giftView.getWidth());

                // The nav bar height is subtracted only when the bar is visible, hasNavBar is set
                // and the bar is not at the bottom, so a side bar's width is taken off the
                // anchor's screen x.
                if (BarUtils.isNavBarVisible(giftView)) {
                    if (hasNavBar) {
                        displayWidth = BarUtils.getNavBarHeight(context);
                        if (BarUtils.isNavBarAtBottom(getContext())) {
                            displayWidth = 0;
                        }
                    }
                }
                // Example: anchor at screen x 300, width 100, side bar 48, bubble measured 240:
                // left = 300 - 48 + 50 - 120 = 182.
                int x = outLocation[0] - displayWidth;
                left = x + anchorView.getMeasuredWidth() / 2;
                int viewWidth = giftView.getMeasuredWidth();
                if (viewWidth == 0) {
                    viewWidth = defaultWidthPx;
                }
                left = left - viewWidth / 2;
                giftView.setTranslationX(left);
            }
        }
    }

    /**
     * Same centring as positionGiftView but without the nav bar correction. Example: anchor x 200,
     * width 120, bubble unmeasured at 80dp = 240px: 200 + 60 - 120 = 140.
     */
    public void refreshAnchorPosition() {
        if (isInited() && anchorView != null) {
            int left = 0;
            int[] outLocation = new int[2];
            anchorView.getLocationOnScreen(outLocation);
            Log.e(TAG, " fx=" + outLocation[0] + " width=" + anchorView.getMeasuredWidth() / 2 + " grW=" + giftView.getMeasuredWidth() / 2 + " grw2=" + giftView.getWidth());

            left = outLocation[0] + anchorView.getMeasuredWidth() / 2;
            int viewWidth = giftView.getMeasuredWidth();
            if (viewWidth == 0) {
                viewWidth = defaultWidthPx;
            }
            left = left - viewWidth / 2;
            giftView.setTranslationX(left);
        }
    }

    /**
     * Selects a gift and shows the bubble over anchor. The gift must be an AnchorPanelGiftInfo,
     * since it is cast below. A null gift clears giftInfo and leaves the bubble as it is;
     * re-selecting the same gift id returns early, so a running combo and the bubble are
     * untouched.
     */
    public void showGift(View anchor,
                         PanelGiftInfo giftInfo,
                         int deltaAnchorHeight,
                         boolean ignoreAnchorHeight) {
        Log.e(TAG, " showAndAnimation " + (giftInfo == null ? null : giftInfo.mGiftName));
        if (!isInited()) {
            Log.i(TAG, "do show, but it is not inited!");
            return;
        }
        if (giftInfo == null) {
            Log.i(TAG, "show giftInfo = null");
            this.giftInfo = null;
            return;
        }
        if(this.giftInfo != null && this.giftInfo.mGiftId == giftInfo.mGiftId) {
            Log.i(TAG, "show same giftInfo, return.");
            return;
        }

        // The old anchor is saved before anchorView is overwritten, so resetView below restores it
        // and not the new one.
        lastAnchorView = this.anchorView;
        this.anchorView = anchor;
        this.giftInfo = (AnchorPanelGiftInfo)giftInfo;

        // 处理价格信息
        if (this.giftInfo.isTypeCoin()) {
            giftTypeIcon.setImageResource(R.drawable.coin_icon);
        } else {
            giftTypeIcon.setImageResource(R.drawable.stone_icon);
        }
        String price = "" + this.giftInfo.getPrice();
        priceView.setText(price);

        // show default position
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(comboSizePx, comboSizePx);
        layoutParams.gravity = Gravity.BOTTOM;

        // The bubble is lifted by the anchor's height only when deltaAnchorHeight is 0 and
        // ignoreAnchorHeight is false; any nonzero delta gives no lift, and the delta itself is
        // never added. Example at density 3 with a 150px anchor: bottomMargin = 360 + 150 = 510.
        int anchorH = 0;
        if (deltaAnchorHeight == 0) {
            anchorH = anchor.getHeight();
        }
        // lift the gift view above the anchor unless the caller opts out
        if (ignoreAnchorHeight) {
            anchorH = 0;
        }
        int margin = anchorH;
        layoutParams.bottomMargin = UIUtil.dp2px(getContext(), 120) + margin;
        giftView.setLayoutParams(layoutParams);

        giftNameView.setText(giftInfo.mGiftName);
        giftIcon.setVisibility(View.VISIBLE);
        nobilityIcon.setVisibility(View.GONE);
        // The default drawable is set first so the previous gift's icon is not shown while the new
        // one loads.
        giftIcon.setImageResource(R.drawable.ic_gift_default);
        long timestamp = giftInfo.mTimestamp;
        String icon = buildIconUrl(giftInfo.mBigIcon, timestamp);
        imageLoader.displayImage(icon, giftIcon, getDisplayOptions());

        // The previous anchor is restored and any running combo released before the new one shows.
        // The bubble is then shown at the anchor again, whether or not the anchor changed.
        resetView(lastAnchorView, false, false);
        showAt(anchor);
        imageLoader.loadImage(icon, null);
        sendView.setContentDescription(giftInfo.mGiftName);
    }

    /**
     * Hides the bubble only if it is not already GONE, cancelling a pending hideRunnable first.
     * force decides whether the anchor fades back in, and jh true keeps a running ComboSender; the
     * gift and anchor are cleared after the reset so resetView still sees the anchor.
     */
    public void hideWithAnimation(boolean force, boolean jh) {
        Log.e(TAG, " hideAndAnimation =" + force + " jh=" + jh);
        if (!isInited()) {
            Log.i(TAG, "do hide, but it is not inited!");
            return;
        }
        if (giftView.getVisibility() != View.GONE) {
            ThreadCenter.removeUITask(this, hideRunnable);
            giftView.setVisibility(View.GONE);
            resetView(anchorView, force, jh);
            giftInfo = null;
            anchorView = null;
        }
    }

    @SuppressWarnings("ConstantConditions")
    public final void animateAnchorIn(final View anchor, boolean animate) {
        if (anchor == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = anchor.getLayoutParams();
        giftNameView.setVisibility(View.GONE);
        sendProgress.setVisibility(View.GONE);
        sendView.setVisibility(View.GONE);
        countView.setVisibility(View.GONE);
        giftView.setVisibility(View.GONE);
        final int offsetPx = UIUtil.dp2px(getContext(), 60);
        if (animate) {
            anchor.setVisibility(View.VISIBLE);
            anchor.setAlpha(0);
            if (animSpring != null) {
                animSpring.destroy();
                animSpring = null;
            }
            animSpring = springSystem.createSpring();
            animSpring.addListener(new SimpleSpringListener() {
                @Override
                public void onSpringUpdate(Spring spring) {
                    if (giftInfoContainer == null) {
                        return;
                    }
                    float value = (float)spring.getCurrentValue();
                    anchor.setAlpha(value);
                    // Example at density 3: offsetPx is 180, so a spring value of 0.5 gives 180 *
                    // 0.6 * 0.5 = 54px.
                    int offset = (int) (offsetPx * 0.6 * value);
                    giftInfoContainer.setTranslationY(offset);
                }

                @Override
                public void onSpringAtRest(Spring spring) {
                    if (giftInfoContainer == null) {
                        return;
                    }
                    anchor.setAlpha(1);
                    int offset = (int) (offsetPx * 0.6 * 1);
                    giftInfoContainer.setTranslationY(offset);
                }
            });
            animSpring.setEndValue(1);
        } else {
            if (giftInfoContainer == null) {
                return;
            }
            anchor.setVisibility(View.VISIBLE);
            anchor.setAlpha(1);
            giftInfoContainer.setTranslationY(offsetPx * 0.6f);
        }
    }

    /**
     * A null anchor only logs. force is passed on as the fade-in flag; jh false also releases the
     * ComboSender, which flushes pending taps and reports the combo before it is dropped.
     */
    public final void resetView(View anchor, boolean force, boolean jh) {
        if (anchor != null ) {
            animateAnchorIn(anchor, force);
            if (!jh) {
                if (comboSender != null) {
                    comboSender.release();
                    comboSender = null;
                }
            }
        } else {
            Log.e(TAG, " resetView is null");
        }
    }

    /**
     * Shows the bubble over anchor and makes the anchor INVISIBLE, which keeps its layout slot so
     * neighbours do not shift. A spring from 0 to 1 scales the bubble and fades in the send label,
     * and listeners hear onGiftShown when it rests. A bubble click starts a combo.
     */
    public final void showAt(final View anchor) {
        if (anchor != null) {
            // 显示combo动画控件
            giftView.setVisibility(View.VISIBLE);
            anchorView = anchor;
            positionGiftView(true);
            giftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(TAG, "CommonGiftView onclick");
                    startCombo();
                }
            });
            if (animSpring != null) {
                animSpring.destroy();
                animSpring = null;
            }
            bkgView.setVisibility(View.VISIBLE);
            sendProgress.setVisibility(View.GONE);
            sendFrame.setVisibility(View.GONE);
            sendView.setVisibility(View.VISIBLE);
            giftNameView.setVisibility(View.VISIBLE);
            giftIcon.setVisibility(View.VISIBLE);
            priceLayout.setVisibility(View.VISIBLE);
            anchor.setVisibility(View.INVISIBLE);
            final Spring spring = springSystem.createSpring();
            spring.addListener(new SimpleSpringListener() {

                @Override
                public void onSpringUpdate(Spring spring) {
                    if (giftView == null) {
                        return;
                    }
                    float value = (float) spring.getCurrentValue();
                    giftView.setScaleX(value);
                    giftView.setScaleY(value);
                    sendView.setAlpha(value);
                }

                @Override
                public void onSpringActivate(Spring spring) {
                    if (giftView == null) {
                        return;
                    }
                    giftNameView.setScaleX(1);
                    giftNameView.setScaleY(1);
                    // 30% of infoOffsetPx: with 50dp that lifts the info container 15dp.
                    int offset = (int) (infoOffsetPx * 0.3);
                    giftInfoContainer.setTranslationY(-offset);
                }

                @Override
                public void onSpringAtRest(Spring spring) {
                    if (null != listener) {
                        listener.onGiftShown(anchor);
                    }
                }
            });
            spring.setEndValue(1);
        }
    }

    /**
     * The three getters return 0 when no combo is running, that is, when comboSender is null.
     */
    public int getComboCount() {
        int count = 0;
        if (comboSender != null) {
            count = comboSender.getTotalCount();
        }
        return count;
    }

    public int getSendCount() {
        int count = 0;
        if (comboSender != null) {
            count = comboSender.getPendingSendCount();
        }
        return count;
    }

    public long getComboStartTime() {
        long time = 0;
        if (comboSender != null) {
            time = comboSender.getComboStartTime();
        }
        return time;
    }

    /**
     * State of one combo, created anew by each startCombo. comboCount counts accepted taps and
     * sentCount how many were already flushed. periodicSendTask flushes every second, restartTask
     * re-arms a three-second countdown after each tap, and countdownTask ticks it down and ends
     * the combo at zero.
     */
    public class ComboSender {
        private static final int DEFAULT_STEP_TIME_MS = 3000;

        /**
         * Milliseconds left in the countdown: reset to 3000 by restartTask and reduced by 1000 on
         * each countdownTask tick.
         */
        public int comboIntervalMs = DEFAULT_STEP_TIME_MS;

        public int comboCount = 0;

        public long comboStartTime = 0;

        public int sentCount = 0;

        /**
         * Both balances are copied from BalanceHelper when the combo starts and debited locally on
         * every tap, so later taps are checked against the running total without a fresh query.
         */
        public long coinBalance;

        public long stoneBalance;

        /**
         * Gift the combo started with; createComboSendInfo uses it so flushed counts name this
         * gift even after giftInfo changes or is cleared.
         */
        private AnchorPanelGiftInfo comboGift;

        private ComboSender() {
        }

        /**
         * Returns false when no gift is selected or the first tap is refused by trySend; on
         * success, schedules the first flush one second later.
         */
        public boolean startSending() {
            if (giftInfo == null) {
                Log.i(TAG, "pre send fail, current giftinfo is empty!");
                return false;
            }
            comboGift = giftInfo;
            coinBalance = BalanceHelper.INSTANCE.getCoinBalance();
            stoneBalance = BalanceHelper.INSTANCE.getStoneBalance();
            comboStartTime= System.currentTimeMillis();
            boolean trySetSuccess = trySend();
            if (trySetSuccess) {
                ThreadCenter.postDelayedUITask(CommonGiftSelectView.this, periodicSendTask, 1000);
            }
            return trySetSuccess;
        }

        /**
         * comboCount stays above zero once a tap succeeds, so this loop keeps rescheduling itself
         * until countdownTask or release removes it.
         */
        public Runnable periodicSendTask = new Runnable() {
            @Override
            public void run() {
                sendGift2();
                if (comboCount > 0) {
                    ThreadCenter.postDelayedUITask(CommonGiftSelectView.this, periodicSendTask, 1000);
                }
            }
        };

        /**
         * Requires both that the coin copy covers mPrice and that the stone copy covers the gift's
         * getStoneBalance value; false when no gift is selected.
         */
        public final boolean hasEnoughBalance() {
            if (giftInfo == null) {
                return false;
            }
            return (coinBalance >= giftInfo.mPrice && stoneBalance >= giftInfo.getStoneBalance());
        }

        /**
         * Counts one tap and posts its event. Checks run in order: network, gift, then balance,
         * the last only when panelListener is set. A coin shortfall goes to onLeftBalanceLow with
         * the price; a stone shortfall shows a throttled toast. Example: coins 100, price 30: taps
         * leave 70, 40, 10, and the fourth is refused.
         */
        public final boolean trySend() {
            if (!NetworkUtil.isNetworkAvailable(getContext())) {
                toast.showToast("当前没有网络连接",true);
                return false;
            }
            if (giftInfo == null) {
                return false;
            }
            if (panelListener != null && !hasEnoughBalance()) {
                if (giftInfo.isTypeCoin()) {
                    panelListener.onLeftBalanceLow(giftInfo.mPrice);
                } else {
                    if (System.currentTimeMillis() - lastToastTime > 3000) {
                        lastToastTime = System.currentTimeMillis();
                        toast.showToast(R.string.not_enough_stone, true);
                    }
                }
                return false;
            }
            // Every tap after the first cancels the countdown and schedules restartTask 300 ms
            // later, so each tap restarts the three-second window.
            if (comboCount > 0) {
                multiClickView.setVisibility(View.VISIBLE);
                countdownView.setVisibility(View.GONE);

                ThreadCenter.removeUITask(CommonGiftSelectView.this, countdownTask);
                ThreadCenter.removeUITask(CommonGiftSelectView.this, restartTask);
                ThreadCenter.postDelayedUITask(CommonGiftSelectView.this, restartTask, DELAY_ANIM_TIME);
            }
            comboCount++;
            if (giftInfo != null) {
                // The event carries the start time as its sequence, the new total and the
                // not-yet-flushed count.
                PanelSendGiftEvent info = createSendGiftInfo(getComboStartTime(), getTotalCount(), getPendingSendCount());

                View from = giftIcon;
                int[] outLocation = new int[2];
                from.getLocationOnScreen(outLocation);
                // Records the gift icon's on-screen position in the event.
                info.mComboPointF = new PointF(outLocation[0], outLocation[1]);
                if (giftInfo.isTypeCoin()) {
                    coinBalance -= giftInfo.mPrice;
                    info.preCalcLeftBalance = coinBalance;
                } else {
                    stoneBalance -= giftInfo.getStoneBalance();
                    info.preCalcLeftBalance = stoneBalance;
                }
                if (panelListener != null) {
                    panelListener.sendComboGiftEvent(info);
                }
            }
            return true;
        }

        /**
         * Runs only when at least one tap was counted. The data report, sent when a gift is still
         * selected, carries the gift id, both uids, "0" for a priced gift or "1" for a free one,
         * and the start time. onComboFinished receives lastAnchorView when set, otherwise
         * anchorView.
         */
        public final void reportComboOver() {
            if (comboCount > 0) {
                if (giftInfo != null) {
                    GiftUserInfo giftUserInfo = panelAdapter.getGiftUserInfo();
                    DataReport.INSTANCE.report(comboCount,
                            "zt_str1", giftInfo.mGiftId,
                            "zt_str2", giftUserInfo.mSenderUid,
                            "zt_str3", giftUserInfo.mReceiverUid,
                            "zt_str4", (giftInfo.mPrice != 0) ? "0" : "1",
                            "zt_str5", comboStartTime);
                }
                listener.onComboFinished(lastAnchorView == null ? anchorView : lastAnchorView);
                PanelSendGiftInfo info = createComboSendInfo();
                if (panelListener != null) {
                    panelListener.sendGiftOver(info);
                }
            }
        }

        /**
         * Sends only taps not yet flushed. Example: comboCount 5, sentCount 2: the info carries
         * total 5 and pending 3, then sentCount becomes 5 and the next tick sends nothing.
         * sentCount is updated after the info is built so the pending count is still correct.
         */
        public final void sendGift2() {
            if (sentCount < comboCount) {
                Log.i("combo_gift", "send gift, total=" + comboCount + ", send=" + (comboCount - sentCount));
                PanelSendGiftInfo info = createComboSendInfo();
                if (panelListener != null) {
                    panelListener.sendGift(info);
                }
                sentCount = comboCount;
            }
        }

        /**
         * After restartTask shows 3, the ticks show 2, 1 and 0, and on the third tick the interval
         * reaches 0 and the combo ends. The counters are zeroed before resetView, so the release
         * it triggers sends and reports nothing a second time.
         */
        public Runnable countdownTask = new Runnable() {
            @Override
            public void run() {
                updateCountdownText((comboIntervalMs - 1000) / 1000);
                comboIntervalMs -= 1000;
                if (comboIntervalMs > 0) {
                    ThreadCenter.postDelayedUITask(CommonGiftSelectView.this, countdownTask, 1000);
                } else {
                    sendGift2();
                    reportComboOver();
                    ThreadCenter.removeUITask(CommonGiftSelectView.this, periodicSendTask);
                    countdownView.setVisibility(View.INVISIBLE);
                    comboCount = 0;
                    comboStartTime = 0;
                    sentCount = 0;
                    resetView(anchorView, true, false);
                    anchorView = null;
                    giftInfo = null;
                }
            }
        };

        /**
         * Runs 300 ms after a tap: hides the multi-click label, resets the interval to 3000 ms,
         * shows 3s, animates the ring over the same 3000 ms and replaces any pending tick with a
         * fresh one a second later.
         */
        public Runnable restartTask = new Runnable() {
            @Override
            public void run() {
                multiClickView.setVisibility(View.GONE);
                comboIntervalMs = DEFAULT_STEP_TIME_MS;
                updateCountdownText(3);
                sendProgress.animateProgress(0, 1, 3000);
                ThreadCenter.removeUITask(CommonGiftSelectView.this, countdownTask);
                ThreadCenter.postDelayedUITask(CommonGiftSelectView.this, countdownTask, 1000);
            }
        };

        /**
         * createSendGiftInfo reads the outer giftInfo, so comboGift is swapped in for the call and
         * the current gift is restored in finally, even if building the info throws.
         */
        private PanelSendGiftInfo createComboSendInfo() {
            AnchorPanelGiftInfo current = giftInfo;
            giftInfo = comboGift;
            try {
                return createSendGiftInfo(getComboStartTime(), getTotalCount(), getPendingSendCount());
            } finally {
                giftInfo = current;
            }
        }

        public int getTotalCount() {
            return comboCount;
        }

        /**
         * Returns 0 instead of a negative count if sentCount has run past comboCount.
         */
        public int getPendingSendCount() {
            if (comboCount - sentCount < 0) {
                Log.i("combo_gift", "send count exception, total=" + comboCount +
                        " send=" + (comboCount - sentCount));
                return 0;
            }
            return comboCount - sentCount;
        }

        public long getComboStartTime() {
            return comboStartTime;
        }

        /**
         * Flushes and reports before the counters are zeroed, then cancels all three tasks; a
         * second call sends and reports nothing because the counts are already zero.
         */
        public void release() {
            sendGift2();
            reportComboOver();
            comboCount = 0;
            comboStartTime = 0;
            sentCount = 0;
            ThreadCenter.removeUITask(CommonGiftSelectView.this, periodicSendTask);
            ThreadCenter.removeUITask(CommonGiftSelectView.this, countdownTask);
            ThreadCenter.removeUITask(CommonGiftSelectView.this, restartTask);
        }
    }

    public ComboSender comboSender;

    /**
     * Any running combo is released first, so its taps are flushed and reported. On success, the
     * bubble's click listener is removed, since later taps arrive through the progress ring's
     * action-up listener; name and price turn INVISIBLE, keeping their space; icons hide after 300
     * ms; restartTask then starts the countdown. If startSending fails, the new zero-count sender
     * stays assigned and the bubble keeps its click listener.
     */
    public final void startCombo() {
        if (comboSender != null) {
            ThreadCenter.removeUITask(CommonGiftSelectView.this, comboSender.countdownTask);
            ThreadCenter.removeUITask(CommonGiftSelectView.this, comboSender.restartTask);
            comboSender.release();
            comboSender = null;
        }
        comboSender = new ComboSender();
        if (comboSender.startSending()) {
            giftView.setOnClickListener(null);
            sendProgress.setVisibility(View.VISIBLE);
            sendProgress.animateIn(0.3f, 1.0f, DELAY_ANIM_TIME / 3);
            sendFrame.setVisibility(View.VISIBLE);
            giftNameView.setVisibility(View.INVISIBLE);
            priceLayout.setVisibility(View.INVISIBLE);
            ThreadCenter.postDelayedUITask(this, hideRunnable, DELAY_ANIM_TIME);
            countdownView = countView;
            multiClickView.setVisibility(View.VISIBLE);
            countdownView.setVisibility(View.GONE);

            ThreadCenter.postDelayedUITask(this, comboSender.restartTask, DELAY_ANIM_TIME);
            sendProgress.setActionUpListener(new RoundColorProgressView.ActionUpListener() {
                @Override
                public void onActionUp() {
                    if(giftView == null) {
                        return;
                    }
                    // frame click
                    giftView.clearAnimation();
                    // Press feedback: the scale is 0.9 plus the spring value, going from 0.9 to
                    // 1.0 as the spring moves to 0.1; then trySend counts the tap.
                    final Spring spring = springSystem.createSpring();
                    spring.addListener(new SimpleSpringListener() {
                        @Override
                        public void onSpringUpdate(Spring spring) {
                            if(giftView == null) {
                                return;
                            }
                            float value = (float) spring.getCurrentValue();
                            giftView.setScaleX(0.9f + value);
                            giftView.setScaleY(0.9f + value);
                        }
                    });
                    spring.setEndValue(0.1);
                    if (comboSender != null ) {
                        comboSender.trySend();
                    }
                }
            });
        }
    }

    @SuppressWarnings("SameParameterValue")
    public final void updateCountdownText(int comboSecond) {
        if (countdownView == null) {
            return;
        }
        countdownView.setVisibility(View.VISIBLE);
        SpannableString spanString = new SpannableString(String.format(" %ds", comboSecond));
        spanString.setSpan(new AbsoluteSizeSpan(UIUtil.dp2px(getContext(), 48)), 1, 2
            , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        countdownView.setText(spanString);
    }

    public void setPanelEventListener(PanelEventListener listener) {
        this.panelListener = listener;
    }

    public final String buildIconUrl(String icon, long timestamp) {
        return panelAdapter.getGiftLogoUrl(icon, timestamp);
    }

    /**
     * Needs a selected gift and the adapter's user info. The receiver fills both the play and the
     * benefit fields, the sub-room copies the room id, the gift type is set to 101, and the first
     * argument becomes mComboSeq; the callers here pass the combo start time.
     */
    public final PanelSendGiftInfo createSendGiftInfo(long mComboSeq, int mComboCount, int mComboCurrSendCount) {
        PanelSendGiftInfo info = new PanelSendGiftInfo();
        GiftUserInfo giftUserInfo = panelAdapter.getGiftUserInfo();
        info.mSenderUid = giftUserInfo.mSenderUid;
        info.mSenderBusinessUid = giftUserInfo.mSenderBusinessUid;
        info.mSenderClientType = giftUserInfo.mSenderClientType;
        info.mSenderName = giftUserInfo.mSenderName;
        info.mSenderHeadUrl = giftUserInfo.mSenderHeadUrl;

        info.mPlayUin = giftUserInfo.mReceiverUid;
        info.mPlayName = giftUserInfo.mReceiverName;
        info.mBenefitUin = giftUserInfo.mReceiverUid;
        info.mBenefitName = giftUserInfo.mReceiverName;

        info.mRoomId = panelAdapter.getRoomId();
        info.mSubRoomId = info.mRoomId;
        info.mGiftId = giftInfo.mGiftId;
        info.mGiftName = giftInfo.mGiftName;
        info.mGiftType = 101;
        info.mSmallIcon = giftInfo.mSmallIcon;
        info.mSmallIconUrl = buildIconUrl(info.mSmallIcon, giftInfo.mTimestamp);
        info.mBigIconUrl = buildIconUrl(giftInfo.mBigIcon, giftInfo.mTimestamp);
        info.mComboSeq = mComboSeq;
        info.mComboCount = mComboCount;
        info.mComboCurrSendCount = mComboCurrSendCount;
        info.mFromType = giftInfo.fromType;
        if (giftInfo.isTypeCoin()) {
            info.setType(PanelSendGiftInfo.companion.getTypeCoin());
        } else {
            info.setType(PanelSendGiftInfo.companion.getTypeStone());
        }

        return info;
    }

    /**
     * Releases the combo before the views and listener are cleared, because release reports
     * through listener and the views. ThreadCenter.clear then cancels whatever is still posted
     * under this key, such as hideRunnable.
     */
    public void unInit() {
        Log.e(TAG, " unInit");
        if (!isInited()) {
            return;
        }
        if (comboSender != null) {
            comboSender.release();
            comboSender = null;
        }
        context = null;
        rootContainer = null;
        listener = null;

        giftView = null;
        giftNameView = null;
        giftIcon = null;
        nobilityLevelIcon = null;
        priceView = null;
        nobilityIcon = null;
        bkgView = null;
        sendView = null;
        sendFrame = null;
        sendProgress = null;
        multiClickView = null;
        countView = null;
        giftInfoContainer = null;

        rootContainer = null;

        ThreadCenter.clear(this);
    }
}
