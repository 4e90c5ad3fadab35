/*
 * Stores one shop's membership settings: an on/off switch for levels, separate switches for
 * upgrading by prepaid or by spending, and a prepaid-gift switch with its begin and end times.
 * Getters and setters pass values through unchanged. Nothing here validates the time window or
 * ties the switches to one another.
 */
package cn.renreria.dao.entity;

/**
 * 店铺设置信息，一行就是一店铺，主要记录店铺的所有会员配置信息
 */
public class ShopMemberConfig {
	//默认数据库递增id
	public long id;
	
	//店铺id
	public long shopId;
	
	//是否启用会员等级
	public boolean levelSwitch;
	
	//是否启用储值升级
	public boolean upgradePrepaidSwitch;
	
	//是否启用消费升级
	public boolean upgradeConsumeSwitch;
	
	//是否开启储值赠送
	public boolean prepaidSwitch;
	
	//储值赠送规则生效开始
	public long prepaidBeginTime;
	
	//储值赠送规则生效结束
	public long prepaidEndTime;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	/**
	 * The boolean getters are named getLevelSwitch and so on, not isLevelSwitch, so any code that
	 * finds accessors by name must use the get form.
	 */
	public boolean getLevelSwitch() {
		return levelSwitch;
	}

	public void setLevelSwitch(boolean levelSwitch) {
		this.levelSwitch = levelSwitch;
	}

	/**
	 * No check keeps prepaidBeginTime at or below prepaidEndTime, and both stay 0 until set.
	 */
	public long getPrepaidBeginTime() {
		return prepaidBeginTime;
	}

	public void setPrepaidBeginTime(long prepaidBeginTime) {
		this.prepaidBeginTime = prepaidBeginTime;
	}

	public long getPrepaidEndTime() {
		return prepaidEndTime;
	}

	public void setPrepaidEndTime(long prepaidEndTime) {
		this.prepaidEndTime = prepaidEndTime;
	}

	public boolean getPrepaidSwitch() {
		return prepaidSwitch;
	}

	public void setPrepaidSwitch(boolean prepaidSwitch) {
		this.prepaidSwitch = prepaidSwitch;
	}

	public long getShopId() {
		return shopId;
	}

	public void setShopId(long shopId) {
		this.shopId = shopId;
	}

	public boolean getUpgradeConsumeSwitch() {
		return upgradeConsumeSwitch;
	}

	public void setUpgradeConsumeSwitch(boolean upgradeConsumeSwitch) {
		this.upgradeConsumeSwitch = upgradeConsumeSwitch;
	}

	public boolean getUpgradePrepaidSwitch() {
		return upgradePrepaidSwitch;
	}

	public void setUpgradePrepaidSwitch(boolean upgradePrepaidSwitch) {
		this.upgradePrepaidSwitch = upgradePrepaidSwitch;
	}

	@Override
	public String toString() {
		// Booleans print as true or false, and the two times print as raw long values.
		return "ShopMemberConfig{" +
				"id=" + id +
				", shopId=" + shopId +
				", levelSwitch=" + levelSwitch +
				", upgradePrepaidSwitch=" + upgradePrepaidSwitch +
				", upgradeConsumeSwitch=" + upgradeConsumeSwitch +
				", prepaidSwitch=" + prepaidSwitch +
				", prepaidBeginTime=" + prepaidBeginTime +
				", prepaidEndTime=" + prepaidEndTime +
				'}';
	}
}
