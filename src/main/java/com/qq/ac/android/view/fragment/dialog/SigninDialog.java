/*
 * Shows a daily sign-in dialog with a row of seven day buttons and performs the sign-in through
 * SigninPresenter. Each time the window gains focus it reports weekend reading time and asks the
 * presenter for sign data, which showSignResult binds to the buttons, marking the button whose
 * state is 1 as today's clickable one. Clicking that button calls doSignIn; showSignReward then
 * stores the reward and drives a handler chain: sign flag, day-count flip animation, success
 * dialog, then cancel. The fields requesting, todayButton, totalDays and reward carry state
 * between these callbacks, and static helpers decide from stored miss days whether re-sign logic
 * applies.
 */
package com.qq.ac.android.view.fragment.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ContentValues;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.qq.ac.android.R;
import com.qq.ac.android.bean.ReadingTimeInfo;
import com.qq.ac.android.bean.httpresponse.SignResponse;
import com.qq.ac.android.eventbus.event.HybridePageEvent;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.library.common.DialogHelper;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.db.facade.BehaviorFacade;
import com.qq.ac.android.library.db.facade.CacheFacade;
import com.qq.ac.android.library.manager.ActivitiesManager;
import com.qq.ac.android.library.manager.BroadcastManager;
import com.qq.ac.android.library.manager.NetWorkManager;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.library.manager.usertask.UserTaskHelper;
import com.qq.ac.android.model.SigninModel;
import com.qq.ac.android.presenter.SigninPresenter;
import com.qq.ac.android.report.beacon.BeaconUtil;
import com.qq.ac.android.utils.GsonUtil;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.qq.ac.android.utils.StringUtil;
import com.qq.ac.android.utils.TimeUtil;
import com.qq.ac.android.view.HeartBeatAnimation;
import com.qq.ac.android.view.SigninButtonView;
import com.qq.ac.android.view.fragment.dialog.effects.BaseEffects;
import com.qq.ac.android.view.fragment.dialog.effects.Effectstype;
import com.qq.ac.android.view.interfacev.ISigninDialog;
import com.qq.ac.android.view.themeview.ThemeImageView;
import com.qq.ac.android.view.themeview.ThemeTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SigninDialog extends BaseDialog implements ISigninDialog , View.OnClickListener
{

    /**
     * Receives onDismiss from onDialogDismiss; may be null, which that method checks.
     */
    public OnSignDialogDisminnListener dismissListener;
    public TextView contentText;
    public TextView oneLineTitle;
    public TextView twoLineTitle;
    public TextView threeLineTitle;
    public TextView resetTitle;
    public SigninButtonView mondayButton;
    public SigninButtonView tuesdayButton;
    public SigninButtonView wednesdayButton;
    public SigninButtonView thursdayButton;
    public SigninButtonView fridayButton;
    public SigninButtonView saturdayButton;
    public SigninButtonView sundayButton;
    public View clickMeGuide;
    public ViewGroup dailyLayoutOne;
    public ViewGroup dailyLayoutTwo;
    public ThemeTextView ruleText;
    public ViewGroup newYearEvent;
    public TextView newYearText;
    /**
     * Limits the automatic re-submit after an expired-login response to one per dialog instance;
     * the second expiry shows a toast instead.
     */
    public boolean loginRetried = false;
    /**
     * Monday-to-Sunday buttons in index order 0 to 6, matched one-to-one with the dailyInfo
     * entries in bindDailyInfo.
     */
    public ArrayList<SigninButtonView> dayButtons;
    /**
     * Index of the button whose signState is 1, or -1 when no day is signable; alignClickMeGuide
     * does nothing while it is -1.
     */
    public int todayIndex = -1;
    /**
     * Holds the latest flip animation so bindDailyInfo can cancel it when fresh data arrives.
     */
    public AnimatorSet signAnimator;
    /**
     * Day count from the last bound response; the flip shows totalDays + 1 as the new count.
     */
    public int totalDays;
    /**
     * Set when a sign-in submission starts so onClick ignores further taps; cleared by any
     * response except a successful submission, after which the dialog cancels itself.
     */
    public boolean requesting = false;

    /**
     * Reward from a successful submission; must be assigned before handler message 2000 runs,
     * since that message reads its fields.
     */
    public SignResponse.SignReward reward;

    public SigninPresenter presenter;

    /**
     * Button of today's signable day, set by bindDailyInfo; the handler and the heart-beat end
     * listener null-check it.
     */
    public SigninButtonView todayButton;

    /**
     * Created lazily on first use and reused afterwards, with only its target changed per bind.
     */
    public HeartBeatAnimation heartBeatAnimation;

    /**
     * Creates the presenter before initView so later callbacks have it; the missDays argument is
     * not read here.
     */
    public SigninDialog(Activity context, OnSignDialogDisminnListener listener, int missDays)
    {
        super(context);
        activity = context;
        dismissListener = listener;
        presenter = new SigninPresenter(this);
        initView();
    }

    /**
     * Inflates the layout, collects the seven day buttons in weekday order, runs the dialog setup
     * and entry effect, then hides the day rows until data is bound.
     */
    public void initView()
    {
        contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_signin, null);

        TextView signTiltleDay = (TextView) contentView.findViewById(R.id.sign_title_day);
        contentText = (TextView) contentView.findViewById(R.id.tv_sign_content);
        oneLineTitle = (TextView) contentView.findViewById(R.id.title_size_one_line);
        twoLineTitle = (TextView) contentView.findViewById(R.id.title_size_two_line);
        threeLineTitle = (TextView) contentView.findViewById(R.id.title_size_three_line);
        resetTitle = (TextView) contentView.findViewById(R.id.tv_sign_title_reset);
        dailyLayoutOne = (ViewGroup) contentView.findViewById(R.id.ll_daily_layout_one);
        dailyLayoutTwo = (ViewGroup) contentView.findViewById(R.id.ll_daily_layout_two);
        // Only the two-line title is visible at rest; the three-line title is shown only during
        // the flip animation.
        oneLineTitle.setVisibility(View.INVISIBLE);
        threeLineTitle.setVisibility(View.INVISIBLE);
        mondayButton = (SigninButtonView)contentView.findViewById(R.id.monday);
        tuesdayButton = (SigninButtonView)contentView.findViewById(R.id.tuesday);
        wednesdayButton = (SigninButtonView)contentView.findViewById(R.id.wenday);
        thursdayButton = (SigninButtonView)contentView.findViewById(R.id.thursday);
        fridayButton = (SigninButtonView)contentView.findViewById(R.id.friday);
        saturdayButton = (SigninButtonView)contentView.findViewById(R.id.staday);
        sundayButton = (SigninButtonView)contentView.findViewById(R.id.sunday);
        ruleText = (ThemeTextView) contentView.findViewById(R.id.tv_rule);
        clickMeGuide = contentView.findViewById(R.id.click_me_guide);
        newYearEvent = (ViewGroup) contentView.findViewById(R.id.new_year_event);
        newYearText = (TextView) contentView.findViewById(R.id.tv_new_year);
        newYearEvent.setOnClickListener(this);
        dayButtons = new ArrayList<>();
        dayButtons.add(mondayButton);
        dayButtons.add(tuesdayButton);
        dayButtons.add(wednesdayButton);
        dayButtons.add(thursdayButton);
        dayButtons.add(fridayButton);
        dayButtons.add(saturdayButton);
        dayButtons.add(sundayButton);

        initDialog();
        ruleText.setOnClickListener(this);
        mainDialogView.setOnClickListener(this);

        // Rule text starts centered; bindSignData re-aligns it once it knows whether an event
        // banner is shown.
        showContent(effectType);

        alignRuleText(true);

        // The slide-from-top effect is played only from HONEYCOMB up; an animationDuration of -1
        // keeps the effect's own duration, and any other value is applied as its absolute value.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            BaseEffects baseEffects = Effectstype._SLIDETOP.getAnimator();
            if(animationDuration != -1)
            {
                baseEffects.setDuration(Math.abs(animationDuration));
            }
            baseEffects.start(mainView);
        }

        // Day rows stay hidden until bindSignData succeeds, so an empty week is never shown.
        hideSigninContent();

        // Offline state only produces a warning toast; the dialog still opens and the later
        // request reports its own error.
        if (!NetWorkManager.getInstance().isNetworkAvailable())
        {
            ToastHelper.showWarningToastRes(activity, R.string.net_error);
        }
    }

    /**
     * Runs the post-sign sequence on the main thread: message 1000 comes from a successful
     * submission, and 2000 is posted by resetFlipViews 100 ms after the flip finishes.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Shows the signed flag on today's button first, then starts the count flip whose end
            // leads to message 2000.
            if(msg.what  == 1000)
            {
                // 显示领取标志
                if (todayButton != null)
                {
                    todayButton.setGigninFlagVisible(View.VISIBLE);
                }
                playDayFlipAnimation();
            }
            else if(msg.what == 2000) //领取弹框逻辑  alpha
            {
                // Uses the reward stored by handleSetSignResponse, then cancels this dialog so
                // only the success dialog remains.
                DialogHelper.showSigninSuccessDialog(activity, reward.prize, reward.desc,
                    reward.type);
                cancel();
            }
        }
    };

    /**
     * Puts the flip titles back into their resting state with the incremented count in the visible
     * title. It runs on both end and cancel, so message 2000 is queued either way.
     */
    public void resetFlipViews()
    {
        twoLineTitle.setY(twoLineTitle.getHeight());
        twoLineTitle.setAlpha(1);
        // After the flip the visible title shows the new count, e.g. totalDays 4 becomes "5",
        // matching what the three-line title animated in.
        twoLineTitle.setText(String.valueOf(totalDays + 1));
        threeLineTitle.setY(threeLineTitle.getHeight());
        threeLineTitle.setVisibility(View.INVISIBLE);
        handler.sendEmptyMessageDelayed(2000, 100);
    }

    /**
     * Positions the one-time "click me" hint over today's button, shown only for a logged-in user
     * with a signable day and while the stored flag still asks for it.
     */
    public void alignClickMeGuide()
    {
        if (todayIndex != -1 && LoginManager.INSTANCE.isLoggedIn() && SharedPreferencesUtil
            .isNeedSignClickMeGuide())
        {
            // The flag is cleared before showing, so the hint appears at most once across dialogs.
            SharedPreferencesUtil.setNeedSignClickMeGuide(false);
            clickMeGuide.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) clickMeGuide
                .getLayoutParams();
            // Indices 0 to 3 lie in the first row (top 120dp), indices 4 to 6 in the second (top
            // 230dp); e.g. todayIndex 5 gives top 230dp and left 175dp.
            if (todayIndex <= 3)
            {
                layoutParams.topMargin = ScreenUtils.dpToPxWithContext(getContext(), 120);
            }
            else
            {
                layoutParams.topMargin = ScreenUtils.dpToPxWithContext(getContext(), 230);
            }
            switch (todayIndex)
            {
                case 0:
                    layoutParams.leftMargin = ScreenUtils.dpToPxWithContext(getContext(), 75);
                    break;
                case 1:
                    layoutParams.leftMargin = ScreenUtils.dpToPxWithContext(getContext(), 142);
                    break;
                case 2:
                    layoutParams.leftMargin = ScreenUtils.dpToPxWithContext(getContext(), 210);
                    break;
                case 3:
                    layoutParams.leftMargin = ScreenUtils.dpToPxWithContext(getContext(), 278);
                    break;
                case 4:
                    layoutParams.leftMargin = ScreenUtils.dpToPxWithContext(getContext(), 105);
                    break;
                case 5:
                    layoutParams.leftMargin = ScreenUtils.dpToPxWithContext(getContext(), 175);
                    break;
                case 6:
                    layoutParams.leftMargin = ScreenUtils.dpToPxWithContext(getContext(), 241);
                    break;
                default:
                    break;
            }
            clickMeGuide.setLayoutParams(layoutParams);
        }
    }

    /**
     * Starts today's button animation once the heart beat ends, so the button effect follows the
     * icon pulse rather than overlapping it.
     */
    public HeartBeatAnimation.AnimatorEndListener animatorEndListener = new HeartBeatAnimation
            .AnimatorEndListener()
    {
        @Override
        public void onAnimatorEnd()
        {
            if (todayButton != null)
            {
                todayButton.startAnimator();
            }
        }
    };

    /**
     * Ends the heart beat and hands it the listener to call at its end; passing null ends it with
     * no follow-up. Does nothing except log when no heart beat was ever started.
     */
    public void bindHeartBeatListener(HeartBeatAnimation.AnimatorEndListener listener)
    {
        if (heartBeatAnimation != null)
        {
            heartBeatAnimation.endAnimator(listener);
        }
        LogUtil.info("HeartBeatAnimation", "endAnimator");
    }

    public void hideSigninContent()
    {
        dailyLayoutOne.setVisibility(View.GONE);
        dailyLayoutTwo.setVisibility(View.GONE);
    }

    /**
     * Shows the day rows and fills the header texts, the rule link, the optional event banner and
     * the seven day buttons from one response.
     */
    public void bindSignData(SignResponse.SignData data)
    {
        dailyLayoutOne.setVisibility(View.VISIBLE);
        dailyLayoutTwo.setVisibility(View.VISIBLE);
        contentText.setText(data.missDesc);
        resetTitle.setText(data.notice);

        twoLineTitle.setText(StringUtil.intToString(data.totalDays));
        totalDays = data.totalDays;

        ArrayList<String> rules = data.rule;
        // The rule list must hold at least a title at index 0 and a URL at index 1; otherwise the
        // rule link is hidden. Both values are cached for openSigninRule.
        if (rules == null || rules.size() < 2)
        {
            ruleText.setVisibility(View.GONE);
        }
        else
        {
            String title = data.rule.get(0);
            String url = data.rule.get(1);
            CacheFacade.setValue("SIGN_DESC_H5_URL", url);
            CacheFacade.setValue("SIGN_DESC_H5_TITLE", title);
            ruleText.setText(title);
        }

        // With an event banner the rule text moves to the left edge to make room; without it the
        // rule text is centered.
        if (data.event != null)
        {
            newYearEvent.setVisibility(View.VISIBLE);
            SharedPreferencesUtil.setSignNewYearH5Title(data.event.title);
            SharedPreferencesUtil.setSignNewYearH5Url(data.event.url);
            newYearText.setText(data.event.title);
            alignRuleText(false);
        }
        else
        {
            newYearEvent.setVisibility(View.GONE);
            alignRuleText(true);
        }
            bindDailyInfo(data.dailyInfo);
    }

    /**
     * Rebinds all seven buttons from scratch, since it runs again after every refresh. Expects at
     * least seven entries, as get(i) runs for i 0 to 6.
     */
    public void bindDailyInfo(ArrayList<SignResponse.DailyInfo> infos)
    {
        if (infos == null || infos.isEmpty() || dayButtons == null || dayButtons.isEmpty())
        {
            return;
        }
        // Cleared first so a week with no state-1 day leaves todayIndex at -1 and the hint hidden.
        todayIndex = -1;
        // Cancelling a running flip triggers its cancel callback, which resets the titles and
        // queues message 2000.
        if (signAnimator != null && signAnimator.isRunning())
        {
            signAnimator.cancel();
        }


        for (int i = 0; i < 7; i++)
        {
            SignResponse.DailyInfo dailyInfo = infos.get(i);
            SigninButtonView buttonView = dayButtons.get(i);
            if (buttonView == null)
            {
                continue;
            }

            String prizeType = dailyInfo.prizeType;
            ImageView ivStar = (ThemeImageView) buttonView.findViewById(R.id.ivStar);
            ThemeTextView tvDayNum = (ThemeTextView) buttonView.findViewById(R.id.tv_sign_day);
            ViewGroup viewGroup = (ViewGroup) buttonView.findViewById(R.id.fl_sign);
            // Labels are one-based day numbers, e.g. index 0 shows "1天" (day 1).
            tvDayNum.setText((i + 1) + "天");
            tvDayNum.setTextType(6);
            // Maps the prize type to an icon; "comic" and any unknown type share the sign_db icon,
            // and "new_year" picks a per-day icon.
            if (prizeType.equals("db"))
            {
                ivStar.setImageResource(R.drawable.sign_db);
            }
            else if (prizeType.equals("readingPoint"))
            {
                ivStar.setImageResource(R.drawable.sign_yd);
            }
            else if (prizeType.equals("comic"))
            {
                ivStar.setImageResource(R.drawable.sign_db);
            }
            else if (prizeType.equals("exp"))
            {
                ivStar.setImageResource(R.drawable.sign_exp);
            }
            else if (prizeType.equals("gift"))
            {
                ivStar.setImageResource(R.drawable.sign_gift);
            }
            else if (prizeType.equals("new_year"))
            {
                ivStar.setImageResource(getNewYearDrawable(i + 1));
            }
            else if (prizeType.equals("mtp"))
            {
                ivStar.setImageResource(R.drawable.icon_month_ticket_patch);
            }
            else
            {
                ivStar.setImageResource(R.drawable.sign_db);
            }
            ThemeTextView tvExchangeDb = (ThemeTextView) buttonView.findViewById(R.id.tv_bottom_txt);
            tvExchangeDb.setText(dailyInfo.prizeName);
            // Every button is first made inert; only the signable day is given back its click
            // listener and animation below.
            buttonView.setAnimatorEnable(false);
            buttonView.setOnClickListener(null);
            // The tag is the one-based day number that onClick reads and stores when the button is
            // pressed.
            buttonView.setTag(i + 1);
            ivStar.clearAnimation();
            int progressState = dailyInfo.signState;
            // signState 1 marks the day that can be signed now; if several entries carry 1, the
            // last one becomes todayIndex and todayButton.
            if (progressState == 1)
            {
                buttonView.setGigninFlagVisible(View.GONE);
                buttonView.setAnimatorEnable(true);
                buttonView.setOnClickListener(this);
                todayIndex = i;
                startHeartBeat(ivStar);
                todayButton = buttonView;
                tvDayNum.setTextType(5);
                tvExchangeDb.setTextType(3);
                viewGroup.setAlpha(1f);
            }
            else if (progressState == 2)
            {
                buttonView.setGigninFlagVisible(View.VISIBLE);
                //当前天已签到,无论什么类型都不变状态
                tvDayNum.setTextType(5);
                tvExchangeDb.setTextType(3);
                viewGroup.setAlpha(1f);
            }
            else
            {
                // Any other state is a day not yet reachable, dimmed to 20 percent opacity.
                buttonView.setGigninFlagVisible(View.GONE);
                tvExchangeDb.setTextType(6);
                tvDayNum.setTextType(6);
                viewGroup.setAlpha(0.2f);
            }

        }

        // Runs after the loop so it sees the final todayIndex.
        alignClickMeGuide();
    }

    /**
     * true centers the rule text and false aligns it to the parent's left; adding a rule with
     * anchor 0 removes that rule, so each call clears the opposite alignment.
     */
    public void alignRuleText(boolean isNormal)
    {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ruleText
            .getLayoutParams();
        layoutParams.addRule(isNormal ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout
            .CENTER_HORIZONTAL, 0);
        layoutParams.addRule(isNormal ? RelativeLayout.CENTER_HORIZONTAL : RelativeLayout
            .ALIGN_PARENT_LEFT);
        ruleText.setLayoutParams(layoutParams);
    }

    /**
     * Pulses the given view only for a logged-in user, scaling 1 to 1.3 over 100 ms and repeating
     * every 1200 ms.
     */
    public void startHeartBeat(View view)
    {
        if (!LoginManager.INSTANCE.isLoggedIn())
        {
            return;
        }
        if (heartBeatAnimation == null)
        {
            heartBeatAnimation = new HeartBeatAnimation(view);
        }
        HeartBeatAnimation animation = heartBeatAnimation;
        animation.setTarget(view);
        animation.setScaleFrom(1f);
        animation.setScaleTo(1.3f);
        animation.setScaleDuration(100L);
        animation.setRepeatInterval(1200L);
        animation.start();
    }

    /**
     * Flips the count upward over 500 ms: the visible title fades out while sliding up by its own
     * height, and the three-line title, holding totalDays + 1, fades in while sliding up by its
     * height.
     */
    public void playDayFlipAnimation()
    {
        AnimatorSet animatorSet = new AnimatorSet();
        // Stored before starting so bindDailyInfo can cancel it.
        signAnimator = animatorSet;
        animatorSet.cancel();
        ObjectAnimator oneLineAlphaAnim = ObjectAnimator.ofFloat(twoLineTitle, "alpha", 1, 0);
        ObjectAnimator oneLineTransYAnim = ObjectAnimator.ofFloat(twoLineTitle, "TranslationY", 0,
            -twoLineTitle.getHeight());
        ObjectAnimator twoLineAlphaAnim = ObjectAnimator.ofFloat(threeLineTitle, "alpha", 0, 1);
        ObjectAnimator twoLineTransYAnim = ObjectAnimator.ofFloat(threeLineTitle, "TranslationY",
                0, -threeLineTitle.getHeight());
        threeLineTitle.setText(String.valueOf(totalDays + 1));
        threeLineTitle.setVisibility(View.VISIBLE);
        animatorSet.playTogether(oneLineAlphaAnim, oneLineTransYAnim, twoLineAlphaAnim,
            twoLineTransYAnim);
        animatorSet.setDuration(500);
        // Both outcomes reset the titles, so the success dialog follows even when the flip is
        // cancelled.
        animatorSet.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                resetFlipViews();
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {
                resetFlipViews();
            }
        });
        animatorSet.start();
    }

    /**
     * Taps on the dialog body are consumed with no effect; any view not matched by id is a day
     * button, which only the signable day has as listener.
     */
    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.tv_rule)
        {
            openSigninRule();
        }
        else if (v.getId() == R.id.main_dialog)
        {
        }
        else if (v.getId() == R.id.new_year_event)
        {
            openNewYearEvent();
        }
        else
        {
            // Ignores repeat taps while a submission is in flight.
            if (requesting)
            {
                return;
            }
            doSignIn();
            // Stores the tapped button's one-based day number; it runs even when doSignIn only
            // redirected to login.
            int index = (Integer) v.getTag();
            SharedPreferencesUtil.setSignClickViewIndex(index);
        }
    }

    /**
     * Logged-out users are sent to login without marking a request; the refresh on regained focus
     * then rebinds the dialog for the logged-in user.
     */
    public void doSignIn()
    {
        if (!LoginManager.INSTANCE.isLoggedIn())
        {
            UIHelper.openLogin(activity);
            return;
        }
        // Ends the icon pulse and lets its end listener start the button animation while the
        // submission runs.
        bindHeartBeatListener(animatorEndListener);
        requestSigninInfo(2000);
    }

    /**
     * Each regained focus, for example on returning from the login page, reports weekend reading
     * time and refreshes the sign data.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus)
        {
            // 签到读时逻辑
            reportReadingTime();
            requestSigninInfo(1000);
        }
    }

    /**
     * 1000 only queries sign data; 2000 submits a sign-in and sets requesting until a response
     * arrives.
     */
    public void requestSigninInfo(int type)
    {
        switch (type)
        {
            case 1000:
                presenter.signIn();
                break;
            case 2000:
                requesting = true;
                int params = 1;
                long nowTime = TimeUtil.getTodayStartTime();
                // Sends code "2" instead of "1" when the stored sign-in timestamp, written after a
                // successful submission, is later than the value getTodayStartTime returns.
                if (SharedPreferencesUtil.getSignTodayCount() > nowTime)
                {
                    params = 2;
                }
                presenter.signInWithCode(String.valueOf(params));
                break;
            // Any other type is only logged and sends nothing.
            default:
                LogUtil.info("SigninDialog", "startSignInfoRequest: error type = " + type);
                break;
        }
    }

    @Override
    public void showSignResult(SignResponse response)
    {
        handleSignInfoResponse(response);
    }

    /**
     * Clears requesting for every query response. On success it binds the data, caches the whole
     * response as JSON, and stores missDays and readTime, which the static weekend helpers read
     * later.
     */
    public void handleSignInfoResponse(SignResponse response)
    {
        requesting = false;
        if (response != null && response.isSuccess() && response.getData() != null)
        {
            LogUtil.info("SigninDialog", "onGetSignInfoResponse success " + response.toString());
            bindSignData(response.getData());
            CacheFacade.setValue("SIGN_DATA",GsonUtil.toJson(response));
            SharedPreferencesUtil.setSetMissDayTimes(response.getData().missDays);
            SharedPreferencesUtil.setSignReadTime(response.getData().readTime);
            LogUtil.info("SigninDialog", "onGetSignInfoResponse read_time =  " + response.getData()
                .readTime);
        }
        else
        {
            LogUtil.info("SigninDialog", "onGetSignInfoResponse error ");
        }
    }

    /**
     * Opens the rule page with the title and URL cached by bindSignData.
     */
    public void openSigninRule()
    {
        String url = CacheFacade.getValue("SIGN_DESC_H5_URL");
        String tiltle = CacheFacade.getValue("SIGN_DESC_H5_TITLE");
        UIHelper.openWebPageHideShare(activity, url, tiltle, true);
    }

    /**
     * Opens the event page only when bindSignData has stored a non-empty URL.
     */
    public void openNewYearEvent()
    {
        String url = SharedPreferencesUtil.getSignNewYearH5Url();
        if (!TextUtils.isEmpty(url))
        {
            UIHelper.openWebPageHideShare(activity, url, SharedPreferencesUtil.getSignNewYearH5Title(),
                true);
        }
    }

    /**
     * Reports submission results through the shared handler with type 2000.
     */
    @Override
    public void showSignReward(SignResponse response)
    {
        handleSetSignResponse(response, 2000);
    }

    /**
     * Handles a sign-in submission. On success it runs the sign-in side effects, records the time
     * in seconds, stores the reward and starts the handler chain, leaving requesting set because
     * the dialog cancels itself at the end. Failures clear requesting and show a toast, except an
     * expired login, which is retried once. Exceptions are only logged.
     */
    public void handleSetSignResponse(SignResponse response, int type)
    {
        try
        {
            if (response != null && response.getData() != null)
            {
                if (response.isSuccess())
                {
                    LogUtil.info("SigninDialog", "onSetSignInfoResponse success " + response
                        .toString());
                    if (type == 2000)
                    {
                        UserTaskHelper.onSignin(ActivitiesManager.getTopActivity());
                        BehaviorFacade.addType3Behavior();
                        SharedPreferencesUtil.setSignTodayCount(System.currentTimeMillis() / 1000L);
                        BroadcastManager.getInstance().sendUserSignin();
                    }
                    // Must be stored before message 1000 because the chain ends in message 2000,
                    // which reads it.
                    reward = response.getData().reward;
                    handler.sendEmptyMessage(1000);
                    BeaconUtil.instance.reportEventAction("sign", "sign","",0);

                    //签到之后by Hybride
                    JSONObject params = new JSONObject();
                    params.put("isSign", true);
                    EventBus.getDefault().post( new HybridePageEvent("SignResult",params));
                }
                else
                {
                    requesting = false;
                    if (response.isLoginStateExpired())
                    {
                        // requestSigninInfo sets requesting again for the retry; loginRetried
                        // stops a second automatic retry.
                        if (!loginRetried)
                        {
                            requestSigninInfo(2000);
                            loginRetried = true;
                        }
                        else
                        {
                            ToastHelper.showToastRes(activity, R.string.login_is_overdue);
                        }
                    }
                    else
                    {
                        // Text reads "sign-in failed, please retry!" for type 2000 and "failed,
                        // please retry!" otherwise.
                        String tip = type == 2000 ? "签到失败，请再重试！" : "失败，请再重试！";
                        ToastHelper.showTextToast(activity, tip);
                    }
                }
            }
            else
            {
                requesting = false;
                String tip = type == 2000 ? "签到失败，请再重试！" : "失败，请再重试！";
                ToastHelper.showTextToast(activity, tip);
            }
        }
        catch (Exception e)
        {
            LogUtil.info("SigninDialog", "onSetSignInfoResponse crash = " + e.getMessage());
        }
    }

    /**
     * Network failure: warns and hides the day rows, leaving requesting unchanged.
     */
    @Override
    public void showSignError()
    {
        ToastHelper.showWarningToastRes(activity, R.string.net_error);
        hideSigninContent();
    }

    /**
     * Shows the same network warning and hidden rows as showSignError, and also clears requesting
     * so another tap can submit.
     */
    @Override
    public void showSignLoading()
    {
        ToastHelper.showWarningToastRes(activity, R.string.net_error);
        hideSigninContent();
        requesting = false;
    }

    /**
     * Maps a one-based day 1 to 7 to its event icon; any other value falls back to sign_db.
     */
    public static int getNewYearDrawable(int day)
    {
        switch (day)
        {
            case 1:
                return R.drawable.sign_new_year_1;
            case 2:
                return R.drawable.sign_new_year_2;
            case 3:
                return R.drawable.sign_new_year_3;
            case 4:
                return R.drawable.sign_new_year_4;
            case 5:
                return R.drawable.sign_new_year_5;
            case 6:
                return R.drawable.sign_new_year_6;
            case 7:
                return R.drawable.sign_new_year_7;
            default:
                return R.drawable.sign_db;
        }
    }

    /**
     * Asks the model to refresh miss days only on a weekend when no miss days are stored yet.
     */
    public static void onGetSigninSimpleData()
    {
        int missDay = SharedPreferencesUtil.getSetMissDayTimes();
        if(missDay > 0)
        {
            LogUtil.info("SigninDialog", "onGetSigninSimpleData: missday > 0 return");
            return;
        }
        if(!TimeUtil.isWeekend())
        {
            LogUtil.info("SigninDialog", "onGetSigninSimpleData false unweekend");
            return;
        }
        SigninModel signinModel = new SigninModel();
        signinModel.refreshMissDays();
    }

    /**
     * true only on a weekend with a stored miss-day count above zero, the value saved by
     * handleSignInfoResponse.
     */
    public static boolean isShowReSignDialog()
    {
        if (!TimeUtil.isWeekend())
        {
            LogUtil.info("SigninDialog", "isShowReSignDialog false weekend");
            return false;
        }
        int missDays = SharedPreferencesUtil.getSetMissDayTimes();
        if (missDays > 0)
        {
            LogUtil.info("SigninDialog", "isShowReSignDialog true missDays = " + missDays);
            return true;
        }
        return false;
    }

    /**
     * Notifies the listener, then ends the heart beat with no follow-up so no button animation
     * starts after dismissal.
     */
    @Override
    public void onDialogDismiss()
    {
        if(dismissListener != null)
        {
            dismissListener.onDismiss();
        }
        bindHeartBeatListener(null);
    }

    /**
     * Called from onDialogDismiss when the dialog goes away.
     */
    public interface OnSignDialogDisminnListener
    {
        void onDismiss();
    }

    /**
     * On a weekend with stored miss days, sends today's reading time to earn a re-sign chance. It
     * stops early if a report time later than today's start is stored, if the cached data is
     * missing, or if neither the visitor nor the user total reaches the threshold.
     */
    public static void reportReadingTime()
    {
        if(!TimeUtil.isWeekend())
        {
            LogUtil.info("SigninDialog", "reportReadingTime: isn't weedend");
            return;
        }
        int missDay = SharedPreferencesUtil.getSetMissDayTimes();
        if(missDay <= 0)
        {
            LogUtil.info("SigninDialog", "reportReadingTime: missday <= 0") ;
            return;
        }
        long nowDayBegin = TimeUtil.getTodayStartTime();
        if(SharedPreferencesUtil.getSignReadingTimeReport() > nowDayBegin)
        {
            LogUtil.info("SigninDialog", "reportReadingTime: have report");
            return;
        }

        // A parse failure keeps the empty ReadingTimeInfo; only a null result from fromJson stops
        // here.
        ContentValues rows = CacheFacade.getCacheRow("USER_UID_READ_TIME");
        ReadingTimeInfo readingTimeInfo = new ReadingTimeInfo();
        if(rows != null)
        {
            String json = rows.getAsString("value");
            try {
                readingTimeInfo = GsonUtil.fromJson(json, ReadingTimeInfo.class);
            } catch (Exception e) {
            }
        }
        if(readingTimeInfo == null)
        {
            LogUtil.info("SigninDialog", "reportReadingTime: readingTimeInfo == null");
            return;
        }
        // "0" is the key for visitor reading; a logged-in user's own entry is keyed by
        // getFakedUin.
        String uid = "0";
        LoginManager loginManager = LoginManager.INSTANCE;
        if(loginManager.isLoggedIn())
        {
            uid = loginManager.getFakedUin();
        }

        ReadingTimeInfo.TimeInfo visitorTime = readingTimeInfo.readingTime == null ? null :  readingTimeInfo.readingTime.get("0");
        ReadingTimeInfo.TimeInfo uidTime = readingTimeInfo.readingTime == null ? null : readingTimeInfo.readingTime.get(uid);
        // Entries last updated before the value from getTodayStartTime count as 0, so only today's
        // reading is used.
        long readTimeVisitor = visitorTime != null && visitorTime.updateTime > nowDayBegin ? visitorTime.readTime : 0;
        long readTimeUid = uidTime != null && uidTime.updateTime > nowDayBegin ? uidTime.readTime : 0;
        // The stored setting is multiplied by 60 to compare with readTime; e.g. a setting of 15
        // gives 900, so visitor 1000 and user 300 passes.
        long warningCount = SharedPreferencesUtil.getSetSignReadTime() * 60;
        LogUtil.info("SigninDialog", "reportReadingTime: readTimeUid = " + readTimeUid);
        if(readTimeVisitor < warningCount && readTimeUid < warningCount)
        {
            LogUtil.info("SigninDialog", "reportReadingTime: readingTimeInfo < 15");
            return;
        }
        LogUtil.info("SigninDialog", "reportReadingTime: uid = " + uid);

        Map<String, Object> params = new HashMap<>();
        // Sends the larger total divided by 60, e.g. 1000 becomes 16 by integer division.
        long readTime = readTimeVisitor > readTimeUid ? readTimeVisitor / 60 : readTimeUid / 60;
        SigninModel signinModel = new SigninModel();
        signinModel.refreshReSignChance(readTime);
    }

}
