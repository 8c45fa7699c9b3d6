package com.tencent.ilivesdk.webcomponent.dialog;

// Stand-in for the live SDK's class BaseWebDialogFragment (not in the first commit).
public class BaseWebDialogFragment {
}
