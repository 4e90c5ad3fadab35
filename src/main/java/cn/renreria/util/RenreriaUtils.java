/*
 * Helpers for the ordering and checkout flow. One group reads a table's state from the bills in
 * its tableBills list. Another merges and compares bill item rows. Others work out stock
 * quantities, fill in new bills and payments, and decide whether a bill may still be reverse
 * checked out. The recount chain runs recountBill, then recountBillByMemory, then
 * recountBillItemByMemory and recountBillCoverCharge. It changes ShopBill and ShopBillItem objects
 * in place, passes their totals through parseUnit or parseDoubleUnit, and ends by saving them
 * through BillDao.
 */
package cn.renreria.util;

import cn.renreria.control.entity.Bill;
import cn.renreria.control.entity.BillItem;
import cn.renreria.control.entity.Member;
import cn.renreria.control.entity.StockGoods;
import cn.renreria.control.entity.Table;
import cn.renreria.dao.BillDao;
import cn.renreria.dao.entity.ShopBill;
import cn.renreria.dao.entity.ShopBillItem;
import cn.renreria.dao.entity.ShopBillPayResult;
import cn.renreria.dao.entity.ShopBillPayment;
import cn.renreria.dao.entity.ShopManager;
import cn.renreria.dao.entity.ShopPaymentMode;
import cn.renreria.dao.entity.ShopPrinter;
import cn.renreria.dao.entity.ShopShiftPayment;
import cn.renreria.dao.entity.ShopShiftPrepaidPayment;
import cn.renreria.dao.entity.ShopTable;
import cn.renreria.dao.entity.ShopTableArea;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Covers the raw Collections.EMPTY_LIST that parseToBillItem returns.
 */
@SuppressWarnings("unchecked")
public class RenreriaUtils {
    public static boolean isTakeTable(Table table) {
        // True only when the table holds more than one bill. A null or empty list, or a single
        // bill, gives false.
        if (CheckUtils.isEmpty(table.tableBills) ||
                table.tableBills.size() <= 1) {
            return false;
        }
        return true;
    }

    public static boolean isMergeTable(Table table) {
        // A merged table holds exactly one bill, and that bill has a non-empty mainBillCode.
        if (table == null ||
                table.tableBills == null ||
                table.tableBills.size() != 1 ||
                CheckUtils.isEmpty(table.tableBills.get(0).mainBillCode)
        ) {
            return false;
        }

        return true;
    }

    public static boolean isChildMergeTable(Table table) {
        if (table == null ||
                table.tableBills == null ||
                table.tableBills.size() != 1 ||
                CheckUtils.isEmpty(table.tableBills.get(0).mainBillCode) ||
                CheckUtils.isEquals(table.tableBills.get(0).billCode, table.tableBills.get(0).mainBillCode)
        ) {
            return false;
        }

        return true;
    }

    public static boolean isUnPayTable(Table table) {
        if (table == null ||
                CheckUtils.isEmpty(table.tableBills) ||
                table.tableBills.get(0).state != 0
        ) {
            return false;
        }

        return true;
    }

    public static boolean isPayOrCheckoutTable(Table table) {
        if (table == null ||
                CheckUtils.isEmpty(table.tableBills) ||
                (
                        table.tableBills.get(0).state != 1 &&
                                table.tableBills.get(0).state != 2
                )
        ) {
            return false;
        }

        return true;
    }

    public static boolean isPayOrCheckoutBill(Bill bill) {
        return bill != null && (bill.state == 1 || bill.state == 2);
    }

    public static boolean isPrinterExist(ShopPrinter printer, String type) {
        // printType holds the printer's settings; the flag stored under the given type is read
        // through JsonUtils.getBoolean.
        if (CheckUtils.isEmpty(printer.printType)) {
            return false;
        }
        return JsonUtils.getBoolean(printer.printType, type);
    }

    public static double parseUnit(double num) {
        // Every recount below passes its amounts through this single call, so changing it changes
        // all stored totals.
        return UnitUtils.decimal2Auto(num);
    }

