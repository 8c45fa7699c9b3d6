package com.qq.ac.android.library.common.hybride.web;

import android.widget.EditText;

/**
 * Watches the native editor that a web page opens: its text while typing and on submit.
 */
public interface INativeEditorWacher {
    void onContentChange(EditText editor, String content);

    void onSubmit(EditText editor, String content);
}
