/*
 * Shows a close-room overlay by inflating it from a ViewStub the first time show is called, then
 * only toggles its visibility after that. onCreate keeps the content view only if it is a
 * ViewStub; otherwise every call to show does nothing. Any touch on the overlay hides it. hide
 * does the same. Each show also records in shared preferences that the overlay was displayed.
 */
package com.qq.ac.android.live.closeroom;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;

import com.qq.ac.android.live.LiveSharePreferenceUtil;
import com.qq.ac.android.live.R;
import com.tencent.ilive.uicomponent.UIBaseComponent;

public final class RoomCloseStayComponentImpl extends UIBaseComponent implements RoomCloseStayComponent {

    public View stayView;
    public ViewStub stubView;

    @Override
    public void onCreate(View contentView) {
        super.onCreate(contentView);
        // stubView stays null when the content view is not a ViewStub, and that turns show into a
        // no-op.
        stubView = (ViewStub) ((contentView instanceof ViewStub) ? contentView : null);
    }

    @Override
    public void show() {
        if (stubView == null) {
            return;
        }
        // Inflation runs once. ViewStub.inflate swaps the stub out of its parent and cannot be
        // repeated, so later calls reuse stayView.
        if (stayView == null) {
            if (stubView != null) {
                stubView.setLayoutResource(R.layout.layout_room_close_stay);
            }
            View view = null;
            if (stubView != null) {
                view = stubView.inflate();
            }
            stayView = view;
            if (view != null) {
                // Returning true consumes every touch, a first press included, so touches never
                // reach the views beneath while the overlay hides itself.
                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public final boolean onTouch(View v, MotionEvent event) {
                        View view = stayView;
                        if (view != null) {
                            view.setVisibility(View.GONE);
                        }
                        return true;
                    }
                });
            }
        }
        View view = stayView;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        // The flag is written on every call that gets past the stub check, even when the overlay
        // is already visible.
        LiveSharePreferenceUtil.INSTANCE.setCloseRoomStayShowed(true);
    }

    @Override
    public void hide() {
        // Before the first show, stayView is still null and this does nothing.
        View view = stayView;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Static accessor for stayView; it returns null until show has inflated the overlay.
     */
    public static final View getStayView(RoomCloseStayComponentImpl $this) {
        return $this.stayView;
    }

}
