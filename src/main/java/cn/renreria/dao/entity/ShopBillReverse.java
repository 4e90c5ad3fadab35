/*
 * Keeps just two values per entry: the bill code, which is the @Id field, and a creation time.
 * Both have plain getters and setters and are printed by toString.
 */
package cn.renreria.dao.entity;

import cn.renreria.dao.db.Id;

/**
 * 订单反结账
 */
public class ShopBillReverse {

	@Id
	public String billCode;

	public long createTime;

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

	@Override
	public String toString() {
		return "ShopBillReverse{" +
				"billCode='" + billCode + '\'' +
				", createTime=" + createTime +
				'}';
	}
}
