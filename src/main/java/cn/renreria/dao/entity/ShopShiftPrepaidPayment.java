/*
 * Has the same shape as ShopShiftPayment, plus one extra numeric id: an amount and count for one
 * payment mode, tied to a shiftCode. All of it is held in public fields with plain accessors. The
 * shiftCode string has the same name and type as ShopShift's @Id field, and nothing here checks
 * that they match.
 */
package cn.renreria.dao.entity;

import cn.renreria.dao.db.Id;

public class ShopShiftPrepaidPayment {
    public @Id String shiftPrepaidPaymentCode;
    /**
     * Starts at 0 and changes only through setId or direct assignment.
     */
    public long id;
    public long shopId;
    public String shiftCode;   //班次编码
    public long shopPublicPaymentModeId;   //支付方式
    public String paymentModeName;
    /**
     * amount and paymentCount are independent; a count of 0 with a nonzero amount is not rejected.
     */
    public double amount;
    public int paymentCount;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public String getShiftPrepaidPaymentCode() {
        return shiftPrepaidPaymentCode;
    }

    public void setShiftPrepaidPaymentCode(String shiftPrepaidPaymentCode) {
        this.shiftPrepaidPaymentCode = shiftPrepaidPaymentCode;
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
     * Prints amount first, then the other fields in declared order except that id follows
     * shiftPrepaidPaymentCode. A null String prints as 'null'.
     */
    @Override
    public String toString() {
        return "ShopShiftPrepaidPayment{" +
                "amount=" + amount +
                ", shiftPrepaidPaymentCode='" + shiftPrepaidPaymentCode + '\'' +
                ", id=" + id +
                ", shopId=" + shopId +
                ", shiftCode='" + shiftCode + '\'' +
                ", shopPublicPaymentModeId=" + shopPublicPaymentModeId +
                ", paymentModeName='" + paymentModeName + '\'' +
                ", paymentCount=" + paymentCount +
                '}';
    }
}
