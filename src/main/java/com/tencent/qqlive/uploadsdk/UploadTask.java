/*
 * Runs one file upload from local hashing, through a server request, to the native transfer
 * engine. startTask2 registers the file with the native uploader. It then does one of three
 * things: starts at once if the hashes and server details are known, launches the MD5 and SHA-1
 * calculators, or posts a request for upload info. That request runs on uiHandler and sends a form
 * POST; parseUploadInfoTask reads the reply on the same handler and fills checkKey, serverIp,
 * serverPort and proxy details before prepareAndStartNative runs. The integer state field gates
 * each step, and setting it to 4 makes pending callbacks give up.
 */
package com.tencent.qqlive.uploadsdk;

import android.os.Handler;
import android.util.Log;

import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpPost;
import com.koushikdutta.async.http.AsyncHttpRequest;
import com.koushikdutta.async.http.AsyncHttpResponse;
import com.koushikdutta.async.http.Multimap;
import com.koushikdutta.async.http.body.UrlEncodedFormBody;

import java.net.InetAddress;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

import org.json.JSONObject;

public class UploadTask
{
    //task state
    public int state = 0;
    public long prepareTime = 0;
    public long startTime = 0;
    public long cgiStartTime = 0;
    public long cgiEndTime = 0;
    public String errorText = "";
    public long errorCode = 0;
    public long subErrorCode = 0;

    /**
     * Stays -1 until startTask2 gets an id from the native addTask; methods that query the native
     * side check taskId > 0 first.
     */
    public int taskId = -1;
    public String taskKey;
    public String filePath;
    public String vid;
    public String fileName;
    public String bid;
    public String title;
    public String newcat;
    public String newsubcat;
    public String cookie;
    public long fileSize;
    public long uploadedBytes;
    public long lastProgressTime = -1;
    /**
     * sha1 and md5 stay null until set directly or read from a calculator by getSHA1/getMD5; both
     * must be non-null before prepareAndStartNative will start.
     */
    public String sha1 = null;
    public String md5 = null;
    private UploadNative nativeUploader = UploadNative.GetUploadInstance();

    public String cgiResponse = null;

    //responsed from cgi
    public String checkKey = null;
    /**
     * checkKey, serverIp and serverPort (which must be > 0) come from a successful upload-info
     * reply; with both hashes they decide whether startTask2 can skip the request.
     */
    public int serverPort = 0;
    public String serverIp = null;
    /**
     * Set when the reply's ifp field is nonzero; only then is proxyAddress replaced by the pserv
     * value.
     */
    public boolean needProxy = false;
    public String proxyAddress = "";
    public String userInfo = "";
    //speed evaluator
    public SpeedCalculator speedEvaluator;

    public boolean paused = false;
    public boolean cancelled = false;
    public boolean finished = false;

    /**
     * startTask2 creates a calculator only when none exists; stopTask2 cancels and nulls them so a
     * later start builds fresh ones.
     */
    private FileMd5Calculator md5Calculator = null;
    private FileSha1Thread sha1Calculator = null;


    public static UploadNative getNativeUploader(UploadTask task) {
        return task.nativeUploader;
    }


    // uploading (3) or initing (2)
    public boolean isActive() {
        // State values follow UploadTaskWrapper's constants: 1 waiting, 2 initing, 3 uploading, 4
        // stopped, 5 completed, and 0 is the initial default.
        return state == 3 || state == 2;
    }

    public boolean isCompleted() {
        return state == 5;
    }

    public boolean isStopped() {
        return state == 4;
    }

    public boolean isWaiting() {
        return state == 1;
    }


    /**
     * Returns the cached hash when known; otherwise it asks the calculator and caches its answer,
     * so a non-null result is read only once. Returns null when no calculator exists, for example
     * after stopTask2.
     */
    public String getMD5() {
        if (md5 != null) {
            return md5;
        }

        if (md5Calculator != null) {
            md5 = md5Calculator.getMd5();
        }

        return md5;
    }


    /**
     * Same lazy caching as getMD5, using the SHA-1 calculator.
     */
    public String getSHA1() {
        if (sha1 != null) {
            return sha1;
        }

        if (sha1Calculator != null) {
            sha1 = sha1Calculator.getSha1();
        }

        return sha1;
    }


