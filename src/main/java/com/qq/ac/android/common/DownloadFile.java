/*
 * Downloads a URL to a local path with the shared OkHttp client, replacing any existing file.
 * Returns true only when the HTTP status is successful, the body is written out, and the byte
 * count matches any declared content length. Every failure is reported to CrashReportManager with
 * the URL and network type, and returns false.
 */
package com.qq.ac.android.common;

import com.network.RequestClientManager;
import com.qq.ac.android.library.manager.NetWorkManager;
import com.qq.ac.android.library.manager.memory.CrashReportManager;

import java.io.File;

import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class DownloadFile {
    public static boolean downloadFile(String remoteFilePath, String localFilePath) {
        Response response = null;
        BufferedSink sink = null;
        try {
            Request request = new Request.Builder()
                    .url(remoteFilePath).build();
            // execute() blocks the calling thread until the response headers arrive.
            response = RequestClientManager.Companion.getInstance().getOkClient().newCall(request).execute();
            if (!response.isSuccessful()) {
                throw new Exception("code=" + response.code());
            }
            File file = new File(localFilePath);
            if(file.exists()){
                file.delete();
            }
            file.createNewFile();

            sink = Okio.buffer(Okio.sink(file));
            long totalRead = 0;
            Buffer buffer = sink.buffer();
            Source source = response.body().source();
            // Each pass reads up to 200 KB into the sink's own buffer, and emit pushes those bytes
            // to the file before the next read.
            for (long readCount; (readCount = source.read(buffer, 1024 * 200)) != -1; totalRead += readCount) {
                sink.emit();
            }
            source.close();
            sink.close();
            if (response != null) {
                response.close();
            }

            // contentLength is -1 when the server sends no length, which skips this check. A
            // declared 500000 bytes with only 480000 read returns false.
            if (response.body().contentLength() > 0 && response.body().contentLength() != totalRead) {
                CrashReportManager.instance.reportException(new Exception("FileDownload err"), "url=" + remoteFilePath + "\n downLen=" + totalRead + "\n FullLen=" + response.body().contentLength() + "\nnetWork=" + NetWorkManager.getInstance().getNetWorkType());
                return false;
            }

        } catch (Exception e) {
            CrashReportManager.instance.reportException(new Exception("FileDownload err"), "url=" + remoteFilePath + "e=" + e.getMessage() + "\nnetWork=" + NetWorkManager.getInstance().getNetWorkType());
            e.printStackTrace();
            return false;
        } finally {
            // Closing again here covers the paths that leave the try block early, and the repeated
            // sink close is wrapped so it cannot throw.
            try {
                if (sink != null) {
                    sink.close();
                }
            } catch (Exception ignored) {
            }
            if (response != null) {
                response.close();
            }
        }
        return true;
    }
}
