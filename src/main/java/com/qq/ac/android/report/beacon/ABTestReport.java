/*
 * Empty final class with no fields or methods.
 */
package com.qq.ac.android.report.beacon;

public final class ABTestReport {
}
