/*
 * Declares printing for sent, pre-sent, back, hurried, paid, changed, merged and checked-out
 * bills, for shift data, and for test prints. The void methods return nothing, while each Sync
 * variant returns a List of PrintFail entries. A listener set through setOnPrintFailListener
 * receives PrintFail lists. Several operations exist both as Bill-based calls and as
 * Result-returning calls keyed by billCode and shopUserId.
 */
package cn.renreria.control;

import cn.renreria.api.Result;
import cn.renreria.control.entity.Bill;
import cn.renreria.control.entity.ShiftData;
import cn.renreria.control.entity.Table;
import cn.renreria.dao.entity.PrintFail;
import cn.renreria.dao.entity.ShopManager;
import cn.renreria.dao.entity.ShopPrinter;

import java.util.List;

public interface PrintControl {
    void updatePrintList();

    void printSendBill(boolean isAdd, Bill sendBill, ShopManager manager);

    void printPreSendBill(Bill preSendBill, ShopManager manager);

    void printBackBill(Bill backBill, ShopManager manager);

    List<PrintFail> printHurryBillSync(Bill hurryBill, ShopManager manager);

    void printPayBill(Bill payBill, ShopManager manager, boolean isPrintQrCode);

    /**
     * Sync counterpart of printPayBill with the same parameters, returning PrintFail entries
     * instead of nothing.
     */
    List<PrintFail> printPayBillSync(Bill payBill, ShopManager manager, boolean isPrintQrCode);

    /**
     * Both the source and destination tables are passed alongside the bill.
     */
    void printChangeBill(Bill changeBill, Table fromTable, Table toTable, ShopManager manager);

    void printMergePayBill(List<Bill> bills, ShopManager manager, boolean isPrintQrCode);

    List<PrintFail> printMergePayBillSync(List<Bill> bills, ShopManager manager, boolean isPrintQrCode);

    List<PrintFail> printCheckoutSync(Bill checkoutBill, ShopManager manager);

    /**
     * Overload adding the isPrintKitchen flag.
     */
    List<PrintFail> printCheckoutSync(Bill checkoutBill, ShopManager manager, boolean isPrintKitchen);

    List<PrintFail> printMergeCheckoutSync(List<Bill> bills, ShopManager manager);

    void printShift(ShiftData shiftData, ShopManager manager);

    /**
     * By printer JSON this returns one boolean; the no-argument form returns a printer list.
     */
    boolean testPrint(String content);

    List<ShopPrinter> testPrint();

    /**
     * Takes a PrintFail list and returns one of the same type, so the result of a Sync call can be
     * passed straight in.
     */
    List<PrintFail> printFailList(List<PrintFail> printFailList);

    /**
     * Result-returning forms work from billCode and shopUserId rather than a Bill.
     */
    Result printPayBill(String billCode, long shopUserId, boolean isPrintQrCode);

    Result printBarCheckout(String billCode, long shopUserId);

    Result printCheckout(String billCode, long shopUserId);

    void setOnPrintFailListener(OnPrintFailListener onPrintFailListener);

    interface OnPrintFailListener{
        void onPrintFail(List<PrintFail> printFailList);
    }
}
