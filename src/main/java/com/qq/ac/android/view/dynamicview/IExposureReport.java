/*
 * The contract a feed item meets for exposure reporting: the module and sub-module ids it belongs
 * to, its module index and index in module, and the child items it reports.
 */
package com.qq.ac.android.view.dynamicview;

import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface IExposureReport {
    @NotNull
    public String getExposureModuleId();

    @NotNull
    public List<DySubViewActionBase> getExposureChildrenData();

    public void setExposureModuleId(@NotNull String moduleId);

    public void setExposureIndexInModule(int moduleIndex);

    public void setExposureModuleIndex(int moduleIndex);

    @NotNull
    public String getExposureSubModuleId();
}
