/*
 * Shows a user's mini card as a dialog fragment built from a MiniCardUIModel that newInstance
 * stores in the argument bundle. onCreateView inflates the layout, finds the views, binds the
 * model, sets the bottom area and wires clicks, in that order. Clicks go through handleClick,
 * either to the MiniCardCallback (manage, report, follow) or to LiveManager (chat, room entry,
 * event reports). Follow results come back through the shared updater, which rewrites cardModel
 * and the follow button. setComponent must be called before the view is created, and setCallback
 * before onCreate.
 */
package com.qq.ac.android.live.minicard.component.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import com.qq.ac.android.live.BaseDialogFragment;
import com.qq.ac.android.live.LiveManager;
import com.qq.ac.android.live.R;
import com.qq.ac.android.live.fanclub.widget.FanClubIcon;
import com.qq.ac.android.live.gift.WebDialog;
import com.qq.ac.android.live.gift.utils.NobleLevelIconUtil;
import com.qq.ac.android.live.minicard.CustomMiniCardUidInfo;
import com.qq.ac.android.live.minicard.bean.MiniCardUIModelEx;
import com.qq.ac.android.live.minicard.component.MiniCardComponentImpl;
import com.qq.ac.android.live.minicard.component.NumberTextView;
import com.qq.ac.android.live.request.bean.FanClubUserInfo;
import com.tencent.falco.base.libapi.imageloader.DisplayImageOptions;
import com.tencent.ilive.uicomponent.UIView;
import com.tencent.ilive.uicomponent.UIViewModel;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardClickFrom;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardUIModel;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardUidInfo;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.MiniCardCallback;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.MiniCardClickData;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.MiniCardUiType;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.UiUpdater;

public class MiniCardDialog extends BaseDialogFragment implements UIView {

    /**
     * May be null; handleClick then ignores the action and follow buttons, and onCreate registers
     * no updater.
     */
    public MiniCardCallback callback;
    /**
     * Current card data, replaced by bindModel and changed in place by the updater and
     * updateRoomAdmin.
     */
    public MiniCardUIModel cardModel;

    public View cardBody;
    public View rootView;
    public TextView actionBtn;
    public ImageView closeBtn;
    public ImageView headImg;
    public TextView nickName;
    public NumberTextView fansView;
    public NumberTextView followView;
    public TextView followBtn;
    public TextView goToLiveRoomBtn;
    public View bottomArea;
    public View bottomSpace;
    public FanClubIcon fanClubIcon;
    public ImageView nobleIcon;
    /**
     * Created lazily by ensureWebDialog and reused for both the fan-club and the noble-level
     * clicks.
     */
    public WebDialog webDialog = null;
    /**
     * Must be set before onCreateView, because bindModel reads its image loader and openFansGroup
     * reads its room id.
     */
    public MiniCardComponentImpl component;

    /**
     * Handed to the callback in onCreate and again with each follow click; only FOLLOW updates are
     * handled, and any other type is ignored.
     */
    public UiUpdater updater = new UiUpdater() {
        @Override
        public void updateUi(MiniCardUiType type, UIViewModel uiModel) {
            if (type == MiniCardUiType.FOLLOW) {
                MiniCardUIModel model = (MiniCardUIModel) uiModel;
                // cardModel can still be null if an update arrives before binding, and the button
                // is refreshed anyway.
                if (cardModel != null) {
                    cardModel.isFollowed = model.isFollowed;
                }
                updateFollowButton(model.isFollowed);
            }
        }
    };

    /**
     * Must run after rootView is inflated and before bindArguments, which writes into these views.
     */
    public void findViews() {
        cardBody = rootView.findViewById(R.id.card_body);
        actionBtn = rootView.findViewById(R.id.action_btn);
        closeBtn = rootView.findViewById(R.id.close_btn);
        headImg = rootView.findViewById(R.id.head_img);
        nobleIcon = rootView.findViewById(R.id.noble_icon);
        fanClubIcon = rootView.findViewById(R.id.fan_club_icon);
        nickName = rootView.findViewById(R.id.nick_name);
        followView = rootView.findViewById(R.id.follow_view);
        fansView = rootView.findViewById(R.id.fans_view);
        bottomArea = rootView.findViewById(R.id.bottom_area);
        bottomSpace = rootView.findViewById(R.id.bottom_space);

        followBtn = rootView.findViewById(R.id.follow_btn);
        goToLiveRoomBtn = rootView.findViewById(R.id.go_to_live_room);
    }

