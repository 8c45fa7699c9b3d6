/*
 * Sends one statistics record per upload outcome as a URL-encoded form POST. Callers build a
 * ReportData with the file's identity, fill in the outcome through setResult, which also samples
 * the current network type, and optionally call setSha1. They then pass the record to report on
 * the shared singleton. Each report call starts a new thread that builds the form fields,
 * including the id and password held by the instance and a random value, and hands the request to
 * the async HTTP client's default instance. Failures are only logged.
 */
package com.tencent.qqlive.uploadsdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpPost;
import com.koushikdutta.async.http.AsyncHttpRequest;
import com.koushikdutta.async.http.AsyncHttpResponse;
import com.koushikdutta.async.http.Multimap;
import com.koushikdutta.async.http.body.UrlEncodedFormBody;
import com.tencent.qqlive.uploadsdk.output.UploadTaskManager;

import java.util.Date;

public class BossReporter {

	static private BossReporter mInstance;
	static private String mlog = "ReportBoss";
	/**
	 * These values are sent unchanged as the "type" field; report accepts any int, not only these
	 * three.
	 */
	static public int typeOne = 1;
	static public int typeTwo = 2;
	static public int typeThree = 3;

	private String bossId = "<BOSS_ID>";
	private String bossPassword = "<BOSS_PASSWORD>";




     /**
      * A mutable record in which -1 and empty strings mark fields not yet filled; platform and
      * appVer are read from UploadTaskManager when each instance is created.
      */
     public static class ReportData
    {
        public String vid = "";
        public int errorCode = -1;
        public int subErrorCode = -1;
        public long costTime = -1;
        public int platform = UploadTaskManager.getPlatform();
        public String appVer = UploadTaskManager.getAppVer();
        public String qq = "";
        public long fileSize = -1;
        public String fileMd5 = "";
        public long uploadSize = -1;
        public String extInfo = "";
        public String errMsg = "";
        public String serverIp = "";
        public int netWorkType  = -1;
        public boolean isResume = false;
        public long totalUploadSize = -1;
        public String sha1 = "";
        public ReportData(String vid, long fileSize, String fileMd5, String qq, boolean isResume)
        {
            this.vid = vid;
            this.fileSize = fileSize;
            this.fileMd5 = fileMd5;
            this.qq = qq;
            this.isResume = isResume;

        }
        public void setSha1(String sha1)
        {
        	this.sha1 = sha1;
        }

        /**
         * Besides storing the results, this derives netWorkType: -1 when there is no application
         * or no connectivity service, 0 when there is no active network, 1 when the type name
         * equals "wifi" ignoring case, and 4 for any other type.
         */
        public void setResult(final int errorCode, final int subErrorCode, final long costTime,
        		final long totalUploadSize, final long uploadSize, final String serverIp)
        {
        	this.errorCode = errorCode;
        	this.subErrorCode = subErrorCode;
        	this.costTime = costTime;
        	this.uploadSize = uploadSize;
        	this.serverIp = serverIp;
        	this.totalUploadSize = totalUploadSize;

        	//get netType
        	if(UploadTaskManager.getApplication() == null)
        	{
        		this.netWorkType = -1;
        		return;
        	}
        	ConnectivityManager manager = (ConnectivityManager)UploadTaskManager.getApplication()
        	.getSystemService(Context.CONNECTIVITY_SERVICE);

        	if(manager == null)
        	{
        		this.netWorkType = -1;
        		return;
        	}

        	try
        	{
        		NetworkInfo ni = manager.getActiveNetworkInfo();
        		if(ni == null)
        			this.netWorkType = 0;
        		else if("wifi".equalsIgnoreCase(ni.getTypeName()))
        			this.netWorkType = 1;
        		else
        			this.netWorkType = 4;
        	}
        	catch(Exception e)
        	{
        		e.printStackTrace();
        	}
        }

    };

	public static String getLogTag(){
		return mlog;
	}
	
