/*
 * Print data for a group of items sent to one printer with a bill header.
 */
package cn.renreria.printer.entity;

import cn.renreria.dao.entity.ShopPrinter;

import java.util.List;

public class PrintPassBill {
    public String titleName;
    public String secondTitleName;
    public String billCode;
    public String createTime;
    public String userName;

    public ShopPrinter printer;

    public List<PrintGoods> goodsList;
}
