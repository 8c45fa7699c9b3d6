/*
 * A home-feed item view whose data is a list of sub-items. It supports exposure reporting through
 * IExposureReport by forwarding module id, module index and index in module to the base view's
 * accessors, and it wraps per-item clicks. Exposure numbering and click positions both count from
 * the index in module, so a reported item and a clicked item get the same number.
 */
package com.qq.ac.android.view.dynamicview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase;
import com.qq.ac.android.view.uistandard.custom.HomeItemBaseView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;


public class HomeItemCommonView extends HomeItemBaseView<List<? extends DySubViewActionBase>, HomeItemCommonView.OnClickListener> implements IExposureReport {

    public HomeItemCommonView(@NotNull Context context) {
        super(context);
    }

    public HomeItemCommonView(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    @NotNull
    public List<DySubViewActionBase> getExposureChildrenData() {
        // Stamps each item with a running sequence that starts at the index in module, e.g. index
        // 3 with three items gives 3, 4, 5; a null list stamps nothing.
        int i = getIndexInModule();
        for (DySubViewActionBase data : getInfoData() == null ? new ArrayList<DySubViewActionBase>() : getInfoData()) {
            data.setItemSeq(i);
            i++;
        }
        return (List<DySubViewActionBase>) getInfoData();
    }

    @Override
    @NotNull
    public String getExposureModuleId() {
        return getModuleId();
    }

    @Nullable
    public Integer getExposureModuleIndex() {
        return getModuleIndex();
    }

    @Override
    public void setExposureIndexInModule(int i) {
        setIndexInModule(i);
    }

    @Override
    public void setExposureModuleId(@NotNull String exposureModuleId) {
        setModuleId(exposureModuleId);
    }

    @Override
    public void setExposureModuleIndex(int i) {
        setModuleIndex(i);
    }

    @NotNull
    @Override
    public String getExposureSubModuleId() {
        // This view type has no sub-module, so the id is always empty.
        return "";
    }

    public interface OnClickListener {
        public abstract void onItemClick(DySubViewActionBase dySubViewActionBase, String moduleId, int moduleIdx, int p);
    }

    public final class ItemClickListener implements View.OnClickListener {
        public OnClickListener listener;
        public DySubViewActionBase item;

        public ItemClickListener(@Nullable OnClickListener listener, @NotNull DySubViewActionBase item) {
            this.listener = listener;
            this.item = item;
        }

        @Override
        public void onClick(@NotNull View v) {
            // The position passed on is the index in module plus the item's place in the current
            // list, e.g. 3 + 1 = 4 for the second item, which matches its exposure sequence. A
            // null list adds 0.
            if (listener != null) {
                // 调用定好位置的 点击回调
                listener.onItemClick(item, getModuleId(), getModuleIndex(), getIndexInModule() + (getInfoData() != null ? getInfoData().indexOf(item) : 0));
            }
        }
    }
}
