/*
 * Applies staff edits to bill lines: quantity, discount, manual price and the free flag. It also
 * prints rush slips, toggles the sold-out flag and runs a blocking goods-data refresh. Most edit
 * methods follow one path: check the input, resolve the staff member by shop user id, load the
 * lines by code, change them in memory, then save them and recount the bill inside a Transaction
 * and write a log entry. Quantity changes also move stock and print a send or return slip.
 * Collaborators come from FactoryUtils and are held by one lazily created instance.
 */
package cn.renreria.control.impl;

import cn.renreria.api.ApiException;
import cn.renreria.api.Result;
import cn.renreria.api.ResultHelper;
import cn.renreria.control.ApiControl;
import cn.renreria.control.GoodsControl;
import cn.renreria.control.LogControl;
import cn.renreria.control.PrintControl;
import cn.renreria.control.StockControl;
import cn.renreria.control.entity.Bill;
import cn.renreria.control.entity.BillItem;
import cn.renreria.control.entity.StockGoods;
import cn.renreria.core.R;
import cn.renreria.dao.BillDao;
import cn.renreria.dao.GoodsDao;
import cn.renreria.dao.ShopDao;
import cn.renreria.dao.db.Transaction;
import cn.renreria.dao.entity.PrintFail;
import cn.renreria.dao.entity.ShopBillItem;
import cn.renreria.dao.entity.ShopGoods;
import cn.renreria.dao.entity.ShopManager;
import cn.renreria.task.AbsTask;
import cn.renreria.util.CheckUtils;
import cn.renreria.util.FactoryUtils;
import cn.renreria.util.MappingUtils;
import cn.renreria.util.RenreriaUtils;

import java.util.ArrayList;
import java.util.List;

public class GoodsControlImpl implements GoodsControl {

    private static GoodsControl mInstance;

    private GoodsControlImpl() {
    }

    /**
     * Creates the instance on first call; synchronized so two threads making the first call can't
     * build two instances.
     */
    public synchronized static GoodsControl getInstance() {
        if (mInstance == null) {
            mInstance = new GoodsControlImpl();
        }
        return mInstance;
    }

    /**
     * Collaborators are resolved once, when the single instance is built, and every method below
     * goes through these fields.
     */
    private ShopDao mShopDao = FactoryUtils.getImpl(ShopDao.class);
    private BillDao mBillDao = FactoryUtils.getImpl(BillDao.class);
    private GoodsDao mGoodsDao = FactoryUtils.getImpl(GoodsDao.class);
    private StockControl mStockControl = FactoryUtils.getImpl(StockControl.class);
    private PrintControl mPrintControl = FactoryUtils.getImpl(PrintControl.class);
    private LogControl mLogControl = FactoryUtils.getImpl(LogControl.class);