    public static void parseDoubleUnit(Object object) {
        if (object == null) return;
        // getDeclaredFields returns only fields declared on the runtime class, so inherited double
        // fields are not converted.
        Field[] fields = object.getClass().getDeclaredFields();
        if (CheckUtils.isEmpty(fields)) {
            return;
        }

        for (Field field : fields) {
            // Needed so that private fields can be read and written.
            field.setAccessible(true);

            // 判断修饰符
            if (ReflectUtils.isFinal(field) || ReflectUtils.isStatic(field)) {
                continue;
            }

            if (field.getType() == double.class || field.getType() == Double.class) {
                try {
                    // For a primitive double field, field.get returns a boxed Double, so one cast
                    // serves both field types.
                    Double num = (Double) field.get(object);
                    // Null and zero values are left as they are. Every other double field,
                    // including rates, goes through parseUnit.
                    if (num == null || num == 0) {
                        continue;
                    }
                    num = parseUnit(num);
                    field.set(object, num);
                } catch (IllegalAccessException e) {
                    // A field that cannot be accessed is reported and skipped; the loop goes on
                    // with the other fields.
                    e.printStackTrace();
                }
            }
        }
    }

    public static String getStandardName(BillItem billItem) {
        // When standardValueDefinitionId is 0 there is no chosen value, so the definition's own
        // name is shown instead.
        return billItem.standardValueDefinitionId == 0 ? billItem.standardDefinitionName : billItem.standardValueDefinitionName;
    }

    public static boolean isMultiStandard(ShopBillItem billItem) {
        return billItem != null && billItem.standardValueDefinitionId != 0;
    }

    public static boolean hasPaymentMode(List<ShopPaymentMode> paymentModes, int paymentMode) {
        if (CheckUtils.isEmpty(paymentModes)) {
            return false;
        }
        for (ShopPaymentMode item : paymentModes) {
            // A linear scan that returns on the first item whose public payment mode id matches.
            if (item.shopPublicPaymentModeId == paymentMode) {
                return true;
            }
        }
        return false;
    }

    public static int getStockQuantity(StockGoods stockSet) {
        // Each stock entry is divided by its own rateQuantity. A null entry gives 0.
        return stockSet == null ? 0 : getStockQuantity(stockSet, stockSet.rateQuantity);
    }

    public static int getLowStockQuantity(List<StockGoods> stockSets) {
        if (CheckUtils.isEmpty(stockSets)) {
            return 0;
        }
        StockGoods lowStockSet = stockSets.get(0);

        // Keeps the entry with the smallest quantity; on a tie the earlier entry stays. Example:
        // quantities 5, 3, 3 pick the second entry and return 3.
        for (int i = 1; i < stockSets.size(); i++) {
            if (getStockQuantity(lowStockSet) > getStockQuantity(stockSets.get(i))) {
                lowStockSet = stockSets.get(i);
            }
        }
        return getStockQuantity(lowStockSet);
    }

    public static int getStockQuantity(StockGoods stockGood, double rate) {
        // A zero rate returns 0, which also keeps the division below from dividing by zero.
        if (stockGood == null || rate == 0) {
            return 0;
        }
        // Example: quantity 10, shipments 2, lastShipments 1, addQuantity 3 and minusQuantity 2,
        // with both temp fields 0, give 12. A rate of 2 then gives 6.
        double quantity = stockGood.quantity + stockGood.shipments - stockGood.lastShipments + stockGood.addQuantity + stockGood.tempAddQuantity
                - stockGood.minusQuantity - stockGood.tempMinusQuantity;
        quantity = quantity / rate;
        // The int cast drops any fraction that remains after decimal2Auto.
        return (int) UnitUtils.decimal2Auto(quantity);
    }

