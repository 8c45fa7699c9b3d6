/*
 * Adapts a Kotlin Function1 to View.OnClickListener: each click invokes the stored function with
 * the clicked view and ignores its return value.
 */
package com.qq.ac.android.reader.comic.ui.view;

import android.view.View;

import kotlin.Metadata;
import kotlin.jvm.functions.Function1;

@Metadata
public final class ComicToolBarFunctionClickListener implements View.OnClickListener {
    public final Function1 function;

    public ComicToolBarFunctionClickListener(Function1 function) {
        this.function = function;
    }

    @Override
    public final void onClick(View view) {
        function.invoke(view);
    }
}
