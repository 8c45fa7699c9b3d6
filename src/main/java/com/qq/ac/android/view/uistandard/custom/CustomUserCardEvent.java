/*
 * A full-width operation banner card whose height is the screen width divided by 6.25, placed 10dp
 * below what precedes it. setData loads a background bitmap, then shows or hides a picture and a
 * description depending on the data's view. When the data carries an action, setData adds a right
 * arrow to the description and makes the whole card tappable. Each tap is forwarded to
 * IUserCenter.onButtonsAction, so setIView has to supply an IUserCenter for taps to do anything.
 */
package com.qq.ac.android.view.uistandard.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qq.ac.android.R;
import com.qq.ac.android.library.imageload.BitmapListener;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.view.dynamicview.DynamicViewBase;
import com.qq.ac.android.view.dynamicview.bean.ButtonsData;
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase;
import com.qq.ac.android.view.dynamicview.bean.DynamicViewData;
import com.qq.ac.android.view.dynamicview.bean.SubViewData;
import com.qq.ac.android.view.dynamicview.bean.ViewAction;
import com.qq.ac.android.view.interfacev.IUserCenter;
import com.qq.ac.android.view.interfacev.IView;

import java.util.ArrayList;

public final class CustomUserCardEvent extends RelativeLayout implements DynamicViewBase {

    /**
     * Has no members, and the static block below creates one instance and discards it.
     */
    public static final class Companion {
        private Companion() {
        }
    }

    static {
        new Companion();
    }

    public DynamicViewData data;
    public IUserCenter userCenter;
    public TextView descView;
    public ImageView imgView;

    public CustomUserCardEvent(Context context) {
        super(context);

        LayoutInflater.from(getContext()).inflate(R.layout.view_operation_bar, this);
        int realScreenWidth = ScreenUtils.getRealScreenWidth();
        // For example, on a 1080 px screen the height is 1080 / 6.25 = 172.8, which the int cast
        // truncates to 172.
        LayoutParams layoutParams = new LayoutParams(realScreenWidth, (int) (realScreenWidth / 6.25));
        layoutParams.topMargin = ScreenUtils.dpToPx(10.0F);
        // The card sets its own size and margin instead of waiting for params from a parent.
        setLayoutParams(layoutParams);
        View findViewById = findViewById(R.id.desc_tv);
        // The inflated layout must provide desc_tv as a TextView and img_view as an ImageView.
        // Otherwise these casts fail, or setData later dereferences null.
        descView = (TextView) findViewById;
        View findViewById2 = findViewById(R.id.img_view);
        imgView = (ImageView) findViewById2;
    }

    public CustomUserCardEvent(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.view_operation_bar, this);
        int realScreenWidth = ScreenUtils.getRealScreenWidth();
        LayoutParams layoutParams = new LayoutParams(realScreenWidth, (int) (realScreenWidth / 6.25));
        layoutParams.topMargin = ScreenUtils.dpToPx(10.0F);
        setLayoutParams(layoutParams);
        View findViewById = findViewById(R.id.desc_tv);
        descView = (TextView) findViewById;
        View findViewById2 = findViewById(R.id.img_view);
        imgView = (ImageView) findViewById2;
    }

    /**
     * This constructor repeats the same steps as the other two.
     */
    public CustomUserCardEvent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(getContext()).inflate(R.layout.view_operation_bar, this);
        int realScreenWidth = ScreenUtils.getRealScreenWidth();
        LayoutParams layoutParams = new LayoutParams(realScreenWidth, (int) (realScreenWidth / 6.25));
        layoutParams.topMargin = ScreenUtils.dpToPx(10.0F);
        setLayoutParams(layoutParams);
        View findViewById = findViewById(R.id.desc_tv);
        descView = (TextView) findViewById;
        View findViewById2 = findViewById(R.id.img_view);
        imgView = (ImageView) findViewById2;
    }

    public DynamicViewData getData() {
        return this.data;
    }

    public RecyclerView.LayoutParams getGoneLayoutParams() {
        return DynamicViewBase.DefaultImpls.getGoneLayoutParams(this);
    }

    public RecyclerView.LayoutParams getNormalLayoutParams() {
        return DynamicViewBase.DefaultImpls.getNormalLayoutParams(this);
    }

    public ArrayList<DySubViewActionBase> getVisiableChildList() {
        return DynamicViewBase.DefaultImpls.getVisiableChildList(this);
    }

    public void onDestroyView() {
        DynamicViewBase.DefaultImpls.onDestroyView(this);
    }

    public void setBarTitle(int count) {
        DynamicViewBase.DefaultImpls.setBarTitle(this, count);
    }

    /**
     * dynamicViewData must be non-null, because getView and getAction are called on it directly.
     */
    public void setData(DynamicViewData dynamicViewData) {
        this.data = dynamicViewData;
        SubViewData view = dynamicViewData.getView();
        // The bitmap arrives asynchronously. On error nothing happens, so the previous background
        // stays in place. A null url is passed when the data has no view.
        ImageLoaderHelper.getDefault().loadBitmap(getContext(), view != null ? view.getBackground() : null, new BitmapListener() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                CustomUserCardEvent.this.setBackground(new BitmapDrawable(CustomUserCardEvent.this.getResources(),
                        bitmap));
            }

            @Override
            public void onError(String message) {
            }
        });
        SubViewData picView = dynamicViewData.getView();
        String pic = picView != null ? picView.getPic() : null;
        // A null or empty pic hides the image, so the description can take its space.
        if (TextUtils.isEmpty(pic)) {
            this.imgView.setVisibility(View.GONE);
        } else {
            this.imgView.setVisibility(View.VISIBLE);
            ImageLoaderHelper.getDefault().loadImage(getContext(), pic, this.imgView);
        }
        SubViewData descData = dynamicViewData.getView();
        if (TextUtils.isEmpty(descData != null ? descData.getDescription() : null)) {
            this.descView.setVisibility(View.GONE);
        } else {
            this.descView.setVisibility(View.VISIBLE);
            SubViewData textData = dynamicViewData.getView();
            this.descView.setText(textData != null ? textData.getDescription() : null);
            // The arrow hints that the card is tappable, and it appears only when an action
            // exists. Without an action, any arrow from earlier data is removed.
            if (dynamicViewData.getAction() != null) {
                this.descView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_right, 0);
            } else {
                this.descView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
        // The listener reads data at tap time, not at setData time, so a later setData changes
        // what a tap reports.
        if (dynamicViewData.getAction() != null) {
            setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Until setIView supplies an IUserCenter, taps are ignored.
                    IUserCenter center = userCenter;
                    if (center != null) {
                        String moduleId = data != null ? data.getModuleId() : null;
                        if (moduleId == null) {
                            moduleId = "";
                        }
                        SubViewData titleData = data != null ? data.getView() : null;
                        String title = titleData != null ? titleData.getTitle() : null;
                        if (title == null) {
                            title = "";
                        }
                        ViewAction action = data != null ? data.getAction() : null;
                        // Null module id and title become empty strings, and the button is built
                        // with an empty first field.
                        center.onButtonsAction(CustomUserCardEvent.this, moduleId, new ButtonsData("", title, action));
                    }
                }
            });
        } else {
            // A card without an action stops responding to taps.
            setClickable(false);
        }
    }

    public void setIView(IView iView) {
        // The default handling runs first, and only an IUserCenter is kept for forwarding taps.
        DynamicViewBase.DefaultImpls.setIView(this, iView);
        if (iView instanceof IUserCenter) {
            this.userCenter = (IUserCenter) iView;
        }
    }
}
