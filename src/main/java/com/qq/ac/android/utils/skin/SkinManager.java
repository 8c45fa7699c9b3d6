/*
 * Keeps the app's downloadable skin package in step with the server and tells registered listeners
 * when the installed skin changes. checkSkinUpdate throttles requestSkinUpdate using a stored
 * last-check time, and the request runs on a ThreadManager executor. When the server reports a
 * valid skin whose md5 differs from the stored one, or when skin.zip or the unpacked config.json
 * is absent, a second background task downloads skin.zip, checks its md5 and calls installSkin. A
 * response marked not valid calls clearSkinFiles instead. Both paths end in notifyUpdateListeners,
 * which goes through a main-looper Handler so that every ISkinUpdate callback runs on the main
 * thread.
 */
package com.qq.ac.android.utils.skin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qq.ac.android.bean.httpresponse.SkinInfoResponse;
import com.qq.ac.android.library.common.RequestHelper;
import com.qq.ac.android.library.manager.DeviceManager;
import com.qq.ac.android.library.manager.PathManager;
import com.qq.ac.android.library.manager.ThreadManager;
import com.qq.ac.android.utils.FileUtil;
import com.qq.ac.android.utils.Md5Utils;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.qq.ac.android.utils.ZipUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SkinManager {
    public static SkinManager getInstance() {
        return SkinManagerContainer.getInstance();
    }

    /**
     * Holds the single SkinManager in a static field that is built when this nested class is first
     * loaded, which happens on the first getInstance call.
     */
    public static class SkinManagerContainer {
        public static SkinManager instance = new SkinManager();

        private SkinManagerContainer() {
        }

        public static SkinManager getInstance() {
            return instance;
        }
    }

    /**
     * Stays null until the first addUpdateListener call. It is not synchronized, and the
     * main-thread handler iterates over it.
     */
    public List<ISkinUpdate> updateListeners;
    public void addUpdateListener(ISkinUpdate listener) {
        if(updateListeners == null) {
            updateListeners = new ArrayList<>();
        }
        // A listener that is already registered is not added again, so it receives one callback
        // per update.
        if(!updateListeners.contains(listener)) {
            updateListeners.add(listener);
        }
    }
    public void removeUpdateListener(ISkinUpdate listener) {
        if(updateListeners == null) {
            return;
        }
        if(updateListeners.contains(listener)) {
            updateListeners.remove(listener);
        }
    }

    public interface ISkinUpdate {
        void onSkinUpdate();
    }


    public void notifyUpdateListeners() {
        // Install and clear run on executor threads, so they do not call listeners directly. They
        // post message 1000, the only code handleMessage acts on, to the main-looper handler.
        if (handler != null) {
            handler.sendEmptyMessage(1000);
        }
    }

    public Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            // If no listener has been registered yet, the list is null, and the message is
            // dropped.
            if(msg.what == 1000) {
                if(updateListeners == null) {
                    return;
                }
                for(ISkinUpdate listener : updateListeners) {
                    listener.onSkinUpdate();
                }
            }
        }
    };

    private SkinManager() {
    }

    /**
     * 10分钟拉取一次皮肤包
     */
    private final static long checkInterval = 60 * 10 * 1000;

    public void checkSkinUpdate() {
        long lastCheckTime = SharedPreferencesUtil.getCheckSkinTime();
        // Runs only when more than 600000 ms have passed since the stored time. A check made
        // 300000 ms after the last one does nothing, while one made 600001 ms after it sends a
        // request.
        if (System.currentTimeMillis() - lastCheckTime > checkInterval) {
            requestSkinUpdate();
        }
    }

    public final void requestSkinUpdate() {
        ThreadManager.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("user_local_version", DeviceManager.getInstance().getVersionName());
                    SkinInfoResponse response = RequestHelper.getObject(RequestHelper.buildUrlWithParams("Support/AppSkin", params), SkinInfoResponse.class);
                    // A null or unsuccessful response leaves the stored check time unchanged. The
                    // next checkSkinUpdate therefore requests again right away.
                    if (response != null && response.isSuccess()) {
                        final String lastSkinMd5 = SharedPreferencesUtil.getLastSkinVersionMd5();
                        File skinZipFile = new File(PathManager.getFilesRootPath() + "skin.zip");
                        // The time is stored before any download starts. A failed download is
                        // therefore not retried by checkSkinUpdate until the interval has passed
                        // again.
                        SharedPreferencesUtil.setCheckSkinTime(System.currentTimeMillis());
                        File configFile = new File(PathManager.getSkinDir() + "config.json");
                        if (response.getIsValid()) {
                            // A new download is needed if any one of three things holds: the
                            // server md5 differs from the last installed md5, the zip is gone, or
                            // the unpacked config.json is gone.
                            if(!lastSkinMd5.equals(response.getData().md5) || !skinZipFile.exists() || !configFile.exists()) {
                                ThreadManager.getExecutor().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        String zippath = PathManager.getFilesRootPath() + "skin.zip";
                                        File file = null;
                                        InputStream is = null;
                                        OutputStream os = null;
                                        try {
                                            file = new File(zippath);
                                            // The old zip is removed first so that a stale archive
                                            // cannot be left behind for the md5 check.
                                            if (file.exists()) {
                                                try {
                                                    file.delete();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            try {
                                                file.createNewFile();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            // Streams the response body into skin.zip in 1024-byte
                                            // chunks until read returns -1.
                                            URL url = new URL(response.getData().download);
                                            URLConnection conn = url.openConnection();
                                            is = conn.getInputStream();
                                            byte[] buffer = new byte[1024];
                                            int len = 0;
                                            os = new FileOutputStream(zippath);
                                            while ((len = is.read(buffer)) != -1) {
                                                os.write(buffer, 0, len);
                                            }
                                            os.flush();
                                            if (os != null) {
                                                os.close();
                                            }
                                            if (is != null) {
                                                is.close();
                                            }
                                        } catch (RuntimeException ex) {
                                            ex.printStackTrace();
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        } finally {
                                            try {
                                                if (os != null) {
                                                    os.flush();
                                                    os.close();
                                                }
                                                if (is != null) {
                                                    is.close();
                                                }
                                            } catch (IOException ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                        // This check runs even when the download threw. A partial
                                        // or old file fails the comparison, so installSkin is
                                        // called only when the file's md5 equals the md5 the
                                        // server sent.
                                        try {
                                            String zipFileMd5 = Md5Utils.getFileMd5Upper(zippath);
                                            if (zipFileMd5 != null && zipFileMd5.equals(response.getData().md5)) {
                                                installSkin(PathManager.getFilesRootPath(), response.getData().md5);
                                            }
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        } else {
                            // The server says no skin is valid, so the zip and the unpacked
                            // directory are removed, and listeners are told to refresh.
                            SkinManager.this.clearSkinFiles(PathManager.getFilesRootPath());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Removes the downloaded archive and the unpacked skin directory under filesRootPath. It then
     * notifies listeners even if neither existed. Any exception is printed and swallowed, and in
     * that case listeners are not notified.
     */
    public void clearSkinFiles(String filesRootPath) {
        String filePath = filesRootPath + "skin.zip";
        String path = filesRootPath + "skin";
        try {
            File sourceFile = new File(filePath);
            if (sourceFile.exists()) {
                FileUtil.clearDirectory(filePath);
            }
            File skinFile = new File(path);
            if (skinFile.exists()) {
                FileUtil.deleteDir(path);
            }
            notifyUpdateListeners();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unpacks skin.zip from filesRootPath into the skin directory after emptying any previous
     * contents. The md5 is stored only after unzip returns, so the next update check treats this
     * version as installed, and then listeners are notified.
     */
    public void installSkin(String filesRootPath, String md5) {
        String sourcePath = filesRootPath + "skin.zip";
        String targetPath = filesRootPath + "/skin";
        File file = new File(targetPath);
        if (file.exists()) {
            FileUtil.clearDirectory(targetPath);
        }
        ZipUtil zipUtil = new ZipUtil(2048 + 1);
        zipUtil.unzip(sourcePath, targetPath);
        SharedPreferencesUtil.setLastSkinVersionMd5(md5);
        notifyUpdateListeners();
    }

}
