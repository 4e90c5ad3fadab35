/*
 * Runs the dining-table operations of a point-of-sale shop: opening a table, adding a shared bill
 * to an open table, moving, merging, clearing and copying bills between tables, and booking
 * tables. Most public methods look up the bill, table, area and employee through the DAOs and
 * return a failure result with a message at the first failed check. Their private overloads then
 * do the writes between Transaction.beginTransaction and successTransaction, and log or print
 * around them. The methods share stored state: a table's tableState (1 in use, 0 empty), a bill's
 * state, mainBillCode linking merged bills, and subTableItemNo numbering the bills that share one
 * table.
 */
package cn.renreria.control.impl;

import cn.renreria.api.Result;
import cn.renreria.api.ResultHelper;
import cn.renreria.api.entity.PaymentContentReq;
import cn.renreria.control.DataControl;
import cn.renreria.control.DeviceControl;
import cn.renreria.control.LogControl;
import cn.renreria.control.PrintControl;
import cn.renreria.control.TableControl;
import cn.renreria.control.entity.Bill;
import cn.renreria.control.entity.ResultData;
import cn.renreria.control.entity.Table;
import cn.renreria.core.R;
import cn.renreria.dao.BillDao;
import cn.renreria.dao.ShopDao;
import cn.renreria.dao.TableDao;
import cn.renreria.dao.db.Transaction;
import cn.renreria.dao.entity.ShopBill;
import cn.renreria.dao.entity.ShopBillItem;
import cn.renreria.dao.entity.ShopBillPayment;
import cn.renreria.dao.entity.ShopManager;
import cn.renreria.dao.entity.ShopPaymentMode;
import cn.renreria.dao.entity.ShopShift;
import cn.renreria.dao.entity.ShopTable;
import cn.renreria.dao.entity.ShopTableArea;
import cn.renreria.dao.entity.ShopTableBook;
import cn.renreria.util.CheckUtils;
import cn.renreria.util.FactoryUtils;
import cn.renreria.util.IdUtils;
import cn.renreria.util.JsonUtils;
import cn.renreria.util.RenreriaUtils;
import cn.renreria.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/** 桌台模块 控制层 实现类 */
public class TableControlImpl implements TableControl {

  private static TableControl mInstance;
  /**
   * Lazily creates one shared instance; synchronized so concurrent first callers cannot each build
   * their own.
   */
  public static synchronized TableControl getInstance() {
    if (mInstance == null) mInstance = new TableControlImpl();
    return mInstance;
  }

  private TableDao mTableDao;
  private BillDao mBillDao;
  private ShopDao mShopDao;

  private DataControl mDataControl;
  private LogControl mLogControl;
  private PrintControl mPrintControl;
  private DeviceControl mDeviceControl;

  /**
   * Resolves every DAO and control collaborator once through FactoryUtils; all later methods use
   * only these fields.
   */
  public TableControlImpl() {
    mTableDao = FactoryUtils.getImpl(TableDao.class);
    mBillDao = FactoryUtils.getImpl(BillDao.class);
    mShopDao = FactoryUtils.getImpl(ShopDao.class);

    mDataControl = FactoryUtils.getImpl(DataControl.class);
    mLogControl = FactoryUtils.getImpl(LogControl.class);
    mPrintControl = FactoryUtils.getImpl(PrintControl.class);
    mDeviceControl = FactoryUtils.getImpl(DeviceControl.class);
  }

  /**
   * Opening requires an existing, active, empty table, its area and the employee. It delegates
   * with share number 0, which marks the table's first bill and selects the open-table log.
   */
  @Override //开台
  public ResultData<String> openTable(
      long shopTableId, int peopleCount, long shopUserId) {
    ShopTable table = mTableDao.getShopTableById(shopTableId);
    if (table == null) return ResultHelper.resultDataFailed("桌台不存在");

    if (table.isStop) return ResultHelper.resultDataFailed("桌台已停用");

    // 桌台状态：1 已开台，0 空台
    if (table.tableState == 1)
      return ResultHelper.resultDataFailed("桌台正在使用中，请勿重复开台");

    ShopTableArea area = mTableDao.getShopTableAreaById(table.shopTableAreaId);
    if (area == null) return ResultHelper.resultDataFailed("桌台区域不存在");

    ShopManager manager = mShopDao.getShopManagerByShopUserId(shopUserId);
    if (manager == null) return ResultHelper.resultDataFailed("员工不存在");

    return takeTable(area, table, peopleCount, 0, manager);
  }

