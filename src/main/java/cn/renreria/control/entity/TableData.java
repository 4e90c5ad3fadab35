/*
 * Result subclass whose data field carries a list of TableArea entries; toString prints only that
 * list.
 */
package cn.renreria.control.entity;

import cn.renreria.api.Result;

import java.util.List;

public class TableData extends Result{


    public List<TableArea> data;

    @Override
    public String toString() {
        return "TableData{" +
                "data=" + data +
                '}';
    }

}
