/*
 * Runs a shop bill through its life: sending goods with stock deduction, changing head count,
 * discount and service rate, moving a bill to the pay-bill state, checking out by one mode, pay
 * code, mixed or member payment, merged-table checkout into a summary bill, reverse checkout, and
 * bar bills kept under a plate number. Most public methods look up the bill and staff member by
 * code, change the bill in memory, then write between Transaction.beginTransaction and
 * successTransaction, with printing, logging and uploads afterwards. Bar entry points first run
 * barPayBill, then check out through overloads that funnel into two core checkouts, which hand
 * merged bills to mergeCheckout.
 */
package cn.renreria.control.impl;

import cn.renreria.api.Result;
import cn.renreria.api.ResultHelper;
import cn.renreria.api.entity.PaymentContentReq;
import cn.renreria.control.BillControl;
import cn.renreria.control.DeviceControl;
import cn.renreria.control.LogControl;
import cn.renreria.control.MemberControl;
import cn.renreria.control.PrintControl;
import cn.renreria.control.ShopControl;
import cn.renreria.control.StockControl;
import cn.renreria.control.entity.Bill;
import cn.renreria.control.entity.BillItem;
import cn.renreria.control.entity.ResultData;
import cn.renreria.control.entity.StockGoods;
import cn.renreria.dao.BillDao;
import cn.renreria.dao.GoodsDao;
import cn.renreria.dao.MemberDao;
import cn.renreria.dao.ShopDao;
import cn.renreria.dao.TableDao;
import cn.renreria.dao.UploadDao;
import cn.renreria.dao.db.DbUtils;
import cn.renreria.dao.db.Transaction;
import cn.renreria.dao.entity.LocalActivityLog;
import cn.renreria.dao.entity.PrintFail;
import cn.renreria.dao.entity.ShopBill;
import cn.renreria.dao.entity.ShopBillItem;
import cn.renreria.dao.entity.ShopBillPayResult;
import cn.renreria.dao.entity.ShopBillPayment;
import cn.renreria.dao.entity.ShopBillReverse;
import cn.renreria.dao.entity.ShopManager;
import cn.renreria.dao.entity.ShopMember;
import cn.renreria.dao.entity.ShopMemberAccount;
import cn.renreria.dao.entity.ShopMemberLevelConfig;
import cn.renreria.dao.entity.ShopMemberUser;
import cn.renreria.dao.entity.ShopPaymentMode;
import cn.renreria.dao.entity.ShopShift;
import cn.renreria.dao.entity.ShopTableArea;
import cn.renreria.manager.PayBillUploadManager;
import cn.renreria.util.CheckUtils;
import cn.renreria.util.FactoryUtils;
import cn.renreria.util.IdUtils;
import cn.renreria.util.JsonUtils;
import cn.renreria.util.MappingUtils;
import cn.renreria.util.RenreriaUtils;
import cn.renreria.util.PayVerifyCodeUtils;
import cn.renreria.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only collaborator references, set once in the constructor, so one shared instance can
 * serve all callers; the bills themselves live in storage and the public methods reload them by
 * code.
 */
public class BillControlImpl implements BillControl {
    /**
     * Created lazily by getInstance; the field is read and written only inside that synchronized
     * method, which keeps two threads from building two instances.
     */
    private static BillControl mInstance;
    private BillDao mBillDao;
    private ShopDao mShopDao;
    private TableDao mTableDao;
    private GoodsDao mGoodsDao;
    private LogControl mLogControl;
    private PrintControl mPrintControl;
    private StockControl mStockControl;
    private DeviceControl mDeviceControl;
    private ShopControl mShopControl;
    private MemberControl mMemberControl;
    private MemberDao mMemberDao;
    private UploadDao mUploadDao;

    /**
     * Private, so getInstance is the only way to obtain the object. Each DAO and control is
     * resolved once through FactoryUtils and kept for the object's lifetime.
     */
    private BillControlImpl() {
        mBillDao = FactoryUtils.getImpl(BillDao.class);
        mShopDao = FactoryUtils.getImpl(ShopDao.class);
        mTableDao = FactoryUtils.getImpl(TableDao.class);
        mGoodsDao = FactoryUtils.getImpl(GoodsDao.class);
        mLogControl = FactoryUtils.getImpl(LogControl.class);
        mPrintControl = FactoryUtils.getImpl(PrintControl.class);
        mStockControl = FactoryUtils.getImpl(StockControl.class);
        mDeviceControl = FactoryUtils.getImpl(DeviceControl.class);
        mShopControl = FactoryUtils.getImpl(ShopControl.class);
        mMemberControl = FactoryUtils.getImpl(MemberControl.class);
        mMemberDao = FactoryUtils.getImpl(MemberDao.class);
        mUploadDao = FactoryUtils.getImpl(UploadDao.class);
    }

    /**
     * Synchronized so the null check and the construction happen as one step; the first caller
     * pays for resolving all collaborators and later callers get the same object.
     */
    public static synchronized BillControl getInstance() {
        if (mInstance == null) {
            mInstance = new BillControlImpl();
        }
        return mInstance;
    }

    /**
     * Sends items the same way as sendBill but prints a pre-send slip. The staff member is checked
     * first, so an unknown shopUserId stores nothing; when execSendBill fails, its Result is
     * returned unchanged and nothing is printed or logged.
     */
    @Override
    public Result presendBill(String billCode, long shopUserId,
                              List<BillItem> billItems) {
        ShopManager manager = mShopDao.getShopManagerByShopUserId(shopUserId);
        if (manager == null) {
            return ResultHelper.failed("员工不存在");
        }
        Result result = execSendBill(billCode, manager, billItems);
        if (!ResultHelper.isSuccess(result)) {
            return result;
        }

        // Reloaded after execSendBill has committed, so the printed totals include the recount.
        // billItems is then replaced with the caller's list rather than the stored rows, so the
        // slip shows only this round, including items flagged isPresend, with the createTime
        // stamped on them in execSendBill.
        Bill bill = mBillDao.getBillByBillCode(billCode);
        bill.billItems = billItems;
        mPrintControl.printPreSendBill(bill, manager);

        mLogControl.logPreSendBill(bill, manager);
        return result;
    }

    /**
     * Appends the caller's items to an existing bill; rows already stored are not touched. Each
     * item becomes a new ShopBillItem row and a set adds one row per component. Stock is lowered
     * in memory along the way, and the rows, the stock and the bill's recount are written in one
     * transaction at the end. An empty code or an empty list fails before anything is read.
     */
    private Result execSendBill(String billCode, ShopManager manager,
                                List<BillItem> billItems) {
        if (CheckUtils.isEmpty(billCode)) {
            return ResultHelper.failed("账单号不能为空");
        }
        if (CheckUtils.isEmpty(billItems)) {
            return ResultHelper.failed("菜品不能为空");
        }

        ShopBill bill = mBillDao.getShopBillByBillCode(billCode);
        if (bill == null) {
            return ResultHelper.failed("获取账单失败");
        }
        List<ShopBillItem> shopBillItems = new ArrayList<ShopBillItem>();
        List<StockGoods> goodsStocks = new ArrayList<StockGoods>();
        // Every caller item is recounted and time-stamped, even the ones skipped below, because
        // presendBill, sendBill, hangBill and addToBill use this same list for printing after the
        // method returns.
        for (BillItem billItem : billItems) {
            RenreriaUtils.recountBillItemByMemory(billItem);
            // The slips print these items, so they carry the time they were sent.
            billItem.createTime = TimeUtils.nowLong();
            // Items flagged isPresend are neither stored nor deducted from stock here; they only
            // take part in the printout.
            if (billItem.isPresend) {
                continue;
            }
            // MappingUtils copies the caller's fields, and the lines below overwrite the identity
            // and audit fields. A fresh billItemCode is drawn on every call, so sending the same
            // BillItem twice stores two rows rather than updating one.
            ShopBillItem shopBillItem = MappingUtils.mapping(billItem, ShopBillItem.class);
            shopBillItems.add(shopBillItem);

            shopBillItem.billItemCode = IdUtils.newId();
            shopBillItem.billCode = bill.billCode;
            shopBillItem.shopId = bill.shopId;
            // amountOrder starts equal to amount; execBarSendBill later takes amount and
            // amountOrder from the caller separately, so the two can differ after edits.
            shopBillItem.amountOrder = shopBillItem.amount;
            shopBillItem.createTime = TimeUtils.nowLong();
            shopBillItem.createShopUserId = manager.shopUserId;
            shopBillItem.createShopUserName = manager.shopUserName;
            // 小计计算
            RenreriaUtils.recountBillItemByMemory(shopBillItem);
            // 处理库存
            List<StockGoods> stocks = getGoodsStocks(shopBillItem);
            // getGoodsStocks picks the stock rows for this item's specification.
            // minusStockByMemory changes only those objects; they are collected in goodsStocks and
            // reach storage through updateStockInventory below. An item for which
            // CheckUtils.isEmpty reports no stock rows leaves inventory alone.
            if (!CheckUtils.isEmpty(stocks)) {
                mStockControl.minusStockByMemory(stocks, shopBillItem.amount);
                goodsStocks.addAll(stocks);
            }

            // 套餐
            if (!CheckUtils.isEmpty(billItem.billItemSets)) {
                // The parent row links to itself through setBillItemCode and gets shopGoodsSetType
                // 1; each component gets type 2, the parent's code and the parent's goods name.
                // reverseBill relies on that self-link, because it fetches the components of a
                // type 1 row by its setBillItemCode.
                shopBillItem.setBillItemCode = shopBillItem.billItemCode;
                shopBillItem.shopGoodsSetType = 1;
                for (BillItem setBillItem : billItem.billItemSets) {
                    ShopBillItem setShopBillItem = MappingUtils.mapping(setBillItem, ShopBillItem.class);
                    shopBillItems.add(setShopBillItem);

                    setShopBillItem.billItemCode = IdUtils.newId();
                    setShopBillItem.billCode = bill.billCode;
                    setShopBillItem.shopId = bill.shopId;
                    setShopBillItem.amountOrder = setBillItem.amount;
                    setShopBillItem.createTime = TimeUtils.nowLong();
                    // The stored time is copied back onto the caller's component so the slip
                    // prints the same time as the row.
                    setBillItem.createTime = setShopBillItem.createTime;
                    setShopBillItem.createShopUserId = manager.shopUserId;
                    setShopBillItem.createShopUserName = manager.shopUserName;
                    // 小计计算
                    RenreriaUtils.recountBillItemByMemory(setShopBillItem);
                    setShopBillItem.setBillItemCode = shopBillItem.billItemCode;
                    setShopBillItem.shopGoodsSetType = 2;
                    setShopBillItem.shopGoodsSetName = shopBillItem.shopGoodsName;
                    // 处理库存
                    stocks = getGoodsStocks(setShopBillItem);
                    // Each component lowers its own stock by its own amount and the parent's
                    // amount is not applied to it, so component amounts must already hold the full
                    // quantity.
                    if (!CheckUtils.isEmpty(stocks)) {
                        mStockControl.minusStockByMemory(stocks, setShopBillItem.amount);
                        goodsStocks.addAll(stocks);
                    }
                }
            }
        }

        // The item rows have to be inserted before recountBill runs, since recountBill receives
        // only the bill code; the insert, the stock update and the recount are grouped in one
        // transaction.
        Transaction.beginTransaction();
        mBillDao.setBillItemList(shopBillItems);
        mGoodsDao.updateStockInventory(goodsStocks);
        RenreriaUtils.recountBill(billCode);
        Transaction.successTransaction();
        return ResultHelper.success();
    }

