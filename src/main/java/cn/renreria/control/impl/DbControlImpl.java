/*
 * Gives the app one shared entry point to a SQL database through Apache Commons DbUtils. Each call
 * builds a fresh QueryRunner and runs it on the connection that DbPool supplies. Insert, Update
 * and Delete objects turn a table name, a column map and a where clause into SQL plus bound
 * values. init creates the DbHelper once, and destroy or deleteDatabase tears it down. The caller
 * drives transactions with beginTransaction, then successTransaction or failedTransaction.
 * SQLExceptions are printed and become false, null, zero or an empty string instead of being
 * thrown.
 */
package cn.renreria.control.impl;

import cn.renreria.control.DbControl;
import cn.renreria.dao.db.DbHelper;
import cn.renreria.dao.db.DbPool;
import cn.renreria.dao.db.Delete;
import cn.renreria.dao.db.Insert;
import cn.renreria.dao.db.Update;
import cn.renreria.util.CheckUtils;
import cn.renreria.util.ConfigUtils;
import cn.renreria.util.FileUtils;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.apache.commons.dbutils.QueryRunner;
import org.apache.commons.dbutils.handlers.ArrayHandler;
import org.apache.commons.dbutils.handlers.ArrayListHandler;
import org.apache.commons.dbutils.handlers.BeanHandler;
import org.apache.commons.dbutils.handlers.BeanListHandler;

public class DbControlImpl implements DbControl {

    private static DbControl mInstance;

    private DbHelper mDbHelper;

    private DbControlImpl() {

    }

    /**
     * Created lazily under the class lock, so concurrent first calls still share one instance.
     */
    public static synchronized DbControl getInstance() {
        if (mInstance == null) {
            mInstance = new DbControlImpl();
        }
        return mInstance;
    }

    @Override
    public void init(String dbName, int dbVersion, OnDbListener listener) {
        // Only the first call builds a helper; later calls, even with another name, version or
        // listener, are ignored until destroy clears mDbHelper.
        if (mDbHelper != null) {
            return;
        }

        mDbHelper = new DbHelper(this, dbName, dbVersion);
        mDbHelper.setOnDbListener(listener);
    }

    @Override
    public void destroy() {
        mDbHelper = null;
        DbPool.destroyConnection();
    }

    @Override
    public boolean execSQL(String sql) {
        // The null argument array reaches QueryRunner as zero parameters, so the SQL must contain
        // no placeholders.
        return execSQL(sql, null);
    }

