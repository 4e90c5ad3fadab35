/*
 * Manages shop members on the local side: registering them, topping up their accounts, activating
 * member users, and charging or refunding member balances. Public entry points validate their
 * input and look up the staff manager, member and account, then hand off to private helpers.
 * addMember saves a member, its user and its account together. memberPrepaid applies a top-up with
 * any cash gift and level upgrade. Every change to an account is stored through MemberDao and then
 * queued for upload through MemberUploadManager. Prepaid and consume records whose codes are
 * already stored return the current account without changing it, so replayed requests have no
 * further effect.
 */
package cn.renreria.control.impl;

import cn.renreria.api.Result;
import cn.renreria.api.ResultHelper;
import cn.renreria.api.entity.MemberPay;
import cn.renreria.control.MemberControl;
import cn.renreria.control.ShopControl;
import cn.renreria.control.entity.Member;
import cn.renreria.control.entity.ResultData;
import cn.renreria.dao.BillDao;
import cn.renreria.dao.MemberDao;
import cn.renreria.dao.ShopDao;
import cn.renreria.dao.UploadDao;
import cn.renreria.dao.db.Transaction;
import cn.renreria.dao.entity.ShopManager;
import cn.renreria.dao.entity.ShopMember;
import cn.renreria.dao.entity.ShopMemberAccount;
import cn.renreria.dao.entity.ShopMemberConfig;
import cn.renreria.dao.entity.ShopMemberConsumeRecord;
import cn.renreria.dao.entity.ShopMemberLevelConfig;
import cn.renreria.dao.entity.ShopMemberPrepaidConfig;
import cn.renreria.dao.entity.ShopMemberPrepaidRecord;
import cn.renreria.dao.entity.ShopMemberUser;
import cn.renreria.dao.entity.ShopPaymentMode;
import cn.renreria.manager.MemberUploadManager;
import cn.renreria.util.BuilderUtils;
import cn.renreria.util.CheckUtils;
import cn.renreria.util.FactoryUtils;
import cn.renreria.util.IdUtils;
import cn.renreria.util.LogUtils;
import cn.renreria.util.RenreriaUtils;
import cn.renreria.util.TimeUtils;

/**
 * Holds DAO and ShopControl references obtained from FactoryUtils when the single instance is
 * built.
 */
public class MemberControlImpl implements MemberControl
{

    /**
     * Created lazily by getInstance, which is synchronized so that concurrent first calls still
     * build only one instance.
     */
    private static MemberControl mInstance;
    private ShopDao mShopDao = FactoryUtils.getImpl(ShopDao.class);
    private MemberDao mMemberDao = FactoryUtils.getImpl(MemberDao.class);
    private BillDao mBillDao = FactoryUtils.getImpl(BillDao.class);
    private UploadDao mUploadDao = FactoryUtils.getImpl(UploadDao.class);
    private ShopControl mShopControl = FactoryUtils.getImpl(ShopControl.class);

    /**
     * Private so that callers must go through getInstance.
     */
    private MemberControlImpl()
    {
    }

    public synchronized static MemberControl getInstance()
    {
        if (mInstance == null)
        {
            mInstance = new MemberControlImpl();
        }
        return mInstance;
    }

