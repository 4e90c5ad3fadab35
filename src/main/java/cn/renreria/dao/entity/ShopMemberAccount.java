/*
 * Holds one member's account for a shop: balance, total spending, current level and two upload
 * counters. Each value sits in a public field and in a getter/setter pair that stores or returns
 * it unchanged. No method checks or links the values.
 */
package cn.renreria.dao.entity;

import cn.renreria.dao.db.Id;

/**
 * 账户
 */
public class ShopMemberAccount {
	@Id
	public String memberCode;//会员号
	
	//默认数据库递增id
	public long id;

	//店铺id
	public long shopId;
	
	//总消费金额
	public double totalConsume;
	
	//余额
	public double accountBalance;
	
	//当前会员等级
	public int individualMemberLevel;

	/**
	 * upload and uploadFailCount are plain ints. This class defines no allowed values for them and
	 * never changes them itself.
	 */
	public int upload;
	public int uploadFailCount;

	public int getUpload() {
		return upload;
	}

	public void setUpload(int upload) {
		this.upload = upload;
	}

	public int getUploadFailCount() {
		return uploadFailCount;
	}

	public void setUploadFailCount(int uploadFailCount) {
		this.uploadFailCount = uploadFailCount;
	}

	public double getAccountBalance() {
		return accountBalance;
	}

	public void setAccountBalance(double accountBalance) {
		this.accountBalance = accountBalance;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getMemberCode() {
		return memberCode;
	}

	public void setMemberCode(String memberCode) {
		this.memberCode = memberCode;
	}

	public long getShopId() {
		return shopId;
	}

	public void setShopId(long shopId) {
		this.shopId = shopId;
	}

	public double getTotalConsume() {
		return totalConsume;
	}

	public void setTotalConsume(double totalConsume) {
		this.totalConsume = totalConsume;
	}

	public int getIndividualMemberLevel() {
		return individualMemberLevel;
	}

	public void setIndividualMemberLevel(int individualMemberLevel) {
		this.individualMemberLevel = individualMemberLevel;
	}

	@Override
	public String toString() {
		// Only memberCode is wrapped in quotes, so a null code prints as memberCode='null'.
		return "ShopMemberAccount{" +
				"accountBalance=" + accountBalance +
				", memberCode='" + memberCode + '\'' +
				", id=" + id +
				", shopId=" + shopId +
				", totalConsume=" + totalConsume +
				", individualMemberLevel=" + individualMemberLevel +
				", upload=" + upload +
				", uploadFailCount=" + uploadFailCount +
				'}';
	}
}