    /**
     * Sets the combined amount of the given lines to quantity. An increase goes wholly onto the
     * first found line, while a decrease is taken line by line in list order until the difference
     * is used up. Codes that match no line are ignored.
     */
    @Override
    public Result changeQuantity(List<String> billItemCodes, double quantity, long shopUserId) {
        if (CheckUtils.isEmpty(billItemCodes)) {
            return ResultHelper.failed("账单子项号不能为空");
        }
        if (quantity < 0) {
            return ResultHelper.failed("数量不能小于0");
        }
        ShopManager manager = mShopDao.getShopManagerByShopUserId(shopUserId);
        if (manager == null) {
            return ResultHelper.failed("员工不存在");
        }
        List<ShopBillItem> billItems = getShopBillItemsByBillItemCodes(billItemCodes);
        if (CheckUtils.isEmpty(billItems)) {
            return ResultHelper.failed("账单明细获取失败");
        }
        double totalAmount = getShopBillItemsAmount(billItems);
        // Equal totals mean there is nothing to do, so nothing is saved, printed or logged.
        if (totalAmount == quantity) {
            return ResultHelper.success();
        }
        // 计算数量差
        double changeQuantity = RenreriaUtils.parseUnit(quantity - totalAmount);
        // 打印用的变更数量（减少时 changeQuantity 会在循环中被消耗）
        double printQuantity = Math.abs(changeQuantity);
        List<ShopBillItem> changeBillItems = new ArrayList<ShopBillItem>();
        // The first found line anchors the whole operation: it takes any increase and supplies the
        // bill code, the printed line and the log entry.
        ShopBillItem billItem = billItems.get(0);
        if (changeQuantity > 0) { // 增加数量
            billItem.amountOrder += changeQuantity;
            billItem.amount = billItem.amountOrder - billItem.amountCancel;
            // 重新计算价格
            RenreriaUtils.recountBillItemByMemory(billItem);
            changeBillItems.add(billItem);
            // For a set main dish, each sub-line is rescaled to the main line's new amount ×
            // subGoodsCount, and its stock is checked and reduced; on this branch the main line's
            // own stock isn't deducted.
            if (billItem.shopGoodsSetType == 1) { // 套餐主菜
                List<ShopBillItem> setItemList = mBillDao.getSubShopBillItemsBySetBillItemCode(billItem.setBillItemCode);
                if (!CheckUtils.isEmpty(setItemList)) {
                    List<StockGoods> stockTempList = new ArrayList<>();
                    for (ShopBillItem item : setItemList) {
                        item.amountOrder = billItem.amount * item.subGoodsCount;
                        item.amount = item.amountOrder - item.amountCancel;
                        // 重新计算价格
                        RenreriaUtils.recountBillItemByMemory(item);
                        List<StockGoods> stockList;
                        if (RenreriaUtils.isMultiStandard(item)) {
                            stockList = mGoodsDao.getGoodsStocksByValueId(item.shopGoodsId, item.standardValueDefinitionId);
                        } else {
                            stockList = mGoodsDao.getGoodsStocksByDefId(item.shopGoodsId, item.standardDefinitionId);
                        }
                        if (!CheckUtils.isEmpty(stockList)) {
                            // Example: raising by 2 with subGoodsCount 3 needs at least 6 units of
                            // the lowest stock. Below that the call fails before any line or stock
                            // row is written, because the deductions so far exist only in memory.
                            if (RenreriaUtils.getLowStockQuantity(stockList) < changeQuantity * item.subGoodsCount) {
                                return ResultHelper.failed(R.string.stock_low);
                            }
                            mStockControl.minusStockByMemory(stockList, changeQuantity * item.subGoodsCount);
                            stockTempList.addAll(stockList);
                        }
                    }
                    // 更新库存
                    if (!CheckUtils.isEmpty(stockTempList)) {
                        // Sub-line deductions are written in one batch, and only after every
                        // sub-line has passed its stock check.
                        mGoodsDao.updateStockInventory(stockTempList);
                    }
                    changeBillItems.addAll(setItemList);
                }
            } else {
                // For a line that isn't a set main dish, minusStock checks and deducts stock for
                // the change itself; on failure the edited line is never saved.
                Result result = mStockControl.minusStock(billItem, changeQuantity);
                if (!ResultHelper.isSuccess(result)) {
                    return result;
                }
            }
        } else { // 减少数量
            // Stock is returned inside the transaction committed below, so a failed return rolls
            // back the returns made before it.
            Transaction.beginTransaction();
            // Example: lines holding 2 and 3 with a target of 1 give changeQuantity -4. The first
            // line cancels 2 (capped at its amount), leaving -2; the second cancels 2, leaving 0,
            // and any later line is skipped. Since quantity is never negative, the total cancelled
            // can't exceed what the lines hold.
            for (ShopBillItem item : billItems) {
                if (changeQuantity >= 0) {
                    continue;
                }
                double minus = Math.abs(changeQuantity);
                if (item.amount < minus) {
                    minus = item.amount;
                }
                changeQuantity += minus;
                item.amountCancel += minus;
                item.amount = item.amountOrder - item.amountCancel;
                // 重新计算价格
                RenreriaUtils.recountBillItemByMemory(item);
                changeBillItems.add(item);
                if (item.shopGoodsSetType == 1) { // 套餐主菜
                    List<ShopBillItem> setItemList = mBillDao.getSubShopBillItemsBySetBillItemCode(item.setBillItemCode);
                    if (!CheckUtils.isEmpty(setItemList)) {
                        for (ShopBillItem setItem : setItemList) {
                            // Sub-lines follow the main line's new amount, and the stock given
                            // back is the cancelled main amount times subGoodsCount.
                            setItem.amountOrder = item.amount * setItem.subGoodsCount;
                            setItem.amount = setItem.amountOrder - setItem.amountCancel;
                            // 重新计算价格
                            RenreriaUtils.recountBillItemByMemory(setItem);
                            Result result = mStockControl.addStock(setItem, minus * setItem.subGoodsCount);
                            if (!ResultHelper.isSuccess(result)) {
                                Transaction.failedTransaction();
                                return result;
                            }
                        }
                        changeBillItems.addAll(setItemList);
                    }
                } else {
                    Result result = mStockControl.addStock(item, minus);
                    if (!ResultHelper.isSuccess(result)) {
                        Transaction.failedTransaction();
                        return result;
                    }
                }
            }
        }
        // Item rows and the bill recount (and any returned stock) are committed together. The bill
        // is reloaded after commit, so the printout shows the new totals.
        Transaction.beginTransaction();
        mBillDao.updateBillItemList(changeBillItems);
        RenreriaUtils.recountBill(billItem.billCode);
        Transaction.successTransaction();
        Bill printBill = mBillDao.getBillByBillCode(billItem.billCode);
        // The copy is a separate BillItem object, so overriding its amount below leaves the saved
        // billItem unchanged.
        BillItem printBillItem = MappingUtils.mapping(billItem, BillItem.class);
        // The printed line shows the size of the change and its money, not the new total. Going
        // from 5 to 3 prints 2.
        printBillItem.amount = printQuantity;
        RenreriaUtils.recountBillItemByMemory(printBillItem);
        printBill.billItems = new ArrayList<BillItem>();
        printBill.billItems.add(printBillItem);
        // After the decrease loop, changeQuantity has been brought up to zero, so the return slip
        // is chosen; an increase leaves it positive and picks the send slip.
        if (changeQuantity > 0) {
            mPrintControl.printSendBill(true, printBill, manager);
        } else {
            mPrintControl.printBackBill(printBill, manager);
        }
        // The log receives the first line and the requested target quantity, not the difference.
        mLogControl.logChangeQuantity(billItem, quantity, manager);
        return ResultHelper.success();
    }

