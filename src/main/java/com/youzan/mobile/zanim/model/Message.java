package com.youzan.mobile.zanim.model;

/**
 * One IM message as the conversation keeps it.
 */
public class Message {
}