    /**
     * Registers a member and optionally tops up the account. Staff is resolved from shopUserId,
     * and a phone that already has a member user is rejected. After the three records are saved,
     * the member is queued for upload. When amount is above zero and the payment mode exists, the
     * top-up helper also uploads the account. A missing payment mode returns a failure, but the
     * new member stays saved and its account is still queued.
     */
    @Override
    public ResultData<Member> addMember(String phone, String name, double amount, long shopPublicPaymentModeId, long shopUserId)
    {
        if (!CheckUtils.isMobileNumber(phone))
        {
            return ResultHelper.resultDataFailed("无效的手机号");
        }
        if (CheckUtils.isEmpty(name))
        {
            return ResultHelper.resultDataFailed("名称不能为空");
        }

        ShopManager manager = mShopDao.getShopManagerByShopUserId(shopUserId);
        if (manager == null)
        {
            return ResultHelper.resultDataFailed("员工不存在");
        }

        // The duplicate check looks at member users by phone, not at the member table.
        ShopMemberUser memberUser = mMemberDao.getShopMemberUserByPhone(phone);
        if (memberUser != null)
        {
            return ResultHelper.resultDataFailed("该会员已存在");
        }
        ShopMember member = BuilderUtils.newShopMember(phone, name, manager);
        memberUser = BuilderUtils.newShopMemberUser(member);
        ShopMemberAccount memberAccount = BuilderUtils.newShopMemberAccount(member);

        ResultData<Member> result = addMember(member, memberUser, memberAccount);
        if (!ResultHelper.isSuccess(result))
        {
            return ResultHelper.resultDataFailed("新增会员失败");
        }
        MemberUploadManager.getInstance().uploadMember(member, memberUser);
        // Zero or a negative amount means registration only, so the account is uploaded here
        // because no top-up path will do it.
        if (amount <= 0)
        {
            MemberUploadManager.getInstance().uploadMemberAccount(memberAccount);
            return result;
        }
        ShopPaymentMode paymentMode = mBillDao.getShopPaymentModeByModeId(shopPublicPaymentModeId);
        if (paymentMode == null)
        {
            MemberUploadManager.getInstance().uploadMemberAccount(memberAccount);
            return ResultHelper.resultDataFailed("支付方式不存在，充值失败");
        }

        // Returns the Member as re-read after the top-up, not the registration result.
        return memberPrepaid(member, memberAccount, amount, paymentMode, manager);
    }

    /**
     * Tops up an existing member. It stops at the first failed check: phone, positive amount,
     * staff, member, account, then payment mode. Nothing is written before all of them pass.
     */
    @Override
    public ResultData<Member> memberPrepaid(String phone, double amount, long shopPublicPaymentModeId, long shopUserId)
    {
        if (!CheckUtils.isMobileNumber(phone))
        {
            return ResultHelper.resultDataFailed("无效的手机号");
        }
        if (amount <= 0)
        {
            return ResultHelper.resultDataFailed("充值金额必须大于0元");
        }

        ShopManager manager = mShopDao.getShopManagerByShopUserId(shopUserId);
        if (manager == null)
        {
            return ResultHelper.resultDataFailed("员工不存在");
        }

        ShopMember member = mMemberDao.getShopMemberByPhone(phone);
        if (member == null)
        {
            return ResultHelper.resultDataFailed("会员不存在");
        }

        ShopMemberAccount memberAccount = mMemberDao.getShopMemberAccount(member.memberCode);
        if (memberAccount == null)
        {
            return ResultHelper.resultDataFailed("会员账户不存在");
        }

        ShopPaymentMode paymentMode = mBillDao.getShopPaymentModeByModeId(shopPublicPaymentModeId);
        if (paymentMode == null)
        {
            return ResultHelper.resultDataFailed("支付方式不存在");
        }

        return memberPrepaid(member, memberAccount, amount, paymentMode, manager);
    }

    /**
     * Makes sure a local member exists for the given member user. If the phone already has a
     * member, nothing is written; the stored member, user and account are queued for upload again
     * and the stored account is returned. Synchronized, so two concurrent calls on this instance
     * cannot both pass the existence check and create the same member twice.
     */
    @Override
    public synchronized ResultData<ShopMemberAccount> activateMember(ShopMemberUser memberUser)
    {
        ShopMember member = mMemberDao.getShopMemberByPhone(memberUser.phone);
        if (member != null)
        {
            LogUtils.d("activateMember member is exist:" + member);
            ShopMemberUser localMemberUser = mMemberDao.getShopMemberUserByPhone(memberUser.phone);
            ShopMemberAccount memberAccount = mMemberDao.getShopMemberAccount(member.memberCode);
            MemberUploadManager.getInstance().uploadMember(member, localMemberUser);
            MemberUploadManager.getInstance().uploadMemberAccount(memberAccount);
            return new ResultData<>(memberAccount);
        }

        // No staff member is involved, so a placeholder manager is used, with shopUserId 0 and the
        // member user's own name as the staff name.
        ShopManager manager = new ShopManager();
        manager.shopId = mShopControl.getShopId();
        manager.shopUserId = 0;
        manager.shopUserName = memberUser.name;
        member = BuilderUtils.newShopMember(memberUser.phone, memberUser.name, manager);
        ShopMemberAccount memberAccount = BuilderUtils.newShopMemberAccount(member);
        // The caller's memberUser object is filled in place with the new member code, a fresh user
        // code, the creation time and the shop id before it is saved.
        memberUser.memberCode = member.memberCode;
        memberUser.memberUserCode = IdUtils.newId();
        memberUser.createTime = TimeUtils.nowLong();
        memberUser.shopId = member.shopId;

        ResultData<Member> result = addMember(member, memberUser, memberAccount);
        if (!ResultHelper.isSuccess(result))
        {
            return ResultHelper.resultDataFailed("新增会员失败");
        }
        MemberUploadManager.getInstance().uploadMember(member, memberUser);
        MemberUploadManager.getInstance().uploadMemberAccount(memberAccount);
        return new ResultData<>(memberAccount);

    }

