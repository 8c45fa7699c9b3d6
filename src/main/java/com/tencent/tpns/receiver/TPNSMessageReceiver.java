/*
 * Receives push SDK callbacks, and most of them only write the outcome to TPNSLog. Two do more: a
 * notification click stores its message id in the static msgID, and a custom text message carrying
 * a badge_num key saves that count through XGPushConfig.setBadgeNum. The set-tag, delete-tag,
 * register and unregister callbacks ignore a null context, and the two attribute callbacks do
 * nothing.
 */
package com.tencent.tpns.receiver;

import android.content.Context;

import com.qq.ac.android.utils.DataTypeCastUtil;
import com.tencent.android.tpush.NotificationAction;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.tencent.tpns.utils.TPNSLog;

import org.json.JSONObject;

public class TPNSMessageReceiver extends XGPushBaseReceiver {
    public static final String TAG = "TPNSMessageReceiver";
    private static final String BADGE_NUM = "badge_num";
    /**
     * Id of the last clicked notification, shared across the process; it stays -1 until a click
     * arrives and is overwritten by each later one.
     */
    public static long msgID = -1L;

    @Override
    public void onDeleteAccountResult(Context context, int errorCode, String account) {
        TPNSLog.d(TAG, "onDeleteAccountResult errorCode = " + errorCode + " account = " + account);
    }



    @Override
    public void onDeleteAttributeResult(Context context, int i, String s) {

    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        // An errorCode of 0 is logged as success; any other value is appended to the failure text.
        TPNSLog.d(TAG, (errorCode == 0) ? "\"" + tagName + "\"DelTagSuccess" : "\"" + tagName + "\"DelTagSuccess Fail：" + errorCode);
    }

    @Override
    public void onNotificationClickedResult(Context context, XGPushClickedResult clickedResult) {
        // 点击通知结果回调处理函数
        if (context == null || clickedResult == null) {
            return;
        }
        TPNSLog.d("PushReceiverHelper", "onNotificationClickedResult msg " + clickedResult + " pushID: " + clickedResult.getMsgId() + " pushType: " + clickedResult.getActionType());
        // Recorded before the action type is checked, so a deletion delivered here also overwrites
        // msgID.
        msgID = clickedResult.getMsgId();

        // Only an action type matching the delete action gets this extra log line; a click gets
        // just the log above.
        if (clickedResult.getActionType() != NotificationAction.clicked.getType()
                && clickedResult.getActionType() == NotificationAction.delete.getType()) {
            // 通知被删除
            TPNSLog.d(TAG, "onNotification Delete msg " + clickedResult);
        }
    }

    @Override
    public void onNotificationShowedResult(Context context, XGPushShowedResult result) {
        if (context == null || result == null) {
            return;
        }
        TPNSLog.d(TAG, "onNotificationShowedResult ， " + result.toString() + ", PushChannel:" + result.getPushChannel());

    }

    @Override
    public void onQueryTagsResult(Context context, int errorCode, String data, String operateName) {
        TPNSLog.i(TAG, "action - onQueryTagsResult, errorCode:" + errorCode + ", operateName:" + operateName + ", data: " + data);
    }

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result) {
        if (context == null || result == null) {
            return;
        }
        String text = "";
        // On success the token is logged; on failure the result object and the error code are
        // logged.
        if (errorCode == 0) {
            text = "onRegisterResult Success. token：" + result.getToken();
        } else {
            text = result + "onRegisterResult Fail：" + errorCode;
        }
        TPNSLog.d(TAG, text);
    }

    @Override
    public void onSetAccountResult(Context context, int errorCode, String account) {
        TPNSLog.d(TAG, "onSetAccountResult errorCode = " + errorCode + " account = " + account);
    }

    @Override
    public void onSetAttributeResult(Context context, int i, String s) {

    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        TPNSLog.d(TAG, (errorCode == 0) ? "\"" + tagName + "\" SetTagSuccess" : "\"" + tagName + "\"SetTagSuccess Fail：" + errorCode);
    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        // 获取自定义key-value
        String logText = "onTextMessage:" + message.toString();
        String custom = message.getCustomContent();
        // Null or empty custom content skips badge handling, but the message is still logged
        // below.
        if (custom != null && custom.length() != 0) {
            try {
                JSONObject obj = new JSONObject(custom);
                // isNull is true both for a missing key and for a JSON null, so only a present,
                // non-null badge_num is applied.
                if (!obj.isNull(BADGE_NUM)) {
                    // getString also accepts a number, so {"badge_num":5} yields "5", which is
                    // then handed to DataTypeCastUtil.toInt before being stored.
                    String num = obj.getString(BADGE_NUM);
                    TPNSLog.d(TAG, "get custom badgenum value:" + num);
                    //如果有badge_num信息，存储起来
                    XGPushConfig.setBadgeNum(context, DataTypeCastUtil.Companion.toInt(num));
                }
            } catch (Exception e) {
                // Malformed JSON is printed and ignored, and setBadgeNum is not reached, so the
                // stored badge count stays as it was.
                e.printStackTrace();
            }
        }
        TPNSLog.d(TAG, logText);
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        if (context == null) {
            return;
        }
        String text = (errorCode == 0) ? "onUnregisterResult Success" : "onUnregisterResult Fail" + errorCode;
        TPNSLog.d(TAG, text);
    }

}
