/*
 * Full-screen dialog that fills three ranked seat views and a bottom area chosen by the viewer's
 * state: a login prompt, a join-fan-club button, or the viewer's head, fan badge, relation value
 * and tips. Seat data can arrive through updateSeatInfo before or after the view exists. Both
 * updateSeatInfo and onViewCreated call refreshIfReady, which renders only once a response is
 * stored and the dialog and context exist. onCreateView inflates rootView before initView looks up
 * child views. Button clicks are reported through LiveManager and forwarded to
 * OnElementClickListener. A tap outside the panel background dismisses the dialog.
 */
package com.qq.ac.android.live.fanclub.seat;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.qq.ac.android.live.LiveManager;
import com.qq.ac.android.live.R;
import com.qq.ac.android.live.fanclub.widget.FanClubIcon;
import com.qq.ac.android.live.request.bean.GetFanClubSeatResponse;
import com.qq.ac.android.utils.DataTypeCastUtil;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.widget.MyImageSpan;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;

import java.util.HashMap;

public final class FanClubSeatDialog extends DialogFragment {

    public View rootView;
    public TextView bottomButton;
    public TextView sendGiftButton;
    public ImageView userHead;
    public FanClubIcon fanClubIcon;
    public TextView relateValueView;
    public TextView tipsView;
    public View bgView;

    public FanClubSeatItemView seatView1;
    public FanClubSeatItemView seatView2;
    public FanClubSeatItemView seatView3;
    public final LoginServiceInterface loginService;

    public final ImageLoaderInterface imageLoader;

    /**
     * This is the single source of data for every render. It is kept across refreshes and only
     * replaced by a non-null response.
     */
    public GetFanClubSeatResponse seatResponse;
    public HashMap extraCache;
    public final OnElementClickListener elementClickListener;

    /**
     * FragmentManager recreates fragments through this public no-arg constructor, which leaves all
     * three dependencies null.
     */
    public FanClubSeatDialog() {
        this(null, null, null);
    }

    public FanClubSeatDialog(ImageLoaderInterface imageLoader, LoginServiceInterface loginService, OnElementClickListener
            elementClickListener) {
        this.imageLoader = imageLoader;
        this.loginService = loginService;
        this.elementClickListener = elementClickListener;
    }

