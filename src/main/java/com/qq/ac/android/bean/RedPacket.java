/*
 * Red-packet model for Gson, with private fields bound to snake_case keys and plain getters and
 * setters. The accessors are final and do no checks, so an int left unset reads 0 and a String
 * left unset reads null.
 */
package com.qq.ac.android.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class RedPacket implements Serializable {

	@SerializedName("expire_day")
	private int expireDay;

	@SerializedName("give_amt")
	private int giveAmt;

	@SerializedName("give_desc")
	private String giveDesc;

	@SerializedName("red_word")
	private String redWord;

	/**
	 * Without an annotation, Gson reads this from the key "type".
	 */
	private int type;

	public final int getExpireDay() {
		return expireDay;
	}

	public final int getGiveAmt() {
		return giveAmt;
	}

	public final String getGiveDesc() {
		return giveDesc;
	}

	public final String getRedWord() {
		return redWord;
	}

	public final int getType() {
		return type;
	}

	public final void setExpireDay(int v) {
		expireDay = v;
	}

	public final void setGiveAmt(int v) {
		giveAmt = v;
	}

	public final void setGiveDesc(String v) {
		giveDesc = v;
	}

	public final void setRedWord(String v) {
		redWord = v;
	}

	public final void setType(int v) {
		type = v;
	}
}
