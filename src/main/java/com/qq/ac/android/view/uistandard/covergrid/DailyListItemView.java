/*
 * Builds one item of a daily list: a title row with tags and a button, a cover image that can give
 * way to an inline video player, collect and grade description lines, and a one-line comment.
 * setViewData fills every part and calls hidePlayer first, so a reused item drops any earlier
 * video. setVideoInf can then show the player and register an auto-play entry under the same two
 * ints it stores in videoPos, and onClick passes those ints back to the auto-play manager.
 * ellipsizeTitle fits the title into the screen width left after the button and tags, and setWidth
 * sizes the cover area.
 */
package com.qq.ac.android.view.uistandard.covergrid;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.AutoPlayBean;
import com.qq.ac.android.bean.DailyDetailInfo;
import com.qq.ac.android.community.emotion.data.ContentSize;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.library.manager.NetWorkManager;
import com.qq.ac.android.library.manager.autoplay.AutoPlayManager;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.utils.StringUtil;
import com.qq.ac.android.view.RoundImageView;

import java.util.List;

import kotlin.Pair;

/**
 * Item view of the daily list, with an optional auto-play video player.
 */
public final class DailyListItemView extends LinearLayout implements View.OnClickListener {
    /**
     * Holds the two ints last given to setVideoInf. hidePlayer sets it to null, and a player tap
     * then sends -1 for both values.
     */
    public Pair <Integer, Integer> videoPos;

    /**
     * onTitleClick fires for taps on the title row and the play tip. onContentClick fires for any
     * other tap and for a tap on a player that is already showing.
     */
    public interface OnItemClickListener {
        void onContentClick();

        void onTitleClick();
    }

    /**
     * Read once when the view is built; ellipsizeTitle takes it as the full row width.
     */
    public int screenWidth = ScreenUtils.getRealScreenWidth();
    public DailyTYPlayerFrame playerFrame;
    public View playTip;
    public View coverImgLayout;
    public RoundImageView coverImg;
    public ImageView coverImgTag;
    public TextView title;
    public ImageView collectImg;
    public TextView collectText;
    public ImageView gradeImg;
    public TextView gradeText;
    public ViewGroup descContainer;
    public TextView tag1;
    public TextView tag2;
    public ImageView arrowRight;
    public View titleContainer;
    public TextView updateProgress;
    public TextView comment;

    public OnItemClickListener onItemClickListener;
    /**
     * coverWidth and coverHeight are set only by setWidth and stay 0 until it is called.
     */
    public int coverWidth;
    public int coverHeight;
    public View divider;
    public View spacer;

    public final int getCoverWidth() {
        return coverWidth;
    }

    public final int getCoverHeight() {
        return coverHeight;
    }

