/*
 * Publishes video topics that are stored through TopicBoxFacade, one at a time. startUpload first
 * makes sure the topic has a cover: it grabs a video frame, uploads it and stores the returned
 * URL. Then uploadVideo gives the file to the upload SDK's task manager, and when the SDK reports
 * success it submits the topic to Community/addTopic. The steps hand off through messageHandler
 * messages, SDK listener callbacks, executor tasks and a Timer, and they report progress and
 * outcome as VideoTopicPublishEvent on the EventBus. Stored task states used here are 2 (video
 * uploaded, awaiting submit), 5 (submit in progress) and 6 (published).
 */
package com.qq.ac.android.service;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.reflect.TypeToken;
import com.network.RequestClientManager;
import com.qq.ac.android.ComicApplication;
import com.qq.ac.android.bean.httpresponse.TopicAddResponse;
import com.qq.ac.android.bean.httpresponse.TopicUploadPicResponse;
import com.qq.ac.android.community.publish.data.PostTagDraft;
import com.qq.ac.android.community.publish.data.PublishEditDraft;
import com.qq.ac.android.community.publish.edit.viewmodel.PublishEditViewModel;
import com.qq.ac.android.community.publish.tag.viewmodel.PostTagSelectModel;
import com.qq.ac.android.community.publish.tag.viewmodel.bean.TagDetail;
import com.qq.ac.android.core.appconfig.AppConfig;
import com.qq.ac.android.eventbus.event.VideoTopicPublishEvent;
import com.qq.ac.android.library.common.RequestHelper;
import com.qq.ac.android.library.db.facade.TopicBoxFacade;
import com.qq.ac.android.library.manager.ThreadManager;
import com.qq.ac.android.library.manager.UploadManager;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.utils.GsonUtil;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.MediaUtil;
import com.qq.ac.android.utils.StringUtil;
import com.tencent.qqlive.uploadsdk.output.TVLiveUploadSdk_EventListener;
import com.tencent.qqlive.uploadsdk.output.UploadTaskManager;
import com.tencent.qqlive.uploadsdk.output.UploadTaskWrapper;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Lazy singleton that also registers itself with the SDK as its event listener, so onUploadEvent
 * and onUploadFinished receive results for the tasks it adds.
 */
public class VideoUploadManager implements TVLiveUploadSdk_EventListener {
    private static final String TAG = "VideoUploadManager";
    private static VideoUploadManager instance;

    /**
     * Shared SDK task manager, set up once in the constructor with the user's login cookies.
     */
    private static UploadTaskManager taskManager;
    /**
     * Set at startUpload; cleared by cancelUpload, markUploadFailed, markUploadError or a
     * successful submit; exposed through isUploading.
     */
    private boolean uploading = false;
    /**
     * Created with new Handler() in the constructor, so it is bound to the looper of whichever
     * thread first calls getInstance, and that thread must have a looper.
     */
    private static Handler mainHandler;
    /**
     * Every task key handed to taskManager.startTasks; uploadVideo skips duplicates and the finish
     * and error callbacks remove entries.
     */
    private static ArrayList<String> taskKeys;
    //topicId与uploadtask的map
    private static Map<String, UploadTaskWrapper> uploadTasks;

