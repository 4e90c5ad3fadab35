/*
 * Declares storage operations for bills, bill items, payments, shifts, and the pay queue and pay
 * results. Lookups return either control-layer views such as Bill, Shift and CheckoutBill, or
 * stored records such as ShopBill and ShopShift, and writes mostly report success as a boolean.
 * UserControlImpl uses the shift methods between its Transaction calls. It reads the open shift
 * and loads a shift's bills and payments. It then flags each bill, inserts per-mode summaries and
 * updates the shift.
 */
package cn.renreria.dao;

import cn.renreria.control.entity.Bill;
import cn.renreria.control.entity.BillItem;
import cn.renreria.control.entity.CheckoutBill;
import cn.renreria.control.entity.Shift;
import cn.renreria.control.entity.TableBill;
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

import java.util.List;

public interface BillDao {
    BillItem getBillItemByBillItemCode(String billItemCode);

    List<BillItem> getBillItems(String billCode);

    Bill getBillAndBillItems(String billCode);

    Bill getBillForPrint(String billCode);

    List<Bill> getBillsAndBillItemsByMainBillCode(String mainBillCode);

    List<Bill> getBillsForPrintByMainBillCode(String mainBillCode);

    Bill getBillByBillCode(String billCode);

    List<Bill> getBills();

    List<Bill> getBillsByMainBillCode(String mainBillCode);

    List<Bill> getSubBillsByMainBillCode(String mainBillCode);

    List<Bill> getBillsByState(int state);

    List<TableBill> getTableBillsByShopTableId(long shopTableId);

    CheckoutBill getCheckoutBillByBillCode(String billCode);

    List<CheckoutBill> getCheckoutBillsByMainBillCode(String mainBillCode);

    List<BillItem> getBillItemsByBillCodeNoSub(String billCode);

    List<BillItem> getSubBillItemsBySetBillItemCode(String setBillItemCode);

    /**
     * isWork and startWork treat a null result as no open shift for this user; startWork refuses
     * to open a second shift otherwise.
     */
    Shift getWorkShiftByShopUserId(long shopUserId);

    /**
     * startShift merges these payments by payment mode into per-mode summaries and counts mode 1
     * toward the cash totals.
     */
    List<ShopBillPayment> getShopBillPaymentsByShiftCode(String shiftCode);

    List<ShopBillPayment> getShopBillPaymentsByBillCode(String billCode);

    List<ShopPaymentMode> getShopPaymentModes();

    int getLastTakeNoByShopTableId(long shopTableId);

    List<LocalActivityLog> getLocalActivityLogsByBillCode(String billCode);

    List<ShopBill> getShopBillsByShopTableId(long shopTableId);

    /**
     * startShift reads this list before opening its transaction, then flags each bill with
     * updateShiftFlag and sums the ones whose type is not 1.
     */
    List<ShopBill> getShopBillsByShiftCode(String shiftCode);

    ShopBill getShopBillByBillCode(String billCode);

    List<ShopBill> getShopBillsByMainBillCode(String mainBillCode);

    List<ShopBillItem> getShopBillItemsByBillCodeNoSub(String billCode);

    List<ShopBillItem> getSubShopBillItemsBySetBillItemCode(String setBillItemCode);

    ShopPaymentMode getShopPaymentModeByModeId(long modeId);

    /**
     * Returns the stored shift form, while getWorkShiftByShopUserId returns the control-layer
     * Shift.
     */
    ShopShift getWorkShopShiftByShopUserId(long shopUserId);

    /**
     * Used by startShift and changeCashboxBalance; a null result makes both return a failure
     * before any change.
     */
    ShopShift getShopShiftByShiftCode(String shiftCode);

    List<ShopBillItem> getShopBillItemsByBillCode(String billCode);

    ShopBillItem getShopBillItemByBillItemCode(String billItemCode);

    List<ShopShiftPayment> getShopShiftPaymentsByShiftCode(String shiftCode);

    List<ShopShiftPrepaidPayment> getShopShiftPrepaidPaymentByShiftCode(String shiftCode);

    boolean isTakeTableByShopTableId(long shopTableId);

    ShopBillPayQueue getShopBillPayQueueByBillCode(String billCode);

    ShopBillPayQueue getShopBillPayQueueCanUpload();

    ShopBillPayResult getShopBillPayResultCanPop();

    ShopBillPayResult getShopBillPayResultByBillCode(String billCode);

    ShopBillPayResult getShopBillPayResultByPayCode(String payCode);

    List<ShopBillPayResult> getShopBillPayResults();

    boolean setBill(ShopBill shopBill);

    boolean setBillReverse(ShopBillReverse reverse);

    boolean updateBill(ShopBill shopBill);

    boolean setBillItemList(List<ShopBillItem> shopBillItems);

    boolean saveBillItemList(List<ShopBillItem> shopBillItems);

    boolean updateBillItem(ShopBillItem billItem);

    boolean updateBillItemList(List<ShopBillItem> shopBillItems);

    boolean updateMainBillCode(String billCode, String mainBillCode);

    boolean cleanMainBillCode(String mainBillCode);

    boolean setBillPayment(ShopBillPayment shopBillPayment);

    boolean updateBillState(String billCode, int state);

    boolean setBillPaymentList(List<ShopBillPayment> shopBillPayments);

    /**
     * startWork stores the new open shift here and returns a failure result when this returns
     * false.
     */
    boolean setShift(ShopShift shopShift);

    /**
     * changeCashboxBalance returns its failure result when this returns false.
     */
    boolean updateCashboxBalance(String shiftCode, double cashboxBalance);

    /**
     * startShift calls this once, after all totals are set, inside the same transaction as the
     * bill flags and summary inserts.
     */
    boolean updateShift(ShopShift shopShift);

    /**
     * startShift calls this and the prepaid list insert only with non-empty lists.
     */
    boolean setShiftPaymentList(List<ShopShiftPayment> shiftPayments);

    boolean setShiftPrepaidPaymentList(List<ShopShiftPrepaidPayment> shiftPrepaidPayments);

    /**
     * Called for every bill of a shift while closing it, including bills left out of the totals.
     */
    boolean updateShiftFlag(String billCode);

    boolean deleteShopBillByBillCode(String billCode);

    boolean deleteShopBillItemByBillCode(String billCode);

    boolean updateIsPayUpload(String billCode, boolean isPayUpload);

    boolean setBillPayQueue(ShopBillPayQueue shopBillPayQueue);

    boolean updateBillPayQueue(ShopBillPayQueue queue);

    boolean updateBillPayQueueForIsCancel(String billCode, boolean isCancel);

    void updateBillPayQueueForPayUpload(String billCode);

    void updateBillPayQueueForPayUploadReset(String billCode);

    void updateBillPayQueueAddUploadFailCount(String billCode);

    boolean deleteBillPayQueueByBillCode(String billCode);

    void saveShopBillPayResultList(List<ShopBillPayResult> payResults);

    boolean updateBillPayResultIsRead(String billCode);

    boolean updateBillPayResultIsReadByPayVerifyCode(String payVerifyCode);

    boolean updateBillPayResult(String payVerifyCode, String flagNo, String serviceType);

    boolean hasBillByCheckoutTimeSection(long startTime, long endTime);

    boolean deletePayResultByBeforePayTime(long beforePayTime);

    boolean deletePayQueueByBeforeCreateTime(long beforeCreateTime);

    boolean isBarCodeExist(int barCode);

    boolean hasHangBill();
}
