package com.tencent.ilive.uicomponent.inputcomponent;

// Stand-in for the live SDK's class LengthTextWatcher (not in the first commit).
public class LengthTextWatcher {
    public LengthTextWatcher(android.widget.EditText editText, int i) {}
}
