/*
 * Holds one goods entry of a set as a plain mutable record: ids of the goods and its parent entry,
 * a count, a price, category ids and names, standard (spec) ids, and an optional nested
 * GoodsStandard. Every field is public, so callers may read and write the fields directly or go
 * through the getters and setters, which pass values through unchanged with no checks. The
 * data-access layer's Ignore annotation is imported and placed on one field only. toString renders
 * every field, including the nested GoodsStandard, for logging and debugging.
 */
package cn.renreria.control.entity;

import cn.renreria.dao.db.Ignore;

public class GoodsSetItem {

    public boolean enableTaste;
    /**
     * Id of the goods entry this item sits under. As a primitive long it reads 0 until set, so 0
     * cannot be told apart from a missing value here.
     */
    public long parentShopGoodsId;
    public long shopGoodsId;
    public long goodsCount;
    public String name;
    /**
     * Backs isEmpty() and setEmpty(boolean). Both accessors drop the is prefix of the field name,
     * so bean-style tools would see the property as empty rather than isEmpty.
     */
    public boolean isEmpty;
    public boolean multiStandard;
    public long standardValueDefinitionId;
    public long standardDefinitionId;
    public String standardDefinitionName;
    /**
     * Stored as a double, so sums of several prices can carry binary rounding error. No rounding
     * is done in this class.
     */
    public double price;
    public long shopGoodsFirstCategoryId;
    public long shopGoodsSecondCategoryId;
    public String shopGoodsFirstCategoryName;
    public String shopGoodsSecondCategoryName;
    /**
     * This is the only field carrying the Ignore annotation, and one of two fields with no getter
     * or setter. toString still prints it.
     */
    @Ignore
    public boolean isSelect;
    /**
     * Nested spec details with no accessor. It stays null until assigned, and toString then prints
     * null for it.
     */
    public GoodsStandard standard;

    public boolean isEnableTaste() {
        return enableTaste;
    }

    public void setEnableTaste(boolean enableTaste) {
        this.enableTaste = enableTaste;
    }

    public long getGoodsCount() {
        return goodsCount;
    }

    public void setGoodsCount(long goodsCount) {
        this.goodsCount = goodsCount;
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    public void setEmpty(boolean empty) {
        isEmpty = empty;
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

    public long getShopGoodsId() {
        return shopGoodsId;
    }

    public void setShopGoodsId(long shopGoodsId) {
        this.shopGoodsId = shopGoodsId;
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

    public long getParentShopGoodsId() {
        return parentShopGoodsId;
    }

    public void setParentShopGoodsId(long parentShopGoodsId) {
        this.parentShopGoodsId = parentShopGoodsId;
    }

    /**
     * String fields are wrapped in single quotes, and null ones come out as null. The nested
     * standard is printed through GoodsStandard.toString.
     */
    @Override
    public String toString() {
        return "GoodsSetItem{" +
                "enableTaste=" + enableTaste +
                ", parentShopGoodsId=" + parentShopGoodsId +
                ", shopGoodsId=" + shopGoodsId +
                ", goodsCount=" + goodsCount +
                ", name='" + name + '\'' +
                ", isEmpty=" + isEmpty +
                ", multiStandard=" + multiStandard +
                ", standardValueDefinitionId=" + standardValueDefinitionId +
                ", standardDefinitionId=" + standardDefinitionId +
                ", standardDefinitionName='" + standardDefinitionName + '\'' +
                ", price=" + price +
                ", shopGoodsFirstCategoryId=" + shopGoodsFirstCategoryId +
                ", shopGoodsSecondCategoryId=" + shopGoodsSecondCategoryId +
                ", shopGoodsFirstCategoryName='" + shopGoodsFirstCategoryName + '\'' +
                ", shopGoodsSecondCategoryName='" + shopGoodsSecondCategoryName + '\'' +
                ", isSelect=" + isSelect +
                ", standard=" + standard +
                '}';
    }
}
