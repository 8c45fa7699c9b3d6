/*
 * Drives an activity's pendant overlay, which is either a web page in a web container or an image
 * pendant run by PendantImageCtrl in an image container. showPendant records the current bean and
 * picks a path by pendantType: type 1 builds a URL with room, anchor and view ids and loads it in
 * a lazily built web client, while types 2 and 3 tear the web client down, then size and start the
 * image controller. When the page reports load end, the bean's data is pushed to it through a
 * javascript callback, and later data can be queued by AsynUpdateWebPendantData and flushed in
 * one-second batches on the UI thread. Activity lifecycle calls are forwarded to the web adapter,
 * and show and hide events reach the PendantListener only for view id 2.
 */
package com.tencent.ilive.pendantcomponent;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.tencent.falco.utils.ThreadCenter;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.pendantcomponent.model.PendantJavascriptInterface;
import com.tencent.ilive.pendantcomponent.model.PicPendantListener;
import com.tencent.ilive.pendantcomponent_interface.PendantComponent;
import com.tencent.ilive.pendantcomponent_interface.PendantListener;
import com.tencent.ilive.pendantcomponent_interface.model.PendantBean;
import com.tencent.ilivesdk.webcomponent.WebComponentManager;
import com.tencent.ilivesdk.webcomponent.js.AppJavascriptInterface;
import com.tencent.ilivesdk.webcomponent.js.ExternalJavascriptInterface;
import com.tencent.ilivesdk.webcomponent.js.ReportJavascriptInterface;
import com.tencent.ilivesdk.webcomponent.js.UIJavascriptInterface;
import com.tencent.okweb.framework.binding.BindingProxyCreator;
import com.tencent.okweb.framework.binding.IBindingProxy;
import com.tencent.okweb.framework.config.WebConfig;
import com.tencent.okweb.framework.core.adapter.BaseWebAdapter;
import com.tencent.okweb.framework.core.client.BaseWebClient;
import com.tencent.okweb.framework.core.client.WebBuilder;
import com.tencent.okweb.framework.core.ui.IWebParentProxy;
import com.tencent.okweb.framework.jsmodule.BaseJSModule;
import com.tencent.okweb.framework.jsmodule.BaseJSModuleRegistry;
import com.tencent.okweb.framework.widget.IWebRefreshParent;
import com.tencent.okweb.webview.BaseWebView;
import com.tencent.okweb.webview.adapter.WebViewAdapter;
import com.tencent.okweb.webview.binding.IWebViewBindingProxy;
import com.tencent.okweb.webview.listeners.IReceivedError;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Owns one web client and one image controller per activity and switches between them as beans
 * arrive; implements HandlerKeyable so its delayed UI tasks are posted under this controller as
 * key.
 */
public class PendantViewController implements ThreadCenter.HandlerKeyable {

    public final String TAG = "PendantViewController";

    private FragmentActivity mActivity;

    /**
     * Copied into the image controller only when initPicCtrl creates it, so this setter and
     * setDefaultPicId must run before init() to have any effect.
     */
    private boolean showDefaultPic;
    private int defaultPicId;
    /**
     * Current web pendant size in dp, taken from the bean's meta and clamped by
     * updateWebContainerLayout(String); updateLayoutParams reuses these values.
     */
    private int mWidth = 0;
    private int mHeight = 0;
    /**
     * Upper bounds in dp for the web and image pendants, set by setWebPendantMaxSize and
     * setPicPendantMaxSize; they also serve as the size when meta gives no width or height.
     */
    private int mWebPendantMaxWidth = 0;
    private int mWebPendantMaxHeight = 0;
    private int mPicPendantMaxWidth = 0;
    private int mPicPendantMaxHeight = 0;

    //proxy
    private PendantComponentImpl mPendantComponentImpl;

    //web相关
    private BaseWebView mWebView;
    /**
     * Non-null means the web side is initialised; unInitWeb clears it, so initWebPage and
     * innerShowWebPendant rebuild the client on the next web pendant.
     */
    private BaseWebAdapter mWebAdapter;
    private PendantListener mPendantListener;
    private String mUrl;
    private ViewGroup mWebContainer;
    private BaseWebClient mWebManager;
    private PendantJavascriptInterface mPendantJavascriptInterface;
    /**
     * Base URL of the last web pendant loaded while the current bean is the goods bubble; the
     * LOAD_END handler compares it with the current bean's webPendantUrl.
     */
    private String mNeedAnimationUrl;

    // web 挂件数据延时批量更新
    private List<String> mWaitUpdateDataList = new ArrayList<>();
    /**
     * Scratch copy used only inside mDelayUpdateDataRunnable, so the shared queue can be emptied
     * under the lock and the JSON built outside it.
     */
    private List<String> mRunnableHandleUpdateDataList = new ArrayList<>();
    /**
     * True while a flush runnable is scheduled; it stops AsynUpdateWebPendantData from posting a
     * second chain and is cleared only when a flush finds the queue empty.
     */
    private boolean mIsWaiting = false;

