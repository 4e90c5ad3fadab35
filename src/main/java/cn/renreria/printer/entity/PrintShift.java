/*
 * Print data for a shift report: duty times, cashbox and money totals, target printers and one
 * PrintPayment entry per payment mode.
 */
package cn.renreria.printer.entity;

import cn.renreria.dao.entity.ShopPrinter;

import java.util.List;

public class PrintShift {
    public String titleName;
    public String userName;
    public String onDutyTime;
    public String offDutyTime;

    public double cashboxBalance;
    public double receivables;
    public double reduceMantissa;
    public double actualPrice;

    public List<ShopPrinter> printerList;

    public List<PrintPayment> paymentList;
}