    /**
     * The sum goes through parseUnit, the same call applied to the difference, before it is
     * compared with the target.
     */
    private double getShopBillItemsAmount(List<ShopBillItem> billItems) {
        double amount = 0;
        for (ShopBillItem billItem : billItems) {
            amount += billItem.amount;
        }
        return RenreriaUtils.parseUnit(amount);
    }

    /**
     * Each code is looked up separately, and unknown codes are dropped. The result may be shorter
     * than the input or empty, which callers treat as failure. Order follows the input, which
     * matters because callers use the first entry.
     */
    private List<ShopBillItem> getShopBillItemsByBillItemCodes(List<String> billItemCodes) {
        List<ShopBillItem> billItems = new ArrayList<ShopBillItem>();
        for (String billItemCode : billItemCodes) {
            ShopBillItem billItem = mBillDao.getShopBillItemByBillItemCode(billItemCode);
            if (billItem != null) {
                billItems.add(billItem);
            }
        }
        return billItems;
    }

    /**
     * The rate must lie in 0..1 inclusive. Each line is recomputed in memory before the batch
     * write. Only the bill of the first line is recounted, and only that line is logged.
     */
    @Override
    public Result changeDiscount(List<String> billItemCodes, double discountRate, long shopUserId) {
        if (CheckUtils.isEmpty(billItemCodes)) {
            return ResultHelper.failed("账单子项号不能为空");
        }
        if (discountRate < 0 || discountRate > 1){
            return ResultHelper.failed("折扣不在0.00-1.00之间");
        }
        ShopManager manager = mShopDao.getShopManagerByShopUserId(shopUserId);
        if (manager == null) {
            return ResultHelper.failed("员工不存在");
        }
        List<ShopBillItem> billItems = getShopBillItemsByBillItemCodes(billItemCodes);
        if (CheckUtils.isEmpty(billItems)) {
            return ResultHelper.failed("账单明细获取失败");
        }
        for (ShopBillItem item : billItems) {
            item.discountRate = discountRate;
            item.isDiscount = true;
            RenreriaUtils.recountBillItemByMemory(item);
        }
        Transaction.beginTransaction();
        mBillDao.updateBillItemList(billItems);
        RenreriaUtils.recountBill(billItems.get(0).billCode);
        Transaction.successTransaction();
        mLogControl.logChangeDiscountRate(billItems.get(0), discountRate, manager);
        return ResultHelper.success();
    }

