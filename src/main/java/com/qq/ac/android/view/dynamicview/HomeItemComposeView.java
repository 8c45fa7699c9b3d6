/*
 * A home-feed item view built on a DynamicViewData whose children are the reported sub-items. Like
 * the common item view, it stamps each child with a sequence starting at the index in module and
 * forwards the exposure setters to the base view's module accessors. Two click wrappers send
 * events outward. ItemClickListener handles a single child, and OperateBtnClickListener handles
 * the whole item with its action, using the listener set through setOnOperateBtnClickListener.
 */
package com.qq.ac.android.view.dynamicview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase;
import com.qq.ac.android.view.dynamicview.bean.DynamicViewData;
import com.qq.ac.android.view.dynamicview.bean.ViewAction;
import com.qq.ac.android.view.uistandard.custom.HomeItemBaseView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;


public class HomeItemComposeView extends HomeItemBaseView<DynamicViewData, HomeItemComposeView.OnClickListener> implements IExposureReport {

    public HomeItemComposeView(@NotNull Context context) {
        super(context);
    }

    public HomeItemComposeView(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public List<DySubViewActionBase> getExposureChildrenData() {
        int i = getIndexInModule();
        // Falls back to an empty list when there is no data or no children, so the loop below
        // stamps nothing. For example, index in module 2 with children A and B gives A=2 and B=3.
        ArrayList<DySubViewActionBase> data = getInfoData() == null || getInfoData().getChildren() == null ? new ArrayList<DySubViewActionBase>() : getInfoData().getChildren();
        Iterator iterator = data.iterator();
        while (iterator.hasNext()) {
            ((DySubViewActionBase) iterator.next()).setItemSeq(i);
            i++;
        }
        // Returns the same children list that was just stamped, so the caller reads objects that
        // already carry their sequence numbers.
        return getInfoData() != null ? getInfoData().getChildren() : null;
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
        return "";
    }

    /**
     * OperateBtnClickListener reads this at click time, so replacing it later changes where
     * existing button clicks go.
     */
    public OnOperateBtnClickListener operateBtnClickListener;

    public final void setOnOperateBtnClickListener(OnOperateBtnClickListener listener) {
        operateBtnClickListener = listener;
    }

    public interface OnPageChangeListener {
        public abstract void onPageChanged(int position, String infoJson, String infoType);
        public abstract void onPageReset();
    }

    public interface OnOperateBtnClickListener {
        public abstract void onOperateBtnClick(DynamicViewData info, ViewAction action, String moduleId, int moduleIdx);
    }

    public interface OnClickListener {
        public abstract void onItemClick(DySubViewActionBase item, String moduleId, String infoType, int moduleIdx, int posit);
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
            // The infoType argument is the sub-module id, which is always empty here. The position
            // is the index in module plus the child's place in the children list, or plus 0 when
            // there is no data.
            if (listener != null) {
                // 调用定好位置的 点击回调
                listener.onItemClick(item, getModuleId(), getExposureSubModuleId(),
                        getModuleIndex(), getIndexInModule() + (getInfoData() != null && getInfoData().getChildren() != null ? getInfoData().getChildren().indexOf(item) : 0));
            }
        }
    }

    public final class OperateBtnClickListener implements View.OnClickListener {

        public OperateBtnClickListener() {
        }

        @Override
        public void onClick(@NotNull View v) {
            // Sends the whole item with its action; the action is null when the view has no data.
            if (operateBtnClickListener != null) {
                // 调用定好位置的 点击回调
                operateBtnClickListener.onOperateBtnClick(getInfoData(),
                        getInfoData() != null ? getInfoData().getAction(): null,
                        getModuleId(), getModuleIndex());
            }
        }
    }
}
