/*
 * Keeps a local pay-upload queue row for each paid bill and sends it to the server, either at once
 * or later through a background retry loop. Each upload path stops the loop, saves or refreshes
 * the queue row from the bill, maps the row to an UploadPayBillReq and posts it. The outcome is
 * written back to the row through accessUploadResult or the fail counter, and the loop is
 * restarted afterwards. The loop thread wakes every ten seconds, takes one row that BillDao
 * reports as uploadable and sends either the payment or its cancellation. Merged bills are folded
 * into one upload on the main bill, carrying the summed amount.
 */
package cn.renreria.manager;

import cn.renreria.api.Api;
import cn.renreria.api.ApiException;
import cn.renreria.api.OnApiCallback;
import cn.renreria.api.Result;
import cn.renreria.api.ResultHelper;
import cn.renreria.api.entity.UploadPayBillReq;
import cn.renreria.control.DeviceControl;
import cn.renreria.control.ShopControl;
import cn.renreria.control.entity.Bill;
import cn.renreria.control.entity.Member;
import cn.renreria.dao.BillDao;
import cn.renreria.dao.MemberDao;
import cn.renreria.dao.entity.ShopBill;
import cn.renreria.dao.entity.ShopBillPayQueue;
import cn.renreria.dao.entity.ShopManager;
import cn.renreria.util.CheckUtils;
import cn.renreria.util.FactoryUtils;
import cn.renreria.util.LogUtils;
import cn.renreria.util.MappingUtils;
import cn.renreria.util.RenreriaUtils;

import java.util.List;

public class PayBillUploadManager {

    private ShopControl mShopControl;
    /**
     * 账单
     */
    private BillDao mBillDao;
    /**
     * 循环线程
     */
    private UploadLoopThread mUploadLoopThread;
    //单例
    private static PayBillUploadManager mInstance;


    private MemberDao mMemberDao;

    /**
     * Resolves the control and DAO implementations once through FactoryUtils; the constructor is
     * private, so getInstance is the only way to obtain the manager.
     */
    private PayBillUploadManager() {
        mShopControl = FactoryUtils.getImpl(ShopControl.class);
        mBillDao = FactoryUtils.getImpl(BillDao.class);
        mMemberDao = FactoryUtils.getImpl(MemberDao.class);
    }

    /**
     * 获取单例
     *
     * @return
     */
    synchronized public static PayBillUploadManager getInstance() {
        // Created lazily on first call; the method is synchronized on the class, so concurrent
        // first calls cannot build two instances.
        if (mInstance == null) {
            mInstance = new PayBillUploadManager();
        }
        return mInstance;
    }

    /**
     * The flag number is the bar code when one is set, otherwise the table code as text; for
     * example, an empty barCode with shopTableCode 12 gives "12".
     */
    private String getFlagNo(Bill bill) {
        return CheckUtils.isEmpty(bill.barCode)
                ? String.valueOf(bill.shopTableCode)
                : bill.barCode;
    }

    /**
     * Same rule as the Bill overload, used for bar-code sales built as ShopBill.
     */
    private String getFlagNo(ShopBill bill) {
        return CheckUtils.isEmpty(bill.barCode)
                ? String.valueOf(bill.shopTableCode)
                : bill.barCode;
    }

    /**
     * 转为支付上传申请
     *
     * @param billPayQueue
     * @return
     */
    private UploadPayBillReq parseToUploadPayBillReq(ShopBillPayQueue billPayQueue) {
        // Copies the queue row's matching fields into the request through MappingUtils.
        return MappingUtils.mapping(billPayQueue, UploadPayBillReq.class);
    }

