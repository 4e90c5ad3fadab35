/*
 * Reads and writes member data: members, member users, accounts, prepaid and level configuration,
 * and prepaid and consume records. Lookups fetch named SQL through DbQuery.getSql and pass a
 * phone, a code or a number to DbUtils, with numbers as strings. Inserts hand entity objects
 * straight to DbUtils.insert, and single-column changes use DbUtils.update with a map and a where
 * clause. Several existence checks and the consume-record lookup return early on an empty code
 * without querying. Old prepaid and consume records are deleted by creation time, but only where
 * their upload flag is at least 1.
 */
package cn.renreria.dao.impl;

import cn.renreria.control.entity.Member;
import cn.renreria.control.entity.MemberPrepaidRecord;
import cn.renreria.dao.MemberDao;
import cn.renreria.dao.db.DbQuery;
import cn.renreria.dao.db.DbUtils;
import cn.renreria.dao.entity.ShopMember;
import cn.renreria.dao.entity.ShopMemberAccount;
import cn.renreria.dao.entity.ShopMemberConfig;
import cn.renreria.dao.entity.ShopMemberConsumeRecord;
import cn.renreria.dao.entity.ShopMemberLevelConfig;
import cn.renreria.dao.entity.ShopMemberPrepaidConfig;
import cn.renreria.dao.entity.ShopMemberPrepaidRecord;
import cn.renreria.dao.entity.ShopMemberUser;
import cn.renreria.util.CheckUtils;
import cn.renreria.util.TimeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemberDaoImpl implements MemberDao {

    /**
     * Shared instance, created lazily by getInstance.
     */
    private static MemberDao mInstance;

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized MemberDao getInstance() {
        if (mInstance == null) {
            mInstance = new MemberDaoImpl();
        }
        return mInstance;
    }

    @Override
    public List<Member> getMembers() {
        String sql = DbQuery.getSql("MEMBERS");
        return DbUtils.queryList(Member.class, sql);
    }

    @Override
    public Member getMemberByPhone(String phone) {
        String sql = DbQuery.getSql("MEMBER_BY_PHONE");
        // The phone text is the only argument to the named query and is passed unchanged.
        return DbUtils.queryObject(Member.class, sql, phone);
    }

    @Override
    public Member getMemberByMemberUserCode(String memberUserCode) {
        String sql = DbQuery.getSql("MEMBER_BY_MEMBER_USER_CODE");
        return DbUtils.queryObject(Member.class, sql, memberUserCode);
    }

    @Override
    public ShopMemberUser getShopMemberUserByPhone(String phone) {
        String sql = DbQuery.getSql("SHOP_MEMBER_USER_BY_PHONE");
        return DbUtils.queryObject(ShopMemberUser.class, sql, phone);
    }

    @Override
    public ShopMemberUser getShopMemberUser(String memberUserCode) {
        String sql = DbQuery.getSql("SHOP_MEMBER_USER");
        return DbUtils.queryObject(ShopMemberUser.class, sql, memberUserCode);
    }

    @Override
    public ShopMember getShopMemberByPhone(String phone) {
        String sql = DbQuery.getSql("SHOP_MEMBER_BY_PHONE");
        return DbUtils.queryObject(ShopMember.class, sql, phone);
    }

    @Override
    public ShopMember getShopMember(String memberCode) {
        String sql = DbQuery.getSql("SHOP_MEMBER");
        return DbUtils.queryObject(ShopMember.class, sql, memberCode);
    }

    @Override
    public ShopMemberAccount getShopMemberAccount(String memberCode) {
        String sql = DbQuery.getSql("SHOP_MEMBER_ACCOUNT");
        return DbUtils.queryObject(ShopMemberAccount.class, sql, memberCode);
    }

    @Override
    public ShopMemberConfig getShopMemberConfig() {
        // No SQL is given, so the config is read as one object by class alone.
        return DbUtils.queryObject(ShopMemberConfig.class);
    }

    @Override
    public List<ShopMemberPrepaidConfig> getShopMemberPrepaidConfigs() {
        String sql = DbQuery.getSql("SHOP_MEMBER_PREPAID_CONFIGS");
        return DbUtils.queryList(ShopMemberPrepaidConfig.class, sql);
    }

    @Override
    public List<ShopMemberLevelConfig> getShopMemberLevelConfigs() {
        return DbUtils.queryList(ShopMemberLevelConfig.class);
    }

    @Override
    public ShopMemberPrepaidConfig getShopMemberPrepaidConfigByCapital(double capital) {
        String sql = DbQuery.getSql("SHOP_MEMBER_PREPAID_CONFIG_BY_CAPITAL");
        // String.valueOf on a double always keeps a decimal part, so a capital of 100 is passed as
        // "100.0".
        return DbUtils.queryObject(
                ShopMemberPrepaidConfig.class,
                sql,
                String.valueOf(capital));
    }

    @Override
    public ShopMemberLevelConfig getShopMemberLevelConfigByUpgradePrepaid(double upgradePrepaid) {
        String sql = DbQuery.getSql("SHOP_MEMBER_LEVEL_CONFIG_BY_UPGRADE_PREPAID");
        // The upgrade prepaid amount goes through the same double-to-string conversion, so 500
        // becomes "500.0".
        return DbUtils.queryObject(
                ShopMemberLevelConfig.class,
                sql,
                String.valueOf(upgradePrepaid));
    }

    @Override
    public ShopMemberLevelConfig getShopMemberLevelConfigByUpgradeConsume(double upgradeConsume) {
        String sql = DbQuery.getSql("SHOP_MEMBER_LEVEL_CONFIG_BY_UPGRADE_CONSUME");
        // Consume-amount counterpart of the prepaid lookup above, with the same "n.0" form for
        // whole amounts.
        return DbUtils.queryObject(
                ShopMemberLevelConfig.class,
                sql,
                String.valueOf(upgradeConsume));
    }

    @Override
    public ShopMemberLevelConfig getShopMemberLevelConfigByMemberLevel(int memberLevel) {
        String sql = DbQuery.getSql("SHOP_MEMBER_LEVEL_CONFIG_BY_MEMBER_LEVEL");
        // The int level becomes a string with no decimal part: level 3 is passed as "3".
        return DbUtils.queryObject(
                ShopMemberLevelConfig.class,
                sql,
                String.valueOf(memberLevel));
    }

    @Override
    public List<MemberPrepaidRecord> getMemberPrepaidRecordByUserId(long createShopUserId) {
        String sql = DbQuery.getSql("MEMBER_PREPAID_RECORD_BY_USER_ID");
        // Returns every prepaid record whose creating user id matches the argument.
        return DbUtils.queryList(
                MemberPrepaidRecord.class,
                sql,
                String.valueOf(createShopUserId));
    }

    @Override
    public ShopMemberConsumeRecord getShopMemberConsumeRecord(String consumeCode) {
        // An empty consume code returns null without a query, so callers must handle null here.
        if (CheckUtils.isEmpty(consumeCode)) {
            return null;
        }
        String sql = DbQuery.getSql("SHOP_MEMBER_CONSUME_RECORD");
        return DbUtils.queryObject(ShopMemberConsumeRecord.class, sql, consumeCode);
    }

    @Override
    public boolean setShopMember(ShopMember member) {
        // Only inserts; isMemberExist can be used first when a duplicate must be avoided.
        return DbUtils.insert(member);
    }

    @Override
    public boolean setShopMemberUser(ShopMemberUser memberUser) {
        return DbUtils.insert(memberUser);
    }

    @Override
    public boolean setShopMemberAccount(ShopMemberAccount memberAccount) {
        return DbUtils.insert(memberAccount);
    }

    @Override
    public boolean setShopMemberPrepaidRecord(ShopMemberPrepaidRecord prepaidRecord) {
        return DbUtils.insert(prepaidRecord);
    }

    @Override
    public boolean setShopMemberConsumeRecord(ShopMemberConsumeRecord consumeRecord) {
        return DbUtils.insert(consumeRecord);
    }

    @Override
    public boolean updateAccountBalance(String memberCode, double accountBalance) {
        // Writes the given balance as the new value, not an amount to add, to the account matched
        // by memberCode.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("accountBalance", accountBalance);
        return DbUtils.update("ShopMemberAccount", map, "memberCode=?", memberCode);
    }

    @Override
    public boolean updatePersonalMemberLevel(String memberCode, int personalMemberLevel) {
        // Replaces only personalMemberLevel on the account matched by memberCode.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("personalMemberLevel", personalMemberLevel);
        return DbUtils.update("ShopMemberAccount", map, "memberCode=?", memberCode);
    }

    @Override
    public boolean updateShopMemberAccount(ShopMemberAccount memberAccount) {
        // Updates the whole account entity, unlike the two single-column updates above.
        return DbUtils.update(memberAccount);
    }

    @Override
    public boolean isMemberExist(String memberCode) {
        String sql = DbQuery.getSql("IS_MEMBER_EXIST");
        // True when the named query finds at least one row for the member code.
        return DbUtils.isExist(sql, memberCode);
    }

    @Override
    public boolean isMemberAccountExist(String memberCode) {
        String sql = DbQuery.getSql("IS_MEMBER_ACCOUNT_EXIST");
        return DbUtils.isExist(sql, memberCode);
    }

    @Override
    public boolean isMemberBalancePay(String billCode, String payVerifyCode) {
        // A non-empty payVerifyCode takes priority, and billCode is used only when no verify code
        // is given.
        if (!CheckUtils.isEmpty(payVerifyCode)) {
            // 1、优先使用会员验证码判断是否使用余额支付，如果当前时间离生成会员支付记录时间大于一天，说明该条记录失效
            long time = TimeUtils.nowTimeLong() - 86400000L;
            // The cutoff is 86,400,000 ms (24 × 60 × 60 × 1000) before now: with now at 90,000,000
            // it is 3,600,000. The code and this cutoff are passed as strings, in that order.
            return DbUtils.isExist(DbQuery.getSql("IS_MEMBER_BALANCE_PAY_BY_PAY_VERIFY_CODE"), payVerifyCode, String.valueOf(time));
        } else {
            // 2、通过订单号判断是否使用余额支付
            return DbUtils.isExist(DbQuery.getSql("IS_MEMBER_BALANCE_PAY_BY_BILL_CODE"), billCode);
        }
    }

    @Override
    public boolean isMemberConsumeRecordExist(String consumeCode) {
        // An empty code answers false without a query.
        if (CheckUtils.isEmpty(consumeCode)) {
            return false;
        }
        String sql = DbQuery.getSql("IS_MEMBER_CONSUME_RECORD_EXIST");
        return DbUtils.isExist(sql, consumeCode);
    }

    @Override
    public boolean isMemberPrepaidRecordExist(String prepaidCode) {
        // Same early false for an empty prepaid code as in the consume-record check.
        if (CheckUtils.isEmpty(prepaidCode)) {
            return false;
        }
        String sql = DbQuery.getSql("IS_MEMBER_PREPAID_RECORD_EXIST");
        return DbUtils.isExist(sql, prepaidCode);
    }

    @Override
    public boolean updatePrepaidRecordShiftFlag(String prepaidCode) {
        Map<String, Object> values = new HashMap<String, Object>();
        // Sets shiftFlag to 1 on the record matched by prepaidCode; no method here sets it back.
        values.put("shiftFlag", 1);
        return DbUtils.update("ShopMemberPrepaidRecord", values, "prepaidCode=?", prepaidCode);
    }

    @Override
    public void deleteMemberPrepaidByBeforeCreateTime(long createTime) {
        // Deletes prepaid records created at or before createTime, and only those with upload of
        // at least 1. Rows with a lower upload value are kept however old they are.
        DbUtils.delete("ShopMemberPrepaidRecord", "createTime<=? and upload>=1", String.valueOf(createTime));
    }

    @Override
    public void deleteMemberConsumeRecordByBeforeCreateTime(long createTime) {
        // Same rule for consume records: inclusive time bound, and only rows with upload of at
        // least 1.
        DbUtils.delete("ShopMemberConsumeRecord", "createTime<=? and upload>=1", String.valueOf(createTime));
    }
}
