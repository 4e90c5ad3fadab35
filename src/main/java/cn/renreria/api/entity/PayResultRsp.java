/*
 * Carries a list of ShopBillPayResult in data; toString prints the list and then the base Result
 * string.
 */
package cn.renreria.api.entity;

import cn.renreria.api.Result;
import cn.renreria.dao.entity.ShopBillPayResult;

import java.util.List;

public class PayResultRsp extends Result {
    public List<ShopBillPayResult> data;

    @Override
    public String toString() {
        return "PayResultRsp{" +
                "data=" + data +
                "} " + super.toString();
    }
}
