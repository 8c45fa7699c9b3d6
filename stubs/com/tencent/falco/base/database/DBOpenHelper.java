package com.tencent.falco.base.database;

// Stand-in for the live SDK's class DBOpenHelper (not in the first commit).
public class DBOpenHelper {
    public android.database.sqlite.SQLiteDatabase openDB() { return null; }
    public void closeDB() {}
    public DBOpenHelper(android.content.Context context, Object o, Object o2) {}
    public void setLogHelper(com.tencent.falco.base.libapi.log.LogInterface logInterface) {}
    public void setTableClzList(Object o) {}
}
