/*
 * Tracks a stock item's quantity and shipments for a shop, plus three working values marked
 * @Ignore. Only the six unmarked fields have getters and setters; the three marked ones are
 * reached only through their public fields.
 */
package cn.renreria.dao.entity;

import cn.renreria.dao.db.Ignore;

public class ShopStockInventory {

    public long id;
    public long shopId;
    public long shopStockItemId;
    /**
     * quantity and shipments are separate doubles. Nothing here adds or subtracts one from the
     * other.
     */
    public double quantity;
    public double shipments;
    public long lastOperateTime;

    @Ignore
    public double lastShipments;
    @Ignore
    public double addQuantity;
    @Ignore
    public double minusQuantity;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getLastOperateTime() {
        return lastOperateTime;
    }

    public void setLastOperateTime(long lastOperateTime) {
        this.lastOperateTime = lastOperateTime;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public double getShipments() {
        return shipments;
    }

    public void setShipments(double shipments) {
        this.shipments = shipments;
    }

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public long getShopStockItemId() {
        return shopStockItemId;
    }

    public void setShopStockItemId(long shopStockItemId) {
        this.shopStockItemId = shopStockItemId;
    }

    @Override
    public String toString() {
        return "ShopStockInventory{" +
                "addQuantity=" + addQuantity +
                ", id=" + id +
                ", shopId=" + shopId +
                ", shopStockItemId=" + shopStockItemId +
                ", quantity=" + quantity +
                ", shipments=" + shipments +
                ", lastShipments=" + lastShipments +
                ", lastOperateTime=" + lastOperateTime +
                ", minusQuantity=" + minusQuantity +
                '}';
    }
}
