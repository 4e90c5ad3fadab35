/*
 * Holds one bill as a large mutable object, with fields for table and area, the users who opened,
 * settled and discounted it, money totals, dates, shift and device codes, payment and upload
 * bookkeeping, and member data. Every field is public, and every accessor only reads or assigns
 * its own field, with no validation and no derived values. The totals therefore never recompute
 * each other, and nothing in this class keeps them consistent. Unset fields keep Java defaults: 0
 * or 0.0 for numbers, false for flags and null for Strings. toString prints every field for
 * logging.
 */
package cn.renreria.dao.entity;

import cn.renreria.dao.db.Id;

/**
 * There is no equals or hashCode override, so two ShopBill objects with the same billCode are
 * equal only if they are the same instance, and a HashSet keeps both.
 */
public class ShopBill {

    @Id
    public String billCode;
    public long shopId;
    public String barCode;
    /**
     * A second bill code String; nothing in this class links it to billCode or checks it, and it
     * stays null when unset.
     */
    public String mainBillCode;
    public long shopTableId;
    public String shopTableName;
    /**
     * shopTableCode and subTableItemNo are ints that default to 0, so reading the field alone
     * cannot tell an unset value from a stored 0.
     */
    public int shopTableCode;
    public int subTableItemNo;
    public long shopTableAreaId;
    public String shopTableAreaName;
    /**
     * Stored as given; a zero or negative count is accepted because neither the field nor
     * setPeopleCount checks the range.
     */
    public int peopleCount;

    public long createTime;// 开单时间
    public long createShopUserId;// 开单人
    public String createShopUserName;// 开单人姓名
    public long checkOutTime;// 结算时间
    public long checkOutShopUserId;// 结算人
    public String checkOutShopUserName;// 结算人姓名
    /**
     * Defaults to false, so isCheckOutCancel() returns false on a new object until
     * setCheckOutCancel(true) is called.
     */
    public boolean checkOutCancel;
    public long discountShopUserId;
    public String discountShopUserName;
    /**
     * discountRate, serviceRate and the amounts below are stored exactly as set. No setter
     * multiplies by a rate or rounds, so whether a rate is a fraction or a percentage is up to the
     * code that writes it.
     */
    public double discountRate;
    public double serviceRate;// 单据服务费比例
    public double minConsume;// 单据最低消费
    public double totalConsume;// 单据合计销售额
    /**
     * All amounts are binary doubles: adding 0.1 and 0.2 gives 0.30000000000000004, and that raw
     * value is what the field holds and what toString prints unless the writer rounds it first.
     */
    public double totalGoodsPrice;
    public double totalGoodsConsume;
    public double totalService;
    public double totalDiscount;
    public double coverCharge;
    public double receivables;
    public double actualPrice;

    public double changeBack;// 找零
    public double userPay;// 用户支付

    public double reduceMantissa;// 抹尾
    /**
     * billDate is a long and billPeriod is a String. No code here derives one from the other, so
     * both are set separately and can disagree.
     */
    public long billDate;// 单据日期
    public String billPeriod;// 每月单据对应自然日期
    public String remark;
    public String shiftCode;
    public String devCode;
    /**
     * billFrom, state and billType are plain ints with no named constants in this class, so any
     * int is accepted and an unset bill reads 0.
     */
    public int billFrom;
    public int state;// 状态
    /**
     * A double, so fractional quantities such as 1.5 can be stored.
     */
    public double quantity;// 商品单据数量
    public int paymentCount;// 付款次数
    public int billType;// 账单种类
    public String serviceType;// 商品服务类型
    /**
     * Kept as one opaque String; this class neither parses nor builds its content.
     */
    public String paymentContent;
    public int checkoutUpload; // 结账上传状态
    /**
     * Changes only through the field or setUploadFailCount, and nothing here increments it. An int
     * increment past 2147483647 would wrap to -2147483648.
     */
    public int uploadFailCount; // 上传失败次数
    /**
     * shiftFlag, thirdPartyPayment and isPayVerifyCodeUpload are booleans that default to false.
     */
    public boolean shiftFlag;
    public String payVerifyCode;
    public boolean thirdPartyPayment;
    /**
     * Unlike the other flags, this field keeps the is prefix in its own name. Its getter
     * isPayVerifyCodeUpload() therefore has exactly the field's name, and its setter is
     * setIsPayVerifyCodeUpload.
     */
    public boolean isPayVerifyCodeUpload;
    /**
     * The four member fields are independent Strings; setting memberCode does not fill memberName
     * or the user variants.
     */
    public String memberCode;
    public String memberUserCode;
    public String memberName;
    public String memberUserName;
    /**
     * An int with no constants defined here; it sits beside discountRate, but nothing in the class
     * reads one to interpret the other.
     */
    public int discountRateType;
    public double unDiscountAmount;
    public double unDiscountMemberAmount;

