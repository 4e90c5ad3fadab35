/*
 * Holds one business-day record keyed by statementDate, a long marked @Id. It also holds the day's
 * start and end times, the creation time, whether the record may be uploaded, an int upload status
 * and a failure count. Every field is public, and its accessors only read or write it.
 */
package cn.renreria.dao.entity;

import cn.renreria.dao.db.Id;

/**
 * 营业账单
 */
public class ShopBillStatementDate {

	/**
	 * The key is numeric, so a record that was never set has statementDate 0.
	 */
	@Id
	public long statementDate;

	//营业时间
	public long startTime;

	/**
	 * The end time of the business period is stored separately from startTime, and nothing here
	 * checks that it comes after startTime.
	 */
	public long endTime;

	//创建时间
	public long createTime;

	/**
	 * 是否可以上传 , true 可以
	 */
	public boolean canUpload;

	//是否已上传
	public int upload;

	//上传失败次数
	public int uploadFailCount;

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getStatementDate() {
		return statementDate;
	}

	public void setStatementDate(long statementDate) {
		this.statementDate = statementDate;
	}

	/**
	 * upload is an int while canUpload is a boolean. They are separate fields and nothing here
	 * keeps them in step, so a record with canUpload false and upload set can still be stored.
	 */
	public int getUpload() {
		return upload;
	}

	public void setUpload(int upload) {
		this.upload = upload;
	}

	/**
	 * uploadFailCount is a plain int set by callers, and this class never increments it.
	 */
	public int getUploadFailCount() {
		return uploadFailCount;
	}

	public void setUploadFailCount(int uploadFailCount) {
		this.uploadFailCount = uploadFailCount;
	}

	public boolean getCanUpload() {
		return canUpload;
	}

	public void setCanUpload(boolean canUpload) {
		this.canUpload = canUpload;
	}

	@Override
	public String toString() {
		return "ShopBillStatementDate{" +
				"canUpload=" + canUpload +
				", statementDate=" + statementDate +
				", startTime=" + startTime +
				", endTime=" + endTime +
				", createTime=" + createTime +
				", upload=" + upload +
				", uploadFailCount=" + uploadFailCount +
				'}';
	}
}
