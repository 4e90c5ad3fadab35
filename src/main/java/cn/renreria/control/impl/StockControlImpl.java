/*
 * Adjusts goods stock for bill items. For each item it loads the goods' stock rows, by standard
 * value id when RenreriaUtils treats the item as multi-standard and by standard definition id
 * otherwise. It adds the change into each row's temporary add or minus quantity, scaled by that
 * row's rateQuantity, and writes the rows back through GoodsDao. Goods with no stock rows count as
 * success and nothing is written.
 */
package cn.renreria.control.impl;

import cn.renreria.api.Result;
import cn.renreria.api.ResultHelper;
import cn.renreria.control.StockControl;
import cn.renreria.control.entity.StockGoods;
import cn.renreria.core.R;
import cn.renreria.dao.GoodsDao;
import cn.renreria.dao.entity.ShopBillItem;
import cn.renreria.util.CheckUtils;
import cn.renreria.util.FactoryUtils;
import cn.renreria.util.RenreriaUtils;

import java.util.List;

/**库存实现类
 */
public class StockControlImpl implements StockControl{

	private static StockControl mInstance;

	private GoodsDao mGoodsDao;

	public StockControlImpl() {
		mGoodsDao = FactoryUtils.getImpl(GoodsDao.class);
	}

	/**
	 * 实例化入口
	 */
	public synchronized static StockControl getInstance() {
		if(mInstance == null) {
			mInstance = new StockControlImpl();
		}
		return mInstance;
	}


	@Override
	public void addStockByMemory(List<StockGoods> stockSetList, double quantity) {
		if(CheckUtils.isEmpty(stockSetList)) return;
		for(StockGoods stockSet: stockSetList) {
			// Example: tempAddQuantity 1, quantity 2 and rateQuantity 0.5 give parseUnit(1 + 2 *
			// 0.5) = parseUnit(2). Amounts build up on the objects, so two calls on the same list
			// add twice.
			stockSet.tempAddQuantity = RenreriaUtils.parseUnit(stockSet.tempAddQuantity+quantity*stockSet.rateQuantity);
		}
	}

	@Override
	public void minusStockByMemory(List<StockGoods> stockSetList, double quantity) {
		if(CheckUtils.isEmpty(stockSetList)) return;
		for(StockGoods stockSet: stockSetList) {
			stockSet.tempMinusQuantity = RenreriaUtils.parseUnit(stockSet.tempMinusQuantity+quantity*stockSet.rateQuantity);
		}
	}

	@Override
	public Result addStock(ShopBillItem item, double quantity) {
		List<StockGoods> stockSetList = RenreriaUtils.isMultiStandard(item)
				? mGoodsDao.getGoodsStocksByValueId(item.shopGoodsId, item.standardValueDefinitionId)
				: mGoodsDao.getGoodsStocksByDefId(item.shopGoodsId, item.standardDefinitionId);
		if(CheckUtils.isEmpty(stockSetList)) {
			return ResultHelper.success();
		}
		this.addStockByMemory(stockSetList, quantity);
		boolean isSuccess = mGoodsDao.updateStockInventory(stockSetList);
		return isSuccess ? ResultHelper.success() : ResultHelper.failed();
	}

	@Override
	public Result addStock(List<ShopBillItem> billItems) {
		// An empty or null list fails, unlike a single item whose goods have no stock rows.
		if(CheckUtils.isEmpty(billItems)) return ResultHelper.failed("账单明细为空");
		for(ShopBillItem item: billItems) {
			// Each item's own amount is the quantity, and per-item results are not checked;
			// success is returned once the loop ends.
			this.addStock(item, item.amount);
		}
		return ResultHelper.success();
	}

	@Override
	public Result minusStock(ShopBillItem item, double quantity) {
		List<StockGoods> stockSetList = RenreriaUtils.isMultiStandard(item)
				? mGoodsDao.getGoodsStocksByValueId(item.shopGoodsId, item.standardValueDefinitionId)
				: mGoodsDao.getGoodsStocksByDefId(item.shopGoodsId, item.standardDefinitionId);
		if(CheckUtils.isEmpty(stockSetList)) {
			return ResultHelper.success();
		}
		// Checked before anything is changed. With a low stock of 2, a quantity of 3 fails with
		// stock_low, while an equal quantity of 2 passes.
		if(RenreriaUtils.getLowStockQuantity(stockSetList) < quantity) {
			return ResultHelper.failed(R.string.stock_low);
		}
		this.minusStockByMemory(stockSetList, quantity);
		boolean isSuccess = mGoodsDao.updateStockInventory(stockSetList);
		return isSuccess ? ResultHelper.success() : ResultHelper.failed();
	}
}
