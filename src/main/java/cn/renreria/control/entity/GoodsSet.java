/*
 * Holds one set group of a goods item: its id, the owning shopGoodsId, a category name, an item
 * list and two counts. The accessors only read or assign fields; setItems has none and is reached
 * only as a field.
 */
package cn.renreria.control.entity;

import java.util.List;

public class GoodsSet {
    public String categoryName;
    public long id;
    public long shopGoodsId;
    public List<GoodsSetItem> setItems;
    /**
     * Both counts are plain ints that start at 0, and neither is checked against each other or
     * against the size of setItems.
     */
    public int chooseCount;
    public int goodsItemCount;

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

    public long getShopGoodsId() {
        return shopGoodsId;
    }

    public void setShopGoodsId(long shopGoodsId) {
        this.shopGoodsId = shopGoodsId;
    }

    /**
     * setItems is printed last, after the two counts, rather than in its declaration position.
     */
    @Override
    public String toString() {
        return "GoodsSet{" +
                "categoryName='" + categoryName + '\'' +
                ", id=" + id +
                ", shopGoodsId=" + shopGoodsId +
                ", chooseCount=" + chooseCount +
                ", goodsItemCount=" + goodsItemCount +
                ", setItems=" + setItems +
                '}';
    }
}
