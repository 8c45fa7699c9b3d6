/*
 * Message row with an icon, a rounded picture, content, title and time text, and an arrow.
 * bindData loads both images through ImageLoaderHelper and copies the text fields from the item's
 * SubViewData. It shows the arrow unless the item's action is named "default", and attaches
 * separate click listeners with the same data to the row, the title and the content. Each listener
 * forwards to the presenter held when bindData ran.
 */
package com.qq.ac.android.view.uistandard.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.view.RoundImageView;
import com.qq.ac.android.view.dynamicview.bean.DynamicViewData;
import com.qq.ac.android.view.dynamicview.bean.SubViewData;
import com.qq.ac.android.view.dynamicview.bean.ViewAction;

import kotlin.jvm.internal.Intrinsics;

public final class MessageViewSeven extends MessageCommonView {
    public ImageView iconImage;
    public RoundImageView picImage;
    public TextView contentText;
    public TextView titleText;
    public TextView timeText;
    public ImageView arrowImage;

    public MessageViewSeven(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.message_type_seven, this);
        iconImage = (ImageView) findViewById(R.id.msg_icon);
        picImage = (RoundImageView) findViewById(R.id.msg_content_pic);
        contentText = (TextView) findViewById(R.id.msg_content);
        titleText = (TextView) findViewById(R.id.msg_title);
        timeText = (TextView) findViewById(R.id.msg_time);
        setMsgLine(findViewById(R.id.bottom_line));
        arrowImage = (ImageView) findViewById(R.id.msg_arrow);
    }

    @Override
    public void bindData(final DynamicViewData data, final Integer position) {
        SubViewData msgData = data == null ? null : data.getView();
        if (picImage != null) {
            // The 4dp corner radius is applied on every bind, before the picture load starts.
            picImage.setBorderRadiusInDP(4);
        }

        ImageLoaderHelper.getDefault().loadImage(getContext(), msgData == null ? null : msgData.getIcon(), iconImage);

        ImageLoaderHelper.getDefault().loadImage(getContext(), msgData == null ? null : msgData.getPic(), picImage);

        if (contentText != null) {
            contentText.setText(msgData == null ? null : msgData.getDescription());
        }

        if (timeText != null) {
            timeText.setText(msgData == null ? null : msgData.getTip());
        }

        if (titleText != null) {
            // The title view shows the decoration field, not the title field.
            titleText.setText(msgData == null ? null : msgData.getDecoration());
        }

        // The action name stays null when data or its action is null. Null does not equal
        // "default", so the arrow is then shown.
        String actionName = null;
        if (data != null) {
            ViewAction action = data.getAction();
            if (action != null) {
                actionName = action.getName();
            }
        }
        // An action named exactly "default" hides the arrow. Any other name, including null, shows
        // it.
        if (Intrinsics.areEqual(actionName, "default")) {
            if (arrowImage != null) {
                arrowImage.setVisibility(GONE);
            }
        } else {
            if (arrowImage != null) {
                arrowImage.setVisibility(VISIBLE);
            }
        }

        // Listeners are attached only for non-null data, so after a null bind the previous item's
        // listeners stay attached. Each listener reads getMPresenter at this point, so a presenter
        // set later is not seen until the next bind.
        if (data != null) {
            setOnClickListener(new MsgViewBaseClickLister(getMPresenter(), new ViewBindData(data, position)));

            // The title and content views get their own listeners with the same data and position,
            // so a tap on either reports the same item as a tap on the row.
            if (titleText != null) {
                MsgViewBaseClickLister opener = new MsgViewBaseClickLister(getMPresenter(), new ViewBindData(data, position));
                titleText.setOnClickListener(opener);
            }

            if (contentText != null) {
                MsgViewBaseClickLister opener = new MsgViewBaseClickLister(getMPresenter(), new ViewBindData(data, position));
                contentText.setOnClickListener(opener);
            }
        }
    }
}
