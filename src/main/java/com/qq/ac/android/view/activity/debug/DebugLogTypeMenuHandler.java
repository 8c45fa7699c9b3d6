/*
 * Turns the choice in the debug screen's log-type menu into text for the activity's viewText.
 * Index 0 gives the device channel and, when logged in, the login fields. Index 1 gives traffic
 * byte counts, and index 2 gives the crash log file's text. The activity field must be set before
 * the dialog calls back, as showLogTypeDialog does.
 */
package com.qq.ac.android.view.activity.debug;

import com.qq.ac.android.library.manager.DeviceManager;
import com.qq.ac.android.library.manager.PathManager;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.utils.FileUtil;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.StringUtil;
import com.qq.ac.android.view.fragment.dialog.SystemMenuDialog;

public class DebugLogTypeMenuHandler implements SystemMenuDialog.DialogHandler {

    public DebugActivity activity;

    @Override
    public void onItemSelected(int index) {
        // Any index other than 0, 1 or 2 leaves the buffer empty, so the text view is cleared.
        StringBuffer buffer = new StringBuffer();
        if (index == 0) {
            buffer.append("\n渠道号是:");
            buffer.append(DeviceManager.getInstance().getChannel());
            buffer.append("\n");
            buffer.append("release版本");

            LoginManager instance = LoginManager.INSTANCE;
            // The login fields are appended only when logged in; a logged-out user sees the
            // channel lines alone.
            boolean isLogin = instance.isLoggedIn();
            if (isLogin) {
                String loginInfo;
                if (instance.isLoggedIn()) {
                    String openId = instance.getOpenId();
                    String token = instance.getAccessToken();
                    // Fields are joined with "|", e.g. true|openId|token.
                    loginInfo = StringUtil.join("|", isLogin + "", openId, token);
                } else {
                    loginInfo = 0 + "";
                }
                buffer.append("\n 登录态情况" + loginInfo);
            }
        } else if (index == 1) {
            buffer.append("本次周期统计浏览为：");
            buffer.append(0L);
            buffer.append("Bytes");
            buffer.append("\n");
            // getLastCycleTotal adds the uid's received and sent byte counts, each floored at
            // zero, so a counter TrafficStats cannot report adds nothing.
            buffer.append("系统统计流量为：");
            // Only the system traffic figure is read from the activity.
            buffer.append(activity.getLastCycleTotal());
            buffer.append("Bytes");
        } else if (index == 2) {
            // The file name heads the text, and the file's whole contents follow it.
            buffer.append(LogUtil.crashLogFileName + "\n ");
            // The path is the log directory followed directly by the crash file name.
            String crash = FileUtil.readFileText(PathManager.getLogDir() + LogUtil.crashLogFileName);
            buffer.append(crash);
        }
        // This replaces whatever the text view showed before.
        activity.viewText.setText(buffer.toString());
    }
}
