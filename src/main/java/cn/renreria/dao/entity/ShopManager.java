/*
 * Shop staff row linking a shop, a user id and a role id, with the user's display name, a stop
 * flag, a device login account and password, a mobile and password, nickname, avatar file name and
 * a privilege string. Every field has a getter/setter pair so rows can be mapped by property name.
 */
package cn.renreria.dao.entity;

/**
 * 店铺员工
 */
public class ShopManager {
    public long id;
    public long shopId;
    // 员工id
    public long shopUserId;
    /**
     * Holds only the role's id; the role's details are not on this row.
     */
    public long shopManagerRoleId;
    // 员工名称
    public String shopUserName;
    // 是否停用
    public boolean isStop;
    // 设备号
    public String deviceAccount;
    // 设备登录密码
    public String devicePassword;
    /**
     * Two separate credential pairs are kept, deviceAccount/devicePassword and mobile/password,
     * each a String held exactly as set.
     */
    public String mobile;
    public String password;
    public String nickname;
    public String headImgName;
    // 权限
    public String privilege;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public long getShopUserId() {
        return shopUserId;
    }

    public void setShopUserId(long shopUserId) {
        this.shopUserId = shopUserId;
    }

    public long getShopManagerRoleId() {
        return shopManagerRoleId;
    }

    public void setShopManagerRoleId(long shopManagerRoleId) {
        this.shopManagerRoleId = shopManagerRoleId;
    }

    public String getShopUserName() {
        return shopUserName;
    }

    public void setShopUserName(String shopUserName) {
        this.shopUserName = shopUserName;
    }

    /**
     * Named getIsStop so the JavaBeans property is isStop, which matches the field and pairs with
     * setIsStop for setter-based mapping.
     */
    public boolean getIsStop() {
        return isStop;
    }

    public void setIsStop(boolean isStop) {
        this.isStop = isStop;
    }

    public String getDeviceAccount() {
        return deviceAccount;
    }

    public void setDeviceAccount(String deviceAccount) {
        this.deviceAccount = deviceAccount;
    }

    public String getDevicePassword() {
        return devicePassword;
    }

    public void setDevicePassword(String devicePassword) {
        this.devicePassword = devicePassword;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadImgName() {
        return headImgName;
    }

    public void setHeadImgName(String headImgName) {
        this.headImgName = headImgName;
    }

    public String getPrivilege() {
        return privilege;
    }

    public void setPrivilege(String privilege) {
        this.privilege = privilege;
    }
}
