/*
 * Wraps one LocalBroadcastManager for in-app events. Each register method builds an IntentFilter
 * for fixed action strings and attaches the receiver, and each send method builds an Intent with
 * the matching action and optional extras. Senders and receivers meet only through these action
 * strings and extra keys, so a changed string on one side silently stops delivery. Broadcasts
 * never leave the app process, and sendBroadcast queues delivery to the main thread rather than
 * calling receivers before it returns.
 */
package com.qq.ac.android.library.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.qq.ac.android.ComicApplication;
import com.qq.ac.android.bean.enumstate.LoginBroadcastState;
import com.qq.ac.android.utils.StringUtil;

public class BroadcastManager {

    /**
     * Resolved when the class is first loaded, so the application instance must exist before any
     * method here is called.
     */
    public static LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(ComicApplication.getInstance());

    /**
     * Holder class: the instance is created when the holder is first used; the static helpers
     * below do not go through it.
     */
    public static class BroadcastManagerContainer {
        public static BroadcastManager instance = new BroadcastManager();

        private BroadcastManagerContainer() {}

        public static BroadcastManager getInstance() {
            return instance;
        }
    }

    public static BroadcastManager getInstance() {
        return BroadcastManagerContainer.getInstance();
    }

    /**
     * Delivers sendUserAccountChange broadcasts, whose int extra "type" carries the caller's
     * value.
     */
    public static void registerUserAccountChange(Context context, BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.qq.ac.intent.action.ACTION_USER_ACCOUNT_CHANGE");
        localBroadcastManager.registerReceiver(receiver, filter);
    }

    /**
     * One receiver gets start, progress and success, so it should branch on getAction(); the ids
     * are in STR_MSG_COMIC_ID and STR_MSG_CHAPTER_ID when they were non-empty.
     */
    public static void registerDownloadReceiver(BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.qq.ac.intent.action.ACTION_DOWNLOAD_START");
        filter.addAction("com.qq.ac.intent.action.ACTION_DOWNLOAD_PROGRESS");
        filter.addAction("com.qq.ac.intent.action.ACTION_DOWNLOAD_SUCCESS");
        localBroadcastManager.registerReceiver(receiver, filter);
    }

    /**
     * Receives sendMusicDownload intents carrying MUSIC_URL and an int PROGRESS.
     */
    public static void registerMusicDownload(BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.qq.ac.intent.action.ACTION_MUSIC_DOWNLOAD");
        localBroadcastManager.registerReceiver(receiver, filter);
    }

    /**
     * The state extra holds the LoginBroadcastState passed to sendUserLogin.
     */
    public static void registerUserLogin(Context context, BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.qq.ac.intent.action.ACTION_USER_LOGIN");
        localBroadcastManager.registerReceiver(receiver, filter);
    }

    /**
     * Registration goes to the application-wide manager, the same one every send method uses.
     */
    public static void registerShelfClick(Context context, BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.qq.ac.intent.action.ACTION_SHELF_CLICK");
        localBroadcastManager.registerReceiver(receiver, filter);
    }

    /**
     * Receivers here fire for sendIndexClick, which carries no extras.
     */
    public static void registerIndexClick(BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.qq.ac.intent.action.ACTION_INDEX_CLICK");
        localBroadcastManager.registerReceiver(receiver, filter);
    }

    /**
     * Paired with sendCenterClick.
     */
    public static void registerCenterClick(Context context, BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.qq.ac.intent.action.ACTION_CENTER_CLICK");
        localBroadcastManager.registerReceiver(receiver, filter);
    }

    /**
     * Matches sendChapterPurchaseSuccess; the comic id is in the comic_id extra.
     */
    public static void registerChapterPurchaseSuccess(BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.qq.ac.intent.action.CHAPTER_PURCHASE_SUCCESS");
        localBroadcastManager.registerReceiver(receiver, filter);
    }

    /**
     * Matches sendReadTicketPurchaseSuccess, whose extras are comic_id, read_ticket_type and
     * count.
     */
    public static void registerReadTicketPurchaseSuccess(BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.qq.ac.intent.action.READRICKET_PURCHASE_SUCCESS");
        localBroadcastManager.registerReceiver(receiver, filter);
    }

    /**
     * Paired with sendShareMsg; the url sits in the type extra as a String.
     */
    public static void registerShareMsg(BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.qq.ac.intent.action.SHARE_MSG");
        localBroadcastManager.registerReceiver(receiver, filter);
    }

