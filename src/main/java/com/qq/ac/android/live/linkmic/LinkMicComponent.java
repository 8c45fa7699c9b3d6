/*
 * Declares the operations a link-mic UI component offers for a PK match between two anchors. These
 * cover layout, anchor info and follow state, the score and progress bar, masks and the final
 * result, plus a listener that reports user clicks.
 */
package com.qq.ac.android.live.linkmic;

import com.tencent.ilive.uicomponent.UIOuter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface LinkMicComponent extends UIOuter {
    void setLayout(int width, int height, int marginLeft, int marginRight, int marginTop);
    void showAnchorInfo(String nickName, String account, long iLiveId, boolean isFollowed);
    void setClickListener(ClickListener clickListener);
    void setAnchorVisible(boolean visible);
    void setPkActive(boolean active);
    /**
     * 设置进度
     * @param hostNum 主持人数
     * @param vistorNum 来宾人数
     */
    void setProgress(long hostNum, long vistorNum);
    void setProgressVisible(boolean visible, boolean immediately);
    void setScore(long score);
    void setMaskVisible(boolean visible);
    void removeAllMask();

    void showPKResult(@PKResult int pkResult, boolean delay);

    /**
     * Shows the result without delay by passing false to the two-argument overload.
     */
    default void showPKResult(@PKResult int pkResult) {
        showPKResult(pkResult, false);
    }
    void reset();

    /**
     * Runtime-retained annotation that marks int parameters carrying a PK result.
     */
    @Retention(value = RetentionPolicy.RUNTIME)
    public @interface PKResult{
        final class Companion {
            static {
                new Companion();
            }

            private Companion() {
            }
        }
    }

    interface ClickListener {
        void onVisitClick();
        void onFollowVisitAnchorBtnClick();
    }
}
