/*
 * Amount and payment mode name for one payment line; the only constructor takes both, so Java
 * supplies no no-arg constructor.
 */
package cn.renreria.api.entity;

/**
 * 付款内容的一项, 以JSON列表存入账单的 paymentContent
 */
public class PaymentContentReq {

    public double amount;

    // 付款方式名称
    public String paymentModeName;

    public PaymentContentReq(double amount, String paymentModeName) {
        this.amount = amount;
        this.paymentModeName = paymentModeName;
    }
}
