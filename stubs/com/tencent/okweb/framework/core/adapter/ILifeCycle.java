package com.tencent.okweb.framework.core.adapter;

import android.app.Activity;
import android.content.Intent;

// Stand-in for the web framework's activity life-cycle calls handed to a web adapter.
public interface ILifeCycle {
    void onActivityCreate(Activity activity);
    void onActivityDestroy();
    void onActivityFinish();
    void onActivityPause();
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onActivityResume();
    void onActivityStart();
    void onActivityStop();
    boolean onBackPressed();
    boolean onNewIntent(Intent intent);
}
