/*
 * Manages an employee's duty shift: opening one with spare cash, changing the cashbox balance
 * while it is open, and closing it into a shift report. Closing sums the shift's bills, payments
 * and member prepaid records, saves the report, then prints and logs it. A lazily created
 * singleton holds DAO and control collaborators obtained from FactoryUtils. The expected order is
 * startWork, then optionally changeCashboxBalance, then startShift with the shift code. State 0 is
 * an open shift and state 1 a closed one, and a closed shift rejects both the balance change and a
 * second closing.
 */
package cn.renreria.control.impl;

import cn.renreria.api.Result;
import cn.renreria.api.ResultHelper;
import cn.renreria.control.LogControl;
import cn.renreria.control.PrintControl;
import cn.renreria.control.UserControl;
import cn.renreria.control.entity.MemberPrepaidRecord;
import cn.renreria.control.entity.ResultData;
import cn.renreria.control.entity.Shift;
import cn.renreria.control.entity.ShiftData;
import cn.renreria.dao.BillDao;
import cn.renreria.dao.MemberDao;
import cn.renreria.dao.ShopDao;
import cn.renreria.dao.db.Transaction;
import cn.renreria.dao.entity.ShopBill;
import cn.renreria.dao.entity.ShopBillPayment;
import cn.renreria.dao.entity.ShopManager;
import cn.renreria.dao.entity.ShopShift;
import cn.renreria.dao.entity.ShopShiftPayment;
import cn.renreria.dao.entity.ShopShiftPrepaidPayment;
import cn.renreria.util.BuilderUtils;
import cn.renreria.util.CheckUtils;
import cn.renreria.util.FactoryUtils;
import cn.renreria.util.IdUtils;
import cn.renreria.util.MappingUtils;
import cn.renreria.util.RenreriaUtils;
import cn.renreria.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class UserControlImpl implements UserControl {

    /**
     * Lazily created single instance returned by getInstance; the constructor is private, so this
     * is the only way callers obtain one.
     */
    private static UserControl mInstance;

    /**
     * Collaborators are fetched from FactoryUtils once, when the singleton is constructed, and
     * every later call reuses them.
     */
    private BillDao mBillDao = FactoryUtils.getImpl(BillDao.class);
    private ShopDao mShopDao = FactoryUtils.getImpl(ShopDao.class);
    /**
     * Assigned in the constructor rather than at declaration; both happen during construction, so
     * it is ready before any method runs.
     */
    private MemberDao mMemberDao;
    private LogControl mLogControl = FactoryUtils.getImpl(LogControl.class);
    private PrintControl mPrintControl = FactoryUtils.getImpl(PrintControl.class);

    private UserControlImpl() {
        mMemberDao = FactoryUtils.getImpl(MemberDao.class);
    }

    /**
     * Synchronized so that two threads calling it at first use cannot each create an instance.
     */
    public static synchronized UserControl getInstance() {
        if (mInstance == null)
            mInstance = new UserControlImpl();
        return mInstance;
    }

    @Override
    public ResultData<Integer> isWork(long shopUserId) {
        Shift shift = mBillDao.getWorkShiftByShopUserId(shopUserId);
        int work = (shift == null) ? 0 : 1;
        return new ResultData<>(work);
    }

    @Override
    public Result startWork(long shopUserId, double spareCash) {
        if (spareCash < 0)
            return ResultHelper.failed("金额不能小于零");

        ShopManager manager = mShopDao.getShopManagerByShopUserId(shopUserId);
        if (manager == null)
            return ResultHelper.failed("用户不存在");

        Shift shift = mBillDao.getWorkShiftByShopUserId(shopUserId);
        if (shift != null)
            return ResultHelper.failed("该员工已经上班");

        // Logged before the insert, so the log records the attempt even if setShift then fails.
        mLogControl.logStartWork(spareCash, manager);

        ShopShift shopShift = newShift(spareCash, manager);
        boolean isSuccess = mBillDao.setShift(shopShift);
        return (isSuccess) ?
                ResultHelper.success() : ResultHelper.failed("创建交班表失败");
    }

    @Override
    public Result startShift(String shiftCode, long shopUserId) {
        if (CheckUtils.isEmpty(shiftCode))
            return ResultHelper.failed("交班号不能为空");

        ShopShift shift = mBillDao.getShopShiftByShiftCode(shiftCode);
        if (shift == null)
            return ResultHelper.failed("交班表不存在");

        ShopManager manager = mShopDao.getShopManagerByShopUserId(shopUserId);

        if (manager == null)
            return ResultHelper.failed("员工不存在");

        if (shift.state == 1)
            return ResultHelper.failed("已经交班");

        //计算报表信息
        shift.shiftTime = TimeUtils.nowLong();
        shift.state = 1;

        int billCount = 0;
        int cancelCount = 0;
        int paymentCount = 0;
        int peopleCount = 0;
        int inCashCount = 0;

        double totalConsume = 0;
        double totalGoodsPrice = 0;
        double totalGoodsConsume = 0;
        double totalService = 0;
        double totalDiscount = 0;
        double receivables = 0;
        double totalCash = 0;
        double actualPrice = 0;
        double reduceMantissa = 0;

        double capital = 0;
        double cashGift = 0;
        int cashGiftCount = 0;
        int prepaidCount = 0;

        // Bills are read before the transaction opens; every later write up to successTransaction
        // happens inside it.
        List<ShopBill> bills = mBillDao.getShopBillsByShiftCode(shiftCode);
        Transaction.beginTransaction();
        if (!CheckUtils.isEmpty(bills)) {
            for (ShopBill bill : bills) {
                // Each bill is flagged as belonging to a closed shift even when it is left out of
                // the totals below, so bills of type 1 are still marked.
                mBillDao.updateShiftFlag(bill.billCode);

                if (bill.billType == 1)
                    continue;

                billCount++;
                // Bills with checkOutCancel raise cancelCount, but their amounts are still added
                // to every total.
                cancelCount += (bill.checkOutCancel) ? 1 : 0;
                paymentCount += bill.paymentCount;
                peopleCount += bill.peopleCount;
                totalConsume += bill.totalConsume;
                totalGoodsPrice += bill.totalGoodsPrice;
                totalGoodsConsume += bill.totalGoodsConsume;
                totalService += bill.totalService;
                totalDiscount += bill.totalDiscount;
                receivables += bill.receivables;
                actualPrice += bill.actualPrice;
                reduceMantissa += bill.reduceMantissa;
            }
        }

        List<ShopShiftPayment> shiftPayments = new ArrayList<>();
        List<ShopBillPayment> billPayments = mBillDao.getShopBillPaymentsByShiftCode(shiftCode);
        if (!CheckUtils.isEmpty(billPayments)) {
            for (ShopBillPayment payment : billPayments) {
                //统计现金付款次数与金额
                if (payment.shopPublicPaymentModeId == 1) {
                    inCashCount++;
                    totalCash += payment.amount;
                }
                //按付款方式合并
                ShopShiftPayment item = RenreriaUtils.getShiftPayment(shiftPayments, payment.shopPublicPaymentModeId);
                if (item == null) {
                    // The first payment of a mode seeds the entry through MappingUtils and gets a
                    // fresh code plus this shift's code. Later payments of the same mode add their
                    // amount, raise the count and pass the sum through parseUnit.
                    item = MappingUtils.mapping(payment, ShopShiftPayment.class);
                    item.shiftPaymentCode = IdUtils.newId();
                    item.shiftCode = shift.shiftCode;
                    item.paymentCount = 1;
                    shiftPayments.add(item);
                } else {
                    item.amount += payment.amount;
                    item.paymentCount++;
                    item.amount = RenreriaUtils.parseUnit(item.amount);
                }
            }
        }

        List<ShopShiftPrepaidPayment> prepaidPayments = new ArrayList<>();
        // Prepaid records are looked up by the employee id, not by shift code; each processed
        // record is then flagged below.
        List<MemberPrepaidRecord> prepaidRecords = mMemberDao.getMemberPrepaidRecordByUserId(shopUserId);
        if (!CheckUtils.isEmpty(prepaidRecords)) {
            for (MemberPrepaidRecord record : prepaidRecords) {
                ShopShiftPrepaidPayment item = RenreriaUtils
                        .getShopShiftPrepaidPayment(prepaidPayments, record.shopPublicPaymentModeId);
                if (item == null) {
                    item = BuilderUtils.newShopShiftPrepaidPayment(shiftCode, record);
                    prepaidPayments.add(item);
                } else {
                    // Later records of a mode add only their capital to the entry amount; the gift
                    // is tracked separately in cashGift.
                    item.amount = RenreriaUtils.parseUnit(item.amount + record.capital);
                    item.paymentCount++;
                }

                capital += record.capital;
                cashGift += record.cashGift;
                // Example: records with capital 100 and gift 20, then capital 50 and gift 0, give
                // capital 150, cashGift 20, cashGiftCount 1 and prepaidCount 2.
                cashGiftCount = (record.cashGift > 0D) ? (cashGiftCount + 1) : cashGiftCount;
                prepaidCount++;

                mMemberDao.updatePrepaidRecordShiftFlag(record.prepaidCode);
            }
        }

        // Summary lists are inserted only when non-empty, so a shift with no payments writes no
        // payment rows.
        if (!CheckUtils.isEmpty(shiftPayments))
            mBillDao.setShiftPaymentList(shiftPayments);
        if (!CheckUtils.isEmpty(prepaidPayments))
            mBillDao.setShiftPrepaidPaymentList(prepaidPayments);

        shift.billCount = billCount;
        shift.cancelCount = cancelCount;
        shift.paymentCount = paymentCount;
        shift.peopleCount = peopleCount;
        shift.inCashCount = inCashCount;
        shift.totalConsume = totalConsume;
        shift.totalGoodsPrice = totalGoodsPrice;
        shift.totalGoodsConsume = totalGoodsConsume;
        shift.totalService = totalService;
        shift.totalDiscount = totalDiscount;
        shift.receivables = receivables;
        shift.totalCash = totalCash;
        shift.actualPrice = actualPrice;
        shift.reduceMantissa = reduceMantissa;
        shift.capital = capital;
        shift.cashGift = cashGift;
        shift.cashGiftCount = cashGiftCount;
        shift.prepaidCount = prepaidCount;

        // The whole shift goes through parseDoubleUnit after all totals are assigned and before
        // updateShift stores it.
        RenreriaUtils.parseDoubleUnit(shift);

        mBillDao.updateShift(shift);
        // Commits the bill flags, prepaid flags, summary inserts and shift update together.
        Transaction.successTransaction();

        ShiftData shiftData = new ShiftData();
        shiftData.data = new ShiftData.Data();
        // The print data carries the shift and the per-mode payment entries; the prepaid entries
        // are stored but not passed to printShift.
        shiftData.data.shift = MappingUtils.mapping(shift, Shift.class);
        shiftData.data.shiftPayments = shiftPayments;

        mPrintControl.printShift(shiftData, manager);
        mLogControl.logStartShift(manager);
        return ResultHelper.success();
    }

    @Override
    public Result changeCashboxBalance(String shiftCode, double cashboxBalance, long shopUserId) {
        if (CheckUtils.isEmpty(shiftCode))
            return ResultHelper.failed("交班号不能为空");
        if (cashboxBalance < 0)
            return ResultHelper.failed("金额不能小于零");

        ShopShift shift = mBillDao.getShopShiftByShiftCode(shiftCode);
        if (shift == null)
            return ResultHelper.failed("交班表不存在");

        ShopManager manager = mShopDao.getShopManagerByShopUserId(shopUserId);
        if (manager == null)
            return ResultHelper.failed("员工不存在");

        if (shift.state == 1)
            return ResultHelper.failed("已经交班，无法更改备用金");

        mLogControl.logChangeCashboxBalance(cashboxBalance, manager);

        boolean isSuccess = mBillDao.updateCashboxBalance(shiftCode, cashboxBalance);
        return (isSuccess) ?
                ResultHelper.success() : ResultHelper.failed("更新备用金失败");
    }

    /**
     * Builds an open shift (state 0) with a new id, the current time as on-duty time, the
     * manager's shop and identity, and the given spare cash; the caller stores it.
     */
    private ShopShift newShift(double spareCash, ShopManager manager) {
        ShopShift shift = new ShopShift();
        shift.shiftCode = IdUtils.newId();
        shift.shopId = manager.shopId;
        shift.onDutyTime = TimeUtils.nowLong();
        shift.shiftShopUserId = manager.shopUserId;
        shift.shiftShopUserName = manager.shopUserName;
        shift.state = 0;
        shift.spareCash = spareCash;
        return shift;
    }

}