  /**
   * Sharing needs the table already open, and the caller's takeNo must be new among that table's
   * bills. An open table with no bills is reported as a failure instead of being opened.
   */
  @Override //搭台
  public ResultData<String> takeTable(
      long shopTableId, int peopleCount, int takeNo, long shopUserId) {
    ShopTable table = mTableDao.getShopTableById(shopTableId);
    if (table == null) return ResultHelper.resultDataFailed("桌台不存在");

    if (table.isStop) return ResultHelper.resultDataFailed("桌台已停用");

    if (table.tableState == 0)
      return ResultHelper.resultDataFailed("桌台未开台，无法搭台");

    ShopTableArea area = mTableDao.getShopTableAreaById(table.shopTableAreaId);
    if (area == null) return ResultHelper.resultDataFailed("桌台区域不存在");

    ShopManager manager = mShopDao.getShopManagerByShopUserId(shopUserId);
    if (manager == null) return ResultHelper.resultDataFailed("员工不存在");

    List<ShopBill> billList = mBillDao.getShopBillsByShopTableId(shopTableId);
    if (CheckUtils.isEmpty(billList))
      return ResultHelper.resultDataFailed("获取桌台账单失败");

    // Example: with stored subTableItemNo values 0 and 1, takeNo 1 fails here and takeNo 2 passes.
    for (ShopBill item : billList) {
      if (item.subTableItemNo == takeNo) return ResultHelper.resultDataFailed("搭台号已存在");
    }

    return takeTable(area, table, peopleCount, takeNo, manager);
  }

  /**
   * Shared by opening and sharing. The state update and the new bill's insert commit together.
   * Setting state 1 again is harmless when sharing an already open table. The device id is read
   * before the transaction starts.
   */
  private ResultData<String> takeTable(
      ShopTableArea area, ShopTable table, int peopleCount, int takeNo, ShopManager manager) {
    String devCode = mDeviceControl.getDevId();

    Transaction.beginTransaction();

    mTableDao.updateTableState(table.id, 1);

    ShopBill bill = RenreriaUtils.newShopBill(area, table, peopleCount, takeNo, devCode, manager);
    mBillDao.setBill(bill);

    Transaction.successTransaction();

    // Logging runs after commit and uses the stored bill's code; takeNo 0 means a plain opening.
    if (takeNo != 0) {
      mLogControl.logTakeTable(bill.billCode, table, peopleCount, takeNo, manager);
    } else {
      mLogControl.logOpenTable(bill.billCode, table, peopleCount, manager);
    }

    return new ResultData<>(bill.billCode);
  }

  /**
   * Returns the highest subTableItemNo plus one, or 0 for a null or empty list. Examples: numbers
   * 0 and 2 give 3; an empty table gives 0, so the moved bill becomes that table's first bill.
   */
  private int newTakeNo(List<ShopBill> billList) {
    if (CheckUtils.isEmpty(billList)) return 0;

    int takeNo = 0;
    for (ShopBill bill : billList) {
      if (takeNo < bill.subTableItemNo) takeNo = bill.subTableItemNo;
    }

    return takeNo + 1;
  }

