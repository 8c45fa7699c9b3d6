/*
 * Builds a developer options screen whose switches, radio buttons and inputs read and change debug
 * settings. onCreate first gets the live engine services and opens the "dev_option" preference
 * store, then initViews binds every view, and each init method sets a control's starting state
 * before attaching its listener. Settings are kept in three ways: marker files whose presence
 * means "on" (test environment, player choice, lite SDK), preference stores opened through SPUtil,
 * and the static DevSetting.ROOM_LIST field. Host-related switches take their starting state from
 * the host SDK info interface but write their changes into separate preference stores.
 * initFeatureEnv depends on the mTestEnv flag that initTestEnv sets, so it must run after it.
 */
package com.tencent.ilive.commonpages.devoption;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.tencent.falco.base.libapi.floatwindow.FloatWindowConfigServiceInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.hostproxy.HostProxyInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.falco.utils.DevOptUtil;
import com.tencent.falco.utils.FileUtil;
import com.tencent.falco.utils.SPUtil;
import com.tencent.ilive.base.page.activity.LiveActivity;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.live_base.R;

import java.io.IOException;

/**
 * Acts as the click listener for the back image only; every other control gets its own anonymous
 * listener.
 */
public class DevOptionActivity extends LiveActivity implements View.OnClickListener {

    /**
     * Preference store names for the host switches; each switch writes one boolean key inside its
     * store.
     */
    private static final String BACKGROUND_PLAY_SP_NAME = "ilive_background_play";
    private static final String FINISH_FLOATWINDOW_PLAY_SP_NAME = "finish_floatwindow_play_sp_name";
    private static final String EXTERNAL_MINICARD_CLICK_SP_NAME =
            "external_minicard_click_sp_name";

    /**
     * Shared by the float window switch (key "enabled") and the background float window switch
     * (key "enabled_when_app_background"), so the two never overwrite each other.
     */
    private static final String FLOAT_WINDOW_SP_NAME = "ilive_float_window";
    /**
     * Public key in the "dev_option" store; the beacon switch both reads and writes it there.
     */
    public static final String BEACON_REAL_TIME = "beacon_real_time";

    private ImageView mBackImg;
    private Switch mTestEnvSwitch;
    private Switch mLiteSdkSwitch;
    private Switch mBeaconSwitch;
    private Switch mFloatWindowEnableSwitch;
    private Switch mPlayerChoose;
    private Button mTargetTestEnvBtn;
    private EditText mTargetTestEnvInput;
    /**
     * Holds the text most recently submitted through the target test environment button.
     */
    private String mTargetTestEnvStr;

    private boolean mIsLiteSdk;
    /**
     * Mirrors whether the test environment marker file exists; the target environment button reads
     * it each time it is clicked.
     */
    private boolean mTestEnv;
    private AppGeneralInfoService appInfoService;
    private HostProxyInterface hostProxyInterface;
    private boolean mIsOpenSdk;

    private ToastInterface toastInterface;

    private FloatWindowConfigServiceInterface floatWindowConfigService;

    private Switch mFloatWindowBackgroundShowSwitch;

    private Switch mBackgroundPlaySwitch;
    private Switch mFinishPlaySwitch;

    private Switch mExternalMiniCardClickSwitch;

    private RadioGroup videChoosGroup;
    private TextView mVersionText;

    /**
     * Opened on the "dev_option" store in onCreate, before initViews and initBeaconSwitch read
     * from it.
     */
    private SPUtil spUtil;


    /**
     * Key for the stream format choice in the "dev_option" store; VIDEO_RTMP (1) is the default
     * when nothing is stored.
     */
    public static final String VIDEO_FORMAT = "VIDEO_FORMAT";
    public static final int VIDEO_RTMP = 1;
    public static final int VIDEO_flv = 2;


