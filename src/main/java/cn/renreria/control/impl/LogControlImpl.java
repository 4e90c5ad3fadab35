/*
 * Records staff actions at a shop device as activity logs, one public method per kind of event,
 * each reached through a lazily created shared instance. Each method builds a log with newLog,
 * then writes a remark and, for bill-related events, a bill code, and hands it to setLog. setLog
 * always inserts the device log and also stores a LocalActivityLog copy when the log carries a
 * bill code. The remark is always text built from the log's activity name plus names, codes or
 * amounts taken from the arguments.
 */
package cn.renreria.control.impl;

import cn.renreria.control.LogControl;
import cn.renreria.control.entity.Bill;
import cn.renreria.control.entity.BillItem;
import cn.renreria.control.entity.Table;
import cn.renreria.dao.db.DbUtils;
import cn.renreria.dao.entity.LocalActivityLog;
import cn.renreria.dao.entity.ShopBill;
import cn.renreria.dao.entity.ShopBillItem;
import cn.renreria.dao.entity.ShopDeviceActivityLog;
import cn.renreria.dao.entity.ShopGoods;
import cn.renreria.dao.entity.ShopManager;
import cn.renreria.dao.entity.ShopTable;
import cn.renreria.dao.entity.ShopTableBook;
import cn.renreria.util.CheckUtils;
import cn.renreria.util.IdUtils;
import cn.renreria.util.MappingUtils;
import cn.renreria.util.TimeUtils;

public class LogControlImpl implements LogControl {

	/**
	 * Null until the first getInstance call, then holds the one instance every later call returns.
	 */
	private static LogControl mInstance;

	/**
	 * Private, so getInstance is the only way to obtain an instance.
	 */
	private LogControlImpl() {
	}

	/**
	 * Synchronized so that two threads making the first call at the same time cannot each create
	 * their own instance.
	 */
	public synchronized static LogControl getInstance() {
		if (mInstance == null)
			mInstance = new LogControlImpl();
		return mInstance;
	}

	/**
	 * Fills id, shop, user and time fields from a fresh id, the clock and the given manager, and
	 * leaves remark and billCode for the caller; a null shopManager throws NullPointerException on
	 * the first field read.
	 */
	private ShopDeviceActivityLog newLog(ShopManager shopManager,
			String activityName) {
		ShopDeviceActivityLog log = new ShopDeviceActivityLog();
		log.logCode = IdUtils.newId();
		log.shopId = shopManager.shopId;
		log.shopUserId = shopManager.shopUserId;
		log.shopUserName = shopManager.shopUserName;
		// Taken when the log is built, so the time is that of the log call, not of the insert in
		// setLog.
		log.activityTime = TimeUtils.nowLong();
		log.activityName = activityName;
		return log;
	}

	/**
	 * The device log is inserted first and unconditionally; the local copy is an extra row only
	 * for logs tied to a bill.
	 */
	private void setLog(ShopDeviceActivityLog log) {
		DbUtils.insert(log);
		
		
		// Events that set no billCode (login, logout, start of work, shift change, cash box
		// change, goods sold out or restored, table booking) stop here and produce only the
		// device-log row.
		if (CheckUtils.isEmpty(log.billCode))
			return;
		
		
		// The copy is built from the fully populated log, so callers must set billCode and remark
		// before calling setLog or the copy will miss them.
		LocalActivityLog localLog = MappingUtils.mapping(log,
				LocalActivityLog.class);
		
		DbUtils.insert(localLog);
	}

	@Override
	public void login(ShopManager shopManager) {
		ShopDeviceActivityLog log = this.newLog(shopManager, "登录");
		// Remark is the user name followed by the activity name, with no bill code, so only the
		// device log gets a row.
		log.remark = shopManager.shopUserName + log.activityName;
		this.setLog(log);
	}

	@Override
	public void logout(ShopManager shopManager) {
		ShopDeviceActivityLog log = this.newLog(shopManager, "退出");
		log.remark = shopManager.shopUserName + log.activityName;
		this.setLog(log);
	}

	@Override
	public void logOpenTable(String billCode, ShopTable shopTable,
			int peopleCount, ShopManager shopManager) {
		ShopDeviceActivityLog log = this.newLog(shopManager, "开台");
		// For example, table "A1" opened for 4 people gives "A1" + activity name + ",人数 4".
		log.remark = shopTable.name + log.activityName + ",人数 " + peopleCount;
		log.billCode = billCode;
		this.setLog(log);
	}