    /**
     * Rebuilds the whole item list of a bar bill from the caller's list. Items found by their code
     * are edited in place and the rest are created. The stored rows are then deleted and replaced,
     * so any stored item missing from billItems is gone afterwards, its stock returned.
     */
    private Result execBarSendBill(final ShopBill bill, ShopManager manager, List<BillItem> billItems) {
        // Each caller item is either a new row or an edit of a stored row; shopBillItems collects
        // every row that will be reinserted, and goodsStocks collects every stock row whose
        // quantity changed.
        List<ShopBillItem> shopBillItems = new ArrayList<ShopBillItem>();
        List<StockGoods> goodsStocks = new ArrayList<StockGoods>();
        for (BillItem billItem : billItems) {
            ShopBillItem shopBillItem = null;
            // A stored row is looked up only when the caller sends both billItemCode and billCode;
            // an item carrying only one of them is treated as new, gets a fresh code and lowers
            // stock for itself.
            if (!CheckUtils.isEmpty(billItem.billItemCode) && !CheckUtils.isEmpty(billItem.billCode)) {
                shopBillItem = mBillDao.getShopBillItemByBillItemCode(billItem.billItemCode);
            }
            if (shopBillItem == null) { // 新增商品
                shopBillItem = MappingUtils.mapping(billItem, ShopBillItem.class);

                shopBillItem.billItemCode = IdUtils.newId();
                shopBillItem.billCode = bill.billCode;
                shopBillItem.shopId = bill.shopId;
                shopBillItem.amountOrder = shopBillItem.amount;
                shopBillItem.createTime = TimeUtils.nowLong();
                shopBillItem.createShopUserId = manager.shopUserId;
                shopBillItem.createShopUserName = manager.shopUserName;
                // 小计计算
                RenreriaUtils.recountBillItemByMemory(shopBillItem);
                // 处理库存
                List<StockGoods> stocks = getGoodsStocks(shopBillItem);
                if (!CheckUtils.isEmpty(stocks)) {
                    mStockControl.minusStockByMemory(stocks, shopBillItem.amount);
                    goodsStocks.addAll(stocks);
                }

                // 套餐
                if (!CheckUtils.isEmpty(billItem.billItemSets)) {
                    shopBillItem.setBillItemCode = shopBillItem.billItemCode;
                    shopBillItem.shopGoodsSetType = 1;
                    for (BillItem setBillItem : billItem.billItemSets) {
                        ShopBillItem setShopBillItem = MappingUtils.mapping(setBillItem, ShopBillItem.class);
                        shopBillItems.add(setShopBillItem);

                        setShopBillItem.billItemCode = IdUtils.newId();
                        setShopBillItem.billCode = bill.billCode;
                        setShopBillItem.shopId = bill.shopId;
                        setShopBillItem.amountOrder = setBillItem.amount;
                        setShopBillItem.createTime = TimeUtils.nowLong();
                        setShopBillItem.createShopUserId = manager.shopUserId;
                        setShopBillItem.createShopUserName = manager.shopUserName;
                        // 小计计算
                        RenreriaUtils.recountBillItemByMemory(setShopBillItem);
                        setShopBillItem.setBillItemCode = shopBillItem.billItemCode;
                        setShopBillItem.shopGoodsSetType = 2;
                        setShopBillItem.shopGoodsSetName = shopBillItem.shopGoodsName;
                        // 处理库存
                        stocks = getGoodsStocks(setShopBillItem);
                        if (!CheckUtils.isEmpty(stocks)) {
                            mStockControl.minusStockByMemory(stocks, setShopBillItem.amount);
                            goodsStocks.addAll(stocks);
                        }
                    }
                }
            } else { // 编辑商品
                // The stock change is the stored amount minus the new amount, rounded by
                // parseUnit. Stored 3 and new 5 give -2, so 2 more units leave stock; stored 3 and
                // new 1 give 2, so 2 units go back; equal amounts give 0 and no stock row is
                // written.
                double amount = RenreriaUtils.parseUnit(shopBillItem.amount - billItem.amount);
                shopBillItem.amount = billItem.amount;
                shopBillItem.amountOrder = billItem.amountOrder;
                shopBillItem.amountCancel = billItem.amountCancel;
                // On an edit only the amounts, discount rate, price and taste come from the
                // caller; name, specification, creator and set links keep their stored values.
                shopBillItem.discountRate = billItem.discountRate;
                shopBillItem.price = billItem.price;
                shopBillItem.tasteString = billItem.tasteString;
                // 小计计算
                RenreriaUtils.recountBillItemByMemory(shopBillItem);
                // 处理库存
                List<StockGoods> stocks = getGoodsStocks(shopBillItem);
                // The stock lookup uses the stored row's specification, since the edit above does
                // not change it.
                if (!CheckUtils.isEmpty(stocks)) {
                    if (amount != 0) {
                        if (amount < 0) {
                            mStockControl.minusStockByMemory(stocks, Math.abs(amount));
                        } else {
                            mStockControl.addStockByMemory(stocks, Math.abs(amount));
                        }
                        // Stock rows join goodsStocks only when the amount changed, so unchanged
                        // items cause no inventory writes.
                        goodsStocks.addAll(stocks);
                    }
                }

                // 套餐
                if (!CheckUtils.isEmpty(billItem.billItemSets)) {
                    // Components of an edited set are matched by their own billItemCode; one that
                    // is not found is skipped rather than created. Found components are queued
                    // before their parent, which is added after this block, and only their amounts
                    // change, so their price and discount stay as stored.
                    for (BillItem setBillItem : billItem.billItemSets) {
                        ShopBillItem setShopBillItem = mBillDao.getShopBillItemByBillItemCode(setBillItem.billItemCode);
                        if (setShopBillItem == null) {
                            continue;
                        }
                        shopBillItems.add(setShopBillItem);

                        // Same sign rule as the parent: stored minus new, where a negative value
                        // lowers stock and a positive one returns it.
                        double setAmount = RenreriaUtils.parseUnit(setShopBillItem.amount - setBillItem.amount);
                        setShopBillItem.amount = setBillItem.amount;
                        setShopBillItem.amountOrder = setBillItem.amountOrder;
                        setShopBillItem.amountCancel = setBillItem.amountCancel;
                        // 小计计算
                        RenreriaUtils.recountBillItemByMemory(setShopBillItem);
                        // 处理库存
                        stocks = getGoodsStocks(setShopBillItem);
                        if (!CheckUtils.isEmpty(stocks)) {
                            if (setAmount != 0) {
                                if (setAmount < 0) {
                                    mStockControl.minusStockByMemory(stocks, Math.abs(setAmount));
                                } else {
                                    mStockControl.addStockByMemory(stocks, Math.abs(setAmount));
                                }
                                goodsStocks.addAll(stocks);
                            }
                        }
                    }
                }
            }
            // Reached by both the new and the edited path, so each caller item yields one parent
            // row in the list.
            shopBillItems.add(shopBillItem);
        }
        // 原有而清单里没有的商品（含套餐子项）随下面的删除去掉，先退回它的库存
        List<String> keepCodes = new ArrayList<String>();
        for (ShopBillItem item : shopBillItems) {
            keepCodes.add(item.billItemCode);
        }
        // Read before the delete below, which would otherwise remove the amounts needed to return
        // stock. A dropped row returns its full stored amount: with stored items A of 2 and B of 1
        // and a caller list holding only A, B's stock rises by 1.
        List<ShopBillItem> oldItems = mBillDao.getShopBillItemsByBillCode(bill.billCode);
        if (!CheckUtils.isEmpty(oldItems)) {
            for (ShopBillItem item : oldItems) {
                if (keepCodes.contains(item.billItemCode)) {
                    continue;
                }
                List<StockGoods> stocks = getGoodsStocks(item);
                if (!CheckUtils.isEmpty(stocks)) {
                    mStockControl.addStockByMemory(stocks, item.amount);
                    goodsStocks.addAll(stocks);
                }
            }
        }

        // Deleting every stored row and reinserting the list makes the stored items equal the
        // caller's list; edited rows keep their billItemCode because the loaded objects themselves
        // are reinserted. The recount follows the insert for the same reason as in execSendBill.
        Transaction.beginTransaction();
        // 删除原商品
        mBillDao.deleteShopBillItemByBillCode(bill.billCode);
        // 插入现有商品
        mBillDao.setBillItemList(shopBillItems);
        mGoodsDao.updateStockInventory(goodsStocks);
        RenreriaUtils.recountBill(bill.billCode);
        Transaction.successTransaction();
        return ResultHelper.success();
    }

    /**
     * Chooses the stock lookup by specification. When standardValueDefinitionId is 0 the rows are
     * fetched by shopGoodsId and standardDefinitionId, otherwise by shopGoodsId and the value id;
     * goods 12 with value id 0 and definition id 7 calls getGoodsStocksByDefId(12, 7). Callers
     * skip the stock step when CheckUtils.isEmpty reports the result empty.
     */
    private List<StockGoods> getGoodsStocks(ShopBillItem billItem) {
        if (billItem.standardValueDefinitionId == 0) {
            return mGoodsDao.getGoodsStocksByDefId(billItem.shopGoodsId, billItem.standardDefinitionId);
        } else {
            return mGoodsDao.getGoodsStocksByValueId(billItem.shopGoodsId, billItem.standardValueDefinitionId);
        }
    }

    /**
     * Same flow as presendBill, but with the normal send slip. isAddGoods is passed only to
     * printSendBill, so the stored data does not depend on it.
     */
    @Override
    public Result sendBill(String billCode, long shopUserId,
                           List<BillItem> billItems, boolean isAddGoods) {
        ShopManager manager = mShopDao.getShopManagerByShopUserId(shopUserId);
        if (manager == null) {
            return ResultHelper.failed("员工不存在");
        }
        Result result = execSendBill(billCode, manager, billItems);
        if (!ResultHelper.isSuccess(result)) {
            return result;
        }

        Bill bill = mBillDao.getBillByBillCode(billCode);
        bill.billItems = billItems;
        mPrintControl.printSendBill(isAddGoods, bill, manager);

        mLogControl.logSendBill(bill, manager);
        return result;
    }

    /**
     * Replaces the cover charge for a new head count. The old cover charge is first taken out of
     * both undiscounted totals and the new one added back, so nothing is counted twice. With 5 per
     * person and 4 people changed to 6, coverCharge goes from 20 to 30, and an unDiscountAmount of
     * 100 goes to 80 and then 110. Zero people is accepted; a negative count is rejected.
     */
    @Override
    public Result changePeopleCount(String billCode, int peopleCount, long shopUserId) {
        if (CheckUtils.isEmpty(billCode)) {
            return ResultHelper.failed("账单号不能为空");
        }
        if (peopleCount < 0) {
            return ResultHelper.failed("人数不能小于零");
        }
        ShopBill bill = mBillDao.getShopBillByBillCode(billCode);
        if (bill == null) {
            return ResultHelper.failed("获取账单失败");
        }
        ShopManager manager = mShopDao.getShopManagerByShopUserId(shopUserId);
        if (manager == null) {
            return ResultHelper.failed("员工不存在");
        }

        // The per-person charge comes from the bill's table area, looked up by shopTableAreaId.
        double charge = mTableDao.getCoverChargeById(bill.shopTableAreaId);
        bill.unDiscountAmount -= bill.coverCharge;
        bill.unDiscountMemberAmount -= bill.coverCharge;

        bill.peopleCount = peopleCount;
        bill.coverCharge = peopleCount * charge;

        bill.unDiscountAmount += bill.coverCharge;
        bill.unDiscountMemberAmount += bill.coverCharge;
        // recountBillCoverCharge recomputes the remaining totals in memory; they reach storage
        // only through updateBill below, which runs without a transaction.
        RenreriaUtils.recountBillCoverCharge(bill);

        // The log is written before updateBill, so it is recorded even when the update then
        // reports failure.
        mLogControl.logChangePeopleCount(bill, peopleCount, manager);
        boolean isSuccess = mBillDao.updateBill(bill);
        return isSuccess ? ResultHelper.success() : ResultHelper.failed("修改人数失败");
    }

    /**
     * Stores the new whole-bill discount rate and the staff member who set it; any rate of 0 or
     * more is accepted. Unlike changePeopleCount and changeService, the totals are recounted by
     * recountBill after updateBill, both in one transaction, and the log is written only after
     * that commits.
     */
    @Override
    public Result changeDiscount(String billCode, double discountRate, long shopUserId) {
        if (CheckUtils.isEmpty(billCode)) {
            return ResultHelper.failed("账单号不能为空");
        }
        if (discountRate < 0) {
            return ResultHelper.failed("折扣率不能小于零");
        }
        ShopBill bill = mBillDao.getShopBillByBillCode(billCode);
        if (bill == null) {
            return ResultHelper.failed("获取账单失败");
        }
        ShopManager manager = mShopDao.getShopManagerByShopUserId(shopUserId);
        if (manager == null) {
            return ResultHelper.failed("员工不存在");
        }
        bill.discountRate = discountRate;
        bill.discountShopUserId = manager.shopUserId;
        bill.discountShopUserName = manager.shopUserName;

        Transaction.beginTransaction();
        mBillDao.updateBill(bill);
        RenreriaUtils.recountBill(bill.billCode);
        Transaction.successTransaction();

        mLogControl.logChangeTotalDiscountRate(bill, discountRate, manager);

        return ResultHelper.success();
    }

    /**
     * Replaces the service charge: totalService becomes totalGoodsPrice times the rate, rounded.
     * With goods of 200, an old service of 15 and a new rate of 0.1, totalService becomes 20, and
     * an unDiscountAmount of 215 goes to 200 and then 220. The old service is subtracted first so
     * it is not counted twice.
     */
    @Override
    public Result changeService(String billCode, double serviceRate, long shopUserId) {
        if (CheckUtils.isEmpty(billCode)) {
            return ResultHelper.failed("账单号不能为空");
        }
        if (serviceRate < 0) {
            return ResultHelper.failed("服务费率不能小于零");
        }
        ShopBill bill = mBillDao.getShopBillByBillCode(billCode);
        if (bill == null) {
            return ResultHelper.failed("获取账单失败");
        }
        ShopManager manager = mShopDao.getShopManagerByShopUserId(shopUserId);
        if (manager == null) {
            return ResultHelper.failed("员工不存在");
        }
        bill.unDiscountAmount -= bill.totalService;
        bill.unDiscountMemberAmount -= bill.totalService;

        bill.serviceRate = serviceRate;
        bill.totalService = RenreriaUtils.parseUnit(bill.totalGoodsPrice * serviceRate);

        bill.unDiscountAmount += bill.totalService;
        bill.unDiscountMemberAmount += bill.totalService;
        RenreriaUtils.recountBillCoverCharge(bill);

        mLogControl.logChangeTotalServiceRate(bill, serviceRate, manager);

        boolean isSuccess = mBillDao.updateBill(bill);
        return isSuccess ? ResultHelper.success() : ResultHelper.failed("修改服务费率失败");
    }

    /**
     * Moves an open bill to state 1 and prints the pay slip. The bill is loaded with its items
     * because printing and upload need them. When isPayOrCheckoutBill reports the bill, the call
     * fails with the already-paid message, so a second call does not print again.
     */
    @Override
    public Result payBill(String billCode, long shopUserId) {
        if (CheckUtils.isEmpty(billCode)) {
            return ResultHelper.failed("账单号不能为空");
        }
        Bill bill = mBillDao.getBillAndBillItems(billCode);
        if (bill == null) {
            return ResultHelper.failed("获取账单失败");
        }
        ShopManager manager = mShopDao.getShopManagerByShopUserId(shopUserId);
        if (manager == null) {
            return ResultHelper.failed("员工不存在");
        }
        if (RenreriaUtils.isPayOrCheckoutBill(bill)) {
            return ResultHelper.failed("该桌台已经买单");
        }
        Transaction.beginTransaction();
        // Set in memory as well as in storage, so the printed and uploaded bill shows state 1.
        bill.state = 1;
        mBillDao.updateBillState(bill.billCode, 1);
        if (!CheckUtils.isEmpty(bill.mainBillCode)) {
            // Paying one bill of a merged group on its own breaks up the group: every bill
            // returned for that main code gets an empty mainBillCode, so mergePayBill and the
            // checkout dispatch no longer treat them as merged.
            List<Bill> billList = mBillDao.getBillsByMainBillCode(bill.mainBillCode);
            if (!CheckUtils.isEmpty(billList)) {
                for (Bill item : billList) {
                    mBillDao.updateMainBillCode(item.billCode, "");
                }
            }
            // Mirrored in memory like state, so the bill is printed and uploaded on its own.
            bill.mainBillCode = "";
        }
        Transaction.successTransaction();

        // Printing, logging and upload run after the commit, so a printer or upload failure cannot
        // undo the state change.
        mPrintControl.printPayBill(bill, manager, mShopControl.enableQrCode());

        mLogControl.logPayBill(bill, manager);

        if (mShopControl.enableQrCode()) {
            PayBillUploadManager.getInstance().uploadPayBill(bill);
        }

        return ResultHelper.success();
    }