    /**
     * 保存账单支付对列
     *
     * @param bill
     */
    private ShopBillPayQueue saveBillPayQueue(Bill bill) {
        // Looks up the row by billCode, so paying the same bill again updates one row instead of
        // inserting a second.
        ShopBillPayQueue billPayQueue = mBillDao.getShopBillPayQueueByBillCode(bill.billCode);
        // A member is looked up only when the bill carries a memberUserCode; the lookup may still
        // return null, and then no member fields are written.
        Member member = CheckUtils.isEmpty(bill.memberUserCode) ? null : mMemberDao.getMemberByMemberUserCode(bill.memberUserCode);
        if (billPayQueue == null) {
            // A new row starts as a field mapping of the bill; the flag number and discount values
            // are then set explicitly before insert.
            billPayQueue = MappingUtils.mapping(bill, ShopBillPayQueue.class);
            billPayQueue.flagNo = getFlagNo(bill);
            billPayQueue.unDiscountAmount = bill.unDiscountAmount;
            billPayQueue.discountRate = bill.discountRate;
            if (member != null) {
                billPayQueue.memberCode = member.memberCode;
                billPayQueue.memberUserCode = member.memberUserCode;
                billPayQueue.discountMemberRate = RenreriaUtils.getMemberDiscountRate(member);
            }
            mBillDao.setBillPayQueue(billPayQueue);
        } else {
            billPayQueue.receivables = bill.receivables;
            billPayQueue.totalConsume = bill.totalConsume;
            billPayQueue.unDiscountAmount = bill.unDiscountAmount;
            billPayQueue.discountRate = bill.discountRate;
            billPayQueue.isCancel = false;
            // On an existing row the amounts are refreshed, the cancel flag is cleared and
            // payUpload is lowered by one (for example 1 becomes 0); canPayUpload treats any value
            // below 1 as still uploadable.
            billPayQueue.payUpload--;
            if (member != null) {
                billPayQueue.memberCode = member.memberCode;
                billPayQueue.memberUserCode = member.memberUserCode;
                billPayQueue.discountMemberRate = RenreriaUtils.getMemberDiscountRate(member);
            }
            mBillDao.updateBillPayQueue(billPayQueue);
        }
        return billPayQueue;
    }

    /**
     * 保存账单支付对列
     *
     * @param bill
     */
    private ShopBillPayQueue saveBillPayQueue(ShopBill bill) {
        ShopBillPayQueue billPayQueue = mBillDao.getShopBillPayQueueByBillCode(bill.billCode);

        // The ShopBill path carries no member data, and on an existing row it refreshes only
        // receivables.
        if (billPayQueue == null) {
            billPayQueue = MappingUtils.mapping(bill, ShopBillPayQueue.class);
            billPayQueue.flagNo = getFlagNo(bill);
            mBillDao.setBillPayQueue(billPayQueue);
        } else {
            billPayQueue.receivables = bill.receivables;
            billPayQueue.isCancel = false;
            billPayQueue.payUpload--;
            mBillDao.updateBillPayQueue(billPayQueue);
        }
        return billPayQueue;
    }

    /**
     * 开启上传循环线程
     */
    public void startUploadLoopThread() {
        // Stopping first leaves only one loop thread referenced; the previous one exits when it
        // next checks its flag.
        stopUploadLoopThread();
        mUploadLoopThread = new UploadLoopThread();
        mUploadLoopThread.start();
    }

    /**
     * 停止上传循环
     */
    public void stopUploadLoopThread() {
        if (mUploadLoopThread != null) {
            // The thread is not interrupted, so it may sleep up to ten seconds, or finish an
            // upload already in progress, before it sees the flag.
            mUploadLoopThread.mIsStop = true;
            mUploadLoopThread = null;
        }
    }

    /**
     * 上传支付账单
     *
     * @param billCode
     */
    public void uploadPayBill(String billCode) {
        // An empty code does nothing; a code with no stored bill gives null, which the Bill
        // overload ignores.
        if (CheckUtils.isEmpty(billCode)) return;
        Bill bill = mBillDao.getBillByBillCode(billCode);
        uploadPayBill(bill);
    }

    private boolean canPayUpload(String billCode) {
        ShopBillPayQueue queue = mBillDao.getShopBillPayQueueByBillCode(billCode);
        // Uploadable when there is no row, when the row is cancelled, or when payUpload is below
        // 1.
        return queue == null || queue.isCancel || (!queue.isCancel && queue.payUpload < 1);
    }

    /**
     * 上传支付账单
     *
     * @param bill
     */
    public void uploadPayBill(Bill bill) {
        if (bill == null) return;
        // Bills with a zero or negative amount are never queued or sent.
        if (bill.receivables <= 0) return;
        //合并账单支付
        if (!CheckUtils.isEmpty(bill.mainBillCode)) {
            // A bill that belongs to a merge group uploads the whole group through its main bill
            // instead of itself.
            List<Bill> bills = mBillDao.getBillsByMainBillCode(bill.mainBillCode);
            uploadMergePayBill(bills);
            return;
        }
        // Pauses the retry loop while this upload runs; both callbacks restart it.
        stopUploadLoopThread();
        final ShopBillPayQueue queue = saveBillPayQueue(bill);
        final UploadPayBillReq reqData = parseToUploadPayBillReq(queue);
        long shopId = mShopControl.getShopId();
        LogUtils.d("queue:" + queue);
        Api.uploadPayBill(shopId, reqData, new OnApiCallback<Result>() {
            @Override
            public void onSuccess(Result rsp) {
                // accessUploadResult checks the result code again, so a response that arrives but
                // reports failure still raises the fail count.
                accessUploadResult(queue, rsp);
                startUploadLoopThread();
            }

            @Override
            public void onFailed(ApiException e) {
                mBillDao.updateBillPayQueueAddUploadFailCount(queue.billCode);
                startUploadLoopThread();
            }
        });
    }

