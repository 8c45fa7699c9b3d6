/*
 * Runs the first step of writing a community topic: a text editor with a live word count and tips,
 * an emotion popup, an embedded album panel sized to the keyboard, a grid of picked images that
 * start uploading as soon as they are picked, and an optional video preview. onCreateView builds
 * everything once; the permission check then leads to album loading and the draft check, and user
 * actions go through clickListener and the grid listeners. Picked media live in the shared
 * AlbumSelectHelper, and syncSelectedImages turns them into upload wrappers that EventBus upload
 * events then update. Publishing stores PublishTopicParams in the activity-scoped PublishViewModel
 * and navigates to tag selection; onStop saves a draft.
 */
package com.qq.ac.android.community.publish.edit.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qq.ac.android.R;
import com.qq.ac.android.album.AlbumHelper;
import com.qq.ac.android.album.AlbumSelectHelper;
import com.qq.ac.android.album.AlbumViewModel;
import com.qq.ac.android.album.data.AlbumItemCallback;
import com.qq.ac.android.album.data.PlaceholderMediaEntry;
import com.qq.ac.android.album.ui.AlbumFragment;
import com.qq.ac.android.album.upload.data.UploadMediaWrapper;
import com.qq.ac.android.bean.BaseMediaEntity;
import com.qq.ac.android.bean.ImageBucket;
import com.qq.ac.android.bean.ImageMediaEntity;
import com.qq.ac.android.bean.VideoMediaEntity;
import com.qq.ac.android.community.emotion.EmotionEditor;
import com.qq.ac.android.community.emotion.data.ContentSize;
import com.qq.ac.android.community.publish.data.PublishEditDraft;
import com.qq.ac.android.community.publish.data.PublishTopicParams;
import com.qq.ac.android.community.publish.edit.ui.delegate.PublishEditAddDelegate;
import com.qq.ac.android.community.publish.edit.ui.delegate.PublishEditAlbumDelegate;
import com.qq.ac.android.community.publish.edit.viewmodel.PublishEditViewModel;
import com.qq.ac.android.community.publish.tag.viewmodel.PostTagSelectModel;
import com.qq.ac.android.community.publish.util.PublishUtil;
import com.qq.ac.android.community.publish.viewmodel.PublishViewModel;
import com.qq.ac.android.community.publish.viewmodel.PublishViewModelFactory;
import com.qq.ac.android.eventbus.event.ImageUploadEvent;
import com.qq.ac.android.eventbus.event.ScoreSuccessEvent;
import com.qq.ac.android.eventbus.event.TopicPublishEvent;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.library.common.DialogHelper;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.manager.NetWorkManager;
import com.qq.ac.android.library.manager.PublishPermissionManager;
import com.qq.ac.android.library.manager.UploadManager;
import com.qq.ac.android.library.util.keyboard.KeyboardChangeListener;
import com.qq.ac.android.report.beacon.BeaconReportUtil;
import com.qq.ac.android.report.beacon.ReportBean;
import com.qq.ac.android.thirdlibs.multitype.ComicMultiTypeAdapter;
import com.qq.ac.android.thirdlibs.multitype.ItemViewClickDelegate;
import com.qq.ac.android.topic.LimitHeightNestedScrollView;
import com.qq.ac.android.utils.BarUtils;
import com.qq.ac.android.utils.FullScreenUtil;
import com.qq.ac.android.utils.KeyboardUtils;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.MediaUtil;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.qq.ac.android.utils.StringUtil;
import com.qq.ac.android.utils.UgcUtil;
import com.qq.ac.android.utils.Utils;
import com.qq.ac.android.view.SuperTagEditText;
import com.qq.ac.android.view.fragment.base.ComicBaseFragment;
import com.qq.ac.android.view.themeview.ThemeIcon;
import com.qq.ac.android.view.themeview.ThemeTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import kotlin.Pair;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * ButterKnife binds the view fields in onCreateView, so they stay null until then and no method
 * that touches them may run earlier.
 */
public class PublishEditFragment extends ComicBaseFragment {

    /**
     * Request code for the storage permission dialog; onRequestPermissionsResult acts only on this
     * code.
     */
    private static final int REQUESTCODE_WRITE = 122;
    @BindView(R.id.contentEditor)
    public SuperTagEditText contentEditor;
    @BindView(R.id.wordCount)
    public TextView wordCount;
    @BindView(R.id.emotionBtn)
    public LinearLayout emotionBtn;
    @BindView(R.id.contentContainer)
    public LimitHeightNestedScrollView contentContainer;
    @BindView(R.id.wordCountContainer)
    public View wordCountContainer;
    @BindView(R.id.emotionIcon)
    public ThemeIcon emotionIcon;
    @BindView(R.id.actionbar)
    public View actionBar;
    @BindView(R.id.actionbarBack)
    public LinearLayout actionbarBack;
    @BindView(R.id.actionbarTitle)
    public TextView actionbarTitle;
    @BindView(R.id.publishBtn)
    public ThemeTextView publishBtn;
    @BindView(R.id.voteBtn)
    public LinearLayout voteBtn;
    @BindView(R.id.deleteVideo)
    public ImageView deleteVideo;
    @BindView(R.id.videoPlayIcon)
    public ImageView videoPlayIcon;
    @BindView(R.id.videoCover)
    public ImageView videoCover;
    @BindView(R.id.videoContainer)
    public RelativeLayout videoContainer;
    @BindView(R.id.image_container)
    public ViewGroup imageContainer;
    @BindView(R.id.recycleView)
    public RecyclerView recycleView;
    @BindView(R.id.scoreBtn)
    public LinearLayout scoreBtn;
    @BindView(R.id.convention)
    public TextView conventionView;

    /**
     * These four are set in initViewModels from a provider scoped to the activity, so they are
     * shared with any other fragment that asks the same activity provider for the same classes.
     */
    public PublishViewModel publishViewModel;
    public AlbumViewModel albumViewModel;
    public PublishEditViewModel editViewModel;
    public AlbumSelectHelper albumSelectHelper;
    /**
     * Cached inflated layout. onCreateView inflates and initialises only while this is null, so
     * coming back from a navigation destination reuses the same views and their state.
     */
    public View rootView;
    public ComicMultiTypeAdapter mediaAdapter;
    /**
     * Cleared by updateDraftSaveFlag for one particular publish result and set again for any
     * other; while it is false, onStop skips saving the draft.
     */
    public boolean draftSaveEnabled = true;


