/*
 * Drives the life of an image pendant in a live-room container. init stores the activity,
 * container and component. start lazily creates a PendantImageMgr, hands it the bean and the
 * display settings, and wires up the click handlers. end hides every pendant view and notifies the
 * listener. A click on the pendant either asks a guest to log in or opens the bean's redirect URL
 * in a web dialog and reports the click. The manager calls back into end when the image fails to
 * load and no default picture is allowed.
 */
package com.tencent.ilive.pendantcomponent;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.tencent.falco.base.libapi.login.NoLoginObserver;
import com.tencent.falco.utils.ThreadCenter;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.pendantcomponent.dialog.PendantDialog;
import com.tencent.ilive.pendantcomponent.model.PicPendantListener;
import com.tencent.ilive.pendantcomponent_interface.model.PendantBean;
import com.tencent.ilivesdk.webcomponent.dialog.BaseWebDialogFragment;

/**
 * 图片挂件，控制展示图层
 */
public class PendantImageCtrl implements ThreadCenter.HandlerKeyable {

    public static final String TAG = "RoomImageActCtrl";
    private Activity mActivity;
    public ViewGroup containerView;
    /**
     * Created on the first start and reused after that, so the maximum size passed to start only
     * takes effect on that first call.
     */
    private PendantImageMgr mBusinessViewMgr;

    /**
     * Set by start and cleared to null by end; the click handler reads it at click time, so it
     * sees the bean of the latest start.
     */
    private PendantBean mPicPendantInfo;   //图片挂件业务信息
    /**
     * showDefaultPic and defaultPicId are only read when start calls show, so they must be set
     * before start to apply.
     */
    private boolean showDefaultPic;             //显示默认图片

    private int defaultPicId;
    private PicPendantListener mPicPendantListener;
    private PendantComponentImpl mPendantComponentImpl;
    /**
     * Holds the latest web dialog so a new one can dismiss it first and hideDialog can close it.
     */
    public PendantDialog mPendantDialog;


    /**
     * Hides each manager view that exists, then clears the bean and hides the container;
     * containerView is used without a null check, so init must have run first.
     */
    public void end() {
        if (mBusinessViewMgr != null) {
            if (mBusinessViewMgr.getBusinessView() != null) {
                mBusinessViewMgr.getBusinessView().setVisibility(View.GONE);
            }
            if (mBusinessViewMgr.getBusinessImageView() != null) {
                mBusinessViewMgr.getBusinessImageView().setVisibility(View.GONE);
            }
            if (mBusinessViewMgr.getCloseView() != null) {
                mBusinessViewMgr.getCloseView().setVisibility(View.GONE);
            }
            if (mBusinessViewMgr.getNumView() != null) {
                mBusinessViewMgr.getNumView().setVisibility(View.GONE);
            }
            // With this off, the manager's later load callbacks and startShowAnim hide the
            // business view instead of showing it, so a load still in flight cannot bring the
            // pendant back.
            mBusinessViewMgr.setEnableShow(false);
        }
        this.mPicPendantInfo = null;
        containerView.setVisibility(View.GONE);
        // The listener hears about the hide after the views are gone, whether end came from the
        // close button, a failed image load or an outside caller.
        if (mPicPendantListener != null) {
            mPicPendantListener.onPicPantHide();
        }
    }

    public void hideDialog() {
        if (mPendantDialog != null) {
            mPendantDialog.dismiss();
        }
    }

    public void init(Activity activity, ViewGroup containerView, PendantComponentImpl pendantComponent) {
        this.mActivity = activity;
        this.containerView = containerView;
        this.mPendantComponentImpl = pendantComponent;
    }

