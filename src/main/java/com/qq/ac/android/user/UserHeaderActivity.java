/*
 * Shows a user's avatar at screen width with actions to close, save the picture, open the avatar
 * box and, for the host, replace the avatar. Replacement runs in order: the edit click passes
 * permission and editability gates, the album result goes to the crop screen, and the cropped URL
 * is confirmed in a dialog. The new image is then previewed and the presenter uploads it while a
 * loading view blocks back presses. The presenter reports through showUserInfo, showError or
 * showToast, each of which hides the loading view, and success also posts an
 * UpdateProfileSuccessEvent. Launch settings travel as intent extras written by Companion.launch
 * and read in onNewCreate.
 */
package com.qq.ac.android.user;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.PubJumpType;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.library.common.DialogHelper;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.library.manager.PublishPermissionManager;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.report.beacon.BeaconReportUtil;
import com.qq.ac.android.report.beacon.ReportBean;
import com.qq.ac.android.user.edit.EditProfilePresenter;
import com.qq.ac.android.user.edit.IEditProfileContract;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.PicturesUtil;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.utils.Utils;
import com.qq.ac.android.view.LoadingCat;
import com.qq.ac.android.view.RoundImageView;
import com.qq.ac.android.view.activity.BaseActionBarActivity;
import com.qq.ac.android.view.dynamicview.bean.ActionParams;
import com.qq.ac.android.view.dynamicview.bean.ViewAction;
import com.qq.ac.android.view.fragment.dialog.CommonDialog;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户头像展示页
 */
public final class UserHeaderActivity extends BaseActionBarActivity implements View.OnClickListener, IEditProfileContract.IView {
    /**
     * Both flags start true, but onNewCreate overwrites them from the intent and defaults to false
     * when an extra is missing.
     */
    public boolean headerEditable = true;
    public boolean ugcEditable = true;
    /**
     * URL of the currently accepted avatar; it is reloaded into headerImg after a failed upload
     * and is what save uses.
     */
    public String headerPicUrl;
    public boolean isHost;
    public ViewGroup contentContainer;
    public ImageView closeBtn;
    public View editHeaderBtn;
    public View avatarBoxBtn;
    public View savePicBtn;
    public View shadowArea;
    public RoundImageView headerImg;
    public LoadingCat loadingView;
    public IEditProfileContract.IPresenter presenter;

