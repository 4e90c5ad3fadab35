/*
 * Data access for table areas, tables and bookings. Each method either takes a named SQL string
 * from DbQuery or writes the SQL inline, turns numeric ids into String parameters, and hands them
 * to DbUtils for list, single-object, exists, scalar, insert, update or delete calls. Several
 * methods forward to another one here, and the class is reached through its lazily created
 * singleton.
 */
package cn.renreria.dao.impl;

import cn.renreria.control.entity.Table;
import cn.renreria.control.entity.TableArea;
import cn.renreria.dao.TableDao;
import cn.renreria.dao.db.DbQuery;
import cn.renreria.dao.db.DbUtils;
import cn.renreria.dao.entity.ShopTable;
import cn.renreria.dao.entity.ShopTableArea;
import cn.renreria.dao.entity.ShopTableBook;
import cn.renreria.util.TimeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 桌台、桌台区域与预定
 */
public class TableDaoImpl implements TableDao {

    private static TableDao mInstance;

    private TableDaoImpl() {
    }

    /**
     * synchronized so two threads arriving first at once cannot each build an instance; the
     * private constructor makes this the only way to obtain one.
     */
    public static synchronized TableDao getInstance() {
        if (mInstance == null) {
            mInstance = new TableDaoImpl();
        }
        return mInstance;
    }

    @Override
    public List<TableArea> getTableAreas() {
        // SQL text comes from DbQuery by key, so changing this query means changing its stored
        // text, not this method.
        String sql = DbQuery.getSql("TABLE_AREAS");
        return DbUtils.queryList(TableArea.class, sql);
    }

    @Override
    public List<Table> getTablesByShopTableAreaId(long shopTableAreaId) {
        String sql = DbQuery.getSql("TABLES_BY_SHOP_TABLE_AREA_ID");
        // The id is passed as a String, like every parameter in this class.
        return DbUtils.queryList(Table.class, sql, String.valueOf(shopTableAreaId));
    }

    @Override
    public List<ShopTable> getShopTablesByShopTableAreaId(long shopTableAreaId) {
        String sql = DbQuery.getSql("SHOP_TABLES_BY_SHOP_TABLE_AREA_ID");
        return DbUtils.queryList(ShopTable.class, sql, String.valueOf(shopTableAreaId));
    }

    @Override
    public List<ShopTableBook> getShopTableBooksByShopTableId(long shopTableId) {
        String sql = DbQuery.getSql("SHOP_TABLE_BOOK_BY_SHOP_TABLE_ID");
        return DbUtils.queryList(ShopTableBook.class, sql, String.valueOf(shopTableId));
    }

    @Override
    public ShopTable getShopTableById(long shopTableId) {
        // Returns one ShopTable row by id; getTableById runs the same SQL but maps the row onto
        // Table instead.
        return DbUtils.queryObject(ShopTable.class, "select * from ShopTable where id=?", String.valueOf(shopTableId));
    }

    @Override
    public ShopTableArea getShopTableAreaById(long shopTableAreaId) {
        return DbUtils.queryObject(ShopTableArea.class, "select * from ShopTableArea where id=?", String.valueOf(shopTableAreaId));
    }

    @Override
    public List<ShopTableArea> getTableAreaList() {
        // Passes only the class, leaving the query to DbUtils.
        return DbUtils.queryList(ShopTableArea.class);
    }

    @Override
    public List<Table> getTableListByTableAreaId(long tableAreaId) {
        // Forwards to getTablesByShopTableAreaId, so both names give the same result.
        return getTablesByShopTableAreaId(tableAreaId);
    }

    @Override
    public Table getTableById(long tableId) {
        return DbUtils.queryObject(Table.class, "select * from ShopTable where id=?", String.valueOf(tableId));
    }

    @Override
    public boolean updateTableState(long tableId, int state) {
        Map<String, Object> values = new HashMap<String, Object>();
        // Only the tableState column is written; the row's other columns are left as they are.
        values.put("tableState", state);
        return DbUtils.update("ShopTable", values, "id=?", String.valueOf(tableId));
    }

    /**
     * 调用方传入的是桌台区域id，返回该区域的茶位费。
     */
    @Override
    public double getCoverChargeById(long tableAreaId) {
        // Reads a single column as a double for the given area.
        return DbUtils.queryDouble("select coverCharge from ShopTableArea where id=?", String.valueOf(tableAreaId));
    }

    @Override
    public boolean setTableBook(ShopTableBook tableBook) {
        // Inserts the whole booking object; the boolean is whatever DbUtils.insert reports.
        return DbUtils.insert(tableBook);
    }

    @Override
    public List<ShopTableBook> getTableBookList() {
        return DbUtils.queryList(ShopTableBook.class);
    }

    @Override
    public List<ShopTableBook> getTableBookListByTableId(long tableId) {
        // Forwards to getShopTableBooksByShopTableId.
        return getShopTableBooksByShopTableId(tableId);
    }

    /**
     * 预定没有账单号，参数按预定编码处理。
     */
    @Override
    public boolean updateTableBookState(String tableBookCode, int state) {
        Map<String, Object> values = new HashMap<String, Object>();
        values.put("state", state);
        // Matches on tableBookCode, so every booking row with that code gets the new state.
        return DbUtils.update("ShopTableBook", values, "tableBookCode=?", tableBookCode);
    }

    /**
     * 调用方传入的是预定编码(tableBookCode)。
     */
    @Override
    public boolean deleteBook(String tableBookCode) {
        return DbUtils.delete("ShopTableBook", "tableBookCode=?", tableBookCode);
    }

    /**
     * 调用方传入的是预定时段(period)。
     */
    @Override
    public List<ShopTableBook> getTableBookList(long tableId, String period) {
        String sql = "select * from ShopTableBook where shopTableId=? and period=?";
        // Both conditions must hold: only bookings on this table in that period are returned.
        return DbUtils.queryList(ShopTableBook.class, sql, String.valueOf(tableId), period);
    }

    @Override
    public boolean hasBook(long tableId, long bookTime) {
        String sql = "select tableBookCode from ShopTableBook where shopTableId=? and bookTime=?";
        // Checks for a booking at exactly this bookTime on this table; a booking one unit off does
        // not count.
        return DbUtils.isExist(sql, String.valueOf(tableId), String.valueOf(bookTime));
    }

    /**
     * 今天当前时段的预定。
     */
    @Override
    public List<ShopTableBook> getTableBookListForNow() {
        // The window is half-open: if nowDateLong() returns D, a booking at D is included and one
        // at D + ONE_DAY is not. Rows must also match nowPeriod() and come back earliest bookTime
        // first.
        long today = TimeUtils.nowDateLong();
        String sql = "select * from ShopTableBook where period=? and bookTime>=? and bookTime<? order by bookTime";
        return DbUtils.queryList(ShopTableBook.class, sql, TimeUtils.nowPeriod(),
                String.valueOf(today), String.valueOf(today + TimeUtils.ONE_DAY));
    }
}
