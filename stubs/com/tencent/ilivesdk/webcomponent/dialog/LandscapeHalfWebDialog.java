package com.tencent.ilivesdk.webcomponent.dialog;

// Stand-in for the live SDK's class LandscapeHalfWebDialog (not in the first commit).
public class LandscapeHalfWebDialog {
}