  /**
   * Moving is allowed only for an unpaid (state 0) bill that is not merged. The target must differ
   * from the source, be active, and hold no merged bill. It may be empty or already in use.
   */
  @Override //转台
  public Result changeTable(String billCode, long shopTableId, long shopUserId) {
    ShopBill bill = mBillDao.getShopBillByBillCode(billCode);
    if (bill == null) return ResultHelper.failed("账单不存在");

    if (bill.shopTableId == shopTableId)
      return ResultHelper.failed("无法转到当前桌台");

    if (bill.state != 0) return ResultHelper.failed("账单已买单，无法转台");

    if (!CheckUtils.isEmpty(bill.mainBillCode))
      return ResultHelper.failed("当前桌台为并台状态，无法转台");

    Table table = mTableDao.getTableById(bill.shopTableId);
    if (table == null) return ResultHelper.failed("桌台不存在");

    if (table.isStop) return ResultHelper.failed("桌台已停用");

    Table toTable = mTableDao.getTableById(shopTableId);
    if (toTable == null) return ResultHelper.failed("目的桌台不存在");

    if (toTable.isStop) return ResultHelper.failed("目的桌台已停用");

    // This list may be null or empty. It is passed on so the moved bill gets the next share number
    // on the target.
    List<ShopBill> toBillList = mBillDao.getShopBillsByShopTableId(shopTableId);
    if (!CheckUtils.isEmpty(toBillList)) {
      for (ShopBill item : toBillList) {
        if (!CheckUtils.isEmpty(item.mainBillCode)) {
          return ResultHelper.failed("目的桌台为并台状态，无法转台");
        }
      }
    }

    ShopTableArea toArea = mTableDao.getShopTableAreaById(toTable.shopTableAreaId);
    if (toArea == null) return ResultHelper.failed("桌台区域不存在");

    ShopManager manager = mShopDao.getShopManagerByShopUserId(shopUserId);
    if (manager == null) return ResultHelper.failed("员工不存在");

    return changeTable(bill, table, toArea, toTable, toBillList, manager);
  }

  private Result changeTable(ShopBill bill, Table table, ShopTableArea toArea, Table toTable,
                             List<ShopBill> toBillList, ShopManager manager) {
    // Logged while the bill still names the source table.
    mLogControl.logChangeTable(bill, toTable, manager);

    Transaction.beginTransaction();

    // The number comes from the target's bills as read during validation, before this bill joins
    // them.
    bill.subTableItemNo = newTakeNo(toBillList);

    mTableDao.updateTableState(toTable.id, 1);

    // 原台只剩当前账单时，原台置为空台
    List<ShopBill> srcBillList = mBillDao.getShopBillsByShopTableId(bill.shopTableId);
    if (CheckUtils.isEmpty(srcBillList) || srcBillList.size() == 1)
      mTableDao.updateTableState(bill.shopTableId, 0);

    bill.shopTableId = toTable.id;
    bill.shopTableCode = toTable.code;
    bill.shopTableName = toTable.name;

    bill.shopTableAreaId = toArea.id;
    bill.shopTableAreaName = toArea.name;

    // Rates and charges come from the target area. The cover charge scales with guests: an area
    // charge of 5.0 and 4 people give 20.0.
    bill.discountRate = toArea.discountRate;
    bill.serviceRate = toArea.serviceRate;
    bill.coverCharge = toArea.coverCharge * bill.peopleCount;
    bill.minConsume = toArea.minConsume;

    // Items are recounted in memory against the new rates and written back only when the recount
    // reports a change. The bill row is written after that, so its totals match.
    List<ShopBillItem> billItemList = mBillDao.getShopBillItemsByBillCodeNoSub(bill.billCode);
    boolean isChangeBillItem = RenreriaUtils.recountBillByMemory(bill, billItemList);
    if (isChangeBillItem) mBillDao.updateBillItemList(billItemList);

    mBillDao.updateBill(bill);

    Transaction.successTransaction();

    // The bill is reloaded after commit, so the change ticket prints stored values with both the
    // source and target tables.
    Bill printBill = mBillDao.getBillAndBillItems(bill.billCode);
    mPrintControl.printChangeBill(printBill, table, toTable, manager);

    return ResultHelper.success();
  }

