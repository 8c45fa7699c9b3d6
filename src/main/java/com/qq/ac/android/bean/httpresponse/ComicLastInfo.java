package com.qq.ac.android.bean.httpresponse;

import java.io.Serializable;

/**
 * 读完最后一话时的推荐页数据
 */
public class ComicLastInfo implements Serializable {
}