    /**
     * Only a bill in state 1 can go back to state 0; items, totals and any main code cleared by
     * payBill are left as they are. The log and the cancel upload happen only when the state
     * update reports success.
     */
    @Override
    public Result cancelPayBill(String billCode, long shopUserId) {
        if (CheckUtils.isEmpty(billCode)) {
            return ResultHelper.failed("账单号不能为空");
        }
        Bill bill = mBillDao.getBillByBillCode(billCode);
        if (bill == null) {
            return ResultHelper.failed("获取账单失败");
        }
        ShopManager manager = mShopDao.getShopManagerByShopUserId(shopUserId);
        if (manager == null) {
            return ResultHelper.failed("员工不存在");
        }
        if (bill.state != 1) {
            return ResultHelper.failed("该桌台不是买单状态，无法取消买单");
        }

        boolean isSuccess = mBillDao.updateBillState(bill.billCode, 0);
        if (isSuccess) {
            mLogControl.logCancelPayBill(bill, manager);

            if (mShopControl.enableQrCode()) {
                PayBillUploadManager.getInstance().uploadCancelPayBill(bill.billCode);
            }
        }
        return isSuccess ? ResultHelper.success() : ResultHelper.failed("取消买单失败");
    }

    /**
     * Marks every bill of a merged group as state 1 together. The calling bill must still be in
     * state 0 and carry a mainBillCode. All group bills are updated in one transaction, printed
     * together in one call and uploaded as a list, while the log is written once against the
     * calling bill.
     */
    @Override
    public Result mergePayBill(String billCode, long shopUserId) {
        if (CheckUtils.isEmpty(billCode)) {
            return ResultHelper.failed("账单号不能为空");
        }
        Bill bill = mBillDao.getBillAndBillItems(billCode);
        if (bill == null) {
            return ResultHelper.failed("获取账单失败");
        }
        ShopManager manager = mShopDao.getShopManagerByShopUserId(shopUserId);
        if (manager == null) {
            return ResultHelper.failed("员工不存在");
        }
        if (bill.state != 0) {
            return ResultHelper.failed("该桌台已经买单");
        }
        if (CheckUtils.isEmpty(bill.mainBillCode)) {
            return ResultHelper.failed("不是并台状态，无法合并买单");
        }
        List<Bill> billList = mBillDao.getBillsAndBillItemsByMainBillCode(bill.mainBillCode);
        if (CheckUtils.isEmpty(billList)) {
            return ResultHelper.failed("获取并台账单失败");
        }
        Transaction.beginTransaction();
        for (Bill item : billList) {
            mBillDao.updateBillState(item.billCode, 1);
        }
        Transaction.successTransaction();

        mPrintControl.printMergePayBill(billList, manager, mShopControl.enableQrCode());

        mLogControl.logMergePayBill(bill, manager);

        if (mShopControl.enableQrCode()) {
            PayBillUploadManager.getInstance().uploadMergePayBill(billList);
        }

        return ResultHelper.success();
    }

    /**
     * Undoes mergePayBill: the calling bill must be in state 1 and still merged, and every bill
     * sharing its mainBillCode returns to state 0 in one transaction. The cancel upload is keyed
     * by mainBillCode, not by the caller's billCode.
     */
    @Override
    public Result cancelMergePayBill(String billCode, long shopUserId) {
        if (CheckUtils.isEmpty(billCode)) {
            return ResultHelper.failed("账单号不能为空");
        }
        ShopBill bill = mBillDao.getShopBillByBillCode(billCode);
        if (bill == null) {
            return ResultHelper.failed("获取账单失败");
        }
        ShopManager manager = mShopDao.getShopManagerByShopUserId(shopUserId);
        if (manager == null) {
            return ResultHelper.failed("员工不存在");
        }
        if (bill.state != 1) {
            return ResultHelper.failed("该账单不是买单状态，无法取消合并买单");
        }
        if (CheckUtils.isEmpty(bill.mainBillCode)) {
            return ResultHelper.failed("该账单不是并台账单，无法取消并台买单");
        }
        List<ShopBill> billList = mBillDao.getShopBillsByMainBillCode(bill.mainBillCode);
        if (CheckUtils.isEmpty(billList)) {
            return ResultHelper.failed("获取并台账单失败");
        }
        Transaction.beginTransaction();
        for (ShopBill item : billList) {
            mBillDao.updateBillState(item.billCode, 0);
        }
        Transaction.successTransaction();

        mLogControl.logCancelMergePayBill(bill, manager);

        if (mShopControl.enableQrCode()) {
            PayBillUploadManager.getInstance().uploadCancelPayBill(bill.mainBillCode);
        }

        return ResultHelper.success();
    }

    /**
     * Plain checkout: no pay code, upload flag false, the bill's own discount settings and no
     * member.
     */
    private Result checkout(ShopBill bill, ShopManager manager, double userPay, ShopPaymentMode paymentMode) {
        return checkout(bill, manager, userPay, paymentMode, "", false);
    }

    /**
     * Member checkout with an explicit discount and no pay code; it ends in the core single-mode
     * checkout.
     */
    private Result checkout(ShopBill bill, ShopManager manager, double userPay, double discountRate,
                            int discountRateType, ShopPaymentMode paymentMode, ShopMemberUser memberUser,
                            ShopMember member, boolean isMemberBalancePay) {
        return checkout(bill, manager, userPay, discountRate, discountRateType, paymentMode, "", false,
                memberUser, member, isMemberBalancePay);
    }

    /**
     * Pay-code checkout without a member; it keeps the bill's stored discount rate and type.
     */
    private Result checkout(ShopBill bill, ShopManager manager, double userPay,
                            ShopPaymentMode paymentMode, String payCode, boolean isPayVerifyCodeUpload) {
        return checkout(bill, manager, userPay, bill.discountRate, bill.discountRateType, paymentMode, payCode,
                isPayVerifyCodeUpload, null, null, false);
    }

    /**
     * Core checkout with one payment mode. It needs an open shift for the staff member and sends
     * merged bills to mergeCheckout. Otherwise it applies the discount, works out change or
     * rounding-off, fills the checkout fields, builds the payment rows and charges the member if
     * one is given. It then writes everything in one transaction, logs and prints. Every failing
     * check returns before the transaction, so a failure leaves storage as it was.
     */
    private Result checkout(ShopBill bill, ShopManager manager, double userPay, double discountRate,
                            int discountRateType, ShopPaymentMode paymentMode, String payCode, boolean isPayVerifyCodeUpload,
                            ShopMemberUser memberUser, ShopMember member, boolean isMemberBalancePay) {
        // getWorkShopShiftByShopUserId must find the staff member's current shift; its shiftCode
        // is stamped on the bill.
        ShopShift shift = mBillDao.getWorkShopShiftByShopUserId(manager.shopUserId);
        if (shift == null) {
            return ResultHelper.failed("获取交班表失败");
        }
        if (!CheckUtils.isEmpty(bill.mainBillCode)) { // 并台账单
            return mergeCheckout(bill, shift, paymentMode, userPay, discountRate, discountRateType, manager, payCode,
                    isPayVerifyCodeUpload, memberUser, member, isMemberBalancePay);
        }

        // Read before any write. The table is unlocked only when this is its only bill or none is
        // found, so with two bills on one table, checking out the first leaves the table locked.
        List<ShopBill> takeShopBills = mBillDao.getShopBillsByShopTableId(bill.shopTableId);
        bill.discountRateType = discountRateType;
        bill.discountRate = discountRate;
        // A whole-bill discount (type 2) is recounted in memory, so receivables reflects the new
        // rate before change is worked out; for other types the stored receivables is used as it
        // is.
        if (discountRateType == 2) { // 整单折扣
            RenreriaUtils.recountBillByMemory(bill);
        }
        // changeBack is what the customer paid above receivables, rounded. With receivables 98.6,
        // paying 100 gives change of 1.4; paying 98 gives -0.6, so 0.6 is written off as
        // rounding-off, and the checkout fails if the shop's maximum rounding-off is below 0.6.
        double changeBack = RenreriaUtils.parseUnit(userPay - bill.receivables);
        if (changeBack < 0) { // 抹零
            bill.reduceMantissa = Math.abs(changeBack);
            if (mShopControl.getReduceMantissa() < bill.reduceMantissa) {
                return ResultHelper.failed("最高抹零金额为：" + mShopControl.getReduceMantissa());
            }
        } else {
            bill.changeBack = changeBack;
        }
        bill.shiftCode = shift.shiftCode;
        bill.state = 2;
        bill.billDate = TimeUtils.nowDateLong();
        bill.checkOutTime = TimeUtils.nowLong();
        bill.checkOutShopUserId = manager.shopUserId;
        bill.checkOutShopUserName = manager.shopUserName;
        bill.checkOutCancel = false;
        bill.userPay = userPay;
        bill.payVerifyCode = payCode;
        bill.thirdPartyPayment = !CheckUtils.isEmpty(payCode);
        bill.isPayVerifyCodeUpload = isPayVerifyCodeUpload;
        // The amount actually taken is receivables less rounding-off; in the example of 98.6 paid
        // with 98, actualPrice is 98, equal to userPay.
        bill.actualPrice = RenreriaUtils.parseUnit(bill.receivables - bill.reduceMantissa);

        // Member fields are filled and the member is charged only when both the user and the
        // member are given. The amount charged is actualPrice, after the rounding-off has been
        // taken off; the charge itself runs just before the writes below.
        if (memberUser != null && member != null) {
            bill.memberCode = memberUser.memberCode;
            bill.memberUserCode = memberUser.memberUserCode;
            bill.memberName = member.name;
            bill.memberUserName = memberUser.name;
        }

        List<ShopBillPayment> paymentList = new ArrayList<ShopBillPayment>();
        // Mode 1 (cash) records one row of actualPrice, so change is netted out: paying 100 on
        // 98.6 stores 98.6. Any other mode with change stores a negative cash row for the change
        // plus the full userPay, -1.4 and 100, which net to 98.6. Without change, a single row of
        // userPay is stored.
        if (paymentMode.shopPublicPaymentModeId == 1) {
            paymentList.add(RenreriaUtils.newShopBillPayment(bill, paymentMode, bill.actualPrice));
        } else {
            if (bill.changeBack > 0) {
                // The cash mode is needed for the change row; if it is missing, the checkout fails
                // before any write.
                ShopPaymentMode cashMode = mBillDao.getShopPaymentModeByModeId(1);
                if (cashMode == null) {
                    return ResultHelper.failed("现金支付方式不存在，无法结账");
                }

                paymentList.add(RenreriaUtils.newShopBillPayment(bill, cashMode, -bill.changeBack));
                paymentList.add(RenreriaUtils.newShopBillPayment(bill, paymentMode, userPay));
            } else {
                paymentList.add(RenreriaUtils.newShopBillPayment(bill, paymentMode, userPay));
            }
        }
        // Each row gets the bill's checkout time, and paymentContent keeps one amount and
        // mode-name pair per row as JSON, so the negative change row also counts in paymentCount.
        List<PaymentContentReq> paymentContentList = new ArrayList<PaymentContentReq>();
        for (ShopBillPayment billPayment : paymentList) {
            billPayment.checkOutTime = bill.checkOutTime;
            paymentContentList.add(new PaymentContentReq(billPayment.amount, billPayment.paymentModeName));
        }
        bill.paymentContent = JsonUtils.to(paymentContentList);
        bill.paymentCount = paymentList.size();

        // 会员消费：在所有会失败返回的检查之后、写账单之前；扣款失败（如余额不足）则账单不动
        if (memberUser != null && member != null) {
            Result memberResult = accessMemberConsume(bill.billCode, member, memberUser, bill.actualPrice,
                    isMemberBalancePay);
            if (!ResultHelper.isSuccess(memberResult)) {
                return memberResult;
            }
        }

        // The table unlock, bill update, payment rows, removal of the pay-queue entry and the
        // pay-result updates commit together.
        Transaction.beginTransaction();
        // 解锁桌台
        if (CheckUtils.isEmpty(takeShopBills) || takeShopBills.size() == 1) {
            mTableDao.updateTableState(bill.shopTableId, 0);
        }
        // 更新账单
        mBillDao.updateBill(bill);
        // 插入账单支付方式
        mBillDao.setBillPaymentList(paymentList);
        // 删除支付队列
        mBillDao.deleteBillPayQueueByBillCode(bill.billCode);
        // For a pay-code checkout, the stored pay result is marked read and tagged with the bill's
        // barCode when it has one, else with the table code as text, plus the service type.
        if (!CheckUtils.isEmpty(payCode)) { // 二维码系统收款
            String flagNo = CheckUtils.isEmpty(bill.barCode) ? String.valueOf(bill.shopTableCode) :
                    bill.barCode;
            mBillDao.updateBillPayResultIsReadByPayVerifyCode(payCode);
            mBillDao.updateBillPayResult(payCode, flagNo, bill.serviceType);
        }
        Transaction.successTransaction();

        mLogControl.logCheckout(bill, userPay, manager);

        // The bill is read back in print form after the commit and printed synchronously; the
        // returned list holds a PrintFail entry for each failed print.
        Bill printBill = mBillDao.getBillForPrint(bill.billCode);
        List<PrintFail> failList = mPrintControl.printCheckoutSync(printBill, manager);

        // The checkout above is already committed, so a print failure is still returned as
        // success, carrying the message text.
        return CheckUtils.isEmpty(failList) ? ResultHelper.success("结账成功") :
                ResultHelper.success("打印失败");
    }