  /** 并台 */
  @Override
  public ResultData<String> mergeTable(String billCode, long shopTableId, long shopUserId) {
    ShopBill bill = mBillDao.getShopBillByBillCode(billCode);
    if (bill == null) return ResultHelper.resultDataFailed("账单不存在");

    if (bill.shopTableId == shopTableId)
        return ResultHelper.resultDataFailed("无法并到当前桌台");

    if (bill.state != 0) return ResultHelper.resultDataFailed("账单已买单，无法并台");

    ShopTable table = mTableDao.getShopTableById(bill.shopTableId);
    if (table == null) return ResultHelper.resultDataFailed("桌台不存在");

    if (table.isStop) return ResultHelper.resultDataFailed("桌台已停用");

    List<ShopBill> billList = mBillDao.getShopBillsByShopTableId(bill.shopTableId);
    if (!CheckUtils.isEmpty(billList) && billList.size() > 1)
      return ResultHelper.resultDataFailed("当前桌台为搭台状态，无法并台");

    ShopTable toTable = mTableDao.getShopTableById(shopTableId);
    if (toTable == null) return ResultHelper.resultDataFailed("目的桌台不存在");

    if (toTable.isStop) return ResultHelper.resultDataFailed("目的桌台已停用");

    if (toTable.tableState != 1)
      return ResultHelper.resultDataFailed("目的桌台未开台");

    List<ShopBill> toBillList = mBillDao.getShopBillsByShopTableId(shopTableId);
    if (CheckUtils.isEmpty(toBillList))
      return ResultHelper.resultDataFailed("获取目的桌台账单失败");

    if (toBillList.size() > 1) return ResultHelper.resultDataFailed("目的桌台为搭台状态，无法并台");

    ShopBill toBill = toBillList.get(0);
    if (toBill.state != 0) return ResultHelper.resultDataFailed("目的桌台已买单，无法并台");

    // A target passes when its mainBillCode is empty or equals its own code, so further bills can
    // join an existing main bill. A target whose mainBillCode is another bill's code is rejected.
    if (!CheckUtils.isEmpty(toBill.mainBillCode) && !toBill.billCode.equals(toBill.mainBillCode))
      return ResultHelper.resultDataFailed("目的桌台为并台子台状态，无法并台");

    ShopTableArea toArea = mTableDao.getShopTableAreaById(toTable.shopTableAreaId);
    if (toArea == null) return ResultHelper.resultDataFailed("桌台区域不存在");

    ShopManager manager = mShopDao.getShopManagerByShopUserId(shopUserId);
    if (manager == null) return ResultHelper.resultDataFailed("员工不存在");

    return mergeTable(bill, toTable, toBill, manager);
  }

  /**
   * Both bills point at the target's code, the main bill at itself. That self-reference is what
   * the check above accepts on later merges. Both rows commit together, and table states are left
   * unchanged.
   */
  private ResultData<String> mergeTable(
      ShopBill bill, ShopTable toTable, ShopBill toBill, ShopManager manager) {
    mLogControl.logMergeTable(bill, toTable, manager);

    bill.mainBillCode = toBill.billCode;
    toBill.mainBillCode = toBill.billCode;

    Transaction.beginTransaction();

    mBillDao.updateMainBillCode(bill.billCode, bill.mainBillCode);
    mBillDao.updateMainBillCode(toBill.billCode, toBill.mainBillCode);

    Transaction.successTransaction();

    return new ResultData<>(toBill.billCode);
  }

  /** 取消并台 */
  @Override
  public Result cancelMergeTable(String billCode, long shopUserId) {
    ShopBill bill = mBillDao.getShopBillByBillCode(billCode);
    if (bill == null) return ResultHelper.failed("账单不存在");

    ShopManager manager = mShopDao.getShopManagerByShopUserId(shopUserId);
    if (manager == null) return ResultHelper.failed("员工不存在");

    if (CheckUtils.isEmpty(bill.mainBillCode)) return ResultHelper.success();

    return cancelMergeTable(bill, manager);
  }

