package cn.renreria.control;

import cn.renreria.api.Result;

import java.util.List;

public interface GoodsControl {
    /**
     * Bulk edits take a list of bill item ids and apply one value to all of them.
     */
    Result changeQuantity(List<String> itemIds, double quantity, long managerId);

    Result changeDiscount(List<String> itemIds, double discount, long managerId);

    /**
     * 改价
     * @param itemIds 需要改价的billItemIds
     * @param price 新价格
     */
    Result changePrice(List<String> itemIds, double price, long managerId);

    Result free(List<String> itemIds, long managerId);

    Result cancelFree(List<String> itemIds, long managerId);

    /**
     * Hurry works on a single item id with a quantity.
     */
    Result hurryGoods(String itemId, double quantity, long managerId);

    /**
     * Empty goods is keyed by goodsId, not by bill item ids.
     */
    Result emptyGoods(long goodsId, long managerId);

    Result cancelEmptyGoods(long goodsId, long managerId);

    Result updateGoods();
}
