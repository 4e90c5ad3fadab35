/*
 * Implements BillDao as one lazily created instance that holds no other state. Reads fetch SQL
 * text from DbQuery by a key name and run it through DbUtils.queryObject or queryList, mapping
 * rows onto the given class. Writes either pass whole entity objects to DbUtils insert and update,
 * or change chosen columns in the table named by the entity's simple class name under a short
 * where clause. The composite readers build a Bill by chaining the flat queries: bill row,
 * top-level items, set sub-items, merge, and for printing the payments. Numeric arguments are sent
 * as their decimal strings.
 */
package cn.renreria.dao.impl;

import cn.renreria.control.entity.Bill;
import cn.renreria.control.entity.BillItem;
import cn.renreria.control.entity.CheckoutBill;
import cn.renreria.control.entity.Shift;
import cn.renreria.control.entity.TableBill;
import cn.renreria.dao.BillDao;
import cn.renreria.dao.db.DbQuery;
import cn.renreria.dao.db.DbUtils;
import cn.renreria.dao.entity.LocalActivityLog;
import cn.renreria.dao.entity.ShopBill;
import cn.renreria.dao.entity.ShopBillItem;
import cn.renreria.dao.entity.ShopBillPayQueue;
import cn.renreria.dao.entity.ShopBillPayResult;
import cn.renreria.dao.entity.ShopBillPayment;
import cn.renreria.dao.entity.ShopBillReverse;
import cn.renreria.dao.entity.ShopPaymentMode;
import cn.renreria.dao.entity.ShopShift;
import cn.renreria.dao.entity.ShopShiftPayment;
import cn.renreria.dao.entity.ShopShiftPrepaidPayment;
import cn.renreria.util.CheckUtils;
import cn.renreria.util.RenreriaUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据库操作接口实现类。
 */
public class BillDaoImpl implements BillDao {

    /**
     * Built on the first getInstance call and then returned to every later caller.
     */
    private static BillDao mInstance;

    /**
     * Synchronized, so two threads calling at once cannot both see null and each build an
     * instance.
     */
    public synchronized static BillDao getInstance() {
        if (mInstance == null) {
            mInstance = new BillDaoImpl();
        }
        return mInstance;
    }

    @Override
    public BillItem getBillItemByBillItemCode(String billItemCode) {
        // The SQL text is looked up by key through DbQuery, and billItemCode fills its parameter.
        // The same lookup-then-query pattern repeats in every reader below.
        String sql = DbQuery.getSql("BILL_ITEM_BY_BILL_ITEM_CODE");
        return DbUtils.queryObject(BillItem.class, sql, billItemCode);
    }

    @Override
    public List<BillItem> getBillItems(String billCode) {
        // Loads only the bill's top-level items first. Sub-items of set items are fetched
        // separately below.
        List<BillItem> billItems = getBillItemsByBillCodeNoSub(billCode);
        // A null or empty result is returned unchanged, so no sub-item query or merge runs for a
        // bill without items.
        if(CheckUtils.isEmpty(billItems)) return billItems;
        for (BillItem billItem : billItems) {
            // Only items with shopGoodsSetType 1 get billItemSets filled, using their
            // setBillItemCode as the key. Other items keep whatever the query mapped.
            if (billItem.shopGoodsSetType == 1) {
                billItem.billItemSets = getSubBillItemsBySetBillItemCode(billItem.setBillItemCode);
            }
        }
        // The returned list is what RenreriaUtils.mergeBillItems produces from the items after
        // sub-items are attached, not the raw query list.
        return RenreriaUtils.mergeBillItems(billItems);
    }

    @Override
    public Bill getBillAndBillItems(String billCode) {
        // A null or empty code returns null before any database access.
        if(CheckUtils.isEmpty(billCode)) return null;
        Bill bill = getBillByBillCode(billCode);
        if(bill == null) return null;
        // Items are loaded only once the bill row is known to exist, so a missing bill costs one
        // query.
        bill.billItems = getBillItems(billCode);
        return bill;
    }

    @Override
    public Bill getBillForPrint(String billCode) {
        // Unlike getBillAndBillItems, the code is not checked for emptiness before querying. The
        // payments are attached on top of the items.
        Bill bill = getBillByBillCode(billCode);
        if(bill == null) return null;
        bill.billItems = getBillItems(billCode);
        bill.billPayments = getShopBillPaymentsByBillCode(billCode);
        return bill;
    }