    /**
     * Collapses rows that isSameBillItem treats as equal, summing amount and money and collecting
     * every billItemCode. The first row of each group is reused and changed in place, so the input
     * items are modified. Empty or null input is returned as is.
     */
    public static List<BillItem> mergeBillItems(List<BillItem> billItems) {
        if (CheckUtils.isEmpty(billItems)) {
            return billItems;
        }
        List<BillItem> newBillItems = new ArrayList<>();
        for (BillItem item : billItems) {

            // Finds the first group with the same goods id and standard value id, or null.
            // isSameBillItem then checks price, discount, free flag and taste. An item that
            // differs from that first group starts a group of its own. Example: two paid rows of
            // one goods at price 10 with amounts 1 and 2 merge into one row with amount 3 and both
            // codes.
            BillItem mergeItem = getBillItem(newBillItems, item);

            if (isSameBillItem(mergeItem, item)) {
                mergeItem.amount += item.amount;
                mergeItem.amountOrder += item.amountOrder;
                mergeItem.amountCancel += item.amountCancel;
                mergeItem.totalGoodsPrice += item.totalGoodsPrice;
                mergeItem.totalGoodsConsume += item.totalGoodsConsume;
                mergeItem.totalDiscount += item.totalDiscount;
                mergeItem.billItemCodes.add(item.billItemCode);

                // 套餐单品累计
                if (mergeItem.shopGoodsSetType == 1) {
                    for (int i = 0; i < mergeItem.billItemSets.size(); i++) {
                        BillItem m = mergeItem.billItemSets.get(i);
                        BillItem n = item.billItemSets.get(i);
                        m.amount += n.amount;
                    }
                }

            } else {
                // Each new group starts a fresh code list holding its own code, so later merged
                // rows append to it.
                item.billItemCodes = new ArrayList<>();
                item.billItemCodes.add(item.billItemCode);
                newBillItems.add(item);
            }
        }
        return newBillItems;
    }

    private static BillItem getBillItem(List<BillItem> newBillItems, BillItem item) {
        // Returns the first match only; later groups with the same keys are never looked at here.
        for (BillItem billItem : newBillItems) {
            if (billItem.shopGoodsId == item.shopGoodsId &&
                    billItem.standardValueDefinitionId == item.standardValueDefinitionId
                    ) {
                return billItem;
            }
        }
        return null;
    }

    public static boolean isSameBillItem(BillItem b1, BillItem b2) {
        if (b1 == null || b2 == null) {
            return false;
        }
        if (b1.shopGoodsId == b2.shopGoodsId) {
            // Free rows match other free rows without comparing price or discount rate. A free row
            // never matches a paid one.
            if (b1.isFree && b2.isFree
                    && CheckUtils.isEqualsAndEmpty(b1.tasteString, b2.tasteString)
                    && b1.standardDefinitionId == b2.standardDefinitionId
                    && b1.standardValueDefinitionId == b2.standardValueDefinitionId
                    ) {
                if (b1.shopGoodsSetType == 1) {
                    return isSameSetBillItems(b1.billItemSets, b2.billItemSets);
                }
                return true;
            }

            // Paid rows must also have exactly equal price and discountRate, compared as doubles
            // with ==.
            if (!b1.isFree && !b2.isFree
                    && b1.price == b2.price &&
                    b1.discountRate == b2.discountRate &&
                    CheckUtils.isEqualsAndEmpty(b1.tasteString, b2.tasteString)
                    && b1.standardDefinitionId == b2.standardDefinitionId
                    && b1.standardValueDefinitionId == b2.standardValueDefinitionId
                    ) {
                if (b1.shopGoodsSetType == 1) {
                    return isSameSetBillItems(b1.billItemSets, b2.billItemSets);
                }
                return true;
            }
        }
        return false;
    }

    private static boolean isSameSetBillItems(List<BillItem> s1, List<BillItem> s2) {
        // Null or empty on either side, or a difference in size, means the sets are not the same.
        if (CheckUtils.isOrEmpty(s1, s2) || s1.size() != s2.size()) {
            return false;
        }
        for (int i = 0; i < s1.size(); i++) {
            BillItem b1 = s1.get(i);
            BillItem b2 = s2.get(i);
            if (b1.shopGoodsId != b2.shopGoodsId ||
                    b1.standardValueDefinitionId != b2.standardValueDefinitionId ||
                    !CheckUtils.isEqualsAndEmpty(b1.tasteString, b2.tasteString)) {
                return false;
            }
        }
        return true;
    }

    public static List<BillItem> parseToBillItem(List<BillItem> billItems) {
        // Collections.EMPTY_LIST cannot be modified, so callers must not add to the result for
        // empty input.
        if (CheckUtils.isEmpty(billItems)) {
            return Collections.EMPTY_LIST;
        }

        List<BillItem> items = new ArrayList<>();
        for (BillItem billItem : billItems) {
            // Each item is followed by its own set children, giving one flat list of the same
            // objects; nothing is copied.
            items.add(billItem);
            if (!CheckUtils.isEmpty(billItem.billItemSets)) {
                // 归并套餐为明细一项
                items.addAll(billItem.billItemSets);
            }
        }
        return items;
    }

