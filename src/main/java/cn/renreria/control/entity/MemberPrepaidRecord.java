/*
 * Records one member prepaid (top-up) entry as a mutable record. It holds the shop and member, the
 * name and phone given for the top-up, the amounts, the payment mode, the shop user who created
 * it, two timestamps and a shift flag. Fields are public, and every getter and setter passes
 * values through unchanged.
 */
package cn.renreria.control.entity;

public class MemberPrepaidRecord {

    public String prepaidCode;
    /**
     * Shop id as a primitive long, so an unset value reads 0.
     */
    public long shopId;
    public String memberCode;
    public String prepaidPhone;
    public String prepaidName;
    /**
     * capital, cashGift and totalAmount are three separate doubles. The class never computes
     * totalAmount from the other two, so whatever the filling code sets is what is kept. Double
     * arithmetic may also leave small rounding error in any sum of them.
     */
    public double capital;
    public double cashGift;
    public double totalAmount;
    /**
     * The payment mode id and name are stored side by side with no link between them. Changing one
     * does not update the other.
     */
    public long shopPublicPaymentModeId;
    public String shopPublicPaymentModeName;
    public long createShopUserId;
    public String createShopUserName;
    /**
     * createTime and prepaidTime are raw long values. The class fixes no unit or time zone for
     * them and never compares them.
     */
    public long createTime;
    public long prepaidTime;
    /**
     * Plain int with no defined set of values here; it reads 0 when never assigned.
     */
    public int shiftFlag;

    public double getCapital() {
        return capital;
    }

    public void setCapital(double capital) {
        this.capital = capital;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public double getCashGift() {
        return cashGift;
    }

    public void setCashGift(double cashGift) {
        this.cashGift = cashGift;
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

    public String getMemberCode() {
        return memberCode;
    }

    public void setMemberCode(String memberCode) {
        this.memberCode = memberCode;
    }

    public String getPrepaidCode() {
        return prepaidCode;
    }

    public void setPrepaidCode(String prepaidCode) {
        this.prepaidCode = prepaidCode;
    }

    public String getPrepaidName() {
        return prepaidName;
    }

    public void setPrepaidName(String prepaidName) {
        this.prepaidName = prepaidName;
    }

    public String getPrepaidPhone() {
        return prepaidPhone;
    }

    public void setPrepaidPhone(String prepaidPhone) {
        this.prepaidPhone = prepaidPhone;
    }

    public long getPrepaidTime() {
        return prepaidTime;
    }

    public void setPrepaidTime(long prepaidTime) {
        this.prepaidTime = prepaidTime;
    }

    public int getShiftFlag() {
        return shiftFlag;
    }

    public void setShiftFlag(int shiftFlag) {
        this.shiftFlag = shiftFlag;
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

    public String getShopPublicPaymentModeName() {
        return shopPublicPaymentModeName;
    }

    public void setShopPublicPaymentModeName(String shopPublicPaymentModeName) {
        this.shopPublicPaymentModeName = shopPublicPaymentModeName;
    }

    /**
     * Starts with capital, then follows field order, quoting string fields. prepaidPhone and
     * prepaidName appear in full.
     */
    @Override
    public String toString() {
        return "MemberPrepaidRecord{" +
                "capital=" + capital +
                ", prepaidCode='" + prepaidCode + '\'' +
                ", shopId=" + shopId +
                ", memberCode='" + memberCode + '\'' +
                ", prepaidPhone='" + prepaidPhone + '\'' +
                ", prepaidName='" + prepaidName + '\'' +
                ", cashGift=" + cashGift +
                ", totalAmount=" + totalAmount +
                ", shopPublicPaymentModeId=" + shopPublicPaymentModeId +
                ", shopPublicPaymentModeName='" + shopPublicPaymentModeName + '\'' +
                ", createShopUserId=" + createShopUserId +
                ", createShopUserName='" + createShopUserName + '\'' +
                ", createTime=" + createTime +
                ", prepaidTime=" + prepaidTime +
                ", shiftFlag=" + shiftFlag +
                '}';
    }
}
