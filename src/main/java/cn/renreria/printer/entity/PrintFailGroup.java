/*
 * Pairs a printer with a Result so that a failed print can be reported against the printer it was
 * sent to.
 */
package cn.renreria.printer.entity;

import cn.renreria.api.Result;
import cn.renreria.dao.entity.ShopPrinter;

public class PrintFailGroup {
    public ShopPrinter printer;
    public Result result;

    public PrintFailGroup(ShopPrinter printer, Result result) {
        this.printer = printer;
        this.result = result;
    }

    @Override
    public String toString() {
        return "PrintFailGroup{" +
                "printer=" + printer +
                ", result=" + result +
                '}';
    }
}
