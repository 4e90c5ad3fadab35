/*
 * Print data for several bills combined. It has the same money totals, payment fields and printer
 * list as PrintBill, but no create time or user, and billList holds the individual PrintBill
 * entries. Fields are public and are not checked. toString nests each bill's own output.
 */
package cn.renreria.printer.entity;

import cn.renreria.dao.entity.ShopPrinter;

import java.util.List;

public class PrintMergeBill {
    public double actualPrice;
    public long shopId;
    public String billCode;
    public String titleName;
    public String secondTitleName;
    public double totalDiscount;
    public double subtotal;
    public double totalService;
    public double coverCharge;
    public double receivables;
    public double userPay;
    public double changeBack;
    public double reduceMantissa;
    public String paymentMode;
    public boolean isPrintQrCode;

    /**
     * The printers for the merged print as a whole, separate from the printerList inside each
     * PrintBill in billList.
     */
    public List<ShopPrinter> printerList;

    public List<PrintBill> billList;

    @Override
    public String toString() {
        return "PrintMergeBill{" +
                "actualPrice=" + actualPrice +
                ", shopId=" + shopId +
                ", billCode='" + billCode + '\'' +
                ", titleName='" + titleName + '\'' +
                ", secondTitleName='" + secondTitleName + '\'' +
                ", totalDiscount=" + totalDiscount +
                ", subtotal=" + subtotal +
                ", totalService=" + totalService +
                ", coverCharge=" + coverCharge +
                ", receivables=" + receivables +
                ", userPay=" + userPay +
                ", changeBack=" + changeBack +
                ", reduceMantissa=" + reduceMantissa +
                ", paymentMode='" + paymentMode + '\'' +
                ", isPrintQrCode=" + isPrintQrCode +
                ", printerList=" + printerList +
                ", billList=" + billList +
                '}';
    }
}
