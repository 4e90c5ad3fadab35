/*
 * Reads payment results stored by BillDao and turns them into BillPayResult objects, deciding
 * whether checkout can finish automatically. Each method maps the stored result, loads the bill's
 * pay queue, and for payment mode id 5 recomputes the queue's receivables from its totals and the
 * result's discount rate. autoCheckout is then set when the received amount exactly equals the
 * queue's receivables. getPayResultCanPop also requires an active queue, an existing bill and a
 * verification code; getPayResult checks only that the queue exists. The single instance comes
 * from a synchronized getInstance.
 */
package cn.renreria.control.impl;

import cn.renreria.control.PayControl;
import cn.renreria.control.entity.BillPayResult;
import cn.renreria.dao.BillDao;
import cn.renreria.dao.entity.ShopBill;
import cn.renreria.dao.entity.ShopBillPayQueue;
import cn.renreria.dao.entity.ShopBillPayResult;
import cn.renreria.util.CheckUtils;
import cn.renreria.util.FactoryUtils;
import cn.renreria.util.MappingUtils;
import cn.renreria.util.RenreriaUtils;

public class PayControlImpl implements PayControl
{
    private static PayControl mInstance;
    private BillDao mBillDao = FactoryUtils.getImpl(BillDao.class);

    private PayControlImpl()
    {
    }

    public static synchronized PayControl getInstance()
    {
        if (mInstance == null)
        {
            mInstance = new PayControlImpl();
        }
        return mInstance;
    }

    /**
     * Returns null when nothing is ready. A missing or cancelled queue, or a missing bill, returns
     * the mapped result with autoCheckout left as mapped.
     */
    @Override
    public BillPayResult getPayResultCanPop()
    {
        ShopBillPayResult shopPayResult = mBillDao.getShopBillPayResultCanPop();
        if (shopPayResult == null)
        {
            return null;
        }
        BillPayResult billPayResult = MappingUtils.mapping(shopPayResult, BillPayResult.class);
        ShopBillPayQueue payQueue = mBillDao.getShopBillPayQueueByBillCode(billPayResult.billCode);
        if (payQueue == null || payQueue.isCancel)
        {
            return billPayResult;
        }
        ShopBill bill = mBillDao.getShopBillByBillCode(billPayResult.billCode);
        if (bill == null)
        {
            return billPayResult;
        }
        //应收根据实际优惠比率计算，其他无需计算
        if (billPayResult.paymentModeId == 5L)
        {
            // Only the in-memory copy of the queue changes; nothing is saved back.
            payQueue.receivables = RenreriaUtils.getTotalReceivables(payQueue.totalConsume,
                    payQueue.unDiscountAmount, billPayResult.discountRate);
        }
        //满足自动找零条件(验证码存在&&实收金额等于应收金额)
        billPayResult.autoCheckout = !CheckUtils.isEmpty(billPayResult.payVerifyCode)
                && billPayResult.receivables == payQueue.receivables;

        // Automatic checkout needs a non-empty verification code as well as matching receivables.
        return billPayResult;
    }

    /**
     * Unlike getPayResultCanPop, there is no cancel check, no bill lookup and no verification-code
     * requirement.
     */
    @Override
    public BillPayResult getPayResult(String billCode)
    {
        ShopBillPayResult shopPayResult = mBillDao.getShopBillPayResultByBillCode(billCode);
        if (shopPayResult == null)
        {
            return null;
        }
        BillPayResult billPayResult = MappingUtils.mapping(shopPayResult, BillPayResult.class);
        ShopBillPayQueue payQueue = mBillDao.getShopBillPayQueueByBillCode(billPayResult.billCode);
        if (payQueue == null)
        {
            return billPayResult;
        }

        //应收根据实际优惠比率计算，其他无需计算
        if (billPayResult.paymentModeId == 5L)
        {
            payQueue.receivables = RenreriaUtils.getTotalReceivables(payQueue.totalConsume,
                    payQueue.unDiscountAmount, billPayResult.discountRate);
        }
        //满足自动找零条件(实收金额等于应收金额)
        billPayResult.autoCheckout = billPayResult.receivables == payQueue.receivables;
        // autoCheckout depends only on whether the received amount matches the queue's
        // receivables.
        return billPayResult;
    }
}
