/*
 * Shows a sign-in result dialog with a reward banner, then flies a copy of that banner toward a
 * home tab and closes. The constructor fills the banner, title and description. The first time the
 * window gains focus, a delayed message reaches the handler, which calls startAnimator.
 * startAnimator places signTopBanner over topBanner, hides mainDialogView and runs a 550 ms
 * move-and-shrink toward the tab's screen point. The dialog dismisses itself whether that set ends
 * or is cancelled, so its lifetime is tied to the animator.
 */
package com.qq.ac.android.view.fragment.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.qq.ac.android.utils.StringUtil;
import com.qq.ac.android.utils.skin.HomeTabsSkinChange;
import com.qq.ac.android.view.themeview.ThemeTextView;

public class SigninSuccessDialog extends BaseDialog {
    /**
     * The interpolators are static and shared by every instance. The tension of 3 makes the
     * vertical move swing back, away from the target, before it travels there.
     */
    public static final LinearInterpolator linearInterpolator = new LinearInterpolator();
    private static final AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
    public static final AnticipateInterpolator anticipateInterpolator = new AnticipateInterpolator(3f);
    public String desc;
    public String title;

    public String type;
    public TextView descView;
    public ThemeTextView labelView;

    public ImageView topBanner;
    public ImageView signTopBanner;
    /**
     * Stays null until the first startAnimator call, and onWindowFocusChanged relies on that null
     * to decide whether to schedule the start.
     */
    public AnimatorSet animatorSet;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the dialog. Message 1000 is the only one acted on.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1000) {
                startAnimator();
            }
        }
    };

    public SigninSuccessDialog(Activity activity, String title, String desc, String type) {
        super(activity);
        this.activity = activity;
        this.desc = desc;
        this.type = type;
        this.title = title;
        initView();
    }

    public final void dismissDialog() {
        dismiss();
    }

    public final void initView() {
        contentView = LayoutInflater.from(activity).inflate(
                R.layout.dialog_signin_success, null);
        labelView = (ThemeTextView) contentView.findViewById(R.id.tv_label);
        descView = (TextView) contentView.findViewById(R.id.tv_desc);
        topBanner = contentView.findViewById(R.id.top_banner);
        signTopBanner = (ImageView) contentView.findViewById(R.id.sign_top_banner);
        // Both image views always get the same drawable, so the copy that flies away matches the
        // banner shown.
        setBannerImage();
        labelView.setText(title);
        // An empty or null description is removed with GONE rather than left as a blank line.
        if (!StringUtil.isEmptyOrNullString(desc)) {
            descView.setText(desc);
        } else {
            descView.setVisibility(View.GONE);
        }
        initDialog();
        initExtra();
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        showContent(effectType);
    }

    public final void setBannerImage() {
        // type must be non-null because equals is called on it. "db", "comic" and any unlisted
        // value share sign_db. "new_year" asks SigninDialog for a drawable picked by the sign-in
        // view index saved in SharedPreferencesUtil.
        if (type.equals("db")) {
            topBanner.setImageResource(R.drawable.sign_db);
            signTopBanner.setImageResource(R.drawable.sign_db);
        } else if (type.equals("readingPoint")) {
            topBanner.setImageResource(R.drawable.sign_yd);
            signTopBanner.setImageResource(R.drawable.sign_yd);
        } else if (type.equals("comic")) {
            topBanner.setImageResource(R.drawable.sign_db);
            signTopBanner.setImageResource(R.drawable.sign_db);
        } else if (type.equals("exp")) {
            topBanner.setImageResource(R.drawable.sign_exp);
            signTopBanner.setImageResource(R.drawable.sign_exp);
        } else if (type.equals("gift")) {
            topBanner.setImageResource(R.drawable.sign_gift);
            signTopBanner.setImageResource(R.drawable.sign_gift);
        } else if (type.equals("new_year")) {
            int drawableId = SigninDialog.getNewYearDrawable(SharedPreferencesUtil.getSignClickViewIndex());
            topBanner.setImageResource(drawableId);
            signTopBanner.setImageResource(drawableId);
        } else if (type.equals("mtp")) {
            topBanner.setImageResource(R.drawable.icon_month_ticket_patch);
            signTopBanner.setImageResource(R.drawable.icon_month_ticket_patch);
        } else {
            topBanner.setImageResource(R.drawable.sign_db);
            signTopBanner.setImageResource(R.drawable.sign_db);
        }
    }

    public final void initExtra() {

    }

    /**
     * Writes topBanner's on-screen x and y into position, which must hold at least two ints. It
     * then uses them as signTopBanner's left and top margins and shows it. The params are cast to
     * RelativeLayout.LayoutParams, so signTopBanner must sit in a RelativeLayout.
     */
    public final void layoutSignTopBanner(int[] position) {
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        topBanner.getLocationOnScreen(position);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) signTopBanner.getLayoutParams();
        params.topMargin = position[1];
        params.leftMargin = position[0];
        signTopBanner.setLayoutParams(params);
        signTopBanner.setVisibility(View.VISIBLE);
    }

    public final void startAnimator() {
        // A previous set loses its listeners before being cancelled, so it does not dismiss the dialog.
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
        animatorSet = new AnimatorSet();
        int[] position = new int[2];
        layoutSignTopBanner(position);
        // The main body is hidden so only the copied banner stays visible during the flight.
        mainDialogView.setVisibility(View.GONE);
        Point groundPoint = HomeTabsSkinChange.getTabLocationOnScreen();
        // Each offset is the tab point minus the banner's screen position. A banner at (100, 300)
        // and a tab point at (540, 1800) give a move of 440 px right and 1500 px down.
        int translationX = groundPoint.x - position[0];
        int translationY = groundPoint.y - position[1];

        LogUtil.debugWithTag("startAnimator", "startAnimator translationX = " + translationX +
                " translationY = " + translationY);
        // objectAnimatorY drives translationX on a linear curve, and objectAnimatorX below drives
        // translationY with the anticipate curve.
        ObjectAnimator objectAnimatorY = ObjectAnimator
                .ofFloat(signTopBanner, "translationX", new float[]{0, translationX});
        objectAnimatorY.setDuration(550);
        objectAnimatorY.setInterpolator(linearInterpolator);

        ObjectAnimator objectAnimatorX = ObjectAnimator
                .ofFloat(signTopBanner, "translationY", new float[]{0, translationY});
        objectAnimatorX.setDuration(550);
        objectAnimatorX.setInterpolator(anticipateInterpolator);

        // Both axes shrink from full size to 0.3 over the same 550 ms. All four animators play
        // together, so they finish at once.
        ObjectAnimator objectAnimatorScaleX = ObjectAnimator
                .ofFloat(signTopBanner, "scaleX", new float[]{1, 0.3f});
        objectAnimatorScaleX.setDuration(550);
        ObjectAnimator objectAnimatorScaleY = ObjectAnimator
                .ofFloat(signTopBanner, "scaleY", new float[]{1, 0.3f});
        objectAnimatorScaleY.setDuration(550);
        animatorSet.playTogether(objectAnimatorY, objectAnimatorX,
                objectAnimatorScaleX, objectAnimatorScaleY);
        // End and cancel both dismiss the dialog. For that reason startAnimator strips the
        // listeners from an older set before cancelling it.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                dismissDialog();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                dismissDialog();
            }
        });
        animatorSet.start();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only the first focus gain schedules a start after 1000 ms.
        if (hasFocus && animatorSet == null && !handler.hasMessages(1000)) {
            // The what code 1000 and the 1000 ms delay are separate values; handleMessage checks
            // only the what.
            handler.sendEmptyMessageDelayed(1000, 1000);
        }

    }
}