    private void initBackgroundPlaySwitch() {
        // The starting state comes from the host SDK info, not from the "enabled" preference the
        // listener writes.
        mBackgroundPlaySwitch.setChecked(hostProxyInterface.getSdkInfoInterface().isBackgroundPlay());
        mBackgroundPlaySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Checked and unchecked write the same key with opposite values, and a toast
                    // confirms each change.
                    SPUtil.get(getApplicationContext(), BACKGROUND_PLAY_SP_NAME)
                            .putBoolean("enabled", true);
                    toastInterface.showToast("开启后台播放成功", Toast.LENGTH_SHORT);
                } else {
                    SPUtil.get(getApplicationContext(), BACKGROUND_PLAY_SP_NAME)
                            .putBoolean("enabled", false);
                    toastInterface.showToast("关闭后台播放成功", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    private void initBeaconSwitch() {
        // Unlike the host switches, this one reads and writes the same store, and it defaults to
        // off.
        boolean beaconRealTime = spUtil.getBoolean(BEACON_REAL_TIME, false);
        mBeaconSwitch.setChecked(beaconRealTime);
        mBeaconSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                spUtil.putBoolean(BEACON_REAL_TIME, isChecked);
                if (isChecked) {
                    toastInterface.showToast("开启实时联调成功", Toast.LENGTH_SHORT);
                } else {
                    toastInterface.showToast("关闭实时联调成功", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    private void initClickListener() {
        mBackImg.setOnClickListener(this);
    }

    private void initExternalMiniCardClickSwitch() {
        // The logic is inverted: the switch shows "clickable", so checked stores disable=false and
        // unchecked stores disable=true.
        mExternalMiniCardClickSwitch.setChecked(
                !hostProxyInterface.getSdkInfoInterface().disableExternalMiniCard());
        mExternalMiniCardClickSwitch.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            SPUtil.get(getApplicationContext(), EXTERNAL_MINICARD_CLICK_SP_NAME)
                                    .putBoolean("disable", false);
                            toastInterface.showToast("外部用户资料卡可点", Toast.LENGTH_SHORT);
                        } else {
                            SPUtil.get(getApplicationContext(), EXTERNAL_MINICARD_CLICK_SP_NAME)
                                    .putBoolean("disable", true);
                            toastInterface.showToast("外部用户资料卡不可点", Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    private void initFeatureEnv() {
        mTargetTestEnvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mTestEnv is read at click time, so switching to the test environment on this
                // page makes the button work without reopening it; a rejected entry also clears
                // the input.
                if(!mTestEnv) {
                    Toast.makeText(DevOptionActivity.this, "当前非测试环境，设置无效", Toast.LENGTH_SHORT).show();
                    mTargetTestEnvInput.setText("");
                    return;
                }
                mTargetTestEnvStr = mTargetTestEnvInput.getText().toString();
                // Saves the raw input text as it is, including an empty string.
                DevOptUtil.setTargetTestEnv(DevOptionActivity.this, mTargetTestEnvStr);
                Toast.makeText(DevOptionActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
            }
        });
        // The input is prefilled only in the test environment, which is why initTestEnv must run
        // first to set mTestEnv.
        if(mTestEnv) {
            mTargetTestEnvInput.setText(DevOptUtil.getTargetTestEnvStr(this));
        } else {
            mTargetTestEnvInput.setText("");
        }
    }

    private void initFinishPlaySwitch() {
        // The starting state comes from the host SDK info, while the listener writes to the
        // FINISH_FLOATWINDOW_PLAY_SP_NAME store.
        mFinishPlaySwitch.setChecked(
                hostProxyInterface.getSdkInfoInterface().isFloatWindowShowWhenRoomFinish());
        mFinishPlaySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SPUtil.get(getApplicationContext(), FINISH_FLOATWINDOW_PLAY_SP_NAME)
                            .putBoolean("enabled", true);
                    toastInterface.showToast("关闭直播间继续小窗播放", Toast.LENGTH_SHORT);
                } else {
                    SPUtil.get(getApplicationContext(), FINISH_FLOATWINDOW_PLAY_SP_NAME)
                            .putBoolean("enabled", false);
                    toastInterface.showToast("关闭直播间不能继续小窗播放", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    private void initFloatWindowBackgroundShowSwitch() {
        mFloatWindowBackgroundShowSwitch.setChecked(
                hostProxyInterface.getSdkInfoInterface().isFloatWindowShowWhenAppInBackground());
        mFloatWindowBackgroundShowSwitch.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            SPUtil.get(getApplicationContext(), FLOAT_WINDOW_SP_NAME)
                                    .putBoolean("enabled_when_app_background", true);
                            toastInterface.showToast("开启应用外悬浮窗播放功能成功",
                                    Toast.LENGTH_SHORT);
                        } else {
                            SPUtil.get(getApplicationContext(), FLOAT_WINDOW_SP_NAME)
                                    .putBoolean("enabled_when_app_background", false);
                            toastInterface.showToast("关闭应用外悬浮窗播放功能成功",
                                    Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    private void initFloatWindowSwitch() {
        mFloatWindowEnableSwitch.setChecked(
                hostProxyInterface.getSdkInfoInterface().isFloatWindowEnabled());
        mFloatWindowEnableSwitch.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            SPUtil.get(getApplicationContext(), FLOAT_WINDOW_SP_NAME)
                                    .putBoolean("enabled", true);
                            toastInterface.showToast("开启悬浮窗播放功能成功", Toast.LENGTH_SHORT);
                        } else {
                            SPUtil.get(getApplicationContext(), FLOAT_WINDOW_SP_NAME)
                                    .putBoolean("enabled", false);
                            toastInterface.showToast("关闭悬浮窗播放功能成功", Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    private void initLiteSdk() {
        // Like the other marker-file switches, the file's presence stands for the setting, and the
        // toasts ask for a restart.
        final String filePath = DevOptUtil.getLiteSdkFilePath(this);
        // The starting state comes from DevOptUtil.isLiteSDK rather than a direct check of the
        // file at filePath.
        mIsLiteSdk = DevOptUtil.isLiteSDK(this);
        mLiteSdkSwitch.setChecked(mIsLiteSdk);
        mLiteSdkSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    try {
                        // If creating the file throws IOException, the stack trace is printed, the
                        // flag and toast are skipped, and the switch stays checked with no file
                        // behind it.
                        FileUtil.createFile(filePath);
                        mIsLiteSdk = true;
                        toastInterface.showToast("设置轻量SDK成功，请重启应用", Toast.LENGTH_SHORT);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    mIsLiteSdk = false;
                    FileUtil.deleteFile(filePath);
                    toastInterface.showToast("设置完整SDK成功，请重启应用", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    private void initPlayerChoose() {
        // The player choice is on exactly when the file at this path exists.
        final String filePath = DevOptUtil.getPlayerFilePath(this);
        mIsOpenSdk = FileUtil.exists(filePath);
        mPlayerChoose.setChecked(mIsOpenSdk);
        mPlayerChoose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    try {
                        // Same failure handling as the lite SDK switch: on IOException neither
                        // mIsOpenSdk nor the toast is updated.
                        FileUtil.createFile(filePath);
                        mIsOpenSdk = true;
                        toastInterface.showToast("播放器设置，请重启应用", Toast.LENGTH_SHORT);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    mIsOpenSdk = false;
                    FileUtil.deleteFile(filePath);
                    toastInterface.showToast("播放器设置，请重启应用", Toast.LENGTH_SHORT);
                }
            }
        });

    }

    private void initTestEnv() {
        final String filePath = DevOptUtil.getTestEnvFilePath(this);
        // The test environment counts as on exactly when the marker file exists; this value also
        // drives initFeatureEnv.
        mTestEnv = FileUtil.exists(filePath);
        mTestEnvSwitch.setChecked(mTestEnv);
        mTestEnvSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    try {
                        // On IOException mTestEnv stays unchanged, so the target environment
                        // button keeps rejecting input.
                        FileUtil.createFile(filePath);
                        mTestEnv = true;
                        toastInterface.showToast("设置测试环境成功，请重启应用", Toast.LENGTH_SHORT);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    mTestEnv = false;
                    FileUtil.deleteFile(filePath);
                    toastInterface.showToast("设置正式环境成功，请重启应用", Toast.LENGTH_SHORT);
                }
                // Sits outside the try, so the service is told isChecked even when creating the
                // marker file failed.
                appInfoService.setSvrTestEnv(isChecked);
            }
        });
    }

    private void initViews() {
        // Every view field is bound here, so initViews must run before any other init method.
        mBackImg = findViewById(R.id.dev_page_back_btn);
        mTestEnvSwitch = findViewById(R.id.dev_opt_test_env_switch);
        mBeaconSwitch = findViewById(R.id.beacon_switch);
        mLiteSdkSwitch = findViewById(R.id.dev_opt_lite_sdk_switch);
        mPlayerChoose = findViewById(R.id.player_choose_switch);
        mVersionText = findViewById(R.id.ilive_version_text);
        videChoosGroup = findViewById(R.id.format_choose_group);
        mTargetTestEnvInput = findViewById(R.id.et_target_test_env);
        mTargetTestEnvBtn = findViewById(R.id.btn_target_test_env);
        mFloatWindowEnableSwitch = findViewById(R.id.float_window_switch);
        mFloatWindowBackgroundShowSwitch = findViewById(R.id.float_window_background_show_switch);
        mBackgroundPlaySwitch = findViewById(R.id.background_play_switch);
        mFinishPlaySwitch = findViewById(R.id.finish_play_switch);
        mExternalMiniCardClickSwitch = findViewById(R.id.external_minicard_click_switch);

        // Any stored value other than VIDEO_flv (2) selects RTMP; for example, a stored 3 or a
        // missing value shows the RTMP button.
        int format = spUtil.getInt(VIDEO_FORMAT,VIDEO_RTMP);
        if(format == VIDEO_flv) {
            videChoosGroup.check(R.id.format_choose_flv);
        } else {
            videChoosGroup.check(R.id.format_choose_rtmp);
        }
        // The listener is attached after check() so setting the starting selection writes nothing;
        // ids other than the two format buttons are ignored.
        videChoosGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == R.id.format_choose_rtmp) {
                    spUtil.putInt(VIDEO_FORMAT, VIDEO_RTMP);
                } else if(checkedId == R.id.format_choose_flv) {
                    spUtil.putInt(VIDEO_FORMAT, VIDEO_flv);
                }
            }
        });

        mTestEnvSwitch.setChecked(true);
        findViewById(R.id.roomlist_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog opens prefilled with the current DevSetting.ROOM_LIST, and the result
                // replaces that static field in memory; this page does not persist it.
                DialogHelper.showEditDialog(DevOptionActivity.this,"房间列表","确定",DevSetting.ROOM_LIST,new DialogHelper.DlgListener() {
                    @Override
                    public void result(String value) {
                        DevSetting.ROOM_LIST = value;
                    }
                });
            }


        });

        mVersionText.setText("直播中台版本号：1.8.5.139");

    }

    @Override
    public void onClick(View view) {

        // Only the back image is registered with this listener, so other ids fall through with no
        // effect.
        if (view.getId() == R.id.dev_page_back_btn) {
            finish();
        }
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Services are fetched before any init call because the listeners and starting states use
        // toastInterface, hostProxyInterface and appInfoService.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_options);
        appInfoService = BizEngineMgr.getInstance().getLiveEngine()
                .getService(AppGeneralInfoService.class);

        toastInterface = BizEngineMgr.getInstance().getLiveEngine().getService(
                ToastInterface.class);
        floatWindowConfigService = BizEngineMgr.getInstance().getLiveEngine().getService(
                FloatWindowConfigServiceInterface.class);
        hostProxyInterface = BizEngineMgr.getInstance().getLiveEngine().getService(
                HostProxyInterface.class);
        // Must come before initViews, which reads VIDEO_FORMAT from this store.
        spUtil = SPUtil.get(this,"dev_option");
        setFullScreen();
        // Binds the views and sets up the format group and room list button; the calls after it
        // attach each remaining control's state and listener.
        initViews();
        initClickListener();
        initTestEnv();
        initPlayerChoose();
        initLiteSdk();
        initBeaconSwitch();
        initFloatWindowSwitch();
        initFloatWindowBackgroundShowSwitch();
        initBackgroundPlaySwitch();
        initFinishPlaySwitch();
        // Placed after initTestEnv so the input is prefilled according to the test environment
        // state that call computed.
        initFeatureEnv();
        initExternalMiniCardClickSwitch();
    }
}
