/*
 * Static facade that hands every database operation to one DbControl implementation, fetched once
 * from FactoryUtils, and turns plain objects into table rows by reflection. The table name comes
 * from the Table annotation, or else the simple class name. The key column is the first non-final,
 * non-static field marked Id, in getDeclaredFields order, or else "id". insertOrUpdate first runs
 * a select on the where clause, then sends the object to update or to insert. Both paths turn the
 * object into a column map with objectToMap. The transaction methods pass straight through to the
 * controller.
 */
package cn.renreria.dao.db;

import cn.renreria.control.DbControl;
import cn.renreria.util.CheckUtils;
import cn.renreria.util.FactoryUtils;
import cn.renreria.util.ReflectUtils;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;

/**
 * @Title: DbUtils.java
 * @Description:数据库操作公共类
 */
public class DbUtils {

    /**
     * Key column name that getIdName falls back to when no field carries Id.
     */
    private static final String ID = "id";

    /**
     * Resolved once when the class loads; every static method below delegates to this single
     * instance, so all callers share it.
     */
    private static DbControl mDbControl = FactoryUtils.getImpl(DbControl.class);

    public static void beginTransaction() {
        mDbControl.beginTransaction();
    }

    public static void successTransaction() {
        mDbControl.successTransaction();
    }

    public static void failedTransaction() {
        mDbControl.failedTransaction();
    }

    public static boolean insert(String table, Map<String, Object> values) {
        return mDbControl.insert(table, values);
    }

