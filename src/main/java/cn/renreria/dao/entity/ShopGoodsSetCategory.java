/*
 * Mutable record of one named group within a set, tied to a shopGoodsId and holding chooseCount,
 * goodsItemCount and a lastOperateTime. It is exposed as public fields plus get/set pairs and a
 * toString.
 */
package cn.renreria.dao.entity;

public class ShopGoodsSetCategory {
    public long id;
    public long shopId;
    public long shopGoodsId;
    /**
     * chooseCount and goodsItemCount are independent ints. Nothing here keeps chooseCount at or
     * below goodsItemCount, or recounts goodsItemCount from ShopGoodsSetItem rows whose
     * shopGoodsSetCategoryId points here. For example, a group stored with goodsItemCount 3 still
     * reads 3 until a caller sets it again.
     */
    public int chooseCount;
    public String categoryName;
    public int goodsItemCount;
    public long lastOperateTime;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getChooseCount() {
        return chooseCount;
    }

    public void setChooseCount(int chooseCount) {
        this.chooseCount = chooseCount;
    }

    public int getGoodsItemCount() {
        return goodsItemCount;
    }

    public void setGoodsItemCount(int goodsItemCount) {
        this.goodsItemCount = goodsItemCount;
    }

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

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    /**
     * categoryName prints first, followed by id and the remaining fields.
     */
    @Override
    public String toString() {
        return "ShopGoodsSetCategory{" +
                "categoryName='" + categoryName + '\'' +
                ", id=" + id +
                ", shopId=" + shopId +
                ", shopGoodsId=" + shopGoodsId +
                ", chooseCount=" + chooseCount +
                ", goodsItemCount=" + goodsItemCount +
                ", lastOperateTime=" + lastOperateTime +
                '}';
    }
}
