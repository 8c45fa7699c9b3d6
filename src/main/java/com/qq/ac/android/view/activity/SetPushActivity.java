/*
 * Shows and changes push notification preferences: one master row and four item rows (comic
 * update, comment, praise, follow), with a server value of 2 meaning on and 1 meaning off. Each
 * onResume calls checkPermissionAndLoad. If system notifications are enabled, settings are loaded
 * through the presenter; otherwise every switch is shown as off. Taps go through onClick to
 * togglePush or toggleSetting. These either send a change through the presenter or, when system
 * notifications are off, offer the app details settings screen with the row id as the request
 * code. onActivityResult then resumes the pending change. The ISetPush callbacks write the four
 * boolean flags, and refreshCheckBoxes redraws the check images and derives isPushOpen from them.
 */
package com.qq.ac.android.view.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.httpresponse.BaseResponse;
import com.qq.ac.android.bean.httpresponse.GetPushSettingResponse;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.library.common.DialogHelper;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.presenter.SetPushPresenter;
import com.qq.ac.android.report.beacon.BeaconReportUtil;
import com.qq.ac.android.report.beacon.ReportBean;
import com.qq.ac.android.utils.NotificationUtil;
import com.qq.ac.android.utils.StringUtil;
import com.qq.ac.android.view.fragment.dialog.CommonDialog;
import com.qq.ac.android.view.interfacev.ISetPush;
import com.qq.ac.android.view.themeview.ThemeImageView;
import com.qq.ac.android.view.themeview.ThemeRelativeLayoutClick;

/**
 * 推送设置
 */
public class SetPushActivity extends BaseActionBarActivity implements View.OnClickListener, ISetPush {

    public LinearLayout backButton;
    public LinearLayout setPushLayout;
    public LinearLayout loadingLayout;
    public RelativeLayout errorLayout;

    public TextView netDetectText;

    /**
     * Clickable rows. Each one routes to onClick, which maps it to an id from 1 to 5 used by
     * settingKey, reportKey and the request codes.
     */
    public ThemeRelativeLayoutClick pushRow;
    public ThemeRelativeLayoutClick comicUpdateRow;
    public ThemeRelativeLayoutClick praiseRow;
    public ThemeRelativeLayoutClick commentRow;
    public ThemeRelativeLayoutClick followRow;


    public ThemeImageView pushCheck;
    public ThemeImageView comicUpdateCheck;
    public ThemeImageView commentCheck;
    public ThemeImageView praiseCheck;
    public ThemeImageView followCheck;

    public SetPushPresenter presenter;


    /**
     * Never set directly by a click; refreshCheckBoxes recomputes it as the OR of the four item
     * flags.
     */
    public boolean isPushOpen = false;

    /**
     * The four item flags are true when the server value is 2. They are the current state that
     * toggleSetting flips.
     */
    public boolean comicUpdate;
    public boolean sociality;
    public boolean praiseSetting;
    public boolean followSetting;

    @Override
    public void onNewCreate(Bundle savedInstanceState) {
        // Views are bound here, but data is loaded in onResume, so the check also reruns after the
        // user returns from system settings.
        setContentView(R.layout.activity_set_push);
        initView();

        // Hides the error view and leaves the loading placeholder visible until the first load
        // completes.
        hideError();
        showContent();

    }

    @Override
    public void onResume() {
        super.onResume();
        checkPermissionAndLoad();
    }

    public static void retryLoad(SetPushActivity activity){
        activity.checkPermissionAndLoad();
    }