    public static void sleep(long duration) {
        try {
            Thread.sleep(duration);
        } catch (InterruptedException e) {
            // The interruption is printed and swallowed. Catching InterruptedException clears the
            // thread's interrupt flag, so callers cannot see it afterwards.
            e.printStackTrace();
        }
    }

    public static ShopShiftPayment getShiftPayment(List<ShopShiftPayment> payments, long id) {
        for (ShopShiftPayment item : payments) {
            if (item.shopPublicPaymentModeId == id) {
                return item;
            }
            // 支付方式 3、4、1000 视为同一种
            if (CheckUtils.isOrEquals(item.shopPublicPaymentModeId, new long[]{3L, 4L, 1000L})
                    && CheckUtils.isOrEquals(id, new long[]{3L, 4L, 1000L})) {
                return item;
            }
        }
        return null;
    }

    public static ShopShiftPrepaidPayment getShopShiftPrepaidPayment(List<ShopShiftPrepaidPayment> payments, long id) {
        for (ShopShiftPrepaidPayment item : payments) {
            if (item.shopPublicPaymentModeId == id) {
                return item;
            }
            // 支付方式 3、4、1000 视为同一种
            if (CheckUtils.isOrEquals(item.shopPublicPaymentModeId, new long[]{3L, 4L, 1000L})
                    && CheckUtils.isOrEquals(id, new long[]{3L, 4L, 1000L})) {
                return item;
            }
        }
        return null;
    }

    public static void recountBillItemByMemory(ShopBillItem billItem) {
        // Example: amount 2, price 15 and discountRate 0.8 give totalGoodsPrice 30,
        // totalGoodsConsume 24 and totalDiscount 6. These values are then converted in place.
        billItem.totalGoodsPrice = billItem.amount * billItem.price;
        billItem.totalGoodsConsume = billItem.totalGoodsPrice * billItem.discountRate;
        billItem.totalDiscount = billItem.totalGoodsPrice - billItem.totalGoodsConsume;
        RenreriaUtils.parseDoubleUnit(billItem);
    }

    public static void recountBillItemByMemory(BillItem billItem) {
        // The same calculation as the ShopBillItem overload, but on the BillItem type.
        billItem.totalGoodsPrice = billItem.amount * billItem.price;
        billItem.totalGoodsConsume = billItem.totalGoodsPrice * billItem.discountRate;
        billItem.totalDiscount = billItem.totalGoodsPrice - billItem.totalGoodsConsume;
        RenreriaUtils.parseDoubleUnit(billItem);
    }

    public static void recountBillByMemory(ShopBill shopBill) {
        // A discountRateType of 1 excludes the amount outside the area discount; any other type
        // excludes the amount outside the member discount. This reads totalConsume and the
        // excluded amounts as they stand, so they must already be filled, for example by the other
        // overload.
        double unDiscountAmount = shopBill.discountRateType == 1 ? shopBill.unDiscountAmount : shopBill.unDiscountMemberAmount;
        double amount = shopBill.totalConsume - unDiscountAmount;
        // The discount is the discountable part times (1 - rate). Example: totalConsume 100, 20
        // excluded and rate 0.9 give a totalDiscount of 8.
        amount = (amount - (amount * shopBill.discountRate));
        shopBill.totalDiscount = RenreriaUtils.parseUnit(amount);
        // Recomputes totalConsume from its parts and subtracts the new discount to get
        // receivables.
        recountBillCoverCharge(shopBill);
    }

