/*
 * A plain record for one table reservation, keyed by tableBookCode, the field marked @Id. Every
 * field is public and also has a getter and setter, so code can reach the same state either way.
 * The class has no logic beyond toString.
 */
package cn.renreria.dao.entity;

import cn.renreria.dao.db.Id;

/**
 * 预定信息
 *
 */
public class ShopTableBook {

	/** 预定编码（ID），主键 */
	@Id
	public String tableBookCode;

	/** 餐厅ID */
	public long shopId;

	/** 餐桌ID */
	public long shopTableId;

	/** 预定人ID */
	public long createShopUserId;

	/** 预定名称*/
	public String bookPerson;
	
	/**	人数	*/
	public int seats;
	
	/** 预定联系方式	*/
	public String phone;

	/** 创建时间*/
	public long createTime;
	
	/**	预定时间	*/
	public long bookTime;
	
	/**	预定时间	*/
	public int reserveTime;
	
	/**	持续时间	*/
	public String period;
	
	/**	备注		*/
	public String remark;

	/** 桌位预定状态 */
	public int state;

	public String getBookPerson() {
		return bookPerson;
	}

	public void setBookPerson(String bookPerson) {
		this.bookPerson = bookPerson;
	}

	public long getBookTime() {
		return bookTime;
	}

	public void setBookTime(long bookTime) {
		this.bookTime = bookTime;
	}

	public long getCreateShopUserId() {
		return createShopUserId;
	}

	public void setCreateShopUserId(long createShopUserId) {
		this.createShopUserId = createShopUserId;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Holds an int, while bookTime is a long. The shown code never relates the two fields.
	 */
	public int getReserveTime() {
		return reserveTime;
	}

	public void setReserveTime(int reserveTime) {
		this.reserveTime = reserveTime;
	}

	public int getSeats() {
		return seats;
	}

	public void setSeats(int seats) {
		this.seats = seats;
	}

	public long getShopId() {
		return shopId;
	}

	public void setShopId(long shopId) {
		this.shopId = shopId;
	}

	public long getShopTableId() {
		return shopTableId;
	}

	public void setShopTableId(long shopTableId) {
		this.shopTableId = shopTableId;
	}

	/**
	 * Stores and returns the int as given. Nothing here checks or limits which state values are
	 * allowed.
	 */
	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getTableBookCode() {
		return tableBookCode;
	}

	public void setTableBookCode(String tableBookCode) {
		this.tableBookCode = tableBookCode;
	}

	/**
	 * Prints bookPerson first and then the other fields in declaration order. The numeric
	 * createTime and bookTime are wrapped in single quotes like the String fields, so the text
	 * does not keep a strict number format.
	 */
	@Override
	public String toString() {
		return "ShopTableBook{" +
				"bookPerson='" + bookPerson + '\'' +
				", tableBookCode='" + tableBookCode + '\'' +
				", shopId=" + shopId +
				", shopTableId=" + shopTableId +
				", createShopUserId=" + createShopUserId +
				", seats=" + seats +
				", phone='" + phone + '\'' +
				", createTime='" + createTime + '\'' +
				", bookTime='" + bookTime + '\'' +
				", reserveTime=" + reserveTime +
				", period='" + period + '\'' +
				", remark='" + remark + '\'' +
				", state=" + state +
				'}';
	}
}
