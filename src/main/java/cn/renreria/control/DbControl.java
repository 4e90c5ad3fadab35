package cn.renreria.control;

import java.util.List;
import java.util.Map;

public interface DbControl {
    /**
     * dbVersion is passed in; the listener then gets onCreate, or onUpgrade with the old and new
     * versions.
     */
    void init(String dbName, int dbVersion, OnDbListener listener);

    void destroy();

    boolean execSQL(String stmt);

    /**
     * Bind arguments are all strings, so numbers must be turned into text before binding. False
     * when the statement fails.
     */
    boolean execSQL(String stmt, String... bindArgs);

    String getFileSql(String fileName);


    /**
     * beginTransaction is paired with either successTransaction or failedTransaction.
     */
    void beginTransaction();

    void successTransaction();

    void failedTransaction();


    boolean insert(String table, Map<String, Object> values);

    boolean update(String table, Map<String, Object> values, String whereClause, String... whereArgs);

    <T> T queryObject(Class<T> clazz, String sql, String... bindArgs);

    String queryString(String sql, String... bindArgs);

    /**
     * Scalar queries each return one primitive; isExist and getCount take the same sql and string
     * arguments.
     */
    int queryInt(String sql, String... bindArgs);

    float queryFloat(String sql, String... bindArgs);

    double queryDouble(String sql, String... bindArgs);

    long queryLong(String sql, String... bindArgs);

    <T> List<T> queryList(Class<T> clazz, String sql, String... bindArgs);

    boolean isExist(String sql, String... bindArgs);

    boolean delete(String table, String whereClause, String... whereArgs);

    int getCount(String sql, String... bindArgs);

    boolean deleteDatabase(String dbName);

    interface OnDbListener {
        void onCreate(DbControl db);

        void onUpgrade(DbControl db, int oldVersion, int newVersion);
    }
}
