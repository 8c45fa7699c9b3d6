/*
 * View callbacks for an app-links code request: show the returned data or show an error.
 */
package com.qq.ac.android.view.interfacev;

import com.qq.ac.android.bean.httpresponse.AppLinksCodeData;

public abstract interface IAppLinksCode {
    public abstract void showAppLinksCode(AppLinksCodeData appLinksCodeData);
    public abstract void showError();
}
