/*
 * Describes one stock item of a shop: name, group, low and high quantity marks, a goods flag,
 * three unit names with two integer rates between them, a bar code and an item code, a state and
 * the last change time. Data sits in public fields mirrored by plain getters and setters. No
 * method checks that lowQuantity stays under highQuantity, that a rate is positive, or that the
 * codes have any format.
 */
package cn.renreria.dao.entity;

/**
 * Only the default constructor exists, so the Strings start null, the numbers 0 and isGoods false.
 */
public class ShopStockItem {
    public long id;
    public long shopId;
    public String name;
    public long shopStockItemGroupId;
    /**
     * lowQuantity and highQuantity are separate doubles that nothing orders; low 10 with high 5 is
     * stored as given.
     */
    public double lowQuantity;
    public double highQuantity;
    public String toSpell;
    /**
     * The field is named isGoods, but its accessors follow the JavaBeans boolean form
     * isGoods()/setGoods. Bean introspection therefore reports a property named goods, while tools
     * that read fields see isGoods.
     */
    public boolean isGoods;
    /**
     * The three unit names are independent Strings; any of them may stay null.
     */
    public String unitMax;
    public String unitMedim;
    public String unitMin;
    /**
     * Both rates are ints, so a fractional ratio cannot be stored; each defaults to 0 when not
     * set.
     */
    public int rateUnitMaxToUnitMedim;
    public int rateUnitMedimToUnitMin;
    public String barCode;
    public String itemCode;
    /**
     * A plain int with no allowed values listed here.
     */
    public int state;
    public long lastOperateTime;

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public double getHighQuantity() {
        return highQuantity;
    }

    public void setHighQuantity(double highQuantity) {
        this.highQuantity = highQuantity;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isGoods() {
        return isGoods;
    }

    /**
     * Assigns the field without this. because the parameter name goods does not shadow isGoods.
     */
    public void setGoods(boolean goods) {
        isGoods = goods;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public long getLastOperateTime() {
        return lastOperateTime;
    }

    public void setLastOperateTime(long lastOperateTime) {
        this.lastOperateTime = lastOperateTime;
    }

    public double getLowQuantity() {
        return lowQuantity;
    }

    public void setLowQuantity(double lowQuantity) {
        this.lowQuantity = lowQuantity;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRateUnitMaxToUnitMedim() {
        return rateUnitMaxToUnitMedim;
    }

    public void setRateUnitMaxToUnitMedim(int rateUnitMaxToUnitMedim) {
        this.rateUnitMaxToUnitMedim = rateUnitMaxToUnitMedim;
    }

    public int getRateUnitMedimToUnitMin() {
        return rateUnitMedimToUnitMin;
    }

    public void setRateUnitMedimToUnitMin(int rateUnitMedimToUnitMin) {
        this.rateUnitMedimToUnitMin = rateUnitMedimToUnitMin;
    }

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public long getShopStockItemGroupId() {
        return shopStockItemGroupId;
    }

    public void setShopStockItemGroupId(long shopStockItemGroupId) {
        this.shopStockItemGroupId = shopStockItemGroupId;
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

    public String getUnitMax() {
        return unitMax;
    }

    public void setUnitMax(String unitMax) {
        this.unitMax = unitMax;
    }

    public String getUnitMedim() {
        return unitMedim;
    }

    public void setUnitMedim(String unitMedim) {
        this.unitMedim = unitMedim;
    }

    public String getUnitMin() {
        return unitMin;
    }

    public void setUnitMin(String unitMin) {
        this.unitMin = unitMin;
    }


    /**
     * Prints barCode first, then the rest in declared order. isGoods prints as true or false, and
     * a null String as 'null'.
     */
    @Override
    public String toString() {
        return "ShopStockItem{" +
                "barCode='" + barCode + '\'' +
                ", id=" + id +
                ", shopId=" + shopId +
                ", name='" + name + '\'' +
                ", shopStockItemGroupId=" + shopStockItemGroupId +
                ", lowQuantity=" + lowQuantity +
                ", highQuantity=" + highQuantity +
                ", toSpell='" + toSpell + '\'' +
                ", isGoods=" + isGoods +
                ", unitMax='" + unitMax + '\'' +
                ", unitMedim='" + unitMedim + '\'' +
                ", unitMin='" + unitMin + '\'' +
                ", rateUnitMaxToUnitMedim=" + rateUnitMaxToUnitMedim +
                ", rateUnitMedimToUnitMin=" + rateUnitMedimToUnitMin +
                ", itemCode='" + itemCode + '\'' +
                ", state=" + state +
                ", lastOperateTime=" + lastOperateTime +
                '}';
    }
}
