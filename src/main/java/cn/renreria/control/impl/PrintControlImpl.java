/*
 * Formats restaurant tickets, sends them to the shop's printers, and turns any printer that could
 * not print into a PrintFail record. Most public methods queue a job on the TaskControl task
 * runner and report failures to the registered OnPrintFailListener; the Sync variants run on the
 * caller's thread and return the failures instead. The String-keyed variants first load the bill
 * and staff member through the DAOs and turn the outcome into a Result. PrinterBuilder converts
 * domain bills into print models that carry their target printers, and the private printBill,
 * printPassBill, printPartBill, printMergeBill and printShift methods lay each model out printer
 * by printer. Each PrintFail keeps a type string that lets printFailList rebuild and reprint the
 * ticket later, updating the stored record rather than creating a new one.
 */
package cn.renreria.control.impl;

import cn.renreria.api.Api;
import cn.renreria.api.Result;
import cn.renreria.api.ResultHelper;
import cn.renreria.control.PrintControl;
import cn.renreria.control.TaskControl;
import cn.renreria.control.entity.Bill;
import cn.renreria.control.entity.ShiftData;
import cn.renreria.control.entity.Table;
import cn.renreria.core.R;
import cn.renreria.dao.BillDao;
import cn.renreria.dao.PrintFailDao;
import cn.renreria.dao.ShopDao;
import cn.renreria.dao.db.DbUtils;
import cn.renreria.dao.entity.PrintFail;
import cn.renreria.dao.entity.ShopManager;
import cn.renreria.dao.entity.ShopPrinter;
import cn.renreria.printer.Printer;
import cn.renreria.printer.PrinterBuilder;
import cn.renreria.printer.PrinterFailBuilder;
import cn.renreria.printer.entity.PrintBill;
import cn.renreria.printer.entity.PrintFailGroup;
import cn.renreria.printer.entity.PrintGoods;
import cn.renreria.printer.entity.PrintMergeBill;
import cn.renreria.printer.entity.PrintPartBill;
import cn.renreria.printer.entity.PrintPassBill;
import cn.renreria.printer.entity.PrintPayment;
import cn.renreria.printer.entity.PrintShift;
import cn.renreria.util.CheckUtils;
import cn.renreria.util.FactoryUtils;
import cn.renreria.util.JsonUtils;
import cn.renreria.util.LogUtils;
import cn.renreria.util.ParseUtils;
import cn.renreria.util.ResUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Obtained through getInstance. The private layout methods are synchronized on this instance, so
 * two of them never drive printers at once; overloads that call each other while holding the lock
 * work because Java monitors are reentrant.
 */
public class PrintControlImpl implements PrintControl {

    /**
     * Column widths and alignments for goods rows. The three entries pair with the name, quantity
     * and amount strings from parseToArray and parseToSetArray and with the R.array.print_goods
     * header, so the name column gets 2 against 1 and 1 for the two right-aligned numbers;
     * changing the column count means changing all of these together.
     */
    private static final int[] GOODS_WIDTH = new int[]{2, 1, 1};
    private static final int[] GOODS_ALIGN = new int[]{Printer.ALIGN_LEFT, Printer.ALIGN_RIGHT, Printer.ALIGN_RIGHT};
    /**
     * Two-column layout for the shift payment table, matching the two strings from
     * parseToArray(PrintPayment) and the R.array.print_payment header.
     */
    private static final int[] PAYMENT_WIDTH = new int[]{3, 1};
    private static final int[] PAYMENT_ALIGN = new int[]{Printer.ALIGN_LEFT, Printer.ALIGN_RIGHT};

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static PrintControl mInstance;

    /**
     * Collaborators are resolved through FactoryUtils when the instance is constructed.
     */
    private TaskControl mTaskControl = FactoryUtils.getImpl(TaskControl.class);
    private ShopDao mShopDao = FactoryUtils.getImpl(ShopDao.class);
    private PrintFailDao mPrintFailDao = FactoryUtils.getImpl(PrintFailDao.class);

    /**
     * Printers handed to PrinterBuilder for bill, merged-bill and shift tickets. It is null until
     * updatePrintList runs and then holds whatever that call last loaded, so a printer change is
     * only seen after it is called again.
     */
    private List<ShopPrinter> mPrinterList;

    /**
     * Optional receiver for failures of queued jobs; it may stay null, which notifyPrintFail
     * checks for.
     */
    private OnPrintFailListener mPrintFailListener;

    /**
     * Synchronized on the class so that concurrent first calls still create only one instance.
     */
    public synchronized static PrintControl getInstance() {
        if (mInstance == null) {
            mInstance = new PrintControlImpl();
        }
        return mInstance;
    }

    @Override
    public void updatePrintList() {
        // Replaces the cached list with every stored ShopPrinter row. Pass and part tickets do not
        // use this list; their builders take only the bill and the manager.
        mPrinterList = DbUtils.queryList(ShopPrinter.class);
        LogUtils.d("mPrinterList:" + mPrinterList);
    }

    @Override
    public void printSendBill(final boolean isAdd, final Bill bill, final ShopManager manager) {
        // The job runs on the task runner and the method returns at once, so failures only reach
        // the caller through the listener.
        mTaskControl.task().run(new Runnable() {
            @Override
            public void run() {
                // Failures from all three stages are gathered here so that the listener is called
                // once with the combined list.
                List<PrintFail> failList = new ArrayList<>();
                String sendType = isAdd ? "addGoodsBill" : "sendBill";
                PrintBill printBill = PrinterBuilder.buildPrintBill(bill, mPrinterList, manager, sendType);
                // Only the title differs for added goods; the print type below stays "sendBill"
                // either way, because printSendBill fixes it.
                printBill.titleName = isAdd ? ResUtils.getString(R.string.ticket_add_goods_bill) : printBill.titleName;
                // The helper returns null when the bill has no printers, hence the isEmpty check
                // before adding.
                List<PrintFail> resultList = printSendBill(printBill);
                if (!CheckUtils.isEmpty(resultList)) {
                    failList.addAll(resultList);
                }
                // After the main receipt, the same bill is split into pass tickets and per-item
                // part tickets, each routed by PrinterBuilder to its own printer.
                List<PrintPassBill> passBillList = PrinterBuilder.buildPrintPassBill(bill, manager);
                resultList = printPassBill(passBillList, "passGoodsBill");
                if (!CheckUtils.isEmpty(resultList)) {
                    failList.addAll(resultList);
                }
                List<PrintPartBill> printBillItemList = PrinterBuilder.buildPrintPartBill(bill, manager);
                resultList = printPartBill(printBillItemList, "partBill");
                if (!CheckUtils.isEmpty(resultList)) {
                    failList.addAll(resultList);
                }
                notifyPrintFail(failList);
            }
        });
    }