    /**
     * Hands the charge to MemberControl.memberPay with null as the first argument and returns its
     * Result unchanged; the amount passed is the actualPrice worked out by the caller.
     */
    private Result accessMemberConsume(String billCode, ShopMember member, ShopMemberUser memberUser, double actualPrice,
                                       boolean isMemberBalancePay) {
        return mMemberControl.memberPay(null, billCode, member, memberUser, actualPrice, isMemberBalancePay);
    }

    /**
     * List-based checkout without a member, keeping the bill's stored discount.
     */
    private Result checkout(final ShopBill bill, ShopManager manager, double userPay,
                            List<ShopBillPayment> paymentList, String payCode, boolean isPayVerifyCodeUpload) {
        return checkout(bill, manager, userPay, bill.discountRate, bill.discountRateType, paymentList, payCode,
                isPayVerifyCodeUpload, null, null, false);
    }

    /**
     * Core checkout for payment rows built by the caller, used by the mixed pay-code payments. It
     * follows the single-mode checkout with three differences: the rows are stored as given,
     * rounding-off is not checked against the shop's maximum, and the member is charged before the
     * payment summary is built. Its failure returns, the shift lookup and the member charge, both
     * come before the transaction.
     */
    private Result checkout(final ShopBill bill, ShopManager manager, double userPay, double discountRate,
                            int discountRateType, List<ShopBillPayment> paymentList, String payCode,
                            boolean isPayVerifyCodeUpload,
                            ShopMemberUser memberUser, ShopMember member, boolean isMemberBalancePay) {
        ShopShift shift = mBillDao.getWorkShopShiftByShopUserId(manager.shopUserId);
        if (shift == null) {
            return ResultHelper.failed("获取交班表失败");
        }
        if (!CheckUtils.isEmpty(bill.mainBillCode)) { // 并台账单
            return mergeCheckout(bill, shift, paymentList, userPay, discountRate, discountRateType, manager, payCode,
                    isPayVerifyCodeUpload, memberUser, member, isMemberBalancePay);
        }

        List<ShopBill> takeShopBills = mBillDao.getShopBillsByShopTableId(bill.shopTableId);
        bill.discountRateType = discountRateType;
        bill.discountRate = discountRate;
        if (discountRateType == 2) { // 整单折扣
            RenreriaUtils.recountBillByMemory(bill);
        }
        double changeBack = RenreriaUtils.parseUnit(userPay - bill.receivables);
        if (changeBack < 0) { // 抹零
            bill.reduceMantissa = Math.abs(changeBack);
        } else {
            bill.changeBack = changeBack;
        }
        bill.shiftCode = shift.shiftCode;
        bill.state = 2;
        bill.billDate = TimeUtils.nowDateLong();
        bill.checkOutTime = TimeUtils.nowLong();
        bill.checkOutShopUserId = manager.shopUserId;
        bill.checkOutShopUserName = manager.shopUserName;
        bill.checkOutCancel = false;
        bill.userPay = userPay;
        bill.payVerifyCode = payCode;
        bill.thirdPartyPayment = !CheckUtils.isEmpty(payCode);
        bill.isPayVerifyCodeUpload = isPayVerifyCodeUpload;
        bill.actualPrice = RenreriaUtils.parseUnit(bill.receivables - bill.reduceMantissa);

        if (memberUser != null && member != null) {
            bill.memberCode = memberUser.memberCode;
            bill.memberUserCode = memberUser.memberUserCode;
            bill.memberName = member.name;
            bill.memberUserName = memberUser.name;
            // 会员消费，失败则账单不动
            Result memberResult = accessMemberConsume(bill.billCode, member, memberUser, bill.actualPrice,
                    isMemberBalancePay);
            if (!ResultHelper.isSuccess(memberResult)) {
                return memberResult;
            }
        }

        // The caller's rows are stored as built, apart from the checkout time stamped here.
        List<PaymentContentReq> paymentContentList = new ArrayList<PaymentContentReq>();
        for (ShopBillPayment billPayment : paymentList) {
            billPayment.checkOutTime = bill.checkOutTime;
            paymentContentList.add(new PaymentContentReq(billPayment.amount, billPayment.paymentModeName));
        }
        bill.paymentContent = JsonUtils.to(paymentContentList);
        bill.paymentCount = paymentList.size();

        Transaction.beginTransaction();
        // 解锁桌台
        if (CheckUtils.isEmpty(takeShopBills) || takeShopBills.size() == 1) {
            mTableDao.updateTableState(bill.shopTableId, 0);
        }
        // 更新账单
        mBillDao.updateBill(bill);
        // 插入账单支付方式
        mBillDao.setBillPaymentList(paymentList);
        // 删除支付队列
        mBillDao.deleteBillPayQueueByBillCode(bill.billCode);
        if (!CheckUtils.isEmpty(payCode)) { // 二维码系统收款
            String flagNo = CheckUtils.isEmpty(bill.barCode) ? String.valueOf(bill.shopTableCode) :
                    bill.barCode;
            mBillDao.updateBillPayResultIsReadByPayVerifyCode(payCode);
            mBillDao.updateBillPayResult(payCode, flagNo, bill.serviceType);
        }
        Transaction.successTransaction();

        mLogControl.logCheckout(bill, userPay, manager);

        Bill printBill = mBillDao.getBillForPrint(bill.billCode);
        List<PrintFail> failList = mPrintControl.printCheckoutSync(printBill, manager);

        return CheckUtils.isEmpty(failList) ? ResultHelper.success("结账成功") :
                ResultHelper.success("打印失败");
    }

    /**
     * Checks the state a bill needs before a single-mode checkout. A bill with no barCode must be
     * in state 1, the pay-bill state, and a bill with a barCode must be in state -1, the hang
     * state. A received amount of 0 passes and a negative one fails; the payment mode is looked up
     * by its public id.
     */
    @Override
    public Result checkout(String billCode, long shopUserId, double userPay,
                           long shopPublicPaymentModeId) {
        if (CheckUtils.isEmpty(billCode)) {
            return ResultHelper.failed("账单号不能为空");
        }
        ShopBill bill = mBillDao.getShopBillByBillCode(billCode);
        if (bill == null) {
            return ResultHelper.failed("获取账单失败");
        }
        if (CheckUtils.isEmpty(bill.barCode) && bill.state != 1) {
            return ResultHelper.failed("该账单不是买单状态，无法结账");
        }
        if (!CheckUtils.isEmpty(bill.barCode) && bill.state != -1) {
            return ResultHelper.failed("该账单不是挂单状态，无法结账");
        }
        ShopManager manager = mShopDao.getShopManagerByShopUserId(shopUserId);
        if (manager == null) {
            return ResultHelper.failed("员工不存在");
        }
        ShopPaymentMode paymentMode = mBillDao.getShopPaymentModeByModeId(shopPublicPaymentModeId);
        if (paymentMode == null) {
            return ResultHelper.failed("获取支付方式失败");
        }

        if (userPay < 0) {
            return ResultHelper.failed("收到金额不能小于零");
        }

        return checkout(bill, manager, userPay, paymentMode);
    }

    /**
     * Merge checkout with one mode that keeps the calling bill's discount settings and no member.
     */
    private Result mergeCheckout(final ShopBill bill, ShopShift shift, ShopPaymentMode paymentMode, double userPay,
                                 ShopManager manager, String payCode, boolean isPayVerifyCodeUpload) {
        return mergeCheckout(bill, shift, paymentMode, userPay, bill.discountRate, bill.discountRateType, manager,
                payCode, isPayVerifyCodeUpload, null, null, false);
    }

    /**
     * Checks out every bill of a merged group and stores one extra summary bill, billType 2, under
     * a new code that carries the payment. Group bills become billType 1 with no payment of their
     * own, and are updated inside a transaction opened before the loop, so the later failure paths
     * call failedTransaction. The summary starts as a copy of the main bill and takes the summed
     * totals; change, rounding-off and payment rows then follow the single-bill rules.
     */
    private Result mergeCheckout(final ShopBill bill, ShopShift shift, ShopPaymentMode paymentMode,
                                 double userPay, double discountRate, int discountRateType, ShopManager manager, String payCode,
                                 boolean isPayVerifyCodeUpload, ShopMemberUser memberUser, ShopMember member,
                                 boolean isMemberBalancePay) {
        String totalBillCode = IdUtils.newId();
        int peopleCount = 0;
        double totalConsume = 0;
        double totalGoodsPrice = 0;
        double totalGoodsConsume = 0;
        double totalService = 0;
        double totalDiscount = 0;
        double minConsume = 0;
        double coverCharge = 0;
        double receivables = 0;
        double quantity = 0;
        double unDiscountAmount = 0;
        double unDiscountMemberAmount = 0;

        // If no group bill names itself as main, the calling bill is the source of the summary
        // copy.
        ShopBill mainBill = bill;
        List<ShopBill> mergeBillList = mBillDao.getShopBillsByMainBillCode(bill.mainBillCode);
        if (CheckUtils.isEmpty(mergeBillList)) {
            return ResultHelper.failed("获取并台账单失败");
        }
        Transaction.beginTransaction();
        // Every table of the group is unlocked, without the shared-table check of single checkout,
        // and each bill is stamped with the same shift and staff member before being added into
        // the running totals.
        for (ShopBill item : mergeBillList) {
            // The main bill is the one whose billCode equals its mainBillCode; reverseCheckout
            // rebuilds groups in that shape.
            if (item.billCode.equals(item.mainBillCode)) {
                mainBill = item;
            }
            // 解锁桌台
            mTableDao.updateTableState(item.shopTableId, 0);

            item.shiftCode = shift.shiftCode;
            item.state = 2;
            item.billDate = TimeUtils.nowDateLong();
            item.checkOutTime = TimeUtils.nowLong();
            item.checkOutShopUserId = manager.shopUserId;
            item.checkOutShopUserName = manager.shopUserName;
            item.checkOutCancel = false;
            // Payment fields are zeroed on the group bills because the payments are stored against
            // the summary bill.
            item.paymentCount = 0;
            item.userPay = 0;
            item.changeBack = 0;
            item.billType = 1;
            item.payVerifyCode = payCode;
            item.thirdPartyPayment = !CheckUtils.isEmpty(payCode);
            item.isPayVerifyCodeUpload = isPayVerifyCodeUpload;
            mBillDao.updateBill(item);

            peopleCount += item.peopleCount;
            totalConsume += item.totalConsume;
            totalGoodsPrice += item.totalGoodsPrice;
            totalGoodsConsume += item.totalGoodsConsume;
            totalService += item.totalService;
            totalDiscount += item.totalDiscount;
            minConsume += item.minConsume;
            coverCharge += item.coverCharge;
            receivables += item.receivables;
            quantity += item.quantity;

            unDiscountAmount += item.unDiscountAmount;
            unDiscountMemberAmount += item.unDiscountMemberAmount;
        }

        // The copy keeps the main bill's mainBillCode, so the summary stays in the group;
        // reverseCheckout later finds it through getShopBillsByMainBillCode and tells it apart by
        // billType 2. The summed totals below replace the copied ones.
        ShopBill totalBill = MappingUtils.mapping(mainBill, ShopBill.class);
        totalBill.billCode = totalBillCode;
        totalBill.peopleCount = peopleCount;
        totalBill.totalConsume = totalConsume;
        totalBill.totalGoodsPrice = totalGoodsPrice;
        totalBill.totalGoodsConsume = totalGoodsConsume;
        totalBill.totalDiscount = totalDiscount;
        totalBill.totalService = totalService;
        totalBill.minConsume = minConsume;
        totalBill.coverCharge = coverCharge;
        totalBill.quantity = quantity;
        totalBill.billType = 2;
        totalBill.payVerifyCode = payCode;
        totalBill.thirdPartyPayment = !CheckUtils.isEmpty(payCode);
        totalBill.isPayVerifyCodeUpload = isPayVerifyCodeUpload;
        totalBill.discountRate = discountRate;
        totalBill.discountRateType = discountRateType;
        totalBill.unDiscountAmount = unDiscountAmount;
        totalBill.unDiscountMemberAmount = unDiscountMemberAmount;
        // A whole-bill discount is recounted over the summed totals, and its receivables replaces
        // the summed one; otherwise receivables stays the plain sum.
        if (discountRateType == 2) { // 整单折扣
            RenreriaUtils.recountBillByMemory(totalBill);
            receivables = totalBill.receivables;
        }
        // Change and rounding-off use the summed receivables of the member bills, or the recounted
        // one under a whole-bill discount. Members owing 60 and 45.5 give 105.5; with 100 paid the
        // rounding-off is 5.5 and actualPrice is 100.
        double changeBack = RenreriaUtils.parseUnit(userPay - receivables);
        if (changeBack < 0) { // 抹零
            totalBill.reduceMantissa = Math.abs(changeBack);
        } else {
            totalBill.changeBack = changeBack;
        }
        totalBill.receivables = receivables;
        totalBill.userPay = userPay;
        totalBill.actualPrice = RenreriaUtils.parseUnit(totalBill.receivables - totalBill.reduceMantissa);

        if (memberUser != null && member != null) {
            totalBill.memberCode = memberUser.memberCode;
            totalBill.memberUserCode = memberUser.memberUserCode;
            totalBill.memberName = member.name;
            totalBill.memberUserName = memberUser.name;
        }

        List<ShopBillPayment> paymentList = new ArrayList<ShopBillPayment>();
        if (paymentMode.shopPublicPaymentModeId == 1) {
            paymentList.add(RenreriaUtils.newShopBillPayment(totalBill, paymentMode, totalBill.actualPrice));
        } else {
            if (totalBill.changeBack > 0) {
                ShopPaymentMode cashMode = mBillDao.getShopPaymentModeByModeId(1);
                if (cashMode == null) {
                    // The group bills have already been updated in this transaction, so it is
                    // failed before returning.
                    Transaction.failedTransaction();
                    return ResultHelper.failed("现金支付方式不存在，无法结账");
                }

                paymentList.add(RenreriaUtils.newShopBillPayment(totalBill, cashMode, -totalBill.changeBack));
                paymentList.add(RenreriaUtils.newShopBillPayment(totalBill, paymentMode, userPay));
            } else {
                paymentList.add(RenreriaUtils.newShopBillPayment(totalBill, paymentMode, userPay));
            }
        }
        List<PaymentContentReq> paymentContentList = new ArrayList<PaymentContentReq>();
        for (ShopBillPayment billPayment : paymentList) {
            // Each row is pointed at the summary bill and takes its checkout time, copied from the
            // main bill as stamped in the loop when the main bill is in the group.
            billPayment.billCode = totalBillCode;
            billPayment.checkOutTime = totalBill.checkOutTime;
            paymentContentList.add(new PaymentContentReq(billPayment.amount, billPayment.paymentModeName));
        }
        totalBill.paymentContent = JsonUtils.to(paymentContentList);
        totalBill.paymentCount = paymentList.size();

        // 会员消费：在所有会失败返回的检查之后；扣款失败（如余额不足）则回滚上面已改的并台账单
        if (memberUser != null && member != null) {
            Result memberResult = accessMemberConsume(totalBill.billCode, member, memberUser,
                    totalBill.actualPrice, isMemberBalancePay);
            if (!ResultHelper.isSuccess(memberResult)) {
                Transaction.failedTransaction();
                return memberResult;
            }
        }

        // The group amounts were summed as raw doubles; parseDoubleUnit is applied to the finished
        // summary just before it is stored.
        RenreriaUtils.parseDoubleUnit(totalBill);
        // 保存汇总账单
        mBillDao.setBill(totalBill);
        // 插入账单支付方式
        mBillDao.setBillPaymentList(paymentList);
        // 删除支付队列
        mBillDao.deleteBillPayQueueByBillCode(mainBill.mainBillCode);
        if (!CheckUtils.isEmpty(payCode)) { // 二维码系统收款
            String flagNo = CheckUtils.isEmpty(totalBill.barCode) ? String.valueOf(totalBill.shopTableCode) :
                    totalBill.barCode;
            mBillDao.updateBillPayResultIsReadByPayVerifyCode(payCode);
            mBillDao.updateBillPayResult(payCode, flagNo, totalBill.serviceType);
        }
        Transaction.successTransaction();

        mLogControl.logMergeCheckout(totalBill, userPay, manager);

        // Printing reads the group back by main code after the commit.
        List<Bill> printBills = mBillDao.getBillsForPrintByMainBillCode(totalBill.mainBillCode);
        List<PrintFail> failList = mPrintControl.printMergeCheckoutSync(printBills, manager);

        return CheckUtils.isEmpty(failList) ? ResultHelper.success("结账成功") :
                ResultHelper.success("打印失败");
    }

