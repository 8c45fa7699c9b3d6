/*
 * Drives the live-room mini profile card. When a user is picked, this code fetches the card data
 * through the adapter, shows a dialog and handles clicks inside it: follow, report, manage, home
 * page and private letter. init must supply the adapter and onCreate must supply a Context before
 * any card opens, because the adapter is needed for every query and showMiniCard casts the context
 * to FragmentActivity. openReq, uiModel, clickedUid and the two dialog references are shared
 * across the asynchronous callbacks. Each later step reads whatever the latest request or response
 * left in these fields. The data reporter receives a record for each card view, card click and
 * report-dialog action.
 */
package com.qq.ac.android.live.minicard.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.qq.ac.android.live.minicard.component.dialog.MiniCardDialog;
import com.qq.ac.android.live.minicard.component.dialog.ReportReasonDialog;
import com.tencent.falco.base.libapi.login.NoLoginObserver;
import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.ilive.uicomponent.UIView;
import com.tencent.ilive.uicomponent.UIViewModel;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardAdapter;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardComponent;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardOpenReq;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardUIModel;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardUidInfo;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.UIMiniCardReqModel;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.UIOnQueryMiniCardInfoCallback;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.MiniCardCallback;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.MiniCardClickData;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.MiniCardFollowCallback;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.MiniCardUiType;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.UIOnFollowUserCallback;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.UIOnQueryFollowCallback;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.UiUpdater;
import com.tencent.ilivesdk.supervisionservice_interface.ReportInterface;
import com.tencent.ilivesdk.supervisionservice_interface.RoomAdminInterface;

import java.util.List;

public class MiniCardComponentImpl extends UIBaseComponent implements MiniCardComponent {
    /**
     * Holds 0 until the first query. openReportReasonDialog compares it with the anchor uid to
     * choose between anchor and visitor report reasons.
     */
    public long clickedUid = 0;
    public MiniCardFollowCallback followCallback;
    public Context context;
    public MiniCardAdapter adapter;
    public MiniCardDialog miniCardDialog;
    public MiniCardCallback miniCardCallback;
    public MiniCardOpenReq openReq;
    public ReportReasonDialog reportReasonDialog;
    public UIView uiView;
    public MiniCardUIModel uiModel;

    public MiniCardComponentImpl() {
    }

    @Override
    public UIViewModel getViewModel() {
        // Returns null until the first successful fetch. Each later fetch replaces the value.
        return uiModel;
    }

