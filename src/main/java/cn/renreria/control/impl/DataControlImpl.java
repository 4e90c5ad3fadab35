/*
 * Builds the data objects that the point-of-sale screens need by querying the table, bill, goods,
 * shop and member DAOs and nesting the results into wrapper objects. A lazily created singleton
 * holds the five DAOs, which the constructor fetches once through FactoryUtils. The table views
 * come from one filtered walk over areas and their tables. A bill view is built by loading a bill
 * and then attaching its items, activity logs, sub-bills and summed merge totals, and the goods
 * view nests categories, goods, standards and set contents. Shift data folds payment rows and
 * prepaid records into one total per payment mode.
 */
package cn.renreria.control.impl;

import cn.renreria.api.ResultHelper;
import cn.renreria.control.DataControl;
import cn.renreria.control.DeviceControl;
import cn.renreria.control.ShopControl;
import cn.renreria.control.entity.ActivityLogData;
import cn.renreria.control.entity.AppVersion;
import cn.renreria.control.entity.Bill;
import cn.renreria.control.entity.BillData;
import cn.renreria.control.entity.BillItem;
import cn.renreria.control.entity.BillListData;
import cn.renreria.control.entity.CheckoutBill;
import cn.renreria.control.entity.CheckoutData;
import cn.renreria.control.entity.Goods;
import cn.renreria.control.entity.GoodsData;
import cn.renreria.control.entity.GoodsFirstCategory;
import cn.renreria.control.entity.GoodsSecondCategory;
import cn.renreria.control.entity.GoodsSet;
import cn.renreria.control.entity.GoodsSetItem;
import cn.renreria.control.entity.LoginData;
import cn.renreria.control.entity.MemberData;
import cn.renreria.control.entity.MemberPrepaidRecord;
import cn.renreria.control.entity.QrRecordData;
import cn.renreria.control.entity.ResultData;
import cn.renreria.control.entity.ShiftData;
import cn.renreria.control.entity.StockGoods;
import cn.renreria.control.entity.Table;
import cn.renreria.control.entity.TableArea;
import cn.renreria.control.entity.TableData;
import cn.renreria.dao.BillDao;
import cn.renreria.dao.GoodsDao;
import cn.renreria.dao.MemberDao;
import cn.renreria.dao.ShopDao;
import cn.renreria.dao.TableDao;
import cn.renreria.dao.entity.ShopAppVersion;
import cn.renreria.dao.entity.ShopBill;
import cn.renreria.dao.entity.ShopBillPayResult;
import cn.renreria.dao.entity.ShopBillPayment;
import cn.renreria.dao.entity.ShopShiftPayment;
import cn.renreria.dao.entity.ShopShiftPrepaidPayment;
import cn.renreria.util.BuilderUtils;
import cn.renreria.util.CheckUtils;
import cn.renreria.util.FactoryUtils;
import cn.renreria.util.IdUtils;
import cn.renreria.util.MappingUtils;
import cn.renreria.util.RenreriaUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 外部需要的数据操作
 */
@SuppressWarnings("unused")
public class DataControlImpl implements DataControl {
	/**
	 * Created on the first call to getInstance; that method is synchronized, so concurrent first
	 * calls still produce a single instance.
	 */
	private static DataControl mInstance;
	
	/**
	 * Selectors for the type argument of getTableData. Any value other than 1, 2 or 3 keeps every
	 * table, as 0 does, but only 0 also returns areas that end up with no tables.
	 */
	private static final int DATA_ALL_TABLE = 0; // 所有桌台
	private static final int DATA_MERGE_TABLE = 1; // 合单时展示的桌台
	private static final int DATA_CHANGE_TABLE = 2; // 转台时展示的桌台
	private static final int DATA_COPY_TABLE = 3; // 并台时展示的桌台
	
	private TableDao mTableDao;
	private BillDao mBillDao;
	private GoodsDao mGoodsDao;
	private ShopDao mShopDao;
	private MemberDao mMemberDao;
	
