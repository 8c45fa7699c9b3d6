/*
 * Declares BaseReadPay as a final class with no fields or methods.
 */
package com.qq.ac.android.readpay.bean;

public final class BaseReadPay {

}