    /**
     * Paired with sendGiftGetSuccess, which puts its int under "type".
     */
    public static void registerGiftGetSuccess(BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.qq.ac.intent.action.GIFT_GET_SUCCESS");
        localBroadcastManager.registerReceiver(receiver, filter);
    }

    /**
     * Paired with sendUserSignin; the intent carries no extras.
     */
    public static void registerUserSignin(BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.qq.ac.intent.action.ACTION_USER_SIGNIN");
        localBroadcastManager.registerReceiver(receiver, filter);
    }

    /**
     * Paired with sendShareTask, which carries no extras.
     */
    public static void registerShareTask(Context context, BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.qq.ac.intent.action.ACTION_SHARE_TASK");
        localBroadcastManager.registerReceiver(receiver, filter);
    }

    /**
     * Covers all three shelf refresh actions, each sent by its own method below.
     */
    public static void registerShelfRefresh(Context context, BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.qq.ac.intent.action.ACTION_COMOC_SHELF_REFRESH");
        filter.addAction("com.qq.ac.intent.action.ACTION_CARTOON_SHELF_REFRESH");
        filter.addAction("com.qq.ac.intent.action.ACTION_NOVEL_SHELF_REFRESH");
        localBroadcastManager.registerReceiver(receiver, filter);
    }

    public static void registerGroundRefresh(Context context, BroadcastReceiver receiver){
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.qq.ac.intent.action.ACTION_GROUND_REFRESH");
        localBroadcastManager.registerReceiver(receiver, filter);
    }

