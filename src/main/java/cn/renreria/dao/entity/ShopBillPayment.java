/*
 * Holds one payment entry on a bill: the shop, the bill code, the payment mode id and name, the
 * amount paid, a numeric state and a confirm time. billPaymentCode is the @Id field and billCode
 * is a plain field. This leaves room for several payment rows per bill, for example 30 paid in
 * cash and 20 by card.
 */
package cn.renreria.dao.entity;

import cn.renreria.dao.db.Id;

public class ShopBillPayment {

	@Id
	public String billPaymentCode;

	public long shopId;

	public String billCode;

	/**
	 * The payment mode id is kept with its name on the next field. The two are stored
	 * independently.
	 */
	public long shopPublicPaymentModeId;

	public String paymentModeName;

	/**
	 * This is the amount for this payment entry alone, held as a double.
	 */
	public double amount;

	//支付状态
	public int state;

	//确认时间
	public long checkOutTime;

	/**
	 * The accessors only read or write fields. state keeps any int it is given, with no check
	 * against known values.
	 */
	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public String getBillCode() {
		return billCode;
	}

	public void setBillCode(String billCode) {
		this.billCode = billCode;
	}

	public String getBillPaymentCode() {
		return billPaymentCode;
	}

	public void setBillPaymentCode(String billPaymentCode) {
		this.billPaymentCode = billPaymentCode;
	}

	public long getCheckOutTime() {
		return checkOutTime;
	}

	public void setCheckOutTime(long checkOutTime) {
		this.checkOutTime = checkOutTime;
	}

	public String getPaymentModeName() {
		return paymentModeName;
	}

	public void setPaymentModeName(String paymentModeName) {
		this.paymentModeName = paymentModeName;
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

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	@Override
	public String toString() {
		return "ShopBillPayment{" +
				"amount=" + amount +
				", billPaymentCode='" + billPaymentCode + '\'' +
				", shopId=" + shopId +
				", billCode='" + billCode + '\'' +
				", shopPublicPaymentModeId=" + shopPublicPaymentModeId +
				", paymentModeName='" + paymentModeName + '\'' +
				", state=" + state +
				", checkOutTime=" + checkOutTime +
				'}';
	}
}
