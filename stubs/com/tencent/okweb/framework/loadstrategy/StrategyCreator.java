package com.tencent.okweb.framework.loadstrategy;

import com.tencent.okweb.framework.core.adapter.IWebAdapter;

// Stand-in for the web framework's maker of the loading strategy for a web adapter.
public interface StrategyCreator {
    BaseStrategy getStrategy(IWebAdapter webAdapter);
}