    /**
     * Slide animations used for both the tag-selection and the vote navigation.
     */
    public NavOptions navOptions = new NavOptions.Builder().setEnterAnim(R.anim.slide_right_in)
            .setExitAnim(R.anim.slide_left_out)
            .setPopEnterAnim(R.anim.slide_left_in)
            .setPopExitAnim(R.anim.slide_right_out)
            .build();
    public String topicId;
    public int publishType;
    public EmotionEditor emotionEditor;
    /**
     * Set after a draft is applied and after each navigation to tag selection, and passed to that
     * destination as STR_TOPIC_EDIT_LOAD_DRAFT.
     */
    public boolean draftLoaded = false;
    public boolean imageSupported = false;
    public boolean videoSupported = false;
    public boolean storagePermissionGranted = false;
    /**
     * True when checkPermissionAndLoad had to ask for permission; the permission result then runs
     * the draft check once, whether it was granted or not.
     */
    public boolean permissionCheckPending = false;
    /**
     * Lets onStart skip the pick exposure report on the very first start.
     */
    public boolean firstStart = true;
    /**
     * Decides which way toggleEmotionPanel goes and which icon the emotion button shows; a tap on
     * the editor resets it to true.
     */
    public boolean emotionPanelClosed = true;
    /**
     * Wrappers in display order, rebuilt by syncSelectedImages. Index i here equals adapter
     * position i, because the placeholder is only ever appended after them.
     */
    public List<UploadMediaWrapper> uploadWrappers = new ArrayList<>();
    /**
     * Tips are taken from the front by showNextTip and never refilled; initViews adds three, and
     * it runs once per fragment instance, so at most three tips appear.
     */
    public List<String> tipMessages;
    /**
     * True while a tip stands in place of the counter; afterTextChanged leaves the counter text
     * alone during that time.
     */
    public boolean tipShowing = false;
    public String pageTitle;
    /**
     * Video path for the video publish type, read in loadPublishParams; picked videos use the
     * album helper instead.
     */
    public String videoPath = null;

    // 用于保存当前图片的上传信息
    public HashMap<String, UploadMediaWrapper> uploadWrapperMap = new HashMap<>();