    @Override
    public boolean execSQL(String sql, String... args) {
        QueryRunner qr = new QueryRunner();
        try {
            // Returns true once the statement runs, whatever number of rows it touched.
            qr.update(getConnection(), sql, args);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public String getFileSql(String fileName) {
        return FileUtils.readFile(ConfigUtils.getAssetsDirPath(fileName)).toString();
    }

    @Override
    public synchronized void beginTransaction() {
        try {
            // With auto-commit off, later statements wait for successTransaction or
            // failedTransaction; a failure here is only printed, so the caller is not told the
            // transaction never started.
            getConnection().setAutoCommit(false);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Auto-commit is turned back on after the commit so later statements commit one by one again;
     * a failed commit rolls the transaction back the same way as failedTransaction().
     */
    @Override
    public synchronized void successTransaction() {
        try {
            getConnection().commit();
            getConnection().setAutoCommit(true);
        } catch (SQLException e) {
            e.printStackTrace();
            failedTransaction();
        }
    }

    @Override
    public synchronized void failedTransaction() {
        try {
            // Discards every statement since beginTransaction, then restores auto-commit so later
            // statements commit individually.
            getConnection().rollback();
            getConnection().setAutoCommit(true);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized boolean insert(String table, Map<String, Object> values) {
        QueryRunner qr = new QueryRunner();
        try {
            Insert insert = new Insert(table);
            insert.set(values);
            // The ArrayHandler reads the generated-keys row, which is then dropped; true means
            // only that no SQLException was thrown.
            qr.insert(getConnection(), insert.getSql(), new ArrayHandler(), insert.getSqlValues());
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public synchronized boolean update(String table, Map<String, Object> values, String whereClause, String... whereArgs) {
        QueryRunner qr = new QueryRunner();
        try {
            Update update = new Update(table);
            update.set(values);
            update.setWhere(whereClause, whereArgs);
            // As with insert, true means no SQLException, even when the where clause matched no
            // rows.
            qr.update(getConnection(), update.getSql(), update.getSqlValues());
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public <T> T queryObject(Class<T> clz, String sql, String... selectionArgs) {
        QueryRunner qr = new QueryRunner();
        try {
            // BeanHandler maps the first row onto a new clz instance by column name and gives null
            // when no row matches.
            return qr.query(getConnection(), sql, new BeanHandler<T>(clz), selectionArgs);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String queryString(String sql, String... selectionArgs) {
        Object[] objects = queryArray(sql, selectionArgs);
        // Column 0 of the first row is cast directly, so it must already be a String; for example,
        // SELECT name FROM user WHERE id=? gives that name, or "" when nothing matches.
        return CheckUtils.isEmpty(objects) ? "" : (String) objects[0];
    }

    @Override
    public int queryInt(String sql, String... selectionArgs) {
        Object[] objects = queryArray(sql, selectionArgs);
        // The cast needs the driver to return an Integer object; a column that comes back as Long
        // throws ClassCastException instead of yielding 0.
        return CheckUtils.isEmpty(objects) ? 0 : (Integer) objects[0];
    }

    @Override
    public float queryFloat(String sql, String... selectionArgs) {
        Object[] objects = queryArray(sql, selectionArgs);
        // The same first-column rule holds here: the value must already be a Float.
        return CheckUtils.isEmpty(objects) ? 0 : (Float) objects[0];
    }

    @Override
    public double queryDouble(String sql, String... selectionArgs) {
        Object[] objects = queryArray(sql, selectionArgs);
        return CheckUtils.isEmpty(objects) ? 0 : (Double) objects[0];
    }

    @Override
    public long queryLong(String sql, String... selectionArgs) {
        Object[] objects = queryArray(sql, selectionArgs);
        return CheckUtils.isEmpty(objects) ? 0 : (Long) objects[0];
    }

    @Override
    public <T> List<T> queryList(Class<T> clz, String sql, String... selectionArgs) {
        QueryRunner qr = new QueryRunner();
        try {
            // BeanListHandler maps every row to a clz bean; no rows gives an empty list, while an
            // SQL error gives null.
            return qr.query(getConnection(), sql, new BeanListHandler<T>(clz), selectionArgs);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean isExist(String sql, String... selectionArgs) {
        Object[] objects = queryArray(sql, selectionArgs);
        // True when CheckUtils.isEmpty does not judge the first row empty, so the check depends on
        // that first row only.
        return !CheckUtils.isEmpty(objects);
    }

    @Override
    public synchronized boolean delete(String table, String whereClause, String... whereArgs) {
        QueryRunner qr = new QueryRunner();
        try {
            Delete delete = new Delete(table);
            delete.setWhere(whereClause, whereArgs);
            int ret = qr.update(getConnection(), delete.getSql(), delete.getSqlValues());
            // Unlike update, true here needs at least one deleted row; a where clause that matches
            // nothing returns false.
            if (ret > 0) {
                return true;
            } else {
                return false;
            }
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public int getCount(String sql, String... whereArgs) {
        QueryRunner qr = new QueryRunner();
        try {
            List<Object[]> result = qr.query(getConnection(), sql, new ArrayListHandler(), whereArgs);
            // Counts returned rows, not a value inside them: SELECT id FROM t WHERE flag=?
            // matching 3 rows gives 3, but SELECT COUNT(*) returns one row and so gives 1.
            return result == null ? 0 : result.size();
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public boolean deleteDatabase(String dbName) {
        // destroy runs first, clearing the helper and calling DbPool.destroyConnection before the
        // file at ConfigUtils.getDbPath is deleted.
        destroy();
        return FileUtils.deleteFile(ConfigUtils.getDbPath(dbName));
    }

    private Connection getConnection() {
        return DbPool.getConnection();
    }

    /**
     * Backs the scalar and isExist queries: it returns the first row as an array, an empty array
     * when there is no row, and null on SQLException.
     */
    public Object[] queryArray(String sql, Object... values) {
        QueryRunner qr = new QueryRunner();
        try {
            return qr.query(getConnection(), sql, new ArrayHandler(), values);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

}
