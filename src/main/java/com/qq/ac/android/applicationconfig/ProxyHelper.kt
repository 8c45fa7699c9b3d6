package com.qq.ac.android.applicationconfig

import com.qq.ac.android.core.constant.EnvConfig
import com.qq.ac.android.library.manager.NetProxyManager
import com.utils.MMKVUtils

/**
 * In a test build, hands the chosen test environment to the other processes, which read it from
 * MMKV, before any request is sent.
 */
fun initProxy() {
    if (EnvConfig.isTestEnv()) {
        MMKVUtils.saveEnvType(NetProxyManager.envType)
        MMKVUtils.saveDeveloperName(NetProxyManager.developerName)
    }
}
