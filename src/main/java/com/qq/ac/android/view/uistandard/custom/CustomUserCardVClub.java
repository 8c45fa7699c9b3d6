/*
 * Builds a card with a one-line description and a single themed button, and fills it from a
 * DynamicViewData. initView runs in both constructors: it inflates the layout, then gives the
 * button a text colour type and a fixed yellow background before calling refresh. setData puts the
 * view's description in the title and the first entry of the buttons list on the button. It also
 * installs a click listener that forwards that first button to the IUserCenter stored by setIView.
 */
package com.qq.ac.android.view.uistandard.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qq.ac.android.R;
import com.qq.ac.android.view.dynamicview.DynamicViewBase;
import com.qq.ac.android.view.dynamicview.bean.ButtonsData;
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase;
import com.qq.ac.android.view.dynamicview.bean.DynamicViewData;
import com.qq.ac.android.view.dynamicview.bean.SubViewData;
import com.qq.ac.android.view.interfacev.IUserCenter;
import com.qq.ac.android.view.interfacev.IView;
import com.qq.ac.android.view.themeview.ThemeButton2;
import com.qq.ac.android.view.uistandard.text.T12TextView;

import java.util.ArrayList;

public final class CustomUserCardVClub extends RelativeLayout implements DynamicViewBase {
    public T12TextView titleView;
    public ThemeButton2 button;
    public IUserCenter userCenter;
    public DynamicViewData data;

    public CustomUserCardVClub(Context context) {
        super(context);
        initView();
    }

    public CustomUserCardVClub(Context context, AttributeSet attr) {
        super(context, attr);
        initView();
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_custom_card_v_club, this);
        this.titleView = (T12TextView) findViewById(R.id.title);
        this.button = (ThemeButton2) findViewById(R.id.btn);
        ThemeButton2 btn = this.button;
        if (btn != null) {
            btn.setTextColorType(ThemeButton2.Companion.getCOLOR_TYPE_7());
        }
        ThemeButton2 bgButton = this.button;
        if (bgButton != null) {
            bgButton.setBgColor(Color.parseColor("#fccf17"));
        }
        ThemeButton2 refreshButton = this.button;
        if (refreshButton != null) {
            refreshButton.refresh();
        }

    }

    public static final DynamicViewData getDataFrom(CustomUserCardVClub it) {
        return it.data;
    }

    public static final IUserCenter getUserCenterFrom(CustomUserCardVClub it) {
        return it.userCenter;
    }


    @Override
    public void setData(DynamicViewData dynamicViewData) {
        this.data = dynamicViewData;
        TextView titleText = this.titleView;
        if (titleText != null) {
            SubViewData titleData;
            String description;
            // A missing description passes null to setText, and a TextView shows null as empty
            // text.
            if (dynamicViewData != null && (titleData = dynamicViewData.getView()) != null) {
                description = titleData.getDescription();
            } else {
                description = null;
            }
            titleText.setText(description);
        }

        // The ThemeButton2 field is assigned to a TextView variable here, so ThemeButton2 must
        // extend TextView.
        TextView buttonText = this.button;
        if (buttonText != null) {
            // Only the first button is used; for example, buttons [A, B] show A's title. A null or
            // empty list, or a null first entry, leaves the title null.
            String buttonTitle = null;
            DynamicViewData currentData = this.data;
            if (currentData != null) {
                SubViewData buttonView = currentData.getView();
                if (buttonView != null) {
                    ArrayList<ButtonsData> buttons = buttonView.getButtons();
                    if (buttons != null && !buttons.isEmpty()) {
                        ButtonsData buttonData = buttons.get(0);
                        if (buttonData != null) {
                            buttonTitle = buttonData.getTitle();
                        }
                    }
                }
            }
            buttonText.setText(buttonTitle);
        }

        // The listener is replaced on every setData and is set even when there are no buttons; in
        // that case a click does nothing.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                IUserCenter center = getUserCenterFrom(CustomUserCardVClub.this);
                if (center != null) {
                    CustomUserCardVClub card = CustomUserCardVClub.this;
                    DynamicViewData moduleData = getDataFrom(card);
                    String moduleId;
                    if (moduleData == null || (moduleId = moduleData.getModuleId()) == null) {
                        moduleId = "";
                    }

                    // The data is read again when the click happens, so the click uses the buttons
                    // from the latest setData.
                    DynamicViewData buttonSource = getDataFrom(CustomUserCardVClub.this);
                    if (buttonSource != null) {
                        SubViewData buttonView = buttonSource.getView();
                        if (buttonView != null) {
                            ArrayList<ButtonsData> buttons = buttonView.getButtons();
                            if (buttons != null && !buttons.isEmpty()) {
                                ButtonsData buttonData = buttons.get(0);
                                if (buttonData != null) {
                                    // Forwards the first ButtonsData object itself, together with
                                    // the card and the module id ("" when missing).
                                    center.onButtonsAction(card, moduleId, buttonData);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    public RecyclerView.LayoutParams getGoneLayoutParams() {
        return DynamicViewBase.DefaultImpls.getGoneLayoutParams(this);
    }

    public RecyclerView.LayoutParams getNormalLayoutParams() {
        return DynamicViewBase.DefaultImpls.getNormalLayoutParams(this);
    }

    @Override
    public void setIView(IView iView) {
        // Unlike the live card, the default setIView handling is not called; a view that is not an
        // IUserCenter is ignored.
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
        // Always returns a new empty list, so this card reports no visible children.
        return new ArrayList<>();
    }
}