    /**
     * Corporate top-ups take the same path, and the member-type check inside decides whether a
     * level upgrade applies.
     */
    @Override
    public ResultData<ShopMemberAccount> memberCorporatePrepaid(ShopMemberPrepaidRecord record)
    {
        return memberIndividualPrepaid(record);
    }

    /**
     * Applies a prepaid record produced elsewhere. The member is found by prepaidPhone, but the
     * account is found by the record's memberCode. The balance grows by capital plus cashGift; for
     * example, a balance of 100 with capital 200 and a gift of 20 becomes 320.
     */
    @Override
    public synchronized ResultData<ShopMemberAccount> memberIndividualPrepaid(ShopMemberPrepaidRecord record)
    {
        ShopMember member = mMemberDao.getShopMemberByPhone(record.prepaidPhone);
        ShopMemberAccount memberAccount = mMemberDao.getShopMemberAccount(record.memberCode);
        // A missing config is not an error here; it only skips the level upgrade.
        ShopMemberConfig memberConfig = mMemberDao.getShopMemberConfig();

        if (member == null)
        {
            return ResultHelper.resultDataFailed("会员不存在");
        }
        if (memberAccount == null)
        {
            return ResultHelper.resultDataFailed("会员账户不存在");
        }
        // A prepaid code that is already stored makes a repeat call return the current account
        // with no changes.
        if (mMemberDao.isMemberPrepaidRecordExist(record.prepaidCode))
        {
            LogUtils.d("MemberPrepaidRecordExist：" + record);
            return new ResultData<>(memberAccount);
        }

        //更新用户会员账户余额
        memberAccount.accountBalance = RenreriaUtils.parseUnit(memberAccount.accountBalance + record.capital + record.cashGift);

        //判断会员充值金额是否达到等级升级标准
        int level = memberAccount.individualMemberLevel;
        if (memberConfig != null && memberConfig.levelSwitch && memberConfig.upgradePrepaidSwitch
                && CheckUtils.isEquals(member.type, "individual"))//个人会员并且开启了升级功能
        {
            // The level is looked up by capital alone, so the cash gift never counts toward an
            // upgrade.
            ShopMemberLevelConfig levelConfig = mMemberDao.getShopMemberLevelConfigByUpgradePrepaid(record.capital);
            // The level can only rise; a lower configured level leaves the current one in place.
            if (levelConfig != null && levelConfig.memberLevel > level)
            {
                memberAccount.individualMemberLevel = levelConfig.memberLevel;
            }
        }
        memberAccount.upload = -1;//防止上传数据被覆盖
        mMemberDao.updateShopMemberAccount(memberAccount);
        //保存充值记录
        record.shopId = mShopControl.getShopId();
        // The shop id is overwritten with the current shop's, and both times are set to now.
        record.createTime = TimeUtils.nowLong();
        record.prepaidTime = TimeUtils.nowLong();
        // The record is saved after the account update, so a later call carrying the same
        // prepaidCode hits the existence check above.
        mMemberDao.setShopMemberPrepaidRecord(record);

        //进行充值流水上传
        MemberUploadManager.getInstance().uploadMemberAccount(memberAccount);
        MemberUploadManager.getInstance().uploadMemberPrepaidRecord(record);
        return new ResultData<>(memberAccount);
    }

