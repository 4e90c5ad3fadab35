/*
 * Holds one standard (spec) choice of a goods entry: its price, the goods id, and the id and name
 * of the chosen standard value. GoodsSetItem keeps one of these in its standard field. Fields are
 * public, and the accessors pass values through unchanged.
 */
package cn.renreria.control.entity;

public class GoodsStandard {
    /**
     * Price of this spec as a double. It is kept apart from GoodsSetItem.price, and nothing here
     * ties the two together.
     */
    public double price;
    public long shopGoodsId;
    public long standardValueDefinitionId;
    public String standardValueDefinitionName;

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public long getShopGoodsId() {
        return shopGoodsId;
    }

    public void setShopGoodsId(long shopGoodsId) {
        this.shopGoodsId = shopGoodsId;
    }

    public long getStandardValueDefinitionId() {
        return standardValueDefinitionId;
    }

    public void setStandardValueDefinitionId(long standardValueDefinitionId) {
        this.standardValueDefinitionId = standardValueDefinitionId;
    }

    public String getStandardValueDefinitionName() {
        return standardValueDefinitionName;
    }

    public void setStandardValueDefinitionName(String standardValueDefinitionName) {
        this.standardValueDefinitionName = standardValueDefinitionName;
    }

    @Override
    public String toString() {
        return "GoodsStandard{" +
                "price=" + price +
                ", shopGoodsId=" + shopGoodsId +
                ", standardValueDefinitionId=" + standardValueDefinitionId +
                ", standardValueDefinitionName='" + standardValueDefinitionName + '\'' +
                '}';
    }
}
