package cn.renreria.control;

import cn.renreria.api.Result;
import cn.renreria.control.entity.Bill;
import cn.renreria.control.entity.ShiftData;
import cn.renreria.control.entity.Table;
import cn.renreria.dao.entity.PrintFail;
import cn.renreria.dao.entity.ShopManager;
import cn.renreria.dao.entity.ShopPrinter;

import java.util.List;

/**
 * Many prints come in a void form and a Sync form that returns a PrintFail list.
 */
public interface PrintControl {
    void updatePrintList();

    void printSendBill(boolean hurry, Bill sendBill, ShopManager manager);

    void printPreSendBill(Bill preSendBill, ShopManager manager);

    void printBackBill(Bill backBill, ShopManager manager);

    /**
     * The returned list holds the print failures.
     */
    List<PrintFail> printHurryBillSync(Bill hurryBill, ShopManager manager);

    void printPayBill(Bill payBill, ShopManager manager, boolean isPrint);

    List<PrintFail> printPayBillSync(Bill payBill, ShopManager manager, boolean isPrint);

    void printChangeBill(Bill changeBill, Table targetTable, Table originTable, ShopManager manager);

    /**
     * The last flag is named absent here, but isPrint in the Sync form.
     */
    void printMergePayBill(List<Bill> bills, ShopManager manager, boolean absent);

    List<PrintFail> printMergePayBillSync(List<Bill> bills, ShopManager manager, boolean isPrint);

    List<PrintFail> printCheckoutSync(Bill checkoutBill, ShopManager manager);

    /**
     * Overload adding the absent flag.
     */
    List<PrintFail> printCheckoutSync(Bill checkoutBill, ShopManager manager, boolean absent);

    List<PrintFail> printMergeCheckoutSync(List<Bill> bills, ShopManager manager);

    void printShift(ShiftData shiftData, ShopManager manager);

    /**
     * By printer number this returns one boolean; the no-argument form returns a printer list.
     */
    boolean testPrint(String goodsPrinterNo);

    List<ShopPrinter> testPrint();

    /**
     * Takes a list of failures and returns a list of the same type.
     */
    List<PrintFail> printFailList(List<PrintFail> printFailList);

    /**
     * Result-returning forms work from billNo and managerId rather than a Bill.
     */
    Result printPayBill(String billNo, long managerId, boolean printAgain);

    Result printBarCheckout(String billNo, long managerId);

    Result printCheckout(String billNo, long managerId);

    void setOnPrintFailListener(OnPrintFailListener onPrintFailListener);

    /**
     * The listener receives the failures as a list.
     */
    interface OnPrintFailListener{
        void onPrintFail(List<PrintFail> printFailList);
    }
}
