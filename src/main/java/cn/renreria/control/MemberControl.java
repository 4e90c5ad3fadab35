package cn.renreria.control;

import cn.renreria.api.Result;
import cn.renreria.api.entity.MemberPay;
import cn.renreria.control.entity.Member;
import cn.renreria.control.entity.ResultData;
import cn.renreria.dao.entity.ShopMember;
import cn.renreria.dao.entity.ShopMemberAccount;
import cn.renreria.dao.entity.ShopMemberPrepaidRecord;
import cn.renreria.dao.entity.ShopMemberUser;

public interface MemberControl {
    /**
     * addMember and memberPrepaid both take an amount, payment mode and user, and return the Member.
     */
    ResultData<Member> addMember(String phone, String name, double amount, long shopPublicPaymentModeId, long shopUserId);

    ResultData<Member> memberPrepaid(String phone, double amount, long shopPublicPaymentModeId, long shopUserId);

    ResultData<ShopMemberAccount> activateMember(ShopMemberUser memberUser);

    ResultData<ShopMemberAccount> memberCorporatePrepaid(ShopMemberPrepaidRecord record);

    ResultData<ShopMemberAccount> memberIndividualPrepaid(ShopMemberPrepaidRecord record);

    /**
     * checkMemberPay returns only a Result; memberPay returns the updated account.
     */
    Result checkMemberPay(MemberPay memberPay);

    ResultData<ShopMemberAccount> memberPay(MemberPay memberPay);

    /**
     * Overload taking consume code, bill code and member parts directly, with a flag for
     * whether the member balance pays.
     */
    ResultData<ShopMemberAccount> memberPay(String consumeCode, String billCode, ShopMember member, ShopMemberUser memberUser, double actualPrice, boolean isMemberBalancePay);

    /**
     * A reversal is identified by member code, amount, bill code and pay verify code.
     */
    Result memberReversePay(String memberCode, double actualPrice, String billCode, String payVerifyCode);
}
