/*
 * Drives a subject picker for the live room. It inflates a label into a ViewStub, opens a web
 * label dialog when the label is tapped, and writes the picked label back to the view. onCreate
 * must run before setOnClickListener or setSubject, since both use the inflated text view. A
 * dialog pick flows through setSubject, which restyles the label and, when the subject changes,
 * notifies the listener and caches the new value. That cached value is sent to the next dialog as
 * its current label.
 */
package com.tencent.ilive.subjectcomponent;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.tencent.falco.utils.KeyboardUtil;
import com.tencent.falco.utils.StringUtil;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.subjectcomponent.dialog.LabelDialog;
import com.tencent.ilive.subjectcomponent_interface.OnClickViewListener;
import com.tencent.ilive.subjectcomponent_interface.OnSubjectChangedListener;
import com.tencent.ilive.subjectcomponent_interface.SubjectComponent;
import com.tencent.ilive.subjectcomponent_interface.SubjectComponentAdapter;
import com.tencent.ilive.subjectcomponent_interface.model.SubjectBean;
import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.ilive.uicomponent.UIView;
import com.tencent.ilive.uicomponent.UIViewModel;

public class SubjectComponentImpl extends UIBaseComponent implements SubjectComponent {
    private static final String TAG = "SubjectComponentImpl";
    private Context mContext;
    private LinearLayout mSubjectLayout;
    private SubjectComponentAdapter mAdapter;
    private OnSubjectChangedListener mOnSubjectChangedListener;
    private SubjectBean mSubjectBean;
    private TextView mSubjectTv;

    public SubjectComponentImpl() {
        // Starts with an empty bean so setSubject and the dialog have a cached subject to compare
        // against and send.
        mSubjectBean = new SubjectBean();
    }

    @Override
    public void init(SubjectComponentAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public UIView getView() {
        return null;
    }

    @Override
    public void onCreate(View contentView) {
        super.onCreate(contentView);
        mContext = contentView.getContext();
        // The content view passed in must be a ViewStub; it is replaced by the inflated subject
        // layout.
        ViewStub viewStub = (ViewStub)contentView;
        viewStub.setLayoutResource(R.layout.subject_layout);
        mSubjectLayout = (LinearLayout)viewStub.inflate();
        mSubjectTv = (TextView)mSubjectLayout.findViewById(R.id.tv_subject);
    }

    @Override
    public void setOnClickListener(final OnClickViewListener onClickViewListener) {
        if (mAdapter != null) {
            // Logs when the listener is registered, not on each click.
            mAdapter.getLogger().i(TAG, "click select subject");
        }
        mSubjectTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's callback runs first, then the picker dialog opens regardless of it.
                if (onClickViewListener != null) {
                    onClickViewListener.onClickView();
                }
                showSubjectSelectDialog();
            }
        });
    }

    @Override
    public void setOnSubjectChangedListener(OnSubjectChangedListener onSubjectChangedListener) {
        mOnSubjectChangedListener = onSubjectChangedListener;
    }

    @Override
    public void setSubject(SubjectBean subjectBean) {
        if (subjectBean == null) {
            return;
        }
        // An empty or "none" subject shows the white placeholder prompt; any other subject shows
        // its own text in blue with the other icon.
        if (TextUtils.isEmpty(subjectBean.subject) || "none".equals(subjectBean.subject)) {
            mSubjectTv.setText("选择频道");
            mSubjectTv.setTextColor(Color.WHITE);
            mSubjectTv.setCompoundDrawablesWithIntrinsicBounds(mSubjectTv.getResources().getDrawable(R.drawable.ic_subject_white), null, null, null);
        } else {
            mSubjectTv.setText(subjectBean.subject);
            mSubjectTv.setTextColor(0xFF2980FF);
            mSubjectTv.setCompoundDrawablesWithIntrinsicBounds(mSubjectTv.getResources().getDrawable(R.drawable.ic_subject), null, null, null);
        }
        // Notifies and caches only when the subject differs from the cached one, so re-picking the
        // same label stays silent.
        if (mOnSubjectChangedListener != null && !subjectBean.subject.equals(mSubjectBean.subject)) {
            mOnSubjectChangedListener.OnSubjectChanged(subjectBean);
            mSubjectBean.subject = subjectBean.subject;
        }
    }

    @Override
    public void setVisibility(boolean isVisible) {
        if (mSubjectLayout != null) {
            mSubjectLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showSubjectSelectDialog() {
        // mContext comes from the view in onCreate and must be an Activity here and a
        // FragmentActivity below for the casts to work.
        KeyboardUtil.hideKeyboard((Activity)mContext);
        LabelDialog labelDialog = new LabelDialog();
        labelDialog.setOnSelectLabelListener(new LabelDialog.OnSelectLabelListener() {
            @Override
            public void select(String label) {
                SubjectBean subjectBean = new SubjectBean();
                if (TextUtils.isEmpty(label) || "none".equals(label)) {
                    // Empty or "none" picks are normalized to an empty subject, which setSubject
                    // shows as the placeholder.
                    subjectBean.subject = "";
                } else {
                    subjectBean.subject = label;
                }
                setSubject(subjectBean);
            }
        });
        Bundle bundle = new Bundle();
        // The cached subject goes to the page as the label query parameter, e.g. a cached "music"
        // gives the subject URL followed by ?label=music, and an empty one gives ?label=.
        String str = StringUtil.isEmpty(mSubjectBean.subject) ? "" : mSubjectBean.subject;
        bundle.putString("url", mAdapter.getSubjectUrl()
                + "?label=" + str);
        // Portrait uses width -1 with a 255 dp height; landscape uses a 375 dp width with height
        // -1.
        if (UIUtil.isScreenPortrait(mContext)) {
            bundle.putInt("width", -1);
            bundle.putInt("height", UIUtil.dp2px(mContext, 255f));
        } else {
            bundle.putInt("width", UIUtil.dp2px(mContext, 375f));
            bundle.putInt("height", -1);
        }
        labelDialog.setArguments(bundle);
        labelDialog.show(((FragmentActivity)mContext).getSupportFragmentManager(), "");
    }

    @Override
    public UIViewModel getViewModel() {
        return null;
    }
}
