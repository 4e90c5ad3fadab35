/*
 * Carries the member list and the member user list in a Data holder, alongside the inherited
 * result fields.
 */
package cn.renreria.api.entity;

import cn.renreria.api.Result;
import cn.renreria.dao.entity.ShopMember;
import cn.renreria.dao.entity.ShopMemberUser;

import java.util.List;

public class MemberRsp extends Result {

    public Data data;

    /**
     * A non-static inner class; because MemberRsp does not override toString, only Data's own
     * string lists the two lists.
     */
    public class Data {

        public List<ShopMember> shopMemberList;

        public List<ShopMemberUser> shopMemberUserList;

        @Override
        public String toString() {
            return "Data{" +
                    "shopMemberList=" + shopMemberList +
                    ", shopMemberUserList=" + shopMemberUserList +
                    '}';
        }
    }

}
