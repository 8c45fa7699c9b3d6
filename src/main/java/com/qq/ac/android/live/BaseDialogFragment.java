/*
 * A DialogFragment base that shows itself through a FragmentManager transaction committed with
 * state loss allowed and executed immediately, reporting success as a boolean instead of throwing.
 * Dismiss calls and onDismiss catch exceptions and log them. The optional cancel and dismiss
 * listeners run after the framework's own handling, and the remaining lifecycle overrides only log
 * the tag before delegating.
 */
package com.qq.ac.android.live;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class BaseDialogFragment extends DialogFragment {
    private static final String TAG = "BaseDialogFragment";
    /**
     * Public hooks assigned by callers; null means no callback.
     */
    public OnCancelListener cancelListener;
    public OnDismissListener dismissListener;

    /**
     * Only a FragmentActivity context can host the dialog; any other context, including null,
     * returns false and logs.
     */
    public boolean showSafely(Context context) {
        boolean isShow;
        if (context instanceof FragmentActivity) {
            isShow = commitDialog(((FragmentActivity) context).getSupportFragmentManager());
        } else {
            isShow = false;
            Log.e(TAG, "is not activity context");
        }
        return isShow;
    }

    /**
     * The tag falls back to the simple class name when getDialogTag returns null or empty, as the
     * base does. executePendingTransactions runs the add immediately, so failures surface inside
     * the try and yield false.
     */
    public final boolean commitDialog(FragmentManager fragmentManager) {
        String tag = getDialogTag();
        if (TextUtils.isEmpty(tag)) {
            tag = getClass().getSimpleName();
        }
        boolean isShow = false;
        try {
            FragmentTransaction localFragmentTransaction = fragmentManager.beginTransaction();
            localFragmentTransaction.add(this, tag);
            localFragmentTransaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
            isShow = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isShow;
    }

    /**
     * Subclasses override this to pick the fragment tag; null or empty selects the class name.
     */
    public String getDialogTag() {
        return null;
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    public interface OnCancelListener {
        void onCancel(DialogInterface dialog);
    }

    public interface OnDismissListener {
        void onDismiss(DialogInterface dialog);
    }

    @Override
    public void onActivityCreated(Bundle paramBundle) {
        Log.d(TAG, getTag() + " onActivityCreated...");
        super.onActivityCreated(paramBundle);
    }

    @Override
    public void onAttach(Activity paramActivity) {
        Log.d(TAG, getTag() + " onAttach...");
        super.onAttach(paramActivity);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The framework's cancel handling runs first, then the listener, if one is set.
        super.onCancel(dialog);
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        Log.d(TAG, getTag() + " onCreate...");
        super.onCreate(paramBundle);
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, getTag() + " onDestroy...");
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        try {
            super.onDismiss(dialog);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        // The listener runs even when super.onDismiss threw, because the exception is caught
        // above.
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onPause() {
        Log.d(TAG, getTag() + " onPause...");
        super.onPause();
    }

    @Override
    public void onResume() {
        Log.d(TAG, getTag() + " onResume...");
        super.onResume();
    }

    @Override
    public void onStart() {
        Log.d(TAG, getTag() + " onStart...");
        super.onStart();
    }

    @Override
    public void onStop() {
        Log.d(TAG, getTag() + " onStop...");
        super.onStop();
    }
}
