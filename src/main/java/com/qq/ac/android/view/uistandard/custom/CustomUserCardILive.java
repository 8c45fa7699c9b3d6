/*
 * Builds a live-stream user card with a title, a description, a row of avatar heads and an
 * animated live flag, and fills it from a DynamicViewData in setData. The tip text decides whether
 * the description and the flag are shown. The pictures of the children fill the head row. A click
 * listener is installed only when the data carries an action. Clicks go to the IUserCenter that
 * setIView stores, so setIView must run before a click can do anything. The listener reads the
 * data fields when the click happens, so a later setData changes what a click sends.
 */
package com.qq.ac.android.view.uistandard.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.qq.ac.android.R;
import com.qq.ac.android.view.MultiHeadView;
import com.qq.ac.android.view.dynamicview.DynamicViewBase;
import com.qq.ac.android.view.dynamicview.bean.ButtonsData;
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase;
import com.qq.ac.android.view.dynamicview.bean.DynamicViewData;
import com.qq.ac.android.view.dynamicview.bean.SubViewData;
import com.qq.ac.android.view.dynamicview.bean.ViewAction;
import com.qq.ac.android.view.interfacev.IUserCenter;
import com.qq.ac.android.view.interfacev.IView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 用户直播卡片
 */
public final class CustomUserCardILive extends RelativeLayout implements DynamicViewBase {

    public TextView titleView;
    public TextView descView;
    public MultiHeadView multiHeadView;
    public LottieAnimationView livingFlagView;
    /**
     * Holds the last value passed to setData; getData and the click listener both read it.
     */
    public DynamicViewData data;
    /**
     * Set only when setIView receives an IUserCenter; while it is null, clicks on the card do
     * nothing.
     */
    public IUserCenter userCenter;

    static {
        // Creates and discards a Companion instance; Companion has no members and an empty
        // constructor, so this has no visible effect.
        new Companion();
    }


    public static final class Companion {
        private Companion() {
        }

    }


