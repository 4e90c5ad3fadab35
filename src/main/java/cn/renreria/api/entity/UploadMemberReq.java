/*
 * Builds the payload for uploading one member together with one of its member users. The entity
 * constructor converts a ShopMember and a ShopMemberUser into the two nested request types through
 * MappingUtils.mapping. The nested classes are plain public-field holders, and toString renders
 * both of them for logging.
 */
package cn.renreria.api.entity;

import cn.renreria.dao.entity.ShopMember;
import cn.renreria.dao.entity.ShopMemberUser;
import cn.renreria.util.MappingUtils;

public class UploadMemberReq {

    public MemberReq shopMember ;
    public MemberUserReq shopMemberUser ;

    /**
     * Leaves both fields null for callers that assign them directly.
     */
    public UploadMemberReq() {
    }

    public UploadMemberReq(ShopMember shopMember, ShopMemberUser shopMemberUser) {

        // Both entities must be non-null or neither is converted: if either is null, both fields
        // stay null, so the request never carries a member without its member user, or the
        // reverse.
        if(shopMember != null && shopMemberUser != null) {
            this.shopMember = MappingUtils.mapping(shopMember, MemberReq.class);
            this.shopMemberUser = MappingUtils.mapping(shopMemberUser, MemberUserReq.class);
        }
    }

    /**
     * Holds the member-level fields; memberCode and shopId also appear in MemberUserReq.
     */
    public static class MemberReq {
        public String memberCode  ;
        public long shopId ;
        public String name;
        public String linkman ;
        public String phone ;
        public boolean isStop;
        public String type;
        public double overdraftLimit ;
        public int corporateMemberLevel ;

        public long createTime ;
        public long createShopUserId ;
        public String createShopUserName ;
        public String remark ;

        @Override
        public String toString() {
            return "MemberReq{" +
                    "corporateMemberLevel=" + corporateMemberLevel +
                    ", memberCode='" + memberCode + '\'' +
                    ", shopId=" + shopId +
                    ", name='" + name + '\'' +
                    ", linkman='" + linkman + '\'' +
                    ", phone='" + phone + '\'' +
                    ", isStop=" + isStop +
                    ", type='" + type + '\'' +
                    ", overdraftLimit=" + overdraftLimit +
                    ", createTime=" + createTime +
                    ", createShopUserId=" + createShopUserId +
                    ", createShopUserName='" + createShopUserName + '\'' +
                    ", remark='" + remark + '\'' +
                    '}';
        }
    }

    /**
     * Holds the member-user fields; unlike MemberReq it has no remark, type or overdraftLimit, and
     * it adds an int upload.
     */
    public static class MemberUserReq {

        public String memberUserCode ;
        public long shopId ;
        public String memberCode ;
        public String name ;
        public String phone ;

        public long createTime ;
        public boolean isStop;
        public int upload ;

        @Override
        public String toString() {
            return "MemberUserReq{" +
                    "createTime=" + createTime +
                    ", memberUserCode='" + memberUserCode + '\'' +
                    ", shopId=" + shopId +
                    ", memberCode='" + memberCode + '\'' +
                    ", name='" + name + '\'' +
                    ", phone='" + phone + '\'' +
                    ", isStop=" + isStop +
                    ", upload=" + upload +
                    '}';
        }
    }

    /**
     * Delegates to each nested object's toString, printing null for a part that was not set.
     */
    @Override
    public String toString() {
        return "UploadMemberReq{" +
                "shopMember=" + shopMember +
                ", shopMemberUser=" + shopMemberUser +
                '}';
    }
}