    /**
     * 更新数量，全单折扣影响的财务，折扣，支出，消费，实收，以及单品折扣
     */
    public static boolean recountBillByMemory(ShopBill shopBill, List<ShopBillItem> shopBillItems) {
        // 默认金额为折扣前金额，或变更全单折扣
        shopBill.totalGoodsPrice = 0;
        // Every total is summed again from zero, so the method gives the same result however often
        // it runs.
        shopBill.totalGoodsConsume = 0;
        shopBill.totalDiscount = 0;
        shopBill.quantity = 0;
        shopBill.totalService = 0;
        shopBill.totalConsume = 0;
        shopBill.receivables = 0;
        shopBill.unDiscountAmount = 0;
        shopBill.unDiscountMemberAmount = 0;

        boolean isChangeBillItem = false;
        if (!CheckUtils.isEmpty(shopBillItems)) {
            for (ShopBillItem shopBillItem : shopBillItems) {
                // Rows with shopGoodsSetType 2 are left out of every total, including quantity.
                if (shopBillItem.shopGoodsSetType == 2) {
                    continue;
                }

                shopBill.quantity += shopBillItem.amount;

                // Free rows add to quantity but to no money total.
                if (shopBillItem.isFree) {
                    continue;
                }

                // 更新原单已启用全单折扣单品折扣
                if (shopBillItem.enableAreaDiscount && !shopBillItem.isDiscount && shopBillItem.discountRate != shopBill.discountRate) {
                    // Items under the area discount follow the bill rate, unless the user changed
                    // the item (isDiscount). The return value tells the caller these rows must be
                    // saved as well.
                    shopBillItem.discountRate = shopBill.discountRate;
                    // Rebuilds the row's totals at the bill rate before they are added to the bill
                    // below.
                    recountBillItemByMemory(shopBillItem);
                    isChangeBillItem = true;
                }

                shopBill.totalGoodsPrice += shopBillItem.totalGoodsPrice;
                shopBill.totalGoodsConsume += shopBillItem.totalGoodsConsume;
                shopBill.totalDiscount += shopBillItem.totalDiscount;

                // These pre-discount amounts are later excluded from the area discount when
                // recountBillByMemory(ShopBill) runs.
                if (!shopBillItem.enableAreaDiscount) {
                    shopBill.unDiscountAmount += shopBillItem.totalGoodsPrice;
                }

                // These pre-discount amounts are the part excluded from the member discount.
                if (!shopBillItem.enableMemberDiscount) {
                    shopBill.unDiscountMemberAmount += shopBillItem.totalGoodsPrice;
                }
            }
        }

        // Service is charged on the goods price before discounts. Example: 200 at a rate of 0.1
        // gives 20.
        shopBill.totalService = shopBill.totalGoodsPrice * shopBill.serviceRate;
        // Must run after totalService is set, because totalConsume includes it.
        recountBillCoverCharge(shopBill);

        // 未折扣金额为合计加服务费加台位费
        shopBill.unDiscountAmount = shopBill.unDiscountAmount + shopBill.totalService;
        shopBill.unDiscountAmount = shopBill.unDiscountAmount + shopBill.coverCharge;

        // The member-discount exclusion gets the same service and cover charge as the area one.
        shopBill.unDiscountMemberAmount = shopBill.unDiscountMemberAmount + shopBill.totalService;
        shopBill.unDiscountMemberAmount = shopBill.unDiscountMemberAmount + shopBill.coverCharge;

        // Converts every double field of the bill in place, rates included.
        RenreriaUtils.parseDoubleUnit(shopBill);
        return isChangeBillItem;
    }

    public static void recountBillCoverCharge(ShopBill shopBill) {
        // Example: goods 200, service 20 and cover charge 30 give totalConsume 250. A
        // totalDiscount of 25 then gives receivables of 225.
        shopBill.totalConsume = shopBill.totalGoodsPrice + shopBill.totalService + shopBill.coverCharge;
        shopBill.totalConsume = RenreriaUtils.parseUnit(shopBill.totalConsume);

        shopBill.receivables = shopBill.totalConsume - shopBill.totalDiscount;
        shopBill.receivables = RenreriaUtils.parseUnit(shopBill.receivables);
    }

    public static boolean recountBill(String billCode) {
        BillDao billDao = FactoryUtils.getImpl(BillDao.class);
        ShopBill shopBill = billDao.getShopBillByBillCode(billCode);
        // Loads the rows with the method named NoSub and recounts the bill from them in memory.
        List<ShopBillItem> shopBillItems = billDao.getShopBillItemsByBillCodeNoSub(billCode);
        boolean isChangeBillItem = RenreriaUtils.recountBillByMemory(shopBill, shopBillItems);
        // The bill is always saved. Item rows are saved only when their discount rate changed, and
        // the method always returns true.
        billDao.updateBill(shopBill);
        if (isChangeBillItem) {
            billDao.updateBillItemList(shopBillItems);
        }
        return true;
    }

