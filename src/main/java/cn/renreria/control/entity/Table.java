/*
 * Table with ShopTable's columns plus bookState and lists of its bills and bookings. TableDaoImpl
 * maps ShopTable rows onto it in getTableById and in the TABLES_BY_SHOP_TABLE_AREA_ID query.
 */
package cn.renreria.control.entity;

import cn.renreria.dao.entity.ShopTableBook;

import java.util.List;

/**
 * 桌台
 */
public class Table {
    public long id;
    public long shopId;
    public long shopTableAreaId;
    public String name;
    public int code;
    // 桌台状态 1 已开台，0 空台
    public int tableState;
    public boolean isStop;
    public long lastOperateTime;
    // 1 有预定，0 无预定
    public int bookState;
    /**
     * tableBills and tableBooks have no getter or setter, so they stay null after setter-based
     * mapping until code assigns them.
     */
    public List<TableBill> tableBills;
    public List<ShopTableBook> tableBooks;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public long getShopTableAreaId() {
        return shopTableAreaId;
    }

    public void setShopTableAreaId(long shopTableAreaId) {
        this.shopTableAreaId = shopTableAreaId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getTableState() {
        return tableState;
    }

    public void setTableState(int tableState) {
        this.tableState = tableState;
    }

    /**
     * The boolean getter is named getIsStop, so under JavaBeans naming the property is isStop,
     * matching the field, rather than stop.
     */
    public boolean getIsStop() {
        return isStop;
    }

    public void setIsStop(boolean isStop) {
        this.isStop = isStop;
    }

    public long getLastOperateTime() {
        return lastOperateTime;
    }

    public void setLastOperateTime(long lastOperateTime) {
        this.lastOperateTime = lastOperateTime;
    }

    public int getBookState() {
        return bookState;
    }

    public void setBookState(int bookState) {
        this.bookState = bookState;
    }
}
