/*
 * Periodically pushes locally stored records (bills, shift and work records, device logs, payment
 * results, statement dates, member data) to the server and records the outcome of each upload
 * locally. A single background loop thread rebuilds a batch of tasks from UploadDao every 30
 * seconds and hands them to the task control to run. Each task keeps both the built request and
 * the bare URL constant; it branches on that constant, either sending the list item by item or
 * sending the whole list in one request. The success and failure callbacks then update or delete
 * the local rows. Starting and stopping this loop also starts and stops the PayBillUploadManager
 * loop.
 */
package cn.renreria.manager;

import cn.renreria.api.Api;
import cn.renreria.api.ApiException;
import cn.renreria.api.Request;
import cn.renreria.api.Result;
import cn.renreria.api.ResultEnum;
import cn.renreria.api.ResultHelper;
import cn.renreria.api.entity.BillCodeReq;
import cn.renreria.api.entity.BillReq;
import cn.renreria.api.entity.ShiftReq;
import cn.renreria.api.entity.UploadMemberReq;
import cn.renreria.control.ShopControl;
import cn.renreria.control.TaskControl;
import cn.renreria.dao.UploadDao;
import cn.renreria.dao.entity.ShopBillStatementDate;
import cn.renreria.dao.entity.ShopDeviceActivityLog;
import cn.renreria.dao.entity.ShopMemberAccount;
import cn.renreria.dao.entity.ShopMemberConsumeRecord;
import cn.renreria.dao.entity.ShopMemberPrepaidRecord;
import cn.renreria.task.AbsTask;
import cn.renreria.util.CheckUtils;
import cn.renreria.util.FactoryUtils;
import cn.renreria.util.LogUtils;
import cn.renreria.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 上传数据管理器
 */
public class DataUploadManager {
    /**
     * Lazily created singleton; creation happens only inside the synchronized getInstance, so
     * concurrent first calls share one instance.
     */
    private static DataUploadManager mInstance;
    /**
     * Replaced with a fresh list on every upload pass by initTask, so it only holds the tasks of
     * the most recent pass.
     */
    private List<AbsTask<?>> mTaskList;
    private ShopControl mShopControl = FactoryUtils.getImpl(ShopControl.class);
    private TaskControl mTaskControl = FactoryUtils.getImpl(TaskControl.class);
    private UploadDao mUploadDao = FactoryUtils.getImpl(UploadDao.class);
    /**
     * Reference to the running loop thread, or null when stopped; startDataUpload creates a thread
     * only while this is null.
     */
    private UploadLoopThread mUploadThread;


    private DataUploadManager() {
    }

    /**
     * Synchronized on the class so the null check and the construction happen together; the
     * collaborator fields are resolved through FactoryUtils once, when the instance is built.
     */
    public synchronized static DataUploadManager getInstance() {
        if (mInstance == null) {
            mInstance = new DataUploadManager();
        }
        return mInstance;
    }

