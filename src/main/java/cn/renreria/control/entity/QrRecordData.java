/*
 * Wraps a list of ShopBillPayResult entries as the payload of a Result reply, and prints the list
 * ahead of Result's own text.
 */
package cn.renreria.control.entity;

import cn.renreria.api.Result;
import cn.renreria.dao.entity.ShopBillPayResult;

import java.util.List;

public class QrRecordData extends Result {
	public List<ShopBillPayResult> data;

	@Override
	public String toString() {
		return "QrRecordData{" + "data=" + data + "} " + super.toString();
	}
}