    /**
     * List-based merge checkout that keeps the calling bill's discount settings and no member.
     */
    private Result mergeCheckout(final ShopBill bill, ShopShift shift, List<ShopBillPayment> paymentList,
                                 double userPay, ShopManager manager,
                                 String payCode,
                                 boolean isPayVerifyCodeUpload) {
        return mergeCheckout(bill, shift, paymentList, userPay, bill.discountRate, bill.discountRateType, manager,
                payCode, isPayVerifyCodeUpload, null, null, false);
    }

    /**
     * Merge checkout for payment rows built by the caller. It mirrors the single-mode merge
     * checkout, except that no cash mode is looked up and the member is charged before the payment
     * summary, with failedTransaction on a failed charge.
     */
    private Result mergeCheckout(final ShopBill bill, ShopShift shift, List<ShopBillPayment> paymentList,
                                 double userPay, double discountRate, int discountRateType, ShopManager manager,
                                 String payCode,
                                 boolean isPayVerifyCodeUpload, ShopMemberUser memberUser,
                                 ShopMember member, boolean isMemberBalancePay) {
        String totalBillCode = IdUtils.newId();
        int peopleCount = 0;
        double totalConsume = 0;
        double totalGoodsPrice = 0;
        double totalGoodsConsume = 0;
        double totalService = 0;
        double totalDiscount = 0;
        double minConsume = 0;
        double coverCharge = 0;
        double receivables = 0;
        double quantity = 0;
        double unDiscountAmount = 0;
        double unDiscountMemberAmount = 0;

        ShopBill mainBill = bill;
        List<ShopBill> mergeBillList = mBillDao.getShopBillsByMainBillCode(bill.mainBillCode);
        if (CheckUtils.isEmpty(mergeBillList)) {
            return ResultHelper.failed("获取并台账单失败");
        }
        Transaction.beginTransaction();
        for (ShopBill item : mergeBillList) {
            if (item.billCode.equals(item.mainBillCode)) {
                mainBill = item;
            }
            // 解锁桌台
            mTableDao.updateTableState(item.shopTableId, 0);

            item.shiftCode = shift.shiftCode;
            item.state = 2;
            item.billDate = TimeUtils.nowDateLong();
            item.checkOutTime = TimeUtils.nowLong();
            item.checkOutShopUserId = manager.shopUserId;
            item.checkOutShopUserName = manager.shopUserName;
            item.checkOutCancel = false;
            item.paymentCount = 0;
            item.userPay = 0;
            item.changeBack = 0;
            item.billType = 1;
            item.payVerifyCode = payCode;
            item.thirdPartyPayment = !CheckUtils.isEmpty(payCode);
            item.isPayVerifyCodeUpload = isPayVerifyCodeUpload;
            mBillDao.updateBill(item);

            peopleCount += item.peopleCount;
            totalConsume += item.totalConsume;
            totalGoodsPrice += item.totalGoodsPrice;
            totalGoodsConsume += item.totalGoodsConsume;
            totalService += item.totalService;
            totalDiscount += item.totalDiscount;
            minConsume += item.minConsume;
            coverCharge += item.coverCharge;
            receivables += item.receivables;
            quantity += item.quantity;

            unDiscountAmount += item.unDiscountAmount;
            unDiscountMemberAmount += item.unDiscountMemberAmount;
        }

        ShopBill totalBill = MappingUtils.mapping(mainBill, ShopBill.class);
        totalBill.billCode = totalBillCode;
        totalBill.peopleCount = peopleCount;
        totalBill.totalConsume = totalConsume;
        totalBill.totalGoodsPrice = totalGoodsPrice;
        totalBill.totalGoodsConsume = totalGoodsConsume;
        totalBill.totalDiscount = totalDiscount;
        totalBill.totalService = totalService;
        totalBill.minConsume = minConsume;
        totalBill.coverCharge = coverCharge;
        totalBill.quantity = quantity;
        totalBill.billType = 2;
        totalBill.payVerifyCode = payCode;
        totalBill.thirdPartyPayment = !CheckUtils.isEmpty(payCode);
        totalBill.isPayVerifyCodeUpload = isPayVerifyCodeUpload;
        totalBill.discountRate = discountRate;
        totalBill.discountRateType = discountRateType;
        totalBill.unDiscountAmount = unDiscountAmount;
        totalBill.unDiscountMemberAmount = unDiscountMemberAmount;
        if (discountRateType == 2) { // 整单折扣
            RenreriaUtils.recountBillByMemory(totalBill);
            receivables = totalBill.receivables;
        }
        double changeBack = RenreriaUtils.parseUnit(userPay - receivables);
        if (changeBack < 0) { // 抹零
            totalBill.reduceMantissa = Math.abs(changeBack);
        } else {
            totalBill.changeBack = changeBack;
        }
        totalBill.receivables = receivables;
        totalBill.userPay = userPay;
        totalBill.actualPrice = RenreriaUtils.parseUnit(totalBill.receivables - totalBill.reduceMantissa);
        if (memberUser != null && member != null) {
            totalBill.memberCode = memberUser.memberCode;
            totalBill.memberUserCode = memberUser.memberUserCode;
            totalBill.memberName = member.name;
            totalBill.memberUserName = memberUser.name;
            // 会员消费，失败则回滚上面已改的并台账单
            Result memberResult = accessMemberConsume(totalBill.billCode, member, memberUser,
                    totalBill.actualPrice, isMemberBalancePay);
            if (!ResultHelper.isSuccess(memberResult)) {
                Transaction.failedTransaction();
                return memberResult;
            }
        }

        List<PaymentContentReq> paymentContentList = new ArrayList<PaymentContentReq>();
        // Rows built by the caller are moved to the summary code here.
        for (ShopBillPayment billPayment : paymentList) {
            billPayment.billCode = totalBillCode;
            billPayment.checkOutTime = totalBill.checkOutTime;
            paymentContentList.add(new PaymentContentReq(billPayment.amount, billPayment.paymentModeName));
        }
        totalBill.paymentContent = JsonUtils.to(paymentContentList);
        totalBill.paymentCount = paymentList.size();

        RenreriaUtils.parseDoubleUnit(totalBill);
        // 保存汇总账单
        mBillDao.setBill(totalBill);
        // 插入账单支付方式
        mBillDao.setBillPaymentList(paymentList);
        // 删除支付队列
        mBillDao.deleteBillPayQueueByBillCode(mainBill.mainBillCode);
        if (!CheckUtils.isEmpty(payCode)) { // 二维码系统收款
            String flagNo = CheckUtils.isEmpty(totalBill.barCode) ? String.valueOf(totalBill.shopTableCode) :
                    totalBill.barCode;
            mBillDao.updateBillPayResultIsReadByPayVerifyCode(payCode);
            mBillDao.updateBillPayResult(payCode, flagNo, totalBill.serviceType);
        }
        Transaction.successTransaction();

        mLogControl.logMergeCheckout(totalBill, userPay, manager);

        List<Bill> printBills = mBillDao.getBillsForPrintByMainBillCode(totalBill.mainBillCode);
        List<PrintFail> failList = mPrintControl.printMergeCheckoutSync(printBills, manager);

        return CheckUtils.isEmpty(failList) ? ResultHelper.success("结账成功") :
                ResultHelper.success("打印失败");
    }

    /**
     * Reopens a checked-out bill as a new copy and marks the original state 3 with a reverse
     * record. Only state 2 bills paid without a pay code and inside the time allowed by
     * canReverseCheckoutByTime qualify. A bar bill returns to state -1, a single-table bill to
     * state 0, and a merged group is rebuilt under new codes. The Result returned is the one from
     * the last reverseBill call or summary member reversal.
     */
    @Override
    public Result reverseCheckout(String billCode, long shopUserId) {
        if (CheckUtils.isEmpty(billCode)) {
            return ResultHelper.failed("账单号不能为空");
        }
        ShopBill bill = mBillDao.getShopBillByBillCode(billCode);
        if (bill == null) {
            return ResultHelper.failed("获取账单失败");
        }
        if (bill.state != 2) {
            return ResultHelper.failed("该账单不是结账状态，无法反结账");
        }
        if (bill.thirdPartyPayment) {
            return ResultHelper.failed("二维码收款不允许反结账");
        }
        if (!RenreriaUtils.canReverseCheckoutByTime(bill.checkOutTime)) {
            return ResultHelper.failed("已超过反结账规定时间");
        }
        ShopManager manager = mShopDao.getShopManagerByShopUserId(shopUserId);
        if (manager == null) {
            return ResultHelper.failed("员工不存在");
        }

        String newBillCode = IdUtils.newId();
        Transaction.beginTransaction();
        // The log is written inside the transaction, before any change.
        mLogControl.logReverseCheckout(bill, manager);
        Result result = ResultHelper.success();
        // The branches are tried in order, so a barCode wins over billType, and a bill matching
        // none of them gets only the log entry.
        if (!CheckUtils.isEmpty(bill.barCode)) { // 挂单账单
            List<ShopBillItem> billItems = mBillDao.getShopBillItemsByBillCodeNoSub(bill.billCode);
            result = reverseBill(newBillCode, null, bill, billItems, -1);
        } else if (bill.billType == 0) { // 单台账单
            List<ShopBillItem> billItems = mBillDao.getShopBillItemsByBillCodeNoSub(bill.billCode);
            result = reverseBill(newBillCode, null, bill, billItems, 0);
        } else if (!CheckUtils.isEmpty(bill.mainBillCode)) { // 并台账单
            List<ShopBill> billList = mBillDao.getShopBillsByMainBillCode(bill.mainBillCode);
            if (!CheckUtils.isEmpty(billList)) {
                for (ShopBill mergeBill : billList) {
                    // The summary bill only gets a reverse record and state 3; no copy of it is
                    // made. A member charge sits on the summary bill, so it is reversed here.
                    if (mergeBill.billType == 2) { // 汇总账单
                        if (!CheckUtils.isEmpty(mergeBill.memberCode)) { // 会员账单反结账
                            result = mMemberControl.memberReversePay(mergeBill.memberCode, mergeBill.actualPrice,
                                    mergeBill.billCode, mergeBill.payVerifyCode);
                            if (!ResultHelper.isSuccess(result)) {
                                Transaction.failedTransaction();
                                return result;
                            }
                        }
                        ShopBillReverse billReverse = new ShopBillReverse();
                        billReverse.billCode = mergeBill.billCode;
                        billReverse.createTime = TimeUtils.nowLong();
                        mBillDao.setBillReverse(billReverse);
                        mBillDao.updateBillState(mergeBill.billCode, 3);
                        continue;
                    }
                    List<ShopBillItem> billItems = mBillDao.getShopBillItemsByBillCodeNoSub(mergeBill.billCode);
                    // The main bill's copy takes newBillCode as both its code and its main code,
                    // which is how mergeCheckout recognises the main bill; every other copy gets a
                    // fresh code with newBillCode as its main code. A group of M and A yields M',
                    // main of itself, and A', pointing at M'.
                    if (mergeBill.mainBillCode.equals(mergeBill.billCode)) { // 主账单
                        // 反结账
                        result = reverseBill(newBillCode, newBillCode, mergeBill, billItems, 0);
                        continue;
                    }
                    result = reverseBill(IdUtils.newId(), newBillCode, mergeBill, billItems, 0);
                }
            }
        }
        Transaction.successTransaction();
        return result;
    }