    /**
     * Despite its name, this reveals the settings list and hides the loading placeholder. It is
     * called once settings are known.
     */
    public void showLoading() {
        if (setPushLayout != null) {
            setPushLayout.setVisibility(View.VISIBLE);
        }
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    public final void checkPermissionAndLoad() {
        // The presenter is created on the first resume and reused after that.
        if (presenter == null) {
            presenter = new SetPushPresenter(SetPushActivity.this);
        }
        // Below KitKat neither branch runs, so no settings are loaded and the placeholder stays
        // visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (NotificationUtil.isNotificationEnabled(SetPushActivity.this)) {
                presenter.loadPushSettings();
            } else {
                showLoading();
                // 未开启通知，设置全部为关闭
                resetSwitches();
            }
        }
    }

    /**
     * Reverse of showLoading: it hides the settings list and shows the loading placeholder.
     */
    public void showContent() {
        if (setPushLayout != null) {
            setPushLayout.setVisibility(View.GONE);
        }
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showPushError() {
        ToastHelper.showAlertRes(SetPushActivity.this, R.string.setting_fail);
    }

    /**
     * Shows the error placeholder. Its click hides the error, shows the loading placeholder and
     * reruns the permission check and load.
     */
    @Override
    public void showPushLoading() {
        if (setPushLayout != null) {
            setPushLayout.setVisibility(View.GONE);
        }
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        if (errorLayout != null) {
            errorLayout.setVisibility(View.VISIBLE);
            errorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideError();
                    showContent();
                    retryLoad(SetPushActivity.this);

                }
            });
        }
    }

    public void hideError() {
        if (errorLayout != null) {
            errorLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPushSetting(GetPushSettingResponse dataResponse) {
        // The list is revealed before the response is checked. On failure, showPushLoading then
        // hides it again behind the error view.
        showLoading();
        if (dataResponse != null && dataResponse.isSuccess() && dataResponse.data != null) {
            GetPushSettingResponse.PushSetting pDataRespData = dataResponse.data;
            comicUpdate = pDataRespData.comicUpdateSetting == 2; // 是否开启漫画更新提醒
            sociality = pDataRespData.socialitySetting == 2; // 是否开启评论提醒
            praiseSetting = pDataRespData.socialityThumbUp == 2; // 是否开启点赞提醒
            followSetting = pDataRespData.socialityFollow == 2; // 是否开启关注提醒

            refreshCheckBoxes();
        } else {
            showPushLoading();
        }
    }

    /**
     * Requires initView to have run, because the image views are used without null checks. For
     * example, if only praiseSetting is true, isPushOpen becomes true and the master row shows as
     * selected.
     */
    public final void refreshCheckBoxes() {
        setCheckImage(comicUpdateCheck, comicUpdate);
        setCheckImage(commentCheck, sociality);
        setCheckImage(praiseCheck, praiseSetting);
        setCheckImage(followCheck, followSetting);

        isPushOpen = comicUpdate || praiseSetting || sociality || followSetting;
        setCheckImage(pushCheck, isPushOpen);
    }

    public final void resetSwitches() {
        comicUpdate = false;
        praiseSetting = false;
        sociality = false;
        followSetting = false;
        refreshCheckBoxes();
    }

    /**
     * On success every item flag is cleared, and the master row follows as off.
     */
    @Override
    public void onPushSwitchSaved(BaseResponse data) {
        if (data != null && data.isSuccess()) {
            resetSwitches();

            ToastHelper.showAlertRes(SetPushActivity.this, R.string.close_all_push);
        } else {
            ToastHelper.showAlertRes(SetPushActivity.this, R.string.setting_fail);
        }
    }

    /**
     * On success every item flag is set, and the master row follows as on.
     */
    @Override
    public void onPushSaveFailed(BaseResponse data) {
        if (data != null && data.isSuccess()) {
            enableAll();

            ToastHelper.showAlertRes(SetPushActivity.this, R.string.open_all_push);
        } else {
            ToastHelper.showAlertRes(SetPushActivity.this, R.string.setting_fail);
        }
    }

    /**
     * pushRowName is compared against the keys that settingKey produces, and type "2" means on.
     * Both are dereferenced, so they must be non-null on success. A name that matches no key
     * changes nothing but still redraws the checks.
     */
    @Override
    public void onPushSettingUpdated(BaseResponse data, String pushRowName, String type) {
        if (data != null && data.isSuccess()) {
            if (pushRowName.equals("comic_update_setting")) {
                if (type.equals(StringUtil.intToString(2))) {
                    comicUpdate = true;
                    ToastHelper.showAlertRes(SetPushActivity.this, R.string.open_comic_push);
                } else {
                    comicUpdate = false;
                    ToastHelper.showAlertRes(SetPushActivity.this, R.string.close_comic_push);
                }
            }

            if (pushRowName.equals("sociality_thumb_up")) {
                if (type.equals(StringUtil.intToString(2))) {
                    praiseSetting = true;
                    ToastHelper.showAlertRes(SetPushActivity.this, R.string.open_praise_push);
                } else {
                    praiseSetting = false;
                    ToastHelper.showAlertRes(SetPushActivity.this, R.string.close_praise_push);
                }
            }

            if (pushRowName.equals("sociality_setting")) {
                if (type.equals(StringUtil.intToString(2))) {
                    sociality = true;
                    ToastHelper.showAlertRes(SetPushActivity.this, R.string.open_topic_push);
                } else {
                    sociality = false;
                    ToastHelper.showAlertRes(SetPushActivity.this, R.string.close_topic_push);
                }
            }

            if (pushRowName.equals("sociality_follow")) {
                if (type.equals(StringUtil.intToString(2))) {
                    followSetting = true;
                    ToastHelper.showAlertRes(SetPushActivity.this, R.string.open_follow_push);
                } else {
                    followSetting = false;
                    ToastHelper.showAlertRes(SetPushActivity.this, R.string.close_follow_push);
                }
            }
            refreshCheckBoxes();
        } else {
            ToastHelper.showAlertRes(SetPushActivity.this, R.string.setting_fail);
        }
    }


    /**
     * State 2 gives the "_on" suffix and any other state gives "_off". For example, reportKey(1,
     * 3) returns "like_off", and an id outside 1 to 5 returns an empty string.
     */
    public final String reportKey(int state, int id) {
        switch (id) {
            case 1:
                return state == 2 ? "comic_on" : "comic_off";
            case 2:
                return state == 2 ? "reply_on" : "reply_off";
            case 3:
                return state == 2 ? "like_on" : "like_off";
            case 4:
                return state == 2 ? "follow_on" : "follow_off";
            case 5:
                return state == 2 ? "push_on" : "push_off";
            default:
                return "";
        }
    }


    public final void openNetDetect() {
        UIHelper.startActivityClass(this, NetDetectActivity.class);
    }

    /**
     * If any item is on, this calls enablePush and reports "push_off". Otherwise it calls
     * disablePush and reports "push_on" when system notifications are enabled, or asks for system
     * settings with request code 5. Below KitKat the second path does nothing.
     */
    public final void togglePush() {
        if (isPushOpen) {
            presenter.enablePush();
            ReportBean bean = new ReportBean();
            bean.withReporter(this);
            bean.withScene(reportKey(1, 5));
            bean.withModule(reportKey(1, 5));
            BeaconReportUtil.INSTANCE.reportOnPageClick(bean);
            return;
        }
        // 验证手机是否系统级通知开关关闭
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (NotificationUtil.isNotificationEnabled(SetPushActivity.this)) {
                presenter.disablePush();
                ReportBean bean = new ReportBean();
                bean.withReporter(this);
                bean.withScene(reportKey(2, 5));
                bean.withModule(reportKey(2, 5));
                BeaconReportUtil.INSTANCE.reportOnPageClick(bean);
            } else {
                openAppSettings(5);
            }
        }
    }

    public final void enableAll() {
        comicUpdate = true;
        praiseSetting = true;
        sociality = true;
        followSetting = true;
        refreshCheckBoxes();
    }

    /**
     * isSwitchOpen is the row's current state. An enabled row is sent "1" and reported as "_off".
     * A disabled row is sent "2" when system notifications allow it; for example, a disabled
     * comment row, id 2, sends postSetting("sociality_setting", "2") and reports "reply_on".
     * Without permission, the id becomes the request code for the settings screen.
     */
    public final void toggleSetting(boolean isSwitchOpen, int id) {
        // 判断checkbox是否打开,默认关闭
        String settingKey = settingKey(id);
        if (isSwitchOpen) {
            postSetting(settingKey, StringUtil.intToString(1));
            ReportBean bean = new ReportBean();
            bean.withReporter(this);
            bean.withScene(reportKey(1, id));
            bean.withModule(reportKey(1, id));
            BeaconReportUtil.INSTANCE.reportOnPageClick(bean);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (NotificationUtil.isNotificationEnabled(SetPushActivity.this)) {
                //判断是否开启推送,开启状态
                postSetting(settingKey, StringUtil.intToString(2));
                ReportBean bean = new ReportBean();
                bean.withReporter(this);
                bean.withScene(reportKey(2, id));
                bean.withModule(reportKey(2, id));
                BeaconReportUtil.INSTANCE.reportOnPageClick(bean);
            } else {
                openAppSettings(id);
            }
        }
    }

    /**
     * reqCode is passed through to startActivityForResult so that onActivityResult knows which row
     * to turn on. Nothing happens unless the dialog's positive button is pressed.
     */
    public final void openAppSettings(final int reqCode) {
        DialogHelper.showNotificationPermissionDialog(SetPushActivity.this, new CommonDialog.OnPositiveBtnClickListener() {
            @Override
            public void onClick() {
                Intent localIntent = new Intent();
                localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                // Builds a "package:" URI for this app, so the settings screen opens this app's
                // own details page.
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                localIntent.setData(uri);
                startActivityForResult(localIntent, reqCode);
            }
        });

    }

    public final void postSetting(final String key, final String value) {
        // 调用推送API，设置单个推送项
        presenter.updatePushSetting(key, value);
    }

    /**
     * Only ids 1 to 4 have a server key. Id 5, the master row, and any other id yield an empty
     * string, so the master row goes through the presenter's enable and disable calls instead.
     */
    public final String settingKey(int id) {
        String settingKey = "";
        switch (id) {
            case 1:
                settingKey = "comic_update_setting";
                break;
            case 2:
                settingKey = "sociality_setting";
                break;
            case 3:
                settingKey = "sociality_thumb_up";
                break;
            case 4:
                settingKey = "sociality_follow";
                break;
            default:
                break;
        }
        return settingKey;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The pending action resumes only when system notifications are now enabled. Code 5
        // applies to the master switch and codes 1 to 4 to single settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && NotificationUtil.isNotificationEnabled(SetPushActivity.this)) {
            // resultCode is ignored because the settings screen returns no useful result.
            // Permission is checked again above instead. For example, request code 3 posts
            // "sociality_thumb_up" with "2" and reports "like_on".
            switch (requestCode) {
                case 5: {
                    presenter.disablePush();

                    ReportBean bean = new ReportBean();
                    bean.withReporter(this);
                    bean.withScene(reportKey(2, 5));
                    bean.withModule(reportKey(2, 5));
                    BeaconReportUtil.INSTANCE.reportOnPageClick(bean);
                    break;
                }
                case 4:
                case 3:
                case 1:
                case 2: {
                    postSetting(settingKey(requestCode), StringUtil.intToString(2));
                    ReportBean bean = new ReportBean();
                    bean.withReporter(this);
                    bean.withScene(reportKey(2, requestCode));
                    bean.withModule(reportKey(2, requestCode));
                    BeaconReportUtil.INSTANCE.reportOnPageClick(bean);
                    break;
                }
                default:
                    break;

            }
        }


        // The superclass call runs for every request code, including ones not handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Every clickable view uses this activity as its click listener, so all routing happens in
     * onClick.
     */
    public final void initView() {
        backButton = (LinearLayout) findViewById(R.id.btn_actionbar_back);

        setPushLayout = (LinearLayout) findViewById(R.id.set_push_layout);

        pushRow = (ThemeRelativeLayoutClick) findViewById(R.id.rel_push);
        comicUpdateRow = (ThemeRelativeLayoutClick) findViewById(R.id.rel_comic_update);
        praiseRow = (ThemeRelativeLayoutClick) findViewById(R.id.rel_praise);
        followRow = (ThemeRelativeLayoutClick) findViewById(R.id.rel_follow);
        commentRow = (ThemeRelativeLayoutClick) findViewById(R.id.rel_comment);


        pushCheck = (ThemeImageView) findViewById(R.id.check_push);
        comicUpdateCheck = (ThemeImageView) findViewById(R.id.check_comic_update);
        praiseCheck = (ThemeImageView) findViewById(R.id.check_praise);
        commentCheck = (ThemeImageView) findViewById(R.id.check_comment);
        followCheck = (ThemeImageView) findViewById(R.id.check_follow);

        loadingLayout = (LinearLayout) findViewById(R.id.placeholder_loading);
        errorLayout = (RelativeLayout) findViewById(R.id.placeholder_error);

        netDetectText = (TextView) findViewById(R.id.test_netdetect);
        // Underlines the network-diagnosis text by replacing the paint flags.
        netDetectText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        netDetectText.setOnClickListener(this);

        backButton.setOnClickListener(this);

        pushRow.setOnClickListener(this);
        comicUpdateRow.setOnClickListener(this);
        praiseRow.setOnClickListener(this);
        followRow.setOnClickListener(this);
        commentRow.setOnClickListener(this);
    }

    public final void setCheckImage(ThemeImageView imageView, boolean isSelected) {
        if (isSelected) {
            imageView.setImageResource(R.drawable.selected);
        } else {
            imageView.setImageResource(R.drawable.unselected);
        }
    }

    @Override
    public void onClick(View v) {
        // Each item row passes its current flag together with its id, so the id must stay in step
        // with settingKey and reportKey. For example, the comment row uses id 2 with sociality.
        switch (v.getId()) {
            case R.id.test_netdetect:
                openNetDetect();
                break;
            case R.id.btn_actionbar_back: {
                finish();
                break;
            }
            case R.id.rel_push:
                togglePush();
                break;
            case R.id.rel_comic_update:
                toggleSetting(comicUpdate, 1);
                break;
            case R.id.rel_praise:
                toggleSetting(praiseSetting, 3);
                break;
            case R.id.rel_follow:
                toggleSetting(followSetting, 4);
                break;
            case R.id.rel_comment:
                toggleSetting(sociality, 2);
                break;
            default:
                break;
        }
    }

    @Override
    public String getReportPageId() {
        return "SetPushPage";
    }
}
