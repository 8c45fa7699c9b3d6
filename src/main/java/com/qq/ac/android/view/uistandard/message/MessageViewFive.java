/*
 * Message row with one, two or three avatars, a title and subtitle, content text with emoticons,
 * an optional first-reply preview with a picture or video badge, and a source and time line.
 * bindData reads the item's SubViewData, fills every view, and then wires click handling. The
 * whole row uses a plain click listener. The content text feeds touches to a shared
 * GestureDetectorCompat, whose single-tap callback reports the same item to the presenter. Avatar
 * layouts for two and three icons sit in ViewStubs that are inflated only when first needed and
 * then reused by toggling visibility.
 */
package com.qq.ac.android.view.uistandard.message;

import android.content.Context;
import android.text.SpannableString;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GestureDetectorCompat;

import com.qq.ac.android.R;
import com.qq.ac.android.community.emotion.data.ContentSize;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.utils.StringUtil;
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase;
import com.qq.ac.android.view.dynamicview.bean.DynamicViewData;
import com.qq.ac.android.view.dynamicview.bean.SubViewData;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

/**
 * 有头像的消息样式
 * 说明：支持1到3个头像（由下发的头像列表数量决定），支持内容、回复、来源和时间信息
 */
public final class MessageViewFive extends MessageCommonView {
    /**
     * Stubs for the two- and three-avatar layouts. They are looked up in initView but inflated
     * only by setHeadPic.
     */
    public ViewStub twoHeadStub;
    public ViewStub threeHeadStub;

    /**
     * Null until the matching stub is inflated. They are kept afterwards because a ViewStub can be
     * inflated only once.
     */
    public ViewGroup twoHeadGroup;
    public ViewGroup threeHeadGroup;

    public ImageView singleHeadImage;
    public ImageView twoHeadImageOne;
    public ImageView twoHeadImageTwo;
    public ImageView threeHeadImageOne;
    public ImageView threeHeadImageTwo;
    public ImageView threeHeadImageThree;
    /**
     * Looked up again on each one-icon bind. It uses the same id as singleHeadImage, so it is the
     * same view.
     */
    public ImageView headOneView;

    public TextView titleText;
    public TextView subTitleText;
    public TextView contentText;
    public View replyLayout;
    public ImageView authorFlag;
    public TextView replyDetailText;
    public ImageView replyPicImage;
    public TextView fromContentText;
    public TextView fromTimeText;

    /**
     * Created on the first bind with non-null data and reused afterwards. Only its double-tap
     * listener is replaced on later binds.
     */
    public GestureDetectorCompat gestureDetector;

    public MessageViewFive(Context context) {
        super(context);
    }

    /**
     * The values are the avatar counts that setHeadPic compares the icon list size against.
     */
    public enum IconType {
        ICON_SIZE_1(1),
        ICON_SIZE_2(2),
        ICON_SIZE_3(3);

        private Integer value;

        private IconType(int iconSize) {
            value = Integer.valueOf(iconSize);
        }

        public final Integer getValue() {
            return this.value;
        }

        /**
         * The value is mutable and the constants are shared, so changing it changes which icon
         * count every row matches.
         */
        public final void setValue(Integer value) {
            this.value = value;
        }
    }

    /**
     * String codes compared against the first reply's icon field in setReplyPic.
     */
    public enum ReplyIconType {
        REPLY_ICON_0("0"),
        REPLY_ICON_1("1"),
        REPLY_ICON_2("2");

        private String value;

        private ReplyIconType(String value) {
            this.value = value;
        }

        public final String getValue() {
            return this.value;
        }

        public final void setValue(String value) {
            this.value = value;
        }
    }

