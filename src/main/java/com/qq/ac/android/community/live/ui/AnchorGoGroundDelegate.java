/*
 * Renders the go-to-square entry of the followed-anchor list from a GoGroundItem's optional button
 * data. The button supplies the title and the icon URL. When they are missing, the row shows an
 * empty title and a bundled square icon. A tap on the row passes that button to the listener the
 * delegate was built with.
 */
package com.qq.ac.android.community.live.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewDelegate;
import com.qq.ac.android.R;
import com.qq.ac.android.community.live.data.GoGroundItem;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.view.dynamicview.bean.ButtonsData;

/**
 * <pre>
 *     @description: 去广场
 * </pre>
 */
public final class AnchorGoGroundDelegate extends ItemViewDelegate<GoGroundItem, AnchorGoGroundDelegate.GOGroundHolder> {

    /**
     * Receives the row's button on tap. It is read at click time, so replacing it also affects
     * rows that are already bound.
     */
    public LiveFollowAnchorActivity.OnLiveFollowClickListener listener;

    public AnchorGoGroundDelegate(LiveFollowAnchorActivity.OnLiveFollowClickListener onLiveFollowClickListener) {
        this.listener = onLiveFollowClickListener;
    }

    @Override
    public void onBindViewHolder(GOGroundHolder holder, GoGroundItem item) {
        TextView titleView = holder.getTitle();
        ButtonsData button = item.getButton();
        CharSequence title;
        if(button != null) {
            title = button.getTitle();
        } else {
            title = null;
        }

        // A missing button or title shows an empty label, rather than keeping the text a recycled
        // view last showed.
        if(title == null) {
            title = "";
        }

        titleView.setText(title);
        button = item.getButton();
        String pic;
        if(button != null) {
            pic = button.getPic();
        } else {
            pic = null;
        }

        // A null or empty picture URL uses the bundled square icon. Otherwise the URL is loaded
        // into the icon through the shared image loader, using the row's context.
        if(TextUtils.isEmpty(pic)) {
            holder.getIcon().setImageResource(R.drawable.icon_live_square);
        } else {
            ImageLoaderHelper helper = ImageLoaderHelper.getDefault();
            View itemView = holder.itemView;
            Context context = itemView.getContext();
            ButtonsData imageButton = item.getButton();
            String imageUrl;
            if(imageButton != null) {
                imageUrl = imageButton.getPic();
            } else {
                imageUrl = null;
            }

            ImageView icon = holder.getIcon();
            helper.loadImage(context, imageUrl, icon);
        }

        // The listener is replaced on every bind, so a recycled row does not keep the click
        // handler of its previous item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                LiveFollowAnchorActivity.OnLiveFollowClickListener clickListener = AnchorGoGroundDelegate.this.getListener();
                ButtonsData clickedButton = item.getButton();
                // Without button data, a tap does nothing.
                if(clickedButton != null) {
                    clickListener.onButtonClick(clickedButton);
                }

            }
        });
    }

    @Override
    public AnchorGoGroundDelegate.GOGroundHolder onCreateViewHolder(Context context, ViewGroup parent) {
        // Inflated with attachToRoot false, so RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_live_go_ground, parent, false);
        return new AnchorGoGroundDelegate.GOGroundHolder(view);
    }

    public static final class GOGroundHolder extends RecyclerView.ViewHolder {

        public final ImageView icon;
        public final TextView title;

        public final ImageView getIcon() {
            return this.icon;
        }

        public final TextView getTitle() {
            return this.title;
        }

        /**
         * Views are looked up once here, so layout_live_go_ground must contain an ImageView with
         * id icon and a TextView with id title.
         */
        public GOGroundHolder(View itemView) {
            super(itemView);
            View view = itemView.findViewById(R.id.icon);
            this.icon = (ImageView)view;
            view = itemView.findViewById(R.id.title);
            this.title = (TextView)view;
        }
    }

    public final LiveFollowAnchorActivity.OnLiveFollowClickListener getListener() {
        return listener;
    }
}
