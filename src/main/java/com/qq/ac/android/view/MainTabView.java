/*
 * Bottom navigation bar of five tabs, built from the view_main_tab layout. Each tab click becomes
 * a position from 0 to 4 and goes to the OnTabClickListener. Icon drawing is handed to a
 * HomeTabsSkinChange built in initViews. The hovered position lives in hoverIndex:
 * setHomeIconHover sets it, and it is replayed on every skin change, every refreshHoverIcon call
 * and every WelfareUserStateChange event. Skin and EventBus subscriptions exist only while the
 * view is attached to a window.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.qq.ac.android.R;
import com.qq.ac.android.community.message.widget.RedPointView;
import com.qq.ac.android.eventbus.event.WelfareUserStateChange;
import com.qq.ac.android.utils.skin.HomeTabsSkinChange;
import com.qq.ac.android.utils.skin.SkinManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainTabView extends RelativeLayout implements View.OnClickListener,SkinManager.ISkinUpdate {
    /**
     * Null until setOnTabClickListener is called. Until then clicks are not reported, though the
     * ground tab still hides its guide.
     */
    public OnTabClickListener onTabClickListener;

    public RedPointView messageRedPoint;
    public RedPointView communityRedPoint;
    public RedPointView todayBenefitRedPoint;
    public RelativeLayout recommendTabLayout;
    public RelativeLayout waitTabLayout;
    public RelativeLayout bookshelfTabLayout;
    public RelativeLayout groundTabLayout;
    public RelativeLayout centerTabLayout;
    public RelativeLayout radioBkLayout;
    public View radioLine;

    /**
     * Position last passed to setHomeIconHover. It stays -1 until then, and skin redraws before
     * that point receive -1.
     */
    public int hoverIndex = -1;

    public HomeTabsSkinChange skinChange;

    public MainTabView(Context context) {
        this(context, null);
    }

    public MainTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainTabView(Context context, AttributeSet attrs, int defStyle) {
        // Every constructor chains here, so each construction path inflates the layout and wires
        // the tabs.
        super(context, attrs, defStyle);
        initViews();
    }

    @Override
    public void onSkinUpdate() {
        skinChange.updateTabs(hoverIndex, false);
    }

    public void refreshHoverIcon() {
        skinChange.updateTabs(hoverIndex, false);
    }

    /**
     * Maps a badge position to a view: 2 gives the community badge, 3 the today-benefit badge, and
     * 5 or any other value the message badge. These numbers differ from the positions reported by
     * onClick, where 2 is the wait tab and 3 the bookshelf tab.
     */
    public RedPointView getRedPointView(int position) {
        switch (position) {
            case 2:
                return communityRedPoint;
            case 3:
                return todayBenefitRedPoint;
            case 5:
                return messageRedPoint;
            default:
                return messageRedPoint;
        }
    }

    /**
     * Runs from the constructor. The skin helper is created only after every tab view has been
     * found, because init receives those views.
     */
    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_main_tab, this);
        messageRedPoint = (RedPointView) findViewById(R.id.message_notification_count);
        communityRedPoint = (RedPointView) findViewById(R.id.community_notification_count);
        todayBenefitRedPoint = (RedPointView) findViewById(R.id.today_benefit_red_point_view);
        recommendTabLayout = (RelativeLayout) findViewById(R.id.tab_layout_recommend);
        waitTabLayout = (RelativeLayout) findViewById(R.id.tab_layout_wait);
        bookshelfTabLayout = (RelativeLayout) findViewById(R.id.tab_layout_bookshelf);
        groundTabLayout = (RelativeLayout) findViewById(R.id.tab_layout_ground);
        radioBkLayout = (RelativeLayout) findViewById(R.id.radio_bk_rl);
        centerTabLayout = (RelativeLayout) findViewById(R.id.tab_layout_center);
        radioLine = findViewById(R.id.radio_line);

        recommendTabLayout.setOnClickListener(this);
        groundTabLayout.setOnClickListener(this);
        waitTabLayout.setOnClickListener(this);
        bookshelfTabLayout.setOnClickListener(this);
        centerTabLayout.setOnClickListener(this);
        skinChange = new HomeTabsSkinChange(getContext());
        skinChange.init(recommendTabLayout, bookshelfTabLayout, waitTabLayout, groundTabLayout, centerTabLayout, radioBkLayout, radioLine);
    }

    /**
     * The today-benefit view is the wait tab's layout, the same view that onClick reports as
     * position 2.
     */
    public View getTodayBenefitView() {
        return waitTabLayout;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus rejects a second registration of the same subscriber, so this relies on
        // onDetachedFromWindow unregistering before the next attach.
        EventBus.getDefault().register(this);
        // Skin listener is added on every attach and removed on every detach.
        SkinManager.getInstance().addUpdateListener(this);
    }

    @Override
    public void onClick(View v) {
        // Stays -1 only when the clicked view is none of the five tabs, and the listener still
        // receives that -1.
        int position = -1;
        switch (v.getId()) {
            case R.id.tab_layout_recommend:
                position = 0;
                break;
            case R.id.tab_layout_ground:
                // The guide is hidden before the position is reported. It uses the hover index
                // from before this click, since the click itself does not change hoverIndex.
                skinChange.hideGroundGuide(hoverIndex);
                position = 1;
                break;
            case R.id.tab_layout_wait:
                position = 2;
                break;
            case R.id.tab_layout_bookshelf:
                position = 3;
                break;
            case R.id.tab_layout_center:
                position = 4;
                break;
        }

        if (onTabClickListener != null) {
            onTabClickListener.onTabClick(position);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Reverses the attach-time subscriptions and also calls unregister on the skin helper, so
        // a detached view gets no further skin or welfare callbacks.
        SkinManager.getInstance().removeUpdateListener(this);
        skinChange.unregister();
        EventBus.getDefault().unregister(this);
    }

    public void setHomeIconHover(int index, boolean hover) {
        // Stored before refreshTabs so later skin and welfare redraws reuse this index. Those
        // redraws always pass hover as false.
        hoverIndex = index;
        skinChange.refreshTabs(index,hover);
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        onTabClickListener = listener;
    }

    /**
     * Delivered on the main thread because the handler redraws tab views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void welfareUserStateChange(WelfareUserStateChange event) {
        skinChange.updateTabs(hoverIndex,false);
    }

    public interface OnTabClickListener {
        void onTabClick(int index);
    }

}