    @Override
    public List<Bill> getBillsAndBillItemsByMainBillCode(String mainBillCode) {
        // Runs one group query, then one full item chain per bill. A group of 3 bills makes 1 plus
        // 3 item loads, plus a sub-item query for each set item.
        List<Bill> bills = getBillsByMainBillCode(mainBillCode);
        if(CheckUtils.isEmpty(bills)) return bills;
        for (Bill bill : bills) {
            bill.billItems = getBillItems(bill.billCode);
        }
        return bills;
    }

    @Override
    public List<Bill> getBillsForPrintByMainBillCode(String mainBillCode) {
        // Same chain as getBillsAndBillItemsByMainBillCode, with one more payment query per bill.
        List<Bill> bills = getBillsByMainBillCode(mainBillCode);
        if(CheckUtils.isEmpty(bills)) return bills;
        for (Bill bill : bills) {
            bill.billItems = getBillItems(bill.billCode);
            bill.billPayments = getShopBillPaymentsByBillCode(bill.billCode);
        }
        return bills;
    }

    @Override
    public Bill getBillByBillCode(String billCode) {
        String sql = DbQuery.getSql("BILL_BY_BILL_CODE");
        return DbUtils.queryObject(Bill.class, sql, billCode);
    }

    @Override
    public List<Bill> getBills() {
        String sql = DbQuery.getSql("BILLS");
        return DbUtils.queryList(Bill.class, sql);
    }

    @Override
    public List<Bill> getBillsByMainBillCode(String mainBillCode) {
        String sql = DbQuery.getSql("BILLS_BY_MAIN_BILL_CODE");
        return DbUtils.queryList(Bill.class, sql, mainBillCode);
    }

    @Override
    public List<Bill> getSubBillsByMainBillCode(String mainBillCode) {
        String sql = DbQuery.getSql("SUB_BILLS_BY_MAIN_BILL_CODE");
        return DbUtils.queryList(Bill.class, sql, mainBillCode);
    }

    @Override
    public List<Bill> getBillsByState(int state) {
        String sql = DbQuery.getSql("BILLS_BY_STATE");
        // The int state is passed in string form, as every numeric argument in this class is.
        return DbUtils.queryList(Bill.class, sql, String.valueOf(state));
    }

    @Override
    public List<TableBill> getTableBillsByShopTableId(long shopTableId) {
        String sql = DbQuery.getSql("TABLE_BILLS_BY_SHOP_TABLE_ID");
        return DbUtils.queryList(TableBill.class, sql, String.valueOf(shopTableId));
    }

    @Override
    public CheckoutBill getCheckoutBillByBillCode(String billCode) {
        String sql = DbQuery.getSql("CHECKOUT_BILL_BY_BILL_CODE");
        return DbUtils.queryObject(CheckoutBill.class, sql, billCode);
    }

    @Override
    public List<CheckoutBill> getCheckoutBillsByMainBillCode(String mainBillCode) {
        String sql = DbQuery.getSql("CHECKOUT_BILLS_BY_MAIN_BILL_CODE");
        return DbUtils.queryList(CheckoutBill.class, sql, mainBillCode);
    }

    @Override
    public List<BillItem> getBillItemsByBillCodeNoSub(String billCode) {
        String sql = DbQuery.getSql("BILL_ITEMS_BY_BILL_CODE_NO_SUB");
        return DbUtils.queryList(BillItem.class, sql, billCode);
    }

    @Override
    public List<BillItem> getSubBillItemsBySetBillItemCode(String setBillItemCode) {
        String sql = DbQuery.getSql("SUB_BILL_ITEMS_BY_SET_BILL_ITEM_CODE");
        return DbUtils.queryList(BillItem.class, sql, setBillItemCode);
    }

    @Override
    public Shift getWorkShiftByShopUserId(long shopUserId) {
        String sql = DbQuery.getSql("WORK_SHIFT_BY_SHOP_USER_ID");
        return DbUtils.queryObject(Shift.class, sql, String.valueOf(shopUserId));
    }

    @Override
    public List<LocalActivityLog> getLocalActivityLogsByBillCode(String billCode) {
        String sql = DbQuery.getSql("LOCAL_ACTIVITY_LOGS_BY_BILL_CODE");
        return DbUtils.queryList(LocalActivityLog.class, sql, billCode);
    }

