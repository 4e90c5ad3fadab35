/*
 * Links a shop goods record to a stock item, together with standard and standard-value ids, a
 * quantity and the time of the last change. Every field is a public primitive, so an unset
 * instance holds 0 everywhere and never null. No field carries an annotation, unlike the shift
 * classes.
 */
package cn.renreria.dao.entity;

/**
 * Only the default constructor exists, so all four id fields start at 0 until a caller sets them.
 */
public class ShopStockGoodsItem {
    public long id;
    public long shopId;
    public long shopGoodsId;
    public long shopStockItemId;
    public long standardDefinitionId;
    public long standardValueDefinitionId;
    /**
     * Held as a double, so fractional quantities such as 0.5 are kept; there is no sign or range
     * check.
     */
    public double quantity;
    /**
     * A long with no unit fixed here; 0 until set.
     */
    public long lastOperateTime;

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

    public long getShopGoodsId() {
        return shopGoodsId;
    }

    public void setShopGoodsId(long shopGoodsId) {
        this.shopGoodsId = shopGoodsId;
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

    /**
     * Prints the fields in declared order. Because all of them are primitives, no null can appear
     * in the output.
     */
    @Override
    public String toString() {
        return "ShopStockGoodsItem{" +
                "id=" + id +
                ", shopId=" + shopId +
                ", shopGoodsId=" + shopGoodsId +
                ", shopStockItemId=" + shopStockItemId +
                ", standardDefinitionId=" + standardDefinitionId +
                ", standardValueDefinitionId=" + standardValueDefinitionId +
                ", quantity=" + quantity +
                ", lastOperateTime=" + lastOperateTime +
                '}';
    }
}
