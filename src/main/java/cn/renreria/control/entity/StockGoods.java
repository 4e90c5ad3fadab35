/*
 * Holds one stock item as a mutable record, with its quantity figures and a list of StockGoodsItem
 * rows. Every field is public. The tempAddQuantity, tempMinusQuantity and items fields have no
 * getters or setters, so they are reached only as fields. No quantity is computed from another
 * inside the class.
 */
package cn.renreria.control.entity;

import java.util.List;

public class StockGoods {

    /**
     * Quantities are doubles, so fractional amounts are allowed, and nothing here keeps them
     * non-negative.
     */
    public double addQuantity;
    public long shopStockItemId;
    public String name;
    public double shipments;
    /**
     * Stored next to shipments, with no comparison or copying between the two in this class.
     */
    public double lastShipments;
    public double quantity;
    public double minusQuantity;
    /**
     * The two temp quantities sit beside addQuantity and minusQuantity, and no code here moves
     * values between them.
     */
    public double tempAddQuantity;
    public double tempMinusQuantity;
    public double rateQuantity;
    /**
     * Stays null until assigned, and toString then prints null. Otherwise toString prints each
     * element's StockGoodsItem.toString inside the list's brackets.
     */
    public List<StockGoodsItem> items;

    public double getAddQuantity() {
        return addQuantity;
    }

    public void setAddQuantity(double addQuantity) {
        this.addQuantity = addQuantity;
    }

    public double getMinusQuantity() {
        return minusQuantity;
    }

    public void setMinusQuantity(double minusQuantity) {
        this.minusQuantity = minusQuantity;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public double getRateQuantity() {
        return rateQuantity;
    }

    public void setRateQuantity(double rateQuantity) {
        this.rateQuantity = rateQuantity;
    }

    public double getShipments() {
        return shipments;
    }

    public void setShipments(double shipments) {
        this.shipments = shipments;
    }

    public double getLastShipments() {
        return lastShipments;
    }

    public void setLastShipments(double lastShipments) {
        this.lastShipments = lastShipments;
    }

    public long getShopStockItemId() {
        return shopStockItemId;
    }

    public void setShopStockItemId(long shopStockItemId) {
        this.shopStockItemId = shopStockItemId;
    }


    @Override
    public String toString() {
        return "StockGoods{" +
                "addQuantity=" + addQuantity +
                ", shopStockItemId=" + shopStockItemId +
                ", name='" + name + '\'' +
                ", shipments=" + shipments +
                ", lastShipments=" + lastShipments +
                ", quantity=" + quantity +
                ", minusQuantity=" + minusQuantity +
                ", tempAddQuantity=" + tempAddQuantity +
                ", tempMinusQuantity=" + tempMinusQuantity +
                ", rateQuantity=" + rateQuantity +
                ", items=" + items +
                '}';
    }
}
