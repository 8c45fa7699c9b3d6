/*
 * Keeps the client's protocol settings (a version number, the token and endpoint key names, and a
 * platform tag) as static values behind a singleton with getters, plus nested tables for request
 * status codes. StatusCode assigns each status an integer in its static initializer and exposes it
 * through a singleton's getters. StatusMapper's initializer reads those getters to key a
 * SparseArray of message texts. Because StatusMapper touches StatusCode.instance, the JVM
 * initializes StatusCode first, so the codes are already set when used as keys. MsgType and Param
 * carry no members and only build one instance each when loaded.
 */
package com.youzan.mobile.zanim.internal;

import android.util.SparseArray;

public final class RemoteProtocol {
    public static int version;

    public static String tokenKey;

    public static String platform;

    /**
     * getEndpoint returns this key name, not an address.
     */
    public static String endpointKey;


    /**
     * Holds no members; loading the class builds one instance.
     */
    public static final class MsgType {
        static {
            new MsgType();
        }

        private MsgType() {}
    }


    public static final class StatusMapper {

        /**
         * Sole instance, created first in the static block before the message table is filled.
         */
        public static final RemoteProtocol.StatusMapper instance;

        public static final SparseArray<String> messages;

        /**
         * Looks the code up in the table; SparseArray.get yields null for codes with no entry,
         * which includes success (0). For example, getMessage(2002) returns the text stored under
         * localRequestTimeout.
         */
        public final String getMessage(int type) {
            return messages.get(type);
        }

        private StatusMapper() {}

        static {
            instance = new RemoteProtocol.StatusMapper();
            messages = new SparseArray<>();
            // Reading this field forces StatusCode's static initializer to run, so every getter
            // below returns its assigned code rather than 0.
            RemoteProtocol.StatusCode statusCode = RemoteProtocol.StatusCode.instance;
            messages.put(statusCode.getRequestFailed(), "\u8bf7\u6c42\u5931\u8d25\uff01");
            messages.put(statusCode.getParamError(), "\u5165\u53c2\u9519\u8bef\uff01");
            messages.put(statusCode.getRequestTimeout(), "\u8bf7\u6c42\u8d85\u65f6\uff01");
            messages.put(statusCode.getUserStateLost(), "\u7528\u6237\u72b6\u6001\u4e22\u5931\uff01");
            messages.put(statusCode.getNetworkDisconnected(), "\u7f51\u7edc\u65ad\u5f00\uff01");
            messages.put(statusCode.getLocalRequestTimeout(), "\u672c\u5730\u8bf7\u6c42\u8d85\u65f6\uff01");
            messages.put(statusCode.getLocalParamError(), "\u672c\u5730\u5165\u53c2\u9519\u8bef\uff01");
            messages.put(statusCode.getJsonParseError(), "JSON\u89e3\u6790\u9519\u8bef\uff01");
            messages.put(statusCode.getEmptyResponse(), "\u8fd4\u56de\u6570\u636e\u4e3a\u7a7a\uff01");
            messages.put(statusCode.getIoError(), "\u8bfb\u5199IO\u5f02\u5e38\uff01");
            messages.put(statusCode.getSocketConnectFailed(), "Socket\u8fde\u63a5\u5931\u8d25\uff01");
            messages.put(statusCode.getSocketDisconnected(), "Socket\u8fde\u63a5\u88ab\u65ad\u5f00!");
            messages.put(statusCode.getEmptyUploadFile(), "\u6587\u4ef6\u4e0a\u4f20\u65f6\uff0c\u6587\u4ef6\u4e3a\u7a7a!");
        }
    }

    /**
     * Each status has a static field and an instance getter, and callers reach the getters through
     * instance.
     */
    public static final class StatusCode {
        /**
         * 请求成功
         */
        public static final int success;

        /**
         * 请求失败
         */
        public static int requestFailed;

        /**
         * 入参错误
         */
        public static int paramError;

        /**
         * 请求超时
         */
        public static int requestTimeout;

        /**
         * 用户状态丢失
         */
        public static int userStateLost;

