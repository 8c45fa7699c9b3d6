package com.tencent.okweb.framework.loadstrategy;

// Stand-in for the live SDK's class IStrategy (not in the first commit).
public class IStrategy {
}
