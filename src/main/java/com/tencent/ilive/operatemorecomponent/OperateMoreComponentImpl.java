/*
 * Puts a single icon into the given ViewStub in onCreate; tapping it only reports MORE to the
 * listener, and the dialog appears when showMoreDialog is called. showMoreDialog rebuilds
 * mItemList from ItemsConfig and adjusts the record and definition items from the current
 * OperateData and live level. It then hands the shared grid adapter to a new OperateMoreDialog,
 * whose taps go to the listener and then to the click reporter. setSingleItemVisibility can hide
 * or restore the definition item at any time, and a hide request is kept in a flag so it also
 * applies to lists built later. init must run before showMoreDialog or setSingleItemVisibility,
 * and onCreate before showMoreDialog, since they rely on mAdapter and mContext.
 */
package com.tencent.ilive.operatemorecomponent;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.ilive.uicomponent.UIView;
import com.tencent.ilive.uicomponent.UIViewModel;
import com.tencent.ilive.uicomponent.operatemorecomponent.R;

import java.util.ArrayList;

/**
 * 开播页更多操作
 */

public class OperateMoreComponentImpl extends UIBaseComponent implements OperateMoreComponent {
    private final String TAG = "OperateMoreComponentImpl";
    private OperateData mOperateData;

    private OperateMoreAdapter mAdapter;
    private Context mContext;
    private OnOperateClick mOperateClick;
    private OperateGridAdapter mGridAdapter;
    /**
     * Items shown by the grid; cleared and refilled on each showMoreDialog and cleared on destroy.
     */
    private ArrayList<ItemModel> mItemList  = new ArrayList<>();
    /**
     * Definition item from the latest list build, kept so it can be removed and put back by
     * setSingleItemVisibility.
     */
    private ItemModel videoRateItem;
    /**
     * Position the definition item had when last removed; used as the reinsertion index.
     */
    private int videoRateItemIndex;
    /**
     * Live levels returned by getCurLiveLevel, from 4 (highest) down to 1.
     */
    private final int VIDEO_SUPER = 4; // 超清
    private final int VIDEO_HIGH = 3; // 高清
    private final int VIDEO_STANDARD = 2; // 清晰
    private final int VIDEO_FLOW = 1; // 流畅

    /**
     * Holds a hide request so that lists built later by initOperateMoreData also drop the
     * definition item; volatile makes writes visible across threads.
     */
    private volatile boolean shouldHideRateItem = false;

    @Override
    public void addOperateClickListener(OnOperateClick l) {
        mOperateClick = l;
    }

