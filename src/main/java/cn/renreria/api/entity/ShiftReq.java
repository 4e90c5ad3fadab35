/*
 * Holds one shift's handover figures as a mutable data object: who came on duty and when, who
 * handed over and who checked it, bill and people counts, money totals, cash-box figures, and two
 * lists of payment entities from the dao layer. Each scalar value can be read or written either
 * through its public field or through a matching getter and setter, which only read or assign that
 * field. The two payment lists have no accessors and are reached only through their fields.
 * toString renders every value, the lists included, for logging.
 */
package cn.renreria.api.entity;

import cn.renreria.dao.entity.ShopShiftPayment;
import cn.renreria.dao.entity.ShopShiftPrepaidPayment;

import java.util.List;

/**
 * Nothing here checks that the totals agree with each other or with the payment lists; whatever
 * the caller assigns is carried as is.
 */
public class ShiftReq {

    /**
     * shiftCode and the other text fields default to null, which toString prints inside quotes as
     * 'null'.
     */
    public String shiftCode;
    public long shopId;
    /**
     * The three time values are kept as strings and never parsed here, so their format is whatever
     * the producer wrote.
     */
    public String onDutyTime;
    public String shiftTime;
    /**
     * Each person appears as an id plus a separately held name; nothing keeps a name matching its
     * id, and an unset id reads as 0.
     */
    public long shiftShopUserId;
    public String shiftShopUserName;
    public String checkTime;
    public long checkShopUserId;
    public String checkShopUserName;
    /**
     * The int counts and double amounts are primitives that start at 0, so a value that was never
     * set cannot be told apart from a real zero.
     */
    public int billCount;
    public int cancelCount;
    public int paymentCount;
    public int inCashCount;
    public int peopleCount;
    public double totalConsume;
    public double totalGoodsPrice;
    public double totalGoodsConsume;
    public double totalService;
    public double totalDiscount;
    /**
     * These four amounts are stored independently; no code in this class subtracts reduceMantissa
     * from anything or derives one amount from another.
     */
    public double receivables ;
    public double totalCash ;
    public double actualPrice ;
    public double reduceMantissa ;
    public String remark;
    public double spareCash;
    public double cashboxBalance;
    /**
     * state is a plain int with no named values and no range check in this class.
     */
    public int state;

    public double capital;

    /**
     * cashGift holds an amount and cashGiftCount a separate tally; neither is checked against the
     * other.
     */
    public double cashGift;
    public int cashGiftCount ;
    public int prepaidCount ;

    /**
     * Each getter and setter pair only reads or assigns its public field, with no validation or
     * copying, so calling the setter and writing the field directly have the same effect.
     */
    public int getCashGiftCount() {
        return cashGiftCount;
    }

    public void setCashGiftCount(int cashGiftCount) {
        this.cashGiftCount = cashGiftCount;
    }

    public int getPrepaidCount() {
        return prepaidCount;
    }

    public void setPrepaidCount(int prepaidCount) {
        this.prepaidCount = prepaidCount;
    }

