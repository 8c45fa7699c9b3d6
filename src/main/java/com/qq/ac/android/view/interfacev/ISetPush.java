/*
 * Push setting view callbacks: loading, an error, the fetched settings, and save results as
 * BaseResponse; a setting update also names its switch and setting types.
 */
package com.qq.ac.android.view.interfacev;

import com.qq.ac.android.bean.httpresponse.BaseResponse;
import com.qq.ac.android.bean.httpresponse.GetPushSettingResponse;

public interface ISetPush extends IView{

    void showPushLoading();

    void onPushSaveFailed(BaseResponse response);

    void onPushSwitchSaved(BaseResponse response);

    void showPushError();

    void showPushSetting(GetPushSettingResponse response);

    void onPushSettingUpdated(BaseResponse response, String switchType, String settingType);

}
