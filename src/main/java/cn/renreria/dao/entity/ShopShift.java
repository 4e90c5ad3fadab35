/*
 * Holds the figures of one shop shift as a plain data object: who handed it over and who checked
 * it, the counts of bills, cancellations, payments and diners, and the money totals and cash
 * figures. Every field is public and also has a getter and setter pair that only reads or assigns
 * it, so callers may use either path. Neither path checks ranges, signs or consistency between
 * fields. toString renders all 33 fields as one string.
 */
package cn.renreria.dao.entity;

import cn.renreria.dao.db.Id;

/**
 * No constructor is declared, so the default one leaves every number at 0 and every String at null
 * until a caller sets it. Nothing in the class derives one figure from another, so each total must
 * be filled in by the caller.
 */
public class ShopShift {
    public @Id String shiftCode;
    public long shopId;   //店铺ID
    /**
     * onDutyTime, shiftTime and checkTime are bare longs with no unit fixed here; each stays 0
     * until assigned.
     */
    public long onDutyTime;   //上班时间
    public long shiftTime;   //交班时间
    public long shiftShopUserId;   //交班用户
    /**
     * Paired by name with shiftShopUserId, but nothing keeps the two in step; setting one leaves
     * the other as it was. The same holds for checkShopUserId and checkShopUserName.
     */
    public String shiftShopUserName;
    public long checkTime;   //核对时间
    public long checkShopUserId;   //核对用户
    public String checkShopUserName;
    /**
     * The counts are plain ints with no link between them; for example, cancelCount greater than
     * billCount is stored as given.
     */
    public int billCount;   //订单数量
    public int cancelCount;   //撤单数量
    public int paymentCount;   //交易总数量
    public int inCashCount;   //收款数量
    public int peopleCount;   //就餐人数
    /**
     * None of the money totals is computed here. For instance, receivables is not checked against
     * totalConsume minus totalDiscount, so whatever the caller stores is what is read back.
     */
    public double totalConsume;   //总消费
    public double totalGoodsPrice;   // 商品总售价
    public double totalGoodsConsume;   //   商品总消费
    public double totalService;   // 总服务费
    public double totalDiscount;   //总优惠
    public double receivables;   //应收总计
    /**
     * Has no tag comment, unlike its neighbours; toString prints it first, ahead of shiftCode.
     */
    public double actualPrice;
    public double reduceMantissa;   //抹零
    public double totalCash;   //收现总计
    public String remark;
    public double spareCash;
    public double cashboxBalance;
    /**
     * A plain int with no allowed values listed here; 0 by default.
     */
    public int state;
    /**
     * Nothing in this class increments it; a caller must read it, add to it and set it back.
     */
    public int uploadFailCount;
    public int workUpload;  //上传服务器
    public double capital;   //本金
    public double cashGift;   //现金赠送
    public int cashGiftCount;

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

    /**
     * Declared after its getter and setter. Java lets the methods above refer to it regardless of
     * position, and it still starts at 0.
     */
    public int prepaidCount;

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

    public long getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(long checkTime) {
        this.checkTime = checkTime;
    }

    public int getInCashCount() {
        return inCashCount;
    }

    public void setInCashCount(int inCashCount) {
        this.inCashCount = inCashCount;
    }

    public long getOnDutyTime() {
        return onDutyTime;
    }

    public void setOnDutyTime(long onDutyTime) {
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

    public long getShiftTime() {
        return shiftTime;
    }

    public void setShiftTime(long shiftTime) {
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

    public int getUploadFailCount() {
        return uploadFailCount;
    }

    public void setUploadFailCount(int uploadFailCount) {
        this.uploadFailCount = uploadFailCount;
    }

    public int getWorkUpload() {
        return workUpload;
    }

    public void setWorkUpload(int workUpload) {
        this.workUpload = workUpload;
    }


    /**
     * Builds one line by string concatenation, with the fields in a different order from their
     * declarations. String fields are wrapped in single quotes, and a null prints as the text
     * null; for example, an unset remark gives remark='null'. Doubles use Double.toString, so 12.5
     * prints as 12.5 and a stored 3 prints as 3.0.
     */
    @Override
    public String toString() {
        return "ShopShift{" +
                "actualPrice=" + actualPrice +
                ", shiftCode='" + shiftCode + '\'' +
                ", shopId=" + shopId +
                ", onDutyTime=" + onDutyTime +
                ", shiftTime=" + shiftTime +
                ", shiftShopUserId=" + shiftShopUserId +
                ", shiftShopUserName='" + shiftShopUserName + '\'' +
                ", checkTime=" + checkTime +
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
                ", reduceMantissa=" + reduceMantissa +
                ", totalCash=" + totalCash +
                ", remark='" + remark + '\'' +
                ", spareCash=" + spareCash +
                ", cashboxBalance=" + cashboxBalance +
                ", state=" + state +
                ", uploadFailCount=" + uploadFailCount +
                ", workUpload=" + workUpload +
                ", capital=" + capital +
                ", cashGift=" + cashGift +
                ", cashGiftCount=" + cashGiftCount +
                ", prepaidCount=" + prepaidCount +
                '}';
    }
}
