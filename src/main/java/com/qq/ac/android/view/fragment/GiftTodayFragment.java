/*
 * Shows today's gifts in GiftActivity, merging V-card gifts and normal gifts into one list ordered
 * by claim state, plus an optional ad banner in the list header. GiftTodayPresenter loads data and
 * calls back through the IGiftToday methods; each callback swaps the adapter's whole content for
 * real gifts or a single placeholder Gift row. Login, logout and onResume with stale or missing
 * data all go through reloadData, while claim broadcasts of type 1 only set needRefresh.
 * giftListener checks login and V-card membership before asking the presenter to claim or
 * exchange, and results return via onTodayGiftSent or showVCardGift. The GiftActivity stored by
 * onAttach must exist before onCreateView runs.
 */
package com.qq.ac.android.view.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.qq.ac.android.R;
import com.qq.ac.android.adapter.GiftTodayAdapter;
import com.qq.ac.android.bean.Gift;
import com.qq.ac.android.bean.PubJumpType;
import com.qq.ac.android.bean.VCardGift;
import com.qq.ac.android.bean.enumstate.LoginBroadcastState;
import com.qq.ac.android.bean.httpresponse.AddGiftResponse;
import com.qq.ac.android.bean.httpresponse.GiftListResponse;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.library.common.DialogHelper;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.manager.BroadcastManager;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.presenter.GiftTodayPresenter;
import com.qq.ac.android.report.beacon.BeaconUtil;
import com.qq.ac.android.report.report.IReport;
import com.qq.ac.android.view.CustomListView;
import com.qq.ac.android.view.activity.GiftActivity;
import com.qq.ac.android.view.dynamicview.DynamicViewBase;
import com.qq.ac.android.view.interfacev.IGiftMtaReportListener;
import com.qq.ac.android.view.interfacev.IGiftToday;
import com.qq.ac.android.view.themeview.ThemeButton2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 今日礼物
 */
public class GiftTodayFragment extends BaseGiftFragment implements IGiftToday {

    /**
     * Page to request; each load here resets it to 1 and nothing in this class increments it.
     */
    public int pageIndex = 1;

    /**
     * Assigned only when the host is a GiftActivity; used for the adapter, receivers, dialogs,
     * navigation and the refresh listener's banner reload.
     */
    public GiftActivity activity;
    public CustomListView listView;
    public GiftTodayAdapter adapter;
    public GiftTodayPresenter presenter;
    /**
     * Button inside the list header that displays the response's ad title; its visibility is set
     * on each successful list callback.
     */
    public ThemeButton2 adBanner;

    /**
     * Marked by giftGetReceiver for type-1 claims; onResume reloads when it is set and reloadData
     * clears it.
     */
    public boolean needRefresh;


