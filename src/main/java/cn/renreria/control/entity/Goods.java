/*
 * Describes one sellable goods item: id, name, price, category pair, standard, discount and taste
 * flags, plus the lists of standards, choosable sets and fixed set items. Fields are public, and
 * the accessors only read or assign them with no checks. The three lists have no accessors at all,
 * so code reaches them only as fields. toString prints all twenty fields in declaration order,
 * lists included.
 */
package cn.renreria.control.entity;

import java.util.List;

public class Goods {
    /**
     * Stored as given; no range or scale is enforced here, and a fresh object holds 0.0.
     */
    public double allowDiscountRate;
    public long id;
    public String name;
    /**
     * Its accessors are getIsEmpty and setIsEmpty, which JavaBeans introspection reads as a
     * property named isEmpty, matching the field name; isSet follows the same pattern with
     * getIsSet and setIsSet.
     */
    public boolean isEmpty;
    public boolean enableAreaDiscount;
    public boolean enableMemberDiscount;
    public boolean enableTaste;
    public boolean multiStandard;
    /**
     * isSet and setType are independent: assigning one does not change the other, and setType
     * accepts any String, including null.
     */
    public boolean isSet;
    public String setType;
    public long standardDefinitionId;
    public String standardDefinitionName;
    public double price;
    /**
     * Category ids and names are assigned separately, so nothing here keeps an id matched to its
     * name.
     */
    public long shopGoodsFirstCategoryId;
    public long shopGoodsSecondCategoryId;
    public String shopGoodsFirstCategoryName;
    public String shopGoodsSecondCategoryName;

    /**
     * No getter or setter exists for these lists; each stays null until assigned through the
     * field, and toString then prints null for it.
     */
    public List<GoodsStandard> standards;
    public List<GoodsSet> sets;
    public List<GoodsSetItem> fixSets;

    /**
     * Explicit no-argument constructor that leaves references null, numbers at 0 and flags false.
     */
    public Goods() {

    }

    public double getAllowDiscountRate() {
        return allowDiscountRate;
    }

    public void setAllowDiscountRate(double allowDiscountRate) {
        this.allowDiscountRate = allowDiscountRate;
    }

    /**
     * Boolean accessors in this class use the get prefix, which JavaBeans accepts for booleans, so
     * this property is still named enableAreaDiscount.
     */
    public boolean getEnableAreaDiscount() {
        return enableAreaDiscount;
    }

    public void setEnableAreaDiscount(boolean enableAreaDiscount) {
        this.enableAreaDiscount = enableAreaDiscount;
    }

    public boolean getEnableTaste() {
        return enableTaste;
    }

    public void setEnableTaste(boolean enableTaste) {
        this.enableTaste = enableTaste;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean getIsEmpty() {
        return isEmpty;
    }

    public void setIsEmpty(boolean empty) {
        isEmpty = empty;
    }

    public boolean getIsSet() {
        return isSet;
    }

    public void setIsSet(boolean set) {
        isSet = set;
    }

    public boolean getMultiStandard() {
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

    public String getSetType() {
        return setType;
    }

    /**
     * Because the property is called setType, its setter is setSetType, which is distinct from
     * setIsSet.
     */
    public void setSetType(String setType) {
        this.setType = setType;
    }

    public long getStandardDefinitionId() {
        return standardDefinitionId;
    }

    public void setStandardDefinitionId(long standardDefinitionId) {
        this.standardDefinitionId = standardDefinitionId;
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

    public String getStandardDefinitionName() {
        return standardDefinitionName;
    }

    public void setStandardDefinitionName(String standardDefinitionName) {
        this.standardDefinitionName = standardDefinitionName;
    }

    public boolean getEnableMemberDiscount() {
        return enableMemberDiscount;
    }

    public void setEnableMemberDiscount(boolean enableMemberDiscount) {
        this.enableMemberDiscount = enableMemberDiscount;
    }

    /**
     * A fresh object prints as Goods{allowDiscountRate=0.0, id=0, name='null', isEmpty=false, and
     * so on, ending with standards=null, sets=null, fixSets=null}.
     */
    @Override
    public String toString() {
        return "Goods{" +
                "allowDiscountRate=" + allowDiscountRate +
                ", id=" + id +
                ", name='" + name + '\'' +
                ", isEmpty=" + isEmpty +
                ", enableAreaDiscount=" + enableAreaDiscount +
                ", enableMemberDiscount=" + enableMemberDiscount +
                ", enableTaste=" + enableTaste +
                ", multiStandard=" + multiStandard +
                ", isSet=" + isSet +
                ", setType='" + setType + '\'' +
                ", standardDefinitionId=" + standardDefinitionId +
                ", standardDefinitionName='" + standardDefinitionName + '\'' +
                ", price=" + price +
                ", shopGoodsFirstCategoryId=" + shopGoodsFirstCategoryId +
                ", shopGoodsSecondCategoryId=" + shopGoodsSecondCategoryId +
                ", shopGoodsFirstCategoryName='" + shopGoodsFirstCategoryName + '\'' +
                ", shopGoodsSecondCategoryName='" + shopGoodsSecondCategoryName + '\'' +
                ", standards=" + standards +
                ", sets=" + sets +
                ", fixSets=" + fixSets +
                '}';
    }
}
