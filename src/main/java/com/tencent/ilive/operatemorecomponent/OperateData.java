/*
 * Recording state that decides the record item's icon and red dot.
 */
package com.tencent.ilive.operatemorecomponent;

public class OperateData {
    public boolean isRecordingScreen;//是否是录屏中
    public boolean needShowRecordingRedDot;// 是否需要显示红点
}