    /**
     * Runs the same checks as a balance payment without writing anything. The config must exist
     * even though the balance test does not use it.
     */
    @Override
    public Result checkMemberPay(MemberPay memberPay)
    {
        if (memberPay == null)
        {
            return ResultHelper.failed("支付对象不能为空");
        }
        double actualPrice = memberPay.amount;
        ShopMember member = mMemberDao.getShopMember(memberPay.memberCode);
        ShopMemberUser memberUser = mMemberDao.getShopMemberUser(memberPay.memberUserCode);
        if (actualPrice <= 0)
        {
            return ResultHelper.failed("付款金额必须大于0");
        }
        if (member == null || memberUser == null)
        {
            return ResultHelper.failed("会员不存在");
        }
        ShopMemberAccount memberAccount = mMemberDao.getShopMemberAccount(member.memberCode);
        if (memberAccount == null)
        {
            return ResultHelper.failed("会员账户不存在");
        }
        ShopMemberConfig memberConfig = mMemberDao.getShopMemberConfig();
        if (memberConfig == null)
        {
            return ResultHelper.failed("获取会员配置失败");
        }
        // Corporate members may spend into their overdraft. For example, a balance of 30 with an
        // overdraftLimit of 100 gives 130 available, so a payment of 120 passes and one of 140
        // fails.
        double balance = RenreriaUtils.parseUnit(CheckUtils.isEquals(member.type, "corporate") ?
                memberAccount.accountBalance + member.overdraftLimit : memberAccount.accountBalance);
        if (balance < actualPrice)
        {
            return ResultHelper.failed("会员余额不足");
        }
        return ResultHelper.success();
    }

    /**
     * Always treated as a balance payment, and the pay verification code from memberPay is passed
     * on.
     */
    @Override
    public ResultData<ShopMemberAccount> memberPay(MemberPay memberPay)
    {
        ShopMember member = mMemberDao.getShopMember(memberPay.memberCode);
        ShopMemberUser memberUser = mMemberDao.getShopMemberUser(memberPay.memberUserCode);
        if (member == null || memberUser == null)
        {
            return ResultHelper.resultDataFailed("会员不存在");
        }
        return memberPay(memberPay.consumeCode, memberPay.billCode, memberPay.payVerifyCode, member, memberUser, memberPay.amount, true);
    }

    /**
     * Has no verification code. When isMemberBalancePay is false, only the consume total and the
     * level are updated; the balance is left unchanged and no consume record is written.
     */
    @Override
    public ResultData<ShopMemberAccount> memberPay(String consumeCode, String billCode,
                                                   ShopMember member, ShopMemberUser memberUser, double actualPrice, boolean isMemberBalancePay)
    {
        return memberPay(consumeCode, billCode, null, member, memberUser, actualPrice, isMemberBalancePay);
    }

