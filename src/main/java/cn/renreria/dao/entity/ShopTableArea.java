/*
 * Holds one table area of a shop with its service rate, minimum consumption, discount rate, cover
 * charge and last change time. All are public fields with plain accessors. No method here applies
 * a rate or a charge to anything.
 */
package cn.renreria.dao.entity;

public class ShopTableArea {
    public long id;
    public long shopId;
    public String name;
    public double serviceRate;
    /**
     * minConsume and coverCharge are doubles with no sign or range check; 0.0 if unset.
     */
    public double minConsume;
    /**
     * serviceRate and discountRate are bare doubles with no scale fixed here, so whether 10 or 0.1
     * is stored depends on callers.
     */
    public double discountRate;
    public double coverCharge;
    /**
     * A long with no unit fixed here; 0 until set.
     */
    public long lastOperateTime;

    public double getCoverCharge() {
        return coverCharge;
    }

    public void setCoverCharge(double coverCharge) {
        this.coverCharge = coverCharge;
    }

    public double getDiscountRate() {
        return discountRate;
    }

    public void setDiscountRate(double discountRate) {
        this.discountRate = discountRate;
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

    public double getMinConsume() {
        return minConsume;
    }

    public void setMinConsume(double minConsume) {
        this.minConsume = minConsume;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getServiceRate() {
        return serviceRate;
    }

    public void setServiceRate(double serviceRate) {
        this.serviceRate = serviceRate;
    }

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    /**
     * Prints coverCharge first, then the rest in declared order. An unset name prints as
     * name='null'.
     */
    @Override
    public String toString() {
        return "ShopTableArea{" +
                "coverCharge=" + coverCharge +
                ", id=" + id +
                ", shopId=" + shopId +
                ", name='" + name + '\'' +
                ", serviceRate=" + serviceRate +
                ", minConsume=" + minConsume +
                ", discountRate=" + discountRate +
                ", lastOperateTime=" + lastOperateTime +
                '}';
    }
}
