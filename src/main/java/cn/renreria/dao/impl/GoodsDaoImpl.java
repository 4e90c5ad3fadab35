/*
 * Reads and updates goods data: tastes, first- and second-level categories, goods, stock rows,
 * standards, sets, set items and the shop goods record. Each query method fetches its SQL text by
 * key through DbQuery.getSql and hands it to DbUtils with its arguments, passing every long id as
 * a string. Writes either give DbUtils.update a column-to-value map and an "id=?" filter, or run
 * one formatted statement per stock row. Callers share one instance from getInstance, and the
 * class keeps no other state.
 */
package cn.renreria.dao.impl;

import cn.renreria.control.entity.Goods;
import cn.renreria.control.entity.GoodsFirstCategory;
import cn.renreria.control.entity.GoodsSecondCategory;
import cn.renreria.control.entity.GoodsSet;
import cn.renreria.control.entity.GoodsSetItem;
import cn.renreria.control.entity.GoodsStandard;
import cn.renreria.control.entity.StockGoods;
import cn.renreria.control.entity.StockGoodsItem;
import cn.renreria.dao.GoodsDao;
import cn.renreria.dao.db.DbQuery;
import cn.renreria.dao.db.DbUtils;
import cn.renreria.dao.entity.ShopGoods;
import cn.renreria.dao.entity.ShopTaste;
import cn.renreria.util.CheckUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsDaoImpl implements GoodsDao {

    /**
     * Shared instance, created lazily by getInstance on its first call.
     */
    private static GoodsDao mInstance;

    /**
     * Synchronized so that two threads making the first call together cannot both see null and
     * build two instances.
     */
    public static synchronized GoodsDao getInstance() {
        if (mInstance == null) {
            mInstance = new GoodsDaoImpl();
        }
        return mInstance;
    }

    @Override
    public List<ShopTaste> getShopTastes() {
        // No SQL is given, so the rows are read by entity class alone.
        return DbUtils.queryList(ShopTaste.class);
    }

    @Override
    public List<GoodsFirstCategory> getGoodsFirstCategories() {
        String sql = DbQuery.getSql("GOODS_FIRST_CATEGORIES");
        return DbUtils.queryList(GoodsFirstCategory.class, sql);
    }

    @Override
    public List<GoodsSecondCategory> getGoodsSecondCategoriesByFirstCategoryId(long shopGoodsFirstCategoryId) {
        String sql = DbQuery.getSql("GOODS_SECOND_CATEGORIES_BY_FIRST_CATEGORY_ID");
        // The first-category id is the only argument to the named query, so only the second-level
        // categories under it come back.
        return DbUtils.queryList(GoodsSecondCategory.class, sql, String.valueOf(shopGoodsFirstCategoryId));
    }

    @Override
    public List<Goods> getGoodsBySecondCategoryId(long shopGoodsSecondCategoryId) {
        String sql = DbQuery.getSql("GOODS_BY_SECOND_CATEGORY_ID");
        return DbUtils.queryList(Goods.class, sql, String.valueOf(shopGoodsSecondCategoryId));
    }

    @Override
    public List<StockGoods> getStockGoods() {
        String sql = DbQuery.getSql("STOCK_GOODS");
        return DbUtils.queryList(StockGoods.class, sql);
    }

    @Override
    public List<StockGoodsItem> getStockGoodsItemsByShopStockItemId(long shopStockItemId) {
        String sql = DbQuery.getSql("STOCK_GOODS_ITEM_BY_SHOP_STOCK_ITEM_ID");
        return DbUtils.queryList(StockGoodsItem.class, sql, String.valueOf(shopStockItemId));
    }

    @Override
    public List<StockGoods> getGoodsStocksByValueId(long goodsId, long standardValueDefinitionId) {
        String sql = DbQuery.getSql("GOODS_STOCKS_BY_VALUE_ID");
        // Arguments are positional: goodsId fills the first placeholder of the stored query and
        // standardValueDefinitionId the second, so swapping them matches the wrong rows.
        return DbUtils.queryList(StockGoods.class, sql, String.valueOf(goodsId), String.valueOf(standardValueDefinitionId));
    }

    @Override
    public List<StockGoods> getGoodsStocksByDefId(long goodsId, long standardDefinitionId) {
        String sql = DbQuery.getSql("GOODS_STOCKS_BY_DEF_ID");
        // Same shape as the value-id lookup, with the standard definition id in second place and a
        // different named query.
        return DbUtils.queryList(StockGoods.class, sql, String.valueOf(goodsId), String.valueOf(standardDefinitionId));
    }

    @Override
    public List<GoodsStandard> getGoodsStandardsByShopGoodsId(long shopGoodsId) {
        String sql = DbQuery.getSql("GOODS_STANDARDS_BY_SHOP_GOODS_ID");
        return DbUtils.queryList(GoodsStandard.class, sql, String.valueOf(shopGoodsId));
    }

    @Override
    public GoodsStandard getGoodsStandard(long standardValueDefinitionId) {
        String sql = DbQuery.getSql("GOODS_STANDARD_BY_VALUE_ID");
        // queryObject yields a single GoodsStandard for the value definition id, not a list.
        return DbUtils.queryObject(GoodsStandard.class, sql, String.valueOf(standardValueDefinitionId));
    }

    @Override
    public List<GoodsSet> getGoodsSetsByGoodsId(long shopGoodsId) {
        String sql = DbQuery.getSql("GOODS_SETS_BY_SHOP_GOODS_ID");
        return DbUtils.queryList(GoodsSet.class, sql, String.valueOf(shopGoodsId));
    }

    @Override
    public List<GoodsSetItem> getGoodsSetItemsByMainGoodsId(long shopGoodsId) {
        String sql = DbQuery.getSql("GOODS_SET_ITEMS_BY_MAIN_GOODS_ID");
        return DbUtils.queryList(GoodsSetItem.class, sql, String.valueOf(shopGoodsId));
    }

    @Override
    public List<GoodsSetItem> getGoodsSetItemsBySetCategoryId(long shopGoodsSetCategoryId) {
        String sql = DbQuery.getSql("GOODS_SET_ITEMS_BY_SET_CATEGORY_ID");
        return DbUtils.queryList(GoodsSetItem.class, sql, String.valueOf(shopGoodsSetCategoryId));
    }

    @Override
    public ShopGoods getShopGoodsById(long id) {
        String sql = DbQuery.getSql("SHOP_GOODS_BY_ID");
        return DbUtils.queryObject(ShopGoods.class, sql, String.valueOf(id));
    }

    @Override
    public boolean updateStockInventoryById(long id, double quantity) {
        // A one-entry map writes only the quantity column and leaves the row's other columns as
        // they are.
        Map<String, Object> values = new HashMap<String, Object>();
        // The quantity replaces the stored value; it is not added to it.
        values.put("quantity", quantity);
        return DbUtils.update("ShopStockInventory", values, "id=?", String.valueOf(id));
    }

    @Override
    public boolean updateStockInventory(List<StockGoods> list) {
        // An empty list has nothing to apply, so the method reports success without touching the
        // database.
        if (CheckUtils.isEmpty(list)) {
            return true;
        }

        // Each statement adds to the running totals instead of overwriting them: addQuantity 5
        // with tempAddQuantity 2 becomes 7. The three values are put into the text with %s, not
        // passed as bind arguments.
        String sql = "update ShopStockInventory set addQuantity=addQuantity+%s, minusQuantity=minusQuantity+%s  where shopStockItemId=%s";

        // One statement runs for each entry, matched on its shopStockItemId, and the method
        // returns true once the loop ends.
        for (StockGoods stock : list) {
            DbUtils.execSql(String.format(sql, stock.tempAddQuantity, stock.tempMinusQuantity, stock.shopStockItemId));
        }

        return true;
    }

    @Override
    public boolean updateEmpty(long goodsId, boolean isEmpty) {
        Map<String, Object> values = new HashMap<String, Object>();
        // Sets the isEmpty flag of the ShopGoods row whose id equals goodsId; no other column
        // changes.
        values.put("isEmpty", isEmpty);
        return DbUtils.update("ShopGoods", values, "id=?", String.valueOf(goodsId));
    }
}
