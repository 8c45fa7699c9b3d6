/*
 * Card for one entry in a waterfall list, filled from a DySubViewActionBase whose SubViewData
 * supplies the rank tag, cover picture, title, description and type icon. setData drives the fill
 * in order: rank first, then the cover image through ImageLoaderHelper, then title and
 * description, and finally the type icon. A null action or null view data is treated as missing
 * fields, leaving texts null and icons hidden or unloaded, rather than as an error.
 */
package com.qq.ac.android.search.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.qq.ac.android.R;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.view.RoundImageView;
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase;
import com.qq.ac.android.view.dynamicview.bean.SubViewData;
import com.qq.ac.android.view.themeview.TScanTextView;
import android.view.View;

public final class UserSearchNrncWaterFallChildItem extends ConstraintLayout {
    public ImageView rankIcon;
    public TScanTextView rankText;
    public RoundImageView coverImage;
    public TextView titleText;
    public TextView descText;
    public ImageView typeIcon;

    public UserSearchNrncWaterFallChildItem(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_search_water_item, this);
        this.rankIcon = (ImageView) findViewById(R.id.rank_icon);
        this.rankText = (TScanTextView) findViewById(R.id.rank_text);
        this.coverImage = (RoundImageView) findViewById(R.id.cover);
        this.titleText = (TextView) findViewById(R.id.title);
        this.descText = (TextView) findViewById(R.id.desc);
        this.typeIcon = (ImageView) findViewById(R.id.type_icon);
        // Cover corners are rounded by 2dp once here, not on each bind.
        RoundImageView roundImageView = this.coverImage;
        if (roundImageView != null) {
            roundImageView.setBorderRadiusInDP(2);
        }
    }

    /**
     * Tag "0" shows the up-arrow image in place of text; any other tag, including null, shows the
     * tag itself as rank text. Tags "1", "2" and "3" pick the product, blue and yellow colors, and
     * anything else falls back to the default text color. For example, tag "2" shows "2" in blue,
     * while tag "7" shows "7" in the default color.
     */
    private final void setRank(DySubViewActionBase dySubViewActionBase) {
        String tag;
        Integer color = null;
        SubViewData view;
        String shownTag;
        String colorTag = null;
        if (dySubViewActionBase == null || (view = dySubViewActionBase.getView()) == null) {
            tag = null;
        } else {
            tag = view.getTag();
        }
        // INVISIBLE rather than GONE keeps the rank slot's space, so the card does not shift
        // between icon and text modes.
        if ("0".equals(tag)) {
            ImageView imageView = this.rankIcon;
            if (imageView != null) {
                imageView.setVisibility(View.VISIBLE);
            }
            TextView textView = this.rankText;
            if (textView != null) {
                textView.setVisibility(View.INVISIBLE);
            }
            ImageView upIconView = this.rankIcon;
            if (upIconView != null) {
                upIconView.setImageResource(R.drawable.search_up_icon);
                // Returning here skips the text and color steps, so the hidden rank text keeps
                // whatever an earlier bind set.
                return;
            }
            return;
        }
        ImageView imageView = this.rankIcon;
        if (imageView != null) {
            imageView.setVisibility(View.INVISIBLE);
        }
        TextView textView = this.rankText;
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
        }
        TextView rankTextView = this.rankText;
        if (rankTextView != null) {
            if (dySubViewActionBase == null || (view = dySubViewActionBase.getView()) == null) {
                shownTag = null;
            } else {
                shownTag = view.getTag();
            }
            rankTextView.setText(shownTag);
        }
        if (!(dySubViewActionBase == null || (view = dySubViewActionBase.getView()) == null)) {
            colorTag = view.getTag();
        }
        if (colorTag != null) {
            // A string switch on hashCode, with an equals check in each case: 49, 50 and 51 are
            // the hash codes of "1", "2" and "3".
            switch (colorTag.hashCode()) {
                case 49:
                    if (colorTag.equals("1")) {
                        color = Integer.valueOf(ContextCompat.getColor(getContext(), R.color.product_color_default));
                        break;
                    }
                    break;
                case 50:
                    if (colorTag.equals("2")) {
                        color = Integer.valueOf(ContextCompat.getColor(getContext(), R.color.support_color_blue_default));
                        break;
                    }
                    break;
                case 51:
                    if (colorTag.equals("3")) {
                        color = Integer.valueOf(ContextCompat.getColor(getContext(), R.color.support_color_yellow_default));
                        break;
                    }
                    break;
            }
        }
        // A null tag or an unmatched value reaches this point and gets the default text color.
        if (color == null) {
            color = Integer.valueOf(ContextCompat.getColor(getContext(), R.color.text_color_c_default));
        }
        TextView colorTextView = this.rankText;
        if (colorTextView != null) {
            colorTextView.setTextColor(color.intValue());
        }
    }

    /**
     * Public entry point; the private setRank and setIcon run only from here, one at the start and
     * one at the end.
     */
    public final void setData(DySubViewActionBase dySubViewActionBase) {
        String description;
        String title;
        SubViewData view;
        setRank(dySubViewActionBase);
        // With a null action or view data, a null picture is handed to the loader, and what the
        // cover then shows is up to ImageLoaderHelper.
        ImageLoaderHelper.getDefault().loadImage(getContext(), (dySubViewActionBase == null || (view = dySubViewActionBase.getView()) == null) ? null : view.getPic(), this.coverImage);
        TextView textView = this.titleText;
        if (textView != null) {
            if (dySubViewActionBase == null || (view = dySubViewActionBase.getView()) == null) {
                title = null;
            } else {
                title = view.getTitle();
            }
            textView.setText(title);
        }
        TextView descView = this.descText;
        if (descView != null) {
            if (dySubViewActionBase == null || (view = dySubViewActionBase.getView()) == null) {
                description = null;
            } else {
                description = view.getDescription();
            }
            descView.setText(description);
        }
        setIcon(dySubViewActionBase);
    }

    private final void setIcon(DySubViewActionBase dySubViewActionBase) {
        String icon;
        SubViewData view;
        if (dySubViewActionBase == null || (view = dySubViewActionBase.getView()) == null) {
            icon = null;
        } else {
            icon = view.getIcon();
        }
        // TextUtils.isEmpty is true for both null and "", so in either case the icon is hidden and
        // no load is started.
        if (TextUtils.isEmpty(icon)) {
            ImageView imageView = this.typeIcon;
            if (imageView != null) {
                imageView.setVisibility(View.INVISIBLE);
                return;
            }
            return;
        }
        ImageView typeIconView = this.typeIcon;
        if (typeIconView != null) {
            typeIconView.setVisibility(View.VISIBLE);
        }
        ImageLoaderHelper helper = ImageLoaderHelper.getDefault();
        Context context = getContext();
        String iconUrl = null;
        if (dySubViewActionBase != null) {
            SubViewData iconData = dySubViewActionBase.getView();
            if (iconData != null) {
                iconUrl = iconData.getIcon();
            }
        }
        helper.loadImage(context, iconUrl, this.typeIcon);
    }

    /**
     * Same setup as the one-argument constructor; LayoutInflater calls this form when the view is
     * declared in XML.
     */
    public UserSearchNrncWaterFallChildItem(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_search_water_item, this);
        this.rankIcon = (ImageView) findViewById(R.id.rank_icon);
        this.rankText = (TScanTextView) findViewById(R.id.rank_text);
        this.coverImage = (RoundImageView) findViewById(R.id.cover);
        this.titleText = (TextView) findViewById(R.id.title);
        this.descText = (TextView) findViewById(R.id.desc);
        this.typeIcon = (ImageView) findViewById(R.id.type_icon);
        RoundImageView roundImageView = this.coverImage;
        if (roundImageView != null) {
            roundImageView.setBorderRadiusInDP(2);
        }
    }
}
