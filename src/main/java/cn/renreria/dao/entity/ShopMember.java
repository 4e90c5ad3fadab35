/*
 * Member account row keyed by the String memberCode marked @Id, with shop, name, contact person,
 * phone, stop flag, member type, overdraft limit, corporate level, creator, remark and timestamps.
 * Every field has a getter/setter pair so rows can be mapped by property name.
 */
package cn.renreria.dao.entity;

import cn.renreria.dao.db.Id;

/**
 * 会员
 */
public class ShopMember {
    // 会员号
    @Id
    public String memberCode;
    public long shopId;
    public String name;
    // 联系人
    public String linkman;
    public String phone;
    // 是否停用
    public boolean isStop;
    // 会员类型 individual/corporate
    public String type;
    // 可透支额度
    public double overdraftLimit;
    // 企业会员等级
    public int corporateMemberLevel;
    public long createTime;
    /**
     * Both the creating staff user's id and name are stored, so the name is readable from this row
     * without looking up the user.
     */
    public long createShopUserId;
    public String createShopUserName;
    public String remark;
    public long lastOperateTime;

    public String getMemberCode() {
        return memberCode;
    }

    public void setMemberCode(String memberCode) {
        this.memberCode = memberCode;
    }

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLinkman() {
        return linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Named getIsStop so the bean property is isStop, the same as the field.
     */
    public boolean getIsStop() {
        return isStop;
    }

    public void setIsStop(boolean isStop) {
        this.isStop = isStop;
    }

    /**
     * type is a free String; nothing here checks it against the two values listed on the field.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Defaults to 0.0 on a new object until set.
     */
    public double getOverdraftLimit() {
        return overdraftLimit;
    }

    public void setOverdraftLimit(double overdraftLimit) {
        this.overdraftLimit = overdraftLimit;
    }

    /**
     * Defaults to 0 on a new object, and keeps that value unless set, whatever the member type.
     */
    public int getCorporateMemberLevel() {
        return corporateMemberLevel;
    }

    public void setCorporateMemberLevel(int corporateMemberLevel) {
        this.corporateMemberLevel = corporateMemberLevel;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getCreateShopUserId() {
        return createShopUserId;
    }

    public void setCreateShopUserId(long createShopUserId) {
        this.createShopUserId = createShopUserId;
    }

    public String getCreateShopUserName() {
        return createShopUserName;
    }

    public void setCreateShopUserName(String createShopUserName) {
        this.createShopUserName = createShopUserName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long getLastOperateTime() {
        return lastOperateTime;
    }

    public void setLastOperateTime(long lastOperateTime) {
        this.lastOperateTime = lastOperateTime;
    }
}