    @Override
    public void printPreSendBill(final Bill bill, final ShopManager manager) {
        // Same pass and part stages as printSendBill, but without the main receipt.
        LogUtils.d("printPreSendBill:" + bill + "  manager:" + manager);
        mTaskControl.task().run(new Runnable() {
            @Override
            public void run() {
                List<PrintFail> failList = new ArrayList<>();
                List<PrintPassBill> passBillList = PrinterBuilder.buildPrintPassBill(bill, manager);
                List<PrintFail> resultList = printPassBill(passBillList, "passGoodsBill");
                if (!CheckUtils.isEmpty(resultList)) {
                    failList.addAll(resultList);
                }
                List<PrintPartBill> printBillItemList = PrinterBuilder.buildPrintPartBill(bill, manager);
                resultList = printPartBill(printBillItemList, "partBill");
                if (!CheckUtils.isEmpty(resultList)) {
                    failList.addAll(resultList);
                }
                notifyPrintFail(failList);
            }
        });
    }

    @Override
    public void printBackBill(final Bill bill, final ShopManager manager) {
        LogUtils.d("printBackBill:" + bill + "  manager:" + manager);
        mTaskControl.task().run(new Runnable() {
            @Override
            public void run() {
                // A returned-goods slip reuses the part-bill layout; its "backGoodsBill" type is
                // one that printFailList can replay through printPartBill.
                List<PrintPartBill> printBillItemList = PrinterBuilder.buildPrintBackBill(bill, manager);
                List<PrintFail> resultList = printPartBill(printBillItemList, "backGoodsBill");
                notifyPrintFail(resultList);
            }
        });
    }

    @Override
    public List<PrintFail> printHurryBillSync(final Bill bill, final ShopManager manager) {
        // Runs on the caller's thread and does not notify the listener; the caller receives the
        // failures directly, tagged "hurryGoodsBill".
        List<PrintPartBill> printBillItemList = PrinterBuilder.buildPrintHurryBill(bill, manager);
        return printPartBill(printBillItemList, "hurryGoodsBill");
    }

    @Override
    public void printPayBill(final Bill bill, final ShopManager manager, final boolean isPrintQrCode) {
        LogUtils.d("printSendBill:" + bill + "  manager:" + manager);
        mTaskControl.task().run(new Runnable() {
            @Override
            public void run() {
                // The synchronous version does the work; this wrapper only moves it onto the task
                // runner and forwards the result to the listener.
                List<PrintFail> resultList = printPayBillSync(bill, manager, isPrintQrCode);
                notifyPrintFail(resultList);
            }
        });
    }

    @Override
    public List<PrintFail> printPayBillSync(final Bill bill, final ShopManager manager, final boolean isPrintQrCode) {
        // A bill with sub-bills prints as one merged ticket. For example, a bill whose subBills
        // holds two bills goes through printMergePayBillSync and each printer gets a single ticket
        // listing both.
        if (!CheckUtils.isEmpty(bill.subBills)) {
            return printMergePayBillSync(bill.subBills, manager, isPrintQrCode);
        }
        // The QR flag is passed into the model, and printBill prints the code whenever the model's
        // isPrintQrCode is set.
        PrintBill printBill = PrinterBuilder.buildPrintBill(bill, mPrinterList, manager, "payBill", isPrintQrCode);
        return printPayBill(printBill);
    }

    @Override
    public void printChangeBill(final Bill bill, final Table fromTable, final Table toTable, final ShopManager manager) {
        mTaskControl.task().run(new Runnable() {
            @Override
            public void run() {
                // The second title combines two table labels, each formatted from a table's name
                // and code, so the slip shows both the source table and the destination table.
                String secondTitle = ResUtils.getString(R.string.change_table_bill_format,
                        ResUtils.getString(R.string.table_code_format, fromTable.name, fromTable.code),
                        ResUtils.getString(R.string.table_code_format, toTable.name, toTable.code));
                List<PrintPassBill> printBill = PrinterBuilder.buildPrintPassBill(bill, manager, "changeTableBill",
                        ResUtils.getString(R.string.print_change_table), secondTitle);
                // Change-table slips use the pass-bill layout with type "changeTableBill", which
                // printFailList can replay.
                List<PrintFail> resultList = printChangeBill(printBill);
                notifyPrintFail(resultList);
            }
        });
    }

    @Override
    public void printMergePayBill(final List<Bill> bills, final ShopManager manager, final boolean isPrintQrCode) {
        // An empty or null list returns before any job is queued, so nothing is printed and the
        // listener is not called.
        if (CheckUtils.isEmpty(bills)) {
            return;
        }
        mTaskControl.task().run(new Runnable() {
            @Override
            public void run() {
                List<PrintFail> resultList = printMergePayBillSync(bills, manager, isPrintQrCode);
                notifyPrintFail(resultList);
            }
        });
    }

    @Override
    public List<PrintFail> printMergePayBillSync(final List<Bill> detailList, final ShopManager manager, final boolean isPrintQrCode) {
        // The model is built with "payBill", but the failures are recorded as "mergePayBill"
        // through printMergePayBill, which is the type printFailList replays as a merged bill.
        PrintMergeBill printBill = PrinterBuilder.buildPrintMergeBill(detailList, mPrinterList, manager, "payBill", isPrintQrCode);
        return printMergePayBill(printBill);
    }

