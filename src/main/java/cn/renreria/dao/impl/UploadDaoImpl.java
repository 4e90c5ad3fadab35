/*
 * Local data access for an upload queue: it selects pending rows from bills, shifts, pay results,
 * statement dates, member users, member accounts, prepaid and consume records, and device activity
 * logs. Most reads take at most ten rows per call. After a batch is sent elsewhere, the caller
 * passes the same list back to mark the rows uploaded, to bump their uploadFailCount, or to delete
 * them. Bill and shift reads attach child item and payment lists through BillDao, and member reads
 * pair each user with a ShopMember through MemberDao. Each list-taking write wraps its loop in a
 * Transaction begin and success pair, and the member list writes reuse the single-row methods
 * inside that pair.
 */
package cn.renreria.dao.impl;

import cn.renreria.api.entity.BillCodeReq;
import cn.renreria.api.entity.BillReq;
import cn.renreria.api.entity.ShiftReq;
import cn.renreria.api.entity.UploadMemberReq;
import cn.renreria.dao.BillDao;
import cn.renreria.dao.MemberDao;
import cn.renreria.dao.UploadDao;
import cn.renreria.dao.db.DbUtils;
import cn.renreria.dao.db.Transaction;
import cn.renreria.dao.entity.ShopBillStatementDate;
import cn.renreria.dao.entity.ShopDeviceActivityLog;
import cn.renreria.dao.entity.ShopMember;
import cn.renreria.dao.entity.ShopMemberAccount;
import cn.renreria.dao.entity.ShopMemberConsumeRecord;
import cn.renreria.dao.entity.ShopMemberPrepaidRecord;
import cn.renreria.dao.entity.ShopMemberUser;
import cn.renreria.util.CheckUtils;
import cn.renreria.util.FactoryUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Used as a lazily built singleton that holds the two DAO collaborators below.
 */
public class UploadDaoImpl implements UploadDao {
	
	/**
	 * Set on the first getInstance call and returned unchanged afterwards.
	 */
	public static UploadDao mInstance;

	/**
	 * Declared synchronized so that concurrent first calls cannot each construct a separate
	 * instance.
	 */
	public static synchronized UploadDao getInstance() {
		if (mInstance == null) {
			mInstance = new UploadDaoImpl();
		}
		
		return mInstance;
	}
	
	/**
	 * Resolved through FactoryUtils when the singleton is built. Used only to load the child rows
	 * of bills and shifts.
	 */
	private BillDao mBillDao = FactoryUtils.getImpl(BillDao.class);
	/**
	 * Used only by getUploadMemberList to find the member record that belongs to each member user.
	 */
	private MemberDao mMemberDao = FactoryUtils.getImpl(MemberDao.class);
	
	@Override
	public List<BillReq> getUploadCheckoutBillData() {
		// Picks bills in state 2 or 3 that are not pay-verify-code bills and have not yet been
		// counted as uploaded. Ordering by uploadFailCount puts bills that failed least at the
		// front, so a bill that keeps failing sinks behind newer ones instead of filling every
		// batch. For example, a bill with a count of 0 is sent before one with a count of 3.
		String sql = "select * from ShopBill where (state=? or state=?) and isPayVerifyCodeUpload=0 and checkoutUpload<1 order by uploadFailCount limit 10";
		List<BillReq> billList = DbUtils.queryList(BillReq.class, sql, "2", "3");
		// Every bill returned gets two more queries, so a full batch of ten costs 21 queries in
		// total.
		if (!CheckUtils.isEmpty(billList)) {
			for (BillReq bill : billList) {
				bill.billItemList = mBillDao.getShopBillItemsByBillCode(bill.billCode);
				bill.billPaymentList = mBillDao.getShopBillPaymentsByBillCode(bill.billCode);
			}
		}
		
		return billList;
	}

	@Override
	public BillReq getUploadCheckoutBill(String billCode) {
		// Uses the same filters as the list query, restricted to one billCode. It returns null
		// when that bill is already counted as uploaded, is in another state, or is a
		// pay-verify-code bill.
		String sql = "select * from ShopBill where billCode=? and (state=? or state=?) and isPayVerifyCodeUpload=0 and checkoutUpload<1 order by uploadFailCount limit 1";
		BillReq bill = DbUtils.queryObject(BillReq.class, sql, billCode, "2", "3");
		
		if (bill != null) {
			bill.billItemList = mBillDao.getShopBillItemsByBillCode(bill.billCode);
			bill.billPaymentList = mBillDao.getShopBillPaymentsByBillCode(bill.billCode);
		}
		
		return bill;
	}