    public static boolean recountBill(ShopBill shopBill) {
        BillDao billDao = FactoryUtils.getImpl(BillDao.class);
        // The passed bill is changed in place and saved; its items are read again from the DAO.
        List<ShopBillItem> shopBillItems = billDao.getShopBillItemsByBillCodeNoSub(shopBill.billCode);
        boolean isChangeBillItem = RenreriaUtils.recountBillByMemory(shopBill, shopBillItems);
        billDao.updateBill(shopBill);
        if (isChangeBillItem) {
            billDao.updateBillItemList(shopBillItems);
        }
        return true;
    }

    public static String getPrintGoodsName(BillItem billItem, boolean isShowSetGoods) {
        // The set name is added in parentheses only when asked for, when it is non-empty, and when
        // the row has set type 2; every other case gives the plain goods name.
        if (isShowSetGoods && !CheckUtils.isEmpty(billItem.shopGoodsSetName) &&
                billItem.shopGoodsSetType == 2) {
            return billItem.shopGoodsName + "(" + billItem.shopGoodsSetName + ")";
        } else {
            return billItem.shopGoodsName;
        }
    }

    public static ShopPaymentMode newShopPaymentMode(ShopBillPayResult result) {
        ShopPaymentMode paymentMode = new ShopPaymentMode();
        // Copies only the id and name from the pay result into a new ShopPaymentMode.
        paymentMode.shopPublicPaymentModeId = result.paymentModeId;
        paymentMode.name = result.paymentModeName;
        return paymentMode;
    }

    public static ShopBillPayment newShopBillPayment(ShopBill shopBill, ShopPaymentMode paymentMode, double amount) {
        ShopBillPayment payment = new ShopBillPayment();
        payment.billPaymentCode = IdUtils.newId();
        payment.shopId = shopBill.shopId;
        payment.billCode = shopBill.billCode;
        payment.shopPublicPaymentModeId = paymentMode.shopPublicPaymentModeId;
        payment.paymentModeName = paymentMode.name;
        /**
         * 单笔支付金额和结账时间
         */
        payment.amount = amount;
        payment.state = 2;
        // A checkOutTime of 0 on the bill is replaced by the current time.
        payment.checkOutTime = (0 == shopBill.checkOutTime ? TimeUtils.nowLong() : shopBill.checkOutTime);
        return payment;
    }

    public static ShopBill newBarShopBill(ShopManager shopManager, int areaId, String devCode) {

        ShopBill shopBill = new ShopBill();
        shopBill.billCode = IdUtils.newId();
        shopBill.shopId = shopManager.shopId;
        // The area id is stored as text in barCode. This bill has state -1, a discount rate of
        // 1.0, no service rate and no cover charge, and totalConsume and receivables are not
        // recounted here.
        shopBill.barCode = String.valueOf(areaId);
        shopBill.peopleCount = 0;
        shopBill.subTableItemNo = 0;
        shopBill.createTime = TimeUtils.nowLong();
        shopBill.createShopUserId = shopManager.shopUserId;
        shopBill.createShopUserName = shopManager.shopUserName;

        shopBill.discountRate = 1.0;
        shopBill.discountRateType = 1;
        shopBill.serviceRate = 0.0;
        shopBill.billDate = TimeUtils.nowDateLong();
        // 主动下单
        shopBill.billFrom = 1;
        shopBill.billPeriod = TimeUtils.nowPeriod();
        shopBill.devCode = devCode;
        shopBill.state = -1;

        shopBill.coverCharge = 0;
        shopBill.minConsume = 0;

        shopBill.billType = 0;
        shopBill.serviceType = "bar";
        shopBill.shiftCode = "0";
        shopBill.checkoutUpload = 0;
        return shopBill;
    }