    @Override
    public List<PrintFail> printCheckoutSync(final Bill bill, final ShopManager manager) {
        // Kitchen tickets are printed only when the bill has a bar code.
        return printCheckoutSync(bill, manager, !CheckUtils.isEmpty(bill.barCode));
    }

    @Override
    public List<PrintFail> printCheckoutSync(final Bill bill, final ShopManager manager, final boolean isPrintKitchen) {
        PrintBill printBill = PrinterBuilder.buildPrintBill(bill, mPrinterList, manager, "checkout");
        List<PrintFail> checkoutFailList = printCheckout(printBill);
        // Both the flag and a non-empty bar code are required. printBarCheckout passes true, but a
        // bill with an empty barCode still gets only the checkout receipt.
        if (isPrintKitchen && !CheckUtils.isEmpty(bill.barCode)) {
            List<PrintFail> failList = new ArrayList<>();
            List<PrintPassBill> passBillList = PrinterBuilder.buildPrintPassBill(bill, manager);
            List<PrintFail> resultList = printPassBill(passBillList, "passGoodsBill");
            if (!CheckUtils.isEmpty(resultList)) {
                failList.addAll(resultList);
            }
            List<PrintPartBill> printBillItemList = PrinterBuilder.buildPrintPartBill(bill, manager);
            resultList = printPartBill(printBillItemList, "partBill");
            if (!CheckUtils.isEmpty(resultList)) {
                failList.addAll(resultList);
            }
            // Kitchen failures go to the listener and are not part of the returned list.
            notifyPrintFail(failList);
        }
        // Only failures of the checkout receipt itself are returned, so a caller's Result reflects
        // that receipt alone.
        return checkoutFailList;
    }

    @Override
    public List<PrintFail> printMergeCheckoutSync(final List<Bill> bills, final ShopManager manager) {
        // Merged checkout records failures as "mergeCheckout", a type that printFailList does not
        // replay.
        PrintMergeBill printBill = PrinterBuilder.buildPrintMergeCheckout(bills, mPrinterList, manager, "checkout");
        return printMergeCheckout(printBill);
    }

    @Override
    public void printShift(final ShiftData shiftData, final ShopManager manager) {
        mTaskControl.task().run(new Runnable() {
            @Override
            public void run() {
                PrintShift shift = PrinterBuilder.buildPrintShift(shiftData, mPrinterList, manager);
                // Runs inside the task job, so printShift's lock is held on the task runner thread
                // rather than the caller's.
                List<PrintFail> resultList = printShift(shift);
                if (!CheckUtils.isEmpty(resultList)) {
                    notifyPrintFail(resultList);
                }
            }
        });
    }

    @Override
    public synchronized boolean testPrint(String content) {
        if (CheckUtils.isEmpty(content)) {
            return false;
        }
        boolean isConnect = false;
        Printer printer = null;
        try {
            // Parsing happens inside the try, so malformed JSON that throws is logged and reported
            // as false.
            ShopPrinter shopPrinter = JsonUtils.from(content, ShopPrinter.class);
            if (shopPrinter == null) {
                return false;
            }
            printer = PrinterBuilder.build(shopPrinter);
            printer.connect();
            printer.writeCenter("打印测试");
            printer.cut();
            isConnect = true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("error", true, e);
        } finally {
            if (printer != null) {
                // The finally block releases the connection even when connect or a write threw;
                // printer is still null if parsing failed, and disconnect also checks for null.
                disconnect(printer);
            }
        }
        return isConnect;
    }

    @Override
    public List<ShopPrinter> testPrint() {
        List<ShopPrinter> list = mShopDao.getPrinterList();
        if (CheckUtils.isEmpty(list)) {
            return list;
        }
        for (ShopPrinter item : list) {
            // The state is reset before building, so a printer that PrinterBuilder cannot build is
            // left at 0.
            item.state = 0;
            Printer printer = PrinterBuilder.build(item);
            if (printer == null) {
                continue;
            }
            item.state = printer.checkConnect() ? 1 : 0;
        }
        return list;
    }

    @Override
    public List<PrintFail> printFailList(List<PrintFail> list) {
        if (CheckUtils.isEmpty(list)) {
            return null;
        }
        List<PrintFail> failList = new ArrayList<>();
        for (PrintFail fail : list) {
            // isOrEquals matches when the type equals any of the listed strings.
            if (CheckUtils.isOrEquals(fail.type, new String[]{"sendBill", "payBill"})) {
                PrintBill bill = JsonUtils.from(fail.data, PrintBill.class);
                // Passing the original record makes the layout methods update that record instead
                // of creating new ones.
                List<PrintFail> resultList = printBill(bill, fail.type, fail);
                if (!CheckUtils.isEmpty(resultList)) {
                    failList.addAll(resultList);
                }
            } else if (CheckUtils.isOrEquals(fail.type, new String[]{"passGoodsBill", "addGoodsBill", "changeTableBill"})) {
                PrintPassBill bill = JsonUtils.from(fail.data, PrintPassBill.class);
                List<PrintFail> resultList = printPassBill(bill, fail.type, fail);
                if (!CheckUtils.isEmpty(resultList)) {
                    failList.addAll(resultList);
                }
            } else if (CheckUtils.isOrEquals(fail.type, new String[]{"partBill", "backGoodsBill"})) {
                PrintPartBill bill = JsonUtils.from(fail.data, PrintPartBill.class);
                List<PrintFail> resultList = printPartBill(bill, fail.type, fail);
                if (!CheckUtils.isEmpty(resultList)) {
                    failList.addAll(resultList);
                }
            } else if (CheckUtils.isOrEquals(fail.type, new String[]{"mergePayBill"})) {
                PrintMergeBill bill = JsonUtils.from(fail.data, PrintMergeBill.class);
                List<PrintFail> resultList = printMergeBill(bill, fail.type, fail);
                if (!CheckUtils.isEmpty(resultList)) {
                    failList.addAll(resultList);
                }
            } else if (CheckUtils.isOrEquals(fail.type, new String[]{"shift"})) {
                // Shift replays call printShift without the record, so a failure again produces
                // new PrintFail entries rather than updating this one.
                PrintShift shift = JsonUtils.from(fail.data, PrintShift.class);
                List<PrintFail> resultList = printShift(shift);
                if (!CheckUtils.isEmpty(resultList)) {
                    failList.addAll(resultList);
                }
            }
        }
        // Returns an empty list when everything reprinted, and null only for empty input.
        return failList;
    }

