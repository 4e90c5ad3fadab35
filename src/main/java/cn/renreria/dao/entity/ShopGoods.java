/*
 * Mutable record of one goods entry for a shop: category and standard ids, price, discount and
 * stock flags, set-related fields, sort, state and two timestamps. It is exposed as public fields
 * plus JavaBeans accessors and a toString. No method validates or derives anything, so price,
 * allowDiscountRate and lowAmount are stored as the doubles given. A new instance holds 0, 0.0,
 * false and null until set. Because the boolean getters follow the isX/setX pattern, several
 * property names differ from their field names, which matters to any code that maps this class by
 * accessor rather than by field.
 */
package cn.renreria.dao.entity;

public class ShopGoods {
    public long id;
    public long shopId;
    public String code;
    public String name;
    public String englishName;
    public String toSpell;
    /**
     * The two category ids are stored side by side. Nothing here checks that the second belongs to
     * the first, and 0 is the unset value for both.
     */
    public long shopGoodsFirstCategoryId;
    public long shopGoodsSecondCategoryId;
    public long standardDefinitionId;
    /**
     * price is a double, so arithmetic on it can carry binary rounding; for example 0.1 + 0.2
     * evaluates to 0.30000000000000004. Code that totals or compares prices has to do its own
     * rounding.
     */
    public double price;
    public String barCode;
    /**
     * allowDiscountRate and lowAmount are stored with no range enforced, so any bounds are kept by
     * callers.
     */
    public double allowDiscountRate;
    public boolean autoStockOut;
    /**
     * The field isEmpty is read by isEmpty() and written by setEmpty. By JavaBeans naming the
     * property is therefore "empty", not "isEmpty", so rename the field and the accessors
     * together.
     */
    public boolean isEmpty;
    public boolean enableAreaDiscount;
    public boolean enableMemberDiscount;
    public boolean enableTaste;
    public double lowAmount;
    public String remark;
    public boolean multiStandard;
    /**
     * isSet is exposed as the property "set" through isSet() and setSet(boolean). setSet writes
     * this flag, while setSetType writes the separate string setType.
     */
    public boolean isSet;
    public String setType;
    public String imageFileName;
    public int sort;
    /**
     * state is a bare int with no named values in this class, and it defaults to 0.
     */
    public int state;
    /**
     * createTime and lastOperateTime are longs with no unit fixed here. Neither is updated
     * automatically when another setter runs.
     */
    public long createTime;
    public long lastOperateTime;


    public double getAllowDiscountRate() {
        return allowDiscountRate;
    }

    public void setAllowDiscountRate(double allowDiscountRate) {
        this.allowDiscountRate = allowDiscountRate;
    }

    /**
     * These flags use isX getters, while ShopDevice uses getIsX. The same kind of flag therefore
     * maps to a different property name in the two classes.
     */
    public boolean isAutoStockOut() {
        return autoStockOut;
    }

    public void setAutoStockOut(boolean autoStockOut) {
        this.autoStockOut = autoStockOut;
    }

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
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

    public boolean isEnableTaste() {
        return enableTaste;
    }

    public void setEnableTaste(boolean enableTaste) {
        this.enableTaste = enableTaste;
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getImageFileName() {
        return imageFileName;
    }

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    /**
     * Returns only the stored flag. It is not a collection-style emptiness check and looks at no
     * other field.
     */
    public boolean isEmpty() {
        return isEmpty;
    }

    public void setEmpty(boolean empty) {
        isEmpty = empty;
    }

    public boolean isSet() {
        return isSet;
    }

    public void setSet(boolean set) {
        isSet = set;
    }

    public long getLastOperateTime() {
        return lastOperateTime;
    }

    public void setLastOperateTime(long lastOperateTime) {
        this.lastOperateTime = lastOperateTime;
    }

    public double getLowAmount() {
        return lowAmount;
    }

    public void setLowAmount(double lowAmount) {
        this.lowAmount = lowAmount;
    }

    public boolean isMultiStandard() {
        return multiStandard;
    }

    public void setMultiStandard(boolean multiStandard) {
        this.multiStandard = multiStandard;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getSetType() {
        return setType;
    }

    public void setSetType(String setType) {
        this.setType = setType;
    }

    public long getShopGoodsFirstCategoryId() {
        return shopGoodsFirstCategoryId;
    }

    public void setShopGoodsFirstCategoryId(long shopGoodsFirstCategoryId) {
        this.shopGoodsFirstCategoryId = shopGoodsFirstCategoryId;
    }

    public long getShopGoodsSecondCategoryId() {
        return shopGoodsSecondCategoryId;
    }

    public void setShopGoodsSecondCategoryId(long shopGoodsSecondCategoryId) {
        this.shopGoodsSecondCategoryId = shopGoodsSecondCategoryId;
    }

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public long getStandardDefinitionId() {
        return standardDefinitionId;
    }

    public void setStandardDefinitionId(long standardDefinitionId) {
        this.standardDefinitionId = standardDefinitionId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getToSpell() {
        return toSpell;
    }

    public void setToSpell(String toSpell) {
        this.toSpell = toSpell;
    }

    /**
     * allowDiscountRate prints first, then the fields in roughly declaration order. Doubles print
     * in Java's default form, so a price of 12.5 shows as price=12.5 and a price of 10 shows as
     * price=10.0.
     */
    @Override
    public String toString() {
        return "ShopGoods{" +
                "allowDiscountRate=" + allowDiscountRate +
                ", id=" + id +
                ", shopId=" + shopId +
                ", code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", englishName='" + englishName + '\'' +
                ", toSpell='" + toSpell + '\'' +
                ", shopGoodsFirstCategoryId=" + shopGoodsFirstCategoryId +
                ", shopGoodsSecondCategoryId=" + shopGoodsSecondCategoryId +
                ", standardDefinitionId=" + standardDefinitionId +
                ", price=" + price +
                ", barCode='" + barCode + '\'' +
                ", autoStockOut=" + autoStockOut +
                ", isEmpty=" + isEmpty +
                ", enableAreaDiscount=" + enableAreaDiscount +
                ", enableMemberDiscount=" + enableMemberDiscount +
                ", enableTaste=" + enableTaste +
                ", lowAmount=" + lowAmount +
                ", remark='" + remark + '\'' +
                ", multiStandard=" + multiStandard +
                ", isSet=" + isSet +
                ", setType='" + setType + '\'' +
                ", imageFileName='" + imageFileName + '\'' +
                ", sort=" + sort +
                ", state=" + state +
                ", createTime=" + createTime +
                ", lastOperateTime=" + lastOperateTime +
                '}';
    }
}