    @Override
    public void init(MiniCardAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCreate(View view) {
        super.onCreate(view);
        // showMiniCard casts this context to FragmentActivity, so the view must belong to one.
        context = view.getContext();
    }

    @Override
    public void setReportReasonCallback(ReportReasonCallback callback) {
        // The callback is only attached to a dialog that already exists. openReportReasonDialog
        // creates a fresh dialog with its own callback, so a callback set here does not carry over
        // to the next report dialog.
        if (null != reportReasonDialog) {
            reportReasonDialog.setCallback(callback);
        }
    }

    @Override
    public void dismissReportReasonDialog() {
        if (null != reportReasonDialog) {
            reportReasonDialog.dismiss();
        }
    }

    @Override
    public UIView getView() {
        return uiView;
    }

    @Override
    public void setMiniCardCallback(MiniCardCallback miniCardCallback) {
        this.miniCardCallback = miniCardCallback;
    }

    @Override
    public void openMiniCard(MiniCardOpenReq openReq) {
        // The request is stored before the empty-uid check. An empty request therefore still
        // replaces the previous one and closes any open card.
        this.openReq = openReq;
        if (miniCardDialog != null) {
            miniCardDialog.dismiss();
        }
        // Without a business uid nothing is fetched and no card is shown.
        if (TextUtils.isEmpty(this.openReq.uidInfo.businessUid)) {
            return;
        }
        queryMiniCardInfo(this.openReq, new QueryMiniCardCallback() {
            @Override
            public void onSuccess() {
                showMiniCard();
            }
        });
    }

    /**
     * The target uid, clickedUid and the fields stamped onto the result are all read from the
     * openReq field. The miniCardOpenReq parameter is not used.
     */
    public final void queryMiniCardInfo(MiniCardOpenReq miniCardOpenReq, final QueryMiniCardCallback queryMiniCardCallback) {
        UIMiniCardReqModel uiMiniCardReqModel = new UIMiniCardReqModel();
        uiMiniCardReqModel.fromUid = new MiniCardUidInfo();
        // The "from" side is the logged-in viewer. The "to" side is the user who was picked.
        uiMiniCardReqModel.fromUid.uid = adapter.getLoginService().getLoginInfo().uid;
        uiMiniCardReqModel.fromUid.businessUid = adapter.getLoginService().getLoginInfo().businessUid;
        uiMiniCardReqModel.fromUid.clientType = adapter.getAppInfo().getClientType();
        uiMiniCardReqModel.toUid = new MiniCardUidInfo();
        uiMiniCardReqModel.toUid.uid = openReq.uidInfo.uid;
        uiMiniCardReqModel.toUid.businessUid = openReq.uidInfo.businessUid;
        uiMiniCardReqModel.toUid.clientType = openReq.uidInfo.clientType;
        // Recorded before the response arrives, so it changes even if the fetch later fails.
        clickedUid = openReq.uidInfo.uid;
        // mask of the mini card fields to fetch
        uiMiniCardReqModel.bitmap = 6719;
        adapter.queryMiniCardInfo(uiMiniCardReqModel, new UIOnQueryMiniCardInfoCallback() {
            @Override
            public void onFetchMiniCardFail(String errMsg) {
                // On failure the error is only logged. The callback is never called, so no card
                // appears and uiModel keeps its previous value.
                adapter.getLogger().e("minicard", "onFetchMiniCardFail--errMsg=" + errMsg);
            }

            @Override
            public void onFetchMiniCardSuccess(MiniCardUIModel respModel) {
                adapter.getLogger().e("minicard", "onFetchMiniCardSuccess--respModel=" + respModel);
                // The response replaces the shared model, and the clicked uid and click origin are
                // copied onto it from openReq. The dialog and the follow query read the model in
                // this state.
                uiModel = respModel;
                uiModel.clickedUid = openReq.uidInfo;
                uiModel.clickFrom = openReq.clickFrom;
                if (null != queryMiniCardCallback) {
                    queryMiniCardCallback.onSuccess();
                }
            }
        });
    }

    public Long getRoomId() {
        return adapter.getRoomService().getEnterRoomInfo().roomId;
    }

    public final void reportClick(boolean isAnchor, int type) {
        if (isAnchor) {
            adapter.getDataReporter().newTask().setPage("room_page")
                    .setPageDesc("直播间")
                    .setModule("anchor_report_list")
                    .setModuleDesc("主播举报列表")
                    .setActType("click")
                    .setActTypeDesc("举报按钮点击一次")
                    .setCommonet("举报按钮点击一次上报")
                    .addKeyValue("zt_str1", type)
                    .send();
        } else {
            adapter.getDataReporter().newTask().setPage("room_page")
                    .setPageDesc("直播间")
                    .setModule("report_list")
                    .setModuleDesc("用户举报列表")
                    .setActType("click")
                    .setActTypeDesc("举报按钮点击一次")
                    .setCommonet("举报按钮点击一次上报")
                    .addKeyValue("zt_str1", type)
                    .send();
        }
    }

    public final void showMiniCard() {
        miniCardDialog = MiniCardDialog.newInstance(uiModel);
        // The admin check is asynchronous. The dialog is created and shown without waiting, and
        // its admin state arrives later through updateRoomAdmin.
        adapter.getSupervisionService().getRoomAdminInterface().isAdmin(adapter.getRoomService().getLiveInfo().anchorInfo.uid, adapter.getRoomService().getLiveInfo().roomInfo.roomId, adapter.getLoginService().getLoginInfo().uid, new RoomAdminInterface.QueryIsAdminCallback() {
            @Override
            public void onSuccess(long uid, boolean isAdmin) {
                miniCardDialog.updateRoomAdmin(isAdmin);
            }

            @Override
            public void onFail(boolean isFirst, int errCode, String errMsg) {
                // A failed admin lookup is treated as "not an admin".
                miniCardDialog.updateRoomAdmin(false);
            }
        });
        miniCardDialog.setCallback(new MiniCardCallback() {
            @Override
            public void onCreate(UiUpdater updater) {
                // When the dialog is created, the follow status is queried. The result is sent
                // through the updater in a fresh model that carries only isFollowed. A failed
                // query leaves the follow display untouched.
                adapter.queryFollowStatus(uiModel.clickedUid, uiModel.myUid, new UIOnQueryFollowCallback() {
                    @Override
                    public void onQueryFollowSuccess(boolean isFollow) {
                        adapter.getLogger().i("minicard", "onQueryFollowSuccess: ");
                        if (null != updater) {
                            MiniCardUIModel followResult = new MiniCardUIModel();
                            followResult.isFollowed = isFollow;
                            updater.updateUi(MiniCardUiType.FOLLOW, followResult);
                        }
                    }

                    @Override
                    public void onQueryFollowFail(String errMsg) {

                    }
                });
                if (miniCardCallback != null) {
                    miniCardCallback.onCreate(updater);
                }
            }

            @Override
            public void onClick(final MiniCardUiType type, final MiniCardClickData data, final UiUpdater updater) {
                // Avatar clicks skip the guest check, the dismissal and the click report. They are
                // only forwarded to the outer callback.
                if (type == MiniCardUiType.AVATAR) {
                    if (miniCardCallback != null) {
                        miniCardCallback.onClick(type, data, updater);
                    }
                    return;
                }
                // Guests get a no-login notification, and nothing else happens: no forwarding, no
                // dismissal and no report.
                if (adapter.getLoginService().isGuest()) {
                    adapter.getLoginService().notifyNoLogin(NoLoginObserver.NoLoginReason.GUEST);
                    return;
                }
                boolean needDismissCard = true;
                // The reported value is 3 for manage and 2 for report. For follow it is
                // currentStatus ^ 1. Home page, private letter and any other type report -1.
                int reportType = -1;
                if (type == MiniCardUiType.MANAGE) {
                    reportType = 3;
                } else if (type == MiniCardUiType.REPORT) {
                    reportType = 2;
                    // The report dialog opens, and the card is still dismissed below because
                    // needDismissCard stays true.
                    openReportReasonDialog();
                } else if (type == MiniCardUiType.HOME_PAGE) {
                    Toast.makeText(context, "点击主页", Toast.LENGTH_SHORT).show();
                } else if (type == MiniCardUiType.PRIVATE_LETTER) {
                    Toast.makeText(context, "点击私信", Toast.LENGTH_SHORT).show();
                } else if (type == MiniCardUiType.FOLLOW) {
                    // The card stays open for follow so that the updater and the later bindModel
                    // can refresh it.
                    needDismissCard = false;
                    // For example, data.isFollow true gives currentStatus 1, and the success path
                    // then shows isFollowed true. The report value becomes 1 ^ 1 = 0. If
                    // data.isFollow is false, the report value is 1.
                    final int currentStatus = data.isFollow ? 1 : 0;
                    adapter.performFollowUser(data.isFollow, data.clickedUid, new UIOnFollowUserCallback() {
                        @Override
                        public void onFollowUserSuccess() {
                            MiniCardUIModel followResult = new MiniCardUIModel();
                            followResult.isFollowed = currentStatus != 0;
                            updater.updateUi(type, followResult);
                            if (null != followCallback) {
                                followCallback.onSuccess(data.clickedUid.uid, currentStatus != 0);
                            }
                            // After a successful follow the card info is fetched again and the
                            // fresh uiModel is passed to bindModel.
                            queryMiniCardInfo(openReq, new QueryMiniCardCallback() {
                                @Override
                                public void onSuccess() {
                                    miniCardDialog.bindModel(uiModel);
                                }
                            });
                        }

                        @Override
                        public void onFollowUserFail(String errMsg) {
                            if (null != followCallback) {
                                // On failure the UI is not updated. Only the external follow
                                // callback is told.
                                followCallback.onFail();
                            }
                        }
                    });
                    reportType = currentStatus ^ 1;
                }
                // The outer callback runs after the local handling and before the card is
                // dismissed.
                if (miniCardCallback != null) {
                    miniCardCallback.onClick(type, data, updater);
                }
                if (needDismissCard) {
                    dismissMiniCard();
                }
                // This runs for every click that got past the avatar and guest checks. The follow
                // request is still pending at this point.
                adapter.getDataReporter().newTask().setPage("room_page")
                        .setPageDesc("直播间")
                        .setModule("minicard")
                        .setModuleDesc("资料卡")
                        .setActType("click")
                        .setActTypeDesc("迷你资料卡点击一次")
                        .addKeyValue("zt_str1", reportType)
                        .send();
            }
        });
        adapter.getLogger().i("minicard", "mMiniCardDialog.show--1");
        // uiView is switched to the card before it is shown, so getView returns the card from now
        // on.
        miniCardDialog.setComponent(this);
        uiView = miniCardDialog;
        miniCardDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "BasicMiniCardDialog");
        // The view exposure is reported on every show, whether or not the admin or follow queries
        // succeed.
        adapter.getDataReporter().newTask().setPage("room_page")
                .setPageDesc("直播间")
                .setModule("minicard")
                .setModuleDesc("资料卡")
                .setActType("view")
                .setActTypeDesc("迷你资料卡曝光一次")
                .send();
    }

