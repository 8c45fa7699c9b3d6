/*
 * Shows a bottom-anchored dialog that lists video-rate options from a list the caller supplies,
 * and passes item taps and the cancel tap to a listener. The caller sets the data list, listener
 * and logger before showing it, because onCreateView builds the adapter from mDataList and
 * mLogInterface at that point. onStart resizes the window each time the fragment starts.
 * notifyDataChange lets the caller redraw rows after changing that same list. The show and dismiss
 * overrides catch any exception and log it instead of throwing.
 */
package com.tencent.ilive.changevideoratecomponent.model;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.changevideoratecomponent.R;
import com.tencent.ilive.changevideoratecomponent_interface.model.VideoRateItemData;

import java.util.ArrayList;

public class VideoRateDialog extends DialogFragment {

    /**
     * Tag passed to mLogInterface with every error logged by this dialog.
     */
    private final String TAG = "VideoRateDialog";

    private TextView mCancleView;
    private RecyclerView mRecyclerView;
    /**
     * Handed to the adapter by reference, so callers change entries in place and then call
     * notifyDataChange.
     */
    private ArrayList<VideoRateItemData> mDataList;
    private VideoRateDialogListener mVideoRateDialogListener;
    private LogInterface mLogInterface;

    /**
     * Disables scrolling, adds a divider drawable between rows, and routes adapter clicks to
     * mVideoRateDialogListener. The listener is read at click time, so one set later still gets
     * the clicks. Does nothing when given a null view.
     */
    private void initVideoRateList(RecyclerView recyclerView) {
        if (recyclerView != null) {
            // With scrolling off, every row is laid out, and the window's WRAP_CONTENT height lets
            // the dialog grow to fit the whole list.
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            DividerItemDecoration dividerItemDecoration =
                    new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
            dividerItemDecoration
                    .setDrawable(recyclerView.getContext().getDrawable(R.drawable.video_rate_list_divider));
            recyclerView.addItemDecoration(dividerItemDecoration);
            // Takes the list and logger as they are now, so a logger set after the view is created
            // never reaches this adapter.
            VideoRateAdapter adapter = new VideoRateAdapter(mDataList, mLogInterface);
            adapter.setListener(new VideoRateAdapter.VideoRateListListener() {
                @Override
                public void onClick(VideoRateItemData data, int position) {
                    if (mVideoRateDialogListener != null) {
                        mVideoRateDialogListener.onClickDataItem(data, position);
                    }
                }
            });
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Catches any exception from the base dismiss and logs it only when a logger has been set;
     * otherwise it is dropped silently.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            if (mLogInterface != null) {
                mLogInterface.e(TAG, "dismiss e " + e);
            }
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            if (mLogInterface != null) {
                mLogInterface.e(TAG, "dismissAllowingStateLoss e " + e);
            }
        }
    }

    /**
     * mRecyclerView is assigned only in onCreateView, so call this only once the view exists.
     */
    public void notifyDataChange() {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the title bar and applies the component's dialog theme.
        int style = DialogFragment.STYLE_NO_TITLE;
        setStyle(style, R.style.EnableSendDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_rate_dialog_layout, container, false);
        mRecyclerView = view.findViewById(R.id.video_rate_list);
        mCancleView = view.findViewById(R.id.tv_cancel);
        mCancleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mVideoRateDialogListener != null) {
                    mVideoRateDialogListener.onClickCancel();
                }
            }
        });
        // Runs after mRecyclerView has been looked up, so the setup applies to the freshly
        // inflated list.
        initVideoRateList(mRecyclerView);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * Runs on every start, so a restart or rotation reapplies the sizing: no dimming behind the
     * dialog, anchored to the bottom, and height wrapping the content.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (getActivity() != null && dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
                windowLayoutParams.dimAmount = 0f;
                // In landscape the width is set to UIUtil's screen height value; in portrait the
                // dialog fills the full width.
                if (!UIUtil.isScreenPortrait(getActivity())) {
                    windowLayoutParams.width = UIUtil.getScreenHeight(getActivity());
                } else {
                    windowLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                }
                windowLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                windowLayoutParams.gravity = Gravity.BOTTOM;
                window.setAttributes(windowLayoutParams);
            }
        }
    }

    public void setDataList(ArrayList<VideoRateItemData> list) {
        mDataList = list;
    }

    public void setListener(VideoRateDialogListener listener) {
        mVideoRateDialogListener = listener;
    }

    public void setLogger(LogInterface logInterface) {
        mLogInterface = logInterface;
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        try {
            super.show(fragmentManager, tag);
        } catch (Exception e) {
            if (mLogInterface != null) {
                mLogInterface.e(TAG, "show e " + e);
            }
        }
    }

    /**
     * Returns the id from the base call, or 0 when that call threw and the error was logged.
     */
    @Override
    public int show(FragmentTransaction transaction, String tag) {
        try {
            return super.show(transaction, tag);
        } catch (Exception e) {
            if (mLogInterface != null) {
                mLogInterface.e(TAG, "show e " + e);
            }
        }
        return 0;
    }

    /**
     * Callbacks to the owner; an item tap passes the tapped data and its position in the list.
     */
    public interface VideoRateDialogListener {
        void onDialogDismiss();

        void onClickCancel();

        void onClickDataItem(VideoRateItemData data, int position);
    }
}
