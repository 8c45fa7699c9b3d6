package com.tencent.ilivesdk.liveconfigservice.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

// Stand-in for the live SDK's set of config values of one user (uid 0: the common set), with the keys the server
// has already sent.
public class ConfigModel {
    private final long uid;
    private Map<String, String> commonConfigMap = new ConcurrentHashMap<>();
    private ConcurrentSkipListSet<String> updatedKeysSet = new ConcurrentSkipListSet<>();

    public ConfigModel(long uid) {
        this.uid = uid;
    }

    public long getUid() { return uid; }
    public Map<String, String> getCommonConfigMap() { return commonConfigMap; }
    public void setCommonConfigMap(ConcurrentHashMap<String, String> map) { commonConfigMap = map; }
    public void setUpdatedKeysSet(ConcurrentSkipListSet<String> set) { updatedKeysSet = set; }
    public boolean isEmpty() { return commonConfigMap == null || commonConfigMap.isEmpty(); }
    public String getConfigString(String key) { return commonConfigMap == null ? null : commonConfigMap.get(key); }

    // The later model's values win; the updated keys of both are kept.
    public ConfigModel merge(ConfigModel other) {
        if (other == null) return this;
        ConfigModel merged = new ConfigModel(other.uid);
        ConcurrentHashMap<String, String> map = new ConcurrentHashMap<>();
        if (commonConfigMap != null) map.putAll(commonConfigMap);
        if (other.commonConfigMap != null) map.putAll(other.commonConfigMap);
        merged.commonConfigMap = map;
        merged.updatedKeysSet.addAll(updatedKeysSet);
        merged.updatedKeysSet.addAll(other.updatedKeysSet);
        return merged;
    }

    // The keys the server has not sent yet.
    public List<String> filterUpdatedKeys(List<String> keys) {
        List<String> rest = new ArrayList<>();
        for (String key : keys) if (!updatedKeysSet.contains(key)) rest.add(key);
        return rest;
    }

    @Override
    public String toString() {
        return "ConfigModel{uid=" + uid + ", size=" + (commonConfigMap == null ? 0 : commonConfigMap.size()) + "}";
    }
}
