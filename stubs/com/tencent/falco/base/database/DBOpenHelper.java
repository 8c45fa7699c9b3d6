package com.tencent.falco.base.database;

// Stand-in for the live SDK's class DBOpenHelper (not in the first commit).
public class DBOpenHelper {
    public android.database.sqlite.SQLiteDatabase openDB() { return null; }
    public void closeDB() {}
}
