/*
 * Adapts string request parameters to BillControl calls for the bill lifecycle: pre-sending and
 * sending items, changing people count, discount and service rates, paying and merging, checkout
 * and its reversal, hanging, deleting and adding to bills. Each public method reads named keys
 * from the params map and converts numbers and flags with ParseUtils. Any billItems JSON is
 * decoded through parseToBillItem. The method then makes one call on the shared mBillControl and
 * returns that call's result passed through ProxyUtils.toJson. No state is kept between calls
 * except the control instance fetched once in the constructor.
 */
package cn.renreria.servlet.service;

import cn.renreria.control.BillControl;
import cn.renreria.control.entity.BillItem;
import cn.renreria.servlet.ProxyUtils;
import cn.renreria.util.CheckUtils;
import cn.renreria.util.FactoryUtils;
import cn.renreria.util.JsonUtils;
import cn.renreria.util.ParseUtils;

import com.google.gson.reflect.TypeToken;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class BillService {
	
	/**
	 * Obtained from FactoryUtils when the service is built and reused by every handler, so the
	 * service holds no per-request state of its own.
	 */
	private BillControl mBillControl;
	
	public BillService() {
		mBillControl = FactoryUtils.getImpl(BillControl.class);
	}
	
	/**
	 * Decodes a JSON array into BillItem objects. The anonymous TypeToken subclass keeps the
	 * element type List<BillItem>, which erasure would otherwise lose, so Gson builds BillItem
	 * instances rather than generic maps. A missing or empty value yields Collections.emptyList(),
	 * which is immutable, so adding to it throws UnsupportedOperationException.
	 */
	private List<BillItem> parseToBillItem(String json) {
		if (CheckUtils.isEmpty(json))
			return Collections.emptyList();
		
		return JsonUtils
				.fromType(
						json, 
						new TypeToken<List<BillItem>>() {}.getType());
	}
	
	/**
	 * Reads the same billCode, shopUserId and billItems keys as sendBill, but without the
	 * isAddGoods flag. An absent billItems key reaches the control as an empty list, not null.
	 */
	public String presendBill(Map<String, String> params) {
		String billCode = params.get("billCode");
		long shopUserId = ParseUtils.parseLong(params.get("shopUserId"));
		String billItemStr = params.get("billItems");
		List<BillItem> billItems = parseToBillItem(billItemStr);
		
		return ProxyUtils.toJson(mBillControl.presendBill(billCode, shopUserId, billItems));
	}
	
	public String sendBill(Map<String, String> params) {
		String billCode = params.get("billCode");
		long shopUserId = ParseUtils.parseLong(params.get("shopUserId"));
		String billItemStr = params.get("billItems");
		// Read from isAddGoods and passed as the last control argument; how a missing key becomes
		// a boolean is left to ParseUtils.
		boolean isAddGoods = ParseUtils.parseBoolean(params.get("isAddGoods"));
		List<BillItem> billItems = parseToBillItem(billItemStr);
		
		return ProxyUtils.toJson(mBillControl.sendBill(billCode, shopUserId, billItems, isAddGoods));
	}
	
	public String changePeopleCount(Map<String, String> params) {
		String billCode = params.get("billCode");
		long shopUserId = ParseUtils.parseLong(params.get("shopUserId"));
		int peopleCount = ParseUtils.parseInt(params.get("peopleCount"));
		
		// The control takes peopleCount before shopUserId, the reverse of the order in which the
		// values are read above.
		return ProxyUtils.toJson(mBillControl.changePeopleCount(billCode, peopleCount, shopUserId));
	}
	
	public String changeDiscount(Map<String, String> params) {
		String billCode = params.get("billCode");
		// The rate is parsed as a double and forwarded as read; no range check is made here, so
		// any limit is BillControl's to enforce.
		double discountRate = ParseUtils.parseDouble(params.get("discountRate"));
		long shopUserId = ParseUtils.parseLong(params.get("shopUserId"));
		
		return ProxyUtils.toJson(mBillControl.changeDiscount(billCode, discountRate, shopUserId));
	}
	
	public String changeService(Map<String, String> params) {
		String billCode = params.get("billCode");
		// Parsed and forwarded like discountRate in changeDiscount, with no range check in this
		// layer.
		double serviceRate = ParseUtils.parseDouble(params.get("serviceRate"));
		long shopUserId = ParseUtils.parseLong(params.get("shopUserId"));
		
		return ProxyUtils.toJson(mBillControl.changeService(billCode, serviceRate, shopUserId));
	}
	
	public String payBill(Map<String, String> params) {
		String billCode = params.get("billCode");
		long shopUserId = ParseUtils.parseLong(params.get("shopUserId"));
		
		return ProxyUtils.toJson(mBillControl.payBill(billCode, shopUserId));
	}
	
	public String cancelPayBill(Map<String, String> params) {
		String billCode = params.get("billCode");
		long shopUserId = ParseUtils.parseLong(params.get("shopUserId"));
		
		return ProxyUtils.toJson(mBillControl.cancelPayBill(billCode, shopUserId));
	}
	
	public String mergePayBill(Map<String, String> params) {
		String billCode = params.get("billCode");
		long shopUserId = ParseUtils.parseLong(params.get("shopUserId"));
		
		return ProxyUtils.toJson(mBillControl.mergePayBill(billCode, shopUserId));
	}
	
	public String cancelMergePayBill(Map<String, String> params) {
		String billCode = params.get("billCode");
		long shopUserId = ParseUtils.parseLong(params.get("shopUserId"));
		
		return ProxyUtils.toJson(mBillControl.cancelMergePayBill(billCode, shopUserId));
	}
	
	/**
	 * Reads four values and forwards them in the order of BillControl.checkout's parameters;
	 * barCheckout reads this same set plus barCode and billItems.
	 */
	public String checkout(Map<String, String> params) {
		String billCode = params.get("billCode");
		long shopUserId = ParseUtils.parseLong(params.get("shopUserId"));
		double userPay = ParseUtils.parseDouble(params.get("userPay"));
		long shopPublicPaymentModeId = ParseUtils.parseLong(params.get("shopPublicPaymentModeId"));
		
		return ProxyUtils.toJson(mBillControl.checkout(billCode, shopUserId, userPay, shopPublicPaymentModeId));
	}
	
	public String reverseCheckout(Map<String, String> params) {
		String billCode = params.get("billCode");
		long shopUserId = ParseUtils.parseLong(params.get("shopUserId"));
		
		return ProxyUtils.toJson(mBillControl.reverseCheckout(billCode, shopUserId));
	}
	
	public String hangBill(Map<String, String> params) {
		// Works from an int barCode instead of a billCode.
		int barCode = ParseUtils.parseInt(params.get("barCode"));
		long shopUserId = ParseUtils.parseLong(params.get("shopUserId"));
		String billItemStr = params.get("billItems");
		List<BillItem> billItems = parseToBillItem(billItemStr);
		
		// The control receives billItems before shopUserId, the reverse of the order in which they
		// are read.
		return ProxyUtils.toJson(mBillControl.hangBill(barCode, billItems, shopUserId));
	}
	
	public String deleteBill(Map<String, String> params) {
		String billCode = params.get("billCode");
		long shopUserId = ParseUtils.parseLong(params.get("shopUserId"));
		
		return ProxyUtils.toJson(mBillControl.deleteBill(billCode, shopUserId));
	}
	
	public String addToBill(Map<String, String> params) {
		String billCode = params.get("billCode");
		long shopUserId = ParseUtils.parseLong(params.get("shopUserId"));
		String billItemStr = params.get("billItems");
		List<BillItem> billItems = parseToBillItem(billItemStr);
		
		return ProxyUtils.toJson(mBillControl.addToBill(billCode, billItems, shopUserId));
	}
	
	/**
	 * Combines the inputs of hangBill and checkout: barCode and billItems plus billCode, userPay
	 * and shopPublicPaymentModeId, all forwarded in a single control call.
	 */
	public String barCheckout(Map<String, String> params) {
		int barCode = ParseUtils.parseInt(params.get("barCode"));
		String billCode = params.get("billCode");
		long shopUserId = ParseUtils.parseLong(params.get("shopUserId"));
		double userPay = ParseUtils.parseDouble(params.get("userPay"));
		long shopPublicPaymentModeId = ParseUtils.parseLong(params.get("shopPublicPaymentModeId"));
		String billItemStr = params.get("billItems");
		List<BillItem> billItems = parseToBillItem(billItemStr);
		
		return ProxyUtils.toJson(mBillControl.barCheckout(barCode, billCode, billItems, shopUserId, userPay, shopPublicPaymentModeId));
	}
	
	/**
	 * The params map is ignored, so the result depends only on what BillControl reports.
	 */
	public String canObtainBill(Map<String, String> params) {
		return ProxyUtils.toJson(mBillControl.canObtainBill());
	}
}
