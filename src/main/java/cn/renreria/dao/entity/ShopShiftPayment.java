/*
 * Holds one amount and count for one payment mode within a shift, as a plain data object whose
 * public fields are also reached through getters and setters that do nothing else. Its shiftCode
 * shares its name and String type with ShopShift's @Id field, but no code here checks that the two
 * match.
 */
package cn.renreria.dao.entity;

import cn.renreria.dao.db.Id;

/**
 * Only the default constructor exists, so amount and paymentCount start at 0 and the Strings at
 * null.
 */
public class ShopShiftPayment {
    public @Id String shiftPaymentCode;
    public String shiftCode;   //班次编码
    public long shopId;
    public long shopPublicPaymentModeId;   //支付方式
    public String paymentModeName;
    public double amount;
    public int paymentCount;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getPaymentCount() {
        return paymentCount;
    }

    public void setPaymentCount(int paymentCount) {
        this.paymentCount = paymentCount;
    }

    public String getPaymentModeName() {
        return paymentModeName;
    }

    public void setPaymentModeName(String paymentModeName) {
        this.paymentModeName = paymentModeName;
    }

    public String getShiftCode() {
        return shiftCode;
    }

    public void setShiftCode(String shiftCode) {
        this.shiftCode = shiftCode;
    }

    public String getShiftPaymentCode() {
        return shiftPaymentCode;
    }

    public void setShiftPaymentCode(String shiftPaymentCode) {
        this.shiftPaymentCode = shiftPaymentCode;
    }

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public long getShopPublicPaymentModeId() {
        return shopPublicPaymentModeId;
    }

    public void setShopPublicPaymentModeId(long shopPublicPaymentModeId) {
        this.shopPublicPaymentModeId = shopPublicPaymentModeId;
    }

    /**
     * Prints amount first and the rest in declared order. A null String shows as 'null' inside
     * quotes.
     */
    @Override
    public String toString() {
        return "ShopShiftPayment{" +
                "amount=" + amount +
                ", shiftPaymentCode='" + shiftPaymentCode + '\'' +
                ", shiftCode='" + shiftCode + '\'' +
                ", shopId=" + shopId +
                ", shopPublicPaymentModeId=" + shopPublicPaymentModeId +
                ", paymentModeName='" + paymentModeName + '\'' +
                ", paymentCount=" + paymentCount +
                '}';
    }
}