    /**
     * Queries every category of pending upload data and adds one MyTask per non-empty category, in
     * a fixed order. An empty or null list (per CheckUtils.isEmpty) adds no task, so a pass with
     * nothing pending produces an empty array.
     */
    private void initTask() {
        mTaskList = new ArrayList<>();
        //上传结账单
        long shopId = mShopControl.getShopId();
        // Each category follows the same pattern: read from the DAO, log, build a request for the
        // shop-specific URL, attach the list as the request object, and tag the task with the URL
        // constant.
        List<BillReq> checkoutBillList = mUploadDao.getUploadCheckoutBillData();
        LogUtils.d("checkoutBillList:" + checkoutBillList);
        if (!CheckUtils.isEmpty(checkoutBillList)) {
            // The task is tagged with the unformatted constant rather than the built URI, because
            // MyTask compares against the constants to choose how to upload and how to update
            // local state.
            Request request = new Request(Api.getUrl(Api.UPLOAD_CHECKOUT_BILL_URL, shopId), "POST");
            request.setObject(checkoutBillList);
            mTaskList.add(new MyTask(request, Api.UPLOAD_CHECKOUT_BILL_URL));
        }

        //上传付款码结账单
        List<BillReq> payCodeCheckoutBillList = mUploadDao.getUploadPayCodeCheckoutBillData();
        LogUtils.d("payCodeCheckoutBillList:" + payCodeCheckoutBillList);
        if (!CheckUtils.isEmpty(payCodeCheckoutBillList)) {
            Request request = new Request(Api.getUrl(Api.UPLOAD_PAY_CODE_CHECKOUT_BILL_URL, shopId), "POST");
            request.setObject(payCodeCheckoutBillList);
            mTaskList.add(new MyTask(request, Api.UPLOAD_PAY_CODE_CHECKOUT_BILL_URL));
        }

        //上传反结账单
        List<BillCodeReq> cancelBillList = mUploadDao.getUploadCancelBillData();
        LogUtils.d("cancelBillList:" + cancelBillList);
        // Cancelled bills are sent as DELETE requests, and only their bill codes are kept as the
        // request object; uploadReverseCheckoutAccess then puts each code into the URL.
        if (!CheckUtils.isEmpty(cancelBillList)) {
            Request request = new Request(Api.getUrl(Api.UPLOAD_CANCEL_BILL_URL, shopId), "DELETE");
            request.setObject(parseToString(cancelBillList));
            mTaskList.add(new MyTask(request, Api.UPLOAD_CANCEL_BILL_URL));
        }

        //上传交班票据
        List<BillCodeReq> shiftBillList = mUploadDao.getUploadShiftBillData();
        LogUtils.d("shiftBillList:" + shiftBillList);
        if (!CheckUtils.isEmpty(shiftBillList)) {
            // Shift bills go out as PUT with the whole list; they reach the generic branch of
            // doBackground and are updated in onSuccess or onError.
            Request request = new Request(Api.getUrl(Api.UPLOAD_SHIFT_BILL_URL, shopId), "PUT");
            request.setObject(shiftBillList);
            mTaskList.add(new MyTask(request, Api.UPLOAD_SHIFT_BILL_URL));
        }

        //上传上班记录
        List<ShiftReq> workList = mUploadDao.getUploadWorkData();
        LogUtils.d("workList:" + workList);
        if (!CheckUtils.isEmpty(workList)) {
            // Work records and the shift list below both use SHIFT_URL and become two separate
            // tasks; uploadShiftAccess tells them apart by the state of the first item in each
            // list.
            Request request = new Request(Api.getUrl(Api.SHIFT_URL, shopId), "POST");
            request.setObject(workList);
            mTaskList.add(new MyTask(request, Api.SHIFT_URL));
        }

        //上传班次金额(收银员交班)
        List<ShiftReq> shiftList = mUploadDao.getUploadShiftData();
        LogUtils.d("shiftList:" + shiftList);
        if (!CheckUtils.isEmpty(shiftList)) {
            Request request = new Request(Api.getUrl(Api.SHIFT_URL, shopId), "POST");
            request.setObject(shiftList);
            mTaskList.add(new MyTask(request, Api.SHIFT_URL));
        }

        //上传设备活动日志
        List<ShopDeviceActivityLog> activityLogList = mUploadDao.getUploadActivityLogList();
        LogUtils.d("activityLogList:" + activityLogList);
        if (!CheckUtils.isEmpty(activityLogList)) {
            // Activity logs and the payment results below also use the generic single-request
            // branch, with their local rows changed in the callbacks.
            Request request = new Request(Api.getUrl(Api.ACTIVITY_LOG_URL, shopId), "POST");
            request.setObject(activityLogList);
            mTaskList.add(new MyTask(request, Api.ACTIVITY_LOG_URL));
        }

        //上传支付结果
        List<BillCodeReq> payResultList = mUploadDao.getUploadPayResultList();
        LogUtils.d("payResultList:" + payResultList);
        if (!CheckUtils.isEmpty(payResultList)) {
            Request request = new Request(Api.getUrl(Api.UPLOAD_PAY_RESULT_URL, shopId), "POST");
            request.setObject(payResultList);
            mTaskList.add(new MyTask(request, Api.UPLOAD_PAY_RESULT_URL));
        }

        //上传账单日
        List<ShopBillStatementDate> dateList = mUploadDao.getUploadStatementDateList();
        LogUtils.d("dateList:" + dateList);
        if (!CheckUtils.isEmpty(dateList)) {
            // Statement dates carry the list as the request object, but uploadStatementDateAccess
            // sends no body and puts each date into the URL.
            Request request = new Request(Api.getUrl(Api.STATEMENT_DATE_URL, shopId), "POST");
            request.setObject(dateList);
            mTaskList.add(new MyTask(request, Api.STATEMENT_DATE_URL));
        }

        //上传会员
        List<UploadMemberReq> memberList = mUploadDao.getUploadMemberList();
        LogUtils.d("memberList:" + memberList);
        if (!CheckUtils.isEmpty(memberList)) {
            Request request = new Request(Api.getUrl(Api.MEMBER_URL, shopId), "POST");
            request.setObject(memberList);
            mTaskList.add(new MyTask(request, Api.MEMBER_URL));
        }

        //上传会员账户
        List<ShopMemberAccount> memberAccountList = mUploadDao.getMemberAccountList();
        LogUtils.d("memberAccountList:" + memberAccountList);
        if (!CheckUtils.isEmpty(memberAccountList)) {
            Request request = new Request(Api.getUrl(Api.MEMBER_ACCOUNT_URL, shopId), "POST");
            request.setObject(memberAccountList);
            mTaskList.add(new MyTask(request, Api.MEMBER_ACCOUNT_URL));
        }

        //上传会员储值记录
        List<ShopMemberPrepaidRecord> prepaidRecordList = mUploadDao.getMemberPrepaidRecordList();
        LogUtils.d("prepaidRecordList:" + prepaidRecordList);
        if (!CheckUtils.isEmpty(prepaidRecordList)) {
            Request request = new Request(Api.getUrl(Api.MEMBER_PREPAID_RECORD_URL, shopId), "POST");
            request.setObject(prepaidRecordList);
            mTaskList.add(new MyTask(request, Api.MEMBER_PREPAID_RECORD_URL));
        }

        //上传会员消费记录
        List<ShopMemberConsumeRecord> consumeRecordList = mUploadDao.getMemberConsumeRecordList();
        LogUtils.d("consumeRecordList:" + consumeRecordList);
        if (!CheckUtils.isEmpty(consumeRecordList)) {
            Request request = new Request(Api.getUrl(Api.MEMBER_CONSUME_RECORD_URL, shopId), "POST");
            request.setObject(consumeRecordList);
            mTaskList.add(new MyTask(request, Api.MEMBER_CONSUME_RECORD_URL));
        }
    }