	/**
	 * Each DAO is resolved here once and then reused by every query method for the lifetime of
	 * this object.
	 */
	public DataControlImpl() {
		mTableDao = FactoryUtils.getImpl(TableDao.class);
		mBillDao = FactoryUtils.getImpl(BillDao.class);
		mGoodsDao = FactoryUtils.getImpl(GoodsDao.class);
		mShopDao = FactoryUtils.getImpl(ShopDao.class);
		mMemberDao = FactoryUtils.getImpl(MemberDao.class);
	}
	
	public static synchronized DataControl getInstance() {
		if (mInstance == null) {
			mInstance = new DataControlImpl();
		}
		return mInstance;
	}
	
	@Override
	public LoginData getLoginData(String deviceCode) {
		LoginData loginData = new LoginData();
		loginData.data = new LoginData.Data();
		loginData.data.shop = mShopDao.getShop();
		loginData.data.device = mShopDao.getShopDeviceByDeviceCode(deviceCode);
		loginData.data.managers = mShopDao.getManagerList();
		ShopAppVersion shopAppVersion = mShopDao.getVersion();
		if (shopAppVersion != null) {
			DeviceControl deviceControl = FactoryUtils.getImpl(DeviceControl.class);
			AppVersion appVersion = MappingUtils.mapping(shopAppVersion, AppVersion.class);
			appVersion.currentVersionCode = deviceControl.getVersionCode();
			loginData.data.version = appVersion;
		}
		return loginData;
	}

	@SuppressWarnings("all")
	public TableData getTableData(long ignoreTableId, int type) {
		TableData tableData = new TableData();
		tableData.data = new ArrayList<TableArea>();
		List<TableArea> areaList = mTableDao.getTableAreas();
		if (!CheckUtils.isEmpty(areaList)) {
			for (TableArea area : areaList) {
				area.tables = new ArrayList<Table>();
				List<Table> tableList = mTableDao.getTablesByShopTableAreaId(area.id);
				if (!CheckUtils.isEmpty(tableList)) {
					for (Table table : tableList) {
						if (table.id == ignoreTableId) {
							continue;
						}
						// Bills and bookings are attached before the type filter below, so the
						// RenreriaUtils checks receive the table with them already set.
						table.tableBills = mBillDao.getTableBillsByShopTableId(table.id);
						table.tableBooks = mTableDao.getShopTableBooksByShopTableId(table.id);
						// 1 when the table has at least one booking, otherwise 0.
						table.bookState = CheckUtils.isEmpty(table.tableBooks) ? 0 : 1;
						if (type == DATA_MERGE_TABLE) { // 合单展示的桌台
							// For merging, a table is kept only if it is not a child of a merge,
							// is not a take table and is still unpaid.
							if (!RenreriaUtils.isChildMergeTable(table) && !RenreriaUtils.isTakeTable(table) && RenreriaUtils.isUnPayTable(table)) {
								area.tables.add(table);
							}
						} else if (type == DATA_CHANGE_TABLE) { // 转台展示的桌台,已经合并的不能转台
							if (!RenreriaUtils.isMergeTable(table)) {
								area.tables.add(table);
							}
						} else if (type == DATA_COPY_TABLE) { // 并台展示的桌台，外卖或已经结账的桌台不能并台
							if (!RenreriaUtils.isTakeTable(table) && !RenreriaUtils.isPayOrCheckoutTable(table)) {
								area.tables.add(table);
							}
						} else {
							area.tables.add(table);
						}
					}
				}
				
				// Example: with type 2, an area whose only table is already merged is left out of
				// the result. With type 0, that same area is returned with its table.
				if (type == DATA_ALL_TABLE) { // 有桌台区域都返回
					tableData.data.add(area);
				} else { //桌台区域中有桌台才会返回
					if (!CheckUtils.isEmpty(area.tables)) {
						tableData.data.add(area);
					}
				}
			}
		}
		return tableData;
	}

	@Override
	public TableData getTableData() {
		return getTableData(-1, DATA_ALL_TABLE);
	}

	@Override
	public TableData getChangeTableData(long ignoreTableId) {
		return getTableData(ignoreTableId, DATA_CHANGE_TABLE);
	}

	@Override
	public TableData getMergeTableData(long ignoreTableId) {
		return getTableData(ignoreTableId, DATA_MERGE_TABLE);
	}

