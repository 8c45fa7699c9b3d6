// Stand-in for the app-store downloader's task store: task records in SQLite, keyed by URL.
package com.tencent.tmdownloader.internal.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.tmdownloader.internal.downloadservice.DownloadInfo;
import com.tencent.tmdownloader.internal.storage.helper.AstDBHelper_V2;

import java.util.ArrayList;

public class DBManager {
    public static final String CREATE_TABLE_SQL = "CREATE TABLE if not exists downloadInfo( url TEXT PRIMARY KEY, fileName TEXT, packageName TEXT, extraData TEXT, contentType TEXT, status INTEGER, received INTEGER, total INTEGER, createTime INTEGER);";
    private static final DBManager INSTANCE = new DBManager();

    public static DBManager getInstance() { return INSTANCE; }

    private SQLiteDatabase db() { return AstDBHelper_V2.getInstance().getWritableDatabase(); }

    public void saveDownloadInfo(DownloadInfo i) {
        ContentValues v = new ContentValues();
        v.put("url", i.mURL);
        v.put("fileName", i.mFileName);
        v.put("packageName", i.mTaskPackageName);
        v.put("extraData", i.mExtraData);
        v.put("contentType", i.mContentType);
        v.put("status", i.mStatus);
        v.put("received", i.mReceivedBytes);
        v.put("total", i.mTotalBytes);
        v.put("createTime", i.mCreateTime);
        db().insertWithOnConflict("downloadInfo", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteDownloadInfo(String url) { db().delete("downloadInfo", "url = ?", new String[]{url}); }

    public DownloadInfo queryDownloadInfoByUrl(String url) {
        ArrayList<DownloadInfo> l = query("url = ?", new String[]{url});
        return l.isEmpty() ? null : l.get(0);
    }

    public DownloadInfo queryNewlyDownloadInfoByPN(String packageName) {
        ArrayList<DownloadInfo> l = query("packageName = ?", new String[]{packageName});
        return l.isEmpty() ? null : l.get(0);
    }

    public ArrayList<DownloadInfo> queryDownloadInfoList() { return query(null, null); }

    private ArrayList<DownloadInfo> query(String where, String[] args) {
        ArrayList<DownloadInfo> out = new ArrayList<>();
        try (Cursor c = db().query("downloadInfo", null, where, args, null, null, "createTime DESC")) {
            while (c.moveToNext()) {
                DownloadInfo i = new DownloadInfo();
                i.mURL = c.getString(c.getColumnIndexOrThrow("url"));
                i.mFileName = c.getString(c.getColumnIndexOrThrow("fileName"));
                i.mTaskPackageName = c.getString(c.getColumnIndexOrThrow("packageName"));
                i.mExtraData = c.getString(c.getColumnIndexOrThrow("extraData"));
                i.mContentType = c.getString(c.getColumnIndexOrThrow("contentType"));
                i.mStatus = c.getInt(c.getColumnIndexOrThrow("status"));
                i.mReceivedBytes = c.getLong(c.getColumnIndexOrThrow("received"));
                i.mTotalBytes = c.getLong(c.getColumnIndexOrThrow("total"));
                i.mCreateTime = c.getLong(c.getColumnIndexOrThrow("createTime"));
                out.add(i);
            }
        }
        return out;
    }
}
