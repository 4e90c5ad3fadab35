/*
 * Carries a list of MemberPay entries in data, without its own toString.
 */
package cn.renreria.api.entity;

import cn.renreria.api.Result;

import java.util.List;

public class MemberPreConsumeRsp extends Result {
    public List<MemberPay> data;
}
