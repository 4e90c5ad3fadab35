/*
 * Response wrapper that adds a list of Bill as data to the Result fields; toString appends
 * Result's own text.
 */
package cn.renreria.control.entity;

import cn.renreria.api.Result;

import java.util.List;

public class BillListData extends Result {
    public List<Bill> data;

    @Override
    public String toString() {
        return "BillListData{" +
                "data=" + data +
                "} " + super.toString();
    }
}
