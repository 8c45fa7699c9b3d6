/*
 * Immutable record of one app download request: the download URI, the target package, the download
 * and install report actions, and the callback function name.
 */
package com.tencent.livetobsdk.module.apprecommend.comicjsbridge;

public class ComicDownloadInfo {

	public final String packageName;
	public final String uri;
	public final String downloadReportAct;
	public final String installReportAct;
	public final String callbackFun;

	/**
	 * The constructor takes uri first and packageName second, which is the reverse of the field
	 * order, so callers must pass arguments in this order.
	 */
	public ComicDownloadInfo(String  uri, String packageName, String downloadReportAct, String installReportAct, String callbackFun) {
		
		this.uri = uri;
		this.packageName = packageName;
		this.downloadReportAct = downloadReportAct;
		this.installReportAct = installReportAct;
		this.callbackFun = callbackFun;
		
	}
}
