package com.tencent.okweb.framework.core.ui;

// Stand-in for the live SDK's class WebUiController (not in the first commit).
public class WebUiController {
}
