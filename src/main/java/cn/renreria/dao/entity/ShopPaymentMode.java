/*
 * Holds one payment mode offered by a shop: its name, the shop it belongs to and the time it last
 * changed. Getters and setters pass the values through unchanged.
 */
package cn.renreria.dao.entity;

import cn.renreria.dao.db.Id;

/**
 * 支付方式
 */
public class ShopPaymentMode {
	//店铺公共支付id
	@Id
	public long shopPublicPaymentModeId;
	
	//默认数据库递增id
	public long id;
	
	//店铺id
	public long shopId;
	
	//名字
	public String name;
	
	//上次操作时间
	public long lastOperateTime;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getLastOperateTime() {
		return lastOperateTime;
	}

	public void setLastOperateTime(long lastOperateTime) {
		this.lastOperateTime = lastOperateTime;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getShopId() {
		return shopId;
	}

	public void setShopId(long shopId) {
		this.shopId = shopId;
	}

	public long getShopPublicPaymentModeId() {
		return shopPublicPaymentModeId;
	}

	public void setShopPublicPaymentModeId(long shopPublicPaymentModeId) {
		this.shopPublicPaymentModeId = shopPublicPaymentModeId;
	}

	@Override
	public String toString() {
		// Only name is quoted in the output, so a null name prints as name='null'.
		return "ShopPaymentMode{" +
				"id=" + id +
				", shopPublicPaymentModeId=" + shopPublicPaymentModeId +
				", shopId=" + shopId +
				", name='" + name + '\'' +
				", lastOperateTime=" + lastOperateTime +
				'}';
	}
}