    /**
     * Each constructor inflates the same layout into this view and looks up the children by id;
     * findViewById may return null, which is why every later use of these fields is null-checked.
     */
    public CustomUserCardILive(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_custom_user_ilive, this);
        this.titleView = (TextView) findViewById(R.id.title);
        this.descView = (TextView) findViewById(R.id.desc);
        this.multiHeadView = (MultiHeadView) findViewById(R.id.multi_head);
        this.livingFlagView = (LottieAnimationView) findViewById(R.id.living_flag);
        MultiHeadView multiHeadView = this.multiHeadView;
        if (multiHeadView != null) {
            // 8 is View.GONE, so the head view's arrow is hidden from the start.
            multiHeadView.setArrowVisibility(8);
        }

    }

    /**
     * Same setup as the one-argument constructor, but the XML attributes are passed to
     * RelativeLayout.
     */
    public CustomUserCardILive(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_custom_user_ilive, this);
        this.titleView = (TextView) findViewById(R.id.title);
        this.descView = (TextView) findViewById(R.id.desc);
        this.multiHeadView = (MultiHeadView) findViewById(R.id.multi_head);
        this.livingFlagView = (LottieAnimationView) findViewById(R.id.living_flag);
        MultiHeadView multiHeadView = this.multiHeadView;
        if (multiHeadView != null) {
            multiHeadView.setArrowVisibility(8);
        }

    }

    /**
     * Same setup again, also passing the default style attribute.
     */
    public CustomUserCardILive(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_custom_user_ilive, this);
        this.titleView = (TextView) findViewById(R.id.title);
        this.descView = (TextView) findViewById(R.id.desc);
        this.multiHeadView = (MultiHeadView) findViewById(R.id.multi_head);
        this.livingFlagView = (LottieAnimationView) findViewById(R.id.living_flag);
        MultiHeadView multiHeadView = this.multiHeadView;
        if (multiHeadView != null) {
            multiHeadView.setArrowVisibility(8);
        }

    }


    /**
     * Static accessors that let the anonymous click listener read the card's current fields when a
     * click happens.
     */
    public static final DynamicViewData getDataFrom(CustomUserCardILive it) {
        return it.data;
    }

    public static final IUserCenter getUserCenterFrom(CustomUserCardILive it) {
        return it.userCenter;
    }


    @Override
    public void setData(DynamicViewData dynamicViewData) {
        this.data = dynamicViewData;
        TextView textView = this.titleView;
        if (textView != null) {
            SubViewData titleData;
            String title;
            // A null anywhere in the chain of data, view and title gives an empty title rather
            // than null text.
            if (dynamicViewData == null || (titleData = dynamicViewData.getView()) == null
                    || (title = titleData.getTitle()) == null) {
                title = "";
            }
            textView.setText(title);
        }

        // this.data was just set to the argument, so this reads the same object through the field.
        DynamicViewData currentData = this.data;
        SubViewData tipData;
        String tipText;
        if (currentData != null && (tipData = currentData.getView()) != null) {
            tipText = tipData.getTip();
        } else {
            tipText = null;
        }

        // A null or empty tip hides both the description and the live flag; a tip such as "x"
        // shows both and puts "x" in the description.
        if (TextUtils.isEmpty(tipText)) {
            TextView hiddenDesc = this.descView;
            if (hiddenDesc != null) {
                hiddenDesc.setVisibility(View.GONE);
            }

            ImageView hiddenFlag = this.livingFlagView;
            if (hiddenFlag != null) {
                hiddenFlag.setVisibility(View.GONE);
            }
        } else {
            TextView shownDesc = this.descView;
            if (shownDesc != null) {
                shownDesc.setVisibility(View.VISIBLE);
            }

            ImageView shownFlag = this.livingFlagView;
            if (shownFlag != null) {
                shownFlag.setVisibility(View.VISIBLE);
            }

            TextView descText = this.descView;
            if (descText != null) {
                DynamicViewData descData = this.data;
                SubViewData descViewData;
                String tip;
                if (descData == null || (descViewData = descData.getView()) == null
                        || (tip = descViewData.getTip()) == null) {
                    tip = "";
                }
                descText.setText(tip);
            }
        }

        // From here on the argument is used directly, so setData needs a non-null argument at this
        // point.
        Collection children = dynamicViewData.getChildren();
        if (children != null && !children.isEmpty()) {
            // Adds one entry per child, in order, and a child with no view or no pic adds ""; for
            // example, three children where the second has no pic give [a, "", c].
            List<String> picList = new ArrayList<>();
            Iterable childList = dynamicViewData.getChildren();
            if (childList != null) {
                for (DySubViewActionBase it : (Iterable<DySubViewActionBase>) childList) {
                    SubViewData childView = it.getView();
                    String pic;
                    if (childView == null || (pic = childView.getPic()) == null) {
                        pic = "";
                    }
                    picList.add(pic);
                }
            }

            MultiHeadView headView = this.multiHeadView;
            if (headView != null) {
                headView.setVisibility(View.VISIBLE);
            }

            headView = this.multiHeadView;
            if (headView != null) {
                headView.resetHeads();
            }

            headView = this.multiHeadView;
            if (headView != null) {
                headView.loadHeads(picList);
            }
        } else {
            MultiHeadView headView = this.multiHeadView;
            if (headView != null) {
                headView.setVisibility(View.GONE);
            }
        }

        // A listener is installed only when the data has an action; otherwise the card is marked
        // not clickable.
        if (dynamicViewData.getAction() != null) {
            this.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // With no stored user center the click is ignored.
                    IUserCenter center = getUserCenterFrom(CustomUserCardILive.this);
                    if (center != null) {
                        CustomUserCardILive card = CustomUserCardILive.this;
                        DynamicViewData moduleData = getDataFrom(card);
                        String moduleId;
                        if (moduleData == null || (moduleId = moduleData.getModuleId()) == null) {
                            moduleId = "";
                        }

                        DynamicViewData titleData = getDataFrom(CustomUserCardILive.this);
                        SubViewData titleView;
                        String title;
                        if (titleData == null || (titleView = titleData.getView()) == null
                                || (title = titleView.getTitle()) == null) {
                            title = "";
                        }

                        DynamicViewData actionData = getDataFrom(CustomUserCardILive.this);
                        ViewAction action = actionData != null ? actionData.getAction() : null;

                        // Sends the card, the module id ("" when missing) and a newly built
                        // ButtonsData made of an empty first field, the card title and the data's
                        // action.
                        center.onButtonsAction(card, moduleId, new ButtonsData("", title, action));
                    }
                }
            });
        } else {
            this.setClickable(false);
        }
    }

    public RecyclerView.LayoutParams getGoneLayoutParams() {
        return DynamicViewBase.DefaultImpls.getGoneLayoutParams(this);
    }

    public RecyclerView.LayoutParams getNormalLayoutParams() {
        return DynamicViewBase.DefaultImpls.getNormalLayoutParams(this);
    }

    @Override
    public void setIView(IView iView) {
        DynamicViewBase.DefaultImpls.setIView(this, iView);
        // The default handling runs first; a view that is not an IUserCenter leaves any earlier
        // userCenter unchanged.
        if (iView instanceof IUserCenter) {
            this.userCenter = (IUserCenter) iView;
        }

    }

    public void setBarTitle(int barTitle) {
        DynamicViewBase.DefaultImpls.setBarTitle(this, barTitle);
    }

    @Override
    public void onDestroyView() {
        DynamicViewBase.DefaultImpls.onDestroyView(this);
    }

    @Override
    public DynamicViewData getData() {
        return this.data;
    }

    @Override
    public ArrayList<DySubViewActionBase> getVisiableChildList() {
        return DynamicViewBase.DefaultImpls.getVisiableChildList(this);
    }
}
