/*
 * Builds and removes the on-screen views for link-mic sessions inside a layout inflated from a
 * ViewStub: one half-screen container at the end edge with a mute button, up to three small video
 * containers along the bottom, and notice text boxes for each side. init must supply the adapter
 * and onCreate must run before any show call, since every show method adds to the inflated layout
 * and reads its context. showLinkMicView picks the half-screen or small-window path from the media
 * info's link type and returns the container the caller fills with video, or null when nothing was
 * added or removed. Mute button clicks are forwarded to the registered listener with rate
 * limiting.
 */
package com.tencent.ilive.linkmiccomponent;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.linkmiccomponent_interface.LinkMicComponent;
import com.tencent.ilive.linkmiccomponent_interface.LinkMicComponentAdapter;
import com.tencent.ilive.linkmiccomponent_interface.LinkMicMediaInfo;
import com.tencent.ilive.uicomponent.UIBaseComponent;

import java.util.ArrayList;
import java.util.List;

public class LinkMicComponentImpl extends UIBaseComponent implements LinkMicComponent {
    private static final String TAG = "LinkMicComponentImpl";

    private RelativeLayout mainLayout;
    private FrameLayout linkMicContainer;
    private TextView mAnchorNoticeText;
    private TextView mLinkAnchorNoticeText;
    private Context mContext;
    private ImageView muteImageView;
    /**
     * Time the throttle toast was last shown; the toast appears at most once per 1000 ms.
     */
    private long muteNoticeLastShowTime;
    /**
     * Time of the last click forwarded to the listener; it starts at 0, so the first click always
     * goes through.
     */
    private long muteImageViewLastClickTime;
    private void showAudioLinkMicView(boolean isShow) {

    }

    private LinkMicComponentAdapter adapter;

    private OnLinkMicListener mListener;
    private ReportListener reportListener;


    private boolean hasShowLinkMic = false;

    /**
     * Media info from the latest showLinkMicView call, replaced on show and hide alike; the mute
     * button reads its uid.
     */
    private LinkMicMediaInfo mLinkMicMediaInfo;



    /**
     * Upper bound on small-window containers shown at once, and the number of horizontal slots
     * findFreeSmallVideoSlot checks.
     */
    private static final int MULTI_LINK_COUNT=3;

    //用于保存小屏连麦的容器
    private List<ViewGroup> multiLinkMicContainerList;
    //小屏连麦的用户media列表
    private List<LinkMicMediaInfo> multiLinkMicMediaInfoList;


