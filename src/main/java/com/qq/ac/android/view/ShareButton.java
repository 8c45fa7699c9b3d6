/*
 * A share-sheet entry made of an icon and a label, inflated from layout_share_button into this
 * layout. Each show* method fills both views for one target or action and returns this, so a
 * caller can build the entry in one chained call. Only showDelete, showManage and showReport also
 * set a circular background and an 8 dp inset on the icon. clearContent and the share-target
 * methods leave that background and padding in place, so an entry reused after one of those three
 * keeps its circle. Both views sit in public, replaceable fields, so every method null-checks them
 * first.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.utils.ScreenUtils;

/**
 * 图标加文字的分享按钮
 */
public final class ShareButton extends LinearLayout {
    /**
     * Public and swappable through setPic, so it may be null; every show* method checks before
     * using it.
     */
    public ImageView pic;
    public TextView title;
    
    public ShareButton(Context context) {
        super(context);
        // Passing this as the root attaches the inflated children to the button, which is what
        // lets the two findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_share_button, this);
        this.pic = (ImageView) findViewById(R.id.pic);
        this.title = (TextView) findViewById(R.id.title);
    }

    /**
     * Puts the delete icon inside the circular background and sets a fixed label, without going
     * through a string resource.
     */
    public final ShareButton showDelete() {
        ImageView imageView = this.pic;
        if (imageView != null) {
            imageView.setImageResource(R.drawable.delete_icon);
        }
        ImageView imageView2 = this.pic;
        if (imageView2 != null) {
            imageView2.setBackgroundResource(R.drawable.bg_circle_share_item);
        }
        ImageView imageView3 = this.pic;
        if (imageView3 != null) {
            // The same pixel value goes on all four sides, so the icon shrinks evenly inside its
            // circular background.
            int dpToPx = ScreenUtils.dpToPx(8.0f);
            imageView3.setPadding(dpToPx, dpToPx, dpToPx, dpToPx);
        }
        TextView textView = this.title;
        if (textView != null) {
            textView.setText("删除");
        }
        return this;
    }

    /**
     * Resource id 0 leaves the icon with no drawable, and the label becomes empty. The background
     * and padding set by showDelete, showManage or showReport are left as they were.
     */
    public final ShareButton clearContent() {
        ImageView imageView = this.pic;
        if (imageView != null) {
            imageView.setImageResource(0);
        }
        TextView textView = this.title;
        if (textView != null) {
            textView.setText("");
        }
        return this;
    }

    /**
     * Same steps as showDelete, with the manage icon and a fixed label.
     */
    public final ShareButton showManage() {
        ImageView imageView = this.pic;
        if (imageView != null) {
            imageView.setImageResource(R.drawable.manage_icon);
        }
        ImageView imageView2 = this.pic;
        if (imageView2 != null) {
            imageView2.setBackgroundResource(R.drawable.bg_circle_share_item);
        }
        ImageView imageView3 = this.pic;
        if (imageView3 != null) {
            int dpToPx = ScreenUtils.dpToPx(8.0f);
            imageView3.setPadding(dpToPx, dpToPx, dpToPx, dpToPx);
        }
        TextView textView = this.title;
        if (textView != null) {
            textView.setText("管理");
        }
        return this;
    }

    /**
     * Changes only the icon and a label read from string resources, so any background or padding
     * from an earlier call stays.
     */
    public final ShareButton showNotInterested() {
        ImageView imageView = this.pic;
        if (imageView != null) {
            imageView.setImageResource(R.drawable.not_interested_icon);
        }
        TextView textView = this.title;
        if (textView != null) {
            Context context = getContext();
            textView.setText(context.getResources().getText(R.string.not_interested));
        }
        return this;
    }

    /**
     * This method and the other share-target methods below set only an icon and a resource string.
     * They never touch the background or padding.
     */
    public final ShareButton showQqFriend() {
        ImageView imageView = this.pic;
        if (imageView != null) {
            imageView.setImageResource(R.drawable.qq_friend);
        }
        TextView textView = this.title;
        if (textView != null) {
            Context context = getContext();
            textView.setText(context.getResources().getText(R.string.qq_friend));
        }
        return this;
    }

    public final ShareButton showQqZone() {
        ImageView imageView = this.pic;
        if (imageView != null) {
            imageView.setImageResource(R.drawable.qq_zone);
        }
        TextView textView = this.title;
        if (textView != null) {
            Context context = getContext();
            textView.setText(context.getResources().getText(R.string.qq_zone));
        }
        return this;
    }

    /**
     * The one action entry whose label comes from string resources. It also applies the circular
     * background and the 8 dp inset.
     */
    public final ShareButton showReport() {
        ImageView imageView = this.pic;
        if (imageView != null) {
            imageView.setImageResource(R.drawable.report_icon);
        }
        ImageView imageView2 = this.pic;
        if (imageView2 != null) {
            imageView2.setBackgroundResource(R.drawable.bg_circle_share_item);
        }
        ImageView imageView3 = this.pic;
        if (imageView3 != null) {
            int dpToPx = ScreenUtils.dpToPx(8.0f);
            imageView3.setPadding(dpToPx, dpToPx, dpToPx, dpToPx);
        }
        TextView textView = this.title;
        if (textView != null) {
            Context context = getContext();
            textView.setText(context.getResources().getText(R.string.report));
        }
        return this;
    }

    public final ImageView getPic() {
        return this.pic;
    }

    public final TextView getTitle() {
        return this.title;
    }

    public final ShareButton showWechatCircle() {
        ImageView imageView = this.pic;
        if (imageView != null) {
            imageView.setImageResource(R.drawable.wechat_circle);
        }
        TextView textView = this.title;
        if (textView != null) {
            Context context = getContext();
            textView.setText(context.getResources().getText(R.string.wechat_circle));
        }
        return this;
    }

    public final ShareButton showWechatFriend() {
        ImageView imageView = this.pic;
        if (imageView != null) {
            imageView.setImageResource(R.drawable.wechat_friend);
        }
        TextView textView = this.title;
        if (textView != null) {
            Context context = getContext();
            textView.setText(context.getResources().getText(R.string.wechat_friend));
        }
        return this;
    }

    public final ShareButton showWeibo() {
        ImageView imageView = this.pic;
        if (imageView != null) {
            imageView.setImageResource(R.drawable.weibo_circle);
        }
        TextView textView = this.title;
        if (textView != null) {
            Context context = getContext();
            textView.setText(context.getResources().getText(R.string.sina_weibo));
        }
        return this;
    }

    /**
     * Replaces only the field, not the child in the view hierarchy. Later show* calls act on the
     * new view, and on none if it is null.
     */
    public final void setPic(ImageView imageView) {
        this.pic = imageView;
    }

    public final void setTitle(TextView textView) {
        this.title = textView;
    }
}
