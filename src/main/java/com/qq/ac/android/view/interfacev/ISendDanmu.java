/*
 * Danmu callbacks: a count change, and a sent DanmuInfo.
 */
package com.qq.ac.android.view.interfacev;

import com.qq.ac.android.bean.DanmuInfo;

public interface ISendDanmu {

    void onDanmuCountChanged(int count);

    void onDanmuSent(DanmuInfo danmuInfo);
}
