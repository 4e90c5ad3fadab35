/*
 * Mutable holder for one bill's print data: titles, code, time, money totals stored as doubles,
 * payment details, target printers and line items. All fields are public and set directly, with no
 * checks. toString joins every field, and it shows the lists through their elements' own toString.
 */
package cn.renreria.printer.entity;

import cn.renreria.dao.entity.ShopPrinter;

import java.util.List;

public class PrintBill {
    /**
     * Amounts are plain doubles, so sums built from them may carry binary rounding. Whoever sets
     * the totals is responsible for keeping them consistent, because this class does not derive
     * one total from another.
     */
    public double actualPrice;

    public long shopId;

    public String titleName;
    public String secondTitleName;
    public String billCode;
    public String createTime;
    public String userName;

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
     * The printers the bill goes to. The list may be null, and toString then prints "null".
     */
    public List<ShopPrinter> printerList;

    /**
     * Line items of the bill. A set item holds its own parts in PrintGoods.setList.
     */
    public List<PrintGoods> goodsList;

    @Override
    public String toString() {
        return "PrintBill{" +
                "actualPrice=" + actualPrice +
                ", shopId=" + shopId +
                ", titleName='" + titleName + '\'' +
                ", secondTitleName='" + secondTitleName + '\'' +
                ", billCode='" + billCode + '\'' +
                ", createTime='" + createTime + '\'' +
                ", userName='" + userName + '\'' +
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
                ", goodsList=" + goodsList +
                '}';
    }
}
