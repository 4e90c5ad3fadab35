/*
 * Wraps a shift reply: a Result plus a Data payload holding the Shift figures and its lists of
 * shift payments and shift prepaid payments.
 */
package cn.renreria.control.entity;

import cn.renreria.api.Result;
import cn.renreria.dao.entity.ShopShiftPayment;
import cn.renreria.dao.entity.ShopShiftPrepaidPayment;

import java.util.List;

/**
 * Overrides toString only on the nested Data, not on this class.
 */
public class ShiftData extends Result {
	public Data data;

	public static class Data {
		public Shift shift;
		public List<ShopShiftPayment> shiftPayments;
		public List<ShopShiftPrepaidPayment> shiftPrepaidPayments;

		@Override
		public String toString() {
			return "Data{" + "shift=" + shift + ", shiftPayments=" + shiftPayments + ", shiftPrepaidPayments=" + shiftPrepaidPayments + '}';
		}
	}
}
