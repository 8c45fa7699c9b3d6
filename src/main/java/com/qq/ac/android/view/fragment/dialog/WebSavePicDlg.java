/*
 * Bottom dialog that offers save, share and cancel. The constructor rejects a null context or
 * listener, then sets the inflated, full-screen view as the content. Each option's click passes a
 * fixed code (0 save, 1 share, 2 cancel) and the dialog itself to Onclick.onSelect. The dialog
 * never dismisses itself, so the listener must act on the code and close it.
 */
package com.qq.ac.android.view.fragment.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qq.ac.android.R;
import com.qq.ac.android.readengine.ui.activity.dialog.BaseBottomDialog;
import com.qq.ac.android.utils.ScreenUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class WebSavePicDlg extends BaseBottomDialog {

    public View saveView;

    public View shareView;

    public View cancelView;
    public Activity activity;
    public Onclick listener;

    static {
        new Companion(null);
    }

    /**
     * Intrinsics.checkNotNullParameter throws when context or iOnclick is null. That is why
     * bindViews can call listener without checking it.
     */
    public WebSavePicDlg(Activity context, Onclick iOnclick) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(iOnclick, "iOnclick");
        this.activity = context;
        this.listener = iOnclick;
        setContentView(createView());
    }

    public final View createView() {
        this.contentView = LayoutInflater.from(activity).inflate(R.layout.dlg_web_save_pic, null);
        // The root view's layout params are set to the full screen width and height from
        // ScreenUtils, so the content covers the whole screen.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
        // Throws at once if inflation gave null, before the view's params are used or its children
        // are bound.
        Intrinsics.checkNotNullExpressionValue(contentView, "mDialogView");
        contentView.setLayoutParams(params);
        Intrinsics.checkNotNullExpressionValue(contentView, "mDialogView");
        bindViews(contentView);
        Intrinsics.checkNotNullExpressionValue(contentView, "mDialogView");
        return contentView;
    }

    /**
     * findViewById may return null for any of the three ids. Only the views that are found get a
     * click listener, and a missing one just offers no action.
     */
    public final void bindViews(View view) {
        this.saveView = view.findViewById(R.id.lin_save);
        this.shareView = view.findViewById(R.id.lin_share);
        this.cancelView = view.findViewById(R.id.lin_cancel);
        View saveButton = this.saveView;
        if (saveButton != null) {
            saveButton.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    // Code 0 means save. The dialog is passed along so the listener can dismiss
                    // it.
                    WebSavePicDlg.this.listener.onSelect(0, WebSavePicDlg.this);
                }
            });
        }
        View shareButton = this.shareView;
        if (shareButton != null) {
            shareButton.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    WebSavePicDlg.this.listener.onSelect(1, WebSavePicDlg.this);
                }
            });
        }
        View cancelButton = this.cancelView;
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    WebSavePicDlg.this.listener.onSelect(2, WebSavePicDlg.this);
                }
            });
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * type is 0, 1 or 2, as set in bindViews. The second argument is the dialog that was tapped.
     */
    public interface Onclick {
        void onSelect(int type, WebSavePicDlg webSavePicDlg);
    }

    /**
     * With SOURCE retention this member-less annotation is discarded when compiled and has no
     * effect at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {}
}