    @Override
    public Result printPayBill(String billCode, long shopUserId, boolean isPrintQrCode) {
        BillDao billDao = FactoryUtils.getImpl(BillDao.class);
        if (CheckUtils.isEmpty(billCode)) {
            return ResultHelper.failed("账单号不能为空");
        }
        ShopManager manager = mShopDao.getShopManagerByShopUserId(shopUserId);
        if (manager == null) {
            return ResultHelper.failed("员工不存在");
        }
        Bill bill = billDao.getBillForPrint(billCode);
        if (bill == null) {
            return ResultHelper.failed("获取账单失败");
        }
        // 并台账单整组打印预结单；结账后组里多出的汇总单（billType 2）不算在内
        if (!CheckUtils.isEmpty(bill.mainBillCode)) {
            // The rebuilt subBills is what makes printPayBillSync take the merged path. If
            // filtering leaves no bills, subBills is empty and the single-bill receipt is printed
            // instead.
            bill.subBills = new ArrayList<>();
            for (Bill item : billDao.getBillsForPrintByMainBillCode(bill.mainBillCode)) {
                if (item.billType != 2) {
                    bill.subBills.add(item);
                }
            }
        }
        // Success only when no printer failed; a bill with no printers yields null failures and
        // counts as success.
        List<PrintFail> failList = printPayBillSync(bill, manager, isPrintQrCode);
        return CheckUtils.isEmpty(failList) ? ResultHelper.success() : ResultHelper.failed("打印失败");
    }

    @Override
    public Result printBarCheckout(String billCode, long shopUserId) {
        BillDao billDao = FactoryUtils.getImpl(BillDao.class);
        if (CheckUtils.isEmpty(billCode)) {
            return ResultHelper.failed("账单号不能为空");
        }
        ShopManager manager = mShopDao.getShopManagerByShopUserId(shopUserId);
        if (manager == null) {
            return ResultHelper.failed("员工不存在");
        }
        Bill bill = billDao.getBillForPrint(billCode);
        if (bill == null) {
            return ResultHelper.failed("获取账单失败");
        }
        List<PrintFail> failList = printCheckoutSync(bill, manager, true);
        return CheckUtils.isEmpty(failList) ? ResultHelper.success() : ResultHelper.failed("打印失败");
    }

    @Override
    public Result printCheckout(String billCode, long shopUserId) {
        BillDao billDao = FactoryUtils.getImpl(BillDao.class);
        if (CheckUtils.isEmpty(billCode)) {
            return ResultHelper.failed("账单号不能为空");
        }
        ShopManager manager = mShopDao.getShopManagerByShopUserId(shopUserId);
        if (manager == null) {
            return ResultHelper.failed("员工不存在");
        }
        Bill bill = billDao.getBillForPrint(billCode);
        if (bill == null) {
            return ResultHelper.failed("获取账单失败");
        }
        // Only bills with state 2 get a checkout receipt; any other state is rejected before
        // anything is printed.
        if (bill.state != 2) {
            return ResultHelper.failed("该账单未结账");
        }
        // A merged bill prints one combined checkout for the whole group. Unlike printPayBill, the
        // group list is used without filtering by billType, and an empty group is reported as a
        // failure.
        if (!CheckUtils.isEmpty(bill.mainBillCode)) {
            List<Bill> bills = billDao.getBillsForPrintByMainBillCode(bill.mainBillCode);
            if (CheckUtils.isEmpty(bills)) {
                return ResultHelper.failed("获取并台账单失败");
            }
            List<PrintFail> failList = printMergeCheckoutSync(bills, manager);
            return CheckUtils.isEmpty(failList) ? ResultHelper.success() : ResultHelper.failed("打印失败");
        }
        // Single bills print kitchen tickets only when they carry a bar code.
        boolean isPrintKitchen = !CheckUtils.isEmpty(bill.barCode);
        List<PrintFail> failList = printCheckoutSync(bill, manager, isPrintKitchen);
        return CheckUtils.isEmpty(failList) ? ResultHelper.success() : ResultHelper.failed("打印失败");
    }

    @Override
    public void setOnPrintFailListener(OnPrintFailListener listener) {
        // Replaces any earlier listener; passing null turns notifications off.
        mPrintFailListener = listener;
    }

    /**
     * These wrappers fix the type strings. The same strings are stored on PrintFail records and
     * compared in printFailList and in the layout branches, so renaming one affects replay and
     * layout.
     */
    private List<PrintFail> printSendBill(PrintBill bill) {
        return printBill(bill, "sendBill");
    }

    private List<PrintFail> printChangeBill(List<PrintPassBill> passBillList) {
        return printPassBill(passBillList, "changeTableBill", null);
    }

    private List<PrintFail> printPayBill(PrintBill bill) {
        return printBill(bill, "payBill");
    }

    private List<PrintFail> printCheckout(PrintBill bill) {
        return printBill(bill, "checkout");
    }

    private List<PrintFail> printMergePayBill(PrintMergeBill mergeBill) {
        return printMergeBill(mergeBill, "mergePayBill");
    }

    private List<PrintFail> printMergeCheckout(PrintMergeBill mergeBill) {
        return printMergeBill(mergeBill, "mergeCheckout");
    }

