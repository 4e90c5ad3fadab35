/*
 * Holds one pending checkout request for a bill: the shop, the amount receivable, a payment flag,
 * a cancel mark, the upload status and failure count, the consumption totals, and the area and
 * member discount data. Every field is public and has a getter and setter that only read or write
 * it. billCode is the @Id field, so a queue entry is named by the bill it settles. toString prints
 * every field.
 */
package cn.renreria.dao.entity;

import cn.renreria.dao.db.Id;

//结账队列请求
public class ShopBillPayQueue {

    @Id
    public String billCode;

    /**
     * This is the shop the request belongs to. An unset value reads as 0.
     */
    public long shopId;

    /**
     * This is the amount to collect. It is stored as given and is not derived from totalConsume,
     * unDiscountAmount or the rates in this class.
     */
    public double receivables;

    /**
     * flagNo is kept as a String and is not checked against any list here.
     */
    public String flagNo;

    /**
     * This is the cancel mark. Its accessors are getIsCancel and setIsCancel, which under
     * JavaBeans naming give a property called isCancel.
     */
    public boolean isCancel;

    /**
     * The upload status is an int rather than a boolean, so it can hold more than two states. The
     * meaning of each number is set by the code that writes it.
     */
    public int payUpload;

    //上传失败次数
    public int uploadFailCount;

    /**
     * The creation time is held as a long, with no unit fixed by this class.
     */
    public long createTime;

    public String serviceType;

    /**
     * This total is stored beside unDiscountAmount and both rates. No method here applies
     * discountRate or discountMemberRate to it, so any discounted figure is worked out outside
     * this class.
     */
    public double totalConsume;

    //不可应用区域折扣部分
    public double unDiscountAmount;

    //区域折扣率
    public double discountRate;

    //会员折扣率
    public double discountMemberRate;

    //会员code
    public String memberCode;

    //会员账户code
    public String memberUserCode;

    /**
     * The accessors below only read or assign the public fields. A rate of 0, a negative rate or a
     * rate above 1 is stored exactly as given.
     */
    public double getDiscountMemberRate() {
        return discountMemberRate;
    }

    public void setDiscountMemberRate(double discountMemberRate) {
        this.discountMemberRate = discountMemberRate;
    }

    public double getDiscountRate() {
        return discountRate;
    }

    public void setDiscountRate(double discountRate) {
        this.discountRate = discountRate;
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

    public double getTotalConsume() {
        return totalConsume;
    }

    public void setTotalConsume(double totalConsume) {
        this.totalConsume = totalConsume;
    }

    public double getUnDiscountAmount() {
        return unDiscountAmount;
    }

    public void setUnDiscountAmount(double unDiscountAmount) {
        this.unDiscountAmount = unDiscountAmount;
    }

    public String getBillCode() {
        return billCode;
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getFlagNo() {
        return flagNo;
    }

    public void setFlagNo(String flagNo) {
        this.flagNo = flagNo;
    }

    public boolean getIsCancel() {
        return isCancel;
    }

    public void setIsCancel(boolean cancel) {
        isCancel = cancel;
    }

    public int getPayUpload() {
        return payUpload;
    }

    public void setPayUpload(int payUpload) {
        this.payUpload = payUpload;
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

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public int getUploadFailCount() {
        return uploadFailCount;
    }

    public void setUploadFailCount(int uploadFailCount) {
        this.uploadFailCount = uploadFailCount;
    }

    @Override
    public String toString() {
        return "ShopBillPayQueue{" +
                "billCode='" + billCode + '\'' +
                ", shopId=" + shopId +
                ", receivables=" + receivables +
                ", flagNo='" + flagNo + '\'' +
                ", isCancel=" + isCancel +
                ", payUpload=" + payUpload +
                ", uploadFailCount=" + uploadFailCount +
                ", createTime=" + createTime +
                ", serviceType='" + serviceType + '\'' +
                ", totalConsume=" + totalConsume +
                ", unDiscountAmount=" + unDiscountAmount +
                ", discountRate=" + discountRate +
                ", discountMemberRate=" + discountMemberRate +
                ", memberCode='" + memberCode + '\'' +
                ", memberUserCode='" + memberUserCode + '\'' +
                '}';
    }
}
