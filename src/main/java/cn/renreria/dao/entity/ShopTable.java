/*
 * Table row: shop, area id, name, table number, open state, stop flag and last-operate time, each
 * with a getter/setter pair. TableDaoImpl reads these rows by id and by area, and updateTableState
 * writes their tableState column.
 */
package cn.renreria.dao.entity;

/**
 * 桌台
 */
public class ShopTable {
    public long id;
    public long shopId;
    // 桌台区域id
    public long shopTableAreaId;
    public String name;
    // 桌号
    public int code;
    // 桌台状态 1 已开台，0 空台
    public int tableState;
    // 是否停用
    public boolean isStop;
    public long lastOperateTime;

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
     * Named getIsStop so the bean property is isStop, the same as the field.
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
}
