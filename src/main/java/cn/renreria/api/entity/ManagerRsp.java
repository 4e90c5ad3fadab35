/*
 * Carries a shop manager record together with its nested user and privilege list, and inherits the
 * result fields from Result. toShopManager flattens it into a ShopManager entity. It first maps
 * matching fields through MappingUtils, then overlays four fields from the nested user when one is
 * present, and keeps only the first privilege string.
 */
package cn.renreria.api.entity;

import cn.renreria.api.Result;
import cn.renreria.dao.entity.ShopManager;
import cn.renreria.util.CheckUtils;
import cn.renreria.util.MappingUtils;

import java.util.List;

public class ManagerRsp extends Result {

    public long id;

    public long shopId;

    public long shopUserId;

    public long shopManagerRoleId;

    public String shopUserName;

    /**
     * 是否停用
     */
    public boolean isStop;

    /**
     * 设备号
     */
    public String deviceAccount;
    /**
     * 设备登录密码
     */
    public String devicePassword;

    public User shopUser;

    public List<Privilege> privilegeList;

    /**
     * Nested user data; toShopManager reads mobile, password, nickname and headImgName from it,
     * but not id or remark.
     */
    public static class User {
        public long id;
        public String mobile;
        public String nickname;
        public String headImgName;
        public String password;
        public String remark;

        @Override
        public String toString() {
            return "User{" +
                    "headImgName='" + headImgName + '\'' +
                    ", id=" + id +
                    ", mobile='" + mobile + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", password='" + password + '\'' +
                    ", remark='" + remark + '\'' +
                    '}';
        }
    }

    public static class Privilege {
        public String privilege;

        @Override
        public String toString() {
            return "Privilege{" +
                    "privilege='" + privilege + '\'' +
                    '}';
        }
    }

    /**
     * The four shopUser fields overwrite whatever the mapping call put into the entity; when
     * shopUser is null, those fields are left as the mapping set them.
     */
    public ShopManager toShopManager() {
        ShopManager shopManager = MappingUtils.mapping(this, ShopManager.class);
        if (shopUser != null) {
            shopManager.mobile = shopUser.mobile;
            shopManager.password = shopUser.password;
            shopManager.nickname = shopUser.nickname;
            shopManager.headImgName = shopUser.headImgName;
        }
        // Only the first privilege is kept, so a list [a, b] yields "a"; a list that
        // CheckUtils.isEmpty reports as empty gives an empty string instead.
        shopManager.privilege = CheckUtils.isEmpty(privilegeList) ? "" : privilegeList.get(0).privilege;
        return shopManager;
    }

    @Override
    public String toString() {
        // Prints the nested User and Privilege objects through their own toString, then appends
        // Result's string after the closing brace.
        return "ManagerRsp{" +
                "deviceAccount='" + deviceAccount + '\'' +
                ", id=" + id +
                ", shopId=" + shopId +
                ", shopUserId=" + shopUserId +
                ", shopManagerRoleId=" + shopManagerRoleId +
                ", shopUserName='" + shopUserName + '\'' +
                ", isStop=" + isStop +
                ", devicePassword='" + devicePassword + '\'' +
                ", shopUser=" + shopUser +
                ", privilegeList=" + privilegeList +
                "} " + super.toString();
    }

}
