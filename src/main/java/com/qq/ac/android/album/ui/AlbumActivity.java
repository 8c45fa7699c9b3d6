/*
 * Album picker screen: it checks storage permission, reads display options from the launching
 * intent and wires an AlbumViewModel whose LiveData drive the UI. Loaded buckets fill a folder
 * list shown in a PopupWindow under the action bar; picking a bucket retitles the bar and hands
 * the bucket to the view model. Selection changes reported by the view model rebuild the
 * horizontal selected strip and the completion button from AlbumSelectHelper. The screen closes
 * through finishWithResult or returnSingleResult, and RxBus event 49 can also end it.
 */
package com.qq.ac.android.album.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qq.ac.android.R;
import com.qq.ac.android.album.AlbumSelectHelper;
import com.qq.ac.android.album.AlbumViewModel;
import com.qq.ac.android.album.data.AlbumFolderCallback;
import com.qq.ac.android.album.data.AlbumItemCallback;
import com.qq.ac.android.album.data.AlbumSelectResult;
import com.qq.ac.android.album.ui.delegate.AlbumFolderDelegate;
import com.qq.ac.android.album.ui.delegate.AlbumSelectDelegate;
import com.qq.ac.android.bean.ImageBucket;
import com.qq.ac.android.bean.ImageMediaEntity;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.thirdlibs.multitype.ComicMultiTypeAdapter;
import com.qq.ac.android.thirdlibs.multitype.ItemViewClickDelegate;
import com.qq.ac.android.thirdlibs.rxbus.RxBus;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.view.LoadingCat;
import com.qq.ac.android.view.activity.BaseActionBarActivity;
import com.qq.ac.android.view.themeview.ThemeRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class AlbumActivity extends BaseActionBarActivity {

    @BindView(R.id.bottomLayout)
    public RelativeLayout bottomLayout;
    @BindView(R.id.actionBar)
    public RelativeLayout actionBar;
    @BindView(R.id.actionbarBack)
    public LinearLayout actionbarBack;
    @BindView(R.id.actionbarTitle)
    public TextView actionbarTitle;
    @BindView(R.id.selected_list)
    public RecyclerView mSelectedRecyclerView;
    @BindView(R.id.completeBtn)
    public ThemeRelativeLayout completeBtn;
    @BindView(R.id.completeText)
    public TextView completeText;
    @BindView(R.id.placeholderLoading)
    public LoadingCat placeholderLoading;

    public ViewGroup rootView;

    /**
     * Used only by updateCompleteButton to pick the button style; it stays 1 unless
     * setMaxSelectCount changes it.
     */
    public int maxSelectCount = 1;
    public AlbumSelectHelper selectHelper;

    public AlbumViewModel viewModel;

    public ComicMultiTypeAdapter selectedAdapter;

    /**
     * Set by onBucketsLoaded; it is null until the first list arrives, which selectBucket checks.
     */
    public List<ImageBucket> buckets;
    public LinearLayout popupView; //拉下来的popupView
    public PopupWindow folderPopup = null; // 相册筛选文件夹的popupwindow
    public RecyclerView folderRecyclerView;
    public ComicMultiTypeAdapter folderAdapter;
    /**
     * Tracks whether the folder popup is open. The title toggle, bucket clicks, the dismiss
     * listener and finishWithResult keep it in step.
     */
    public boolean popupShowing = false;
    /**
     * Index into buckets of the bucket on display; onBucketClick compares against it so it can
     * skip reselecting the same bucket.
     */
    public int currentBucketIndex = 0; //列表的Index
    public boolean showVideo = false;
    public boolean supportGif = true;  //选择类型默认包含GIF
    public boolean singleSelectMode = false;

    @Override
    public String getReportPageId() {
        return "PicVideoListPage";
    }

    /**
     * 图片点击回调
     */
    public ItemViewClickDelegate.OnItemClickListener<ImageMediaEntity> mediaClickListener = this::onMediaClick;

    /**
     * 相册文件夹点击回调
     */
    public ItemViewClickDelegate.OnItemClickListener<ImageBucket> bucketClickListener = this::onBucketClick;


    @Override
    public void onNewCreate(Bundle savedInstanceState) {
        // Without permission, checkStoragePermission has already called finish, so setup stops
        // here and no views are bound.
        if (!checkStoragePermission()) {
            return;
        }

        overridePendingTransition(R.anim.translate_dialog_in, 0);

        // Videos are off and GIFs on unless the caller's intent says otherwise; these flags are
        // later passed to loadData.
        showVideo = (boolean) getIntent().getBooleanExtra("ALBUM_SHOW_VIDEO", false);
        supportGif = (boolean) getIntent().getBooleanExtra("key_support_gif", true);
        singleSelectMode = (boolean) getIntent().getBooleanExtra("key_single_select_mode", false);
        // LiveData observers registered here fire only once the activity is started, and by then
        // the adapters and bound views created below exist.
        initViewModel();

        rootView = (ViewGroup) getLayoutInflater().inflate(R.layout.activity_album, null);
        setContentView(rootView);
        //注册ButterKnife
        ButterKnife.bind(this);

        initView();
        initFolderList();
        initSelectedList();
        bindListeners();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Permission is checked again on each resume; if it is missing, the activity finishes
        // instead of refreshing.
        if (checkStoragePermission()) {
            refreshSelection();
        }
    }

    public void initViewModel() {
        viewModel = new ViewModelProvider(this).get(AlbumViewModel.class);
        viewModel.setPendingLoad(singleSelectMode);

        selectHelper = viewModel.getSelectHelper();

        // The helper takes its starting state from the launching intent; onActivityResult feeds it
        // a returned intent the same way.
        selectHelper.obtainResult(getIntent());

        viewModel.getAddedImageData().observe(this, this::onImageSelected);
        viewModel.getRemovedImageData().observe(this, this::onImageUnselected);
        viewModel.getSelectResultData().observe(this, this::onSelectResult);

    }

    public void initView() {
        // The content and the window are made focusable, and the window outside-touchable, so the
        // popup takes input and closes on an outside touch, which runs onPopupDismissed.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.album_popupwindows, null);
        popupView = layout;
        layout.setFocusable(true);
        popupView.setFocusableInTouchMode(true);

        folderPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        folderPopup.setOnDismissListener(this::onPopupDismissed);
        folderPopup.setFocusable(true);
        folderPopup.setOutsideTouchable(true);
        folderRecyclerView = (RecyclerView) folderPopup.getContentView().findViewById(R.id.recycler_view);
    }

    public void initFolderList() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        folderRecyclerView.setLayoutManager(layoutManager);
        // Folder items are diffed by bucketId through AlbumFolderCallback.
        folderAdapter = new ComicMultiTypeAdapter(new AlbumFolderCallback());
        folderAdapter.register(ImageBucket.class, new AlbumFolderDelegate(bucketClickListener));
        folderRecyclerView.setAdapter(folderAdapter);
    }

    /**
     * 初始化已选择列表
     */
    public void initSelectedList() {
        selectedAdapter = new ComicMultiTypeAdapter(new AlbumItemCallback());
        selectedAdapter.register(ImageMediaEntity.class, new AlbumSelectDelegate(mediaClickListener));
        selectedAdapter.setHasStableIds(true);

        mSelectedRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int pos = parent.getChildAdapterPosition(view);
                // Only the first item gets an 8dp left inset, so the strip starts away from the
                // edge without adding gaps between items.
                if (pos == 0) {
                    outRect.left = ScreenUtils.dpToPx(8.0F);
                }
            }
        });
        mSelectedRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mSelectedRecyclerView.setAdapter(selectedAdapter);
    }

    /**
     * 绑定Listener
     */
    public void bindListeners() {
        actionbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        actionbarTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped by hand when showing, because showAsDropDown gives no
                // callback; dismissals from outside touches are caught by onPopupDismissed.
                if (!popupShowing) {
                    popupShowing = true;
                    folderPopup.showAsDropDown(actionBar);
                } else {
                    popupShowing = false;
                    folderPopup.dismiss();
                }
            }
        });

        completeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCompleteClick();
            }
        });

        // Any event 49 closes the screen without setting a result; onDestroy removes this
        // subscription.
        RxBus.getInstance().subscribe(this, 49, new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                finish();
            }
        });
    }


    public void initData() {
        if (!checkStoragePermission()) {
            return;
        }
        // The bucket observer is attached after the load is requested; LiveData keeps the latest
        // value and delivers it to the new observer, so an early result is not lost.
        viewModel.loadData(supportGif, showVideo);
        viewModel.getBucketListData().observe(this, this::onBucketsLoaded);
    }

    public boolean checkStoragePermission() {
        //检查存储权限
        final boolean hasPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (!hasPermission) {
            // finish only schedules the close, so callers must still check the return value and
            // stop their own setup.
            finish();
            LogUtil.infoWithTag("AlbumActivity", "checkPermissionAndFinish: has no permission, finish");
        }
        return hasPermission;
    }

    @Override
    public void onBackPressed() {
        // finishWithResult(0) then sets RESULT_CANCELED, whose value is 0, and the exit animation,
        // unless the popup is marked open, in which case it only dismisses the popup.
        super.onBackPressed();
        finishWithResult(0);
    }

    private void onPopupDismissed() {
        popupShowing = false;
    }

    private void onMediaClick(int index, ImageMediaEntity entity) {
        // Opens the preview at the clicked entity's id and passes this screen's select helper
        // along.
        UIHelper.openAlbumPreview(getActivity(), selectHelper, entity.getId(), 1);
    }

    private void onBucketClick(int index, ImageBucket bucket) {
        // Clicking the bucket already shown only closes the popup and skips pushing the same
        // bucket to the view model again.
        if (index != currentBucketIndex) {
            selectBucket(index);
        }
        popupShowing = false;
        folderPopup.dismiss();
    }


    private void onImageSelected(ImageMediaEntity entity) {
        // Null values from the LiveData are ignored.
        if (entity == null) {
            return;
        }
        handleImageSelected(entity);
    }

    private void onImageUnselected(ImageMediaEntity entity) {
        if (entity == null) {
            return;
        }
        handleImageUnselected(entity);
    }

    /**
     * 结果指令
     * @param result 指定的结果
     */
    private void onSelectResult(AlbumSelectResult result) {
        // A result carrying a URL ends the screen with that single URL; otherwise the type is used
        // as the result code, so RESULT_OK returns the whole selection.
        if (result.isUseUrl()) {
            returnSingleResult(result.getUrl());
        } else {
            finishWithResult(result.getType());
        }
    }

    private void onBucketsLoaded(List<ImageBucket> bucketList) {
        if (bucketList == null) {
            return;
        }
        buckets = bucketList;

        ImageBucket firstBucket = bucketList.isEmpty() ? null : bucketList.get(0);
        // A lone ALBUM_ALL_MEDIA bucket with no media clears the folder list. selectBucket(0)
        // still runs, so the title and the view model show that bucket.
        if (bucketList.size() == 1 && "ALBUM_ALL_MEDIA".equals(firstBucket == null ? null : firstBucket.bucketId)
                && firstBucket.mediaList.isEmpty()) {
            folderAdapter.submitList(null);
        } else {
            folderAdapter.submitList(bucketList);
        }
        selectBucket(0);
    }
    // 以下 关于媒体文件的处理

    public void handleImageSelected(ImageMediaEntity media) {
        // The entity passed in is not used; the strip and the button are rebuilt from the helper's
        // whole selection.
        refreshSelectedList();
        updateCompleteButton();
    }


    public void handleImageUnselected(ImageMediaEntity media) {
        refreshSelectedList();
        updateCompleteButton();
    }

    // 以下 UI 部分处理

    public void onCompleteClick() {
        finishWithResult(RESULT_OK);
    }

    /**
     * 关闭界面 返回选择结果
     *
     * @param code 结果码
     */
    public void finishWithResult(int code) {
        // While the popup is marked open, a call only closes it and neither sets a result nor
        // finishes.
        if (popupShowing) {
            popupShowing = false;
            folderPopup.dismiss();
        } else {
            // The exit animation is set before finish. RESULT_OK attaches the helper's selection
            // to the intent; any other code is returned with no data.
            overridePendingTransition(0, R.anim.translate_dialog_out);
            if (code == RESULT_OK) {
                Intent intent = new Intent();
                selectHelper.putSelected(intent);
                setResult(RESULT_OK, intent);
            } else {
                setResult(code);
            }
            finish();
        }
    }

    /** 刷新选择和按钮状态 */
    public void refreshSelection() {
        refreshSelectedList();
        updateCompleteButton();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 200 with RESULT_OK is handled: the helper takes the selection from the
        // returned intent, then the view model is marked done.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            selectHelper.obtainResult(data);
            viewModel.markDone();
        }
    }

    public void setMaxSelectCount(int maxSelectCount) {
        this.maxSelectCount = maxSelectCount;
    }

    /**
     * 更新底部上方提交按钮状态
     */
    public void updateCompleteButton() {
        // With no selection the bar is hidden. Otherwise it shows the count, with background type
        // 10 below maxSelectCount and 6 at or above it; with the default max of 1, any selection
        // gets type 6.
        int selectCount = selectHelper.getImageCount();
        if (selectCount == 0) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            String finish = String.format(getResources().getString(R.string.finish_top_num),
                    selectCount);
            if (selectCount < maxSelectCount) {
                bottomLayout.setVisibility(View.VISIBLE);
                completeText.setText(finish);
                completeBtn.setBackgroundType(10);
            } else {
                bottomLayout.setVisibility(View.VISIBLE);
                completeText.setText(finish);
                completeBtn.setBackgroundType(6);
            }
        }
    }

    /**
     * 返回单张图片的地址
     */
    public void returnSingleResult(String uriString) {
        // Returns the URL under key_select_pic_url instead of the helper's selection and does not
        // check the popup flag, unlike finishWithResult.
        Intent data = new Intent();
        data.putExtra("key_select_pic_url", uriString);
        setResult(RESULT_OK, data);
        overridePendingTransition(0, R.anim.translate_dialog_out);
        finish();
    }

    public void selectBucket(int index) {
        // Does nothing until onBucketsLoaded has stored a list. The index must lie within buckets,
        // or get throws.
        if (buckets == null) {
            return;
        }
        currentBucketIndex = index;
        ImageBucket bucket = buckets.get(index);
        actionbarTitle.setText(bucket.getBucketName());
        viewModel.setCurrentBucket(bucket);
    }

    @Override
    public void onDestroy() {
        // An open popup is dismissed before the activity is destroyed, and the RxBus subscription
        // made in bindListeners is dropped afterward.
        if (folderPopup != null && folderPopup.isShowing()) {
            folderPopup.dismiss();
        }
        super.onDestroy();
        RxBus.getInstance().unsubscribe2(this, 49);
    }

    public void refreshSelectedList() {
        //显示当前选择图片
        selectedAdapter.submitList(new ArrayList<>(selectHelper.getSelectImageList()));
    }

}
