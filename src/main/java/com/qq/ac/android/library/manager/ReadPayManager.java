/*
 * Builds a fixed set of RelativeLayout.LayoutParams for pay buttons and their small corner tags,
 * once, when the class loads, from the screen width read at that moment and a 44dp button height.
 * The nested Companion's bind methods each restyle one button variant: they give a text view one
 * of those shared params objects, a drawable background, text and a text type, and then show or
 * hide related views such as an icon tag, a count badge or a label. Every view argument may be
 * null, and each step on a null view is skipped on its own, so a caller can pass only the views it
 * has. Two helpers choose the tag icon from a saved 7-day switch, read anew on every call.
 */
package com.qq.ac.android.library.manager;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.qq.ac.android.R;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.qq.ac.android.view.themeview.ThemeTextView;

public final class ReadPayManager {
    /**
     * The single Companion instance; its constructor is private, so the bind methods are reached
     * as ReadPayManager.companion.bindXxx(...).
     */
    public static final ReadPayManager.Companion companion = new ReadPayManager.Companion();
    /**
     * Shared height of every full, half and partial button; it is computed once at class load,
     * like all params below.
     */
    public static final int buttonHeight = ScreenUtils.dpToPx(44.0F);
    /**
     * Read only once, when the static block runs; assigning a new value later does not resize any
     * params already built from it.
     */
    public static int screenWidth = ScreenUtils.getRealScreenWidth();
    public static RelativeLayout.LayoutParams mainButtonParams;
    public static RelativeLayout.LayoutParams buttonBelowAdParams;
    public static RelativeLayout.LayoutParams centeredButtonParams;
    public static RelativeLayout.LayoutParams rightHalfParams;
    public static RelativeLayout.LayoutParams centeredHalfParams;
    public static RelativeLayout.LayoutParams leftHalfParams;
    public static RelativeLayout.LayoutParams leftHalfOffsetParams;
    public static RelativeLayout.LayoutParams rightQuarterParams;
    public static RelativeLayout.LayoutParams centerFortyParams;
    public static RelativeLayout.LayoutParams leftSixtyParams;
    public static RelativeLayout.LayoutParams leftSixtyMarginParams;
    public static RelativeLayout.LayoutParams leftHalfAltParams;
    public static RelativeLayout.LayoutParams tagRightParams;
    public static RelativeLayout.LayoutParams tagLeftParams;
    public static RelativeLayout.LayoutParams tagLeftOffsetParams;

    public ReadPayManager() {
        super();
    }

    /**
     * These getters return the shared static instances, not copies, so changing a margin or rule
     * on a returned object changes it for every view that was given that object.
     */
    public static final RelativeLayout.LayoutParams getLeftSixtyParams() {
        return leftSixtyParams;
    }

    public static final RelativeLayout.LayoutParams getCenteredButtonParams() {
        return centeredButtonParams;
    }

    public static final RelativeLayout.LayoutParams getLeftHalfParams() {
        return leftHalfParams;
    }

    public static final RelativeLayout.LayoutParams getLeftHalfOffsetParams() {
        return leftHalfOffsetParams;
    }

    public static final RelativeLayout.LayoutParams getLeftSixtyMarginParams() {
        return leftSixtyMarginParams;
    }

    public static final RelativeLayout.LayoutParams getLeftHalfAltParams() {
        return leftHalfAltParams;
    }

    public static final RelativeLayout.LayoutParams getCenteredHalfParams() {
        return centeredHalfParams;
    }

    public static final RelativeLayout.LayoutParams getRightHalfParams() {
        return rightHalfParams;
    }

    public static final RelativeLayout.LayoutParams getCenterFortyParams() {
        return centerFortyParams;
    }

    public static final RelativeLayout.LayoutParams getRightQuarterParams() {
        return rightQuarterParams;
    }

    public static final RelativeLayout.LayoutParams getMainButtonParams() {
        return mainButtonParams;
    }

    public static final RelativeLayout.LayoutParams getTagRightParams() {
        return tagRightParams;
    }

    public static final RelativeLayout.LayoutParams getTagLeftParams() {
        return tagLeftParams;
    }

    public static final RelativeLayout.LayoutParams getTagLeftOffsetParams() {
        return tagLeftOffsetParams;
    }

    public static final RelativeLayout.LayoutParams getButtonBelowAdParams() {
        return buttonBelowAdParams;
    }