    /**
     * 上传支付账单
     *
     * @param bill
     */
    public Result uploadPayBillSync(Bill bill) {
        // Unlike the async variant, invalid input is reported back as a failed Result with a
        // reason.
        if (bill == null) return ResultHelper.failed("账单不存在");
        if (bill.receivables <= 0) return ResultHelper.failed("收款金额必须大于0");
        //合并账单支付
        if (!CheckUtils.isEmpty(bill.mainBillCode)) {
            List<Bill> bills = mBillDao.getBillsByMainBillCode(bill.mainBillCode);
            return uploadMergePayBillSync(bills);
        }

        stopUploadLoopThread();
        final ShopBillPayQueue queue = saveBillPayQueue(bill);
        final UploadPayBillReq reqData = parseToUploadPayBillReq(queue);
        long shopId = mShopControl.getShopId();
        Result result;
        try {
            LogUtils.d("UploadPayBillReq:" + reqData);
            result = Api.uploadPayBillSync(shopId, reqData);
            accessUploadResult(queue, result);
        } catch (ApiException e) {
            e.printStackTrace();
            // The ApiException is turned into a Result carrying its code and message, so the
            // caller always gets a Result, and the row's fail count is raised.
            result = new Result(e.getCode(), e.getMessage());
            mBillDao.updateBillPayQueueAddUploadFailCount(queue.billCode);
        }
        // Reached on both the success and the exception branch, so the loop always resumes.
        startUploadLoopThread();
        return result;
    }

    /**
     * 上传支付账单
     *
     * @param barCode       条码
     * @param billCode      账单号
     * @param receivables   收款金额
     * @param manager          店员
     */
    public Result uploadBarPayBillSync(int barCode, String billCode, double receivables, ShopManager manager) {
        // Checks run in order, and the first failing one returns its message without touching the
        // queue.
        if (CheckUtils.isEmpty(billCode)) {
            return ResultHelper.failed("账单号不能为空");
        }
        if (receivables <= 0) {
            return ResultHelper.failed("收款金额必须大于0");
        }
        if (manager == null) {
            return ResultHelper.failed("员工不存在");
        }

        DeviceControl deviceControl = FactoryUtils.getImpl(DeviceControl.class);
        String devCode = deviceControl.getDevId();

        // Builds the bar-code bill from the manager, bar code and device id, then overrides its
        // bill code and amount with the arguments.
        ShopBill bill = RenreriaUtils.newBarShopBill(manager, barCode, devCode);
        bill.billCode = billCode;
        bill.receivables = receivables;
        stopUploadLoopThread();
        final ShopBillPayQueue queue = saveBillPayQueue(bill);
        final UploadPayBillReq reqData = parseToUploadPayBillReq(queue);
        long shopId = mShopControl.getShopId();
        Result result;
        try {
            result = Api.uploadPayBillSync(shopId, reqData);
            accessUploadResult(queue, result);
        } catch (ApiException e) {
            e.printStackTrace();
            result = new Result(e.getCode(), e.getMessage());
            mBillDao.updateBillPayQueueAddUploadFailCount(queue.billCode);
        }
        startUploadLoopThread();
        return result;
    }

    /**
     * 上传合并支付账单
     *
     * @param bills
     */
    public Result uploadMergePayBillSync(List<Bill> bills) {
        if (CheckUtils.isEmpty(bills)) return ResultHelper.failed("账单不存在");
        // The main bill defaults to the first item; any item whose billCode equals its own
        // mainBillCode replaces it, so the last such item wins. Example: B(5, main A) and A(10,
        // main A) give main bill A with a total of 15.
        Bill mainBill = bills.get(0);
        double total = 0;
        for (Bill item : bills) {
            if (CheckUtils.isEquals(item.billCode, item.mainBillCode)) {
                mainBill = item;
            }
            total += item.receivables;
        }
        // Writes the summed amount onto the main Bill object itself, so the caller's list sees the
        // change.
        mainBill.receivables = RenreriaUtils.parseUnit(total);


        stopUploadLoopThread();
        final ShopBillPayQueue queue = saveBillPayQueue(mainBill);
        final UploadPayBillReq reqData = parseToUploadPayBillReq(queue);
        long shopId = mShopControl.getShopId();
        Result result;
        try {
            result = Api.uploadPayBillSync(shopId, reqData);
            accessUploadResult(queue, result);
        } catch (ApiException e) {
            e.printStackTrace();
            result = new Result(e.getCode(), e.getMessage());
            mBillDao.updateBillPayQueueAddUploadFailCount(queue.billCode);
        }
        startUploadLoopThread();
        return result;
    }

