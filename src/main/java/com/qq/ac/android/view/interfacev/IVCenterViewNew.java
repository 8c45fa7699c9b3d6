/*
 * View contract that renders a VCenterResponse and shows a loading state.
 */
package com.qq.ac.android.view.interfacev;

import com.qq.ac.android.bean.VCenterResponse;

public interface IVCenterViewNew {
    void showVCenter(VCenterResponse response);
    void showLoading2();
}
