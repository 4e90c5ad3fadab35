/*
 * Plain holder for the outcome of paying a bill: bill code, receivable amount, pay time, verify
 * code, payment mode, discount rate and member code. Each accessor only reads or assigns its
 * public field, with no checks or derived values.
 */
package cn.renreria.control.entity;

/**
 * No constructor is written, so the implicit no-argument one leaves the strings null, the numbers
 * at 0 and autoCheckout false.
 */
public class BillPayResult {
    public boolean autoCheckout;
    public String billCode;
    /**
     * Any double is stored as given; no sign or range check is made.
     */
    public double receivables;
    public long payTime;
    public String payVerifyCode;
    public String flagNo;
    public String serviceType;
    public long paymentModeId;
    public String paymentModeName;
    public double discountRate;
    public String memberUserCode;

    public double getDiscountRate() {
        return discountRate;
    }

    public void setDiscountRate(double discountRate) {
        this.discountRate = discountRate;
    }

    public String getMemberUserCode() {
        return memberUserCode;
    }

    public void setMemberUserCode(String memberUserCode) {
        this.memberUserCode = memberUserCode;
    }

    public long getPaymentModeId() {
        return paymentModeId;
    }

    public void setPaymentModeId(long paymentModeId) {
        this.paymentModeId = paymentModeId;
    }

    public String getPaymentModeName() {
        return paymentModeName;
    }

    public void setPaymentModeName(String paymentModeName) {
        this.paymentModeName = paymentModeName;
    }

    /**
     * This boolean is read through a get-prefixed method rather than an is-prefixed one; JavaBeans
     * accepts both forms for booleans, so the property is still named autoCheckout.
     */
    public boolean getAutoCheckout() {
        return autoCheckout;
    }

    public void setAutoCheckout(boolean autoCheckout) {
        this.autoCheckout = autoCheckout;
    }

    public String getBillCode() {
        return billCode;
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }

    public String getFlagNo() {
        return flagNo;
    }

    public void setFlagNo(String flagNo) {
        this.flagNo = flagNo;
    }

    public long getPayTime() {
        return payTime;
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }

    public String getPayVerifyCode() {
        return payVerifyCode;
    }

    public void setPayVerifyCode(String payVerifyCode) {
        this.payVerifyCode = payVerifyCode;
    }

    public double getReceivables() {
        return receivables;
    }

    public void setReceivables(double receivables) {
        this.receivables = receivables;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    /**
     * Every field except discountRate is printed, so a logged result does not show the rate. Nulls
     * print as 'null' in quotes, so a fresh object begins BillPayResult{autoCheckout=false,
     * billCode='null', receivables=0.0, and so on.
     */
    @Override
    public String toString() {
        return "BillPayResult{" +
                "autoCheckout=" + autoCheckout +
                ", billCode='" + billCode + '\'' +
                ", receivables=" + receivables +
                ", payTime=" + payTime +
                ", payVerifyCode='" + payVerifyCode + '\'' +
                ", flagNo='" + flagNo + '\'' +
                ", serviceType='" + serviceType + '\'' +
                ", paymentModeId=" + paymentModeId +
                ", paymentModeName='" + paymentModeName + '\'' +
                ", memberUserCode='" + memberUserCode + '\'' +
                '}';
    }
}
