/*
 * Request body describing one bill: its identity and table, who opened, checked out and discounted
 * it, the money totals, member details, and the bill's item and payment lists. Most fields are
 * also reachable through a getter and setter pair that stores and returns the value unchanged. The
 * class computes nothing: totals, rates and counts are filled in by callers and are never checked
 * against each other or against the lists. toString renders every field, lists included, as one
 * string.
 */
package cn.renreria.api.entity;

import cn.renreria.dao.entity.ShopBillItem;
import cn.renreria.dao.entity.ShopBillPayment;

import java.util.List;

public class BillReq {
    /**
     * Text identifiers such as billCode, barCode and mainBillCode stay null until set, and nothing
     * here checks their format or uniqueness.
     */
    public String billCode;
    /**
     * Ids are primitive longs, so an id that was never set reads 0 and cannot be told apart from
     * an explicit 0.
     */
    public long shopId;
    public String barCode;
    public String mainBillCode;
    /**
     * Table id, name and code are stored separately; setting the id does not update the name or
     * the code.
     */
    public long shopTableId;
    public String shopTableName;
    public String shopTableCode;
    public int subTableItemNo;
    /**
     * The area id and area name follow the same rule as the table fields above: each is set on its
     * own.
     */
    public long shopTableAreaId;
    public String shopTableAreaName;
    /**
     * peopleCount has no lower bound here; zero or negative values are stored as given.
     */
    public int peopleCount;
    /**
     * Times are raw longs with no unit, zone or conversion applied in this class, so whatever the
     * caller supplies passes through unchanged.
     */
    public long createTime;
    public long createShopUserId;
    public String createShopUserName;
    public long checkOutTime;
    public long checkOutShopUserId;
    public String checkOutShopUserName;
    /**
     * Defaults to false; with the is-prefixed getter below, JavaBeans tools see the property as
     * checkOutCancel.
     */
    public boolean checkOutCancel;
    public long discountShopUserId;
    public String discountShopUserName;
    /**
     * Rates and amounts are doubles, so they carry binary rounding: for example 0.1 + 0.2
     * evaluates to 0.30000000000000004, and nothing in this class rounds to cents.
     */
    public double discountRate;
    public double serviceRate;
    public double minConsume;
    /**
     * Nothing keeps the totals in step: setting totalGoodsPrice or totalService leaves
     * totalConsume unchanged, and the same holds for every summed amount below.
     */
    public double totalConsume;
    public double totalGoodsPrice;
    public double totalGoodsConsume;
    public double totalService;

    public double totalDiscount;
    public double coverCharge;

    /**
     * receivables is not computed from totalConsume, totalDiscount or coverCharge; callers must
     * fill it, and a stale value is returned as is.
     */
    public double receivables;

    /**
     * changeBack and userPay are separate fields; no check ties one to the other or to
     * receivables.
     */
    public double changeBack;
    public double userPay;

    public double actualPrice; //实收
    public double reduceMantissa;

    /**
     * billDate is a long while billPeriod is free text; the two are not cross-checked.
     */
    public long billDate;
    public String billPeriod;
    public String remark;
    public String shiftCode;// 班次编码
    public String devCode;// 设备号
    /**
     * billFrom, state and billType are bare ints with no constants or range checks in this class,
     * so any int value is accepted.
     */
    public int billFrom;// 账单来源
    public int state;
    /**
     * A double, so fractional quantities can be stored.
     */
    public double quantity;
    /**
     * Not derived from billPaymentList; the count and the list can disagree.
     */
    public int paymentCount;// 支付数量
    public int billType;// 账单类型
    public String serviceType;// 服务类型
    public String paymentContent;// 付款内容
    public String payVerifyCode;
    /**
     * Defaults to false and is read through isThirdPartyPayment.
     */
    public boolean thirdPartyPayment;
    /**
     * The member fields, discountRateType and the two unDiscount amounts have setters, so the row
     * mapper fills them, but no getters; both lists below have neither. Code that copies through
     * getters skips them, so read them on the fields directly.
     */
    public String memberCode;
    public String memberUserCode;
    public String memberName;
    public String memberUserName;
    public int discountRateType;
    public double unDiscountAmount;
    public double unDiscountMemberAmount;
    /**
     * Both lists default to null rather than empty, so code reading them must handle null;
     * toString prints them through List.toString, which calls each element's own toString.
     */
    public List<ShopBillItem> billItemList;
    public List<ShopBillPayment> billPaymentList;

