/*
 * Holds one lazily opened SQLite connection for the whole process; getConnection opens or reopens
 * it on demand and destroyConnection closes it, both synchronized on the class so they cannot
 * interleave.
 */
package cn.renreria.dao.db;

import cn.renreria.util.ConfigUtils;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * 数据库连接
 * <p>
 * 整个进程共用一个连接，事务才能跨多条语句。
 */
public class DbPool {

    private static Connection mConnection;

    public static synchronized Connection getConnection() {
        try {
            // Also reopens after a close, so a caller that closed the connection does not break
            // later users.
            if (mConnection == null || mConnection.isClosed()) {
                String path = ConfigUtils.getDbPath(DbCreator.DB_NAME);
                // Creates missing parent directories first so the driver can create the database
                // file at that path.
                new File(path).getParentFile().mkdirs();
                mConnection = DriverManager.getConnection("jdbc:sqlite:" + path);
            }
        } catch (SQLException e) {
            // Wraps the checked SQLException in an unchecked one, so callers need no throws
            // clause.
            throw new RuntimeException(e);
        }
        return mConnection;
    }

    public static synchronized void destroyConnection() {
        if (mConnection == null) {
            return;
        }
        try {
            mConnection.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Cleared even when close failed, so the next getConnection opens a fresh connection.
        mConnection = null;
    }
}
