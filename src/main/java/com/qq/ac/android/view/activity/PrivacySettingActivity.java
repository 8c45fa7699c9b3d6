/*
 * Builds a privacy settings screen with three permission rows (camera, photo storage, microphone)
 * and an account-cancellation entry. initItems runs from onResume rather than at creation, so each
 * return to the screen, such as coming back from system settings, re-reads permission state and
 * rewrites each row's status text. onNewCreate only inflates the layout that the lazily bound
 * views resolve against. Camera and photo rows ask the permission helper, while the microphone row
 * probes the hardware by trying to record. Tapping a row's status text reports a click tagged with
 * that row's module key and then opens system settings; tapping its rule text opens a web page for
 * that permission.
 */
package com.qq.ac.android.view.activity;

import android.Manifest;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.report.beacon.BeaconReportUtil;
import com.qq.ac.android.report.beacon.ReportBean;
import com.qq.ac.android.utils.KTUtilKt;
import com.qq.ac.android.utils.PermissionHelper;
import com.qq.ac.android.view.PrivacySettingItem;

import kotlin.Lazy;

/**
 * 隐私设置页
 */
public final class PrivacySettingActivity extends BaseActionBarActivity {

    /**
     * Each Lazy finds its view by id on the first getValue, so none may be read before
     * setContentView has run in onNewCreate; the typed getters below cast the result.
     */
    public final Lazy tvActionbarTitle = KTUtilKt.bindView(this, R.id.tv_actionbar_title);

    public final Lazy cameraSettingView = KTUtilKt.bindView(this, R.id.camera_setting);

    public final Lazy photoSettingView = KTUtilKt.bindView(this, R.id.photo_setting);

    public final Lazy micSettingView = KTUtilKt.bindView(this, R.id.mike_setting);

    public final Lazy cancelAccountView = KTUtilKt.bindView(this, R.id.cancel_account);

    /**
     * Module keys sent with the click reports of the three permission rows.
     */
    public final String cameraKey = "camera";
    public final String pictureKey = "picture";
    public final String microKey = "micro";

    /**
     * Sent as the scene, not the module, of the cancel-account click report.
     */
    public final String destroyKey = "destroy";

    /**
     * Rule pages opened with sharing hidden and an empty title when a row's rule text is tapped.
     */
    public final String cameraPermissionUrl = "https://m.comics.example/event/appHtmlPage/camera-permissions.html";
    public final String photoPermissionUrl = "https://m.comics.example/event/appHtmlPage/photo-permissions.html";
    public final String microphonePermissionUrl =
            "https://m.comics.example/event/appHtmlPage/microphone-permissions.html";

    public final void initItems() {
        getTvActionbarTitle().setText("隐私设置");
        initCameraItem();
        initPhotoItem();
        initMicItem();

        // The click is reported before the login check, so both branches are counted; logged-in
        // users get the cancellation web page, others the login screen.
        getCancelAccountView().setOnClickListener(v -> {
            BeaconReportUtil.INSTANCE.reportOnPageClick(new ReportBean()
                    .withReporter(PrivacySettingActivity.this)
                    .withScene(destroyKey));
            if (LoginManager.INSTANCE.isLoggedIn()) {
                UIHelper.openWebPage(PrivacySettingActivity.this,
                        "https://m.comics.example/event/userCancellation/index.html?ac_hideShare=2",
                        "注销账号");
            } else {
                UIHelper.openLogin(getActivity());
            }
        });
    }


    public final void initCameraItem() {
        // Computed on every resume, so granting or revoking the permission in settings changes the
        // text to 已开启 or 去设置 on return.
        String handleText = getPermissionStatus(Manifest.permission.CAMERA);
        getCameraSettingView().setTitle("允许繁星漫画查看相机功能");
        getCameraSettingView().setHandleText(handleText);
        getCameraSettingView().setRuleText("查看详细相机功能使用规则");
        getCameraSettingView().setRuleClickListener(v ->
                UIHelper.openWebPageHideShare(getActivity(), cameraPermissionUrl, "", true));
        getCameraSettingView().setHandleClickListener(v -> {
            BeaconReportUtil.INSTANCE.reportOnPageClick(new ReportBean()
                    .withReporter(PrivacySettingActivity.this)
                    .withModule(cameraKey));
            openSystemSettings();
        });
    }


