/*
 * Answers data queries: each method reads at most one key from the params map, calls one
 * DataControl method and returns the result passed through ProxyUtils.toJson. DeviceControl is
 * used only by getLoginData, which takes the device id from it rather than from the request. Both
 * controls are fetched once in the constructor and shared by all calls.
 */
package cn.renreria.servlet.service;

import cn.renreria.control.DataControl;
import cn.renreria.control.DeviceControl;
import cn.renreria.control.entity.ActivityLogData;
import cn.renreria.control.entity.BillData;
import cn.renreria.control.entity.BillListData;
import cn.renreria.control.entity.CheckoutData;
import cn.renreria.control.entity.GoodsData;
import cn.renreria.control.entity.LoginData;
import cn.renreria.control.entity.ResultData;
import cn.renreria.control.entity.ShiftData;
import cn.renreria.control.entity.TableData;
import cn.renreria.servlet.ProxyUtils;
import cn.renreria.util.FactoryUtils;
import cn.renreria.util.ParseUtils;

import java.util.Map;

public class DataService {
	
	private DataControl mDataControl;
	private DeviceControl mDeviceControl;
	
	public DataService() {
		mDataControl = FactoryUtils.getImpl(DataControl.class);
		mDeviceControl = FactoryUtils.getImpl(DeviceControl.class);
	}
	
	/**
	 * The params map is ignored; the device code comes from mDeviceControl.getDevId(), so the
	 * response depends on what DeviceControl reports, not on the request.
	 */
	public String getLoginData(Map<String, String> params) {
		String devCode = mDeviceControl.getDevId();
		LoginData data = mDataControl.getLoginData(devCode);
		return ProxyUtils.toJson(data);
	}
	
	public String getTableData(Map<String, String> params) {
		TableData data = mDataControl.getTableData();
		return ProxyUtils.toJson(data);
	}
	
	public String getGoodsData(Map<String, String> params) {
		String billCode = params.get("billCode");
		GoodsData data = mDataControl.getGoodsData(billCode);
		return ProxyUtils.toJson(data);
	}
	
	public String getBillData(Map<String, String> params) {
		String billCode = params.get("billCode");
		BillData data = mDataControl.getBillData(billCode);
		return ProxyUtils.toJson(data);
	}
	
	public String getBillListData(Map<String, String> params) {
		BillListData data = mDataControl.getBillListData();
		return ProxyUtils.toJson(data);
	}
	
	public String getCheckoutData(Map<String, String> params) {
		String billCode = params.get("billCode");
		CheckoutData data = mDataControl.getCheckoutData(billCode);
		return ProxyUtils.toJson(data);
	}
	
	/**
	 * The only handler here that parses shopUserId; the shift data is looked up for that user.
	 */
	public String getShiftData(Map<String, String> params) {
		long shopUserId = ParseUtils.parseLong(params.get("shopUserId"));
		ShiftData data = mDataControl.getShiftData(shopUserId);
		return ProxyUtils.toJson(data);
	}
	
	public String getTakeNo(Map<String, String> params) {
		// shopTableId is parsed as a long. The control wraps its integer result in
		// ResultData<Integer>, and the whole wrapper is serialized.
		long shopTableId = ParseUtils.parseLong(params.get("shopTableId"));
		ResultData<Integer> data = mDataControl.getTakeNo(shopTableId);
		return ProxyUtils.toJson(data);
	}
	
	/**
	 * Calls getHangBillListData, not getBillListData, although both return BillListData.
	 */
	public String getHangBillData(Map<String, String> params) {
		BillListData data = mDataControl.getHangBillListData();
		return ProxyUtils.toJson(data);
	}
	
	public String getActivityLogData(Map<String, String> params) {
		String billCode = params.get("billCode");
		ActivityLogData data = mDataControl.getActivityLogData(billCode);
		return ProxyUtils.toJson(data);
	}
	
	public String getPayResult(Map<String, String> params) {
		// Passed on as the raw string, with no parsing or emptiness check here.
		String payVerifyCode = params.get("payVerifyCode");
		
		return ProxyUtils.toJson(mDataControl.getPayResult(payVerifyCode));
	}
}
