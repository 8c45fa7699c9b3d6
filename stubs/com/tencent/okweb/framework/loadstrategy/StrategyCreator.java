package com.tencent.okweb.framework.loadstrategy;

// Stand-in for the live SDK's class StrategyCreator (not in the first commit).
public class StrategyCreator {
    public com.tencent.okweb.framework.loadstrategy.BaseStrategy getStrategy(Object o) { return null; }
}