    /**
     * 上传合并支付账单
     *
     * @param bills
     */
    public void uploadMergePayBill(List<Bill> bills) {
        if (CheckUtils.isEmpty(bills)) return;

        Bill mainBill = bills.get(0);
        double total = 0;
        for (Bill item : bills) {
            if (CheckUtils.isEquals(item.billCode, item.mainBillCode)) {
                mainBill = item;
            }
            total += item.receivables;
        }
        mainBill.receivables = RenreriaUtils.parseUnit(total);

        // The async variant stops here when the summed total is zero or negative, before the loop
        // is stopped or the row is touched.
        if (mainBill.receivables <= 0) return;

        stopUploadLoopThread();
        final ShopBillPayQueue queue = saveBillPayQueue(mainBill);
        final UploadPayBillReq reqData = parseToUploadPayBillReq(queue);
        long shopId = mShopControl.getShopId();
        Api.uploadPayBill(shopId, reqData, new OnApiCallback<Result>() {
            @Override
            public void onSuccess(Result rsp) {
                accessUploadResult(queue, rsp);
                startUploadLoopThread();
            }

            @Override
            public void onFailed(ApiException e) {
                mBillDao.updateBillPayQueueAddUploadFailCount(queue.billCode);
                startUploadLoopThread();
            }
        });
    }

    /**
     * 上传撤消支付账单
     *
     * @param billCode
     */
    public void uploadCancelPayBill(String billCode) {
        // A cancel needs an existing queue row; without one, nothing is stored or sent.
        final ShopBillPayQueue queue = mBillDao.getShopBillPayQueueByBillCode(billCode);

        if (queue == null) return;

        stopUploadLoopThread();

        // The cancel flag and the payUpload reset are stored before the request. If the request
        // fails, the row stays cancelled, and the loop thread sends cancelled rows to the cancel
        // endpoint.
        mBillDao.updateBillPayQueueForIsCancel(billCode, true);
        mBillDao.updateBillPayQueueForPayUploadReset(billCode);
        // The row was read before the flag was stored; the callback below needs the flag.
        queue.isCancel = true;

        long shopId = mShopControl.getShopId();

        Api.uploadCancelPayBill(shopId, billCode, new OnApiCallback<Result>() {
            @Override
            public void onSuccess(Result rsp) {
                accessUploadResult(queue, rsp);
                startUploadLoopThread();
            }

            @Override
            public void onFailed(ApiException e) {
                // Uses the billCode argument, which matches the code of the row read above.
                mBillDao.updateBillPayQueueAddUploadFailCount(billCode);
                startUploadLoopThread();
            }
        });
    }

    /**
     * 上传循环线程
     */
    private class UploadLoopThread extends Thread {
        /**
         * Volatile, so a stop flag written from another thread is seen by run.
         */
        private volatile boolean mIsStop;

        @Override
        public void run() {
            while (!mIsStop) {
                try {
                    // At most one row is handled per ten-second cycle.
                    sleep(10000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Checked again after the sleep, so a thread stopped while sleeping does not start
                // another upload.
                if (mIsStop) return;
                ShopBillPayQueue queue = mBillDao.getShopBillPayQueueCanUpload();
                LogUtils.d("start UploadLoopThread:" + queue);
                // Nothing is due, so the loop goes back to sleep.
                if (queue == null) continue;
                long shopId = mShopControl.getShopId();
                try {
                    Result result;
                    // Cancelled rows go to the cancel endpoint by bill code; other rows are mapped
                    // and sent as payments.
                    if (!queue.isCancel) {
                        UploadPayBillReq reqData = parseToUploadPayBillReq(queue);
                        result = Api.uploadPayBillSync(shopId, reqData);
                    } else {
                        result = Api.uploadCancelPayBillSync(shopId, queue.billCode);
                    }
                    accessUploadResult(queue, result);
                } catch (ApiException e) {
                    e.printStackTrace();
                    mBillDao.updateBillPayQueueAddUploadFailCount(queue.billCode);
                }
            }
        }
    }

    /**
     * A successful reply on a cancelled "bar" row deletes the row; any other success marks it
     * uploaded; a non-success reply raises its fail count.
     */
    private void accessUploadResult(ShopBillPayQueue queue, Result result) {
        if (ResultHelper.isSuccess(result)) {
            if (queue.isCancel && CheckUtils.isEquals(queue.serviceType,"bar")) {
                mBillDao.deleteBillPayQueueByBillCode(queue.billCode);
            } else {
                mBillDao.updateBillPayQueueForPayUpload(queue.billCode);
            }
        } else {
            mBillDao.updateBillPayQueueAddUploadFailCount(queue.billCode);
        }
    }
}
