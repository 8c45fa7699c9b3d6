/*
 * Exposes the upload SDK to an app through one shared instance that passes task operations to
 * UploadModel. Tasks and callbacks reach the app as UploadTaskWrapper objects built around the
 * model's UploadTask instances. An inner UploadEventListener is registered with the model and
 * forwards each event to the single app listener, if one is set. App version and platform are
 * static values, set independently of the instance.
 */
package com.tencent.qqlive.uploadsdk.output;

import android.content.Context;

import com.tencent.qqlive.uploadsdk.UploadEventListener;
import com.tencent.qqlive.uploadsdk.UploadLog;
import com.tencent.qqlive.uploadsdk.UploadModel;
import com.tencent.qqlive.uploadsdk.UploadTask;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class UploadTaskManager {

    private static final String TAG = "UploadTaskManager";
    private TVLiveUploadSdk_EventListener outListener;
    private UploadEventListener listener;
    private UploadModel model;
    /**
     * volatile lets the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile UploadTaskManager instance;
    private static int m_nPlatform = -1;
    private static String m_strAppVer = "";
    private static String UPLOAD_SDK_VER = "1.5.0.0007";
    public static Context application;
    public static boolean needService = false;


    private UploadTaskManager(Context context) {
        model = UploadModel.getInstance(context);
        UploadLog.debug(TAG, "upload sdk_ver:" + UPLOAD_SDK_VER);
        // Each callback builds a new wrapper around the same task, so wrappers from different
        // callbacks are distinct objects; compare them by task key.
        listener = new UploadEventListener() {
            @Override
            public void onUploadEvent(UploadTask task, int eventId, long errCode, long errSubCode, int speedInKB) {

                if (outListener != null) {
                    UploadTaskWrapper taskWrapper = new UploadTaskWrapper(task);
                    outListener.onUploadEvent(taskWrapper,eventId,errCode,errSubCode,speedInKB);
                }
            }


            @Override
            public void onUploadFinished(UploadTask task, long errorCode) {
                if (outListener != null) {
                    UploadTaskWrapper taskWrapper = new UploadTaskWrapper(task);
                    // The long error code is cast to int and turned into a message by the model
                    // before it reaches the app.
                    outListener.onUploadFinished(taskWrapper, getErrorMessage((int)errorCode) );
                }
            }

            @Override
            public void onUploadProgressChanged(UploadTask task) {
                if (outListener != null) {
                    UploadTaskWrapper taskWrapper = new UploadTaskWrapper(task);
                    outListener.onUploadProgressChanged(taskWrapper);
                }

            }
        };
    }

    public static String getAppVer() {
        return m_strAppVer;
    }

    public static Context getApplication() {
        return application;
    }
    /**
     * Only the first call's context is used, both for the model and as application; contexts
     * passed later are ignored.
     */
    public static UploadTaskManager getInstance(Context context) {

        if (instance == null) {
            synchronized (UploadTaskManager.class) {
                if (instance == null) {
                    instance = new UploadTaskManager(context);
                    application = context;
                }
            }
        }
        return instance;
    }

    public static int getPlatform() {
        return m_nPlatform;
    }

    /**
     * Static and independent of getInstance, so it may be called before the manager exists.
     */
    public static void setAppInfo(String appVer, int platform) {
        m_strAppVer = appVer;
        m_nPlatform = platform;
    }

    /**
     * 注册事件监听。
     */
    public void addListener(TVLiveUploadSdk_EventListener listener) {
        // Only one app listener is kept, and a second call replaces the first; the inner listener
        // is registered with the model on every call.
        outListener = listener;
        model.addListener(this.listener);
    }


    /**
     * Returns null when the model creates no task; a FileNotFoundException from the model passes
     * through to the caller.
     */
    public UploadTaskWrapper addTask(TaskInfo info) throws FileNotFoundException {
        UploadTask task = model.addTask(info);
        if (task != null) {
            return new UploadTaskWrapper(task);
        }

        return null;
    }


    /**
     * Never returns null: an empty list is returned when the model has no tasks. The list is new
     * on each call, so changing it does not touch the model.
     */
    public List<UploadTaskWrapper> getAllTasks() {

        List<UploadTaskWrapper> taskList = new LinkedList<UploadTaskWrapper>();
        List<UploadTask> tasks = model.getTaskList();
        if (tasks != null){
            for (UploadTask task : tasks ) {
                UploadTaskWrapper taskWrapper = new UploadTaskWrapper(task);
                taskList.add(taskWrapper);
            }
        }

        return taskList;
    }


    public String getErrorMessage(int code) {
        return  model.getErrorMessage(code);
    }

    public boolean isTaskExist(String taskkey) {
        return  model.containsTask(taskkey);
    }
    /**
     * 解注册事件监听。
     */
    public void removeListener(TVLiveUploadSdk_EventListener listener) {
        // The argument is not compared: whichever listener is set is cleared, and the inner
        // listener is unregistered from the model.
        outListener = null;
        model.removeListener(this.listener);
    }

    public void removeTasks(ArrayList<String> taskList) {
        model.removeTasks(taskList);
    }

    /**
     * Log输出监听。此方法调用后，sdk运行日志会回调该listener以使APP获取sdk的log输出。
     * @param listener log输出监听。
     */
    public void setLogListener(TVLiveUploadSdk_LogListener listener) {
        TVLiveUploadSdk_Manager.setLogListener(listener);
    }

    public void setUserInfo(String uin, String cookie) {
        model.setUserInfo(uin,cookie);
    }
    public void startTasks(ArrayList<String> taskList) {
        // Starting is passed to the model's restartTasks.
        model.restartTasks(taskList);
    }

    public void stopTasks(ArrayList<String> taskList) {
        model.stopTasks(taskList);
    }

    /**
     * 任务信息轻量级数据类。
     */
    public static class TaskInfo {

        /**
         * newcat and newsubcat default to empty strings; filePath, vid and title come from the
         * constructor.
         */
        public String filePath;
        public String vid;
        public String title;
        public String newcat = "";
        public String newsubcat = "";

        /**
         * 构造方法。
         * @param filePath 文件的绝对路径。
         */
        public TaskInfo(String filePath, String vid, String title) {
            this.filePath = filePath;
            this.vid = vid;
            this.title = title;
        }

    }
}