    private synchronized List<PrintFail> printMergeBill(PrintMergeBill mergeBill, String printType) {
        return printMergeBill(mergeBill, printType, null);
    }

    /**
     * Prints one merged ticket on each printer in the model. A non-null fail marks a replay, in
     * which case failures update that record; otherwise new records are built from the model, type
     * and printer.
     */
    private synchronized List<PrintFail> printMergeBill(PrintMergeBill mergeBill, String printType, PrintFail fail) {
        // Null when there is no printer, but an empty list when every printer succeeded.
        if (CheckUtils.isEmpty(mergeBill.printerList)) {
            return null;
        }
        List<PrintFail> failList = new ArrayList<>();
        for (ShopPrinter shopPrinter : mergeBill.printerList) {
            Printer printer = PrinterBuilder.build(shopPrinter);
            // The printer state is checked before connecting; a bad state is recorded and the loop
            // moves on without entering the try, so no connection is opened or closed for that
            // printer.
            Result result = printer.checkState();
            if (!ResultHelper.isSuccess(result)) {
                failList.add(fail == null ?
                        PrinterFailBuilder.newPrintFail(mergeBill, printType, new PrintFailGroup(shopPrinter, result))
                        : PrinterFailBuilder.updatePrintFail(fail, result));
                continue;
            }
            try {
                printer.connect();
                printer.setFont(Printer.FONT_LARGE);
                printer.writeCenter(mergeBill.titleName);
                printer.setFont(Printer.FONT_NORMAL);
                printer.nextLine();
                printer.writeCenter(mergeBill.secondTitleName);
                printer.nextLine();
                printer.setFont(Printer.FONT_NORMAL);
                // Each bill in the group gets its own header, goods table and total, followed by
                // the group totals below.
                for (PrintBill bill : mergeBill.billList) {
                    printer.writeLine();
                    printer.writeln(ResUtils.getString(R.string.print_bill_code, bill.billCode));
                    printer.writeln(ResUtils.getString(R.string.print_create_time, bill.createTime));
                    printer.writeln(ResUtils.getString(R.string.print_user_name, bill.userName));
                    printer.writeLine();
                    if (!CheckUtils.isEmpty(bill.goodsList)) {
                        printer.writeln(ResUtils.getStringArray(R.array.print_goods), GOODS_WIDTH, GOODS_ALIGN);
                        for (PrintGoods goods : bill.goodsList) {
                            printer.writeln(parseToArray(goods), GOODS_WIDTH, GOODS_ALIGN);
                        }
                        printer.writeLine();
                    }
                    // Discount, cover charge and service lines appear only when positive; the
                    // subtotal and total are always printed.
                    if (bill.totalDiscount > 0) {
                        printer.writeln(ResUtils.getString(R.string.discount_cost_index),
                                ResUtils.getString(R.string.price_format, bill.totalDiscount));
                    }
                    printer.writeln(ResUtils.getString(R.string.subtotal_index),
                            ResUtils.getString(R.string.price_format, bill.subtotal));
                    if (bill.coverCharge > 0) {
                        printer.writeln(ResUtils.getString(R.string.cover_charge_index),
                                ResUtils.getString(R.string.price_format, bill.coverCharge));
                    }
                    if (bill.totalService > 0) {
                        printer.writeln(ResUtils.getString(R.string.service_cost_index),
                                ResUtils.getString(R.string.price_format, bill.totalService));
                    }
                    printer.writeLine();
                    printer.writeln(ResUtils.getString(R.string.total_cost_index),
                            ResUtils.getString(R.string.price_format, bill.receivables));
                }
                printer.writeLine();
                if (mergeBill.totalDiscount > 0) {
                    printer.writeln(ResUtils.getString(R.string.merge_discount_cost_index),
                            ResUtils.getString(R.string.price_format, mergeBill.totalDiscount));
                }
                printer.writeln(ResUtils.getString(R.string.merge_subtotal_index),
                        ResUtils.getString(R.string.price_format, mergeBill.subtotal));
                if (mergeBill.coverCharge > 0) {
                    printer.writeln(ResUtils.getString(R.string.merge_cover_charge_index),
                            ResUtils.getString(R.string.price_format, mergeBill.coverCharge));
                }
                if (mergeBill.totalService > 0) {
                    printer.writeln(ResUtils.getString(R.string.merge_service_cost_index),
                            ResUtils.getString(R.string.price_format, mergeBill.totalService));
                }
                printer.writeLine();
                printer.writeln(ResUtils.getString(R.string.merge_total_cost_index),
                        ResUtils.getString(R.string.price_format, mergeBill.receivables));
                // The QR code encodes the pay URL for the group's bill code and shop.
                if (mergeBill.isPrintQrCode) {
                    String qrUrl = Api.getQrCodePayUrl(mergeBill.shopId, mergeBill.billCode);
                    printer.printCode(qrUrl);
                    printer.writeCenter("使用微信或支付宝扫码");
                }
                // The payment section is printed only for merged checkout; merged pay tickets stop
                // after the totals and optional QR code.
                if (printType.equals("mergeCheckout")) {
                    printer.writeLine();
                    printer.writeln(ResUtils.getString(R.string.receivables_index),
                            ResUtils.getString(R.string.price_format, mergeBill.receivables));
                    printer.writeln(ResUtils.getString(R.string.actual_price_index),
                            ResUtils.getString(R.string.price_format, mergeBill.actualPrice));
                    printer.writeln(ResUtils.getString(R.string.payment_mode_index),
                            mergeBill.paymentMode);
                    printer.writeln(ResUtils.getString(R.string.user_pay_index),
                            ResUtils.getString(R.string.price_format, mergeBill.userPay));
                    // Exactly one of rounding-off and change is printed. For example,
                    // reduceMantissa 0.5 prints the rounding line; 0 prints the change line
                    // instead.
                    if (mergeBill.reduceMantissa > 0) {
                        printer.writeln(ResUtils.getString(R.string.reduce_mantissa_index),
                                ResUtils.getString(R.string.price_format, mergeBill.reduceMantissa));
                    } else {
                        printer.writeln(ResUtils.getString(R.string.change_back_index),
                                ResUtils.getString(R.string.price_format, mergeBill.changeBack));
                    }
                }
                printer.cut();
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception during printing is recorded as a connection failure, whatever its
                // actual cause.
                result = ResultHelper.failed(R.string.connect_printer_failed);
                failList.add(fail == null ?
                        PrinterFailBuilder.newPrintFail(mergeBill, printType, new PrintFailGroup(shopPrinter, result))
                        : PrinterFailBuilder.updatePrintFail(fail, result));
            } finally {
                disconnect(printer);
            }
        }
        return failList;
    }

