/*
 * Main screen callbacks on top of IView: user read info and a message count response.
 */
package com.qq.ac.android.view.interfacev;

import com.qq.ac.android.bean.httpresponse.MsgNumResponse;
import com.qq.ac.android.bean.httpresponse.UserReadInfoResponse;

public interface IMain extends IView{

    void showUserReadInfo(UserReadInfoResponse response);

    void showMsgNum(MsgNumResponse response);

}
