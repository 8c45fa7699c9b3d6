package com.qq.ac.android.library.manager.filedownload;

/**
 * A downloaded file: where it came from, where it is, and its expected MD5.
 */
public class FileDownLoadResult {
    public String url;
    public String filePath;
    public String md5;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
