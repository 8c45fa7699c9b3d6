// Stand-in for the mini-program SDK's close action.
package com.tencent.qqmini.sdk.ui;

public interface OnAppCloseAction {
}
