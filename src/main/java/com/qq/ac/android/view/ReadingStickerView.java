/*
 * A sticker popup that slides in horizontally from its right edge, shows a picture and a caption
 * with a keyword highlighted, and hides itself after 5 s. Two flags are shared by all methods:
 * showing, and expanded, which picks the vertical offset and button margins. show binds the data,
 * rebuilds the slide animations for the current expanded value and records the image id through
 * ComicChapterManager. The cancel and click buttons both hide it; cancel also saves a cache time,
 * and click forwards the sticker to the listener.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.qq.ac.android.R;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.library.manager.ComicChapterManager;
import com.qq.ac.android.reader.comic.data.bean.PicDetail;
import com.qq.ac.android.utils.CacheUtil;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.utils.ThemeColorUtil;
import com.qq.ac.android.view.interfacev.IReadingMenuListener;
import com.qq.ac.android.view.themeview.ThemeTextView;

public class ReadingStickerView extends RelativeLayout implements View.OnClickListener{

    public RelativeLayout stickerLayout;
    public ThemeTextView titleView;
    public ImageView picView;
    public View cancelView;
    public View clickView;
    public IReadingMenuListener menuListener;
    public boolean showing = false;

    public TranslateAnimation showAnimation;
    public TranslateAnimation hideAnimation;
    public TranslateAnimation expandAnimation;
    public TranslateAnimation collapseAnimation;

    /**
     * In the collapsed state the popup sits shifted down by 0.7407407 of its own height, and the
     * buttons use larger top margins.
     */
    public boolean expanded = false;

    public Animation.AnimationListener noOpListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };
    /**
     * Fill-after leaves the popup translated off-screen, so it is set GONE once the hide slide
     * ends.
     */
    public Animation.AnimationListener hideListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            setVisibility(GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    public PicDetail.Sticker sticker;

    public ReadingStickerView(Context context) {
        super(context);
        initViews();
    }

    public ReadingStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_reading_sticker_view, this);

        stickerLayout = findViewById(R.id.sticker);
        titleView = findViewById(R.id.sticker_title);
        picView = findViewById(R.id.sticker_pic);
        cancelView = findViewById(R.id.cancel);
        clickView = findViewById(R.id.click_view);

        // Expand moves the layout up from 0.7407407 of its height down to 0, and collapse does the
        // reverse. Fill-after keeps the end offset after the 300 ms run.
        expandAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.7407407f, Animation.RELATIVE_TO_SELF, 0.0f);
        collapseAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.7407407f);
        expandAnimation.setDuration(300);
        collapseAnimation.setDuration(300);
        expandAnimation.setFillAfter(true);
        collapseAnimation.setFillAfter(true);

        cancelView.setOnClickListener(this);
        clickView.setOnClickListener(this);

        setVisibility(GONE);
    }

    /**
     * The state and margins always change, but the slide plays only when showing; otherwise the
     * new state applies at the next show.
     */
    public void expand() {
        expanded = true;
        updateMargins();
        if (showing) {
            stickerLayout.startAnimation(expandAnimation);
        }
    }

    /**
     * Sets the click view's collapsed margin directly; updateMargins then writes the same 40 dp
     * value along with the cancel margin.
     */
    public void collapse() {
        RelativeLayout.LayoutParams params = (LayoutParams) clickView.getLayoutParams();
        params.topMargin = ScreenUtils.dpToPxWithContext(getContext(),40);
        clickView.setLayoutParams(params);
        expanded = false;
        updateMargins();
        if (showing) {
            stickerLayout.startAnimation(collapseAnimation);
        }
    }

    /**
     * Expanded puts both margins at 0. Collapsed uses 40 dp for the click view and 55 dp for
     * cancel, e.g. 120 px and 165 px at 3x density.
     */
    public final void updateMargins() {
        RelativeLayout.LayoutParams clickViewParams = (LayoutParams) clickView.getLayoutParams();
        RelativeLayout.LayoutParams cancelParams = (LayoutParams) cancelView.getLayoutParams();
        if (expanded) {
            clickViewParams.topMargin = ScreenUtils.dpToPxWithContext(getContext(),0);
            cancelParams.topMargin = ScreenUtils.dpToPxWithContext(getContext(),0);
        }else{
            clickViewParams.topMargin = ScreenUtils.dpToPxWithContext(getContext(),40);
            cancelParams.topMargin = ScreenUtils.dpToPxWithContext(getContext(),55);
        }
        clickView.setLayoutParams(clickViewParams);
        cancelView.setLayoutParams(cancelParams);
    }

    /**
     * Rebuilt before every show and hide so the fixed vertical offset (0 when expanded, 0.7407407
     * of height when collapsed) matches the current state. Show slides X from one full width to 0,
     * and hide slides it back.
     */
    public final void initAnimations(){
        float ratio = expanded ? 0.0f : 0.7407407f;

        showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, ratio, Animation.RELATIVE_TO_SELF, ratio);
        hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                1.0f, Animation.RELATIVE_TO_SELF, ratio, Animation.RELATIVE_TO_SELF, ratio);

        showAnimation.setDuration(300);
        hideAnimation.setDuration(300);
        showAnimation.setFillAfter(true);
        hideAnimation.setFillAfter(true);
        showAnimation.setAnimationListener(noOpListener);
        hideAnimation.setAnimationListener(hideListener);
    }

    /**
     * Needs sticker to be set. Literal backslash-n pairs become line breaks before indexing, so
     * the span covers the first keyword match in the converted text, e.g. "Get the cat" with
     * keyword "cat" gives start 8, end 11.
     */
    public final void bindSticker() {
        ImageLoaderHelper.getDefault().loadImage(getContext(), sticker.picUrl, picView);

        if(sticker.desc != null && sticker.desc.contains(sticker.keyword)){
            String text = sticker.desc.replace("\\n", "\n");
            SpannableString spannableString = new SpannableString(text);
            int end = text.indexOf(sticker.keyword) + sticker.keyword.length();
            int start = text.indexOf(sticker.keyword);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), ThemeColorUtil.getHighlightColorRes())), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleView.setText(spannableString);
        }else{
            titleView.setText(sticker.desc);
        }
    }

    public void show(boolean expand,PicDetail.Sticker sticker){
        // Ignored when there is no sticker, or when it is already showing in the requested expand
        // state.
        if(sticker == null || (expand == expanded && showing)){
            return;
        }
        //若已缓存则直接返回
        if (ComicChapterManager.getInstance().canReadPicture(sticker.imgId)) {
            return;
        }

        // State is set before initAnimations and updateMargins, since both read expanded.
        expanded = expand;
        this.sticker = sticker;
        showing = true;
        // The listener is told through onMenuCommentClick when the popup appears, and through
        // onMenuFontClick when it hides.
        if (menuListener != null) {
            menuListener.onMenuCommentClick();
        }
        bindSticker();
        setVisibility(VISIBLE);
        initAnimations();
        updateMargins();
        stickerLayout.startAnimation(showAnimation);

        scheduleAutoHide();
        // Records the image id after showing, through the same manager that canReadPicture queries
        // above.
        ComicChapterManager.getInstance().addCachedId(sticker.imgId);
    }

    /**
     * Fires 5 s after scheduleAutoHide; hide only runs if the popup has not been hidden already.
     */
    public Handler autoHideHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if(showing){
                hide();
            }
        }
    };

    /**
     * showing is cleared first, so later calls and the auto-hide message do nothing. The view goes
     * GONE only when hideListener sees the slide end.
     */
    public void hide(){
        if(!showing){
            return;
        }

        showing = false;
        if (menuListener != null) {
            menuListener.onMenuFontClick();
        }
        initAnimations();
        stickerLayout.startAnimation(hideAnimation);
    }

    /**
     * Replaces any pending timer so the 5 s count restarts from the latest show.
     */
    public final void scheduleAutoHide(){
        autoHideHandler.removeMessages(0);
        autoHideHandler.sendEmptyMessageDelayed(0, 5 * 1000);
    }

    /**
     * Both branches read sticker.imgId or pass sticker, which relies on an earlier successful
     * show.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancel:
                hide();

                CacheUtil.saveCacheTime(sticker.imgId);
                break;
            case R.id.click_view:
                hide();

                if(menuListener != null){
                    menuListener.onStickerClick(sticker);
                }
                break;
        }
    }

    public void setReadingMenuListener(IReadingMenuListener listener) {
        menuListener = listener;
    }
}
