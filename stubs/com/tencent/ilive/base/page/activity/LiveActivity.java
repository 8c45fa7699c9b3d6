package com.tencent.ilive.base.page.activity;

// Stand-in for the live SDK's class LiveActivity (not in the first commit).
public class LiveActivity {
    public void finish() {}
    public void onCreate(android.os.Bundle savedInstanceState) {}
    public void setFullScreen() {}
    public android.widget.ImageView findViewById(int i) { return null; }
    public void setContentView(int i) {}
}
