/*
 * Wraps the app's default SharedPreferences in static typed helpers and a long list of named
 * accessors, so callers read and write settings by method rather than by key string. Loading the
 * class runs the static block, which binds appContext and preferences once; the put, remove and
 * get helpers then all work on that one shared preferences instance. Writers skip null keys, open
 * a fresh editor for each value and finish through commitEditor; readers return the caller's
 * default for a null key and catch any exception the read throws. The accessors below pair a key
 * with a default value. The key is a literal, a constant, or a string built at call time from the
 * app version name or the current user's id. A few accessors add logic: daily first-open tracking,
 * a JSON list of channel ids, and cached device brand and model.
 */
package com.qq.ac.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.qq.ac.android.ComicApplication;
import com.qq.ac.android.core.constant.EnvConfig;
import com.qq.ac.android.library.manager.DeviceManager;
import com.qq.ac.android.library.manager.login.LoginManager;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * 统一存储管理<br/>
 * 注意一定要区分好数据类型，使用getString第二个参数必须要是String（必须为String），使用getInt第二个参数必须要是int，是int也不要是Integer！
 *
 */
public final class SharedPreferencesUtil {
    /**
     * Set once by the static initializer. Being public and non-final, any code can reassign it;
     * getStringResource resolves resources through whatever it holds at call time.
     */
    public static Context appContext;
    /**
     * Backing store for every typed helper in this class. getString alone checks it for null
     * before reading; the other helpers dereference it directly.
     */
    public static SharedPreferences preferences;
    /**
     * Public, non-final key strings read by the accessors further down. Reassigning one at runtime
     * moves both its getter and its setter to the new key, and the value stored under the old key
     * is no longer seen.
     */
    public static String welfareNewUserKey = "WELFARE_NEW_USER";
    public static String welfareNormalUserKey = "WELFARE_NORMAL_USER";
    public static String welfareNormalUserTypeKey = "WELFARE_NORMAL_USER_TYPE";
    public static String lastEnterLiveRoomTimeKey = "last_enter_live_room_time";
    public static String feedBackComicIdKey = "FEED_BACK_COMIC_ID";
    public static String feedBackChapterIdKey = "FEED_BACK_CHAPTER_ID";
    public static String feedBackTimeKey = "FEED_BACK_TIME";
    public static String nobelRightsUrlKey = "NOBEL_RIGHTS_URL";
    public static String fanClubRightsUrlKey = "FANS_CLUB__RIGHTS_URL";
    /**
     * Keys under which getPhoneBrand and getPhoneModel cache the system Build values after their
     * first lookup.
     */
    public static String phoneBrandKey = "ro_product_brand";
    public static String phoneModelKey = "ro_product_model";
    public static String quitCurfewKey = "QUIT_CURFEW";
    /**
     * Teen-mode keys used as one group: a prompt timestamp, an accumulated use time, and the date
     * that use time was saved on. Each has a getter defaulting to 0L.
     */
    public static String teenModePromptTimeKey = "teen_mode_prompt_time";
    public static String teenModuleUseTimeKey = "TEEN_MODULE_USE_TIME";
    public static String teenModuleUseTimeSaveDateKey = "TEEN_MODULE_USE_TIME_SAVE_DATE";

    static {
        // Runs on first use of the class, so the application instance must already exist by then;
        // touching this class earlier leaves the context and the preferences derived from it
        // unusable.
        appContext = ComicApplication.getInstance();
        // The default preferences file is the one PreferenceManager gives the whole application,
        // so keys here share a namespace with any other code using that same default file.
        preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
    }

    /**
     * 保存boolean类型的值到配置文件中
     */
    public static final void putBoolean(String key, boolean value) {
        // A null key makes the write a silent no-op; nothing is stored and no exception is raised.
        if (key == null) {
            return;
        }
        // A new editor is created for each single value, so writing several keys means several
        // separate apply or commit calls rather than one batch.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        // Routed through commitEditor rather than calling apply directly, so the choice between
        // asynchronous and synchronous write is made in one place.
        commitEditor(editor);
    }

