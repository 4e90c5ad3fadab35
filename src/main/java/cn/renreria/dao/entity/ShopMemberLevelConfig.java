/*
 * Describes one membership level of a shop: its number, its name, its discount rate and the
 * prepaid and spending thresholds tied to it. Values pass through the getters and setters
 * unchanged. No method compares a member's totals with these thresholds or applies the discount.
 */
package cn.renreria.dao.entity;

/**
 * 会员等级信息
 */
public class ShopMemberLevelConfig {
	//默认数据库递增id
	public long id;
	
	//店铺id
	public long shopId;
	
	//等级
	public int memberLevel;

	//等级名称
	public String levelName;
	
	//折扣
	public double discountRate;
	
	//升级储值额度
	public double upgradePrepaid;
	
	//升级消费额度
	public double upgradeConsume;

	/**
	 * discountRate is stored as given. This class fixes no scale or range for it.
	 */
	public double getDiscountRate() {
		return discountRate;
	}

	public void setDiscountRate(double discountRate) {
		this.discountRate = discountRate;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getLevelName() {
		return levelName;
	}

	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}

	/**
	 * Nothing here requires memberLevel to be unique within one shopId.
	 */
	public int getMemberLevel() {
		return memberLevel;
	}

	public void setMemberLevel(int memberLevel) {
		this.memberLevel = memberLevel;
	}

	public long getShopId() {
		return shopId;
	}

	public void setShopId(long shopId) {
		this.shopId = shopId;
	}

	public double getUpgradeConsume() {
		return upgradeConsume;
	}

	public void setUpgradeConsume(double upgradeConsume) {
		this.upgradeConsume = upgradeConsume;
	}

	public double getUpgradePrepaid() {
		return upgradePrepaid;
	}

	public void setUpgradePrepaid(double upgradePrepaid) {
		this.upgradePrepaid = upgradePrepaid;
	}

	@Override
	public String toString() {
		// levelName is the only field printed in quotes, so a null name shows as 'null'.
		return "ShopMemberLevelConfig{" +
				"discountRate=" + discountRate +
				", id=" + id +
				", shopId=" + shopId +
				", memberLevel=" + memberLevel +
				", levelName='" + levelName + '\'' +
				", upgradePrepaid=" + upgradePrepaid +
				", upgradeConsume=" + upgradeConsume +
				'}';
	}
}