    @Override
    public List<ShopBill> getShopBillsByShopTableId(long shopTableId) {
        String sql = DbQuery.getSql("SHOP_BILLS_BY_SHOP_TABLE_ID");
        return DbUtils.queryList(ShopBill.class, sql, String.valueOf(shopTableId));
    }

    @Override
    public List<ShopBill> getShopBillsByShiftCode(String shiftCode) {
        String sql = DbQuery.getSql("SHOP_BILLS_BY_SHIFT_CODE");
        return DbUtils.queryList(ShopBill.class, sql, shiftCode);
    }

    @Override
    public ShopBill getShopBillByBillCode(String billCode) {
        String sql = DbQuery.getSql("SHOP_BILL_BY_BILL_CODE");
        return DbUtils.queryObject(ShopBill.class, sql, billCode);
    }

    @Override
    public List<ShopBill> getShopBillsByMainBillCode(String mainBillCode) {
        String sql = DbQuery.getSql("SHOP_BILLS_BY_MAIN_BILL_CODE");
        return DbUtils.queryList(ShopBill.class, sql, mainBillCode);
    }

    @Override
    public List<ShopBillItem> getShopBillItemsByBillCodeNoSub(String billCode) {
        String sql = DbQuery.getSql("SHOP_BILL_ITEMS_BY_BILL_CODE_NO_SUB");
        return DbUtils.queryList(ShopBillItem.class, sql, billCode);
    }

    @Override
    public List<ShopBillItem> getSubShopBillItemsBySetBillItemCode(String setBillItemCode) {
        String sql = DbQuery.getSql("SUB_SHOP_BILL_ITEMS_BY_SET_BILL_ITEM_CODE");
        return DbUtils.queryList(ShopBillItem.class, sql, setBillItemCode);
    }

    @Override
    public ShopPaymentMode getShopPaymentModeByModeId(long shopPublicPaymentModeId) {
        String sql = DbQuery.getSql("SHOP_PAYMENT_MODE_BY_MODE_ID");
        return DbUtils.queryObject(ShopPaymentMode.class, sql, String.valueOf(shopPublicPaymentModeId));
    }

    @Override
    public ShopShift getWorkShopShiftByShopUserId(long shopUserId) {
        String sql = DbQuery.getSql("WORK_SHOP_SHIFT_BY_SHOP_USER_ID");
        return DbUtils.queryObject(ShopShift.class, sql, String.valueOf(shopUserId));
    }

    @Override
    public ShopShift getShopShiftByShiftCode(String shiftCode) {
        String sql = DbQuery.getSql("SHOP_SHIFT_BY_SHIFT_CODE");
        return DbUtils.queryObject(ShopShift.class, sql, shiftCode);
    }

    @Override
    public List<ShopBillItem> getShopBillItemsByBillCode(String billCode) {
        String sql = DbQuery.getSql("SHOP_BILL_ITEMS_BY_BILL_CODE");
        return DbUtils.queryList(ShopBillItem.class, sql, billCode);
    }

    @Override
    public ShopBillItem getShopBillItemByBillItemCode(String billItemCode) {
        String sql = DbQuery.getSql("SHOP_BILL_ITEM_BY_BILL_ITEM_CODE");
        return DbUtils.queryObject(ShopBillItem.class, sql, billItemCode);
    }

    @Override
    public List<ShopShiftPayment> getShopShiftPaymentsByShiftCode(String shiftCode) {
        String sql = DbQuery.getSql("SHOP_SHIFT_PAYMENTS_BY_SHIFT_CODE");
        return DbUtils.queryList(ShopShiftPayment.class, sql, shiftCode);
    }

    @Override
    public List<ShopShiftPrepaidPayment> getShopShiftPrepaidPaymentByShiftCode(String shiftCode) {
        String sql = DbQuery.getSql("SHOP_SHIFT_PREPAID_PAYMENTS_BY_SHIFT_CODE");
        return DbUtils.queryList(ShopShiftPrepaidPayment.class, sql, shiftCode);
    }

    @Override
    public boolean isTakeTableByShopTableId(long shopTableId) {
        String sql = DbQuery.getSql("IS_TAKE_TABLE_BY_SHOP_TABLE_ID");
        // True only when the count is 2 or more. A count of exactly 1 gives false.
        return DbUtils.getCount(sql, String.valueOf(shopTableId)) > 1;
    }

    @Override
    public ShopBillPayQueue getShopBillPayQueueByBillCode(String billCode) {
        String sql = DbQuery.getSql("SHOP_BILL_PAY_QUEUE_BY_BILL_CODE");
        return DbUtils.queryObject(ShopBillPayQueue.class, sql, billCode);
    }

