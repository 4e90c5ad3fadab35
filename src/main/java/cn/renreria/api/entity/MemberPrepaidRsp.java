/*
 * Carries a list of ShopMemberPrepaidRecord in data, with no toString override of its own.
 */
package cn.renreria.api.entity;

import cn.renreria.api.Result;
import cn.renreria.dao.entity.ShopMemberPrepaidRecord;

import java.util.List;

public class MemberPrepaidRsp extends Result {
    public List<ShopMemberPrepaidRecord> data;

}
