/*
 * Base adapter for bookshelf lists that adds an empty-state row to HeaderAndFooterAdapter.
 * onBindViewHolder binds only rows whose view type is emptyViewType and whose holder is a
 * BookShelfEmptyHolder; subclasses supply the other rows and the empty button's action.
 * bindEmptyHolder picks the message from the login status and from emptyState, which callers set
 * through setEmptyState before the row is bound.
 */
package com.qq.ac.android.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.qq.ac.android.R;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.view.EmptyView;

public abstract class BookShelfAdapter extends HeaderAndFooterAdapter {
    public final Activity activity;

    /**
     * 1001 is the view type that getItemViewType must return for the empty row to be bound here;
     * other classes read it through getEmptyViewType.
     */
    public final int emptyViewType = 1001;
    /**
     * Starts at stateDefault (1); values 2 to 4 select the update, wait and like messages, and any
     * other value falls back to the default tips with the button shown.
     */
    public int emptyState = 1;
    public final int stateDefault = 1;
    public final int stateUpdate = 2;
    public final int stateWait = 3;
    public final int stateLike = 4;

    public BookShelfAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // Both checks must pass, so a matching type with a different holder class is ignored, and
        // rows of other types get no binding here.
        if (viewType == emptyViewType && holder instanceof BookShelfEmptyHolder) {
            bindEmptyHolder((BookShelfEmptyHolder) holder);
        }
    }

    public final int getEmptyViewType() {
        return emptyViewType;
    }

    public final void setEmptyState(int i) {
        emptyState = i;
    }

    public final void bindEmptyHolder(BookShelfEmptyHolder holder) {
        // Logged-out users always get the logout tips and a button that opens the login screen,
        // whatever emptyState is.
        if (!LoginManager.INSTANCE.isLoggedIn()) {
            holder.getEmptyView().setTips(R.string.book_empty_logout_tips);
            holder.getEmptyView().setButtonText(R.string.empty_btn_logout_tips);
            holder.getEmptyView().setButtonVisibility(View.VISIBLE);
            holder.getEmptyView().setButtonClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    UIHelper.openLogin(activity);
                }
            });
        } else {
            Log.i("BookShelfAdapter", "showEmpty=" + emptyState);
            int buttonVisibility = View.VISIBLE;
            int tips = R.string.book_empty_login_tips;
            // Example: emptyState 3 gives the wait tips and hides the button, while 1 or an
            // unknown value keeps the login tips with a visible button whose click goes to
            // onEmptyButtonClick.
            if (emptyState != stateDefault) {
                if (emptyState == stateUpdate) {
                    tips = R.string.book_empty_update_tips;
                    buttonVisibility = View.GONE;
                } else if (emptyState == stateWait) {
                    tips = R.string.book_empty_wait_tips;
                    buttonVisibility = View.GONE;
                } else if (emptyState == stateLike) {
                    tips = R.string.book_empty_like_tips;
                    buttonVisibility = View.GONE;
                }
            }
            holder.getEmptyView().setButtonVisibility(buttonVisibility);
            holder.getEmptyView().setTips(tips);
            // The same button text is used for every logged-in state, but it is only visible with
            // the default message.
            holder.getEmptyView().setButtonText(R.string.book_empty_btn_login_tips);
            holder.getEmptyView().setButtonClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    onEmptyButtonClick();
                }
            });
        }
    }

    public abstract void onEmptyButtonClick();

    public final class BookShelfEmptyHolder extends RecyclerView.ViewHolder {
        public EmptyView emptyView;
        public final View rootView;

        public BookShelfEmptyHolder(View view) {
            super(view);
            this.rootView = view;
            View findViewById = view.findViewById(R.id.empty_view);
            // Casts the layout's empty_view to EmptyView, so construction throws
            // ClassCastException if that view is of another type.
            this.emptyView = (EmptyView) findViewById;
            emptyView.setStyle(2);
            emptyView.setSize(0);
            // 116 dp converted to pixels for the current screen density.
            emptyView.setMarginTop(ScreenUtils.dpToPx(116.0f));
            // Full width and content height, replacing whatever layout params the inflated view
            // had.
            this.rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        public final EmptyView getEmptyView() {
            return emptyView;
        }

    }
}
