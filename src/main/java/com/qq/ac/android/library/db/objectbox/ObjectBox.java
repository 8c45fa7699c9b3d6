/*
 * Opens the app's ObjectBox store and keeps it in a static field that getBoxStore hands out.
 * initStore builds the store from MyObjectBox.builder with the application context. If that build
 * throws DbException, it first calls reportBrokenDb, then deletes all store files and builds an
 * empty store in their place. reportBrokenDb gzips the on-disk data file into files/broken-db and
 * attaches it to a crash report together with the MD5 of both files. It deletes that archive only
 * after a successful upload. initStore must run before getBoxStore.
 */
package com.qq.ac.android.library.db.objectbox;

import android.content.Context;
import android.util.Log;

import com.qq.ac.android.library.db.objectbox.entity.MyObjectBox;
import com.qq.ac.android.library.monitor.cms.conf.MonitorConf;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.Md5Utils;
import com.utils.CrashReportUtils;

import io.objectbox.BoxStoreBuilder;

import kotlin.io.ByteStreamsKt;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;

import io.objectbox.BoxStore;
import io.objectbox.exception.DbException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public final class ObjectBox {

    private static final String TAG = "ObjectBox";

    /**
     * Set only by initStore and null until then; a second initStore call replaces it without
     * closing the earlier store.
     */
    public static BoxStore boxStore;

    /**
     * Milliseconds spent in the last initStore, including any failure report, file deletion and
     * rebuild.
     */
    public static long initDuration = 0;

    public static final ObjectBox INSTANCE = new ObjectBox();

    private ObjectBox() {
        // do nothing
    }

    /**
     * Throws Kotlin's UninitializedPropertyAccessException instead of returning null when
     * initStore has not stored a store yet.
     */
    public final BoxStore getBoxStore() {
        BoxStore boxStore = ObjectBox.boxStore;
        if (boxStore == null) {
            Intrinsics.throwUninitializedPropertyAccessException("boxStore");
        }
        return boxStore;
    }

    public final void initStore(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        final long start = System.currentTimeMillis();
        BoxStore store;
        try {
            BoxStoreBuilder builder = MyObjectBox.builder();
            builder.androidContext(context.getApplicationContext());
            store = builder.build();
        } catch (DbException e) {
            LogUtil.errorWithThrowable(TAG, e);
            // Reporting runs before BoxStore.p, so the failing data file is still on disk to be
            // copied. An IOException from the copy is reported and the rebuild still runs.
            reportBrokenDb(context, e);
            BoxStore.deleteAllFiles(context.getApplicationContext(), null);
            BoxStoreBuilder builder = MyObjectBox.builder();
            builder.androidContext(context.getApplicationContext());
            store = builder.build();
        }
        boxStore = store;
        ObjectBox.initDuration = System.currentTimeMillis() - start;
        Log.d(TAG, "init duration " + ObjectBox.initDuration);
    }

    public final void reportBrokenDb(Context context, DbException e) {
        // Returns before touching any file when MonitorConf reports event 40005 as disabled.
        if (!MonitorConf.instance.isEvent40005Enabled()) {
            return;
        }
        File targetFile = new File(context.getFilesDir(),"broken-db/data.mdb.gz");
        File sourceFile = new File(context.getFilesDir(),"objectbox/objectbox/data.mdb");
        if (!sourceFile.exists()) {
            final String error = "uploadBrokenDb failed: sourceFile not exist";
            CrashReportUtils.reportException(e, error);
            Log.e(TAG, error);
            return;
        }
        // Only the success path at the end deletes the archive, so an archive left by an earlier
        // failed attempt blocks every later report until it is removed.
        if (targetFile.exists()) {
            final String error = "uploadBrokenDb failed: targetFile exist";
            CrashReportUtils.reportException(e, error);
            Log.e(TAG, error);
            return;
        }
        // The missing-source case is already ruled out above, so an IOException from opening
        // either stream or from the copy lands in the shared catch below.
        try (FileInputStream fileInputStream = new FileInputStream(sourceFile)) {
            File parentFile = targetFile.getParentFile();
            if (parentFile != null) {
                parentFile.mkdirs();
            }
            try (GZIPOutputStream outputStream = new GZIPOutputStream(new FileOutputStream(targetFile))) {
                ByteStreamsKt.copyTo(fileInputStream, outputStream, 8192);
            }
        } catch (IOException ioException) {
            // Reported and dropped so the caller can go on. A partly written archive stays on
            // disk, and later calls then stop at the exists check.
            final String error = "uploadBrokenDb failed: " + ioException;
            CrashReportUtils.reportException(e, error);
            Log.e(TAG, error, ioException);
            return;
        }
        final long targetFileSize = targetFile.length();
        // length() is 0 both for an empty file and for a missing one, so this check also catches a
        // copy that left nothing behind.
        if (targetFileSize <= 0) {
            final String error = "uploadBrokenDb failed: targetFile copy failed";
            CrashReportUtils.reportException(e, error);
            Log.e(TAG, error);
            return;
        }
        // The message joins the uppercase MD5 of the raw data file and of the gzip archive with a
        // hyphen. An IOException thrown here is rethrown unchecked rather than reported, so it
        // leaves reportBrokenDb, and when called from initStore it skips the delete-and-rebuild.
        try {
            CrashReportUtils.reportExceptionWithAttachment(e,
                "uploadBrokenDb " + Md5Utils.getFileMd5Upper(sourceFile.getAbsolutePath()) + "-" + Md5Utils.getFileMd5Upper(targetFile.getAbsolutePath()),
                FilesKt.readBytes(targetFile));
        } catch (IOException ioException) {
            throw sneakyThrow(ioException);
        }
        targetFile.delete();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and never checked, so the original checked exception is thrown
        // unchanged; the RuntimeException return type only lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }
}
