/*
 * Holder for one bill's checkout figures: its code and main bill code, receivable amount,
 * consumption, discount total and rate, and two undiscounted amounts. The class only stores these
 * values, and no relation between the amounts is computed or checked, so each one is whatever was
 * assigned.
 */
package cn.renreria.control.entity;

/**
 * No constructor is written; the implicit one leaves both codes null and all six doubles at 0.0.
 */
public class CheckoutBill {
    public String billCode;
    public String mainBillCode;
    public double receivables;
    public double totalConsume;
    public double totalDiscount;
    /**
     * No range is enforced and the class does not fix its scale; a fresh object holds 0.0.
     */
    public double discountRate;
    public double unDiscountAmount;
    public double unDiscountMemberAmount;

    public double getDiscountRate() {
        return discountRate;
    }

    public void setDiscountRate(double discountRate) {
        this.discountRate = discountRate;
    }

    public double getTotalConsume() {
        return totalConsume;
    }

    public void setTotalConsume(double totalConsume) {
        this.totalConsume = totalConsume;
    }

    public double getTotalDiscount() {
        return totalDiscount;
    }

    public void setTotalDiscount(double totalDiscount) {
        this.totalDiscount = totalDiscount;
    }

    public double getUnDiscountAmount() {
        return unDiscountAmount;
    }

    public void setUnDiscountAmount(double unDiscountAmount) {
        this.unDiscountAmount = unDiscountAmount;
    }

    public double getUnDiscountMemberAmount() {
        return unDiscountMemberAmount;
    }

    public void setUnDiscountMemberAmount(double unDiscountMemberAmount) {
        this.unDiscountMemberAmount = unDiscountMemberAmount;
    }

    public String getBillCode() {
        return billCode;
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }

    public String getMainBillCode() {
        return mainBillCode;
    }

    public void setMainBillCode(String mainBillCode) {
        this.mainBillCode = mainBillCode;
    }

    public double getReceivables() {
        return receivables;
    }

    public void setReceivables(double receivables) {
        this.receivables = receivables;
    }

    /**
     * Prints all eight fields in declaration order, with null codes shown as 'null' inside quotes.
     */
    @Override
    public String toString() {
        return "CheckoutBill{" +
                "billCode='" + billCode + '\'' +
                ", mainBillCode='" + mainBillCode + '\'' +
                ", receivables=" + receivables +
                ", totalConsume=" + totalConsume +
                ", totalDiscount=" + totalDiscount +
                ", discountRate=" + discountRate +
                ", unDiscountAmount=" + unDiscountAmount +
                ", unDiscountMemberAmount=" + unDiscountMemberAmount +
                '}';
    }
}