    @Override
    public void initView() {
        // The layout must be inflated into this view before any findViewById call below can find
        // its children.
        LayoutInflater.from(getContext()).inflate(R.layout.message_type_five, this);
        this.twoHeadStub = (ViewStub)this.findViewById(R.id.msg_head_two);
        this.threeHeadStub = (ViewStub)this.findViewById(R.id.msg_head_three);
        this.singleHeadImage = (ImageView)this.findViewById(R.id.msg_head_one);
        this.titleText = (TextView)this.findViewById(R.id.msg_title);
        this.subTitleText = (TextView)this.findViewById(R.id.msg_title_content);
        this.contentText = (TextView)this.findViewById(R.id.msg_content);
        this.replyLayout = (View)this.findViewById(R.id.msg_reply_layout);
        this.authorFlag = (ImageView)this.findViewById(R.id.author_flag);
        this.replyDetailText = (TextView)this.findViewById(R.id.msg_reply_detail);
        this.replyPicImage = (ImageView)this.findViewById(R.id.mst_reply_pic);
        this.fromContentText = (TextView)this.findViewById(R.id.msg_from_content);
        this.fromTimeText = (TextView)this.findViewById(R.id.msg_from_time);
        this.setMsgLine(this.findViewById(R.id.bottom_line));
    }