    /**
     * These one-line accessors behave exactly like the longer ones below: a plain read and a plain
     * assignment.
     */
    public int getDiscountRateType() { return discountRateType; }

    public void setDiscountRateType(int discountRateType) { this.discountRateType = discountRateType; }

    public double getUnDiscountAmount() { return unDiscountAmount; }

    public void setUnDiscountAmount(double unDiscountAmount) { this.unDiscountAmount = unDiscountAmount; }

    public double getUnDiscountMemberAmount() { return unDiscountMemberAmount; }

    public void setUnDiscountMemberAmount(double unDiscountMemberAmount) { this.unDiscountMemberAmount = unDiscountMemberAmount; }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMemberUserName() {
        return memberUserName;
    }

    public void setMemberUserName(String memberUserName) {
        this.memberUserName = memberUserName;
    }

    public String getMemberCode() {
        return memberCode;
    }

    public void setMemberCode(String memberCode) {
        this.memberCode = memberCode;
    }

    public String getMemberUserCode() {
        return memberUserCode;
    }

    public void setMemberUserCode(String memberUserCode) {
        this.memberUserCode = memberUserCode;
    }

    /**
     * Getters return the field value directly; for String fields this is the bill's own reference,
     * and since Strings are immutable, callers cannot change the bill through it.
     */
    public double getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(double actualPrice) {
        this.actualPrice = actualPrice;
    }

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public String getBillCode() {
        return billCode;
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }

    public long getBillDate() {
        return billDate;
    }

    public void setBillDate(long billDate) {
        this.billDate = billDate;
    }

    public int getBillFrom() {
        return billFrom;
    }

    public void setBillFrom(int billFrom) {
        this.billFrom = billFrom;
    }

    public String getBillPeriod() {
        return billPeriod;
    }

    public void setBillPeriod(String billPeriod) {
        this.billPeriod = billPeriod;
    }

    public int getBillType() {
        return billType;
    }

    public void setBillType(int billType) {
        this.billType = billType;
    }

    public double getChangeBack() {
        return changeBack;
    }

    public void setChangeBack(double changeBack) {
        this.changeBack = changeBack;
    }

    public boolean isCheckOutCancel() {
        return checkOutCancel;
    }

    /**
     * The parameter has the same name as the field, so this. is needed to tell the field from the
     * parameter.
     */
    public void setCheckOutCancel(boolean checkOutCancel) {
        this.checkOutCancel = checkOutCancel;
    }

    public long getCheckOutShopUserId() {
        return checkOutShopUserId;
    }

    public void setCheckOutShopUserId(long checkOutShopUserId) {
        this.checkOutShopUserId = checkOutShopUserId;
    }

    public String getCheckOutShopUserName() {
        return checkOutShopUserName;
    }

    public void setCheckOutShopUserName(String checkOutShopUserName) {
        this.checkOutShopUserName = checkOutShopUserName;
    }

    public long getCheckOutTime() {
        return checkOutTime;
    }

    public void setCheckOutTime(long checkOutTime) {
        this.checkOutTime = checkOutTime;
    }

    public int getCheckoutUpload() {
        return checkoutUpload;
    }

    public void setCheckoutUpload(int checkoutUpload) {
        this.checkoutUpload = checkoutUpload;
    }

    public double getCoverCharge() {
        return coverCharge;
    }

    public void setCoverCharge(double coverCharge) {
        this.coverCharge = coverCharge;
    }