    /**
     * Removes the receiver from every filter it was registered with, so a receiver added by
     * several register calls needs one unregister.
     */
    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        localBroadcastManager.unregisterReceiver(receiver);
    }

    /**
     * Helper for the three download senders; the caller sets the action afterwards. Null or empty
     * ids are left out, e.g. ("12", "") yields only STR_MSG_COMIC_ID, so receivers must allow a
     * missing extra.
     */
    public static Intent createDownloadIntent(String comicId, String chapterId) {
        Intent intent = new Intent();
        if (!StringUtil.isEmptyOrNullString(comicId)) {
            intent.putExtra("STR_MSG_COMIC_ID", comicId);
        }
        if (!StringUtil.isEmptyOrNullString(chapterId)) {
            intent.putExtra("STR_MSG_CHAPTER_ID", chapterId);
        }
        return intent;
    }

    public static void sendUserAccountChange(Context context, int type){
        Intent intent = new Intent("com.qq.ac.intent.action.ACTION_USER_ACCOUNT_CHANGE");
        intent.putExtra("type", type);
        localBroadcastManager.sendBroadcast(intent);
    }

    public static void sendDownloadStart(String comicId, String chapterId) {
        Intent intent = createDownloadIntent(comicId, chapterId);
        // The action must be set, since the extras-only Intent from createDownloadIntent would
        // match no filter.
        intent.setAction("com.qq.ac.intent.action.ACTION_DOWNLOAD_START");
        localBroadcastManager.sendBroadcast(intent);
    }

    public static void sendDownloadProgress(String comicId, String chapterId) {
        Intent intent = createDownloadIntent(comicId, chapterId);
        intent.setAction("com.qq.ac.intent.action.ACTION_DOWNLOAD_PROGRESS");
        localBroadcastManager.sendBroadcast(intent);
    }

    public static void sendDownloadSuccess(String comicId, String chapterId) {
        Intent intent = createDownloadIntent(comicId, chapterId);
        intent.setAction("com.qq.ac.intent.action.ACTION_DOWNLOAD_SUCCESS");
        localBroadcastManager.sendBroadcast(intent);
    }

    public static void sendMusicDownload(String musicLink, int position) {
        Intent intent = new Intent();
        intent.setAction("com.qq.ac.intent.action.ACTION_MUSIC_DOWNLOAD");
        intent.putExtra("MUSIC_URL", musicLink);
        intent.putExtra("PROGRESS", position);
        localBroadcastManager.sendBroadcast(intent);
    }

    public static void sendUserLogin(LoginBroadcastState loginState) {
        Intent intent = new Intent("com.qq.ac.intent.action.ACTION_USER_LOGIN");
        intent.putExtra("state", loginState);
        localBroadcastManager.sendBroadcast(intent);
    }

    public static void sendShelfClick(Context context) {
        // The click senders carry no extras; only the action tells receivers what happened.
        localBroadcastManager.sendBroadcast(new Intent("com.qq.ac.intent.action.ACTION_SHELF_CLICK"));
    }

    public static void sendIndexClick(Context context) {
        localBroadcastManager.sendBroadcast(new Intent("com.qq.ac.intent.action.ACTION_INDEX_CLICK"));
    }
    public static void sendCenterClick(Context context) {
        localBroadcastManager.sendBroadcast(new Intent("com.qq.ac.intent.action.ACTION_CENTER_CLICK"));
    }

    /**
     * The comic id goes under comic_id, the same key read-ticket purchases use for coverId.
     */
    public static void sendChapterPurchaseSuccess(String comicId) {
        Intent intent = new Intent();
        intent.setAction("com.qq.ac.intent.action.CHAPTER_PURCHASE_SUCCESS");
        intent.putExtra("comic_id", comicId);
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Extras are keyed by position, not by parameter name: coverId goes to comic_id, the int named
     * comic_id to read_ticket_type and ret to count.
     */
    public static void sendReadTicketPurchaseSuccess(String coverId, int comic_id, int ret) {
        Intent intent = new Intent();
        intent.setAction("com.qq.ac.intent.action.READRICKET_PURCHASE_SUCCESS");
        intent.putExtra("comic_id", coverId);
        intent.putExtra("read_ticket_type", comic_id);
        intent.putExtra("count", ret);
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * The url argument travels under the key "type", and the same key holds an int in
     * sendGiftGetSuccess and sendUserAccountChange, so readers must use the getter matching the
     * action.
     */
    public static void sendShareMsg(String url) {
        Intent intent = new Intent();
        intent.setAction("com.qq.ac.intent.action.SHARE_MSG");
        intent.putExtra("type", url);
        localBroadcastManager.sendBroadcast(intent);
    }

    public static void sendGiftGetSuccess(int type) {
        Intent intent = new Intent();
        intent.setAction("com.qq.ac.intent.action.GIFT_GET_SUCCESS");
        intent.putExtra("type",type);
        localBroadcastManager.sendBroadcast(intent);
    }


    public static void sendUserSignin() {
        Intent intent = new Intent("com.qq.ac.intent.action.ACTION_USER_SIGNIN");
        localBroadcastManager.sendBroadcast(intent);
    }

    public static void sendShareTask(Context context) {
        localBroadcastManager.sendBroadcast(new Intent("com.qq.ac.intent.action.ACTION_SHARE_TASK"));
    }

    /**
     * Each of these three sends one action, so a receiver from registerShelfRefresh must check
     * getAction() to know which shelf changed.
     */
    public static void sendComocShelfRefresh() {
        localBroadcastManager.sendBroadcast(new Intent("com.qq.ac.intent.action.ACTION_COMOC_SHELF_REFRESH"));
    }

    public static void sendCartoonShelfRefresh() {
        localBroadcastManager.sendBroadcast(new Intent("com.qq.ac.intent.action.ACTION_CARTOON_SHELF_REFRESH"));
    }

    public static void sendNovelShelfRefresh() {
        localBroadcastManager.sendBroadcast(new Intent("com.qq.ac.intent.action.ACTION_NOVEL_SHELF_REFRESH"));
    }

    /**
     * Paired with sendWaitGoTop, which carries no extras.
     */
    public static void registerWaitGoTop(BroadcastReceiver receiver) {
        localBroadcastManager.registerReceiver(receiver, new IntentFilter("com.qq.ac.intent.action.ACTION_WAIT_GO_TOP"));
    }

    /**
     * Reaches receivers from registerWaitGoTop.
     */
    public static void sendWaitGoTop(Context context){
        localBroadcastManager.sendBroadcast(new Intent("com.qq.ac.intent.action.ACTION_WAIT_GO_TOP"));
    }

    /**
     * Reaches receivers from registerGroundRefresh.
     */
    public static void sendGroundRefresh(Context context){
        localBroadcastManager.sendBroadcast(new Intent("com.qq.ac.intent.action.ACTION_GROUND_REFRESH"));
    }

    public static void sendHistoryRefresh(Context context){
        localBroadcastManager.sendBroadcast(new Intent("com.qq.ac.intent.action.ACTION_HISTORY_REFRESH"));
    }

    public static void sendH5Pay(String url){
        Intent intent = new Intent("com.qq.ac.intent.action.H5PAY");
        intent.putExtra("type",url);
        localBroadcastManager.sendBroadcast(intent);
    }
}
