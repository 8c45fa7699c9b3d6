package com.tencent.okweb.framework.loadstrategy;

// Stand-in for the web framework's page loading strategy.
public interface IStrategy {
}
