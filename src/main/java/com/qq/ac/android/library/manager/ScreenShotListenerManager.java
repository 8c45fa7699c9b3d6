/*
 * Detects new screenshots by watching the system image store and calling a listener with the image
 * path. startListening records a start time and registers two content observers on the internal
 * and external image URIs. Their change callbacks run on a main-looper handler and route through
 * dispatchMediaChange to queryRecentMedia, which reads the newest rows and passes each one to
 * handleScreenshot. isScreenshot filters by capture time, by size against the cached screen size
 * and by path keywords, and addHandledPath keeps a short history so one image is reported once.
 * stopListening undoes startListening, and both must be called on the main thread.
 */
package com.qq.ac.android.library.manager;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.qq.ac.android.utils.LogUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ScreenShotListenerManager {

    /**
     * Columns queried below API 16, where the size columns are not requested; width and height are
     * then decoded from the file itself.
     */
    public static final String [] projectionBasic = new String[]{
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_TAKEN,
    };

    /**
     * 其中 WIDTH 和 HEIGHT 字段在 API 16 之后才有
     */
    public static final String [] projectionWithSize = new String[]{
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_TAKEN,
            MediaStore.Images.ImageColumns.WIDTH,
            MediaStore.Images.ImageColumns.HEIGHT,
    };

    /**
     * 截屏依据中的路径判断关键字
     */
    public static final String[] screenShotKeywords = new String[] {
            "screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture",
            "screencap", "screen_cap", "screen-cap", "screen cap"
    };

    public Context context;
    public OnScreenShotListener listener;
    /**
     * Wall-clock millis when listening began; isScreenshot rejects any image whose DATE_TAKEN is
     * earlier, and stopListening resets it to 0.
     */
    public long startTime;
    /**
     * Rows examined in the current query; it is static, so all instances share it.
     * queryRecentMedia stops at 15 and resets it to 0 when done.
     */
    public static int scanCount = 0;
    /**
     * Physical display size, measured by the first instance constructed and reused by every later
     * one for the size filter.
     */
    public static Point screenRealSize;

    public ScreenShotListenerManager.MediaContentObserver internalObserver;
    public ScreenShotListenerManager.MediaContentObserver externalObserver;

    /**
     * Bound to the main looper, so observer callbacks, and with them the media queries, run on the
     * main thread.
     */
    public final Handler handler;
    /**
     * Recently reported paths, capped by addHandledPath, used to suppress repeat callbacks for the
     * same file.
     */
    public final List<String> handledPaths;

    /**
     * Throws IllegalStateException if called off the main thread, before any instance is built.
     */
    public static ScreenShotListenerManager create(Context context){
        checkMainThread();
        return new ScreenShotListenerManager(context);
    }

    /**
     * Throws IllegalArgumentException for a null context; the screen size is measured only when no
     * earlier instance has cached it.
     */
    public ScreenShotListenerManager(Context context) {
        handledPaths = new ArrayList<>();
        handler = new Handler(Looper.getMainLooper());
        if (context == null) {
            throw new IllegalArgumentException("The context must not be null.");
        }
        this.context = context;

        // Get screen real size
        if (ScreenShotListenerManager.screenRealSize == null) {
            ScreenShotListenerManager.screenRealSize = getScreenRealSize();
            if (ScreenShotListenerManager.screenRealSize != null) {
                LogUtil.debugWithTag("ScreenShotListenManager", "Screen Real Size: " + ScreenShotListenerManager.screenRealSize.x + " * " + ScreenShotListenerManager.screenRealSize.y);
            } else {
                LogUtil.warn("ScreenShotListenManager", "Get screen real size failed.");
            }
        }
    }

    /**
     * Shared entry point for both observers; the uri selects which store, internal or external, is
     * queried.
     */
    public static void dispatchMediaChange(ScreenShotListenerManager screenShotListenerManager, Uri uri){
        screenShotListenerManager.queryRecentMedia(uri);
    }


    public interface OnScreenShotListener {
        public void onScreenShot(String imagePath);
    }

    /**
     * 设置截屏监听器
     */
    public void setListener(ScreenShotListenerManager.OnScreenShotListener listener) {
        this.listener = listener;
    }

    /**
     * 开始监听
     */
    public void startListening() {
        checkMainThread();
        // Clearing the history and taking a fresh start time means only images taken from now on
        // can be reported.
        handledPaths.clear();
        startTime = System.currentTimeMillis();
        // Fresh observers are created on each call and bound to the main-thread handler;
        // notifyForDescendants is false, so only changes reported on these exact URIs trigger
        // them.
        internalObserver = new ScreenShotListenerManager.MediaContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, handler);
        externalObserver = new ScreenShotListenerManager.MediaContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, handler);
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, false, internalObserver);
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, externalObserver);
    }

    /**
     * 停止监听
     */
    public void stopListening() {
        checkMainThread();
        // A failed unregister is printed and ignored, and the field is nulled either way, so a
        // second stop call skips that observer.
        if (internalObserver != null) {
            try {
                context.getContentResolver().unregisterContentObserver(internalObserver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            internalObserver = null;
        }
        if (externalObserver != null) {
            try {
                context.getContentResolver().unregisterContentObserver(externalObserver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            externalObserver = null;
        }
        startTime = 0;
        handledPaths.clear();
    }

    /**
     * Compares the current looper with the main one; a thread with no looper also fails the check.
     */
    public static void checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            StackTraceElement[] elements = Thread.currentThread().getStackTrace();
            String methodMsg = null;
            if (elements != null && elements.length >= 4) {
                // The stack entry at index 3 goes into the message to point at the calling code; a
                // shorter trace leaves it null.
                methodMsg = elements[3].toString();
            }
            throw new IllegalStateException("Call the method must be in main thread: " + methodMsg);
        }
    }


    public class MediaContentObserver extends ContentObserver {

        public Uri uri;

        public MediaContentObserver(Uri contentUri, Handler handler) {
            super(handler);
            uri = contentUri;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Ignores selfChange and always queries the store this observer was created for.
            dispatchMediaChange(ScreenShotListenerManager.this, uri);
        }
    }

    /**
     * 获取屏幕分辨率
     */
    public final Point getScreenRealSize() {
        // Any exception is printed, and the point is returned as far as it was filled, starting
        // from 0,0.
        Point size = null;
        try {
            size = new Point();
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // API 17 and up use getRealSize; older versions try getRawWidth and getRawHeight by
            // reflection and fall back to getWidth and getHeight if that fails.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (display != null) {
                    display.getRealSize(size);
                }
            } else {
                try {
                    Method rawWidthMethod = Display.class.getMethod("getRawWidth");
                    Method rawHeightMethod = Display.class.getMethod("getRawHeight");
                    size.set(((Integer) rawWidthMethod.invoke(display)).intValue(), ((Integer) rawHeightMethod.invoke(display)).intValue());
                } catch (Exception e) {
                    size.set(display.getWidth(), display.getHeight());
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 媒体内容变化时，查询数据库，检查是否截屏
     */
    public final void queryRecentMedia(Uri uri) {
        // Query data from uri
        Cursor cursor = null;
        try {
            // Sorting by DATE_ADDED descending puts the newest rows first, so the scan below sees
            // recent images before old ones.
            cursor = context.getContentResolver().query(
                    uri, Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN ? projectionBasic : projectionWithSize,
                    null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " desc");
            if (cursor == null) {
                LogUtil.errorWithTag("ScreenShotListenManager", "Deviant logic.");
                return;
            }
            if (!cursor.moveToFirst()) {
                LogUtil.debugWithTag("ScreenShotListenManager", "Cursor no data.");
                return;
            }
            do {
                // Get data from cursor
                int dataColumnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                int dateTakenCloumnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN);
                int widthCloumnIndex = -1;
                int heightCloumnIndex = -1;
                // Size columns are read only on API 16 and up, matching the projection chosen
                // above; otherwise the indexes stay -1 and the else branch decodes the file
                // bounds.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    widthCloumnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH);
                    heightCloumnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT);
                }
                String data = cursor.getString(dataColumnIndex);
                long dateTaken = cursor.getLong(dateTakenCloumnIndex);
                int width = 0;
                int height = 0;
                if (widthCloumnIndex >= 0 && heightCloumnIndex >= 0) {
                    width = cursor.getInt(widthCloumnIndex);
                    height = cursor.getInt(heightCloumnIndex);
                } else {
                    Point size = decodeImageSize(data);
                    width = size.x;
                    height = size.y;
                }

                // Check this data
                if(handleScreenshot(data, dateTaken, width, height)){
                    break;
                }

                // next
                scanCount++;
            } while (cursor.moveToNext() && scanCount < 15);	// 最多扫描15条数据
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor!=null){
                cursor.close();
            }
            // Reset in finally so the next change notification counts from zero, even after an
            // exception.
            scanCount = 0;
        }
    }

    /**
     * 解析图片大小
     */
    public final Point decodeImageSize(String fileName) {
        // inJustDecodeBounds makes the decoder read only the image header and fill outWidth and
        // outHeight without allocating pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fileName, options);
        return new Point(options.outWidth, options.outHeight);
    }

    /**
     * 处理检测到的截屏
     */
    public final boolean handleScreenshot(String data, long dateTaken, int width, int height){
        // Returns true for any row that looks like a screenshot, whether or not the listener
        // fires.
        if(isScreenshot(data, dateTaken, width, height)){
            LogUtil.debugWithTag("ScreenShotListenManager", "ScreenShot: path = " + data
                    + "; size = " + width + " * " + height
                    + "; date = " + dateTaken);
            // 判断处理截屏
            if(listener!=null && !addHandledPath(data)){
                listener.onScreenShot(data);
            }
            return true;
        }else{
            LogUtil.warn("ScreenShotListenManager", "Media content changed, but not screenshot: path = " + data
                    + "; size = " + width + " * " + height
                    + "; date = " + dateTaken);
        }
        return false;
    }

    /**
     * 存储路径，确保同一张截屏只发送一次消息
     */
    public final boolean addHandledPath(String data) {
        // Returns true if the path is already recorded; otherwise it records the path and returns
        // false.
        if(handledPaths.contains(data)){
            return true;
        }
        // At 20 entries the 5 oldest are removed first, so 20 entries shrink to 15 and grow to 16
        // with this path, and the list never exceeds 20.
        if(handledPaths.size()>=20){
            for(int i=0;i<5;i++){
                handledPaths.remove(0);
            }
        }
        handledPaths.add(data);
        return false;
    }

    /**
     * 判断指定的数据行是否符合截屏条件
     */
    public final boolean isScreenshot(String data, long dateTaken, int width, int height){

        // Filter takenAt
        if (dateTaken < startTime || Math.abs(System.currentTimeMillis() - dateTaken) > 10L * 1000) {
            // Rejected when taken before listening started or more than 10 seconds from now in
            // either direction; an image dated 12 seconds ago fails.
            return false;
        }

        // The size check is skipped when no screen size was cached; otherwise the image must fit
        // the screen in either orientation, so on a 1080 × 2340 screen both 1080 × 2340 and 2340 ×
        // 1080 pass but 1200 × 1200 fails.
        if(ScreenShotListenerManager.screenRealSize != null) {
            if (!((width <= ScreenShotListenerManager.screenRealSize.x && height <= ScreenShotListenerManager.screenRealSize.y) ||
                    (height <= ScreenShotListenerManager.screenRealSize.x && width <= ScreenShotListenerManager.screenRealSize.y))) {
                return false;
            }
        }
        //Filter data
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        // Lower-casing makes the keyword match case-insensitive, so a path containing Screenshots
        // matches screenshot.
        data = data.toLowerCase();
        for (String keyWork : ScreenShotListenerManager.screenShotKeywords) {
            if (data.contains(keyWork)) {
                return true;
            }
        }
        return false;
    }

}
