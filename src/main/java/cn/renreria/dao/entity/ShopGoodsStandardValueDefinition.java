/*
 * Mutable record of one text value under a standardDefinitionId for a shop, with a timestamp and
 * an isDeleted flag. It is exposed through public fields, get/set pairs and a toString.
 */
package cn.renreria.dao.entity;

public class ShopGoodsStandardValueDefinition {
    public long id;
    public long shopId;
    public long standardDefinitionId;
    /**
     * value is stored as given. Nothing rejects null, empty text, or a duplicate value under the
     * same standardDefinitionId.
     */
    public String value;
    public long lastOperateTime;
    /**
     * As in ShopGoodsStandard, isDeleted() and setDeleted expose this field as the property
     * "deleted". Setting it leaves lastOperateTime untouched.
     */
    public boolean isDeleted;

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

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public long getStandardDefinitionId() {
        return standardDefinitionId;
    }

    public void setStandardDefinitionId(long standardDefinitionId) {
        this.standardDefinitionId = standardDefinitionId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * value is quoted, so an unset value prints as value='null'.
     */
    @Override
    public String toString() {
        return "ShopGoodsStandardValueDefinition{" +
                "id=" + id +
                ", shopId=" + shopId +
                ", standardDefinitionId=" + standardDefinitionId +
                ", value='" + value + '\'' +
                ", lastOperateTime=" + lastOperateTime +
                ", isDeleted=" + isDeleted +
                '}';
    }
}