    //图片动画相关
    private ViewGroup mImageContainer;

    /**
     * Marks that a pendant URL load is in flight: set just before loadUrl and cleared on load end
     * or failure, so only failures of that load close the web client.
     */
    private volatile boolean isPendantLoadUrl = false;
    /**
     * The bean from the latest showPendant call; load-end data push, the bubble check and the
     * type-3 width padding all read it, so it must be set before those paths run.
     */
    private PendantBean mCurWorkingBean;
    private PendantImageCtrl roomImageActCtrl;

    /**
     * Only stores references; nothing is built until init(), so the web client, mWebView and the
     * image controller are all null until then.
     */
    public PendantViewController(FragmentActivity activity, PendantComponentImpl pendantComponentImpl, ViewGroup webContainer, ViewGroup imageContainer) {
        mActivity = activity;
        mPendantComponentImpl = pendantComponentImpl;

        mWebContainer = webContainer;

        //图片容器
        mImageContainer = imageContainer;
    }

    public void setShowDefaultPic(boolean showDefaultPic) {
        this.showDefaultPic = showDefaultPic;
    }

    public void setDefaultPicId(int defaultPicId) {
        this.defaultPicId = defaultPicId;
    }

    /**
     * Builds the web client first and the image controller second; both steps return early when
     * already built, so repeated calls are harmless.
     */
    public void init() {
        initWebPage(false);
        initPicCtrl();
    }