	@Override
	public void logTakeTable(String billCode, ShopTable shopTable,
			int takePersonCount, int takeTableNo, ShopManager shopManager) {
		ShopDeviceActivityLog log = this.newLog(shopManager, "搭台");
		// Both the number of people joining and the joined table number are appended, e.g. 2
		// people and table 5 give "...,人数 2 搭台号 5".
		log.remark = shopTable.name + log.activityName + ",人数 "
				+ takePersonCount + " 搭台号 " + takeTableNo;
		log.billCode = billCode;
		this.setLog(log);
	}

	@Override
	public void logChangeTable(ShopBill shopBill, Table shopTable,
			ShopManager shopManager) {
		ShopDeviceActivityLog log = this.newLog(shopManager, "转台");
		// The target is the control-layer Table rather than ShopTable; only its name is read.
		log.remark = shopBill.shopTableName + log.activityName + ",转到 "
				+ shopTable.name;
		log.billCode = shopBill.billCode;
		this.setLog(log);

	}

	@Override
	public void logMergeTable(ShopBill fromShopBill, ShopTable toShopTable,
			ShopManager shopManager) {
		ShopDeviceActivityLog log = this.newLog(shopManager, "并台");
		// The bill code logged is that of the source bill, so the local copy is filed under the
		// bill being merged away.
		log.remark = fromShopBill.shopTableName + log.activityName + ", 并到 "
				+ toShopTable.name;
		log.billCode = fromShopBill.billCode;
		this.setLog(log);
	}

	@Override
	public void logCancelMergeTable(ShopBill shopBill, ShopManager shopManager) {
		ShopDeviceActivityLog log = this.newLog(shopManager, "取消并台");
		log.remark = shopBill.shopTableName + log.activityName;
		log.billCode = shopBill.billCode;
		this.setLog(log);

	}

	@Override
	public void logCleanTable(ShopBill shopBill, ShopManager shopManager) {
		ShopDeviceActivityLog log = this.newLog(shopManager, "清台");
		log.remark = shopBill.shopTableName + log.activityName;
		log.billCode = shopBill.billCode;
		this.setLog(log);
	}

	@Override
	public void logCopyTable(ShopBill shopBill, ShopTable toShopTable,
			ShopManager shopManager) {
		ShopDeviceActivityLog log = this.newLog(shopManager, "复制桌台");
		// The remark names the source bill's table and the destination table; the bill code stays
		// the source bill's.
		log.remark = shopBill.shopTableName + log.activityName + ",复制到 "
				+ toShopTable.name;
		log.billCode = shopBill.billCode;
		this.setLog(log);
	}

	@Override
	public void logSendBill(Bill bill, ShopManager shopManager) {
		ShopDeviceActivityLog log = this.newLog(shopManager, "送单");
		log.remark = bill.shopTableName + log.activityName;
		log.billCode = bill.billCode;
		this.setLog(log);
	}
	
	
	@Override
	public void logPreSendBill(Bill bill, ShopManager shopManager) {
		ShopDeviceActivityLog log = this.newLog(shopManager, "先送");
		log.remark = bill.shopTableName + log.activityName;
		log.billCode = bill.billCode;
		this.setLog(log);
	}

	@Override
	public void logHangBill(ShopBill bill, ShopManager shopManager) {
		ShopDeviceActivityLog log = this.newLog(shopManager, "挂单");
		// Bills in this group are named by their bar code after the "牌号" prefix instead of a table
		// name.
		log.remark = "牌号" + bill.barCode + log.activityName;
		log.billCode = bill.billCode;
		this.setLog(log);
	}

	@Override
	public void logDeleteHangBill(ShopBill bill, ShopManager shopManager) {
		ShopDeviceActivityLog log = this.newLog(shopManager, "删除账单");
		log.remark = "牌号" + bill.barCode + log.activityName;
		log.billCode = bill.billCode;
		this.setLog(log);
	}

	@Override
	public void logAddToHangBill(Bill bill, ShopManager shopManager) {

		ShopDeviceActivityLog log = this.newLog(shopManager, "追加挂单");
		log.remark = "牌号" + bill.barCode + log.activityName;
		log.billCode = bill.billCode;
		this.setLog(log);
	}