    /**
     * A null model keeps the previous cardModel, and the method returns only if neither exists.
     * The link-mic check reads cardModel; the extension check reads the passed model.
     */
    public void bindModel(MiniCardUIModel model) {
        if (model != null) {
            cardModel = model;
        }
        if (cardModel == null) {
            return;
        }

        // With no image loader the head image is left unset; otherwise the default head drawable
        // covers loading, empty URL and failure.
        if (component.getImageLoader() != null) {
            component.getImageLoader().displayImage(cardModel.logoUrl, headImg,
                    buildImageOptions(R.drawable.default_head_img));
        }

        setTextOrHide(nickName, cardModel.userNick);
        setTextOrHide(actionBtn, cardModel.getActionText());
        updateFollowButton(cardModel.isFollowed);
        if (isLinkMicVisit(cardModel)) {
            goToLiveRoomBtn.setVisibility(View.VISIBLE);
        } else {
            goToLiveRoomBtn.setVisibility(View.GONE);
        }

        // Checks the passed model, not cardModel. Example: bindModel(null) after an earlier
        // MiniCardUIModelEx keeps that cardModel, but the instanceof fails, so both badges are
        // hidden.
        if (model instanceof MiniCardUIModelEx) {

            MiniCardUIModelEx extModel = (MiniCardUIModelEx) model;
            if (extModel.isShowMiniCardNoble()) {
                // 贵族
                nobleIcon.setVisibility(View.VISIBLE);
                // The noble level is the key into the active icon map, which gives the drawable
                // resource.
                nobleIcon.setImageResource(NobleLevelIconUtil.INSTANCE.getActiveIconMap().get(extModel.getNobleLevel()));
                nobleIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openRoyalLevel();
                    }
                });
            } else {
                nobleIcon.setVisibility(View.GONE);
            }
            if (extModel.isShowMiniCardFanClub()) {
                // 粉丝团
                FanClubUserInfo info = extModel.getFanClubInfo();
                // Each badge gets its own listener here, separate from the shared listener in
                // bindClickListeners.
                fanClubIcon.setVisibility(View.VISIBLE);
                fanClubIcon.setData(getContext(), info.getName(), info.getColor(),
                        info.getFansGrade(), info.getFansLevel());
                fanClubIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openFansGroup();
                    }
                });
            } else {
                fanClubIcon.setVisibility(View.GONE);
            }
        } else {
            nobleIcon.setVisibility(View.GONE);
            fanClubIcon.setVisibility(View.GONE);
        }

    }

    /**
     * Reads back the model that newInstance stored under "AbsMiniCardDialog"; the fan and follow
     * counters are filled from cardModel after bindModel has set it.
     */
    public void bindArguments() {
        if (getArguments() != null) {
            bindModel((MiniCardUIModel) getArguments().getSerializable("AbsMiniCardDialog"));
            fansView.setNumValue(cardModel.totalFans);
            fansView.setNumDesc("粉丝");

            followView.setNumValue(cardModel.totalFollows);
            followView.setNumDesc("关注");
        }
    }

    /**
     * Uses one drawable for loading, empty URI and failure, and caches in memory and on disk.
     */
    public final DisplayImageOptions buildImageOptions(int defaultImg) {
        return new DisplayImageOptions.Builder().showImageOnLoading(defaultImg)
                .showImageForEmptyUri(defaultImg)
                .showImageOnFail(defaultImg).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .build();
    }

    /**
     * Subclasses that override this must call super so that these five views keep the listener
     * that routes into handleClick.
     */
    @CallSuper
    public void bindClickListeners() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick(v);
            }
        };

        closeBtn.setOnClickListener(listener);
        actionBtn.setOnClickListener(listener);
        headImg.setOnClickListener(listener);
        followBtn.setOnClickListener(listener);
        goToLiveRoomBtn.setOnClickListener(listener);
    }

    /**
     * Order: show the web dialog, load the page for the current room id, close this card, then
     * report the click.
     */
    public final void openFansGroup() {
        ensureWebDialog();

        webDialog.showSafely(getContext());
        webDialog.loadRoom(component.getRoomId().toString());
        dismiss();

        LiveManager.INSTANCE.reportButtonClick("anchor", "fans_group");
    }

    /**
     * Same flow as openFansGroup, but it clears the web view instead of loading a room page.
     */
    public final void openRoyalLevel() {
        ensureWebDialog();

        webDialog.showSafely(getContext());
        webDialog.clearWebView();
        dismiss();

        LiveManager.INSTANCE.reportButtonClick("anchor", "royal_level");
    }

    public final void ensureWebDialog() {
        if (webDialog == null) {
            webDialog = new WebDialog();
        }
    }

    /**
     * Runs from onStart, once the dialog exists. With no model, the dim amount is 0, so the
     * background is not dimmed.
     */
    public void applyWindowStyle() {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setDimAmount(cardModel == null ? 0f : cardModel.getDimAmount());
    }

    /**
     * Requires a bound cardModel.
     */
    public final boolean shouldShowFollowBtn() {
        return cardModel.isShowFollowBtn();
    }

    /**
     * True only when all three hold: clickFrom is OTHER, clickedUid is a CustomMiniCardUidInfo,
     * and its extended source is LINK_MIC_VISIT_ANCHOR. The model must not be null.
     */
    public final boolean isLinkMicVisit(MiniCardUIModel BaseMiniCardUIModel) {
        if (BaseMiniCardUIModel.clickFrom == MiniCardClickFrom.OTHER) {
            MiniCardUidInfo info = BaseMiniCardUIModel.clickedUid;
            if (info instanceof CustomMiniCardUidInfo) {
                if ((((CustomMiniCardUidInfo) info).getExtendClickFrom() == CustomMiniCardUidInfo.ExtendClickFrom.LINK_MIC_VISIT_ANCHOR)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The updater is registered with the callback only here, so a callback set after onCreate
        // never receives it through this path.
        super.onCreate(savedInstanceState);
        if (callback != null) {
            callback.onCreate(updater);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the container only supplies layout parameters.
        rootView = inflater.inflate(R.layout.dialog_mini_card_basic_layout, container, false);
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }

        // bindArguments must set cardModel before updateBottomArea and the module report read it.
        findViews();
        bindArguments();
        updateBottomArea();
        bindClickListeners();

        // Link-mic visits report the "pk_anchor" module, and all other cards report "anchor".
        if (isLinkMicVisit(cardModel)) {
            LiveManager.INSTANCE.reportModuleShow("pk_anchor");
        } else {
            LiveManager.INSTANCE.reportModuleShow("anchor");
        }

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        applyWindowStyle();
    }

    /**
     * Dispatches on view id; views with no matching id are ignored.
     */
    public final void handleClick(View v) {
        if (v.getId() == R.id.close_btn) {
            dismiss();
        } else if (v.getId() == R.id.action_btn) {
            if (callback == null) {
                return;
            }
            // The action button sends either MANAGE or REPORT, depending on the model, and passes
            // no click data or updater.
            if (cardModel.isClickManageBtn()) {
                callback.onClick(MiniCardUiType.MANAGE, null, null);
            } else {
                callback.onClick(MiniCardUiType.REPORT, null, null);
            }
        } else if (v.getId() == R.id.head_img) {
            // Opens a chat with the clicked user's resolved id, then closes the card, allowing
            // state loss.
            LiveManager.INSTANCE.openHostChat(getContext(), LiveManager.INSTANCE.resolveQQ(cardModel.clickedUid.businessUid));
            dismissAllowingStateLoss();
        } else if (v.getId() == R.id.follow_btn) {
            if (callback != null) {
                if (isLinkMicVisit(cardModel)) {
                    LiveManager.INSTANCE.reportButtonClick("pk_anchor", "follow");
                } else {
                    LiveManager.INSTANCE.reportButtonClick("anchor", "follow");
                }
                // Example: preFollowState false sends isFollow true and closes the card.
                // preFollowState true sends isFollow false and leaves the card open, and the
                // updater later refreshes the button.
                boolean preFollowState = cardModel.isFollowed;
                MiniCardClickData data = new MiniCardClickData();
                data.isFollow = !preFollowState;
                data.clickedUid = cardModel.clickedUid;
                callback.onClick(MiniCardUiType.FOLLOW, data, updater);

                if (!preFollowState) { // 点击关注后关闭卡片
                    dismissAllowingStateLoss();
                }
            }
        } else if (v.getId() == R.id.go_to_live_room) {
            // Repeats the isLinkMicVisit checks so it can read the visited anchor's room id, then
            // enters that room. The card stays open.
            if (cardModel.clickFrom == MiniCardClickFrom.OTHER) {
                MiniCardUidInfo info = cardModel.clickedUid;
                if (info instanceof CustomMiniCardUidInfo) {
                    CustomMiniCardUidInfo customMiniCardUidInfo = (CustomMiniCardUidInfo) info;
                    if (customMiniCardUidInfo.getExtendClickFrom() == CustomMiniCardUidInfo.ExtendClickFrom.LINK_MIC_VISIT_ANCHOR) {
                        int roomId = customMiniCardUidInfo.getVisitAnchorLiveRoomId();
                        LiveManager.INSTANCE.enterRoom(getContext(), roomId, "");
                        LiveManager.INSTANCE.reportButtonClick("pk_anchor", "ilive");
                    }
                }
            }
        }
    }

    /**
     * Followed: grey text and no icon. Not followed: dark text with the add-follow icon on the
     * left. Does nothing before findViews has run.
     */
    public final void updateFollowButton(boolean isFollowed) {
        if (followBtn == null) {
            return;
        }
        if (isFollowed) {
            followBtn.setTextColor(Color.parseColor("#CCCCCC"));
            followBtn.setText("已关注");
            followBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            followBtn.setTextColor(Color.parseColor("#333333"));
            followBtn.setText("关注");
            followBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_add_follow, 0, 0, 0);
        }
    }

    public final void updateBottomArea() {
        // Exactly one of bottomArea and bottomSpace is visible. The spacer takes the place of the
        // bottom area when there is neither a follow button nor a link-mic visit.
        if (shouldShowFollowBtn() || isLinkMicVisit(cardModel)) {
            bottomArea.setVisibility(View.VISIBLE);
            bottomSpace.setVisibility(View.GONE);
        } else {
            bottomArea.setVisibility(View.GONE);
            bottomSpace.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Null or empty text hides the view. For example, an empty userNick sets nickName to GONE, and
     * later non-empty text makes it visible again.
     */
    public final void setTextOrHide(TextView dstView, CharSequence text) {
        if (dstView == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            dstView.setVisibility(View.GONE);
        } else {
            dstView.setText(text);
            dstView.setVisibility(View.VISIBLE);
        }
    }

    public static MiniCardDialog newInstance(MiniCardUIModel model) {
        Bundle bundle = new Bundle();
        // The key here must match the one bindArguments reads.
        bundle.putSerializable("AbsMiniCardDialog", model);
        MiniCardDialog dialog = new MiniCardDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public String getDialogTag() {
        return "AbsMiniCardDialog";
    }

    public void setCallback(MiniCardCallback callback) {
        this.callback = callback;
    }

    public void setComponent(MiniCardComponentImpl component) {
        this.component = component;
    }

    /**
     * Without a bound model this does nothing. Otherwise it sets the admin flag on myUid and
     * recomputes the action button text from the model.
     */
    public void updateRoomAdmin(boolean isRoomAdmin) {
        if (cardModel == null) {
            return;
        }
        cardModel.myUid.mIsRoomAdmin = isRoomAdmin;
        setTextOrHide(actionBtn, cardModel.getActionText());
    }
}
