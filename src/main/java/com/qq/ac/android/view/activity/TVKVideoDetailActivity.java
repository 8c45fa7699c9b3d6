/*
 * Shows an animation detail page with an embedded media player. The page takes a cartoon id, and
 * optionally a video id, from the launching intent, fetches the detail on an IO thread and fills a
 * season tab row and episode strip, up to three inline trailer slots and a related comic card,
 * then starts playback. Three shared indices decide what is playing: flowerIndex selects a trailer
 * and seasonIndex/episodeIndex select an episode. Every click path sets them before calling
 * playVideo, which reads them to build the title, the episode set and the history record. One
 * bottom popup reuses a single RecyclerView for either the episode grid or the trailer list. The
 * startup order is onNewCreate, parseIntent, initPopup, loadAnimation, then handleAnimationInfo,
 * the section builders and playVideo.
 */
package com.qq.ac.android.view.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.AnimationHistory;
import com.qq.ac.android.bean.AnimationInfo;
import com.qq.ac.android.bean.CartoonHistory;
import com.qq.ac.android.bean.Comic;
import com.qq.ac.android.bean.ShareActivities;
import com.qq.ac.android.bean.enumstate.LoginBroadcastState;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.library.common.DialogHelper;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.db.facade.BehaviorFacade;
import com.qq.ac.android.library.db.facade.CartoonFacade;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.library.manager.BroadcastManager;
import com.qq.ac.android.library.manager.DeviceManager;
import com.qq.ac.android.library.manager.NetWorkManager;
import com.qq.ac.android.model.AnimationModel;
import com.qq.ac.android.utils.ComicBookUtil;
import com.qq.ac.android.utils.KeyboardUtils;
import com.qq.ac.android.utils.RecordUtil;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.utils.ShareUtil;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.qq.ac.android.utils.ThemeColorUtil;
import com.qq.ac.android.utils.Utils;
import com.qq.ac.android.view.RoundImageView;
import com.qq.ac.android.view.ShareBtnView;
import com.qq.ac.android.view.themeview.ThemeTextView;
import com.qq.ac.android.widget.MyImageSpan;
import com.tencent.liteav.play.superplayer.SuperPlayerModel;
import com.tencent.liteav.play.superplayer.bean.TCVideoSetInfo;
import com.tencent.mediaplayer.CMIMediaPlayer;
import com.tencent.mediaplayer.CMediaPlayerFactory;

import java.util.ArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Implements the share button's listener, so each share target tapped on shareButton calls back
 * into one of the on*Click methods below, and each of those builds its payload with
 * buildShareInfo.
 */
public class TVKVideoDetailActivity extends BaseActionBarActivity implements ShareBtnView.ShareBtnClickListener {
    /**
     * Minimum gap in milliseconds between accepted clicks, enforced by isClickAllowed for episode
     * and popup-trailer items.
     */
    public static final Long minClickInterval = 1000L;
    public ImageView errorBackImage;
    public RelativeLayout errorLayout;
    public LinearLayout loadingLayout;
    public RelativeLayout detailLayout;
    public RelativeLayout cartoonLayout;
    public TextView seasonUpdateText;
    public RecyclerView cartoonRecycler;
    public LinearLayout cartoonTitleLayout;
    public CartoonAdapter cartoonAdapter;
    public LinearLayoutManager horizontalLayoutManager;
    public GridLayoutManager gridLayoutManager;
    public RelativeLayout flowerLayout;
    public RelativeLayout flower1Layout;
    public RelativeLayout flower2Layout;
    public RelativeLayout flower3Layout;
    public TextView flowerMoreText;
    public TextView flowerTitleText;
    public TextView flower1DescText;
    public TextView flower2DescText;
    public TextView flower3DescText;
    public FlowerAdapter flowerAdapter;
    public RecyclerView popupRecycler;
    public LinearLayoutManager flowerLayoutManager;
    public TextView popupTitleText;
    public ImageView popupImage;
    public RelativeLayout comicLayout;
    public RoundImageView comicCover;
    public ImageView waitHeadImage;
    public TextView comicTitleText;
    public TextView comicTypeText;
    public TextView gotoReadButton;
    public TextView comicIntroText;
    public TextView animTitleText;
    public TextView animTypeText;
    public TextView playCountText;
    public TextView descText;
    public TextView netDetectText;
    /**
     * Window attributes reused to dim the activity to alpha 0.5 while the popup shows; the popup's
     * dismiss listener sets alpha back to 1.0.
     */
    public WindowManager.LayoutParams windowParams;
    /**
     * Set true on the player's full-screen click and false when the player's full-screen back
     * button is pressed.
     */
    public boolean fullScreen;

    public PopupWindow popupWindow;
    public View rootView;
    /**
     * Starts at the construction time rather than zero, so a click within one second of the
     * activity object being created is rejected by isClickAllowed. Only accepted clicks move it
     * forward.
     */
    public Long lastClickTime = SystemClock.elapsedRealtime();
    /**
     * Player container size saved by onFullScreenClick before it switches to MATCH_PARENT, and
     * written back by onBackOnFullScreenClick.
     */
    public int playerWidth;
    public int playerHeight;
    public FrameLayout playerContainer = null;
    public ShareBtnView shareButton;
    public RelativeLayout popupView;
    public CMediaPlayerFactory playerFactory;
    public CMIMediaPlayer cmiPlayer;
    /**
     * In-memory record of what is playing: comicId and vid from the intent, resume position,
     * season title, title and 1-based sequence number. parseIntent, handleAnimationInfo, the click
     * handlers and playNextEpisode all rewrite it.
     */
    public AnimationHistory history = new AnimationHistory();

    /**
     * The pending detail request; onDestroy unsubscribes it so a late result cannot touch views
     * after the activity is gone.
     */
    public Subscription subscription;
    public AnimationModel animationModel;
    /**
     * Set only in handleAnimationInfo, so it is non-null only after a successful non-null
     * response; saveHistory reads its title, updateInfo and cover.
     */
    public AnimationInfo animationInfo;
    /**
     * Assigned in the success callback before the null check, so it can hold null after an empty
     * response; playVideo titles and buildShareInfo read it.
     */
    public AnimationInfo currentInfo;
    /**
     * Last position read from the player with getCurrentPostion, copied into history.position and
     * into the saved record.
     */
    public long playPosition;
    /**
     * Seasons from the detail response, each holding its episode list; seasonIndex and
     * episodeIndex index into this list and into that season's cartoonList.
     */
    public ArrayList<AnimationInfo.Cartoon> cartoonSeasons = new ArrayList<>();
    /**
     * Trailers from the detail response; flowerIndex indexes this list, and only its first three
     * entries have inline slots.
     */
    public ArrayList<AnimationInfo.Flower> flowerList = new ArrayList<>();
    //-1表示当前播放的不是片花，>=0表示当前播放的片花序号（片花或者正片至少有一个不为-1）
    public int flowerIndex = -1;
    //正片对应的季
    public int seasonIndex = -1;
    //正片-->第几集
    public int episodeIndex = -1;
    /**
     * Season whose tab is currently shown. It differs from seasonIndex (the playing season) after
     * the user taps another tab, and showCartoonPopup opens the grid for this season.
     */
    public int seasonPosition = 0;
    /**
     * Source id from the intent extra, passed to the player through the model's MtaInfo.
     */
    public String fromId = "";
    public String currentTitle;
    /**
     * Video id most recently handed to playVideo; buildShareInfo puts it into the shared page
     * link.
     */
    public String currentVid = null;

    /**
     * 控制器监听器
     */
    public CMIMediaPlayer.OnControllerClickListener controllerClickListener = new CMIMediaPlayer.OnControllerClickListener() {

        @Override
        public void onStart(CMIMediaPlayer player) {
        }

        // The player's own episode selector chose vid. The index is looked up only inside the
        // current season, and findEpisodeIndex falls back to 0 when vid is missing. Trailer state
        // is cleared and the strip and popup highlights are updated before playVideo runs, because
        // playVideo takes its episode branch from these fields.
        @Override
        public void onPlayVideo(CMIMediaPlayer player, String contentType, String vid) {
            episodeIndex = findEpisodeIndex(vid);
            flowerIndex = -1;
            // The trailer labels are assigned only in updateFlowerSection, which skips them when
            // there are no trailers, so each one may still be null here.
            if(flower1DescText != null){
                flower1DescText.setTextColor(ContextCompat.getColor(TVKVideoDetailActivity.this, ThemeColorUtil.getDefaultTextColor()));
            }

            if(flower2DescText != null){
                flower2DescText.setTextColor(ContextCompat.getColor(TVKVideoDetailActivity.this, ThemeColorUtil.getDefaultTextColor()));
            }

            if(flower3DescText != null){
                flower3DescText.setTextColor(ContextCompat.getColor(TVKVideoDetailActivity.this, ThemeColorUtil.getDefaultTextColor()));
            }
            cartoonAdapter.selectEpisode(seasonIndex, episodeIndex);
            // popupWindow is never null here because onNewCreate calls initPopup before any
            // playback starts. The strip is scrolled only while the popup is open.
            if (popupWindow.isShowing()) {
                horizontalLayoutManager.scrollToPositionWithOffset(episodeIndex, 0);
            }
            // Reads the title from the playing season using the index just resolved; a seasonIndex
            // of -1 would throw here.
            AnimationInfo.CartoonList cartoon = cartoonSeasons.get(seasonIndex).cartoonList.get(episodeIndex);
            currentTitle = cartoon.vidTitle;
            history.vid = vid;

            playVideo(vid, 0);
        }

        @Override
        public void onPlayNext(CMIMediaPlayer player) {
            playNextEpisode();
        }

        // Resumes in place when the player is only paused; otherwise restarts history.vid from
        // position 0.
        @Override
        public void onPlayRetry(CMIMediaPlayer player) {
            if (cmiPlayer != null && cmiPlayer.isPausing()) {
                cmiPlayer.start();
            } else {
                playVideo(history.vid, 0);
            }
        }

        @Override
        public void onBackClick(CMIMediaPlayer player) {
            exitPage();
        }

        // Undoes onFullScreenClick: forces portrait, clears full-screen and no-limits layout, and
        // restores the container to the saved width and height.
        @Override
        public void onBackOnFullScreenClick(CMIMediaPlayer player) {
            fullScreen = false;
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // Masking with the complement clears only the FLAG_FULLSCREEN bit and leaves every
            // other window flag as it was.
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            ViewGroup.LayoutParams lp = playerContainer.getLayoutParams();
            lp.height = playerHeight;
            lp.width = playerWidth;
            playerContainer.setLayoutParams(lp);
        }

        @Override
        public void onPause(CMIMediaPlayer player) {
        }

        @Override
        public void onResume(CMIMediaPlayer player) {
        }

        @Override
        public void onShareClick(CMIMediaPlayer player) {
            shareButton.setVisibility(View.VISIBLE);
        }

        // Stores the container's current layout size first, so the exit path can restore it, then
        // expands the container to fill the landscape window.
        @Override
        public void onFullScreenClick(CMIMediaPlayer player) {
            fullScreen = true;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ViewGroup.LayoutParams lp = playerContainer.getLayoutParams();
            playerHeight = lp.height;
            playerWidth = lp.width;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            playerContainer.setLayoutParams(lp);
            // Closes the episode or trailer popup, which is sized for the portrait area below the
            // player, before landscape takes effect.
            popupWindow.dismiss();
        }

        // Does nothing without a player; otherwise it only clears the stored phone-verification
        // flag.
        @Override
        public void onDanmuSendClick(CMIMediaPlayer player) {
            if(cmiPlayer == null){
                return;
            }
            SharedPreferencesUtil.setNeedVerifyPhone(false);
        }

        @Override
        public void seekTo(float progress, CMIMediaPlayer player) {
        }
    };

