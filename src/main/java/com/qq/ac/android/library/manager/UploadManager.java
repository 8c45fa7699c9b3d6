/*
 * Uploads a picked image to the community picture endpoint in the background and reports progress
 * and the result through EventBus. uploadImage builds one ImageUploadEvent and then, on a
 * ThreadManager worker, either size-checks a GIF or prepares a still image (bounds, orientation,
 * optional watermark, compression) before handing the file to startUploadFormRequest. That method
 * sends a multipart POST synchronously, posting the same event object as progress changes and once
 * more with the final code, URL and message. A prepared file whose path differs from the original
 * is deleted after the upload returns.
 */
package com.qq.ac.android.library.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.network.RequestClientManager;
import com.qq.ac.android.ComicApplication;
import com.qq.ac.android.R;
import com.qq.ac.android.bean.ImageMediaEntity;
import com.qq.ac.android.bean.httpresponse.TopicUploadPicResponse;
import com.qq.ac.android.core.appconfig.AppConfig;
import com.qq.ac.android.eventbus.event.ImageUploadEvent;
import com.qq.ac.android.library.common.RequestHelper;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.thirdlibs.okhttp.ProgressRequestBody;
import com.qq.ac.android.utils.BitmapUtil;
import com.qq.ac.android.utils.FileUtil;
import com.qq.ac.android.utils.GsonUtil;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.MediaUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class UploadManager {

    public static UploadManager instance;

    private UploadManager() {
    }

    /**
     * Creates the single instance lazily; synchronized so concurrent first calls get the same
     * object.
     */
    public synchronized static UploadManager getInstance() {
        if (instance == null) {
            instance = new UploadManager();
        }
        return instance;
    }

    public void uploadImage(final ImageMediaEntity entity, String id) {
        // Starts with code 1 and the media id; the worker overwrites the code with the outcome
        // before each final post.
        final ImageUploadEvent event = new ImageUploadEvent(id);
        event.setCode(1);
        event.setMediaId(entity.getId());

        ThreadManager.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String orginPath = entity.getPath();
                String uploadPath = orginPath;
                try {
                    if (entity.isGif()) {
                        File file = new File(orginPath);
                        try {
                            // A GIF larger than the publish limit posts code 5 and stops; if the
                            // size check itself throws, the error is printed and the upload goes
                            // ahead.
                            if (FileUtil.getFileSize(file) > PublishPermissionManager.instance.getMaxFileSize()) {
                                event.setCode(5);
                                EventBus.getDefault().post(event);
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // GIFs are uploaded unchanged with type 2; still images use type 1.
                        String url = requestUploadUrl(2);
                        startUploadFormRequest(uploadPath, url, entity, event);
                    } else {
                        String url = requestUploadUrl(1);

                        long start = System.currentTimeMillis();
                        Bitmap bitmap = null;

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        // With inJustDecodeBounds the decoder returns null and only fills outWidth
                        // and outHeight, so bitmap stays null until rotation or watermarking needs
                        // the pixels.
                        bitmap = BitmapFactory.decodeFile(uploadPath, options);


                        long delte = System.currentTimeMillis() - start;
                        LogUtil.infoWithTag("UploadManager", "run: time=" + delte);


                        int degree = MediaUtil.getImageOrientation(orginPath);

                        // For 90 or 270 degrees the stored dimensions are swapped to describe the
                        // upright image, so a 4000 × 3000 file at 90 degrees is recorded as 3000 ×
                        // 4000.
                        if (degree == 90 || degree == 270) {
                            entity.setWidth(options.outHeight);
                            entity.setHeight(options.outWidth);
                        } else {
                            entity.setWidth(options.outWidth);
                            entity.setHeight(options.outHeight);
                        }

                        boolean reEncode = false;

                        // Any positive orientation decodes the pixels, rotates them and marks the
                        // image for re-encoding.
                        if (degree > 0) {
                            LogUtil.infoWithTag("UploadManager", "run: rotate");
                            reEncode = true;
                            if (bitmap == null) {
                                bitmap = BitmapUtil.decodeBitmap(uploadPath);
                            }
                            bitmap = BitmapUtil.rotateBitmap(bitmap, degree);
                        }

                        // The watermark follows the bitmap width: above 960 gets the large mark,
                        // above 480 the middle one, otherwise the small one, so 1080 gives large,
                        // 720 mid and 480 small. The AppConfig integer setting is passed to
                        // addWaterMark.
                        if (LoginManager.INSTANCE.isUserTypeTwo() && AppConfig.isEnabledFlag()) {
                            reEncode = true;
                            LogUtil.infoWithTag("UploadManager", "run: add water mark");
                            if (bitmap == null) {
                                bitmap = BitmapUtil.decodeBitmap(uploadPath);
                            }

                            int actualWidth = bitmap.getWidth();
                            int quability = AppConfig.getIntSetting();
                            if (actualWidth > 960) {
                                bitmap = BitmapUtil.addWaterMark(bitmap, BitmapUtil.decodeResource(ComicApplication.getInstance(), R.drawable.water_large), quability);
                            } else if (actualWidth > 480) {
                                bitmap = BitmapUtil.addWaterMark(bitmap, BitmapUtil.decodeResource(ComicApplication.getInstance(), R.drawable.water_mid), quability);
                            } else {
                                bitmap = BitmapUtil.addWaterMark(bitmap, BitmapUtil.decodeResource(ComicApplication.getInstance(), R.drawable.water_small), quability);
                            }

                        }


                        // Receives the bitmap, which is still null when neither step decoded it,
                        // and the re-encode flag; a returned path that differs from the source is
                        // removed in the finally block.
                        uploadPath = MediaUtil.compressImageIfOversized(bitmap, uploadPath, reEncode);

                        startUploadFormRequest(uploadPath, url, entity, event);

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // An IOException during preparation is reported as code 3 with its message;
                    // failures inside startUploadFormRequest are handled there.
                    event.setCode(3);
                    event.setErrorMsg(e.getMessage());
                    EventBus.getDefault().post(event);
                } finally {

                    // Only a path different from the source is deleted, so the user's original
                    // file is kept; this runs after the synchronous upload has finished.
                    if (!TextUtils.equals(uploadPath, entity.getPath())) {
                        FileUtil.deleteFile(uploadPath);
                    }
                }
            }
        });
    }


    /**
     * Builds the endpoint URL with the type query parameter, 1 for still images and 2 for GIFs as
     * used above.
     */
    public static String requestUploadUrl(int type) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("type", "" + type);
        return RequestHelper.buildUrlWithParams("Community/uploadPic", hashMap);
    }

    public void startUploadFormRequest(String path, String url, ImageMediaEntity imageMediaEntity, ImageUploadEvent event) {
        Response execute = null;
        try {
            MediaType mimeType = null;
            String extension = MediaUtil.getFileExtension(path);
            // The media type comes from the file extension; any other extension leaves it null.
            if ("gif".equals(extension)) {
                mimeType = MediaType.parse("image/gif");
            } else if ("png".equals(extension)) {
                mimeType = MediaType.parse("image/png");
            } else if ("jpeg".equals(extension) || "jpg".equals(extension)) {
                mimeType = MediaType.parse("image/jpeg");
            } else {
                mimeType = null;
            }
            OkHttpClient client = RequestClientManager.Companion.getInstance().getOkClient();
            File file = new File(path);

            // Each progress report sets a percentage and reposts the same event, so 512 of 2048
            // bytes gives 25; a length of 0 or less is only logged.
            ProgressRequestBody body = new ProgressRequestBody(mimeType, file, (bytesWritten, contentLength, done) -> {
                if (contentLength > 0) {
                    event.setProgress((int) (bytesWritten * 100 / contentLength));
                    EventBus.getDefault().post(event);
                } else {
                    LogUtil.warn("UploadManager", "startUploadFormRequest: contentLength smaller than 0=" + contentLength);
                }
            });

            // The full path is sent as the file name of the attach form field.
            MultipartBody multipartBody = (new MultipartBody.Builder()).setType(MultipartBody.FORM).addFormDataPart("attach", path, body).build();
            Request request = (new Request.Builder()).url(url).post(multipartBody).build();
            // Blocks the calling thread until the response arrives; uploadImage calls it from its
            // executor task.
            execute = client.newCall(request).execute();
            String result = execute.body().string();

            LogUtil.infoWithTag("UploadManager", "startUploadFormRequest: result=" + result);
            TopicUploadPicResponse response = GsonUtil.fromJson(result, TopicUploadPicResponse.class);
            if (response != null) {
                // The URL is stored only on success, but the server's error code always replaces
                // the event code, and data.msg, when present, becomes the error message.
                if (response.isSuccess()) {
                    imageMediaEntity.setPicUrl(response.getPicUrl());
                    event.setUrl(response.getPicUrl());
                }
                event.setCode(response.getErrorCode());
                TopicUploadPicResponse.UploadResult data = response.data;
                if (data != null) {
                    event.setErrorMsg(data.msg);
                }
            } else {
                // A body that does not parse is reported as code 3.
                event.setCode(3);
            }
            EventBus.getDefault().post(event);

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including a network failure, posts code 3.
            event.setCode(3);
            EventBus.getDefault().post(event);
        } finally {
            try {
                // Closing the response releases its connection; a failure to close is only
                // printed.
                if (execute != null) {
                    execute.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
