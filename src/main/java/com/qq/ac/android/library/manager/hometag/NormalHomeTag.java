/*
 * Builds and orders the home tag tabs outside teen mode. Tags are split into sticky ones, always
 * placed first, and normal ones. getTagList uses the last cached lists, or else the built-in maps
 * picked by a stored user value; sortTags splits a supplied list by each tag's stick value. Both
 * paths end in cacheAndMerge, which stores the two lists in static fields shared by every caller.
 * Unless automatic ordering is on, it also reorders the normal tags by id lists read from
 * SharedPreferences.
 */
package com.qq.ac.android.library.manager.hometag;

import com.qq.ac.android.bean.HomeTagBean;
import com.qq.ac.android.bean.Style;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.SharedPreferencesUtil;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.text.StringsKt;

public final class NormalHomeTag implements BaseHomeTag {
    public static final NormalHomeTag INSTANCE = new NormalHomeTag();

    /**
     * Set from the lists last passed through cacheAndMerge; null before the first call, which
     * makes getTagList fall back to the built-in maps.
     */
    public static ArrayList<HomeTagBean> normalTags;
    public static ArrayList<HomeTagBean> stickyTags;

    /**
     * Built-in normal tags keyed by tab id, used when isPrimaryGroup is true; mutableMapOf keeps
     * insertion order, and buildDefaultTags copies that order.
     */
    public static Map<String, HomeTagBean> defaultTagMap = MapsKt.mutableMapOf(new Pair<>("6859972", new HomeTagBean("少年魂", "center", "6819022", false, false, false, false, null, null, null, null, null, false, false, null)), new Pair<>("6848786", new HomeTagBean("少女心", "center", "6819023", false, false, false, false, null, null, null, null, null, false, false, null)), new Pair<>("6761843", new HomeTagBean("兄弟情", "center", "6819024", false, false, false, false, null, null, null, null, null, false, false, null)), new Pair<>("6588200", new HomeTagBean("放映室", "center", "682001", false, false, false, false, null, null, null, null, null, false, false, null)), new Pair<>("6749173", new HomeTagBean("日漫", "center", "6749173", false, false, false, false, null, null, null, null, null, false, false, null)), new Pair<>("7108836", new HomeTagBean("ice+", "center", "6702688", false, false, false, false, null, null, null, null, null, false, false, null)), new Pair<>("6665764", new HomeTagBean("品牌馆", "center", "6819020", false, false, false, false, null, null, null, null, null, false, false, null)), new Pair<>("6665764", new HomeTagBean("斗罗4", "center", "6819019", false, false, false, false, null, null, null, null, null, false, false, null)));
    /**
     * Same entries as defaultTagMap with the first two swapped; used when isPrimaryGroup is false.
     */
    public static Map<String, HomeTagBean> alternateTagMap = MapsKt.mutableMapOf(new Pair<>("6848786", new HomeTagBean("少女心", "center", "6819023", false, false, false, false, null, null, null, null, null, false, false, null)), new Pair<>("6859972", new HomeTagBean("少年魂", "center", "6819022", false, false, false, false, null, null, null, null, null, false, false, null)), new Pair<>("6761843", new HomeTagBean("兄弟情", "center", "6819024", false, false, false, false, null, null, null, null, null, false, false, null)), new Pair<>("6588200", new HomeTagBean("放映室", "center", "682001", false, false, false, false, null, null, null, null, null, false, false, null)), new Pair<>("6749173", new HomeTagBean("日漫", "center", "6749173", false, false, false, false, null, null, null, null, null, false, false, null)), new Pair<>("7108836", new HomeTagBean("ice+", "center", "6702688", false, false, false, false, null, null, null, null, null, false, false, null)), new Pair<>("6665764", new HomeTagBean("品牌馆", "center", "6819020", false, false, false, false, null, null, null, null, null, false, false, null)), new Pair<>("6665764", new HomeTagBean("斗罗4", "center", "6819019", false, false, false, false, null, null, null, null, null, false, false, null)));
    /**
     * Built-in sticky tags; their stick value is left, which is the value sortTags checks for.
     */
    public static Map<String, HomeTagBean> stickyTagMap = MapsKt.mutableMapOf(new Pair<>("6755689", new HomeTagBean("更新", "left", "6755689", false, false, false, false, null, null, null, null, null, false, false, null)), new Pair<>("6950604", new HomeTagBean("精选", "left", "6950604", true, true, true, true, null, null, null, null, null, true, false, new Style())));
    /**
     * Differs from stickyTagMap only in the second tag's id.
     */
    public static Map<String, HomeTagBean> alternateStickyTagMap = MapsKt.mutableMapOf(new Pair<>("6755689", new HomeTagBean("更新", "left", "6755689", false, false, false, false, null, null, null, null, null, false, false, null)), new Pair<>("6950605", new HomeTagBean("精选", "left", "6950605", true, true, true, true, null, null, null, null, null, true, false, new Style())));

