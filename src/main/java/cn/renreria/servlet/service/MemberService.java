/*
 * Handles member requests: creating and topping up members through MemberControl, and member-based
 * checkouts through BillControl. Checkout handlers come in a table form keyed by billCode and a
 * bar form that adds barCode and a billItems JSON array. Each form has a plain variant, a
 * payVerifyCode variant and a mixture variant carrying mixtureType and mixtureAmount. Every
 * handler reads named keys from params, converts numbers and flags with ParseUtils, makes one
 * control call and returns the result through ProxyUtils.toJson.
 */
package cn.renreria.servlet.service;

import cn.renreria.control.BillControl;
import cn.renreria.control.MemberControl;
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

public class MemberService {
	
	/**
	 * Used by all six checkout handlers, while mMemberControl serves only addMember and
	 * memberPrepaid.
	 */
	private BillControl mBillControl;
	private MemberControl mMemberControl;
	
	public MemberService() {
		mBillControl = FactoryUtils.getImpl(BillControl.class);
		mMemberControl = FactoryUtils.getImpl(MemberControl.class);
	}
	
	/**
	 * amount and shopPublicPaymentModeId are forwarded together with the new member's phone and
	 * name in one control call.
	 */
	public String addMember(Map<String, String> params) {
		String phone = params.get("phone");
		String name = params.get("name");
		double amount = ParseUtils.parseDouble(params.get("amount"));
		long shopPublicPaymentModeId = ParseUtils.parseLong(params.get("shopPublicPaymentModeId"));
		long shopUserId = ParseUtils.parseLong(params.get("shopUserId"));
		
		return ProxyUtils.toJson(mMemberControl.addMember(phone, name, amount, shopPublicPaymentModeId, shopUserId));
	}
	
	/**
	 * Identifies the member by phone, whereas the checkout handlers identify the member by
	 * memberUserCode.
	 */
	public String memberPrepaid(Map<String, String> params) {
		String phone = params.get("phone");
		double amount = ParseUtils.parseDouble(params.get("amount"));
		long shopPublicPaymentModeId = ParseUtils.parseLong(params.get("shopPublicPaymentModeId"));
		long shopUserId = ParseUtils.parseLong(params.get("shopUserId"));
		
		return ProxyUtils.toJson(mMemberControl.memberPrepaid(phone, amount, shopPublicPaymentModeId, shopUserId));
	}
	
	/**
	 * Adds memberUserCode, discountRate, discountRateType and isMemberBalancePay to the regular
	 * checkout inputs; how they combine is decided by BillControl.memberCheckout.
	 */
	public String memberCheckout(Map<String, String> params) {
		String billCode = params.get("billCode");
		long shopUserId = ParseUtils.parseLong(params.get("shopUserId"));
		double userPay = ParseUtils.parseDouble(params.get("userPay"));
		long shopPublicPaymentModeId = ParseUtils.parseLong(params.get("shopPublicPaymentModeId"));
		String memberUserCode = params.get("memberUserCode");
		double discountRate = ParseUtils.parseDouble(params.get("discountRate"));
		int discountRateType = ParseUtils.parseInt(params.get("discountRateType"));
		boolean isMemberBalancePay = ParseUtils.parseBoolean(params.get("isMemberBalancePay"));
		
		return ProxyUtils.toJson(mBillControl.memberCheckout(billCode, shopUserId, userPay, shopPublicPaymentModeId, memberUserCode, discountRate, discountRateType, isMemberBalancePay));	
	}
	
	/**
	 * Pay-code variant: payVerifyCode replaces shopPublicPaymentModeId, and no discount or balance
	 * fields are read.
	 */
	public String memberPayCodeCheckout(Map<String, String> params) {
		String billCode = params.get("billCode");
		long shopUserId = ParseUtils.parseLong(params.get("shopUserId"));
		double userPay = ParseUtils.parseDouble(params.get("userPay"));
		String payVerifyCode = params.get("payVerifyCode");
		String memberUserCode = params.get("memberUserCode");
		
		return ProxyUtils.toJson(mBillControl.memberPayCodeCheckout(billCode, shopUserId, userPay, payVerifyCode, memberUserCode));
	}
	
