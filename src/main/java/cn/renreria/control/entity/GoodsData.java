/*
 * Response wrapper that adds a data payload to the Result fields: a bill, first categories,
 * tastes, stock goods and a flag. toString appends Result's own text.
 */
package cn.renreria.control.entity;

import cn.renreria.api.Result;
import cn.renreria.dao.entity.ShopTaste;

import java.util.List;

public class GoodsData extends Result {

    public Data data;

    /**
     * Static nested class, so it can be created on its own; its fields are public with no
     * accessors, and isInitPrintHangBill starts false.
     */
    public static class Data {
        public Bill bill;
        public List<GoodsFirstCategory> firstCategories;
        public List<ShopTaste> tastes;
        public List<StockGoods> stockGoods;
        public boolean isInitPrintHangBill;

        @Override
        public String toString() {
            return "Data{" +
                    "bill=" + bill +
                    ", firstCategories=" + firstCategories +
                    ", tastes=" + tastes +
                    ", stockGoods=" + stockGoods +
                    ", isInitPrintHangBill=" + isInitPrintHangBill +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "GoodsData{" +
                "data=" + data +
                "} " + super.toString();
    }
}