    @Override
    public ShopBillPayQueue getShopBillPayQueueCanUpload() {
        String sql = DbQuery.getSql("SHOP_BILL_PAY_QUEUE_CAN_UPLOAD");
        // Takes no argument, so the named query alone decides which queue row counts as
        // uploadable.
        return DbUtils.queryObject(ShopBillPayQueue.class, sql);
    }

    @Override
    public ShopBillPayResult getShopBillPayResultCanPop() {
        String sql = DbQuery.getSql("SHOP_BILL_PAY_RESULT_CAN_POP");
        // As with the upload queue, the named query alone chooses which result row is returned.
        return DbUtils.queryObject(ShopBillPayResult.class, sql);
    }

    @Override
    public ShopBillPayResult getShopBillPayResultByBillCode(String billCode) {
        String sql = DbQuery.getSql("SHOP_BILL_PAY_RESULT_BY_BILL_CODE");
        return DbUtils.queryObject(ShopBillPayResult.class, sql, billCode);
    }

    @Override
    public ShopBillPayResult getShopBillPayResultByPayCode(String payCode) {
        String sql = DbQuery.getSql("SHOP_BILL_PAY_RESULT_BY_PAY_CODE");
        return DbUtils.queryObject(ShopBillPayResult.class, sql, payCode);
    }

    @Override
    public List<ShopBillPayResult> getShopBillPayResults() {
        String sql = DbQuery.getSql("SHOP_BILL_PAY_RESULTS");
        return DbUtils.queryList(ShopBillPayResult.class, sql);
    }

    @Override
    public List<ShopPaymentMode> getShopPaymentModes() {
        // Uses the class-only queryList call with no named query to read the ShopPaymentMode rows.
        return DbUtils.queryList(ShopPaymentMode.class);
    }

    @Override
    public int getLastTakeNoByShopTableId(long shopTableId) {
        String sql = DbQuery.getSql("LAST_TAKE_NO_BY_SHOP_TABLE_ID");
        // Returns a single int read by the named query for the table, through DbUtils.queryInt.
        return DbUtils.queryInt(sql, String.valueOf(shopTableId));
    }

    @Override
    public List<ShopBillPayment> getShopBillPaymentsByShiftCode(String shiftCode) {
        String sql = DbQuery.getSql("SHOP_BILL_PAYMENTS_BY_SHIFT_CODE");
        // shiftCode is already a String. String.valueOf turns a null into the text null, so a null
        // code is matched as that word and not as SQL NULL.
        return DbUtils.queryList(ShopBillPayment.class, sql, String.valueOf(shiftCode));
    }

    @Override
    public List<ShopBillPayment> getShopBillPaymentsByBillCode(String billCode) {
        String sql = DbQuery.getSql("SHOP_BILL_PAYMENTS_BY_BILL_CODE");
        // Same String.valueOf handling as the shift query: a null billCode is sent as the text
        // null.
        return DbUtils.queryList(ShopBillPayment.class, sql, String.valueOf(billCode));
    }

    @Override
    public boolean setBill(ShopBill shopBill) {
        return DbUtils.insert(shopBill);
    }

    @Override
    public boolean setBillReverse(ShopBillReverse shopBillReverse) {
        return DbUtils.insert(shopBillReverse);
    }

    @Override
    public boolean updateBill(ShopBill shopBill) {
        return DbUtils.update(shopBill);
    }

    @Override
    public boolean setBillItemList(List<ShopBillItem> shopBillItemList) {
        // Plain insert of the whole list. saveBillItemList below passes the same kind of list to
        // insertOrUpdate instead.
        return DbUtils.insert(shopBillItemList);
    }

    @Override
    public boolean saveBillItemList(List<ShopBillItem> shopBillItemList) {
        return DbUtils.insertOrUpdate(shopBillItemList);
    }

    @Override
    public boolean updateBillItem(ShopBillItem shopBillItem) {
        return DbUtils.update(shopBillItem);
    }

    @Override
    public boolean updateBillItemList(List<ShopBillItem> shopBillItemList) {
        // Sends the whole list to updateBatch, as opposed to updateBillItem, which updates one
        // object.
        return DbUtils.updateBatch(shopBillItemList);
    }

