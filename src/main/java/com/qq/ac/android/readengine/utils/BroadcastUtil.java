/*
 * Sends an app-local broadcast that a novel was added to reading history, under a fixed action
 * string receivers must register for, with the id in the "novel_id" extra.
 */
package com.qq.ac.android.readengine.utils;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.qq.ac.android.ComicApplication;

public final class BroadcastUtil {

    /**
     * Resolved once at class load from the application instance and shared by every send.
     */
    public static final LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(ComicApplication.getInstance());

    public static final BroadcastUtil INSTANCE = new BroadcastUtil();

    public static final String novelHistoryAddAction = "com.qq.ac.intent.action.NOVEL_HISTORY_ADD";

    private BroadcastUtil() {

    }

    public final void sendNovelHistoryAdd(String novel_id) {
        Intent intent = new Intent(novelHistoryAddAction);
        intent.putExtra("novel_id", novel_id);
        localBroadcastManager.sendBroadcast(intent);
    }

}