    @Override
    public void openReportReasonDialog() {
        // Any earlier report dialog is closed before its reference is overwritten.
        if (null != reportReasonDialog) {
            reportReasonDialog.dismiss();
        }
        reportReasonDialog = ReportReasonDialog.newInstance();
        // The anchor uid serves twice: it chooses the reason list and it is the first argument of
        // the report request.
        long uid = adapter.getRoomService().getLiveInfo().anchorInfo.uid;
        boolean isAnchor = false;
        final List<String> reasonList;
        // If the last clicked user is the anchor, anchor reasons are loaded; anyone else gets
        // visitor reasons.
        if (clickedUid == uid) {
            isAnchor = true;
            reasonList = adapter.getSupervisionService().getReportInterface().getReportReason(ReportInterface.ReportType.TYPE_ANCHOR);
        } else {
            reasonList = adapter.getSupervisionService().getReportInterface().getReportReason(ReportInterface.ReportType.TYPE_VISITOR);
        }
        final boolean finalIsAnchor = isAnchor;
        reportReasonDialog.setReasonData(finalIsAnchor, reasonList, "其他");
        reportReasonDialog.setCallback(new ReportReasonCallback() {
            @Override
            public void onCancelClicked(boolean isAnchor, String title) {
                // A cancel is reported as type 0.
                reportClick(isAnchor, 0);
                reportReasonDialog.dismiss();
            }

            @Override
            public void onOtherClicked(boolean isAnchor, String title) {

            }

            @Override
            public void onReasonClick(boolean isAnchor, int index, String title) {
                reportReasonDialog.dismiss();
                // If any service or room object in this chain is missing, nothing is sent and no
                // click is reported, even though the dialog was already dismissed.
                if (null != adapter && null != adapter.getSupervisionService() && null != adapter.getSupervisionService().getReportInterface() && null != adapter.getRoomService() && null != adapter.getRoomService().getLiveInfo() && null != adapter.getRoomService().getLiveInfo().roomInfo) {
                    // The toast is shown before the request is sent. Because the report callbacks
                    // are empty, success and failure look the same to the user.
                    adapter.getToastUtil().showToast("已举报", 2);
                    // The room id is passed for both room arguments, and the reported user comes
                    // from the current openReq.
                    adapter.getSupervisionService().getReportInterface().report(uid, adapter.getRoomService().getLiveInfo().roomInfo.roomId, adapter.getRoomService().getLiveInfo().roomInfo.roomId, openReq.uidInfo.uid, title, new ReportInterface.ReportCallback() {
                        @Override
                        public void onSuccess(long rowId) {

                        }

                        @Override
                        public void onFail(boolean huyaLoginFail, int type, String errorMsg) {

                        }
                    });
                    // Reasons are reported as index + 1, so the first reason reports 1 and 0 stays
                    // reserved for cancel.
                    reportClick(isAnchor, index + 1);
                }
            }
        });
        // getView now returns the report dialog until the next showMiniCard resets it.
        uiView = reportReasonDialog;
        reportReasonDialog.showSafely(context);
    }


    @Override
    public void setFollowCallback(MiniCardFollowCallback followCallback) {
        this.followCallback = followCallback;
    }

    @Override
    public void dismissMiniCard() {
        // The dialog reference is kept after dismissal. openMiniCard dismisses it again before a
        // new card is opened.
        if (miniCardDialog != null) {
            miniCardDialog.dismiss();
        }
    }

    /**
     * Fired only after a successful fetch has updated uiModel. There is no failure method, because
     * fetch errors are only logged.
     */
    public interface QueryMiniCardCallback {
        void onSuccess();
    }
}