	@Override
	public List<BillReq> getUploadPayCodeCheckoutBillData() {
		// Takes only state 2 with isPayVerifyCodeUpload=1, which is the counterpart of
		// getUploadCheckoutBillData's isPayVerifyCodeUpload=0 set. Both sets leave the queue the
		// same way, through checkoutUpload.
		String sql = "select * from ShopBill where state=? and isPayVerifyCodeUpload=1 and checkoutUpload<1 order by uploadFailCount limit 10";
		List<BillReq> billList = DbUtils.queryList(BillReq.class, sql, "2");
		if (!CheckUtils.isEmpty(billList)) {
			for (BillReq bill : billList) {
				bill.billItemList = mBillDao.getShopBillItemsByBillCode(bill.billCode);
				bill.billPaymentList = mBillDao.getShopBillPaymentsByBillCode(bill.billCode);
			}
		}
		
		return billList;
	}

	@Override
	public BillReq getUploadPayCodeCheckoutBill(String billCode) {
		// Returns null unless the bill is in state 2, is a pay-verify-code bill and is still
		// pending.
		String sql = "select * from ShopBill where billCode=? and state=? and isPayVerifyCodeUpload=1 and checkoutUpload<1 order by uploadFailCount limit 1";
		BillReq bill = DbUtils.queryObject(BillReq.class, sql, billCode, "2");
		if (bill != null) {
			bill.billItemList = mBillDao.getShopBillItemsByBillCode(bill.billCode);
			bill.billPaymentList = mBillDao.getShopBillPaymentsByBillCode(bill.billCode);
		}
		
		return bill;
	}

	@Override
	public List<BillCodeReq> getUploadCancelBillData() {
		// This table has no upload flag or fail counter here. A reversal stays in the queue until
		// deleteBillReverseVoList removes its billCode, and the newest reversals are picked first.
		String sql = "select * from ShopBillReverse order by createTime desc limit 10";
		return DbUtils.queryList(BillCodeReq.class, sql);
	}

	@Override
	public List<BillCodeReq> getUploadShiftBillData() {
		// Only the billCode column is selected, so the other fields of each BillCodeReq keep their
		// defaults. These rows leave the queue through deleteBillShiftVoList.
		String sql = "select billCode from ShopBill where state=? and shiftFlag=1 order by uploadFailCount limit 10";
		return DbUtils.queryList(BillCodeReq.class, sql, "2");
	}

	@Override
	public List<ShiftReq> getUploadShiftData() {
		// Shifts in state 1 are read with their payment and prepaid payment lists. Shifts in state
		// 0 are served by getUploadWorkData instead.
		String sql = "select * from ShopShift where state=? order by uploadFailCount limit 10";
		List<ShiftReq> shiftList = DbUtils.queryList(ShiftReq.class, sql, "1");

		if (!CheckUtils.isEmpty(shiftList)) {
			for (ShiftReq shift : shiftList) {
				shift.shiftPaymentList = mBillDao.getShopShiftPaymentsByShiftCode(shift.shiftCode);
				shift.shiftPrepaidPaymentList = mBillDao.getShopShiftPrepaidPaymentByShiftCode(shift.shiftCode);
			}
		}

		return shiftList;
	}

	@Override
	public List<ShiftReq> getUploadWorkData() {
		// Reads state 0 shifts with no child lists. updateWorkUploadList raises workUpload above
		// 0, which takes a shift out of this query.
		String sql = "select * from ShopShift where state=? and workUpload<1 order by uploadFailCount limit 10";
		return DbUtils.queryList(ShiftReq.class, sql, "0");
	}

	@Override
	public void updateCheckoutUploadList(List<BillReq> list) {
		// An empty list returns before a transaction is begun.
		if (CheckUtils.isEmpty(list)) {
			return;
		}
		
		// Groups every update of the batch between a begin and a success call, so the increments
		// are committed as one unit.
		Transaction.beginTransaction();

		for (BillReq bill : list) {
			// An increment rather than a fixed value, because any result of 1 or more already
			// fails the checkoutUpload<1 filter on the next read.
			DbUtils.execSql(
					"update ShopBill set checkoutUpload=checkoutUpload+1 where billCode=?",
					bill.billCode);
		}
		
		Transaction.successTransaction();
	}