        /**
         * 网络连接断开
         */
        public static int networkDisconnected;


        /**
         * 本地请求超时
         */
        public static int localRequestTimeout;

        /**
         * 本地请求参数错误
         */
        public static int localParamError;

        /**
         * Json解析错误
         */
        public static int jsonParseError;

        /**
         * 返回数据为空
         */
        public static int emptyResponse;

        /**
         * 客户端和服务端长连接断开
         */
        public static int socketDisconnected;

        /**
         * I/O异常
         */
        public static int ioError;

        /**
         * 文件为空
         */
        public static int emptyUploadFile;

        /**
         * Socket连接失败
         */
        public static int socketConnectFailed;

        public int getSuccess() {
            return success;
        }

        public int getRequestFailed() {
            return requestFailed;
        }

        public int getParamError() {
            return paramError;
        }

        public int getRequestTimeout() {
            return requestTimeout;
        }

        public int getUserStateLost() {
            return userStateLost;
        }

        public int getNetworkDisconnected() {
            return networkDisconnected;
        }

        public int getLocalRequestTimeout() {
            return localRequestTimeout;
        }

        public int getLocalParamError() {
            return localParamError;
        }

        public int getJsonParseError() {
            return jsonParseError;
        }

        public int getEmptyResponse() {
            return emptyResponse;
        }

        public int getSocketDisconnected() {
            return socketDisconnected;
        }

        public int getIoError() {
            return ioError;
        }

        public int getEmptyUploadFile() {
            return emptyUploadFile;
        }

        public int getSocketConnectFailed() {
            return socketConnectFailed;
        }

        static {
            // Codes 1 to 4 cover request failure, parameter errors, timeouts and lost user state.
            // Codes 2001 to 2006 cover network, local, parsing and empty-response problems, 2101
            // and 2102 cover I/O and empty files, and 2901 covers a failed socket connection. All
            // fourteen values are distinct, so no StatusMapper entry overwrites another.
            success = 0;
            requestFailed = 1;
            paramError = 2;
            requestTimeout = 3;
            userStateLost = 4;
            networkDisconnected = 2001;
            localRequestTimeout = 2002;
            localParamError = 2003;
            jsonParseError = 2004;
            emptyResponse = 2005;
            socketDisconnected = 2006;
            ioError = 2101;
            emptyUploadFile = 2102;
            socketConnectFailed = 2901;
            // instance is created between two rounds of assignments; the second round writes the
            // same values, so the fields end as listed above.
            instance = new RemoteProtocol.StatusCode();
            requestFailed = 1;
            paramError = 2;
            requestTimeout = 3;
            userStateLost = 4;
            networkDisconnected = 2001;
            localRequestTimeout = 2002;
            localParamError = 2003;
            jsonParseError = 2004;
            emptyResponse = 2005;
            socketDisconnected = 2006;
            ioError = 2101;
            emptyUploadFile = 2102;
            socketConnectFailed = 2901;
        }

        private StatusCode() {
        }

        public static final RemoteProtocol.StatusCode instance;
    }

    /**
     * Holds no members; loading the class builds one instance.
     */
    public static final class Param {
        static {
            new Param();
        }

        private Param() {}
    }

    private RemoteProtocol() {}

    /**
     * Instance getters over static fields, so a call through instance returns whatever the static
     * value currently is; the fields are public and not final.
     */
    public final int getVersion() {
        return version;
    }

    public final String getTokenKey() {
        return tokenKey;
    }

    public final String getPlatform() {
        return platform;
    }

    public final String getEndpoint() {
        return endpointKey;
    }

    public static final RemoteProtocol instance;

    static {
        // Each of the four values is written again after instance exists, with identical values,
        // so they end as 8, token, android and endpoint.
        version = 8;
        tokenKey = "token";
        platform = "android";
        endpointKey = "endpoint";
        instance = new RemoteProtocol();
        version = 8;
        tokenKey = "token";
        platform = "android";
        endpointKey = "endpoint";
    }
}
