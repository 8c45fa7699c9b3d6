/*
 * Declares the contract for a UI component that is set up with an adapter, reports cover changes
 * to a listener, and receives cover results, a file path, a storing callback and activity results.
 */
package com.tencent.ilive.covercomponent_interface;

import android.content.Intent;

import com.tencent.ilive.uicomponent.UIOuter;

import org.json.JSONObject;

public interface CoverComponent extends UIOuter {

    void init(CoverComponentAdapter adapter);

    void setOnCoverChangedListener(OnCoverChangedListener listener);

    void setCoverSuccess(JSONObject my_room_image);

    void setCoverFailed();

    void setCoverPath(String filePath);

    void setStoreFileTaskCallback(StoreFileTaskCallback callback);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
