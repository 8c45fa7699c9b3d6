/*
 * A plain serializable prize record: a count, its unit type and a description.
 */
package com.qq.ac.android.bean;

import java.io.Serializable;

/**
 * 充值奖品：数量、单位（如 阅点）与说明
 */
public class PrizesInfo implements Serializable {
    public int count;
    public String type;
    public String desc;
}