    /**
     * Linear scan of the current season's episodes for vid. When nothing matches it returns 0, so
     * an unknown vid maps to the first episode; a null vid throws NullPointerException at equals.
     */
    public final int findEpisodeIndex(String vid) {
        ArrayList<AnimationInfo.CartoonList> cartoonList = cartoonSeasons.get(seasonIndex).cartoonList;
        for (int i = 0; i < cartoonList.size(); i++) {
            if (vid.equals(cartoonList.get(i).vid)) {
                return i;
            }
        }
        // Fallback for a vid that is not in this season.
        return 0;
    }

    /**
     * The player reports completion through this listener; runOnUiThread moves playNextEpisode
     * onto the UI thread because it updates views and adapters (it runs at once if already on that
     * thread).
     */
    public CMIMediaPlayer.OnCompletionListener completionListener = new CMIMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(CMIMediaPlayer player) {
            // Advances to the next trailer or episode, or shows the replay state at the end.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    playNextEpisode();
                }
            });
        }
    };

    /**
     * One adapter serves both the inline horizontal strip (cartoonRecycler) and the popup grid
     * (popupRecycler). viewType comes from the season's showDesc and layoutStyle comes from
     * whichever view is being filled, and together they pick one of four item layouts. Clicking an
     * item writes the shared indices and starts playback.
     */
    public class CartoonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public ArrayList<AnimationInfo.CartoonList> episodes = new ArrayList<>();

        /**
         * Every item in the list gets this same view type, taken from the season's showDesc when
         * setEpisodes is called.
         */
        public int viewType;
        /**
         * Position to highlight; -1 highlights nothing, which is used while a trailer plays or
         * while a different season's tab is shown.
         */
        public int selectedEpisode = 0;
        public int selectedSeason = 0;
        public int layoutStyle = 0; // 0: inline list layout, otherwise popup grid layout

        private CartoonAdapter() {
        }

        @Override
        public int getItemCount() {
            // Guards against setEpisodes having stored a null list.
            if (episodes == null) {
                return 0;
            }
            return episodes.size();
        }

        @Override
        public int getItemViewType(int position) {
            return viewType;
        }

        /**
         * Picks a layout from two choices: viewType 1 uses a title-only holder, any other value
         * uses title plus description. layoutStyle 0 uses the strip layouts and any other style
         * uses the popup layouts. For example, showDesc 1 shown in the popup inflates
         * item_cartoon_3.
         */
        @SuppressLint("InflateParams")
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            switch (viewType) {
                case 1:
                    if (layoutStyle == 0) {
                        viewHolder = new SingleTextHolder(LayoutInflater.from(TVKVideoDetailActivity.this).inflate(R.layout.item_cartoon_1, parent, false));
                    } else {
                        viewHolder = new SingleTextHolder(LayoutInflater.from(TVKVideoDetailActivity.this).inflate(R.layout.item_cartoon_3, parent, false));
                    }
                    break;

                default:
                    if (layoutStyle == 0) {
                        viewHolder = new MultiTextHolder(LayoutInflater.from(TVKVideoDetailActivity.this).inflate(R.layout.item_cartoon_2, parent, false));
                    } else {
                        viewHolder = new MultiTextHolder(LayoutInflater.from(TVKVideoDetailActivity.this).inflate(R.layout.item_cartoon_4, parent, false));
                    }
            }
            return viewHolder;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // position is captured final by the click listener below, so each bind installs a
            // fresh listener for the row's current position.
            final AnimationInfo.CartoonList cartoon = episodes.get(position);
            if (holder instanceof SingleTextHolder) {
                ((SingleTextHolder) holder).seqText.setText(cartoon.vidTitle);
                if (position == selectedEpisode) {
                    ((SingleTextHolder) holder).seqText.setTextColor(ContextCompat.getColor(TVKVideoDetailActivity.this, ThemeColorUtil.getHighlightTextColor()));
                } else {
                    ((SingleTextHolder) holder).seqText.setTextColor(ContextCompat.getColor(TVKVideoDetailActivity.this, ThemeColorUtil.getDefaultTextColor()));
                }
                ((SingleTextHolder) holder).itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Drops clicks less than one second after the previous accepted click.
                        if(!isClickAllowed()){
                            return;
                        }
                        // Re-tapping the episode already playing in the same season does nothing.
                        // The same position in another displayed season counts as new, because
                        // selectedSeason follows the shown tab rather than the playing season.
                        if (episodeIndex != position || seasonIndex != selectedSeason) {
                            episodeIndex = position;
                            seasonIndex = selectedSeason;
                            flowerIndex = -1;
                            if (flower1DescText != null) {
                                flower1DescText.setTextColor(ContextCompat.getColor(TVKVideoDetailActivity.this, ThemeColorUtil.getDefaultTextColor()));
                            }
                            if (flower2DescText != null) {
                                flower2DescText.setTextColor(ContextCompat.getColor(TVKVideoDetailActivity.this, ThemeColorUtil.getDefaultTextColor()));
                            }
                            if (flower3DescText != null) {
                                flower3DescText.setTextColor(ContextCompat.getColor(TVKVideoDetailActivity.this, ThemeColorUtil.getDefaultTextColor()));
                            }
                            selectEpisode(selectedSeason, position);
                            // 如果打开了正片窗口，一同滚动
                            if (popupWindow.isShowing()) {
                                horizontalLayoutManager.scrollToPositionWithOffset(position, 0);
                            }
                            // The title and vid are stored before playVideo, which needs the
                            // indices and history filled in first.
                            currentTitle = cartoon.vidTitle;
                            history.vid = cartoon.vid;
                            playVideo(history.vid, 0);
                        }
                    }
                });
                ((SingleTextHolder) holder).itemLayout.setBackgroundResource(R.drawable.item_anim_bg);
            } else if (holder instanceof MultiTextHolder) {
                ((MultiTextHolder) holder).itemLayout.setBackgroundResource(R.drawable.item_anim_bg);
                ((MultiTextHolder) holder).seqText.setText(cartoon.vidTitle);
                ((MultiTextHolder) holder).descText.setText(cartoon.vidDesc + " ");
                if (position == selectedEpisode) {
                    ((MultiTextHolder) holder).seqText.setTextColor(ContextCompat.getColor(TVKVideoDetailActivity.this, ThemeColorUtil.getHighlightTextColor()));
                    ((MultiTextHolder) holder).descText.setTextColor(ContextCompat.getColor(TVKVideoDetailActivity.this, ThemeColorUtil.getHighlightTextColor()));
                } else {
                    ((MultiTextHolder) holder).seqText.setTextColor(ContextCompat.getColor(TVKVideoDetailActivity.this, ThemeColorUtil.getDefaultTextColor()));
                    ((MultiTextHolder) holder).descText.setTextColor(ContextCompat.getColor(TVKVideoDetailActivity.this, ThemeColorUtil.getDefaultTextColor()));
                }
                ((MultiTextHolder) holder).itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(!isClickAllowed()){
                            return;
                        }
                        if (episodeIndex != position || seasonIndex != selectedSeason) {
                            episodeIndex = position;
                            seasonIndex = selectedSeason;
                            flowerIndex = -1;
                            if (flower1DescText != null) {
                                flower1DescText.setTextColor(ContextCompat.getColor(TVKVideoDetailActivity.this, ThemeColorUtil.getDefaultTextColor()));
                            }
                            if (flower2DescText != null) {
                                flower2DescText.setTextColor(ContextCompat.getColor(TVKVideoDetailActivity.this, ThemeColorUtil.getDefaultTextColor()));
                            }
                            if (flower3DescText != null) {
                                flower3DescText.setTextColor(ContextCompat.getColor(TVKVideoDetailActivity.this, ThemeColorUtil.getDefaultTextColor()));
                            }
                            selectEpisode(selectedSeason, position);
                            // 如果打开了正片窗口，一同滚动
                            if (popupWindow.isShowing()) {
                                horizontalLayoutManager.scrollToPositionWithOffset(position, 0);
                            }
                            currentTitle = cartoon.vidTitle;
                            history.vid = cartoon.vid;
                            playVideo(history.vid, 0);
                        }
                    }
                });
            }
        }

        /**
         * Stores the list reference and the type without notifying the adapter. Callers either
         * re-set the adapter on a RecyclerView or call selectEpisode, and both cause a full
         * rebind.
         */
        public void setEpisodes(ArrayList<AnimationInfo.CartoonList> pKeeps, int pViewType) {
            episodes = pKeeps;
            viewType = pViewType;
        }

        /**
         * Besides the highlight, this writes history.seqNo as the 1-based episode number: episode
         * 0 gives "1", and -1 (a trailer) gives "0". notifyDataSetChanged rebinds every row so the
         * old highlight is cleared.
         */
        public void selectEpisode(int pSeason, int pEpisode) {
            selectedSeason = pSeason;
            selectedEpisode = pEpisode;
            // Uses string concatenation to turn the 1-based number into text.
            history.seqNo = "" + (pEpisode + 1);
            notifyDataSetChanged();

        }

        public void setLayoutStyle(int style) {
            layoutStyle = style;
        }

        public class SingleTextHolder extends RecyclerView.ViewHolder {
            public RelativeLayout itemLayout;
            public TextView seqText;

            public SingleTextHolder(View itemView) {
                super(itemView);
                itemLayout = (RelativeLayout) itemView.findViewById(R.id.item_cartoon);
                seqText = (TextView) itemView.findViewById(R.id.cartoon_seq);
            }
        }

        public class MultiTextHolder extends RecyclerView.ViewHolder {
            public RelativeLayout itemLayout;
            public TextView seqText;
            public TextView descText;

            public MultiTextHolder(View itemView) {
                super(itemView);
                itemLayout = (RelativeLayout) itemView.findViewById(R.id.item_cartoon);
                seqText = (TextView) itemView.findViewById(R.id.cartoon_seq);
                descText = (TextView) itemView.findViewById(R.id.cartoon_desc);
            }
        }
    }

    /**
     * Vertical trailer list shown in the popup. Tapping a row switches playback to that trailer
     * and keeps the three inline trailer labels in step with it.
     */
    public class FlowerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public ArrayList<AnimationInfo.Flower> flowers = new ArrayList<>();
        /**
         * Highlighted row; -1 while an episode is playing.
         */
        public int selectedIndex = -1;

        private FlowerAdapter() {
        }

        @Override
        public int getItemCount() {
            if (flowers == null) {
                return 0;
            }
            return flowers.size();
        }

        @SuppressLint("InflateParams")
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FlowerHolder(LayoutInflater.from(TVKVideoDetailActivity.this).inflate(R.layout.item_anim_flower, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final AnimationInfo.Flower flower = flowers.get(position);
            if (position == selectedIndex) {
                ((FlowerHolder) holder).descText.setTextColor(ContextCompat.getColor(TVKVideoDetailActivity.this, ThemeColorUtil.getHighlightTextColor()));
            } else {
                ((FlowerHolder) holder).descText.setTextColor(ContextCompat.getColor(TVKVideoDetailActivity.this, ThemeColorUtil.getDefaultTextColor()));
            }

            // A flag value of 2 gets an image badge. The text is prefixed with a placeholder
            // character and a space, and the span covers only character 0, so the image replaces
            // the placeholder and the space keeps it apart from the title.
            if (flower.isFlag == 2) {
                MyImageSpan span = new MyImageSpan(TVKVideoDetailActivity.this, R.drawable.anim_unique);
                SpannableString spanString = new SpannableString("标 " + flower.vidTitle);
                // The span runs from index 0 to 1, which is exactly the placeholder character.
                spanString.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                ((FlowerHolder) holder).descText.setText(spanString);
            } else {
                ((FlowerHolder) holder).descText.setText(flower.vidTitle);
            }
            // Loads the cover asynchronously into the recycled holder's image view.
            ImageLoaderHelper.getDefault().loadImage(getActivity(), flower.coverUrl, ((FlowerHolder) holder).coverImage);

            ((FlowerHolder) holder).itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!isClickAllowed()){
                        return;
                    }
                    // Re-tapping the trailer that is already selected is ignored. The inline
                    // labels are updated by position, so a row beyond the third leaves all three
                    // labels in the default color.
                    if (flowerIndex != position) {
                        flowerIndex = position;
                        if (position == 0) {
                            flower1DescText.setTextColor(ContextCompat.getColor(TVKVideoDetailActivity.this, ThemeColorUtil.getHighlightTextColor()));
                        } else {
                            flower1DescText.setTextColor(ContextCompat.getColor(TVKVideoDetailActivity.this, ThemeColorUtil.getDefaultTextColor()));
                        }

                        if (position == 1) {
                            flower2DescText.setTextColor(ContextCompat.getColor(TVKVideoDetailActivity.this, ThemeColorUtil.getHighlightTextColor()));
                        } else {
                            flower2DescText.setTextColor(ContextCompat.getColor(TVKVideoDetailActivity.this, ThemeColorUtil.getDefaultTextColor()));
                        }

                        if (position == 2) {
                            flower3DescText.setTextColor(ContextCompat.getColor(TVKVideoDetailActivity.this, ThemeColorUtil.getHighlightTextColor()));
                        } else {
                            flower3DescText.setTextColor(ContextCompat.getColor(TVKVideoDetailActivity.this, ThemeColorUtil.getDefaultTextColor()));
                        }
                        //如果正片窗口已经打开，一同刷新其选中状态
                        if (cartoonAdapter != null) {
                            // Clearing episodeIndex makes playVideo take its trailer branch and
                            // removes the episode highlight from the strip and the grid.
                            cartoonAdapter.selectEpisode(seasonIndex, -1);
                            episodeIndex = -1;
                        }
                        // Moves the popup list highlight to the tapped row before playback starts.
                        setSelectedFlower(position);
                        playVideo(flower.vid, 0);
                    }

                }
            });
        }

        public void setSelectedFlower(int index) {
            selectedIndex = index;
            notifyDataSetChanged();
        }

        public void setFlowers(ArrayList<AnimationInfo.Flower> keeps) {
            flowers = keeps;
        }

        public class FlowerHolder extends RecyclerView.ViewHolder {
            public RelativeLayout itemLayout;
            public RoundImageView coverImage;
            public TextView descText;

            public FlowerHolder(View itemView) {
                super(itemView);
                itemLayout = (RelativeLayout) itemView.findViewById(R.id.flower_item);
                coverImage = (RoundImageView) itemView.findViewById(R.id.flower_cover);
                coverImage.setBorderRadiusInDP(2);
                descText = (TextView) itemView.findViewById(R.id.flower_desc);
            }
        }
    }

    /**
     * Builds the bottom popup once. Its height is the screen height minus the status bar and
     * player dimensions, so it covers the area below the player. It is neither focusable nor
     * closed by outside touches, so it closes through popupImage or an explicit dismiss, and the
     * dismiss listener undoes the 0.5 dimming that the show methods apply.
     */
    @SuppressLint({"ClickableViewAccessibility", "InflateParams"})
    public final void initPopup() {
        popupView = (RelativeLayout)LayoutInflater.from(this).inflate(R.layout.animtion_popupwindow, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                DeviceManager.getInstance().getScreenHeight() - (int) getResources().getDimension(R.dimen.statusbar_height) - (int) getResources().getDimension(R.dimen.animation_height));
        // Non-focusable, so while the popup is open key events, including back, still reach the
        // activity.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        // Near-opaque white background; setting a background drawable also gives the PopupWindow a
        // background of its own to draw.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xF2FFFFFF));
        popupWindow.setAnimationStyle(R.style.vote_anim);
        // Runs on every dismiss, including the one in onFullScreenClick, so the window is always
        // returned to full opacity.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams = getWindow().getAttributes();
                windowParams.alpha = 1.0f;
                getWindow().setAttributes(windowParams);
            }
        });
        popupTitleText = (TextView) popupWindow.getContentView().findViewById(R.id.pop_title);
        popupImage = (ImageView) popupWindow.getContentView().findViewById(R.id.pop_img);
        popupRecycler = (RecyclerView) popupWindow.getContentView().findViewById(R.id.cartoon_pop_list);
        popupImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                if (cartoonAdapter != null) {
                    cartoonAdapter.setLayoutStyle(0);
                }
            }
        });
    }

    /**
     * Accepts two launch forms. A data string starting with "txcomic" supplies cartoon_id and vid
     * as URI query parameters; any other launch uses extras. In the extras form a stored local
     * history fills the gaps: with no vid the last played vid is used, and with the same vid the
     * saved play time becomes the resume position. A missing intent, URI or id returns early and
     * leaves history.comicId unset.
     */
    public final void parseIntent() {
        Intent intent = null;
        String action = null;
        Uri uri = null;

        try {
            intent = getIntent();
            if (null == intent) {
                return;
            }

            action = intent.getDataString();
            // Checked on the raw data string, so an intent without data falls through to the
            // extras form.
            if (null != action && action.startsWith("txcomic")) {
                uri = intent.getData();
                if (null == uri) {
                    return;
                }

                history.comicId = uri.getQueryParameter("cartoon_id");
                history.vid = uri.getQueryParameter("vid");

                this.getResources().getString(R.string.PdH5);

            } else {
                // A null or empty id ends parsing; loadAnimation still runs afterwards with a null
                // comicId.
                String cartoonId = intent.getStringExtra("STR_MSG_CARTOON_ID");
                if (null == cartoonId || cartoonId.equals("")) {
                    return;
                }
                history.comicId = cartoonId.trim();
                history.vid = intent.getStringExtra("STR_MSG_CARTOON_VID");
                intent.getStringExtra("STR_MSG_CARTOON_FROM");

                fromId = intent.getStringExtra("STR_MSG_FROM_ID");
                // Looks up local history by the trimmed id so the vid or the resume position can
                // come from it.
                CartoonHistory cartoonHistory = CartoonFacade.INSTANCE.getHistory(history.comicId);
                if (cartoonHistory != null) {
                    if (TextUtils.isEmpty(history.vid)) {
                        history.vid = cartoonHistory.getPlayVid();
                    } else {
                        if (history.vid.equals(cartoonHistory.getPlayVid())) {
                            history.position = cartoonHistory.getPlayTime();
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the factory lazily, makes a video view and a player bound to it, wires the
     * completion and controller listeners, and attaches the view to the R.id.player container.
     * playVideo calls this whenever cmiPlayer is null.
     */
    public final void initPlayer() {
        if(this.playerFactory == null){
            this.playerFactory = new CMediaPlayerFactory();
        }

        // The second argument is passed through to the factory unchanged.
        View cmiVideoView = this.playerFactory.createVideoView(this, 1);
        cmiPlayer = this.playerFactory.createMediaPlayer(this, cmiVideoView);
        if(cmiPlayer != null) {
            cmiPlayer.setOnCompletionListener(completionListener);
            cmiPlayer.setOnControllerClickListener(controllerClickListener);
        }

        playerContainer = (FrameLayout) this.findViewById(R.id.player);
        playerContainer.addView(cmiVideoView);
        // Records the container's current size; onFullScreenClick replaces these values with the
        // layout-param size before expanding the container.
        playerWidth = playerContainer.getWidth();
        playerHeight = playerContainer.getHeight();
    }

    private void onMoreFlowersClick(View view) {
        setupFlowerList();
    }

    private void onCartoonPopupClick(View view) {
        showCartoonPopup();
    }

    /**
     * Selects the first inline trailer: a no-op when it is already selected; otherwise it
     * highlights slot one, clears the episode selection so playVideo takes the trailer branch, and
     * plays it from 0.
     */
    private void onFlowerOneClick(View view) {
        if (flowerIndex == 0) {
            return;
        }
        flowerIndex = 0;
        flower1DescText.setTextColor(ContextCompat.getColor(TVKVideoDetailActivity.this, ThemeColorUtil.getHighlightTextColor()));
        flower2DescText.setTextColor(ContextCompat.getColor(TVKVideoDetailActivity.this, ThemeColorUtil.getDefaultTextColor()));
        flower3DescText.setTextColor(ContextCompat.getColor(TVKVideoDetailActivity.this, ThemeColorUtil.getDefaultTextColor()));
        if (cartoonAdapter != null) {
            cartoonAdapter.selectEpisode(seasonIndex, -1);
            episodeIndex = -1;
        }
        playVideo(flowerList.get(0).vid, 0);
    }

    /**
     * Scans from the last character back to the first and fails on the first non-digit. For
     * example "12" is true and "12a" is false. An empty string returns true because the loop body
     * never runs, and Character.isDigit also accepts non-ASCII digits.
     */
    public boolean isNumeric(String str) {
        for (int i = str.length(); --i >= 0; ) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Attaches the adapter to the horizontal strip and the popup grid for the playing season,
     * treating -1 as season 0. It must run only when cartoonSeasons is non-empty, which
     * updateCartoonSection checks. The grid uses 4 columns for title-only seasons (showDesc 1) and
     * 2 otherwise.
     */
    public final void setupCartoonList() {
        horizontalLayoutManager = new LinearLayoutManager(this);
        horizontalLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        cartoonRecycler.setLayoutManager(horizontalLayoutManager);
        if (cartoonAdapter == null) {
            cartoonAdapter = new CartoonAdapter();
        }
        int viewType = 0;
        // With no season chosen, season 0 is shown and seasonIndex is fixed to 0 so that later
        // reads of the field are valid.
        if (seasonIndex == -1) {
            cartoonAdapter.setEpisodes(cartoonSeasons.get(0).cartoonList, cartoonSeasons.get(0).showDesc);
            viewType = cartoonSeasons.get(0).showDesc;
            seasonIndex = 0;
        } else {
            cartoonAdapter.setEpisodes(cartoonSeasons.get(seasonIndex).cartoonList, cartoonSeasons.get(seasonIndex).showDesc);
            viewType = cartoonSeasons.get(seasonIndex).showDesc;
        }
        cartoonRecycler.setAdapter(cartoonAdapter);
        // Passes episodeIndex unchanged, so while a trailer plays (-1) no episode is highlighted
        // and the strip is not scrolled.
        cartoonAdapter.selectEpisode(seasonIndex, episodeIndex);
        if (episodeIndex != -1) {
            horizontalLayoutManager.scrollToPositionWithOffset(episodeIndex, 0);
        }

        // The column count follows the same showDesc rule as the item layouts: narrow title cells
        // get 4 columns, title-plus-description cells get 2.
        if (viewType == 1) {
            gridLayoutManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        } else {
            gridLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        }
        popupRecycler.setLayoutManager(gridLayoutManager);
        popupRecycler.setAdapter(cartoonAdapter);
    }

    /**
     * 该方法需要控制点击正片剧集并设值完成后再调用,否则会有逻辑bug出现
     *
     * @param videoId
     * @param position
     */
    public void playVideo(String videoId, long position) {
        // Reuses the existing player by resetting it, or creates one through initPlayer on first
        // use; every later step assumes cmiPlayer is non-null.
        if(this.cmiPlayer != null){
            this.cmiPlayer.reset();
        }else{
            initPlayer();
        }

        // Without a network the player shows its error state and no model is started.
        if(!NetWorkManager.getInstance().isNetworkAvailable()) {
            if(this.cmiPlayer.isPlaying()){
                this.cmiPlayer.stop();
            }
            this.cmiPlayer.showError();
            return;
        }

        // Pauses before loading the new model; currentVid is updated here so that sharing points
        // at the newly chosen video.
        this.cmiPlayer.pause();
        this.currentVid = videoId;

        SuperPlayerModel model = new SuperPlayerModel();
        model.videoId = videoId;
        model.cartoonId = history.comicId;
        model.title = "";
        shareButton.setShareBtnClickListener(this, model.cartoonId);
        // Any trailer selection, or a missing episode or season index, uses the form "show title +
        // trailer title". Otherwise the title is the show title followed by buildPlayInfo, for
        // example "Show S2 12集". A NullPointerException, such as from a null currentInfo, leaves
        // the title empty.
        if (flowerIndex != -1 || episodeIndex == -1 || seasonIndex == -1) {
            try {
                model.title = currentInfo.title + " " + flowerList.get(flowerIndex).vidTitle;
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } else {
            model.title = currentInfo.title + " " + buildPlayInfo();
        }
        // The player model takes the start position as a float.
        model.startPosition = position * 1.0f;

        // For an episode, the player gets the whole adapter list as its episode set, with the
        // playing vid marked. The adapter holds the season the click came from, because clicks set
        // seasonIndex to the shown season.
        if (episodeIndex != -1 && flowerIndex == -1) {
            try {
                ArrayList<AnimationInfo.CartoonList> episodes = cartoonAdapter.episodes;
                // Example: a 12-episode list with episodeIndex 11 gives false, so the player
                // offers no next video; any lower index gives true.
                model.haveNextVideo = episodeIndex != episodes.size() - 1;
                ArrayList<TCVideoSetInfo> videoSetInfos = new ArrayList<>();
                int index = -1;
                for (int i = 0; i < episodes.size(); i++) {
                    TCVideoSetInfo info = new TCVideoSetInfo();
                    AnimationInfo.CartoonList set = episodes.get(i);
                    // Marks as playing every entry whose vid equals videoId; index keeps the last
                    // such match.
                    info.setPlaying(set.vid.equals(videoId));
                    if (set.vid.equals(videoId)) {
                        index = i;
                    }
                    info.setVideoSeqNo(set.seqNo);
                    info.setVideoId(set.vid);
                    videoSetInfos.add(info);
                }

                String nextVid = null;
                if (index + 1 < episodes.size()) {
                    nextVid = episodes.get(index + 1).vid;
                }
                this.cmiPlayer.setVideoSetInfo(videoSetInfos);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }

        } else if (episodeIndex == -1 && flowerIndex != -1) {

            // For a trailer, the player gets an empty episode set, so its episode selector shows
            // nothing.
            this.cmiPlayer.setVideoSetInfo(new ArrayList<TCVideoSetInfo>());
            int index1 =-1;
            for (int i = 0; i < flowerList.size(); i++) {
                if (videoId.equals(flowerList.get(i).vid)) {
                    index1 = i;
                }
            }

            String nextVid = null;
            if (index1+1 < flowerList.size()) {
                nextVid = flowerList.get(index1+1).vid;
            }
        }
        // Carries the source id from the intent to the player for reporting.
        SuperPlayerModel.MtaInfo mtaInfo = new SuperPlayerModel.MtaInfo();
        mtaInfo.fromId = this.fromId;
        model.mtaInfo = mtaInfo;
        // Chooses a fixed quality whenever the network is available at this point.
        if(NetWorkManager.getInstance().isNetworkAvailable()){
            model.quality = "270P";
        }
        // Starts the model; the title, episode set, start position and quality set above take
        // effect here.
        this.cmiPlayer.start(model);

        // 播放进度更新
        if(cmiPlayer != null) {
            // Progress is saved here only if the player already reports playing or paused right
            // after start, and only for an episode; trailers are never written to history.
            if(cmiPlayer.isPlaying() || cmiPlayer.isPausing()){
                // All three indices must describe an episode, because saveHistory and the season
                // title below index cartoonSeasons with them.
                if (flowerIndex == -1 && episodeIndex != -1 && seasonIndex != -1) {
                    playPosition = (long) cmiPlayer.getCurrentPostion();
                    history.position = playPosition;
                    history.seasonTitle = cartoonSeasons.get(seasonIndex).title;
                    history.title = currentTitle;
                    history.vid = videoId;
                    history.seqNo = "" + (episodeIndex + 1);
                    //本地保存历史记录
                    saveHistory();
                }    
            }
            
        }
        
        // Records a behavior entry keyed as "season_episode", both 1-based. For example
        // seasonIndex 0 and episodeIndex 2 give "1_3", and a trailer (episodeIndex -1) gives
        // "1_0".
        if (history != null) {
            BehaviorFacade.addType2Behavior(history.comicId, (seasonIndex + 1) + "_" + (episodeIndex + 1));
        }
        // Turns keep-screen-on off for every start; playNextEpisode turns it back on when it shows
        // the replay state at the end of the content.
        ScreenUtils.setKeepScreenOn(this, false);
    }

    /**
     * Accepts a click only if more than minClickInterval has passed since the last accepted one.
     * For example, with the last accepted click at 5000 ms, a click at 5800 ms is rejected and the
     * timer stays at 5000, while a click at 6001 ms is accepted and becomes the new mark. Exactly
     * 1000 ms apart is rejected.
     */
    public final boolean isClickAllowed() {
        Long nowTime = SystemClock.elapsedRealtime();
        // A strict greater-than: clicks exactly one second apart fail.
        if(nowTime - lastClickTime > minClickInterval) {
            lastClickTime = nowTime;
            return true;
        }
        return false;
    }

    /**
     * Advances playback after completion or the player's next button. Trailers step through
     * flowerList. Episodes step within the season, then roll over to the first episode of the next
     * season, rebuilding the tabs, strip and grid. After the last trailer, or the last episode of
     * the last season, the player shows its replay state instead. In every other case the position
     * is reset and playVideo starts the new vid.
     */
    public final void playNextEpisode() {
        if(cmiPlayer == null){
            return;
        }
        // 连续播放下一集
        if (flowerIndex != -1) {
            // Example: with 3 trailers and flowerIndex 2, the index becomes 3, which is at least
            // the size, so replay is shown and flowerIndex stays at 3.
            flowerIndex += 1;
            // Ends trailer playback at the end of the list; the screen is kept on while the replay
            // state shows.
            if (flowerIndex >= flowerList.size()) {
                cmiPlayer.showReplay();
                ScreenUtils.setKeepScreenOn(this, true);
                return;
            }
            if (flowerList.isEmpty() || flowerIndex >= flowerList.size()) {
                return;
            }
            history.vid = flowerList.get(flowerIndex).vid;

            // Only the first three trailers have inline labels, so any index from 3 up leaves all
            // three in the default color.
            if (flowerIndex == 1) {
                flower1DescText.setTextColor(ContextCompat.getColor(TVKVideoDetailActivity.this, ThemeColorUtil.getDefaultTextColor()));
                flower2DescText.setTextColor(ContextCompat.getColor(TVKVideoDetailActivity.this, ThemeColorUtil.getHighlightTextColor()));
                flower3DescText.setTextColor(ContextCompat.getColor(TVKVideoDetailActivity.this, ThemeColorUtil.getDefaultTextColor()));
            } else if (flowerIndex == 2) {
                flower1DescText.setTextColor(ContextCompat.getColor(TVKVideoDetailActivity.this, ThemeColorUtil.getDefaultTextColor()));
                flower2DescText.setTextColor(ContextCompat.getColor(TVKVideoDetailActivity.this, ThemeColorUtil.getDefaultTextColor()));
                flower3DescText.setTextColor(ContextCompat.getColor(TVKVideoDetailActivity.this, ThemeColorUtil.getHighlightTextColor()));
            } else {
                flower1DescText.setTextColor(ContextCompat.getColor(TVKVideoDetailActivity.this, ThemeColorUtil.getDefaultTextColor()));
                flower2DescText.setTextColor(ContextCompat.getColor(TVKVideoDetailActivity.this, ThemeColorUtil.getDefaultTextColor()));
                flower3DescText.setTextColor(ContextCompat.getColor(TVKVideoDetailActivity.this, ThemeColorUtil.getDefaultTextColor()));
            }
        } else {
            // There is a next episode in the same season; its vid and titles are loaded into
            // history and the strip and popup highlight move to it.
            if (episodeIndex < cartoonSeasons.get(seasonIndex).cartoonList.size() - 1) {
                episodeIndex += 1;
                history.vid = cartoonSeasons.get(seasonIndex).cartoonList.get(episodeIndex).vid;
                history.seasonTitle = cartoonSeasons.get(seasonIndex).title;
                history.title = cartoonSeasons.get(seasonIndex).cartoonList.get(episodeIndex).vidTitle;
                // 当前季下一集可以继续播放下一集
                //如果正片窗口已经打开，一同刷新其选中状态
                cartoonAdapter.selectEpisode(seasonIndex, episodeIndex);
            } else {    // 当前季已播放到最后一集
                // Only an index sitting exactly on the last episode rolls over; the next check
                // decides between the next season and the replay state.
                if (episodeIndex == cartoonSeasons.get(seasonIndex).cartoonList.size() - 1) {
                    // Moves to episode 0 of the following season and rebuilds every view that
                    // shows a season.
                    if (seasonIndex < cartoonSeasons.size() - 1) {
                        // 尝试播放下一季
                        seasonIndex += 1;
                        episodeIndex = 0;

                        // addSeasonTab is called from the last season down to the first, so season
                        // i is child (count - 1 - i). For example, with 3 seasons, season 1 is
                        // child 1 and season 2 is child 0.
                        for (int i = 0; i < cartoonTitleLayout.getChildCount(); i++) {
                            ((TextView) cartoonTitleLayout.getChildAt(i)).setTextColor(getResources().getColor(R.color.text_color_6));
                        }
                        ((TextView) cartoonTitleLayout.getChildAt(cartoonTitleLayout.getChildCount() - 1 - seasonIndex)).setTextColor(ContextCompat.getColor(TVKVideoDetailActivity.this, ThemeColorUtil.getHighlightTextColor()));
                        seasonUpdateText.setText(cartoonSeasons.get(seasonIndex).updateInfo);
                        popupTitleText.setText("剧集（" + cartoonSeasons.get(seasonIndex).updateInfo + "）");
                        cartoonAdapter.setEpisodes(cartoonSeasons.get(seasonIndex).cartoonList, cartoonSeasons.get(seasonIndex).showDesc);
                        cartoonRecycler.setAdapter(cartoonAdapter);

                        if (cartoonSeasons.get(seasonIndex).showDesc == 1) {
                            gridLayoutManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
                            // Adds spacing that matches the new column count; the flag true makes
                            // the decoration include the outer edges.
                            popupRecycler.addItemDecoration(new GridSpacingItemDecoration(4, getResources().getDimensionPixelSize(R.dimen.animtion_pop_pacing), true));
                        } else {
                            gridLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
                            popupRecycler.addItemDecoration(new GridSpacingItemDecoration(2, getResources().getDimensionPixelSize(R.dimen.animtion_pop_pacing), true));
                        }
                        popupRecycler.setHasFixedSize(true);
                        popupRecycler.setLayoutManager(gridLayoutManager);
                        popupRecycler.setAdapter(cartoonAdapter);
                        // Highlights episode 0 of the new season; this also sets history.seqNo to
                        // "1".
                        cartoonAdapter.selectEpisode(seasonIndex, episodeIndex);
                        history.vid = cartoonSeasons.get(seasonIndex).cartoonList.get(episodeIndex).vid;
                        history.seasonTitle = cartoonSeasons.get(seasonIndex).title;
                        history.title = cartoonSeasons.get(seasonIndex).cartoonList.get(episodeIndex).vidTitle;

                    } else if (seasonIndex == cartoonSeasons.size() - 1) {
                        // Last episode of the last season: keeps the screen on, shows replay, and
                        // returns without starting anything.
                        ScreenUtils.setKeepScreenOn(this, true);
                        cmiPlayer.showReplay();
                        return;
                    }
                }
            }
        }
        // The next item always starts from the beginning.
        history.position = 0;

        playVideo(history.vid, 0);
    }

    /**
     * Each branch ends in super.dispatchTouchEvent, so touches are dispatched the same way
     * whatever the orientation and wherever the touch lands.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev){
        if(playerContainer != null){
            int currentOrientation = getResources().getConfiguration().orientation;
            if(currentOrientation == Configuration.ORIENTATION_LANDSCAPE){
                return super.dispatchTouchEvent(ev);
            }else if(Utils.isTouchInView(playerContainer,ev)){
                return super.dispatchTouchEvent(ev);
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Builds a local history record from the playing season and episode and hands it to
     * RecordUtil. It needs valid seasonIndex and episodeIndex and a non-null animationInfo, which
     * is why callers check all indices first. playVid tells a trailer from an episode and id is
     * the episode's client-side id, as the existing notes say.
     */
    public final void saveHistory() {
        CartoonHistory cartoonHistory = new CartoonHistory();
        cartoonHistory.setCartoonId(history.comicId);
        cartoonHistory.setPlayTime("" + playPosition);
        cartoonHistory.setSeasonTitle(cartoonSeasons.get(seasonIndex).title);
        cartoonHistory.setTitle(animationInfo.title);
        cartoonHistory.setSeqNo("" + (episodeIndex + 1));
        // The season is stored 0-based here, while seqNo is stored 1-based.
        cartoonHistory.setSeasonNo(seasonIndex + "");
        cartoonHistory.setType("v_qq");
        cartoonHistory.setUpdateInfo(animationInfo.updateInfo);

        cartoonHistory.setPic(animationInfo.coverUrl);
        //区分片花和正片
        cartoonHistory.setPlayVid(cartoonSeasons.get(seasonIndex).cartoonList.get(episodeIndex).vid);
        //区分客户端显示的集数id
        cartoonHistory.setId(cartoonSeasons.get(seasonIndex).cartoonList.get(episodeIndex).id);
        // Also used for the player title, so history and title show the same episode text.
        cartoonHistory.setPlayInfo(buildPlayInfo());

        // Stores the last-play time as Unix seconds in string form.
        cartoonHistory.setLastPlayTime((System.currentTimeMillis() / 1000) + "");

        RecordUtil.instance.updateCartoonHistory(cartoonHistory);
    }

    /**
     * Builds the episode label: the season title and a space when there is more than one season,
     * then vidTitle, with "集" appended when it is all digits, or vidDesc when vidTitle is empty.
     * For example, with one season and vidTitle "5" the result is "5集"; with two seasons, season
     * "S2" and vidTitle "Finale" it is "S2 Finale".
     */
    @NonNull
    public final String buildPlayInfo() {
        // With a single season the season title is omitted.
        String playInfo = cartoonSeasons.size() == 1 ? "" : cartoonSeasons.get(seasonIndex).title + " ";
        // isNumeric is used so that a purely numeric title gets the episode suffix.
        if (!TextUtils.isEmpty(cartoonSeasons.get(seasonIndex).cartoonList.get(episodeIndex).vidTitle)) {
            if (isNumeric(cartoonSeasons.get(seasonIndex).cartoonList.get(episodeIndex).vidTitle)) {
                playInfo += cartoonSeasons.get(seasonIndex).cartoonList.get(episodeIndex).vidTitle + "集";
            } else {
                playInfo += cartoonSeasons.get(seasonIndex).cartoonList.get(episodeIndex).vidTitle;
            }
        } else {
            playInfo += cartoonSeasons.get(seasonIndex).cartoonList.get(episodeIndex).vidDesc;
        }
        return playInfo;
    }

    /**
     * Decides what to play first. It looks for history.vid among the trailers first, then in every
     * season, and restores the saved position when the local history's vid matches. If nothing
     * matches it falls back to the first episode of the last season, or to the first trailer when
     * there are no seasons. It must run before updateCartoonSection and updateFlowerSection, which
     * read the indices it sets.
     */
    public final void handleAnimationInfo(AnimationInfo info) {
        this.animationInfo = info;
        // 处理片花数据
        if (info.fragmentList != null && info.fragmentList.size() > 0) {
            // The trailer list from the response replaces the field only when it is non-empty;
            // otherwise the initial empty list stays.
            flowerList = info.fragmentList;
            int count = flowerList.size();
            if (!TextUtils.isEmpty(history.vid)) {
                for (int i = 0; i < count; i++) {
                    if (history.vid.equals(info.fragmentList.get(i).vid)) {
                        flowerIndex = i;
                        break;
                    }
                }
            }
        }

        // Episodes are searched only when the vid was not found among the trailers, so a vid
        // present in both plays as a trailer.
        if (info.cartoon != null && info.cartoon.size() > 0) {
            cartoonSeasons = info.cartoon;
            if (flowerIndex == -1) {
                int seasons = cartoonSeasons.size();
                for (int i = 0; i < seasons; i++) {
                    int episodes = info.cartoon.get(i).cartoonList.size();
                    // The inner break leaves only this season's loop, so if the same vid appears
                    // in several seasons the last matching season wins.
                    if (history.vid != null) {
                        for (int j = 0; j < episodes; j++) {
                            if (history.vid.equals(info.cartoon.get(i).cartoonList.get(j).vid)) {
                                seasonIndex = i;
                                episodeIndex = j;
                                currentTitle = info.cartoon.get(i).cartoonList.get(j).vidTitle;
                                CartoonHistory cartoonHistory = CartoonFacade.INSTANCE.getHistory(history.comicId);

                                // The saved position is reused only when the stored history points
                                // at this exact vid.
                                if (cartoonHistory != null && history.vid.equals(cartoonHistory.getPlayVid())) {
                                    history.position = cartoonHistory.getPlayTime();
                                }
                                // Stops at the first match inside this season.
                                break;
                            }
                        }
                    }
                }
            }
        }
        // Nothing matched, or history.vid was null.
        if (flowerIndex == -1 && episodeIndex == -1) {
            if (info.cartoon != null && info.cartoon.size() > 0) {
                // Chooses the last season's first episode.
                seasonIndex = cartoonSeasons.size() - 1;
                episodeIndex = 0;
                history.vid = cartoonSeasons.get(seasonIndex).cartoonList.get(episodeIndex).vid;
                currentTitle = cartoonSeasons.get(seasonIndex).cartoonList.get(episodeIndex).vidTitle;
            } else {
                // With no seasons, the first trailer plays.
                flowerIndex = 0;
                history.vid = flowerList.get(0).vid;
            }
        }
    }

    /**
     * Builds the season tab row and the strip when seasons exist, otherwise hides the whole
     * episode block. seasonPosition starts equal to the playing season, so the popup first opens
     * on it.
     */
    public final void updateCartoonSection() {
        if (cartoonSeasons != null && cartoonSeasons.size() > 0) {
            setupCartoonList();
            // Clears old tabs so that a repeated load does not duplicate them.
            cartoonTitleLayout.removeAllViews();
            // Tabs are added from the last season down to season 0, which is why other code maps
            // season i to child count - 1 - i.
            for (int i = cartoonSeasons.size() - 1; i >= 0; i--) {
                addSeasonTab(i);
                seasonUpdateText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onCartoonPopupClick(view);
                    }
                });
            }
            // setupCartoonList has already turned -1 into 0, so in practice the else branch runs.
            if (seasonIndex == -1) {
                seasonPosition = 0;
                seasonUpdateText.setText(cartoonSeasons.get(0).updateInfo);
                popupTitleText.setText("剧集（" + cartoonSeasons.get(0).updateInfo + "）");
            } else {
                seasonPosition = seasonIndex;
                seasonUpdateText.setText(cartoonSeasons.get(seasonIndex).updateInfo);
                popupTitleText.setText("剧集（" + cartoonSeasons.get(seasonIndex).updateInfo + "）");
            }
        } else {
            cartoonLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the inline trailer area when trailers exist, otherwise hides it. All three label
     * fields are assigned before bindFlower1 because it recolors all three. With one trailer slots
     * two and three are hidden; with two, only slot three is hidden; with three or more both stay
     * visible (more than three keeps the layout's own visibility) and the "more" link appears.
     */
    public final void updateFlowerSection() {
        if (flowerList != null && flowerList.size() > 0) {
            flowerTitleText.setText("片花预告" + "（" + flowerList.size() + "）");
            RoundImageView flowerCover1 = (RoundImageView) flower1Layout.findViewById(R.id.flower_cover);
            RoundImageView flowerCover2 = (RoundImageView) flower2Layout.findViewById(R.id.flower_cover);
            flowerCover1.setBorderRadiusInDP(2);
            // Assigns the shared label fields that the click handlers and playNextEpisode recolor.
            flower1DescText = (TextView) flower1Layout.findViewById(R.id.flower_desc);

            flowerCover2.setBorderRadiusInDP(2);
            flower2DescText = (TextView) flower2Layout.findViewById(R.id.flower_desc);

            RoundImageView flowerCover3 = (RoundImageView) flower3Layout.findViewById(R.id.flower_cover);
            flowerCover3.setBorderRadiusInDP(2);
            flower3DescText = (TextView) flower3Layout.findViewById(R.id.flower_desc);

            ImageLoaderHelper.getDefault().loadImage(getActivity(), flowerList.get(0).coverUrl, flowerCover1);
            bindFlower1();
            // The "more" link is shown only when there are more trailers than the three inline
            // slots; tapping it opens the trailer popup.
            if (flowerList.size() > 3) {
                flowerMoreText.setVisibility(View.VISIBLE);
            } else {
                flowerMoreText.setVisibility(View.GONE);
            }
            flowerMoreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onMoreFlowersClick(view);
                }
            });
            // These size checks only hide or show slots; slots two and three are bound only if
            // visible, so a hidden slot is never bound and never reads past the end of the list.
            if (flowerList.size() == 1) {
                flower2Layout.setVisibility(View.GONE);
                flower3Layout.setVisibility(View.GONE);
            }
            if (flowerList.size() == 2) {
                flower2Layout.setVisibility(View.VISIBLE);
                flower3Layout.setVisibility(View.GONE);
            }
            if (flowerList.size() == 3) {
                flower2Layout.setVisibility(View.VISIBLE);
                flower3Layout.setVisibility(View.VISIBLE);
            }
            // Binds slot two only when visible, so flowerList.get(1) is reached only when that
            // entry exists.
            if (flower2Layout.getVisibility() == View.VISIBLE) {
                bindFlower2(flowerCover2);
            }

            if (flower3Layout.getVisibility() == View.VISIBLE) {
                bindFlower3(flowerCover3);
            }
        } else {
            flowerLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Fills slot one with the first trailer's title, badged when its flag is 2, highlights it when
     * it is the selected trailer, and routes taps to onFlowerOneClick.
     */
    public final void bindFlower1() {
        flower1Layout.setVisibility(View.VISIBLE);
        if (flowerList.get(0).isFlag == 2) {
            MyImageSpan span = new MyImageSpan(TVKVideoDetailActivity.this, R.drawable.anim_unique);
            SpannableString spanString = new SpannableString("标 " + flowerList.get(0).vidTitle);
            spanString.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            flower1DescText.setText(spanString);
        } else {
            flower1DescText.setText(flowerList.get(0).vidTitle);
        }

        // Sets all three colors so the slot highlight follows flowerIndex; this is why every label
        // must be assigned before this call.
        if (flowerIndex == 0) {
            flower1DescText.setTextColor(ContextCompat.getColor(TVKVideoDetailActivity.this, ThemeColorUtil.getHighlightTextColor()));
            flower2DescText.setTextColor(ContextCompat.getColor(TVKVideoDetailActivity.this, ThemeColorUtil.getDefaultTextColor()));
            flower3DescText.setTextColor(ContextCompat.getColor(TVKVideoDetailActivity.this, ThemeColorUtil.getDefaultTextColor()));
        }

        flower1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onFlowerOneClick(view);
            }
        });
    }

    /**
     * Same as slot one for the second trailer; the tap handler clears the episode selection so
     * playVideo takes the trailer branch.
     */
    public final void bindFlower2(RoundImageView cover) {
        ImageLoaderHelper.getDefault().loadImage(getActivity(), flowerList.get(1).coverUrl, cover);
        if (flowerList.get(1).isFlag == 2) {
            MyImageSpan span = new MyImageSpan(TVKVideoDetailActivity.this, R.drawable.anim_unique);
            SpannableString spanString = new SpannableString("标 " + flowerList.get(1).vidTitle);
            spanString.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            flower2DescText.setText(spanString);
        } else {
            flower2DescText.setText(flowerList.get(1).vidTitle);
        }
        if (flowerIndex == 1) {
            flower1DescText.setTextColor(ContextCompat.getColor(TVKVideoDetailActivity.this, ThemeColorUtil.getDefaultTextColor()));
            flower2DescText.setTextColor(ContextCompat.getColor(TVKVideoDetailActivity.this, ThemeColorUtil.getHighlightTextColor()));
            flower3DescText.setTextColor(ContextCompat.getColor(TVKVideoDetailActivity.this, ThemeColorUtil.getDefaultTextColor()));
        }


        // Tapping the selected trailer again does nothing; unlike the adapter rows this handler
        // has no click throttle.
        flower2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (flowerIndex == 1) {
                    return;
                }
                flowerIndex = 1;
                flower1DescText.setTextColor(ContextCompat.getColor(TVKVideoDetailActivity.this, ThemeColorUtil.getDefaultTextColor()));
                flower2DescText.setTextColor(ContextCompat.getColor(TVKVideoDetailActivity.this, ThemeColorUtil.getHighlightTextColor()));
                flower3DescText.setTextColor(ContextCompat.getColor(TVKVideoDetailActivity.this, ThemeColorUtil.getDefaultTextColor()));
                if (cartoonAdapter != null) {
                    cartoonAdapter.selectEpisode(seasonIndex, -1);
                    episodeIndex = -1;
                }
                playVideo(flowerList.get(1).vid, 0);
            }
        });
    }

    public final void bindFlower3(RoundImageView cover) {
        ImageLoaderHelper.getDefault().loadImage(getActivity(), flowerList.get(2).coverUrl, cover);
        if (flowerList.get(2).isFlag == 2) {
            MyImageSpan span = new MyImageSpan(TVKVideoDetailActivity.this, R.drawable.anim_unique);
            SpannableString spanString = new SpannableString("标 " + flowerList.get(2).vidTitle);
            spanString.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            flower3DescText.setText(spanString);
        } else {
            flower3DescText.setText(flowerList.get(2).vidTitle);
        }
        if (flowerIndex == 2) {
            flower1DescText.setTextColor(ContextCompat.getColor(TVKVideoDetailActivity.this, ThemeColorUtil.getDefaultTextColor()));
            flower2DescText.setTextColor(ContextCompat.getColor(TVKVideoDetailActivity.this, ThemeColorUtil.getDefaultTextColor()));
            flower3DescText.setTextColor(ContextCompat.getColor(TVKVideoDetailActivity.this, ThemeColorUtil.getHighlightTextColor()));
        }


        flower3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (flowerIndex == 2) {
                    return;
                }
                flowerIndex = 2;
                flower1DescText.setTextColor(ContextCompat.getColor(TVKVideoDetailActivity.this, ThemeColorUtil.getDefaultTextColor()));
                flower2DescText.setTextColor(ContextCompat.getColor(TVKVideoDetailActivity.this, ThemeColorUtil.getDefaultTextColor()));
                flower3DescText.setTextColor(ContextCompat.getColor(TVKVideoDetailActivity.this, ThemeColorUtil.getHighlightTextColor()));
                if (cartoonAdapter != null) {
                    cartoonAdapter.selectEpisode(seasonIndex, -1);
                    episodeIndex = -1;
                }
                playVideo(flowerList.get(2).vid, 0);
            }
        });
    }

    /**
     * Appends one text tab for a season, tagged with its index. Season 0 gets no divider drawable,
     * and because it is added last it is the rightmost tab. Tapping a tab shows that season in the
     * strip and the grid without changing playback.
     */
    public final void addSeasonTab(int index) {
        ThemeTextView seasonTab = new ThemeTextView(this);
        seasonTab.setText(cartoonSeasons.get(index).title);
        seasonTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        seasonTab.setTextColor(getResources().getColor(R.color.text_color_6));
        // Only the playing season starts highlighted.
        if (seasonIndex == index) {
            seasonTab.setTextColor(ContextCompat.getColor(this, ThemeColorUtil.getHighlightTextColor()));
        }
        // Draws the cartoon_line divider on the right of every tab except season 0.
        if (index != 0) {
            Drawable divider = getResources().getDrawable(R.drawable.cartoon_line);
            divider.setBounds(0, 0, divider.getMinimumWidth(), divider.getMinimumHeight());
            seasonTab.setCompoundDrawables(null, null, divider, null);
            seasonTab.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.ground_pacing));
        }
        seasonTab.setPadding(0, 0, (int) getResources().getDimension(R.dimen.ground_pacing), 0);
        // The click handler reads the season index back from this tag.
        seasonTab.setTag(index);
        seasonTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Updates seasonPosition so that the popup opens on this season, while seasonIndex
                // stays on the playing season.
                int position = (Integer) view.getTag();
                seasonPosition = position;
                for (int i = 0; i < cartoonTitleLayout.getChildCount(); i++) {
                    ((TextView) cartoonTitleLayout.getChildAt(i)).setTextColor(getResources().getColor(R.color.text_color_6));
                }
                if (view instanceof TextView) {
                    ((TextView) view).setTextColor(ContextCompat.getColor(TVKVideoDetailActivity.this, ThemeColorUtil.getHighlightTextColor()));
                }
                seasonUpdateText.setText(cartoonSeasons.get(position).updateInfo);
                popupTitleText.setText("剧集（" + cartoonSeasons.get(position).updateInfo + "）");
                cartoonAdapter.setEpisodes(cartoonSeasons.get(position).cartoonList, cartoonSeasons.get(position).showDesc);
                cartoonRecycler.setAdapter(cartoonAdapter);
                // 切回正在播放的季时保留选中集数
                if (position == seasonIndex) {
                    // Returning to the playing season restores its episode highlight and scroll;
                    // any other season shows no highlight and scrolls to the start.
                    cartoonAdapter.selectEpisode(position, episodeIndex);
                    horizontalLayoutManager.scrollToPositionWithOffset(episodeIndex, 0);
                } else {
                    cartoonAdapter.selectEpisode(position, -1);
                    horizontalLayoutManager.scrollToPositionWithOffset(0, 0);
                }
                // The grid's column count is recomputed for the new season's item type.
                if (cartoonSeasons.get(position).showDesc == 1) {
                    gridLayoutManager = new GridLayoutManager(TVKVideoDetailActivity.this, 4, GridLayoutManager.VERTICAL, false);
                } else {
                    gridLayoutManager = new GridLayoutManager(TVKVideoDetailActivity.this, 2, GridLayoutManager.VERTICAL, false);
                }
                popupRecycler.setLayoutManager(gridLayoutManager);
                popupRecycler.setAdapter(cartoonAdapter);
            }
        });
        cartoonTitleLayout.addView(seasonTab);
    }

    /**
     * Switches the shared popup recycler to a vertical list of every trailer, highlights and
     * scrolls to flowerIndex, dims the window and shows the popup at the bottom of rootView when
     * the activity is still alive.
     */
    public final void setupFlowerList() {
        flowerLayoutManager = new LinearLayoutManager(this);
        flowerLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        popupRecycler.setLayoutManager(flowerLayoutManager);
        if (flowerAdapter == null) {
            flowerAdapter = new FlowerAdapter();
        }

        flowerAdapter.setFlowers(flowerList);
        popupRecycler.setAdapter(flowerAdapter);
        // Change animations are turned off so that the full rebind from setSelectedFlower does not
        // cross-fade every row.
        RecyclerView.ItemAnimator itemAnimator = popupRecycler.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        // flowerIndex is -1 while an episode plays, so no row is highlighted then.
        flowerAdapter.setSelectedFlower(flowerIndex);
        flowerLayoutManager.scrollToPositionWithOffset(flowerIndex, 0);

        // Dimmed to 0.5 here and restored by the popup's dismiss listener.
        windowParams = getWindow().getAttributes();
        windowParams.alpha = 0.5f;
        getWindow().setAttributes(windowParams);
        if (DialogHelper.isActivityAlive(this)) {
            popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        }
        popupTitleText.setText("片花预告（" + flowerAdapter.flowers.size() + "）");
    }

    /**
     * Builds the share payload from the detail response's share title, description and cover, plus
     * a page link carrying the comic id and currentVid. currentInfo must be non-null.
     */
    public final ShareActivities buildShareInfo() {
        ShareActivities share = new ShareActivities();

        share.title = currentInfo.shareTitle;
        share.content = currentInfo.shareDesc;
        share.pageurl = "https://comic.example/event/txPlayer/index.shtml?animation_id=" + history.comicId + "&video_id=" + currentVid;
        share.imgurl = currentInfo.coverUrl;

        return share;
    }

    /**
     * Inflates the layout, looks up every view used later, then runs the startup chain: error
     * hidden and loading shown, intent parsed, popup built, detail requested, and the login
     * receiver registered. parseIntent must come before loadAnimation because the request uses
     * history.comicId.
     */
    @Override
    @SuppressLint("WrongViewCast")
    public void onNewCreate(Bundle savedInstanceState) {
        // rootView is kept because the popups are anchored to it.
        rootView = getLayoutInflater().inflate(R.layout.activity_animation, null);
        setContentView(rootView);
        shareButton = (ShareBtnView) findViewById(R.id.view_share);

        errorBackImage = (ImageView) this.findViewById(R.id.iv_error_back);
        loadingLayout = (LinearLayout) this.findViewById(R.id.placeholder_loading);
        errorLayout = (RelativeLayout) this.findViewById(R.id.placeholder_error);
        netDetectText = (TextView) this.findViewById(R.id.test_netdetect);
        // Adds the underline flag to the network-check link's text paint.
        netDetectText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        detailLayout = (RelativeLayout) this.findViewById(R.id.animation_detail);
        cartoonLayout = (RelativeLayout) this.findViewById(R.id.cartoon_layout);
        seasonUpdateText = (TextView) this.findViewById(R.id.season_update_info);
        cartoonTitleLayout = (LinearLayout) this.findViewById(R.id.cartoon_title_layout);
        cartoonRecycler = (RecyclerView) this.findViewById(R.id.cartoon_list);

        comicLayout = (RelativeLayout) this.findViewById(R.id.rel_comic);
        comicCover = (RoundImageView) this.findViewById(R.id.comic_cover);
        comicCover.setBorderRadiusInDP(2);

        waitHeadImage = (ImageView) this.findViewById(R.id.wait_head);
        comicTitleText = (TextView) this.findViewById(R.id.comic_title);
        comicTypeText = (TextView) this.findViewById(R.id.comic_type);
        gotoReadButton = (TextView) this.findViewById(R.id.gotoread);
        comicIntroText = (TextView) this.findViewById(R.id.comic_introduction);

        animTitleText = (TextView) this.findViewById(R.id.anim_title);
        animTypeText = (TextView) this.findViewById(R.id.anim_type);
        playCountText = (TextView) this.findViewById(R.id.anim_playcount);
        descText = (TextView) this.findViewById(R.id.anim_desc);

        flowerLayout = (RelativeLayout) this.findViewById(R.id.flower_layout);
        flower1Layout = (RelativeLayout) this.findViewById(R.id.flower1);
        flower2Layout = (RelativeLayout) this.findViewById(R.id.flower2);
        flower3Layout = (RelativeLayout) this.findViewById(R.id.flower3);
        flowerTitleText = (TextView) this.findViewById(R.id.flower_title);
        flowerMoreText = (TextView) this.findViewById(R.id.flower_more);

        errorBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitPage();
            }
        });

        // Loading is shown until the request answers; showDetailView then hides it.
        hideErrorView();
        showLoadingView();
        parseIntent();
        initPopup();
        loadAnimation();
        // Registered here and unregistered in onDestroy.
        BroadcastManager.registerUserLogin(getActivity(), loginReceiver);
    }

    public BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.qq.ac.intent.action.ACTION_USER_LOGIN")) {
                LoginBroadcastState state = (LoginBroadcastState) intent.getSerializableExtra("state");
                if (state == null) {
                    return;
                }
            }
        }
    };

    /**
     * Shows the related comic card when the response includes one, otherwise hides it. A tap on
     * the card opens the comic's detail page and the read button opens the reader for the same
     * comic id.
     */
    public final void bindComicCard(final Comic comic) {
        if (comic != null) {
            comicLayout.setVisibility(View.VISIBLE);
            ImageLoaderHelper.getDefault().loadImageDefault(this, comic.getCoverUrl(), comicCover);
            // A waitState of 2 shows the wait badge on the cover.
            if (comic.waitState == 2) {
                waitHeadImage.setVisibility(View.VISIBLE);
            } else {
                waitHeadImage.setVisibility(View.GONE);
            }

            comicTitleText.setText(comic.getTitle());
            comicTypeText.setText(comic.getType());
            comicIntroText.setText(comic.getIntroduction());
            comicLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIHelper.openComicDetail(TVKVideoDetailActivity.this, comic.getId(), 19);
                }
            });
            gotoReadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ComicBookUtil.startComicReader(TVKVideoDetailActivity.this, comic.getId(), null, "1", null, "");
                }
            });
        } else {
            comicLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Cancels the pending detail request, releases the player, clears keyboard state and
     * unregisters the login receiver.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the request stops its callback from reaching views after destruction.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        if (cmiPlayer != null) {
            cmiPlayer.release();
        }
        KeyboardUtils.onActivityDestroy(this);
        BroadcastManager.unregisterReceiver(this.getActivity(),loginReceiver);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Saves progress only while an episode is playing, reading the position from the player when
     * it exists, then pauses playback.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Trailers are never saved; all three indices must be valid for saveHistory.
        if (history != null && flowerIndex == -1 && episodeIndex != -1 && seasonIndex != -1) {
            if (cmiPlayer != null) {
                playPosition = (long) cmiPlayer.getCurrentPostion();
            }
            history.position = playPosition;
            history.seasonTitle = cartoonSeasons.get(seasonIndex).title;
            history.title = currentTitle;
            history.seqNo = "" + (episodeIndex + 1);
            saveHistory();
        }

        // Pauses after saving, so the saved position is the one shown when the page left the
        // foreground.
        if (cmiPlayer != null) {
            cmiPlayer.pause();
        }
    }

    @Override
    public String getReportPageId() {
        return "VPlayDetailPage";
    }

    /**
     * Resumes only a player paused earlier, and not while a splash screen is showing.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Gated on the splash state.
        if(!isShowingSplash()){
            if(cmiPlayer != null && cmiPlayer.isPausing()){
                cmiPlayer.resume();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Requests the detail for history.comicId on an IO thread and handles the result on the main
     * thread. Success fills the header, the sections and the comic card, then plays history.vid
     * from its saved position; a null result or an error shows the error view. The error view's
     * retry tap calls this method again.
     */
    public final void loadAnimation() {
        animationModel = new AnimationModel();
        // The subscription is kept so that onDestroy can cancel it.
        subscription = animationModel.getCartoonDetail(history.comicId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AnimationInfo>() {
                       @Override
                       public void call(final AnimationInfo info) {
                           // Stored before the null check, so currentInfo can be null when
                           // showErrorView runs.
                           currentInfo = info;
                           showDetailView();
                           hideErrorView();

                           // A null result shows the error view and stops, without touching the
                           // indices or views.
                           if (info == null) {
                               showErrorView();
                               return;
                           }

                           // Must run before the section builders and playVideo, which all read
                           // the indices it sets.
                           handleAnimationInfo(info);

                           animTitleText.setText(info.title);
                           if (info.tag != null) {
                               animTypeText.setText(info.tag + " ");
                           } else {
                               animTypeText.setText(" ");
                           }
                           playCountText.setText(" " + info.playCount + "次播放 ");
                           if (info.updateInfo != null) {
                               descText.setText(" " + info.updateInfo);
                           } else {
                               descText.setText(" ");
                           }
                           updateCartoonSection();
                           updateFlowerSection();
                           bindComicCard(info.comic);
                           // A network type of 0 shows the no-network toast instead of starting
                           // playback.
                           if (NetWorkManager.getInstance().getNetworkType() == 0) {
                               ToastHelper.showAlertRes(TVKVideoDetailActivity.this, R.string.no_network);
                           } else {
                               playVideo(history.vid, (long)history.position);
                           }

                       }
                   }, new Action1<Throwable>() {
                       // Any failure of the request replaces loading with the error view.
                       @Override
                       public void call(Throwable e) {
                           showDetailView();
                           showErrorView();
                       }
                   }
                );
    }

    public final void exitPage() {
        finish();
    }

    /**
     * Grid spacing: every row gets an equal share of spacing, so each gap is the same width. For
     * example, with 4 columns, spacing 20 and includeEdge true, the lefts are 20, 15, 10, 5 and
     * the rights 5, 10, 15, 20, so each inner gap is 5 + 15 = 20 and each outer edge is 20.
     * Integer division rounds down.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        public int spanCount;
        public int spacing;
        public boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            // Adapter position of the item being laid out; the column is that position modulo the
            // span count.
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                // With edges, column 0 gets the full spacing on its left and the last column the
                // full spacing on its right.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges the outer sides get 0. For example, with 2 columns and spacing 20:
                // column 0 is left 0 and right 10, column 1 is left 10 and right 0.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }


    /**
     * Opens the episode grid for seasonPosition (the shown tab), not necessarily the playing
     * season. It sets the popup item style and the column count, re-attaches the adapter, dims the
     * window and shows the popup when the activity is alive. Requires cartoonSeasons to be
     * non-empty.
     */
    public final void showCartoonPopup() {
        popupTitleText.setText("剧集（" + cartoonSeasons.get(seasonPosition).updateInfo + "）");
        if (cartoonSeasons.get(seasonPosition).showDesc == 1) {
            gridLayoutManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        } else {
            gridLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        }
        popupRecycler.setLayoutManager(gridLayoutManager);
        // Style 2 selects the popup item layouts in onCreateViewHolder; popupImage sets it back to
        // 0 on close.
        cartoonAdapter.setLayoutStyle(2);
        popupRecycler.setAdapter(cartoonAdapter);
        // Dimmed to 0.5 here and restored by the popup's dismiss listener.
        windowParams = getWindow().getAttributes();
        windowParams.alpha = 0.5f;
        getWindow().setAttributes(windowParams);
        if (DialogHelper.isActivityAlive(this)) {
            popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        }

    }

    /**
     * Shows the error layout and its back button in place of the detail and loading views. Tapping
     * the error layout reruns loadAnimation, and the net-detect link opens NetDetectActivity.
     */
    public void showErrorView() {
        if(errorBackImage != null) {
            errorBackImage.setVisibility(View.VISIBLE);
        }
        if(detailLayout != null) {
            detailLayout.setVisibility(View.INVISIBLE);
        }
        if(loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        if(errorLayout != null) {
            errorLayout.setVisibility(View.VISIBLE);
            // The listeners are set again on each call, replacing the previous ones.
            errorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadAnimation();
                }
            });

            netDetectText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UIHelper.startActivityClass(TVKVideoDetailActivity.this.getActivity(), NetDetectActivity.class);
                }
            });
        }
    }

    /**
     * Hides the detail with INVISIBLE, so the layout keeps its space, while loading shows.
     */
    public void showLoadingView() {
        if(detailLayout != null) {
            detailLayout.setVisibility(View.INVISIBLE);
        }
        if(loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    public void hideErrorView() {
        if(errorBackImage != null) {
            errorBackImage.setVisibility(View.GONE);
        }
        if(errorLayout != null) {
            errorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the detail and hides loading; the error view is handled separately by hideErrorView
     * and showErrorView.
     */
    public void showDetailView() {
        if(detailLayout != null) {
            detailLayout.setVisibility(View.VISIBLE);
        }
        if(loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each share callback builds a new payload, so it uses the video that is current at tap time.
     */
    @Override
    public void onQzoneClick() {
        ShareUtil.shareActivitiesToQzone(this, buildShareInfo());
    }

    @Override
    public void onWechatClick() {
        ShareUtil.shareActivitiesToWx(this, buildShareInfo(), false, false, null);
    }

    /**
     * Calls the same sharer as onWechatClick, but with true as the first boolean argument.
     */
    @Override
    public void onMomentsClick() {
        ShareUtil.shareActivitiesToWx(this, buildShareInfo(), true, false, null);
    }

    @Override
    public void onQqClick() {
        ShareUtil.shareActivitiesToQQ(this, buildShareInfo());
    }

    @Override
    public void onWeiboClick() {
        ShareUtil.shareActivitiesToWeibo(this, buildShareInfo(), null);
    }

    @Override
    public void onShareBtnShown() {

    }

    @Override
    public void onShareBtnSettled() {

    }


    /**
     * For request code 101 on Android M and later, it checks the overlay permission with
     * Settings.canDrawOverlays and finishes the activity with a toast when it was not granted.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 101){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                if(!Settings.canDrawOverlays(this)){
                    Toast.makeText(this,"请打开写入设置权限", Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * While the player is in play mode 2, back asks it for mode 1 instead of leaving; otherwise
     * the normal back handling runs and the page exits.
     */
    @Override
    public void onBackPressed() {
        // 全屏播放时响应返回按钮，退出全屏
        if (cmiPlayer != null && cmiPlayer.getPlayMode() == 2) {
            // Back is consumed by the mode change and the activity stays open.
            cmiPlayer.requestPlayMode(1);
        } else {
            super.onBackPressed();
            exitPage();
        }
    }

    @Override
    public void onDismiss() {

    }
}
