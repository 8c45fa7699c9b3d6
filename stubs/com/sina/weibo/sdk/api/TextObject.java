// Stand-in for the old Weibo SDK text object.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
