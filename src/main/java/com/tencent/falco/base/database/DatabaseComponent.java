/*
 * Maps plain Java objects to rows of SQLite tables by reflection, with one table per class as
 * named by DBUtils.getTableName. init must store the adapter before onCreate, because onCreate
 * reads the database name, version, log and table classes from it to build the DBOpenHelper. Each
 * public operation opens the database through the helper, does its work and closes it again.
 * Writes turn each declared field except id/_id into a ContentValues entry by calling the matching
 * put overload. Reads call the Cursor getter that fits each field's type, convert booleans, chars
 * and dates back, and pass the value to the field's setter.
 */
package com.tencent.falco.base.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;

import com.tencent.falco.base.libapi.database.DatabaseInterface;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * SDK实现的数据库组件
 */
public class DatabaseComponent implements DatabaseInterface {
    private static final String TAG = "DatabaseComponent";
    /**
     * Stays null until onCreate runs; openDB and closeDB treat null as "no database", so
     * operations before onCreate log an error and return.
     */
    private DBOpenHelper mDBHelper = null;
    /**
     * Every error path logs through adapter.getLog(), so init must be called before any other
     * method.
     */
    private DatabaseInterface.DatabaseServiceAdapter adapter = null;

    @Override
    public void init(DatabaseServiceAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Matches primitive char and any type whose name ends in "Character", such as
     * java.lang.Character; such fields are stored as text.
     */
    private boolean isCharType(Field fi){
        String className = fi.getType().getName();
        return className.equals("char") || className.endsWith("Character");
    }

    private boolean isPrimitiveBooleanType(Field fi){
        String className = fi.getType().getName();
        return "boolean".equals(className);
    }

    /**
     * The name built here must match the setter that queryALL looks up. A primitive boolean named
     * isActive gives setActive. A name like mName, one lowercase letter followed by an uppercase
     * one, gives setmName unchanged. Any other name, such as count, goes through
     * DBUtils.capitalize.
     */
    private String makeSetterMethodName(Field fi) {
        String setterMethodName;
        if (isPrimitiveBooleanType(fi) && fi.getName().matches("^is[A-Z]{1}.*$")){
            setterMethodName = "set" + fi.getName().substring(2);
        } else if (fi.getName().matches("^[a-z]{1}[A-Z]{1}.*")) {
            setterMethodName = "set" + fi.getName();
        } else {
            setterMethodName = "set" + DBUtils.capitalize(fi.getName());
        }
        return setterMethodName;
    }

    @Override
    public void onCreate(Context context) {
        mDBHelper = new DBOpenHelper(context, adapter.getDBName(), adapter.getDBVersion());
        mDBHelper.setLogHelper(adapter.getLog());
        mDBHelper.setTableClzList(adapter.getTableClzList());
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void clearEventOutput() {

    }

    private SQLiteDatabase openDB(){
        if (mDBHelper == null) return null;
        return mDBHelper.openDB();
    }

    private void closeDB(){
        if (mDBHelper != null) mDBHelper.closeDB();
    }

    /**
     * Builds the Cursor getter name from the field type: primitives use the capitalised type name
     * (int gives getInt), other types use the simple name (Long gives getLong, String gives
     * getString). The switch then remaps names Cursor does not have: boolean and Integer to
     * getInt, char and Character to getString, Date to getLong.
     */
    private String getColumnMethodName(Class<?> clz) {
        String columnMethodName = "get" + (clz.isPrimitive() ? DBUtils.capitalize(clz.getName()) : clz.getSimpleName());
        switch (columnMethodName) {
            case "getBoolean":
            case "getInteger":
                columnMethodName = "getInt";
                break;
            case "getChar":
            case "getCharacter":
                columnMethodName = "getString";
                break;
            // The simple name of a byte array is "byte[]", so the prefix produces this exact
            // string.
            case "getbyte[]":
                //byte[]类型时
                columnMethodName = "getBlob";
                break;
            case "getDate":
                columnMethodName = "getLong";
                break;
            default:
                break;
        }
        return columnMethodName;
    }

    /**
     * Picks the ContentValues.put overload for a field and rewrites params[1] when the stored form
     * differs from the field's. A char becomes a String, and a Date becomes its millisecond Long
     * (null stays null). A primitive uses its boxed class, so an int field looks up put(String,
     * Integer). Any other type is used as is, so a type with no matching overload makes the lookup
     * in putValues fail.
     */
    private Class<?>[] getParameterTypes(Field fi , Object obj, Object[] params){
        Class<?>[] putParamArgs = null;
        if (isCharType(fi)) {
            //如果是字符类型了
            params[1] = obj == null ? null : String.valueOf(obj);
            putParamArgs = new Class[]{String.class, String.class};
        } else if (fi.getType().isPrimitive()) {
            putParamArgs = new Class[]{String.class, getObjectType(fi.getType())};
        } else if ("java.util.Date".equals(fi.getType().getName())) {
            params[1] = obj == null ? null : ((Date) obj).getTime();
            putParamArgs = new Class[]{String.class, Long.class};
        } else {
            putParamArgs = new Class[]{String.class, fi.getType()};
        }

        return putParamArgs;
    }

    /**
     * Returns null for null, for non-primitive classes and for primitive names not listed below.
     */
    private Class<?> getObjectType(Class<?> clz){
        if (clz == null || !clz.isPrimitive()) return null;
        switch (clz.getName()) {
            case "int":
                return Integer.class;

            case "char":
                return Character.class;

            case "double":
                return Double.class;

            case "long":
                return Long.class;

            case "boolean":
                return Boolean.class;

            case "float":
                return Float.class;

            case "short":
                return Short.class;

            default:
                break;
        }
        return null;
    }

    /**
     * params starts as the field name and its raw value; getParameterTypes may replace the value.
     * Any reflection failure is logged, and that field is then left out of the row.
     */
    private void putValues(ContentValues contentValues,Field field, Object obj ){
        Class<?> cClz = contentValues.getClass();
        try {
            Object[] params = new Object[]{field.getName(), field.get(obj)};
            Class<?>[] putParamArgs = getParameterTypes(field, field.get(obj), params);

            Method putMethod = cClz.getDeclaredMethod("put", putParamArgs);
            putMethod.setAccessible(true);
            putMethod.invoke(contentValues, params);
        } catch (Exception ex) {
            adapter.getLog().e(TAG, "ex = " + ex);
        }
    }

    /**
     * Covers every field declared on the object's own class, static ones included, but not
     * inherited fields. A field named id or _id in any case is left out of the values.
     */
    private ContentValues getInsertSql(Object obj){
        Class<?> clazz = obj.getClass();
        Field[] fields = clazz.getDeclaredFields();
        ContentValues result = new ContentValues();
        for (Field field : fields) {
            field.setAccessible(true);
            String fieldName = field.getName();
            if (fieldName.equalsIgnoreCase("id") || fieldName.equalsIgnoreCase("_id")) {
                continue;
            }
            putValues(result, field, obj);
        }
        return result;
    }

    /**
     * db.insert returns -1 on failure, so success means a row id of 0 or more. Only
     * SQLiteFullException is caught here; other exceptions reach the caller.
     */
    private boolean insertToDB(SQLiteDatabase db , Object obj){
        Class<?> clazz = obj.getClass();
        ContentValues contentValues = getInsertSql(obj);
        long result = -1;
        boolean success = false;
        try {
            result = db.insert(DBUtils.getTableName(clazz), null, contentValues);
        } catch (SQLiteFullException ex) {
            adapter.getLog().e(TAG, "SQLiteFullException " + ex);
        }

        if (result >= 0) {
            success = true;
        }

        return success;
    }

    @Override
    public <T> boolean add(T obj) {

        SQLiteDatabase db = openDB();
        if (db == null){
            adapter.getLog().e(TAG, "add db is null");
            return false;
        }
        boolean success = insertToDB(db, obj);
        closeDB();
        return success;
    }

    @Override
    public <T> boolean addAll(ArrayList<T> list) {
        try {
            SQLiteDatabase db = openDB();
            if( db != null && list!= null){
                db.beginTransaction();
                try {
                    for (T obj : list){
                        boolean insertState = insertToDB(db, obj);
                        if (!insertState){
                            adapter.getLog().e(TAG, "addAll insertToDB err");
                            break;
                        }
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                return true;
            }else{
                adapter.getLog().e(TAG, "addAll db is null");
                return false;
            }
        }catch (Exception e){
            adapter.getLog().e(TAG, "addAll ERROR " + e);
            return false;
        }finally {
            // Runs on every path, including the early returns inside the try.
            closeDB();
        }
    }

    @Override
    public <T> void delete(Class<T> clz, String where, String[] whereValue) {
        if(clz == null){
            adapter.getLog().e(TAG, "delete clz is null");
            return;
        }
        SQLiteDatabase db = openDB();
        if (db == null){
            adapter.getLog().e(TAG, "delete db is null");
            return;
        }
        String name = DBUtils.getTableName(clz);
        db.beginTransaction();
        try {
            for(int i=0;i<whereValue.length;i++) {
                db.delete(name, where, new String[] { whereValue[i] });
            }
        }catch (Exception e){
            adapter.getLog().e(TAG, e.getMessage());
        }finally {
            db.setTransactionSuccessful();
            db.endTransaction();
            closeDB();
        }
    }

    @Override
    public <T> void deleteALL(Class<T> clz) {

        if(clz == null){
            adapter.getLog().e(TAG, "deleteALL clz is null");
            return;
        }
        SQLiteDatabase db = openDB();
        if (db == null){
            adapter.getLog().e(TAG, "deleteALL db is null");
            return;
        }
        String name = DBUtils.getTableName(clz);
        // A null where clause removes every row of the table.
        db.delete(name, null, null);
        closeDB();
    }

    @Override
    public <T> List<T> queryALL(Class<T> clz, String selection,
                                String[] selectionArgs, String groupBy, String having,
                                String orderBy, String limit) throws Exception {
      if(clz == null){
            adapter.getLog().e(TAG, "queryALL clz is null");
            return null;
        }
        SQLiteDatabase db = openDB();
        if(db == null){
            adapter.getLog().e(TAG, "queryALL db is null");
            return null;
        }
        Cursor cursor = null;
        List<T> result = new ArrayList<T>();
        Field[] fields = clz.getDeclaredFields();

        int fieldsLength = fields.length;
        String[] columns = new String[fieldsLength];
        for(int i = 0; i < fieldsLength; i++){
            Field field = fields[i];
            columns[i] = field.getName();
        }

        try {
            adapter.getLog().v(TAG, "DBManagerImpl----begin query DB");
            cursor = db.query(DBUtils.getTableName(clz), columns, selection,selectionArgs, groupBy, having, orderBy, limit);
            if (cursor != null ) {
                adapter.getLog().v(TAG, "DBManagerImpl----end query DB, count = " + cursor.getCount());
            }
            if(cursor != null && cursor.moveToFirst()) {
                do {
                    T obj = clz.newInstance();
                    for(int i = 0; i < fieldsLength; i++ ) {
                        Field fi = fields[i];
                        String columnMethod = getColumnMethodName(fi.getType());

                        // Looks up the getter on the cursor's runtime class, taking the int column
                        // index.
                        Method mGetMethod = cursor.getClass().getMethod(columnMethod, Integer.TYPE);
                        Object value = mGetMethod.invoke(cursor, cursor.getColumnIndex(fi.getName()));

                        // Booleans are stored as 0/1 integers, so the integer read back is mapped
                        // to false or true.
                        if ((fi.getType() == boolean.class) || (fi.getType() == Boolean.class)) {
                            if ("0".equals(String.valueOf(value))) {
                                value = false;
                            } else if ("1".equals(String.valueOf(value))) {
                                value = true;
                            }
                        } else if ((fi.getType() == char.class) || (fi.getType() == Character.class)) {
                            // A char is stored as a one-character string, so the first character
                            // is taken back.
                            String v = (String) value;
                            value = v == null ? null : v.charAt(0);
                        } else if (fi.getType() == Date.class) {
                            // Dates are stored as epoch milliseconds; 1000 becomes new Date(1000),
                            // while 0 or a negative value becomes null.
                            long v = (Long) value;
                            if (v <= 0) {
                                value = null;
                            } else {
                                value = new Date(v);
                            }
                        }
                        //byte[]存进去是blob类型，用cursor.getBlob取出来直接是正确的，不用转换了

                        String setterMethodName = makeSetterMethodName(fi);

                        // The setter must be declared on clz itself and take exactly the field's
                        // type.
                        Method mSetMethod = clz.getDeclaredMethod(setterMethodName,fi.getType());
                        mSetMethod.invoke(obj, value);
                    }
                    result.add(obj);
                } while(cursor.moveToNext());
            }
        } catch(Exception e) {
            adapter.getLog().e(TAG, "Exception" + e);
            throw e;
        }finally {
            if(cursor != null){
                cursor.close();
            }
            closeDB();
        }
        return result;
    }

}
