/*
 * Serializable record of one line on a bill: the goods with its standard and categories,
 * quantities, prices and discount flags, totals, creator, and nested lines of the same type held
 * in billItemSets. Every field is public, and most also have a getter and setter that only read or
 * assign the field, with no checks, rounding or derived values, so a field and its accessor always
 * agree. Nothing is computed in this class; totals, rates and counts hold whatever the caller
 * stored. toString prints all forty fields, nested lines included.
 */
package cn.renreria.control.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape; adding,
 * removing or retyping a field changes it, and instances serialized before the change are then
 * rejected on reading.
 */
public class BillItem implements Serializable {
    /**
     * Reference fields start as null and primitive fields start at 0 or false until something
     * assigns them, so a consumer must not assume any string here is present.
     */
    public String billItemCode;
    public long shopId;
    public String billCode;
    public String tasteString;

    /**
     * Goods identity is stored as separate id and name pairs for the goods, its standard, the
     * chosen standard value and both category levels; each half of a pair is set on its own, so
     * nothing here keeps an id matched to its name.
     */
    public long shopGoodsId;
    public String shopGoodsName;
    public long standardDefinitionId;
    public String standardDefinitionName;
    public long standardValueDefinitionId;
    public String standardValueDefinitionName;
    public long shopGoodsFirstCategoryId;
    public String shopGoodsFirstCategoryName;
    public long shopGoodsSecondCategoryId;
    public String shopGoodsSecondCategoryName;


    /**
     * Quantities, prices and totals are independent doubles with no link between them: setting
     * price to 12.5 and amount to 2 leaves totalGoodsPrice at whatever it held, 0.0 on a fresh
     * item, because no setter recomputes anything.
     */
    public double amount;
    public double amountOrder;
    public double amountCancel;
    public double price;
    public double memberPrice;
    public double discountRate;
    /**
     * Its accessors are isDiscount() and setDiscount(), which JavaBeans introspection reads as a
     * property named discount, while reflection over fields sees the name isDiscount.
     */
    public boolean isDiscount;
    public boolean enableAreaDiscount;
    public boolean enableMemberDiscount;
    public double totalGoodsPrice;
    public double totalGoodsConsume;
    public double totalDiscount;

    /**
     * Creator id and name are likewise separate values, and no accessor keeps them consistent.
     */
    public long createShopUserId;
    public String createShopUserName;
    public long createTime;
    public boolean isFree;
    public String remark;
    public boolean autoStockOut;

    /**
     * The field name itself begins with set, so its accessors are getSetBillItemCode and
     * setSetBillItemCode; setSetBillItemCode writes this field, while setBillItemCode writes
     * billItemCode.
     */
    public String setBillItemCode;
    public int shopGoodsSetType;
    public double subGoodsCount;
    public String shopGoodsSetName;
    public boolean enableTaste;

    /**
     * Nested lines of the same type, reached only as a field because no accessor exists. Java
     * serialization and toString both descend into each nested BillItem, so the depth of nesting
     * is the depth of that recursion. The list object must itself be serializable for the
     * enclosing item to serialize.
     */
    public List<BillItem> billItemSets;
    /**
     * List of strings with no accessor; while unassigned, toString prints billItemCodes=null.
     */
    public List<String> billItemCodes;
    /**
     * No getter or setter exists, so only direct field access reads or writes this flag, and tools
     * that work only through bean accessors do not see it.
     */
    public boolean isPresend;

    /**
     * Explicit public no-argument constructor that leaves every field at its default; because it
     * is written out, adding other constructors will not remove it for code that builds instances
     * reflectively.
     */
    public BillItem() {
    }

    /**
     * The accessors from here on only return or assign their field. Because the fields are public,
     * a direct field write bypasses the setter, so a check added to a setter would not cover every
     * write.
     */
    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getAmountCancel() {
        return amountCancel;
    }

    public void setAmountCancel(double amountCancel) {
        this.amountCancel = amountCancel;
    }