    /**
     * Polls the registered SDK tasks and posts an event for each one: state 1 while uploading, or
     * state 2 once the task is in SDK state 5. It reposts itself every 200 ms while any task is in
     * a state other than 4 or 5, and it stops once the map is empty or every task has reached 4 or
     * 5.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (getUploadTasks() == null || getUploadTasks().isEmpty()) {
                return;
            }
            boolean isRunning = false;
            String topicId;
            for (UploadTaskWrapper taskWrapper : (Collection<UploadTaskWrapper>) getUploadTasks().values()) {
                // Integer percentage, e.g. 3,000,000 uploaded of 12,000,000 bytes gives
                // 300,000,000 / 12,000,000 = 25.
                int progress = (int) (taskWrapper.getUploadedBytes() * 100 / taskWrapper.getFileSize());
                topicId = findTopicIdByTask(taskWrapper);
                boolean isGiveUpVersion = TopicBoxFacade.isGiveUpVersion(topicId);
                if (taskWrapper.getState() == 5) {
                    notifyUploadState(null, 2, progress,isGiveUpVersion);
                } else {
                    notifyUploadState(null, 1, progress,isGiveUpVersion);
                }
                LogUtil.info(TAG, "updateRunnable progress = " + progress);
                // Once one running task is found the flag stays true, so a single unfinished task
                // keeps the polling alive.
                if (!isRunning) {
                    if (taskWrapper.getState() != 4
                            && taskWrapper.getState() != 5) {
                        isRunning = true;
                    }
                }
            }
            if (isRunning) {
                // Same 200 ms as PROGRESS_DELAY.
                getMainHandler().postDelayed(progressRunnable, 200);
            }
        }
    };

    private static final int PROGRESS_DELAY = 200;
    private static final int MSG_TOPIC_ADD_POST = 1000;
    private static final int MSG_TOPIC_COVER_ADD = 2000;
    private static final String MSG_TOPIC_ID_KEY = "MSG_TOPIC_ID_KEY";

    /**
     * Raw Map type; callers cast the values, as progressRunnable does.
     */
    public static Map getUploadTasks() {
        return uploadTasks;
    }