    /**
     * Shift hand-over ticket: duty times, cash box balance, receivables, actual takings and a
     * per-payment-mode table, printed on each printer in the model.
     */
    private synchronized List<PrintFail> printShift(PrintShift shift) {
        if (CheckUtils.isEmpty(shift.printerList)) {
            return null;
        }
        List<PrintFail> failList = new ArrayList<>();
        for (ShopPrinter shopPrinter : shift.printerList) {
            Printer printer = PrinterBuilder.build(shopPrinter);
            Result result = printer.checkState();
            if (!ResultHelper.isSuccess(result)) {
                failList.add(PrinterFailBuilder.newPrintFail(shift, "shift",
                        new PrintFailGroup(shopPrinter, result)));
                continue;
            }
            try {
                printer.connect();
                printer.setFont(Printer.FONT_LARGE);
                printer.writeCenter(shift.titleName);
                printer.setFont(Printer.FONT_NORMAL);
                printer.nextLine();
                printer.writeCenter(shift.userName);
                printer.nextLine();
                printer.setFont(Printer.FONT_NORMAL);
                printer.writeLine();
                printer.writeln(ResUtils.getString(R.string.print_on_duty_time, shift.onDutyTime));
                printer.writeln(ResUtils.getString(R.string.print_off_duty_time, shift.offDutyTime));
                printer.writeLine();
                printer.writeln(ResUtils.getString(R.string.cashbox_balance_index),
                        ResUtils.getString(R.string.price_format, shift.cashboxBalance));
                printer.writeln(ResUtils.getString(R.string.receivables_amount_index),
                        ResUtils.getString(R.string.price_format, shift.receivables));
                if (shift.reduceMantissa > 0) {
                    printer.writeln(ResUtils.getString(R.string.reduce_mantissa_amount_index),
                            ResUtils.getString(R.string.price_format, shift.reduceMantissa));
                }
                printer.writeln(ResUtils.getString(R.string.actual_price_amount_index),
                        ResUtils.getString(R.string.price_format, shift.actualPrice));
                printer.writeLine();
                // The payment table, header included, is printed only when there is at least one
                // payment.
                if (!CheckUtils.isEmpty(shift.paymentList)) {
                    printer.writeln(ResUtils.getStringArray(R.array.print_payment), PAYMENT_WIDTH, PAYMENT_ALIGN);
                    printer.writeLine();
                    for (PrintPayment payment : shift.paymentList) {
                        printer.writeln(parseToArray(payment), PAYMENT_WIDTH, PAYMENT_ALIGN);
                    }
                }
                printer.cut();
            } catch (Exception e) {
                e.printStackTrace();
                result = ResultHelper.failed(R.string.connect_printer_failed);
                if (!ResultHelper.isSuccess(result)) {
                    failList.add(PrinterFailBuilder.newPrintFail(shift, "shift",
                            new PrintFailGroup(shopPrinter, result)));
                }
            } finally {
                disconnect(printer);
            }
        }
        return failList;
    }

    /**
     * Single-ticket form used by printFailList, which replays one stored record at a time.
     */
    private synchronized List<PrintFail> printPartBill(PrintPartBill bill, String printType, PrintFail fail) {
        List<PrintPartBill> list = new ArrayList<>();
        list.add(bill);
        return printPartBill(list, printType, fail);
    }

    private synchronized List<PrintFail> printPartBill(List<PrintPartBill> billItemList, String printType) {
        return printPartBill(billItemList, printType, null);
    }

    /**
     * Each part bill carries its own printer and prints as a separate slip with one goods line, so
     * a list of three items means three slips, possibly on three different printers.
     */
    private synchronized List<PrintFail> printPartBill(List<PrintPartBill> billItemList, String printType, PrintFail fail) {
        if (CheckUtils.isEmpty(billItemList)) {
            return null;
        }
        List<PrintFail> failList = new ArrayList<>();
        for (PrintPartBill billItem : billItemList) {
            Printer printer = PrinterBuilder.build(billItem.printer);
            Result result = printer.checkState();
            if (!ResultHelper.isSuccess(result)) {
                failList.add(fail == null ?
                        PrinterFailBuilder.newPrintFail(billItem, printType, result)
                        : PrinterFailBuilder.updatePrintFail(fail, result));
                continue;
            }
            try {
                printer.connect();
                printer.setFont(Printer.FONT_LARGE);
                printer.writeCenter(billItem.titleName);
                printer.setFont(Printer.FONT_NORMAL);
                printer.nextLine();
                printer.writeCenter(billItem.secondTitleName);
                printer.nextLine();
                printer.setFont(Printer.FONT_NORMAL);
                printer.writeLine();
                printer.writeln(ResUtils.getString(R.string.print_bill_code, billItem.billCode));
                printer.writeln(ResUtils.getString(R.string.print_create_time, billItem.createTime));
                printer.writeln(ResUtils.getString(R.string.print_user_name, billItem.userName));
                printer.writeLine();
                // The line pairs name plus taste with the quantity, using the two-argument writeln
                // rather than the goods column layout.
                printer.writeln(getGoodsName(billItem), getGoodsQuantity(billItem));
                printer.cut();
            } catch (Exception e) {
                e.printStackTrace();
                result = ResultHelper.failed(R.string.connect_printer_failed);
                failList.add(fail == null ?
                        PrinterFailBuilder.newPrintFail(billItem, printType, result)
                        : PrinterFailBuilder.updatePrintFail(fail, result));
            } finally {
                disconnect(printer);
            }
        }
        return failList;
    }

