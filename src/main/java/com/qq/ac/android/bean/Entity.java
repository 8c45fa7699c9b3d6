/*
 * An empty serializable base with a fixed serialVersionUID. It holds no state.
 */
package com.qq.ac.android.bean;

import java.io.Serializable;

/**
 * 列表数据实体的基类
 */
public class Entity implements Serializable {
    private static final long serialVersionUID = 1L;
}