    /**
     * Synchronized so concurrent first calls build only one manager and register only one
     * listener.
     */
    public static synchronized VideoUploadManager getInstance() {
        if (instance == null) {
            instance = new VideoUploadManager();
        }
        return instance;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * Builds the SDK cookie string from the current login type; it stays empty when the user is
     * logged in by neither method. The cookies are captured once, when the singleton is created.
     */
    private VideoUploadManager() {
        LoginManager manager = LoginManager.INSTANCE;
        String appCookies = "";
        if (manager.isQqLogin()) {
            String accessToken = manager.getAccessToken();
            String openId = manager.getOpenId();
            appCookies = String.format("main_login=%s; vqq_access_token=%s; vqq_openid=%s; vqq_appid=%s", "qq", accessToken, openId, "YOUR_QQ_APP_ID");
        } else if (manager.isWxLogin()) {
            String accessToken = manager.getAccessToken();
            String openId = manager.getOpenId();
            appCookies = String.format("appid=%s; openid=%s; access_token=%s; main_login=%s", "YOUR_WX_APP_ID", openId, accessToken, "wx");
        }
        taskManager = UploadTaskManager.getInstance(ComicApplication.getInstance());
        taskManager.setUserInfo(AppConfig.communityName, appCookies);
        taskManager.addListener(this);
        mainHandler = new Handler();
        taskKeys = new ArrayList<>();
        // Concurrent map because progressRunnable and the listener callbacks read and remove
        // entries while uploadVideo adds them.
        uploadTasks = new ConcurrentHashMap(16);
    }

    /**
     * 视频上传完成后向服务器提交话题
     */
    private synchronized void startAddVideoTopic(String topicId) {
        // Vid and task state come from the stored topic; state 2 is only written after the SDK
        // reports the video uploaded, or when a vid already exists.
        String topicPostId = TopicBoxFacade.getVid(topicId);
        int taskState = TopicBoxFacade.getTaskState(topicId);
        LogUtil.info(TAG, "startAddVideoTopic  topicId = " + topicId + " serverId = " + topicPostId + " taskState = " + taskState);
        // Switching to state 5 before the request starts means a repeated call for the same topic
        // fails this guard and goes to cancelUpload instead of submitting twice.
        if (!StringUtil.isEmpty(topicId) && !StringUtil.isEmpty(topicPostId) && 2 == taskState) {
            TopicBoxFacade.setTaskState(topicId, 5);
            // The network request runs on the executor because this method is entered from
            // messageHandler.
            ThreadManager.getExecutor().execute(new Runnable() {
                public void run() {
                    try {
                        LogUtil.info(TAG, "start add topic request");
                        HashMap params = new HashMap();
                        TopicBoxFacade.fillAddTopicParams(topicId,params);
                        String url = RequestHelper.buildUrl("Community/addTopic");
                        TopicAddResponse data = RequestHelper.postFormObject(url, params, TopicAddResponse.class);
                        if (data != null) {
                            if (data.isSuccess()) {
                                //发布成功
                                uploading = false;
                                LogUtil.info(TAG, "oldId:" + topicId + " newId:" + data.data.topicId);
                                TopicBoxFacade.setTaskState(topicId, 6);
                                TopicBoxFacade.setNewTopicId(topicId, data.data.topicId);
                                // The server's new id ends up in the event's draftId field,
                                // through notifyUploadState.
                                notifyUploadState(data.data.topicId, 3, 100,TopicBoxFacade.isGiveUpVersion(topicId));
                                LogUtil.info(TAG, "completed,topicId:" + data.data.topicId);
                            } else {
                                //发布出错
                                uploading = false;
                                // The draft is saved before deleteTopic because saveDraft reads
                                // the topic's content, video and tags from TopicBoxFacade.
                                markUploadFailed(topicId);
                                TopicBoxFacade.deleteTopic(topicId);
                                LogUtil.info(TAG, "submit topic error");
                            }
                        } else {
                            // A null response (no parsed reply) is handled like a rejected submit:
                            // save the draft, then drop the topic.
                            markUploadFailed(topicId);
                            TopicBoxFacade.deleteTopic(topicId);
                            LogUtil.info(TAG, "submit topic error");
                        }
                        //三秒后开始下一个上传
                        scheduleNextUpload();
                    } catch (Exception e) {
                        e.printStackTrace();
                        markUploadFailed(topicId);
                        TopicBoxFacade.deleteTopic(topicId);
                        // Even after an exception the queue keeps moving to the next stored topic.
                        scheduleNextUpload();
                    }
                }
            });
        } else {
            // Reached when the id or vid is empty or the state is not 2, including a repeated call
            // that arrives after state 5 was set.
            cancelUpload(topicId);
            LogUtil.info(TAG, "startAddVideoTopic fail topicId = " + topicId + " serverId = " + topicPostId + " taskState = " + taskState);
        }
    }

    /**
     * A cover stored as empty or as the JSON text "[]" counts as missing. In that case uploadCover
     * runs first and reaches uploadVideo later through MSG_TOPIC_COVER_ADD. With an empty topicId
     * only the flag is set.
     */
    public void startUpload(String topicId) {
        uploading = true;
        if (!StringUtil.isEmpty(topicId)) {
            String cover = TopicBoxFacade.getCover(topicId);
            if (StringUtil.isEmpty(cover) || "[]".equals(cover)) {
                uploadCover(topicId);
            } else {
                uploadVideo(topicId);
            }
        }
    }

    /**
     * Runs on the executor: it extracts a frame, saves it as an image file, posts it as multipart
     * to the URL from requestUploadUrl(1), and on success stores the picture URL. It then queues
     * uploadVideo on messageHandler. Any missing frame, rejected reply or exception ends in
     * cancelUpload.
     */
    private void uploadCover(final String topicId) {
        ThreadManager.getExecutor().execute(new Runnable() {
            public void run() {
                try {
                    LogUtil.info(TAG, "uploadCover topicId = " + topicId);
                    Bitmap coverBitmap = MediaUtil.getVideoFrame(TopicBoxFacade.getVideoPath(topicId));
                    // Tells listeners the upload has started at 0 % before the cover request
                    // begins.
                    notifyUploadState(null, 1, 0,TopicBoxFacade.isGiveUpVersion(topicId));
                    if (coverBitmap == null) {
                        cancelUpload(topicId);
                        return;
                    }
                    String coverPath = MediaUtil.saveBitmap(coverBitmap, MediaUtil.DEFAULT_SAVE_PATH);
                    MediaType mediaType = MediaType.parse("image/jpeg");
                    String url = UploadManager.requestUploadUrl(1);
                    OkHttpClient client = RequestClientManager.Companion.getInstance().getOkClient();
                    File file = new File(coverPath);
                    RequestBody fileBody = RequestBody.create(mediaType, file);
                    // The same image file is sent twice, once as part "attach" and once as form
                    // field "file".
                    RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM).addPart(Headers.of("Content-Disposition", "form-data; name=\"attach\"; filename=\"" + coverPath + "\""), RequestBody.create(mediaType, file)).addFormDataPart("file", coverPath, fileBody).build();
                    Request request = (new Request.Builder()).url(url).post(requestBody).build();
                    Response response = client.newCall(request).execute();
                    String responseBody = response.body().string();
                    // The body is read into a string before the response is closed.
                    response.close();
                    LogUtil.debug(TAG, "run: " + responseBody);
                    TopicUploadPicResponse topicCoverResponse = (TopicUploadPicResponse) GsonUtil.fromJson(responseBody, TopicUploadPicResponse.class);
                    if (topicCoverResponse != null && topicCoverResponse.isSuccess()) {
                        LogUtil.info(TAG, "uploadCover SUCCESS");
                        TopicBoxFacade.setCover(topicId, topicCoverResponse.getPicUrl());
                        sendCoverUploadedMessage(topicId);
                        return;
                    }
                    if (topicCoverResponse != null) {
                        LogUtil.info(TAG, "uploadCover error");
                    }
                    cancelUpload(topicId);

                } catch (Exception e) {
                    e.printStackTrace();
                    cancelUpload(topicId);
                }

            }
        });
    }

