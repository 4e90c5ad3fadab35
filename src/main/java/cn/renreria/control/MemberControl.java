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
     * addMember and memberPrepaid both take an amount, shop and manager, and return the Member.
     */
    ResultData<Member> addMember(String name, String phone, double originalPrice, long shopId, long managerId);

    ResultData<Member> memberPrepaid(String phone, double originalPrice, long shopId, long managerId);

    ResultData<ShopMemberAccount> activateMember(ShopMemberUser memberAccount);

    ResultData<ShopMemberAccount> memberCorporatePrepaid(ShopMemberPrepaidRecord prepaidAccount);

    ResultData<ShopMemberAccount> memberIndividualPrepaid(ShopMemberPrepaidRecord prepaidAccount);

    /**
     * checkMemberPay returns only a Result; memberPay returns the updated account.
     */
    Result checkMemberPay(MemberPay memberPay);

    ResultData<ShopMemberAccount> memberPay(MemberPay memberPayChange);

    /**
     * Overload taking bill number, member number and member parts directly, with a flag for
     * whether to use a discount.
     */
    ResultData<ShopMemberAccount> memberPay(String billNo, String memberNo, ShopMember memberCorporate, ShopMemberUser memberUser, double amountReceivable, boolean useDiscount);

    /**
     * A reversal is identified by card number, amount, pay method and order string.
     */
    Result memberReversePay(String cardNo, double amountReceivable, String payMethod, String order);
}
