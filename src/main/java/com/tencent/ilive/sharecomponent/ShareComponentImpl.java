/*
 * Inflates a share icon from a ViewStub in onCreate. A click sends a report through the adapter
 * and opens a ShareFragment dialog. The channels offered are a bitmask built from the adapter's UI
 * customisation service, with a fixed five-channel default when that service is absent. The
 * activity used for the last dialog is kept so closeDialog and the duplicate-show check can find
 * the fragment by its tag. setShareEnable touches shareView without a null check, so onCreate must
 * run before it.
 */
package com.tencent.ilive.sharecomponent;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.tencent.ilive.sharecomponent.ui.ShareContent;
import com.tencent.ilive.sharecomponent.ui.ShareFragment;
import com.tencent.ilive.sharecomponent_interface.ShareAdapter;
import com.tencent.ilive.sharecomponent_interface.ShareComponent;
import com.tencent.ilive.sharecomponent_interface.model.ShareChannel;
import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.ilive.uicomponent.UIView;
import com.tencent.ilive.uicomponent.UIViewModel;
import com.tencent.ilive.uicomponent.custom.ability.VisibilityCustom;
import com.tencent.ilive.uicomponent.sharecomponent.R;
import com.tencent.ilivesdk.uicustomservice_interface.UICustomServiceInterface;

/**
 * 分享组件
 */
public class ShareComponentImpl extends UIBaseComponent implements ShareComponent {
    private static final String TAG = "ShareComponentImpl";

    private ShareAdapter adapter;
    private FragmentActivity activity;

    public ImageView shareView;

    /**
     * Bitwise OR of the five channel values, returned when there is no adapter or no customisation
     * service.
     */
    private int defaultShareContentFlag =
            ShareChannel.WX.getValue() |
                    ShareChannel.WX_FRIENDS.getValue() |
                    ShareChannel.QQ.getValue() |
                    ShareChannel.QZONE.getValue() |
                    ShareChannel.SINA.getValue();



    public ShareComponentImpl() {

    }

    @Override
    public void init(ShareAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * A channel is hidden only when a VisibilityCustom exists for its tag and is not VISIBLE. If
     * no customisation entry exists, the channel stays shown.
     */
    private boolean checkNeedHiddenUI(@NonNull UICustomServiceInterface uicsi, @NonNull String tag) {
        VisibilityCustom visibilityCustom = uicsi.getUICustom(ShareComponent.class, tag, VisibilityCustom.class);
        return visibilityCustom != null && visibilityCustom.getVisibility() != View.VISIBLE;
    }

    @Override
    public void onCreate(View rootView) {
        super.onCreate(rootView);
        ViewStub viewStubShare = (ViewStub) rootView;
        viewStubShare.setLayoutResource(R.layout.operate_share_icon);
        shareView = (ImageView) viewStubShare.inflate();

        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an adapter there is no reporter to use, so the click is ignored and no
                // dialog opens.
                if(adapter == null) {
                    return;
                }
                adapter.getReporter().newTask()
                        .setPage("room_page")
                        .setPageDesc("\u76f4\u64ad\u95f4")
                        .setModule("share")
                        .setModuleDesc("\u5206\u4eab")
                        .setActType("click")
                        .setActTypeDesc("\u70b9\u51fb\u5206\u4eab\u6309\u94ae")
                        .setRealTimeUpload(true)
                        .send();

                // Assumes the icon's context is a FragmentActivity. Any other context makes this
                // cast fail.
                showDialog((FragmentActivity) shareView.getContext());
            }
        });
        shareView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public UIView getView() {
        return null;
    }

    @Override
    public UIViewModel getViewModel() {
        return null;
    }

    @Override
    public void setShareEnable(boolean enable) {
        // Disabling also dismisses any open dialog, so the user cannot share while the button is
        // off.
        if(! enable) {
            closeDialog();
        }
        shareView.setClickable(enable);
        // INVISIBLE rather than GONE keeps the icon's layout space when disabled.
        shareView.setVisibility(enable?View.VISIBLE:View.INVISIBLE);
    }

    @Override
    public void setVisibility(int visibility) {
        if (shareView != null) {
            shareView.setVisibility(visibility);
        }
    }

    @Override
    public void closeDialog() {
        // Uses the activity stored by the last showDialog. Before any dialog has been shown, this
        // does nothing.
        if (activity != null) {
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(TAG);
            if (fragment instanceof ShareFragment) {
                ((ShareFragment) fragment).dismissAllowingStateLoss();
            }
        }
    }

    public int getShareContentFlag() {
        if (adapter == null || adapter.getUICustomServiceInterface() == null){
            return defaultShareContentFlag;
        }
        UICustomServiceInterface ucsi = adapter.getUICustomServiceInterface();
        // Starts empty and adds one channel bit per tag that is not hidden. With every tag hidden
        // the result is 0. With only the tag_share_to_qq_icon tag hidden, it has four of the five
        // default bits.
        int share_content_flag = 0;

        if (! checkNeedHiddenUI(ucsi, "tag_share_to_qq_icon")) {
            share_content_flag |= ShareChannel.QQ.getValue();
        }
        if (! checkNeedHiddenUI(ucsi, "tag_share_to_qzone_icon")) {
            share_content_flag |= ShareChannel.QZONE.getValue();
        }
        if (! checkNeedHiddenUI(ucsi, "tag_share_to_wechat_icon")) {
            share_content_flag |= ShareChannel.WX.getValue();
        }
        if (! checkNeedHiddenUI(ucsi, "tag_share_to_moments_icon")) {
            share_content_flag |= ShareChannel.WX_FRIENDS.getValue();
        }
        if (! checkNeedHiddenUI(ucsi, "tag_share_to_sina_icon")) {
            share_content_flag |= ShareChannel.SINA.getValue();
        }

        return share_content_flag;
    }

    @Override
    public void showDialog(FragmentActivity activity) {
        showDialog(activity, getShareContentFlag());
    }

    @Override
    public void showDialog(FragmentActivity activity, int shareContentFlag) {
        if (activity == null) {
            return;
        }
        // Only the last stored activity is checked for an existing fragment with this tag, so a
        // repeated click while the dialog is open is ignored.
        if (this.activity != null
                && this.activity.getSupportFragmentManager().findFragmentByTag(TAG) != null) {
            // the share dialog is already showing
            return;
        }
        // Stored before showing, so closeDialog and later duplicate checks look in this activity's
        // fragment manager.
        this.activity = activity;

        FragmentManager fm = activity.getSupportFragmentManager();
        ShareContent shareContent = new ShareContent();
        ShareFragment shareFragment = new ShareFragment();
        shareContent.init(shareFragment, adapter, shareContentFlag);
        shareFragment.setContent(shareContent);
        // Display options for the fragment, passed as bundle arguments.
        Bundle arg = new Bundle();
        arg.putBoolean("transparent", false);
        arg.putBoolean("anim", true);
        arg.putLong("auto_dismiss_interval", 5000);
        arg.putBoolean("dialog_canelable", true);
        shareFragment.setArguments(arg);
        // Shown under TAG, the same tag closeDialog and the duplicate check look up.
        shareFragment.show(fm, TAG);
    }
}
