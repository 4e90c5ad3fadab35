package cn.renreria.dao;

import cn.renreria.control.DbControl;
import cn.renreria.control.entity.TableBill;
import cn.renreria.dao.db.DbCreator;
import cn.renreria.dao.db.DbQuery;
import cn.renreria.dao.db.DbUtils;
import cn.renreria.dao.entity.ShopBill;
import cn.renreria.dao.entity.ShopTable;
import cn.renreria.dao.entity.Token;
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
    void keyValueSurvivesRestart() {
        KeyValueDao dao = FactoryUtils.getImpl(KeyValueDao.class);
        assertTrue(dao.getBoolean("dbCreate"));
        dao.put("devCode", "POS-01");
        dao.put("devCode", "POS-02");

        DbCreator.destroy();
        DbCreator.init();

        assertEquals("POS-02", dao.getString("devCode"));
        assertEquals(1, dao.getInt("dbVersion"));
    }

    @Test
    void shopTableWrittenAndReadBack() {
        ShopTable table = new ShopTable();
        table.id = 12;
        table.shopTableAreaId = 3;
        table.name = "A1";
        table.code = 8;
        table.isStop = true;
        DbUtils.insertOrUpdate(table);

        TableDao dao = FactoryUtils.getImpl(TableDao.class);
        assertTrue(dao.updateTableState(12, 1));
        ShopTable read = dao.getShopTableById(12);
        assertEquals("A1", read.name);
        assertEquals(8, read.code);
        assertEquals(3, read.shopTableAreaId);
        assertEquals(1, read.tableState);
        assertTrue(read.isStop);
        assertTrue(dao.getTableById(12).isStop);
    }

    @Test
    void tokenKeepsOnlyTheLatest() {
        TokenDao dao = FactoryUtils.getImpl(TokenDao.class);
        dao.set(newToken("t1"));
        dao.set(newToken("t2"));
        assertEquals("t2", dao.get().tokenString);
        assertEquals(7200, dao.get().expiresIn);

        assertTrue(dao.delete());
        assertNull(dao.get());
    }

    @Test
    void tableQueriesCountOnlyOpenBills() {
        BillDao dao = FactoryUtils.getImpl(BillDao.class);
        dao.setBill(newBill("B1", 0, 0));
        dao.setBill(newBill("B2", 2, 1));
        dao.setBill(newBill("B3", 9, 2));

        List<TableBill> bills = dao.getTableBillsByShopTableId(5);
        assertEquals(2, bills.size());
        assertEquals("B1", bills.get(0).billCode);
        assertEquals(2, dao.getLastTakeNoByShopTableId(5));
        assertTrue(dao.isTakeTableByShopTableId(5));
    }

    private static Token newToken(String tokenString) {
        Token token = new Token();
        token.tokenString = tokenString;
        token.expiresIn = 7200;
        token.lastTime = 1;
        return token;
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
