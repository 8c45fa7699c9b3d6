package com.tencent.ilivesdk.webcomponent.dialog;

// Stand-in for the live SDK's half-size web dialog used in landscape.
public class LandscapeHalfWebDialog extends HalfSizeWebviewDialog {
}
