/*
 * Holds one shop's settings as a mutable object whose ten public fields each have a matching
 * getter and setter with no validation, so direct field access and accessor calls are
 * interchangeable. Until assigned, the numbers stay 0 or 0.0, isStop stays false and the String
 * fields stay null. toString gives a one-line text form for logs.
 */
package cn.renreria.dao.entity;

public class Shop {

    public long id;
    public long shopOwnerId;
    public long parentShopId;
    public String name;
    public String serviceType;
    public String phone;
    /**
     * The field and its getter are both named isStop; Java keeps fields and methods in separate
     * namespaces, so both compile.
     */
    public boolean isStop;
    public long lastOperateTime;
    /**
     * Both doubles are stored exactly as set, with no range check or rounding, so a rule of -3 or
     * a rate of 7 is accepted.
     */
    public double reduceMantissaRule;
    public double defaultDiscountRate;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isStop() {
        return isStop;
    }

    /**
     * The parameter is named stop rather than isStop, so the bare isStop below refers to the field
     * without needing this.
     */
    public void setIsStop(boolean stop) {
        isStop = stop;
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

    public long getParentShopId() {
        return parentShopId;
    }

    public void setParentShopId(long parentShopId) {
        this.parentShopId = parentShopId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public double getReduceMantissaRule() {
        return reduceMantissaRule;
    }

    public void setReduceMantissaRule(double reduceMantissaRule) {
        this.reduceMantissaRule = reduceMantissaRule;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public long getShopOwnerId() {
        return shopOwnerId;
    }

    public void setShopOwnerId(long shopOwnerId) {
        this.shopOwnerId = shopOwnerId;
    }

    public double getDefaultDiscountRate() {
        return defaultDiscountRate;
    }

    public void setDefaultDiscountRate(double defaultDiscountRate) {
        this.defaultDiscountRate = defaultDiscountRate;
    }

    @Override
    public String toString() {
        // String fields are single-quoted and numbers are printed unquoted, so an unset name shows
        // as name='null' and a rule of 0.5 as reduceMantissaRule=0.5.
        return "Shop{" +
                "id=" + id +
                ", shopOwnerId=" + shopOwnerId +
                ", parentShopId=" + parentShopId +
                ", name='" + name + '\'' +
                ", serviceType='" + serviceType + '\'' +
                ", phone='" + phone + '\'' +
                ", isStop=" + isStop +
                ", lastOperateTime=" + lastOperateTime +
                ", reduceMantissaRule=" + reduceMantissaRule +
                '}';
    }
}
