/*
 * Mutable record of one entry inside a set. It points at a shopGoodsId, at a ShopGoodsSetCategory
 * through shopGoodsSetCategoryId, and at another goods through subShopGoodsId. It also holds a
 * count, a standard value id, a sort and a timestamp. Fields are public and mirrored by get/set
 * pairs, and nothing validates the links.
 */
package cn.renreria.dao.entity;

public class ShopGoodsSetItem {
    public long id;
    public long shopId;
    public long shopGoodsId;
    public long shopGoodsSetCategoryId;
    /**
     * subShopGoodsId names the contained goods and is separate from shopGoodsId. Nothing here
     * stops the two from being equal.
     */
    public long subShopGoodsId;
    /**
     * subGoodsCount is a double, so fractional counts such as 0.5 are stored as given. No lower
     * bound is enforced, so 0 or negative values pass through.
     */
    public double subGoodsCount;
    /**
     * Matches the form of ShopGoodsStandardValueDefinition.id. An instance whose setter is never
     * called holds the default 0.
     */
    public long standardValueDefinitionId;
    public int sort;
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

    public long getShopGoodsId() {
        return shopGoodsId;
    }

    public void setShopGoodsId(long shopGoodsId) {
        this.shopGoodsId = shopGoodsId;
    }

    public long getShopGoodsSetCategoryId() {
        return shopGoodsSetCategoryId;
    }

    public void setShopGoodsSetCategoryId(long shopGoodsSetCategoryId) {
        this.shopGoodsSetCategoryId = shopGoodsSetCategoryId;
    }

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public long getStandardValueDefinitionId() {
        return standardValueDefinitionId;
    }

    public void setStandardValueDefinitionId(long standardValueDefinitionId) {
        this.standardValueDefinitionId = standardValueDefinitionId;
    }

    public double getSubGoodsCount() {
        return subGoodsCount;
    }

    public void setSubGoodsCount(double subGoodsCount) {
        this.subGoodsCount = subGoodsCount;
    }

    public long getSubShopGoodsId() {
        return subShopGoodsId;
    }

    public void setSubShopGoodsId(long subShopGoodsId) {
        this.subShopGoodsId = subShopGoodsId;
    }

    /**
     * Prints in declaration order. subGoodsCount prints as a double, so a count of 2 shows as
     * subGoodsCount=2.0.
     */
    @Override
    public String toString() {
        return "ShopGoodsSetItem{" +
                "id=" + id +
                ", shopId=" + shopId +
                ", shopGoodsId=" + shopGoodsId +
                ", shopGoodsSetCategoryId=" + shopGoodsSetCategoryId +
                ", subShopGoodsId=" + subShopGoodsId +
                ", subGoodsCount=" + subGoodsCount +
                ", standardValueDefinitionId=" + standardValueDefinitionId +
                ", sort=" + sort +
                ", lastOperateTime=" + lastOperateTime +
                '}';
    }
}