    /**
     * The account and the config must both exist. A known consumeCode returns the current account
     * unchanged. totalConsume and the level are raised in memory before the balance check, but
     * they are saved only at the end, so an insufficient balance returns a failure with nothing
     * stored.
     */
    private ResultData<ShopMemberAccount> memberPay(String consumeCode, String billCode, String payVerifyCode,
                                                    ShopMember member, ShopMemberUser memberUser, double actualPrice, boolean isMemberBalancePay)
    {
        ShopMemberAccount memberAccount = mMemberDao.getShopMemberAccount(member.memberCode);
        if (memberAccount == null)
        {
            return ResultHelper.resultDataFailed("会员账户不存在");
        }
        ShopMemberConfig memberConfig = mMemberDao.getShopMemberConfig();
        if (memberConfig == null)
        {
            return ResultHelper.resultDataFailed("获取会员配置失败");
        }
        //判断会员消费记录是否存在
        ShopMemberConsumeRecord localConsumeRecord = mMemberDao.getShopMemberConsumeRecord(consumeCode);
        if (localConsumeRecord != null)
        {
            LogUtils.e("ShopMemberConsumeRecord is exist:" + localConsumeRecord);
            return new ResultData<>(memberAccount);
        }
        //更新会员个人账户消费总金额
        memberAccount.totalConsume = RenreriaUtils.parseUnit(memberAccount.totalConsume + actualPrice);

        //判断会员总消费是否达到升级标准
        if (CheckUtils.isEquals(member.type, "individual")//个人会员
                && memberConfig != null && memberConfig.levelSwitch && memberConfig.upgradeConsumeSwitch)//升级功能开启
        {
            // The upgrade is judged on the cumulative total after this payment is added.
            ShopMemberLevelConfig levelConfig = mMemberDao.getShopMemberLevelConfigByUpgradeConsume(memberAccount.totalConsume);
            if (levelConfig != null && levelConfig.memberLevel > memberAccount.individualMemberLevel)
            {
                memberAccount.individualMemberLevel = levelConfig.memberLevel;
            }
        }

        if (isMemberBalancePay)//如果是会员账户付款，需要进行会员余额计算是否充足和是否进行消费流水上传
        {
            //会员如果是企业会员需要加上可透支额度，对比余额是否充足
            double balance = RenreriaUtils.parseUnit(CheckUtils.isEquals(member.type, "corporate") ?
                    memberAccount.accountBalance + member.overdraftLimit : memberAccount.accountBalance);
            // The same available-balance rule as in checkMemberPay, including the corporate
            // overdraft.
            if (balance < actualPrice)
            {
                return ResultHelper.resultDataFailed("会员余额不足");
            }
            //本地账单生成上传会员消费流水，扣除会员账户余额
            double balanceBegin = memberAccount.accountBalance;
            // The result can go below zero for corporate members. For example, a balance of 50
            // with a payment of 80 leaves -30 when the overdraft allows it.
            double balanceAfter = RenreriaUtils.parseUnit(balanceBegin - actualPrice);
            ShopMemberConsumeRecord consumeRecord = BuilderUtils.newShopMemberConsumeRecord(billCode, member, memberUser, actualPrice, balanceBegin, balanceAfter);
            memberAccount.accountBalance = balanceAfter;
            // The balance is written directly by member code first. If that fails, neither the
            // consume record nor the account row is saved.
            if (!mMemberDao.updateAccountBalance(member.memberCode, memberAccount.accountBalance))
            {
                return ResultHelper.resultDataFailed("余额扣减失败");
            }
            // A non-empty consumeCode from the caller replaces the one the builder generated,
            // which is what lets the existence check above detect a retry.
            if (!CheckUtils.isEmpty(consumeCode))
            {
                consumeRecord.consumeCode = consumeCode;
            }
            consumeRecord.payVerifyCode = payVerifyCode;
            mMemberDao.setShopMemberConsumeRecord(consumeRecord);
            //进行消费流水上传
            MemberUploadManager.getInstance().uploadMemberConsumeRecord(consumeRecord);
        }
        //上传会员账户信息
        MemberUploadManager.getInstance().uploadMemberAccount(memberAccount);
        // Set after the account is queued for upload and before it is saved locally.
        memberAccount.upload = -1;//防止上传数据被覆盖
        //存储会员账户到本地
        mMemberDao.updateShopMemberAccount(memberAccount);

        return new ResultData<>(memberAccount);
    }

    /**
     * Reverses a member payment for a bill. actualPrice is subtracted from totalConsume, and it is
     * refunded to the balance only when the DAO reports that this bill and verification code were
     * paid from the balance. Repeated calls apply the reversal again each time.
     */
    @Override
    public Result memberReversePay(String memberCode, double actualPrice, String billCode, String payVerifyCode)
    {
        if (CheckUtils.isEmpty(memberCode))
        {
            return ResultHelper.failed("会员号不能为空");
        }
        ShopMember member = mMemberDao.getShopMember(memberCode);
        if (member == null)
        {
            return ResultHelper.failed("会员不存在");
        }
        ShopMemberConfig memberConfig = mMemberDao.getShopMemberConfig();
        if (memberConfig == null)
        {
            return ResultHelper.failed("获取会员配置失败");
        }
        ShopMemberAccount memberAccount = mMemberDao.getShopMemberAccount(memberCode);
        if (memberAccount == null)
        {
            return ResultHelper.failed("会员账户不存在");
        }
        // For example, a totalConsume of 300 reversed by 80 becomes 220.
        memberAccount.totalConsume = RenreriaUtils.parseUnit(memberAccount.totalConsume - actualPrice);
        //判断会员总消费是否达到升级标准
        if (CheckUtils.isEquals(member.type, "individual")//个人会员
                && memberConfig != null && memberConfig.levelSwitch && memberConfig.upgradeConsumeSwitch)//升级功能开启
        {
            ShopMemberLevelConfig levelConfig = mMemberDao.getShopMemberLevelConfigByUpgradeConsume(memberAccount.totalConsume);
            // The level can only rise here as well, so a reversal never lowers it.
            if (levelConfig != null && levelConfig.memberLevel > memberAccount.individualMemberLevel)
            {
                memberAccount.individualMemberLevel = levelConfig.memberLevel;
            }
        }

        //判断订单是否使用了会员账户余额支付
        boolean isMemberBalancePay = mMemberDao.isMemberBalancePay(billCode, payVerifyCode);
        // Without balance use, only the consume total and the level change.
        if (isMemberBalancePay)
        {
            memberAccount.accountBalance = RenreriaUtils.parseUnit(memberAccount.accountBalance + actualPrice);
        }

        memberAccount.upload = -1;//防止上传数据被覆盖
        mMemberDao.updateShopMemberAccount(memberAccount);
        MemberUploadManager.getInstance().uploadMemberAccount(memberAccount);
        return ResultHelper.success();
    }