    /**
     * Copies one checked-out bill into a new open bill with the given state and main code.
     * Checkout, payment, shift and member fields are cleared, and the discount falls back to the
     * table area's rate with type 1. Items are copied with fresh codes, and the original gets a
     * reverse record and state 3. It opens no transaction of its own and relies on the caller's.
     */
    private Result reverseBill(String newBillCode, String mainBillCode, ShopBill srcBill,
                               List<ShopBillItem> srcBillItemList, int state) {
        ShopBill bill = MappingUtils.mapping(srcBill, ShopBill.class);
        bill.billCode = newBillCode;
        bill.checkOutTime = 0;
        bill.checkOutShopUserId = 0;
        bill.checkOutShopUserName = "";
        bill.changeBack = 0;
        bill.userPay = 0;
        bill.reduceMantissa = 0;
        bill.billDate = 0;
        bill.shiftCode = "0";
        bill.state = state;
        bill.paymentCount = 0;
        bill.paymentContent = "";
        bill.billType = 0;
        bill.checkoutUpload = 0;
        bill.shiftFlag = false;
        bill.checkOutCancel = false;
        bill.mainBillCode = mainBillCode;
        bill.payVerifyCode = "";
        bill.memberCode = "";
        bill.memberName = "";
        bill.memberUserCode = "";
        bill.memberUserName = "";
        bill.discountRateType = 1;

        List<ShopBillItem> billItemList = new ArrayList<ShopBillItem>();
        for (ShopBillItem item : srcBillItemList) {
            ShopBillItem billItem = MappingUtils.mapping(item, ShopBillItem.class);
            billItem.billItemCode = IdUtils.newId();
            billItem.billCode = bill.billCode;

            billItemList.add(billItem);
            if (item.shopGoodsSetType == 1) {
                // For a set parent, setBillItemCode holds its own code, so this fetches its
                // components; each copy is relinked to the parent copy's new code.
                List<ShopBillItem> subBillItems = mBillDao.getSubShopBillItemsBySetBillItemCode(item.setBillItemCode);
                if (!CheckUtils.isEmpty(subBillItems)) {
                    for (ShopBillItem subItem : subBillItems) {
                        ShopBillItem childItem = MappingUtils.mapping(subItem, ShopBillItem.class);
                        childItem.billItemCode = IdUtils.newId();
                        childItem.billCode = bill.billCode;
                        childItem.setBillItemCode = billItem.billItemCode;
                        billItemList.add(childItem);
                    }
                }
            }
        }

        // The member charge is reversed before anything is written here, so a failure leaves this
        // bill untouched; the amount and pay code are taken from the original.
        if (!CheckUtils.isEmpty(srcBill.memberCode)) { // 会员账单反结账
            Result result = mMemberControl.memberReversePay(srcBill.memberCode, srcBill.actualPrice, srcBill.billCode,
                    srcBill.payVerifyCode);
            if (!ResultHelper.isSuccess(result)) {
                return result;
            }
        }

        // Activity logs are duplicated under new log codes for the new bill; the original entries
        // stay with the original bill.
        List<LocalActivityLog> activityLogs = mBillDao.getLocalActivityLogsByBillCode(srcBill.billCode);
        if (!CheckUtils.isEmpty(activityLogs)) {
            for (LocalActivityLog log : activityLogs) {
                log.logCode = IdUtils.newId();
                log.billCode = newBillCode;
            }
            DbUtils.insert(activityLogs);
        }

        // A missing area gives a rate of 1. Because the type was reset to 1 above, a whole-bill
        // discount given at checkout does not carry over to the reopened bill.
        ShopTableArea area = mTableDao.getShopTableAreaById(bill.shopTableAreaId);
        bill.discountRate = area == null ? 1 : area.discountRate;
        // Totals are recounted from the copied items in memory before the bill is inserted.
        RenreriaUtils.recountBillByMemory(bill, billItemList);

        ShopBillReverse billReverse = new ShopBillReverse();
        billReverse.billCode = srcBill.billCode;
        billReverse.createTime = TimeUtils.nowLong();
        mBillDao.setBillReverse(billReverse);
        // The original's table is set to state 1, where checkout had set it to 0.
        mTableDao.updateTableState(srcBill.shopTableId, 1);
        mBillDao.updateBillState(srcBill.billCode, 3);
        mBillDao.setBill(bill);
        mBillDao.setBillItemList(billItemList);
        return ResultHelper.success();
    }

    /**
     * Opens a bar bill under a plate number and sends its first items; the plate must be 0 or more
     * and not in use. The new bill row is stored before execSendBill, which looks it up by code.
     * The pay slip prints only when the shop enables hang-bill printing, and the upload runs when
     * QR code is enabled.
     */
    @Override
    public Result hangBill(int barCode, List<BillItem> billItems, long shopUserId) {
        if (barCode < 0) {
            return ResultHelper.failed("牌号不能小于零");
        }
        if (CheckUtils.isEmpty(billItems)) {
            return ResultHelper.failed("商品不能为空");
        }
        if (mBillDao.isBarCodeExist(barCode)) {
            return ResultHelper.failed("牌号已存在");
        }
        ShopManager manager = mShopDao.getShopManagerByShopUserId(shopUserId);
        if (manager == null) {
            return ResultHelper.failed("员工不存在");
        }
        String devCode = mDeviceControl.getDevId();
        ShopBill bill = RenreriaUtils.newBarShopBill(manager, barCode, devCode);
        mBillDao.setBill(bill);

        Result result = execSendBill(bill.billCode, manager, billItems);
        if (!ResultHelper.isSuccess(result)) {
            return result;
        }

        // The slip shows the caller's items on the reloaded bill, as in sendBill.
        Bill printBill = mBillDao.getBillByBillCode(bill.billCode);
        printBill.billItems = billItems;

        mLogControl.logHangBill(bill, manager);

        // 打印预买单
        if (mShopControl.isPrintHangBill()) {
            mPrintControl.printPayBill(printBill, manager, mShopControl.enableQrCode());
        }

        if (mShopControl.enableQrCode()) {
            PayBillUploadManager.getInstance().uploadPayBill(printBill);
        }

        return result;
    }

    /**
     * Appends items to an existing bill through execSendBill and uploads the whole bill again; the
     * add-goods slip prints with isAddGoods true only when the shop enables hang-bill printing.
     */
    @Override
    public Result addToBill(String billCode, List<BillItem> billItems, long shopUserId) {
        if (CheckUtils.isEmpty(billCode)) {
            return ResultHelper.failed("账单号不存在");
        }
        if (CheckUtils.isEmpty(billItems)) {
            return ResultHelper.failed("商品不能为空");
        }
        ShopManager manager = mShopDao.getShopManagerByShopUserId(shopUserId);
        if (manager == null) {
            return ResultHelper.failed("员工不存在");
        }

        Result result = execSendBill(billCode, manager, billItems);
        if (!ResultHelper.isSuccess(result)) {
            return result;
        }

        Bill printBill = mBillDao.getBillByBillCode(billCode);
        printBill.billItems = billItems;

        mLogControl.logAddToHangBill(printBill, manager);

        // 打印加菜单
        if (mShopControl.isPrintHangBill()) {
            mPrintControl.printSendBill(true, printBill, manager);
        }

        if (mShopControl.enableQrCode()) {
            PayBillUploadManager.getInstance().uploadPayBill(printBill);
        }

        return result;
    }

    /**
     * Deletes a bill and its stored items, read with getShopBillItemsByBillCode rather than the
     * NoSub query used by reverseCheckout, after handing them to addStock to return their stock,
     * all in one transaction. The cancel upload follows when QR code is enabled.
     */
    @Override
    public Result deleteBill(String billCode, long shopUserId) {
        if (CheckUtils.isEmpty(billCode)) {
            return ResultHelper.failed("账单号不存在");
        }
        ShopBill bill = mBillDao.getShopBillByBillCode(billCode);
        if (bill == null) {
            return ResultHelper.failed("获取账单失败");
        }
        ShopManager manager = mShopDao.getShopManagerByShopUserId(shopUserId);
        if (manager == null) {
            return ResultHelper.failed("员工不存在");
        }
        List<ShopBillItem> billItems = mBillDao.getShopBillItemsByBillCode(billCode);
        Transaction.beginTransaction();
        mStockControl.addStock(billItems);
        mBillDao.deleteShopBillByBillCode(billCode);
        mBillDao.deleteShopBillItemByBillCode(billCode);
        Transaction.successTransaction();

        mLogControl.logDeleteHangBill(bill, manager);

        if (mShopControl.enableQrCode()) {
            PayBillUploadManager.getInstance().uploadCancelPayBill(billCode);
        }

        return ResultHelper.success();
    }

    /**
     * Saves the bar item list without checking out and returns the bill code, a new one when
     * billCode was empty.
     */
    @Override
    public ResultData<String> barSendBill(int barCode, String billCode,
                                          List<BillItem> billItems, long shopUserId) {
        return barPayBill(barCode, billCode, billItems, shopUserId, false);
    }

    /**
     * Syncs the items, then runs the public checkout with its state rules. The answer carries the
     * bill code with the checkout's error code and message, so a print failure still arrives as
     * success.
     */
    @Override
    public ResultData<String> barCheckout(int barCode, String billCode,
                                          List<BillItem> billItems, long shopUserId, double userPay,
                                          long shopPublicPaymentModeId) {
        ResultData<String> resultData = barPayBill(barCode, billCode, billItems, shopUserId, false);
        if (!ResultHelper.isSuccess(resultData)) {
            return resultData;
        }
        billCode = resultData.data;
        Result result = checkout(billCode, shopUserId, userPay, shopPublicPaymentModeId);
        return new ResultData<String>(billCode, result.errorCode, result.errorMessage);
    }

    /**
     * Bar checkout by pay code. After the items are synced, a stored pay result for the bill whose
     * receivables equals the given amount exactly is reused: the mode is built from the result and
     * the upload flag is false. Otherwise the QR mode 1000 is used with the flag true.
     */
    @Override
    public ResultData<String> barPayCodeCheckout(int barCode, String billCode,
                                                 List<BillItem> billItems, long shopUserId, double receivables,
                                                 String payCode) {
        if (CheckUtils.isEmpty(payCode)) {
            return ResultHelper.resultDataFailed("付款码不能为空");
        }
        ResultData<String> resultData = barPayBill(barCode, billCode, billItems, shopUserId, false);
        if (!ResultHelper.isSuccess(resultData)) {
            return resultData;
        }
        billCode = resultData.data;
        ShopBill bill = mBillDao.getShopBillByBillCode(billCode);
        ShopManager manager = mShopDao.getShopManagerByShopUserId(shopUserId);

        ShopBillPayResult payResult = mBillDao.getShopBillPayResultByBillCode(billCode);
        if (payResult != null && receivables == payResult.receivables) { // 已有匹配的支付结果
            ShopPaymentMode mode = RenreriaUtils.newShopPaymentMode(payResult);
            Result result = checkout(bill, manager, receivables, mode, payCode, false);
            return new ResultData<String>(billCode, result);
        }
        // 获取二维码支付方式
        ShopPaymentMode paymentMode = mBillDao.getShopPaymentModeByModeId(1000);
        if (paymentMode == null) {
            return ResultHelper.resultDataFailed("二维码付款方式不存在");
        }
        Result result = checkout(bill, manager, receivables, paymentMode, payCode, true);
        if (!ResultHelper.isSuccess(result)) {
            return ResultHelper.resultDataFailed(result.errorMessage);
        }
        return new ResultData<String>(billCode, result);
    }

    /**
     * Bar checkout split between the pay code and cash. mixtureType 1 means the code paid more
     * than receivables and the extra is given back as change; any other value means the code paid
     * less and cash covers the gap. The pay code is verified against the code's own amount, not
     * against receivables.
     */
    @Override
    public ResultData<String> barPayCodeMixtureCheckout(int barCode, String billCode,
                                                        List<BillItem> billItems,
                                                        long shopUserId, double receivables, String payCode,
                                                        int mixtureType, double amount) {
        if (CheckUtils.isEmpty(payCode)) {
            return ResultHelper.resultDataFailed("付款码不能为空");
        }
        ResultData<String> resultData = barPayBill(barCode, billCode, billItems, shopUserId, false);
        if (!ResultHelper.isSuccess(resultData)) {
            return resultData;
        }
        billCode = resultData.data;
        ShopBill bill = mBillDao.getShopBillByBillCode(billCode);
        ShopManager manager = mShopDao.getShopManagerByShopUserId(shopUserId);

        ShopBillPayResult payResult = mBillDao.getShopBillPayResultByBillCode(billCode);
        if (payResult != null && receivables == payResult.receivables) { // 已有匹配的支付结果
            ShopPaymentMode paymentMode = RenreriaUtils.newShopPaymentMode(payResult);
            Result result = checkout(bill, manager, receivables, paymentMode, payCode, false);
            return new ResultData<String>(billCode, result);
        }
        // 获取二维码支付方式
        ShopPaymentMode paymentMode = mBillDao.getShopPaymentModeByModeId(1000);
        if (paymentMode == null) {
            return ResultHelper.resultDataFailed("二维码收款方式不存在");
        }
        double userPay = receivables;
        // With receivables of 50, type 1 and an amount of 3 give a code amount of 53, checked out
        // as userPay 53, so 3 goes back as a negative cash row. Another type with an amount of 20
        // gives 30 from the code plus a cash row of 20, checked out with userPay 50 and no change.
        if (mixtureType == 1) {
            userPay += amount;
        } else {
            userPay -= amount;
        }
        userPay = RenreriaUtils.parseUnit(userPay);
        if (!PayVerifyCodeUtils.checkVerifyCode(payCode, userPay)) {
            return ResultHelper.resultDataFailed("支付金额不匹配");
        }
        List<ShopBillPayment> paymentList = new ArrayList<ShopBillPayment>();
        if (mixtureType == 1) {
            Result result = checkout(bill, manager, userPay, paymentMode, payCode, true);
            return new ResultData<String>(billCode, result);
        }
        ShopPaymentMode cashMode = mBillDao.getShopPaymentModeByModeId(1);
        if (cashMode == null) {
            return ResultHelper.resultDataFailed("现金支付方式不存在");
        }
        // The code share and the cash share are stored as two rows adding up to receivables, and
        // checkout receives receivables as userPay, so change and rounding-off come out as zero
        // when it equals the bill's receivables.
        paymentList.add(RenreriaUtils.newShopBillPayment(bill, paymentMode, userPay));
        paymentList.add(RenreriaUtils.newShopBillPayment(bill, cashMode, amount));
        Result result = checkout(bill, manager, receivables, paymentList, payCode, true);
        return new ResultData<String>(billCode, result);
    }

