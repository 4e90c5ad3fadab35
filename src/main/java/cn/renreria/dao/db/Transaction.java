/*
 * Holds no state and forwards transaction begin, success and failure to DbUtils, and through it to
 * the shared DbControl.
 */
package cn.renreria.dao.db;

/**
 * @Description: 事务处理
 */
public class Transaction {

    public static void beginTransaction() {
        DbUtils.beginTransaction();
    }

    public static void successTransaction() {
        DbUtils.successTransaction();
    }

    public static void failedTransaction() {
        DbUtils.failedTransaction();
    }

}