    @Override
    public Result changePrice(List<String> billItemCodes, double price, long shopUserId) {
        if (CheckUtils.isEmpty(billItemCodes)) {
            return ResultHelper.failed("账单子项号不能为空");
        }
        // Zero is rejected along with negative prices.
        if (price <= 0) {
            return ResultHelper.failed("价格不能小于0");
        }
        ShopManager manager = mShopDao.getShopManagerByShopUserId(shopUserId);
        if (manager == null) {
            return ResultHelper.failed("员工不存在");
        }
        List<ShopBillItem> billItems = getShopBillItemsByBillItemCodes(billItemCodes);
        if (CheckUtils.isEmpty(billItems)) {
            return ResultHelper.failed("账单明细获取失败");
        }
        // A manual price also sets isDiscount, the same as a discount change does.
        for (ShopBillItem billItem : billItems) {
            billItem.price = price;
            billItem.isDiscount = true;
            RenreriaUtils.recountBillItemByMemory(billItem);
        }
        Transaction.beginTransaction();
        mBillDao.updateBillItemList(billItems);
        RenreriaUtils.recountBill(billItems.get(0).billCode);
        Transaction.successTransaction();
        mLogControl.logChangePrice(billItems.get(0), price, manager);
        return ResultHelper.success();
    }

    @Override
    public Result free(List<String> billItemCodes, long shopUserId) {
        if (CheckUtils.isEmpty(billItemCodes)) {
            return ResultHelper.failed("账单子项号不能为空");
        }
        ShopManager manager = mShopDao.getShopManagerByShopUserId(shopUserId);
        if (manager == null) {
            return ResultHelper.failed("员工不存在");
        }
        List<ShopBillItem> billItems = getShopBillItemsByBillItemCodes(billItemCodes);
        if (CheckUtils.isEmpty(billItems)) {
            return ResultHelper.failed("账单明细获取失败");
        }
        // Only the flag is set; unlike discount and price changes, lines aren't recomputed in
        // memory before saving.
        for (ShopBillItem billItem : billItems) {
            billItem.isFree = true;
        }
        Transaction.beginTransaction();
        mBillDao.updateBillItemList(billItems);
        RenreriaUtils.recountBill(billItems.get(0).billCode);
        Transaction.successTransaction();
        mLogControl.logSetFree(billItems.get(0), true, manager);
        return ResultHelper.success();
    }

    @Override
    public Result cancelFree(List<String> billItemCodes, long shopUserId) {
        if (CheckUtils.isEmpty(billItemCodes)) {
            return ResultHelper.failed("账单子项号不能为空");
        }
        ShopManager manager = mShopDao.getShopManagerByShopUserId(shopUserId);
        if (manager == null) {
            return ResultHelper.failed("员工不存在");
        }
        List<ShopBillItem> billItems = getShopBillItemsByBillItemCodes(billItemCodes);
        if (CheckUtils.isEmpty(billItems)) {
            return ResultHelper.failed("账单明细获取失败");
        }
        for (ShopBillItem billItem : billItems) {
            billItem.isFree = false;
        }
        Transaction.beginTransaction();
        mBillDao.updateBillItemList(billItems);
        RenreriaUtils.recountBill(billItems.get(0).billCode);
        Transaction.successTransaction();
        mLogControl.logSetFree(billItems.get(0), false, manager);
        return ResultHelper.success();
    }