    @Override
    public void init(LinkMicComponentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCreate(View contentView) {
        super.onCreate(contentView);
        mContext = contentView.getContext();
        // The passed view must be a ViewStub; inflating it replaces the stub with the
        // link_mic_anchor_layout root, which becomes the parent of every view this class adds.
        ViewStub linkMicStub = (ViewStub) contentView;
        linkMicStub.setLayoutResource(R.layout.link_mic_anchor_layout);
        mainLayout = (RelativeLayout) linkMicStub.inflate();
        muteImageView = (ImageView) mainLayout.findViewById(R.id.link_mic_mute_btn);
        // Raised above its siblings here; containers added later go in at index 0, so the button
        // stays drawn over the video.
        muteImageView.bringToFront();
        muteImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null) {
                    // A click more than 1000 ms after the last forwarded click is passed on;
                    // otherwise a toast warns instead, itself limited to one per 1000 ms. Clicks
                    // at 0, 500 and 800 ms forward the first, toast on the second and do nothing
                    // on the third.
                    if(System.currentTimeMillis() - muteImageViewLastClickTime > 1000) {
                        mListener.onLinkMicMute(mLinkMicMediaInfo.uid);
                        muteImageViewLastClickTime = System.currentTimeMillis();
                    } else {
                        if(System.currentTimeMillis() - muteNoticeLastShowTime > 1000) {
                            adapter.getToast().showToast("请不要频繁点击静音按钮");
                            muteNoticeLastShowTime = System.currentTimeMillis();
                            // The report listener is optional; only the toast is required here.
                            if (reportListener != null) {
                                reportListener.reportMuteBtnClickFrequently();
                            }
                        }
                    }
                }
            }
        });
    }


    @Override
    public void setLinkMicListener(OnLinkMicListener listener) {
        mListener = listener;
    }

    @Override
    public void setReportListener(ReportListener reportListener) {
        this.reportListener = reportListener;
    }


    @Override
    public ViewGroup showLinkMicView(boolean isShow, LinkMicMediaInfo linkMicMediaInfo) {
        // Null input returns null and leaves the stored media info as it was.
        if(linkMicMediaInfo == null) {
            return null;
        }
        mLinkMicMediaInfo = linkMicMediaInfo;
        // 0: 半屏连麦, 1: 小窗连麦
        if(mLinkMicMediaInfo.linkMicType == 0) {
            return showHalfScreenLinkMicView(isShow, linkMicMediaInfo);
        } else if(mLinkMicMediaInfo.linkMicType == 1) {
            return showSmallVideoLinkMicView(isShow, linkMicMediaInfo);
        } else {
            // Any other type still replaces mLinkMicMediaInfo but adds no view.
            return null;
        }
    }

    private void setNoticeTextStyle(TextView noticeText) {
        noticeText.setTextColor(Color.WHITE);
        noticeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // Translucent black fill; the setAlpha call below fades the whole view, text included.
        noticeText.setBackgroundColor(0xB3000000);
        noticeText.setLineSpacing(UIUtil.dp2px(mContext, 4), 1);
        noticeText.setGravity(Gravity.CENTER);
        noticeText.setAlpha(0.7f);
    }

    private void showOppositeNotice(boolean isShow, String content) {
        if(isShow == false) {
            if(mLinkAnchorNoticeText != null) {
                mLinkAnchorNoticeText.setVisibility(View.GONE);
                mainLayout.removeView(mLinkAnchorNoticeText);
            }
            return;
        }
        TextView noticeText = new TextView(mContext);
        // Same box as the half-screen container: half the screen width wide, 1.44 times that tall,
        // 150dp from the top, at the end edge, so the notice covers the video. On a 1080 px wide
        // screen that is 540 by 777 px.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(UIUtil.getScreenWidth(mContext) / 2, (int)((UIUtil.getScreenWidth(mContext) / 2) * 1.44));
        layoutParams.topMargin = UIUtil.dp2px(mContext, 150);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        noticeText.setLayoutParams(layoutParams);;
        noticeText.setText(content);
        setNoticeTextStyle(noticeText);
        mLinkAnchorNoticeText = noticeText;
        mainLayout.addView(noticeText);
    }

    private void showAnchorNotice(boolean isShow, String content) {
        if(isShow == false) {
            if(mAnchorNoticeText != null) {
                mAnchorNoticeText.setVisibility(View.GONE);
                mainLayout.removeView(mAnchorNoticeText);
            }
            return;
        }
        TextView noticeText = new TextView(mContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(UIUtil.getScreenWidth(mContext) / 2, (int)((UIUtil.getScreenWidth(mContext) / 2) * 1.44));
        layoutParams.topMargin = UIUtil.dp2px(mContext, 150);
        // Same size as the opposite notice but at the start edge, so the two sit side by side;
        // index 0 puts it beneath the other children.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        noticeText.setLayoutParams(layoutParams);;
        noticeText.setText(content);
        setNoticeTextStyle(noticeText);
        mAnchorNoticeText = noticeText;
        mainLayout.addView(noticeText, 0);
    }

    private ViewGroup showHalfScreenLinkMicView(boolean isShow, LinkMicMediaInfo linkMicMediaInfo) {
        if(linkMicMediaInfo == null) {
            return null;
        }
        if(isShow) {
            linkMicContainer = new FrameLayout(mContext);
            // Half the screen width times 1.44, truncated to int.
            int height = (int)((UIUtil.getScreenWidth(mContext) / 2) * 1.44);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(UIUtil.getScreenWidth(mContext) / 2, height);
            layoutParams.topMargin = UIUtil.dp2px(mContext, 150);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            linkMicContainer.setLayoutParams(layoutParams);
            linkMicContainer.setVisibility(View.VISIBLE);
            // Inserted at index 0 so the mute button and the notices draw above the video.
            mainLayout.addView(linkMicContainer, 0);


            //设置muteImageView的位置和初始状态
            RelativeLayout.LayoutParams muteViewLayoutParam = (RelativeLayout.LayoutParams) muteImageView.getLayoutParams();
            // Places the button 57dp above the container's bottom edge: the container starts 150dp
            // down and is height tall.
            muteViewLayoutParam.topMargin = UIUtil.dp2px(mContext, 150) + height - UIUtil.dp2px(mContext, 57);
            muteImageView.setLayoutParams(muteViewLayoutParam);
            muteImageView.setVisibility(View.VISIBLE);
            showOppsiteMuteView(linkMicMediaInfo.isMute);
       } else {
            // The field keeps the removed container, so it is returned to the caller; the anchor
            // notice is only made invisible, not removed from the layout.
            mainLayout.removeView(linkMicContainer);
            muteImageView.setVisibility(View.GONE);
            if(mAnchorNoticeText != null) {
                mAnchorNoticeText.setVisibility(View.GONE);
            }
        }
        return linkMicContainer;
    }

    @Override
    public void showOppsiteMuteView(boolean isOppsiteMute) {
        if(muteImageView != null) {
            // mute_close when the other side is muted, mute_open otherwise; does nothing before
            // onCreate.
            muteImageView.setImageResource(isOppsiteMute ? R.drawable.mute_close : R.drawable.mute_open);
        }
    }

    private ViewGroup showSmallVideoLinkMicView(boolean isShow, LinkMicMediaInfo linkMicMediaInfo) {
        if(linkMicMediaInfo == null) {
            return null;
        }
        // Both lists are created lazily and kept in parallel: entry i of the media list belongs to
        // container i, because they are appended and removed together.
        if(multiLinkMicMediaInfoList == null) {
            multiLinkMicMediaInfoList = new ArrayList<>();
        }
        if(multiLinkMicContainerList == null) {
            multiLinkMicContainerList = new ArrayList<>();
        }
        if(isShow) {
            int pos = multiLinkMicMediaInfoList.size();
            // With three entries already shown the request is refused with null.
            if(pos >= MULTI_LINK_COUNT) {
                return null;
            }
            // The count only gates capacity; the position is the lowest slot whose right margin is
            // not taken, so a slot freed by hiding a middle window is reused.
            pos = findFreeSmallVideoSlot();
            FrameLayout linkMicContainer = new FrameLayout(mContext);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(UIUtil.dp2px(mContext, 120), UIUtil.dp2px(mContext, 160));
            // 小视频横向间距20
            layoutParams.rightMargin = UIUtil.dp2px(mContext, 120) * pos + UIUtil.dp2px(mContext, 20) * pos;
            layoutParams.bottomMargin = UIUtil.dp2px(mContext, 90);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            linkMicContainer.setLayoutParams(layoutParams);
            // The alpha byte of this value is zero, so the fill is fully transparent.
            linkMicContainer.setBackgroundColor(0xFFFFFF);
            mainLayout.addView(linkMicContainer);
            multiLinkMicContainerList.add(linkMicContainer);
            multiLinkMicMediaInfoList.add(linkMicMediaInfo);
            return linkMicContainer;
        } else {
            int pos = -1;
            // Matches the first entry with the same uid; a uid that is not shown falls through to
            // the null return below.
            for (int i = 0; i < multiLinkMicMediaInfoList.size(); i++) {
                if (multiLinkMicMediaInfoList.get(i).uid == linkMicMediaInfo.uid) {
                    pos = i;
                    break;
                }
            }
            if (pos < 0 || pos >= multiLinkMicContainerList.size()){
                return null;
            }
            multiLinkMicMediaInfoList.remove(pos);
            ViewGroup linkMicContainer = multiLinkMicContainerList.get(pos);
            multiLinkMicContainerList.remove(linkMicContainer);
            mainLayout.removeView(linkMicContainer);
            // Requests a fresh layout pass after the removal.
            mainLayout.forceLayout();
            return linkMicContainer;
        }
    }

    private int findFreeSmallVideoSlot() {
        // A slot counts as used when some container's right margin equals slot times slotWidth,
        // the same product used when that container was placed.
        int slotWidth = UIUtil.dp2px(mContext, 120) + UIUtil.dp2px(mContext, 20);
        for (int slot = 0; slot < MULTI_LINK_COUNT; slot++) {
            boolean used = false;
            for (ViewGroup container : multiLinkMicContainerList) {
                ViewGroup.LayoutParams lp = container.getLayoutParams();
                if (lp instanceof RelativeLayout.LayoutParams && ((RelativeLayout.LayoutParams) lp).rightMargin == slotWidth * slot) {
                    used = true;
                    break;
                }
            }
            if (!used) {
                return slot;
            }
        }
        // Reached only when all three slots match; the container count is returned as the
        // position.
        return multiLinkMicContainerList.size();
    }

    @Override
    public void showAnchorNoticeText(boolean isShow, String content) {
        showAnchorNotice(isShow, content);
    }

    @Override
    public void showOppositeNoticeText(boolean isShow, String content) {
        showOppositeNotice(isShow, content);
    }
}