    /**
     * Rebuilds the task list and converts it to a raw array for startTasks; the returned array may
     * be empty.
     */
    private AbsTask[] getTask() {
        initTask();
        return mTaskList.toArray(new AbsTask[mTaskList.size()]);
    }

    /**
     * Idempotent while the loop thread reference is set. The real-time resume loop of
     * PayBillUploadManager is started on every call, whether or not a new thread was created here.
     */
    public void startDataUpload() {
        if (mUploadThread == null) {
            mUploadThread = new UploadLoopThread();
            mUploadThread.start();
        }
        //启动实时续传线程
        PayBillUploadManager.getInstance().startUploadLoopThread();
    }

    /**
     * Sets the stop flag and drops the reference. The old thread sees the flag only at the top of
     * its loop, so it may still finish its current pass and sleep up to 30 seconds before exiting;
     * a start in that window creates another thread alongside it.
     */
    public void stopDataUpload() {
        if (mUploadThread != null) {
            mUploadThread.isStop = true;
            mUploadThread = null;
        }
        //结束实时续传线程
        PayBillUploadManager.getInstance().stopUploadLoopThread();
    }

    /**
     * Endless loop that runs one upload pass, then sleeps, until isStop is seen.
     */
    private class UploadLoopThread extends Thread {
        /**
         * Volatile so the flag written by stopDataUpload on another thread is seen by this loop.
         */
        public volatile boolean isStop;