    public final void initPhotoItem() {
        // The photo row's status follows READ_EXTERNAL_STORAGE.
        String handleText = getPermissionStatus(Manifest.permission.READ_EXTERNAL_STORAGE);
        getPhotoSettingView().setTitle("允许繁星漫画使用相册功能");
        getPhotoSettingView().setHandleText(handleText);
        getPhotoSettingView().setRuleText("查看访问相机权限使用规则");
        getPhotoSettingView().setRuleClickListener(v ->
                UIHelper.openWebPageHideShare(getActivity(), photoPermissionUrl, "", true));
        getPhotoSettingView().setHandleClickListener(v -> {
            BeaconReportUtil.INSTANCE.reportOnPageClick(new ReportBean()
                    .withReporter(PrivacySettingActivity.this)
                    .withModule(pictureKey));
            openSystemSettings();
        });
    }


    public final void initMicItem() {
        String handleText;
        // Uses a live recording probe instead of a permission check, so the row shows 去设置 whenever
        // recording cannot start, whatever the cause.
        if (isMicrophoneAvailable()) {
            handleText = "已开启";
        } else {
            handleText = "去设置";
        }
        getMicSettingView().setTitle("允许繁星漫画使用麦克风功能");
        getMicSettingView().setHandleText(handleText);
        getMicSettingView().setRuleText("查看详细麦克风权限使用规则");
        getMicSettingView().setRuleClickListener(v ->
                UIHelper.openWebPageHideShare(getActivity(), microphonePermissionUrl, "", true));
        getMicSettingView().setHandleClickListener(v -> {
            BeaconReportUtil.INSTANCE.reportOnPageClick(new ReportBean()
                    .withReporter(PrivacySettingActivity.this)
                    .withModule(microKey));
            openSystemSettings();
        });
    }

    /**
     * 系统权限是否允许使用麦克风
     *
     * @return true 允许使用， false 禁止使用
     */
    public final boolean isMicrophoneAvailable() {

        // Opens a mono 16-bit recorder at 22050 Hz with the minimum buffer size and starts it; a
        // state still stopped after startRecording counts as refused and returns false. Any
        // exception, such as from the constructor or from start, also gives false. The recorder is
        // released on every path, so the check does not leave the microphone held.
        AudioRecord audioRecord = null;
        try {
            audioRecord =
                    new AudioRecord(MediaRecorder.AudioSource.MIC, 22050,
                            AudioFormat.CHANNEL_CONFIGURATION_MONO,
                            AudioFormat.ENCODING_PCM_16BIT,
                            AudioRecord.getMinBufferSize(22050,
                                    AudioFormat.CHANNEL_CONFIGURATION_MONO,
                                    AudioFormat.ENCODING_PCM_16BIT));
            audioRecord.startRecording();
            if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
                audioRecord.release();
                return false;
            } else {
                audioRecord.release();
                return true;
            }
        } catch (Exception ignore) {
            if (audioRecord != null) {
                audioRecord.release();
            }
            return false;
        }
    }

    /**
     * Shared by the camera and photo rows; returns the display text directly rather than a
     * boolean.
     */
    public final String getPermissionStatus(String permission) {
        return PermissionHelper.hasPermission(this, permission) ? "已开启" : "去设置";
    }

    public final PrivacySettingItem getCameraSettingView() {
        return (PrivacySettingItem) cameraSettingView.getValue();
    }

    public final PrivacySettingItem getPhotoSettingView() {
        return (PrivacySettingItem) photoSettingView.getValue();
    }

    public final PrivacySettingItem getMicSettingView() {
        return (PrivacySettingItem) micSettingView.getValue();
    }

    public final TextView getTvActionbarTitle() {
        return (TextView) tvActionbarTitle.getValue();
    }

    public final TextView getCancelAccountView() {
        return (TextView) cancelAccountView.getValue();
    }

    public final void openSystemSettings() {
        // Starts from the general settings action, then on API 9 and above retargets it to this
        // app's application details page by package URI; on older releases it names the
        // installed-app details activity and passes the package as an extra. NEW_TASK starts
        // settings in its own task.
        Intent localIntent = new Intent("android.settings.SETTINGS");
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", "com.qq.ac.android", null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", "com.qq.ac.android");
        }
        startActivity(localIntent);
    }

    @Override
    public void onNewCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_privacy_setting);
    }

    @Override
    public void onResume() {
        super.onResume();
        initItems();
    }

    @Override
    public String getReportPageId() {
        // Page id returned for reporting this screen.
        return "SecuritySettingPage";
    }
}