    /**
     * Only opens URLs that are non-empty and contain "https" somewhere; others are ignored without
     * a log. The dialog spans the full screen width and 60% of its height, with no dimming: a 2400
     * px tall screen gives a 1440 px dialog.
     */
    public void openUrlDialog(String url) {
        if (!TextUtils.isEmpty(url) && url.contains("https")) {
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putInt("height", (int) (UIUtil.getScreenHeight(mActivity) * 0.6f));
            bundle.putInt("width", UIUtil.getScreenWidth(mActivity));
            bundle.putFloat("dimAmount", 0.0f);
            // Any earlier dialog is dismissed so only one pendant dialog is open at a time.
            if (mPendantDialog != null) {
                mPendantDialog.dismiss();
            }
            mPendantDialog = new PendantDialog();
            mPendantDialog.setArguments(bundle);
            mPendantDialog.setLoginInterface(mPendantComponentImpl.getAdapter().getLoginService());
            mPendantDialog.setLogInterface(mPendantComponentImpl.getLog());
            mPendantDialog.setPendantComponentImpl(mPendantComponentImpl);
            // The FragmentActivity cast and the show both run inside the try, so a non-fragment
            // activity or a show refused by the fragment manager is logged rather than thrown.
            try {
                mPendantDialog.show(((FragmentActivity) mActivity).getSupportFragmentManager(), "");
            } catch (Exception e) {
                mPendantComponentImpl.getLog().e(TAG, "openUrlDialog error e =" + e.getMessage());
            }
        }
    }

    public void setDefaultPicId(int picId) {
        defaultPicId = picId;

    }

    /**
     * If the manager already exists, the listener is forwarded now; otherwise start passes it on
     * when it creates the manager.
     */
    public void setPicPendantListener(PicPendantListener picPendantListener) {
        mPicPendantListener = picPendantListener;
        if (mBusinessViewMgr != null) {
            mBusinessViewMgr.setPicPendantListener(picPendantListener);
        }
    }

    public void setShowDefaultPic(boolean showDefaultPic) {
        this.showDefaultPic = showDefaultPic;
    }

    /**
     * Order matters: the manager must exist and have its enable flag reset to true before show,
     * because an earlier end left it false and show would then only hide the view. Click listeners
     * are attached after show because show inflates the views on the first call.
     */
    public void start(PendantBean pendantBean, int picPendantMaxWidth, int picPendantMaxHeight) {

        this.mPicPendantInfo = pendantBean;
        if (mBusinessViewMgr == null) {
            mBusinessViewMgr = new PendantImageMgr(mActivity, mPendantComponentImpl);
            mBusinessViewMgr.setPicPendantMaxSize(picPendantMaxWidth, picPendantMaxHeight);
            mBusinessViewMgr.setPendantImageCtrl(this);
            mBusinessViewMgr.setPicPendantListener(mPicPendantListener);
        }
        mBusinessViewMgr.setEnableShow(true);


        mBusinessViewMgr.show(mPicPendantInfo, false, showDefaultPic, defaultPicId, containerView);
        View businessView = mBusinessViewMgr.getBusinessView();
        if (businessView != null) {
            businessView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A picActionLimit of 1 limits the click to logged-in users: a guest gets a
                    // no-login notification and neither a dialog nor a report.
                    if (mPicPendantInfo.picActionLimit == 1
                            && mPendantComponentImpl.getAdapter().getLoginService().isGuest()) {
                        mPendantComponentImpl.getAdapter().getLoginService().notifyNoLogin(NoLoginObserver.NoLoginReason.GUEST);
                        return;
                    }
                    if (mPicPendantInfo != null) {
                        String picPendantRedirectUrl = mPicPendantInfo.picPendantRedirectUrl;
                        openUrlDialog(picPendantRedirectUrl);

                        // The click report carries the pendant's pid and view id and is uploaded
                        // in real time.
                        mPendantComponentImpl.getAdapter().getReporter().newTask()
                                .setPage("room_page")
                                .setPageDesc("直播间")
                                .setModule("pendant")
                                .setModuleDesc("挂件")
                                .setActType("click")
                                .setActTypeDesc("用户点击直播间内挂件")
                                .addKeyValue("zt_str1", mPicPendantInfo.pendantPid)
                                .addKeyValue("zt_str2", mPicPendantInfo.pendantViewId)
                                .setRealTimeUpload(true)
                                .send();
                    }
                }
            });
        }
        // The close view exists only once the manager has created it through showCloseBtn(true);
        // show is called above with false, which hides it if it is present.
        View closeView = mBusinessViewMgr.getCloseView();
        if (closeView != null) {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    end();

                }
            });
        }
        mPendantComponentImpl.getLog().i(TAG, "business act start, id=" + mPicPendantInfo.pendantViewId + ",startTime=" + mPicPendantInfo.picStartTs + ",endTime=" + mPicPendantInfo.picEndTs);
    }

}
