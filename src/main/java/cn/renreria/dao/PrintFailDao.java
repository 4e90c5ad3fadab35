/*
 * Declares batch saving of print failure records and removal of one by its fail code.
 */
package cn.renreria.dao;

import cn.renreria.dao.entity.PrintFail;

import java.util.List;

public interface PrintFailDao {
    boolean setPrintFailList(List<PrintFail> printFails);

    boolean delete(String failCode);
}