  /**
   * Clears the main code on every bill in the group, the main bill included. Cancelling from any
   * member therefore dissolves the whole merge.
   */
  private Result cancelMergeTable(ShopBill bill, ShopManager manager) {
    mLogControl.logCancelMergeTable(bill, manager);

    Transaction.beginTransaction();

    List<ShopBill> billList = mBillDao.getShopBillsByMainBillCode(bill.mainBillCode);
    if (!CheckUtils.isEmpty(billList)) {
      for (ShopBill item : billList) {
        mBillDao.updateMainBillCode(item.billCode, "");
      }
    }

    Transaction.successTransaction();

    return ResultHelper.success();
  }

  /** 清台 */
  @Override
  public Result cleanTable(String billCode, long shopUserId) {
    ShopBill bill = mBillDao.getShopBillByBillCode(billCode);
    if (bill == null) return ResultHelper.failed("账单不存在");

    // A bill already closed (state 2) or reversed (state 3) is not cleaned again.
    if (bill.state >= 2) return ResultHelper.failed("账单已结账，无法清台");

    ShopManager manager = mShopDao.getShopManagerByShopUserId(shopUserId);
    if (manager == null) return ResultHelper.failed("员工不存在");

    ShopPaymentMode cashMode = mBillDao.getShopPaymentModeByModeId(1L);
    if (cashMode == null) return ResultHelper.failed("现金支付不存在，无法零结账");

    return cleanTable(bill, cashMode, manager);
  }

  private Result cleanTable(ShopBill bill, ShopPaymentMode paymentMode, ShopManager manager) {
    mLogControl.logCleanTable(bill, manager);

    Transaction.beginTransaction();

    // A merged bill is cleared through its main code, mirrored in memory so updateBill below does
    // not write it back. The table is set empty only when this is its last bill.
    if (!CheckUtils.isEmpty(bill.mainBillCode)) {
      mBillDao.cleanMainBillCode(bill.mainBillCode);
      bill.mainBillCode = "";
    }
    // Read before the bill row is updated, so the list still counts this bill; size 1 frees the
    // table.
    List<ShopBill> billList = mBillDao.getShopBillsByShopTableId(bill.shopTableId);
    if (CheckUtils.isEmpty(billList) || billList.size() == 1) {
      mTableDao.updateTableState(bill.shopTableId, 0);
    }

    // With no working shift found for the employee, the bill records shift code "0".
    ShopShift shift = mBillDao.getWorkShopShiftByShopUserId(manager.shopUserId);
    bill.shiftCode = shift == null ? "0" : shift.shiftCode;

    bill.checkOutTime = TimeUtils.nowLong();
    bill.checkOutShopUserId = manager.shopUserId;
    bill.checkOutShopUserName = manager.shopUserName;
    bill.billDate = TimeUtils.nowDateLong();
    // The bill is closed as state 2, with checkOutCancel set and every amount zeroed, so nothing
    // is charged.
    bill.state = 2;
    bill.checkOutCancel = true;
    bill.changeBack = 0.0;
    bill.userPay = 0.0;
    bill.actualPrice = 0.0;
    bill.reduceMantissa = 0.0;

    // A zero-amount payment row is added, with the bill's checkout time so the two records agree.
    ShopBillPayment payment = RenreriaUtils.newShopBillPayment(bill, paymentMode, 0.0);
    payment.checkOutTime = bill.checkOutTime;

    // The serialized payment content holds that single entry, matching paymentCount 1.
    List<PaymentContentReq> paymentContentList = new ArrayList<>();
    paymentContentList.add(new PaymentContentReq(payment.amount, payment.paymentModeName));
    bill.paymentContent = JsonUtils.to(paymentContentList);
    bill.paymentCount = 1;

    mBillDao.setBillPayment(payment);

    mBillDao.updateBill(bill);

    // Removes the bill's queued payments, so nothing remains queued for a bill that is now closed.
    mBillDao.deleteBillPayQueueByBillCode(bill.billCode);

    Transaction.successTransaction();

    return ResultHelper.success();
  }