    @Override
    public boolean updateMainBillCode(String billCode, String mainBillCode) {
        // Writes only the mainBillCode column of the ShopBill row whose billCode matches. The
        // table name is the entity's simple class name, ShopBill.
        Map<String, Object> args = new HashMap<>();
        args.put("mainBillCode", mainBillCode);
        return DbUtils.update(ShopBill.class.getSimpleName(), args, "billCode=?", billCode);
    }

    @Override
    public boolean cleanMainBillCode(String mainBillCode) {
        Map<String, Object> args = new HashMap<>();
        // Writes the empty string, not null, into mainBillCode on every bill grouped under the
        // given code, which ungroups them all in one statement.
        args.put("mainBillCode", "");
        return DbUtils.update(ShopBill.class.getSimpleName(), args, "mainBillCode=?", mainBillCode);
    }

    @Override
    public boolean setBillPayment(ShopBillPayment shopBillPayment) {
        return DbUtils.insert(shopBillPayment);
    }

    @Override
    public boolean updateBillState(String billCode, int state) {
        Map<String, Object> args = new HashMap<>();
        // Changes only the state column of the one bill. Other columns are left as stored.
        args.put("state", state);
        return DbUtils.update(ShopBill.class.getSimpleName(), args, "billCode=?", billCode);
    }

    @Override
    public boolean setBillPaymentList(List<ShopBillPayment> shopBillPaymentList) {
        return DbUtils.insert(shopBillPaymentList);
    }

    @Override
    public boolean setShift(ShopShift shift) {
        return DbUtils.insert(shift);
    }

    @Override
    public boolean updateCashboxBalance(String shiftCode, double cashboxBalance) {
        Map<String, Object> args = new HashMap<>();
        args.put("cashboxBalance", cashboxBalance);
        // Targets the ShopShift table by shiftCode and writes only cashboxBalance.
        return DbUtils.update(ShopShift.class.getSimpleName(), args, "shiftCode=?", shiftCode);
    }

    @Override
    public boolean updateShift(ShopShift shopShift) {
        // Updates the whole ShopShift object, whereas updateCashboxBalance writes a single column.
        return DbUtils.update(shopShift);
    }

    @Override
    public boolean setShiftPaymentList(List<ShopShiftPayment> shopShiftPaymentList) {
        return DbUtils.insert(shopShiftPaymentList);
    }

    @Override
    public boolean setShiftPrepaidPaymentList(List<ShopShiftPrepaidPayment> shopShiftPrepaidPaymentList) {
        return DbUtils.insert(shopShiftPrepaidPaymentList);
    }

    @Override
    public boolean updateShiftFlag(String billCode) {
        Map<String, Object> args = new HashMap<>();
        // Sets ShiftFlag to 1 for one bill. No method in this class writes it back to 0.
        args.put("ShiftFlag", 1);
        return DbUtils.update(ShopBill.class.getSimpleName(), args, "billCode=?", billCode);
    }

    @Override
    public boolean deleteShopBillByBillCode(String billCode) {
        return DbUtils.delete(ShopBill.class.getSimpleName(), "billCode=?", billCode);
    }

    @Override
    public boolean deleteShopBillItemByBillCode(String billCode) {
        // Removes every item row of the bill. The ShopBill row itself is removed only by
        // deleteShopBillByBillCode.
        return DbUtils.delete(ShopBillItem.class.getSimpleName(), "billCode=?", billCode);
    }

    /**
     * Matches the bill itself and every bill whose mainBillCode equals it, so a main bill and its
     * sub-bills are marked together. The value written is 1 for true and 0 for false.
     */
    @Override
    public boolean updateIsPayUpload(String billCode, boolean isPayUpload) {
        Map<String, Object> args = new HashMap<>();
        args.put("isPayUpload", isPayUpload ? 1 : 0);
        return DbUtils.update(ShopBill.class.getSimpleName(), args, "billCode=? or mainBillCode=?", billCode, billCode);
    }

    @Override
    public boolean setBillPayQueue(ShopBillPayQueue billPayQueue) {
        return DbUtils.insert(billPayQueue);
    }

    @Override
    public boolean updateBillPayQueue(ShopBillPayQueue billPayQueue) {
        return DbUtils.update(billPayQueue);
    }

    @Override
    public boolean updateBillPayQueueForIsCancel(String billCode, boolean isCancel) {
        Map<String, Object> args = new HashMap<>();
        // Passes the boolean as is, while updateIsPayUpload converts to 1 or 0 itself. How it is
        // stored is left to DbUtils.
        args.put("isCancel", isCancel);
        return DbUtils.update(ShopBillPayQueue.class.getSimpleName(), args, "billCode=?", billCode);
    }