	@Override
	public void updateWorkUploadList(List<ShiftReq> list) {
		if (CheckUtils.isEmpty(list)) {
			return;
		}

		Transaction.beginTransaction();

		for (ShiftReq shift : list) {
			// Raising workUpload from 0 to 1 takes the shift out of getUploadWorkData's
			// workUpload<1 filter.
			DbUtils.execSql("update ShopShift set workUpload=workUpload+1 where shiftCode=?", shift.shiftCode);
		}
		
		Transaction.successTransaction();
	}

	@Override
	public void updateBillUploadFailCount(List<BillReq> list) {
		if (CheckUtils.isEmpty(list)) {
			return;
		}
		
		Transaction.beginTransaction();
		
		for (BillReq bill : list) {
			// A higher count moves the bill later in the ordering of both checkout queries and the
			// shift bill query. The bill stays pending.
			DbUtils.execSql(
					"update ShopBill set uploadFailCount=uploadFailCount+1 where billCode=?",
					bill.billCode);
		}
		
		Transaction.successTransaction();
	}
	
	@Override
	public void updateBillShiftUploadFailCount(List<BillCodeReq> list) {
		if (CheckUtils.isEmpty(list)) {
			return;
		}
		
		Transaction.beginTransaction();
		
		for (BillCodeReq bill : list) {
			// Has the same effect as updateBillUploadFailCount, but takes the BillCodeReq rows
			// returned by getUploadShiftBillData.
			DbUtils.execSql(
					"update ShopBill set uploadFailCount=uploadFailCount+1 where billCode=?",
					bill.billCode);
		}
		
		Transaction.successTransaction();
	}

	@Override
	public void updateShiftUploadFailCount(List<ShiftReq> list) {
		if (CheckUtils.isEmpty(list)) {
			return;
		}
		
		Transaction.beginTransaction();
		
		for (ShiftReq shift : list) {
			DbUtils.execSql(
					"update ShopShift set uploadFailCount=uploadFailCount+1 where shiftCode=?",
					shift.shiftCode);
		}
		
		Transaction.successTransaction();
	}

	@Override
	public void updateActivityLogUploadFailCount(List<ShopDeviceActivityLog> list) {
		if (CheckUtils.isEmpty(list)) {
			return;
		}
		
		Transaction.beginTransaction();
		
		for (ShopDeviceActivityLog log : list) {
			// The counter rises, but getUploadActivityLogList does not order by it, so this has no
			// effect on which logs are picked.
			DbUtils.execSql(
					"update ShopDeviceActivityLog set uploadFailCount=uploadFailCount+1 where logCode=?",
					log.logCode);
		}
		
		Transaction.successTransaction();
	}
	
	@Override
	public void updatePayResultList(List<BillCodeReq> list) {
		if (CheckUtils.isEmpty(list)) {
			return;
		}
		
		Transaction.beginTransaction();
		
		for (BillCodeReq item : list) {
			// Setting isUpload to 1 takes the row out of getUploadPayResultList, which reads only
			// isUpload=0.
			DbUtils.execSql(
					"update ShopBillPayResult set isUpload=1 where billCode=?", item.billCode);
		}
		
		Transaction.successTransaction();
	}
	
	@Override
	public void updatePayResultUploadFailCount(List<BillCodeReq> list) {
		if (CheckUtils.isEmpty(list)) {
			return;
		}
		
		Transaction.beginTransaction();
		
		for (BillCodeReq item : list) {
			DbUtils.execSql(
					"update ShopBillPayResult set uploadFailCount=uploadFailCount+1 where billCode=?", item.billCode);
		}
		
		Transaction.successTransaction();
	}
	
	@Override
	public void updateStatementDateUpload(List<ShopBillStatementDate> dateList) {
		if (CheckUtils.isEmpty(dateList)) {
			return;
		}
		
		Transaction.beginTransaction();
		
		for (ShopBillStatementDate item : dateList) {
			// The statement date is passed as a string like the other parameters. Raising upload
			// above 0 takes the row out of the upload<=0 filter in getUploadStatementDateList.
			DbUtils.execSql(
					"update ShopBillStatementDate set upload=upload+1 where statementDate=?", String.valueOf(item.statementDate));
		}
		
		Transaction.successTransaction();
	}
	
