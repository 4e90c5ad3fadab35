/*
 * Declares void add and minus over StockGoods lists with one shared quantity, and Result-returning
 * add or minus over ShopBillItem entries.
 */
package cn.renreria.control;

import cn.renreria.api.Result;
import cn.renreria.control.entity.StockGoods;
import cn.renreria.dao.entity.ShopBillItem;

import java.util.List;

public interface StockControl {
    void addStockByMemory(List<StockGoods> items, double quantity);

    void minusStockByMemory(List<StockGoods> items, double quantity);


    Result addStock(ShopBillItem item, double quantity);

    Result addStock(List<ShopBillItem> items);

    Result minusStock(ShopBillItem item, double quantity);
}
