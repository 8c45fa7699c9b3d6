/*
 * Base adapter that gives every IWebAdapter and ILifeCycle callback a no-op or default body, so
 * subclasses override only the hooks they need. It keeps the activity passed to onActivityCreate,
 * a callback map and the JS function name for the back key. The null results of getWebInstance,
 * createBinding and getRefreshWebParent mean callers must cope with a missing instance, binding or
 * refresh parent.
 */
package com.tencent.okweb.framework.core.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.CallSuper;

import com.tencent.okweb.framework.binding.IBinding;
import com.tencent.okweb.framework.jsmodule.IJsModuleProvider;
import com.tencent.okweb.framework.widget.IWebInstance;

import java.util.HashMap;
import java.util.Map;

public class BaseWebAdapter implements IWebAdapter, ILifeCycle {
    public Activity mActivity;
    public Map<String, String> mCallbackMap = new HashMap<>();
    public long mStartTime;
    public String mBackBtnCallBack;

    public BaseWebAdapter() {
    }

    @Override
    public void bindJSModuleProvider(IJsModuleProvider provider) {

    }

    public String getBackKeyCallBack() {
        return mBackBtnCallBack;
    }

    @Override
    public long getStartTime() {
        return mStartTime;
    }

    @Override
    public IWebInstance getWebInstance() {
        return null;
    }

    /**
     * Marked CallSuper because mActivity is stored only here; an override that skips super leaves
     * it null.
     */
    @CallSuper
    @Override
    public void onActivityCreate(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * setCallbackMap stores the caller's map by reference, so clearing it here also empties it for
     * whoever passed it in; the field is then set to null, and any later setCallbackMap call
     * replaces it.
     */
    @Override
    public void onActivityDestroy() {
        if (mCallbackMap != null) {
            mCallbackMap.clear();
        }
        mCallbackMap = null;
    }

    @Override
    public void onActivityFinish() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDestroyWithoutWeb() {

    }

    @Override
    public boolean onNewIntent(Intent intent) {
        return false;
    }

    public void refreshPage(String url) {

    }

    public void setBackKeyFunc(String fuc) {
        mBackBtnCallBack = fuc;
    }

    public void setCallbackMap(Map<String, String> map) {
        mCallbackMap = map;
    }

    @Override
    public View getRefreshWebParent() {
        return null;
    }

    public void closePullRefresh() {

    }

    @Override
    public IBinding createBinding(String fromWhere) {
        return null;
    }

    @Override
    public int getWebType() {
        return 0;
    }

    @Override
    public void notifyVisibleChange(int type) {

    }
}
