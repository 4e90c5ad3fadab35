/*
 * Records one member purchase: the payer, the amount, the balance before and after, the linked
 * bill and check code, the event and storage times, and the upload status and failure count. Every
 * field is public. All of them except uploadFailCount also have a getter/setter pair that copies
 * the value unchanged.
 */
package cn.renreria.dao.entity;

import cn.renreria.dao.db.Id;

/**
 * 消费记录
 */
public class ShopMemberConsumeRecord {
	@Id
	public String consumeCode;//消费编号
	
	//默认数据库递增id
	public long id;

	//店铺id
	public long shopId;
	
	//会员号
	public String memberCode;
	
	//会员id
	public String memberUserCode;
	
	//消费用户手机号
	public String consumeUserPhone;
	
	//消费金额
	public double amount;
	
	//消费前余额
	public double balanceBegin;
	
	//消费后余额
	public double balanceAfter;
	
	//关联账单编号
	public String billCode;
	
	//pos端校验码
	public String payVerifyCode;
	
	//消费时间
	public long consumeTime;
	
	//创建时间(本地添加时间)
	public long createTime;

	public int upload;//上传状态
	/**
	 * uploadFailCount has no getter or setter in this class. It is read and written only as the
	 * public field and is printed by toString.
	 */
	public int uploadFailCount;//上传失败次数

	public String getPayVerifyCode() {
		return payVerifyCode;
	}

	public void setPayVerifyCode(String payVerifyCode) {
		this.payVerifyCode = payVerifyCode;
	}

	public int getUpload() {
		return upload;
	}

	public void setUpload(int upload) {
		this.upload = upload;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	/**
	 * balanceAfter is stored exactly as given and nothing derives it. A record with balanceBegin
	 * 100.0 and amount 30.0 holds 70.0 only if the caller sets it.
	 */
	public double getBalanceAfter() {
		return balanceAfter;
	}

	public void setBalanceAfter(double balanceAfter) {
		this.balanceAfter = balanceAfter;
	}

	public double getBalanceBegin() {
		return balanceBegin;
	}

	public void setBalanceBegin(double balanceBegin) {
		this.balanceBegin = balanceBegin;
	}

	public String getBillCode() {
		return billCode;
	}

	public void setBillCode(String billCode) {
		this.billCode = billCode;
	}

	public String getConsumeCode() {
		return consumeCode;
	}

	public void setConsumeCode(String consumeCode) {
		this.consumeCode = consumeCode;
	}

	public long getConsumeTime() {
		return consumeTime;
	}

	public void setConsumeTime(long consumeTime) {
		this.consumeTime = consumeTime;
	}

	public String getConsumeUserPhone() {
		return consumeUserPhone;
	}

	public void setConsumeUserPhone(String consumeUserPhone) {
		this.consumeUserPhone = consumeUserPhone;
	}

	/**
	 * consumeTime and createTime are independent longs. This class neither orders them nor fills
	 * either one.
	 */
	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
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

	public String getMemberUserCode() {
		return memberUserCode;
	}

	public void setMemberUserCode(String memberUserCode) {
		this.memberUserCode = memberUserCode;
	}

	public long getShopId() {
		return shopId;
	}

	public void setShopId(long shopId) {
		this.shopId = shopId;
	}

	@Override
	public String toString() {
		// Each String field is wrapped in single quotes, so a null billCode prints as
		// billCode='null' and cannot be told apart from the text null.
		return "ShopMemberConsumeRecord{" +
				"amount=" + amount +
				", consumeCode='" + consumeCode + '\'' +
				", id=" + id +
				", shopId=" + shopId +
				", memberCode='" + memberCode + '\'' +
				", memberUserCode='" + memberUserCode + '\'' +
				", consumeUserPhone='" + consumeUserPhone + '\'' +
				", balanceBegin=" + balanceBegin +
				", balanceAfter=" + balanceAfter +
				", billCode='" + billCode + '\'' +
				", payVerifyCode='" + payVerifyCode + '\'' +
				", consumeTime=" + consumeTime +
				", createTime=" + createTime +
				", upload=" + upload +
				", uploadFailCount=" + uploadFailCount +
				'}';
	}
}
