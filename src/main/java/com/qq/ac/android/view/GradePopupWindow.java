/*
 * Shows a full-width popup at the bottom of the screen holding a ScoreStarDetailView, and dims the
 * host activity while it is open. The window attributes captured at construction are edited in
 * place: showPopup sets alpha to 0.5 and dismiss sets it back to 1.0, each re-applying them to the
 * activity window. Detail-view events go to an optional OnCommendClickListener. The score-area
 * tap, the close action and taps on the popup's root view all end in dismiss.
 */
package com.qq.ac.android.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.qq.ac.android.R;
import com.qq.ac.android.library.common.DialogHelper;

public final class GradePopupWindow extends PopupWindow implements View.OnClickListener, ScoreStarDetailView.OnClickScoreListener {
    public final Activity activity;
    public WindowManager.LayoutParams windowParams;
    public ScoreStarDetailView scoreDetailView;
    public OnCommendClickListener commendListener;

    public GradePopupWindow(Activity activity) {
        super();
        this.activity = activity;
        Window window = activity.getWindow();
        this.windowParams = window.getAttributes();
        View popupView = LayoutInflater.from(activity).inflate(R.layout.activity_score_popupwindow, null);
        setContentView(popupView);
        // Every later use of this view is null-checked in case the id is not found.
        scoreDetailView = (ScoreStarDetailView) popupView.findViewById(R.id.user_score_detail);
        ScoreStarDetailView detailView = scoreDetailView;
        if (detailView != null) {
            detailView.setActivity(activity);
        }

        detailView = scoreDetailView;
        if (detailView != null) {
            detailView.setClickViewListener(this);
        }

        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with the height taken from the
        // content.
        this.setWidth(-1);
        this.setHeight(-2);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // Together with focusable and outside-touchable, a background lets taps outside the popup
        // dismiss it.
        this.setBackgroundDrawable(new ColorDrawable());
        this.setAnimationStyle(R.style.vote_anim);
        popupView.setOnClickListener(this);
    }

    public final void resetScoreDetail() {
        ScoreStarDetailView detailView = scoreDetailView;
        if (detailView != null) {
            detailView.loadDetailData();
        }
    }

    public final void setCommendListener(GradePopupWindow.OnCommendClickListener listener) {
        this.commendListener = listener;
    }

    public final void showPopup(View view) {
        // The window is dimmed first; the popup itself is shown only while DialogHelper reports
        // the activity alive.
        WindowManager.LayoutParams params = this.windowParams;
        if (params != null) {
            params.alpha = 0.5F;
        }

        Window window = activity.getWindow();
        window.setAttributes(this.windowParams);
        if (DialogHelper.isActivityAlive(activity)) {
            this.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }

    }

    /**
     * Passes the target, grade and postISName to the detail view before showing, so its content is
     * requested before the popup appears.
     */
    public final void showForTarget(String targetId, int grade, View parentView, String postISName) {
        ScoreStarDetailView detailView = scoreDetailView;
        if (detailView != null) {
            detailView.loadGradeDetail(targetId, grade, postISName);
        }

        this.showPopup(parentView);
    }

    @Override
    public void dismiss() {
        // super.dismiss runs first, then the activity's alpha is restored to 1.0 on every
        // dismissal path.
        super.dismiss();
        WindowManager.LayoutParams params = this.windowParams;
        if (params != null) {
            params.alpha = 1.0F;
        }

        Window window = activity.getWindow();
        window.setAttributes(this.windowParams);
    }

    @Override
    public void onScoreAreaClick() {
        GradePopupWindow.OnCommendClickListener listener = this.commendListener;
        if (listener != null) {
            listener.onCancel();
        }

        this.dismiss();
    }

    @Override
    public void onCommentClick() {
        GradePopupWindow.OnCommendClickListener listener = this.commendListener;
        if (listener != null) {
            listener.onConfirm();
        }

    }

    @Override
    public void onClick(View v) {
        this.dismiss();
    }

    @Override
    public void onClose() {
        this.dismiss();
    }

    public interface OnCommendClickListener {
        void onConfirm();

        void onCancel();
    }
}