    public static ShopBill newShopBill(ShopTableArea shopTableArea, ShopTable shopTable, int peopleCount, int subTableItemNo, String devCode, ShopManager shopManager) {
        ShopBill shopBill = new ShopBill();
        shopBill.billCode = IdUtils.newId();
        shopBill.shopId = shopManager.shopId;
        // Set to 0 here and overwritten further down with the values passed in.
        shopBill.peopleCount = 0;
        shopBill.subTableItemNo = 0;
        shopBill.createTime = TimeUtils.nowLong();
        shopBill.createShopUserId = shopManager.shopUserId;
        shopBill.createShopUserName = shopManager.shopUserName;
        shopBill.billDate = TimeUtils.nowDateLong();
        // 主动下单
        shopBill.billFrom = 1;
        shopBill.billPeriod = TimeUtils.nowPeriod();
        shopBill.devCode = devCode;
        shopBill.state = 0;

        shopBill.coverCharge = 0;
        shopBill.minConsume = 0;

        shopBill.billType = 0;
        shopBill.serviceType = "table";
        shopBill.shiftCode = "0";
        shopBill.checkoutUpload = 0;
        // 台位信息
        shopBill.shopTableId = shopTable.id;
        shopBill.shopTableName = shopTable.name;
        shopBill.shopTableCode = shopTable.code;
        shopBill.shopTableAreaId = shopTableArea.id;
        shopBill.shopTableAreaName = shopTableArea.name;
        // 台位费需人数，存储用餐人数
        shopBill.peopleCount = peopleCount;
        // 分台序号
        shopBill.subTableItemNo = subTableItemNo;
        // 台位折扣
        shopBill.discountRate = shopTableArea.discountRate;
        shopBill.discountRateType = 1;

        shopBill.serviceRate = shopTableArea.serviceRate;
        // The cover charge is per person. Example: 5 per person for 4 people gives 20.
        shopBill.coverCharge = shopTableArea.coverCharge * peopleCount;
        shopBill.minConsume = shopTableArea.minConsume;

        // Fills totalConsume and receivables using the cover charge just set.
        recountBillCoverCharge(shopBill);
        return shopBill;
    }

    /**
     * 判断是否能够根据时间判断能不能反结账
     */
    public static boolean canReverseCheckoutByTime(long createTime) {
        long nowTime = TimeUtils.nowTimeLong();
        long _02time = TimeUtils.get("02:00:00", TimeUtils.TIME);

        long today = TimeUtils.nowDateLong();
        long yestoday = today - TimeUtils.ONE_DAY;
        long billDay = TimeUtils.getDateLong(createTime);
        long billTime = TimeUtils.getTimeLong(createTime);
        // The business day turns over at 02:00. After that hour, only bills dated today and
        // created after 02:00 qualify. Example: at 10:00, a bill from today at 09:00 qualifies,
        // but one from today at 01:30 does not.
        if (nowTime > _02time) {
            // 当前时间大于02:00:00需满足：单据时间大于02:00:00并且单据日期等于今天能够反结账
            if (billTime > _02time && today == billDay) {
                return true;
            }
        } else {
            // 当前时间小于02:00:00需满足：单据日期等于昨天并且单据时间大于02:00:00或者单据日期等于今天并且单据时间小于02:00:00能够反结账
            if ((billDay == yestoday && billTime > _02time) || (billDay == today && billTime <= _02time)) {
                return true;
            }
        }
        return false;
    }

    public static double getTotalDiscount(double totalGoodsPrice, double unDiscountAmount, double payDiscountRate) {
        // Example: goods 100, 20 undiscounted and a pay discount rate of 0.9 give a discount of 8.
        return RenreriaUtils.parseUnit((totalGoodsPrice - unDiscountAmount) * (1 - payDiscountRate));
    }

    public static double getTotalReceivables(double totalGoodsPrice, double unDiscountAmount, double payDiscountRate) {
        // The same discount taken off the goods price. Example: with those numbers, receivables
        // are 92.
        totalGoodsPrice = totalGoodsPrice - ((totalGoodsPrice - unDiscountAmount) * (1 - payDiscountRate));
        return RenreriaUtils.parseUnit(totalGoodsPrice);
    }

    public static double getMemberDiscountRate(Member member) {
        // No member means a rate of 1.0, so the amount is unchanged.
        if (member == null) return 1.0;

        // The "corporate" type uses the corporate rate; any other type, or null, uses the
        // individual rate.
        return CheckUtils.isEquals(member.type, "corporate") ?
                member.corporateMemberDiscountRate : member.individualMemberDiscountRate;

    }
}