    /**
     * Returns true for null, and also for a List, which goes element by element to insertBatch and
     * whose per-element results are dropped. Any other object is mapped and inserted into its own
     * table; false means an exception escaped.
     */
    public static boolean insert(Object object) {
        if (object == null)
            return true;
        if (object instanceof List) {
            insertBatch((List<Object>) object);
            return true;
        }

        try {
            return insert(getTableName(object), objectToMap(object));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A list that CheckUtils treats as empty does nothing. Elements are inserted one at a time,
     * and a failed element does not stop the rest.
     */
    public static void insertBatch(List<Object> list) {
        if (CheckUtils.isEmpty(list))
            return;
        for (Object object : list) {
            insert(object);
        }
    }

    public static void insertOrUpdateBatch(List<Object> list) {
        if (CheckUtils.isEmpty(list))
            return;
        for (Object object : list) {
            insertOrUpdate(object);
        }
    }

    /**
     * Every element is matched against the same where clause and arguments.
     */
    public static void insertOrUpdateBatch(List<Object> list, String whereClause, String... whereArgs) {
        if (CheckUtils.isEmpty(list))
            return;
        for (Object object : list) {
            insertOrUpdate(object, whereClause, whereArgs);
        }
    }

    /**
     * Builds the clause "<idName>=?" and binds the key field's value as read by
     * ReflectUtils.getFieldString. For example, an Id field named orderNo gives the clause
     * "orderNo=?".
     */
    public static boolean insertOrUpdate(Object object) {
        if (object == null)
            return true;
        if (object instanceof List) {
            insertOrUpdateBatch((List<Object>) object);
            return true;
        }

        String idName = getIdName(object);
        String idValue = ReflectUtils.getFieldString(object, idName);
        return insertOrUpdate(object, idName + "=?", idValue);
    }

    /**
     * An empty where clause skips the existence check and always inserts. Otherwise, any matching
     * row sends the object to update with the same clause, so every matching row is overwritten;
     * no match means insert. Unlike the one-argument overload, this one does not unpack a List.
     */
    public static boolean insertOrUpdate(Object object, String whereClause, String... whereArgs) {
        if (object == null)
            return true;

        if (CheckUtils.isEmpty(whereClause))
            return insert(object);

        // The where clause is spliced into the SQL text; only whereArgs are bound as '?'
        // parameters.
        String sql = "select * from " + getTableName(object) + " where " + whereClause;
        if (isExist(sql, whereArgs)) {
            return update(object, whereClause, whereArgs);
        } else {
            return insert(object);
        }
    }

    public static boolean update(Object object) {
        String idName = getIdName(object);
        String idValue = ReflectUtils.getFieldString(object, idName);
        return update(object, idName + "=?", idValue);
    }

    /**
     * Stops at the first update that returns false. Updates already made stay applied unless the
     * caller wraps the batch in a transaction.
     */
    public static boolean updateBatch(List<? extends Object> list) {
        if (CheckUtils.isEmpty(list))
            return true;
        for (Object object : list) {
            if (!update(object))
                return false;
        }
        return true;
    }

    public static boolean update(Object object, String whereClause, String... whereArgs) {
        if (object == null)
            return true;
        // objectToMap leaves out empty field values, so those columns keep their stored values
        // instead of being cleared.
        return update(getTableName(object), objectToMap(object), whereClause, whereArgs);
    }

    /**
     * Any exception from the controller is printed and reported as false.
     */
    public static boolean update(String table, Map<String, Object> values, String whereClause, String... whereArgs) {
        try {
            return mDbControl.update(table, values, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static <T> T queryObject(Class<T> clz) {
        String sql = "select * from " + getTableName(clz);
        return queryObject(clz, sql);
    }

    public static <T> T queryObject(Class<T> clz, String sql) {
        // The cast passes a null argument array, meaning no bound parameters, to the varargs
        // overload.
        return queryObject(clz, sql, (String[]) null);
    }

    public static <T> T queryObject(Class<T> clz, String sql, String... selectionArgs) {
        return mDbControl.queryObject(clz, sql, selectionArgs);
    }

    public static <T> List<T> queryList(Class<T> clz) {
        String sql = "select * from " + getTableName(clz);
        return queryList(clz, sql);
    }

    public static <T> List<T> queryList(Class<T> clz, String sql) {
        return queryList(clz, sql, (String[]) null);
    }

    public static String queryString(String sql) {
        return queryString(sql, (String[]) null);
    }

    public static String queryString(String sql, String... selectionArgs) {
        return mDbControl.queryString(sql, selectionArgs);
    }

    public static int queryInt(String sql) {
        return queryInt(sql, (String[]) null);
    }

    public static int queryInt(String sql, String... selectionArgs) {
        return mDbControl.queryInt(sql, selectionArgs);
    }

    public static float queryFloat(String sql) {
        return queryFloat(sql, (String[]) null);
    }

    public static float queryFloat(String sql, String... selectionArgs) {
        return mDbControl.queryFloat(sql, selectionArgs);
    }

    public static double queryDouble(String sql, String... selectionArgs) {
        return mDbControl.queryDouble(sql, selectionArgs);
    }

    public static long queryLong(Class<?> clazz, String columnName, boolean desc) {
        // With desc true, a column price on table Goods gives "select price from Goods order by
        // price desc". With false, the order keyword is empty, so the database's default ascending
        // order applies. Which row's value comes back is left to DbControl.queryLong.
        return queryLong(String.format("select %s from %s order by %s %s", columnName, getTableName(clazz), columnName, desc ? "desc" : ""));
    }

    public static long queryLong(String sql) {
        return queryLong(sql, (String[]) null);
    }

    public static long queryLong(String sql, String... selectionArgs) {
        return mDbControl.queryLong(sql, selectionArgs);
    }

    public static <T> List<T> queryList(Class<T> clz, String sql, String... selectionArgs) {
        return mDbControl.queryList(clz, sql, selectionArgs);
    }

    public static boolean isExist(String sql) {
        return isExist(sql, (String[]) null);
    }

    public static boolean isExist(String sql, String... selectionArgs) {
        return mDbControl.isExist(sql, selectionArgs);
    }

    public static void execSql(String sql) {
        execSql(sql, (String[]) null);
    }

    public static void execSql(String sql, String... args) {
        mDbControl.execSQL(sql, args);
    }

    public static boolean delete(Class<?> clazz) {
        // Passes no where clause for the class's table.
        return delete(getTableName(clazz), null);
    }

    public static boolean delete(String table, String whereClause) {
        return delete(table, whereClause, (String[]) null);
    }

    public static boolean delete(String table, String whereClause, String... whereArgs) {
        try {
            return mDbControl.delete(table, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A null id uses "id is null", because in SQL "id=?" bound to null matches no row. The column
     * is always "id" here, not the name getIdName finds.
     */
    public static boolean deleteById(String table, String id) {
        if (id == null)
            return delete(table, "id is null");
        // id is bound as an argument, not concatenated into the clause
        return delete(table, "id=?", id);
    }

    public static int getCount(String sql) {
        return getCount(sql, (String[]) null);
    }

    public static int getCount(String sql, String... whereArgs) {
        return mDbControl.getCount(sql, whereArgs);
    }

    public static String getTableName(Object object) {
        return getTableName(object.getClass());
    }

    /**
     * A Table annotation with a non-empty name wins. Otherwise an unannotated class Order maps to
     * table "Order".
     */
    public static String getTableName(Class<?> clazz) {
        String tableName = null;
        if (clazz.isAnnotationPresent(Table.class)) {
            tableName = clazz.getAnnotation(Table.class).name();
        }
        return CheckUtils.isEmpty(tableName) ? clazz.getSimpleName() : tableName;
    }

    private static String getIdName(Object object) {
        return getIdName(object.getClass());
    }

    /**
     * Only fields declared on the class itself are checked; inherited fields are not.
     */
    private static String getIdName(Class<?> clazz) {
        Field[] fields = clazz.getDeclaredFields();
        if (CheckUtils.isEmpty(fields))
            return ID;
        for (Field field : fields) {
            field.setAccessible(true);
            if (!ReflectUtils.isFinal(field) && !ReflectUtils.isStatic(field) && field.isAnnotationPresent(Id.class)) {
                return field.getName();
            }
        }
        return ID;
    }

    /**
     * Keys are field names. Fields are skipped if they are marked Ignore, empty per CheckUtils,
     * final or static. Dates become epoch milliseconds; for example, a Date one second after the
     * epoch is stored as 1000L. Byte[] is unboxed to byte[]. Field types outside the listed ones
     * are left out. A field whose handling throws is printed and skipped, and the loop goes on.
     */
    private static Map<String, Object> objectToMap(Object object) {
        Map<String, Object> values = new HashMap<String, Object>();
        Class<?> clz = object.getClass();
        Field[] fields = clz.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                if (field.isAnnotationPresent(Ignore.class))
                    continue;
                if (CheckUtils.isEmpty(field.get(object)))
                    continue;//字段值为空续时不插入数据库
                if (ReflectUtils.isFinal(field) || ReflectUtils.isStatic(field))
                    continue;
                if (field.getType() == boolean.class || field.getType() == Boolean.class) {
                    values.put(field.getName(), (Boolean) field.get(object));
                } else if (field.getType() == byte.class || field.getType() == Byte.class) {
                    values.put(field.getName(), (Byte) field.get(object));
                } else if (field.getType() == short.class || field.getType() == Short.class) {
                    values.put(field.getName(), (Short) field.get(object));
                } else if (field.getType() == int.class || field.getType() == Integer.class) {
                    values.put(field.getName(), (Integer) field.get(object));
                } else if (field.getType() == long.class || field.getType() == Long.class) {
                    values.put(field.getName(), (Long) field.get(object));
                } else if (field.getType() == float.class || field.getType() == Float.class) {
                    values.put(field.getName(), (Float) field.get(object));
                } else if (field.getType() == double.class || field.getType() == Double.class) {
                    values.put(field.getName(), (Double) field.get(object));
                } else if (field.getType() == String.class) {
                    values.put(field.getName(), (String) field.get(object));
                } else if (field.getType() == byte[].class) {
                    values.put(field.getName(), (byte[]) field.get(object));
                } else if (field.getType() == Byte[].class) {
                    // A null element makes ArrayUtils.toPrimitive throw, so the catch below skips
                    // this field.
                    values.put(field.getName(), ArrayUtils.toPrimitive((Byte[]) field.get(object)));
                } else if (field.getType() == Date.class) {
                    values.put(field.getName(), ((Date) field.get(object)).getTime());
                } else if (field.getType() == java.sql.Date.class) {
                    values.put(field.getName(), ((java.sql.Date) field.get(object)).getTime());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return values;
    }
}
