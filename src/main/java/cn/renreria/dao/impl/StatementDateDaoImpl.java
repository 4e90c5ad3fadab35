/*
 * Stores statement dates. It inserts one record per call, reads the latest one and those not yet
 * allowed to upload, sets canUpload for a given date, and deletes records created at or before a
 * time.
 */
package cn.renreria.dao.impl;

import cn.renreria.dao.StatementDateDao;
import cn.renreria.dao.db.DbQuery;
import cn.renreria.dao.db.DbUtils;
import cn.renreria.dao.entity.ShopBillStatementDate;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatementDateDaoImpl implements StatementDateDao {

    private static StatementDateDao mInstance;

    /**
     * Private, so instances come only from getInstance.
     */
    private StatementDateDaoImpl() {
    }

    /**
     * Synchronized lazy creation of the single instance.
     */
    public static synchronized StatementDateDao getInstance() {
        if (mInstance == null) {
            mInstance = new StatementDateDaoImpl();
        }
        return mInstance;
    }

    @Override
    public ShopBillStatementDate getLastStatementDate() {
        String sql = DbQuery.getSql("LAST_STATEMENT_DATE");
        // Returns one record chosen by the named query, not a list.
        return DbUtils.queryObject(ShopBillStatementDate.class, sql);
    }

    @Override
    public boolean setStatementDate(ShopBillStatementDate date) {
        return DbUtils.insert(date);
    }

    @Override
    public List<ShopBillStatementDate> getCanNotUploadStatementDate() {
        String sql = DbQuery.getSql("CAN_NOT_UPLOAD_STATEMENT_DATE");
        return DbUtils.queryList(ShopBillStatementDate.class, sql);
    }

    @Override
    public boolean updateStatementDateCanUpload(long statementDate, boolean canUpload) {
        Map<String, Object> value = new HashMap<String, Object>();
        value.put("canUpload", canUpload);
        // Sets canUpload on every row whose statementDate equals the argument, with the date
        // passed as decimal text.
        return DbUtils.update(
                "ShopBillStatementDate",
                value,
                "statementDate=?",
                String.valueOf(statementDate));
    }

    @Override
    public boolean deleteStatementDateByBeforeCreateTime(long time) {
        // The time bound is inclusive, and unlike the member record deletes there is no upload
        // condition, so rows go whatever their upload state.
        return DbUtils.delete(
                "ShopBillStatementDate",
                "createTime<=?",
                String.valueOf(time));
    }
}
