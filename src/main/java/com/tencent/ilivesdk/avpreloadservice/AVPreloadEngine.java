/*
 * Pre-fetches live FLV streams through a download proxy from TPDownloadProxyFactory into
 * per-stream cache files, and reports each task's progress to registered listeners on the main
 * thread. initDLProxy must succeed first: start, stop, pause, resume, update and release all
 * return early while the proxy is null. start may rewrite the URL host for frame seek and may ask
 * the dispatcher for a URL before startDispatcher opens a proxy play task and records its id. Each
 * play task gets its own AVPreloadPlayListener, which turns proxy callbacks into task state
 * changes, listener calls and, when screenshots are on, a first-frame thumbnail decoded off the
 * main thread. The engine's state (task id list, average net speed, listener set) is shared by all
 * tasks.
 */
package com.tencent.ilivesdk.avpreloadservice;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.utils.ThreadCenter;
import com.tencent.ilivesdk.avpreloadservice_interface.AVPreloadTaskInterface;
import com.tencent.ilivesdk.avpreloadservice_interface.AVPreloadTaskInterface.AVPreloadState;
import com.tencent.thumbplayer.core.downloadproxy.api.ITPDownloadProxy;
import com.tencent.thumbplayer.core.downloadproxy.api.ITPPlayListener;
import com.tencent.thumbplayer.core.downloadproxy.api.TPDLProxyInitParam;
import com.tencent.thumbplayer.core.downloadproxy.api.TPDownloadParam;
import com.tencent.thumbplayer.core.downloadproxy.api.TPDownloadProxyFactory;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预加载引擎类，负责操作预加载SDK进行预加载
 */
public class AVPreloadEngine
{
    private static final String TAG                   = "AVPreloadEngine";
    /**
     * Message codes matched by onPlayCallbackOldInternal, where the proxy's msg value itself names
     * the event rather than carrying it in ext1.
     */
    private static final int    MESSAGE_PRELOAD_FINISH = 5;
    private static final int    MESSAGE_PRELOAD_H264_CONFIG = 6;
    private static final int    MESSAGE_CANPLAY = 7;
    private static final int    MESSAGE_GAPTIME = 8;
    /**
     * Download type code passed to TPDownloadParam by startDispatcher; update passes the literal
     * 212 instead.
     */
    private static final int    HTTP_PRELOAD_FLV_LIVE = 17;
    /**
     * Stays null until initDLProxy gets a proxy from the factory; every task operation checks it
     * first.
     */
    private ITPDownloadProxy    downloadProxy;
    private Context             context;
    /**
     * Bound to the main looper, so every listener callback posted through it runs on the main
     * thread whatever thread the proxy calls back on.
     */
    private Handler             mainHandler           = new Handler(Looper.getMainLooper());
    /**
     * Used only when enableDispatch is set and dispatchDomain is non-empty.
     */
    private AVPreloadDispatcher dispatcher;
    /**
     * Proxy ids of play tasks opened by startDispatcher; stop(task) removes an id, checkTask
     * prunes old ones and release stops every id still held.
     */
    private List<Long>          taskIdList            = new ArrayList<>();
    /**
     * Default 200 * 8192 = 1638400, sent as dl_param_preload_size by startDispatcher; update sends
     * 100 instead.
     */
    private int                 preloadSize           = 200 * 8192;
    private long                preloadDuration       = 1200;
    /**
     * Shared across all tasks; only onPreloadFinished changes it, and only to a positive reported
     * speed.
     */
    private int                 avgNetSpeed           = 0;
    private boolean             enableScreenShot      = true;//是否开启截图
    private boolean             enableFrameSeek       = false;//是否开启帧定位
    private String              frameSeekDomain       = "";   //帧定位域名
    private boolean             enableDispatch        = false;//是否开启智能调度
    private String              dispatchDomain        = "";   //智能调度域名


    //可传给外部的结果监听集合
    public interface PreloadResultListener
    {
        void onTaskFailed(final AVPreloadTaskInterface task);

        void onTaskCanPlay(AVPreloadTaskInterface task);

        void onTaskCompleted(AVPreloadTaskInterface task);

        void onTaskStop(final AVPreloadTaskInterface task);

        void onTaskGapTime(AVPreloadTaskInterface task, String url, long gapTime);

        void onTaskPreloadStart(final AVPreloadTaskInterface task);

        void onTaskFirstFrame(AVPreloadTaskInterface task, Bitmap bitmap, boolean isCover);

