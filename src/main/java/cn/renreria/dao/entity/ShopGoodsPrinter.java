/*
 * Mutable record that pairs a shopPrinterId with a shopGoodsId under a shopId, with its own id and
 * a lastOperateTime. Fields are public and mirrored by get/set pairs.
 */
package cn.renreria.dao.entity;

public class ShopGoodsPrinter {
    public long id;
    public long shopId;
    /**
     * Both link ids are plain longs with no reference checks, and 0 means unset. Nothing in this
     * class stops the same pair from appearing in two instances.
     */
    public long shopPrinterId;
    public long shopGoodsId;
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

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public long getShopPrinterId() {
        return shopPrinterId;
    }

    public void setShopPrinterId(long shopPrinterId) {
        this.shopPrinterId = shopPrinterId;
    }

    /**
     * Prints the fields in declaration order.
     */
    @Override
    public String toString() {
        return "ShopGoodsPrinter{" +
                "id=" + id +
                ", shopId=" + shopId +
                ", shopPrinterId=" + shopPrinterId +
                ", shopGoodsId=" + shopGoodsId +
                ", lastOperateTime=" + lastOperateTime +
                '}';
    }
}
