/*
 * A list card that shows a title, an optional subtitle, a description and a "new" badge from a
 * DynamicViewData, and reports clicks to a user-center host. The constructors inflate the layout
 * and look up the child views. setIView supplies the host, and setData binds the text, sets the
 * badge from a per-module stored flag and installs a click listener. On click the listener hides
 * the badge, records the flag so later binds keep it hidden, and passes a ButtonsData holding the
 * title and action to the host.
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

import com.qq.ac.android.R;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.qq.ac.android.view.dynamicview.DynamicViewBase;
import com.qq.ac.android.view.dynamicview.bean.ButtonsData;
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase;
import com.qq.ac.android.view.dynamicview.bean.DynamicViewData;
import com.qq.ac.android.view.dynamicview.bean.ViewAction;
import com.qq.ac.android.view.interfacev.IUserCenter;
import com.qq.ac.android.view.interfacev.IView;

import java.util.ArrayList;

public final class CustomUserCard1r1cCreator extends RelativeLayout implements DynamicViewBase {
    private TextView titleView;
    private TextView subTitleView;
    private TextView tipView;
    private ImageView newIconView;

    /**
     * Stays null unless setIView receives an IUserCenter. A click then only clears the badge.
     */
    private IUserCenter userCenter;
    /**
     * The click listener reads this field when the click happens, not when it is created, so the
     * module id comes from the most recent setData.
     */
    private DynamicViewData viewData;

    @Override
    public void setData(DynamicViewData dynamicViewData) {
        this.viewData = dynamicViewData;

        if (titleView != null) {
            titleView.setText(dynamicViewData == null || dynamicViewData.getView() == null || dynamicViewData.getView().getTitle() == null ? "" : dynamicViewData.getView().getTitle());
        }

        // The subtitle shows the view's tip, not its title. It is hidden when the tip is null or
        // empty and shown with that text otherwise.
        if (TextUtils.isEmpty(viewData == null || viewData.getView() == null ? null : viewData.getView().getTip())) {
            if (subTitleView != null) {
                subTitleView.setVisibility(View.GONE);
            }
        } else {
            if (subTitleView != null) {
                subTitleView.setVisibility(View.VISIBLE);
            }
            if (subTitleView != null) {
                subTitleView.setText(viewData == null || viewData.getView() == null || viewData.getView().getTip() == null ? "" : viewData.getView().getTip());
            }
        }

        if (tipView != null) {
            tipView.setText(viewData == null || viewData.getView() == null || viewData.getView().getDescription() == null ? "" : viewData.getView().getDescription());
        }

        String moduleId = viewData == null || viewData.getModuleId() == null ? "" : viewData.getModuleId();
        // The badge shows until this module id has been marked. A missing module id becomes "", so
        // every card without one shares the same stored flag.
        if (SharedPreferencesUtil.hasNotMarkedUserCardCreatorNewFlag(moduleId)) {
            if (newIconView != null) {
                newIconView.setVisibility(View.VISIBLE);
            }
        } else {
            if (newIconView != null) {
                newIconView.setVisibility(View.GONE);
            }
        }

        String title = viewData == null || viewData.getView() == null || viewData.getView().getTitle() == null ? "" : viewData.getView().getTitle();
        ViewAction action = viewData == null ? null : viewData.getAction();
        // Each setData replaces the previous listener with one holding the current title and
        // action. The first argument is always an empty string here.
        ButtonsData data = new ButtonsData("", title, action);
        setOnClickListener(new OnButtonClickListener(data));
    }

    public final class OnButtonClickListener implements OnClickListener {
        private ButtonsData buttonsData;

        public OnButtonClickListener(ButtonsData data) {
            this.buttonsData = data;
        }

        @Override
        public void onClick(View v) {
            // With null data the click does nothing: the badge stays and nothing is stored.
            if (buttonsData != null) {
                if (newIconView != null) {
                    newIconView.setVisibility(View.GONE);
                }
                String moduleId = viewData == null || viewData.getModuleId() == null ? "" : viewData.getModuleId();
                // Marking before forwarding means that if the host rebinds this card, setData
                // finds the flag set and keeps the badge hidden.
                SharedPreferencesUtil.markUserCardCreatorNewFlag(moduleId);

                if (userCenter != null) {
                    String id = viewData == null || viewData.getModuleId() == null ? "" : viewData.getModuleId();
                    userCenter.onButtonsAction(CustomUserCard1r1cCreator.this, id, buttonsData);
                }
            }
        }
    }

    @Override
    public ArrayList<DySubViewActionBase> getVisiableChildList() {
        // Returns a new empty list on each call, so no sub-views report visibility.
        return new ArrayList<>();
    }

    @Override
    public void onDestroyView() {
        DynamicViewBase.DefaultImpls.onDestroyView(this);
    }

    @Override
    public DynamicViewData getData() {
        return viewData;
    }

    public RecyclerView.LayoutParams getGoneLayoutParams() {
        return DynamicViewBase.DefaultImpls.getGoneLayoutParams(this);
    }

    public RecyclerView.LayoutParams getNormalLayoutParams() {
        return DynamicViewBase.DefaultImpls.getNormalLayoutParams(this);
    }

    public void setBarTitle(int barTitle) {
        DynamicViewBase.DefaultImpls.setBarTitle(this, barTitle);
    }

    @Override
    public void setIView(IView iView) {
        // Other IView types are ignored, and any host set earlier is kept.
        if (iView instanceof IUserCenter) {
            this.userCenter = (IUserCenter) iView;
        }
    }

    public CustomUserCard1r1cCreator(Context context) {
        super(context);
        initViews();
    }

    public CustomUserCard1r1cCreator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Inflates into this layout itself. setData and the listener check each looked-up view for
     * null before using it.
     */
    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_user_card_1r1c_creator, this);
        titleView = findViewById(R.id.title);
        subTitleView = findViewById(R.id.sub_title);
        tipView = findViewById(R.id.tip);
        newIconView = findViewById(R.id.new_icon);
    }
}
