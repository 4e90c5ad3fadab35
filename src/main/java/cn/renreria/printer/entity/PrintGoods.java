/*
 * One printed line item. setList holds nested items of the same type, and toString prints them
 * recursively.
 */
package cn.renreria.printer.entity;

import java.util.List;

public class PrintGoods {

    public String name;
    public String taste;
    public String unitName;
    public double amount;
    public double quantity;
    public boolean isFree;

    /**
     * Parts of a set item. It may be null or empty for an ordinary item.
     */
    public List<PrintGoods> setList;

    @Override
    public String toString() {
        return "PrintGoods{" +
                "amount=" + amount +
                ", name='" + name + '\'' +
                ", taste='" + taste + '\'' +
                ", unitName='" + unitName + '\'' +
                ", quantity=" + quantity +
                ", isFree=" + isFree +
                ", setList=" + setList +
                '}';
    }
}
