/*
 * Holds three parallel lists, bills, their items and their payments, each bound by Gson to a JSON
 * key of the same name.
 */
package cn.renreria.api.entity;

import cn.renreria.dao.entity.ShopBill;
import cn.renreria.dao.entity.ShopBillItem;
import cn.renreria.dao.entity.ShopBillPayment;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BillRsp {

    /**
     * The annotation fixes the JSON key, so renaming the Java field does not change the wire name.
     */
    @SerializedName("billList")
    public List<ShopBill> billList;
    @SerializedName("billItemList")
    public List<ShopBillItem> billItemList;
    @SerializedName("billPaymentList")
    public List<ShopBillPayment> billPaymentList;

    @Override
    public String toString() {
        // Prints the item list before the bill list, in a different order from the field
        // declarations.
        return "BillRsp{" +
                "billItemList=" + billItemList +
                ", billList=" + billList +
                ", billPaymentList=" + billPaymentList +
                '}';
    }
}
