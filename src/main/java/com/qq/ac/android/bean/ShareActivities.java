/*
 * Share data whose five String fields start empty, not null. parseJson overwrites each one from
 * the JSON through the inherited getString.
 */
package com.qq.ac.android.bean;

import org.json.JSONObject;

public class ShareActivities extends ParentInfo {
	public String imgurl = "";
	public String title = "";
	public String content = "";
	public String pageurl = "";
	public String callback = "";

	public void parseJson(JSONObject json) {
		imgurl = getString("imgurl", json);
		title = getString("title", json);
		content = getString("content", json);
		pageurl = getString("pageurl", json);
		callback = getString("callback", json);
	}

	/**
	 * Returns this, so the call can be chained.
	 */
	public ShareActivities setImgurl(String url) {
		this.imgurl = url;
		return this;
	}
}
