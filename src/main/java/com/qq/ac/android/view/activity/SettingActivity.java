/*
 * Builds and runs the settings screen: onNewCreate inflates activity_setting, stores every row and
 * icon in a field and then calls bindViews, which paints each switch from its stored value and
 * attaches the click handlers. Simple switches read a flag from AppConfig or
 * SharedPreferencesUtil, flip their icon and write the opposite value back, so the stored flag
 * decides what the next visit shows. Choices that need confirmation or a pick (download path,
 * watermark position, clearing cache, logout, turning recommendations off) go through
 * DialogHelper, with listeners kept in fields. Cache clearing runs on a ThreadManager executor and
 * reports back through handler, and onResume refreshes the login-dependent rows each time the
 * screen returns.
 */
package com.qq.ac.android.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.bookshelf.comic.view.BookShelfComicFragment;
import com.qq.ac.android.core.appconfig.AppConfig;
import com.qq.ac.android.core.callback.ViewDialogListener;
import com.qq.ac.android.eventbus.event.HomeRefreshAsyncData;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.library.common.DialogHelper;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.db.facade.DownloadFacade;
import com.qq.ac.android.library.manager.DeviceManager;
import com.qq.ac.android.library.manager.PathManager;
import com.qq.ac.android.library.manager.ThreadManager;
import com.qq.ac.android.library.manager.VersionUpdateManager;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.report.beacon.BeaconReportUtil;
import com.qq.ac.android.report.beacon.ReportBean;
import com.qq.ac.android.report.report.IReport;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.qq.ac.android.utils.StringUtil;
import com.qq.ac.android.utils.TimerUtils;
import com.qq.ac.android.view.fragment.channel.ChannelFragment;
import com.qq.ac.android.view.fragment.dialog.CommonDialog;
import com.qq.ac.android.view.themeview.ThemeLine;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements IReport so it can be passed as the reporter of each ReportBean built here;
 * getReportPageId supplies its page id.
 */