    private NormalHomeTag() {
    }

    @Override
    public ArrayList<HomeTagBean> getTagList() {
        // Cached lists take priority, so once sortTags has stored a supplied list, later calls
        // reuse it instead of the defaults.
        ArrayList<HomeTagBean> normal = normalTags;
        if (normal == null) {
            normal = buildDefaultTags();
        }
        ArrayList<HomeTagBean> sticky = stickyTags;
        if (sticky == null) {
            sticky = buildStickyTags();
        }
        Intrinsics.checkNotNull((Object) sticky);
        Intrinsics.checkNotNull((Object) normal);
        // cacheAndMerge stores whatever lists it receives, so the defaults become the cache after
        // the first call.
        return cacheAndMerge(sticky, normal);
    }

    @Override
    public ArrayList<HomeTagBean> sortTags(ArrayList<HomeTagBean> src) {
        Intrinsics.checkNotNullParameter(src, "src");
        ArrayList stickyTagsSrc = new ArrayList();
        ArrayList normalTagsSrc = new ArrayList();
        for (HomeTagBean data : src) {
            // Only an exact stick value of left marks a tag as sticky; null or any other value
            // makes it normal.
            if (Intrinsics.areEqual(data.getStick(), "left")) {
                stickyTagsSrc.add(data);
            } else {
                normalTagsSrc.add(data);
            }
        }
        return cacheAndMerge(stickyTagsSrc, normalTagsSrc);
    }

    // Caches both lists and returns the sticky tags followed by the other tags in the locally saved order.
    public final ArrayList<HomeTagBean> cacheAndMerge(ArrayList<HomeTagBean> stickyList, ArrayList<HomeTagBean> normalList) {
        // The caller's lists are stored by reference, so later changes to them also change the
        // cache.
        stickyTags = stickyList;
        normalTags = normalList;
        // Maps tab id to tag in list order. Tags with a null tab id are left out. A later tag with
        // the same id replaces the earlier one but keeps the earlier position.
        LinkedHashMap tagMap = new LinkedHashMap();
        int i = 0;
        // size holds the last index; an empty list gives -1, which skips the loop.
        int size = normalList.size() - 1;
        if (size >= 0) {
            while (true) {
                HomeTagBean data = normalList.get(i);
                if (data.getTabId() != null) {
                    tagMap.put(data.getTabId(), data);
                }
                if (i == size) {
                    break;
                }
                i++;
            }
        }
        ArrayList merged = new ArrayList();
        merged.addAll(stickyList);
        // With automatic ordering on, normal tags keep the order they came in.
        if (isTagSwitchOn()) {
            merged.addAll(normalList);
        } else {
            ArrayList<String> localOrderedIdList = readLocalOrderedIds();
            // A missing or empty stored order falls back to the stored interface id list; if that
            // is empty too, the incoming order is kept.
            if (localOrderedIdList == null || !(!localOrderedIdList.isEmpty())) {
                ArrayList<String> localInterfaceIdList = readLocalInterfaceIds();
                if (localInterfaceIdList == null || !(!localInterfaceIdList.isEmpty())) {
                    merged.addAll(normalList);
                } else {
                    orderByTabIds(normalList, localInterfaceIdList, merged);
                }
            } else {
                // Example: a stored order of 3|1 with normal tag ids 1,2,3 gives 3,1,2, with
                // listed ids first in stored order and the rest after in list order. Tags with a
                // null or repeated tab id are dropped on this path only.
                appendOrderedTags(localOrderedIdList, tagMap, merged);
            }
        }
        return merged;
    }