  /** 复制整台 */
  @Override
  public Result copyTable(String billCode, long shopTableId, long shopUserId) {
    ShopManager manager = mShopDao.getShopManagerByShopUserId(shopUserId);
    if (manager == null) return ResultHelper.failed("用户不存在");

    ShopBill bill = mBillDao.getShopBillByBillCode(billCode);
    if (bill == null) return ResultHelper.failed("账单不存在");

    if (bill.shopTableId == shopTableId) return ResultHelper.failed("无法复制到当前桌台");

    if (bill.state != 0) return ResultHelper.failed("账单已买单，无法复制");

    ShopTable toTable = mTableDao.getShopTableById(shopTableId);
    if (toTable == null) return ResultHelper.failed("目的桌台不存在");

    if (toTable.isStop) return ResultHelper.failed("目的桌台已停用");

    ShopTableArea toArea = mTableDao.getShopTableAreaById(toTable.shopTableAreaId);
    if (toArea == null) return ResultHelper.failed("目的桌台区域不存在");

    List<ShopBill> toBillList = mBillDao.getShopBillsByShopTableId(shopTableId);
    if (toBillList != null && toBillList.size() > 1)
      return ResultHelper.failed("目的桌台为搭台状态，无法复制");

    List<ShopBillItem> billItemList = mBillDao.getShopBillItemsByBillCodeNoSub(billCode);
    if (CheckUtils.isEmpty(billItemList)) return ResultHelper.failed("桌台无菜品，无法复制");

    return copyTable(bill, billItemList, toArea, toTable, toBillList, manager);
  }

  /**
   * A new target bill takes the source's guest count and device code, with share number 0.
   */
  private Result copyTable(ShopBill bill, List<ShopBillItem> billItemList,
                           ShopTableArea toArea, ShopTable toTable,
                           List<ShopBill> toBillList, ShopManager manager) {
    mLogControl.logCopyTable(bill, toTable, manager);

    Transaction.beginTransaction();

    boolean isEmptyTable = false;

    ShopBill toBill = CheckUtils.isEmpty(toBillList) ? null : toBillList.get(0);
    if (toBill == null) {
      isEmptyTable = true;
      toBill = RenreriaUtils.newShopBill(toArea, toTable, bill.peopleCount, 0, bill.devCode, manager);
    }

    // This list holds the same item objects as billItemList, so the code changes in the loop below
    // show in both. Set sub-items are appended to it.
    List<ShopBillItem> totalBillItemList = new ArrayList<>();
    totalBillItemList.addAll(billItemList);

    // Each copied item gets a fresh code and the target bill's code. For set type 1, sub-items are
    // fetched by the item's setBillItemCode before the later line overwrites it. They are then
    // repointed to the item's new code, so the query must stay above that overwrite.
    for (ShopBillItem item : billItemList) {
      item.billItemCode = IdUtils.newId();
      item.billCode = toBill.billCode;

      if (item.shopGoodsSetType == 1) {
        List<ShopBillItem> setBillItemList =
            mBillDao.getSubShopBillItemsBySetBillItemCode(item.setBillItemCode);

        if (!CheckUtils.isEmpty(setBillItemList)) {
          for (ShopBillItem setBillItem : setBillItemList) {
            setBillItem.billItemCode = IdUtils.newId();
            setBillItem.billCode = toBill.billCode;
            setBillItem.setBillItemCode = item.billItemCode;
          }

          totalBillItemList.addAll(setBillItemList);
        }
      }

      item.setBillItemCode = item.billItemCode;
    }

    // The copied top-level items take the target bill's rates here. The target's totals are
    // recounted over all of its items once the copies are stored.
    RenreriaUtils.recountBillByMemory(toBill, billItemList);

    // An empty target gets its new bill inserted and is marked in use. An existing target bill is
    // updated instead.
    if (isEmptyTable) {
      mTableDao.updateTableState(toTable.id, 1);
      mBillDao.setBill(toBill);
    } else {
      mBillDao.updateBill(toBill);
    }

    // The copies are stored first, so recountBill can recompute the target's totals from the
    // stored items.
    mBillDao.setBillItemList(totalBillItemList);
    RenreriaUtils.recountBill(toBill.billCode);

    Transaction.successTransaction();

    Bill printBill = mBillDao.getBillForPrint(toBill.billCode);
    // When the target already had a bill, the ticket prints as added goods with only the copied
    // lines, which are the source bill's lines.
    boolean isAddGoods = !isEmptyTable;
    if (isAddGoods) printBill.billItems = mBillDao.getBillItems(bill.billCode);
    mPrintControl.printSendBill(isAddGoods, printBill, manager);

    return ResultHelper.success();
  }