    /**
     * Each lookup is guarded by the rootView check. Seat 1 gets a larger 75dp head, and the seats
     * are numbered 1 to 3 so their rank styling is fixed before any data arrives.
     */
    public final void initView() {
        seatView1 = (rootView != null ? (FanClubSeatItemView) rootView.findViewById(R.id.seat_1) : null);
        seatView2 = (rootView != null ? (FanClubSeatItemView) rootView.findViewById(R.id.seat_2) : null);
        seatView3 = (rootView != null ? (FanClubSeatItemView) rootView.findViewById(R.id.seat_3) : null);
        bottomButton = (rootView != null ? (TextView) rootView.findViewById(R.id.bottom_ope_btn) : null);
        userHead = (rootView != null ? (ImageView) rootView.findViewById(R.id.user_head) : null);
        fanClubIcon = (rootView != null ? (FanClubIcon) rootView.findViewById(R.id.fan_club_icon) : null);
        relateValueView = (rootView != null ? (TextView) rootView.findViewById(R.id.relate_value) : null);
        tipsView = (rootView != null ? (TextView) rootView.findViewById(R.id.tips) : null);
        sendGiftButton = (rootView != null ? (TextView) rootView.findViewById(R.id.send_gift_btn) : null);
        bgView = (rootView != null ? rootView.findViewById(R.id.bg_view) : null);

        if (seatView1 != null) {
            seatView1.setHeadSize(ScreenUtils.dpToPx(75.0F));
        }
        if (seatView1 != null) {
            seatView1.setRankNum(1);
        }
        if (seatView2 != null) {
            seatView2.setRankNum(2);
        }
        if (seatView3 != null) {
            seatView3.setRankNum(3);
        }

        if (rootView != null) {
            // A click on the full-screen root dismisses the dialog. The no-op listener on bgView
            // consumes clicks inside the panel, so only taps outside the panel reach this one.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    dismissAllowingStateLoss();
                }

            });
        }

        if (bgView != null) {
            bgView.setOnClickListener(FanClubSeatBgClickListener.instance);
        }

        if (sendGiftButton != null) {
            sendGiftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // The click is reported before the callback runs and the dialog is dismissed.
                    LiveManager.INSTANCE.reportButtonClick("seats", "reward");
                    elementClickListener.onPrimaryAction();
                    dismissAllowingStateLoss();
                }
            });
        }
    }

    /**
     * 填充座位信息
     */
    public final void updateSeatInfo(GetFanClubSeatResponse seatResponse) {
        if (seatResponse == null) {
            return;
        }
        // The response is stored even when the view is not ready yet, so onViewCreated can render
        // it later.
        this.seatResponse = seatResponse;
        refreshIfReady();
    }

    public final void fillSeats() {
        if (seatResponse != null) {
            Iterable<GetFanClubSeatResponse.SeatInfo> seatInfo = seatResponse.getSeatInfo();
            if (seatInfo != null) {
                // Entries are matched to the three seat views by position; null entries keep their slot empty.
                int index = 0;
                // Example: for the list [A, null, B, C], A goes to seat 1, seat 2 is not touched,
                // B goes to seat 3, and C at index 3 is ignored. The index still advances on null
                // entries to keep positions aligned.
                for (GetFanClubSeatResponse.SeatInfo info : seatInfo) {
                    if (info != null) {
                        if (index != 0) {
                            if (index != 1) {
                                if (index == 2) {
                                    FanClubSeatItemView seatView3 = this.seatView3;
                                    if (seatView3 != null) {
                                        seatView3.setData(info, imageLoader);
                                    }
                                }
                            } else {
                                FanClubSeatItemView seatView2 = this.seatView2;
                                if (seatView2 != null) {
                                    seatView2.setData(info, imageLoader);
                                }
                            }
                        } else {
                            FanClubSeatItemView seatView1 = this.seatView1;
                            if (seatView1 != null) {
                                seatView1.setData(info, imageLoader);
                            }
                        }
                    }
                    index++;
                }
            }
        }
    }

    /**
     * All six bottom views are hidden first, so only the views of the chosen branch become visible
     * again and nothing is left over from an earlier refresh.
     */
    public final void bindUserState() {
        if (bottomButton != null) {
            bottomButton.setVisibility(View.GONE);
        }
        if (userHead != null) {
            userHead.setVisibility(View.GONE);
        }
        if (fanClubIcon != null) {
            fanClubIcon.setVisibility(View.GONE);
        }
        if (relateValueView != null) {
            relateValueView.setVisibility(View.GONE);
        }
        if (tipsView != null) {
            tipsView.setVisibility(View.GONE);
        }
        if (sendGiftButton != null) {
            sendGiftButton.setVisibility(View.GONE);
        }
        // The login prompt is chosen when there is no login service, the user is a guest, there is
        // no response, or the uin is missing or 0.
        if (loginService == null
                || loginService.isGuest()
                || (seatResponse == null
                || (seatResponse.getUserInfo() == null ? 0 :
                seatResponse.getUserInfo().getUin()) == 0)) {
            showLoginPrompt();
        } else {
            // A missing fan club info or fans level counts as 0. Example: level 0 leads to
            // showJoinFansGroup, and level 3 leads to showUserInfo.
            if ((seatResponse == null
                    || (seatResponse.getUserInfo() == null
                    || (seatResponse.getUserInfo().getFanClubInfo() == null ? null :
                    seatResponse.getUserInfo().getFanClubInfo().getFansLevel()) == null ? 0 :
                    seatResponse.getUserInfo().getFanClubInfo().getFansLevel()) <= 0)) {
                showJoinFansGroup();
            } else {
                showUserInfo();
            }
        }
    }

    public final void showUserInfo() {
        if (userHead != null) {
            userHead.setVisibility(View.VISIBLE);
        }
        if (fanClubIcon != null) {
            fanClubIcon.setVisibility(View.VISIBLE);
        }
        if (relateValueView != null) {
            relateValueView.setVisibility(View.VISIBLE);
        }
        if (tipsView != null) {
            tipsView.setVisibility(View.VISIBLE);
        }
        if (sendGiftButton != null) {
            sendGiftButton.setVisibility(View.VISIBLE);
        }
        // When user info is missing, a null head URL is passed to the loader.
        imageLoader.displayImage(seatResponse == null
                || seatResponse.getUserInfo() == null ? null :
                seatResponse.getUserInfo().getQqHead(), userHead);
        if (fanClubIcon != null) {
            Context context = getContext();
            // Name, color, grade and level all fall back to null together when user info or fan
            // club info is missing.
            fanClubIcon.setData(context, seatResponse == null
                    || seatResponse.getUserInfo() == null
                    || seatResponse.getUserInfo().getFanClubInfo() == null ? null
                    : seatResponse.getUserInfo().getFanClubInfo().getName(), seatResponse == null
                    || seatResponse.getUserInfo() == null || seatResponse.getUserInfo().getFanClubInfo() == null ? null : seatResponse.getUserInfo().getFanClubInfo().getColor(), seatResponse == null
                    || seatResponse.getUserInfo() == null || seatResponse.getUserInfo().getFanClubInfo() == null ? null : seatResponse.getUserInfo().getFanClubInfo().getFansGrade(), seatResponse == null
                    || seatResponse.getUserInfo() == null || seatResponse.getUserInfo().getFanClubInfo() == null ? null : seatResponse.getUserInfo().getFanClubInfo().getFansLevel());
        }
        TextView relateValueText = relateValueView;
        if (relateValueText != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("亲密值：");
            // userExp stays null unless the response, user info and fan club info are all present.
            // The text is the fixed label followed by formatCount of that value.
            Long userExp = null;
            if (seatResponse != null) {
                GetFanClubSeatResponse.UserInfo userInfo = seatResponse.getUserInfo();
                if (userInfo != null) {
                    GetFanClubSeatResponse.FanClubInfo fanClubInfo = userInfo.getFanClubInfo();
                    if (fanClubInfo != null) {
                        userExp = fanClubInfo.getUserExp();
                    }
                }
            }
            sb.append(DataTypeCastUtil.Companion.formatCount(userExp));
            relateValueText.setText(sb.toString());
        }

        TextView tipsText = tipsView;
        if (tipsText != null) {
            tipsText.setText(seatResponse == null
                    || seatResponse.getUserInfo() == null ? null :
                    seatResponse.getUserInfo().getTips());
        }
    }

    public final void showJoinFansGroup() {
        if (userHead != null) {
            userHead.setVisibility(View.VISIBLE);
        }

        if (bottomButton != null) {
            bottomButton.setVisibility(View.VISIBLE);
        }

        // The label is built as text, then a single space that carries the gift icon as an image
        // span, then the joining text. SPAN_INCLUSIVE_EXCLUSIVE applies only to that appended
        // space.
        SpannableStringBuilder builder = new SpannableStringBuilder("投喂 ");
        builder.append(" ", new MyImageSpan(getContext(), R.drawable.icon_join_fan_club_gift), Spanned
                .SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append(" 加入粉丝团");

        if (bottomButton != null) {
            bottomButton.setText(builder);
        }

        imageLoader.displayImage(seatResponse == null || seatResponse.getUserInfo() == null ? null :
                seatResponse.getUserInfo().getQqHead(), userHead);

        if (bottomButton != null) {
            // bottomButton is shared with showLoginPrompt, and each branch sets its own text and
            // listener. Whichever branch ran last decides what the button does.
            bottomButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    LiveManager.INSTANCE.reportButtonClick("seats", "join_fans_group");
                    elementClickListener.onPrimaryAction();
                    dismissAllowingStateLoss();
                }
            });
        }
    }

    public final void showLoginPrompt() {
        if (bottomButton != null) {
            bottomButton.setVisibility(View.VISIBLE);
        }

        if (bottomButton != null) {
            bottomButton.setText("登录查看粉丝团信息");
        }

        if (bottomButton != null) {
            bottomButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Unlike the other buttons, the login click does not dismiss the dialog or
                    // report a button click.
                    elementClickListener.onLoginClick();
                }
            });
        }
    }

    /**
     * Example: if updateSeatInfo is called before the dialog is shown, getDialog is null and this
     * returns early. onViewCreated calls it again once the view exists.
     */
    public final void refreshIfReady() {
        if (seatResponse == null) {
            return;
        }
        if (getDialog() == null || getContext() == null) {
            return;
        }
        fillSeats();
        bindUserState();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run in onCreate, before onCreateDialog builds the dialog, for the
        // full-screen theme to take effect.
        setStyle(STYLE_NO_TITLE, R.style.Dialog_FullScreen);
        // When the system recreates this dialog, its listener and services are gone, so close it.
        if (elementClickListener == null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window is sized to the whole screen and extends under a translucent status bar, so
        // outside touches mostly land on rootView, whose click listener handles dismissal.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setAttributes(attributes);
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_fan_club_seat_dialog, container, false);
        initView();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // FLAG_DIM_BEHIND is set together with a dim amount of 0, so nothing behind the dialog is
        // darkened. This runs in onStart, when the dialog's window exists.
        attributes.dimAmount = 0.0f;
        attributes.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(attributes);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshIfReady();
    }

    /**
     * Callbacks for the bottom and gift buttons. onPrimaryAction runs before the dialog dismisses
     * itself.
     */
    public static interface OnElementClickListener {
        /**
         * 主按钮点击
         */
        void onPrimaryAction();

        /**
         * 登录按钮点击
         */
        void onLoginClick();
    }

    public void clearCache() {
        HashMap hashMap = extraCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // extraCache is cleared whenever the view is destroyed, after the superclass teardown.
        clearCache();
    }
}