	@Override
	public void logPayBill(Bill bill, ShopManager shopManager) {
		ShopDeviceActivityLog log = this.newLog(shopManager, "买单");
		log.remark = bill.shopTableName + log.activityName;
		log.billCode = bill.billCode;
		this.setLog(log);
	}

	@Override
	public void logCancelPayBill(Bill bill, ShopManager shopManager) {
		ShopDeviceActivityLog log = this.newLog(shopManager, "取消买单");
		log.remark = bill.shopTableName + log.activityName;
		log.billCode = bill.billCode;
		this.setLog(log);
	}

	@Override
	public void logMergePayBill(Bill bill, ShopManager shopManager) {
		ShopDeviceActivityLog log = this.newLog(shopManager, "合并买单");
		log.remark = bill.shopTableName + log.activityName;
		log.billCode = bill.billCode;
		this.setLog(log);
	}

	@Override
	public void logCancelMergePayBill(ShopBill bill, ShopManager shopManager) {
		ShopDeviceActivityLog log = this.newLog(shopManager, "取消合并买单");
		log.remark = bill.shopTableName + log.activityName;
		log.billCode = bill.billCode;
		this.setLog(log);
	}

	@Override
	public void logReverseCheckout(ShopBill shopBill, ShopManager shopManager) {
		ShopDeviceActivityLog log = this.newLog(shopManager, "反结账");
		// Uses the table name when CheckUtils.isEmpty says it is present, otherwise "牌号" plus the
		// bar code; a bill with no table and bar code "88" gives "牌号88" + activity name.
		log.remark = ((CheckUtils.isEmpty(shopBill.shopTableName)) ? ("牌号" + shopBill.barCode)
				: shopBill.shopTableName) + log.activityName;
		log.billCode = shopBill.billCode;
		this.setLog(log);

	}

	@Override
	public void logCheckout(ShopBill shopBill, double paid,
			ShopManager shopManager) {
		ShopDeviceActivityLog log = this.newLog(shopManager, "结账");
		// Same table-or-bar-code choice as logReverseCheckout; the double is appended by string
		// conversion, so paid 100 shows as "100.0".
		log.remark = ((CheckUtils.isEmpty(shopBill.shopTableName)) ? ("牌号" + shopBill.barCode)
				: shopBill.shopTableName) + log.activityName + ",收到 "
						+ paid;
		log.billCode = shopBill.billCode;
		this.setLog(log);

	}

	@Override
	public void logBarCheckout(ShopBill shopBill, double paid,
			ShopManager shopManager) {
		// Produces the same activity name and remark format as logCheckout, so the two cannot be
		// told apart in the log.
		ShopDeviceActivityLog log = this.newLog(shopManager, "结账");
		log.remark = ((CheckUtils.isEmpty(shopBill.shopTableName)) ? ("牌号" + shopBill.barCode)
				: shopBill.shopTableName) + log.activityName + ",收到 "
						+ paid;
		log.billCode = shopBill.billCode;
		this.setLog(log);

	}

	@Override
	public void logMergeCheckout(ShopBill shopBill, double paid,
			ShopManager shopManager) {
		ShopDeviceActivityLog log = this.newLog(shopManager, "合并结账");
		// Uses the table name only, with no bar code fallback.
		log.remark = shopBill.shopTableName + log.activityName + ",收到 "
				+ paid;
		log.billCode = shopBill.billCode;
		this.setLog(log);

	}

	@Override
	public void logStartWork(double standbyCash, ShopManager shopManager) {
		ShopDeviceActivityLog log = this.newLog(shopManager, "上班");
		// The standby cash amount is appended as a double, e.g. 500 shows as "500.0"; no bill code
		// is set.
		log.remark = shopManager.shopUserName + log.activityName + ",备用金 "
				+ standbyCash;
		this.setLog(log);

	}

	@Override
	public void logStartShift(ShopManager shopManager) {
		ShopDeviceActivityLog log = this.newLog(shopManager, "交班");
		log.remark = shopManager.shopUserName + log.activityName;
		this.setLog(log);

	}

	@Override
	public void logChangeCashboxBalance(double balance, ShopManager shopManager) {
		ShopDeviceActivityLog log = this.newLog(shopManager, "修改预留备用金");
		// Records only the new balance, not the previous one.
		log.remark = shopManager.shopUserName + log.activityName + ",修改为 "
				+ balance;
		this.setLog(log);
	}

