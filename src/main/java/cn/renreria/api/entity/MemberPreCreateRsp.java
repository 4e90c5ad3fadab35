/*
 * Carries a list of ShopMemberUser in data; toString prints the list and then appends the base
 * Result string.
 */
package cn.renreria.api.entity;

import cn.renreria.api.Result;
import cn.renreria.dao.entity.ShopMemberUser;

import java.util.List;

public class MemberPreCreateRsp extends Result {

    public List<ShopMemberUser> data;

    @Override
    public String toString() {
        return "MemberPreCreateRsp{" +
                "data=" + data +
                "} " + super.toString();
    }
}
