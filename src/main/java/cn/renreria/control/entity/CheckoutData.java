/*
 * Response wrapper that adds a data payload with the checkout bill, payment modes and member data
 * to the Result fields; toString appends Result's own text.
 */
package cn.renreria.control.entity;

import cn.renreria.api.Result;
import cn.renreria.dao.entity.ShopPaymentMode;

import java.util.List;

public class CheckoutData extends Result {

    public Data data;

    /**
     * Static nested class, so it can be created without a CheckoutData instance; data stays null
     * until assigned.
     */
    public static class Data {
        public CheckoutBill checkoutBill;
        public List<ShopPaymentMode> paymentModes;
        public MemberData memberData;

        @Override
        public String toString() {
            return "Data{" +
                    "checkoutBill=" + checkoutBill +
                    ", paymentModes=" + paymentModes +
                    ", memberData=" + memberData +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "CheckoutData{" +
                "data=" + data +
                "} " + super.toString();
    }
}