    public double getAmountOrder() {
        return amountOrder;
    }

    public void setAmountOrder(double amountOrder) {
        this.amountOrder = amountOrder;
    }

    public boolean isAutoStockOut() {
        return autoStockOut;
    }

    public void setAutoStockOut(boolean autoStockOut) {
        this.autoStockOut = autoStockOut;
    }

    public String getBillCode() {
        return billCode;
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }

    public String getBillItemCode() {
        return billItemCode;
    }

    public void setBillItemCode(String billItemCode) {
        this.billItemCode = billItemCode;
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

    public double getDiscountRate() {
        return discountRate;
    }

    public void setDiscountRate(double discountRate) {
        this.discountRate = discountRate;
    }

    public boolean isEnableAreaDiscount() {
        return enableAreaDiscount;
    }

    public void setEnableAreaDiscount(boolean enableAreaDiscount) {
        this.enableAreaDiscount = enableAreaDiscount;
    }

    public boolean isEnableMemberDiscount() {
        return enableMemberDiscount;
    }

    public void setEnableMemberDiscount(boolean enableMemberDiscount) {
        this.enableMemberDiscount = enableMemberDiscount;
    }

    public boolean isDiscount() {
        return isDiscount;
    }

    public void setDiscount(boolean discount) {
        isDiscount = discount;
    }

    public boolean isFree() {
        return isFree;
    }

    public void setIsFree(boolean free) {
        isFree = free;
    }

    public double getMemberPrice() {
        return memberPrice;
    }

    public void setMemberPrice(double memberPrice) {
        this.memberPrice = memberPrice;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSetBillItemCode() {
        return setBillItemCode;
    }

    public void setSetBillItemCode(String setBillItemCode) {
        this.setBillItemCode = setBillItemCode;
    }

    public long getShopGoodsFirstCategoryId() {
        return shopGoodsFirstCategoryId;
    }

    public void setShopGoodsFirstCategoryId(long shopGoodsFirstCategoryId) {
        this.shopGoodsFirstCategoryId = shopGoodsFirstCategoryId;
    }

    public String getShopGoodsFirstCategoryName() {
        return shopGoodsFirstCategoryName;
    }

    public void setShopGoodsFirstCategoryName(String shopGoodsFirstCategoryName) {
        this.shopGoodsFirstCategoryName = shopGoodsFirstCategoryName;
    }

    public long getShopGoodsId() {
        return shopGoodsId;
    }

    public void setShopGoodsId(long shopGoodsId) {
        this.shopGoodsId = shopGoodsId;
    }

    public String getShopGoodsName() {
        return shopGoodsName;
    }

    public void setShopGoodsName(String shopGoodsName) {
        this.shopGoodsName = shopGoodsName;
    }

    public long getShopGoodsSecondCategoryId() {
        return shopGoodsSecondCategoryId;
    }

    public void setShopGoodsSecondCategoryId(long shopGoodsSecondCategoryId) {
        this.shopGoodsSecondCategoryId = shopGoodsSecondCategoryId;
    }

    public String getShopGoodsSecondCategoryName() {
        return shopGoodsSecondCategoryName;
    }

    public void setShopGoodsSecondCategoryName(String shopGoodsSecondCategoryName) {
        this.shopGoodsSecondCategoryName = shopGoodsSecondCategoryName;
    }

    public String getShopGoodsSetName() {
        return shopGoodsSetName;
    }

    public void setShopGoodsSetName(String shopGoodsSetName) {
        this.shopGoodsSetName = shopGoodsSetName;
    }

    public int getShopGoodsSetType() {
        return shopGoodsSetType;
    }

    public void setShopGoodsSetType(int shopGoodsSetType) {
        this.shopGoodsSetType = shopGoodsSetType;
    }

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public long getStandardDefinitionId() {
        return standardDefinitionId;
    }

    public void setStandardDefinitionId(long standardDefinitionId) {
        this.standardDefinitionId = standardDefinitionId;
    }

    public String getStandardDefinitionName() {
        return standardDefinitionName;
    }

    public void setStandardDefinitionName(String standardDefinitionName) {
        this.standardDefinitionName = standardDefinitionName;
    }

    public long getStandardValueDefinitionId() {
        return standardValueDefinitionId;
    }

    public void setStandardValueDefinitionId(long standardValueDefinitionId) {
        this.standardValueDefinitionId = standardValueDefinitionId;
    }

    public String getStandardValueDefinitionName() {
        return standardValueDefinitionName;
    }

    public void setStandardValueDefinitionName(String standardValueDefinitionName) {
        this.standardValueDefinitionName = standardValueDefinitionName;
    }

    public double getSubGoodsCount() {
        return subGoodsCount;
    }

    public void setSubGoodsCount(double subGoodsCount) {
        this.subGoodsCount = subGoodsCount;
    }

    public String getTasteString() {
        return tasteString;
    }

    public void setTasteString(String tasteString) {
        this.tasteString = tasteString;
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

    public boolean isEnableTaste() {
        return enableTaste;
    }

    public void setEnableTaste(boolean enableTaste) {
        this.enableTaste = enableTaste;
    }


    /**
     * Built by plain concatenation, so null strings print as 'null' inside quotes and doubles use
     * their default text form. A fresh item begins BillItem{amount=0.0, billItemCode='null',
     * shopId=0, and so on. amount is printed first, ahead of its declaration position, and both
     * lists print through their own toString.
     */
    @Override
    public String toString() {
        return "BillItem{" +
                "amount=" + amount +
                ", billItemCode='" + billItemCode + '\'' +
                ", shopId=" + shopId +
                ", billCode='" + billCode + '\'' +
                ", tasteString='" + tasteString + '\'' +
                ", shopGoodsId=" + shopGoodsId +
                ", shopGoodsName='" + shopGoodsName + '\'' +
                ", standardDefinitionId=" + standardDefinitionId +
                ", standardDefinitionName='" + standardDefinitionName + '\'' +
                ", standardValueDefinitionId=" + standardValueDefinitionId +
                ", standardValueDefinitionName='" + standardValueDefinitionName + '\'' +
                ", shopGoodsFirstCategoryId=" + shopGoodsFirstCategoryId +
                ", shopGoodsFirstCategoryName='" + shopGoodsFirstCategoryName + '\'' +
                ", shopGoodsSecondCategoryId=" + shopGoodsSecondCategoryId +
                ", shopGoodsSecondCategoryName='" + shopGoodsSecondCategoryName + '\'' +
                ", amountOrder=" + amountOrder +
                ", amountCancel=" + amountCancel +
                ", price=" + price +
                ", memberPrice=" + memberPrice +
                ", discountRate=" + discountRate +
                ", isDiscount=" + isDiscount +
                ", enableAreaDiscount=" + enableAreaDiscount +
                ", enableMemberDiscount=" + enableMemberDiscount +
                ", totalGoodsPrice=" + totalGoodsPrice +
                ", totalGoodsConsume=" + totalGoodsConsume +
                ", totalDiscount=" + totalDiscount +
                ", createShopUserId=" + createShopUserId +
                ", createShopUserName='" + createShopUserName + '\'' +
                ", createTime=" + createTime +
                ", isFree=" + isFree +
                ", remark='" + remark + '\'' +
                ", autoStockOut=" + autoStockOut +
                ", setBillItemCode='" + setBillItemCode + '\'' +
                ", shopGoodsSetType=" + shopGoodsSetType +
                ", subGoodsCount=" + subGoodsCount +
                ", shopGoodsSetName='" + shopGoodsSetName + '\'' +
                ", billItemSets=" + billItemSets +
                ", billItemCodes=" + billItemCodes +
                ", isPresend=" + isPresend +
                ", enableTaste=" + enableTaste +
                '}';
    }
}
