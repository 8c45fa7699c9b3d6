/*
 * Base class for message list rows. Each constructor calls the subclass's initView right away, so
 * the subclass inflates its layout and finds its child views before its own constructor body runs.
 * Subclasses fill their views in bindData and attach MsgViewBaseClickLister objects. These forward
 * a click, with the bound ViewBindData, to the shared mPresenter field, so the presenter should be
 * set before binding. An optional bottom line (msgLine) can be shown or hidden, and the onVisible
 * hook fires whenever the window becomes visible.
 */
package com.qq.ac.android.view.uistandard.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.qq.ac.android.view.activity.MyMsgContract;
import com.qq.ac.android.view.dynamicview.bean.DynamicViewData;
import com.qq.ac.android.view.themeview.ThemeRelativeLayout;

abstract public class MessageCommonView extends ThemeRelativeLayout implements MyMsgContract.MsgItemView<DynamicViewData> {
    public MsgBaseContract.MsgBasePresenter<ViewBindData> mPresenter;
    public View msgLine;
    public String redSize;

    /**
     * initView runs from this super constructor, before any subclass field initializers, so a
     * subclass field declared with an initializer would overwrite what initView assigned.
     */
    public MessageCommonView(Context context) {
        super(context);
        initView();
    }

    public MessageCommonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public final View getMsgLine() {
        return msgLine;
    }

    public final void setMsgLine(View msgLine) {
        this.msgLine = msgLine;
    }

    /**
     * Hiding uses INVISIBLE, not GONE, so the line keeps its space and row height stays the same.
     * A null msgLine, as in a layout without one, is ignored either way.
     */
    public void setMsgLineVisible(boolean visible) {
        if (visible) {
            if (msgLine != null) {
                msgLine.setVisibility(VISIBLE);
            }
        } else {
            if (msgLine != null) {
                msgLine.setVisibility(INVISIBLE);
            }
        }
    }

    public final String getRedSize() {
        return redSize;
    }

    public final void setRedSize(String redSize) {
        this.redSize = redSize;
    }

    public abstract void initView();

    public void onVisible() {
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Only VISIBLE calls onVisible; INVISIBLE and GONE changes pass through to the superclass
        // with no hook.
        if (visibility == VISIBLE) {
            onVisible();
        }
    }

    public final MsgBaseContract.MsgBasePresenter<ViewBindData> getMPresenter() {
        return mPresenter;
    }

    public final void setMPresenter(MsgBaseContract.MsgBasePresenter<ViewBindData> mPresenter) {
        this.mPresenter = mPresenter;
    }

    /**
     * Same effect as setMPresenter; both assign the one shared field.
     */
    public final void setPresenter(MsgBaseContract.MsgBasePresenter<ViewBindData> mPresenter) {
        this.mPresenter = mPresenter;
    }

    /**
     * Click listener that carries its own presenter reference and, through the superclass, the
     * ViewBindData captured when it was built.
     */
    public static class MsgViewBaseClickLister extends MsgBaseContract.MsgOnClickListener<ViewBindData> {
        public MsgBaseContract.MsgBasePresenter<ViewBindData> presenter;

        public MsgViewBaseClickLister(MsgBaseContract.MsgBasePresenter<ViewBindData> presenter, ViewBindData data) {
            super(data);
            this.presenter = presenter;
        }

        @Override
        public void onClick(View v) {
            ViewBindData data = getData();
            // The click is dropped when either the bound data or the presenter is null, for
            // example when a row was bound before a presenter was set.
            if (data != null && presenter != null) {
                presenter.onItemClick(data);
            }
        }
    }
}
