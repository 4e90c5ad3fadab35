/*
 * Database row for a first-level goods category with shop id, name, create and last-operate times
 * and an int sort key, exposed through getter/setter pairs. It has the same columns as
 * control.entity.GoodsFirstCategory but no nested second-level list, so it maps one table row
 * only.
 */
package cn.renreria.dao.entity;

/**
 * 商品一级分类
 */
public class ShopGoodsFirstCategory {
    public long id;
    public long shopId;
    public String name;
    public long createTime;
    public long lastOperateTime;
    public int sort;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getLastOperateTime() {
        return lastOperateTime;
    }

    public void setLastOperateTime(long lastOperateTime) {
        this.lastOperateTime = lastOperateTime;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