	/**
	 * Synchronized so that concurrent first calls still create a single instance.
	 */
	public static synchronized BossReporter getInstance(){
		if(mInstance == null)
			mInstance = new BossReporter();
		return mInstance;
	}

	/**
	 * Returns at once and ignores null data without logging. Because each call uses its own
	 * thread, reports may go out in any order, and rdata is read later on that thread, so changes
	 * made after this call can appear in the sent values.
	 */
	public void report(final int type, final ReportData rdata) {

    	if (rdata == null) {
			return;
		}

      	UploadLog.info(getLogTag(), "start report" + " costTime:" + String.valueOf(rdata.costTime));

		Runnable bossHttp = new Runnable(){

			@Override
			public void run() {
				try {
										
					Date date = new Date();
					
					AsyncHttpRequest request = new AsyncHttpPost("https://stats.example/kvcollect"); //将URL建立对象
					Multimap parameters = new Multimap();
					
					parameters.add("BossId", getBossId(BossReporter.this));
					parameters.add("Pwd",  getBossPassword(BossReporter.this));
					parameters.add("type", String.valueOf(type));
					
					parameters.add("vid", rdata.vid);
					parameters.add("errorCode", String.valueOf(rdata.errorCode));
					parameters.add("subErrorCode", String.valueOf(rdata.subErrorCode));
					parameters.add("costTime", String.valueOf(rdata.costTime));
					parameters.add("platform", String.valueOf(rdata.platform));
					parameters.add("appVer", rdata.appVer);
					parameters.add("qq", rdata.qq);
					parameters.add("fileSize", String.valueOf(rdata.fileSize));
					parameters.add("fileMd5", rdata.fileMd5);
					parameters.add("uploadSize", String.valueOf(rdata.uploadSize));
					// Appended on the reporting thread; for example, an empty extInfo with sha1
					// "ab" is sent as "{sha1:ab}".
					rdata.extInfo += ("{" + "sha1:" + rdata.sha1 + "}");
					parameters.add("extInfo", rdata.extInfo);
					parameters.add("errMsg", rdata.errMsg);
					parameters.add("serverIp", rdata.serverIp);
					parameters.add("netWorkType", String.valueOf(rdata.netWorkType));
					// The boolean goes out as 1 or 0.
					parameters.add("isResume", String.valueOf(rdata.isResume ? 1 : 0));
					parameters.add("totalUploadSize", String.valueOf(rdata.totalUploadSize));
					
					// A fresh random number makes every request body differ, even for identical
					// reports.
					parameters.add("_dc", String.valueOf(Math.random()));

					UrlEncodedFormBody urlEncodedFormBody = new UrlEncodedFormBody(parameters);
		            request.setBody(urlEncodedFormBody);
		            UploadLog.info(getLogTag(), "header" + " =" + request.getHeaders().toString());
		            UploadLog.info(getLogTag(), "parameters" + " =" + parameters.toString());
					// executeString returns without waiting for the response; the callback logs
					// only errors and ignores the body, so "end report" below means the request
					// was queued, not delivered.
					AsyncHttpClient.getDefaultInstance().executeString(request, new AsyncHttpClient.StringCallback() {

						@Override
						public void onCompleted(Exception paramException,
								AsyncHttpResponse paramAsyncHttpResponse,
								String paramT) {
							if (paramException != null) {
								UploadLog.error(getLogTag(), Log.getStackTraceString(paramException));
							}
						}
					});
					
					Log.d("reporter_test", "end report");

				} catch (Exception e) {
					e.printStackTrace();
					Log.d("reporter_test", "report error");
				}
			}
			
		};
		
		Thread bossThread = new Thread(bossHttp);
		bossThread.start();

	}
	
	/**
	 * Static accessors that read the instance fields; the anonymous Runnable calls them with
	 * BossReporter.this.
	 */
	public static String getBossId(BossReporter ins){
		return ins.bossId;
	}
	
	public static String getBossPassword(BossReporter ins){
		return ins.bossPassword;
	}
	
}
