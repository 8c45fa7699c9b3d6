/*
 * Shows the special-gift list inside GiftActivity and keeps it in step with login state and gift
 * claims. GiftSpecialPresenter loads pages and calls back through the IGiftSpecial methods, and
 * each callback replaces the whole adapter content with either real gifts or a single placeholder
 * Gift row. Login broadcasts reload the list or show the logged-out row, while gift-claim
 * broadcasts only set a flag that onResume acts on. The adapter's callbacks reach giftListener,
 * which reports events and forwards claims to the presenter, whose result comes back through
 * onSpecialGiftSent. onAttach must have stored the GiftActivity before onCreateView runs, because
 * the adapter, the receivers and the refresh listener all use it.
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
import com.qq.ac.android.adapter.GiftSpecialAdapter;
import com.qq.ac.android.bean.Gift;
import com.qq.ac.android.bean.VCardGift;
import com.qq.ac.android.bean.enumstate.LoginBroadcastState;
import com.qq.ac.android.bean.httpresponse.AddGiftResponse;
import com.qq.ac.android.bean.httpresponse.GiftListResponse;
import com.qq.ac.android.library.common.DialogHelper;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.manager.BroadcastManager;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.presenter.GiftSpecialPresenter;
import com.qq.ac.android.report.beacon.BeaconUtil;
import com.qq.ac.android.view.CustomListView;
import com.qq.ac.android.view.activity.GiftActivity;
import com.qq.ac.android.view.interfacev.IGiftMtaReportListener;
import com.qq.ac.android.view.interfacev.IGiftSpecial;

import java.util.ArrayList;
import java.util.List;

public class GiftSpecialFragment extends BaseGiftFragment implements IGiftSpecial {

    /**
     * Page to request; every load in this class sets it to 1 first and nothing here increments it.
     */
    public int pageIndex = 1;

    /**
     * Assigned only in onAttach and only when the host is a GiftActivity; dialogs, receiver
     * registration, refresh and detail navigation all dereference it.
     */
    public GiftActivity activity;

    public CustomListView listView;
    public GiftSpecialAdapter adapter;
    public GiftSpecialPresenter presenter;

    /**
     * Set by giftGetReceiver and read by onResume to force a reload; reloadData clears it once a
     * new request has been issued.
     */
    public boolean needRefresh;

    public CustomListView.OnRefreshListener refreshListener = new CustomListView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Pull-to-refresh restarts from the first page and also reloads the banner through the
            // host activity's presenter.
            pageIndex = 1;
            presenter.loadSpecialGiftList(pageIndex);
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
                // Only LOGIN_SUCCESS and LOGOUT do anything; any other state leaves the list
                // unchanged.
                switch (state) {
                    case LOGIN_SUCCESS:
                        reloadData();
                        break;
                    case LOGOUT:
                        showNotLoggedIn();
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
                // Type 2 is the value handleGiftClick broadcasts, so a claim only marks the list
                // stale; the reload happens in the next onResume.
                if (type == 2) {
                    needRefresh = true;
                }
            }
        }
    };

    public static Fragment newInstance(int position, IGiftMtaReportListener reportListener) {
        Fragment fragment = new GiftSpecialFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        // The report listener is set on the instance itself, not stored in the argument bundle
        // with the position.
        BaseGiftFragment baseGiftFragment = (BaseGiftFragment) fragment;
        baseGiftFragment.setReportListener(reportListener);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_gift_listview, container, false);

        listView = (CustomListView) root.findViewById(R.id.listview);
        // 加入header占位
        View header = inflater.inflate(R.layout.gift_header_placeholder, listView, false);
        // The header is inflated against listView so it gets list layout params, and is added as a
        // header view rather than attached directly.
        listView.addHeaderView(header);
        listView.setCanRefresh(true);
        listView.setOnRefreshListener(refreshListener);
        listView.setOnCusTomListViewScrollListener(this);

        // The adapter lives in a field, so a recreated view reuses it with its gifts; it is built
        // only once, wired to giftListener for item actions and to refreshListener.
        if (adapter == null) {
            adapter = new GiftSpecialAdapter(activity, giftListener, refreshListener);
        }
        listView.setAdapter(adapter);

        // A new presenter is made on each view creation with this fragment as its view callback.
        presenter = new GiftSpecialPresenter(this);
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
        // Logged-out users get the placeholder row with no request; logged-in users reload only
        // when there is no adapter, it is empty, or a claim set needRefresh.
        if (!LoginManager.INSTANCE.isLoggedIn()) {
            // 未登录
            showNotLoggedIn();
        } else {
            if (adapter == null || adapter.isEmpty() || needRefresh) {
                reloadData();
            }
        }
    }

    /**
     * Turns off pull-to-refresh, stops any running refresh and replaces the list with one Gift of
     * giftType 10.
     */
    public void showNotLoggedIn() {
        listView.setCanRefresh(false);
        listView.finishRefresh();
        Gift gift = new Gift();
        gift.giftType = 10;
        List<Gift> gifts = new ArrayList<Gift>();
        gifts.add(gift);
        adapter.setGifts(gifts);
    }

    /**
     * Order matters: old gifts are cleared, the loading row is shown, the page resets to 1, the
     * request starts, and only then is the stale flag dropped.
     */
    public final void reloadData() {
        if (adapter != null) {
            adapter.clearGifts();
        }
        showLoading();
        pageIndex = 1;
        presenter.loadSpecialGiftList(pageIndex);
        needRefresh = false;
    }

    /**
     * Same pattern as showNotLoggedIn but with giftType 7; unlike hideLoading it tolerates a
     * missing adapter.
     */
    @Override
    public void showLoading() {
        listView.setCanRefresh(false);
        listView.finishRefresh();
        Gift gift = new Gift();
        gift.giftType = 7;
        List<Gift> gifts = new ArrayList<Gift>();
        gifts.add(gift);

        if (adapter != null) {
            adapter.setGifts(gifts);
        }
    }

    @Override
    public void hideLoading() {
        listView.setCanRefresh(false);
        listView.finishRefresh();
        Gift gift = new Gift();
        gift.giftType = 8;
        List<Gift> gifts = new ArrayList<Gift>();
        gifts.add(gift);
        adapter.setGifts(gifts);
    }

    @Override
    public void showSpecialGiftList(GiftListResponse response) {
        // Pull-to-refresh is re-enabled only on success; an empty or null list falls back to the
        // giftType 9 row from showEmpty.
        if (response.isSuccess()) {
            listView.setCanRefresh(true);
            listView.finishRefresh();
            List<Gift> gifts = response.getList();
            if (gifts != null && !gifts.isEmpty()) {
                adapter.setGifts(gifts);
            } else {
                showEmpty();
            }
            if (isReportResumed()) {
                // Posted to the list's queue so visible-item reporting runs after the list has
                // taken the new data.
                listView.post(this::reportVisibleGifts);
            }
        } else if (response.isLoginStateExpired()) {
            UIHelper.openLogin(getActivity());
        }
    }

    @Override
    public void showSpecialGiftEmpty() {

    }

    @Override
    public void onSpecialGiftSent(Gift gift, AddGiftResponse response) {
        // Both the gift and the response must be present before the dialog and the ticket report.
        if (gift != null && response != null) {
            handleGiftClick(gift);
            reportTicketRead(gift);
        }
    }

    public final void handleGiftClick(Gift gift) {
        // giftType 1 gets the received-gift dialog with a from id built from this page id; types
        // 2, 3 and 4 get the special-gift dialog; both set state to 2.
        if (gift.giftType == 1) {
            DialogHelper.showGiftReceivedDialog(
                    activity, gift, true, activity.getFromId(getPageId()), giftListener);
            gift.state = 2;
        } else if (gift.giftType == 2 || gift.giftType == 3 || gift.giftType == 4) {
            DialogHelper.showGiftSpecialDialog(activity, gift, giftListener);
            gift.state = 2;
        }
        // The refresh and the type-2 broadcast run for every gift type, including ones that showed
        // no dialog.
        adapter.notifyDataSetChanged();
        BroadcastManager.sendGiftGetSuccess(2);
    }

    public final void reportTicketRead(Gift gift) {
        // VCardGift instances are reported as "v_club", all others as "normal", with the gift's
        // num as the value.
        String type = gift instanceof VCardGift ? "v_club" : "normal";
        BeaconUtil.INSTANCE.reportEventAction("gift", type, "read_ticket", gift.num);
    }

    /**
     * Maps each adapter callback to a report call; onGetGift sends the claim straight to the
     * presenter, and onGiftReported also opens the comic detail page.
     */
    public OnGiftSpecialListener giftListener = new OnGiftSpecialListener() {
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
            reportAction("get", gift.comicId);
            presenter.receiveSpecialGift(gift);
        }

        @Override
        public void onGiftExpired(String giftId) {
            reportSucceed(giftId);
        }

        @Override
        public void onAccountClick(String account) {
            reportSwitch(account, "account");
        }

        @Override
        public void onGiftReported(String objectId, int position, int size) {
            reportItemShow(objectId, position);
            // 28 is passed as given, with a from id built from this page id.
            UIHelper.openComicDetailSimple(activity, objectId, 28, activity.getFromId(getPageId()));
        }
    };

    /**
     * Shown when a successful response carries no gifts; pull-to-refresh is disabled until a later
     * load succeeds.
     */
    public void showEmpty() {
        listView.setCanRefresh(false);
        listView.finishRefresh();
        Gift gift = new Gift();
        gift.giftType = 9;
        List<Gift> gifts = new ArrayList<Gift>();
        gifts.add(gift);
        adapter.setGifts(gifts);
    }

    @Override
    public String getPageId() {
        return "v_gift";
    }

    @Override
    public boolean isReportable(int position) {
        // Only rows whose view type is 1, 2, 3 or 4 count as reportable.
        int type = adapter.getItemViewType(position);
        return adapter != null && (type == 1
                || type == 2
                || type == 3
                || type == 4);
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
     * Adds claim and account-click callbacks to the shared GiftActivity listener.
     */
    public interface OnGiftSpecialListener extends GiftActivity.GiftListener {
        void onGetGift(Gift gift);

        void onAccountClick(String account);
    }

}