    /**
     * Refreshes the count from the native uploader only for a registered task; before that it
     * returns the stored value, initially 0.
     */
    public long getUploadedBytes() {
        if (nativeUploader != null && taskId > 0) {
            uploadedBytes = nativeUploader.getUploadedBytes(taskId);
        }
        return uploadedBytes;
    }


    /**
     * The native real byte count is fed to the evaluator, which returns the speed, truncated to
     * long. Returns 0 when there is no evaluator, as after stopTask2, or no registered task.
     */
    public long getCurrentSpeed() {
        if (speedEvaluator != null && nativeUploader != null && taskId > 0) {
            return (long)speedEvaluator.updateSpeed(nativeUploader.getRealUploadBytes(taskId));
        }

        return 0L;

    }

    public    static boolean prepareAndStartFromTask(UploadTask task){
        return task.prepareAndStartNative();
    }

    /**
     * Starts only when the check key, both hashes, the server IP and a positive port are all
     * present, and returns false otherwise. prepareStart must return non-negative before start is
     * tried; a negative result from either returns false.
     */
    private boolean prepareAndStartNative() {
        prepareTime = System.currentTimeMillis();

        if (checkKey != null && md5 != null && sha1 != null && serverIp != null && serverPort > 0){
            // State becomes 3 (uploading) before the native calls are made.
            state = 3;
            UploadLog.info("UploadTask", "prepareStart! mPserv:" + proxyAddress);
            int nRet = nativeUploader.prepareStart(taskId, serverIp, serverPort, checkKey,
                                                    sha1, md5, proxyAddress);

            if (nRet < 0) {
                UploadLog.error("UploadTask", "prepareStart failed! taskId:" + taskId
                        + ", ret:" + nRet);
                return false;
            }

            nRet = nativeUploader.start(taskId);
            if (nRet < 0) {
                UploadLog.error("UploadTask", "start failed! taskId:" + taskId
                        + ", ret:" + nRet);
                return false;
            }
        } else {
            return false;
        }

        return true;
    }


