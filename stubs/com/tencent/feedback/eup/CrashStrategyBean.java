// Stand-in for the crash report SDK's strategy.
package com.tencent.feedback.eup;

public class CrashStrategyBean {
}
