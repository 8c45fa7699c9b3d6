/*
 * A mutable log entry for one HTTP request. Its fields are filled one by one through setters and
 * read back through getters.
 */
package com.qq.ac.android.bean;

/**
 * 一次网络请求的日志：地址、状态码、请求头、请求体与返回内容
 */
public class RequestLog {
    private String url;
    /**
     * Defaults to 0 until setHttpCode is called.
     */
    private int httpCode;
    private String post;
    private String header;
    private String responseBody;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getResponseBody() {
        return responseBody;
    }

    /**
     * Writes responseBody even though the method is named setBody. getResponseBody reads the same
     * field back, so these two methods form the pair.
     */
    public void setBody(String body) {
        this.responseBody = body;
    }
}