	@Override
	public void logChangeQuantity(ShopBillItem shopBillItem, double quantity,
			ShopManager shopManager) {
		ShopDeviceActivityLog log = this.newLog(shopManager, "修改数量");
		// Item-level logs take the bill code from the item, so they also get a local copy.
		log.remark = shopBillItem.shopGoodsName + log.activityName + ",修改为 "
				+ quantity;
		log.billCode = shopBillItem.billCode;
		this.setLog(log);

	}

	@Override
	public void logChangePrice(ShopBillItem shopBillItem, double price,
			ShopManager shopManager) {
		ShopDeviceActivityLog log = this.newLog(shopManager, "修改价格");
		log.remark = shopBillItem.shopGoodsName + log.activityName + ",修改为 "
				+ price;
		log.billCode = shopBillItem.billCode;
		this.setLog(log);

	}

	@Override
	public void logChangeDiscountRate(ShopBillItem shopBillItem,
			double discountRate, ShopManager shopManager) {
		ShopDeviceActivityLog log = this.newLog(shopManager, "修改折扣率");
		log.remark = shopBillItem.shopGoodsName + log.activityName + ",修改为 "
				+ discountRate;
		log.billCode = shopBillItem.billCode;
		this.setLog(log);

	}

	@Override
	public void logSetFree(ShopBillItem shopBillItem, boolean isFree,
			ShopManager shopManager) {
		// The activity name is chosen by isFree, and the remark reuses it, so both always agree.
		ShopDeviceActivityLog log = this.newLog(shopManager,
				(isFree) ? "赠送" : "取消赠送");
		log.remark = shopBillItem.shopGoodsName + log.activityName;
		log.billCode = shopBillItem.billCode;
		this.setLog(log);

	}

	@Override
	public void logHurryGoods(BillItem billItem, ShopManager shopManager) {
		ShopDeviceActivityLog log = this.newLog(shopManager, "催菜");
		// Takes the control-layer BillItem; only its goods name and bill code are read.
		log.remark = billItem.shopGoodsName + log.activityName;
		log.billCode = billItem.billCode;
		this.setLog(log);

	}

	@Override
	public void emptyGoods(ShopGoods shopGoods, ShopManager shopManager) {
		ShopDeviceActivityLog log = this.newLog(shopManager, "估清");
		// Goods events name the goods only and carry no bill code.
		log.remark = shopGoods.name + log.activityName;
		this.setLog(log);

	}

	@Override
	public void cancelEmptyGoods(ShopGoods shopGoods, ShopManager shopManager) {
		ShopDeviceActivityLog log = this.newLog(shopManager, "取消估清");
		log.remark = shopGoods.name + log.activityName;
		this.setLog(log);

	}

	@Override
	public void logChangePeopleCount(ShopBill shopBill, int newPeopleCount,
			ShopManager shopManager) {
		ShopDeviceActivityLog log = this.newLog(shopManager, "修改人数");
		// Only the new people count is recorded.
		log.remark = shopBill.shopTableName + log.activityName + ",修改为 "
				+ newPeopleCount;
		log.billCode = shopBill.billCode;
		this.setLog(log);

	}

	@Override
	public void logChangeTotalDiscountRate(ShopBill shopBill,
			double totalDiscountRate, ShopManager shopManager) {
		ShopDeviceActivityLog log = this.newLog(shopManager, "修改总单折扣率");
		// The rate is appended as a double as given, with no scaling to a percentage.
		log.remark = shopBill.shopTableName + log.activityName + ",修改为 "
				+ totalDiscountRate;
		log.billCode = shopBill.billCode;
		this.setLog(log);
	}

	@Override
	public void logChangeTotalServiceRate(ShopBill shopBill,
			double totalServiceRate, ShopManager shopManager) {
		ShopDeviceActivityLog log = this.newLog(shopManager, "修改服务费率");
		log.remark = shopBill.shopTableName + log.activityName + ",修改为 "
				+ totalServiceRate;
		log.billCode = shopBill.billCode;
		this.setLog(log);

	}

	@Override
	public void logBookTable(ShopTableBook shopTableBook, ShopTable shopTable,
			ShopManager shopManager) {
		ShopDeviceActivityLog log = this.newLog(shopManager, "桌台预定");
		// Booking logs name the table and the booking person and set no bill code, so they are
		// stored in the device log only.
		log.remark = shopTable.name + log.activityName + ",预定人 "
				+ shopTableBook.bookPerson;
		this.setLog(log);

	}

}