	@Override
	public void updateStatementDateUploadFailCount(List<ShopBillStatementDate> dateList) {
		if (CheckUtils.isEmpty(dateList)) {
			return;
		}
		
		Transaction.beginTransaction();
		
		for (ShopBillStatementDate item : dateList) {
			DbUtils.execSql(
					"update ShopBillStatementDate set uploadFailCount=uploadFailCount+1 where statementDate=?", String.valueOf(item.statementDate));
		}
		
		Transaction.successTransaction();
	}
	
	@Override
	public void updateMemberUpload(UploadMemberReq req) {
		if (req == null || req.shopMemberUser == null) {
			return;
		}
		
		// A conditional update that sets upload to 1 only if the stored value still equals the one
		// read with the batch. If upload changed after the read, no row matches and the member
		// stays pending for the next round. For example, if the batch was read with upload 0 and
		// the stored value is now -1, nothing is updated.
		DbUtils.execSql(
				"update ShopMemberUser set upload=1 where memberUserCode=? and upload=?", req.shopMemberUser.memberUserCode, String.valueOf(req.shopMemberUser.upload));
	}
	
	@Override
	public void updateMemberUpload(List<UploadMemberReq> reqList) {
		if (CheckUtils.isEmpty(reqList)) {
			return;
		}
		
		Transaction.beginTransaction();
		
		for (UploadMemberReq item : reqList) {
			updateMemberUpload(item);
		}
		
		Transaction.successTransaction();
	}
	
	@Override
	public void updateMemberUploadFailCount(UploadMemberReq req) {
		if (req == null || req.shopMemberUser == null) {
			return;
		}
		
		// Unlike the upload mark, this update has no guard on the current upload value.
		DbUtils.execSql(
				"update ShopMemberUser set uploadFailCount=uploadFailCount+1 where memberUserCode=?", req.shopMemberUser.memberUserCode);
	}
	
	@Override
	public void updateMemberUploadFailCount(List<UploadMemberReq> reqList) {
		if (CheckUtils.isEmpty(reqList)) {
			return;
		}
		
		Transaction.beginTransaction();
		
		for (UploadMemberReq item : reqList) {
			updateMemberUploadFailCount(item);
		}
		
		Transaction.successTransaction();
	}
	
	@Override
	public void updateMemberAccountUpload(ShopMemberAccount account) {
		if (account == null) {
			return;
		}
		
		// Carries the same guard as the member user mark: the stored upload must still equal the
		// value read with the batch.
		DbUtils.execSql(
				"update ShopMemberAccount set upload=1 where memberCode=? and upload=?", account.memberCode, String.valueOf(account.upload));
	}
	
	@Override
	public void updateMemberAccountUpload(List<ShopMemberAccount> accounts) {
		if (CheckUtils.isEmpty(accounts)) {
			return;
		}
		
		Transaction.beginTransaction();
		
		for (ShopMemberAccount item : accounts) {
			updateMemberAccountUpload(item);
		}
		
		Transaction.successTransaction();
	}
	
	@Override
	public void updateMemberAccountUploadFailCount(ShopMemberAccount account) {
		if (account == null) {
			return;
		}
		
		DbUtils.execSql(
				"update ShopMemberAccount set uploadFailCount=uploadFailCount+1 where memberCode=?", account.memberCode);
	}
	
	@Override
	public void updateMemberAccountUploadFailCount(List<ShopMemberAccount> accounts) {
		if (CheckUtils.isEmpty(accounts)) {
			return;
		}
		
		Transaction.beginTransaction();
		
		for (ShopMemberAccount item : accounts) {
			updateMemberAccountUploadFailCount(item);
		}
		
		Transaction.successTransaction();
	}
	
	@Override
	public void updateMemberPrepaidRecordUpload(ShopMemberPrepaidRecord record) {
		if (record == null) {
			return;
		}
		
		// This update has no guard on the current upload value, so the record is marked uploaded
		// whatever its stored value is.
		DbUtils.execSql(
				"update ShopMemberPrepaidRecord set upload=1 where prepaidCode=?", record.prepaidCode);
	}
	
	@Override
	public void updateMemberPrepaidRecordUpload(List<ShopMemberPrepaidRecord> records) {
		if (CheckUtils.isEmpty(records)) {
			return;
		}
		
		Transaction.beginTransaction();
		
		for (ShopMemberPrepaidRecord item : records) {
			updateMemberPrepaidRecordUpload(item);
		}
		
		Transaction.successTransaction();
	}
	
