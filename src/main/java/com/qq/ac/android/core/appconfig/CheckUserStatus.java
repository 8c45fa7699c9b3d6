/*
 * Refreshes the stored user status flag from the server. checkNewUser decides whether a request is
 * due and, if so, runs fetchUserStatus on ThreadManager's executor. fetchUserStatus sends the
 * beacon and login identifiers, and on success stores the status and request time before calling
 * WelfareManager.checkUserState. isUserTypeTwo reads the stored flag afterwards.
 */
package com.qq.ac.android.core.appconfig;

import android.text.TextUtils;

import com.qq.ac.android.bean.httpresponse.CheckNewResponse;
import com.qq.ac.android.library.common.RequestHelper;
import com.qq.ac.android.library.manager.ThreadManager;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.library.welfare.WelfareManager;
import com.qq.ac.android.report.beacon.BeaconUtil;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.qq.ac.android.utils.TimeUtil;

import java.util.HashMap;

public class CheckUserStatus {

    public static void runCheck(){
       fetchUserStatus();
    }

    public static void fetchUserStatus(){
        HashMap<String, String> map = new HashMap<>();
        BeaconUtil beaconUtil = BeaconUtil.INSTANCE;
        // Each identifier is added to the request parameters only when it is non-empty, so the
        // request carries only the identifiers that are available.
        String qimei = beaconUtil.getStoredConfig();
        if (!TextUtils.isEmpty(qimei)) {
            map.put("user_qimei", qimei);
        }
        String qimei36 = beaconUtil.getBeaconConfig();
        if (!TextUtils.isEmpty(qimei36)) {
            map.put("user_qimei36", qimei36);
        }

        LoginManager loginManager = LoginManager.INSTANCE;
        if (!TextUtils.isEmpty(loginManager.getFakedUin())) {
            map.put("user_uin", loginManager.getFakedUin());
        }

        CheckNewResponse response = null;
        String url = RequestHelper.buildUrlWithParams("User/checkUserStatus", map);

        // A failed request is printed and treated like a missing response. Nothing is stored, and
        // checkUserState is not called.
        try {
            response = RequestHelper.getObject(url, CheckNewResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (response != null && response.isSuccess() && response.data!=null) {
            // Written only on a successful response, so a failed or empty request leaves the old
            // time, and the next checkNewUser call retries on the same day.
            SharedPreferencesUtil.setLastRequestNewUserCheck(System.currentTimeMillis());

            SharedPreferencesUtil.setNewUserBeginTime(System.currentTimeMillis());
            SharedPreferencesUtil.setUserStatueFlag(response.data.userState);

            WelfareManager.INSTANCE.checkUserState();
            LogUtil.debugWithTag("CheckUserStatus", "checkIsNewUser response = " + response.data.userState);
        }
    }

    public static void checkNewUser(boolean force) {
        // unless forced, the request runs at most once per day
        if (force||!TimeUtil.isToday(SharedPreferencesUtil.getLastRequestNewUserCheck())) {
            ThreadManager.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    runCheck();
                }
            });

        } else {
            // When no request is due, checkUserState runs at once on the status already stored
            // instead of after a fresh fetch.
            LogUtil.debugWithTag("CheckUserStatus", "checkIsNewUser isSameDay");
            WelfareManager.INSTANCE.checkUserState();
        }
    }

    /**
     * True only when the stored status equals 2, and calling this never triggers a fetch.
     */
    public static boolean isUserTypeTwo() {
        return SharedPreferencesUtil.getUserStatueFlag() == 2;
    }

}