    /**
     * 初始化数据源等
     */
    @Override
    public void init(OperateMoreAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public void onCreate(View container) {
        // The container must be a ViewStub whose inflated root is an ImageView, or the casts throw
        // ClassCastException. mContext is set here because the grid adapter is later built with
        // it.
        super.onCreate(container);
        mContext = container.getContext();
        ViewStub viewStub = (ViewStub) container;
        viewStub.setLayoutResource(R.layout.operate_more_icon);
        ImageView iconView = (ImageView) viewStub.inflate();
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOperateClick != null) {
                    mOperateClick.onClick(OnOperateClick.OperateType.MORE);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the listener stops later taps from reaching it; the grid adapter and definition
        // item are kept.
        mOperateClick = null;
        mItemList.clear();
    }

    @Override
    public void showMoreDialog(FragmentActivity fragmentActivity, boolean isLandscape) {
        mAdapter.getLogger().i(TAG, "showMoreDialog-isLandscape=" + isLandscape);
        final FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        // The list and adapter are rebuilt before the dialog is created, so the dialog gets the
        // current items and orientation.
        initOperateMoreData(isLandscape);

        OperateMoreDialog operateMoreDialog = new OperateMoreDialog();
        operateMoreDialog.setIsLandscape(isLandscape);
        operateMoreDialog.setGridAdapter(mGridAdapter);
        operateMoreDialog.setItemClickListener(new OperateMoreDialog.ItemClickListener() {
            @Override
            public void onClick(OnOperateClick.OperateType operateType) {
                if (mOperateClick != null) {
                    mOperateClick.onClick(operateType);
                }
                onReportClick(operateType);
            }
        });

        // Each call creates and shows a new dialog under the same tag.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        operateMoreDialog.show(ft, "operate_more_dialog");
    }

    private void initOperateMoreData(boolean isLandscape) {
        // Creates the grid adapter only on the first call, from mItemList; later calls refill that
        // same list and reuse the adapter with the new orientation.
        mItemList.clear();
        ItemsConfig itemsConfig = new ItemsConfig();
        ArrayList<ItemModel> items = itemsConfig.getItems(mAdapter, isLandscape);
        if (items != null) {
            mItemList.addAll(items);
        }
        if (mGridAdapter == null) {
            mGridAdapter = new OperateGridAdapter(mContext, mItemList);
        }
        mGridAdapter.setIsLandscape(isLandscape);

        // Record and definition items are recognised by their display label, not by operation
        // type.
        for(ItemModel itemModel :items){ // 录屏和清晰度相关处理
            if ("录屏".equals(itemModel.mText)) {
                initRecordScreenItem(itemModel);
            }
            if ("清晰度".equals(itemModel.mText)) {
                videoRateItem = itemModel;
                initChangeVideoRateItem(itemModel);
            }
        }
        // Runs last, so a hide requested before the dialog existed or before this rebuild still
        // removes the definition item from the new list.
        shouldHideRateItem();
    }


    /**
     * 根据当前的清晰度档位展示图标
     */
    private void initChangeVideoRateItem(ItemModel itemModel) {
        // Example: level 2 selects the standard icon; a level outside 1 to 4 keeps the high icon
        // set in ItemsConfig. An exposure event carrying the level is sent each time a list
        // containing the item is built.
        int curLiveLevel = mAdapter.getCurLiveLevel();
        switch (curLiveLevel) {
            case VIDEO_SUPER:
                itemModel.mImageId = R.drawable.change_video_rate_super;
                break;
            case VIDEO_HIGH:
                itemModel.mImageId = R.drawable.change_video_rate_high;
                break;
            case VIDEO_STANDARD:
                itemModel.mImageId = R.drawable.change_video_rate_standard;
                break;
            case VIDEO_FLOW:
                itemModel.mImageId = R.drawable.change_video_rate_flow;
                break;
        }
        //清晰度曝光上报
        mAdapter.getReporter().newTask().setPage("room_page")
                .setPageDesc("直播间")
                .setModule("definition")
                .setModuleDesc("清晰度")
                .setActType("view")
                .setActTypeDesc("曝光")
                .addKeyValue("zt_int1", mAdapter.getCurLiveLevel())
                .send();
    }

    /**
     * 录屏相关处理
     */
    private void initRecordScreenItem(ItemModel itemModel) {
        // Without OperateData from setOpData, the item keeps the icon and red-dot flag it got from
        // ItemsConfig.
        if (itemModel != null && mOperateData != null) {
            if (mOperateData.isRecordingScreen) {
                itemModel.mImageId = R.drawable.op_btn_recording;
            } else {
                itemModel.mImageId = R.drawable.op_more_record_btn;
            }
            if (mOperateData.needShowRecordingRedDot) {
                itemModel.mNeedShowRedDot = true;
            } else {
                itemModel.mNeedShowRedDot = false;
            }
        }
    }

    private void shouldHideRateItem() {
        // Does nothing if no definition item has been seen. When a hide is pending it records the
        // item's index first, so it can be put back in place, and it does nothing if the item is
        // already out of the list, so repeated hides have no further effect.
        if (videoRateItem == null) {
            mAdapter.getLogger().i(TAG, "shouldHideRateItem videoRateItem == null");
            return;
        }
        if (shouldHideRateItem) {
            int index = mItemList.indexOf(videoRateItem);
            if (index == -1) {
                mAdapter.getLogger().i(TAG, "setSingleItemVisibility videoRateItemIndex == -1 return");
                return;
            }
            videoRateItemIndex = index;
            mItemList.remove(videoRateItem);
            // mGridAdapter is non-null here, because initOperateMoreData creates it before it sets
            // videoRateItem.
            mGridAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Sends a click event only for beauty, filter, mirror, camera, admin and admin history; other
     * types fall to default and send nothing.
     */
    public void onReportClick(OnOperateClick.OperateType operateType) {
        switch (operateType) {
            case BEAUTY:
                mAdapter.getReporter().newTask().setPage("room_page")
                        .setPageDesc("直播间")
                        .setModule("beauty")
                        .setModuleDesc("美颜")
                        .setActType("click")
                        .setActTypeDesc("美颜按钮点击一次")
                        .send();
                break;
            case FILTER:
                mAdapter.getReporter().newTask().setPage("room_page")
                        .setPageDesc("直播间")
                        .setModule("filter")
                        .setModuleDesc("滤镜")
                        .setActType("click")
                        .setActTypeDesc("滤镜tab点击一次")
                        .send();
                break;
            case MIRROR:
                mAdapter.getReporter().newTask().setPage("room_page")
                        .setPageDesc("直播间")
                        .setModule("mirror")
                        .setModuleDesc("镜像")
                        .setActType("click")
                        .setActTypeDesc("镜像按钮点击一次")
                        .send();
                break;
            case CAMERA:
                mAdapter.getReporter().newTask().setPage("room_page")
                        .setPageDesc("直播间")
                        .setModule("camera")
                        .setModuleDesc("镜头")
                        .setActType("click")
                        .setActTypeDesc("镜头翻转按钮点击一次")
                        .send();
                break;
            case ADMIN:
                mAdapter.getReporter().newTask().setPage("room_page")
                        .setPageDesc("直播间")
                        .setModule("manager")
                        .setModuleDesc("管理员")
                        .setActType("click")
                        .setActTypeDesc("管理员按钮点击一次")
                        .send();
                break;
            case ADMIN_HISTORY:
                mAdapter.getReporter().newTask().setPage("room_page")
                        .setPageDesc("直播间")
                        .setModule("manager_history")
                        .setModuleDesc("管理历史")
                        .setActType("click")
                        .setActTypeDesc("管理历史按钮点击一次")
                        .send();
                break;
            default:
                break;
        }
    }

    @Override
    public UIView getView() {
        return null;
    }

    @Override
    public UIViewModel getViewModel() {
        return null;
    }

    @Override
    public void setOpData(OperateData operateData) {
        mOperateData = operateData;
    }


    /**
     * 设置某个单独的item的可见性，目前做了清晰度的隐藏
     */
    @Override
    public void setSingleItemVisibility(OnOperateClick.OperateType type, int visibility) {
        // Only the definition type is handled; type must be non-null because equals is called on
        // it.
        if (type.equals(OnOperateClick.OperateType.KEY_CHANGE_VIDEO_RATE)) {
            mAdapter.getLogger().i(TAG, "setSingleItemVisibility KEY_CHANGE_VIDEO_RATE " + visibility);
            if (visibility == View.VISIBLE) { //展示清晰度
                // The flag is cleared first, so later list builds keep the item even when nothing
                // can be restored now.
                shouldHideRateItem = false;
                if (videoRateItem == null) {
                    mAdapter.getLogger().i(TAG, "setSingleItemVisibility videoRateItem == null");
                    return;
                }
                // Reinserts at the saved index. Example: removed from index 7 of nine items, it
                // returns to index 7 of the eight left.
                if (!mItemList.contains(videoRateItem)) {
                    mItemList.add(videoRateItemIndex, videoRateItem);
                    mGridAdapter.notifyDataSetChanged();
                }

            } else { //隐藏清晰度
                shouldHideRateItem = true;
                shouldHideRateItem();
            }
        }
    }

}
