/*
 * Builds new membership entities for a shop in memory, filling ids, links and timestamps; nothing
 * here saves them. A member is built from a manager, and the member's user, account, prepaid and
 * consume records are then derived from that member. Each derived record copies the member's
 * shopId and memberCode so it points back to the member. New codes come from IdUtils.newId and new
 * timestamps from TimeUtils.nowLong.
 */
package cn.renreria.util;

import cn.renreria.control.entity.MemberPrepaidRecord;
import cn.renreria.dao.entity.ShopManager;
import cn.renreria.dao.entity.ShopMember;
import cn.renreria.dao.entity.ShopMemberAccount;
import cn.renreria.dao.entity.ShopMemberConsumeRecord;
import cn.renreria.dao.entity.ShopMemberPrepaidRecord;
import cn.renreria.dao.entity.ShopMemberUser;
import cn.renreria.dao.entity.ShopPaymentMode;
import cn.renreria.dao.entity.ShopShiftPrepaidPayment;

/**
 * 构建类工具类
 */
public class BuilderUtils {

	/**
	 * 新建一个会员
	 * 
	 * @param phone
	 * @param name
	 * @param manager
	 * @return
	 */
	public static ShopMember newShopMember(String phone, String name, ShopManager manager) {
		// manager must be non-null because it supplies the shop and the creator fields. The member
		// starts active and of type individual, with the name used as both name and linkman.
		ShopMember member = new ShopMember();
		member.shopId = manager.shopId;
		member.memberCode = IdUtils.newId();
		member.name = name;
		member.linkman = name;
		member.phone = phone;
		member.isStop = false;
		member.type = "individual";
		member.createTime = TimeUtils.nowLong();
		member.createShopUserId = manager.shopUserId;
		member.createShopUserName = manager.shopUserName;
		return member;
	}

	/**
	 * 新建一个会员用户
	 * 
	 * @param member
	 * @return
	 */
	public static ShopMemberUser newShopMemberUser(ShopMember member) {
		// The user takes the member's createTime and isStop instead of reading a new time, so the
		// two rows agree. upload and uploadFailCount start at 0.
		ShopMemberUser memberUser = new ShopMemberUser();
		memberUser.shopId = member.shopId;
		memberUser.memberUserCode = IdUtils.newId();
		memberUser.memberCode = member.memberCode;
		memberUser.name = member.name;
		memberUser.phone = member.phone;
		memberUser.createTime = member.createTime;
		memberUser.isStop = member.isStop;
		memberUser.upload = 0;
		memberUser.uploadFailCount = 0;
		return memberUser;
	}

	/**
	 * 新建一个会员账号
	 * 
	 * @param member
	 * @return
	 */
	public static ShopMemberAccount newShopMemberAccount(ShopMember member) {
		// Only the shop, the member link and level 0 are set; every other field keeps its default.
		ShopMemberAccount memberAccount = new ShopMemberAccount();
		memberAccount.shopId = member.shopId;
		memberAccount.memberCode = member.memberCode;
		memberAccount.individualMemberLevel = 0;
		return memberAccount;
	}

	/**
	 * 新建一个会员预付款记录
	 * 
	 * @param member
	 * @param capital
	 * @param cashGift
	 * @param paymentMode
	 * @param manager
	 * @return
	 */
	public static ShopMemberPrepaidRecord newShopMemberPrepaidRecord(ShopMember member, double capital,
			double cashGift, ShopPaymentMode paymentMode, ShopManager manager) {
		// member, paymentMode and manager must all be non-null. The member supplies the phone and
		// name stored on the record.
		ShopMemberPrepaidRecord prepaidRecord = new ShopMemberPrepaidRecord();
		prepaidRecord.prepaidCode = IdUtils.newId();
		prepaidRecord.shopId = member.shopId;
		prepaidRecord.memberCode = member.memberCode;
		prepaidRecord.prepaidPhone = member.phone;
		prepaidRecord.prepaidName = member.name;
		prepaidRecord.capital = capital;
		prepaidRecord.cashGift = cashGift;
		// The total is capital plus gift passed through RenreriaUtils.parseUnit, so 100.0 and 20.0
		// give parseUnit(120.0). The capital and gift fields keep the raw values.
		prepaidRecord.totalAmount = RenreriaUtils.parseUnit(capital + cashGift);
		prepaidRecord.shopPublicPaymentModeId = paymentMode.shopPublicPaymentModeId;
		prepaidRecord.createShopUserId = manager.shopUserId;
		prepaidRecord.createShopUserName = manager.shopUserName;
		prepaidRecord.createTime = TimeUtils.nowLong();
		prepaidRecord.prepaidTime = TimeUtils.nowLong();
		return prepaidRecord;
	}

	/**
	 * 新建一个会员消费记录
	 * 
	 * @param billCode
	 * @param member
	 * @param memberUser
	 * @param amount
	 * @param balanceBegin
	 * @param balanceAfter
	 * @return
	 */
	public static ShopMemberConsumeRecord newShopMemberConsumeRecord(String billCode, ShopMember member,
			ShopMemberUser memberUser, double amount, double balanceBegin, double balanceAfter) {
		// Amount and balances are stored exactly as passed, and nothing checks them against each
		// other. For example, a begin of 100.0 with an amount of 30.0 is kept together with
		// whatever balanceAfter the caller gives. The phone comes from memberUser, not from
		// member.
		ShopMemberConsumeRecord consumeRecord = new ShopMemberConsumeRecord();
		consumeRecord.shopId = member.shopId;
		consumeRecord.consumeCode = IdUtils.newId();
		consumeRecord.memberCode = member.memberCode;
		consumeRecord.memberUserCode = memberUser.memberUserCode;
		consumeRecord.consumeUserPhone = memberUser.phone;
		consumeRecord.amount = amount;
		consumeRecord.balanceBegin = balanceBegin;
		consumeRecord.balanceAfter = balanceAfter;
		consumeRecord.billCode = billCode;
		consumeRecord.createTime = TimeUtils.nowLong();
		consumeRecord.consumeTime = TimeUtils.nowLong();
		return consumeRecord;
	}

	/**
	 * 新建一个会员支付方式
	 * 
	 * @param shopId
	 *            商铺id
	 * @return
	 */
	public static ShopPaymentMode newMemberPaymentMode(long shopId) {
		// The public mode id is fixed at 5 and the name is fixed; only shopId comes from the
		// caller. A new object is built on each call.
		ShopPaymentMode paymentMode = new ShopPaymentMode();
		paymentMode.shopPublicPaymentModeId = 5L;
		paymentMode.shopId = shopId;
		paymentMode.name = "会员卡";
		return paymentMode;
	}

	/**
	 * 新建一个班次预收款支付记录
	 * 
	 * @param shiftCode
	 * @param record
	 * @return
	 */
	public static ShopShiftPrepaidPayment newShopShiftPrepaidPayment(String shiftCode, MemberPrepaidRecord record) {
		// amount takes the record's capital only, without any gift. paymentCount counts this
		// record as a single payment.
		ShopShiftPrepaidPayment payment = new ShopShiftPrepaidPayment();
		payment.shiftPrepaidPaymentCode = IdUtils.newId();
		payment.shopId = record.shopId;
		payment.shiftCode = shiftCode;
		payment.shopPublicPaymentModeId = record.shopPublicPaymentModeId;
		payment.paymentModeName = record.shopPublicPaymentModeName;
		payment.amount = record.capital;
		payment.paymentCount = 1;
		return payment;
	}

}