	@Override
	public TableData getCopyTableData(long ignoreTableId) {
		return getTableData(ignoreTableId, DATA_COPY_TABLE);
	}

	@Override
	public GoodsData getGoodsData(String billCode) {
		ShopControl shopControl = FactoryUtils.getImpl(ShopControl.class);
		GoodsData goodsData = new GoodsData();
		goodsData.data = new GoodsData.Data();
		goodsData.data.bill = getBill(billCode);
		goodsData.data.tastes = mGoodsDao.getShopTastes();
		goodsData.data.firstCategories = getFirstCategories();
		goodsData.data.isInitPrintHangBill = shopControl.isInitPrintHangBill();
		goodsData.data.stockGoods = getStockGoods();
		return goodsData;
	}
	
	private List<StockGoods> getStockGoods() {
		// An empty result is returned exactly as the DAO gave it. Otherwise each stock entry gets
		// its items, looked up by shopStockItemId.
		List<StockGoods> stockGoods = mGoodsDao.getStockGoods();
		if (CheckUtils.isEmpty(stockGoods)) {
			return stockGoods;
		}
		for (StockGoods item : stockGoods) {
			item.items = mGoodsDao.getStockGoodsItemsByShopStockItemId(item.shopStockItemId);
		}
		return stockGoods;
	}
	
	private Bill getBill(String billCode) {
		// Returns null for an empty code or a code with no bill. Otherwise getBill(Bill) fills in
		// the details of the loaded bill.
		if (CheckUtils.isEmpty(billCode)) {
			return null;
		}
		Bill bill = mBillDao.getBillByBillCode(billCode);
		if (bill == null) {
			return bill;
		}
		return getBill(bill);
	}
	
	/**
	 * 获取订单明细
	 */
	private List<BillItem> getBillItems(String billCode) {
		// Items whose shopGoodsSetType is 1 get their sub-items, looked up by setBillItemCode. The
		// list returned is the output of RenreriaUtils.mergeBillItems, not the raw list, except
		// when the list is empty, where it is returned unmerged.
		List<BillItem> billItems = mBillDao.getBillItemsByBillCodeNoSub(billCode);
		if (CheckUtils.isEmpty(billItems)) {
			return billItems;
		}
		
		for (BillItem billItem : billItems) {
			if (billItem.shopGoodsSetType == 1) {
				billItem.billItemSets = mBillDao.getSubBillItemsBySetBillItemCode(billItem.setBillItemCode);
			}
		}
		
		return RenreriaUtils.mergeBillItems(billItems);
	}
	
	/**
	 * 获取所有的本地bill,包含多笔
	 */
	private List<Bill> getBills() {
		// Each bill is filled in place by getBill(Bill), so the returned value of that call is not
		// needed.
		List<Bill> bills = mBillDao.getBills();
		if (CheckUtils.isEmpty(bills)) {
			return bills;
		}
		for (Bill bill : bills) {
			getBill(bill);
		}
		return bills;
	}
	
	private Bill getBill(Bill bill) {
		// Fills the given bill in place and returns the same instance.
		bill.billItems = getBillItems(bill.billCode);
		bill.activityLogs = mBillDao.getLocalActivityLogsByBillCode(bill.billCode);
		bill.isTakeTable = mBillDao.isTakeTableByShopTableId(bill.shopTableId);
		
		// The sub-bills are looked up only when the bill names a main bill.
		if (!CheckUtils.isEmpty(bill.mainBillCode)) { //有主单才有子单
			bill.subBills = getSubBills(bill.mainBillCode);
		}
		
		//查询订单是由哪些订单合并得到的
		if (!CheckUtils.isEmpty(bill.mainBillCode) && bill.state != 2) {
			List<ShopBill> mergeBills = mBillDao.getShopBillsByMainBillCode(bill.mainBillCode);
			if (!CheckUtils.isEmpty(mergeBills)) {
				for (ShopBill item : mergeBills) {
					bill.mergeTotalConsume += item.totalConsume;
					bill.mergeUnDiscountAmount += item.unDiscountAmount;
					bill.mergeTotalDiscount += item.totalDiscount;
					bill.mergeTotalGoodsConsume += item.totalGoodsConsume;
					bill.mergeTotalService += item.totalService;
					bill.mergeCoverCharge += item.coverCharge;
					bill.mergeReceivables += item.receivables;
				}
			}
		}
		
		// Called last, so the merge sums built above are passed to it as well.
		RenreriaUtils.parseDoubleUnit(bill);
		return bill;
	}
	
