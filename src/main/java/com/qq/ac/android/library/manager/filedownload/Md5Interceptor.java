/*
 * Records a download's MD5 hash as the whole text of a file named md5.txt in the same directory as
 * the downloaded file. It runs as a FileDownLoad interceptor: it writes the hash when the result
 * carries one, then passes the same result on unchanged.
 */
package com.qq.ac.android.library.manager.filedownload;

import kotlin.io.FilesKt;

import java.io.File;

public final class Md5Interceptor implements FileDownLoad.Interceptor {
    @Override
    public FileDownLoadResult intercept(FileDownLoadResult result) {
        try {
            // A null result, or a result with no MD5, is returned as is and no file is written.
            if ((result != null ? result.getMd5() : null) != null) {
                String filePath = result.getFilePath();
                String md5 = result.getMd5();
                File md5File = new File(new File(filePath).getParent(), "md5.txt");
                if (!md5File.exists()) {
                    // When createNewFile reports false, nothing is written for this result.
                    if (md5File.createNewFile()) {
                        writeMd5File(md5File, md5);
                    }
                } else {
                    // An existing md5.txt is overwritten, not appended to, because writeText
                    // replaces the file's whole content.
                    writeMd5File(md5File, md5);
                }
            }
            return result;
        } catch (Throwable thrown) {
            // Any exception, including an IOException from file creation, reaches the caller
            // unchanged.
            throw rethrow(thrown);
        }
    }

    public final void writeMd5File(File file, String md5) {
        FilesKt.writeText(file, md5, kotlin.text.Charsets.UTF_8);
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
