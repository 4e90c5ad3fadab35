/*
 * Records one stored-value top-up for a member: the recipient's phone and name, the principal,
 * gift and total, the payment mode id, the staff member who created it, and its creation and
 * completion times. It also carries an upload status, a failure count and a shift flag. Every
 * field is public and also has a getter/setter pair that stores or returns the value unchanged.
 * toString prints all the fields, the three status ints included.
 */
package cn.renreria.dao.entity;

import cn.renreria.dao.db.Id;

/**
 * 储值记录
 */
public class ShopMemberPrepaidRecord {
	@Id
	public String prepaidCode;//储值编号
	
	//默认数据库递增id
	public long id;

	//店铺id
	public long shopId;
	
	//会员号
	public String memberCode;
	
	//储值接收手机号
	public String prepaidPhone;
	
	//储值接收人名字
	public String prepaidName;
	
	//储值本金
	public double capital;

	//储值赠送额度
	public double cashGift;
	
	//总储值金额
	public double totalAmount;
	
	//储值款方式
	public long shopPublicPaymentModeId;
	
	//创建店员id
	public long createShopUserId;

	//创建店员名字
	public String createShopUserName;
	
	//创建时间
	public long createTime;
	
	//储值完成时间
	public long prepaidTime;
	
	/**
	 * upload and uploadFailCount are plain ints. This class defines no allowed values for them and
	 * never changes them itself.
	 */
	public int upload;//上传状态
	public int uploadFailCount;//上传失败次数
	
	/**
	 * shiftFlag is likewise an unrestricted int that stays 0 until set.
	 */
	public int shiftFlag;//跳班标记
	
	public int getShiftFlag() {
		return shiftFlag;
	}

	public void setShiftFlag(int shiftFlag) {
		this.shiftFlag = shiftFlag;
	}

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

	public double getCapital() {
		return capital;
	}

	public void setCapital(double capital) {
		this.capital = capital;
	}

	public double getCashGift() {
		return cashGift;
	}

	public void setCashGift(double cashGift) {
		this.cashGift = cashGift;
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

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getPrepaidCode() {
		return prepaidCode;
	}

	public void setPrepaidCode(String prepaidCode) {
		this.prepaidCode = prepaidCode;
	}

	public String getPrepaidName() {
		return prepaidName;
	}

	public void setPrepaidName(String prepaidName) {
		this.prepaidName = prepaidName;
	}

	public String getPrepaidPhone() {
		return prepaidPhone;
	}

	public void setPrepaidPhone(String prepaidPhone) {
		this.prepaidPhone = prepaidPhone;
	}

	/**
	 * prepaidTime and createTime are separate longs, and no order between them is enforced here.
	 */
	public long getPrepaidTime() {
		return prepaidTime;
	}

	public void setPrepaidTime(long prepaidTime) {
		this.prepaidTime = prepaidTime;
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

	/**
	 * totalAmount is not computed from capital and cashGift. A record with capital 100.0 and
	 * cashGift 20.0 holds 120.0 only if the caller stores that value.
	 */
	public double getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(double totalAmount) {
		this.totalAmount = totalAmount;
	}

	public String getMemberCode() {
		return memberCode;
	}

	public void setMemberCode(String memberCode) {
		this.memberCode = memberCode;
	}

	@Override
	public String toString() {
		// String fields are quoted, so a null prepaidName prints as prepaidName='null'.
		return "ShopMemberPrepaidRecord{" +
				"capital=" + capital +
				", prepaidCode='" + prepaidCode + '\'' +
				", id=" + id +
				", shopId=" + shopId +
				", memberCode='" + memberCode + '\'' +
				", prepaidPhone='" + prepaidPhone + '\'' +
				", prepaidName='" + prepaidName + '\'' +
				", cashGift=" + cashGift +
				", totalAmount=" + totalAmount +
				", shopPublicPaymentModeId=" + shopPublicPaymentModeId +
				", createShopUserId=" + createShopUserId +
				", createShopUserName='" + createShopUserName + '\'' +
				", createTime=" + createTime +
				", prepaidTime=" + prepaidTime +
				", upload=" + upload +
				", uploadFailCount=" + uploadFailCount +
				", shiftFlag=" + shiftFlag +
				'}';
	}
}