	/**
	 * 获取子账单
	 */
	private List<Bill> getSubBills(String mainBillCode) {
		// Sub-bills get their items and activity logs but not their own sub-bills or merge totals,
		// so the loading does not recurse.
		List<Bill> subBills = mBillDao.getSubBillsByMainBillCode(mainBillCode);
		if (CheckUtils.isEmpty(subBills)) {
			return subBills;
		}
		
		for (Bill subBill : subBills) {
			subBill.billItems = getBillItems(subBill.billCode);
			subBill.activityLogs = mBillDao.getLocalActivityLogsByBillCode(subBill.billCode);
		}
		
		return subBills;
	}
	
	/**
	 * 获取所有的hang bill，state为-1的订单
	 */
	private List<Bill> getHangShopBills() {
		// Loads every bill in state -1. The sub-bills are looked up with the bill's own billCode
		// used as the main code, and they are attached as the DAO returns them, without items or
		// logs.
		List<Bill> bills = mBillDao.getBillsByState(-1);
		if (CheckUtils.isEmpty(bills)) {
			return bills;
		}
		for (Bill bill : bills) {
			bill.billItems = getBillItems(bill.billCode);
			bill.activityLogs = mBillDao.getLocalActivityLogsByBillCode(bill.billCode);
			bill.subBills = mBillDao.getSubBillsByMainBillCode(bill.billCode);
		}
		return bills;
	}
	
	/**
	 * Builds a four-level tree: first categories, second categories, goods, then standards.
	 * Standards are loaded for every goods item. Set contents are loaded only for goods marked
	 * isSet: "multi_choice" fills sets and "fix_choice" fills fixSets, and any other setType gets
	 * neither.
	 */
	private List<GoodsFirstCategory> getFirstCategories() {
		List<GoodsFirstCategory> shopFirstList = mGoodsDao.getGoodsFirstCategories();
		if (CheckUtils.isEmpty(shopFirstList)) {
			return shopFirstList;
		}
		
		for (GoodsFirstCategory firstCategory : shopFirstList) {
			firstCategory.secondCategories = mGoodsDao.getGoodsSecondCategoriesByFirstCategoryId(firstCategory.id);
			
			if (CheckUtils.isEmpty(firstCategory.secondCategories)) {
				continue;
			}
			
			for (GoodsSecondCategory secondCategory : firstCategory.secondCategories) {
				secondCategory.goods = mGoodsDao.getGoodsBySecondCategoryId(secondCategory.id);
				
				if (CheckUtils.isEmpty(secondCategory.goods)) {
					continue;
				}
				
				for (Goods goods : secondCategory.goods) {
					goods.standards = mGoodsDao.getGoodsStandardsByShopGoodsId(goods.id);
					
					if (!goods.isSet) {
						continue;
					}
					
					if (CheckUtils.isEquals(goods.setType, "multi_choice")) {
						goods.sets = getGoodsSets(goods.id);
					}
					
					if (CheckUtils.isEquals(goods.setType, "fix_choice")) {
						goods.fixSets = getGoodsSetItems(goods.id);
					}
				}
			}
		}
		
		return shopFirstList;
	}

	private List<GoodsSet> getGoodsSets(long shopGoodsId) {
		// Each set's items are looked up with the set's id used as the set category id.
		List<GoodsSet> sets = mGoodsDao.getGoodsSetsByGoodsId(shopGoodsId);
		if (CheckUtils.isEmpty(sets)) {
			return sets;
		}
		
		for (GoodsSet set : sets) {
			set.setItems = getGoodsSetItemsBySetCategoryId(set.id);
		}
		
		return sets;
	}
	
