/*
 * Declares access to the goods catalogue: tastes, first- and second-level categories, goods,
 * standards, sets and stock. It also declares writes that change stock quantities and an empty
 * flag on a goods record.
 */
package cn.renreria.dao;

import cn.renreria.control.entity.Goods;
import cn.renreria.control.entity.GoodsFirstCategory;
import cn.renreria.control.entity.GoodsSecondCategory;
import cn.renreria.control.entity.GoodsSet;
import cn.renreria.control.entity.GoodsSetItem;
import cn.renreria.control.entity.GoodsStandard;
import cn.renreria.control.entity.StockGoods;
import cn.renreria.control.entity.StockGoodsItem;
import cn.renreria.dao.entity.ShopGoods;
import cn.renreria.dao.entity.ShopTaste;

import java.util.List;

public interface GoodsDao {
    List<ShopTaste> getShopTastes();

    List<GoodsFirstCategory> getGoodsFirstCategories();

    List<GoodsSecondCategory> getGoodsSecondCategoriesByFirstCategoryId(long firstCategoryId);

    List<Goods> getGoodsBySecondCategoryId(long secondCategoryId);

    List<StockGoods> getStockGoods();

    List<StockGoodsItem> getStockGoodsItemsByShopStockItemId(long shopStockItemId);

    /**
     * The two stock lookups both take the goods id, paired with either a standard value definition
     * id or a standard definition id.
     */
    List<StockGoods> getGoodsStocksByValueId(long goodsId, long standardValueDefinitionId);

    List<StockGoods> getGoodsStocksByDefId(long goodsId, long standardDefinitionId);

    List<GoodsStandard> getGoodsStandardsByShopGoodsId(long shopGoodsId);

    GoodsStandard getGoodsStandard(long standardValueDefinitionId);

    List<GoodsSet> getGoodsSetsByGoodsId(long goodsId);

    List<GoodsSetItem> getGoodsSetItemsByMainGoodsId(long mainGoodsId);

    List<GoodsSetItem> getGoodsSetItemsBySetCategoryId(long setCategoryId);

    ShopGoods getShopGoodsById(long shopGoodsId);

    /**
     * Updates one stock entry by id, while updateStockInventory below takes a whole list of stock
     * goods.
     */
    boolean updateStockInventoryById(long id, double quantity);

    boolean updateStockInventory(List<StockGoods> stocks);

    boolean updateEmpty(long shopGoodsId, boolean isEmpty);
}