	/**
	 * Adds mixtureType and mixtureAmount to the pay-code inputs; both are only parsed here and
	 * passed to the control.
	 */
	public String memberPayCodeMixtureCheckout(Map<String, String> params) {
		String billCode = params.get("billCode");
		long shopUserId = ParseUtils.parseLong(params.get("shopUserId"));
		double userPay = ParseUtils.parseDouble(params.get("userPay"));
		String payVerifyCode = params.get("payVerifyCode");
		int mixtureType = ParseUtils.parseInt(params.get("mixtureType"));
		double mixtureAmount = ParseUtils.parseDouble(params.get("mixtureAmount"));
		String memberUserCode = params.get("memberUserCode");
		
		return ProxyUtils.toJson(mBillControl.memberPayCodeMixtureCheckout(billCode, shopUserId, userPay, payVerifyCode, mixtureType, mixtureAmount, memberUserCode));
	}
	
	/**
	 * Bar form of memberCheckout: barCode and the decoded billItems are added, and billCode is
	 * still read and forwarded.
	 */
	public String memberBarCheckout(Map<String, String> params) {
		int barCode = ParseUtils.parseInt(params.get("barCode"));
		
		String billCode = params.get("billCode");
		String billItemStr = params.get("billItems");
		// A missing or empty billItems key gives an immutable empty list, not null.
		List<BillItem> billItems = parseToBillItem(billItemStr);
		long shopUserId = ParseUtils.parseLong(params.get("shopUserId"));
		double userPay = ParseUtils.parseDouble(params.get("userPay"));
		long shopPublicPaymentModeId = ParseUtils.parseLong(params.get("shopPublicPaymentModeId"));
		String memberUserCode = params.get("memberUserCode");
		double discountRate = ParseUtils.parseDouble(params.get("discountRate"));
		int discountRateType = ParseUtils.parseInt(params.get("discountRateType"));
		boolean isMemberBalancePay = ParseUtils.parseBoolean(params.get("isMemberBalancePay"));
		
		return ProxyUtils.toJson(mBillControl.memberBarCheckout(barCode, billCode, billItems, shopUserId, userPay, shopPublicPaymentModeId, memberUserCode, discountRate, discountRateType, isMemberBalancePay));
	}
	
	/**
	 * Bar form of memberPayCodeCheckout, taking barCode and billItems in addition to that method's
	 * keys.
	 */
	public String memberBarPayCodeCheckout(Map<String, String> params) {
		int barCode = ParseUtils.parseInt(params.get("barCode"));
		
		String billCode = params.get("billCode");
		String billItemStr = params.get("billItems");
		List<BillItem> billItems = parseToBillItem(billItemStr);
		long shopUserId = ParseUtils.parseLong(params.get("shopUserId"));
		double userPay = ParseUtils.parseDouble(params.get("userPay"));
		String payVerifyCode = params.get("payVerifyCode");
		String memberUserCode = params.get("memberUserCode");
		
		return ProxyUtils.toJson(mBillControl.memberBarPayCodeCheckout(barCode, billCode, billItems, shopUserId, userPay, payVerifyCode, memberUserCode));
	}
	
	/**
	 * Bar form of memberPayCodeMixtureCheckout; the control receives nine arguments, with
	 * memberUserCode last, as in the table form.
	 */
	public String memberBarPayCodeMixtureCheckout(Map<String, String> params) {
		int barCode = ParseUtils.parseInt(params.get("barCode"));
		
		String billCode = params.get("billCode");
		String billItemStr = params.get("billItems");
		List<BillItem> billItems = parseToBillItem(billItemStr);
		long shopUserId = ParseUtils.parseLong(params.get("shopUserId"));
		double userPay = ParseUtils.parseDouble(params.get("userPay"));
		String payVerifyCode = params.get("payVerifyCode");
		int mixtureType = ParseUtils.parseInt(params.get("mixtureType"));
		double mixtureAmount = ParseUtils.parseDouble(params.get("mixtureAmount"));
		String memberUserCode = params.get("memberUserCode");
		
		return ProxyUtils.toJson(mBillControl.memberBarPayCodeMixtureCheckout(barCode, billCode, billItems, shopUserId, userPay, payVerifyCode, mixtureType, mixtureAmount, memberUserCode));
	}
		
	/**
	 * Same decoding as BillService.parseToBillItem: a TypeToken keeps the List<BillItem> element
	 * type for Gson, and an empty or missing value returns Collections.emptyList() instead of
	 * null.
	 */
	private List<BillItem> parseToBillItem(String json) {
		if (CheckUtils.isEmpty(json))
			return Collections.emptyList();
		
		return JsonUtils
				.fromType(
						json, 
						new TypeToken<List<BillItem>>() {}.getType());
	}
}