    /**
     * If the topic already has a vid, the file upload is skipped and the topic goes straight to
     * submit. Otherwise it creates an SDK task, and if that task already reports state 5 it is
     * treated as finished at once. If not, it registers the task, starts all known keys and begins
     * progress polling. Exceptions mark the topic failed.
     */
    private void uploadVideo(String topicId) {
        try {
            String videoId = TopicBoxFacade.getVid(topicId);
            if (StringUtil.isEmpty(videoId)) {
                String filePath = TopicBoxFacade.getVideoPath(topicId);
                File file = new File(filePath);
                UploadTaskManager.TaskInfo taskInfo = new UploadTaskManager.TaskInfo(filePath, "", file.getName());
                taskInfo.newcat = "电影";
                taskInfo.newsubcat = "影评";
                UploadTaskWrapper uploadTaskWrapper = taskManager.addTask(taskInfo);
                if (uploadTaskWrapper.getState() == 5) {
                    LogUtil.info(TAG, "upload video UPLOADING_SUCCESS");
                    TopicBoxFacade.setTaskState(topicId, 2);
                    TopicBoxFacade.setVid(topicId, uploadTaskWrapper.getVid());
                    scheduleServerTopicAdd(topicId);
                    notifyUploadState(null, 2, (int) (uploadTaskWrapper.getUploadedBytes() * 100 / uploadTaskWrapper.getFileSize()),TopicBoxFacade.isGiveUpVersion(topicId));
                } else {
                    uploadTasks.put(topicId,uploadTaskWrapper);
                    if(!taskKeys.contains(uploadTaskWrapper.getTaskKey())){
                        taskKeys.add(uploadTaskWrapper.getTaskKey());
                    }
                    // Passes the whole key list, so keys of earlier unfinished tasks are started
                    // again alongside the new one.
                    taskManager.startTasks(taskKeys);
                    mainHandler.postDelayed(progressRunnable, PROGRESS_DELAY);
                    LogUtil.info(TAG, "upload video add task and start task");
                }
            } else {
                TopicBoxFacade.setTaskState(topicId, 2);
                scheduleServerTopicAdd(topicId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            markUploadFailed(topicId);
            LogUtil.info(TAG, "upload video task failure");
        }
    }

    /**
     * Starts the next stored topic after 3000 ms on a new Timer thread; nothing is scheduled when
     * the queue returns an empty id.
     */
    private void scheduleNextUpload() {
        final String topicId = TopicBoxFacade.getNextTopicId();
        if (!StringUtil.isEmpty(topicId)) {
            TimerTask task = new TimerTask() {
                public void run() {
                    startUpload(topicId);
                    LogUtil.info(TAG, "start next");
                }
            };
            (new Timer()).schedule(task, 3000L);
        }

    }

    /**
     * 根据上传任务查找对应的topicId
     */
    private String findTopicIdByTask(UploadTaskWrapper taskInfo) {
        // Linear search by task key; returns null when the task is no longer in uploadTasks, for
        // example after a finish callback removed it.
        String topicId = null;
        for (final Map.Entry<String, UploadTaskWrapper> entry : uploadTasks.entrySet()) {
            if (entry.getValue().getTaskKey().equals(taskInfo.getTaskKey())) {
                topicId = entry.getKey();
                break;
            }
        }
        return topicId;
    }

    /**
     * Only SDK state 4 is acted on here. That topic gets error event -101 with its draft saved, is
     * deleted, and leaves both collections, which also stops it being polled.
     */
    @Override
    public void onUploadEvent(UploadTaskWrapper task, int event, long errCode, long errSubCode, int speedInKB) {
        LogUtil.info(TAG, "onUploadEvent i= " + event + " l = " + errCode + " l1 = " + errSubCode + " i1 = " + speedInKB);
        if (task.getState() == 4) {
            String topicId = findTopicIdByTask(task);
            if (topicId != null) {
                markUploadError(topicId);
                TopicBoxFacade.deleteTopic(topicId);
                removeTaskKey(task.getTaskKey());
                removeUploadTask(topicId);
            }
        }
    }

    /**
     * For SDK state 5 it stores the vid, sets state 2, reports 100 % and schedules the submit. Any
     * other state is an error and the topic is deleted. In both cases the task key and map entry
     * are removed.
     */
    @Override
    public void onUploadFinished(UploadTaskWrapper taskWrapper, String videoId) {
        LogUtil.info(TAG, "onUploadFinished ");
        int state = taskWrapper.getState();
        String topicId = findTopicIdByTask(taskWrapper);
        if (StringUtil.isNullOrEmpty(topicId)) {
            LogUtil.error(TAG, "onUploadFinished taskId is null");
            return;
        }
        if (state == 5) {
            TopicBoxFacade.setTaskState(topicId, 2);
            TopicBoxFacade.setVid(topicId, taskWrapper.getVid());
            notifyUploadState(null, 2, 100,TopicBoxFacade.isGiveUpVersion(topicId));
            scheduleServerTopicAdd(topicId);
        } else { //fail
            markUploadError(topicId);
            TopicBoxFacade.deleteTopic(topicId);
        }
        removeTaskKey(taskWrapper.getTaskKey());
        removeUploadTask(topicId);
        LogUtil.info(TAG, "state:" + taskWrapper.getState() + " errorCode:" + taskWrapper.getErrorCode());
    }

    /**
     * Only logs; listeners get progress from progressRunnable's polling instead.
     */
    @Override
    public void onUploadProgressChanged(UploadTaskWrapper taskWrapper) {
        LogUtil.info(TAG, "onUploadProgressChanged getUploadedBytes = " + taskWrapper.getUploadedBytes());

    }

    public boolean isUploading() {
        return uploading;
    }

    /**
     * cancelUpload, markUploadFailed and markUploadError do the same work and differ only in the
     * event state sent: -100, -102 and -101.
     */
    private void cancelUpload(String topicId) {
        saveDraft(topicId);
        uploading = false;
        notifyUploadState(null, -100, 0,TopicBoxFacade.isGiveUpVersion(topicId));
    }

    private void markUploadFailed(String topicId) {
        saveDraft(topicId);
        uploading = false;
        notifyUploadState(null, -102, 0,TopicBoxFacade.isGiveUpVersion(topicId));
    }

    private void markUploadError(String topicId) {
        saveDraft(topicId);
        uploading = false;
        notifyUploadState(null, -101, 0,TopicBoxFacade.isGiveUpVersion(topicId));
    }

    /**
     * The id given here becomes the event's draftId; the event's topicId field is left null by
     * every call in this class.
     */
    private void notifyUploadState(String topicId, int state, int progress,boolean isGiveUpVersion) {
        postVideoTopicEvent(topicId, null, state, progress,isGiveUpVersion);
    }

    private void postVideoTopicEvent(String draftId, String topicId, int state, int progress, boolean isGiveUpVersion) {
        VideoTopicPublishEvent videoTopicPublishEvent = new VideoTopicPublishEvent();
        videoTopicPublishEvent.setProgress(progress);
        videoTopicPublishEvent.setDraftId(draftId);
        videoTopicPublishEvent.setState(state);
        videoTopicPublishEvent.setTopicId(topicId);
        videoTopicPublishEvent.setGiveUpVersion(isGiveUpVersion);
        EventBus.getDefault().post(videoTopicPublishEvent);
    }

    /**
     * Copies the topic's content, video fields and tags into the editor and tag drafts, skipping
     * topics of type 1. If the tag JSON does not parse to a list, an empty tag draft is saved. It
     * must run before deleteTopic for the same topic.
     */
    private void saveDraft(String topicId) {
        if (((Integer) TopicBoxFacade.getTopicType(topicId)).intValue() == 1) {
            return;
        }
        String content = TopicBoxFacade.getContent(topicId);
        String videoId = TopicBoxFacade.getVideoId(topicId);
        String videoPath = TopicBoxFacade.getVideoPath(topicId);
        PublishEditDraft draft = new PublishEditDraft();
        draft.setContent(content);
        draft.setVideoId(videoId);
        draft.setVideoPath(videoPath);
        PublishEditViewModel.Companion.saveDraft(draft);
        // Anonymous TypeToken subclass so Gson knows the element type of the list.
        Type type = new TypeToken<ArrayList<TagDetail>>() {
        }.getType();
        PostTagDraft tagDraft = new PostTagDraft();
        ArrayList<TagDetail> tagList = (ArrayList<TagDetail>) GsonUtil.fromJsonWithType(TopicBoxFacade.getTags(topicId), type);
        if (tagList != null) {
            tagDraft.getSelectTagList().addAll(tagList);
        }
        PostTagSelectModel.Companion.saveImageTextDraft(tagDraft);
    }

    private void removeUploadTask(String topicId) {
        if (!StringUtil.isNullOrEmpty(topicId)) {
            if (uploadTasks != null && uploadTasks.containsKey(topicId)) {
                uploadTasks.remove(topicId);
            }
        }
    }

    private void removeTaskKey(String taskKey) {
        if (!StringUtil.isNullOrEmpty(taskKey)) {
            if (taskKeys != null && taskKeys.contains(taskKey)) {
                taskKeys.remove(taskKey);
            }
        }
    }

    /**
     * When the user is logged in, it removes any pending MSG_TOPIC_ADD_POST and posts a new one 1
     * s later. If two topics arrive within that second, only the later one's message remains.
     */
    private void scheduleServerTopicAdd(String topicId) {
        if (!LoginManager.INSTANCE.isLoggedIn()) {
            TopicBoxFacade.deleteTopic(topicId);
            markUploadError(topicId);
        } else {
            Handler handler = this.messageHandler;
            handler.removeMessages(MSG_TOPIC_ADD_POST);
            Message msg = new Message();
            msg.what = MSG_TOPIC_ADD_POST;
            Bundle bundle = new Bundle();
            bundle.putString(MSG_TOPIC_ID_KEY, topicId);
            msg.setData(bundle);
            handler.sendMessageDelayed(msg, 1000L);
        }

    }

    /**
     * Also replaces any pending cover message, but sends at once.
     */
    private void sendCoverUploadedMessage(String topicId) {
        Handler handler = this.messageHandler;
        handler.removeMessages(MSG_TOPIC_COVER_ADD);
        Message msg = new Message();
        msg.what = MSG_TOPIC_COVER_ADD;
        Bundle bundle = new Bundle();
        bundle.putString(MSG_TOPIC_ID_KEY, topicId);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    /**
     * Created by a field initializer before the constructor body runs, so it uses the same
     * thread's looper as mainHandler. It routes MSG_TOPIC_ADD_POST to startAddVideoTopic and
     * MSG_TOPIC_COVER_ADD to uploadVideo.
     */
    private Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            Bundle bundle;
            int what = msg.what;
            String topicId;
            if (what == MSG_TOPIC_ADD_POST) {
                bundle = msg.getData();
                if (bundle != null) {
                    topicId = bundle.getString(MSG_TOPIC_ID_KEY);
                    startAddVideoTopic(topicId);
                }
            } else if (what == MSG_TOPIC_COVER_ADD) {
                bundle = msg.getData();
                if (bundle != null) {
                    topicId = bundle.getString(MSG_TOPIC_ID_KEY);
                    uploadVideo(topicId);
                }
            }
        }
    };
}
