/*
 * Table area with its charging settings (service rate, minimum consumption, discount rate and
 * cover charge, all doubles) and the tables in it. TableDaoImpl.getTableAreas maps the TABLE_AREAS
 * query onto this class.
 */
package cn.renreria.control.entity;

import java.util.List;

/**
 * 桌台区域
 */
public class TableArea {
    public long id;
    public long shopId;
    public String name;
    public double serviceRate;
    public double minConsume;
    public double discountRate;
    /**
     * Same name as the coverCharge column that TableDaoImpl.getCoverChargeById reads from
     * ShopTableArea by area id.
     */
    public double coverCharge;
    public long lastOperateTime;
    /**
     * No accessors, so it stays null after setter-based mapping;
     * TableDaoImpl.getTablesByShopTableAreaId returns one area's tables and can be used to fill
     * it.
     */
    public List<Table> tables;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getServiceRate() {
        return serviceRate;
    }

    public void setServiceRate(double serviceRate) {
        this.serviceRate = serviceRate;
    }

    public double getMinConsume() {
        return minConsume;
    }

    public void setMinConsume(double minConsume) {
        this.minConsume = minConsume;
    }

    public double getDiscountRate() {
        return discountRate;
    }

    public void setDiscountRate(double discountRate) {
        this.discountRate = discountRate;
    }

    public double getCoverCharge() {
        return coverCharge;
    }

    public void setCoverCharge(double coverCharge) {
        this.coverCharge = coverCharge;
    }

    public long getLastOperateTime() {
        return lastOperateTime;
    }

    public void setLastOperateTime(long lastOperateTime) {
        this.lastOperateTime = lastOperateTime;
    }
}
