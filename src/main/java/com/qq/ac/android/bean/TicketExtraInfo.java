/*
 * A plain serializable pair of description text and icon for a ticket.
 */
package com.qq.ac.android.bean;

import java.io.Serializable;

/**
 * 阅读券的附加说明（付费页提示文案）
 */
public class TicketExtraInfo implements Serializable {
    public String description;
    public String icon;
}