	@Override
	public void updateMemberPrepaidRecordUploadFailCount(ShopMemberPrepaidRecord record) {
		if (record == null) {
			return;
		}
		
		DbUtils.execSql(
				"update ShopMemberPrepaidRecord set uploadFailCount=uploadFailCount+1 where prepaidCode=?", record.prepaidCode);
	}
	
	@Override
	public void updateMemberPrepaidRecordUploadFailCount(List<ShopMemberPrepaidRecord> records) {
		if (CheckUtils.isEmpty(records)) {
			return;
		}
		
		Transaction.beginTransaction();
		
		for (ShopMemberPrepaidRecord item : records) {
			updateMemberPrepaidRecordUploadFailCount(item);
		}
		
		Transaction.successTransaction();
	}
	
	@Override
	public void updateMemberConsumeRecordUpload(ShopMemberConsumeRecord record) {
		if (record == null) {
			return;
		}
		
		// Marks the record uploaded without a guard, the same way as prepaid records.
		DbUtils.execSql(
				"update ShopMemberConsumeRecord set upload=1 where consumeCode=?", record.consumeCode);
	}
	
	@Override
	public void updateMemberConsumeRecordUpload(List<ShopMemberConsumeRecord> records) {
		if (CheckUtils.isEmpty(records)) {
			return;
		}
		
		Transaction.beginTransaction();
		
		for (ShopMemberConsumeRecord item : records) {
			updateMemberConsumeRecordUpload(item);
		}
		
		Transaction.successTransaction();
	}
	
	@Override
	public void updateMemberConsumeRecordUploadFailCount(ShopMemberConsumeRecord record) {
		if (record == null) {
			return;
		}
		
		DbUtils.execSql(
				"update ShopMemberConsumeRecord set uploadFailCount=uploadFailCount+1 where consumeCode=?", record.consumeCode);
	}
	
	@Override
	public void updateMemberConsumeRecordUploadFailCount(List<ShopMemberConsumeRecord> records) {
		if (CheckUtils.isEmpty(records)) {
			return;
		}
		
		Transaction.beginTransaction();
		
		for (ShopMemberConsumeRecord item : records) {
			updateMemberConsumeRecordUploadFailCount(item);
		}
		
		Transaction.successTransaction();
	}
	
	@Override
	public void resetMemberAccountUpload(ShopMemberAccount account) {
		if (account == null) {
			return;
		}
		
		// Setting upload to -1 puts the account back into getMemberAccountList's upload<=0 queue.
		// It also makes an in-flight updateMemberAccountUpload that carries an older value such as
		// 0 match no row, so the account is sent again.
		DbUtils.execSql(
				"update ShopMemberAccount set upload=-1 where memberCode=?", account.memberCode);
	}

	@Override
	public boolean deleteBillDetailVoList(List<BillReq> list) {
		if (CheckUtils.isEmpty(list)) {
			// An empty or null list counts as success and opens no transaction.
			return true;
		}
		
		Transaction.beginTransaction();
		
		for (BillReq billDetail : list) {
			// Removes the bill together with its items, payments and local activity logs by
			// billCode. These are the same child tables the checkout reads load.
			DbUtils.delete("ShopBill", "billCode=?", billDetail.billCode);
			DbUtils.delete("ShopBillItem", "billCode=?", billDetail.billCode);
			DbUtils.delete("ShopBillPayment", "billCode=?", billDetail.billCode);
			DbUtils.delete("LocalActivityLog", "billCode=?", billDetail.billCode);
		}
		
		Transaction.successTransaction();
		
		// Returns true whenever the loop finishes; no per-row delete result is checked.
		return true;
	}

	@Override
	public boolean deleteBillReverseVoList(List<String> list) {
		if (CheckUtils.isEmpty(list)) {
			return true;
		}
		
		Transaction.beginTransaction();
		
		for (String item : list) {
			DbUtils.delete("ShopBillReverse", "billCode=?", item);
		}
		
		Transaction.successTransaction();
		
		return true;
	}

	@Override
	public boolean deleteBillShiftVoList(List<BillCodeReq> list) {
		if (CheckUtils.isEmpty(list)) {
			return true;
		}
		
		Transaction.beginTransaction();
		
		for (BillCodeReq billDetail : list) {
			// Removes the same four tables as deleteBillDetailVoList, keyed by codes from
			// getUploadShiftBillData.
			DbUtils.delete("ShopBill", "billCode=?", billDetail.billCode);
			DbUtils.delete("ShopBillItem", "billCode=?", billDetail.billCode);
			DbUtils.delete("ShopBillPayment", "billCode=?", billDetail.billCode);
			DbUtils.delete("LocalActivityLog", "billCode=?", billDetail.billCode);
		}
		
		Transaction.successTransaction();
		
		return true;
	}