    /**
     * Every getter and setter here returns or assigns the field with no copy and no check, so
     * writing the public field and calling the matching setter have the same effect.
     */
    public double getActualPrice() {
        return actualPrice;
    }

    /**
     * Accepts any double, including negative values and NaN.
     */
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

    /**
     * The is prefix follows the JavaBeans convention for booleans, which maps this getter to the
     * property checkOutCancel.
     */
    public boolean isCheckOutCancel() {
        return checkOutCancel;
    }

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

    public String getShopTableCode() {
        return shopTableCode;
    }

    public void setShopTableCode(String shopTableCode) {
        this.shopTableCode = shopTableCode;
    }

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

    public double getUserPay() {
        return userPay;
    }

    public void setUserPay(double userPay) {
        this.userPay = userPay;
    }

    public String getPayVerifyCode() {
        return payVerifyCode;
    }

    public void setPayVerifyCode(String payVerifyCode) {
        this.payVerifyCode = payVerifyCode;
    }

    public boolean isThirdPartyPayment() {
        return thirdPartyPayment;
    }

    public void setThirdPartyPayment(boolean thirdPartyPayment) {
        this.thirdPartyPayment = thirdPartyPayment;
    }

    public void setMemberCode(String memberCode) {
        this.memberCode = memberCode;
    }

    public void setMemberUserCode(String memberUserCode) {
        this.memberUserCode = memberUserCode;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public void setMemberUserName(String memberUserName) {
        this.memberUserName = memberUserName;
    }

    /**
     * Setting discountRateType leaves discountRate unchanged; the two are stored separately.
     */
    public void setDiscountRateType(int discountRateType) {
        this.discountRateType = discountRateType;
    }

    /**
     * Neither unDiscount setter adjusts totalDiscount or receivables.
     */
    public void setUnDiscountAmount(double unDiscountAmount) {
        this.unDiscountAmount = unDiscountAmount;
    }

    public void setUnDiscountMemberAmount(double unDiscountMemberAmount) {
        this.unDiscountMemberAmount = unDiscountMemberAmount;
    }

    /**
     * Prints actualPrice first and then the rest in declaration order; strings sit in single
     * quotes, so an unset remark prints as remark='null', while a null list prints as
     * billItemList=null.
     */
    @Override
    public String toString() {
        return "BillReq{" +
                "actualPrice=" + actualPrice +
                ", billCode='" + billCode + '\'' +
                ", shopId=" + shopId +
                ", barCode='" + barCode + '\'' +
                ", mainBillCode='" + mainBillCode + '\'' +
                ", shopTableId=" + shopTableId +
                ", shopTableName='" + shopTableName + '\'' +
                ", shopTableCode='" + shopTableCode + '\'' +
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
                ", payVerifyCode='" + payVerifyCode + '\'' +
                ", thirdPartyPayment=" + thirdPartyPayment +
                ", memberCode='" + memberCode + '\'' +
                ", memberUserCode='" + memberUserCode + '\'' +
                ", memberName='" + memberName + '\'' +
                ", memberUserName='" + memberUserName + '\'' +
                ", discountRateType=" + discountRateType +
                ", unDiscountAmount=" + unDiscountAmount +
                ", unDiscountMemberAmount=" + unDiscountMemberAmount +
                ", billItemList=" + billItemList +
                ", billPaymentList=" + billPaymentList +
                '}';
    }
}
