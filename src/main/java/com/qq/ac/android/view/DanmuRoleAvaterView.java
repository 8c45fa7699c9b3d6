/*
 * An avatar cell for choosing a danmu role. Both constructors inflate a layout holding a round
 * head image, a selection background, a selection icon and a name label, and make the whole view
 * clickable. setData stores the role and the listener, loads the avatar URL into the head image
 * and shows the nick. A click reports the stored role to the listener but does not change the
 * highlight. The owner has to call setIsSelected, which only toggles the two selection views.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.httpresponse.ComicViewConfResponse;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;

public final class DanmuRoleAvaterView extends LinearLayout {
    public RoundImageView headPic;
    public RoundImageView selectBg;
    public ImageView selectIcon;
    public TextView nameView;
    /**
     * Set by setData; null until then, so a click before setData passes null to the listener.
     */
    public ComicViewConfResponse.RoleInfo roleInfo;
    /**
     * Mirrors only the last setIsSelected call; clicks do not update it.
     */
    public boolean selected;
    public OnRoleAvaterListerner listener;

    public final boolean isSelect() {
        return selected;
    }

    /**
     * info must not be null because its fields are read directly; headPic and nameView are already
     * set by the constructor inflation.
     */
    public final void setData(ComicViewConfResponse.RoleInfo info, OnRoleAvaterListerner listener) {
        roleInfo = info;
        this.listener = listener;
        ImageLoaderHelper second = ImageLoaderHelper.getDefault();
        Context context = getContext();
        String str = info.avatarUrl;
        RoundImageView roundImageView = headPic;
        // The loader gets this view's context, the avatar URL and headPic to load the image into.
        second.loadImage(context, str, roundImageView);
        nameView.setText(info.nick);
    }

    public final void setIsSelected(boolean selected) {
        this.selected = selected;
        // GONE rather than INVISIBLE, so the hidden highlight views take up no layout space.
        if (selected) {
            selectBg.setVisibility(View.VISIBLE);
            selectIcon.setVisibility(View.VISIBLE);
        } else {
            selectBg.setVisibility(View.GONE);
            selectIcon.setVisibility(View.GONE);
        }
    }

    public DanmuRoleAvaterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as the root attaches the layout's children directly here; each
        // cast below expects the view with that id in the layout to be of that type, or it throws
        // ClassCastException.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_role_avater, this);
        View headPicView = findViewById(R.id.head_pic);
        headPic = (RoundImageView) headPicView;
        View selectBgView = findViewById(R.id.select_bg);
        selectBg = (RoundImageView) selectBgView;
        View selectIconView = findViewById(R.id.select_icon);
        selectIcon = (ImageView) selectIconView;
        View nameTextView = findViewById(R.id.name);
        nameView = (TextView) nameTextView;

        // The listener is read when the click happens, so a listener set later by setData still
        // gets the call.
        setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            public final void onClick(View it) {
                OnRoleAvaterListerner roleListener = DanmuRoleAvaterView.this.listener;
                if (roleListener != null) {
                    roleListener.onRoleSelected(DanmuRoleAvaterView.this.roleInfo);
                }
            }
        }));
    }

    /**
     * Repeats the attribute constructor's inflation and click wiring for views built in code.
     */
    public DanmuRoleAvaterView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_role_avater, this);
        View headPicView = findViewById(R.id.head_pic);
        headPic = (RoundImageView) headPicView;
        View selectBgView = findViewById(R.id.select_bg);
        selectBg = (RoundImageView) selectBgView;
        View selectIconView = findViewById(R.id.select_icon);
        selectIcon = (ImageView) selectIconView;
        View nameTextView = findViewById(R.id.name);
        nameView = (TextView) nameTextView;
        setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            public final void onClick(View it) {
                OnRoleAvaterListerner roleListener = DanmuRoleAvaterView.this.listener;
                if (roleListener != null) {
                    roleListener.onRoleSelected(DanmuRoleAvaterView.this.roleInfo);
                }
            }
        }));
    }

    public interface OnRoleAvaterListerner {
        void onRoleSelected(ComicViewConfResponse.RoleInfo roleInfo);
    }


}