    // 图片拖动 Helper
    public ItemTouchHelper dragHelper = new ItemTouchHelper(new ItemDragCallback());

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUESTCODE_WRITE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LogUtil.info("PublishEditFragment", "onRequestPermissionsResult: has permission");
                    // 权限申请成功，初始化相册
                    if (!storagePermissionGranted && getView() != null) {
                        initAlbumFragment();
                    }
                    storagePermissionGranted = true;
                } else {
                    LogUtil.info("PublishEditFragment", "onRequestPermissionsResult: has not permission");
                    storagePermissionGranted = false;
                    // A denial for which no rationale should be shown means the user also chose
                    // not to be asked again, so only a toast pointing to the settings is left.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        // 拒绝的同时勾选了“不再提醒”，提示用户去设置中开启
                        ToastHelper.showResource(R.string.permission_storage);
                    }
                }
                // This runs on both grant and denial, so the draft dialog still appears; without
                // permission applyDraft restores only the text.
                if (permissionCheckPending) {
                    checkDraftAndRestore();
                }
                permissionCheckPending = false;
                break;
            default:
                break;
        }
    }

    /**
     * Removes the head tip and shows it in the counter's place, then after 5 seconds puts the live
     * count back and clears tipShowing. The activity-alive check keeps the delayed runnable from
     * touching views once the activity has gone.
     */
    public final void showNextTip() {
        if (tipMessages != null && tipMessages.size() > 0) {
            String content = tipMessages.remove(0);
            wordCount.setText(content);
            tipShowing = true;

            wordCount.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (DialogHelper.isActivityAlive(getActivity())) {
                        int textLength = contentEditor.length();
                        wordCount.setText(textLength + "/" + PublishPermissionManager.instance.getMaxTextLength());
                        tipShowing = false;
                    }
                }
            }, 5000L);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Posted so that the decor view and bars are measured before updateContentMaxHeight
        // subtracts their heights; run earlier, those measured heights would still be zero.
        view.post(() -> applyStoredContentLimit());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // All the setup runs only on the first call; later calls return the cached rootView with
        // its editor text, grid and listeners as they were.
        if (rootView == null) {
            super.onCreateView(inflater, container, savedInstanceState);
            rootView = inflater.inflate(R.layout.fragment_publish_edit, container, false);
            ButterKnife.bind(this, rootView);
            initViewModels();
            loadPublishParams();
            initViews();
            bindListeners();
            checkPermissionAndLoad();
        }

        // Runs on every call, because the LiveData observers bind to each new view lifecycle and
        // onDestroyView unregisters from EventBus, so registration here stays paired with that
        // unregistration.
        observeViewModels();
        return rootView;
    }

    // 删除视频
    public final void clearVideo() {
        // Drops the video from the shared selection and resets the cover, so an old frame does not
        // show when the container appears again.
        albumSelectHelper.clearVideo();
        // 删除视频后置位状态为默认状态
        videoCover.setImageResource(R.drawable.cover_default);
        videoContainer.setVisibility(View.GONE);
    }

    /**
     * 是否为视频发布或已选择视频
     *
     * @return 是否有视频
     */
    public final boolean hasMediaSelected() {
        // Only video counts here: the publish type or a picked video. Picked images alone give
        // false, so getExtraType returns "1" for a post with images only.
        return isVideoPublishType() || albumSelectHelper.getVideoCount() > 0;
    }

    @Override
    public String getReportPageId() {
        return "TopicPublishPage";
    }

    public final void initViews() {
        // Three tip strings for the word-count area, used in the order they are added.
        tipMessages = new ArrayList<>();
        tipMessages.add("啊咧~突然就写了这么多字，再写点儿？");
        tipMessages.add("哇好棒棒哦！");
        tipMessages.add("少侠好文笔呀~");
        actionbarTitle.setText(pageTitle);
        contentEditor.setMovementMethod(ScrollingMovementMethod.getInstance());

        Utils.initEditText(contentEditor);
        // Long-press dragging is turned off in ItemDragCallback, so a drag starts only from
        // albumItemListener.onItemLongClick.
        dragHelper.attachToRecyclerView(recycleView);

        final int spanCount = 3;
        final int contentWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(16f) * 2;
        final int space = ScreenUtils.dp2px(14f);
        // Three columns share the screen width minus 16dp padding on each side, with two 14dp
        // gaps. At 1080px and density 3: contentWidth = 1080 - 96 = 984, space = 42, itemWidth =
        // (984 - 84) / 3 = 300.
        final int itemWidth = (contentWidth - space * (spanCount - 1)) / spanCount;

        recycleView.setHasFixedSize(true);
        recycleView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        mediaAdapter = new ComicMultiTypeAdapter(new AlbumItemCallback());
        mediaAdapter.setHasStableIds(true);
        // Image wrappers and the single add placeholder get their own delegates, and both are
        // built with the same itemWidth, so every cell is the same size.
        mediaAdapter.register(UploadMediaWrapper.class,
                new PublishEditAlbumDelegate(itemWidth, albumItemListener));
        mediaAdapter.register(PlaceholderMediaEntry.class,
                new PublishEditAddDelegate(itemWidth, placeholderClickListener));
        recycleView.setNestedScrollingEnabled(false);
        // No item animator, so reorders and upload-progress changes redraw in place.
        recycleView.setItemAnimator(null);
        recycleView.setAdapter(mediaAdapter);
        recycleView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                    @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each row after the first gets a 12dp top gap; for example, position 3 is in row
                // 1.
                int itemPosition = parent.getChildAdapterPosition(view);
                if (itemPosition / spanCount != 0) {
                    outRect.top = ScreenUtils.dp2px(12f);
                }

                // Each grid cell is contentWidth / 3 wide, which is wider than the item, so the
                // left offset shifts items to leave exact gaps. With the numbers above (cell 328,
                // item 300, space 42), column 1 gets 42 - 28 = 14 and column 2 gets 42 - (56 - 42)
                // = 28. Items then sit at 0..300, 342..642 and 684..984, which gives 42px gaps and
                // a flush right edge.
                int column = itemPosition % spanCount; // item column
                if (column != 0) {
                    outRect.left =
                            space - ((column * ((contentWidth / spanCount) - itemWidth)) - ((column - 1)
                                    * space));
                }
            }
        });

        // 蛋花来了，显示蛋花运动入口
        if (StringUtil.isEmpty(topicId) || !PublishPermissionManager.instance.isScoreAllowed()) {
            scoreBtn.setVisibility(View.GONE);
        } else {
            scoreBtn.setVisibility(View.VISIBLE);
        }

        updateConventionView();

        // The album panel takes the last stored keyboard height, so it fills the space the
        // keyboard leaves. If the view has no LayoutParams, new ones are made with that same
        // height.
        ViewGroup.LayoutParams layoutParams = imageContainer.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    SharedPreferencesUtil.getKeyboardHeight());
        }
        layoutParams.height = SharedPreferencesUtil.getKeyboardHeight();
        imageContainer.setLayoutParams(layoutParams);
        // The counter starts at zero against the server-provided maximum, for example "0/2000".
        wordCount.setText("0/" + PublishPermissionManager.instance.getMaxTextLength());
    }

    /**
     * Called by KeyboardChangeListener. applyEmotionPanelHeight runs before the new height is
     * stored, so it compares against the previous keyboard height and rebuilds the emotion popup
     * only when the height really changed.
     */
    private void onKeyboardStateChanged(boolean keyboardShown, int keyboardHeight) {
        if (keyboardShown) {
            applyEmotionPanelHeight(keyboardHeight);
            SharedPreferencesUtil.setKeyboardHeight(keyboardHeight);
            updateContentMaxHeight(keyboardHeight);

            ViewGroup.LayoutParams layoutParams = imageContainer.getLayoutParams();
            if (layoutParams.height != keyboardHeight) {
                layoutParams.height = keyboardHeight;
                imageContainer.setLayoutParams(layoutParams);
            }
        } else {
            if (emotionEditor != null && emotionEditor.isShowing()) {
                emotionEditor.dismiss();
            }
            // Only a panel left INVISIBLE by hideImagePanel collapses when the keyboard goes away;
            // a panel the user opened is VISIBLE and stays as it is.
            if (imageContainer.getVisibility() == View.INVISIBLE) {
                imageContainer.setVisibility(View.GONE);
            }
        }
    }

    private void applyStoredContentLimit() {
        int storedHeight = SharedPreferencesUtil.getKeyboardHeight();
        updateContentMaxHeight(storedHeight);
    }

    // 按键盘高度限制输入区域的最小高度
    public final void updateContentMaxHeight(int keyboardHeight) {
        if (getActivity() != null) {
            contentContainer.setLimitMinHeight(requireActivity().getWindow().getDecorView().getMeasuredHeight()
                    - BarUtils.getStatusBarHeight(getActivity())
                    - FullScreenUtil.INSTANCE.getNavigationBarHeight(requireActivity())
                    - actionBar.getMeasuredHeight() - wordCountContainer.getMeasuredHeight()
                    - emotionBtn.getMeasuredHeight() - 1 - keyboardHeight);
        }
    }

    public final void applyEmotionPanelHeight(int height) {
        // A new popup is built only when there is none yet or the height differs from the stored
        // keyboard height; the old popup is dismissed first so it does not stay on screen.
        if (emotionEditor == null || height != SharedPreferencesUtil.getKeyboardHeight()) {
            if (emotionEditor != null) {
                emotionEditor.dismiss();
            }
            emotionEditor = new EmotionEditor(getActivity(), contentEditor, height);
            emotionEditor.setContentSize(ContentSize.CONTENT);
            // Each time the popup closes, its two tabs become clickable again.
            emotionEditor.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    emotionEditor.qqTab.setClickable(true);
                    emotionEditor.penguinGirlTab.setClickable(true);
                }
            });
        }
    }

    public final void initViewModels() {
        // The factory gets the fragment arguments, or an empty bundle when there are none, and the
        // view models come from the activity's store.
        PublishViewModelFactory factory = new PublishViewModelFactory(getArgumentsBundle());
        ViewModelProvider provider = new ViewModelProvider(requireActivity(), factory);
        publishViewModel = provider.get(PublishViewModel.class);
        albumViewModel = provider.get(AlbumViewModel.class);
        editViewModel = provider.get(PublishEditViewModel.class);
        albumSelectHelper = albumViewModel.getSelectHelper();
    }

    /**
     * Returns the fragment's own arguments object when one exists, so keys that callers put into
     * it change the arguments themselves; a newly made bundle is not attached to the fragment.
     */
    public final Bundle getArgumentsBundle() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        return bundle;
    }

    /**
     * Must run after initViewModels and before initViews, which reads pageTitle and topicId.
     */
    public final void loadPublishParams() {
        topicId = publishViewModel.getTagId();
        videoPath = publishViewModel.getNewVideoPath();
        publishType = publishViewModel.getOriginalTopic();
        imageSupported = PublishPermissionManager.instance.isLocalAllowed();
        videoSupported = PublishPermissionManager.instance.isSpecialAllowed();
        pageTitle = getString(R.string.topic_publish_title);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
            @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Code 300 is the request code that playSelectedVideo passes to the video preview; on
            // its return the album panel is also hidden.
            case 100:
            case 200:
            case 300:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        albumSelectHelper.obtainResult(data);
                    }
                    // Runs even when no intent data came back, so the grid matches whatever the
                    // helper now holds; markDone then informs other observers of the album view
                    // model.
                    syncSelectedImages();
                    albumViewModel.markDone();
                    if (requestCode == 300) {
                        imageContainer.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }
    }

    public final void initAlbumFragment() {
        // Loads the album and picks the first bucket once the bucket list arrives; the observer is
        // tied to this view's lifecycle.
        albumViewModel.loadData(true, true);
        albumViewModel.getBucketListData()
                .observe(getViewLifecycleOwner(), this::selectFirstBucket);

        // An AlbumFragment already in the container is reused instead of stacking a second one.
        // commitNow attaches it at once, before the emotion popup is built just below.
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.fragment_container);
        if (!(fragment instanceof AlbumFragment)) {
            fragment = new AlbumFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("ALBUM_REPORT_CAMERA", true);
        fragment.setArguments(bundle);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commitNow();
        applyEmotionPanelHeight(SharedPreferencesUtil.getKeyboardHeight());
    }

    private void selectFirstBucket(@Nullable List<ImageBucket> bucketList) {
        // A null list is ignored; otherwise the first bucket becomes the current one.
        if (bucketList != null) {
            albumViewModel.setCurrentBucket(bucketList.get(0));
        }
    }

    /**
     * Reorders picked images by dragging in any direction; swiping is turned off, so onSwiped only
     * logs.
     */
    public class ItemDragCallback extends ItemTouchHelper.Callback {

        @Override
        public boolean isLongPressDragEnabled() {
            return false;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            int dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT
                    | ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source,
                RecyclerView.ViewHolder target) {
            // These hold view types, not positions: a move is refused when the types differ, so an
            // image never trades places with the add placeholder.
            final int sourcePos = source.getItemViewType();
            final int targetPos = target.getItemViewType();

            if (sourcePos != targetPos) {
                return false;
            }

            int startPos = source.getAdapterPosition();
            int endPos = target.getAdapterPosition();

            // An item is carried across by adjacent swaps. For example, moving 0 to 2 in [A, B, C]
            // swaps (0,1) and then (1,2), giving [B, C, A].
            if (startPos < endPos) {
                for (int i = startPos; i < endPos; i++) {
                    Collections.swap(uploadWrappers, i, i + 1);
                }
            } else {
                for (int i = startPos; i > endPos; i--) {
                    Collections.swap(uploadWrappers, i, i - 1);
                }
            }
            // 更新
            albumSelectHelper.clearImage();
            for (int i = 0; i < uploadWrappers.size(); i++) {
                UploadMediaWrapper mediaWrapper = uploadWrappers.get(i);
                if (mediaWrapper != null) {
                    albumSelectHelper.addImage(mediaWrapper.getMediaEntity());
                }
            }
            // The next submitList is diffed against the current list, so the dragged holder stays
            // attached while the items move.
            syncSelectedImages();
            albumViewModel.markDone();
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
            LogUtil.info("PublishEditFragment", "onSwiped: direction=" + direction);
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder source, int actionState) {
            super.onSelectedChanged(source, actionState);
            LogUtil.info("PublishEditFragment", "onSelectedChanged: " + actionState);
            // Greys the lifted item during a drag; clearView takes the colour away again.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                source.itemView.setBackgroundColor(
                        getActivity().getResources().getColor(R.color.transgrey_35));
            }
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder source) {
            super.clearView(recyclerView, source);
            LogUtil.info("PublishEditFragment", "clearView: ");
            // A colour of 0 is fully transparent, which removes the drag highlight.
            source.itemView.setBackgroundColor(0);
        }
    }

    public final void bindListeners() {
        // All of these taps go to the one clickListener, which dispatches by view id.
        rootView.findViewById(R.id.enter_album_layout).setOnClickListener(clickListener);
        actionbarBack.setOnClickListener(clickListener);
        publishBtn.setOnClickListener(clickListener);
        voteBtn.setOnClickListener(clickListener);
        scoreBtn.setOnClickListener(clickListener);
        videoCover.setOnClickListener(clickListener);
        deleteVideo.setOnClickListener(clickListener);
        emotionBtn.setOnClickListener(clickListener);

        // 封装了键盘弹起与落下的监听器
        new KeyboardChangeListener(rootView).setKeyboardListener(this::onKeyboardStateChanged);

        contentEditor.addTextChangedListener(new TextWatcher() {
            public int editStart;
            public int editEnd;
            public int oldLength;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (editStart != 0 && oldLength != -1) {
                    Editable text = contentEditor.getText();
                    if (editStart == -1) {
                        text.delete(0, editEnd);
                    } else {
                        text.delete(editStart, editEnd + editStart);
                    }
                }
                editStart = 0;
                editEnd = 0;
                oldLength = 0;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after each edit: trims text over the limit, keeps the cursor line in view,
                // updates the counter or shows a tip, and refreshes the publish button.
                int newLength = s.length();
                int maxLength = PublishPermissionManager.instance.getMaxTextLength();

                //如果超出长度
                if (newLength > maxLength) {
                    // 超出长度提示
                    String tips = getResources().getString(R.string.topic_publish_over_length_tips,
                            PublishPermissionManager.instance.getMaxTextLength());
                    ToastHelper.show(tips);
                    // setText fires this watcher again with exactly the maximum length, which
                    // passes the check. For example, pasting up to 2010 characters with a limit of
                    // 2000 keeps the first 2000 and puts the cursor at 2000.
                    CharSequence newCursor = s.subSequence(0, PublishPermissionManager.instance.getMaxTextLength());
                    contentEditor.setText(newCursor);
                    // 光标移至字符串末尾
                    contentEditor.setSelection(PublishPermissionManager.instance.getMaxTextLength());
                }

                //让输入框滚动到可以看到光标的地方
                if (contentEditor.getLineCount() > 4) {
                    // Past four lines, the editor scrolls so the last line stays visible. For
                    // example, 10 lines of 60px give an offset of 600; in a 300px editor, 600 >
                    // 230, so it scrolls to 600 - 300 + 60 + 10 = 370.
                    int offset = contentEditor.getLineCount() * contentEditor.getLineHeight();

                    if (offset > contentEditor.getHeight() - contentEditor.getLineHeight() - 10) {
                        contentEditor
                                .scrollTo(0, offset - contentEditor.getHeight() + contentEditor
                                        .getLineHeight() + 10);
                    }
                }

                // 字数提示
                if (!tipShowing) {
                    // The three bands all need a non-empty tip list. Once the text reaches 50
                    // characters, each edit after a tip expires takes the next tip, until the list
                    // is empty and the counter takes over.
                    if (newLength >= 50 && newLength < 100 && !tipMessages.isEmpty()) {
                        showNextTip();
                    } else if (newLength >= 100 && newLength < 500 && !tipMessages.isEmpty()) {
                        showNextTip();
                    } else if (newLength >= 500 && !tipMessages.isEmpty()) {
                        showNextTip();
                    } else {
                        // After a trim, this outer call still holds the length from before the
                        // trim, so it is clamped; for example, 2010 is shown as 2000/2000.
                        if (newLength > PublishPermissionManager.instance.getMaxTextLength()) {
                            newLength = PublishPermissionManager.instance.getMaxTextLength();
                        }
                        wordCount.setText(
                                newLength + "/" + PublishPermissionManager.instance.getMaxTextLength());
                    }
                }
                // Every edit rechecks the publish button, including edits made by setText during a
                // trim or a draft restore.
                updatePublishButtonState();
            }
        });
        contentEditor.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A tap on the editor swaps the emotion popup and album panel for the system
                // keyboard and resets the emotion icon and toggle state.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    emotionIcon.setImageResource(R.drawable.choose_emotion);
                    if (emotionEditor != null && emotionEditor.isShowing()) {
                        emotionEditor.dismiss();
                    }
                    hideImagePanel(contentEditor);
                    emotionPanelClosed = true;
                }
                // Returning false leaves the tap to the EditText, so cursor placement and focus
                // still work.
                return false;
            }
        });
    }

    @Nullable
    public final String getValidContent() {
        // When StringUtil.checkValidContent returns true for the trimmed text, a warning is shown
        // and null is returned; submitPublish stops on null.
        String content = contentEditor.getText().toString().trim();
        if (StringUtil.checkValidContent(content)) {
            ToastHelper.showWarning(getActivity(), R.string.danmu_can_not_guan_shui);
            return null;
        }
        return content;
    }

    /**
     * Runs when the draft dialog's second choice is taken: it loads tags, opens the album panel
     * and shows the current media without restoring the draft.
     */
    private void reloadPublishData() {
        loadTagData();
        showImagePanel();
        refreshMediaView();
    }

    /**
     * 检查更新草稿
     */
    public final void saveDraftOnStop() {
        // Nothing is saved for the video publish type or after updateDraftSaveFlag has turned
        // saving off; otherwise the trimmed text, the selection and the upload wrappers by media
        // id go to editViewModel.
        if (!draftSaveEnabled) {
            return;
        }

        if (isVideoPublishType()) {
            return;
        }
        String content = contentEditor.getText().toString().trim();
        editViewModel.saveDraft(content, albumSelectHelper, uploadWrapperMap);
    }

    public final boolean isVideoPublishType() {
        return PublishUtil.isVideoType(publishType);
    }

    public final void finish() {
        requireActivity().finish();
    }

    /**
     * Stores the current grant state. When the permission is missing it asks and returns false, so
     * the caller does nothing more now and onRequestPermissionsResult carries on later.
     */
    public final boolean checkStoragePermission() {
        storagePermissionGranted = ContextCompat
                .checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
        if (!storagePermissionGranted) {
            requestPermissions(
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUESTCODE_WRITE);
            return false;
        } else {
            return true;
        }
    }

    public final void clearVideoSelection() {
        clearVideo();
        refreshMediaView();
    }

    public void openAlbumPicker() {
        // The emotion popup is closed first, so it does not stay on top while the album picker is
        // open.
        if (emotionEditor != null && emotionEditor.isShowing()) {
            emotionEditor.dismiss();
        }
        if (checkStoragePermission()) {
            UIHelper.openAlbumFromFragment(this, albumSelectHelper, videoSupported);
        }
    }

    /**
     * Opens the full-screen preview for the tapped image, starting from the shared selection
     * helper.
     */
    public void openImagePreview(String imageId, int previewTrack) {
        UIHelper.openAlbumPreviewFromFragment(this, albumSelectHelper, null, imageId, previewTrack);
    }

    private void onPlaceholderClick(int position, PlaceholderMediaEntry entry) {
        // Opens the embedded album panel rather than the full picker. Without permission, the
        // request is made and this tap does not open the panel.
        if (checkStoragePermission()) {
            showImagePanel();
            KeyboardUtils.hideSoftInput(rootView);
        }
    }

    // 底部布局展示
    public final void showImagePanel() {
        // The exposure report fires only when the panel goes from hidden to visible, not on
        // repeated calls.
        if (imageContainer.getVisibility() != View.VISIBLE) {
            imageContainer.setVisibility(View.VISIBLE);
            reportPickExposure();
        }
    }

    public final void reportPickExposure() {
        // Reports only while the panel is visible, so the call from onStart stays silent when the
        // panel is closed.
        if (imageContainer.getVisibility() == View.VISIBLE) {
            BeaconReportUtil reportUtil = BeaconReportUtil.INSTANCE;
            ReportBean bean = new ReportBean();
            bean.setReporter(this);
            bean.setScene("pick");
            reportUtil.reportOnView(bean);
        }
    }

    // 底部布局隐藏
    public final void hideImagePanel(View focusView) {
        // INVISIBLE rather than GONE keeps the panel's space while the keyboard rises;
        // onKeyboardStateChanged collapses it to GONE if the keyboard later goes away.
        imageContainer.setVisibility(View.INVISIBLE);
        KeyboardUtils.showSoftInput(focusView);
    }

    // 展示视频布局
    public final void showVideoPreview() {
        // Preview for the video publish type; when the file is missing, nothing changes.
        if (!MediaUtil.isExistingFile(videoPath)) {
            return;
        }
        Bitmap bitmap = MediaUtil.getVideoFrame(videoPath);
        if (bitmap != null) {
            final int videoWidth = bitmap.getWidth();
            final int videoHeight = bitmap.getHeight();

            LinearLayout.LayoutParams videoLayoutParams = (LinearLayout.LayoutParams) videoContainer
                    .getLayoutParams();
            // A landscape frame spans the content width with its aspect ratio kept: 1920x1080 at
            // width 984 gives a height of 1080 * 984 / 1920 = 553. A portrait or square frame gets
            // a fixed 108x192dp box on the left.
            if (videoWidth > videoHeight) {
                int width = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(16f) * 2;
                int height = videoHeight * width / videoWidth;
                videoLayoutParams.width = width;
                videoLayoutParams.height = height;
                videoLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            } else {
                videoLayoutParams.width = ScreenUtils.dp2px(108f);
                videoLayoutParams.height = ScreenUtils.dp2px(192f);
                videoLayoutParams.gravity = Gravity.LEFT;
            }
            videoContainer.setLayoutParams(videoLayoutParams);

            videoCover.setImageBitmap(bitmap);
        }
        // This runs even when no frame could be read, and the delete button stays hidden because a
        // video of this publish type cannot be removed here.
        recycleView.setVisibility(View.GONE);
        deleteVideo.setVisibility(View.GONE);
        imageContainer.setVisibility(View.GONE);
        videoContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 展示视频布局
     */
    public final void showSelectedVideoPreview() {
        // Same layout rules as showVideoPreview, but for a video picked in the album. Here the
        // delete button is left as it is, and views change only if the file exists.
        BaseMediaEntity mediaEntity = albumSelectHelper.getSelectVideo();
        if (mediaEntity == null) {
            return;
        }
        String videoPath = mediaEntity.getPath();
        if (MediaUtil.isExistingFile(videoPath)) {
            Bitmap bitmap = MediaUtil.getVideoFrame(videoPath);
            if (bitmap != null) {
                final int videoWidth = bitmap.getWidth();
                final int videoHeight = bitmap.getHeight();

                LinearLayout.LayoutParams videoLayoutParams = (LinearLayout.LayoutParams) videoContainer
                        .getLayoutParams();
                if (videoWidth > videoHeight) {
                    int width = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(16f) * 2;
                    int height = videoHeight * width / videoWidth;
                    videoLayoutParams.width = width;
                    videoLayoutParams.height = height;
                    videoLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                } else {
                    videoLayoutParams.width = ScreenUtils.dp2px(108f);
                    videoLayoutParams.height = ScreenUtils.dp2px(192f);
                    videoLayoutParams.gravity = Gravity.LEFT;
                }
                videoContainer.setLayoutParams(videoLayoutParams);

                videoCover.setImageBitmap(bitmap);
            }
            recycleView.setVisibility(View.GONE);
            imageContainer.setVisibility(View.GONE);
            videoContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新Convention
     */
    public final void updateConventionView() {
        // The convention link shows only when both the stored URL and the stored name are
        // non-empty; each tap reads the URL again from preferences.
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getCommunityConventionUrl()) && !TextUtils
                .isEmpty(SharedPreferencesUtil.getCommunityConventionName())) {
            conventionView.setVisibility(View.VISIBLE);
            conventionView.setText(SharedPreferencesUtil.getCommunityConventionName());
            conventionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIHelper.openWebPageHideShare(getContext(), SharedPreferencesUtil.getCommunityConventionUrl(),
                            getString(R.string.publish_convention), true);
                }
            });
        } else {
            conventionView.setVisibility(View.GONE);
        }
    }

    // 按钮是否可用
    public void updatePublishButtonState() {
        // Whitespace-only text keeps the button disabled and greyed.
        String topic = contentEditor.getText().toString().trim();
        if (topic.length() < 1) {
            publishBtn.setTextColor(getResources().getColor(R.color.text_color_c));
            publishBtn.setEnabled(false);
        } else {
            publishBtn.setTextColor(getResources().getColor(R.color.text_color_3));
            publishBtn.setEnabled(true);
        }
    }

    public final void submitTopicParams(String content) {
        // Each call makes new params with only extra type and content, replacing whatever params
        // the shared view model held.
        PublishTopicParams topicParams = new PublishTopicParams();
        topicParams.setExtraType(getExtraType());
        topicParams.setContent(content);
        publishViewModel.setTopicParams(topicParams);
    }

    public final void navigateToTagSelect() {
        // The keys go into the fragment's own arguments when there are any, so they stay there for
        // later navigations. A draft snapshot of the current text and media travels with them, and
        // the old draftLoaded value is sent before it becomes true.
        Bundle bundle = getArgumentsBundle();
        bundle.putString("PUBLISH_TYPE", getExtraType());
        bundle.putString("STR_MSG_PAGE_TITLE", pageTitle);
        bundle.putBoolean("STR_TOPIC_EDIT_LOAD_DRAFT", draftLoaded);
        PublishEditDraft draft = editViewModel
                .buildDraft(contentEditor.getText().toString().trim(), albumSelectHelper,
                        uploadWrapperMap);
        bundle.putSerializable("publish_edit_draft", draft);
        NavHostFragment.findNavController(this)
                .navigate(R.id.publish_tag_select, bundle, navOptions);
        draftLoaded = true;
    }

    /**
     * 提交发布内容，进入下一步
     */
    public final void submitPublish() {
        // The order is network check, content check, then storing params and hiding the keyboard,
        // and only then the branch that fills in media details.
        if (!NetWorkManager.getInstance().isNetworkAvailable()) {
            ToastHelper.showError(requireActivity(), R.string.net_error);
            return;
        }

        String content = getValidContent();

        if (content == null) {
            return;
        }

        // 先保存

        submitTopicParams(content);
        KeyboardUtils.hideSoftInput(contentEditor);

        // Video wins over images. With images, every upload has to finish, or the user has to
        // confirm, before moving on; with no media, navigation is direct.
        if (isVideoPublishType() || albumSelectHelper.getVideoCount() > 0) {
            submitVideoPublish();
        } else if (albumSelectHelper.getImageCount() > 0) {
            checkUploadsThenPublish();
        } else {
            navigateToTagSelect();
        }
        // Logged on every path past the content check, including when the video file turns out to
        // be missing and navigation does not happen.
        reportBeaconEvent("next");
    }

    public final void submitVideoPublish() {
        // A null pair means the file is missing (the user has already had a toast), and the user
        // stays on this page.
        Pair<String, String> path = buildVideoPathPair();
        if (path != null) {
            PublishTopicParams topicParams = publishViewModel.getTopicParams();
            if (topicParams != null) {
                topicParams.setVideoBoxPath(path.getFirst());
                topicParams.setVideoBoxId(path.getSecond());
                topicParams
                        .setContentType(PublishUtil.isVideoType(publishViewModel.getOriginalTopic()) ? 1 : -1);
            }
            navigateToTagSelect();
        }
    }

    public final Pair<String, String> buildVideoPathPair() {
        // For the video publish type the id stays empty and only the path is used; a picked video
        // supplies both. An empty or missing path gives null after a toast.
        String path = "";
        String id = "";
        if (isVideoPublishType()) {
            path = videoPath;
        } else if (albumSelectHelper.getVideoCount() > 0) {
            path = albumSelectHelper.getSelectVideoPath();
            id = albumSelectHelper.getSelectVideoId();
        }
        if (!StringUtil.isNullOrEmpty(path) && MediaUtil.isExistingFile(path)) {
            return new Pair<>(path, id);
        } else {
            ToastHelper.showTip(getActivity(), "选择的视频文件不存在！");
            return null;
        }
    }

    /**
     * 所有的图片或者视频都会上传的时候，才进行下一步
     */
    public final void checkUploadsThenPublish() {
        // Uploads count as finished only when every wrapper is in state 2, the state applyDraft
        // gives wrappers that already have an upload URL; an empty list counts as finished.
        boolean unfinished = false;
        for (int i = 0; i < uploadWrappers.size(); i++) {
            UploadMediaWrapper uploadMediaWrapper = uploadWrappers.get(i);
            if (uploadMediaWrapper.getUploadState() != 2) {
                unfinished = true;
                break;
            }
        }
        // 默认全部都为图片类型
        if (!unfinished) {
            PublishTopicParams topicParams = publishViewModel.getTopicParams();
            if (topicParams != null) {
                // The attachment is built from every wrapper in display order.
                topicParams.setAttach(PublishUtil.joinUploadedMedia(uploadWrappers));
            }
            navigateToTagSelect();
        } else {
            // When uploads are still running, the dialog's confirm action navigates without
            // setting the attachment field.
            DialogHelper
                    .showUploadUnfinishedDialog(requireActivity(), this::navigateToTagSelect);
        }

    }

    public final String getExtraType() {
        // "4" when hasMediaSelected is true, that is for video only; "1" for text or images only.
        if (hasMediaSelected()) {
            return "4";
        } else {
            return "1";
        }
    }

    public final void openVoteNavigation() {
        // The keyboard is hidden before leaving, so it does not stay open over the vote page.
        KeyboardUtils.hideSoftInput(contentEditor);
        navigateToVote();
        reportBeaconEvent("vote");
    }

    public final void navigateToVote() {
        NavHostFragment.findNavController(this)
                .navigate(R.id.publish_vote, getArgumentsBundle(), navOptions);
    }

    public final void playSelectedVideo() {
        // The video publish type plays its own path directly; a picked video opens the preview
        // from this fragment with request code 300, and onActivityResult handles the return.
        // Without a picked video nothing happens.
        if (isVideoPublishType()) {
            if (!MediaUtil.isExistingFile(videoPath)) {
                ToastHelper.showTip(getActivity(), "选择的视频文件不存在！");
            } else {
                // 跳转视频播放页面
                UIHelper.openVideoPreview(getActivity(), videoPath);
            }
        } else {
            BaseMediaEntity mediaEntity = albumSelectHelper.getSelectVideo();
            if (mediaEntity != null) {
                String path = mediaEntity.getPath();
                if (!MediaUtil.isExistingFile(path)) {
                    ToastHelper.showTip(getActivity(), "选择的视频文件不存在！");
                } else {
                    // 跳转视频播放页面
                    UIHelper.openVideoPreviewFromFragment(this, mediaEntity.getId(), 1, 300);
                }
            }
        }
    }

    // 蛋花运动
    public final void openScoreTopic() {
        // Both the UGC edit check and score permission must pass. Without permission, the
        // permission flow is started instead of opening the score page.
        if (!UgcUtil.INSTANCE.checkEditEnabledOrToast(UgcUtil.UgcType.UGC_TOPIC)) {
            return;
        }
        if (!PublishPermissionManager.instance.isScoreAllowed()) {
            PublishPermissionManager.instance.postScorePermission(getActivity());
        } else {
            // The tag id comes from the arguments, not from topicId. The final 3 passed below is
            // the from value that refreshScoreSuccessEvent checks before it closes this page.
            String tagId = getArguments() != null ? getArguments().getString("STR_TAG_ID") : null;
            UIHelper.publishScoreWithTag(getActivity(), topicId, tagId,
                    0, 3);
            reportBeaconEvent("score");
        }
    }

    /**
     * The same id is sent as both scene and module for every click report.
     */
    public final void reportBeaconEvent(String eid) {
        BeaconReportUtil reportUtil = BeaconReportUtil.INSTANCE;
        ReportBean bean = new ReportBean();
        bean.setReporter(this);
        bean.setScene(eid);
        bean.setModule(eid);
        reportUtil.reportOnClick(bean);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The first start is skipped; later starts, for example on coming back from another page,
        // report again if the album panel is open.
        if (!firstStart) {
            reportPickExposure();
        }
        firstStart = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume rebuilds the media area from the shared selection, which picks up changes
        // made on other pages.
        refreshMediaView();
    }

    /**
     * 刷新图片和视频布局
     */
    public final void refreshMediaView() {
        // The list is cleared first, so a branch that shows no images leaves an empty grid. Video
        // publish type shows its video; with both kinds allowed, a picked video beats images; with
        // images only, the images show; with video only, nothing more is shown.
        mediaAdapter.submitList(null);
        if (isVideoPublishType()) {
            showVideoPreview();
        } else if (videoSupported && imageSupported) {
            if (albumSelectHelper.getVideoCount() > 0) {
                showSelectedVideoPreview();
            } else {
                showAlbumMedia();
            }
        } else {
            if (imageSupported) {
                showAlbumMedia();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saving on every stop keeps the draft current when leaving the app or moving to the next
        // step.
        saveDraftOnStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the EventBus registration in observeViewModels, which runs on every
        // onCreateView.
        unregisterEventBus();
    }

    public final void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    public void onBackPressed() {
        // The first back press only closes the keyboard; the second goes on to the activity.
        if (KeyboardUtils.isSoftInputVisible(requireActivity().getWindow())) {
            // 第一步 点击返回按钮关闭系统键盘
            KeyboardUtils.hideSoftInput(contentEditor);
        } else {
            // 第二步 关闭当前页面
            requireActivity().onBackPressed();
        }
    }

    public final void showAlbumMedia() {
        // Shows the grid and hides the video area; the grid is resynced first, so the upload state
        // is current.
        syncSelectedImages();
        recycleView.setVisibility(View.VISIBLE);
        videoContainer.setVisibility(View.GONE);
    }

    public final void syncSelectedImages() {
        // Takes a copy of the old map before clearing, so wrappers of images that are still picked
        // keep their upload id, state and URL, and wrappers of images no longer picked are
        // dropped.
        HashMap<String, UploadMediaWrapper> currentUploadWrappers = new HashMap<>(uploadWrapperMap);
        uploadWrappers.clear();
        uploadWrapperMap.clear();
        int i = 0;
        for (ImageMediaEntity mediaEntity : albumSelectHelper.getSelectImageList()) {
            UploadMediaWrapper wrapper = currentUploadWrappers.get(mediaEntity.getId());
            // A newly picked image gets a new wrapper and upload id; upload events with any other
            // id are ignored in onImageUpload.
            if (wrapper == null) {
                wrapper = new UploadMediaWrapper(mediaEntity);
                wrapper.generateUploadId();
            }
            // Only wrappers in state 0 start an upload here. They move to state 1 and upload when
            // the network is up, and to state 4 otherwise, so uploads already running or done are
            // not started twice.
            if (wrapper.getUploadState() == 0) {
                if (NetWorkManager.getInstance().isNetworkAvailable()) {
                    wrapper.setUploadState(1);
                    UploadManager.getInstance()
                            .uploadImage(mediaEntity, wrapper.getUploadId());
                } else {
                    wrapper.setUploadState(4);
                }
            }
            // The stored position is the adapter position that onImageUpload uses to refresh this
            // cell.
            wrapper.setPosition(i++);
            uploadWrappers.add(wrapper);
            uploadWrapperMap.put(mediaEntity.getId(), wrapper);
        }
        List<BaseMediaEntity> mediaEntityList = new ArrayList<>(uploadWrappers);
        // The add placeholder appears only while more images are allowed; for example, with a
        // maximum of 9, nine picked images leave no placeholder.
        if (uploadWrappers.size() < PublishPermissionManager.instance.getMaxPicCount()) {
            // 添加占位元素
            mediaEntityList.add(new PlaceholderMediaEntry(0));
        }
        mediaAdapter.submitList(mediaEntityList);
    }

    public final void checkDraftAndRestore() {
        // The video publish type never restores a draft. An empty draft opens the album panel at
        // once; otherwise the panel stays hidden until the user chooses to restore or not.
        if (isVideoPublishType()) {
            return;
        }
        PublishEditDraft draft = editViewModel.loadDraft();
        // A draft counts as empty only when its text and all image and video fields are empty.
        if (TextUtils.isEmpty(draft.getContent()) && draft.getImageId().isEmpty()
                && draft.getImagePath().isEmpty() && TextUtils.isEmpty(draft.getVideoId())
                && TextUtils.isEmpty(draft.getVideoPath())) {
            // 初始态
            showImagePanel();
            refreshMediaView();
        } else {
            hideImageContainer();
            // 草稿态
            DialogHelper.showDraftDialog(requireActivity(), () -> {
                restoreDraft(draft);
            }, this::reloadPublishData);
        }
    }

    public final void hideImageContainer() {
        imageContainer.setVisibility(View.GONE);
    }

    private void restoreDraft(PublishEditDraft draft) {
        applyDraft(draft);
    }

    public final void applyDraft(PublishEditDraft draft) {
        // The text is rebuilt with emotion spans and the cursor placed at its end; the publish
        // button is then refreshed because this setText counts as an edit.
        SpannableString spannableString = StringUtil
                .buildEmotionText(getContext(), ContentSize.CONTENT, draft.getContent());
        contentEditor.setText(spannableString);

        // Set selection at the end of the text
        contentEditor.setSelection(spannableString.length());

        updatePublishButtonState();
        // Media is restored only with the matching support flag and storage permission; without
        // them only the text comes back.
        if (imageSupported && storagePermissionGranted) {
            uploadWrapperMap.clear();
            ArrayList<String> paths = draft.getImagePath();
            ArrayList<String> ids = draft.getImageId();
            if (!paths.isEmpty() && !ids.isEmpty()) {
                int count = paths.size();
                for (int idx = 0; idx < count; idx++) {
                    BaseMediaEntity mediaEntity = AlbumHelper.getInstance()
                            .getMediaById(ids.get(idx));
                    if (mediaEntity instanceof ImageMediaEntity) {
                        albumSelectHelper.addImage((ImageMediaEntity) mediaEntity);
                        // An image that already has an upload URL gets a finished wrapper in the
                        // map, so syncSelectedImages reuses it rather than uploading again. Images
                        // without one are uploaded when the grid is synced.
                        String uploadUrl = draft.getUploadUrlMap().get(mediaEntity.getId());
                        if (!TextUtils.isEmpty(uploadUrl)) {
                            UploadMediaWrapper wrapper = new UploadMediaWrapper(
                                    (ImageMediaEntity) mediaEntity);
                            wrapper.setUploadUrl(uploadUrl);
                            wrapper.setUploadState(2);
                            uploadWrapperMap.put(mediaEntity.getId(), wrapper);
                        }
                    }
                }
            }
        }

        // A video is restored only when both its id and path are saved and the id still resolves
        // to a video in the album.
        if (videoSupported && storagePermissionGranted) {
            String videoPath = draft.getVideoPath();
            String videoId = draft.getVideoId();
            if (!StringUtil.isNullOrEmpty(videoId) && !StringUtil.isNullOrEmpty(videoPath)) {
                BaseMediaEntity mediaEntity = AlbumHelper.getInstance().getMediaById(videoId);
                if (mediaEntity instanceof VideoMediaEntity) {
                    albumSelectHelper.addVideo((VideoMediaEntity) mediaEntity);
                }
            }
        }

        // Shows the restored media and marks the draft as loaded for the tag-selection page.
        refreshMediaView();
        draftLoaded = true;
    }

    /**
     * 加载标签数据
     */
    public final void loadTagData() {
        // Loads the stored draft (its return value is not used here) and asks the tag model for
        // this topic type's tags.
        editViewModel.loadDraft();
        PostTagSelectModel.Companion.
                obtainModel(this, publishViewModel.getOriginalTopic(), String.valueOf(1)).loadTags();
    }

    /**
     * Album loading and the draft check need permission. When it is missing they are put off until
     * onRequestPermissionsResult, and the publish button is set either way.
     */
    public final void checkPermissionAndLoad() {
        if (checkStoragePermission()) {
            initAlbumFragment();
            checkDraftAndRestore();
        } else {
            permissionCheckPending = true;
        }
        updatePublishButtonState();
    }

    public final void observeViewModels() {
        // Observers bind to the current view lifecycle; added and removed images both refresh the
        // grid, and added ones are also reported.
        EventBus.getDefault().register(this);
        albumViewModel.getAddedImageData().observe(getViewLifecycleOwner(), this::onImagePicked);
        albumViewModel.getRemovedImageData()
                .observe(getViewLifecycleOwner(), this::onImageSelectionChanged);

        publishViewModel.getResultLiveData()
                .observe(getViewLifecycleOwner(), this::updateDraftSaveFlag);
    }

    private void onImagePicked(@Nullable ImageMediaEntity entity) {
        // A null value is ignored; a picked image refreshes the grid and is logged as a pick.
        if (entity != null) {
            showAlbumMedia();
            reportBeaconEvent("pick");
        }
    }

    private void onImageSelectionChanged(@Nullable ImageMediaEntity entity) {
        if (entity != null) {
            showAlbumMedia();
        }
    }

    private void updateDraftSaveFlag(Pair<Boolean, String> result) {
        // Saving stops only for a result whose first value is true and whose second is "1"; any
        // other result turns saving back on.
        if (result.getFirst() && "1".equals(result.getSecond())) {
            draftSaveEnabled = false;
        } else {
            draftSaveEnabled = true;
        }
    }

    public final void toggleEmotionPanel() {
        // When opening, hideImagePanel runs before the popup is shown at the bottom; when closing,
        // the popup is dismissed and the keyboard icon goes back to the emotion icon. The flag
        // flips either way.
        if (emotionPanelClosed) {
            if (DialogHelper.isActivityAlive(getActivity())) {
                hideImagePanel(contentEditor);
                if (emotionEditor != null) {
                    emotionEditor.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                }
            }
            emotionIcon.setImageResource(R.drawable.publish_edit_keyboard);
            reportBeaconEvent("emoticon");
        } else {
            if (DialogHelper.isActivityAlive(getActivity())) {
                hideImagePanel(contentEditor);
            }
            if (emotionEditor != null && emotionEditor.isShowing()) {
                emotionEditor.dismiss();
            }
            // 系统键盘
            emotionIcon.setImageResource(R.drawable.choose_emotion);
        }
        emotionPanelClosed = !emotionPanelClosed;
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves all the bound buttons, chosen by view id; ids not listed are
            // ignored.
            switch (v.getId()) {
                case R.id.actionbarBack:
                    onBackPressed();
                    break;
                case R.id.publishBtn:
                    submitPublish();
                    break;
                case R.id.voteBtn:
                    openVoteNavigation();
                    break;
                case R.id.scoreBtn:
                    openScoreTopic();
                    break;
                case R.id.videoCover:
                    playSelectedVideo();
                    break;
                case R.id.deleteVideo:
                    clearVideoSelection();
                    break;
                case R.id.emotionBtn:
                    toggleEmotionPanel();
                    break;
                case R.id.enter_album_layout:
                    openAlbumPicker();
                    reportBeaconEvent("pic");
                    break;
                default:
                    break;
            }

        }
    };
    /**
     * Taps on the add cell go to onPlaceholderClick.
     */
    public ItemViewClickDelegate.OnItemClickListener<PlaceholderMediaEntry> placeholderClickListener = this::onPlaceholderClick;

    public PublishEditAlbumDelegate.Listener albumItemListener = new PublishEditAlbumDelegate.Listener() {

        @Override
        public void onItemLongClick(int position, RecyclerView.ViewHolder viewHolder,
                ImageMediaEntity mediaEntity) {
            // Long-pressing an image starts the drag by hand, since ItemDragCallback has
            // long-press dragging turned off.
            dragHelper.startDrag(viewHolder);
        }

        @Override
        public void onItemClick(View view, int position, ImageMediaEntity mediaEntity) {
            // Taps that come too quickly are dropped before any action runs.
            if (!UIHelper.isClickAllowed()) {
                return;
            }
            switch (view.getId()) {
                case R.id.image:
                    openImagePreview(mediaEntity.getId(), 1);
                    break;
                case R.id.deleteIcon:
                    // After removal the grid and wrapper map are rebuilt, which drops this image's
                    // wrapper and adds back the placeholder if it was missing.
                    albumSelectHelper.removeImage(mediaEntity);
                    // 删除后更新当前数据
                    syncSelectedImages();
                    albumViewModel.markDone();
                    break;
                case R.id.error_layout:
                    // Retrying reuses the wrapper's existing upload id, so the events for that id
                    // still match in onImageUpload; with no network the wrapper goes to state 3
                    // instead.
                    UploadMediaWrapper uploadMediaWrapper = uploadWrapperMap
                            .get(mediaEntity.getId());
                    if (uploadMediaWrapper != null) {
                        if (NetWorkManager.getInstance().isNetworkAvailable()) {
                            uploadMediaWrapper.setUploadState(1);
                            UploadManager.getInstance()
                                    .uploadImage(mediaEntity, uploadMediaWrapper.getUploadId());
                        } else {
                            uploadMediaWrapper.setUploadState(3);
                        }
                        mediaAdapter.notifyItemChanged(position);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImageUpload(ImageUploadEvent event) {
        LogUtil.info("PublishEditFragment", "onImageUpload: " + event);
        // Events are matched first by media id and then by upload id; an event whose upload id
        // differs from the wrapper's current one is dropped.
        UploadMediaWrapper target = uploadWrapperMap.get(event.getMediaId());
        int uploadState = event.getCode();
        if (target != null) {
            if (!TextUtils.equals(event.getUploadId(), target.getUploadId())) {
                LogUtil.warn("PublishEditFragment", "onImageUpload: discard upload=" + event);
                return;
            }
            target.setUploadProcess(event.getProgress());
            // The event code is stored as the upload state as it is, and the cell at the wrapper's
            // stored position is redrawn.
            target.setUploadState(uploadState);
            target.setUploadUrl(event.getUrl());
            target.setUploadErrMsg(event.getErrorMsg());
            mediaAdapter.notifyItemChanged(target.getPosition());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshScoreSuccessEvent(ScoreSuccessEvent event) {
        // Acts only for this topic and from value 3, the value openScoreTopic passes. It posts a
        // publish event marked as a score success and closes the activity.
        if (event.getTargetID().equals(topicId) && event.getFrom() == 3) {
            TopicPublishEvent topicPublishEvent = new TopicPublishEvent(false, false);
            topicPublishEvent.setScoreSuccess(true);
            EventBus.getDefault().post(topicPublishEvent);
            finish();
        }
    }
}
