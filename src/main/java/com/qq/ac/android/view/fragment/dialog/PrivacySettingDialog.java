/*
 * Shows a privacy settings sheet that slides up when it opens and slides down before it closes.
 * The constructor stores the two visibility flags, the first-item switch and the IVPrivacy
 * listener, then initViews inflates the layout and builds both animations. initViews also sets the
 * row texts and icons from the flags and registers this dialog as the click handler for the rows
 * and the outer view. Each click first forwards the matching request to the listener, then starts
 * the hide animation unless one is already running. When the slide-down ends, the animation
 * listener dismisses the dialog.
 */
package com.qq.ac.android.view.fragment.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.view.interfacev.IVPrivacy;

public class PrivacySettingDialog extends BaseDialog implements android.view.View.OnClickListener
{
    public LinearLayout bgLayout;
    /**
     * Stays true from the start of the hide animation until it ends, which keeps the animation
     * from being started twice.
     */
    public boolean animating;
    public TranslateAnimation hideAnim;
    public TranslateAnimation showAnim;
    public boolean postVisible;
    public ImageView superTopicIcon;
    public LinearLayout headBox;
    public LinearLayout super_topic_layout;
    public TextView superTopicMsg;
    public boolean recentVisible;
    public ImageView oneIcon;
    public TextView oneMsg;
    public LinearLayout oneLayout;
    public boolean hideFirstItem;
    public LinearLayout twoLayout;
    public IVPrivacy privacyListener;
    public android.view.animation.Animation.AnimationListener animationListener;

    public PrivacySettingDialog(Activity activity, boolean recentVisible, boolean postVisible, boolean hideFirstItem, IVPrivacy privacyListener)
    {
        super(activity);
        // Attached only to hideAnim, so its end callback hides the main view and dismisses the
        // dialog once the slide-down finishes.
        animationListener = new android.view.animation.Animation.AnimationListener()
        {

            public void onAnimationEnd(Animation animation)
            {
                animating = false;
                mainDialogView.setVisibility(View.GONE);
                dismiss();
            }

            public void onAnimationRepeat(Animation animation)
            {
            }

            public void onAnimationStart(Animation animation)
            {
                animating = true;
            }

        }
;
        this.activity = activity;
        this.recentVisible = recentVisible;
        this.postVisible = postVisible;
        this.hideFirstItem = hideFirstItem;
        this.privacyListener = privacyListener;
        initViews();
    }

    public final void initViews()
    {
        contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_privacy_setting, null);
        oneLayout = (LinearLayout)contentView.findViewById(R.id.lin_one);
        oneMsg = (TextView)contentView.findViewById(R.id.msg_one);
        oneIcon = (ImageView)contentView.findViewById(R.id.iv_one);
        // When hideFirstItem is set, the first row is hidden, though it is still registered as a
        // click target below.
        if (hideFirstItem)
        {
            oneLayout.setVisibility(View.GONE);
        }
        headBox = (LinearLayout)contentView.findViewById(R.id.lin_head_box);
        bgLayout = (LinearLayout)contentView.findViewById(R.id.lin_bg);
        TextView msgBg = (TextView)contentView.findViewById(R.id.msg_bg);
        ImageView iconBg = (ImageView)contentView.findViewById(R.id.iv_bg);
        super_topic_layout = (LinearLayout)contentView.findViewById(R.id.lin_super_topic);
        superTopicMsg = (TextView)contentView.findViewById(R.id.msg_super_topic);
        superTopicIcon = (ImageView)contentView.findViewById(R.id.iv_super_topic);
        twoLayout = (LinearLayout)contentView.findViewById(R.id.lin_two);
        // Both animations measure every coordinate relative to the view itself (type 1,
        // RELATIVE_TO_SELF). showAnim moves Y from 1.0, one full view height down, to 0, and
        // hideAnim moves it from 0 to 1.0, each over 300 ms.
        showAnim = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 1.0F, 1, 0.0F);
        hideAnim = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 0.0F, 1, 1.0F);
        showAnim.setDuration(300L);
        hideAnim.setDuration(300L);
        hideAnim.setAnimationListener(animationListener);
        // Placed after inflation and before the inherited mainDialogView and mainView are used
        // below.
        initDialog();
        showContent(effectType);
        // Back presses and outside touches do not close the dialog; closing goes through onClick
        // and the hide animation instead.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        mainDialogView.startAnimation(showAnim);
        mainView.setOnClickListener(this);
        oneLayout.setOnClickListener(this);
        twoLayout.setOnClickListener(this);
        headBox.setOnClickListener(this);
        bgLayout.setOnClickListener(this);
        super_topic_layout.setOnClickListener(this);
        // Each row's text and eye icon follow its flag: the open-eyes icon when the flag is true,
        // the closed-eyes icon when it is false.
        if (recentVisible)
        {
            oneMsg.setText("\u516C\u5F00\u6700\u8FD1\u5728\u770B");
            oneIcon.setImageResource(R.drawable.open_eyes_icon);
        } else
        {
            oneMsg.setText("\u9690\u85CF\u6700\u8FD1\u5728\u770B");
            oneIcon.setImageResource(R.drawable.close_eyes_icon);
        }
        if (postVisible)
        {
            superTopicMsg.setText("\u516C\u5F00\u5E16\u5B50");
            superTopicIcon.setImageResource(R.drawable.open_eyes_icon);
        } else
        {
            superTopicMsg.setText("\u9690\u85CF\u5E16\u5B50");
            superTopicIcon.setImageResource(R.drawable.close_eyes_icon);
        }
    }

    /**
     * Clicks on twoLayout, or on any view whose id has no case here, skip the switch and only
     * start the hide animation.
     */
    public void onClick(View view)
    {
        switch (view.getId())
        {
        case R.id.lin_bg:
            privacyListener.showPrivacyError();
            break;

        case R.id.lin_head_box:
            privacyListener.refreshPrivacy();
            break;

        case R.id.lin_one:
            if (privacyListener != null)
            {
                // Passes the opposite of recentVisible, so the listener is asked to flip the
                // current state.
                privacyListener.setAdPersonalized(!recentVisible);
            }
            break;

        case R.id.lin_super_topic:
            // Likewise sends the negation of postVisible.
            privacyListener.setLocationEnabled(!postVisible);
            break;
        }
        // While the hide animation is already running, later clicks still forward their request
        // but do not restart it.
        if (!animating)
        {
            animating = true;
            mainDialogView.startAnimation(hideAnim);
        }
    }
}
