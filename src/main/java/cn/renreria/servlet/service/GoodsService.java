/*
 * Translates item-level edit requests into GoodsControl calls. The quantity, discount, price, free
 * and cancel-free handlers take a JSON array of bill item codes from billItemCodes, decoded by
 * parseToBillItemCodes, plus shopUserId and, where needed, one numeric value. hurryGoods acts on a
 * single billItemCode, the empty-goods pair works on a shopGoodsId, and updateGoods reads no
 * input. Every result is returned through ProxyUtils.toJson.
 */
package cn.renreria.servlet.service;

import cn.renreria.control.GoodsControl;
import cn.renreria.servlet.ProxyUtils;
import cn.renreria.util.CheckUtils;
import cn.renreria.util.FactoryUtils;
import cn.renreria.util.JsonUtils;
import cn.renreria.util.ParseUtils;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

public class GoodsService {
	
	private GoodsControl mGoodsControl;
	
	public GoodsService() {
		mGoodsControl = FactoryUtils.getImpl(GoodsControl.class);
	}
	
	/**
	 * Reads billItemCodes from the map and decodes it as a JSON string array through a Gson
	 * TypeToken. Unlike parseToBillItem in the bill services, a missing or empty value yields null
	 * rather than an empty list, so the GoodsControl batch methods below receive null in that
	 * case.
	 */
	private List<String> parseToBillItemCodes(Map<String, String> params) {
		String json = params.get("billItemCodes");
		if (CheckUtils.isEmpty(json))
			return null;
		
		return JsonUtils
				.fromType(
						json, 
						new TypeToken<List<String>>() {}.getType());
	}
	
	public String changeQuantity(Map<String, String> params) {
		// quantity is read as a double, so fractional quantities pass through unchanged.
		double quantity = ParseUtils.parseDouble(params.get("quantity"));
		long shopUserId = ParseUtils.parseLong(params.get("shopUserId"));
		
		List<String> billItemCodes = parseToBillItemCodes(params);
		
		return ProxyUtils.toJson(mGoodsControl.changeQuantity(billItemCodes, quantity, shopUserId));
	}
	
	public String changeDiscount(Map<String, String> params) {
		double discountRate = ParseUtils.parseDouble(params.get("discountRate"));
		long shopUserId = ParseUtils.parseLong(params.get("shopUserId"));
		
		List<String> billItemCodes = parseToBillItemCodes(params);
		
		return ProxyUtils.toJson(mGoodsControl.changeDiscount(billItemCodes, discountRate, shopUserId));
	}
	
	public String changePrice(Map<String, String> params) {
		double price = ParseUtils.parseDouble(params.get("price"));
		long shopUserId = ParseUtils.parseLong(params.get("shopUserId"));
		
		List<String> billItemCodes = parseToBillItemCodes(params);
		
		return ProxyUtils.toJson(mGoodsControl.changePrice(billItemCodes, price, shopUserId));
	}
	
	public String free(Map<String, String> params) {
		long shopUserId = ParseUtils.parseLong(params.get("shopUserId"));
		
		List<String> billItemCodes = parseToBillItemCodes(params);
		
		return ProxyUtils.toJson(mGoodsControl.free(billItemCodes, shopUserId));
	}
	
	public String cancelFree(Map<String, String> params) {
		long shopUserId = ParseUtils.parseLong(params.get("shopUserId"));
		
		List<String> billItemCodes = parseToBillItemCodes(params);
		
		return ProxyUtils.toJson(mGoodsControl.cancelFree(billItemCodes, shopUserId));
	}
	
	public String hurryGoods(Map<String, String> params) {
		// Targets one item code taken from billItemCode, not the billItemCodes array used by the
		// batch handlers.
		String billItemCode = params.get("billItemCode");
		double amount = ParseUtils.parseDouble(params.get("amount"));
		long shopUserId = ParseUtils.parseLong(params.get("shopUserId"));
		
		return ProxyUtils.toJson(mGoodsControl.hurryGoods(billItemCode, amount, shopUserId));
	}
	
	public String emptyGoods(Map<String, String> params) {
		// Keyed by shopGoodsId rather than by bill item codes; cancelEmptyGoods reads the same two
		// keys.
		long shopGoodsId = ParseUtils.parseLong(params.get("shopGoodsId"));
		long shopUserId = ParseUtils.parseLong(params.get("shopUserId"));
		
		return ProxyUtils.toJson(mGoodsControl.emptyGoods(shopGoodsId, shopUserId));
	}
	
	public String cancelEmptyGoods(Map<String, String> params) {
		long shopGoodsId = ParseUtils.parseLong(params.get("shopGoodsId"));
		long shopUserId = ParseUtils.parseLong(params.get("shopUserId"));
		
		return ProxyUtils.toJson(mGoodsControl.cancelEmptyGoods(shopGoodsId, shopUserId));
	}
	
	/**
	 * The params map is ignored; the call takes no arguments.
	 */
	public String updateGoods(Map<String, String> params) {
		
		return ProxyUtils.toJson(mGoodsControl.updateGoods());
	}
}