    /**
     * Uploads the plate, bill code and amount synchronously through uploadBarPayBillSync without
     * storing a bill. An empty billCode is replaced by a new one, which is returned so later bar
     * calls can use it; barPayBill creates the bill under that code when none is stored.
     */
    @Override
    public ResultData<String> barQrCodePayUpload(int barCode, String billCode,
                                                 double receivables, long shopUserId) {
        ShopManager manager = mShopDao.getShopManagerByShopUserId(shopUserId);
        if (manager == null) {
            return ResultHelper.resultDataFailed("员工不存在");
        }
        if (CheckUtils.isEmpty(billCode)) {
            billCode = IdUtils.newId();
        }
        Result result = PayBillUploadManager.getInstance()
                .uploadBarPayBillSync(barCode, billCode, receivables, manager);
        return new ResultData<String>(billCode, result);
    }

    /**
     * A cancel is uploaded only when no local bill exists under the code, which is the case after
     * barQrCodePayUpload alone; once barPayBill has stored the bill, nothing is sent and success
     * is returned.
     */
    @Override
    public Result barQrCodeCancelPayUpload(String billCode, long shopUserId) {
        if (CheckUtils.isEmpty(billCode)) {
            return ResultHelper.failed("账单号不能为空");
        }
        ShopManager manager = mShopDao.getShopManagerByShopUserId(shopUserId);
        if (manager == null) {
            return ResultHelper.failed("员工不存在");
        }
        ShopBill bill = mBillDao.getShopBillByBillCode(billCode);
        if (bill == null) {
            PayBillUploadManager.getInstance().uploadCancelPayBill(billCode);
        }

        return ResultHelper.success();
    }

    @Override
    public Result qrCodePayUpload(String billCode, long shopUserId) {
        return qrCodePayUpload(billCode, shopUserId, null);
    }

    /**
     * memberUserCode is set only on the in-memory copy before the synchronous upload, so the
     * stored bill is unchanged; the one-argument form passes null.
     */
    @Override
    public Result qrCodePayUpload(String billCode, long shopUserId, String memberUserCode) {
        if (CheckUtils.isEmpty(billCode)) {
            return ResultHelper.failed("账单号不存在");
        }
        ShopManager manager = mShopDao.getShopManagerByShopUserId(shopUserId);
        if (manager == null) {
            return ResultHelper.failed("员工不存在");
        }

        Bill bill = mBillDao.getBillByBillCode(billCode);
        if (bill == null) {
            return ResultHelper.failed("获取账单失败");
        }

        bill.memberUserCode = memberUserCode;
        return PayBillUploadManager.getInstance().uploadPayBillSync(bill);
    }

    /**
     * Table checkout by pay code. The QR mode is fetched first, so a missing mode fails even when
     * a matching pay result exists. A stored result for this bill with exactly equal receivables
     * is checked out with its own mode and the upload flag false; otherwise the code must verify
     * against receivables and the QR mode is used with the flag true.
     */
    @Override
    public Result payCodeCheckout(String billCode, long shopUserId, double receivables, String payCode) {
        if (CheckUtils.isEmpty(billCode)) {
            return ResultHelper.failed("账单号不能为空");
        }
        if (CheckUtils.isEmpty(payCode)) {
            return ResultHelper.failed("付款码不能为空");
        }
        ShopBill bill = mBillDao.getShopBillByBillCode(billCode);
        if (bill == null) {
            return ResultHelper.failed("获取账单失败");
        }
        ShopManager manager = mShopDao.getShopManagerByShopUserId(shopUserId);
        if (manager == null) {
            return ResultHelper.failed("员工不存在");
        }
        // 获取二维码支付方式
        ShopPaymentMode paymentMode = mBillDao.getShopPaymentModeByModeId(1000);
        if (paymentMode == null) {
            return ResultHelper.failed("二维码收款方式不存在");
        }
        ShopBillPayResult payResult = mBillDao.getShopBillPayResultByBillCode(billCode);
        if (payResult != null && receivables == payResult.receivables) { // 已有匹配的支付结果
            ShopPaymentMode mode = RenreriaUtils.newShopPaymentMode(payResult);
            return checkout(bill, manager, receivables, mode, payCode, false);
        }
        if (!PayVerifyCodeUtils.checkVerifyCode(payCode, receivables)) {
            return ResultHelper.failed("支付金额不匹配");
        }
        return checkout(bill, manager, receivables, paymentMode, payCode, true);
    }

    /**
     * Table version of the mixed pay-code checkout. mixtureType and amount work as in
     * barPayCodeMixtureCheckout, and a stored pay result with equal receivables leads to a
     * single-mode checkout before the QR mode is looked up.
     */
    @Override
    public Result payCodeMixtureCheckout(String billCode, long shopUserId, double receivables,
                                         String payCode, int mixtureType, double amount) {
        if (CheckUtils.isEmpty(billCode)) {
            return ResultHelper.failed("账单号不能为空");
        }
        if (CheckUtils.isEmpty(payCode)) {
            return ResultHelper.failed("支付码不能为空");
        }
        ShopBill bill = mBillDao.getShopBillByBillCode(billCode);
        if (bill == null) {
            return ResultHelper.failed("获取账单失败");
        }
        ShopManager manager = mShopDao.getShopManagerByShopUserId(shopUserId);
        if (manager == null) {
            return ResultHelper.failed("员工不存在");
        }
        ShopBillPayResult payResult = mBillDao.getShopBillPayResultByBillCode(billCode);
        if (payResult != null && receivables == payResult.receivables) {
            ShopPaymentMode paymentMode = RenreriaUtils.newShopPaymentMode(payResult);
            return checkout(bill, manager, receivables, paymentMode, payCode, false);
        }
        // 获取二维码支付方式
        ShopPaymentMode paymentMode = mBillDao.getShopPaymentModeByModeId(1000);
        if (paymentMode == null) {
            return ResultHelper.failed("二维码收款方式不存在");
        }
        double userPay = receivables;
        if (mixtureType == 1) {
            userPay += amount;
        } else {
            userPay -= amount;
        }
        userPay = RenreriaUtils.parseUnit(userPay);
        if (!PayVerifyCodeUtils.checkVerifyCode(payCode, userPay)) {
            return ResultHelper.failed("支付金额不匹配");
        }
        List<ShopBillPayment> paymentList = new ArrayList<ShopBillPayment>();
        if (mixtureType == 1) { // 二维码支付金额大于应收，差额作为找零
            return checkout(bill, manager, userPay, paymentMode, payCode, true);
        }
        ShopPaymentMode cashMode = mBillDao.getShopPaymentModeByModeId(1);
        if (cashMode == null) {
            return ResultHelper.failed("现金支付方式不存在");
        }
        paymentList.add(RenreriaUtils.newShopBillPayment(bill, paymentMode, userPay));
        paymentList.add(RenreriaUtils.newShopBillPayment(bill, cashMode, amount));
        return checkout(bill, manager, receivables, paymentList, payCode, true);
    }

    /**
     * Marks the pay result of a bill as read; the Result reflects only what the DAO reports.
     */
    @Override
    public Result setPayResultRead(String billCode, long shopUserId) {
        if (CheckUtils.isEmpty(billCode)) {
            return ResultHelper.failed("账单号不存在");
        }
        boolean isSuccess = mBillDao.updateBillPayResultIsRead(billCode);
        return isSuccess ? ResultHelper.success() : ResultHelper.failed("设置失败");
    }

    /**
     * Checkout charged to a member with a discount chosen by the caller. userPay must be above 0,
     * stricter than the plain checkout. The member user is found by its code and the member
     * through the user's memberCode; the charge itself happens inside the core checkout after its
     * own checks.
     */
    @Override
    public Result memberCheckout(String billCode, long shopUserId, double userPay,
                                 long shopPublicPaymentModeId, String memberUserCode, double discountRate,
                                 int discountRateType, boolean isMemberBalancePay) {
        if (CheckUtils.isEmpty(billCode)) {
            return ResultHelper.failed("账单号不能为空");
        }
        if (CheckUtils.isEmpty(memberUserCode)) {
            return ResultHelper.failed("会员用户号不能为空");
        }
        if (userPay <= 0) {
            return ResultHelper.failed("收到金额必须大于0");
        }
        ShopManager manager = mShopDao.getShopManagerByShopUserId(shopUserId);
        if (manager == null) {
            return ResultHelper.failed("员工不存在");
        }
        ShopPaymentMode paymentMode = mBillDao.getShopPaymentModeByModeId(shopPublicPaymentModeId);
        if (paymentMode == null) {
            return ResultHelper.failed("支付方式不存在");
        }
        ShopBill bill = mBillDao.getShopBillByBillCode(billCode);
        if (bill == null) {
            return ResultHelper.failed("获取账单失败");
        }

        ShopMemberUser memberUser = mMemberDao.getShopMemberUser(memberUserCode);
        if (memberUser == null) {
            return ResultHelper.failed("会员用户不存在");
        }

        ShopMember member = mMemberDao.getShopMember(memberUser.memberCode);
        if (member == null) {
            return ResultHelper.failed("会员不存在");
        }

        return checkout(bill, manager, userPay, discountRate, discountRateType, paymentMode, memberUser, member,
                isMemberBalancePay);
    }

    /**
     * Member checkout by pay code. The discount comes from the member's level, the corporate level
     * for members of type "corporate" and the account's individual level otherwise, with 1 when no
     * config exists, and is applied as a whole-bill discount. The pay result is found by pay code;
     * one belonging to another member fails, and one for this bill with equal receivables is
     * reused with its stored discount and the upload flag false.
     */
    @Override
    public Result memberPayCodeCheckout(String billCode, long shopUserId, double receivables,
                                        String payVerifyCode, String memberUserCode) {
        if (CheckUtils.isEmpty(billCode)) {
            return ResultHelper.failed("账单号不能为空");
        }
        if (CheckUtils.isEmpty(memberUserCode)) {
            return ResultHelper.failed("会员号不能为空");
        }
        if (CheckUtils.isEmpty(payVerifyCode)) {
            return ResultHelper.failed("付款码不能为空");
        }
        ShopBill bill = mBillDao.getShopBillByBillCode(billCode);
        if (bill == null) {
            return ResultHelper.failed("获取账单失败");
        }
        ShopManager manager = mShopDao.getShopManagerByShopUserId(shopUserId);
        if (manager == null) {
            return ResultHelper.failed("员工不存在");
        }
        // 获取二维码支付方式
        ShopPaymentMode paymentMode = mBillDao.getShopPaymentModeByModeId(1000);
        if (paymentMode == null) {
            return ResultHelper.failed("二维码收款方式不存在");
        }
        ShopMemberUser memberUser = mMemberDao.getShopMemberUser(memberUserCode);
        if (memberUser == null) {
            return ResultHelper.failed("会员用户不存在");
        }
        ShopMember member = mMemberDao.getShopMember(memberUser.memberCode);
        if (member == null) {
            return ResultHelper.failed("会员不存在");
        }
        ShopMemberAccount memberAccount = mMemberDao.getShopMemberAccount(member.memberCode);
        if (memberAccount == null) {
            return ResultHelper.failed("会员账户不存在");
        }
        double discountRate = 1;
        if (CheckUtils.isEquals(member.type, "corporate")) {
            ShopMemberLevelConfig levelConfig = mMemberDao.getShopMemberLevelConfigByMemberLevel(
                    member.corporateMemberLevel);
            discountRate = levelConfig != null ? levelConfig.discountRate : discountRate;
        } else {
            ShopMemberLevelConfig levelConfig = mMemberDao.getShopMemberLevelConfigByMemberLevel(
                    memberAccount.individualMemberLevel);
            discountRate = levelConfig != null ? levelConfig.discountRate : discountRate;
        }
        ShopBillPayResult payResult = mBillDao.getShopBillPayResultByPayCode(payVerifyCode);
        if (payResult != null && !CheckUtils.isEquals(payResult.memberUserCode, memberUserCode)) {
            return ResultHelper.failed("当前付款码对应的会员不匹配");
        }
        if (payResult != null && CheckUtils.isEquals(payResult.billCode, billCode) &&
                receivables == payResult.receivables) { // 已有匹配的支付结果
            ShopPaymentMode mode = RenreriaUtils.newShopPaymentMode(payResult);
            return checkout(bill, manager, receivables, payResult.discountRate,
                    2, mode, payVerifyCode, false, memberUser, member, false);
        }
        // Otherwise the pay code must verify against receivables before the QR mode is charged at
        // the level discount.
        if (!PayVerifyCodeUtils.checkVerifyCode(payVerifyCode, receivables)) {
            return ResultHelper.failed("支付金额不匹配");
        }
        return checkout(bill, manager, receivables, discountRate,
                2, paymentMode, payVerifyCode, true, memberUser, member, false);
    }