    public CustomListView.OnRefreshListener refreshListener = new CustomListView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Pull-to-refresh restarts at page 1 and reloads the host's banner as well.
            pageIndex = 1;
            presenter.loadTodayGiftList(pageIndex);
            activity.presenter.loadGiftBanner();
        }
    };

    public BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals("com.qq.ac.intent.action.ACTION_USER_LOGIN")) {
                LoginBroadcastState state = (LoginBroadcastState) intent.getSerializableExtra("state");
                // A login broadcast without a "state" extra is ignored.
                if (state == null) {
                    return;
                }
                // Login and logout both fully reload, since this list is requested whether or not
                // a user is logged in.
                switch (state) {
                    case LOGIN_SUCCESS:
                        reloadData();
                        break;
                    case LOGOUT:
                        reloadData();
                        break;
                }
            }
        }
    };

    public BroadcastReceiver giftGetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.qq.ac.intent.action.GIFT_GET_SUCCESS")) {
                int type = intent.getIntExtra("type", 0);
                // Type 1 is what showGiftDialog broadcasts; the flag defers the reload until the
                // next onResume.
                if (type == 1) {
                    needRefresh = true;
                }
            }
        }
    };

    public static Fragment newInstance(int position, IGiftMtaReportListener reportListener) {
        Fragment fragment = new GiftTodayFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        // The report listener is set on the instance, not saved in the bundle.
        BaseGiftFragment baseGiftFragment = (BaseGiftFragment) fragment;
        baseGiftFragment.setReportListener(reportListener);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_gift_listview, container, false);

        listView = (CustomListView) root.findViewById(R.id.listview);
        View header = inflater.inflate(R.layout.gift_header_placeholder, listView, false);
        // 广告位
        adBanner = (ThemeButton2) header.findViewById(R.id.config_pos);
        // The header holding adBanner is added before setAdapter, so it sits above every gift row.
        listView.addHeaderView(header);
        listView.setCanRefresh(true);
        listView.setOnRefreshListener(refreshListener);
        listView.setOnCusTomListViewScrollListener(this);

        // The adapter survives view recreation as a field and keeps its gifts; it is created only
        // the first time.
        if (adapter == null) {
            adapter = new GiftTodayAdapter(activity, giftListener, refreshListener);
        }
        listView.setAdapter(adapter);

        // A fresh presenter is created on every view creation.
        presenter = new GiftTodayPresenter(this);
        BroadcastManager.registerUserLogin(activity, loginReceiver);
        BroadcastManager.registerGiftGetSuccess(giftGetReceiver);

        return root;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof GiftActivity) {
            this.activity = (GiftActivity) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both receivers are removed through the stored host activity.
        BroadcastManager.unregisterReceiver(activity, loginReceiver);
        BroadcastManager.unregisterReceiver(activity, giftGetReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike the special-gift list there is no login check: the list reloads when there is no
        // adapter, it is empty, or a claim marked it stale.
        if (adapter == null || adapter.isEmpty() || needRefresh) {
            reloadData();
        }
    }

    /**
     * Clears old gifts, shows the loading row, resets to page 1, starts the request, then drops
     * the stale flag.
     */
    public final void reloadData() {
        if (adapter != null) {
            adapter.clearGifts();
        }
        showLoading();
        pageIndex = 1;
        presenter.loadTodayGiftList(pageIndex);
        needRefresh = false;
    }

    @Override
    public void showLoading() {
        // Replaces the list with one Gift of giftType 7; a missing adapter is tolerated here but
        // not in hideLoading.
        listView.setCanRefresh(false);
        listView.finishRefresh();
        Gift gift = new Gift();
        gift.giftType = 7;
        List<Gift> gifts = new ArrayList<>();
        gifts.add(gift);

        if (adapter != null) {
            adapter.setGifts(gifts);
        }
    }

    @Override
    public void hideLoading() {
        // Replaces the list with one Gift of giftType 8 and leaves pull-to-refresh disabled.
        listView.setCanRefresh(false);
        listView.finishRefresh();
        Gift gift = new Gift();
        gift.giftType = 8;
        List<Gift> gifts = new ArrayList<>();
        gifts.add(gift);
        adapter.setGifts(gifts);
    }

    /**
     * 加载成功后更新UI
     */
    @Override
    public void showTodayGiftList(final GiftListResponse response) {
        // Pull-to-refresh is re-enabled before the response is inspected.
        listView.setCanRefresh(true);
        listView.finishRefresh();
        List<Gift> gifts = new ArrayList<>();
        if (response.getVList() != null && !response.getVList().isEmpty()) {
            // V-card gifts are added first so the stable sort keeps them ahead of normal gifts
            // with the same sort order.
            for (VCardGift gift : response.getVList()) {
                gifts.add(gift);
            }
        }
        if (response.getList() != null && !response.getList().isEmpty()) {
            gifts.addAll(response.getList());
        }
        // Sorts by getGiftSortOrder ascending; the giftType 12 row is appended afterwards, so it
        // always ends up last and appears only when there are real gifts.
        sortGifts(gifts);
        if (!gifts.isEmpty()) {
            Gift guide = new Gift();
            guide.giftType = 12;
            gifts.add(guide);
            adapter.setGifts(gifts);
        } else {
            showEmpty();
        }
        if (isReportResumed()) {
            // Posted so reporting of visible gifts runs after the list has taken the new data.
            listView.post(this::reportVisibleGifts);
        }

        // The banner shows the ad view's title; the click handler reads the ad and its action
        // again and jumps only when both are present, using the host activity as an IReport for
        // the from id.
        if (response.getADs() != null) {
            adBanner.setVisibility(View.VISIBLE);
            adBanner.setText(response.getADs().getView().getTitle());
            adBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (response.getADs() != null && response.getADs().getAction() != null) {
                        DynamicViewBase.toViewJumpAction(response.getADs().getAction())
                                .startToJump(getActivity(), response.getADs(), ((IReport) getActivity()).getFromId(""));
                    }
                }
            });
        } else {
            adBanner.setVisibility(View.GONE);
        }
    }

    @Override
    public void showTodayGiftError(String msg) {
        // A null message shows nothing; otherwise a confirm dialog is raised on the hosting
        // activity.
        if (msg != null) {
            DialogHelper.showConfirmMessageDialog(requireActivity(), msg);
        }
    }

    @Override
    public void showVCardGift(VCardGift gift) {
        // Result of a V-card exchange: show the received dialog and report the ticket read.
        if (gift != null) {
            showGiftDialog(gift);
            reportTicketRead(gift);
        }
    }

    @Override
    public void onTodayGiftSent(Gift gift, AddGiftResponse response) {
        // Result of a normal claim; both arguments must be present.
        if (gift != null && response != null) {
            showGiftDialog(gift);
            reportTicketRead(gift);
        }
    }

    @Override
    public void onTodayGiftCountChanged(int countLeft) {

    }

    /**
     * Always uses the received-gift dialog, sets the gift's state to 2, refreshes rows in place
     * and broadcasts claim type 1.
     */
    public final void showGiftDialog(Gift gift) {
        DialogHelper.showGiftReceivedDialog(
                activity, gift, true, activity.getFromId(getPageId()), giftListener);
        gift.state = 2;
        adapter.notifyDataSetChanged();
        BroadcastManager.sendGiftGetSuccess(1);
    }

    public final void reportTicketRead(Gift gift) {
        // VCardGift instances are reported as "v_club", others as "normal", with the gift's num as
        // the value.
        String type = gift instanceof VCardGift ? "v_club" : "normal";
        BeaconUtil.INSTANCE.reportEventAction("gift", type, "read_ticket", gift.num);
    }

    public OnGiftTodayListener giftListener = new OnGiftTodayListener() {
        @Override
        public void onGiftShown(String giftId) {
            reportSwitch(giftId, "read");
        }

        @Override
        public void onGiftSelected(String giftId) {
            reportSwitch(giftId, "close");
        }

        @Override
        public void onGetGift(Gift gift) {
            // Logged-out users get a toast and the login screen, and no claim is sent.
            if (!LoginManager.INSTANCE.isLoggedIn()) {
                ToastHelper.showAlertRes(activity, R.string.please_login);
                UIHelper.openLogin(getActivity());
                return;
            }
            if (gift instanceof VCardGift) {
                // VIP users exchange the V-card gift through the presenter; non-VIP users are sent
                // to the gift's buttonAction instead.
                if (LoginManager.INSTANCE.isVipUser()) {
                    reportAction("v_get", gift.comicId);
                    presenter.exchangeVCardGift((VCardGift) gift);
                } else {
                    reportAction("v_join", gift.comicId);
                    PubJumpType.Companion.startToJump(activity, ((VCardGift) gift).buttonAction,
                            activity.getFromId(getPageId()));
                }
            } else {
                reportAction("get", gift.comicId);
                presenter.receiveTodayGift(gift);
            }
        }

        @Override
        public void onGiftExpired(String giftId) {
            reportSucceed(giftId);
        }

        @Override
        public void onGiftReported(String objectId, int position, int size) {
            reportItemShow(objectId, position);
            // 15 is passed as given, with a from id built from this page id.
            UIHelper.openComicDetailSimple(activity, objectId, 15, activity.getFromId(getPageId()));
        }
    };


    /**
     * Used when both gift lists are null or empty; shows one Gift of giftType 9 and disables
     * pull-to-refresh.
     */
    public void showEmpty() {
        listView.setCanRefresh(false);
        listView.finishRefresh();
        Gift gift = new Gift();
        gift.giftType = 9;
        List<Gift> gifts = new ArrayList<>();
        gifts.add(gift);
        adapter.setGifts(gifts);
    }

    @Override
    public String getPageId() {
        return "gift";
    }

    @Override
    public boolean isReportable(int position) {
        // Only rows of view type 1 count as reportable.
        return adapter != null && adapter.getItemViewType(position) == 1;
    }

    @Override
    public ListView getListView() {
        return listView;
    }

    @Override
    public List<Gift> getGifts() {
        // Returns null rather than an empty list when no adapter exists yet.
        if (adapter != null) {
            return adapter.getGifts();
        }
        return null;
    }

    /**
     * Subtracts sort orders, so a gift with state 1 compared with one of state 2 gives -1 and
     * sorts first.
     */
    private int compareGifts(Gift o1, Gift o2) {
        return getGiftSortOrder(o1) - getGiftSortOrder(o2);
    }

    public final int getGiftSortOrder(Gift gift) {
        // Example: a VCardGift with state 3 sorts as 1, ahead of a normal gift with state 2; any
        // other gift sorts by its own state.
        if (gift instanceof VCardGift && gift.state == 3) {
            // V卡状态为3时按1排序
            return 1;
        }
        return gift.state;
    }

    public final void sortGifts(List<Gift> gifts) {
        // Null or empty lists are left untouched.
        if (gifts != null && !gifts.isEmpty()) {
            Collections.sort(gifts, (o1, o2) -> compareGifts(o1, o2));
        }
    }

    /**
     * Adds the claim callback to the shared GiftActivity listener.
     */
    public interface OnGiftTodayListener extends GiftActivity.GiftListener {
        void onGetGift(Gift gift);
    }
}
