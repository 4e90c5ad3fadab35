/*
 * Resets the database once, saves three bills on table 5 through the BillDao from FactoryUtils,
 * and checks the table queries against them.
 */
package cn.renreria.dao;

import cn.renreria.control.DbControl;
import cn.renreria.control.entity.TableBill;
import cn.renreria.dao.db.DbCreator;
import cn.renreria.dao.db.DbQuery;
import cn.renreria.dao.entity.ShopBill;
import cn.renreria.util.FactoryUtils;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/**
 * 数据层：每次从空库开始(同 ShopControlImpl.destroy)，按程序的方式取 DAO。
 */
class DataLayerTest {

    @BeforeAll
    static void freshDatabase() {
        FactoryUtils.getImpl(DbControl.class).deleteDatabase(DbCreator.DB_NAME);
        DbCreator.init();
        DbQuery.init();
    }

    @Test
    void tableQueriesCountOnlyOpenBills() {
        BillDao dao = FactoryUtils.getImpl(BillDao.class);
        dao.setBill(newBill("B1", 0, 0));
        dao.setBill(newBill("B2", 2, 1));
        dao.setBill(newBill("B3", 9, 2));

        // Only states 0 and 1 count. B3 in state 2 is left out, so two bills return with B1 first,
        // and the last take number is 2, not B3's 9.
        List<TableBill> bills = dao.getTableBillsByShopTableId(5);
        assertEquals(2, bills.size());
        assertEquals("B1", bills.get(0).billCode);
        assertEquals(2, dao.getLastTakeNoByShopTableId(5));
        assertTrue(dao.isTakeTableByShopTableId(5));
    }

    private static ShopBill newBill(String billCode, int takeNo, int state) {
        ShopBill bill = new ShopBill();
        bill.billCode = billCode;
        bill.shopTableId = 5;
        bill.subTableItemNo = takeNo;
        bill.state = state;
        return bill;
    }
}
