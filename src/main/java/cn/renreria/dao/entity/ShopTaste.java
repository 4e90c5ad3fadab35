/*
 * Taste option row with id, shop id, name and last-operate time, each exposed through a
 * getter/setter pair so rows can be mapped by property name.
 */
package cn.renreria.dao.entity;

/**
 * 口味
 */
public class ShopTaste {
    public long id;
    public long shopId;
    public String name;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getLastOperateTime() {
        return lastOperateTime;
    }

    public void setLastOperateTime(long lastOperateTime) {
        this.lastOperateTime = lastOperateTime;
    }
}
