/*
 * Holds the figures of one cashier shift as a mutable record: money amounts as doubles, a shift
 * code and two long timestamps. Fields are public, and the accessors add no checks.
 */
package cn.renreria.control.entity;

public class Shift {

    /**
     * Each amount is stored on its own, and the class computes none of them from the others. A
     * balance and the amounts it may depend on agree only if the caller sets them that way.
     */
    public double capital;
    public double cashGift;
    public double actualPrice;
    public String shiftCode;
    /**
     * onDutyTime and shiftTime are raw longs with no unit fixed here and no ordering check between
     * them.
     */
    public long onDutyTime;
    public long shiftTime;
    public double spareCash;
    public double cashboxBalance;
    public double receivables;
    /**
     * A plain double like the other amounts. Doubles may carry small rounding error, and no
     * rounding is applied here.
     */
    public double reduceMantissa;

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

    public double getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(double actualPrice) {
        this.actualPrice = actualPrice;
    }

    public double getCashboxBalance() {
        return cashboxBalance;
    }

    public void setCashboxBalance(double cashboxBalance) {
        this.cashboxBalance = cashboxBalance;
    }

    public long getOnDutyTime() {
        return onDutyTime;
    }

    public void setOnDutyTime(long onDutyTime) {
        this.onDutyTime = onDutyTime;
    }

    public double getReceivables() {
        return receivables;
    }

    public void setReceivables(double receivables) {
        this.receivables = receivables;
    }

    public double getReduceMantissa() {
        return reduceMantissa;
    }

    public void setReduceMantissa(double reduceMantissa) {
        this.reduceMantissa = reduceMantissa;
    }

    public String getShiftCode() {
        return shiftCode;
    }

    public void setShiftCode(String shiftCode) {
        this.shiftCode = shiftCode;
    }

    public long getShiftTime() {
        return shiftTime;
    }

    public void setShiftTime(long shiftTime) {
        this.shiftTime = shiftTime;
    }

    public double getSpareCash() {
        return spareCash;
    }

    public void setSpareCash(double spareCash) {
        this.spareCash = spareCash;
    }

    /**
     * Prints actualPrice first and capital and cashGift last, rather than in field order.
     */
    @Override
    public String toString() {
        return "Shift{" +
                "actualPrice=" + actualPrice +
                ", shiftCode='" + shiftCode + '\'' +
                ", onDutyTime=" + onDutyTime +
                ", shiftTime=" + shiftTime +
                ", spareCash=" + spareCash +
                ", cashboxBalance=" + cashboxBalance +
                ", receivables=" + receivables +
                ", reduceMantissa=" + reduceMantissa +
                ", capital=" + capital +
                ", cashGift=" + cashGift +
                '}';
    }
}
