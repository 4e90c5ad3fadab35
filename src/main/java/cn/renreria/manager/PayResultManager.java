/*
 * Fetches the shop's pay results from the server, stores them locally and reports back which bill
 * codes were received. queryPayResult blocks its caller and retries until a fetch succeeds, then
 * passes the data to saveResult. saveResult stores the list in one transaction and posts the bill
 * codes asynchronously, marking them uploaded or raising their fail count depending on the reply.
 */
package cn.renreria.manager;

import cn.renreria.api.Api;
import cn.renreria.api.ApiException;
import cn.renreria.api.OnApiCallback;
import cn.renreria.api.Request;
import cn.renreria.api.Result;
import cn.renreria.api.ResultHelper;
import cn.renreria.api.entity.BillCodeReq;
import cn.renreria.api.entity.PayResultRsp;
import cn.renreria.control.ShopControl;
import cn.renreria.dao.BillDao;
import cn.renreria.dao.UploadDao;
import cn.renreria.dao.db.Transaction;
import cn.renreria.dao.entity.ShopBillPayResult;
import cn.renreria.util.CheckUtils;
import cn.renreria.util.FactoryUtils;

import java.util.ArrayList;
import java.util.List;

public class PayResultManager {
    private static PayResultManager mInstance;

    private BillDao mBillDao;
    private UploadDao mUploadDao;
    ShopControl mShopControl;

    private PayResultManager() {
        mBillDao = FactoryUtils.getImpl(BillDao.class);
        mUploadDao = FactoryUtils.getImpl(UploadDao.class);
        mShopControl = FactoryUtils.getImpl(ShopControl.class);
    }

    /**
     * 获取单例
     *
     * @return
     */
    synchronized public static PayResultManager getInstance() {
        if (mInstance == null) {
            mInstance = new PayResultManager();
        }
        return mInstance;
    }

    public void queryPayResult() {
        long shopId = mShopControl.getShopId();
        // The loop ends only through the return after a successful fetch; a failed reply or an
        // ApiException waits five seconds and tries again.
        boolean isStop = false;
        while (!isStop) {
            try {
                PayResultRsp result = Api.getPayResultListSync(shopId);
                if (ResultHelper.isSuccess(result)) {
                    saveResult(result.data);
                    return;
                }
            } catch (ApiException e) {
                e.printStackTrace();
            }
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void saveResult(List<ShopBillPayResult> resultList) {
        // A null or empty list saves and posts nothing.
        if (CheckUtils.isEmpty(resultList)) return;
        Transaction.beginTransaction();
        mBillDao.saveShopBillPayResultList(resultList);
        Transaction.successTransaction();

        long shopId = mShopControl.getShopId();

        final List<BillCodeReq> billList = parseToBillCode(resultList);

        // A POST is built directly for the result-upload URL, with the bill code list as its body.
        Request request = new Request(Api.getUrl(Api.UPLOAD_PAY_RESULT_URL, shopId), "POST");
        request.setObject(billList);
        Api.haoRequest(request, new OnApiCallback<Result>() {
            @Override
            public void onSuccess(Result rsp) {
                // A reply that arrives but is not a success is counted the same way as a transport
                // failure.
                if (ResultHelper.isSuccess(rsp)) {
                    mUploadDao.updatePayResultList(billList);
                } else {
                    mUploadDao.updatePayResultUploadFailCount(billList);
                }
            }

            @Override
            public void onFailed(ApiException e) {
                mUploadDao.updatePayResultUploadFailCount(billList);
            }
        });
    }

    private List<BillCodeReq> parseToBillCode(List<ShopBillPayResult> resultList) {
        // Makes one BillCodeReq per result, in list order.
        List<BillCodeReq> list = new ArrayList<BillCodeReq>();
        for (ShopBillPayResult result : resultList) {
            list.add(new BillCodeReq(result.billCode));
        }
        return list;
    }
}