    /**
     * Single-ticket form used by printFailList.
     */
    private synchronized List<PrintFail> printPassBill(PrintPassBill bill, String printType, PrintFail fail) {
        List<PrintPassBill> list = new ArrayList<>();
        list.add(bill);
        return printPassBill(list, printType, fail);
    }

    private synchronized List<PrintFail> printPassBill(List<PrintPassBill> passBillList, String printType) {
        return printPassBill(passBillList, printType, null);
    }

    /**
     * Each pass bill names its own printer and lists its goods as name-and-quantity rows without
     * prices.
     */
    private synchronized List<PrintFail> printPassBill(List<PrintPassBill> passBillList, String printType, PrintFail fail) {
        if (CheckUtils.isEmpty(passBillList)) {
            return null;
        }
        List<PrintFail> failList = new ArrayList<>();
        for (PrintPassBill passBill : passBillList) {
            Printer printer = PrinterBuilder.build(passBill.printer);
            Result result = printer.checkState();
            if (!ResultHelper.isSuccess(result)) {
                failList.add(fail == null ?
                        PrinterFailBuilder.newPrintFail(passBill, printType, result)
                        : PrinterFailBuilder.updatePrintFail(fail, result));
                continue;
            }
            try {
                printer.connect();
                printer.setFont(Printer.FONT_LARGE);
                printer.writeCenter(passBill.titleName);
                printer.setFont(Printer.FONT_NORMAL);
                printer.nextLine();
                printer.writeCenter(passBill.secondTitleName);
                printer.nextLine();
                printer.setFont(Printer.FONT_NORMAL);
                printer.writeLine();
                printer.writeln(ResUtils.getString(R.string.print_bill_code, passBill.billCode));
                printer.writeln(ResUtils.getString(R.string.print_create_time, passBill.createTime));
                printer.writeln(ResUtils.getString(R.string.print_user_name, passBill.userName));
                printer.writeLine();
                // The header and divider are printed only when there are goods; a pass ticket
                // without goods shows just the heading block.
                if (!CheckUtils.isEmpty(passBill.goodsList)) {
                    printer.writeln(ResUtils.getString(R.string.name2),
                            ResUtils.getString(R.string.quantity));
                    printer.writeLine();
                    for (PrintGoods goods : passBill.goodsList) {
                        printer.writeln(getGoodsName(goods), getGoodsQuantity(goods));
                    }
                }
                printer.cut();
            } catch (Exception e) {
                e.printStackTrace();
                result = ResultHelper.failed(R.string.connect_printer_failed);
                failList.add(fail == null ?
                        PrinterFailBuilder.newPrintFail(passBill, printType, result)
                        : PrinterFailBuilder.updatePrintFail(fail, result));
            } finally {
                disconnect(printer);
            }
        }
        return failList;
    }

    private synchronized List<PrintFail> printBill(PrintBill bill, String printType) {
        return printBill(bill, printType, null);
    }

