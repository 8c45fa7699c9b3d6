package com.tencent.qqlive.uploadsdk;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/** Sub-error codes for a failed CGI request, by the exception that ended it (0 when there was none). */
public class ErrorCodeUtil {
	public static long fromException(Exception e) {
		if (e == null) return 0;
		if (e instanceof UnknownHostException) return 1;
		if (e instanceof SocketTimeoutException) return 2;
		return 3;
	}
}