    // Layout params for the pay buttons and their corner labels, sized from the screen width.
    static {
        // Full-width button, 25dp in from each side: the width is the screen width minus 50dp, and
        // rule 14 (RelativeLayout.CENTER_HORIZONTAL) centres it, splitting the 50dp evenly.
        mainButtonParams = new RelativeLayout.LayoutParams(screenWidth - ScreenUtils.dpToPx(50.0F), buttonHeight);
        RelativeLayout.LayoutParams params = mainButtonParams;
        if (params != null) {
            params.topMargin = ScreenUtils.dpToPx(30.0F);
        }

        params = mainButtonParams;
        if (params != null) {
            params.bottomMargin = ScreenUtils.dpToPx(42.0F);
        }

        params = mainButtonParams;
        if (params != null) {
            params.addRule(14);
        }

        // Same width as the main button, but rule 3 (RelativeLayout.BELOW) puts it under the view
        // with id iv_ad, so that view must be a sibling in the same RelativeLayout for the rule to
        // apply.
        buttonBelowAdParams = new RelativeLayout.LayoutParams(screenWidth - ScreenUtils.dpToPx(50.0F), buttonHeight);
        params = buttonBelowAdParams;
        if (params != null) {
            params.addRule(3, R.id.iv_ad);
        }

        params = buttonBelowAdParams;
        if (params != null) {
            params.topMargin = ScreenUtils.dpToPx(30.0F);
        }

        params = buttonBelowAdParams;
        if (params != null) {
            params.addRule(14);
        }

        // Full-width centred button with a smaller 20dp top margin and no bottom margin, used when
        // only one button shows.
        centeredButtonParams = new RelativeLayout.LayoutParams(screenWidth - ScreenUtils.dpToPx(50.0F), buttonHeight);
        params = centeredButtonParams;
        if (params != null) {
            params.topMargin = ScreenUtils.dpToPx(20.0F);
        }

        params = centeredButtonParams;
        if (params != null) {
            params.addRule(14);
        }

        // Half buttons share (width - 84dp) / 2: with 36dp outer margins on each side, two halves
        // placed left and right leave a 12dp gap between them. For example, with a width of 1080
        // and 84dp at 252px, each half is (1080 - 252) / 2 = 414px.
        rightHalfParams = new RelativeLayout.LayoutParams((screenWidth - ScreenUtils.dpToPx(84.0F)) / 2, buttonHeight);
        params = rightHalfParams;
        if (params != null) {
            params.topMargin = ScreenUtils.dpToPx(20.0F);
        }

        params = rightHalfParams;
        if (params != null) {
            params.rightMargin = ScreenUtils.dpToPx(36.0F);
        }

        params = rightHalfParams;
        if (params != null) {
            // Rule 11 is RelativeLayout.ALIGN_PARENT_RIGHT, so the 36dp right margin is measured
            // from the parent's right edge.
            params.addRule(11);
        }

        // Half width but centred, for a lone half button; it has no side margin because rule 14
        // positions it.
        centeredHalfParams = new RelativeLayout.LayoutParams((screenWidth - ScreenUtils.dpToPx(84.0F)) / 2, buttonHeight);
        params = centeredHalfParams;
        if (params != null) {
            params.topMargin = ScreenUtils.dpToPx(20.0F);
        }

        params = centeredHalfParams;
        if (params != null) {
            params.addRule(14);
        }

        leftHalfParams = new RelativeLayout.LayoutParams((screenWidth - ScreenUtils.dpToPx(84.0F)) / 2, buttonHeight);
        params = leftHalfParams;
        if (params != null) {
            params.topMargin = ScreenUtils.dpToPx(20.0F);
        }

        params = leftHalfParams;
        if (params != null) {
            params.leftMargin = ScreenUtils.dpToPx(36.0F);
        }

        params = leftHalfParams;
        if (params != null) {
            // Rule 9 is RelativeLayout.ALIGN_PARENT_LEFT; this is the left partner of
            // rightHalfParams.
            params.addRule(9);
        }

        // A half button moved right by 10% of (width - 84dp); its right edge lands at 36dp + 60%
        // of that span, the same edge as the 60% buttons, so it still leaves 12dp before a 40%
        // button on the right.
        leftHalfOffsetParams = new RelativeLayout.LayoutParams((screenWidth - ScreenUtils.dpToPx(84.0F)) / 2, buttonHeight);
        params = leftHalfOffsetParams;
        if (params != null) {
            params.topMargin = ScreenUtils.dpToPx(20.0F);
        }

        params = leftHalfOffsetParams;
        if (params != null) {
            // The sum is computed as a double and then truncated: with 36dp at 108px and the width
            // 1080 (84dp at 252px), 108 + 828 * 0.1 = 190.8 becomes 190.
            params.leftMargin = (int)(ScreenUtils.dpToPx(36.0F) + (screenWidth - ScreenUtils.dpToPx(84.0F)) * 0.1);
        }

        params = leftHalfOffsetParams;
        if (params != null) {
            params.addRule(9);
        }

        // 40% of (width - 84dp), aligned right with a 36dp margin; with a 60% button on the left
        // the two fill the span and leave 12dp between them. With a span of 828px this is
        // (int)331.2 = 331.
        rightQuarterParams = new RelativeLayout.LayoutParams((int)((screenWidth - ScreenUtils.dpToPx(84.0F)) * 0.4), buttonHeight);
        params = rightQuarterParams;
        if (params != null) {
            params.topMargin = ScreenUtils.dpToPx(20.0F);
        }

        params = rightQuarterParams;
        if (params != null) {
            params.rightMargin = ScreenUtils.dpToPx(36.0F);
        }

        params = rightQuarterParams;
        if (params != null) {
            params.addRule(11);
        }

        // Same 40% width as above but centred, for when it appears alone.
        centerFortyParams = new RelativeLayout.LayoutParams((int)((screenWidth - ScreenUtils.dpToPx(84.0F)) * 0.4), buttonHeight);
        params = centerFortyParams;
        if (params != null) {
            params.topMargin = ScreenUtils.dpToPx(20.0F);
        }

        params = centerFortyParams;
        if (params != null) {
            params.addRule(14);
        }

        // 60% of (width - 84dp) from a 36dp left margin, the left partner of the 40% right-aligned
        // button; a span of 828px gives (int)496.8 = 496.
        leftSixtyParams = new RelativeLayout.LayoutParams((int)((screenWidth - ScreenUtils.dpToPx(84.0F)) * 0.6), buttonHeight);
        params = leftSixtyParams;
        if (params != null) {
            params.topMargin = ScreenUtils.dpToPx(20.0F);
        }

        params = leftSixtyParams;
        if (params != null) {
            params.leftMargin = ScreenUtils.dpToPx(36.0F);
        }

        params = leftSixtyParams;
        if (params != null) {
            params.addRule(9);
        }

        // Holds the same values as leftSixtyParams but is a separate object, so the two views
        // given these params do not share one instance.
        leftSixtyMarginParams = new RelativeLayout.LayoutParams((int)((screenWidth - ScreenUtils.dpToPx(84.0F)) * 0.6), buttonHeight);
        params = leftSixtyMarginParams;
        if (params != null) {
            params.topMargin = ScreenUtils.dpToPx(20.0F);
        }

        params = leftSixtyMarginParams;
        if (params != null) {
            params.leftMargin = ScreenUtils.dpToPx(36.0F);
        }

        params = leftSixtyMarginParams;
        if (params != null) {
            params.addRule(9);
        }

        // Same values as leftHalfParams, built as a separate object in the same way.
        leftHalfAltParams = new RelativeLayout.LayoutParams((screenWidth - ScreenUtils.dpToPx(84.0F)) / 2, buttonHeight);
        params = leftHalfAltParams;
        if (params != null) {
            params.topMargin = ScreenUtils.dpToPx(20.0F);
        }

        params = leftHalfAltParams;
        if (params != null) {
            params.leftMargin = ScreenUtils.dpToPx(36.0F);
        }

        params = leftHalfAltParams;
        if (params != null) {
            params.addRule(9);
        }

        // Corner tags are 40dp by 21dp. Their 31dp top margin is 11dp more than the 20dp used by
        // the half and partial buttons in the same parent.
        tagRightParams = new RelativeLayout.LayoutParams(ScreenUtils.dpToPx(40.0F), ScreenUtils.dpToPx(21.0F));
        params = tagRightParams;
        if (params != null) {
            params.topMargin = ScreenUtils.dpToPx(31.0F);
        }

        params = tagRightParams;
        if (params != null) {
            // Placed 25% of the screen width plus 5dp in from the right edge, computed as a double
            // and truncated; with a width of 1080 and 5dp at 15px this gives 270 + 15 = 285.
            params.rightMargin = (int)(screenWidth * 0.25 + ScreenUtils.dpToPx(5.0F));
        }

        params = tagRightParams;
        if (params != null) {
            params.addRule(11);
        }

        // Tag at the left edge, 20dp in, paired with left buttons that start 36dp in.
        tagLeftParams = new RelativeLayout.LayoutParams(ScreenUtils.dpToPx(40.0F), ScreenUtils.dpToPx(21.0F));
        params = tagLeftParams;
        if (params != null) {
            params.topMargin = ScreenUtils.dpToPx(31.0F);
        }

        params = tagLeftParams;
        if (params != null) {
            params.leftMargin = ScreenUtils.dpToPx(20.0F);
        }

        params = tagLeftParams;
        if (params != null) {
            params.addRule(9);
        }

        tagLeftOffsetParams = new RelativeLayout.LayoutParams(ScreenUtils.dpToPx(40.0F), ScreenUtils.dpToPx(21.0F));
        params = tagLeftOffsetParams;
        if (params != null) {
            params.topMargin = ScreenUtils.dpToPx(31.0F);
        }

        params = tagLeftOffsetParams;
        if (params != null) {
            // Adds the same 10% of (width - 84dp) shift that leftHalfOffsetParams adds, so this
            // tag moves with the offset button and keeps its place over that button.
            params.leftMargin = ScreenUtils.dpToPx(20.0F) + (int)((screenWidth - ScreenUtils.dpToPx(84.0F)) * 0.1);
        }

        params = tagLeftOffsetParams;
        if (params != null) {
            params.addRule(9);
        }

    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Red 60%-width free-with-ad button; its dcIcon is hidden, and a count badge shows only
         * when dcCount is non-zero.
         */
        public final void bindFreeAdButton(ThemeTextView adTxTv, ImageView dcIcon, ThemeTextView bgNoTopMargin, int dcCount) {
            if (adTxTv != null) {
                adTxTv.setLayoutParams(ReadPayManager.getLeftSixtyParams());
            }

            if (adTxTv != null) {
                adTxTv.setBackgroundResource(R.drawable.read_pay_btn_red);
            }

            if (adTxTv != null) {
                adTxTv.setText("看广告免费看本话");
            }

            if (adTxTv != null) {
                adTxTv.setTextType(7);
            }

            if (dcIcon != null) {
                dcIcon.setVisibility(View.GONE);
            }

            // Zero hides the badge. Any other value, negative included, shows it, so 3 reads
            // "今日剩3次".
            if (dcCount == 0) {
                if (bgNoTopMargin != null) {
                    bgNoTopMargin.setVisibility(View.GONE);
                }

            } else {
                if (bgNoTopMargin != null) {
                    bgNoTopMargin.setVisibility(View.VISIBLE);
                }

                if (bgNoTopMargin != null) {
                    bgNoTopMargin.setText("今日剩" + dcCount + "次");
                }

                if (bgNoTopMargin != null) {
                    // Unlike the other bind steps, the text type is written here as a field and
                    // not through setTextType.
                    bgNoTopMargin.textType = 9;
                }

                if (bgNoTopMargin != null) {
                    bgNoTopMargin.setBackgroundResource(R.drawable.read_pay_ad_count_bg);
                }

            }
        }

        /**
         * Lays out two half buttons: the red claim button on the left and dlTxTv on the right with
         * a blue outline style. Both labels are hidden, and the view passed as isHardcover is made
         * visible.
         */
        public final void bindClaimButton(ThemeTextView claimAdTxTv, ImageView adLabelIv, ThemeTextView adLabelTxTv, ThemeTextView dlTxTv, ImageView vLabelBg, View isHardcover) {
            if (claimAdTxTv != null) {
                claimAdTxTv.setLayoutParams(ReadPayManager.getLeftHalfAltParams());
            }

            if (claimAdTxTv != null) {
                claimAdTxTv.setBackgroundResource(R.drawable.read_pay_btn_red);
            }

            if (claimAdTxTv != null) {
                claimAdTxTv.setText("领劵免费看");
            }

            if (claimAdTxTv != null) {
                claimAdTxTv.setTextType(7);
            }

            if (adLabelIv != null) {
                adLabelIv.setVisibility(View.GONE);
            }

            if (adLabelTxTv != null) {
                adLabelTxTv.setVisibility(View.GONE);
            }

            if (dlTxTv != null) {
                dlTxTv.setLayoutParams(ReadPayManager.getRightHalfParams());
            }

            if (dlTxTv != null) {
                dlTxTv.setBackgroundResource(R.drawable.read_pay_btn_blue_with_white_bg);
            }

            if (dlTxTv != null) {
                // The text type is set before the explicit colour, so #69BFFF is the last colour
                // applied to the text.
                dlTxTv.setTextType(-1);
            }

            if (dlTxTv != null) {
                dlTxTv.setTextColor(Color.parseColor("#69BFFF"));
            }

            if (vLabelBg != null) {
                vLabelBg.setVisibility(View.GONE);
            }

            if (isHardcover != null) {
                isHardcover.setVisibility(View.VISIBLE);
            }

        }

        /**
         * Green borrow-ticket half button on the left, with its tag at tagLeftParams; the tag
         * image comes from getBorrowIconRes, so it follows the 7-day switch at the moment of the
         * call.
         */
        public final void bindGreenBorrowButton(ThemeTextView borrowCardTxTv, ImageView btIcon, ThemeTextView hyIconBgIv) {
            if (borrowCardTxTv != null) {
                borrowCardTxTv.setLayoutParams(ReadPayManager.getLeftHalfParams());
            }

            if (btIcon != null) {
                btIcon.setLayoutParams(ReadPayManager.getTagLeftParams());
            }

            if (borrowCardTxTv != null) {
                borrowCardTxTv.setBackgroundResource(R.drawable.read_pay_btn_green);
            }

            if (borrowCardTxTv != null) {
                borrowCardTxTv.setText("用1张借阅券");
            }

            if (borrowCardTxTv != null) {
                borrowCardTxTv.setTextType(7);
            }

            if (btIcon != null) {
                btIcon.setVisibility(View.VISIBLE);
            }

            if (btIcon != null) {
                btIcon.setImageResource(this.getBorrowIconRes());
            }

            if (hyIconBgIv != null) {
                hyIconBgIv.setVisibility(View.GONE);
            }

        }

        /**
         * Same green borrow button, but using the 10%-shifted button and tag params so it lines up
         * beside a 40% right-hand button; the dcCount view is hidden.
         */
        public final void bindGreenBorrowButtonAlt(ThemeTextView dlTxTv, ImageView btIcon, ThemeTextView dcCount) {
            if (dlTxTv != null) {
                dlTxTv.setLayoutParams(ReadPayManager.getLeftHalfOffsetParams());
            }

            if (btIcon != null) {
                btIcon.setLayoutParams(ReadPayManager.getTagLeftOffsetParams());
            }

            if (dlTxTv != null) {
                dlTxTv.setBackgroundResource(R.drawable.read_pay_btn_green);
            }

            if (dlTxTv != null) {
                dlTxTv.setText("用1张借阅券");
            }

            if (dlTxTv != null) {
                dlTxTv.setTextType(7);
            }

            if (btIcon != null) {
                btIcon.setVisibility(View.VISIBLE);
            }

            if (btIcon != null) {
                btIcon.setImageResource(this.getBorrowIconRes());
            }

            if (dcCount != null) {
                dcCount.setVisibility(View.GONE);
            }

        }

        /**
         * Red wait-time button at 60% width with the left tag; getAdIconRes chooses the 3-day or
         * 7-day tag image.
         */
        public final void bindWaitButton(ThemeTextView waitAdTxTv, ImageView borrowIconBg, ThemeTextView hyIconBgIv) {
            if (waitAdTxTv != null) {
                waitAdTxTv.setLayoutParams(ReadPayManager.getLeftSixtyMarginParams());
            }

            if (borrowIconBg != null) {
                borrowIconBg.setLayoutParams(ReadPayManager.getTagLeftParams());
            }

            if (waitAdTxTv != null) {
                waitAdTxTv.setBackgroundResource(R.drawable.read_pay_btn_red);
            }

            if (waitAdTxTv != null) {
                waitAdTxTv.setText("用等待时间看");
            }

            if (waitAdTxTv != null) {
                waitAdTxTv.setTextType(7);
            }

            if (borrowIconBg != null) {
                borrowIconBg.setVisibility(View.VISIBLE);
            }

            if (borrowIconBg != null) {
                borrowIconBg.setImageResource(this.getAdIconRes());
            }

            if (hyIconBgIv != null) {
                hyIconBgIv.setVisibility(View.GONE);
            }

        }

        /**
         * Wait-time button at half width instead of 60%, with the same left tag and icon choice;
         * the count view is hidden.
         */
        public final void bindWaitButtonAlt(ThemeTextView adTxTv, ImageView adIconBg, ThemeTextView dcCount) {
            if (adTxTv != null) {
                adTxTv.setLayoutParams(ReadPayManager.getLeftHalfAltParams());
            }

            if (adIconBg != null) {
                adIconBg.setLayoutParams(ReadPayManager.getTagLeftParams());
            }

            if (adTxTv != null) {
                adTxTv.setBackgroundResource(R.drawable.read_pay_btn_red);
            }

            if (adTxTv != null) {
                adTxTv.setText("用等待时间看");
            }

            if (adTxTv != null) {
                adTxTv.setTextType(7);
            }

            if (adIconBg != null) {
                adIconBg.setVisibility(View.VISIBLE);
            }

            if (adIconBg != null) {
                adIconBg.setImageResource(this.getAdIconRes());
            }

            if (dcCount != null) {
                dcCount.setVisibility(View.GONE);
            }

        }

        /**
         * Blue permanent-ticket button, centred at half width, with its tag placed by
         * tagRightParams and showing read_pay_coll_label; vLabelBg is hidden.
         */
        public final void bindPermanentButton(ThemeTextView permanentTxTv, ImageView dlIcon, View vLabelBg) {
            if (permanentTxTv != null) {
                permanentTxTv.setLayoutParams(ReadPayManager.getCenteredHalfParams());
            }

            if (dlIcon != null) {
                dlIcon.setLayoutParams(ReadPayManager.getTagRightParams());
            }

            if (permanentTxTv != null) {
                permanentTxTv.setBackgroundResource(R.drawable.read_pay_btn_blue);
            }

            if (permanentTxTv != null) {
                permanentTxTv.setText("用1张永久券");
            }

            if (permanentTxTv != null) {
                permanentTxTv.setTextType(7);
            }

            if (dlIcon != null) {
                dlIcon.setVisibility(View.VISIBLE);
            }

            if (dlIcon != null) {
                dlIcon.setImageResource(R.drawable.read_pay_coll_label);
            }

            if (vLabelBg != null) {
                vLabelBg.setVisibility(View.GONE);
            }

        }

        /**
         * Permanent-ticket button in the right half. Layout params are set only on dlTxTv; btIcon
         * keeps whatever params it already has and is only shown with the label image.
         */
        public final void bindPermanentButtonAlt(ThemeTextView dlTxTv, ImageView btIcon, View isHardcover) {
            if (dlTxTv != null) {
                dlTxTv.setLayoutParams(ReadPayManager.getRightHalfParams());
            }

            if (dlTxTv != null) {
                dlTxTv.setBackgroundResource(R.drawable.read_pay_btn_blue);
            }

            if (dlTxTv != null) {
                dlTxTv.setText("用1张永久券");
            }

            if (dlTxTv != null) {
                dlTxTv.setTextType(7);
            }

            if (btIcon != null) {
                btIcon.setVisibility(View.VISIBLE);
            }

            if (btIcon != null) {
                btIcon.setImageResource(R.drawable.read_pay_coll_label);
            }

            if (isHardcover != null) {
                isHardcover.setVisibility(View.GONE);
            }

        }

        /**
         * Full-width centred red button; no text is set, so the view keeps the text the caller
         * gave it before or after this call.
         */
        public final void bindHiddenButton(ThemeTextView dlTxTv, ImageView viewIsList, View vLabelBg) {
            if (dlTxTv != null) {
                dlTxTv.setLayoutParams(ReadPayManager.getCenteredButtonParams());
            }

            if (dlTxTv != null) {
                dlTxTv.setBackgroundResource(R.drawable.read_pay_btn_red);
            }

            if (dlTxTv != null) {
                dlTxTv.setTextType(7);
            }

            if (viewIsList != null) {
                viewIsList.setVisibility(View.GONE);
            }

            if (vLabelBg != null) {
                vLabelBg.setVisibility(View.GONE);
            }

        }

        /**
         * Centred 40% outlined buy button with #69BFFF text; dlIcon is hidden and vLabelBg is
         * shown.
         */
        public final void bindBuyButton(ThemeTextView buyTxTv, ImageView dlIcon, View vLabelBg, boolean isHardcover) {
            if (buyTxTv != null) {
                buyTxTv.setLayoutParams(ReadPayManager.getCenterFortyParams());
            }

            if (buyTxTv != null) {
                buyTxTv.setBackgroundResource(R.drawable.read_pay_btn_blue_with_white_bg);
            }

            if (buyTxTv != null) {
                buyTxTv.setText("买券立刻看");
            }

            if (buyTxTv != null) {
                buyTxTv.setTextType(-1);
            }

            if (buyTxTv != null) {
                buyTxTv.setTextColor(Color.parseColor("#69BFFF"));
            }

            if (dlIcon != null) {
                dlIcon.setVisibility(View.GONE);
            }

            if (vLabelBg != null) {
                vLabelBg.setVisibility(View.VISIBLE);
            }

        }

        /**
         * The 40% right-aligned form of the buy button; like bindHiddenButton it sets no text, so
         * the label comes from the caller.
         */
        public final void bindBuyButtonAlt(ThemeTextView collection, ImageView btIcon, View buyAd, boolean hyIconBgIv) {
            if (collection != null) {
                collection.setLayoutParams(ReadPayManager.getRightQuarterParams());
            }

            if (collection != null) {
                collection.setBackgroundResource(R.drawable.read_pay_btn_blue_with_white_bg);
            }

            if (collection != null) {
                collection.setTextType(-1);
            }

            if (collection != null) {
                collection.setTextColor(Color.parseColor("#69BFFF"));
            }

            if (btIcon != null) {
                btIcon.setVisibility(View.GONE);
            }

            if (buyAd != null) {
                buyAd.setVisibility(View.VISIBLE);
            }

        }

        /**
         * Main full-width red button with its 30dp top and 42dp bottom margins; both related views
         * are hidden and no text is set.
         */
        public final void bindRedEmptyButton(ThemeTextView loginBt, ImageView ivVip, View hyIconBgIv) {
            if (loginBt != null) {
                loginBt.setLayoutParams(ReadPayManager.getMainButtonParams());
            }

            if (loginBt != null) {
                loginBt.setBackgroundResource(R.drawable.read_pay_btn_red);
            }

            if (loginBt != null) {
                loginBt.setTextType(7);
            }

            if (ivVip != null) {
                ivVip.setVisibility(View.GONE);
            }

            if (hyIconBgIv != null) {
                hyIconBgIv.setVisibility(View.GONE);
            }

        }

        /**
         * Button placed below iv_ad, with the vclucb_login_shape_btn background and #FDCE17 text
         * applied after the text type.
         */
        public final void bindVipButton(ThemeTextView loginBt, ImageView ivVip, TextView vipTv, String vipText) {
            if (loginBt != null) {
                loginBt.setLayoutParams(ReadPayManager.getButtonBelowAdParams());
            }

            if (loginBt != null) {
                loginBt.setBackgroundResource(R.drawable.vclucb_login_shape_btn);
            }

            if (loginBt != null) {
                loginBt.setTextType(-1);
            }

            if (loginBt != null) {
                loginBt.setTextColor(Color.parseColor("#FDCE17"));
            }

            if (ivVip != null) {
                ivVip.setVisibility(View.GONE);
            }

            // TextUtils.isEmpty is true for both null and "", so either value hides vipTv; any
            // other text is shown as given.
            if (TextUtils.isEmpty(vipText)) {
                if (vipTv != null) {
                    vipTv.setVisibility(View.GONE);
                }
            } else {
                if (vipTv != null) {
                    vipTv.setVisibility(View.VISIBLE);
                }

                if (vipTv != null) {
                    vipTv.setText(vipText);
                }
            }

        }

        @DrawableRes
        public final int getAdIconRes() {
            // Reads the switch on every call instead of caching it, so a changed preference picks
            // the 7-day or 3-day ad tag at the next bind.
            return SharedPreferencesUtil.isBorrowTicket7DaysSwitch() ? R.drawable.read_pay_ad_7days : R.drawable.read_pay_ad_3days;
        }

        @DrawableRes
        public final int getBorrowIconRes() {
            // Same switch as getAdIconRes, mapped to the borrow-tag images; both helpers are used
            // by the tag-showing bind methods.
            return SharedPreferencesUtil.isBorrowTicket7DaysSwitch() ? R.drawable.read_pay_borrow_7days : R.drawable.read_pay_borrow_3days;
        }
    }
}
