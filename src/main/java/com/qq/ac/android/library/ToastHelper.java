/*
 * Routes toast requests through one shared manager so that one queued toast at a time holds the
 * screen slot. The public helpers fill a ToastData record and hand it to dispatch, which sorts it
 * by priority: codes 1001–1003 become high priority 1000, and every other code goes down the
 * normal path. A high-priority toast replaces a lower current toast or waits in a single map slot,
 * while a normal toast either replaces a current 1005 toast or is dropped. showToastData builds
 * the view that matches the record's kind and marks the record as current, and the wrapped dismiss
 * callback frees the slot and shows any waiting high-priority toast. A few create and show methods
 * display a toast directly outside the queue, and a main-looper handler retries alert toasts until
 * a live activity exists.
 */
package com.qq.ac.android.library;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.qq.ac.android.library.common.DialogHelper;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.manager.ActivitiesManager;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.view.toast.EToast2;
import com.qq.ac.android.view.toast.EToastBase;
import com.qq.ac.android.view.toast.EToastBottom;
import com.qq.ac.android.view.toast.EToastCenter;
import com.qq.ac.android.view.toast.EToastReading;
import com.qq.ac.android.view.toast.EToastSendTopic;

import java.util.HashMap;
import java.util.Map;

public class ToastHelper {
    /**
     * Main-looper handler used only by showAlertWhenReady for its delayed retries; initHandler
     * creates it lazily and releaseHandler drops it.
     */
    public static Handler handler;

    /**
     * Mutable request record for one toast. The static helpers fill it, ToastManager decides
     * whether it shows, waits or is dropped, and showToastData picks the view from its kind.
     */
    public static class ToastData {
        public Activity activity;
        public String footer;
        public String detail;
        public String text;
        public String subtitle;
        public int duration;
        public int type;
        public int priority;
        public View.OnClickListener clickListener;
        public EToastBase.ToastListener listener;
        /**
         * Because of this default, a record built without setKind is rendered as an EToast2 by
         * showToastData.
         */
        public int kind = 2001; //2001:默认悬浮式 2003:阅读模式 2004:送达类型 2005:居中 2006:底部文字提示
        /**
         * Written by showToastData at the moment of display and read by clearExpiredCurrent to
         * decide whether the current toast has outlived its duration.
         */
        public long timestamp;


        /**
         * Private, so records are created only inside the enclosing ToastHelper, through its
         * static builder methods.
         */
        private ToastData() {

        }

        public String getFooter() {
            return footer;
        }

        public Activity getActivity() {
            return activity;
        }

        public int getType() {
            return type;
        }

        public EToastBase.ToastListener getListener() {
            return listener;
        }

        public View.OnClickListener getClickListener() {
            return clickListener;
        }