    /**
     * Prints a rush slip for one line without changing stored data: the amount is set only on the
     * loaded object, so the slip shows the requested amount. The log is written before printing,
     * so it records the request even when printing fails. Success means printHurryBillSync
     * returned no failures.
     */
    @Override
    public Result hurryGoods(String billItemCode, double amount, long shopUserId) {
        if (CheckUtils.isEmpty(billItemCode)) {
            return ResultHelper.failed("账单子项号不能为空");
        }
        if (amount < 0) {
            return ResultHelper.failed("数量不能小于0");
        }
        ShopManager manager = mShopDao.getShopManagerByShopUserId(shopUserId);
        if (manager == null) {
            return ResultHelper.failed("员工不存在");
        }
        BillItem billItem = mBillDao.getBillItemByBillItemCode(billItemCode);
        if (billItem == null) {
            return ResultHelper.failed("账单明细获取失败");
        }
        Bill bill = mBillDao.getBillByBillCode(billItem.billCode);
        if (bill == null) {
            return ResultHelper.failed("获取账单失败");
        }
        bill.billItems = new ArrayList<>();
        bill.billItems.add(billItem);
        // 设置数量
        billItem.amount = amount;
        // 记录日志
        mLogControl.logHurryGoods(billItem, manager);
        // 打印
        List<PrintFail> failList = mPrintControl.printHurryBillSync(bill, manager);
        return CheckUtils.isEmpty(failList) ? ResultHelper.success() : ResultHelper.failed("催菜失败");
    }

    /**
     * Marks a goods item sold out. The log entry is written before updateEmpty, so it appears even
     * when the update returns false.
     */
    @Override
    public Result emptyGoods(long shopGoodsId, long shopUserId) {
        ShopGoods shopGoods = mGoodsDao.getShopGoodsById(shopGoodsId);
        if (shopGoods == null) {
            return ResultHelper.failed("菜品不存在");
        }
        ShopManager manager = mShopDao.getShopManagerByShopUserId(shopUserId);
        if (manager == null) {
            return ResultHelper.failed("员工不存在");
        }
        // 输出操作日志
        mLogControl.emptyGoods(shopGoods, manager);
        // 更新沽清状态
        boolean isSuccess = mGoodsDao.updateEmpty(shopGoodsId, true);
        return isSuccess ? ResultHelper.success() : ResultHelper.failed("估清失败");
    }

    /**
     * Mirror of emptyGoods in the same order: log first, then clear the flag.
     */
    @Override
    public Result cancelEmptyGoods(long shopGoodsId, long shopUserId) {
        ShopGoods shopGoods = mGoodsDao.getShopGoodsById(shopGoodsId);
        if (shopGoods == null) {
            return ResultHelper.failed("菜品不存在");
        }
        ShopManager manager = mShopDao.getShopManagerByShopUserId(shopUserId);
        if (manager == null) {
            return ResultHelper.failed("员工不存在");
        }
        // 输出操作日志
        mLogControl.cancelEmptyGoods(shopGoods, manager);
        // 更新沽清状态
        boolean isSuccess = mGoodsDao.updateEmpty(shopGoodsId, false);
        return isSuccess ? ResultHelper.success() : ResultHelper.failed("取消估清失败");
    }

    /**
     * Turns the asynchronous goods download into a blocking call. It raises the flag, starts the
     * download, and this thread then polls every 100 ms until onAllFinish clears the flag.
     * errorList from the callback is ignored; only the exception decides the result.
     */
    @Override
    public Result updateGoods() {
        mIsUpdateGoods = true;
        mUpdateGoodsException = null;
        ApiControl apiControl = FactoryUtils.getImpl(ApiControl.class);
        apiControl.startGoodsDataDownload(new ApiControl.OnDataDownloadCallback() {
            @Override
            public void onAllFinish(ApiException exception, List<AbsTask<?>> errorList) {
                // The exception is stored before the volatile flag is cleared, so under the Java
                // memory model the polling thread that reads false also sees this write.
                mUpdateGoodsException = exception;
                mIsUpdateGoods = false;
            }
        });
        // 等待下载完成
        while (mIsUpdateGoods) {
            RenreriaUtils.sleep(100L);
        }
        return mUpdateGoodsException != null ? ResultHelper.failed(mUpdateGoodsException.getCode(),
                mUpdateGoodsException.getMessage()) : ResultHelper.success();
    }

    /**
     * Volatile so the waiting loop sees the callback thread's write; the exception field below
     * relies on that same write ordering.
     */
    private volatile boolean mIsUpdateGoods;
    private ApiException mUpdateGoodsException;

}