    /**
     * 保存int类型的值到配置文件中
     */
    public static final void putInt(String key, int value) {
        if (key == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        commitEditor(editor);
    }

    /**
     * 保存float类型的值到配置文件中
     */
    public static final void putFloat(String key, float value) {
        if (key == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat(key, value);
        commitEditor(editor);
    }

    /**
     * 保存long类型的值到配置文件中
     */
    public static final void putLong(String key, long value) {
        if (key == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        commitEditor(editor);
    }

    /**
     * 保存String类型的值到配置文件中
     */
    public static final void putString(String key, String value) {
        if (key == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        commitEditor(editor);
    }

    /**
     * 对不同版本的Android进行延迟或实时的commit
     */
    public static final void commitEditor(SharedPreferences.Editor editor) {
        // GINGERBREAD_MR1 is API level 10. On that level and newer, apply updates the in-memory
        // values at once and writes to disk in the background, so a read right after a put already
        // sees the new value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
            editor.apply();
        } else {
            // Below that level the write is synchronous on the calling thread; the boolean that
            // commit returns is not used.
            editor.commit();
        }
    }

    /**
     * 获取String类型的值，获取不到会返回def
     */
    public static final String getString(String key, String def) {
        // Returns def when the key is null or the preferences instance was never set, so this
        // getter is usable even before the static initializer has succeeded.
        if (key == null || preferences == null) {
            return def;
        }
        // SharedPreferences throws ClassCastException when the stored value has another type. For
        // example, if "READING_STATE" held an int, getString("READING_STATE", "") prints the trace
        // and falls through to return "". This is why the class doc insists on matching types.
        try {
            return preferences.getString(key, def);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return def;
    }

    /**
     * 获取int类型的值，获取不到会返回def
     */
    @Deprecated
    public static final int getInt(String key, int def) {
        // Unlike getString, this does not check preferences for null. A type mismatch is caught
        // below: after putLong("X", 5L), getInt("X", 0) hits the catch and returns 0.
        if (key == null) {
            return def;
        }
        try {
            return preferences.getInt(key, def);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return def;
    }

    /**
     * 获取boolean类型的值，获取不到会返回def
     */
    @Deprecated
    public static final boolean getBoolean(String key, boolean def) {
        // Same pattern as getInt: a null key returns def, and a read of a key stored as another
        // type is caught and yields def.
        if (key == null) {
            return def;
        }
        try {
            return preferences.getBoolean(key, def);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return def;
    }

    /**
     * 获取long类型的值，key为空时返回def，读取异常时返回0
     */
    @Deprecated
    public static final long getLong(String key, long def) {
        // Returns def only for a null key; a failed read drops out of the catch to the fixed value
        // after it rather than to def.
        if (key == null) {
            return def;
        }
        try {
            return preferences.getLong(key, def);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0l;
    }

    /**
     * 获取float类型的值
     */
    @Deprecated
    public static final float getFloat(String key, float def) {
        // Float reader used by the comic danmu alpha accessor; a value stored under that key as
        // int or long makes this fall back to def.
        if (key == null) {
            return def;
        }
        try {
            return preferences.getFloat(key, def);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return def;
    }

    /**
     * 删除某个key
     */
    public static void remove(String key) {
        // Null keys are ignored, mirroring the put helpers. Removing an absent key is harmless,
        // and later reads return their defaults.
        if (key == null) return;
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        commitEditor(editor);
    }






//====================================以下是业务需要用到的getter和setter=========================================================================


    private static final String MESSAGE_PUSH_SETTING = "MESSAGE_PUSH_SETTING";
    /**
     * Private key constants for the accessors below. Many other accessors embed their key as a
     * literal instead, so a key's spelling must match between its getter and setter by hand.
     */
    private static final String USER_STATUE_FLAG = "USER_STATUE_FLAG";

    private static final String SIGN_CLICK_VIEW_INDEX = "SIGN_CLICK_VIEW_INDEX";
    private static final String NEED_SIGN_CLICK_ME_GUIDE = "NEED_SIGN_CLICK_ME_GUIDE";
    private static final String NOVEL_SEARCH_HISTORY_LIST = "NOVEL_SEARCH_HISTORY_LIST";
    private static final String SEARCH_HISTORY_LIST = "SEARCH_HISTORY_LIST";
    private static final String GROUND_LAST_REFRESH_TIME = "ground_last_refresh_time";
    private static final String IS_SHOWED_GUIDE = "IS_SHOWED_GUIDE";
    private static final String LAST_SKIN_VERSION_MD5 = "LAST_SKIN_VERSION_MD5";
    private static final String DAILY_UPDATE_GUIDE_SHOW_8_0_0 = "daily_update_guide_show_8.0.0";
    private static final String SHOW_GROUND_LIVE = "SHOW_GROUND_LIVE";
    private static final String USER_FILES_STORAGE_PATH = "USER_FILES_STORAGE_PATH";
    private static final String COMIC_DOWNLOAD_STORAGE_PATH = "COMIC_DOWNLOAD_STORAGE_PATH";
    private static final String USER_CACHE_STORAGE_PATH = "USER_CACHE_STORAGE_PATH";


    /**
     * 读取字符串资源，找不到时返回null
     */
    public static final String getStringResource(int resId) {
        // Returns null instead of throwing when the id has no string resource; callers that use
        // the result as a key then hit the null-key paths of the typed helpers.
        String resultString = null;
        try {
            // Looks the string up through appContext, so it resolves against that context's
            // current configuration and locale.
            resultString = appContext.getString(resId);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        return resultString;
    }

    /**
     * Timestamp accessors store raw long values; a getter returning 0L means the key was never
     * written.
     */
    public static void setDailyClearTime(long value) {
        putLong("DAILY_CLEAR_TIME", value);
    }

    /**
     * The 0L default lets callers treat "never cleared" as older than any real timestamp.
     */
    public static long getDailyClearTime() {
        return getLong("DAILY_CLEAR_TIME", 0L);
    }

    public static void setWeekClearTime(long value) {
        putLong("WEEK_CLEAR_TIME", value);
    }

    public static long getWeekClearTime() {
        return getLong("WEEK_CLEAR_TIME", 0L);
    }

    public static void setListScanningTime(long value) {
        putLong("LIST_SCANNING_TIME", value);
    }

    public static long getListScanningTime() {
        return getLong("LIST_SCANNING_TIME", 0L);
    }

    /**
     * <p>
     * 是否是今天第一次打开应用
     *
     * <p>
     * true--是第一次打开
     * false--不是第一次打开
     */
    public static boolean isFirstActive() {
        // Reads only the flag that refreshFirstActiveState writes. Before the first refresh it
        // reports false, the default here.
        return SharedPreferencesUtil.getBoolean("IS_FIRST_ACTIVE", false);
    }

    /**
     * 根据上次活跃时间刷新今天是否第一次打开的状态，并记录本次活跃时间
     */
    public static void refreshFirstActiveState() {
        // The previous active time must be read before markActiveTime overwrites it at the end. If
        // that call moved above this read, the stored time would be the current moment and the
        // flag would come out false on every call.
        long lastActiveTime = SharedPreferencesUtil.getLong("LAST_ACTIVE_TIME", 0);
        // Trace: a stored time from yesterday fails StringUtil.isToday, so the flag becomes true;
        // a second call on the same day finds the time just written and sets false. The default 0
        // is the epoch, so a fresh install takes the true branch.
        if (StringUtil.isToday(lastActiveTime)) {//今天已经打开过了
            SharedPreferencesUtil.putBoolean("IS_FIRST_ACTIVE", false);
        } else {//这是今天第一次打开
            SharedPreferencesUtil.putBoolean("IS_FIRST_ACTIVE", true);
        }
        // Records the current time, so the next refresh compares against this run rather than the
        // earlier one.
        markActiveTime();
    }

    /**
     * 设置为非第一次激活
     */
    public static void resetFirstActive() {
        // Clears only the flag; LAST_ACTIVE_TIME is left as is, so the next refresh still decides
        // from the last recorded activity.
        putBoolean("IS_FIRST_ACTIVE", false);
    }

    /**
     * 标记最后一次活跃的时间
     */
    public static void markActiveTime() {
        // Wall-clock milliseconds from System.currentTimeMillis, the same unit StringUtil.isToday
        // receives in refreshFirstActiveState.
        long lastActive = System.currentTimeMillis();
        SharedPreferencesUtil.putLong("LAST_ACTIVE_TIME", lastActive);
    }

    public static void setReadingDanmuGuideNeedShow(boolean value) {
        putBoolean("READING_DANMU_GUIDE_NEED_SHOW", value);
    }

    public static boolean isReadingDanmuGuideNeedShow() {
        // Defaults to true, so the guide counts as needed until a caller stores false.
        return getBoolean("READING_DANMU_GUIDE_NEED_SHOW", true);
    }

    public static void setReadingState(String value) {
        putString("READING_STATE", value);
    }

    public static String getReadingState() {
        // An empty string rather than null stands for no saved state, so callers can use the
        // result without a null check.
        return getString("READING_STATE", "");
    }


    /**
     * 最后一次发布评分的时间
     */
    public static void setLastScoreSendTime(long value) {
        putLong("LAST_SCORE_SEND_TIME", value);
    }

    public static long getLastScoreSendTime() {
        return getLong("LAST_SCORE_SEND_TIME", 0L);
    }

    /**
     * 最后一次发布评分的次数
     */
    public static void setLastScoreSendCount(int value) {
        putInt("LAST_SCORE_SEND_COUNT", value);
    }

    public static int getLastScoreSendCount() {
        // Paired with the last score send time above; both default to zero when nothing was
        // recorded.
        return getInt("LAST_SCORE_SEND_COUNT", 0);
    }

    public static void setBookshelfCartoonLastRefreshTime(long value) {
        putLong("BOOKSHELF_CARTOON_LAST_REFRESH_TIME", value);
    }

    public static long getBookshelfCartoonLastRefreshTime() {
        return getLong("BOOKSHELF_CARTOON_LAST_REFRESH_TIME", 0L);
    }

    public static void setBookshelfNovelLastRefreshTime(long value) {
        putLong("BOOKSHELF_NOVEL_LAST_REFRESH_TIME", value);
    }

    public static long getBookshelfNovelLastRefreshTime() {
        return getLong("BOOKSHELF_NOVEL_LAST_REFRESH_TIME", 0L);
    }

    /**
     * 上次请求电话权限的时间
     */
    public static void setLastRequestPhonePermission(long value) {
        putLong("LAST_REQUEST_PHONE_PERMISSIONI", value);
    }

    public static long getLastRequestPhonePermission() {
        return getLong("LAST_REQUEST_PHONE_PERMISSIONI", 0L);
    }

    public static void setServiceTimeCache(long value) {
        putLong("SERVICE_TIME_CACHE", value);
    }

    public static long getServiceTimeCache() {
        return getLong("SERVICE_TIME_CACHE", 0L);
    }

    /**
     * @param value 服务器时间戳
     */
    public static void setServiceTimeStamp(long value) {
        putLong("SERVICE_TIME_STAMP", value);
    }

    public static long getServiceTimeStamp() {
        return getLong("SERVICE_TIME_STAMP", 0L);
    }

    public static void setComicDownloadStoragePath(String value) {
        // Storage path accessors default to an empty string, which callers must treat as not
        // configured.
        putString(COMIC_DOWNLOAD_STORAGE_PATH, value);
    }

    public static String getComicDownloadStoragePath() {
        return getString(COMIC_DOWNLOAD_STORAGE_PATH, "");
    }

    public static void setUserCacheStoragePath(String value) {
        putString(USER_CACHE_STORAGE_PATH, value);
    }

    public static String getUserCacheStoragePath() {
        return getString(USER_CACHE_STORAGE_PATH, "");
    }

    public static void setUserFilesStoragePath(String value) {
        putString(USER_FILES_STORAGE_PATH, value);
    }

    public static void setWxQrTicket(String value) {
        SharedPreferencesUtil.putString("WX_QR_TICKET", value);
    }

    public static String getWxQrTicket() {
        // Unlike most string getters here, the default is null, so an unset ticket reads as null
        // and not as an empty string.
        return SharedPreferencesUtil.getString("WX_QR_TICKET", null);
    }

    public static String getUserFilesStoragePath() {
        return getString(USER_FILES_STORAGE_PATH, "");
    }

    public static String getSdCardPath() {
        // Only read here; the "sdCardPath" key is written by code outside this class, and the
        // default is an empty string.
        return getString("sdCardPath", "");
    }

    public static void setShowGroundGuide(boolean value) {
        putBoolean("show_ground_guide", value);
    }

    public static boolean isGroundGuideShown() {
        // True only when both flags hold. SHOW_GROUND_LIVE and show_ground_guide each default to
        // true, so after setShowGroundLive(false) this returns false whatever the guide flag says.
        return isShowGroundLive() && getBoolean("show_ground_guide", true);
    }

    public static void setDailyUpdateGuideShown(boolean value) {
        putBoolean(DAILY_UPDATE_GUIDE_SHOW_8_0_0, value);
    }

    public static boolean isDailyUpdateGuideShown() {
        return getBoolean(DAILY_UPDATE_GUIDE_SHOW_8_0_0, false);
    }

    public static void markGuideShowed(boolean value) {
        // The key is IS_SHOWED_GUIDE with the current version name appended, so the flag is
        // tracked per app version: after an update the version name changes, the new key is unset,
        // and isGuideShowed reads false again.
        putBoolean(IS_SHOWED_GUIDE + DeviceManager.getInstance().getVersionName(), value);
    }

    public static boolean isGuideShowed() {
        // Must build the key exactly as markGuideShowed does; a different suffix here would read a
        // key that was never written.
        return SharedPreferencesUtil.getBoolean(IS_SHOWED_GUIDE + DeviceManager.getInstance().getVersionName(), false);
    }

    public static void setLastSkinVersionMd5(String value) {
        putString(LAST_SKIN_VERSION_MD5, value);
    }

    public static String getLastSkinVersionMd5() {
        return getString(LAST_SKIN_VERSION_MD5, "");
    }

    public static long getGroundLastRefreshTime() {
        return getLong(GROUND_LAST_REFRESH_TIME, 0);
    }

    public static void setGroundLastRefreshTime(long value) {
        putLong(GROUND_LAST_REFRESH_TIME, value);
    }

    public static String getMtPieceTips() {
        return getString("MT_PIECE_TIPS", "");
    }

    public static void setMtPieceTips(String value) {
        putString("MT_PIECE_TIPS", value);
    }

    public static String getMtPieceAction() {
        return getString("MT_PIECE_ACTION", "");
    }

    public static void setMtPieceAction(String value) {
        putString("MT_PIECE_ACTION", value);
    }

    /**
     * Removing the keys, rather than storing empty strings, returns the getters above to their ""
     * defaults.
     */
    public static void clearMtPieceTips() {
        remove("MT_PIECE_TIPS");
    }

    public static void clearMtPieceAction() {
        remove("MT_PIECE_ACTION");
    }

    public static void setAvgDebugSwitch(boolean value) {
        putBoolean("AVG_DEBUG_SWITCH", value);
    }

    public static boolean isAvgDebugSwitch() {
        return getBoolean("AVG_DEBUG_SWITCH", false);
    }

    public static void setMtaDebugMsgSwitch(boolean value) {
        putBoolean("MTA_DEBUG_MSG_SWITCH", value);
    }

    public static boolean isMtaDebugMsgSwitch() {
        return getBoolean("MTA_DEBUG_MSG_SWITCH", false);
    }

    public static boolean isIntroductionPresent() {
        // The key comes from a string resource. If the lookup fails, getStringResource returns
        // null, the null key short-circuits getBoolean, and this yields the default true.
        return getBoolean(getStringResource(com.qq.ac.android.R.string.sf_BOOLEAN_INTRUDUCTION_PRESENT), true);
    }

    public static void setBooleanIntroductionPresent(boolean value) {
        // With a missing resource the key is null and putBoolean returns without writing, so the
        // value cannot be changed.
        putBoolean(getStringResource(com.qq.ac.android.R.string.sf_BOOLEAN_INTRUDUCTION_PRESENT), value);
    }

    public static boolean isDebugSetVclub() {
        return getBoolean("debug_set_vclub", false);
    }

    /**
     * 获取上次显示wait气泡条广告
     */
    public static String getLastWaitBubbleBannerId() {
        return getString("LAST_WAIT_BUBBLE_BANNER_ID", "");
    }

    /**
     * 设置上次显示wait气泡条广告
     */
    public static void setLastWaitBubbleBannerId(String value) {
        putString("LAST_WAIT_BUBBLE_BANNER_ID", value);
    }

    /**
     * 获取气泡第一次显示时间
     */
    public static long getShowWaitBubble() {
        return getLong("SHOW_WAIT_BUBBLE", 0L);
    }

    /**
     * 设置气泡显示时间
     */
    public static void setShowWaitBubble(long show_time) {
        putLong("SHOW_WAIT_BUBBLE", show_time);
    }

    /**
     * 获取任务配置数据缓存时间
     */
    public static long getTaskConfCache() {
        return getLong("TASK_CONF_CACHE", 0L);
    }

    public static void setTaskConfCache(long value) {
        putLong("TASK_CONF_CACHE", value);
    }

    /**
     * @return 获取增加水印状态
     */
    public static boolean isAddWatermask() {
        return getBoolean("ADD_WATERMASK", false);
    }

    public static void setAddWatermask(boolean value) {
        putBoolean("ADD_WATERMASK", value);
    }

    public static int getStrDanmuColorType() {
        return getInt("STR_DANMU_COLOR_TYPE", 0);
    }

    public static void setStrDanmuColorType(int value) {
        putInt("STR_DANMU_COLOR_TYPE", value);
    }

    public static int getStrDanmuSizeType() {
        // When the key is unset the size type reads as 2, not 0 like the color type above.
        return getInt("STR_DANMU_SIZE_TYPE", 2);
    }

    public static void setStrDanmuSizeType(int value) {
        putInt("STR_DANMU_SIZE_TYPE", value);
    }

    public static int getStrBrightAlpha() {
        // Reads 255 when nothing has been stored.
        return getInt("STR_BRIGHT_ALPHA", 255);
    }

    public static void setStrBrightAlpha(int value) {
        putInt("STR_BRIGHT_ALPHA", value);
    }

    public static String getDeveloperName() {
        return getString("developer_name", "");
    }

    public static void setDeveloperName(String name) {
        putString("developer_name", name);
    }

    public static String getH5DeveloperName() {
        return getString("H5_DEVELOPER_NAME", "");
    }

    public static void setH5DeveloperName(String name) {
        putString("H5_DEVELOPER_NAME", name);
    }

    /**
     * 保存水印类型
     */
    public static int getSaveWatermaskType() {
        return getInt("SAVE_WATERMASK_TYPE", 0);
    }

    public static void setSaveWatermaskType(int value) {
        putInt("SAVE_WATERMASK_TYPE", value);
    }

    public static void setTopicSendForwardSelect(boolean value) {
        putBoolean("TOPIC_SEND_FORWARD_SELECT", value);
    }

    /**
     * 用户性别
     */
    public static void setUserSexual(int value) {
        SharedPreferencesUtil.putInt("USER_SEXUAL", value);
    }

    public static int getUserSexual() {
        // The default of 1 applies only to this getter; hasUserSexualSelection reads the same key
        // with default 0 to tell "unset" apart from "set".
        return SharedPreferencesUtil.getInt("USER_SEXUAL", 1);
    }

    public static void setIsSelectSexual(boolean value) {
        SharedPreferencesUtil.putBoolean("IS_SELECT_SEXUAL", value);
    }

    public static boolean hasUserSexualSelection() {
        // Reading with default 0 makes an absent key count as no selection. Trace: nothing stored
        // gives 0, so the result is IS_SELECT_SEXUAL, default false; a stored 1 gives true; a
        // stored 0 counts as no selection unless the flag was set.
        return getInt("USER_SEXUAL", 0) != 0 || getBoolean("IS_SELECT_SEXUAL", false);
    }

    public static void setUserStatueFlag(int value) {
        putInt(USER_STATUE_FLAG, value);
    }

    public static int getUserStatueFlag() {
        // Defaults to 1 when the flag was never saved.
        return getInt(USER_STATUE_FLAG, 1);
    }

    public static void setTeenMode(boolean value) {
        putBoolean("TEEN_MODE", value);
    }

    public static boolean isTeenMode() {
        // Teen mode reads false until setTeenMode(true) is stored.
        return getBoolean("TEEN_MODE", false);
    }

    public static String getQuitCurfew() {
        return getString(quitCurfewKey, "");
    }

    public static void setQuitCurfew(String value) {
        putString(quitCurfewKey, value);
    }

    public static long getTeenModePromptTime() {
        return getLong(teenModePromptTimeKey, 0L);
    }

    public static void setTeenModePromptTime(long value) {
        putLong(teenModePromptTimeKey, value);
    }

    public static long getTeenModuleUseTime() {
        return getLong(teenModuleUseTimeKey, 0L);
    }

    public static void setTeenModuleUseTime(long value) {
        putLong(teenModuleUseTimeKey, value);
    }

    public static long getTeenModuleUseTimeSaveDate() {
        return getLong(teenModuleUseTimeSaveDateKey, 0L);
    }

    public static void setTeenModuleUseTimeSaveDate(long value) {
        putLong(teenModuleUseTimeSaveDateKey, value);
    }

    public static void setInterfaceOrderedId(String id) {
        putString("Interface_ordered_id", id);
    }

    public static String getInterfaceOrderedId() {
        return getString("Interface_ordered_id", "");
    }

    public static String getInterfaceId() {
        return getString("Interface_id", "");
    }

    public static void setInterfaceOrderAuto(boolean value) {
        putBoolean("interface_order_auto", value);
    }

    public static boolean isInterfaceOrderAuto() {
        // Defaults to true, so auto ordering is on until a caller stores false.
        return getBoolean("interface_order_auto", true);
    }

    public static void setRecommendCloseKey(boolean value) {
        putBoolean("RECOMMEND_CLOSE_KEY", value);
    }

    public static boolean isRecommendCloseKey() {
        return getBoolean("RECOMMEND_CLOSE_KEY", false);
    }

    public static void setCaeraSwitchSelect(int value) {
        putInt("CAERA_SWITCH_SELECT", value);
    }

    public static int getCaeraSwitchSelect() {
        // Unset reads as 1, so a stored 0 and an absent key are distinguishable.
        return getInt("CAERA_SWITCH_SELECT", 1);
    }

    /**
     * @param value 记录质量选择档位
     */
    public static void setVideoPlayerLevelSelect(String value) {
        putString("VIDEO_PLAYER_LEVEL_SELECT", value);
    }

    public static String getVideoPlayerLevelSelect() {
        return getString("VIDEO_PLAYER_LEVEL_SELECT", "");
    }

    public static void setDataFlowKey(boolean value) {
        putBoolean("DATA_FLOW_KEY", value);
    }

    public static boolean isDataFlowKey() {
        return getBoolean("DATA_FLOW_KEY", false);
    }

    /**
     * @param value 开启弹幕
     */
    public static void setShowDanmu(boolean value) {
        putBoolean("IS_SHOW_DANMU", value);
    }

    public static boolean isShowDanmu() {
        // Danmu display, chapter topic, color display and head red point flags all default to true
        // when absent.
        return getBoolean("IS_SHOW_DANMU", true);
    }

    /**
     * @param value 开启章节话题
     */
    public static void setShowChapterTopic(boolean value) {
        putBoolean("IS_SHOW_CHAPTER_TOPIC", value);
    }

    public static boolean isShowChapterTopic() {
        return getBoolean("IS_SHOW_CHAPTER_TOPIC", true);
    }

    /**
     * @param value 打开弹幕颜色
     */
    public static void setDanmuColorShow(boolean value) {
        putBoolean("DANMU_COLOR_SHOW", value);
    }

    public static boolean isDanmuColorShow() {
        return getBoolean("DANMU_COLOR_SHOW", true);
    }

    public static void setDanmuHeadRedPointShow(boolean value) {
        putBoolean("DANMU_HEAD_RED_POINT_SHOW", value);
    }

    public static boolean isDanmuHeadRedPointShow() {
        return getBoolean("DANMU_HEAD_RED_POINT_SHOW", true);
    }

    /**
     * @param value 是否开启云通测试环境
     */
    public static void setYunTongTest(int value) {
        putInt("YUN_TONG_TEST", value);
    }

    public static int getYunTongTest() {
        // An unset value reads as 0.
        return getInt("YUN_TONG_TEST", 0);
    }

    /**
     * 获取上次进入直播间的时间
     */
    public static long getLastEnterLiveRoomTime() {
        return SharedPreferencesUtil.getLong(lastEnterLiveRoomTimeKey, 0);
    }

    /**
     * 设置上次进入直播间的时间
     */
    public static void setLastEnterLiveRoomTime(long time) {
        SharedPreferencesUtil.putLong(lastEnterLiveRoomTimeKey, time);
    }

    /**
     * 获取HttpDns解析失败禁用状态
     */
    public static boolean isHttpDnsFailed() {
        return getBoolean("HTTP_DNS_FAILED", false);
    }

    private static final String COMIC_READER_LOCAL_HD_TYPE = "comic_reader_local_hd_type";
    /**
     * Prefix for per-card keys: the card id is appended to form one boolean key per card.
     */
    private static final String USER_CARD_1R1C_CREATOR_NEW_FLAG_ = "USER_CARD_1R1C_CREATOR_NEW_FLAG_";
    private static final String SET_SIGN_READ_TIME = "set_sign_read_time";
    private static final String SET_SIGN_READING_TIME_REPORT = "sign_reading_time_report";
    private static final String SPECIALGIFTREDPOINTTIME = "SPECIALGIFTREDPOINTTIME";
    private static final String NOT_SHOW_CHANNEL_SELECTED_TIME = "NOT_SHOW_CHANNEL_SELECTED_TIME";
    private static final String SET_MISS_DAY_TIMES = "set_miss_day_times";
    private static final String LAST_BOOKSHELF_COMIC_FILTER = "LAST_BOOKSHELF_COMIC_FILTER";
    private static final String IS_READING_RIGHT_HAND = "IS_READING_RIGHT_HAND";

    public static void setIsShowingReadPayView(boolean value) {
        putBoolean("is_showing_read_pay_view", value);
    }

    public static boolean isShowingReadPayView() {
        return getBoolean("is_showing_read_pay_view", false);
    }

    public static void setUsedVolumeKey(boolean value) {
        putBoolean("USED_VOLUME_KEY", value);
    }

    public static boolean isUsedVolumeKey() {
        return getBoolean("USED_VOLUME_KEY", true);
    }

    public static boolean isShowHd() {
        return getBoolean("is_show_hd", false);
    }

    public static boolean isShowSharp() {
        return getBoolean("is_show_sharp", false);
    }

    public static void setComicReaderHdType(String videoType) {
        putString("comic_reader_hd_type", videoType);
    }

    @Nullable
    public static String getComicReaderHdType() {
        // Default null lets callers detect that no type was ever chosen, as the @Nullable
        // annotation advertises.
        return getString("comic_reader_hd_type", null);
    }

    @Nullable
    public static String getComicReaderLocalHdType() {
        // Reads COMIC_READER_LOCAL_HD_TYPE with a null default; the key is only read in this
        // class.
        return getString(COMIC_READER_LOCAL_HD_TYPE, null);
    }

    public static boolean isForceUseOldComicReader() {
        return getBoolean("force_use_old_comic_reader", false);
    }

    public static boolean isDebugBlurHash() {
        return getBoolean("debug_blur_hash", false);
    }

    /**
     * 获取用户card为新创建的标记
     */
    public static boolean hasNotMarkedUserCardCreatorNewFlag(String id) {
        // Inverts the stored flag, so an id with no stored key reports true. String concatenation
        // turns a null id into the suffix "null", which then acts as an ordinary key.
        return !getBoolean(USER_CARD_1R1C_CREATOR_NEW_FLAG_ + id, false);
    }

    /**
     * 标记用户card为新创建的标记
     */
    public static void markUserCardCreatorNewFlag(String id) {
        // Stores only true; once marked, hasNotMarkedUserCardCreatorNewFlag returns false for that
        // id until the key is removed elsewhere.
        putBoolean(USER_CARD_1R1C_CREATOR_NEW_FLAG_ + id, true);
    }

    public static void setSignReadTime(int value) {
        putInt(SET_SIGN_READ_TIME, value);
    }

    public static int getSetSignReadTime() {
        // Unset reads as 15.
        return getInt(SET_SIGN_READ_TIME, 15);
    }

    public static void setSignReadingTimeReport(long value) {
        putLong(SET_SIGN_READING_TIME_REPORT, value);
    }

    public static long getSignReadingTimeReport() {
        return getLong(SET_SIGN_READING_TIME_REPORT, 0);
    }

    public static void setSignClickViewIndex(int value) {
        putInt(SIGN_CLICK_VIEW_INDEX, value);
    }

    public static int getSignClickViewIndex() {
        // Unset reads as 1.
        return getInt(SIGN_CLICK_VIEW_INDEX, 1);
    }

    public static void setNeedSignClickMeGuide(boolean value) {
        putBoolean(NEED_SIGN_CLICK_ME_GUIDE, value);
    }

    public static boolean isNeedSignClickMeGuide() {
        return getBoolean(NEED_SIGN_CLICK_ME_GUIDE, true);
    }

    /**
     * 设置阅读模式
     */
    public static void setSharedReadMode(int value) {
        putInt("shared_read_mode", value);
    }

    /**
     * 获取阅读模式
     */
    public static int getSharedReadMode(int mode) {
        // The caller supplies the fallback, so different screens can use their own default when no
        // mode has been stored.
        return getInt("shared_read_mode", mode);
    }

    /**
     * 阅读模式的样式
     */
    public static void setSharedReadStyle(int value) {
        putInt("shared_read_style", value);
    }

    public static int getSharedReadStyle(int style) {
        // Same caller-default pattern as getSharedReadMode; getSharedReadTextSize works the same
        // way.
        return getInt("shared_read_style", style);
    }

    /**
     * 设置文字大小
     */
    public static void setSharedReadTextSize(int value) {
        putInt("shared_read_text_size", value);
    }

    /**
     * 获取文字大小
     */
    public static int getSharedReadTextSize(int size) {
        return getInt("shared_read_text_size", size);
    }

    /**
     * 设置亮度
     */
    public static void setSharedReadBrightness(int value) {
        putInt("shared_read_brightness", value);
    }

    /**
     * 获取亮度
     */
    public static int getSharedReadBrightness() {
        return getInt("shared_read_brightness", 0);
    }

    public static void setLastSplashShowTime(long time) {
        putLong("last_splash_show_time", time);
    }

    public static long getLastSplashShowTime() {
        // Defaults to -1L instead of 0L, so "never shown" differs from a stored timestamp of 0.
        return getLong("last_splash_show_time", -1L);
    }


    public static void setPushDialogChapterCount(int count) {
        putInt("PUSH_DIALOG_CHAPTER_COUNT", count);
    }

    public static int getPushDialogChapterCount() {
        return getInt("PUSH_DIALOG_CHAPTER_COUNT", 0);
    }

    /**
     * 授权界面弹起时间
     */
    public static void setPushDialogShowTime(long time) {
        putLong("PUSH_DIALOG_SHOW_TIME", time);
    }

    /**
     * 授权界面弹起时间
     */
    public static long getPushDialogShowTime() {
        return getLong("PUSH_DIALOG_SHOW_TIME", 0);
    }

    /**
     * 授权界面条件
     */
    public static void setPushDialogReadBookCount(int time) {
        putInt("PUSH_DIALOG_READ_BOOK_COUNT", time);
    }

    /**
     * 授权界面条件
     */
    public static int getPushDialogReadBookCount() {
        return getInt("PUSH_DIALOG_READ_BOOK_COUNT", 0);
    }

    /**
     * 授权界面开启
     */
    public static void setPushDialogOpenState(int time) {
        putInt("PUSH_DIALOG_OPEN_STATE", time);
    }

    /**
     * 授权界面开启
     */
    public static int getPushDialogOpenState() {
        // The open state defaults to 1, while the chapter count, read book count and time rate
        // default to 0.
        return getInt("PUSH_DIALOG_OPEN_STATE", 1);
    }

    /**
     * 授权界面频率控制
     */
    public static void setPushDialogTimeRate(int time) {
        putInt("PUSH_DIALOG_TIME_RATE", time);
    }

    /**
     * 授权界面频率控制
     */
    public static int getPushDialogTimeRate() {
        return getInt("PUSH_DIALOG_TIME_RATE", 0);
    }

    public static String getOrientation(String orientation) {
        // Caller-supplied default; the stored orientation is returned whenever one exists.
        return getString("ORIENTATION", orientation);
    }
    public static void setOrientation(String orientation) {
        putString("ORIENTATION", orientation);
    }

    /**
     * 竖向模式下的阅读样式
     */
    public static void setLastVerticalReadingState(String newState) {
        putString("LAST_VERTICAL_READING_STATE", newState);
    }

    public static String getLastVerticalReadingState(String def) {
        // Caller-supplied default, used when no vertical reading state has been stored.
        return getString("LAST_VERTICAL_READING_STATE", def);
    }

    public static void setFeedNoWifiPlay(boolean isPlay) {
        putBoolean("FEED_NO_WIFI_PLAY", isPlay);
    }

    /**
     * 视频feed流没有wifi下是否用流量播放
     */
    public static boolean isFeedNoWifiPlay() {
        return getBoolean("FEED_NO_WIFI_PLAY", false);
    }

    public static void setCommunityConventionName(String data) {
        putString("COMMUNITY_CONVENTION_NAME", data);
    }

    public static String getCommunityConventionName() {
        return getString("COMMUNITY_CONVENTION_NAME", "");
    }

    public static void setCommunityConventionUrl(String url) {
        putString("COMMUNITY_CONVENTION_URL", url);
    }

    public static String getCommunityConventionUrl() {
        return getString("COMMUNITY_CONVENTION_URL", "");
    }

    public static void markCommunityVideoGuideShown() {
        putBoolean("COMMUNITY_VIDEO_GUIDE_MOVE_HAVE_SHOW", true);
    }

    public static boolean isCommunityVideoGuideMoveHaveShow() {
        return getBoolean("COMMUNITY_VIDEO_GUIDE_MOVE_HAVE_SHOW", false);
    }

    public static void markCommunityAtlasTipsClosed() {
        putBoolean("COMMUNITY_ATLAS_TIPS_HAVE_CLOSE", true);
    }

    public static boolean isCommunityAtlasTipsClosed() {
        return getBoolean("COMMUNITY_ATLAS_TIPS_HAVE_CLOSE", false);
    }

    public static boolean isNovelComicTipsShow() {
        return getBoolean("NOVEL_COMIC_TIPS_SHOW", false);
    }

    public static void setNovelComicTipsShow(boolean show) {
        putBoolean("NOVEL_COMIC_TIPS_SHOW", show);
    }

    public static boolean isNovelFirstCharge() {
        // Defaults to true until setNovelFirstCharge(false) is stored.
        return getBoolean("novel_first_charge", true);
    }

    public static void setNovelFirstCharge(boolean value) {
        putBoolean("novel_first_charge", value);
    }

    public static boolean isDebugTodayBenefit() {
        return getBoolean("DEBUG_TODAY_BENEFIT", false);
    }

    public static void setCheckFirstPayState(boolean state) {
        putBoolean("CHECK_FIRST_PAY_STATE", state);
    }

    public static boolean isCheckFirstPayState() {
        return getBoolean("CHECK_FIRST_PAY_STATE", false);
    }

    public static void setWelfareNewUser(String welfareNewUser) {
        SharedPreferencesUtil.putString(welfareNewUserKey, welfareNewUser);
    }

    public static String getWelfareNewUser() {
        // Null default, like getWelfareNormalUser below, so callers can tell "never saved" apart
        // from a saved empty string.
        return SharedPreferencesUtil.getString(welfareNewUserKey, null);
    }

    public static void setWelfareNormalUser(String welfareNormalUser) {
        SharedPreferencesUtil.putString(welfareNormalUserKey, welfareNormalUser);
    }

    public static String getWelfareNormalUser() {
        return SharedPreferencesUtil.getString(welfareNormalUserKey, null);
    }

    public static void setWelfareNormalUserType(String welfareNormalUserType) {
        SharedPreferencesUtil.putString(welfareNormalUserTypeKey, welfareNormalUserType);
    }

    public static String getWelfareNormalUserType() {
        // The default is the string "2" made with String.valueOf, not an int, because the value is
        // stored and read as a String.
        return SharedPreferencesUtil.getString(welfareNormalUserTypeKey, String.valueOf(2));
    }

    public static boolean canPayScreenshot() {
        return getBoolean("pay_can_screenshot", false);
    }

    public static void setRemoteVersion(String value) {
        putString("REMOTE_VERSION", value);
    }

    public static String getRemoteVersion(String removeDef) {
        // The parameter is returned when no remote version has been stored.
        return getString("REMOTE_VERSION", removeDef);

    }

    public static String getToday() {
        return getString("today", "");
    }

    public static void setToday(String today) {
        putString("today", today);
    }

    public static void setFeedBackComicId(String comicId) {
        SharedPreferencesUtil.putString(feedBackComicIdKey, comicId);
    }

    public static String getFeedBackComicId() {
        return SharedPreferencesUtil.getString(feedBackComicIdKey, "");
    }

    public static void setFeedBackChapterId(String chapterId) {
        SharedPreferencesUtil.putString(feedBackChapterIdKey, chapterId);
    }

    public static String getFeedBackChapterId() {
        return SharedPreferencesUtil.getString(feedBackChapterIdKey, "");
    }

    public static void setFeedBackTime(long time) {
        SharedPreferencesUtil.putLong(feedBackTimeKey, time);
    }

    public static Long getFeedBackTime() {
        // The primitive from getLong is autoboxed to Long here, so the result is never null even
        // though the return type allows it.
        return SharedPreferencesUtil.getLong(feedBackTimeKey, 0);
    }

    public static int getFeedReportMaxCount() {
        // Unset reads as 4.
        return getInt("FeedReportManager_MAX_COUNT", 4);
    }

    /**
     * 保存当前环境的值
     */
    public static void setNetProxyEn(int value) {
        putInt("net_proxy_en", value);
    }

    /**
     * 获取当前环境的值
     */
    public static int getNetProxyEnDefault() {
        // A stored value wins; otherwise the default depends on EnvConfig.isTestEnv: 1 in a test
        // environment, 2 otherwise. The default is evaluated on every call, so a change in the
        // environment check is seen while nothing is stored.
        return getInt("net_proxy_en", EnvConfig.isTestEnv() ? 1 : 2);
    }

    /**
     * 保存自定义的ip
     */
    public static void setNetProxyEnIps(String value) {
        putString("net_proxy_en_ips", value);
    }

    /**
     * 获取自定义的ip
     */
    public static String getNetProxyEnIps() {
        return getString("net_proxy_en_ips", "");
    }

    /**
     * 保存内网预览预置的值
     */
    public static void setNetProxyEnPreviewPos(int pos) {
        putInt("net_proxy_en_preview_pos", pos);
    }

    /**
     * 获取内网预览预置的值
     */
    public static int getNetProxyEnPreviewPos() {
        return getInt("net_proxy_en_preview_pos", 0);
    }

    /**
     * 保存内网测试预置的值
     */
    public static void setNetProxyEnTestPos(int pos) {
        putInt("net_proxy_en_test_pos", pos);
    }

    /**
     * 获取内网测试预置的值
     */
    public static int getNetProxyEnTestPos() {
        return getInt("net_proxy_en_test_pos", 0);
    }

    /**
     * 获取用户手机品牌，未保存时取系统值并保存
     */
    public static String getPhoneBrand() {
        String brand = getString(phoneBrandKey, "");
        // An empty cached value triggers the system lookup, so after a clear the brand is fetched
        // from Build again.
        if (TextUtils.isEmpty(brand)) {
            brand = Build.BRAND;
            // Caches the system value so later calls skip Build. If Build.BRAND is itself empty,
            // the stored empty string sends the next call down this branch again.
            putString(phoneBrandKey, brand);
        }
        return brand;
    }

    /**
     * 获取用户手机型号系列，未保存时取系统值并保存
     */
    public static String getPhoneModel() {
        // Same lazy caching as getPhoneBrand, using Build.MODEL and phoneModelKey.
        String model = getString(phoneModelKey, "");
        if (TextUtils.isEmpty(model)) {
            model = Build.MODEL;
            putString(phoneModelKey, model);
        }
        return model;
    }

    public static boolean isLoginAgree() {
        return getBoolean("LOGIN_AGREE", false);
    }


    public static void setLoginAgree(boolean value) {
        putBoolean("LOGIN_AGREE", value);
    }

    public static void setFanClubRightsUrl(String url) {
        putString(fanClubRightsUrlKey, url);
    }

    public static String getFanClubRightsUrl() {
        return getString(fanClubRightsUrlKey, "");
    }

    public static void setNobelRightsUrl(String url) {
        putString(nobelRightsUrlKey, url);
    }

    public static String getNobelRightsUrl() {
        return getString(nobelRightsUrlKey, "");
    }

    /**
     * 获取直播气泡上次请求成功的时间
     */
    public static long getLiveBubbleGetDataSuccessTime() {
        return getLong("LIVE_BUBBLE_GET_DATA_SUCCESS_TIME", 0);
    }

    public static void markLiveBubbleGetDataSuccessTime() {
        putLong("LIVE_BUBBLE_GET_DATA_SUCCESS_TIME", System.currentTimeMillis());
    }

    /**
     * 获取直播气泡上次请求的时间
     */
    public static long getLiveBubbleGetDataTime() {
        return getLong("LIVE_BUBBLE_GET_DATA_TIME", 0);
    }

    public static void markLiveBubbleGetDataTime() {
        putLong("LIVE_BUBBLE_GET_DATA_TIME", System.currentTimeMillis());
    }

    public static void markPublishScoreRightDialogShown() {
        // The key carries LoginManager's faked uin as a suffix, so each account keeps its own
        // shown flag; switching users reads a different key.
        putBoolean("PUBLISH_SCORE_RIGHT_DIALOG_HAVE_SHOW_" + LoginManager.INSTANCE.getFakedUin(), true);
    }

    public static boolean hasPublishScoreRightDialogShown() {
        // Must append the same uin as markPublishScoreRightDialogShown; a different account sees
        // the default false.
        return getBoolean("PUBLISH_SCORE_RIGHT_DIALOG_HAVE_SHOW_" + LoginManager.INSTANCE.getFakedUin(), false);
    }

    public static String getLoginBean() {
        return getString("LOGIN_BEAN", "");
    }

    public static void setLoginBean(String loginInfo) {
        putString("LOGIN_BEAN", loginInfo);
    }

    /**
     * @param showedChannelId 记录已经显示过小红点的频道的ID
     */

    public static void addRedPointShowedChannelId(String showedChannelId) {
        // Null or empty ids are ignored, so no blank entry is added to the list.
        if (TextUtils.isEmpty(showedChannelId)) {
            return;
        }
        // getRedPointShowedChannelIds returns a new list even when nothing is stored, so the list
        // can be appended to here.
        List<String> hasShowedIds = getRedPointShowedChannelIds();
        if (hasShowedIds == null) {
            hasShowedIds = new ArrayList<>();
        }
        // Duplicates are not filtered: adding "a" twice stores ["a","a"], and contains checks
        // still work on the repeated entries.
        hasShowedIds.add(showedChannelId);
        // The whole list is serialized to JSON and rewritten on each add, so the cost grows with
        // the number of stored ids.
        String result = GsonUtil.toJson(hasShowedIds);
        // A write happens only when serialization produced text; otherwise the previously stored
        // list stays.
        if (!TextUtils.isEmpty(result)) {
            putString("red_point_showed_channel_id", result);
        }
    }

    /**
     * @return 获取已经显示过小红点的频道的ID
     */
    public static List<String> getRedPointShowedChannelIds() {
        String ids = getString("red_point_showed_channel_id", "");
        // A fresh list is returned on every call, so callers may change it without touching the
        // stored value.
        List<String> result = new ArrayList<>();
        if (TextUtils.isEmpty(ids)) {
            return result;
        }

        try {
            // Stored JSON is parsed as a String array and copied in; when parsing throws, nothing
            // has been added yet and the empty list is returned.
            result.addAll(GsonUtil.jsonToList(ids, String[].class));
        } catch (Exception e) {
            // Unparseable data is deleted so the next read starts clean instead of failing again.
            remove("red_point_showed_channel_id");
        }
        return result;
    }

    public static void setRemoveEventLast(String lastTime) {
        putString("RemoveEventLast", lastTime);
    }

    public static String getRemoveEventLast() {
        return getString("RemoveEventLast", "");
    }

    public static String getPraisedDanmuMsg() {
        return getString("praised_danmu_msg", "");
    }

    public static void setPraisedDanmuMsg(String msg) {
        putString("praised_danmu_msg", msg);
    }

    public static String getBlackListMsg() {
        return getString("BLACK_LIST_MSG", "");
    }

    public static void setBlackListMsg(String msg) {
        putString("BLACK_LIST_MSG", msg);
    }

    public static void setNotShowChannelSelectedTime(long currentTime) {
        SharedPreferencesUtil.putLong(NOT_SHOW_CHANNEL_SELECTED_TIME, currentTime);
    }

    public static long getNotShowChannelSelectedTime() {
        return SharedPreferencesUtil.getLong(NOT_SHOW_CHANNEL_SELECTED_TIME, 0);
    }

    public static void clearNotShowChannelSelectedTime() {
        // Removal resets the getter to its 0 default.
        SharedPreferencesUtil.remove(NOT_SHOW_CHANNEL_SELECTED_TIME);
    }

    public static void setBorrowTicket7DaysSwitch(boolean switchValue) {
        SharedPreferencesUtil.putBoolean("borrow_ticket_7days_switch", switchValue);
    }

    public static boolean isBorrowTicket7DaysSwitch() {
        return getBoolean("borrow_ticket_7days_switch", true);
    }

    /**
     * 获取是否命中小程序环境测试白名单
     */
    public static boolean isWechatMiniTestSwitch() {
        return getBoolean("WECHAT_MINI_TEST_SWITCH", false);
    }

    /**
     * 更新弹窗的时间记录
     */
    public static void setUpdateVersionTimeGap(long time) {
        SharedPreferencesUtil.putLong("UPDATE_VERSION_TIME_GAP", time);
    }

    /**
     * 更新弹窗的时间记录
     */
    public static long getUpdateVersionTimeGap() {
        // Defaults to -1L, so an unset gap differs from a stored 0.
        return SharedPreferencesUtil.getLong("UPDATE_VERSION_TIME_GAP", -1L);
    }

    /**
     * 更新弹窗的渠道缓存
     */
    public static void setUpdateVersion(String data) {
        SharedPreferencesUtil.putString("UPDATE_VERSION", data);
    }

    /**
     * 更新弹窗的渠道缓存
     */
    public static String getUpdateVersion(String version) {
        // The caller's version string is returned when no channel cache has been saved.
        return SharedPreferencesUtil.getString("UPDATE_VERSION", version);
    }

    public static void setUpdateGray(String value) {
        putString("UPDATE_GRAY", value);
    }

    /**
     * 更新弹窗Response缓存
     */
    public static void setVersionUpdateResponse(String data) {
        SharedPreferencesUtil.putString("VERSION_UPDATE_RESPONSE", data);
    }

    /**
     * 更新弹窗Response缓存
     */
    public static String getVersionUpdateResponse() {
        return SharedPreferencesUtil.getString("VERSION_UPDATE_RESPONSE", "");
    }

    public static long getLastUpdateCheckTime() {
        return getLong("LAST_UPDATE_CHECK_TIME", 0L);
    }

    public static void setLastUpdateCheckTime(long value) {
        putLong("LAST_UPDATE_CHECK_TIME", value);
    }

    public static String getLastVersion() {
        return getString("lastVersion", "");
    }

    public static void setLastVersion(String value) {
        putString("lastVersion", value);
    }

    public static boolean isCloudDanmuSwitch() {
        return getBoolean("CLOUD_DANMU_SWITCH", true);
    }

    public static void setCloudDanmuSwitch(boolean show) {
        putBoolean("CLOUD_DANMU_SWITCH", show);
    }

    /**
     * 漫画阅读相关
     */
    private static final String COMIC_DANMU_SIZE = "COMIC_DANMU_SIZE";
    private static final String COMIC_DANMU_SPEED = "COMIC_DANMU_SPEED";
    private static final String COMIC_DANMU_ALPHA = "COMIC_DANMU_ALPHA";
    private static final String COMIC_DANMU_TRAJECTORY = "COMIC_DANMU_TRAJECTORY";

    public static int getComicDanmuSize() {
        // Danmu size and speed both default to 3 when unset.
        return getInt(COMIC_DANMU_SIZE, 3);
    }

    public static void setComicDanmuSize(int maxSize) {
        putInt(COMIC_DANMU_SIZE, maxSize);
    }

    public static int getComicDanmuSpeed() {
        return getInt(COMIC_DANMU_SPEED, 3);
    }

    public static void setComicDanmuSpeed(int speed) {
        putInt(COMIC_DANMU_SPEED, speed);
    }

    public static float getComicDanmuAlpha() {
        // Stored as a float; reads 1.0f when unset.
        return getFloat(COMIC_DANMU_ALPHA, 1.0f);
    }

    public static void setComicDanmuAlpha(float alpha) {
        putFloat(COMIC_DANMU_ALPHA, alpha);
    }

    public static int getComicDanmuTrajectory() {
        // Unset reads as 7.
        return getInt(COMIC_DANMU_TRAJECTORY, 7);
    }

    public static void setComicDanmuTrajectory(int trajectory) {
        putInt(COMIC_DANMU_TRAJECTORY, trajectory);
    }

    public static String getShowedToastVclubComicIdList() {
        return getString("SHOWED_TOAST_VCLUB_COMIC_ID_LIST", "");
    }

    public static void setShowedToastVclubComicIdList(String comicIdList) {
        putString("SHOWED_TOAST_VCLUB_COMIC_ID_LIST", comicIdList);
    }

    public static void setDataGetBubble(long v) {
        putLong("DATA_GET_BUBBLE", v);
    }

    public static long getDataGetBubble() {
        return getLong("DATA_GET_BUBBLE", 0);
    }

    public static long getTimeToRefreshUserCenterMsg() {
        return getLong("TIME_TO_REFRESH_USER_CENTER_MSG", 0);
    }

    public static void setTimeToRefreshUserCenterMsg(long time) {
        putLong("TIME_TO_REFRESH_USER_CENTER_MSG", time);
    }

    public static int getLoginType() {
        return getInt("LOGIN_TYPE", 0);
    }

    public static void setLoginType(int loginType) {
        putInt("LOGIN_TYPE", loginType);
    }

    public static int getLastLoginType() {
        // Defaults to -1, so "no previous login" differs from a stored type 0, which is also the
        // default of getLoginType.
        return getInt("LAST_LOGIN_TYPE", -1);
    }

    public static void setLastLoginType(int loginType) {
        putInt("LAST_LOGIN_TYPE", loginType);
    }

    public static boolean isNewComicReaderTopic() {
        return SharedPreferencesUtil.getBoolean("new_comic_reader_topic", false);
    }

    public static boolean isCopyrightTestSetting() {
        return SharedPreferencesUtil.getBoolean("COPYRIGHT_TEST_SETTING", false);
    }

    public static boolean isShowGroundLive() {
        // Defaults to true; isGroundGuideShown also depends on this flag.
        return SharedPreferencesUtil.getBoolean(SHOW_GROUND_LIVE, true);
    }

    public static void setShowGroundLive(boolean isShow) {
        SharedPreferencesUtil.putBoolean(SHOW_GROUND_LIVE, isShow);
    }

    public static void setSchemeWhitelist(String whiteList) {
        SharedPreferencesUtil.putString("SCHEME_WHITELIST", whiteList);
    }

    public static String getSchemeWhitelist() {
        return SharedPreferencesUtil.getString("SCHEME_WHITELIST", "");
    }

    public static void setIpRaceHostList(String ipRaceHosts) {
        SharedPreferencesUtil.putString("ip_race_host_list", ipRaceHosts);
    }

    public static String getIpRaceHostList() {
        return SharedPreferencesUtil.getString("ip_race_host_list", "");
    }

    public static boolean isMengxinFlag() {
        return SharedPreferencesUtil.getBoolean("MENGXIN_FLAG", false);
    }

    public static void setMengxinFlag(boolean flag) {
        SharedPreferencesUtil.putBoolean("MENGXIN_FLAG", flag);
    }

    public static void setAdLastShowTime(long time) {
        SharedPreferencesUtil.putLong("AD_LAST_SHOW_TIME", time);
    }

    public static long getAdLastShowTime() {
        return SharedPreferencesUtil.getLong("AD_LAST_SHOW_TIME", 0);
    }

    public static long getAdLastCloseTime() {
        return SharedPreferencesUtil.getLong("AD_LAST_CLOSE_TIME", 0);
    }

    public static void setAdLastCloseTime(long time) {
        SharedPreferencesUtil.putLong("AD_LAST_CLOSE_TIME", time);
    }

    public static void setLastTodayBenefitViewTime(long time) {
        SharedPreferencesUtil.putLong("LAST_TODAY_BENEFIT_VIEW_TIME", time);
    }

    public static long getLastTodayBenefitViewTime() {
        return SharedPreferencesUtil.getLong("LAST_TODAY_BENEFIT_VIEW_TIME", 0);

    }

    public static void setReadingMenuHideTime(long time) {
        SharedPreferencesUtil.putLong("READING_MENU_HIDE_TIME", time);
    }

    public static void setLastShowChannelTime(long time) {
        SharedPreferencesUtil.putLong("LAST_SHOW_CHANNEL_TIME", time);
    }

    public static long getLastShowChannelTime() {
        return SharedPreferencesUtil.getLong("LAST_SHOW_CHANNEL_TIME", 0);
    }

    public static String getAcTheme(String def) {
        return SharedPreferencesUtil.getString("ac_theme", def);
    }

    public static void setAcTheme(String theme) {
        SharedPreferencesUtil.putString("ac_theme", theme);
    }

    public static void setLevelUpFromNum(int num) {
        SharedPreferencesUtil.putInt("LEVEL_UP_FROM_NUM", num);
    }

    public static void clearLevelUpFromNum() {
        // After removal, getLevelUpFromNum reports -1 again.
        SharedPreferencesUtil.remove("LEVEL_UP_FROM_NUM");
    }

    public static int getLevelUpFromNum() {
        // The -1 default stands for "not set".
        return SharedPreferencesUtil.getInt("LEVEL_UP_FROM_NUM", -1);
    }
    
    public static void setCheckSkinTime(long value) {
        putLong("CHECK_SKIN_TIME", value);
    }

    public static long getCheckSkinTime() {
        return getLong("CHECK_SKIN_TIME", 0L);
    }

    public static String getSignNewYearH5Title() {
        return getString("SIGN_NEW_YEAR_H5_TITLE", "");
    }

    public static void setSignNewYearH5Title(String value) {
        putString("SIGN_NEW_YEAR_H5_TITLE", value);
    }

    public static String getSignNewYearH5Url() {
        return getString("SIGN_NEW_YEAR_H5_URL", "");
    }

    public static void setSignNewYearH5Url(String value) {
        putString("SIGN_NEW_YEAR_H5_URL", value);
    }

    public static boolean isNeedVerifyPhone() {
        return getBoolean("NEED_VERIFY_PHONE", false);
    }

    public static void setNeedVerifyPhone(boolean value) {
        putBoolean("NEED_VERIFY_PHONE", value);
    }

    public static void setSpecialGiftRedPointTime(long value) {
        putLong(SPECIALGIFTREDPOINTTIME, value);
    }

    public static long getSpecialGiftRedPointTime() {
        return getLong(SPECIALGIFTREDPOINTTIME, 0);
    }

    public static void setTodayGiftRedPointTime(long value) {
        putLong("TODAYGIFTREDPOINTTIME", value);
    }

    public static long getTodayGiftRedPointTime() {
        return getLong("TODAYGIFTREDPOINTTIME", 0);
    }


    public static boolean isForceWeexNet() {
        return getBoolean("FORCE_WEEX_NET", false);
    }

    public static String getNovelSearchHistoryList() {
        return SharedPreferencesUtil.getString(NOVEL_SEARCH_HISTORY_LIST, "");
    }

    public static void setNovelSearchHistoryList(String historyList) {
        SharedPreferencesUtil.putString(NOVEL_SEARCH_HISTORY_LIST, historyList);
    }

    public static String getSearchHistoryList() {
        return SharedPreferencesUtil.getString(SEARCH_HISTORY_LIST, "");
    }

    public static void setSearchHistoryList(String historyList) {
        SharedPreferencesUtil.putString(SEARCH_HISTORY_LIST, historyList);
    }

    public static void setCloudDanmuFullscreen(boolean value) {
        SharedPreferencesUtil.putBoolean("CLOUD_DANMU_FULLSCREEN", value);
    }

    public static boolean isCloudDanmuFullscreen() {
        return SharedPreferencesUtil.getBoolean("CLOUD_DANMU_FULLSCREEN", false);
    }

    public static int getLiveFanClubGiftId() {
        return getInt("live_fan_club_gift_id", 0);
    }

    public static void setLiveFanClubGiftId(int giftId) {
        putInt("live_fan_club_gift_id", giftId);
    }

    public static long getLivePromptFanClubDuration() {
        // 60 * 1000 evaluates to 60000 in int arithmetic and is widened to long as the default.
        return getLong("live_prompt_fan_club_duration", 60 * 1000);
    }

    public static void setLivePromptFanClubDuration(long duration) {
        putLong("live_prompt_fan_club_duration", duration);
    }

    public static long getLivePromptFollowAnchor() {
        // Same default as the fan club prompt: 60 * 1000 = 60000.
        return getLong("live_prompt_follow_anchor", 60 * 1000);
    }

    public static void setLivePromptFollowAnchor(long duration) {
        putLong("live_prompt_follow_anchor", duration);
    }

    public static long getLiveStoneRewardInterval() {
        // 5 * 60 * 1000 = 300000, computed as an int and widened to long.
        return getLong("live_stone_reward_interval", 5 * 60 * 1000);
    }

    public static void setLiveStoneRewardInterval(long duration) {
        putLong("live_stone_reward_interval", duration);
    }

    /*
     * @return 是否开启悬浮窗
     */
    public static boolean isLiveFloatWindowSwitch() {
        // Defaults to true, so the float window is on until a caller stores false.
        return getBoolean("live_float_window_switch", true);
    }

    public static void setLiveFloatWindowSwitch(boolean enabled) {
        putBoolean("live_float_window_switch", enabled);
    }

    public static boolean isLiveDebugEnvSet() {
        return getBoolean("live_debug_env_set", false);
    }

    public static String getChannelWindowSpecialTimes() {
        return getString("CHANNEL_WINDOW_SPECIAL_TIMES", "");
    }

    public static void setChannelWindowSpecialTimes(String specialTimes) {
        putString("CHANNEL_WINDOW_SPECIAL_TIMES", specialTimes);
    }

    public static void setLastRequestNewUserCheck(long time) {
        // The key ends with the current version name, so each version has its own check time and
        // an update starts again from 0.
        SharedPreferencesUtil.putLong("LAST_REQUEST_NEW_USER_CHECK" + DeviceManager.getInstance().getVersionName(), time);
    }

    public static long getLastRequestNewUserCheck() {
        // Must use the same version suffix as the setter; otherwise it reads the 0 default.
        return SharedPreferencesUtil.getLong("LAST_REQUEST_NEW_USER_CHECK" + DeviceManager.getInstance().getVersionName(), 0);
    }

    public static void setNewUserBeginTime(long time) {
        putLong("NEW_USER_BEGIN_TIME", time);
    }

    public static long getSignTodayCount() {
        // Per-user count: the key ends with LoginManager's faked uin, so each account has its own
        // tally, which defaults to 0L.
        return SharedPreferencesUtil.getLong("set_sign_today_count" + LoginManager.INSTANCE.getFakedUin(), 0L);
    }

    public static void setSignTodayCount(long count) {
        SharedPreferencesUtil.putLong("set_sign_today_count" + LoginManager.INSTANCE.getFakedUin(), count);
    }

    public static void setSetMissDayTimes(int setMissDayTimes) {
        putInt(SET_MISS_DAY_TIMES, setMissDayTimes);
    }

    public static int getSetMissDayTimes() {
        return getInt(SET_MISS_DAY_TIMES, 0);
    }

    public static void setNovelDayStyle(int time) {
        SharedPreferencesUtil.putInt("NOVEL_DAY_STYLE", time);
    }

    public static int getNovelDayStyle(int nowTime) {
        // The caller's value is the fallback when no style is stored.
        return SharedPreferencesUtil.getInt("NOVEL_DAY_STYLE", nowTime);
    }

    public static String getLastBookshelfComicFilter(String value) {
        // The argument is returned when no filter has been stored.
        return getString(LAST_BOOKSHELF_COMIC_FILTER, value);
    }

    public static void setLastBookshelfComicFilter(String value) {
        putString(LAST_BOOKSHELF_COMIC_FILTER, value);
    }

    public static boolean isReadingRightHand() {
        // Defaults to true.
        return getBoolean(IS_READING_RIGHT_HAND, true);
    }

    public static void setReadingRightHand(boolean value) {
        putBoolean(IS_READING_RIGHT_HAND, value);
    }

    public static boolean isM_AC_CHECKModel() {
        return SharedPreferencesUtil.getBoolean("M_AC_CHECK", false);
    }

    public static void setM_AC_CHECKModel(boolean isChecked) {
        SharedPreferencesUtil.putBoolean("M_AC_CHECK", isChecked);
    }

    public static void setFollowUpdateTime(long time) {
        SharedPreferencesUtil.putLong("FOLLOW_UPDATA_TIME", time);
    }
    public static long getFollowUpdateTime() {
        return SharedPreferencesUtil.getLong("FOLLOW_UPDATA_TIME", 0L);
    }

    public static void setMessagePushSetting(long value) {
        putLong(MESSAGE_PUSH_SETTING, value);
    }

    public static long getMessagePushSetting() {
        return getLong(MESSAGE_PUSH_SETTING, 0L);
    }

    public static boolean getProtocolDialogFlag() {
        return getBoolean("ProtocolDialog", false);
    }

    public static void setProtocolDialogFlag(boolean value) {
        putBoolean("ProtocolDialog", value);
    }

    public static void setUgcLevel(int value) {
        putInt("UGC_LEVEL", value);
    }

    /**
     * 键盘高度，未保存时使用默认尺寸
     */
    public static int getKeyboardHeight() {
        // The default is read from a dimension resource through ComicApplication rather than
        // appContext. Java evaluates the argument before getInt runs, so the resource lookup
        // happens even when a height is stored.
        return getInt("key_board_height",
                ComicApplication.getInstance().getResources()
                        .getDimensionPixelSize(com.qq.ac.android.R.dimen.default_keyboard_height));
    }

    public static void setKeyboardHeight(int height) {
        // A stored height overrides the dimension-resource default on later reads.
        putInt("key_board_height", height);
    }

    public static long getCleanChapterPraiseListTime() {
        return getLong("CLEAN_CHAPTER_PRAISE_LIST_TIME", 0L);
    }

    public static void setCleanChapterPraiseListTime(long time) {
        putLong("CLEAN_CHAPTER_PRAISE_LIST_TIME", time);
    }

    public static boolean isMAcCheck() {
        return getBoolean("MAC_CHECK", false);
    }

    public static void setMAcCheck(boolean value) {
        putBoolean("MAC_CHECK", value);
    }

    /** The live module stays on until the key is turned off. */
    public static boolean isLiveSwitchOn() {
        return getBoolean("LIVE_SWITCH", true);
    }

    /**
     * Returns exactly what isLiveSwitchOn returns, so both read LIVE_SWITCH with a default of
     * true.
     */
    public static boolean isLiveModuleEnabled() {
        return isLiveSwitchOn();
    }

    public static boolean hasShownFirstPayTips() {
        // Unset reads as false.
        return getBoolean("FIRST_PAY_TIPS_SHOWN", false);
    }

    /**
     * DANMU_SEND_FIRST and DANMU_SENT are separate keys; setting one does not change the other.
     */
    public static void setDanmuSendFirst(boolean value) {
        putBoolean("DANMU_SEND_FIRST", value);
    }

    public static void setDanmuSent(boolean value) {
        putBoolean("DANMU_SENT", value);
    }

    public static void setReadingInfo(String value) {
        putString("READING_INFO", value);
    }
}
