/*
 * Unpacks a downloaded zip into the directory held in destDir, writes the download's MD5 to an
 * md5.txt beside that directory, and then rewrites the result to point at the unpacked directory.
 * intercept hands the work to extractZipAndWriteMd5. That method runs it on a new single-thread
 * executor and blocks until the task ends, so the caller waits for the result. A null result or a
 * failed extraction returns null instead of a result.
 */
package com.qq.ac.android.library.manager.filedownload;

import com.qq.ac.android.utils.FileUtil;
import com.qq.ac.android.utils.Md5Utils;
import com.qq.ac.android.utils.Zip4jUtil;

import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class ZipInterceptor implements FileDownLoad.Interceptor {
    /**
     * Extraction target, read both for unpacking and for the returned path, so it must be set
     * before intercept runs.
     */
    public String destDir;

    @Override
    public FileDownLoadResult intercept(final FileDownLoadResult fileDownLoadResult) {
        try {
            if (fileDownLoadResult != null) {
                final String filePath = fileDownLoadResult.getFilePath();
                final String targetDir = this.destDir;
                String md5 = fileDownLoadResult.getMd5();
                // The result must carry an MD5; a null value throws here, before any extraction
                // starts.
                Intrinsics.checkNotNull(md5);
                if (extractZipAndWriteMd5(filePath, targetDir, md5)) {
                    fileDownLoadResult.setFilePath(this.destDir);
                    // On success the path names the unpacked directory, not the zip, and the MD5
                    // is recomputed by Md5Utils from that directory's absolute path.
                    fileDownLoadResult.setMd5(Md5Utils.getFileMd5Upper(new File(this.destDir).getAbsolutePath()));
                    return fileDownLoadResult;
                }
            }
            return null;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public final void writeMd5File(File file, String md5) {
        FilesKt.writeText(file, md5, kotlin.text.Charsets.UTF_8);
    }

    /**
     * Returns true only when the zip unpacks into destDir and md5.txt is written; on that path the
     * whole directory holding the zip is then deleted. submit.get() blocks the calling thread, and
     * an exception thrown inside the task reaches the caller wrapped in ExecutionException.
     */
    public final boolean extractZipAndWriteMd5(final String zipPath, final String destDir, final String md5) throws InterruptedException, ExecutionException {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Future<Boolean> submit = executor.submit(new Callable<Boolean>() {
            @Override
            public Boolean call() throws IOException {
                Boolean result = Boolean.FALSE;
                File destFile = new File(destDir);
                if (!destFile.exists()) {
                    // mkdirs can fail; the exists check below handles that case.
                    destFile.mkdirs();
                }
                if (destFile.exists()) {
                    if (Zip4jUtil.unzipFile(zipPath, destDir, null)) {
                        // md5.txt goes in destDir's parent: for destDir a/b/c the file is
                        // a/b/md5.txt, next to the unpacked folder.
                        File md5File = new File(destFile.getParent(), "md5.txt");
                        if (!md5File.exists()) {
                            if (!md5File.createNewFile()) {
                                // If createNewFile reports false, the method returns false and
                                // both the unpacked files and the zip stay in place.
                                return result;
                            } else {
                                writeMd5File(md5File, md5);
                                // This deletes the zip's whole parent directory, not just the zip
                                // file, so nothing else that must be kept should live there.
                                FileUtil.deleteDir(new File(zipPath).getParent());
                            }
                        } else {
                            writeMd5File(md5File, md5);
                            FileUtil.deleteDir(new File(zipPath).getParent());
                        }
                        result = true;
                    }
                } else {
                    // Reached only when destDir could not be created.
                    FileUtil.deleteDir(destDir);
                    return result;
                }
                return result;
            }
        });
        // shutdown only stops new submissions, so the task already queued still runs and get()
        // below still gets its value.
        executor.shutdown();
        Intrinsics.checkNotNullExpressionValue(submit, "excutor.submit(object : \u2026\n            }\n        })");
        Object result = submit.get();
        Intrinsics.checkNotNullExpressionValue(result, "future.get()");
        return ((Boolean) result).booleanValue();
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