	/**
	 * 查询多选一的set item
	 */
	private List<GoodsSetItem> getGoodsSetItemsBySetCategoryId(long shopGoodsSetCategoryId) {
		List<GoodsSetItem> setItems = mGoodsDao.getGoodsSetItemsBySetCategoryId(shopGoodsSetCategoryId);
		if (CheckUtils.isEmpty(setItems)) {
			return setItems;
		}
		
		for (GoodsSetItem setItem : setItems) {
			// A standard is fetched only for multi-standard items, by standardValueDefinitionId.
			// Other items keep whatever standard the DAO returned.
			if (setItem.multiStandard) {
				setItem.standard = mGoodsDao.getGoodsStandard(setItem.standardValueDefinitionId);
			}
		}
		
		return setItems;
	}
	
	/**
	 * 查询固定套餐
	 */
	private List<GoodsSetItem> getGoodsSetItems(long mainShopGoodsId) {
		List<GoodsSetItem> setItems = mGoodsDao.getGoodsSetItemsByMainGoodsId(mainShopGoodsId);
		if (CheckUtils.isEmpty(setItems)) {
			return setItems;
		}
		
		for (GoodsSetItem setItem : setItems) {
			// Same standard rule as for the multi-choice items: only multi-standard items are
			// looked up, by standardValueDefinitionId.
			if (setItem.multiStandard) {
				setItem.standard = mGoodsDao.getGoodsStandard(setItem.standardValueDefinitionId);
			}
		}
		
		return setItems;
	}

	@Override
	public BillData getBillData(String billCode) {
		BillData billData = new BillData();
		billData.data = getBill(billCode);
		return billData;
	}

	@Override
	public BillListData getBillListData() {
		BillListData billListData = new BillListData();
		billListData.data = getBills();
		return billListData;
	}

	@Override
	public CheckoutData getCheckoutData(String billCode) {
		CheckoutData checkoutData = new CheckoutData();
		checkoutData.data = new CheckoutData.Data();
		checkoutData.data.paymentModes = mBillDao.getShopPaymentModes();
		checkoutData.data.checkoutBill = new CheckoutBill();
		checkoutData.data.memberData = getMemberData();
		if (CheckUtils.isEmpty(billCode)) {
			return checkoutData;
		}
		
		CheckoutBill checkoutBill = mBillDao.getCheckoutBillByBillCode(billCode);
		if (checkoutBill == null) {
			return checkoutData;
		}
		
		// For a bill in a group, five amounts on the returned bill are replaced by sums over all
		// checkout bills that share mainBillCode, each passed through parseUnit. Example:
		// receivables of 12.5 and 7.5 give 20 before parseUnit. All other fields stay those of the
		// bill that was looked up.
		if (!CheckUtils.isEmpty(checkoutBill.mainBillCode)) {
			List<CheckoutBill> checkoutBills = mBillDao.getCheckoutBillsByMainBillCode(checkoutBill.mainBillCode);
			// In this case the looked-up bill is discarded, and the default empty CheckoutBill
			// stays in the result.
			if (CheckUtils.isEmpty(checkoutBills)) {
				return checkoutData;
			}
			
			double receivables = 0d;
			double totalConsume = 0d;
			double totalDiscount = 0d;
			double unDiscountAmount = 0d;
			double unDiscountMemberAmount = 0d;
			for (CheckoutBill item : checkoutBills) {
				receivables += item.receivables;
				totalConsume += item.totalConsume;
				totalDiscount += item.totalDiscount;
				unDiscountAmount += item.unDiscountAmount;
				unDiscountMemberAmount += item.unDiscountMemberAmount;
			}
			
			checkoutBill.receivables = RenreriaUtils.parseUnit(receivables);
			checkoutBill.totalConsume = RenreriaUtils.parseUnit(totalConsume);
			checkoutBill.totalDiscount = RenreriaUtils.parseUnit(totalDiscount);
			checkoutBill.unDiscountAmount = RenreriaUtils.parseUnit(unDiscountAmount);
			checkoutBill.unDiscountMemberAmount = RenreriaUtils.parseUnit(unDiscountMemberAmount);
		}
		
		checkoutData.data.checkoutBill = checkoutBill;
		return checkoutData;
	}
	