  /** 预定 */
  @Override
  public Result bookTable(String bookPerson, int seats, String phone, long bookTime,
                           String remark, long shopTableId, long shopUserId) {
    ShopTable table = mTableDao.getShopTableById(shopTableId);
    if (table == null) return ResultHelper.failed("桌台不存在");

    if (table.isStop) return ResultHelper.failed("桌台已停用");

    ShopManager manager = mShopDao.getShopManagerByShopUserId(shopUserId);
    if (manager == null) return ResultHelper.failed("员工不存在");

    if (CheckUtils.isEmpty(bookPerson)) return ResultHelper.failed("预定人不能为空");

    if (!CheckUtils.isMobileOrHomeNumber(phone)) return ResultHelper.failed("无效的手机号");

    if (bookTime <= TimeUtils.nowLong())
      return ResultHelper.failed("预定时间不能小于当前时间");

    ShopTableBook book = new ShopTableBook();
    book.tableBookCode = IdUtils.newId();
    book.shopId = manager.shopId;
    book.bookPerson = bookPerson;
    book.createShopUserId = manager.shopUserId;
    book.shopTableId = shopTableId;
    book.seats = seats;
    book.phone = phone;
    book.bookTime = bookTime;
    book.remark = remark;
    book.reserveTime = 5;
    book.createTime = TimeUtils.nowLong();
    book.state = 0;
    book.period = TimeUtils.getPeriod(bookTime);

    // A booking on the same table and time is rejected first. Then a table that already has two or
    // more bookings in the period is rejected.
    if (hasBook(book)) return ResultHelper.failed(R.string.has_book_time);

    if (has2PeopleBook(book)) return ResultHelper.failed(R.string.has_book_2_people);

    // The booking is logged and stored without a transaction.
    mLogControl.logBookTable(book, table, manager);
    mTableDao.setTableBook(book);

    return ResultHelper.success();
  }

  /**
   * A null or empty list passes. Two existing bookings in the period are enough to reject a third.
   */
  private boolean has2PeopleBook(ShopTableBook book) {
    List<ShopTableBook> list = mTableDao.getTableBookList(book.shopTableId, book.period);
    return !CheckUtils.isEmpty(list) && list.size() >= 2;
  }

  private boolean hasBook(ShopTableBook book) {
    return mTableDao.hasBook(book.shopTableId, book.bookTime);
  }

  /** 取消预定 */
  @Override
  public Result cancelBook(String tableBookCode, long shopUserId) {
    boolean isSuccess = mTableDao.deleteBook(tableBookCode);
    return isSuccess ? ResultHelper.success() : ResultHelper.failed();
  }

  /** 预定开台 */
  @Override
  public ResultData<String> bookOpenTable(long shopTableId, int peopleCount,
                                          String tableBookCode, long shopUserId) {
    // The booking is deleted before opening the table, in the transaction that the opening commits
    // with the new bill. A failed delete stops the opening.
    Transaction.beginTransaction();
    boolean isSuccess = mTableDao.deleteBook(tableBookCode);
    if (!isSuccess) {
      Transaction.failedTransaction();
      return ResultHelper.resultDataFailed("预定开台失败");
    }

    // openTable's validation failures return before any write, and its own transaction pair wraps
    // the state and bill writes.
    ResultData<String> result = openTable(shopTableId, peopleCount, shopUserId);
    // A failed opening rolls the delete back, so the booking is kept.
    if (!ResultHelper.isSuccess(result)) Transaction.failedTransaction();
    // On success the result carries the new bill's code from the opening.
    return result;
  }

}