    public double getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(double actualPrice) {
        this.actualPrice = actualPrice;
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

    /**
     * Defaults to null; with no getter or setter, code that works only through accessors never
     * sees this list, and toString prints it through the list's own toString.
     */
    public List<ShopShiftPayment> shiftPaymentList;

    /**
     * Same as shiftPaymentList: null until a caller assigns the field directly.
     */
    public List<ShopShiftPrepaidPayment> shiftPrepaidPaymentList ;

    public int getBillCount() {
        return billCount;
    }

    public void setBillCount(int billCount) {
        this.billCount = billCount;
    }

    public int getCancelCount() {
        return cancelCount;
    }

    public void setCancelCount(int cancelCount) {
        this.cancelCount = cancelCount;
    }

    public double getCashboxBalance() {
        return cashboxBalance;
    }

    public void setCashboxBalance(double cashboxBalance) {
        this.cashboxBalance = cashboxBalance;
    }

    public long getCheckShopUserId() {
        return checkShopUserId;
    }

    public void setCheckShopUserId(long checkShopUserId) {
        this.checkShopUserId = checkShopUserId;
    }

    public String getCheckShopUserName() {
        return checkShopUserName;
    }

    public void setCheckShopUserName(String checkShopUserName) {
        this.checkShopUserName = checkShopUserName;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public int getInCashCount() {
        return inCashCount;
    }

    public void setInCashCount(int inCashCount) {
        this.inCashCount = inCashCount;
    }

    public String getOnDutyTime() {
        return onDutyTime;
    }

    public void setOnDutyTime(String onDutyTime) {
        this.onDutyTime = onDutyTime;
    }

    public int getPaymentCount() {
        return paymentCount;
    }

    public void setPaymentCount(int paymentCount) {
        this.paymentCount = paymentCount;
    }

    public int getPeopleCount() {
        return peopleCount;
    }

    public void setPeopleCount(int peopleCount) {
        this.peopleCount = peopleCount;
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getShiftCode() {
        return shiftCode;
    }

    public void setShiftCode(String shiftCode) {
        this.shiftCode = shiftCode;
    }

    public long getShiftShopUserId() {
        return shiftShopUserId;
    }

    public void setShiftShopUserId(long shiftShopUserId) {
        this.shiftShopUserId = shiftShopUserId;
    }

    public String getShiftShopUserName() {
        return shiftShopUserName;
    }

    public void setShiftShopUserName(String shiftShopUserName) {
        this.shiftShopUserName = shiftShopUserName;
    }

    public String getShiftTime() {
        return shiftTime;
    }

    public void setShiftTime(String shiftTime) {
        this.shiftTime = shiftTime;
    }

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public double getSpareCash() {
        return spareCash;
    }

    public void setSpareCash(double spareCash) {
        this.spareCash = spareCash;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public double getTotalCash() {
        return totalCash;
    }

    public void setTotalCash(double totalCash) {
        this.totalCash = totalCash;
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

    public double getTotalGoodsConsume() {
        return totalGoodsConsume;
    }

    public void setTotalGoodsConsume(double totalGoodsConsume) {
        this.totalGoodsConsume = totalGoodsConsume;
    }

    public double getTotalGoodsPrice() {
        return totalGoodsPrice;
    }

    public void setTotalGoodsPrice(double totalGoodsPrice) {
        this.totalGoodsPrice = totalGoodsPrice;
    }

    public double getTotalService() {
        return totalService;
    }

    public void setTotalService(double totalService) {
        this.totalService = totalService;
    }

    @Override
    public String toString() {
        // Starts with actualPrice and then follows declaration order; doubles print in Java's
        // default form, such as 12.5 or 1.0E7, and string values are wrapped in single quotes.
        return "ShiftReq{" +
                "actualPrice=" + actualPrice +
                ", shiftCode='" + shiftCode + '\'' +
                ", shopId=" + shopId +
                ", onDutyTime='" + onDutyTime + '\'' +
                ", shiftTime='" + shiftTime + '\'' +
                ", shiftShopUserId=" + shiftShopUserId +
                ", shiftShopUserName='" + shiftShopUserName + '\'' +
                ", checkTime='" + checkTime + '\'' +
                ", checkShopUserId=" + checkShopUserId +
                ", checkShopUserName='" + checkShopUserName + '\'' +
                ", billCount=" + billCount +
                ", cancelCount=" + cancelCount +
                ", paymentCount=" + paymentCount +
                ", inCashCount=" + inCashCount +
                ", peopleCount=" + peopleCount +
                ", totalConsume=" + totalConsume +
                ", totalGoodsPrice=" + totalGoodsPrice +
                ", totalGoodsConsume=" + totalGoodsConsume +
                ", totalService=" + totalService +
                ", totalDiscount=" + totalDiscount +
                ", receivables=" + receivables +
                ", totalCash=" + totalCash +
                ", reduceMantissa=" + reduceMantissa +
                ", remark='" + remark + '\'' +
                ", spareCash=" + spareCash +
                ", cashboxBalance=" + cashboxBalance +
                ", state=" + state +
                ", capital=" + capital +
                ", cashGift=" + cashGift +
                ", cashGiftCount=" + cashGiftCount +
                ", prepaidCount=" + prepaidCount +
                ", shiftPaymentList=" + shiftPaymentList +
                ", shiftPrepaidPaymentList=" + shiftPrepaidPaymentList +
                '}';
    }
}
