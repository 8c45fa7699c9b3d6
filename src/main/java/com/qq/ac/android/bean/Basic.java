/*
 * An empty Serializable class with no fields or methods of its own.
 */
package com.qq.ac.android.bean;

import java.io.Serializable;

public class Basic implements Serializable {
}