	private MemberData getMemberData() {
		MemberData memberData = new MemberData();
		memberData.memberConfig = mMemberDao.getShopMemberConfig();
		memberData.prepaidConfigs = mMemberDao.getShopMemberPrepaidConfigs();
		memberData.members = mMemberDao.getMembers();
		return memberData;
	}

	@Override
	public ShiftData getShiftData(long shopUserId) {
		ShiftData shiftData = new ShiftData();
		shiftData.data = new ShiftData.Data();
		shiftData.data.shiftPayments = new ArrayList<ShopShiftPayment>();
		shiftData.data.shiftPrepaidPayments = new ArrayList<ShopShiftPrepaidPayment>();
		shiftData.data.shift = mBillDao.getWorkShiftByShopUserId(shopUserId);
		
		if (shiftData.data.shift == null) {
			return shiftData;
		}
		
		List<ShopBillPayment> billPayments = mBillDao.getShopBillPaymentsByShiftCode(shiftData.data.shift.shiftCode);
		if (!CheckUtils.isEmpty(billPayments)) {
			for (ShopBillPayment payment : billPayments) {
				ShopShiftPayment item = RenreriaUtils.getShiftPayment(shiftData.data.shiftPayments, payment.shopPublicPaymentModeId);
				if (item == null) {
					item = MappingUtils.mapping(payment, ShopShiftPayment.class);
					item.shiftPaymentCode = IdUtils.newId();
					item.shiftCode = shiftData.data.shift.shiftCode;
					item.paymentCount = 1;
					shiftData.data.shiftPayments.add(item);
				} else {
					item.amount += payment.amount;
					item.paymentCount++;
					item.amount = RenreriaUtils.parseUnit(item.amount);
				}
			}
		}
		
		// The prepaid records are looked up by user id, not by shift code, and grouped by payment
		// mode. A new entry gets "充值" appended to its mode name. Each later record adds its
		// capital to the amount and raises the count.
		List<MemberPrepaidRecord> prepaidRecords = mMemberDao.getMemberPrepaidRecordByUserId(shopUserId);
		if (!CheckUtils.isEmpty(prepaidRecords)) {
			for (MemberPrepaidRecord record : prepaidRecords) {
				ShopShiftPrepaidPayment item = RenreriaUtils.getShopShiftPrepaidPayment(shiftData.data.shiftPrepaidPayments, record.shopPublicPaymentModeId);
				if (item == null) {
					item = BuilderUtils.newShopShiftPrepaidPayment(shiftData.data.shift.shiftCode, record);
					item.paymentModeName = item.paymentModeName + "充值";
					shiftData.data.shiftPrepaidPayments.add(item);
				} else {
					item.amount = RenreriaUtils.parseUnit(item.amount + record.capital);
					item.paymentCount++;
				}
			}
		}
		
		return shiftData;
	}

	@Override
	public ResultData<Integer> getTakeNo(long shopTableId) {
		// The next take number is the table's last take number plus one. Example: a last number of
		// 7 gives 8.
		int takeNo = mBillDao.getLastTakeNoByShopTableId(shopTableId);
		return new ResultData<Integer>(takeNo + 1);
	}

	@Override
	public BillListData getHangBillListData() {
		BillListData billListData = new BillListData();
		billListData.data = getHangShopBills();
		return billListData;
	}

	@Override
	public ActivityLogData getActivityLogData(String billCode) {
		ActivityLogData activityLogData = new ActivityLogData();
		activityLogData.data = mBillDao.getLocalActivityLogsByBillCode(billCode);
		return activityLogData;
	}

	@Override
	public QrRecordData getQrRecordData() {
		QrRecordData qrRecordData = new QrRecordData();
		qrRecordData.data = mBillDao.getShopBillPayResults();
		return qrRecordData;
	}

	@Override
	public ResultData<ShopBillPayResult> getPayResult(String payVerifyCode) {
		if (CheckUtils.isEmpty(payVerifyCode)) {
			return ResultHelper.resultDataFailed("付款码不能为空");
		}
		ShopBillPayResult result = mBillDao.getShopBillPayResultByPayCode(payVerifyCode);
		return new ResultData<ShopBillPayResult>(result);
	}
}