	@Override
	public boolean deleteShiftDetailVoList(List<ShiftReq> list) {
		if (CheckUtils.isEmpty(list)) {
			return true;
		}
		
		Transaction.beginTransaction();
		
		for (ShiftReq detail : list) {
			// Removes the shift along with both child payment tables that getUploadShiftData
			// attaches.
			DbUtils.delete("ShopShift", "shiftCode=?", detail.shiftCode);
			DbUtils.delete("ShopShiftPayment", "shiftCode=?", detail.shiftCode);
			DbUtils.delete("ShopShiftPrepaidPayment", "shiftCode=?", detail.shiftCode);
		}
		
		Transaction.successTransaction();
		
		return true;
	}

	@Override
	public List<ShopDeviceActivityLog> getUploadActivityLogList() {
		// This query has no filter and no order, so a log is returned again on every call until
		// deleteActivityLogList removes it.
		String sql = "select * from ShopDeviceActivityLog limit 10";
		return DbUtils.queryList(ShopDeviceActivityLog.class, sql);
	}

	@Override
	public List<BillCodeReq> getUploadPayResultList() {
		// Only billCode is read, which is all the two pay result writers need.
		String sql = "select billCode from ShopBillPayResult where isUpload=0 order by uploadFailCount limit 10";
		return DbUtils.queryList(BillCodeReq.class, sql);
	}
	
	@Override
	public List<ShopBillStatementDate> getUploadStatementDateList() {
		// A statement date must be flagged canUpload=1 and must still have upload at 0 or below.
		String sql = "select * from ShopBillStatementDate where canUpload=1 and upload<=0 order by uploadFailCount limit 10";
		return DbUtils.queryList(ShopBillStatementDate.class, sql);
	}
	
	@Override
	public List<UploadMemberReq> getUploadMemberList() {
		// The upload<=0 filter includes both 0 and the -1 state.
		String sql = "select * from ShopMemberUser where upload<=0 order by uploadFailCount limit 10";
		List<ShopMemberUser> memberUserList = DbUtils.queryList(ShopMemberUser.class, sql);
		
		List<UploadMemberReq> reqList = new ArrayList<>();
		// Returns an empty list, never null, when no member user is pending.
		if (CheckUtils.isEmpty(memberUserList)) {
			return reqList;
		}
		
		for (ShopMemberUser item : memberUserList) {
			// The paired ShopMember is found by the user's phone, not by a code, and whatever the
			// lookup returns is placed in the request unchanged.
			ShopMember member = mMemberDao.getShopMemberByPhone(item.phone);
			reqList.add(new UploadMemberReq(member, item));
		}
		
		return reqList;
	}
	
	@Override
	public List<ShopMemberAccount> getMemberAccountList() {
		// Accounts reset to -1 by resetMemberAccountUpload are picked up here, since -1 passes the
		// upload<=0 filter.
		String sql = "select * from ShopMemberAccount where upload<=0 order by uploadFailCount limit 10";
		return DbUtils.queryList(ShopMemberAccount.class, sql);
	}
	
	@Override
	public List<ShopMemberPrepaidRecord> getMemberPrepaidRecordList() {
		String sql = "select * from ShopMemberPrepaidRecord where upload<=0 order by uploadFailCount limit 10";
		// Prepaid records use the same pending filter and fail-count ordering as member users.
		return DbUtils.queryList(ShopMemberPrepaidRecord.class, sql);
	}
	
	@Override
	public List<ShopMemberConsumeRecord> getMemberConsumeRecordList() {
		String sql = "select * from ShopMemberConsumeRecord where upload<=0 order by uploadFailCount limit 10";
		// Consume records are selected exactly as prepaid records are.
		return DbUtils.queryList(ShopMemberConsumeRecord.class, sql);
	}

	@Override
	public boolean deleteActivityLogList(List<ShopDeviceActivityLog> list) {
		if (CheckUtils.isEmpty(list)) {
			return true;
		}
		
		Transaction.beginTransaction();
		
		for (ShopDeviceActivityLog log : list) {
			// Deletes by logCode only, and returns true once the loop finishes.
			DbUtils.delete("ShopDeviceActivityLog", "logCode=?", log.logCode);
		}
		
		Transaction.successTransaction();
		
		return true;
	}

}
