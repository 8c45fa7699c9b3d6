package com.tencent.okweb.framework.widget;

import android.view.View;

// Stand-in for the web framework's web instance: the view that shows the page.
public interface IWebInstance {
    View getView();
}