    /**
     * Member version of the mixed pay-code checkout, with the level discount applied as a
     * whole-bill discount; mixtureType and mixtureAmount work as in barPayCodeMixtureCheckout.
     */
    @Override
    public Result memberPayCodeMixtureCheckout(String billCode, long shopUserId, double receivables,
                                               String payCode, int mixtureType, double mixtureAmount,
                                               String memberUserCode) {
        if (CheckUtils.isEmpty(billCode)) {
            return ResultHelper.failed("账单号不能为空");
        }
        if (CheckUtils.isEmpty(memberUserCode)) {
            return ResultHelper.failed("会员号不能为空");
        }
        if (CheckUtils.isEmpty(payCode)) {
            return ResultHelper.failed("支付码不能为空");
        }
        ShopBill bill = mBillDao.getShopBillByBillCode(billCode);
        if (bill == null) {
            return ResultHelper.failed("获取账单失败");
        }
        ShopManager manager = mShopDao.getShopManagerByShopUserId(shopUserId);
        if (manager == null) {
            return ResultHelper.failed("员工不存在");
        }
        ShopMemberUser memberUser = mMemberDao.getShopMemberUser(memberUserCode);
        if (memberUser == null) {
            return ResultHelper.failed("会员用户不存在");
        }
        ShopMember member = mMemberDao.getShopMember(memberUser.memberCode);
        if (member == null) {
            return ResultHelper.failed("会员不存在");
        }
        ShopMemberAccount memberAccount = mMemberDao.getShopMemberAccount(member.memberCode);
        if (memberAccount == null) {
            return ResultHelper.failed("会员账户不存在");
        }
        double discountRate = 1;
        int discountRateType = 2;
        if (CheckUtils.isEquals(member.type, "corporate")) {
            ShopMemberLevelConfig levelConfig = mMemberDao.getShopMemberLevelConfigByMemberLevel(
                    member.corporateMemberLevel);
            discountRate = levelConfig != null ? levelConfig.discountRate : discountRate;
        } else {
            ShopMemberLevelConfig levelConfig = mMemberDao.getShopMemberLevelConfigByMemberLevel(
                    memberAccount.individualMemberLevel);
            discountRate = levelConfig != null ? levelConfig.discountRate : discountRate;
        }
        ShopBillPayResult payResult = mBillDao.getShopBillPayResultByPayCode(payCode);
        if (payResult != null && !CheckUtils.isEquals(payResult.memberUserCode, memberUserCode)) {
            return ResultHelper.failed("当前付款码对应的会员不匹配");
        }
        if (payResult != null && CheckUtils.isEquals(payResult.billCode, billCode) &&
                receivables == payResult.receivables) { // 已有匹配的支付结果
            ShopPaymentMode paymentMode = RenreriaUtils.newShopPaymentMode(payResult);
            return checkout(bill, manager, receivables, payResult.discountRate,
                    2, paymentMode, payCode, false, memberUser, member, false);
        }
        // 获取二维码支付方式
        ShopPaymentMode paymentMode = mBillDao.getShopPaymentModeByModeId(1000);
        if (paymentMode == null) {
            return ResultHelper.failed("二维码收款方式不存在");
        }
        double userPay = receivables;
        if (mixtureType == 1) {
            userPay += mixtureAmount;
        } else {
            userPay -= mixtureAmount;
        }
        userPay = RenreriaUtils.parseUnit(userPay);
        if (!PayVerifyCodeUtils.checkVerifyCode(payCode, userPay)) {
            return ResultHelper.failed("支付金额不匹配");
        }
        List<ShopBillPayment> paymentList = new ArrayList<ShopBillPayment>();
        if (mixtureType == 1) { // 二维码支付金额大于应收，差额作为找零
            return checkout(bill, manager, userPay, discountRate, discountRateType, paymentMode,
                    payCode, true, memberUser, member, false);
        }
        ShopPaymentMode cashMode = mBillDao.getShopPaymentModeByModeId(1);
        if (cashMode == null) {
            return ResultHelper.failed("现金支付方式不存在");
        }
        paymentList.add(RenreriaUtils.newShopBillPayment(bill, paymentMode, userPay));
        paymentList.add(RenreriaUtils.newShopBillPayment(bill, cashMode, mixtureAmount));
        return checkout(bill, manager, receivables, discountRate, discountRateType, paymentList,
                payCode, true, memberUser, member, false);
    }

    @Override
    public ResultData<String> memberBarCheckout(int barCode, String billCode,
                                                List<BillItem> billItems, long shopUserId,
                                                double userPay, long shopPublicPaymentModeId,
                                                String memberUserCode, double discountRate,
                                                int discountRateType, boolean isMemberBalancePay) {
        ResultData<String> resultData = barPayBill(barCode, billCode, billItems, shopUserId, false);
        if (!ResultHelper.isSuccess(resultData)) {
            return resultData;
        }
        billCode = resultData.data;
        Result result = memberCheckout(billCode, shopUserId, userPay, shopPublicPaymentModeId,
                memberUserCode, discountRate, discountRateType, isMemberBalancePay);
        // As in barCheckout, the bill code is answered even when only printing failed.
        return new ResultData<String>(billCode, result.errorCode, result.errorMessage);
    }

    /**
     * Bar member checkout by pay code. The member, account and level discount are resolved before
     * barPayBill, so an unknown member code fails without touching the bar bill. userPay plays the
     * part that receivables plays in memberPayCodeCheckout, both for matching a stored pay result
     * and as the amount paid.
     */
    @Override
    public Result memberBarPayCodeCheckout(int barCode, String billCode,
                                           List<BillItem> billItems, long shopUserId,
                                           double userPay,
                                           String payVerifyCode, String memberUserCode) {
        if (CheckUtils.isEmpty(payVerifyCode)) {
            return ResultHelper.resultDataFailed("付款码不能为空");
        }
        ShopMemberUser memberUser = mMemberDao.getShopMemberUser(memberUserCode);
        if (memberUser == null) {
            return ResultHelper.failed("会员用户不存在");
        }
        ShopMember member = mMemberDao.getShopMember(memberUser.memberCode);
        if (member == null) {
            return ResultHelper.failed("会员不存在");
        }
        ShopMemberAccount memberAccount = mMemberDao.getShopMemberAccount(member.memberCode);
        if (memberAccount == null) {
            return ResultHelper.failed("会员账户不存在");
        }
        double discountRate = 1;
        int discountRateType = 2;
        if (CheckUtils.isEquals(member.type, "corporate")) {
            ShopMemberLevelConfig levelConfig = mMemberDao.getShopMemberLevelConfigByMemberLevel(
                    member.corporateMemberLevel);
            discountRate = levelConfig != null ? levelConfig.discountRate : discountRate;
        } else {
            ShopMemberLevelConfig levelConfig = mMemberDao.getShopMemberLevelConfigByMemberLevel(
                    memberAccount.individualMemberLevel);
            discountRate = levelConfig != null ? levelConfig.discountRate : discountRate;
        }

        ResultData<String> resultData = barPayBill(barCode, billCode, billItems, shopUserId, false);
        if (!ResultHelper.isSuccess(resultData)) {
            return resultData;
        }
        billCode = resultData.data;
        ShopBill bill = mBillDao.getShopBillByBillCode(billCode);
        ShopManager manager = mShopDao.getShopManagerByShopUserId(shopUserId);

        ShopBillPayResult payResult = mBillDao.getShopBillPayResultByPayCode(payVerifyCode);
        if (payResult != null && !CheckUtils.isEquals(payResult.memberUserCode, memberUserCode)) {
            return ResultHelper.failed("当前付款码对应的会员不匹配");
        }
        if (payResult != null && CheckUtils.isEquals(payResult.billCode, billCode) &&
                userPay == payResult.receivables) { // 已有匹配的支付结果
            ShopPaymentMode mode = RenreriaUtils.newShopPaymentMode(payResult);
            Result result = checkout(bill, manager, userPay, payResult.discountRate,
                    discountRateType, mode, payVerifyCode, false, memberUser, member, false);
            return new ResultData<String>(billCode, result);
        }
        // 获取二维码支付方式
        ShopPaymentMode paymentMode = mBillDao.getShopPaymentModeByModeId(1000);
        if (paymentMode == null) {
            return ResultHelper.resultDataFailed("二维码付款方式不存在");
        }
        Result result = checkout(bill, manager, userPay, discountRate, discountRateType, paymentMode,
                payVerifyCode, true, memberUser, member, false);
        if (!ResultHelper.isSuccess(result)) {
            return ResultHelper.resultDataFailed(result.errorMessage);
        }
        return new ResultData<String>(billCode, result);
    }

    /**
     * Bar member mixed checkout. In the cash branch, with userPay 50, a type other than 1 and 20
     * in cash, the code pays 30, rows of 30 and 20 are stored, and the checkout receives 50.
     */
    @Override
    public Result memberBarPayCodeMixtureCheckout(int barCode, String billCode,
                                                  List<BillItem> billItems,
                                                  long shopUserId, double userPay, String payVerifyCode,
                                                  int mixtureType, double mixtureAmount, String memberUserCode) {
        if (CheckUtils.isEmpty(payVerifyCode)) {
            return ResultHelper.resultDataFailed("付款码不能为空");
        }
        ShopMemberUser memberUser = mMemberDao.getShopMemberUser(memberUserCode);
        if (memberUser == null) {
            return ResultHelper.failed("会员用户不存在");
        }
        ShopMember member = mMemberDao.getShopMember(memberUser.memberCode);
        if (member == null) {
            return ResultHelper.failed("会员不存在");
        }
        ShopMemberAccount memberAccount = mMemberDao.getShopMemberAccount(member.memberCode);
        if (memberAccount == null) {
            return ResultHelper.failed("会员账户不存在");
        }
        double discountRate = 1;
        int discountRateType = 2;
        if (CheckUtils.isEquals(member.type, "corporate")) {
            ShopMemberLevelConfig levelConfig = mMemberDao.getShopMemberLevelConfigByMemberLevel(
                    member.corporateMemberLevel);
            discountRate = levelConfig != null ? levelConfig.discountRate : discountRate;
        } else {
            ShopMemberLevelConfig levelConfig = mMemberDao.getShopMemberLevelConfigByMemberLevel(
                    memberAccount.individualMemberLevel);
            discountRate = levelConfig != null ? levelConfig.discountRate : discountRate;
        }

        ResultData<String> resultData = barPayBill(barCode, billCode, billItems, shopUserId, false);
        if (!ResultHelper.isSuccess(resultData)) {
            return resultData;
        }
        billCode = resultData.data;
        ShopBill bill = mBillDao.getShopBillByBillCode(billCode);
        ShopManager manager = mShopDao.getShopManagerByShopUserId(shopUserId);
        ShopBillPayResult payResult = mBillDao.getShopBillPayResultByPayCode(payVerifyCode);
        if (payResult != null && !CheckUtils.isEquals(payResult.memberUserCode, memberUserCode)) {
            return ResultHelper.failed("当前付款码对应的会员不匹配");
        }
        if (payResult != null && CheckUtils.isEquals(payResult.billCode, billCode) &&
                userPay == payResult.receivables) { // 已有匹配的支付结果
            ShopPaymentMode paymentMode = RenreriaUtils.newShopPaymentMode(payResult);
            Result result = checkout(bill, manager, userPay, payResult.discountRate,
                    discountRateType, paymentMode, payVerifyCode, false, memberUser, member, false);
            return new ResultData<String>(billCode, result);
        }
        // 获取二维码支付方式
        ShopPaymentMode paymentMode = mBillDao.getShopPaymentModeByModeId(1000);
        if (paymentMode == null) {
            return ResultHelper.resultDataFailed("二维码收款方式不存在");
        }
        if (mixtureType == 1) {
            userPay += mixtureAmount;
        } else {
            userPay -= mixtureAmount;
        }
        userPay = RenreriaUtils.parseUnit(userPay);
        if (!PayVerifyCodeUtils.checkVerifyCode(payVerifyCode, userPay)) {
            return ResultHelper.resultDataFailed("支付金额不匹配");
        }
        List<ShopBillPayment> paymentList = new ArrayList<ShopBillPayment>();
        if (mixtureType == 1) { // 二维码支付金额大于应收，差额作为找零
            Result result = checkout(bill, manager, userPay, discountRate, discountRateType,
                    paymentMode, payVerifyCode, true, memberUser, member, false);
            return new ResultData<String>(billCode, result);
        }
        ShopPaymentMode cashMode = mBillDao.getShopPaymentModeByModeId(1);
        if (cashMode == null) {
            return ResultHelper.resultDataFailed("现金支付方式不存在");
        }
        paymentList.add(RenreriaUtils.newShopBillPayment(bill, paymentMode, userPay));
        paymentList.add(RenreriaUtils.newShopBillPayment(bill, cashMode, mixtureAmount));
        // 顾客共付付款码部分加现金部分
        Result result = checkout(bill, manager, RenreriaUtils.parseUnit(userPay + mixtureAmount), discountRate,
                discountRateType, paymentList, payVerifyCode, true, memberUser, member, false);
        return new ResultData<String>(billCode, result);
    }

    /**
     * Reports whether any hang bill exists, as answered by the DAO's hasHangBill.
     */
    @Override
    public ResultData<Boolean> canObtainBill() {
        return new ResultData<Boolean>(mBillDao.hasHangBill());
    }

    /**
     * Finds or creates the bar bill and rebuilds its items from the caller's list through
     * execBarSendBill. An empty billCode creates a bill with a generated code; a code with no
     * stored bill creates one under that code, as left by barQrCodePayUpload; a stored bill is
     * reused. The answer carries bill.billCode, so callers learn the generated code.
     */
    private ResultData<String> barPayBill(int barCode, String billCode,
                                          List<BillItem> billItems, long shopUserId,
                                          boolean isUpload) {
        if (CheckUtils.isEmpty(billItems)) {
            return ResultHelper.resultDataFailed("菜品不能为空");
        }
        ShopManager manager = mShopDao.getShopManagerByShopUserId(shopUserId);
        if (manager == null) {
            return ResultHelper.resultDataFailed("员工不存在");
        }
        ShopBill bill;
        if (CheckUtils.isEmpty(billCode)) {
            String devCode = mDeviceControl.getDevId();
            bill = RenreriaUtils.newBarShopBill(manager, barCode, devCode);

            mBillDao.setBill(bill);
        } else {
            bill = mBillDao.getShopBillByBillCode(billCode);
            if (bill == null) {
                String devCode = mDeviceControl.getDevId();
                bill = RenreriaUtils.newBarShopBill(manager, barCode, devCode);
                bill.billCode = billCode;

                mBillDao.setBill(bill);
            }
        }
        if (bill == null) {
            return ResultHelper.resultDataFailed("获取账单失败");
        }
        // execBarSendBill replaces the whole item list, so the caller must send every item to
        // keep, not only the new ones.
        Result result = execBarSendBill(bill, manager, billItems);
        if (!ResultHelper.isSuccess(result)) {
            return ResultHelper.resultDataFailed(result.errorMessage);
        }

        if (isUpload) { // 实时二维码点单同步
            Bill uploadBill = mBillDao.getBillByBillCode(billCode);
            result = PayBillUploadManager.getInstance().uploadPayBillSync(uploadBill);
        }
        return new ResultData<String>(bill.billCode, result);
    }
}
