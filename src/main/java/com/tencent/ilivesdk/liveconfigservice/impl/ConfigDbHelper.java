/*
 * Stores configuration key/value strings in SQLite, with one table per user named from the uid, in
 * a database file chosen by the server environment. insertOrUpdate writes a whole config map in
 * one transaction, queryConfigModel reads the current user's table back into a model, and
 * queryConfig looks up a single key. The read and write methods are synchronized, and each opens,
 * uses and closes the database itself, so no connection is held between calls. deleteDatabase
 * removes the files of both environments.
 */
package com.tencent.ilivesdk.liveconfigservice.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigDbHelper extends SQLiteOpenHelper {

    private static final String TAG = "ConfigDbHelper";

    /**
     * A user's table is this prefix plus the decimal uid, e.g. uid 12345 gives uid_12345; every
     * SQL template below receives the table through %s.
     */
    private static final String TABLE_NAME_PREFIX = "uid_";
    private static final String DATABASE_TEST_ENV = "live_sdk_config_test.db";
    private static final String DATABASE_ONLINE = "live_sdk_config.db";
    /**
     * Picked once when the class is initialized, so Constant.adapter must already be set, and a
     * later environment switch does not change which file this helper opens.
     */
    private static final String DATABASE_NAME = Utils.isTestEnv() ? DATABASE_TEST_ENV : DATABASE_ONLINE;
    private static final int DATABASE_VERSION = 1;

    private static final String COLUMN_COMMON_ID = "_id";
    private static final String COLUMN_COMMON_KEY = "key";
    private static final String COLUMN_COMMON_VALUE = "value";

    /**
     * key is not declared unique; rows stay one per key only because the writes in this class go
     * through SQL_INSERT_OR_UPDATE.
     */
    private static final String SQL_CREATE_TABLE_IF_NOT_EXIST = "create table if not exists %s ("
            + COLUMN_COMMON_ID + " integer primary key autoincrement, "
            + COLUMN_COMMON_KEY + " text not null, "
            + COLUMN_COMMON_VALUE + " text not null);";
    /**
     * The sub-select finds the _id of an existing row with the same key, and insert or replace
     * overwrites that row; when no row matches, _id is null, so a new autoincremented row is
     * added. The table name is formatted in twice, and the bound arguments are key, key, value.
     */
    private static final String SQL_INSERT_OR_UPDATE = "insert or replace into %s (_id,key,value) values ((select _id from %s where key = ?), ?, ?)";
    private static final String SQL_INSERT = "insert into %s (key,value) values(?,?)";
    private static final String SQL_CLEAR_CONFIG_TABLE = "delete from %s ";
    // Table names cannot be bound as parameters, so the table is formatted in
    private static final String SQL_QUERY_VALUE_BY_KEY = "select * from %s where key=?";


    public ConfigDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created; with no logged-in user (uid 0 or
        // less) no table is made here, and one is created later on the first write or read.
        long uid = Utils.getCurUid();
        if (uid > 0) {
            String tableName = TABLE_NAME_PREFIX + uid;
            db.execSQL(String.format(SQL_CREATE_TABLE_IF_NOT_EXIST, tableName));
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Utils.logI(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion);
    }

    /**
     * 操作db时，一定要做db空判断
     */
    public synchronized void insertOrUpdate(ConfigModel configModel) {
        // A null model is ignored; the table comes from the model's own uid rather than the
        // current login, so a model is saved into the table of the user it names.
        if (null == configModel) {
            return;
        }

        Utils.logI(TAG, "insertOrUpdate start " + configModel);

        SQLiteDatabase db = null;
        SQLiteStatement insertOrUpdateStatement = null;
        try {
            db = getWritableDatabase();
            if (null == db || !db.isOpen() || db.isReadOnly()) {
                return;
            }

            Map<String, String> commonConfigMap = configModel.getCommonConfigMap();
            final String tableName = TABLE_NAME_PREFIX + configModel.getUid();
            // All rows go in one transaction: if any statement throws, setTransactionSuccessful is
            // never reached and endTransaction in finally rolls back the whole map, table creation
            // included.
            db.beginTransaction();
            db.execSQL(String.format(SQL_CREATE_TABLE_IF_NOT_EXIST, tableName));
            // Compiled once and rebound for each entry, since binding again replaces the earlier
            // values at the same indices.
            insertOrUpdateStatement = db.compileStatement(String.format(SQL_INSERT_OR_UPDATE, tableName, tableName));

            if (null != commonConfigMap) {
                for (Map.Entry<String, String> entry : commonConfigMap.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    // bindString rejects null, so a null key or value throws, is logged by the
                    // catch below, and rolls the batch back.
                    insertOrUpdateStatement.bindString(1, key);
                    insertOrUpdateStatement.bindString(2, key);
                    insertOrUpdateStatement.bindString(3, value);
                    // executeInsert returns the row id, or -1 on failure; a failed row is only
                    // logged and the loop goes on.
                    long results = insertOrUpdateStatement.executeInsert();
                    if (results < 0) {
                        Utils.logI(TAG, "insert key : " + key + " value : " + value);
                    }
                }
            }

            db.setTransactionSuccessful();

            Utils.logI(TAG, "insertOrUpdate success " + configModel);
        } catch (Exception e) {
            Utils.logI(TAG, "insertOrUpdate fail " + e);
            e.printStackTrace();
        } finally {
            // Ends the transaction and closes the database after every call, so the next call
            // reopens it.
            if (null != db) {
                try {
                    db.endTransaction();
                    db.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Returns null when there is no logged-in user, when the table did not exist (it is created
     * empty for next time), or on any exception; an existing empty table gives a model with an
     * empty map.
     */
    public synchronized ConfigModel queryConfigModel() {

        Utils.logI(TAG, "queryConfigModel start");

        SQLiteDatabase db = null;
        Cursor cursor = null;
        long curUid = Utils.getCurUid();

        try {
            db = getReadableDatabase();

            ConfigModel configModel = null;
            if (null == db || !db.isOpen() || curUid <= 0) {
                return null;
            }


            String tableName = TABLE_NAME_PREFIX + curUid;
            if (!isTableExists(db, tableName)) {
                Utils.logI(TAG, "table not exist and created " + tableName);
                db.execSQL(String.format(SQL_CREATE_TABLE_IF_NOT_EXIST, tableName));
            } else {
                configModel = new ConfigModel(curUid);

                cursor = db.query(tableName, new String[]{COLUMN_COMMON_KEY, COLUMN_COMMON_VALUE}, null, null,
                        null, null, null);

                if (cursor == null) {
                    return null;
                }

                ConcurrentHashMap<String, String> configMap = new ConcurrentHashMap<>(50);
                final int nameColumn = cursor.getColumnIndex(COLUMN_COMMON_KEY);
                final int valueColumn = cursor.getColumnIndex(COLUMN_COMMON_VALUE);

                // On an empty cursor moveToFirst fails and isAfterLast is already true, so the
                // loop body never runs.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String key = cursor.getString(nameColumn);
                    String value = cursor.getString(valueColumn);
                    // If a key appears in more than one row, the last row read wins.
                    configMap.put(key, value);
                    cursor.moveToNext();
                }
                configModel.setCommonConfigMap(configMap);

                Utils.logI(TAG, "queryConfigModel success " + configModel);
            }

            return configModel;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor and the database are closed on every path, including the early returns
            // above.
            if (null != db) {
                try {
                    if (null != cursor) {
                        cursor.close();
                    }
                    db.close();
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * Returns the stored value for key in the current user's table, or null when there is no user
     * or no matching row, or when the query throws, e.g. because the table does not exist yet or
     * key is null.
     */
    public synchronized String queryConfig(String key) {
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            db = getReadableDatabase();
            long curUid = Utils.getCurUid();

            if (null == db || !db.isOpen() || curUid <= 0) {
                return null;
            }

            String tableName = TABLE_NAME_PREFIX + curUid;
            cursor = db.rawQuery(String.format(SQL_QUERY_VALUE_BY_KEY, tableName), new String[]{key});

            if (cursor == null) {
                return null;
            }

            final int nameColumn = cursor.getColumnIndex(COLUMN_COMMON_KEY);
            final int valueColumn = cursor.getColumnIndex(COLUMN_COMMON_VALUE);

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String name = cursor.getString(nameColumn);
                String value = cursor.getString(valueColumn);
                // The SQL already filters on key; this check returns the first row whose key
                // matches exactly.
                if (key.equals(name)) {
                    return value;
                }
                cursor.moveToNext();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != db) {
                try {
                    if (null != cursor) {
                        cursor.close();
                    }
                    db.close();
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * Removes both environment files whatever the current environment, and uses Constant.context,
     * so no helper instance is needed.
     */
    public static void deleteDatabase() {
        Constant.context.deleteDatabase(DATABASE_TEST_ENV);
        Utils.logI(TAG, "deleteDatabase-> " + DATABASE_TEST_ENV);
        Constant.context.deleteDatabase(DATABASE_ONLINE);
        Utils.logI(TAG, "deleteDatabase-> " + DATABASE_ONLINE);
    }

    private boolean isTableExists(SQLiteDatabase db, String tableName) {
        // sqlite_master has a row for each table in the database, so any row with this name means
        // the table exists.
        Cursor val = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = '" + tableName + "'", null);
        if (val == null) {
            return false;
        }
        if (val.getCount() > 0) {
            val.close();
            return true;
        }

        val.close();
        return false;
    }
}