        void onTaskPreloadFinish(AVPreloadTaskInterface task, String key, AVPreloadTaskInterface.TaskReportInfo reportInfo);//预加载一定的文件之后，会回调该接口

        void onTaskCacheCheck(List<Long> newTaskIdList);
    }

    /**
     * A HashSet, so a listener added twice is notified once, and notification order is not
     * defined.
     */
    private Set<PreloadResultListener> resultListenersList = new HashSet<>();

    /**
     * The stored context gives the cache directory and the decoder's context; initDLProxy takes
     * its own context for the proxy.
     */
    public AVPreloadEngine(Context context, HttpInterface httpProxy)
    {
        this.context = context;
        dispatcher = new AVPreloadDispatcher(httpProxy);
    }

    /**
     * Stops and forgets every recorded task whose id is more than 16 below taskid, so only ids
     * close to the newest stay. With taskid 40 and ids 20 and 30, 40 - 20 = 24 > 16 stops 20,
     * while 40 - 30 = 10 keeps 30. The iterator's own remove is used so the list can shrink during
     * the walk without a ConcurrentModificationException.
     */
    private void checkTask(long taskid)
    {
        if (downloadProxy == null)
        {
            return;
        }

        Iterator iterator = taskIdList.iterator();
        while (iterator.hasNext())
        {
            Object element = iterator.next();
            // The element is a boxed Long, so this cast unboxes it.
            long LastTaskid = (long) element;

            if ((taskid - LastTaskid) > 16)
            {
                downloadProxy.stopPlay((int) LastTaskid);
                iterator.remove();
            }

        }
    }

    public void addListener(PreloadResultListener listener)
    {
        resultListenersList.add(listener);
    }

    public void clearListeners()
    {
        resultListenersList.clear();
    }

    /**
     * If the factory returns no proxy for the type, the engine stays inactive and every later task
     * call is a no-op.
     */
    public void initDLProxy(Context context, int type, String appId)
    {
        downloadProxy = TPDownloadProxyFactory.getTPDownloadProxy(type);
        if (downloadProxy == null)
        {
            return;
        }

        TPDLProxyInitParam pref = new TPDLProxyInitParam(type, "1.0", appId);
        downloadProxy.init(context, pref);
    }