    /**
     * Prints the receipt on each printer in the model and shapes the output by printType:
     * "sendBill" lists goods only, "payBill" adds totals, and "checkout" adds totals and payment
     * details.
     */
    private synchronized List<PrintFail> printBill(PrintBill bill, String printType, PrintFail fail) {
        LogUtils.d("bill:" + bill + " printType:" + printType);
        if (CheckUtils.isEmpty(bill.printerList)) {
            return null;
        }
        // Failures are first gathered per printer as groups and only turned into PrintFail records
        // once the loop ends.
        List<PrintFailGroup> failList = new ArrayList<>();
        for (ShopPrinter shopPrinter : bill.printerList) {
            Printer printer = PrinterBuilder.build(shopPrinter);
            Result result = printer.checkState();
            if (!ResultHelper.isSuccess(result)) {
                failList.add(new PrintFailGroup(shopPrinter, result));
                continue;
            }
            try {
                printer.connect();
                printer.setFont(Printer.FONT_LARGE);
                printer.writeCenter(bill.titleName);
                printer.setFont(Printer.FONT_NORMAL);
                printer.nextLine();
                printer.writeCenter(bill.secondTitleName);
                printer.nextLine();
                printer.setFont(Printer.FONT_NORMAL);
                printer.writeLine();
                printer.writeln(ResUtils.getString(R.string.print_bill_code, bill.billCode));
                printer.writeln(ResUtils.getString(R.string.print_create_time, bill.createTime));
                printer.writeln(ResUtils.getString(R.string.print_user_name, bill.userName));
                printer.writeLine();
                if (!CheckUtils.isEmpty(bill.goodsList)) {
                    printer.writeln(ResUtils.getStringArray(R.array.print_goods), GOODS_WIDTH, GOODS_ALIGN);
                    for (PrintGoods goods : bill.goodsList) {
                        printer.writeln(parseToArray(goods), GOODS_WIDTH, GOODS_ALIGN);
                        // Items of a set are printed straight under their parent, indented by
                        // parseToSetArray.
                        if (!CheckUtils.isEmpty(goods.setList)) {
                            for (PrintGoods childGoods : goods.setList) {
                                printer.writeln(parseToSetArray(childGoods), GOODS_WIDTH, GOODS_ALIGN);
                            }
                        }
                    }
                }
                // The totals block is skipped for send tickets, which list goods only.
                if (printType.equals("payBill") || printType.equals("checkout")) {
                    printer.writeLine();
                    if (bill.totalDiscount > 0) {
                        printer.writeln(ResUtils.getString(R.string.discount_cost_index),
                                ResUtils.getString(R.string.price_format, bill.totalDiscount));
                    }
                    printer.writeln(ResUtils.getString(R.string.subtotal_index),
                            ResUtils.getString(R.string.price_format, bill.subtotal));
                    if (bill.coverCharge > 0) {
                        printer.writeln(ResUtils.getString(R.string.cover_charge_index),
                                ResUtils.getString(R.string.price_format, bill.coverCharge));
                    }
                    if (bill.totalService > 0) {
                        printer.writeln(ResUtils.getString(R.string.service_cost_index),
                                ResUtils.getString(R.string.price_format, bill.totalService));
                    }
                    printer.writeLine();
                    printer.writeln(ResUtils.getString(R.string.total_cost_index),
                            ResUtils.getString(R.string.price_format, bill.receivables));
                }
                // The QR code depends only on the model's flag, not on printType.
                if (bill.isPrintQrCode) {
                    String qrUrl = Api.getQrCodePayUrl(bill.shopId, bill.billCode);
                    printer.printCode(qrUrl);
                    printer.writeCenter("使用微信或支付宝扫码");
                }
                if (printType.equals("checkout")) {
                    printer.writeLine();
                    printer.writeln(ResUtils.getString(R.string.receivables_index),
                            ResUtils.getString(R.string.price_format, bill.receivables));
                    printer.writeln(ResUtils.getString(R.string.actual_price_index),
                            ResUtils.getString(R.string.price_format, bill.actualPrice));
                    printer.writeln(ResUtils.getString(R.string.payment_mode_index),
                            bill.paymentMode);
                    printer.writeln(ResUtils.getString(R.string.user_pay_index),
                            ResUtils.getString(R.string.price_format, bill.userPay));
                    if (bill.reduceMantissa > 0) {
                        printer.writeln(ResUtils.getString(R.string.reduce_mantissa_index),
                                ResUtils.getString(R.string.price_format, bill.reduceMantissa));
                    } else {
                        printer.writeln(ResUtils.getString(R.string.change_back_index),
                                ResUtils.getString(R.string.price_format, bill.changeBack));
                    }
                }
                printer.cut();
            } catch (Exception e) {
                e.printStackTrace();
                failList.add(new PrintFailGroup(shopPrinter, ResultHelper.failed(R.string.connect_printer_failed)));
            } finally {
                disconnect(printer);
            }
        }
        // On replay only the first group's result is written back to the existing record. For
        // example, if two printers failed with different results, the record gets the first one.
        // New failures instead use every group.
        if (!CheckUtils.isEmpty(failList)) {
            if (fail != null) {
                List<PrintFail> list = new ArrayList<>();
                list.add(PrinterFailBuilder.updatePrintFail(fail, failList.get(0).result));
                return list;
            } else {
                return PrinterFailBuilder.newPrintFailList(bill, printType, failList);
            }
        } else {
            // Null means no failures, so callers test with CheckUtils.isEmpty rather than against
            // null.
            return null;
        }
    }

    private String[] parseToArray(PrintGoods goods) {
        // Free goods get the free label after a space, for example the item name followed by a
        // space and the free label.
        String name = goods.isFree ? goods.name + " " + ResUtils.getString(R.string.free) : goods.name;
        return new String[]{
                name,
                getGoodsQuantity(goods),
                getGoodsAmount(goods),
        };
    }

    /**
     * Same columns as parseToArray, with two leading spaces on the name so that set items appear
     * nested under their parent.
     */
    private String[] parseToSetArray(PrintGoods goods) {
        String name = goods.isFree ? goods.name + " " + ResUtils.getString(R.string.free) : goods.name;
        return new String[]{
                "  " + name,
                getGoodsQuantity(goods),
                getGoodsAmount(goods),
        };
    }

    /**
     * The first column combines the payment mode name and its count through a format resource; the
     * second is the amount in price format.
     */
    private String[] parseToArray(PrintPayment payment) {
        return new String[]{
                ResUtils.getString(R.string.payment_item_name_format, payment.paymentModeName, payment.paymentCount),
                ResUtils.getString(R.string.price_format, payment.amount),
        };
    }

    /**
     * The taste is appended after a space only when present: name "Noodles" with taste "spicy"
     * gives "Noodles spicy", and with no taste just "Noodles".
     */
    private String getGoodsName(PrintGoods goods) {
        return goods.name + (CheckUtils.isEmpty(goods.taste) ? "" : " " + goods.taste);
    }

    private String getSetGoodsName(PrintGoods goods) {
        return "  " + getGoodsName(goods);
    }

    /**
     * Same rule as the PrintGoods overload, reading the part bill's goodsName field.
     */
    private String getGoodsName(PrintPartBill goods) {
        return goods.goodsName + (CheckUtils.isEmpty(goods.taste) ? "" : " " + goods.taste);
    }

    private String getGoodsQuantity(PrintGoods goods) {
        // The quantity is parsed as a double and the unit name is appended directly, with no
        // space. Goods without a standard have no unit name and print the quantity alone.
        return ParseUtils.parseDouble(goods.quantity) + ParseUtils.parseString(goods.unitName);
    }

    /**
     * Same format as the PrintGoods overload, built from the part bill's own quantity and unit
     * fields.
     */
    private String getGoodsQuantity(PrintPartBill goods) {
        return ParseUtils.parseDouble(goods.quantity) + ParseUtils.parseString(goods.unitName);
    }

    /**
     * Amounts go through the shared price format resource so they match the totals lines.
     */
    private String getGoodsAmount(PrintGoods goods) {
        return ResUtils.getString(R.string.price_format, goods.amount);
    }

    private void disconnect(Printer printer) {
        // The null check lets testPrint call this when parsing produced no printer.
        if (printer != null) {
            printer.disconnect();
        }
    }

    private void notifyPrintFail(List<PrintFail> list) {
        // Called only when there is something to report and a listener is set; it runs on the
        // calling thread, which for queued jobs is the task runner thread.
        if (!CheckUtils.isEmpty(list) && mPrintFailListener != null) {
            mPrintFailListener.onPrintFail(list);
        }
    }

}