    /**
     * Writes the member, user and account between beginTransaction and successTransaction, then
     * reads back the combined Member by phone for the result.
     */
    private ResultData<Member> addMember(ShopMember member, ShopMemberUser memberUser, ShopMemberAccount memberAccount)
    {
        Transaction.beginTransaction();
        mMemberDao.setShopMember(member);
        mMemberDao.setShopMemberUser(memberUser);
        mMemberDao.setShopMemberAccount(memberAccount);
        Transaction.successTransaction();
        Member resultMember = mMemberDao.getMemberByPhone(memberUser.phone);
        return new ResultData<>(resultMember);
    }

    /**
     * Shared top-up logic for addMember and the public memberPrepaid.
     */
    private ResultData<Member> memberPrepaid(ShopMember member, ShopMemberAccount memberAccount, double amount,
                                             ShopPaymentMode paymentMode, ShopManager manager)
    {
        ShopMemberConfig memberConfig = mMemberDao.getShopMemberConfig();
        // On the addMember path, this failure comes after the member has already been saved.
        if (memberConfig == null) return ResultHelper.resultDataFailed("获取会员配置失败");

        double giveAmount = 0;
        // A gift applies only when prepaidSwitch is on and now falls within [prepaidBeginTime,
        // prepaidEndTime).
        if (memberConfig.prepaidSwitch &&
                memberConfig.prepaidBeginTime <= TimeUtils.nowLong() && memberConfig.prepaidEndTime > TimeUtils.nowLong())
        {
            ShopMemberPrepaidConfig prepaidConfig = mMemberDao.getShopMemberPrepaidConfigByCapital(amount);
            // The gift comes from the prepaid config matched by amount. For example, amount 200
            // with a configured gift of 30 on a balance of 10 gives 240.
            giveAmount = prepaidConfig == null ? giveAmount : prepaidConfig.cashGift;
        }
        memberAccount.accountBalance = RenreriaUtils.parseUnit(memberAccount.accountBalance + amount + giveAmount);

        int level = memberAccount.individualMemberLevel;
        if (memberConfig.levelSwitch && memberConfig.upgradePrepaidSwitch
                && CheckUtils.isEquals(member.type, "individual"))//个人会员并且开启了升级功能
        {
            // As in memberIndividualPrepaid, the upgrade uses the paid amount without the gift.
            ShopMemberLevelConfig levelConfig = mMemberDao.getShopMemberLevelConfigByUpgradePrepaid(amount);
            if (levelConfig != null && levelConfig.memberLevel > level)
            {
                memberAccount.individualMemberLevel = levelConfig.memberLevel;
            }
        }
        mMemberDao.updateShopMemberAccount(memberAccount);
        // Unlike the other paths, the upload state is reset through UploadDao after the update
        // instead of by setting upload to -1 first.
        mUploadDao.resetMemberAccountUpload(memberAccount);//防止上传数据被覆盖

        //生成会员充值记录
        ShopMemberPrepaidRecord prepaidRecord = BuilderUtils.newShopMemberPrepaidRecord(member, amount, giveAmount, paymentMode, manager);
        // The record is built from the amount, the gift, the payment mode and the staff manager,
        // so the gift is stored separately from the capital.
        mMemberDao.setShopMemberPrepaidRecord(prepaidRecord);

        //进行充值流水上传
        MemberUploadManager.getInstance().uploadMemberAccount(memberAccount);
        MemberUploadManager.getInstance().uploadMemberPrepaidRecord(prepaidRecord);
        // Re-read so that the returned Member reflects the updated account.
        Member resultMember = mMemberDao.getMemberByPhone(member.phone);
        return new ResultData<>(resultMember);
    }
}