    /**
     * Positions mWebView inside its parent, whose layout params must be FrameLayout.LayoutParams
     * or the cast fails. A non-zero left picks LEFT gravity with leftMargin, otherwise RIGHT with
     * rightMargin; a non-zero top wins over bottom, and both zero gives TOP with zero margin. For
     * example (0, 12, 0, 30) yields RIGHT|BOTTOM with 12dp right and 30dp bottom margins. The
     * margin on the unused side keeps its old value.
     */
    public void updateLayoutParams(int left, int right, int top, int bottom) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mWebView.getLayoutParams();
        layoutParams.width = dip2px(mWidth);
        layoutParams.height = dip2px(mHeight);
        int absoluteLayout = left != 0 ? Gravity.LEFT : Gravity.RIGHT;
        if (absoluteLayout == Gravity.RIGHT) {
            layoutParams.rightMargin = dip2px(right);
        } else {
            layoutParams.leftMargin = dip2px(left);
        }
        int verticalLayout = bottom != 0 ? Gravity.BOTTOM : Gravity.TOP;
        verticalLayout = top != 0 ? Gravity.TOP : verticalLayout;
        if (verticalLayout == Gravity.BOTTOM) {
            layoutParams.bottomMargin = dip2px(bottom);
        } else {
            layoutParams.topMargin = dip2px(top);
        }
        layoutParams.gravity = absoluteLayout | verticalLayout;
        mWebView.setLayoutParams(layoutParams);
        // The positions logged here come from the last layout pass, not from the params just set,
        // since layout has not rerun yet.
        mPendantComponentImpl.getLog().i(TAG, "updateLayout" +
                "-webView left: " + mWebView.getLeft() + ", top: " + mWebView.getTop() +
                ", base view left: " + mWebContainer.getLeft() + ", top: " + mWebContainer.getTop());
    }

    /**
     * Destroys the client and drops the adapter and manager; a later initWebPage sees a null
     * adapter and builds a fresh client.
     */
    private void unInitWeb() {
        if (mWebManager != null) {
            mWebManager.destroy();
        }
        mWebAdapter = null;
        mWebManager = null;
    }

    /**
     * Registers four JS modules against the current mWebManager, so it must run after
     * initWebManager; initWebPage calls it on every rebuild because each module is bound to the
     * manager it was created with.
     */
    public void registerJSModuleExtra() {
        registerJSModuleExtra(new ReportJavascriptInterface(mWebManager));
        registerJSModuleExtra(new UIJavascriptInterface(mWebManager));

        mPendantJavascriptInterface = new PendantJavascriptInterface(mWebManager, mPendantComponentImpl.getLog());
        mPendantJavascriptInterface.setLoginServiceInterface(mPendantComponentImpl.getAdapter().getLoginService());
        mPendantJavascriptInterface.setWebInterface(mPendantComponentImpl.getAdapter().getWebInterface());
        mPendantJavascriptInterface.setPendantComponentImpl(mPendantComponentImpl);
        mPendantJavascriptInterface.setPendantViewController(this);
        mPendantJavascriptInterface.setWebView(mWebView);
        mPendantJavascriptInterface.setToastInterface(mPendantComponentImpl.getAdapter().getToast());
        // The scroll control is fetched from the component on each callback, so one set later
        // still receives the page's scroll toggles; with none set the call is dropped.
        mPendantJavascriptInterface.setWebScrollControlListener(new AppJavascriptInterface.WebScrollControl() {
            @Override
            public void onScroll(boolean isEnable) {
                PendantComponent.PendantWebScrollControl pendantWebScrollControl = mPendantComponentImpl.getWebScrollControl();
                if (pendantWebScrollControl != null) {
                    pendantWebScrollControl.onScroll(isEnable);
                }
            }
        });
        registerJSModuleExtra(mPendantJavascriptInterface);

        ExternalJavascriptInterface externalJavascriptInterface = new ExternalJavascriptInterface(mWebManager);
        externalJavascriptInterface.setSdkEventInterface(mPendantComponentImpl.getAdapter().getSdkEventService());
        registerJSModuleExtra(externalJavascriptInterface);
    }

    /**
     * Returns true at once when already built. Otherwise it creates the manager, registers modules
     * and attaches the client to the web container; if the manager has no adapter it logs and
     * returns false with mWebAdapter still null, so the next call builds again.
     */
    private boolean initWebPage(boolean load) {
        if (mWebAdapter != null) {
            return true;
        }
        initWebManager();
        registerJSModuleExtra();
        mWebAdapter = (BaseWebAdapter) mWebManager.getWebAdapter();
        if (mWebAdapter == null) {
            mPendantComponentImpl.getLog().e(TAG, "create wrapper failed");
            return false;
        }
        mWebManager.onCreate(mWebContainer, mWebContainer);
        return true;
    }

    /**
     * Empties any module list already held under the same name before registering lazily, so
     * rebuilding the client does not stack a second copy of a module.
     */
    private void registerJSModuleExtra(final BaseJSModule baseJSModule) {
        if (mWebManager.getJsModuleProvider().getJSModules(baseJSModule.getName()) != null) {
            mWebManager.getJsModuleProvider().getJSModules(baseJSModule.getName()).clear();
        }
        mWebManager.getJsModuleProvider()
                .registerJsModuleLazy(
                        baseJSModule.getName(),
                        () -> baseJSModule);
    }

    /**
     * Creates the image controller once, passing the default-picture settings held at that moment
     * and routing its show and hide events to sendPendantShow and sendPendantHide.
     */
    private boolean initPicCtrl() {
        if (roomImageActCtrl != null) {
            return true;
        }
        if (roomImageActCtrl == null) {
            roomImageActCtrl = new PendantImageCtrl();
            roomImageActCtrl.init(mActivity, mImageContainer, mPendantComponentImpl);
            roomImageActCtrl.setDefaultPicId(defaultPicId);
            roomImageActCtrl.setShowDefaultPic(showDefaultPic);
            roomImageActCtrl.setPicPendantListener(new PicPendantListener() {
                @Override
                public void onPicPantShow() {
                    PendantViewController.this.sendPendantShow();
                }

                @Override
                public void onPicPantHide() {
                    PendantViewController.this.sendPendantHide();
                }
            });
        }
        return true;
    }

    /**
     * Forwards a hide event only while the current bean is the goods bubble; every other pendant
     * type stays silent toward the listener.
     */
    public void sendPendantHide() {
        if (mPendantListener != null && isEcGoodsBubble()) {
            mPendantListener.onPendantHide();
        }
    }

    /**
     * Passes the bubble's height in pixels as reported by getEcGoodsBubbleHeight, which may be 0
     * before the container has been measured or sized.
     */
    public void sendPendantShow() {
        if (mPendantListener != null && isEcGoodsBubble()) {
            mPendantListener.onPendantShow(getEcGoodsBubbleHeight());
        }
    }

    /**
     * Marks the page visible (1) before resuming it; onStop sends 0 for the opposite change.
     */
    public void onResume() {
        if (mWebAdapter != null) {
            mWebAdapter.notifyVisibleChange(1);
            mWebAdapter.onActivityResume();
        }
    }

    public void onPause() {
        if (mWebAdapter != null) {
            mWebAdapter.onActivityPause();
        }
    }

    /**
     * Tears down in order: adapter destroy and stop, global web component pause, cancel container
     * animation, destroy the client, drop the listener, and cancel any pending batch flush so it
     * cannot call into a destroyed page.
     */
    public void onDestory() {
        if (mWebAdapter != null) {
            mWebAdapter.onActivityDestroy();
            mWebAdapter.onActivityStop();
        }
        WebComponentManager.getInstance().onPause();
        if (mWebContainer != null) {
            mWebContainer.clearAnimation();
        }
        unInitWeb();

        mPendantListener = null;
        ThreadCenter.removeDefaultUITask(mDelayUpdateDataRunnable);
    }

    public void setPendantListener(PendantListener pendantListener) {
        mPendantListener = pendantListener;
    }

    /**
     * Builds the web client. The parent proxy gives the activity and a default WebConfig but no
     * fragment manager, and closing the page does nothing. mWebView is not created here: it is
     * assigned only when the framework calls initWebViewExtra on the binding proxy, so it stays
     * null until then.
     */
    private void initWebManager() {
        IWebParentProxy delegate = new IWebParentProxy() {
            @Override
            public Activity getParentActivity() {
                return mActivity;
            }

            @Override
            public FragmentManager getNormalFragmentManager() {
                return null;
            }

            @Override
            public WebConfig createWebConfig() {
                WebConfig config = new WebConfig.Builder().build();
                return config;
            }

            @Override
            public void closeCurrentPage() {

            }

        };

        mWebManager = WebBuilder.with(mUrl, delegate).setJSModuleRegistry(new BaseJSModuleRegistry()).setBindingProxyCreator(new BindingProxyCreator() {
            @Override
            public IBindingProxy getBindingProxy(BaseWebAdapter mWebAdapter) {

                // Only a WebViewAdapter gets a binding proxy; other adapters get null, and
                // mWebView then is never set by this client.
                if (mWebAdapter instanceof WebViewAdapter) {

                    return new IWebViewBindingProxy() {
                        @Override
                        public IWebRefreshParent createRefreshLayout() {
                            return null;
                        }

                        @Override
                        public void initWebViewExtra(BaseWebView mWebView) {
                            PendantViewController.this.mWebView = mWebView;

                            //透明背景色
                            PendantViewController.this.mWebView.setBackgroundColor(Color.TRANSPARENT);
                            // Load errors are only logged; the page is not hidden here, which is
                            // left to the LOAD_FAIL branch below.
                            PendantViewController.this.mWebView.addIReceivedErrorListener(new IReceivedError() {

                                @Override
                                public void onReceivedErr(int errorCode, String description, String failingUrl) {
                                    mPendantComponentImpl.getLog().e(TAG, "onReceivedErr errorCode " + errorCode + " description " + description + " failingUrl " + failingUrl);
                                }
                            });
                        }

                    };
                }
                return null;
            }

        }).build();

        // Reacts to the client's integer load states 0, 1 and 2; any other argument is logged and
        // ignored.
        mWebManager.registerLoadStateObserver(new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                mPendantComponentImpl.getLog().i(TAG, "registerLoadStateObserver update " + o.toString() + " arg " + arg.toString());
                if (arg instanceof Integer) {
                    switch ((int) arg) {
                        case 0: // LOAD_START
                            mPendantComponentImpl.getLog().i(TAG, "update WebLoadingState.LOAD_START");
                            break;
                        case 1: // LOAD_END
                            mPendantComponentImpl.getLog().i(TAG, "update WebLoadingState.LOAD_END");

                            // Both branches below only log; the current bean's data is pushed to
                            // the page on every load end.
                            isPendantLoadUrl = false;

                            if (isEcGoodsBubble() && mNeedAnimationUrl != null && mNeedAnimationUrl.equals(mCurWorkingBean.webPendantUrl)) {
                                mPendantComponentImpl.getLog().i(TAG, "update WebLoadingState.LOAD_END showEcGoodsBubbleAnimation");
                            } else {
                                mPendantComponentImpl.getLog().i(TAG, "LOAD_END normal webview show");
                            }
                            SynUpdateWebPendantData(mCurWorkingBean);
                            mPendantComponentImpl.getLog().i(TAG, "update WebLoadingState.LOAD_END done");
                            break;
                        case 2: // LOAD_FAIL
                            mPendantComponentImpl.getLog().e(TAG, "update WebLoadingState.LOAD_FAIL");
                            // A failure outside a pendant URL load leaves the web client alone;
                            // during one it hides the container and destroys the client.
                            if (isPendantLoadUrl) {
                                mPendantComponentImpl.getLog().e(TAG, "update WebLoadingState.LOAD_FAIL isPendantLoadUrl close web");
                                hideWebContainerView(true);
                                isPendantLoadUrl = false;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        // Registers this client with the shared web component manager; onDestory later calls its
        // onPause.
        WebComponentManager.getInstance().onResume(mWebManager);
    }

    /**
     * 异步缓存挂件数据，延迟1秒后批量更新到网页
     */
    public void AsynUpdateWebPendantData(final PendantBean data) {
        if (data == null) {
            return;
        }


        // The add runs on the logic thread, which is why the queue methods are synchronized on
        // this controller; entries keep arrival order.
        ThreadCenter.postLogicTask(new Runnable() {
            @Override
            public void run() {
                addUpdateWebData(data.webPendantData);
            }
        });

        // Starts a flush chain only when none is pending. Example: three calls within a second
        // post one runnable, which sends all three entries in one setActData call.
        if (!mIsWaiting) {
            mIsWaiting = true;
            ThreadCenter.postDelayedUITask(this, mDelayUpdateDataRunnable, 1000);
        }
    }

    /**
     * Appends one raw JSON string, null included; the flush skips nulls and logs strings that fail
     * to parse.
     */
    private synchronized void addUpdateWebData(String data) {
        try {
            mWaitUpdateDataList.add(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the live list, not a copy, so callers must hold this controller's lock while reading
     * it, as the flush does.
     */
    private synchronized List<String> getUpdateWebDataList() {
        return mWaitUpdateDataList;
    }

    private synchronized void clearUpdateWebData() {
        mWaitUpdateDataList.clear();
    }

    //延时批量更新web挂件数据
    private Runnable mDelayUpdateDataRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (mWaitUpdateDataList.size() == 0) {
                    mIsWaiting = false;
                    return;
                } else {
                    mRunnableHandleUpdateDataList.clear();
                    // Copy and clear share one lock with addUpdateWebData, so an entry added from
                    // the logic thread cannot land between the copy and the clear and be lost.
                    synchronized (PendantViewController.this) {
                        mRunnableHandleUpdateDataList.addAll(getUpdateWebDataList());
                        clearUpdateWebData();
                    }
                    JSONArray updateArr = new JSONArray();
                    for (int i = 0; i < mRunnableHandleUpdateDataList.size(); i++) {
                        String k = mRunnableHandleUpdateDataList.get(i);
                        if (k != null) {
                            try {
                                JSONObject wantData = new JSONObject(mRunnableHandleUpdateDataList.get(i));
                                updateArr.put(wantData);
                            } catch (Exception e) {
                                mPendantComponentImpl.getLog().e(TAG, "Exception " + e.getMessage());
                            }
                        }
                    }

                    // Without a web view the parsed batch is dropped, since the queue has already
                    // been cleared.
                    if (mWebView != null) {
                        String jsAct = updateArr.toString();
                        mPendantComponentImpl.getLog().i(TAG, "mDelayUpdateDataRunnable setActData:\n" + jsAct);
                        onCallJS("setActData", jsAct);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                mPendantComponentImpl.getLog().e(TAG, e.getMessage());
            }
            // Reached after a non-empty flush, even one that threw, so the chain keeps polling
            // until an empty tick ends it.
            ThreadCenter.postDelayedUITask(PendantViewController.this, mDelayUpdateDataRunnable, 1000);
        }
    };


    /**
     * Sends one bean's data immediately, wrapped in a one-element array so the page receives the
     * same shape as a batch flush; if the data isn't a JSON object the array stays empty and "[]"
     * is sent. Called on each load end with the current bean.
     */
    public void SynUpdateWebPendantData(PendantBean pendantBean) {
        if (pendantBean == null || TextUtils.isEmpty(pendantBean.webPendantData)) {
            mPendantComponentImpl.getLog().e(TAG, "pendantBean == null || TextUtils.isEmpty(pendantBean.webPendantData)");
            return;
        }
        if (mWebView != null) {
            JSONArray array = new JSONArray();
            try {
                array.put(new JSONObject(pendantBean.webPendantData));
            } catch (Exception jsonExcwption) {
                mPendantComponentImpl.getLog().e(TAG, "SynUpdateWebPendantData JSONException: " + jsonExcwption.getMessage());
            }
            mPendantComponentImpl.getLog().i(TAG, "SynUpdateWebPendantData setActData:\n" + array.toString());
            onCallJS("setActData", array.toString());
        }
    }

    /**
     * Builds a javascript: URL of the form execEventCallback('setActData',[...]). param is
     * inserted unquoted, so it must already be a valid JS expression, such as a JSON array string.
     * Does nothing without a live mWebManager.
     */
    public void onCallJS(String callBack, String param) {
        if (mWebManager == null) {
            return;
        }
        BaseWebAdapter baseWebAdapter = (BaseWebAdapter) mWebManager.getWebAdapter();
        BaseWebView webView = (BaseWebView) baseWebAdapter.getWebInstance().getView();
        webView.loadUrl("javascript:execEventCallback('" + callBack + "'," + param + ")");
    }

    /**
     * Stores the bounds in dp and sizes the web container to them in pixels at once; later meta
     * sizes are clamped to these bounds.
     */
    public void setWebPendantMaxSize(int width, int height) {
        this.mWebPendantMaxWidth = width;
        this.mWebPendantMaxHeight = height;
        updateWebContainerLayout(dip2px(width), dip2px(mWebPendantMaxHeight));
    }

    public void setPicPendantMaxSize(int width, int height) {
        this.mPicPendantMaxWidth = width;
        this.mPicPendantMaxHeight = height;
        updatePicContainerLayout(dip2px(width), dip2px(mPicPendantMaxHeight));
    }

    /**
     * Sets the web container's size in pixels and requests layout; the container's own layout
     * params must already exist.
     */
    private void updateWebContainerLayout(int width, int height) {
        if (mWebContainer == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = mWebContainer.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        mWebContainer.setLayoutParams(layoutParams);
        mWebContainer.requestLayout();
    }

    private void updatePicContainerLayout(int width, int height) {
        if (mImageContainer == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = mImageContainer.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        mImageContainer.setLayoutParams(layoutParams);
        mImageContainer.requestLayout();
    }

    /**
     * Picks the web container for type 1 and the image container otherwise, in pixels. A container
     * not yet measured reports 0, so the layout-param height is used instead; a null container
     * returns 0.
     */
    private int getEcGoodsBubbleHeight() {
        if (mCurWorkingBean == null) {
            return 0;
        }

        int height = 0;
        // 1: web 挂件
        if (mCurWorkingBean.pendantType == 1) {
            if (mWebContainer == null) {
                return 0;
            }
            height = mWebContainer.getMeasuredHeight();
            if (height == 0) {
                if (mWebContainer.getLayoutParams() != null) {
                    height = mWebContainer.getLayoutParams().height;
                }
            }
        } else {
            if (mImageContainer == null) {
                return 0;
            }
            height = mImageContainer.getMeasuredHeight();
            if (height == 0) {
                if (mImageContainer.getLayoutParams() != null) {
                    height = mImageContainer.getLayoutParams().height;
                }
            }
        }

        mPendantComponentImpl.getLog().i(TAG, "getEcGoodsBubbleHeight mCurWorkingBean.pendantType + " + mCurWorkingBean.pendantType + "  height is " + height);
        return height;
    }

    /**
     * Converts dp to pixels with the activity's display density; every stored size is in dp and
     * goes through here before reaching a view.
     */
    public int dip2px(float dpValue) {
        return UIUtil.dp2px(mActivity, dpValue);
    }

    /**
     * Adds each top-level key of the meta JSON as "&key=value", using the value's string form.
     * Invalid meta stops the loop silently, and pairs already added stay in the builder.
     */
    private void appendMetaData(PendantBean pendantBean, StringBuilder builder) {

        if (TextUtils.isEmpty(pendantBean.meta)) {
            return;
        }
        try {
            JSONObject metaJson = new JSONObject(pendantBean.meta);
            Iterator<String> keyIt = metaJson.keys();
            while (keyIt.hasNext()) {
                String key = keyIt.next();
                String value = metaJson.getString(key);
                builder.append("&").append(key).append("=").append(value);
            }
        } catch (Exception ignore) {

        }
    }

    /**
     * Returns null without a URL. Otherwise it trims the URL, adds "?" or "&" as needed, then the
     * ids and meta pairs. For example "p?a=1" with roomId 5, anchorId 7, view id 2 gives
     * "p?a=1&roomId=5&anchorId=7&view_id=2". roomId is masked to its low 32 bits as unsigned, so
     * -1 is written as 4294967295.
     */
    private String buildUrl(PendantBean pendantBean, long roomId, long anchorId) {
        String url = pendantBean.webPendantUrl;
        long act_id = pendantBean.pendantViewId;
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        url = url.trim();

        StringBuilder builder = new StringBuilder(url);

        if (url.contains("?")) {
            builder.append("&");
        } else {
            builder.append("?");
        }
        builder.append("roomId=").append(roomId & 0xffffffffL).append("&anchorId=").append(anchorId).append("&view_id=").append(act_id);

        appendMetaData(pendantBean, builder);

        return builder.toString();
    }

    /**
     * Reads width and height in dp from meta and fits them into the web bounds keeping aspect
     * ratio. A missing or zero side falls back to the bounds; oversize is divided by the larger
     * ratio, e.g. 200x50 against 100x50 gives ratio 2 and 100x25. If meta isn't JSON, the previous
     * mWidth and mHeight stay. The result is applied to both the container and mWebView.
     */
    private void updateWebContainerLayout(String meta) {
        if (TextUtils.isEmpty(meta)) {
            return;
        }
        if (mWebView == null) {
            return;
        }
        try {
            JSONObject metaJson = new JSONObject(meta);
            mWidth = metaJson.optInt("width");
            mHeight = metaJson.optInt("height");

            if (mWidth == 0 || mHeight == 0) {
                mWidth = mWebPendantMaxWidth;
                mHeight = mWebPendantMaxHeight;
            } else {
                if (mWidth > mWebPendantMaxWidth || mHeight > mWebPendantMaxHeight) {
                    float times = Math.max((1.0f * mWidth) / (1.0f * mWebPendantMaxWidth),
                            (1.0f * mHeight) / (1.0f * mWebPendantMaxHeight));
                    mWidth = (int) (mWidth / times);
                    mHeight = (int) (mHeight / times);
                } else {
                    mPendantComponentImpl.getLog().i(TAG, "updateWebContainerLayout  mWidth " + mWidth + " mHeight " + mHeight);
                }
            }
        } catch (Exception e) {
            mPendantComponentImpl.getLog().e(TAG, e.toString());
        }

        updateWebContainerLayout(dip2px(mWidth), dip2px(mHeight));

        ViewGroup.LayoutParams layoutParams = mWebView.getLayoutParams();
        layoutParams.width = dip2px(mWidth);
        layoutParams.height = dip2px(mHeight);

        mPendantComponentImpl.getLog().i(TAG, "updateWebContainerLayout " +
                " layoutParams.width " + layoutParams.width + " layoutParams.height " + layoutParams.height);

        mWebView.setLayoutParams(layoutParams);
    }

    /**
     * Same fitting as the web version but into local variables, so invalid meta leaves the image
     * bounds as the size and no field is changed; type 3 pendants then get 9dp extra width before
     * conversion to pixels.
     */
    private void updatePicContainerLayout(String meta) {
        if (TextUtils.isEmpty(meta) || mImageContainer == null) {
            return;
        }
        int width = mPicPendantMaxWidth;
        int height = mPicPendantMaxHeight;
        try {
            JSONObject metaJson = new JSONObject(meta);
            width = metaJson.optInt("width");
            height = metaJson.optInt("height");

            if (width == 0 || height == 0) {
                width = mPicPendantMaxWidth;
                height = mPicPendantMaxHeight;
            } else {
                if (width > mPicPendantMaxWidth || height > mPicPendantMaxHeight) {
                    float times = Math.max((1.0f * width) / (1.0f * mPicPendantMaxWidth),
                            (1.0f * height) / (1.0f * mPicPendantMaxHeight));
                    width = (int) (width / times);
                    height = (int) (height / times);
                }
            }
        } catch (Exception e) {
            mPendantComponentImpl.getLog().e(TAG, e.toString());
        }

        // 类型 3 的挂件宽度额外加 9dp
        width = dip2px(mCurWorkingBean.pendantType == 3 ? width + 9 : width);
        height = dip2px(height);

        updatePicContainerLayout(width, height);
    }

    /**
     * Sets mCurWorkingBean before branching. Type 1 stops the image controller and shows the web
     * pendant after a one-second UI delay, using the bean captured here even if a later call
     * replaces mCurWorkingBean. Types 2 and 3 close the web client and show the image at once.
     * Other types change only mCurWorkingBean.
     */
    public void showPendant(PendantBean pendantBean, long roomId, long anchorId) {
        if (pendantBean == null) {
            return;
        }
        mPendantComponentImpl.getLog().i(TAG, "showPendant " + "\n" + pendantBean.toString());
        mCurWorkingBean = pendantBean;

        // 1: web 挂件; 2、3: 图片挂件
        if (pendantBean.pendantType == 1) {
            if (roomImageActCtrl != null) {
                roomImageActCtrl.end();
            }
            ThreadCenter.postDelayedUITask(this, new Runnable() {
                @Override
                public void run() {
                    innerShowWebPendant(pendantBean, roomId, anchorId);
                }
            }, 1000);
        } else if (pendantBean.pendantType == 2 || pendantBean.pendantType == 3) {
            hideWebContainerView(true);
            innerShowPicPendant(pendantBean);
        }
    }

    private boolean isEcGoodsBubble() {
        // view id 2: 电商商品气泡
        return mCurWorkingBean != null && mCurWorkingBean.pendantViewId == 2;
    }

    /**
     * A pendantVisible of 0 stops the image controller and hides the image container's parent
     * view; a picVisible of 0 leaves everything as it is. Otherwise it sizes the container from
     * meta and starts the controller with the image bounds in dp.
     */
    private void innerShowPicPendant(PendantBean pendantBean) {
        if (pendantBean.pendantVisible == 0) {
            mPendantComponentImpl.getLog().i(TAG, "innerShowPicPendant pendantBean.pendantVisible == PendantBean.UNVISIBLE hide");
            if (roomImageActCtrl != null) {
                roomImageActCtrl.end();
            }
            View pont = (View) mImageContainer.getParent();
            pont.setVisibility(View.GONE);
            return;
        } else if (pendantBean.picVisible == 0) {
            mPendantComponentImpl.getLog().i(TAG, "innerShowPicPendant pendantBean.picVisible == PendantBean.UNVISIBLE do nothing just return");
            return;
        }

        updatePicContainerLayout(pendantBean.meta);
        if (roomImageActCtrl == null) {
            initPicCtrl();
        }
        roomImageActCtrl.start(pendantBean, mPicPendantMaxWidth, mPicPendantMaxHeight);
    }

    /**
     * Rebuilds the web client when an image pendant or a load failure destroyed it, and hides the
     * image container. It sizes the container, then loads the built URL; with a null URL nothing
     * loads.
     */
    private void innerShowWebPendant(PendantBean pendantBean, long roomId, long anchorId) {
        if (mWebManager == null || mWebAdapter == null) {
            mPendantComponentImpl.getLog().i(TAG, "innerShowWebPendant mWebManager == null || mWebAdapter == null");
            initWebPage(false);
        }
        mImageContainer.setVisibility(View.GONE);
        if (pendantBean.pendantVisible == 0) {
            mPendantComponentImpl.getLog().i(TAG, "innerShowWebPendant pendantBean.pendantVisible == PendantBean.UNVISIBLE hide close web");
            hideWebContainerView(true);
            View pont = (View) mWebContainer.getParent();
            pont.setVisibility(View.GONE);
            return;
        }

        updateWebContainerLayout(pendantBean.meta);

        if (mWebView != null) {
            String loadUrl = buildUrl(pendantBean, roomId, anchorId);
            if (loadUrl != null) {
                mPendantComponentImpl.getLog().i(TAG, "updateActInfo: will call loadUrl, url is " + loadUrl);
                if (mWebManager == null) {
                    mPendantComponentImpl.getLog().e(TAG, "updateActInfo mWebManager = null");
                    return;
                }
                // Set before loadUrl so a failure reported during the load finds the flag already
                // raised.
                isPendantLoadUrl = true;
                mWebManager.loadUrl(loadUrl);
                if (isEcGoodsBubble()) {
                    mNeedAnimationUrl = pendantBean.webPendantUrl;
                }
            }
        }
        mPendantComponentImpl.getLog().i(TAG, "show with web load result");


        // The page is loaded with its container's parent still GONE; it stays hidden until
        // showWebContainerView is called.
        if (mWebContainer != null && mWebContainer.getParent() instanceof View) {
            View pont = (View) mWebContainer.getParent();
            pont.setVisibility(View.GONE);
        }
    }

    /**
     * Hides only the web container itself, not its parent, then sends the hide event; with
     * closeWeb it also destroys the client so the next web pendant rebuilds it.
     */
    public void hideWebContainerView(boolean closeWeb) {
        mPendantComponentImpl.getLog().i(TAG, "hideWebContainerView");
        if (mWebContainer != null) {
            mWebContainer.setVisibility(View.GONE);
            sendPendantHide();
        }

        if (closeWeb) {
            mPendantComponentImpl.getLog().i(TAG, "hideWebContainerView closeWeb");
            unInitWeb();
        }
    }

    public void showWebContainerView(long showType) {
        mPendantComponentImpl.getLog().i(TAG, "showWebContainerView viewId " + showType);
        // 2: 电商商品气泡，带放大动画
        if (showType == 2) {
            showEcGoodsBubbleAnimation();
        } else {
            showWebContainerView();
        }
    }

    /**
     * Makes both the parent and the container visible, since hide paths may have set either one to
     * GONE, then sends the show event.
     */
    private void showWebContainerView() {
        mPendantComponentImpl.getLog().i(TAG, "showWebContainerView");
        if (mWebContainer != null) {
            if (mWebContainer.getParent() instanceof View) {
                View pont = (View) mWebContainer.getParent();
                pont.setVisibility(View.VISIBLE);
            }

            mWebContainer.setVisibility(View.VISIBLE);
            sendPendantShow();
        }
    }

    /**
     * Grows the container from 0 to 1.05 over 1500 ms, then settles it to 1 over 200 ms, with the
     * pivot at the left edge and the bubble's height, so it grows from the bottom-left corner. The
     * decelerate interpolator set on the AnimatorSet applies to all four animators.
     */
    private void showEcGoodsBubbleAnimation() {
        if (mWebContainer == null) {
            return;
        }

        mWebContainer.clearAnimation();
        showWebContainerView();

        final float MAX_PERCENT = 1.05f;

        AnimatorSet mAnimatorSet = new AnimatorSet();
        ObjectAnimator scaleXMax = ObjectAnimator.ofFloat(mWebContainer, "scaleX", 0, MAX_PERCENT);
        scaleXMax.setDuration(1500);

        ObjectAnimator scaleYMax = ObjectAnimator.ofFloat(mWebContainer, "scaleY", 0, MAX_PERCENT);
        scaleYMax.setDuration(1500);

        mWebContainer.setPivotX(0);
        // getEcGoodsBubbleHeight may return 0 before measurement, which would put the pivot at the
        // top-left instead.
        mWebContainer.setPivotY(getEcGoodsBubbleHeight());

        mAnimatorSet.play(scaleXMax).with(scaleYMax);

        ObjectAnimator scaleXMin = ObjectAnimator.ofFloat(mWebContainer, "scaleX", MAX_PERCENT, 1);
        scaleXMin.setDuration(200);

        ObjectAnimator scaleYMin = ObjectAnimator.ofFloat(mWebContainer, "scaleY", MAX_PERCENT, 1);
        scaleYMin.setDuration(200);

        mAnimatorSet.play(scaleXMin).with(scaleYMin).after(scaleXMax);

        mAnimatorSet.setInterpolator(new DecelerateInterpolator());

        mAnimatorSet.start();
    }

    /**
     * Stops the image controller without changing container visibility, then sends the hide event.
     */
    public void hidePicContainerView() {

        if (roomImageActCtrl != null) {
            roomImageActCtrl.end();
        }
        sendPendantHide();
    }

    /**
     * Marks the page not visible (0) before stopping it, the counterpart of onResume.
     */
    public void onStop() {
        if (mWebAdapter != null) {
            mWebAdapter.notifyVisibleChange(0);
            mWebAdapter.onActivityStop();
        }
    }

    /**
     * Closes any half-screen dialog from either side; each side is skipped when not yet created.
     */
    public void hideHalfWebViewDialog() {
        if (mPendantJavascriptInterface != null) {
            mPendantJavascriptInterface.hideHalfWebViewDialog();
        }

        if (roomImageActCtrl != null) {
            roomImageActCtrl.hideDialog();
        }
    }
}
