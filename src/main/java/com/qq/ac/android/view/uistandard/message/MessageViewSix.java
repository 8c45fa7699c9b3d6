/*
 * Message row with an icon, an optional title, content and time text. bindData requests the icon
 * as a bitmap and sets it from the loader's success callback. It hides the title when it is empty,
 * copies description and tip into the other text views, and attaches click listeners. The content
 * view and the whole row both forward the bound item to the presenter held at bind time.
 */
package com.qq.ac.android.view.uistandard.message;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.library.imageload.BitmapListener;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.utils.StringUtil;
import com.qq.ac.android.view.dynamicview.bean.DynamicViewData;
import com.qq.ac.android.view.dynamicview.bean.SubViewData;

public final class MessageViewSix extends MessageCommonView {
    public ImageView iconImage;
    public TextView titleText;
    public TextView contentText;
    public TextView timeText;

    public MessageViewSix(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.message_type_six, this);
        iconImage = (ImageView) findViewById(R.id.msg_icon);
        titleText = (TextView) findViewById(R.id.msg_title);
        contentText = (TextView) findViewById(R.id.msg_content);
        timeText = (TextView) findViewById(R.id.msg_time);
        setMsgLine(findViewById(R.id.bottom_line));
    }

    @Override
    public void bindData(final DynamicViewData data, final Integer position) {
        SubViewData msgData = data == null ? null : data.getView();

        // The bitmap is applied only in onSuccess. onError does nothing, so on failure the icon
        // keeps whatever image it already showed.
        ImageLoaderHelper.getDefault().loadBitmap(getContext(), msgData == null ? null : msgData.getIcon(), new BitmapListener() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                ImageView icon = MessageViewSix.this.iconImage;
                if (icon != null) {
                    icon.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onError(String message) {
            }
        });

        // A null or empty title hides the title view. Otherwise it is shown and its text is set.
        if (StringUtil.isEmptyOrNullString(msgData == null ? null : msgData.getTitle())) {
            if (titleText != null) {
                titleText.setVisibility(GONE);
            }
        } else {
            if (titleText != null) {
                titleText.setVisibility(VISIBLE);
                titleText.setText(msgData == null ? null : msgData.getTitle());
            }
        }

        // Content and time are always set, to null when the data is missing, so a reused row does
        // not keep the previous item's text.
        if (contentText != null) {
            contentText.setText(msgData == null ? null : msgData.getDescription());
        }

        if (timeText != null) {
            timeText.setText(msgData == null ? null : msgData.getTip());
        }

        // Listeners are attached only for non-null data. The content view gets its own listener
        // with the same data and position, so a tap on it reports the same item as a tap on the
        // row. Both listeners read the presenter at this moment.
        if (data != null) {
            if (contentText != null) {
                contentText.setOnClickListener(new MsgViewBaseClickLister(getMPresenter(), new ViewBindData(data, position)));
            }

            setOnClickListener(new MsgViewBaseClickLister(getMPresenter(), new ViewBindData(data, position)));
        }

    }
}