    public static final Companion companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        /**
         * Writes the four extras that onNewCreate reads. A null activity only logs and launches
         * nothing, a null picUrl fails checkNotNull and throws, and a null isHost is sent as
         * false.
         */
        public final void launch(Activity activity, String picUrl, Boolean isHost, boolean ugcEditable, boolean headerEditable) {
            if (null == activity) {
                LogUtil.debugWithTag("UserHeaderActivity", "launchUserHeaderActivity Failed!!!Content is null");
            } else {
                Intent intent = new Intent();
                intent.setClass(activity, UserHeaderActivity.class);
                Intrinsics.checkNotNull(picUrl);
                intent.putExtra("key_pic_url", picUrl);
                intent.putExtra("is_host", isHost != null ? isHost : false);
                intent.putExtra("key_header_editable", headerEditable);
                intent.putExtra("key_ugc_editable", ugcEditable);
                activity.startActivity(intent);

            }

        }
    }

    @Override
    public String getReportPageId() {
        return "ImagePreviewPage";
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkParameterIsNotNull(permissions, "permissions");
        Intrinsics.checkParameterIsNotNull(grantResults, "grantResults");
        // 122 is the request code used by checkStoragePermission, so this resumes the album
        // opening it deferred. A grant means grantResults[0] equals
        // PackageManager.PERMISSION_GRANTED (0); on denial, the toast is shown only when the
        // system will no longer show a rationale.
        if (requestCode == 122) {
            if (grantResults.length != 0 && grantResults[0] == 0) {
                UIHelper.openAlbumSingleSelect(this.getActivity());
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                ToastHelper.showCurrentAlertRes(R.string.permission_storage);
            }
        }

    }

    /**
     * Returns true when write access to external storage is already granted; otherwise it starts
     * the request and returns false, leaving the follow-up to onRequestPermissionsResult.
     */
    public final boolean checkStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 122);
            return false;
        } else {
            return true;
        }
    }


    /**
     * Reports the click, then jumps to the avatar box action when logged in or opens login
     * otherwise; either way this page finishes.
     */
    public final void openAvatarBox() {
        BeaconReportUtil reportUtil = BeaconReportUtil.INSTANCE;
        ReportBean bean = new ReportBean();
        bean.withReporter(this);
        bean.withScene("avatar");
        bean.withModule("avatar");
        reportUtil.reportOnPageClick(bean);
        if (LoginManager.INSTANCE.isLoggedIn()) {
            ViewAction action = new ViewAction("user/avatar_box", new ActionParams(), "");
            PubJumpType.Companion companion = PubJumpType.Companion;
            Activity activity = getActivity();
            Intrinsics.checkExpressionValueIsNotNull(activity, "activity");
            companion.startToJump(activity, action, getFromId(""));

        } else {
            UIHelper.openLogin(this.getActivity());
        }

        this.finish();
    }

    @Override
    public void onClick(View view) {
        // viewId stays null for a null view, and then no branch matches, so nothing happens.
        Integer viewId = null;
        if (view != null) {
            viewId = view.getId();
        }

        // Tapping the shadow area or the close button both finish the page.
        if (viewId == null || viewId != R.id.shadow_area) {
            if (viewId == null || viewId != R.id.close_btn) {
                if (viewId == null || viewId != R.id.edit_header) {
                    if (viewId == null || viewId != R.id.avatar_box) {
                        if (viewId != null && viewId == R.id.save_pic) {
                            String url;
                            BeaconReportUtil reportUtil = BeaconReportUtil.INSTANCE;
                            ReportBean bean = new ReportBean();
                            bean.withReporter(this);
                            bean.withScene("save");
                            bean.withModule("save");
                            reportUtil.reportOnPageClick(bean);
                            url = this.headerPicUrl;
                            if (url == null) {
                                url = "";
                            }

                            // A null headerPicUrl is passed as an empty string.
                            PicturesUtil.requestSaveImage(url, this);
                        }
                    } else {
                        this.openAvatarBox();
                    }
                } else if (Utils.isNotFastClick(view)) {
                    PublishPermissionManager manager = PublishPermissionManager.instance;
                    if (!(PublishPermissionManager.presenter.isUserInfoAllowed() && manager.isPublishAllowed())) {
                        manager.checkEditProfilePermission(this.getActivity());
                    } else {
                        this.openEditProfile();
                    }
                }
            } else {
                this.finish();
            }
        } else {
            this.finish();
        }
    }

    /**
     * Reports the click, then checks in order: a disabled UGC flag shows the cooldown alert, and a
     * disabled header flag shows the time-limit alert. The album opens only once storage
     * permission is granted; if permission was just requested, onRequestPermissionsResult opens it
     * later.
     */
    public final void openEditProfile() {
        BeaconReportUtil reportUtil = BeaconReportUtil.INSTANCE;
        ReportBean bean = new ReportBean();
        bean.withReporter(this);
        bean.withScene("update");
        bean.withModule("update");
        reportUtil.reportOnPageClick(bean);
        if (!this.ugcEditable) {
            ToastHelper.showAlertWhenReady("系统升级，资料编辑功能冷却中");
        } else if (!this.headerEditable) {
            ToastHelper.showCurrentAlertRes(R.string.edit_profile_time_limit);
        } else if (this.checkStoragePermission()) {
            UIHelper.openAlbumSingleSelect(this.getActivity());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String picUrl = null;
        // resultCode -1 is Activity.RESULT_OK. On request 100, the selected picture URL is
        // forwarded to the crop screen with request code 900, whose result returns to the second
        // branch and goes to confirmHeaderUpdate. A missing data intent sends a null URL on to the
        // crop screen.
        if (requestCode == 100) {
            if (resultCode == -1) {
                if (null != data) {
                    picUrl = data.getStringExtra("key_select_pic_url");
                }

                UIHelper.openHeaderPicCut(this, picUrl, 900);
            }

        } else if (requestCode == 900 && resultCode == -1) {
            if (null != data) {
                picUrl = data.getStringExtra("key_header_pic_url");
            }

            this.confirmHeaderUpdate(picUrl);
        }
    }

    public final void confirmHeaderUpdate(String headerUrl) {
        // An empty or null URL ends here without a dialog.
        if (TextUtils.isEmpty(headerUrl)) {
            return;
        }
        // Only the positive button acts. The new image is shown in headerImg before upload, the
        // presenter gets the URL, and updateProfile is called with two empty strings. The loading
        // view then stays up until a presenter callback hides it.
        DialogHelper.showEditConfirmDialog(this, new CommonDialog.OnPositiveBtnClickListener() {
            @Override
            public void onClick() {
                Intrinsics.checkNotNull(headerUrl);
                ImageLoaderHelper.getDefault().loadImage(UserHeaderActivity.this, headerUrl, UserHeaderActivity.this.headerImg);
                IEditProfileContract.IPresenter editPresenter = UserHeaderActivity.this.presenter;
                if (null != editPresenter) {
                    editPresenter.setHeaderUrl(headerUrl);
                }

                editPresenter = UserHeaderActivity.this.presenter;
                if (editPresenter != null) {
                    editPresenter.updateProfile("", "");
                }

                UserHeaderActivity.this.loadingView.show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back presses are swallowed while the upload's loading view is visible.
        if (this.loadingView.isHidden()) {
            super.onBackPressed();
        }

    }

    @Override
    public void onNewCreate(Bundle savedInstanceState) {
        // The fade-in on entry pairs with the translate-out animation set in finish.
        overridePendingTransition(R.anim.fade_in, 0);
        setContentView(R.layout.activity_user_header);
        this.headerPicUrl = getIntent().getStringExtra("key_pic_url");
        this.isHost = getIntent().getBooleanExtra("is_host", false);
        this.headerEditable = getIntent().getBooleanExtra("key_header_editable", false);
        this.ugcEditable = getIntent().getBooleanExtra("key_ugc_editable", false);
        // The context id is 2 for the host and 1 otherwise.
        this.setReportContextId(String.valueOf(this.isHost ? 2 : 1));

        EditProfilePresenter editProfilePresenter;
        // The first argument is 4 when the header may be edited and 0 otherwise.
        editProfilePresenter = new EditProfilePresenter(headerEditable ? 4 : 0, "", "", "", this);
        this.presenter = editProfilePresenter;
        View view = this.findViewById(R.id.content_container);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.content_container)");
        this.contentContainer = (ViewGroup) view;
        view = this.findViewById(R.id.header_pic);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.header_pic)");
        this.headerImg = (RoundImageView) view;
        view = this.findViewById(R.id.close_btn);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.close_btn)");
        this.closeBtn = (ImageView) view;
        view = this.findViewById(R.id.edit_header);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.edit_header)");
        this.editHeaderBtn = view;
        view = this.findViewById(R.id.avatar_box);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.avatar_box)");
        this.avatarBoxBtn = view;
        view = this.findViewById(R.id.save_pic);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.save_pic)");
        this.savePicBtn = view;
        view = this.findViewById(R.id.shadow_area);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.shadow_area)");
        this.shadowArea = view;
        view = this.findViewById(R.id.loading_view);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.loading_view)");
        this.loadingView = (LoadingCat) view;

        this.loadingView.setHalfTransparent();
        this.contentContainer.setMinimumHeight(ScreenUtils.getRealScreenHeight());
        // The avatar is a square as wide as the real screen, for example 1080 by 1080 pixels on a
        // 1080-pixel-wide screen.
        this.headerImg.setLayoutParams(new FrameLayout.LayoutParams(ScreenUtils.getRealScreenWidth(), ScreenUtils.getRealScreenWidth()));
        this.headerImg.setBorderRadiusInDP(12);
        this.headerImg.setCorner(3);
        this.closeBtn.setOnClickListener(this);
        this.editHeaderBtn.setOnClickListener(this);
        this.avatarBoxBtn.setOnClickListener(this);
        this.savePicBtn.setOnClickListener(this);
        this.shadowArea.setOnClickListener(this);

        ImageLoaderHelper.getDefault().loadImageWithFallback(this, this.headerPicUrl, this.headerImg, R.drawable.header_unlogin);

        // Only the host sees the edit button, so non-hosts cannot reach the replacement flow from
        // here.
        this.editHeaderBtn.setVisibility(this.isHost ? View.VISIBLE : View.GONE);

        Animation animation = null;

        // If the enter animation resource is missing, a null animation is set and the container
        // just appears.
        try {
            animation = AnimationUtils.loadAnimation(this, R.anim.translate_dialog_in);
        } catch (Resources.NotFoundException e) {
        }

        this.contentContainer.setAnimation(animation);
        this.contentContainer.animate();
    }

    @Override
    public void showUserInfo(String origHeader, String thumbHeader) {
        Intrinsics.checkParameterIsNotNull(origHeader, "origHeader");
        Intrinsics.checkParameterIsNotNull(thumbHeader, "thumbHeader");
        ToastHelper.showAlertWhenReady("修改成功");
        EventBus.getDefault().post(new UpdateProfileSuccessEvent(null, null, origHeader, thumbHeader));
        this.headerPicUrl = origHeader;
        this.headerEditable = false;
        this.loadingView.hide();
    }

    @Override
    public void showError(Integer errorCode, String msg) {
        // The failed image was already previewed, so the last accepted headerPicUrl is reloaded.
        ImageLoaderHelper.getDefault().loadImageWithFallback(this, this.headerPicUrl, this.headerImg, R.drawable.header_unlogin);
        this.loadingView.hide();
        if (!TextUtils.isEmpty(msg)) {
            ToastHelper.showCurrentWarningToast(msg);
        } else {
            ToastHelper.showCurrentWarningToast("保存失败");
        }

        StringBuilder builder = new StringBuilder();
        builder.append("update profile failed ErrorCode = ");
        int code;
        // A null error code is logged as 0.
        if (errorCode != null) {
            code = errorCode.intValue();
        } else {
            code = 0;
        }

        LogUtil.errorWithTag("UserHeaderActivity", builder.append(code).toString());
    }

    @Override
    public void showToast(String headerUrl) {
        Intrinsics.checkParameterIsNotNull(headerUrl, "headerUrl");
        ToastHelper.showAlertWhenReady("头像上传失败啦，重新试试吧");
        ImageLoaderHelper.getDefault().loadImageWithFallback(this, this.headerPicUrl, this.headerImg, R.drawable.header_unlogin);
        this.loadingView.hide();
    }

    @Override
    public void finish() {
        // The exit animation is set after super.finish, so it applies to this page's closing
        // transition, including closes from openAvatarBox and onClick.
        super.finish();
        this.overridePendingTransition(0, R.anim.translate_dialog_out);
    }
}
