/*
 * Saves batches of PrintFail rows and deletes rows by failCode. Callers share one lazily created
 * instance.
 */
package cn.renreria.dao.impl;

import cn.renreria.dao.PrintFailDao;
import cn.renreria.dao.db.DbUtils;
import cn.renreria.dao.entity.PrintFail;
import cn.renreria.util.CheckUtils;

import java.util.List;

public class PrintFailDaoImpl implements PrintFailDao {

    public static PrintFailDaoImpl mInstance;

    /**
     * Synchronized so that concurrent first calls get the same instance.
     */
    public static synchronized PrintFailDaoImpl getInstance() {
        if (mInstance == null) {
            mInstance = new PrintFailDaoImpl();
        }
        return mInstance;
    }

    @Override
    public boolean setPrintFailList(List<PrintFail> list) {
        // An empty list counts as success and is never passed to insert.
        if (CheckUtils.isEmpty(list))
            return true;
        return DbUtils.insert(list);
    }

    @Override
    public boolean delete(String failCode) {
        // Removes the rows whose failCode matches and returns the result of the delete.
        return DbUtils.delete("PrintFail", "failCode=?", failCode);
    }
}
