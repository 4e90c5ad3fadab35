/*
 * One payment-mode total for a shift report.
 */
package cn.renreria.printer.entity;

public class PrintPayment {
    /** 付款方式名  */
    public String paymentModeName;

    /** 付款总额  */
    public double amount;

    /** 付款笔数   */
    public int paymentCount;
}
