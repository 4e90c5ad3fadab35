/*
 * Declares access to members, member users, accounts, level and prepaid configuration, and prepaid
 * and consume records. It also declares existence checks and deletion of records created before a
 * given time. Lookups by phone or by code return either the control-layer Member or the stored
 * records.
 */
package cn.renreria.dao;

import cn.renreria.control.entity.Member;
import cn.renreria.control.entity.MemberPrepaidRecord;
import cn.renreria.dao.entity.ShopMember;
import cn.renreria.dao.entity.ShopMemberAccount;
import cn.renreria.dao.entity.ShopMemberConfig;
import cn.renreria.dao.entity.ShopMemberConsumeRecord;
import cn.renreria.dao.entity.ShopMemberLevelConfig;
import cn.renreria.dao.entity.ShopMemberPrepaidConfig;
import cn.renreria.dao.entity.ShopMemberPrepaidRecord;
import cn.renreria.dao.entity.ShopMemberUser;

import java.util.List;

public interface MemberDao {
    List<Member> getMembers();

    Member getMemberByPhone(String phone);

    Member getMemberByMemberUserCode(String memberUserCode);

    ShopMemberUser getShopMemberUserByPhone(String phone);

    ShopMemberUser getShopMemberUser(String memberUserCode);

    ShopMember getShopMemberByPhone(String phone);

    ShopMember getShopMember(String memberCode);

    ShopMemberAccount getShopMemberAccount(String memberCode);

    ShopMemberConfig getShopMemberConfig();

    List<ShopMemberPrepaidConfig> getShopMemberPrepaidConfigs();

    List<ShopMemberLevelConfig> getShopMemberLevelConfigs();

    /**
     * The prepaid configuration is found by capital amount, and the level configurations by
     * upgrade prepaid, upgrade consume or level number.
     */
    ShopMemberPrepaidConfig getShopMemberPrepaidConfigByCapital(double amount);

    ShopMemberLevelConfig getShopMemberLevelConfigByUpgradePrepaid(double upgradePrepaid);

    ShopMemberLevelConfig getShopMemberLevelConfigByUpgradeConsume(double upgradeConsume);

    ShopMemberLevelConfig getShopMemberLevelConfigByMemberLevel(int memberLevel);

    /**
     * startShift passes the employee id here and folds every returned record into the shift
     * report, merging them by payment mode.
     */
    List<MemberPrepaidRecord> getMemberPrepaidRecordByUserId(long shopUserId);

    ShopMemberConsumeRecord getShopMemberConsumeRecord(String consumeCode);

    boolean setShopMember(ShopMember shopMember);

    boolean setShopMemberUser(ShopMemberUser memberUser);

    boolean setShopMemberAccount(ShopMemberAccount account);

    boolean setShopMemberPrepaidRecord(ShopMemberPrepaidRecord record);

    boolean setShopMemberConsumeRecord(ShopMemberConsumeRecord record);

    boolean updateAccountBalance(String memberCode, double balance);

    boolean updatePersonalMemberLevel(String memberCode, int personalMemberLevel);

    boolean updateShopMemberAccount(ShopMemberAccount shopMemberAccount);

    boolean isMemberExist(String memberCode);

    boolean isMemberAccountExist(String memberCode);

    boolean isMemberBalancePay(String billCode, String payVerifyCode);

    boolean isMemberConsumeRecordExist(String consumeCode);

    boolean isMemberPrepaidRecordExist(String prepaidCode);

    /**
     * startShift calls this for each prepaid record it folds into a shift, inside the closing
     * transaction.
     */
    boolean updatePrepaidRecordShiftFlag(String prepaidCode);

    void deleteMemberPrepaidByBeforeCreateTime(long beforeCreateTime);

    void deleteMemberConsumeRecordByBeforeCreateTime(long beforeCreateTime);
}
