/*
 * Lazily inflates a switch icon from the root ViewStub the first time showSwitchButton asks for
 * it. It then places the icon using offsets added to the margins it was inflated with. onCreate
 * must run before showSwitchButton, because the stub comes from it. Clicks are forwarded to
 * whichever listener is set when the click happens. The enable and show setters do nothing until
 * the icon exists.
 */
package com.tencent.ilive.screenswitchcomponent;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import com.tencent.ilive.screenswitchcomponent_interface.ScreenSwitchComponent;
import com.tencent.ilive.screenswitchcomponent_interface.ScreenSwitchComponentAdapter;
import com.tencent.ilive.screenswitchcomponent_interface.ScreenSwitchListener;
import com.tencent.ilive.screenswitchcomponent_interface.SwitchButtonStyle;
import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.ilive.uicomponent.UIView;
import com.tencent.ilive.uicomponent.UIViewModel;

public class ScreenSwitchComponentImpl extends UIBaseComponent implements ScreenSwitchComponent {

    private ScreenSwitchComponentAdapter mAdapter;

    private View mRootView;
    private Context mContext;
    private ScreenSwitchListener screenSwitchListener;
    private ImageView switchView;
    /**
     * Guards the one-time stub inflation. A ViewStub can be inflated only once, so this flag stops
     * a second inflate call.
     */
    private boolean isViewInflate;
    /**
     * Margins captured at inflation and used as the fixed base for every later style offset.
     */
    private int baseMarginEnd;
    private int baseTopMargin;


    public ScreenSwitchComponentImpl() {
    }

    @Override
    public void init(ScreenSwitchComponentAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public void onCreate(View rootView) {
        super.onCreate(rootView);
        isViewInflate = false;
        mRootView = rootView;
        mContext = mRootView.getContext();
    }

    @Override
    public void setSwitchButtonEnable(boolean enable) {
        if (switchView != null) {
            switchView.setClickable(enable);
        }
    }

    @Override
    public void setSwitchButtonShow(boolean show) {
        if (switchView != null) {
            switchView.setVisibility(show? View.VISIBLE:View.GONE);
        }
    }

    @Override
    public void setSwitchListener(ScreenSwitchListener listener) {
        screenSwitchListener = listener;
    }

    @Override
    public void showSwitchButton(SwitchButtonStyle style) {
        if (style.show) {
            if (!isViewInflate) {
                /* 横竖屏切换按钮*/
                ViewStub viewStubHistory = (ViewStub) mRootView;
                viewStubHistory.setLayoutResource(R.layout.screen_switch_icon);
                ImageView view = (ImageView) viewStubHistory.inflate();
                switchView = view;
                ViewGroup.MarginLayoutParams baseParams = (ViewGroup.MarginLayoutParams) switchView.getLayoutParams();
                baseMarginEnd = baseParams.getMarginEnd();
                baseTopMargin = baseParams.topMargin;

                // The icon image is chosen only at first inflation, so a later style with a
                // different iconStyle does not change it.
                if (style.iconStyle == SwitchButtonStyle.IconStyle.ICON_IN) {
                    switchView.setImageResource(R.drawable.screen_switch_in);
                } else {
                    switchView.setImageResource(R.drawable.screen_switch_out);
                }
                isViewInflate = true;
            }

            switchView.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams)switchView.getLayoutParams();
            // The style offsets are added to the margins the view had when inflated, not set as
            // absolute values.
            marginParams.setMarginEnd(baseMarginEnd+style.end);
            marginParams.topMargin = baseTopMargin + style.top;
            switchView.setLayoutParams(marginParams);

            // A new listener replaces the old one on each call. It reads the field at click time,
            // so a listener set later still receives clicks.
            switchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (screenSwitchListener!=null) {
                        screenSwitchListener.onSwitchClick();
                    }
                }
            });
        } else if (switchView != null) {
            switchView.setVisibility(View.GONE);
        }
    }

   @Override
    public UIView getView() {
        return null;
    }

    @Override
    public UIViewModel getViewModel() {
        return null;
    }
}
