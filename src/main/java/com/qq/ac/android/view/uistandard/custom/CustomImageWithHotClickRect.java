/*
 * Shows one image loaded from the entry's picture, with a separate hot area on top. Only that
 * area, not the image, gets the operation click listener, which is built from the bound entry and
 * its action. Both constructors inflate the same layout and look up the two views, which getImage
 * and getClick expose.
 */
package com.qq.ac.android.view.uistandard.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.view.dynamicview.HomeItemOperationView;
import com.qq.ac.android.view.dynamicview.bean.DynamicViewData;
import com.qq.ac.android.view.dynamicview.bean.SubViewData;

public class CustomImageWithHotClickRect extends HomeItemOperationView {
    public final ImageView image;
    public final TextView clickRect;


    public CustomImageWithHotClickRect(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.view_custom_image_with_hot_click, this);
        View imageView = findViewById(R.id.image);
        this.image = (ImageView) imageView;
        View clickView = findViewById(R.id.click_rect);
        this.clickRect = (TextView) clickView;
    }

    public final TextView getClick() {
        return this.clickRect;
    }

    public final ImageView getImage() {
        return this.image;
    }

    @Override
    public void setData(DynamicViewData dynamicViewData) {
        setInfoData(dynamicViewData);
        // The listener carries the whole entry plus its action, with null as the last argument.
        this.clickRect.setOnClickListener(new HomeItemOperationView.OperationBtnClickListener(getClickListener(), dynamicViewData, dynamicViewData.getAction(), null));
        ImageLoaderHelper helper = ImageLoaderHelper.getDefault();
        Context context = getContext();
        SubViewData view = dynamicViewData.getView();
        // A missing view object passes a null picture address to the loader.
        helper.loadImage(context, view != null ? view.getPic() : null, this.image);
    }

    /**
     * Same setup as the one-argument constructor, used when the view is inflated from XML.
     */
    public CustomImageWithHotClickRect(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater.from(getContext()).inflate(R.layout.view_custom_image_with_hot_click, this);
        View imageView = findViewById(R.id.image);
        this.image = (ImageView) imageView;
        View clickView = findViewById(R.id.click_rect);
        this.clickRect = (TextView) clickView;
    }
}