public class SettingActivity extends BaseActionBarActivity implements IReport {
    /**
     * These view fields stay null until onNewCreate assigns them, so bindViews and every update or
     * toggle method may only run after that.
     */
    public LinearLayout backLayout;
    public ThemeLine pushLine;
    public RelativeLayout pushSettingLayout;
    public RelativeLayout volumeKeyLayout;
    public RelativeLayout downloadSpaceLayout;
    public RelativeLayout autoBuyLayout;
    public RelativeLayout watermaskLayout;
    public RelativeLayout waterTypeLayout;
    public RelativeLayout dataflowSwitchLayout;
    public RelativeLayout feedNoWifiPlayLayout;
    public RelativeLayout liveFloatWindowLayout;
    public ImageView usedVolumeKeyCheck;
    public ImageView dataflowTipsCheck;
    public ImageView feedNoWifiPlayCheck;
    public ImageView watermaskCheck;
    public ImageView liveFloatWindowSwitchBtn;
    public TextView downloadSpaceText;
    public LinearLayout clearCacheLayout;
    public TextView nowVersionText;
    public TextView waterStatusText;
    public LinearLayout checkUpdateLayout;
    public LinearLayout cancelAccountLayout;
    public TextView aboutText;
    public TextView authenticationText;
    public LinearLayout teenOpenLayout;
    public TextView logoutText;
    public ImageView recommendSwitchTips;
    public View recommendSwitchLayout;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread, so the background cache-clearing task can post here to show a toast safely
     * on the UI thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what) {
            // Message 0 is sent only by the clear-cache task after it finishes; any other what
            // value is ignored.
            case 0:
                ToastHelper.showToast(SettingActivity.this, R.string.setting_clean_cache_succ);
                break;
            default:
            }
        }
    };

    /**
     * Wires the three rows of the storage dialog; the id 12 checked here is the same id
     * showDownloadSpaceDialog passes, so views from other dialogs are left alone.
     */
    public ViewDialogListener storageDialogListener = new ViewDialogListener() {
        @Override
        public void onViewCreated(int id, View view, final Dialog dialog) {
            if (12 == id) {
                view.findViewById(R.id.storage_space_one).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The download path may only change while DownloadFacade.countAllActive()
                        // is 0; with even one active download the user gets a two-line toast and
                        // the dialog stays open.
                        if (DownloadFacade.countAllActive() > 0) {
                            ToastHelper.showTwoLineToast(SettingActivity.this, R.string.alter_check_tips, R.string.alter_check_tips_small);
                        } else {
                            // The chosen directory is carried in the tag of the row's path
                            // TextView, not in its visible text, so each row needs a non-null tag
                            // set when the dialog is built.
                            PathManager.setComicDownloadPath(
                                    ((TextView)v.findViewById(R.id.path)).getTag().toString());
                            // Refreshes the settings row right away, so it shows the new directory
                            // before the dialog is dismissed.
                            updateDownloadSpaceText();
                            ToastHelper.showToast(SettingActivity.this, R.string.alter_success_tips);
                            dialog.dismiss();
                        }
                    }
                });


                // Same handling as the first row; only the row view differs, and it supplies its
                // own path tag.
                view.findViewById(R.id.storage_space_two).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (DownloadFacade.countAllActive() > 0) {
                            ToastHelper.showTwoLineToast(SettingActivity.this, R.string.alter_check_tips, R.string.alter_check_tips_small);
                        } else {
                            PathManager.setComicDownloadPath(
                                    ((TextView)v.findViewById(R.id.path)).getTag().toString());
                            updateDownloadSpaceText();
                            ToastHelper.showToast(SettingActivity.this, R.string.alter_success_tips);
                            dialog.dismiss();
                        }
                    }
                });
                // Same handling as the first row for the third storage option.
                view.findViewById(R.id.storage_space_three).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (DownloadFacade.countAllActive() > 0) {
                            ToastHelper.showTwoLineToast(SettingActivity.this, R.string.alter_check_tips, R.string.alter_check_tips_small);
                        } else {
                            PathManager.setComicDownloadPath(
                                    ((TextView)v.findViewById(R.id.path)).getTag().toString());
                            updateDownloadSpaceText();
                            ToastHelper.showToast(SettingActivity.this, R.string.alter_success_tips);
                            dialog.dismiss();
                        }
                    }
                });
            }
        }
    };


    /**
     * Guards against starting a second cache clear while one runs: the confirm handler sets it on
     * the main thread and the worker clears it when done.
     */
    public boolean isClearingCache = false;
    /**
     * Holds the current watermark position (0, 1 or 2). It is read from AppConfig when the
     * activity object is created and updated by the dialog, so reopening the dialog preselects the
     * last choice.
     */
    public int watermaskType = AppConfig.getIntSetting();

    /**
     * Maps the three dialog rows to positions 0, 1 and 2. Each row dismisses the dialog, updates
     * the label and saves the value, using the same value-to-label mapping as
     * updateWatermaskTypeText.
     */
    public ViewDialogListener watermaskDialogListener = new ViewDialogListener() {
        @Override
        public void onViewCreated(int id, View view, final Dialog dialog) {
            View voteLayout1 = view.findViewById(R.id.vote_layout1);
            View voteLayout2 = view.findViewById(R.id.vote_layout2);
            View voteLayout3 = view.findViewById(R.id.vote_layout3);
            voteLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The field is updated before it is saved, so a later showWaterMaskDialog call
                    // passes this value as the current selection.
                    watermaskType = 0;
                    waterStatusText.setText(getResources().getString(R.string.settings_center_watermask));
                    AppConfig.setIntSetting(watermaskType);
                }
            });
            voteLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    watermaskType = 1;
                    waterStatusText.setText(getResources().getString(R.string
                            .settings_rightbottom_watermask));
                    AppConfig.setIntSetting(watermaskType);
                }
            });
            voteLayout3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    watermaskType = 2;
                    waterStatusText.setText(getResources().getString(R.string
                            .settings_centerbottom_watermask));
                    AppConfig.setIntSetting(watermaskType);
                }
            });

        }
    };


    /**
     * Every view must be looked up before bindViews runs at the end, because bindViews
     * dereferences all of these fields at once.
     */
    @Override
    public void onNewCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting);
        backLayout = (LinearLayout) findViewById(R.id.btn_actionbar_back);
        pushLine = (ThemeLine) findViewById(R.id.push_line);
        pushSettingLayout = (RelativeLayout) findViewById(R.id.push_setting_layout);
        // The push settings row and its divider only appear on API 19 (KITKAT) and above;
        // initPushSetting uses the same check, so a hidden row never gets a listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            pushLine.setVisibility(View.VISIBLE);
            pushSettingLayout.setVisibility(View.VISIBLE);
        } else {
            pushLine.setVisibility(View.GONE);
            pushSettingLayout.setVisibility(View.GONE);
        }
        volumeKeyLayout = (RelativeLayout) findViewById(R.id.rel_used_volume_key);
        usedVolumeKeyCheck = (ImageView) findViewById(R.id.used_volume_key_check);
        dataflowTipsCheck = (ImageView) findViewById(R.id.dataflow_tips);
        feedNoWifiPlayCheck = (ImageView) findViewById(R.id.feed_no_wifi_play_tips);
        downloadSpaceLayout = (RelativeLayout) findViewById(R.id.rel_download_space);
        downloadSpaceText = (TextView) findViewById(R.id.download_space_text);
        clearCacheLayout = (LinearLayout) findViewById(R.id.rel_settings_title_clear_cache);
        checkUpdateLayout = (LinearLayout) findViewById(R.id.rel_settings_title_check_update);
        nowVersionText = (TextView) findViewById(R.id.now_version);
        aboutText = (TextView) findViewById(R.id.rel_settings_title_about);
        authenticationText = (TextView) findViewById(R.id.rel_settings_title_authentication);
        teenOpenLayout = (LinearLayout) findViewById(R.id.rel_settings_title_teen_open);
        logoutText = (TextView) findViewById(R.id.logout_txt);

        watermaskLayout = (RelativeLayout) findViewById(R.id.rel_watermask);
        waterTypeLayout = (RelativeLayout) findViewById(R.id.rel_water_type);
        watermaskCheck = (ImageView) findViewById(R.id.watermask_check);
        // Looked up into a local and not used again in this method.
        TextView watermaskTitleText = (TextView) findViewById(R.id.tv_watermask);
        waterStatusText = (TextView) findViewById(R.id.water_status);

        autoBuyLayout = (RelativeLayout) findViewById(R.id.rel_set_auto_buy);
        dataflowSwitchLayout = (RelativeLayout) findViewById(R.id
                .rel_dataflow_switch);
        feedNoWifiPlayLayout = (RelativeLayout) findViewById(R.id
                .rel_feed_no_wifi_play_switch);

        liveFloatWindowLayout = (RelativeLayout) findViewById(R.id.live_float_window_switch);
        liveFloatWindowSwitchBtn = (ImageView) findViewById(R.id.live_float_window_switch_btn);

        cancelAccountLayout = (LinearLayout) findViewById(R.id.rel_cancel_account);
        // No cast is needed here because findViewById infers the target type from the field.
        recommendSwitchTips = findViewById(R.id.recommend_switch_tips);
        recommendSwitchLayout = findViewById(R.id.recommend_switch);
        bindViews();
    }

    /**
     * For each row, the state is painted before its listener is attached, so the icon matches the
     * stored value before any tap can toggle it.
     */
    public void bindViews() {
        initPushSetting();

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackClick(view);
            }
        });

        // Shows the current download directory, or an empty string when there is none.
        updateDownloadSpaceText();

        downloadSpaceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDownloadSpaceClick(view);
            }
        });

        autoBuyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAutoBuyClick(view);
            }
        });

        updateDataflowTipsState();
        updateFeedNoWifiPlayState();
        dataflowSwitchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDataflowSwitchClick(view);
            }
        });

        feedNoWifiPlayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onFeedNoWifiPlayClick(view);
            }
        });

        updateVolumeKeyState();

        volumeKeyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onVolumeKeyClick(view);
            }
        });

        updateWatermaskState();

        watermaskLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onWatermaskSwitchClick(view);
            }
        });

        // Sets the position label from the stored value; whether this row is visible is decided in
        // onResume and toggleWatermask.
        updateWatermaskTypeText();
        waterTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onWatermaskTypeClick(view);
            }
        });

        clearCacheLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClearCacheClick(view);
            }
        });
        updateVersionText();
        checkUpdateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCheckUpdateClick(view);
            }
        });
        cancelAccountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPrivacyClick(view);
            }
        });
        aboutText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAboutClick(view);
            }
        });

        authenticationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAuthenticationClick(view);
            }
        });

        logoutText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onLogoutClick(view);
            }
        });

        // The stored key records that recommendations are closed, so true shows the unselected
        // icon and false the selected one.
        recommendSwitchTips.setImageResource(SharedPreferencesUtil.isRecommendCloseKey() ? R.drawable.setting_unselected : R.drawable.setting_selected);
        recommendSwitchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRecommendSwitchClick(view);
            }
        });

        teenOpenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onTeenModeClick(view);
            }
        });

        //浮窗入口开关
        boolean liveFloatWindow = SharedPreferencesUtil.isLiveFloatWindowSwitch();
        // Unlike the recommendation key, the float-window flag is positive: true shows the
        // selected icon.
        liveFloatWindowSwitchBtn.setImageResource(liveFloatWindow ? R.drawable.setting_selected : R.drawable.setting_unselected);
        liveFloatWindowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onLiveFloatWindowClick(view);
            }
        });

    }

    /**
     * The on*Click methods only forward a tap to the method that does the work, so those methods
     * can be called without a View.
     */
    private void onVolumeKeyClick(View view) {
        toggleVolumeKey();
    }

    private void onFeedNoWifiPlayClick(View view) {
        toggleFeedNoWifiPlay();
    }

    private void onWatermaskSwitchClick(View view) {
        toggleWatermask();
    }

    private void onWatermaskTypeClick(View view) {
        // Opens the position picker with dialog id 32 and the current watermaskType so the active
        // choice is preselected; watermaskDialogListener handles the picks.
        DialogHelper.showWaterMaskDialog(this, "选择水印位置", watermaskDialogListener, 32, watermaskType);
    }

    private void onClearCacheClick(View view) {
        showClearCacheDialog();

    }

    private void onCheckUpdateClick(View view) {
        // Starts a timer under this key just before the update check, so the time the check takes
        // can be measured.
        TimerUtils.start("UpdateManager:checkPatchUpdate");
        VersionUpdateManager.getInstance().checkAppUpdate(SettingActivity.this, true);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onDownloadSpaceClick(View view) {
        showDownloadSpaceDialog();
    }

    private void onPrivacyClick(View view) {
        openPrivacySetting();
    }

    private void onAboutClick(View view) {
        UIHelper.startActivityClass(this, AboutActivity.class);
    }

    private void onAuthenticationClick(View view) {
        UIHelper.startActivityClass(this, AuthenticationActivity.class);
    }

    private void onLogoutClick(View view) {
        loginOrLogout();
    }

    private void onRecommendSwitchClick(View view) {
        toggleRecommend();
    }

    private void onTeenModeClick(View view) {
        openTeenMode();
    }

    private void onLiveFloatWindowClick(View view) {
        toggleLiveFloatWindow();
    }

    private void onAutoBuyClick(View view) {
        Intent intent = new Intent();
        intent.setClass(SettingActivity.this, AutoBuyComicListActivity.class);
        SettingActivity.this.startActivity(intent);
    }

    private void onDataflowSwitchClick(View view) {
        toggleDataflowTips();
    }

    /**
     * Fills the current_version format string with the version name from DeviceManager.
     */
    public final void updateVersionText() {
        String versionName = DeviceManager.getInstance().getVersionName();
        nowVersionText.setText(getString(R
                .string.current_version, versionName));

        nowVersionText.setText(getString(R
                .string.current_version, versionName));
    }

    /**
     * The listener is only attached on API 19 and above, matching the row's visibility. A tap
     * opens push settings when logged in and the login screen otherwise.
     */
    public final void initPushSetting() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            pushSettingLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (LoginManager.INSTANCE.isLoggedIn()) {
                        UIHelper.openSetPush(SettingActivity.this);
                    } else {
                        UIHelper.openLogin(SettingActivity.this.getActivity());
                    }
                }
            });
        }
    }

    /**
     * The check icon shows AppConfig.isOptedIn(); toggleVolumeKey flips the icon from this same
     * value.
     */
    public final void updateVolumeKeyState() {
        if (AppConfig.isOptedIn()) {
            usedVolumeKeyCheck.setImageResource(R.drawable.setting_selected);
        } else {
            usedVolumeKeyCheck.setImageResource(R.drawable.setting_unselected);
        }
    }


    /**
     * 非WI-FI断网播放-状态维护
     */
    public final void updateFeedNoWifiPlayState() {
        // Selected when AppConfig.isNotifyEnabled() is true; toggleFeedNoWifiPlay reads the same
        // flag.
        if (AppConfig.isNotifyEnabled()) {
            feedNoWifiPlayCheck.setImageResource(R.drawable.setting_selected);
        } else {
            feedNoWifiPlayCheck.setImageResource(R.drawable.setting_unselected);
        }
    }

    /**
     * 流量切换提示-状态维护
     */
    public final void updateDataflowTipsState() {
        // Selected when AppConfig.isSomeModeOn() is true; toggleDataflowTips reads the same flag.
        if (AppConfig.isSomeModeOn()) {
            dataflowTipsCheck.setImageResource(R.drawable.setting_selected);
        } else {
            dataflowTipsCheck.setImageResource(R.drawable.setting_unselected);
        }
    }

    /**
     * 水印-状态维护
     */
    public final void updateWatermaskState() {
        // Selected when AppConfig.isEnabledFlag() is true; this flag also decides whether the
        // position row is shown.
        if (AppConfig.isEnabledFlag()) {
            watermaskCheck.setImageResource(R.drawable.setting_selected);
        } else {
            watermaskCheck.setImageResource(R.drawable.setting_unselected);
        }
    }




    /**
     * StringUtil.isEmpty covers both null and empty paths; in either case the user gets a
     * need_sdcard toast and no dialog opens.
     */
    public final void showDownloadSpaceDialog() {
        if (StringUtil.isEmpty(PathManager.getComicDownloadDir())) {
            ToastHelper.showToast(this, R.string.need_sdcard);
            return;
        }

        // Id 12 ties this dialog to the check in storageDialogListener.onViewCreated.
        DialogHelper.showStorageDialog(this, getString(R.string.choose_path),
                storageDialogListener, 12);

    }

    public final void updateDownloadSpaceText() {
        String path = PathManager.getComicDownloadDir();
        // A null directory becomes an empty string, so the row shows blank text.
        if (path == null) {
            path = "";
        }
        downloadSpaceText.setText(path);

    }

    /**
     * The icon is set from the value read before the write. For example, if isNotifyEnabled() is
     * true, the icon becomes unselected and setSwitchEnabled(false) is stored.
     */
    public final void toggleFeedNoWifiPlay() {
        boolean isUsed = AppConfig.isNotifyEnabled();
        if (isUsed) {
            feedNoWifiPlayCheck.setImageResource(R.drawable.setting_unselected);
        } else {
            feedNoWifiPlayCheck.setImageResource(R.drawable.setting_selected);
        }
        AppConfig.setSwitchEnabled(!isUsed);
    }

    /**
     * The value is read once and used for both the write and the icon. For example, if the flag is
     * false, true is saved and the selected icon is shown.
     */
    public final void toggleLiveFloatWindow() {
        boolean liveFloatIsVisible = SharedPreferencesUtil.isLiveFloatWindowSwitch();
        SharedPreferencesUtil.setLiveFloatWindowSwitch(!liveFloatIsVisible);
        liveFloatWindowSwitchBtn.setImageResource(liveFloatIsVisible ? R.drawable.setting_unselected : R.drawable.setting_selected);
    }

    /**
     * Reads AppConfig.isOptedIn() and writes its negation through AppConfig.setAutoPlay, flipping
     * the icon to match the new value.
     */
    public final void toggleVolumeKey() {
        boolean isUsed = AppConfig.isOptedIn();
        if (isUsed) {
            usedVolumeKeyCheck.setImageResource(R.drawable.setting_unselected);
        } else {
            usedVolumeKeyCheck.setImageResource(R.drawable.setting_selected);
        }
        AppConfig.setAutoPlay(!isUsed);
    }

    /**
     * Reads AppConfig.isSomeModeOn() and writes its negation through AppConfig.setPushEnabled, so
     * updateDataflowTipsState shows the new value next time.
     */
    public final void toggleDataflowTips() {
        boolean isUsed = AppConfig.isSomeModeOn();
        if (isUsed) {
            dataflowTipsCheck.setImageResource(R.drawable.setting_unselected);
        } else {
            dataflowTipsCheck.setImageResource(R.drawable.setting_selected);
        }
        AppConfig.setPushEnabled(!isUsed);
    }

    /**
     * A logged-in user must confirm in a dialog, whose positive button runs logoutListener; a
     * logged-out user goes straight to the login screen.
     */
    public final void loginOrLogout() {
        if (LoginManager.INSTANCE.isLoggedIn()) {
            DialogHelper.showLogoutDialog(this, logoutListener);
        } else {
            UIHelper.openLogin(getActivity());
        }
    }

    /**
     * Turning recommendations back on happens at once with no prompt, while turning them off goes
     * through a confirmation dialog first.
     */
    public final void toggleRecommend() {
        if (SharedPreferencesUtil.isRecommendCloseKey()) {
            recommendSwitchTips.setImageResource(R.drawable.setting_selected);
            SharedPreferencesUtil.setRecommendCloseKey(false);
            // Reports scene recommend_setting with module open, so the report reflects the new
            // state of the switch.
            ReportBean bean = new ReportBean();
            bean.setReporter(this);
            bean.setScene("recommend_setting");
            bean.setModule("open");
            BeaconReportUtil.INSTANCE.reportOnPageClick(bean);
            // Posts one refresh event for the channel's like-recommend key and one for the
            // bookshelf recommend module, so both screens reload their recommendation data with
            // the new setting.
            EventBus.getDefault().post(
                    new HomeRefreshAsyncData(
                            ChannelFragment.Companion.getLikeRecommendKey()
                    )
            );
            EventBus.getDefault().post(
                    new HomeRefreshAsyncData(
                            BookShelfComicFragment.Companion.getRecommendModule()
                    )
            );
        } else {
            showCloseRecommendDialog();
        }
    }

    /**
     * All changes happen only in the positive-button callback; if the user cancels, the key, the
     * icon and both screens keep their current state.
     */
    public final void showCloseRecommendDialog() {
        DialogHelper.showDisablePersonalizedRecommendDialog(this, new CommonDialog.OnPositiveBtnClickListener() {
            @Override
            public void onClick() {
                recommendSwitchTips.setImageResource(R.drawable.setting_unselected);
                // Storing true marks recommendations as closed, which bindViews later shows with
                // the unselected icon.
                SharedPreferencesUtil.setRecommendCloseKey(true);
                EventBus.getDefault().post(
                        new HomeRefreshAsyncData(
                                ChannelFragment.Companion.getLikeRecommendKey()
                        )
                );
                EventBus.getDefault().post(
                        new HomeRefreshAsyncData(
                                BookShelfComicFragment.Companion.getRecommendModule()
                        )
                );
                // Reports module close, the counterpart of the open report in toggleRecommend.
                ReportBean bean = new ReportBean();
                bean.setReporter(SettingActivity.this);
                bean.setScene("recommend_setting");
                bean.setModule("close");
                BeaconReportUtil.INSTANCE.reportOnPageClick(bean);
            }
        });
    }

    /**
     * The click is reported with module secutiy and no scene before PrivacySettingActivity opens.
     */
    public final void openPrivacySetting() {
        ReportBean bean = new ReportBean();
        bean.setReporter(this);
        bean.setModule("secutiy");
        BeaconReportUtil.INSTANCE.reportOnPageClick(bean);
        UIHelper.startActivityClass(SettingActivity.this, PrivacySettingActivity.class);
    }

    public final void showClearCacheDialog() {
        DialogHelper.showClearCacheDialog(this, new CommonDialog.OnPositiveBtnClickListener() {
            @Override
            public void onClick() {
                // A second confirmation while a clear is still running returns early, so only one
                // clear job is queued at a time.
                if (isClearingCache) {
                    return;
                }
                isClearingCache = true;
                // The Thread object only serves as a Runnable here; the executor calls its run
                // method on one of its own threads, and start is never called.
                ThreadManager.getExecutor().execute(new Thread() {
                    @Override
                    public void run() {
                        // Deletes the caches on the worker thread and then resets the guard, so
                        // another clear can start.
                        PathManager.clearWebsocCaches();
                        isClearingCache = false;
                        // Sends message 0 so the success toast shows on the main thread; the
                        // worker thread does not touch the UI.
                        handler.sendEmptyMessage(0);
                    }
                });
            }
        });
    }

    /**
     * Logged-in users go to the teen password screen and others to login; the teenager click is
     * reported in both cases.
     */
    public final void openTeenMode() {
        if (LoginManager.INSTANCE.isLoggedIn()) {
            UIHelper.openTeenPwd(this, 0);
        } else {
            UIHelper.openLogin(getActivity());
        }
        ReportBean bean = new ReportBean();
        bean.setReporter(this);
        bean.setScene("teenager");
        bean.setModule("teenager");
        BeaconReportUtil.INSTANCE.reportOnPageClick(bean);
    }

    /**
     * Besides flipping the flag, this shows the position row when the watermark turns on and hides
     * it when it turns off, the same rule onResume applies.
     */
    public final void toggleWatermask() {
        boolean isShown = AppConfig.isEnabledFlag();
        if (isShown) {
            watermaskCheck.setImageResource(R.drawable.setting_unselected);
            waterTypeLayout.setVisibility(View.GONE);
        } else {
            watermaskCheck.setImageResource(R.drawable.setting_selected);
            waterTypeLayout.setVisibility(View.VISIBLE);
        }
        AppConfig.setEnabledFlag(!isShown);
    }

    /**
     * 退出登录
     */
    public CommonDialog.OnPositiveBtnClickListener logoutListener = new CommonDialog
            .OnPositiveBtnClickListener() {
        @Override
        public void onClick() {
            // Logs out and then finishes the activity, so the user leaves settings after
            // confirming the logout dialog.
            LoginManager.INSTANCE.logout();
            finish();
        }
    };

    /**
     * Maps stored 0, 1 and 2 to the center, right-bottom and center-bottom labels. Any other
     * value, for example 5, falls through to the center label, which is the same label as 0.
     */
    public final void updateWatermaskTypeText() {
        switch (AppConfig.getIntSetting()) {
        case 0:
            waterStatusText.setText(getResources().getString(R.string
                    .settings_center_watermask));
            break;
        case 1:
            waterStatusText.setText(getResources().getString(R.string
                    .settings_rightbottom_watermask));
            break;
        case 2:
            waterStatusText.setText(getResources().getString(R.string
                    .settings_centerbottom_watermask));
            break;
        default:
            waterStatusText.setText(getResources().getString(R.string
                    .settings_center_watermask));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Login state can change on the login screen opened from here, so the login button text and
     * the watermark rows are worked out again on every resume, not once in onNewCreate.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!LoginManager.INSTANCE.isLoggedIn()) {
            logoutText.setText(getString(R.string.login_in));
        } else {
            logoutText.setText(getString(R.string.login_out));
        }
        // Both watermark rows are hidden unless isUserTypeTwo() is true; for such users the
        // position row also needs AppConfig.isEnabledFlag().
        if (!LoginManager.INSTANCE.isUserTypeTwo()) {
            watermaskLayout.setVisibility(View.GONE);
            waterTypeLayout.setVisibility(View.GONE);

        } else {
            watermaskLayout.setVisibility(View.VISIBLE);
            if (AppConfig.isEnabledFlag()) {
                waterTypeLayout.setVisibility(View.VISIBLE);
            } else {
                waterTypeLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The fixed page id SettingPage is used by every report that takes this activity as its
     * reporter.
     */
    @Override
    public String getReportPageId() {
        return "SettingPage";
    }
}
