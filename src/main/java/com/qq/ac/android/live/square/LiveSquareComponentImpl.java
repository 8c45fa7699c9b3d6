/*
 * UI component that inflates the live-square layout into the ViewStub it receives and forwards
 * clicks on the inflated view to a registered callback. The callback field is read at click time,
 * so it can be set either before or after onCreate.
 */
package com.qq.ac.android.live.square;

import android.view.View;
import android.view.ViewStub;

import com.qq.ac.android.live.R;
import com.tencent.ilive.uicomponent.UIBaseComponent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class LiveSquareComponentImpl extends UIBaseComponent implements LiveSquareComponent {
    public Function0<Unit> clickListener;

    public LiveSquareComponentImpl() {
    }

    @Override
    public void setClickListener(Function0<Unit> method) {
        Intrinsics.checkNotNullParameter(method, "method");
        this.clickListener = method;
    }

    @Override
    public void onCreate(View contentView) {
        super.onCreate(contentView);
        // If the content view is not a ViewStub, nothing is inflated and no click handler is
        // attached.
        ViewStub stub = contentView instanceof ViewStub ? (ViewStub) contentView : null;
        if (stub != null) {
            stub.setLayoutResource(R.layout.layout_live_square);
        }

        // A ViewStub can be inflated only once, so onCreate is expected to run a single time per
        // stub.
        View view = stub != null ? stub.inflate() : null;
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    Function0<Unit> callback = LiveSquareComponentImpl.this.clickListener;
                    // Clicks that arrive before any listener is set are ignored.
                    if (callback != null) {
                        callback.invoke();
                    }

                }
            });
        }

    }
}
