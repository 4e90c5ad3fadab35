/*
 * Declares one void logging method per operation, and every one takes the acting ShopManager as
 * its last argument. They cover sessions, table actions, sending and hanging bills, payment and
 * checkout, shifts, and per-item changes. Some methods take the control.entity Bill, BillItem or
 * Table types and others the dao.entity ShopBill, ShopBillItem or ShopTable types. Callers must
 * pass whichever form the signature names, since the two are not interchangeable at compile time.
 */
package cn.renreria.control;

import cn.renreria.control.entity.Bill;
import cn.renreria.control.entity.BillItem;
import cn.renreria.control.entity.Table;
import cn.renreria.dao.entity.ShopBill;
import cn.renreria.dao.entity.ShopBillItem;
import cn.renreria.dao.entity.ShopGoods;
import cn.renreria.dao.entity.ShopManager;
import cn.renreria.dao.entity.ShopTable;
import cn.renreria.dao.entity.ShopTableBook;

public interface LogControl {
    void login(ShopManager manager);

    void logout(ShopManager manager);


    /**
     * billCode is passed as a string alongside the ShopTable.
     */
    void logOpenTable(String billCode, ShopTable shopTable, int peopleCount, ShopManager manager);

    /**
     * Same shape as logOpenTable, with an extra int takeNo before the manager.
     */
    void logTakeTable(String billCode, ShopTable shopTable, int peopleCount, int takeNo, ShopManager manager);

    /**
     * Takes the destination as a control.entity Table, whereas the merge, copy and book variants
     * take a ShopTable target.
     */
    void logChangeTable(ShopBill bill, Table toTable, ShopManager manager);

    void logMergeTable(ShopBill mergeBill, ShopTable targetTable, ShopManager manager);

    void logCancelMergeTable(ShopBill mergeBill, ShopManager manager);

    void logCleanTable(ShopBill cleanBill, ShopManager manager);

    void logCopyTable(ShopBill copyBill, ShopTable targetTable, ShopManager manager);

    void logBookTable(ShopTableBook book, ShopTable targetTable, ShopManager manager);


    void logSendBill(Bill sendBill, ShopManager manager);

    void logPreSendBill(Bill preSendBill, ShopManager manager);

    void logHangBill(ShopBill hangBill, ShopManager manager);

    void logDeleteHangBill(ShopBill hangBill, ShopManager manager);

    void logAddToHangBill(Bill bill, ShopManager manager);


    void logPayBill(Bill payBill, ShopManager manager);

    void logCancelPayBill(Bill cancelBill, ShopManager manager);

    void logMergePayBill(Bill mergeBill, ShopManager manager);

    void logCancelMergePayBill(ShopBill cancelBill, ShopManager manager);

    void logReverseCheckout(ShopBill reverseBill, ShopManager manager);

    /**
     * The checkout-style methods take the paid amount as a double beside the ShopBill, and
     * logBarCheckout follows the same shape.
     */
    void logCheckout(ShopBill checkoutBill, double paid, ShopManager manager);

    void logMergeCheckout(ShopBill mergeBill, double paid, ShopManager manager);

    void logBarCheckout(ShopBill bill, double paid, ShopManager manager);


    void logStartWork(double spareCash, ShopManager manager);

    void logStartShift(ShopManager manager);

    void logChangeCashboxBalance(double cashboxBalance, ShopManager manager);


    /**
     * Per-item changes pass the ShopBillItem and the new value, while logHurryGoods instead takes
     * a control.entity BillItem.
     */
    void logChangeQuantity(ShopBillItem item, double newQuantity, ShopManager manager);

    void logChangePrice(ShopBillItem item, double newPrice, ShopManager manager);

    void logChangeDiscountRate(ShopBillItem item, double newRate, ShopManager manager);

    void logSetFree(ShopBillItem item, boolean free, ShopManager manager);

    void logHurryGoods(BillItem item, ShopManager manager);

    /**
     * Unlike the surrounding methods, these two lack the log prefix but keep the same
     * goods-plus-manager shape.
     */
    void emptyGoods(ShopGoods goods, ShopManager manager);

    void cancelEmptyGoods(ShopGoods goods, ShopManager manager);

    void logChangePeopleCount(ShopBill changePeopleCountBill, int peopleCount, ShopManager manager);

    void logChangeTotalDiscountRate(ShopBill changeDiscountBill, double discountRate, ShopManager manager);

    void logChangeTotalServiceRate(ShopBill bill, double serviceRate, ShopManager manager);
}