    public final ArrayList<HomeTagBean> buildDefaultTags() {
        ArrayList<HomeTagBean> tags = new ArrayList<>();
        if (isPrimaryGroup()) {
            for (Map.Entry<String, HomeTagBean> entry : defaultTagMap.entrySet()) {
                tags.add(entry.getValue());
            }
        } else {
            for (Map.Entry<String, HomeTagBean> entry : alternateTagMap.entrySet()) {
                tags.add(entry.getValue());
            }
        }
        return tags;
    }

    public final ArrayList<HomeTagBean> buildStickyTags() {
        ArrayList tags = new ArrayList();
        for (Map.Entry entry : (isPrimaryGroup() ? stickyTagMap : alternateStickyTagMap).entrySet()) {
            tags.add(entry.getValue());
        }
        return tags;
    }

    /**
     * Stable split: tags whose tab id is in tabIds come first, in list order rather than tabIds
     * order, followed by the rest. Example: tags 1,2,3 with ids 3|1 give 1,3,2.
     */
    public final void orderByTabIds(ArrayList<HomeTagBean> tags, ArrayList<String> tabIds, ArrayList<HomeTagBean> out) {
        ArrayList matched = new ArrayList();
        ArrayList others = new ArrayList();
        int i = 0;
        int size = tags.size() - 1;
        if (size >= 0) {
            while (true) {
                HomeTagBean data = tags.get(i);
                if (tabIds.contains(data.getTabId())) {
                    matched.add(data);
                } else {
                    others.add(data);
                }
                if (i == size) {
                    break;
                }
                i++;
            }
        }
        out.addAll(matched);
        out.addAll(others);
    }

    /**
     * Empties tagMap as it goes: each matched id is removed, so the second loop appends only tags
     * not named in orderedIds, in their original order. Repeated ids and ids not in tagMap are
     * skipped.
     */
    public final void appendOrderedTags(ArrayList<String> orderedIds, LinkedHashMap<String, HomeTagBean> tagMap, ArrayList<HomeTagBean> out) {
        for (String tagId : orderedIds) {
            if (tagMap.containsKey(tagId)) {
                HomeTagBean removed = tagMap.remove(tagId);
                Intrinsics.checkNotNull((Object) removed);
                out.add(removed);
            }
        }
        for (Map.Entry entry : tagMap.entrySet()) {
            out.add((HomeTagBean) entry.getValue());
        }
    }

    /**
     * Splits the stored value on each | character and keeps every piece as a string, empty pieces
     * included; a null stored value gives an empty list, never null. Example: 3||1 gives three
     * entries, the middle one empty.
     */
    public final ArrayList<String> readLocalOrderedIds() {
        ArrayList<String> idList = new ArrayList<>();
        String interfaceOrder = SharedPreferencesUtil.getInterfaceOrderedId();
        List<String> parts;
        if (interfaceOrder != null) {
            parts = (List<String>) StringsKt.split(interfaceOrder, new String[]{"|"}, false, 0);
        } else {
            parts = null;
        }
        if (parts != null) {
            for (String part : parts) {
                try {
                    idList.add(part);
                } catch (NumberFormatException e) {
                    LogUtil.errorWithThrowable("getLocalOrderedIdList", (Throwable) e);
                }
            }
        }
        return idList;
    }

    /**
     * Parses the stored interface id value the same way readLocalOrderedIds parses the stored
     * order.
     */
    public final ArrayList<String> readLocalInterfaceIds() {
        ArrayList<String> idList = new ArrayList<>();
        String interfaceId = SharedPreferencesUtil.getInterfaceId();
        List<String> parts;
        if (interfaceId != null) {
            parts = (List<String>) StringsKt.split(interfaceId, new String[]{"|"}, false, 0);
        } else {
            parts = null;
        }
        if (parts != null) {
            for (String part : parts) {
                try {
                    idList.add(part);
                } catch (NumberFormatException e) {
                    LogUtil.errorWithThrowable("getLocalInterfaceIdList", (Throwable) e);
                }
            }
        }
        return idList;
    }

    /**
     * Reads the same preference as HomeTagManager.isTagSwitchOn.
     */
    public final boolean isTagSwitchOn() {
        return SharedPreferencesUtil.isInterfaceOrderAuto();
    }

    /**
     * Picks the default maps or the alternate ones; true only when the stored user value equals 1.
     */
    public final boolean isPrimaryGroup() {
        return SharedPreferencesUtil.getUserSexual() == 1;
    }
}
