/*
 * Declares storage for statement dates: reading the latest, inserting one, listing those not yet
 * uploadable, switching a date's upload flag, and deleting entries created earlier.
 */
package cn.renreria.dao;

import cn.renreria.dao.entity.ShopBillStatementDate;

import java.util.List;

public interface StatementDateDao {
    ShopBillStatementDate getLastStatementDate();

    boolean setStatementDate(ShopBillStatementDate statementDate);

    List<ShopBillStatementDate> getCanNotUploadStatementDate();

    boolean updateStatementDateCanUpload(long statementDate, boolean canUpload);

    boolean deleteStatementDateByBeforeCreateTime(long beforeCreateTime);
}