    public DailyListItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.daily_cover_layout, this);
        playerFrame = findViewById(R.id.player_frame);
        playTip = findViewById(R.id.player_tip);
        coverImgLayout = findViewById(R.id.cover_img_layout);
        coverImg = findViewById(R.id.cover_img);
        coverImgTag = findViewById(R.id.cover_img_tag);
        title = findViewById(R.id.title);
        collectImg = findViewById(R.id.collect_img);
        collectText = findViewById(R.id.collect_text);
        gradeImg = findViewById(R.id.grade_img);
        gradeText = findViewById(R.id.grade_text);
        descContainer = findViewById(R.id.desc_container);
        tag1 = findViewById(R.id.tag_1);
        tag2 = findViewById(R.id.tag_2);
        arrowRight = findViewById(R.id.arrow_right);
        titleContainer = findViewById(R.id.title_container);
        updateProgress = findViewById(R.id.update_progress);
        comment = findViewById(R.id.comment);

        if (coverImg != null) {
            coverImg.setBorderRadiusInDP(4);
        }

        // Each of these children, and the item itself, sends taps to onClick, which picks the
        // callback by view id.
        playTip.setOnClickListener(this);
        titleContainer.setOnClickListener(this);
        coverImg.setOnClickListener(this);
        playerFrame.setOnClickListener(this);
        setOnClickListener(this);

        // Both extra views are inserted at index 0, so the divider added second ends up on top,
        // followed by the 20dp spacer and then the inflated content.
        spacer = new View(context);
        spacer.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(20.0F)));
        addView(spacer, 0);

        divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#f4f4f4"));
        divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(5.0F)));
        addView(divider, 0);
    }

    /**
     * The button text lives in updateProgress and is hidden when the text is empty.
     */
    private final void setButton(String text) {
        setTextOrHide(text, updateProgress);
    }

    /**
     * The tag image is hidden for an empty URL so a reused item does not keep an earlier tag.
     */
    private final void setCoverImgTag(String tagUrl) {
        if (!TextUtils.isEmpty(tagUrl)) {
            coverImgTag.setVisibility(VISIBLE);
            ImageLoaderHelper.getDefault().loadImage(getContext(), tagUrl, coverImgTag);
        } else {
            coverImgTag.setVisibility(GONE);
        }
    }

    private final void setPic(String url) {
        if (!TextUtils.isEmpty(url)) {
            ImageLoaderHelper.getDefault().loadImage(getContext(), url, coverImg);
        }
    }

    /**
     * The grade icon is shown or hidden to match whether its text is present.
     */
    private final void setSecondDesc(String text) {
        if (TextUtils.isEmpty(text)) {
            gradeImg.setVisibility(GONE);
        } else {
            gradeImg.setVisibility(VISIBLE);
        }
        setTextOrHide(text, gradeText);
    }

    /**
     * At most two tags are shown and any later entries are ignored. With a single tag, the second
     * slot is hidden.
     */
    private final void setTags(List<String> tags) {
        if (tags == null || tags.isEmpty()) {
            tag1.setVisibility(GONE);
            tag2.setVisibility(GONE);
        } else if (tags.size() == 1) {
            tag2.setVisibility(GONE);
            setTextOrHide(tags.get(0), tag1);
        } else {
            setTextOrHide(tags.get(0), tag1);
            setTextOrHide(tags.get(1), tag2);
        }
    }

    /**
     * The title and its arrow are shown or hidden together. An empty string from ellipsizeTitle
     * hides both.
     */
    private final void setTitle(String text) {
        if (TextUtils.isEmpty(text)) {
            if (title != null) {
                title.setVisibility(GONE);
            }
            if (arrowRight != null) {
                arrowRight.setVisibility(GONE);
            }
        } else {
            if (title != null) {
                title.setVisibility(VISIBLE);
            }
            if (arrowRight != null) {
                arrowRight.setVisibility(VISIBLE);
            }
            if (title != null) {
                title.setText(text);
            }
        }
    }

    /**
     * Shortens the title with "..." so that it fits in the row beside the button and the tags.
     */
    public final String ellipsizeTitle(String title, List<String> tags, String button) {
        // Starts from the screen width minus 30dp. A non-empty button takes off its text width
        // plus 20dp, and each non-empty tag in the list takes off its width plus 16dp. For
        // example, on a 1080px screen at 3px per dp, 990px remain; a 100px button leaves 830; two
        // 80px tags leave 574. A 600px title then loses the width of "..." (say 30, leaving 544),
        // and characters are added until the total goes below zero. The title is cut just before
        // that character.
        Paint paint = new Paint();
        float leftWidth = screenWidth - ScreenUtils.dpToPx(30.0F) + 0.0F;

        // button
        if (!TextUtils.isEmpty(button)) {
            paint.setTextSize(updateProgress.getTextSize());
            leftWidth -= paint.measureText(button) + ScreenUtils.dpToPx(6.0F) + ScreenUtils.dpToPx(14.0F);
        }

        // tags
        if (tags != null && !tags.isEmpty()) {
            for (String tag : tags) {
                if (!TextUtils.isEmpty(tag)) {
                    paint.setTextSize(tag1.getTextSize());
                    leftWidth = leftWidth - paint.measureText(tag) - ScreenUtils.dpToPx(6.0F) - ScreenUtils.dpToPx(10.0F);
                }
            }
        }

        // When the button and tags use up the whole row, no title is shown at all.
        if (leftWidth <= 0) {
            return "";
        }

        paint.setTextSize(this.title.getTextSize());
        // A title that already fits is returned as is, with no "...".
        if (paint.measureText(title) < leftWidth) {
            return title;
        }
        leftWidth -= paint.measureText("...");
        float[] widths = new float[title.length()];
        paint.getTextWidths(title, widths);
        for (int i = 0; i < widths.length; i++) {
            leftWidth -= widths[i];
            if (leftWidth < 0) {
                return title.substring(0, i) + "...";
            }
        }
        // Reached only when the per-character widths add up to no more than the space left, so the
        // full title is kept.
        return title;
    }

    /**
     * Clearing videoPos here means a player tap after reuse sends -1 positions to the auto-play
     * manager.
     */
    public final void hidePlayer() {
        videoPos = null;

        if (playerFrame != null) {
            playerFrame.setVisibility(GONE);
        }
        if (playTip != null) {
            playTip.setVisibility(GONE);
        }
    }

    /**
     * Shows "name：text" with a full-width colon. The name and colon are grey and the text is dark.
     * For example, "Al" and "hi" give grey over 0–3 and dark over 3–5. If either part is empty,
     * the whole line is hidden.
     */
    public final void setComment(String userName, String commentText) {
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(commentText)) {
            comment.setVisibility(GONE);
        } else {
            comment.setVisibility(VISIBLE);
            SpannableString spannable = StringUtil.buildEmotionText(getContext(), ContentSize.COMMENT_REPLY, userName + "：" + commentText);
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, userName.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), userName.length() + 1, userName.length() + 1 + commentText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            comment.setText(spannable);
        }

    }

    /**
     * An img of -1 means no icon. The date text is shown on its own rule, so an update-group item
     * shows text without an icon.
     */
    public final void setCollectInfo(String date, int img) {
        if (TextUtils.isEmpty(date) || img == -1) {
            collectImg.setVisibility(GONE);
        } else {
            collectImg.setVisibility(VISIBLE);
            collectImg.setImageResource(img);
        }

        setTextOrHide(date, collectText);
    }

    /**
     * Shared helper that hides an empty text view and shows and fills it otherwise.
     */
    public final void setTextOrHide(String text, TextView view) {
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(GONE);
        } else {
            view.setVisibility(VISIBLE);
            view.setText(text);
        }
    }

    public final void showPlayer() {
        if (playerFrame != null) {
            playerFrame.setVisibility(VISIBLE);
        }
        if (playTip != null) {
            playTip.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // A null view gives a null id, which falls to the last branch and counts as a content tap.
        Integer id = view != null ? view.getId() : null;
        if (id != null && id == R.id.player_tip) {
            if (onItemClickListener != null) {
                onItemClickListener.onTitleClick();
            }
        }  else if (id != null && id == R.id.player_frame) {
            // A tap on a player that is playing opens the content. Otherwise it asks the auto-play
            // manager to start this entry, but only on Wi-Fi; on other networks it shows a network
            // warning instead.
            if (playerFrame.isPlayerShowing()) {
                if (onItemClickListener != null) {
                    onItemClickListener.onContentClick();
                }
            } else {
                if (NetWorkManager.getInstance().isWifi()) {
                    AutoPlayManager.Companion.getInstance().playBeanOnClick(videoPos != null && videoPos.getFirst() != null ? videoPos.getFirst() : -1, videoPos != null && videoPos.getSecond() != null ? videoPos.getSecond() : -1);
                } else {
                    ToastHelper.showCurrentWarningRes(R.string.net_err);
                }
            }
        } else if (id != null && id == R.id.title_container) {
            if (onItemClickListener != null) {
                onItemClickListener.onTitleClick();
            }
        } else {
            if (onItemClickListener != null) {
                onItemClickListener.onContentClick();
            }
        }
    }

    public final void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * Stores (videoI, pos) in videoPos and registers the bean under the same pair, so a later
     * player tap can ask the manager to play this exact entry. The player frame is passed in the
     * bean with full-screen turned off.
     */
    public final void setVideoInf(int videoI, int pos, String comicId, DailyDetailInfo.DailyTYVideoInf video) {
        videoPos = new Pair<>(videoI, pos);

        showPlayer();
        AutoPlayBean autoPlayBean = new AutoPlayBean();
        AutoPlayBean.Player player = new AutoPlayBean.Player();
        player.playerFrame = playerFrame;
        player.reportBusinessId = comicId;
        player.reportBusinessType = "comic";
        player.vid = video.getVid();
        player.scene = 1;

        AutoPlayBean.Player.UIConfig uiConfig = new AutoPlayBean.Player.UIConfig();
        uiConfig.showFullScreen = false;
        player.uiConfig = uiConfig;
        autoPlayBean.player = player;
        autoPlayBean.pos = pos;
        autoPlayBean.state = 1;
        AutoPlayManager.Companion.getInstance().putBean(videoI, pos, autoPlayBean);
    }

    /**
     * hidePlayer runs first, so a video only shows when setVideoInf is called after this. The
     * title is ellipsized against the same tags and button that are displayed next to it.
     */
    public final void setViewData(String title, List<String> tags, String button, String pic, String picTag, List<String> collectInfo, String commentUserName, String commentText, Boolean isUpdateGroup, Boolean isDividerHide) {
        hidePlayer();

        setTitle(ellipsizeTitle(title, tags, button));
        setTags(tags);
        setButton(button);
        setPic(pic);
        setCoverImgTag(picTag);

        // With isUpdateGroup true, only the first entry is shown and there is no icon. With
        // exactly two entries, the first gets the collect icon and the second becomes the grade
        // line. Any other size shows only the first entry, with the desc icon.
        if (collectInfo == null || collectInfo.isEmpty()) {
            descContainer.setVisibility(GONE);
        } else {
            descContainer.setVisibility(VISIBLE);
            if (Boolean.TRUE.equals(isUpdateGroup)) {
                setCollectInfo(collectInfo.get(0), -1);
                setSecondDesc(null);
            } else if (collectInfo.size() == 2) {
                setCollectInfo(collectInfo.get(0), R.drawable.daily_update_collect);
                setSecondDesc(collectInfo.get(1));
            } else {
                setCollectInfo(collectInfo.get(0), R.drawable.daily_update_desc);
                setSecondDesc(null);
            }
        }

        setComment(commentUserName, commentText);

        // Boolean.TRUE.equals treats a null flag as false, so the divider and spacer stay visible.
        if (Boolean.TRUE.equals(isDividerHide)) {
            divider.setVisibility(GONE);
            spacer.setVisibility(GONE);
        } else {
            divider.setVisibility(VISIBLE);
            spacer.setVisibility(VISIBLE);
        }
    }

    /**
     * Height is width × 44 / 75 in integer arithmetic, so 375 gives 220. The new params place the
     * cover area below the title row with a 10dp top margin and replace the layout params it had
     * before.
     */
    public final void setWidth(int coverWidth) {
        this.coverWidth = coverWidth;
        this.coverHeight = coverWidth * 44 / 75;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.coverWidth, coverHeight);
        layoutParams.addRule(RelativeLayout.BELOW, titleContainer.getId());
        layoutParams.topMargin = ScreenUtils.dpToPx(10.0F);
        if (coverImgLayout != null) {
            coverImgLayout.setLayoutParams(layoutParams);
        }
    }
}