    /**
     * Unlike stop, this keeps the task id and the taskIdList entry, so resume can continue the
     * same proxy task; listeners still get onTaskStop.
     */
    public void pause(final AVPreloadTaskInterface task)
    {
        if (downloadProxy == null)
        {
            return;
        }

        if (task == null)
        {
            AVPreloadLog.e(TAG, "pause task is null.");
            return;
        }
        AVPreloadLog.i(TAG, "pause reload taskId #" + task.getTaskId() + " key id =" + task.getKeyId());
        downloadProxy.pauseDownload((int)task.getTaskId());
        task.setState(AVPreloadState.PRELOAD_STOP);
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                for (PreloadResultListener resultListener : resultListenersList)
                {
                    if (null == resultListener)
                    {
                        continue;
                    }
                    resultListener.onTaskStop(task);
                }
            }
        });
    }

    /**
     * Stops every recorded proxy task and drops all listeners. The context is nulled, so start and
     * update must not be called afterwards because both read the context to find the cache
     * directory.
     */
    public void release()
    {
        if (downloadProxy == null)
        {
            return;
        }

        for (long taskid: taskIdList)
        {
           downloadProxy.stopPlay((int)taskid);
        }
        clearListeners();
        context = null;
    }

    public void removeListener(PreloadResultListener listener)
    {
        resultListenersList.remove(listener);
    }

    /**
     * Counterpart of pause: resumes the same proxy task and marks it started, with no listener
     * notification.
     */
    public void resume(final AVPreloadTaskInterface task)
    {
        if (downloadProxy == null)
        {
            return;
        }

        if (task == null)
        {
            AVPreloadLog.e(TAG, "resume task is null.");
            return;
        }

        downloadProxy.resumeDownload((int)task.getTaskId());
        task.setState(AVPreloadState.PRELOAD_START);
        AVPreloadLog.i(TAG, "resume reload taskId #" + task.getTaskId() + " key id =" + task.getKeyId());
    }

    public void setDispatchDomain(String domain)
    {
        this.dispatchDomain = domain;
    }

    public void setEnableDispatch(boolean dispatch)
    {
        this.enableDispatch = dispatch;
    }

    public void setEnableFrameSeek(boolean frameSeek)
    {
        this.enableFrameSeek = frameSeek;
    }

    public void setEnableScreenShot(boolean enableScreenShot)
    {
        this.enableScreenShot = enableScreenShot;
    }

    public void setFrameSeekDomain(String domain)
    {
        this.frameSeekDomain = domain;
    }

    /**
     * Returns this for chaining; the value is read on each startDispatcher call, so it affects
     * only tasks started afterwards.
     */
    public AVPreloadEngine setPreloadDuration(long preloadDuration)
    {
        this.preloadDuration = preloadDuration;
        return this;
    }

    public AVPreloadEngine setPreloadSize(int preloadSize)
    {
        this.preloadSize = preloadSize;
        return this;
    }

    /**
     * Runs synchronously when dispatch is off; with dispatch on it returns at once and the proxy
     * task is opened later from the dispatcher callback.
     */
    public void start(final AVPreloadTaskInterface task)
    {
        if (downloadProxy == null)
        {
            return;
        }

        if (task == null)
        {
            AVPreloadLog.e(TAG, "start task is null.");
            return;
        }

        //若当前taskId不为0，则停止后重新进行请求
        if (task.getTaskId() != 0)
        {
           stop(task);
        }

        String taskUrl = task.getUrl();
        AVPreloadLog.i(TAG, "AVPreload start task! url: " + taskUrl);

        if (enableFrameSeek)
        {
            if (frameSeekDomain != null && !frameSeekDomain.isEmpty())
            {
                taskUrl = taskUrl.replace(URI.create(taskUrl).getHost(), frameSeekDomain);
                AVPreloadLog.i(TAG, "AVPreload will frame seek! frameSeekDomain: " + frameSeekDomain + " taskUrl:" + taskUrl);
            }
        }

        if (enableDispatch)
        {
            if (dispatchDomain != null && !dispatchDomain.isEmpty())
            {
                AVPreloadLog.i(TAG, "AVPreload will use dispatch! dispatchDomain: " + dispatchDomain + " taskUrl:" + taskUrl);
                //请求智能调度
                dispatcher.setDispatchDomain(dispatchDomain);
                // A final copy is needed because taskUrl may be reassigned above and the anonymous
                // callback can only capture effectively final locals.
                final String dispatchUrl = taskUrl;
                dispatcher.request(dispatchUrl, new AVPreloadDispatcher.Callback()
                {
                    @Override
                    public void onResponse(boolean result, String returnUrl)
                    {
                        AVPreloadLog.i(TAG, "StreamDispatcher onResponse is: " + result + " url: " + returnUrl);
                        ArrayList<String> urlList = new ArrayList<>();
                        urlList.add(returnUrl);
                        startDispatcher(task, urlList);
                    }
                });
                return;
            }
        }

        AVPreloadLog.i(TAG, "AVPreload do not use dispatch! taskUrl:" + taskUrl);
        ArrayList<String> urlList = new ArrayList<>();
        urlList.add(taskUrl);
        startDispatcher(task, urlList);
    }

    /**
     * Builds the proxy options, prepares a fresh cache file, opens the proxy play task and records
     * its id, then tells listeners the id list changed. If the cache directory cannot be created
     * it returns with the task untouched and no listener notified.
     */
    private void startDispatcher(final AVPreloadTaskInterface task, ArrayList<String> urlList)
    {


        HashMap<String, Object> dlHttpOptions = new HashMap<String, Object>();
        dlHttpOptions.put("dl_param_preload_size", preloadSize);
        dlHttpOptions.put("dl_param_preload_duration", preloadDuration);

        // Both this method and update use the same flvCache directory under the app's external
        // files directory.
        String flvPath = context.getExternalFilesDir(null) + "/flvCache";
        File flvPathDir = new File(flvPath);
        if (!flvPathDir.exists()) {
            // mkdir creates only the last path level, so the parent directory must already exist.
            boolean mkdirs_result = flvPathDir.mkdir();  //如果文件夹不存在则创建
            AVPreloadLog.i(TAG, "flv dir path " + flvPath + "is not exist, and mkdir, result=" + mkdirs_result);
            if (!mkdirs_result) {
                return;
            }
        }

        // The key hashes the task's original URL, not the rewritten or dispatched one, so a stream
        // maps to the same key and cache file whichever host it is fetched from.
        String keyId = AVPreloadUtils.hash(task.getUrl());
        String flvFileName = flvPath + "/" + keyId + ".flv";
        File tempFile = new File(flvFileName);
        // Any earlier file for this key is deleted so the download starts from an empty file.
        if (tempFile.exists()) {
            tempFile.delete();
        }
        dlHttpOptions.put("dl_param_save_path", flvFileName);


        TPDownloadParam dlParam = new TPDownloadParam(urlList, HTTP_PRELOAD_FLV_LIVE, dlHttpOptions);
        // Each play task gets its own listener bound to this task, so callbacks can update the
        // right task.
        long taskId = downloadProxy.startPlay(keyId, dlParam, new AVPreloadPlayListener(task));
        taskIdList.add(taskId);
        task.setTaskId(taskId);
        task.setState(AVPreloadState.PRELOAD_START);
        // The proxy's play URL for clip 0 of this task becomes the task's local URL.
        final String internalUrl = downloadProxy.getPlayUrl((int)taskId, 0);
        task.setLocalUrl(internalUrl);
        task.setAvgNetSpeed(avgNetSpeed);
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                for (PreloadResultListener resultListener : resultListenersList)
                {
                    if (null == resultListener)
                    {
                        continue;
                    }
                    // Listeners receive the live taskIdList itself, so they see any later
                    // additions and removals.
                    resultListener.onTaskCacheCheck(taskIdList);
                }
            }
        });
        AVPreloadLog.i(TAG, new StringBuffer().append("start reload taskId #").append(task.getTaskId()).append(" url = ").append(task.getUrl()).append("local url=").append(internalUrl).append(" key id = ").append(task.getKeyId()).toString());
    }

    /**
     * A playing task is skipped so an in-use stream is never cut. Otherwise the proxy task is
     * stopped, its id dropped, and the task reset to id 0 so a later start does not try to stop it
     * again.
     */
    public void stop(final AVPreloadTaskInterface task)
    {
        if (downloadProxy == null)
        {
            return;
        }

        if (task == null)
        {
            AVPreloadLog.e(TAG, "stop task is null.");
            return;
        }

        if (task.isPlaying())
        {
            return;
        }

        AVPreloadLog.d(TAG, "stop reload taskId #" + task.getTaskId() + " key id =" + task.getKeyId());
        downloadProxy.stopPlay((int)task.getTaskId());
        // The long id boxes to Long, which selects List.remove(Object) and removes the matching
        // value rather than an index.
        taskIdList.remove(task.getTaskId());
        task.setTaskId(0L);
        task.setState(AVPreloadState.PRELOAD_STOP);
        task.setFirstDownloadFinish(false);
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                for (PreloadResultListener resultListener : resultListenersList)
                {
                    if (null == resultListener)
                    {
                        continue;
                    }
                    resultListener.onTaskStop(task);
                }
            }
        });
    }

    /**
     * Points the task's existing proxy task at a new URL through setClipInfo on clip 0 with an
     * empty start time, instead of opening a new task. The task id and taskIdList stay unchanged
     * and no listener is notified.
     */
    public void update(AVPreloadTaskInterface task)
    {
        if (downloadProxy == null)
        {
            return;
        }

        if (task == null)
        {
            AVPreloadLog.e(TAG, "update task is null.");
            return;
        }

        String keyId = AVPreloadUtils.hash(task.getUrl());

        String startTime = "";

        HashMap<String, Object> dlHttpOptions = new HashMap<String, Object>();
        // A fixed preload size of 100, independent of preloadSize.
        dlHttpOptions.put("dl_param_preload_size", 100);

        String flvPath = context.getExternalFilesDir(null) + "/flvCache";
        File flvPathDir = new File(flvPath);
        if (!flvPathDir.exists()) {
            boolean mkdirs_result = flvPathDir.mkdir();  //如果文件夹不存在则创建
            AVPreloadLog.i(TAG, "flv dir path " + flvPath + "is not exist, and mkdir, result=" + mkdirs_result);
            if (!mkdirs_result) {
                return;
            }
        }

        String flvFileName = flvPath + "/" + keyId + ".flv";
        File tempFile = new File(flvFileName);
        // The same cache file that startDispatcher used for this key is deleted before the proxy
        // writes to it again.
        if (tempFile.exists()) {
            tempFile.delete();
        }
        dlHttpOptions.put("dl_param_save_path", flvFileName);


        final String urlReload = "&reload=true";

        // The suffix is appended to the URL text as it stands.
        final String reloadUrl = task.getUrl() + urlReload;
        ArrayList<String> urlList = new ArrayList<>();
        urlList.add(reloadUrl);

        TPDownloadParam dlParam = new TPDownloadParam(urlList, 212, dlHttpOptions);
        downloadProxy.setClipInfo((int)task.getTaskId(), 0, startTime, dlParam);
        task.setState(AVPreloadState.PRELOAD_UPDATE);
        final String internalUrl = task.getUrl();
        AVPreloadLog.d(TAG, new StringBuffer().append("update reload taskId #").append(task.getTaskId()).append(" url = ").append(task.getUrl()).append("local url=").append(internalUrl).toString());
    }

    /**
     * Stops only the proxy task; taskIdList and task state are left as they are.
     */
    public void stop(int taskId)
    {
        if (downloadProxy == null)
        {
            return;
        }
        downloadProxy.stopPlay(taskId);
    }

    /**
     * One instance per started task. Proxy events become task state changes, and listener calls
     * are posted to the main handler; onPlayCallback routes only to the ext1-based event
     * numbering.
     */
    public class AVPreloadPlayListener implements ITPPlayListener
    {
        /**
         * 下载flv预播放音视频达到完成通知
         */
        public static final int PARSE_FLV_PRELOAD_FINISH = 1;
        /**
         * 下载flv可以播放通知
         */
        public static final int PARSE_FLV_CAN_PLAY = 2;
        /**
         * 解析完flv首个视频Nal单元, 拿到sps,pps等信息通知, extInfo参数是json格式的NALU headInfo字段
         */
        public static final int PARSE_FLV_CODEC_PARAMS = 4;

        /**
         * Parse event carrying a JSON payload with a gapTime value.
         */
        public static final int PARSE_FLV_PRELOAD_GAP_TIME = 5;
        private AVPreloadTaskInterface task;

        public AVPreloadPlayListener(AVPreloadTaskInterface task)
        {
            this.task = task;
        }

        private void onCallBackCanPlay()
        {
            // The flag is set on the calling thread before the post, so it is already true when
            // listeners get onTaskCanPlay.
            task.setFirstDownloadFinish(true);
            mainHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    for (PreloadResultListener resultListener : resultListenersList)
                    {
                        if (null == resultListener)
                        {
                            continue;
                        }
                        resultListener.onTaskCanPlay(task);
                    }
                }
            });
        }

        /**
         * Parsing happens inside the posted runnable on the main thread. For {"gapTime":350} the
         * task's gap time becomes 350 and each listener gets 350; a missing or non-numeric gapTime
         * throws JSONException, which is printed and no listener is called.
         */
        private void onCallBackGapTime(final String data)
        {
            AVPreloadLog.i(TAG, "onPlayCallback MESSAGE_GAPTIME taskId #" + task.getTaskId() + " url =" + task.getUrl() + "  ext1: " + data);
            mainHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        JSONObject jsonObject = new JSONObject(data);
                        long gapTime = jsonObject.getLong("gapTime");
                        task.setGapTime(gapTime);
                        for (PreloadResultListener resultListener : resultListenersList)
                        {
                            if (null == resultListener)
                            {
                                continue;
                            }
                            resultListener.onTaskGapTime(task, task.getUrl(), gapTime);
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }

                }
            });
        }

        /**
         * Decoding runs as a logic task through ThreadCenter so the main thread is not blocked;
         * only a successfully decoded bitmap is posted back.
         */
        private void onCallBackPreloadH264Config(final FrameData data)
        {
            AVPreloadLog.i(TAG, "onPlayCallback MESSAGE_PRELOAD_H264_CONFIG taskId #" + task.getTaskId() + " url =" + task.getUrl());
            ThreadCenter.postLogicTask(new Runnable()
                                       {
                                           @Override
                                           public void run()
                                           {
                                               AVPreloadLog.d(TAG, "start decoder");
                                               FrameDecoder decoder = FrameDecoder.getInstance();
                                               int thumbnailWidth = 0; // 输出的宽
                                               int thumbnailHeight = 0; // 输出的高
                                               // Output is scaled only when the frame has more than
                                               // 400 * 230 = 92000 pixels, with the longer side set
                                               // to 400 and the other kept in proportion. For
                                               // 720x1280, 921600 > 92000 and width < height, so
                                               // width = 720 / (1280 / 400) = 720 / 3.2 = 225 and
                                               // height = 400; 1280x720 gives 400x225. Smaller
                                               // frames leave both at 0, and those zeros are passed
                                               // to the decoder.
                                               int max_out_size = 400;
                                               if (data.width * data.height > max_out_size * 230)
                                               {
                                                   //若尺寸太大，进行一次缩放
                                                   if (data.width < data.height)
                                                   {
                                                       thumbnailWidth = (int) ((float) data.width / ((float) data.height / max_out_size));
                                                       thumbnailHeight = max_out_size;
                                                   }
                                                   else
                                                   {
                                                       thumbnailWidth = max_out_size;
                                                       thumbnailHeight = (int) ((float) data.height / ((float) data.width / max_out_size));
                                                   }
                                               }
                                               long snapShotTime = System.currentTimeMillis();
                                               Bitmap btp = decoder.decode(context, data.keyFrameData, data.keyFrameDataLen, data.width, data.height, thumbnailWidth, thumbnailHeight);
                                               // A single retry with identical arguments; a second
                                               // failure is only logged.
                                               if (btp == null)
                                               {
                                                   //解码失败，重新尝试
                                                   AVPreloadLog.e("AVPreload|Core", "------first frame decoder fail! Retry one!!");
                                                   btp = decoder.decode(context, data.keyFrameData, data.keyFrameDataLen, data.width, data.height, thumbnailWidth, thumbnailHeight);
                                               }
                                               // Size, speed and timing are recorded even when both
                                               // decodes failed. The snapshot time covers both
                                               // attempts, and the show time is System.nanoTime() /
                                               // 1000, a monotonic microsecond count rather than
                                               // wall-clock time.
                                               task.setWidth(data.width);
                                               task.setHeight(data.height);
                                               task.setAvgNetSpeed(avgNetSpeed);
                                               task.setSnapShotTime(System.currentTimeMillis() - snapShotTime);
                                               task.setStartShowSnapShotTime(System.nanoTime() / 1000);

                                               if (btp == null)
                                               {
                                                   AVPreloadLog.e("AVPreload|Core", "------first frame decoder fail, bitmap is null");
                                               }
                                               else
                                               {
                                                   mainHandler.post(new BitmapRunnable(btp));
                                               }
                                           }
                                       }, "decoder_first_frame_thread");
        }

        /**
         * Here the proxy always sends msg 5, and the parse event type comes in ext1 as an Integer:
         * 1 preload finish, 2 can play, 4 codec params, 5 gap time. Any other type is ignored.
         */
        private void onPlayCallbackNewInternal(int msg, Object ext1, Object ptr2, Object extInfo, Object userData)
        {
            // 只处理消息5，具体的解析事件类型由ext1给出
            if (msg != 5)
            {
                return;
            }

            int parseMsg = (Integer) ext1;
            switch (parseMsg)
            {
                case PARSE_FLV_PRELOAD_FINISH:
                {
                    onPreloadFinished(extInfo.toString());
                    break;
                }
                case PARSE_FLV_CODEC_PARAMS:
                {
                    if (!enableScreenShot)
                    {
                        AVPreloadLog.e(TAG, "enableScreenShot = false");
                        break;
                    }

                    // Key frame bytes come from ptr2, and width and height from the JSON in
                    // extInfo.
                    FrameData frameData = new FrameData();

                    String ext = (String) extInfo;

                    try
                    {
                        frameData.keyFrameData = (byte[]) ptr2;
                        frameData.keyFrameDataLen = frameData.keyFrameData.length;
                        JSONObject jsonObject = new JSONObject(ext);
                        frameData.width = jsonObject.getInt("width");
                        frameData.height = jsonObject.getInt("height");
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    onCallBackPreloadH264Config(frameData);
                    break;
                }
                case PARSE_FLV_CAN_PLAY:
                {
                    onCallBackCanPlay();
                    break;
                }
                case PARSE_FLV_PRELOAD_GAP_TIME:
                {
                    onCallBackGapTime(extInfo.toString());
                    break;
                }
                default:
                    break;
            }
        }

        /**
         * Older numbering where msg itself is the event (5 to 8) and the payload sits in ext1. The
         * H264 config case passes a FrameData with no key frame bytes and zero size.
         */
        private void onPlayCallbackOldInternal(int msg, Object ext1, Object ptr2, Object extInfo, Object userData)
        {
            switch (msg)
            {
                case MESSAGE_PRELOAD_FINISH:
                {
                    onPreloadFinished(ext1.toString());
                    break;
                }
                case MESSAGE_PRELOAD_H264_CONFIG:
                {
                    if (!enableScreenShot)
                    {
                        AVPreloadLog.e(TAG, "enableScreenShot = false");
                        break;
                    }
                    FrameData frameData = new FrameData();
                    onCallBackPreloadH264Config(frameData);
                    break;
                }
                case MESSAGE_CANPLAY:
                {
                    onCallBackCanPlay();
                    break;
                }
                case MESSAGE_GAPTIME:
                {
                    onCallBackGapTime(ext1.toString());
                    break;
                }
                default:
                    break;
            }
        }

        /**
         * Handles two payload kinds. One with an "updateSpeed" key only updates the shared
         * avgNetSpeed: {"updateSpeed":1,"speed":512} sets it to 512, while a speed of 0 leaves it
         * unchanged. Any other payload is a full report that marks the task finished and notifies
         * onTaskPreloadFinish.
         */
        private void onPreloadFinished(final String data)
        {
            AVPreloadLog.i(TAG, "onPlayCallback MESSAGE_PRELOAD_FINISH taskId #" + task.getTaskId() + " key id =" + task.getKeyId() + "  data: " + data + "     url: " + task.getUrl());
            try
            {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.has("updateSpeed"))
                {
                    int speed = jsonObject.getInt("speed");
                    if (speed > 0)
                    {
                        avgNetSpeed = speed;
                    }
                }
                else
                {
                    // Every field is read before anything is set on the task, so one missing key
                    // throws JSONException and leaves the task unchanged and listeners unnotified.
                    AVPreloadTaskInterface.TaskReportInfo reportInfo = new AVPreloadTaskInterface.TaskReportInfo();
                    reportInfo.setDuration(jsonObject.getInt("duration"));
                    reportInfo.setRecBytes(jsonObject.getInt("recvBytes"));
                    reportInfo.setPreloadDurationMS(jsonObject.getLong("preloadDurationMS"));
                    reportInfo.setPreloadBytes(jsonObject.getLong("preloadBytes"));
                    // isPlayerConnected of 0 maps to true and any other value to false.
                    reportInfo.setPlayerConnected(jsonObject.getInt("isPlayerConnected") == 0 ? true : false);
                    reportInfo.setSpeed(jsonObject.getInt("speed"));
                    reportInfo.setClientIp(jsonObject.getString("ipStr"));
                    task.setTaskReportInfo(reportInfo);
                    task.setFirstDownloadFinish(true);
                    task.setState(AVPreloadState.PRELOAD_FINISH);

                    // Copies the speed as it stands now; later speed updates do not change the
                    // task's copy.
                    task.setAvgNetSpeed(avgNetSpeed);
                    mainHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            for (PreloadResultListener resultListener : resultListenersList)
                            {
                                if (null == resultListener)
                                {
                                    continue;
                                }
                                resultListener.onTaskPreloadFinish(task, task.getUrl(), task.getTaskReportInfo());
                            }
                        }
                    });
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        @Override
        public void onDownloadCdnUrlExpired(Map<String, String> cdnInfoMap)
        {
            AVPreloadLog.i("AVPreload|Core", "onDownloadCdnUrlExpired");
        }

        @Override
        public void onDownloadCdnUrlInfoUpdate(String url, String cdnIP, String cdnUip, String errorCodeStr)
        {
            AVPreloadLog.i("AVPreload|Core", "onDownloadCdnUrlInfoUpdate " + new StringBuffer().append("url=").append(url).append("cdnIp=").append(cdnIP).append("uip=").append(cdnUip).append("errorCodeStr=").append(errorCodeStr).toString());
        }

        @Override
        public void onDownloadCdnUrlUpdate(String newUrl)
        {
            AVPreloadLog.i("AVPreload|Core", "onDownloadCdnUrlUpdate url =" + newUrl);
        }

        /**
         * Only errorCode is kept on the task; module and errorMsg are not used. The task id stays
         * in taskIdList.
         */
        @Override
        public void onDownloadError(int module, int errorCode, String errorMsg)
        {
            AVPreloadLog.i(TAG, "download error taskId #" + task.getTaskId() + " key id =" + task.getKeyId());
            task.setState(AVPreloadState.PRELOAD_FAILED);
            task.setErrorCode(errorCode);
            mainHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    for (PreloadResultListener resultListener : resultListenersList)
                    {
                        if (null == resultListener)
                        {
                            continue;
                        }
                        resultListener.onTaskFailed(task);
                    }
                }
            });
        }

        /**
         * Sets PRELOAD_COMPLETED, a state separate from the PRELOAD_FINISH that onPreloadFinished
         * sets after the preload amount arrives.
         */
        @Override
        public void onDownloadFinish()
        {
            AVPreloadLog.i(TAG, "download finish taskId #" + task.getTaskId() + " key id =" + task.getKeyId());
            task.setState(AVPreloadState.PRELOAD_COMPLETED);
            mainHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    for (PreloadResultListener resultListener : resultListenersList)
                    {
                        if (null == resultListener)
                        {
                            continue;
                        }
                        resultListener.onTaskCompleted(task);
                    }
                }
            });
        }

        /**
         * Only logs, at error level; none of the progress values are used.
         */
        @Override
        public void onDownloadProgressUpdate(int progress_int, int max_progress_int, long downloadSize, long progressSize, String fileInfo)
        {
            AVPreloadLog.e(TAG, "onDownloadProgressUpdate");
        }

        @Override
        public void onDownloadProtocolUpdate(String protocol, String protocolVer)
        {
            AVPreloadLog.i("AVPreload|Core", "onDownloadProtocolUpdate protocol=" + protocol + " protocolVer" + protocolVer);
        }

        @Override
        public void onDownloadStatusUpdate(int statusCode)
        {
            AVPreloadLog.i("AVPreload|Core", "onDownloadStatusUpdate");
        }

        /**
         * Always uses the ext1-based event numbering and returns null to the proxy.
         */
        @Override
        public Object onPlayCallback(int msg, Object ext1, Object ptr2, Object ext2, Object userData)
        {
            onPlayCallbackNewInternal(msg, ext1, ptr2, ext2, userData);
            return null;
        }

        /**
         * This and the remaining proxy queries through onStopReadData return 0 or null, so the
         * proxy gets no player position, buffer, file or content info from this listener.
         */
        @Override
        public long getAdvRemainTime()
        {
            return 0;
        }

        @Override
        public String getContentType(int progress_int, String fileInfo)
        {
            return null;
        }

        @Override
        public int getCurrentPlayClipNo()
        {
            return 0;
        }

        @Override
        public long getCurrentPosition()
        {
            return 0;
        }

        @Override
        public String getDataFilePath(int progress_int, String fileInfo)
        {
            return null;
        }

        @Override
        public long getDataTotalSize(int progress_int, String fileInfo)
        {
            return 0;
        }

        @Override
        public Object getPlayInfo(long infoKey)
        {
            return null;
        }

        @Override
        public Object getPlayInfo(String s)
        {
            return null;
        }

        @Override
        public long getPlayerBufferLength()
        {
            return 0;
        }

        @Override
        public int onReadData(int clipNo, String sn, long absPosition, long readSize)
        {
            return 0;
        }

        @Override
        public int onStartReadData(int clipNo, String fileInfo, long reqOffset, long requestSize)
        {
            return 0;
        }

        @Override
        public int onStopReadData(int clipNo, String fileInfo, int reason)
        {
            return 0;
        }

        /**
         * Runs on the main thread and hands the decoded first frame to every listener. isCover is
         * true only when the bitmap is wider than tall: 400x225 gives true, while 225x400 and
         * square bitmaps give false.
         */
        public class BitmapRunnable implements Runnable
        {
            private Bitmap bitmap;

            private BitmapRunnable(Bitmap bitmap)
            {
                this.bitmap = bitmap;
            }

            @Override
            public void run()
            {
                boolean isCover = bitmap.getWidth() > bitmap.getHeight();
                for (PreloadResultListener resultListener : resultListenersList)
                {
                    if (null == resultListener)
                    {
                        continue;
                    }
                    resultListener.onTaskFirstFrame(task, bitmap, isCover);
                }
                // Drops the reference after delivery so this runnable does not keep the bitmap
                // alive.
                bitmap = null;
            }
        }
    }

    /**
     * Carries key frame bytes and size from the parse callback to the decoder; the private
     * constructor means only code in this engine creates it.
     */
    public class FrameData
    {
        public byte[] keyFrameData;
        /**
         * Set to the byte array's length when the bytes are present, and left at 0 otherwise.
         */
        public int keyFrameDataLen;
        public int width;
        public int height;

        private FrameData()
        {
        }
    }

}
