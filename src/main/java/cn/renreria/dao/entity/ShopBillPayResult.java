/*
 * Records the outcome of settling a bill: the amount received, pay time, verify code, payment mode
 * and flag, service type, discount rate and member account. It also holds flags for notifying the
 * cashier side and for bills made in standalone mode. Three fields, isRead, isUpload and
 * uploadFailCount, carry @Ignore and have getters but no setters. billCode is the @Id field, and
 * toString prints every field, the @Ignore ones included.
 */
package cn.renreria.dao.entity;

import cn.renreria.dao.db.Id;
import cn.renreria.dao.db.Ignore;

/**
 * 结账结果
 */

public class ShopBillPayResult {

	@Id
	public String billCode;

	//实收金额
	public double receivables;

	//结账时间
	public long payTime;

	//结账验证码
	public String payVerifyCode;

	//是否通知收银端
	public boolean notifyCasher;

	//是否是单机模式下产生的订单
	public boolean devBill;

	//付款方式标识
	public String flagNo;

	/**
	 * The payment mode id and its display name below are stored together, but nothing here checks
	 * that they match.
	 */
	public long paymentModeId;

	public String paymentModeName;

	//接待类型
	public String serviceType;

	//折扣率
	public double discountRate;

	//会员账户code
	public String memberUserCode;

	//是否已读
	@Ignore
	public boolean isRead;

	//是否已上传
	@Ignore
	public boolean isUpload;

	//上传失败的次数
	@Ignore
	public int uploadFailCount;

	public String getMemberUserCode() {
		return memberUserCode;
	}

	public void setMemberUserCode(String memberUserCode) {
		this.memberUserCode = memberUserCode;
	}

	public double getDiscountRate() {
		return discountRate;
	}

	public void setDiscountRate(double discountRate) {
		this.discountRate = discountRate;
	}

	public String getBillCode() {
		return billCode;
	}

	public void setBillCode(String billCode) {
		this.billCode = billCode;
	}

	public long getPayTime() {
		return payTime;
	}

	public void setPayTime(long payTime) {
		this.payTime = payTime;
	}

	public String getPayVerifyCode() {
		return payVerifyCode;
	}

	public void setPayVerifyCode(String payVerifyCode) {
		this.payVerifyCode = payVerifyCode;
	}

	public double getReceivables() {
		return receivables;
	}

	public void setReceivables(double receivables) {
		this.receivables = receivables;
	}

	/**
	 * notifyCasher and devBill use get-prefixed boolean getters, which JavaBeans also accepts for
	 * booleans. Their property names are therefore notifyCasher and devBill.
	 */
	public boolean getNotifyCasher() {
		return notifyCasher;
	}

	public void setNotifyCasher(boolean notifyCasher) {
		this.notifyCasher = notifyCasher;
	}

	public boolean getDevBill() {
		return devBill;
	}

	public void setDevBill(boolean devBill) {
		this.devBill = devBill;
	}

	public String getFlagNo() {
		return flagNo;
	}

	public void setFlagNo(String flagNo) {
		this.flagNo = flagNo;
	}

	public boolean getIsRead() {
		return isRead;
	}

	public boolean getIsUpload() {
		return isUpload;
	}

	public long getPaymentModeId() {
		return paymentModeId;
	}

	public void setPaymentModeId(long paymentModeId) {
		this.paymentModeId = paymentModeId;
	}

	public String getPaymentModeName() {
		return paymentModeName;
	}

	public void setPaymentModeName(String paymentModeName) {
		this.paymentModeName = paymentModeName;
	}

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	/**
	 * This is a read-only accessor. The count changes only by direct assignment to the public
	 * field.
	 */
	public int getUploadFailCount() {
		return uploadFailCount;
	}

	@Override
	public String toString() {
		return "ShopBillPayResult{" +
				"billCode='" + billCode + '\'' +
				", receivables=" + receivables +
				", payTime=" + payTime +
				", payVerifyCode='" + payVerifyCode + '\'' +
				", notifyCasher=" + notifyCasher +
				", devBill=" + devBill +
				", flagNo='" + flagNo + '\'' +
				", paymentModeId=" + paymentModeId +
				", paymentModeName='" + paymentModeName + '\'' +
				", serviceType='" + serviceType + '\'' +
				", discountRate=" + discountRate +
				", memberUserCode='" + memberUserCode + '\'' +
				", isRead=" + isRead +
				", isUpload=" + isUpload +
				", uploadFailCount=" + uploadFailCount +
				'}';
	}
}
