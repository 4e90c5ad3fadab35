/*
 * Print data for a single item on one printer, using the header fields of a bill and the item
 * fields of a PrintGoods.
 */
package cn.renreria.printer.entity;

import cn.renreria.dao.entity.ShopPrinter;

public class PrintPartBill {
    public String titleName;
    public String secondTitleName;
    public String billCode;
    public String createTime;
    public String userName;
    public ShopPrinter printer;
    public String goodsName;
    public String taste;
    public String unitName;
    public double quantity;
    public boolean isFree;
}
