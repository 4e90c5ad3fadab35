package cn.renreria.control;

import cn.renreria.control.entity.BillPayResult;

public interface PayControl {
    /**
     * Two ways to get a BillPayResult: one with no key, one by bill code.
     */
    BillPayResult getPayResultCanPop();

    BillPayResult getPayResult(String billCode);
}
