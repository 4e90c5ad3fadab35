/*
 * Mutable record of one priced line for a goods entry, keyed by up to three standard value ids,
 * with a price, a timestamp and an isDeleted flag. Fields are public and mirrored by accessors,
 * plus a toString. Nothing here requires the three ids to be filled in order or to differ. price
 * is a plain double stored as given.
 */
package cn.renreria.dao.entity;

public class ShopGoodsStandard {
    public long id;
    public long shopId;
    public long shopGoodsId;
    /**
     * Each of the three slots holds an id in the same form as ShopGoodsStandardValueDefinition.id.
     * An instance given only a first id reads 0 for the second and third.
     */
    public long firstStandardValueDefinitionId;
    public long secondStandardValueDefinitionId;
    public long thirdStandardValueDefinitionId;
    public double price;
    public long lastOperateTime;
    /**
     * Setting isDeleted changes no other field, lastOperateTime included, and the instance stays
     * as it was otherwise. Callers that want only live lines must check it themselves. Through
     * isDeleted() and setDeleted the JavaBeans property is "deleted".
     */
    public boolean isDeleted;


    public long getFirstStandardValueDefinitionId() {
        return firstStandardValueDefinitionId;
    }

    public void setFirstStandardValueDefinitionId(long firstStandardValueDefinitionId) {
        this.firstStandardValueDefinitionId = firstStandardValueDefinitionId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public long getLastOperateTime() {
        return lastOperateTime;
    }

    public void setLastOperateTime(long lastOperateTime) {
        this.lastOperateTime = lastOperateTime;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public long getSecondStandardValueDefinitionId() {
        return secondStandardValueDefinitionId;
    }

    public void setSecondStandardValueDefinitionId(long secondStandardValueDefinitionId) {
        this.secondStandardValueDefinitionId = secondStandardValueDefinitionId;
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

    public long getThirdStandardValueDefinitionId() {
        return thirdStandardValueDefinitionId;
    }

    public void setThirdStandardValueDefinitionId(long thirdStandardValueDefinitionId) {
        this.thirdStandardValueDefinitionId = thirdStandardValueDefinitionId;
    }

    /**
     * firstStandardValueDefinitionId prints first, then id, and isDeleted prints last.
     */
    @Override
    public String toString() {
        return "ShopGoodsStandard{" +
                "firstStandardValueDefinitionId=" + firstStandardValueDefinitionId +
                ", id=" + id +
                ", shopId=" + shopId +
                ", shopGoodsId=" + shopGoodsId +
                ", secondStandardValueDefinitionId=" + secondStandardValueDefinitionId +
                ", thirdStandardValueDefinitionId=" + thirdStandardValueDefinitionId +
                ", price=" + price +
                ", lastOperateTime=" + lastOperateTime +
                ", isDeleted=" + isDeleted +
                '}';
    }
}
