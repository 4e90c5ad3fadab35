/*
 * Holds one row under a StockGoods: a quantity tied to a goods id, a stock item id, and a standard
 * definition and value pair. Fields are public, and the accessors pass values through unchanged.
 */
package cn.renreria.control.entity;

public class StockGoodsItem {

    public double quantity;
    public long shopGoodsId;
    /**
     * Has its own stock item id. Nothing here checks it against the shopStockItemId of the
     * StockGoods whose items list holds this row.
     */
    public long shopStockItemId;
    public long standardDefinitionId;
    /**
     * Same pair of standard ids that GoodsSetItem carries. It is a primitive long that reads 0
     * until set.
     */
    public long standardValueDefinitionId;

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public long getShopGoodsId() {
        return shopGoodsId;
    }

    public void setShopGoodsId(long shopGoodsId) {
        this.shopGoodsId = shopGoodsId;
    }

    public long getShopStockItemId() {
        return shopStockItemId;
    }

    public void setShopStockItemId(long shopStockItemId) {
        this.shopStockItemId = shopStockItemId;
    }

    public long getStandardDefinitionId() {
        return standardDefinitionId;
    }

    public void setStandardDefinitionId(long standardDefinitionId) {
        this.standardDefinitionId = standardDefinitionId;
    }

    public long getStandardValueDefinitionId() {
        return standardValueDefinitionId;
    }

    public void setStandardValueDefinitionId(long standardValueDefinitionId) {
        this.standardValueDefinitionId = standardValueDefinitionId;
    }

    @Override
    public String toString() {
        return "StockGoodsItem{" +
                "quantity=" + quantity +
                ", shopGoodsId=" + shopGoodsId +
                ", shopStockItemId=" + shopStockItemId +
                ", standardDefinitionId=" + standardDefinitionId +
                ", standardValueDefinitionId=" + standardValueDefinitionId +
                '}';
    }
}