    public long getCreateShopUserId() {
        return createShopUserId;
    }

    public void setCreateShopUserId(long createShopUserId) {
        this.createShopUserId = createShopUserId;
    }

    public String getCreateShopUserName() {
        return createShopUserName;
    }

    public void setCreateShopUserName(String createShopUserName) {
        this.createShopUserName = createShopUserName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getDevCode() {
        return devCode;
    }

    public void setDevCode(String devCode) {
        this.devCode = devCode;
    }

    public double getDiscountRate() {
        return discountRate;
    }

    /**
     * No range check: a discountRate of -1 or 5 is stored as is.
     */
    public void setDiscountRate(double discountRate) {
        this.discountRate = discountRate;
    }

    public long getDiscountShopUserId() {
        return discountShopUserId;
    }

    public void setDiscountShopUserId(long discountShopUserId) {
        this.discountShopUserId = discountShopUserId;
    }

    public String getDiscountShopUserName() {
        return discountShopUserName;
    }

    public void setDiscountShopUserName(String discountShopUserName) {
        this.discountShopUserName = discountShopUserName;
    }

    public String getMainBillCode() {
        return mainBillCode;
    }

    public void setMainBillCode(String mainBillCode) {
        this.mainBillCode = mainBillCode;
    }

    public double getMinConsume() {
        return minConsume;
    }

    public void setMinConsume(double minConsume) {
        this.minConsume = minConsume;
    }

    public String getPaymentContent() {
        return paymentContent;
    }

    public void setPaymentContent(String paymentContent) {
        this.paymentContent = paymentContent;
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

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public double getReceivables() {
        return receivables;
    }

    /**
     * receivables is set independently of totalConsume, totalDiscount and the other totals;
     * changing any of them through its setter does not update this one.
     */
    public void setReceivables(double receivables) {
        this.receivables = receivables;
    }

    public double getReduceMantissa() {
        return reduceMantissa;
    }

    /**
     * Stores reduceMantissa as given; no code here ties it to Shop.reduceMantissaRule.
     */
    public void setReduceMantissa(double reduceMantissa) {
        this.reduceMantissa = reduceMantissa;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public double getServiceRate() {
        return serviceRate;
    }

    public void setServiceRate(double serviceRate) {
        this.serviceRate = serviceRate;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getShiftCode() {
        return shiftCode;
    }

    public void setShiftCode(String shiftCode) {
        this.shiftCode = shiftCode;
    }

    public boolean isShiftFlag() {
        return shiftFlag;
    }

    public void setShiftFlag(boolean shiftFlag) {
        this.shiftFlag = shiftFlag;
    }

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public long getShopTableAreaId() {
        return shopTableAreaId;
    }

    public void setShopTableAreaId(long shopTableAreaId) {
        this.shopTableAreaId = shopTableAreaId;
    }

    public String getShopTableAreaName() {
        return shopTableAreaName;
    }

    public void setShopTableAreaName(String shopTableAreaName) {
        this.shopTableAreaName = shopTableAreaName;
    }

    public int getShopTableCode() {
        return shopTableCode;
    }

    public void setShopTableCode(int shopTableCode) {
        this.shopTableCode = shopTableCode;
    }

    /**
     * shopTableId is a long and shopTableCode an int; both default to 0 and are set independently,
     * so nothing here keeps them pointing at the same table.
     */
    public long getShopTableId() {
        return shopTableId;
    }

    public void setShopTableId(long shopTableId) {
        this.shopTableId = shopTableId;
    }

    public String getShopTableName() {
        return shopTableName;
    }

    public void setShopTableName(String shopTableName) {
        this.shopTableName = shopTableName;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getSubTableItemNo() {
        return subTableItemNo;
    }

    public void setSubTableItemNo(int subTableItemNo) {
        this.subTableItemNo = subTableItemNo;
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

    public double getUserPay() {
        return userPay;
    }

    public void setUserPay(double userPay) {
        this.userPay = userPay;
    }

    public String getPayVerifyCode() {
        return payVerifyCode;
    }

    /**
     * Stores the String unchanged, including null or empty, and does not touch
     * isPayVerifyCodeUpload.
     */
    public void setPayVerifyCode(String payVerifyCode) {
        this.payVerifyCode = payVerifyCode;
    }

    public boolean isThirdPartyPayment() {
        return thirdPartyPayment;
    }

    public void setThirdPartyPayment(boolean thirdPartyPayment) {
        this.thirdPartyPayment = thirdPartyPayment;
    }

    public boolean isPayVerifyCodeUpload() {
        return isPayVerifyCodeUpload;
    }

    /**
     * The parameter is named payVerifyCodeUpload without the is prefix, so the bare
     * isPayVerifyCodeUpload on the next line resolves to the field.
     */
    public void setIsPayVerifyCodeUpload(boolean payVerifyCodeUpload) {
        isPayVerifyCodeUpload = payVerifyCodeUpload;
    }

    @Override
    public String toString() {
        // Prints every field but puts actualPrice first, before billCode, instead of following
        // declaration order. Strings are single-quoted, so null shows as 'null'. Doubles use
        // Double.toString, so 10000000.0 appears as 1.0E7 and 12.5 as 12.5.
        return "ShopBill{" +
                "actualPrice=" + actualPrice +
                ", billCode='" + billCode + '\'' +
                ", shopId=" + shopId +
                ", barCode='" + barCode + '\'' +
                ", mainBillCode='" + mainBillCode + '\'' +
                ", shopTableId=" + shopTableId +
                ", shopTableName='" + shopTableName + '\'' +
                ", shopTableCode=" + shopTableCode +
                ", subTableItemNo=" + subTableItemNo +
                ", shopTableAreaId=" + shopTableAreaId +
                ", shopTableAreaName='" + shopTableAreaName + '\'' +
                ", peopleCount=" + peopleCount +
                ", createTime=" + createTime +
                ", createShopUserId=" + createShopUserId +
                ", createShopUserName='" + createShopUserName + '\'' +
                ", checkOutTime=" + checkOutTime +
                ", checkOutShopUserId=" + checkOutShopUserId +
                ", checkOutShopUserName='" + checkOutShopUserName + '\'' +
                ", checkOutCancel=" + checkOutCancel +
                ", discountShopUserId=" + discountShopUserId +
                ", discountShopUserName='" + discountShopUserName + '\'' +
                ", discountRate=" + discountRate +
                ", serviceRate=" + serviceRate +
                ", minConsume=" + minConsume +
                ", totalConsume=" + totalConsume +
                ", totalGoodsPrice=" + totalGoodsPrice +
                ", totalGoodsConsume=" + totalGoodsConsume +
                ", totalService=" + totalService +
                ", totalDiscount=" + totalDiscount +
                ", coverCharge=" + coverCharge +
                ", receivables=" + receivables +
                ", changeBack=" + changeBack +
                ", userPay=" + userPay +
                ", reduceMantissa=" + reduceMantissa +
                ", billDate=" + billDate +
                ", billPeriod='" + billPeriod + '\'' +
                ", remark='" + remark + '\'' +
                ", shiftCode='" + shiftCode + '\'' +
                ", devCode='" + devCode + '\'' +
                ", billFrom=" + billFrom +
                ", state=" + state +
                ", quantity=" + quantity +
                ", paymentCount=" + paymentCount +
                ", billType=" + billType +
                ", serviceType='" + serviceType + '\'' +
                ", paymentContent='" + paymentContent + '\'' +
                ", checkoutUpload=" + checkoutUpload +
                ", uploadFailCount=" + uploadFailCount +
                ", shiftFlag=" + shiftFlag +
                ", payVerifyCode='" + payVerifyCode + '\'' +
                ", thirdPartyPayment=" + thirdPartyPayment +
                ", isPayVerifyCodeUpload=" + isPayVerifyCodeUpload +
                ", memberCode='" + memberCode + '\'' +
                ", memberUserCode='" + memberUserCode + '\'' +
                ", memberName='" + memberName + '\'' +
                ", memberUserName='" + memberUserName + '\'' +
                ", discountRateType=" + discountRateType +
                ", unDiscountAmount=" + unDiscountAmount +
                ", unDiscountMemberAmount=" + unDiscountMemberAmount +
                '}';
    }
}