    @Override
    public void updateBillPayQueueForPayUpload(String billCode) {
        // Adds one inside the SQL statement, so the database computes the new count from the
        // stored value. The method does not read, change and write it back.
        final String sql = "update ShopBillPayQueue set payUpload=payUpload+1 where billCode=?";
        DbUtils.execSql(sql, billCode);
    }

    @Override
    public void updateBillPayQueueForPayUploadReset(String billCode) {
        // Takes back one increment of payUpload by subtracting one inside the statement.
        final String sql = "update ShopBillPayQueue set payUpload=payUpload-1 where billCode=?";
        DbUtils.execSql(sql, billCode);
    }

    @Override
    public void updateBillPayQueueAddUploadFailCount(String billCode) {
        // Adds one to uploadFailCount. Like the two payUpload methods, it returns void and gives
        // the caller no sign of how many rows changed.
        final String sql = "update ShopBillPayQueue set uploadFailCount=uploadFailCount+1 where billCode=?";
        DbUtils.execSql(sql, billCode);
    }

    @Override
    public boolean deleteBillPayQueueByBillCode(String billCode) {
        return DbUtils.delete(ShopBillPayQueue.class.getSimpleName(), "billCode=?", billCode);
    }

    @Override
    public void saveShopBillPayResultList(List<ShopBillPayResult> list) {
        // The result of insertOrUpdate is not passed on, so callers cannot tell whether the list
        // was saved.
        DbUtils.insertOrUpdate(list);
    }

    @Override
    public boolean updateBillPayResultIsRead(String billCode) {
        Map<String, Object> args = new HashMap<>();
        // Marks every result row for the bill as read by setting isRead to 1.
        args.put("isRead", 1);
        return DbUtils.update(ShopBillPayResult.class.getSimpleName(), args, "billCode=?", billCode);
    }

    @Override
    public boolean updateBillPayResultIsReadByPayVerifyCode(String payVerifyCode) {
        Map<String, Object> args = new HashMap<>();
        args.put("isRead", 1);
        // Same isRead write as above, but selects rows by payVerifyCode instead of billCode.
        return DbUtils.update(ShopBillPayResult.class.getSimpleName(), args, "payVerifyCode=?", payVerifyCode);
    }

    @Override
    public boolean updateBillPayResult(String payVerifyCode, String flagNo, String serviceType) {
        Map<String, Object> args = new HashMap<>();
        args.put("flagNo", flagNo);
        args.put("serviceType", serviceType);
        // Writes flagNo and serviceType together in one update on the rows with the given
        // payVerifyCode.
        return DbUtils.update(ShopBillPayResult.class.getSimpleName(), args, "payVerifyCode=?", payVerifyCode);
    }

    @Override
    public boolean hasBillByCheckoutTimeSection(long timeFrom, long timeTo) {
        String sql = DbQuery.getSql("HAS_BILL_BY_CHECKOUT_TIME_SECTION");
        // Sends timeFrom and then timeTo as strings. Whether either bound is inclusive is set by
        // the named query.
        return DbUtils.isExist(sql, String.valueOf(timeFrom), String.valueOf(timeTo));
    }

    @Override
    public boolean deletePayResultByBeforePayTime(long payTime) {
        // The comparison is payTime<=?, so the given time is included: a payTime of 1000 also
        // deletes a row whose payTime is exactly 1000.
        return DbUtils.delete(ShopBillPayResult.class.getSimpleName(), "payTime<=?", String.valueOf(payTime));
    }

    @Override
    public boolean deletePayQueueByBeforeCreateTime(long createTime) {
        // Inclusive like the result purge above: queue rows created at or before createTime are
        // deleted.
        return DbUtils.delete(ShopBillPayQueue.class.getSimpleName(), "createTime<=?", String.valueOf(createTime));
    }

    @Override
    public boolean isBarCodeExist(int barcode) {
        String sql = DbQuery.getSql("IS_BAR_CODE_EXIST");
        // The int barcode is passed as its decimal string, for example 42 becomes "42".
        return DbUtils.isExist(sql, String.valueOf(barcode));
    }

    @Override
    public boolean hasHangBill() {
        String sql = DbQuery.getSql("HAS_HANG_BILL");
        // Takes no arguments, so the named query alone decides what counts as a hang bill.
        return DbUtils.isExist(sql);
    }

}
