/*
 * Connects the live-room barrage feature to its views: it inflates the on/off switch and the
 * scrolling barrage layer from two ViewStubs, then passes chat and gift events to a BarrageCtrl on
 * the UI thread. Calls must come in order: onCreate supplies the Context, init supplies the
 * adapter, and setListener should precede initView because BarrageCtrl copies the listener when it
 * is built. The switch only reports clicks to the listener, while showSwitch and showBarrage
 * change its look and the layer's state from outside. onDestroy clears the tasks posted under this
 * component and releases the DanMuView.
 */
package com.tencent.ilive.barragecomponent;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.tencent.falco.base.barrage.DanMuView;
import com.tencent.falco.utils.ThreadCenter;
import com.tencent.ilive.barragecomponent_interface.BarrageChatData;
import com.tencent.ilive.barragecomponent_interface.BarrageComponent;
import com.tencent.ilive.barragecomponent_interface.BarrageComponentAdapter;
import com.tencent.ilive.barragecomponent_interface.BarrageGiftData;
import com.tencent.ilive.barragecomponent_interface.BarrageListener;
import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.ilive.uicomponent.UIView;
import com.tencent.ilive.uicomponent.UIViewModel;

public class BarrageComponentImpl extends UIBaseComponent implements BarrageComponent, ThreadCenter.HandlerKeyable {
    private Context mContext;
    private BarrageListener barrageListener;
    private View barrageSwitchView;
    private View barrageView;
    private TextView switchDot;
    private TextView switchText;
    private DanMuView mDanmuView;
    private BarrageCtrl barrageCtrl;
    private BarrageComponentAdapter mAdapter;

    /**
     * Sets the shared channel width to the root's larger side, so a 1080x1920 root gives 1920 in
     * either orientation. It must run after barrageView is inflated, since the DanMuView is looked
     * up inside that layout and prepared before any item is added.
     */
    private void initDanmuView(View root) {
        Rect rect = new Rect();
        root.getWindowVisibleDisplayFrame(rect);
        mAdapter.getLogger().i("BarrageComponentImpl", "decorView.getWidth:" + root.getWidth() + ";decorView.getHeight:" + root.getHeight());
        DanMuView.setsDanmuChennelWidth(Math.max(root.getWidth(), root.getHeight()));
        mDanmuView = (DanMuView) barrageView.findViewById(R.id.barrage_container);
        mDanmuView.prepare();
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
    public void addBarrageEvent(final BarrageChatData chatInfo) {
        // Null events are dropped on the caller's thread. The rest is posted to the UI thread
        // under this component's key, so onDestroy can clear it.
        if (chatInfo == null) {
            return;
        }

        ThreadCenter.postUITask(this, new Runnable() {
            @Override
            public void run() {
                // barrageCtrl exists only after initView, so events that run before the view is
                // set up are skipped.
                if(barrageCtrl != null) {
                    barrageCtrl.handChatMessage(chatInfo);
                }
            }
        });

    }

    @Override
    public void addBarrageGiftEvent(final BarrageGiftData giftData) {
        if (giftData == null) {
            return;
        }

        ThreadCenter.postUITask(this, new Runnable() {
            @Override
            public void run() {
                if(barrageCtrl != null) {
                    barrageCtrl.handGiftMessage(giftData);
                }
            }
        });
    }

    @Override
    public void init(BarrageComponentAdapter adapter) {
        this.mAdapter = adapter;
    }

    /**
     * mAdapter and mContext must already be set, because initDanmuView logs through the adapter
     * and BarrageCtrl is built from both.
     */
    @Override
    public void initView(View root, ViewStub control, ViewStub barrageStub) {
        //初始化弹幕开关
        control.setLayoutResource(R.layout.layout_plugin_barrage_switch);
        barrageSwitchView = control.inflate();
        switchDot = (TextView)barrageSwitchView.findViewById(R.id.barrage_show_dot);
        switchText = (TextView)barrageSwitchView.findViewById(R.id.barrage_show_text);
        // The listener field is read at click time, so a later setListener still affects the
        // switch, though not BarrageCtrl.
        barrageSwitchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (barrageListener != null) {
                    barrageListener.onBarrageSwitchClick();
                }
            }
        });

        //初始化弹幕
        barrageStub.setLayoutResource(R.layout.layout_plugin_barrage_parent);
        barrageView = barrageStub.inflate();
        initDanmuView(root);
        barrageCtrl = new BarrageCtrl(mContext, mDanmuView, barrageListener, mAdapter);
    }

    @Override
    public void onCreate(View root) {
        super.onCreate(root);
        mContext = root.getContext();
    }

    /**
     * Clears the UI tasks keyed to this component before releasing the view, so queued barrage
     * posts stop reaching it. Nulling mDanmuView marks the release.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        ThreadCenter.clear(this);

        if (mDanmuView != null) {
            mDanmuView.release();
            mDanmuView = null;
        }
    }

    @Override
    public void setListener(BarrageListener listener) {
        this.barrageListener = listener;
    }

    @Override
    public void setSwitchButtonEnable(boolean enable) {
        // Before initView the switch does not exist and the call does nothing.
        if (barrageSwitchView != null) {
            barrageSwitchView.setClickable(enable);
        }
    }

    @Override
    public void showBarrage(boolean show) {
        // Showing wakes the view before making it visible. Hiding clears its pending items so they
        // do not appear later as stale messages.
        if (show) {
            mDanmuView.forceWake();
            mDanmuView.setVisibility(View.VISIBLE);
        } else {
            mDanmuView.clearData();
            mDanmuView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showSwitch(boolean show) {
        // On state: green dot and the "on" text color. Off state: white dot and the "off" color.
        if (show) {
            switchDot.setBackgroundResource(R.drawable.danmu_control_dot_green);
            switchText.setTextColor(mContext.getResources().getColor(R.color.barrage_control_on));
        } else {
            switchDot.setBackgroundResource(R.drawable.danmu_control_dot_white);
            switchText.setTextColor(mContext.getResources().getColor(R.color.barrage_control_off));
        }
    }
}
