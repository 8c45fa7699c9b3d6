package com.tencent.falco.base.libapi.database;

// Stand-in for the live SDK's interface DatabaseInterface (not in the first commit).
public interface DatabaseInterface {
    public interface DatabaseServiceAdapter {
        int getDBVersion();
        String getDBName();
        com.tencent.falco.base.libapi.log.LogInterface getLog();
        java.util.List<Class<?>> getTableClzList();
    }
    void init(DatabaseServiceAdapter adapter);
    void onCreate(android.content.Context context);
    void onDestroy();
    void clearEventOutput();
    <T> boolean add(T obj);
    <T> boolean addAll(java.util.ArrayList<T> list);
    <T> void delete(Class<T> clz, String where, String[] whereValue);
    <T> void deleteALL(Class<T> clz);
    <T> java.util.List<T> queryALL(Class<T> clz, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) throws Exception;
}
