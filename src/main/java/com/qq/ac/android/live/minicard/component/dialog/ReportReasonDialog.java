/*
 * Shows a bottom-anchored list of report reasons inside a dialog fragment. setReasonData and
 * setCallback must be called before the view is created, because findViews passes those fields
 * straight into the ReasonListAdapter. Taps on the root frame or the cancel button report to the
 * callback with the multi-choice flag and the cancel label.
 */
package com.qq.ac.android.live.minicard.component.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qq.ac.android.live.BaseDialogFragment;
import com.qq.ac.android.live.R;
import com.qq.ac.android.live.minicard.component.adapter.ReasonListAdapter;
import com.tencent.ilive.uicomponent.UIView;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardComponent;

import java.util.List;

public class ReportReasonDialog extends BaseDialogFragment implements UIView {

    /**
     * Shared by the cancel listener and the list adapter; when null, cancel clicks do nothing.
     */
    public MiniCardComponent.ReportReasonCallback callback;

    public FrameLayout frameRoot;
    public ListView reasonList;
    public TextView cancelBtn;
    /**
     * Together with reasons and selectedReason, read only once, when the adapter is built.
     */
    public boolean multiChoice;
    public List<String> reasons;
    public String selectedReason;
    public View rootView;

    /**
     * The root frame and the cancel button share one listener, so tapping the root frame counts as
     * a cancel.
     */
    public final void bindCancelClicks() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCancelClicked(multiChoice, "取消");
                }
            }
        };

        frameRoot.setOnClickListener(listener);
        cancelBtn.setOnClickListener(listener);
    }

    /**
     * Runs from onStart, once the dialog window exists. It makes the window full width and pins it
     * to the bottom.
     */
    public final void applyWindowLayout() {
        setCancelable(true);
        if (getDialog() == null) {
            return;
        }
        getDialog().setCanceledOnTouchOutside(true);
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    public final void findViews() {
        frameRoot = rootView.findViewById(R.id.flRootContent);
        cancelBtn = rootView.findViewById(R.id.cancel);
        cancelBtn.setText("取消");

        reasonList = rootView.findViewById(R.id.lvReasonList);
        // The adapter takes the field values at this moment, so calling setReasonData later does
        // not change a list that is already built.
        ReasonListAdapter adapter = new ReasonListAdapter(requireContext(),
                multiChoice, reasons, selectedReason, callback);
        reasonList.setAdapter(adapter);
    }

    public void setReasonData(boolean isMutiChoice, List<String> reasons, String selectedReason) {
        this.multiChoice = isMutiChoice;
        this.reasons = reasons;
        this.selectedReason = selectedReason;
    }

    public void setCallback(MiniCardComponent.ReportReasonCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so that the style applies when the dialog is created.
        setStyle(STYLE_NO_TITLE, R.style.MiniCardTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_report_reason_layout, container, false);
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }

        findViews();
        bindCancelClicks();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        applyWindowLayout();
    }

    public static ReportReasonDialog newInstance() {
        // Takes no arguments; the reasons and callback come only from the setters.
        return new ReportReasonDialog();
    }

    @Override
    public String getDialogTag() {
        return "ReportDialog";
    }
}
