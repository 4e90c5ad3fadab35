package cn.renreria.control;

import cn.renreria.api.Result;

import java.util.List;

public interface GoodsControl {
    /**
     * Bulk edits take a list of bill item ids and apply one value to all of them.
     */
    Result changeQuantity(List<String> billItemCodes, double quantity, long shopUserId);

    Result changeDiscount(List<String> billItemCodes, double discountRate, long shopUserId);

    /**
     * 改价
     * @param billItemCodes 需要改价的billItemIds
     * @param price 新价格
     */
    Result changePrice(List<String> billItemCodes, double price, long shopUserId);

    Result free(List<String> billItemCodes, long shopUserId);

    Result cancelFree(List<String> billItemCodes, long shopUserId);

    /**
     * Hurry works on a single item id with a quantity.
     */
    Result hurryGoods(String billItemCode, double amount, long shopUserId);

    /**
     * Empty goods is keyed by shopGoodsId, not by bill item ids.
     */
    Result emptyGoods(long shopGoodsId, long shopUserId);

    Result cancelEmptyGoods(long shopGoodsId, long shopUserId);

    Result updateGoods();
}
