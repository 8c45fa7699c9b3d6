package com.tencent.ilivesdk.liveconfigservice.impl;

// Stand-in for the live SDK's class ConfigModel (not in the first commit).
public class ConfigModel {
    public ConfigModel merge(com.tencent.ilivesdk.liveconfigservice.impl.ConfigModel configModel) { return null; }
    public long getUid() { return 0; }
    public java.util.List<String> filterUpdatedKeys(java.util.List<String> list) { return null; }
    public boolean isEmpty() { return false; }
    public String getConfigString(String s) { return null; }
    public ConfigModel(long l) {}
    public java.util.Map<String, String> getCommonConfigMap() { return null; }
    public void setCommonConfigMap(java.util.concurrent.ConcurrentHashMap<String,String> concurrentHashMap) {}
    public void setUpdatedKeysSet(java.util.concurrent.ConcurrentSkipListSet<String> concurrentSkipListSet) {}
}
