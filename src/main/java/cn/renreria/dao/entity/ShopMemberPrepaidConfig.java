/*
 * One prepaid tier for a shop: capital is the stored amount and cashGift the gift amount, e.g. a
 * row with capital 500 and cashGift 50 describes a 500 top-up that comes with 50 extra.
 */
package cn.renreria.dao.entity;

/**
 * 会员储值赠送配置
 */
public class ShopMemberPrepaidConfig {
    public long id;
    public long shopId;
    // 储值金额
    public double capital;
    // 赠送金额
    public double cashGift;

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

    public double getCapital() {
        return capital;
    }

    public void setCapital(double capital) {
        this.capital = capital;
    }

    public double getCashGift() {
        return cashGift;
    }

    public void setCashGift(double cashGift) {
        this.cashGift = cashGift;
    }
}
