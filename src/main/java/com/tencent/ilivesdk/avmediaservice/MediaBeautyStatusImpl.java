/*
 * Keeps the beauty and filter item lists and saves each item's progress, plus the selected type of
 * each list, in the shared preference store "beauty_filter_sp". init loads both lists from
 * LiveSdkBeautyFilterConfig and overlays the saved values; save and uninit write them back. The
 * getters return the live lists, so changes that callers make to the items are what gets saved.
 */
package com.tencent.ilivesdk.avmediaservice;

import android.content.Context;

import com.tencent.falco.utils.SPUtil;
import com.tencent.ilive.beautyfilter.BeautyFilterGlobal;
import com.tencent.ilive.beautyfilter.LiveSdkBeautyFilterConfig;
import com.tencent.ilive.beautyfilter.PTFilterItemInfo;
import com.tencent.ilivesdk.avmediaservice_interface.MediaBeautyStatusInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 美颜信息管理
 */
public class MediaBeautyStatusImpl implements MediaBeautyStatusInterface {
    private Context appContext;
    private List<PTFilterItemInfo> mBeautyItemList;
    private List<PTFilterItemInfo> mFilterItemList;
    private SPUtil sp;
    /**
     * Preferences are opened with the given context, while global init and config loading use its
     * application context.
     */
    public MediaBeautyStatusImpl(Context context) {
        mBeautyItemList = new ArrayList<>();
        mFilterItemList = new ArrayList<>();
        sp = SPUtil.get(context, "beauty_filter_sp");
        appContext = context.getApplicationContext();
    }

    @Override
    public void init() {
        // The config lists replace the empty lists made by the constructor.
        BeautyFilterGlobal.init(appContext);
        mFilterItemList = LiveSdkBeautyFilterConfig.getFilterConfig(appContext);
        mBeautyItemList = LiveSdkBeautyFilterConfig.getBeautyConfig(appContext);
        getDataFromDisk();
    }

    @Override
    public void uninit() {
        saveDataToDisk();
    }

    @Override
    public void setBeautyData(List<PTFilterItemInfo> data) {
        if (null == data) {
            return;
        }
        // Data is adopted only into an empty list, so after init the setters have no effect unless
        // the list was cleared first.
        if (mBeautyItemList.isEmpty()) {
            mBeautyItemList.addAll(data);
        }
    }

    @Override
    public void setFilterData(List<PTFilterItemInfo> data) {
        if (null == data) {
            return;
        }
        if (mFilterItemList.isEmpty()) {
            mFilterItemList.addAll(data);
        }
    }

    @Override
    public List<PTFilterItemInfo> getBeautyData() {
        return mBeautyItemList;
    }

    @Override
    public List<PTFilterItemInfo> getFilterData() {
        return mFilterItemList;
    }

    @Override
    public void save() {
        saveDataToDisk();
    }

    @Override
    public void clearBeautyData() {
        mBeautyItemList.clear();
    }

    @Override
    public void clearFilterData() {
        mFilterItemList.clear();
    }

    /**
     * 美颜filter数据保存
     */
    public interface FaceFilterDiskStoreKey {
        String BEAUTY_SELECTED = "beauty_selected_key";
        String FILTER_SELECTED = "filter_selected_key";
    }

    /**
     * 数据保存
     */
    public void saveDataToDisk() {

        // Each item's progress is saved under its own saveKey. The selected key holds the type of
        // the last selected item and keeps its previous value when no item is selected.
        for (PTFilterItemInfo item : mBeautyItemList) {
            if (item.isSelected) {
                sp.putInt(FaceFilterDiskStoreKey.BEAUTY_SELECTED, item.type);
            }
            sp.putInt(item.saveKey, item.getProgress());
        }

        for (PTFilterItemInfo item : mFilterItemList) {
            if (item.isSelected) {
                sp.putInt(FaceFilterDiskStoreKey.FILTER_SELECTED, item.type);
            }
            sp.putInt(item.saveKey, item.getProgress());
        }
    }

    /**
     * 数据读取
     */
    public void getDataFromDisk() {

        // A stored type of 0 means nothing was saved: the list then keeps its config selection and
        // progress, and an item whose type is 0 cannot be restored as selected.
        int beautyTypeId = sp.getInt(FaceFilterDiskStoreKey.BEAUTY_SELECTED, 0);
        if (beautyTypeId != 0) {
            for (PTFilterItemInfo item : mBeautyItemList) {
                item.isSelected = false;
                if (item.type == beautyTypeId) {
                    item.isSelected = true;
                }
                // Items without a saved progress fall back to their default progress.
                item.setProgress(sp.getInt(item.saveKey, item.getDefProgress()));
            }
        }

        int filterTypeId = sp.getInt(FaceFilterDiskStoreKey.FILTER_SELECTED, 0);
        if (filterTypeId != 0) {
            for (PTFilterItemInfo item : mFilterItemList) {
                item.isSelected = false;
                if (item.type == filterTypeId) {
                    item.isSelected = true;
                }
                item.setProgress(sp.getInt(item.saveKey, item.getDefProgress()));
            }
        }
    }
}
