/*
 * Mutable record of a named category under a shop, tied through shopGoodsFirstCategoryId to a
 * first-level category id, with a sort value and two timestamps. Public fields and get/set pairs
 * give the same access.
 */
package cn.renreria.dao.entity;

public class ShopGoodsSecondCategory {
    public long id;
    public long shopId;
    /**
     * The parent id is stored as given, and no check ties it to an existing first category. A new
     * instance holds 0 here.
     */
    public long shopGoodsFirstCategoryId;
    public String name;
    public long createTime;
    public long lastOperateTime;
    /**
     * sort is an int kept for callers to order by. This class never compares or renumbers it.
     */
    public int sort;


    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getShopGoodsFirstCategoryId() {
        return shopGoodsFirstCategoryId;
    }

    public void setShopGoodsFirstCategoryId(long shopGoodsFirstCategoryId) {
        this.shopGoodsFirstCategoryId = shopGoodsFirstCategoryId;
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

    /**
     * createTime prints first, ahead of id. name is quoted, so a null name shows as name='null'.
     */
    @Override
    public String toString() {
        return "ShopGoodsSecondCategory{" +
                "createTime=" + createTime +
                ", id=" + id +
                ", shopId=" + shopId +
                ", shopGoodsFirstCategoryId=" + shopGoodsFirstCategoryId +
                ", name='" + name + '\'' +
                ", lastOperateTime=" + lastOperateTime +
                ", sort=" + sort +
                '}';
    }
}
