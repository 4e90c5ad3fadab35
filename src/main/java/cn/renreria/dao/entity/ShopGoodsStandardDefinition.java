/*
 * Goods specification definition row with shop, name, last-operate time and an isDeleted flag, so
 * a definition can be marked removed while its row is kept.
 */
package cn.renreria.dao.entity;

/**
 * 商品规格定义
 */
public class ShopGoodsStandardDefinition {
    public long id;
    public long shopId;
    public String name;
    public long lastOperateTime;
    // 是否删除
    public boolean isDeleted;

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

    public long getLastOperateTime() {
        return lastOperateTime;
    }

    public void setLastOperateTime(long lastOperateTime) {
        this.lastOperateTime = lastOperateTime;
    }

    /**
     * Named getIsDeleted so the bean property is isDeleted, the same as the field.
     */
    public boolean getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }
}
