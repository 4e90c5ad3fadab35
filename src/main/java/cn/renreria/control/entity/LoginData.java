/*
 * Wraps the reply to a login call by extending Result and adding a Data payload that bundles the
 * shop, its device, an AppVersion and the list of shop managers.
 */
package cn.renreria.control.entity;

import cn.renreria.api.Result;
import cn.renreria.dao.entity.Shop;
import cn.renreria.dao.entity.ShopDevice;
import cn.renreria.dao.entity.ShopManager;

import java.util.List;

public class LoginData extends Result {
	public Data data;

	public static class Data {
		public Shop shop;
		public ShopDevice device;
		public AppVersion version;
		public List<ShopManager> managers;

		@Override
		public String toString() {
			return "Data{" + "device=" + device + ", shop=" + shop + ", version=" + version + ", managers=" + managers + '}';
		}
	}

	@Override
	public String toString() {
		// Prints the payload first, then appends whatever Result.toString produces.
		return "LoginData{" + "data=" + data + "} " + super.toString();
	}
}