    /**
     * Stops only a waiting, initing or uploading task and returns true; a task in any other state
     * is left alone and false is returned. Setting state 4 makes a pending parseUploadInfoTask
     * return early.
     */
    public boolean stopTask2()
    {
        UploadLog.debug("UploadTask", "stopTask(), mTaskID=" + taskId);

        if (isWaiting() || isActive())
        {
            // With no evaluator, getCurrentSpeed reports 0 and the wrapper's hasSpeedEvalutor
            // reports false.
            speedEvaluator = null;

            state = 4;

            if (md5Calculator != null) {
                md5Calculator.cancel();
                md5Calculator = null;
            }

            if (sha1Calculator != null) {
                sha1Calculator.cancel();
                sha1Calculator = null;
            }

            nativeUploader.stop(taskId);

            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Returns false if the task is already initing or uploading, or if the native addTask gives an
     * id <= 0. Otherwise it returns true even while hashing or the server request is still
     * pending; only a direct start that fails returns false.
     */
    public boolean startTask2()
    {
        UploadLog.info("UploadTask", "startTask()-->begin, 开始上传任务: mFilePath=" + filePath);

        if ( isActive() ) {
            UploadLog.error("UploadTask", "startTask()-->end, 已经正在上传中 ");
            return false;
        }

        startTime = System.currentTimeMillis();

        // Each call registers a new native task and overwrites taskId, so a restart gets a fresh
        // id.
        taskId = nativeUploader.addTask(filePath, fileSize);

        if (taskId <= 0) {
            UploadLog.error("UploadTask", "addTask failed! mTaskId:" + taskId);
            return false;
        }
        UploadLog.info("UploadTask", "addTask mTaskId:" + taskId);
        state = 2;
        nativeUploader.onEvent(taskId, 1, 0, 0);

        // Clearing the flag lets postRequestUploadInfo post a fresh request on this run, even if
        // an earlier run already posted one.
        requestScheduled = false;

        if (checkKey != null && md5 != null && sha1 != null &&serverIp != null && serverPort > 0  ) {
            boolean bRet = prepareAndStartNative();
            if (!bRet) {
                UploadLog.error("UploadTask", "StartUploadThread failed!" + taskId);
                return false;
            }
        } else {

            // A hash is computed only if it is unknown and no calculator for it exists, so
            // repeated calls do not start a second calculator.
            if (md5 == null && md5Calculator == null) {
                md5Calculator = new FileMd5Calculator(filePath, taskId, nativeUploader, fileSize);
                md5Calculator.start();
            }

            if (sha1 == null && sha1Calculator == null) {
                sha1Calculator = new FileSha1Thread(filePath, taskId, nativeUploader, fileSize);
                sha1Calculator.start();
            }

            if (md5 != null && sha1 != null) {
                if (checkKey != null && serverIp != null && serverPort > 0) {
                    prepareAndStartNative();
                } else {
                    // Both hashes are cached but the server details are incomplete, so the upload
                    // info is requested.
                    postRequestUploadInfo();
                }
            }
        }

        return true;
    }


    /**
     * new Handler() binds to the Looper of the thread that constructs the task, so both runnables
     * below run on that thread, which must have a Looper.
     */
    private Handler uiHandler = new Handler();
    /**
     * Stops requestUploadInfoTask from being posted more than once per start;
     * postRequestUploadInfo sets it and startTask2 clears it.
     */
    private boolean requestScheduled = false;

    private Runnable requestUploadInfoTask = new Runnable() {
        @Override
        public void run() {
            // Clears codes left over from an earlier attempt.
            errorCode = subErrorCode = 0;
            cgiStartTime = System.currentTimeMillis();
            UploadLog.debug("UploadTask", "cgi startTime:" + String.valueOf(cgiStartTime));

            Date endTime = new Date();
            // the upload CGI's host (and port) is a setting, comic.upload.host
            final String url = "https://" + System.getProperty("comic.upload.host", "upload-api.example") + "/open_fvupready";

            AsyncHttpRequest req = new AsyncHttpPost(url);


            Multimap parameters = new Multimap();
            parameters.add("bid", bid);
            parameters.add("title", title);
            parameters.add("tags", "视频");
            parameters.add("newcat", newcat);
            parameters.add("newsubcat", newsubcat);
            parameters.add("size", String.valueOf(fileSize));
            parameters.add("orifname", fileName);
            parameters.add("sha", sha1);
            parameters.add("md5", md5);
            parameters.add("platform", "android");
            parameters.add("bcheckproxy", "1");
            parameters.add("otype","json");
            // vid must be non-null here because isEmpty is called on it; a non-empty vid is sent
            // along with continue=1.
            if ( !vid.isEmpty() ) {
                parameters.add("vid", vid);
                parameters.add("continue","1");
            }

            req.setBody(new UrlEncodedFormBody(parameters));
            req.addHeader("Cookie",cookie);
            UploadLog.debug("UploadTask", "parameters =" + parameters.toString());

            AsyncHttpClient.getDefaultInstance().executeString(req, new AsyncHttpClient.StringCallback() {
                @Override
                public void onCompleted(Exception e, AsyncHttpResponse source, String result) {

                    // An exception is only logged; failure is decided by an empty or missing
                    // result, and ErrorCodeUtil maps the exception to the sub-code.
                    if (e != null) {
                        UploadLog.error("UploadTask", Log.getStackTraceString(e));
                    }

                    if (result == null || result.length() == 0) {
                        state = 4;

                        nativeUploader.onEvent(taskId, 6, 100001L, ErrorCodeUtil.fromException(e));
                        nativeUploader.onEvent(taskId, 7, 100001L, ErrorCodeUtil.fromException(e));

                        return;
                    }

                    try {
                        UploadLog.debug("UploadTask" , "RequestUploadInfo, result=" + result);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }

                    cgiResponse = result;
                    // Parsing is posted back to uiHandler so it runs on the handler's thread
                    // rather than the HTTP client's callback thread, and it sees state 4 if the
                    // task was stopped.
                    getUiHandler(UploadTask.this).post(getParseUploadInfoTask(UploadTask.this));


                }
            });
        }
    };


    /**
     * Turns the stored reply into server details and starts the native upload, or marks the task
     * stopped with error events.
     */
    private Runnable parseUploadInfoTask = new Runnable() {
        @Override
        public void run() {
            // A task stopped while the request was in flight ignores the reply.
            if (state == 4) {
                return;
            }

            if (cgiResponse == null || cgiResponse.length() == 0) {
                state = 4;
                nativeUploader.onEvent(taskId, 7, 100001L, 0);
                nativeUploader.onEvent(taskId, 6, 100001L, 0);
                return;
            }

            String strJson = "";

            // The JSON is the text between the callback prefix and the next ");". For
            // frameElement.callback({"s":"o"}); the prefix is found at 0, nPos becomes 22 (the
            // prefix length), and substring(22, nEnd) gives {"s":"o"}. Without the prefix, strJson
            // stays empty and JSONObject throws, which leads to the catch branch.
            int nPos = cgiResponse.indexOf("frameElement.callback(");
            if(nPos >= 0 && nPos < cgiResponse.length()) {
                nPos += 22;
                int nEnd = cgiResponse.indexOf(");",nPos);
                if (nEnd >=0 && nEnd < cgiResponse.length()) {
                    strJson = cgiResponse.substring(nPos, nEnd);
                }
            }

            UploadLog.info("UploadTask", "strJson = " + strJson);
            try {
                JSONObject rsp = new JSONObject(strJson);
                // getString throws on a missing key, so a required field absent from an "o" reply
                // ends in the catch branch.
                String status = rsp.getString("s");

                if (status.equals("o")) {
                    checkKey = rsp.getString("checkkey");
                    vid = rsp.getString("vid");
                    serverIp = rsp.getString("serverip");
                    serverPort = rsp.getInt("serverport");
                    needProxy = rsp.optInt("ifp",0) == 0 ? false : true;
                    if(needProxy){
                        proxyAddress = rsp.getString("pserv");
                        try {
                            // Resolves the proxy host to a literal IP; if resolution fails, the
                            // name from pserv is kept.
                            InetAddress address = InetAddress.getByName(proxyAddress);
                            proxyAddress = address.getHostAddress();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    UploadLog.info("UploadTask", "mPserv = " + proxyAddress);
                    long uin = rsp.getLong("uin");
                    nativeUploader.onEvent(taskId, 5, 0, 0);
                    nativeUploader.onEvent(taskId, 6, 0, 0);
                    prepareTime = System.currentTimeMillis();
                    prepareAndStartFromTask(UploadTask.this);
                } else if ( status.equals("f")) {
                    state = 4;
                    nativeUploader.onEvent(taskId, 7, 100010L, rsp.getLong("em") );
                    nativeUploader.onEvent(taskId, 6, 100010L, rsp.getLong("em"));
                    subErrorCode = rsp.getLong("em");
                }
            } catch (Exception e) {
                UploadLog.error("UploadTask", Log.getStackTraceString(e));

                // Malformed JSON or a missing field marks the task stopped.
                state = 4;
                nativeUploader.onEvent(taskId, 7, 100011L, 0);
                nativeUploader.onEvent(taskId, 6, 100011L, 0);
            }

            // Recorded on every path that reaches the end, success or failure, but not on the
            // early returns.
            cgiEndTime = System.currentTimeMillis();
            UploadLog.debug("UploadTask", "cgi endTime:" + String.valueOf(cgiEndTime));
        }
    };

    public static Handler getUiHandler(UploadTask task) {
        return task.uiHandler;
    }

    public static Runnable getParseUploadInfoTask(UploadTask task) {
        return task.parseUploadInfoTask;
    }


    /**
     * synchronized together with the flag means concurrent callers post the request only once,
     * until startTask2 clears the flag.
     */
    public synchronized void postRequestUploadInfo() {
        if (!requestScheduled) {
            uiHandler.post(requestUploadInfoTask);
            requestScheduled = true;
        }
    }

    public long getErrorCode() {
        return errorCode;
    }

    public long getSubErrorCode() {
        return subErrorCode;
    }

    public String getFilePath(){
        return filePath;
    }

    /**
     * Returns the lowercase hex MD5 of the string's bytes in the platform default charset, or null
     * for a null or empty key. Each byte is masked to 0..255 and printed as two hex digits, so 16
     * digest bytes give 32 characters; a byte of -1 prints as ff.
     */
    public static String md5Of(String key)   {
        if (key == null || key.length() <= 0) {
            return null;
        }
        String md5 = null;
        try  {
            java.security.MessageDigest digester =
                    java.security.MessageDigest.getInstance("MD5");
            digester.update(key.getBytes());
            byte[] bytes = digester.digest();
            StringBuffer sb = new StringBuffer();
            for (byte b : bytes)  {
                sb.append(String.format("%02x", b & 0xff));
            }
            md5 = new String(sb);
        }   catch (NoSuchAlgorithmException ns)   {
            md5 = null;
        } return md5;
    }
}
