/*
 * Declares the local-store side of uploading queued records to a server. Each record kind has a
 * getter for its pending rows: checkout bills, scan-pay bills, cancellations, shift closings,
 * shift and work details, activity logs, pay results, daily statements, members, member accounts,
 * prepaid records and consume records. After an upload attempt, the caller marks rows through the
 * matching update…Upload method on success, or the …UploadFailCount method on failure. Some kinds
 * are instead removed with a delete…List method that reports success as a boolean. The four
 * member-related kinds accept either one record or a list in their update methods.
 */
package cn.renreria.dao;

import cn.renreria.api.entity.BillCodeReq;
import cn.renreria.api.entity.BillReq;
import cn.renreria.api.entity.ShiftReq;
import cn.renreria.api.entity.UploadMemberReq;
import cn.renreria.dao.entity.ShopBillStatementDate;
import cn.renreria.dao.entity.ShopDeviceActivityLog;
import cn.renreria.dao.entity.ShopMemberAccount;
import cn.renreria.dao.entity.ShopMemberConsumeRecord;
import cn.renreria.dao.entity.ShopMemberPrepaidRecord;

import java.util.List;

public interface UploadDao {

	//获取结账请求列表
	public List<BillReq> getUploadCheckoutBillData();
	
	/**
	 * Single-bill lookup by code for checkout bills, alongside the pending-list getter above.
	 */
	public BillReq getUploadCheckoutBill(String billCode);
	
	//获取扫码结账请求列表
	public List<BillReq> getUploadPayCodeCheckoutBillData();
	
	
	/**
	 * Single-bill lookup by code for scan-pay bills, the counterpart of
	 * getUploadPayCodeCheckoutBillData.
	 */
	public BillReq getUploadPayCodeCheckoutBill(String billCode);

	//获取撤销请求列表
	public List<BillCodeReq> getUploadCancelBillData();

	//获取结班请求列表
	public List<BillCodeReq> getUploadShiftBillData();

	//获取交接班详情
	public List<ShiftReq> getUploadShiftData();

	//获取上班详情
	public List<ShiftReq> getUploadWorkData();

	//获取业务日志
	public List<ShopDeviceActivityLog> getUploadActivityLogList();

	//获取支付结果详情
	public List<BillCodeReq> getUploadPayResultList() ;
	
	//获取结账详情日结列表
	public List<ShopBillStatementDate> getUploadStatementDateList() ;
	
	//获取会员结果详情
	public List<UploadMemberReq> getUploadMemberList() ;
	
	//会员账户结果详情
	public List<ShopMemberAccount> getMemberAccountList();
	
	/**
	 * Pending prepaid records; after an attempt they go to updateMemberPrepaidRecordUpload or
	 * updateMemberPrepaidRecordUploadFailCount.
	 */
	public List<ShopMemberPrepaidRecord> getMemberPrepaidRecordList() ;
	
	/**
	 * Pending consume records, handled after an attempt by the updateMemberConsumeRecord… pair
	 * below.
	 */
	public List<ShopMemberConsumeRecord> getMemberConsumeRecordList() ;

	//删除单据bill_detail请求明细表
	public boolean deleteBillDetailVoList(List<BillReq> billList);

	//删除单据bill_reverse请求表
	public boolean deleteBillReverseVoList(List<String> billCodeList);

	//删除单据BillShift结班请求明细表
	public boolean deleteBillShiftVoList(List<BillCodeReq> billShiftList);

	//删除交接班情况shift详情表
	public boolean deleteShiftDetailVoList(List<ShiftReq> shiftList);

	//删除业务日志列表
	public boolean deleteActivityLogList(List<ShopDeviceActivityLog> activityLogList);

	//上传结账处理表
	public void updateCheckoutUploadList(List<BillReq> billList);

	//上传结班处理表
	public void updateWorkUploadList(List<ShiftReq> shiftList);

	//更新账单上传失败次数
	public void updateBillUploadFailCount(List<BillReq> billList);

	//更新结班上传失败次数
	public void updateBillShiftUploadFailCount(List<BillCodeReq> billShiftList);

	//更新交接班上传失败次数
	public void updateShiftUploadFailCount(List<ShiftReq> shiftList);

	//更新日志上传失败次数
	public void updateActivityLogUploadFailCount(List<ShopDeviceActivityLog> activityLogList);

	//更新支付结果
	public void updatePayResultList(List<BillCodeReq> payResultList);
	
	//更新支付结果失败次数
	public void updatePayResultUploadFailCount(List<BillCodeReq> payResultList);
	
	//上传日结详情处理表
	public void updateStatementDateUpload(List<ShopBillStatementDate> statementDateList);
	//上传日结详情失败次数
	public void updateStatementDateUploadFailCount(List<ShopBillStatementDate> statementDateList);

	//上传会员详情
	public void updateMemberUpload(UploadMemberReq member) ;
	/**
	 * List form of the single-member update above, for marking a whole uploaded batch in one call.
	 */
	public void updateMemberUpload(List<UploadMemberReq> memberList) ;
	/**
	 * Failure counterpart for one member, used instead of updateMemberUpload when its upload did
	 * not succeed.
	 */
	public void updateMemberUploadFailCount(UploadMemberReq member) ;
	public void updateMemberUploadFailCount(List<UploadMemberReq> memberList) ;
	
	//上传会员账户
	public void updateMemberAccountUpload(ShopMemberAccount account);
	/**
	 * Same single-or-list pattern as the member methods, applied to member accounts.
	 */
	public void updateMemberAccountUpload(List<ShopMemberAccount> accountList);
	public void updateMemberAccountUploadFailCount(ShopMemberAccount account);
	public void updateMemberAccountUploadFailCount(List<ShopMemberAccount> accountList);
	
	//充值记录
	public void updateMemberPrepaidRecordUpload(ShopMemberPrepaidRecord record) ;
	/**
	 * List overload for marking several prepaid records uploaded at once.
	 */
	public void updateMemberPrepaidRecordUpload(List<ShopMemberPrepaidRecord> recordList) ;
	public void updateMemberPrepaidRecordUploadFailCount(ShopMemberPrepaidRecord record) ;
	public void updateMemberPrepaidRecordUploadFailCount(List<ShopMemberPrepaidRecord> recordList) ;
	
	/**
	 * Success marker for one consume record; the FailCount overloads below cover failed attempts.
	 */
	public void updateMemberConsumeRecordUpload(ShopMemberConsumeRecord record) ;
	public void updateMemberConsumeRecordUpload(List<ShopMemberConsumeRecord> recordList) ;
	public void updateMemberConsumeRecordUploadFailCount(ShopMemberConsumeRecord record) ;
	public void updateMemberConsumeRecordUploadFailCount(List<ShopMemberConsumeRecord> recordList) ;
	
	/**
	 * Has only a single-account form; unlike the other member-account methods it has no list
	 * overload.
	 */
	public void resetMemberAccountUpload(ShopMemberAccount account);
}
