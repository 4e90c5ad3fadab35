/*
 * Groups the member configuration, the member list and the prepaid configuration list into one
 * plain holder with public fields.
 */
package cn.renreria.control.entity;

import cn.renreria.dao.entity.ShopMemberConfig;
import cn.renreria.dao.entity.ShopMemberPrepaidConfig;

import java.util.List;

public class MemberData {

    public ShopMemberConfig memberConfig;
    public List<Member> members;
    public List<ShopMemberPrepaidConfig> prepaidConfigs;


    /**
     * Prints prepaidConfigs before members rather than in field order. Null fields show as null.
     */
    @Override
    public String toString() {
        return "MemberData{" +
                "memberConfig=" + memberConfig +
                ", prepaidConfigs=" + prepaidConfigs +
                ", members=" + members +
                '}';
    }
}
