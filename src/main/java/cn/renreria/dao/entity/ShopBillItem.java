/*
 * Holds one line of a business bill as a flat record: the shop and bill it belongs to, the goods
 * with its spec, spec value and two category levels, quantities, prices, discount switches,
 * totals, the creator, and the set-meal links. Every field is public and also has a getter and
 * setter that read or write it with no check or conversion, so callers may use either path.
 * Nothing in the class keeps the values consistent with one another. billCode names the bill the
 * line sits on, and billItemCode, marked @Id, names the line itself.
 */
package cn.renreria.dao.entity;

import cn.renreria.dao.db.Id;

/**
 * 营业账单明细
 */
public class ShopBillItem {

	@Id
	public String billItemCode;

	/**
	 * This is the shop that owns the line. It is a primitive long, so an unset value reads as 0
	 * rather than null.
	 */
	public long shopId;

	/**
	 * This is the code of the parent bill. Every class in this package except
	 * ShopBillStatementDate has a billCode field, so the records of one bill can be matched by
	 * this string.
	 */
	public String billCode;

	//口味
	public String tasteString;

	//商品id
	public long shopGoodsId;

	/**
	 * The name text is stored alongside shopGoodsId. Nothing in this class ties the two together,
	 * so both must be set.
	 */
	public String shopGoodsName;

	//规格id
	public long standardDefinitionId;

	//规格名称
	public String standardDefinitionName;

	//规格值id
	public long standardValueDefinitionId;

	//规格值名称
	public String standardValueDefinitionName;

	//一级商品分类id
	public long shopGoodsFirstCategoryId;

	/**
	 * The first-level category name is paired with shopGoodsFirstCategoryId above. Both are stored
	 * as given and never looked up here.
	 */
	public String shopGoodsFirstCategoryName;

	//二级商品分类id
	public long shopGoodsSecondCategoryId;

	/**
	 * The second-level category name is paired with shopGoodsSecondCategoryId above and is
	 * likewise stored only as given.
	 */
	public String shopGoodsSecondCategoryName;

	/**
	 * This quantity has no note and is kept separate from amountOrder and amountCancel below. No
	 * code here derives one from the others, so a caller that changes one must update the rest.
	 * Being a double, it can hold fractional quantities such as 0.5.
	 */
	public double amount;

	//下单数量
	public double amountOrder;

	//退款数量
	public double amountCancel;

	//单价
	public double price;

	//会员价
	public double memberPrice;

	//适用折扣
	public double discountRate;

	//是否立减
	public boolean isDiscount;

	//适用区域折扣
	public boolean enableAreaDiscount;

	//适用会员折扣
	public boolean enableMemberDiscount;

	/**
	 * The price, consumption and discount totals for the line are stored values and are not
	 * computed from price, amount or discountRate in this class. For example, with price 12 and
	 * amount 2, nothing here yields 24; the caller must work it out and set it.
	 */
	public double totalGoodsPrice;

	public double totalGoodsConsume;

	public double totalDiscount;

	/**
	 * The creator's id and the name below it form a pair that is filled separately. An unset id
	 * reads as 0 and an unset name as null.
	 */
	public long createShopUserId;

	public String createShopUserName;

	/**
	 * The creation time is held as a long. Its unit is decided by whoever fills it.
	 */
	public long createTime;

	//是否赠送
	public boolean isFree;

	//备注
	public String remark;

	//是否自动划菜（一品多吃）
	public boolean autoStockOut;

	//套餐账单明细code
	public String setBillItemCode;

	//商品类型
	public int shopGoodsSetType;

	//子项数量
	public double subGoodsCount;

	//套餐包含具体商品名称
	public String shopGoodsSetName;

	//当前规格是否启用口味
	public boolean enableTaste;

	/**
	 * The accessors from here on only read or assign the matching public field. They do no
	 * validation, rounding or range check, so negative or NaN quantities and prices pass through
	 * unchanged.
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

	/**
	 * The getter isDiscount() and the setter setDiscount(boolean) both work on the isDiscount
	 * field. Under JavaBeans naming they form a property called discount, not isDiscount.
	 */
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
	 * Lists every field as name=value. String fields are wrapped in single quotes and numbers are
	 * not, so output reads like shopId=5, billCode='B1'. A null string prints as 'null', because
	 * string concatenation turns null into that text.
	 */
	@Override
	public String toString() {
		return "ShopBillItem{" +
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
				", enableTaste=" + enableTaste +
				'}';
	}
}