        @Override
        public void run() {
            while (true) {
                if (isStop) {
                    break;
                }
                // Each pass queries the DAO afresh through getTask, so rows updated or deleted by
                // the previous pass's callbacks change what gets sent next.
                mTaskControl.task().startTasks(null, getTask());
                try {
                    // 30 * 1000 = 30000 ms between passes; an interrupt only cuts the current
                    // sleep short and the loop continues.
                    sleep(30 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * One upload job per data category, holding the request built in initTask and the URL constant
     * used for dispatch; the casts to T are unchecked.
     */
    private class MyTask<T> extends AbsTask<T> {
        /**
         * The plain URL constant, kept apart from mRequest's URI so that equality checks against
         * the Api constants work.
         */
        private String mUrl;
        private Request mRequest;

        public MyTask(Request request, String url) {
            this.mRequest = request;
            this.mUrl = url;
        }

        /**
         * Picks the upload strategy from mUrl. The per-item methods handle their own bookkeeping
         * and return a success result, so their failures never reach onError. The remaining
         * categories (shift bills, activity logs, payment results) are sent as one request, and
         * their bookkeeping happens in onSuccess or onError.
         */
        @Override
        public T doBackground() throws Throwable {
            LogUtils.d(mRequest.getUri() + " bodyContent:" + mRequest.getBodyContent());
            // Plain checkout bills and pay-code checkout bills share the same item-by-item upload
            // and the same DAO updates.
            if (CheckUtils.isOrEquals(mUrl, Api.UPLOAD_CHECKOUT_BILL_URL, Api.UPLOAD_PAY_CODE_CHECKOUT_BILL_URL)) {
                return (T) uploadCheckoutAccess();
            } else if (CheckUtils.isEquals(mUrl, Api.UPLOAD_CANCEL_BILL_URL)) {
                return (T) uploadReverseCheckoutAccess();
            } else if (CheckUtils.isEquals(mUrl, Api.STATEMENT_DATE_URL)) {
                return (T) uploadStatementDateAccess();
            } else if (CheckUtils.isEquals(mUrl, Api.MEMBER_URL)) {
                return (T) uploadMemberAccess();
            } else if (CheckUtils.isEquals(mUrl, Api.MEMBER_ACCOUNT_URL)) {
                return (T) uploadMemberAccountAccess();
            } else if (CheckUtils.isEquals(mUrl, Api.MEMBER_PREPAID_RECORD_URL)) {
                return (T) uploadMemberPrepaidRecordAccess();
            } else if (CheckUtils.isEquals(mUrl, Api.MEMBER_CONSUME_RECORD_URL)) {
                return (T) uploadMemberConsumeRecordAccess();
            } else if (CheckUtils.isEquals(mUrl, Api.SHIFT_URL)) {
                return (T) uploadShiftAccess();
            } else {
                // Single request carrying the entire list; success means a non-null result whose
                // errorCode is 0.
                Result result = Api.haoRequestSync(mRequest, Result.class);
                if (result != null && result.errorCode == 0) {
                    return (T) result;
                }
                // A null result or a non-zero errorCode becomes an ApiException carrying that
                // result, which routes to onError.
                throw new ApiException(ResultEnum.UPLOAD_FAILED, result);
            }
        }

        /**
         * Only the three single-request categories need work here; the per-item categories already
         * updated their rows inside doBackground. Shift bills are deleted locally, activity logs
         * are deleted, and payment results are updated.
         */
        @Override
        public void onSuccess(T result) {
            //同步更新状态
            if (Api.UPLOAD_SHIFT_BILL_URL.equals(mUrl)) {
                List<BillCodeReq> billList = (List<BillCodeReq>) mRequest.getObject();
                mUploadDao.deleteBillShiftVoList(billList);
            } else if (Api.ACTIVITY_LOG_URL.equals(mUrl)) {
                List<ShopDeviceActivityLog> activityLogList = (List<ShopDeviceActivityLog>) mRequest.getObject();
                mUploadDao.deleteActivityLogList(activityLogList);
            } else if (Api.UPLOAD_PAY_RESULT_URL.equals(mUrl)) {
                List<BillCodeReq> payResultList = (List<BillCodeReq>) mRequest.getObject();
                mUploadDao.updatePayResultList(payResultList);
            }
        }

        /**
         * Handles a failed single-request upload: a 401 code clears the stored token, and a
         * non-zero error code in the attached result increments the fail counts of the whole
         * batch.
         */
        @Override
        public void onError(Throwable ex, boolean isCallbackError) {
            // 401: token 失效
            if (ex instanceof ApiException && ((ApiException) ex).getCode() == 401) {
                TokenManager.getInstance().clearToken();
            }
            // Fail counts move only for ApiExceptions whose result carries a non-zero errorCode. A
            // failure without such a result, like a 401 without a result body, leaves the rows
            // unchanged.
            if (ex instanceof ApiException && ((ApiException) ex).getErrorResult().errorCode != 0) {
                if (Api.UPLOAD_SHIFT_BILL_URL.equals(mUrl)) {
                    List<BillCodeReq> billList = (List<BillCodeReq>) mRequest.getObject();
                    mUploadDao.updateBillShiftUploadFailCount(billList);
                } else if (Api.ACTIVITY_LOG_URL.equals(mUrl)) {
                    List<ShopDeviceActivityLog> activityLogList = (List<ShopDeviceActivityLog>) mRequest.getObject();
                    mUploadDao.updateActivityLogUploadFailCount(activityLogList);
                } else if (Api.UPLOAD_PAY_RESULT_URL.equals(mUrl)) {
                    List<BillCodeReq> payResultList = (List<BillCodeReq>) mRequest.getObject();
                    mUploadDao.updatePayResultUploadFailCount(payResultList);
                }
            }
        }

        /**
         * Sends each ShiftReq in its own request so one bad record does not block the rest. It
         * collects successes and failures, then updates both groups in the DAO and always reports
         * overall success.
         */
        private Result uploadShiftAccess() {
            List<ShiftReq> shiftList = (List<ShiftReq>) mRequest.getObject();
            List<ShiftReq> successList = new ArrayList<>();
            List<ShiftReq> failedList = new ArrayList<>();
            for (ShiftReq item : shiftList) {
                // Reuses the parent URI and method but replaces the body with the single item.
                Request request = new Request(mRequest.getUri(), mRequest.getMethod());
                request.setObject(item);
                try {
                    Result result = Api.haoRequestSync(request, Result.class);
                    if (ResultHelper.isSuccess(result)) {
                        successList.add(item);
                    } else {
                        failedList.add(item);
                    }
                } catch (ApiException e) {
                    // An ApiException for one item is logged and counted as a failure, and the
                    // loop goes on; other exceptions are not caught here and end the task.
                    e.printStackTrace();
                    failedList.add(item);
                }
            }
            if (!CheckUtils.isEmpty(successList)) {
                // The whole batch is treated by the state of the first list item: 0 marks the
                // successes as uploaded work records, any other value deletes them as shift
                // details. The get(0) is reached only when successList is non-empty, so shiftList
                // has at least one element.
                if(shiftList.get(0).state == 0) {
                    //更新上班记录是否已上传
                    mUploadDao.updateWorkUploadList(successList);
                } else {
                    mUploadDao.deleteShiftDetailVoList(successList);
                }
            }
            if (!CheckUtils.isEmpty(failedList)) {
                //更新上传交班记录失败的次数
                mUploadDao.updateShiftUploadFailCount(failedList);
            }
            // Returned even if every item failed, so onSuccess runs with nothing to do for this
            // URL and onError is skipped.
            return ResultHelper.success();
        }

        /**
         * Same item-by-item pattern for member consumption records: successes are marked uploaded
         * and failures get their fail count raised.
         */
        private Result uploadMemberConsumeRecordAccess() {
            List<ShopMemberConsumeRecord> recordList = (List<ShopMemberConsumeRecord>) mRequest.getObject();
            List<ShopMemberConsumeRecord> successList = new ArrayList<>();
            List<ShopMemberConsumeRecord> failedList = new ArrayList<>();
            for (ShopMemberConsumeRecord item : recordList) {
                Request request = new Request(mRequest.getUri(), mRequest.getMethod());
                request.setObject(item);
                try {
                    Result result = Api.haoRequestSync(request, Result.class);
                    if (ResultHelper.isSuccess(result)) {
                        successList.add(item);
                    } else {
                        failedList.add(item);
                    }
                } catch (ApiException e) {
                    e.printStackTrace();
                    failedList.add(item);
                }
            }
            if (!CheckUtils.isEmpty(successList)) {
                mUploadDao.updateMemberConsumeRecordUpload(successList);
            }
            if (!CheckUtils.isEmpty(failedList)) {
                mUploadDao.updateMemberConsumeRecordUploadFailCount(failedList);
            }
            return ResultHelper.success();
        }

        /**
         * Same item-by-item pattern for member prepaid records, with the matching DAO updates.
         */
        private Result uploadMemberPrepaidRecordAccess() {
            List<ShopMemberPrepaidRecord> recordList = (List<ShopMemberPrepaidRecord>) mRequest.getObject();
            List<ShopMemberPrepaidRecord> successList = new ArrayList<>();
            List<ShopMemberPrepaidRecord> failedList = new ArrayList<>();
            for (ShopMemberPrepaidRecord item : recordList) {
                Request request = new Request(mRequest.getUri(), mRequest.getMethod());
                request.setObject(item);
                try {
                    Result result = Api.haoRequestSync(request, Result.class);
                    if (ResultHelper.isSuccess(result)) {
                        successList.add(item);
                    } else {
                        failedList.add(item);
                    }
                } catch (ApiException e) {
                    e.printStackTrace();
                    failedList.add(item);
                }
            }
            if (!CheckUtils.isEmpty(successList)) {
                mUploadDao.updateMemberPrepaidRecordUpload(successList);
            }
            if (!CheckUtils.isEmpty(failedList)) {
                mUploadDao.updateMemberPrepaidRecordUploadFailCount(failedList);
            }
            return ResultHelper.success();
        }

        /**
         * Same item-by-item pattern for member accounts.
         */
        private Result uploadMemberAccountAccess() {
            List<ShopMemberAccount> memberAccountList = (List<ShopMemberAccount>) mRequest.getObject();
            List<ShopMemberAccount> successList = new ArrayList<>();
            List<ShopMemberAccount> failedList = new ArrayList<>();
            for (ShopMemberAccount memberAccount : memberAccountList) {
                Request request = new Request(mRequest.getUri(), mRequest.getMethod());
                request.setObject(memberAccount);
                try {
                    Result result = Api.haoRequestSync(request, Result.class);
                    if (ResultHelper.isSuccess(result)) {
                        successList.add(memberAccount);
                    } else {
                        failedList.add(memberAccount);
                    }
                } catch (ApiException e) {
                    e.printStackTrace();
                    failedList.add(memberAccount);
                }
            }
            if (!CheckUtils.isEmpty(successList)) {
                mUploadDao.updateMemberAccountUpload(successList);
            }
            if (!CheckUtils.isEmpty(failedList)) {
                mUploadDao.updateMemberAccountUploadFailCount(failedList);
            }
            return ResultHelper.success();
        }

        /**
         * Same item-by-item pattern for new members.
         */
        private Result uploadMemberAccess() {
            List<UploadMemberReq> memberList = (List<UploadMemberReq>) mRequest.getObject();
            List<UploadMemberReq> successList = new ArrayList<>();
            List<UploadMemberReq> failedList = new ArrayList<>();
            for (UploadMemberReq req : memberList) {
                Request request = new Request(mRequest.getUri(), mRequest.getMethod());
                request.setObject(req);
                try {
                    Result result = Api.haoRequestSync(request, Result.class);
                    if (ResultHelper.isSuccess(result)) {
                        successList.add(req);
                    } else {
                        failedList.add(req);
                    }
                } catch (ApiException e) {
                    e.printStackTrace();
                    failedList.add(req);
                }
            }
            if (!CheckUtils.isEmpty(successList)) {
                mUploadDao.updateMemberUpload(successList);
            }
            if (!CheckUtils.isEmpty(failedList)) {
                mUploadDao.updateMemberUploadFailCount(failedList);
            }
            return ResultHelper.success();
        }

        /**
         * Each statement date is sent as a request without a body; the date goes into the URL
         * instead of the payload.
         */
        private Result uploadStatementDateAccess() {
            List<ShopBillStatementDate> dateList = (List<ShopBillStatementDate>) mRequest.getObject();
            List<ShopBillStatementDate> successList = new ArrayList<>();
            List<ShopBillStatementDate> failedList = new ArrayList<>();
            for (ShopBillStatementDate date : dateList) {
                // Replaces the {dayNumber} placeholder with the date formatted by
                // TimeUtils.getDate2. The URI was already built with the shop id in initTask.
                String url = mRequest.getUri().replace("{dayNumber}", TimeUtils.getDate2(date.statementDate));
                Request request = new Request(url, mRequest.getMethod());
                try {
                    Result result = Api.haoRequestSync(request, Result.class);
                    LogUtils.d("uploadStatementDateAccess:" + date + "result:" + result);
                    if (ResultHelper.isSuccess(result)) {
                        successList.add(date);
                    } else {
                        failedList.add(date);
                    }
                } catch (ApiException e) {
                    e.printStackTrace();
                    failedList.add(date);
                }
            }
            if (!CheckUtils.isEmpty(successList)) {
                mUploadDao.updateStatementDateUpload(successList);
            }
            if (!CheckUtils.isEmpty(failedList)) {
                mUploadDao.updateStatementDateUploadFailCount(failedList);
            }
            return ResultHelper.success();
        }

        /**
         * Uploads bill cancellations one bill code at a time, using the codes made by
         * parseToString.
         */
        private Result uploadReverseCheckoutAccess() {
            List<String> detailList = (List<String>) mRequest.getObject();
            List<String> successList = new ArrayList<>();
            List<String> failedList = new ArrayList<>();
            for (String billCode : detailList) {
                // For a code such as "B1", every {billCode} in the URI becomes "B1", and the
                // request keeps the DELETE method with no body.
                String url = mRequest.getUri().replace("{billCode}", billCode);
                Request request = new Request(url, mRequest.getMethod());
                try {
                    Result result = Api.haoRequestSync(request, Result.class);
                    LogUtils.d("upload reverse checkout:" + billCode + "result:" + result);
                    if (ResultHelper.isSuccess(result)) {
                        successList.add(billCode);
                    } else {
                        failedList.add(billCode);
                    }
                } catch (ApiException e) {
                    e.printStackTrace();
                    failedList.add(billCode);
                }
            }
            if (!CheckUtils.isEmpty(successList)) {
                // Successfully cancelled codes are passed to deleteBillReverseVoList; codes that
                // failed get no DAO call in this method.
                mUploadDao.deleteBillReverseVoList(successList);
            }
            if (!CheckUtils.isEmpty(failedList)) {
            }
            return ResultHelper.success();
        }

        /**
         * Uploads checkout bills one per request; used for both the plain and the pay-code
         * checkout categories, which share the same DAO updates.
         */
        private Result uploadCheckoutAccess() {
            List<BillReq> checkoutList = (List<BillReq>) mRequest.getObject();
            List<BillReq> successList = new ArrayList<>();
            List<BillReq> failedList = new ArrayList<>();
            for (BillReq bill : checkoutList) {
                LogUtils.d("upload checkout bill:" + bill);
                Request request = new Request(mRequest.getUri(), mRequest.getMethod());
                request.setObject(bill);
                try {
                    Result result = Api.haoRequestSync(request, Result.class);
                    LogUtils.d("upload checkout:" + bill.billCode + "result:" + result);
                    if (ResultHelper.isSuccess(result)) {
                        successList.add(bill);
                    } else {
                        failedList.add(bill);
                    }
                } catch (ApiException e) {
                    e.printStackTrace();
                    failedList.add(bill);
                }
            }
            if (!CheckUtils.isEmpty(successList)) {
                // Successes are marked uploaded as a group, and failures have their fail count
                // raised as a group.
                mUploadDao.updateCheckoutUploadList(successList);
            }
            if (!CheckUtils.isEmpty(failedList)) {
                mUploadDao.updateBillUploadFailCount(failedList);
            }
            return ResultHelper.success();
        }
    }

    /**
     * Keeps only the billCode of each entry, in list order; a null or empty input gives an empty
     * list rather than null.
     */
    private List<String> parseToString(List<BillCodeReq> list) {
        List<String> stringList = new ArrayList<>();
        if (CheckUtils.isEmpty(list)) {
            return stringList;
        }
        for (BillCodeReq item : list) {
            stringList.add(item.billCode);
        }
        return stringList;
    }
}
