/*
 * Builds the ordered item list for the more-operations panel, either from a JSON config supplied
 * by the adapter or from fixed portrait and landscape defaults. The constructor fills a map from
 * string key to a fresh ItemModel holding its operation type, icon and label. Both the config path
 * and the default path look items up in that map, so each ItemsConfig instance hands out its own
 * models, and changes made to them only affect lists from that instance. getItems falls back to
 * the defaults when the config is absent, malformed or yields no item.
 */
package com.tencent.ilive.operatemorecomponent;

import com.tencent.ilive.uicomponent.operatemorecomponent.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemsConfig {

    private static final String TAG = "ItemsConfig";
    private static final String KEY_BEAUTY = "beauty";
    private static final String KEY_FILTER = "filter";
    private static final String KEY_CAMERA = "camera";
    private static final String KEY_MIRROR = "mirror";
    private static final String KEY_RECORD_SCREEN = "record";
    private static final String KEY_ADMIN = "admin";
    private static final String KEY_ADMIN_HISTORY = "admin_history";
    private static final String KEY_CHANGE_VIDEO_RATE = "change_video_rate";
    private static final String KEY_DATA_PANEL = "data_panel";

    /**
     * Default portrait order; all nine keys have a map entry, so getDefaultItems never adds null.
     */
    private static final String[] itemsNormal = {KEY_BEAUTY, KEY_FILTER, KEY_CAMERA, KEY_MIRROR, KEY_RECORD_SCREEN, KEY_ADMIN,
            KEY_ADMIN_HISTORY, KEY_CHANGE_VIDEO_RATE, KEY_DATA_PANEL};
    /**
     * Default landscape order: six items, leaving out record, definition and data panel.
     */
    private static final String[] itemsLandscape = {KEY_ADMIN, KEY_ADMIN_HISTORY, KEY_CAMERA, KEY_MIRROR, KEY_BEAUTY, KEY_FILTER};

    private Map<String, ItemModel> itemsMap = new HashMap<>();

    public ItemsConfig() {
        itemsMap.put(KEY_BEAUTY, new ItemModel(OnOperateClick.OperateType.BEAUTY, R.drawable.operate_beaty_icon, "美颜"));
        itemsMap.put(KEY_FILTER, new ItemModel(OnOperateClick.OperateType.FILTER, R.drawable.operate_filter_icon, "滤镜"));
        itemsMap.put(KEY_CAMERA, new ItemModel(OnOperateClick.OperateType.CAMERA, R.drawable.operate_camera_icon, "镜头"));
        itemsMap.put(KEY_MIRROR, new ItemModel(OnOperateClick.OperateType.MIRROR, R.drawable.operate_mirror_icon, "镜像"));
        itemsMap.put(KEY_ADMIN, new ItemModel(OnOperateClick.OperateType.ADMIN, R.drawable.operate_admin_icon, "管理员"));
        itemsMap.put(KEY_ADMIN_HISTORY, new ItemModel(OnOperateClick.OperateType.ADMIN_HISTORY, R.drawable.operate_admin_history_icon,
                "管理记录"));
        itemsMap.put(KEY_RECORD_SCREEN,
                new ItemModel(OnOperateClick.OperateType.RECORD_SCREEN, R.drawable.op_more_record_btn, "录屏"));
        itemsMap.put(KEY_CHANGE_VIDEO_RATE,
                new ItemModel(OnOperateClick.OperateType.KEY_CHANGE_VIDEO_RATE, R.drawable.change_video_rate_high, "清晰度"));
        itemsMap.put(KEY_DATA_PANEL,
                new ItemModel(OnOperateClick.OperateType.KEY_DATA_PANEL, R.drawable.operate_data_panel, "数据看板"));
    }

    private ArrayList<ItemModel> getDefaultItems(boolean isLandscape) {
        ArrayList<ItemModel> items = new ArrayList<>();
        String[] temps = isLandscape ? itemsLandscape : itemsNormal;
        for (int i = 0; i < temps.length; i++) {
            items.add(itemsMap.get(temps[i]));
        }
        return items;
    }

    /**
     * Expects {"items":{"normal":[...],"landscape":[...]}}, each entry an object with a required
     * "key" and optional "hide" and "name". The array for the orientation is read in order:
     * unknown keys are logged and skipped, hide equal to 1 drops the entry, and name replaces the
     * label. Example: landscape [{"key":"camera"},{"key":"beauty","hide":1},{"key":"x"}] gives
     * only the camera item and logs x.
     */
    public ArrayList<ItemModel> getItems(OperateMoreAdapter adapter, boolean isLandscape) {
        JSONObject config = adapter.getItemsConfig();

        if (config != null) {
            try {
                // A missing items object, orientation array or key, or a non-integer hide, throws
                // JSONException, which drops the whole config in favour of the defaults.
                JSONObject jsonItems = config.getJSONObject("items");
                JSONArray arrayNormal = jsonItems.getJSONArray(isLandscape ? "landscape" : "normal");
                if (arrayNormal != null && arrayNormal.length() > 0) {
                    ArrayList<ItemModel> items = new ArrayList<>();
                    for (int i = 0; i < arrayNormal.length(); i++) {
                        JSONObject obj = arrayNormal.getJSONObject(i);
                        String key = obj.getString("key");
                        ItemModel item = itemsMap.get(key);
                        if (item == null) {
                            adapter.getLogger().e(TAG, "config error, key=" + key);
                            continue;
                        }
                        if (obj.has("hide") && obj.getInt("hide") == 1) {
                            continue;
                        }
                        if (obj.has("name")) {
                            item.mText = obj.getString("name");
                        }
                        // A key listed twice adds the same ItemModel twice.
                        items.add(item);
                    }

                    // If every entry was unknown or hidden, the list is empty and the defaults are
                    // returned instead.
                    if (!items.isEmpty()) {
                        return items;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                adapter.getLogger().e(TAG, "getItems-> parse config failed, json=" + config.toString());
            }
        }

        return getDefaultItems(isLandscape);
    }
}