    /**
     * Every text view is set on each bind, to null when data or its view is null. This clears text
     * left over from an earlier item when the row is reused.
     */
    @Override
    public void bindData(final DynamicViewData data, final Integer position) {
        SubViewData view = data != null?data.getView():null;
        this.setHeadPic(data);
        TextView title = this.titleText;
        if(title != null) {
            title.setText(view != null?view.getTitle():null);
        }

        TextView subTitle = this.subTitleText;
        if(subTitle != null) {
            subTitle.setText(view != null?view.getSubTitle():null);
        }

        // Only an isCreator value of 2 shows the author flag. Null or any other value hides it.
        Integer creator = view != null?view.isCreator():null;
        if(creator != null && creator.intValue() == 2) {
            ImageView flag = this.authorFlag;
            if(flag != null) {
                flag.setVisibility(View.VISIBLE);
            }
        } else {
            ImageView flag = this.authorFlag;
            if(flag != null) {
                flag.setVisibility(View.GONE);
            }
        }

        // Description text is converted to emoticon spans. Content that comes out empty hides the
        // content view instead of leaving a blank line.
        SpannableString content = StringUtil.buildEmotionText(this.getContext(), ContentSize.COMMENT, view != null?view.getDescription():null);
        if(StringUtil.isEmptyOrNullString(content.toString())) {
            TextView contentView = this.contentText;
            if(contentView != null) {
                contentView.setVisibility(View.GONE);
            }
        } else {
            TextView contentView = this.contentText;
            if(contentView != null) {
                contentView.setVisibility(View.VISIBLE);
            }

            if(contentView != null) {
                contentView.setText(content);
            }
        }

        // The reply preview is hidden when children is null or empty. Otherwise only the first
        // child is shown.
        if((data != null?data.getChildren():null) == null) {
            View layout = this.replyLayout;
            if(layout != null) {
                layout.setVisibility(View.GONE);
            }
        } else {
            ArrayList<DySubViewActionBase> children = data != null?data.getChildren():null;
            int childCount = children != null?children.size():0;
            if(childCount > 0) {
                View layout = this.replyLayout;
                if(layout != null) {
                    layout.setVisibility(View.VISIBLE);
                }

                ArrayList<DySubViewActionBase> replyChildren = data != null?data.getChildren():null;
                // get(0) is only reached when childCount is greater than 0, so the index is always
                // in range here.
                DySubViewActionBase firstReply = replyChildren.get(0);
                SubViewData replyData = firstReply != null?firstReply.getView():null;
                SpannableString replyText = StringUtil.buildEmotionText(this.getContext(), ContentSize.COMMENT, replyData != null?replyData.getDescription():null);
                TextView replyDetail = this.replyDetailText;
                if(replyDetail != null) {
                    replyDetail.setText(replyText);
                }

                SubViewData replyIconData = firstReply != null?firstReply.getView():null;
                String replyIcon = replyIconData != null?replyIconData.getIcon():null;
                // The reply badge is set before the visibility check, so it is updated even when
                // the reply layout ends up hidden.
                this.setReplyPic(replyIcon);
                // Visibility is decided a second time from the built reply text. A first child
                // whose description is blank hides the layout that was just made visible above.
                if(StringUtil.isBlank(replyText.toString())) {
                    if(layout != null) {
                        layout.setVisibility(View.GONE);
                    }
                } else {
                    if(layout != null) {
                        layout.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                View layout = this.replyLayout;
                if(layout != null) {
                    layout.setVisibility(View.GONE);
                }
            }
        }

        TextView fromContent = fromContentText;
        if(fromContent != null) {
            fromContent.setText(view != null?view.getDecoration():null);
        }

        TextView fromTime = fromTimeText;
        if(fromTime != null) {
            fromTime.setText(view != null?view.getTip():null);
        }

        // Listeners are attached only for non-null data. With null data, listeners from an earlier
        // bind stay in place.
        if(data != null) {
            this.setOnClickListener(new MsgViewBaseClickLister(this.getMPresenter(), new ViewBindData(data, position)));
            // The detector's base listener does nothing. Single taps come only from the double-tap
            // listener set just below, which is replaced on each bind so it uses the current data
            // and position.
            if(this.gestureDetector == null) {
                this.gestureDetector = new GestureDetectorCompat(this.getContext(), new GestureDetector.SimpleOnGestureListener());
            }

            GestureDetectorCompat detector = gestureDetector;
            if(detector != null) {
                detector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        (new MessageCommonView.MsgViewBaseClickLister(MessageViewFive.this.getMPresenter(), new ViewBindData(data, position))).onClick(contentText);
                        return false;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        return false;
                    }

                    @Override
                    public boolean onDoubleTapEvent(MotionEvent e) {
                        return false;
                    }
                });
            }

            TextView contentView = this.contentText;
            if(contentView != null) {
                // Returning false leaves the touch unconsumed, so the content view's own touch
                // handling still runs after the detector has seen the event.
                contentView.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public final boolean onTouch(View v, MotionEvent e) {
                        GestureDetectorCompat touchDetector = MessageViewFive.this.gestureDetector;
                        if(touchDetector != null) {
                            touchDetector.onTouchEvent(e);
                        }

                        return false;
                    }
                });
            }
        }

    }

    /**
     * Picks the avatar layout from the icon count and loads each URL into its slot. For example,
     * three icons inflate threeHeadStub once, hide the single and two-avatar views, and load
     * indexes 0, 1 and 2. A count of 0 or more than 3 matches no branch, so visibility and images
     * stay as the last bind left them.
     */
    private void setHeadPic(DynamicViewData data) {
        SubViewData view = data != null?data.getView():null;
        ArrayList<String> iconArray = view != null?view.getIcons():null;
        // A null icon list counts as one icon. The single-avatar layout is shown, but nothing is
        // loaded because iconArray is null.
        int size = 1;
        if(iconArray != null) {
            size = iconArray.size();
        }

        Integer iconSize = IconType.ICON_SIZE_1.getValue();
        if(iconSize != null && size == iconSize.intValue()) {
            if(this.singleHeadImage != null) {
                this.singleHeadImage.setVisibility(View.VISIBLE);
            }

            if(this.twoHeadGroup != null) {
                this.twoHeadGroup.setVisibility(View.GONE);
            }

            if(this.threeHeadGroup != null) {
                this.threeHeadGroup.setVisibility(View.GONE);
            }

            this.headOneView = (ImageView)this.findViewById(R.id.msg_head_one);

            // Any exception from the list access or the loader is printed and swallowed, so a bad
            // icon never breaks binding of the rest of the row.
            try {
                if(iconArray != null && (String)iconArray.get(0) != null) {
                    ImageLoaderHelper.getDefault().loadImage(this.getContext(), iconArray != null?iconArray.get(0):null, this.headOneView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            iconSize = IconType.ICON_SIZE_2.getValue();
            if(iconSize == null || size != iconSize.intValue()) {
                iconSize = IconType.ICON_SIZE_3.getValue();
                if(iconSize != null && size == iconSize.intValue()) {
                    // Inflated only on first use. Later three-icon binds reuse the cached group,
                    // because inflating the same stub again is not allowed.
                    if(this.threeHeadGroup == null) {
                        this.threeHeadGroup = (ViewGroup)(this.threeHeadStub != null?this.threeHeadStub.inflate():null);
                    }

                    if(this.singleHeadImage != null) {
                        this.singleHeadImage.setVisibility(View.GONE);
                    }

                    if(this.twoHeadGroup != null) {
                        this.twoHeadGroup.setVisibility(View.GONE);
                    }

                    if(this.threeHeadGroup != null) {
                        this.threeHeadGroup.setVisibility(View.VISIBLE);
                    }

                    // Child avatars are looked up on each bind. They stay null if the stub was
                    // missing and no group exists.
                    this.threeHeadImageOne = this.threeHeadGroup != null?(ImageView)this.threeHeadGroup.findViewById(R.id.head_three_wait_head_one):null;
                    this.threeHeadImageTwo = this.threeHeadGroup != null?(ImageView)this.threeHeadGroup.findViewById(R.id.head_three_wait_head_two):null;
                    this.threeHeadImageThree = this.threeHeadGroup != null?(ImageView)this.threeHeadGroup.findViewById(R.id.head_three_wait_head_three):null;

                    // The loads share one try block, so an exception at one index skips the loads
                    // after it.
                    try {
                        if(iconArray != null && (String)iconArray.get(0) != null) {
                            ImageLoaderHelper.getDefault().loadImage(this.getContext(), iconArray != null?iconArray.get(0):null, this.threeHeadImageOne);
                        }

                        if(iconArray != null && (String)iconArray.get(1) != null) {
                            ImageLoaderHelper.getDefault().loadImage(this.getContext(), iconArray != null?iconArray.get(1):null, this.threeHeadImageTwo);
                        }

                        if(iconArray != null && (String)iconArray.get(2) != null) {
                            ImageLoaderHelper.getDefault().loadImage(this.getContext(), iconArray != null?iconArray.get(2):null, this.threeHeadImageThree);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Same lazy, one-time inflation as the three-avatar group, using the two-avatar
                // stub.
                if(this.twoHeadGroup == null) {
                    this.twoHeadGroup = (ViewGroup)(this.twoHeadStub != null?this.twoHeadStub.inflate():null);
                }

                if(this.singleHeadImage != null) {
                    this.singleHeadImage.setVisibility(View.GONE);
                }

                if(this.twoHeadGroup != null) {
                    this.twoHeadGroup.setVisibility(View.VISIBLE);
                }

                if(this.threeHeadGroup != null) {
                    this.threeHeadGroup.setVisibility(View.GONE);
                }

                this.twoHeadImageOne = this.twoHeadGroup != null?(ImageView)this.twoHeadGroup.findViewById(R.id.head_two_wait_head_one):null;
                this.twoHeadImageTwo = this.twoHeadGroup != null?(ImageView)this.twoHeadGroup.findViewById(R.id.head_two_wait_head_two):null;

                try {
                    if(iconArray != null && (String)iconArray.get(0) != null) {
                        ImageLoaderHelper.getDefault().loadImage(this.getContext(), iconArray != null?iconArray.get(0):null, this.twoHeadImageOne);
                    }

                    if(iconArray != null && (String)iconArray.get(1) != null) {
                        ImageLoaderHelper.getDefault().loadImage(this.getContext(), iconArray != null?iconArray.get(1):null, this.twoHeadImageTwo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Maps the reply icon code to a badge: "0" hides the badge, "1" shows the picture drawable and
     * "2" shows the video drawable. areEqual tolerates null. Null or any other code leaves the
     * badge as the last bind set it.
     */
    private void setReplyPic(String replyIcon) {
        ImageView replyPicImage = this.replyPicImage;
        if(Intrinsics.areEqual(replyIcon, ReplyIconType.REPLY_ICON_0.getValue())) {
            if(replyPicImage != null) {
                replyPicImage.setVisibility(View.GONE);
            }
        } else if(Intrinsics.areEqual(replyIcon, ReplyIconType.REPLY_ICON_1.getValue())) {
            if(replyPicImage != null) {
                replyPicImage.setImageResource(R.drawable.msg_topic_picture);
            }

            if(replyPicImage != null) {
                replyPicImage.setVisibility(View.VISIBLE);
            }
        } else if(Intrinsics.areEqual(replyIcon, ReplyIconType.REPLY_ICON_2.getValue())) {
            if(replyPicImage != null) {
                replyPicImage.setImageResource(R.drawable.msg_topic_video);
            }

            if(replyPicImage != null) {
                replyPicImage.setVisibility(View.VISIBLE);
            }
        }

    }
}
