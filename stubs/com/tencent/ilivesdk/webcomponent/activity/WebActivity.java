package com.tencent.ilivesdk.webcomponent.activity;

// Stand-in for the live SDK's class WebActivity (not in the first commit).
public class WebActivity {
}