        public String getDetail() {
            return detail;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getText() {
            return text;
        }

        public int getPriority() {
            return priority;
        }

        public int getKind() {
            return kind;
        }

        /**
         * Static duplicate of getDuration, used by clearExpiredCurrent when it reads the current
         * record.
         */
        public static int getDurationFrom(ToastData toastData) {
            return toastData.duration;
        }

        public void setFooter(String footer) {
            this.footer = footer;
        }
        public void setActivity(Activity activity) {
            this.activity = activity;
        }

        /**
         * Static duplicate of getActivity, used by showToastData for the send-topic, center and
         * bottom kinds.
         */
        public static Activity getActivityFrom(ToastData toastData) {
            return toastData.activity;
        }

        public int getDuration() {
            return duration;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setListener(EToastBase.ToastListener listener) {
            this.listener = listener;
        }

        public void setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        public void setKind(int kind) {
            this.kind = kind;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }
    }

    /**
     * Process-wide arbiter of the single toast slot. current and currentToast describe the toast
     * on screen, and queue holds at most one waiting high-priority toast.
     */
    public static class ToastManager {
        /**
         * Only key 1000 is ever read or written here, so the map holds at most one waiting toast,
         * and each new high-priority arrival overwrites the one already waiting.
         */
        public Map<Integer, ToastData> queue = new HashMap<>();
        /**
         * Record that holds the slot; null means the slot is free. It is cleared by the dismiss
         * callback, cancelToastFor, clearExpiredCurrent and dismissCurrent.
         */
        public ToastData current;
        /**
         * View object of the displayed toast. The shared onDismiss clears current but not this
         * field, so it can still point at a toast that is already gone.
         */
        public EToastBase currentToast;
        /**
         * Called for the toast that holds the slot, so its dismissal frees the slot and lets a
         * waiting high-priority toast take its place.
         */
        public EToastBase.ToastStateListener stateListener = new EToastBase.ToastStateListener() {

            @Override
            public void onShow() {
                LogUtil.debugWithTag("ToastHelper", "onToastShow");
            }

            @Override
            public void onDismiss() {
                LogUtil.debugWithTag("ToastHelper", "onToastEnd " + "");
                current = null;
                // Only a toast parked under key 1000 gets shown next; normal toasts that were
                // dropped earlier are never retried.
                showNext();
            }
        };

        /**
         * Holder idiom: the JVM initialises this nested class, and so the instance, lazily and
         * exactly once on the first getInstance call.
         */
        public static class SingleToastManager {
            public static final ToastManager instance = new ToastManager();
        }

        public static ToastManager getInstance() {
            return SingleToastManager.instance;
        }

        /**
         * Acts only when the displayed view was built with this activity as its context. A waiting
         * high-priority toast stays in the queue.
         */
        public void cancelToastFor(Activity activity) {
            if (currentToast != null && currentToast.getContext() == activity) {
                LogUtil.debugWithTag("ToastHelper", "cancel");
                currentToast.dismiss();
                currentToast = null;
                current = null;
            }
        }

        /**
         * Frees the slot if the current toast has run past its nominal lifetime, in case its
         * dismiss callback never arrived. Only enqueueHighPriority calls it.
         */
        public final void clearExpiredCurrent() {
            if (current != null) {
                int duration = ToastData.getDurationFrom(current);
                long lifeTime;
                // Duration 1 maps to 5000 ms, and 0, 2, 3 or any other value maps to 2000 ms.
                // Example: a duration-1 toast stamped at t is still current at t+4999 and expires
                // at t+5000.
                if (duration == 0) {
                    lifeTime = 2 * 1000;
                } else if (duration == 1) {
                    lifeTime = 5 * 1000;
                } else {
                    lifeTime = 2 * 1000;
                }
                boolean long_duration = System.currentTimeMillis() - current.getTimestamp() >= lifeTime;
                if (long_duration) {
                    // Expiry also discards any high-priority toast that was waiting behind the
                    // expired one.
                    queue.remove(1000);
                    current = null;
                }
            }
        }

        /**
         * Take-and-remove of the single waiting high-priority toast; returns null when nothing
         * waits.
         */
        public ToastData pollHighPriority() {
            ToastData toastData = queue.get(1000);
            if (toastData != null) {
                queue.remove(1000);
            }
            return toastData;
        }

        /**
         * Every public enqueue helper ends here. The priority code alone chooses between the
         * high-priority and the normal path.
         */
        public void dispatch(ToastData toastData) {
            switch (toastData.getPriority()) {
                case 1001:
                case 1002:
                case 1003:
                    // Rewriting to 1000 makes the record match the queue key and the
                    // current.getPriority() == 1000 checks used later.
                    toastData.setPriority(1000);
                    enqueueHighPriority(toastData);
                    break;

                // 1005 and unknown codes (including the default 0 of bottom and center toasts)
                // share the normal path; they differ only in enqueueNormal, where just a current
                // 1005 toast may be replaced.
                case 1005:
                    enqueueNormal(toastData);
                    break;
                default:
                    enqueueNormal(toastData);
                    break;
            }
        }

        /**
         * Synchronized on the manager. The expiry check runs first so that a stale current record
         * does not force a new high-priority toast to wait.
         */
        public final synchronized void enqueueHighPriority(ToastData toastData) {
            clearExpiredCurrent();
            if (current != null) {//显示高优先级的
                // Two high-priority toasts never replace each other on screen: the newcomer waits
                // for the dismiss callback, and a third arrival overwrites it in the queue.
                if (current.getPriority() == 1000) {
                    queue.put(1000, toastData);
                } else {
                    // Any lower-priority current toast is dismissed and replaced at once.
                    dismissCurrent();
                    showToastData(toastData);
                }
            } else {
                showToastData(toastData);
            }
        }

        /**
         * Normal toasts never wait. Example: a center toast (priority 0) is current and a 1005
         * toast arrives, so the newcomer is discarded because only a current 1005 toast may be
         * replaced. No expiry check runs on this path.
         */
        public final synchronized void enqueueNormal(ToastData toastData) {
            if (current != null) {
                ToastData toastLevel0 = queue.get(1000);
                // A waiting high-priority toast also blocks normal ones, so they cannot jump ahead
                // of it.
                if (toastLevel0 == null) {
                    if (current.getPriority() == 1005) {
                        dismissCurrent();
                        showToastData(toastData);
                    } else {
                        LogUtil.debugWithTag("ToastHelper", "pushToastLevel_5 discard toast current toast is height");
                    }
                } else {
                    LogUtil.debugWithTag("ToastHelper", "pushToastLevel_5 discard toast high toast in queue");
                }
            } else {
                showToastData(toastData);
            }
        }

        /**
         * The fields are cleared before dismiss is called, so the old toast's listenerFor wrapper
         * sees that current no longer matches and does not trigger showNext for a slot that is
         * being reused.
         */
        private void dismissCurrent() {
            EToastBase old = currentToast;
            currentToast = null;
            current = null;
            if (old != null) {
                old.dismiss();
            }
        }

        /**
         * Wraps the shared listener per record so that a dismiss from a replaced or cancelled
         * toast cannot free the slot now held by a newer toast.
         */
        private EToastBase.ToastStateListener listenerFor(final ToastData toastData) {
            return new EToastBase.ToastStateListener() {
                @Override
                public void onShow() {
                    stateListener.onShow();
                }

                @Override
                public void onDismiss() {
                    if (current == toastData) {
                        stateListener.onDismiss();
                    }
                }
            };
        }

        /**
         * Called from the shared onDismiss after current has been cleared; if nothing waits under
         * key 1000, the slot simply stays free.
         */
        public final synchronized void showNext() {
            ToastData toastData = pollHighPriority();
            if (toastData != null) {
                showToastData(toastData);
            }
        }

        /**
         * Each creator returns null when the activity is no longer alive or creation fails. In
         * that case current becomes null and the slot stays free for the next request.
         */
        public final void showToastData(ToastData toastData) {
            if (toastData != null) {
                // Kind 2006 reaches default with no further effect after its assignment, so every
                // listed kind sets currentToast.
                LogUtil.debugWithTag("ToastHelper", "showToast toastData.level = " + toastData.getPriority() + " toast text = " + toastData.getText());
                switch (toastData.getKind()) {
                    case 2001:
                        currentToast = createToast2Safely(toastData.getActivity(), toastData.getText(), toastData.getSubtitle(), toastData.getDetail(),
                                toastData.getFooter(), toastData.getType(), toastData.getDuration(), toastData.getListener(), listenerFor(toastData));
                        break;
                    case 2003:
                        currentToast = createReadingToastSafely(toastData.getActivity(), toastData.getText(), listenerFor(toastData));
                        break;
                    case 2004:
                        currentToast = createSendTopicToastByType(ToastData.getActivityFrom(toastData), toastData.getDuration(),
                                toastData.getText(), listenerFor(toastData), toastData.getClickListener());
                        break;
                    case 2005:
                        currentToast = createCenterToastForQueue(ToastData.getActivityFrom(toastData),
                                toastData.getText(), listenerFor(toastData));
                        break;
                    case 2006:
                        currentToast = createBottomToastForQueue(ToastData.getActivityFrom(toastData),
                                toastData.getText(), listenerFor(toastData));
                    default:
                        break;
                }
                // The stamp is taken after creation and feeds clearExpiredCurrent.
                toastData.setTimestamp(System.currentTimeMillis());
                current = currentToast != null ? toastData : null;
            }
        }
    }

    /**
     * Safe to call repeatedly; it creates the handler only when none exists.
     */
    public static void initHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * 带监听的文字类型toast，进入队列
     */
    public static void enqueueListenedToast(Activity activity, String text, String subtitle, String detail,
                                            String footer, int duration, final EToastBase.ToastListener listener,
                                            int priority) {
        // Listener toasts use type 3, while enqueueToast uses type 0. The priority from the caller
        // goes to dispatch unchanged.
        ToastData alertToast = new ToastData();
        alertToast.setActivity(activity);
        alertToast.setText(text);
        alertToast.setSubtitle(subtitle);
        alertToast.setDetail(detail);
        alertToast.setFooter(footer);
        alertToast.setType(3);
        alertToast.setDuration(duration);
        alertToast.setListener(listener);
        alertToast.setPriority(priority);
        ToastManager.getInstance().dispatch(alertToast);//EToast2
    }
    /**
     * After this, a later showAlertWhenReady retry builds a fresh handler through initHandler.
     */
    public static void releaseHandler() {
        handler = null;
    }

    public static void enqueueToast(Activity activity, String text, String subtitle, String detail,
                                    String footer, int duration, int priority) {
        // No listener and type 0. The caller's duration is used both by the view and by the expiry
        // rule in clearExpiredCurrent.
        ToastData alertToast = new ToastData();
        alertToast.setActivity(activity);
        alertToast.setText(text);
        alertToast.setSubtitle(subtitle);
        alertToast.setDetail(detail);
        alertToast.setFooter(footer);
        alertToast.setType(0);
        alertToast.setDuration(duration);
        alertToast.setListener(null);
        alertToast.setPriority(priority);
        ToastManager.getInstance().dispatch(alertToast);//EToast2
    }

    /**
     * Unlike createToast2 there is no try/catch, so an exception from construction or show
     * propagates to the caller.
     */
    public static EToastBase createSendTopicToast(Activity activity, int time, String tips, EToastBase.ToastStateListener stateListener,
                                                   View.OnClickListener clickListener) {
        if (!DialogHelper.isActivityAlive(activity)) {
            return null;
        }
        EToastSendTopic toast = new EToastSendTopic(activity, time, tips, stateListener, clickListener);
        toast.show();
        return toast;
    }


    /**
     * 底部文字提示
     */
    public static void showBottomToast(Activity activity, String text) {
        // Priority is left at its default 0, so dispatch sends this toast down the normal path.
        ToastData bottomToast = new ToastData();
        bottomToast.setActivity(activity);
        bottomToast.setText(text);
        bottomToast.setType(0);
        bottomToast.setKind(2006);
        bottomToast.setListener(null);
        ToastManager.getInstance().dispatch(bottomToast);
    }

    /**
     * 创建多分支送达类的
     */
    public static void showSendTopicFinishToast(Activity activity, boolean successed, String topicId, boolean hasNetWorkAbnormal) {
        LogUtil.debug("showSendTopicFinishToast success = " + successed);
        ToastData toastData = new ToastData();
        toastData.setActivity(activity);
        if (successed) {
            toastData.setText("发布成功，查看帖子详情>>");
        } else {
            if (hasNetWorkAbnormal) {
                toastData.setText("啊哦~网络异常，请稍后重新发布");
            } else {
                toastData.setText("发布失败，已保存草稿，可进入发帖页重新发布");
            }
        }
        // Success uses duration 1 and failure uses 2. Under clearExpiredCurrent these count as
        // 5000 ms and 2000 ms of slot lifetime.
        toastData.setDuration(successed ? 1 : 2);
        // 1005 lets this toast replace, or be replaced by, another normal 1005 toast.
        toastData.setPriority(1005);
        toastData.setKind(2004);
        // The same click handler is attached on success and failure; it opens the topic detail
        // page only on success.
        toastData.setClickListener(new View.OnClickListener() { public void onClick(View v) {

            if (successed) {
                UIHelper.openTopicDetailNoComment(activity, topicId, false);
            }
        }
        });
        ToastManager.getInstance().dispatch(toastData);
    }

    /**
     * 在当前顶部Activity上显示底部文字提示
     */
    public static void showCurrentBottomToast(String text) {
        // Returns quietly when no live top activity exists; the request is not retried.
        if (DialogHelper.isActivityAlive(ActivitiesManager.getTopActivity())) {
            showBottomToast(ActivitiesManager.getTopActivity(), text);
        }
    }

    /**
     * 居中提示
     */
    public static void showCenterToast(Activity activity, String text) {
        // Priority stays at 0, so the toast takes the normal path and is dropped while another
        // non-1005 toast holds the slot.
        ToastData toastData = new ToastData();
        toastData.setActivity(activity);
        toastData.setText(text);
        toastData.setType(0);
        toastData.setKind(2005);
        toastData.setListener(null);
        ToastManager.getInstance().dispatch(toastData);
    }

    /**
     * 在当前顶部Activity上显示居中提示
     */
    public static void showCurrentCenterToast(String text) {
        if (DialogHelper.isActivityAlive(ActivitiesManager.getTopActivity())) {
            showCenterToast(ActivitiesManager.getTopActivity(), text);
        }
    }

    /**
     * Shows the toast immediately. On any exception it reports a dismissal through stateListener
     * so that a waiting owner is not left thinking the toast is on screen, and then returns null.
     */
    public static EToastBase createToast2(Activity activity, String text, String subtitle, String detail, String footer,
                                           int type, int duration, EToastBase.ToastListener listener,
                                           EToastBase.ToastStateListener stateListener) {
        try {
            if (!DialogHelper.isActivityAlive(activity)) {
                return null;
            }
            EToast2 toast = new EToast2(activity, text, subtitle, detail, footer, type, duration, listener, stateListener);
            toast.show();
            return toast;
        } catch (Exception e) {
            e.printStackTrace();
            // When reached from showToastData, current has not yet been set to this record, so the
            // listenerFor wrapper does not forward this early dismissal.
            if (stateListener != null) {
                stateListener.onDismiss();
            }
        }
        return null;
    }

    /**
     * Same failure handling as createToast2: print the error, report onDismiss, return null.
     */
    public static EToastBase createReadingToast(Activity activity, String text,  EToastBase.ToastStateListener stateListener) {
        try {
            if (!DialogHelper.isActivityAlive(activity)) {
                return null;
            }
            EToastReading toast = new EToastReading(activity, text, 1, stateListener);
            toast.show();
            return toast;
        } catch (Exception e) {
            e.printStackTrace();
            if (stateListener != null) {
                stateListener.onDismiss();
            }
        }
        return null;
    }

    /**
     * 阅读模式toast
     *
     * @param activity
     * @param text
     */
    public static void showReadingToast(Activity activity, String text) {
        ToastHelper.ToastData readingToast = new ToastHelper.ToastData();
        readingToast.setActivity(activity);
        readingToast.setText(text);
        // 1002 is rewritten to 1000 by dispatch, so reading toasts take the high-priority path and
        // can displace normal toasts.
        readingToast.setPriority(1002);
        readingToast.setKind(2003);
        ToastHelper.ToastManager.getInstance().dispatch(readingToast);
    }

    /**
     * 直接显示，不进入队列
     */
    public static void showToast2(Activity activity, String text) {
        // Bypasses ToastManager entirely with a null state listener, so the manager never sees
        // this toast and queued toasts can appear on top of it.
        createToast2(activity, text, null, null, null, 2, 2, null, null);//EToast2
    }


    /**
     * One-line aliases. The plain and success variants go to showToast (duration 1, priority
     * 1005), error variants go to the warning path (duration 2), and showReadTips goes to the
     * high-priority reading toast.
     */
    public static void show(Activity activity, String text) { showToast(activity, text); }
    public static void show(String text) { showCurrentToast(text); }
    public static void showTip(Activity activity, String text) { showToast(activity, text); }
    public static void showTextToast(Activity activity, String text) { showToast(activity, text); }
    public static void showInActivity(Activity activity, String text) { showToast(activity, text); }
    public static void showReadTips(Activity activity, String text) { showReadingToast(activity, text); }
    public static void showShortToast(String text) { showCurrentToast(text); }
    public static void showSuccess(Activity activity, String text) { showToast(activity, text); }
    public static void showSuccess(Activity activity, int textRes) { showToastRes(activity, textRes); }
    public static void showSuccessToast(Activity activity, String text) { showToast(activity, text); }
    public static void showWarning(Activity activity, int textRes) { showWarningToastRes(activity, textRes); }
    public static void showWarningText(Activity activity, String text) { showWarningToast(activity, text); }
    public static void showError(Activity activity, int textRes) { showWarningToastRes(activity, textRes); }
    public static void showErrorToast(Activity activity, String text) { showWarningToast(activity, text); }
    public static void showErrorToast(Activity activity, int textRes) { showWarningToastRes(activity, textRes); }
    public static void showAlert(Activity activity, String text) { showAlertToast(activity, text); }
    public static void showResource(int textRes) { showCurrentToastRes(textRes); }
    public static void showResource(Activity activity, int textRes) { showToastRes(activity, textRes); }

    /**
     * Uses getString, whereas the other resource helpers use getText().toString(); both yield
     * plain text for the queue.
     */
    public static void showTwoLineToast(Activity activity, int textRes, int subTitleRes) {
        if (DialogHelper.isActivityAlive(activity)) {
            showToastWithSubtitle(activity, activity.getString(textRes), activity.getString(subTitleRes));
        }
    }

    public static void showToast(Activity activity, String text) {
        // Duration 1 and priority 1005: a normal toast that may be replaced by the next normal
        // toast, with a 5000 ms nominal lifetime.
        enqueueToast(activity, text, null, null, null, 1, 1005);
    }

    public static void showToast(Activity activity, int textRes) {
        showToastRes(activity, textRes);
    }

    public static void showToast(int textRes) {
        showCurrentToastRes(textRes);
    }

    public static void showWarningToast(Activity activity, int textRes) {
        showWarningToastRes(activity, textRes);
    }

    public static void showToastWithSubtitle(Activity activity, String text, String subtitle) {
        enqueueToast(activity, text, subtitle, null, null, 1, 1005);
    }


    /**
     * Targets whatever ActivitiesManager reports as the top activity and does nothing when that
     * activity is not alive.
     */
    public static void showCurrentToast(String text) {
        Activity activity = ActivitiesManager.getTopActivity();
        if (!DialogHelper.isActivityAlive(activity)) {
            return;
        }
        showToast(activity, text);
    }

    /**
     * The aliveness check comes first because the activity is needed to resolve the string
     * resource.
     */
    public static void showToastRes(Activity activity, int textRes) {
        if (!DialogHelper.isActivityAlive(activity)) {
            return;
        }
        // toString() flattens any styled resource text to plain characters before it is queued.
        showToast(activity, activity.getText(textRes).toString());
    }

    public static void showCurrentToastRes(int textRes) {
        Activity activity = ActivitiesManager.getTopActivity();
        if (!DialogHelper.isActivityAlive(activity)) {
            return;
        }
        showToast(activity, activity.getText(textRes).toString());
    }

    public static void showCurrentWarningRes(int textRes) {
        Activity activity = ActivitiesManager.getTopActivity();
        if (!DialogHelper.isActivityAlive(activity)) {
            return;
        }
        showWarningToast(activity, activity.getText(textRes).toString());
    }

    public static void showWarningToastRes(Activity activity, int textRes) {
        if (!DialogHelper.isActivityAlive(activity)) {
            return;
        }
        showWarningToast(activity, activity.getText(textRes).toString());
    }

    public static void showWarningToastWithSubtitleRes(Activity activity, int textRes, int subTitleRes) {
        if (!DialogHelper.isActivityAlive(activity)) {
            return;
        }
        showWarningToastWithSubtitle(activity, activity.getText(textRes).toString(), activity.getText(subTitleRes).toString());
    }

    public static void showWarningToast(Activity activity, String text) {
        // Duration 2 is the warning style and gives a 2000 ms nominal lifetime; priority 1005
        // keeps it on the replaceable normal path.
        enqueueToast(activity, text, null, null, null, 2, 1005);
    }
    public static void showWarningToastWithSubtitle(Activity activity, String text, String subtitle) {
        enqueueToast(activity, text, subtitle, null, null, 2, 1005);
    }


    public static void showCurrentToastWithCode(String text, int priority) {
        Activity activity = ActivitiesManager.getTopActivity();
        if (!DialogHelper.isActivityAlive(activity)) {
            return;
        }
        showToastWithCode(activity, text, priority);
    }

    /**
     * The caller chooses the priority: 1001–1003 take the high-priority path, and any other code
     * is treated as normal.
     */
    public static void showToastWithCode(Activity activity, String text, int priority) {
        enqueueToast(activity, text, null, null, null, 1, priority);
    }

    public static void showCurrentWarningToast(String text) {
        Activity activity = ActivitiesManager.getTopActivity();
        if (!DialogHelper.isActivityAlive(activity)) {
            return;
        }
        showWarningToast(activity, text);
    }


    /**
     * 带监听的提示，进入队列
     *
     * @param activity
     * @param text
     * @param listener
     * @param priority
     */
    public static void enqueueAlertToast(Activity activity, String text, String subtitle, String detail,
                                         String foot, EToastBase.ToastListener listener, int priority) {
        // Fixes duration at 3, which clearExpiredCurrent counts as 2000 ms.
        enqueueListenedToast(activity, text, subtitle, detail, foot, 3, listener, priority);
    }

    public static void showAlertRes(Activity activity, int textRes) {
        if (!DialogHelper.isActivityAlive(activity)) {
            return;
        }
        showAlertToast(activity, activity.getText(textRes).toString());
    }
    public static void showAlertToast(Activity activity, String text) {
        // Duration 3 and priority 1005: an alert that any later normal toast may replace.
        enqueueToast(activity, text, null, null, null, 3, 1005);
    }

    public static void showCurrentAlertRes(int textRes) {
        Activity activity = ActivitiesManager.getTopActivity();
        if (!DialogHelper.isActivityAlive(activity)) {
            return;
        }
        showAlertToast(activity, activity.getText(textRes).toString());
    }

    // 没有可用的顶部Activity时每200ms重试一次
    public static void showAlertWhenReady(final String text) {
        Activity activity = ActivitiesManager.getTopActivity();

        // The extra isFinishing check also skips an activity that is closing. Example: with no
        // usable top activity, a call at t retries at t+200, t+400 and so on until one appears.
        if (DialogHelper.isActivityAlive(activity) && !activity.isFinishing()) {
            enqueueToast(activity, text, null, null, null, 3, 1005);
            // The shared handler is dropped once the alert is queued, and initHandler recreates it
            // for later retries.
            releaseHandler();
        } else {
            initHandler();
            handler.postDelayed(new Runnable() { public void run() {
                showAlertWhenReady(text);
            }
            }, 200);
        }
    }

    /**
     * No try/catch here: the queue's dismiss fallback only happens when the toast's own
     * stateListener fires.
     */
    public static EToastBase createBottomToast(Activity activity, String text, EToastBase.ToastStateListener stateListener) {
        if (!DialogHelper.isActivityAlive(activity)) {
            return null;
        }
        EToastBase toast = new EToastBottom(activity, text, stateListener);
        toast.show();
        return toast;
    }

    /**
     * Returns null without calling stateListener when the activity is dead; showToastData then
     * leaves the slot free.
     */
    public static EToastBase createCenterToast(Activity activity, String text, EToastBase.ToastStateListener stateListener) {
        if (!DialogHelper.isActivityAlive(activity)) {
            return null;
        }
        EToastCenter toast = new EToastCenter(activity, text, stateListener);
        toast.show();
        return toast;
    }

    /**
     * Pass-through used by showToastData for kind 2004; it adds no handling of its own.
     */
    public static EToastBase createSendTopicToastByType(Activity activity, int time, String text, EToastBase.ToastStateListener stateListener, View.OnClickListener clickListener) {
        return createSendTopicToast(activity, time, text, stateListener, clickListener);
    }

    /**
     * Pass-through used by showToastData for kind 2005.
     */
    public static EToastBase createCenterToastForQueue(Activity activity, String text, EToastBase.ToastStateListener stateListener) {
        return createCenterToast(activity, text, stateListener);
    }

    /**
     * Pass-through used by showToastData for kind 2006.
     */
    public static EToastBase createBottomToastForQueue(Activity activity, String text, EToastBase.ToastStateListener stateListener) {
        return createBottomToast(activity, text, stateListener);
    }

    /**
     * Pass-through used by showToastData for kind 2003. The try/catch and dismiss fallback come
     * from createReadingToast.
     */
    public static EToastBase createReadingToastSafely(Activity activity, String text,  EToastBase.ToastStateListener stateListener) {
        return createReadingToast(activity, text, stateListener);
    }

    /**
     * Pass-through used by showToastData for kind 2001. The exception handling comes from
     * createToast2.
     */
    public static EToastBase createToast2Safely(Activity activity, String text, String subtitle, String detail, String footer,
                                                 int type, int duration, EToastBase.ToastListener listener,
                                                 EToastBase.ToastStateListener stateListener) {
        return createToast2(activity, text, subtitle, detail, footer, type, duration, listener, stateListener);
    }
}
