/*
 * Carries a single Bill as the data payload of a Result; toString prints that bill, then the
 * Result's text.
 */
package cn.renreria.control.entity;

import cn.renreria.api.Result;

public class BillData extends Result {

    public Bill data;

    @Override
    public String toString() {
        return "BillData{" +
                "data=" + data +
                "} " + super.toString();
    }
}
