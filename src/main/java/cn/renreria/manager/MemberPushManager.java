/*
 * Pulls member data, member configuration, prepaid records and pending member payments for the
 * current shop from the server, then applies them to the local database or passes them to
 * MemberControl. Each public method reads the shop id from ShopControl, calls the server
 * synchronously and prints and swallows any ApiException. The member and config syncs write to the
 * database inside a transaction and then POST a sync result back to the server. During a member
 * sync, an incoming user is rejected and reported back if its server member is not corporate, or
 * if its phone already belongs to a local individual member.
 */
package cn.renreria.manager;

import cn.renreria.api.Api;
import cn.renreria.api.ApiException;
import cn.renreria.api.Request;
import cn.renreria.api.Result;
import cn.renreria.api.ResultHelper;
import cn.renreria.api.entity.MemberConfigRsp;
import cn.renreria.api.entity.MemberPay;
import cn.renreria.api.entity.MemberPreConsumeRsp;
import cn.renreria.api.entity.MemberPreCreateRsp;
import cn.renreria.api.entity.MemberPrepaidRsp;
import cn.renreria.api.entity.MemberRsp;
import cn.renreria.api.entity.SyncMemberConfigReq;
import cn.renreria.api.entity.SyncMemberReq;
import cn.renreria.control.MemberControl;
import cn.renreria.control.ShopControl;
import cn.renreria.dao.MemberDao;
import cn.renreria.dao.db.DbUtils;
import cn.renreria.dao.db.Transaction;
import cn.renreria.dao.entity.ShopMember;
import cn.renreria.dao.entity.ShopMemberAccount;
import cn.renreria.dao.entity.ShopMemberConfig;
import cn.renreria.dao.entity.ShopMemberLevelConfig;
import cn.renreria.dao.entity.ShopMemberPrepaidConfig;
import cn.renreria.dao.entity.ShopMemberPrepaidRecord;
import cn.renreria.dao.entity.ShopMemberUser;
import cn.renreria.dao.entity.ShopPaymentMode;
import cn.renreria.util.BuilderUtils;
import cn.renreria.util.CheckUtils;
import cn.renreria.util.FactoryUtils;
import cn.renreria.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class MemberPushManager {
    /**
     * Created lazily by getInstance; the constructor resolves all three collaborators once, so
     * each later call reuses the same implementations.
     */
    private static MemberPushManager mInstance;

    private ShopControl mShopControl;
    private MemberDao mMemberDao;
    private MemberControl mMemberControl;

    private MemberPushManager() {
        mMemberControl = FactoryUtils.getImpl(MemberControl.class);
        mShopControl = FactoryUtils.getImpl(ShopControl.class);
        mMemberDao = FactoryUtils.getImpl(MemberDao.class);
    }

    /**
     * Synchronized so two threads calling this for the first time cannot build two instances.
     */
    public static synchronized MemberPushManager getInstance() {
        if (mInstance == null) {
            mInstance = new MemberPushManager();
        }
        return mInstance;
    }

    public void queryUpdateMembers() {
        long shopId = mShopControl.getShopId();
        // These lastOperateTime values from the local member and member-user tables go to the
        // server as query parameters, so the response depends on what has already been stored
        // locally.
        long memberLastTime = DbUtils.queryLong(ShopMember.class, "lastOperateTime", true);
        long memberUserLastTime =
                DbUtils.queryLong(ShopMemberUser.class, "lastOperateTime", true);

        String url = Api.getUrl(Api.MEMBER_UPDATE_URL, shopId);
        Request request = new Request(url);
        request.addQueryStringParameter("memberLastOperateTime", String.valueOf(memberLastTime));
        request.addQueryStringParameter("memberUserLastOperateTime",
                String.valueOf(memberUserLastTime));
        try {
            MemberRsp rsp = Api.haoRequestSync(request, MemberRsp.class);
            if (ResultHelper.isSuccess(rsp)) {
                // A result that is not a success is dropped here, so no sync result is posted back
                // for it.
                updateMembersAccess(shopId, rsp.data);
            }
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }

    /**
     * The reply's state is 1 when no user was rejected and -1 otherwise. Each rejection carries
     * the phone, the name and a message in req.data. When data is null, nothing is written locally
     * and state 1 is posted at once.
     */
    private void updateMembersAccess(long shopId, MemberRsp.Data data) {
        SyncMemberReq req = new SyncMemberReq();
        req.data = new ArrayList<>();

        String url = Api.getUrl(Api.MEMBER_SYNC_RESULT_URL, shopId);
        Request request = new Request(url, "POST");
        request.setObject(req);
        // Marks the window between beginTransaction and successTransaction, so the catch rolls
        // back only a transaction that is actually open.
        boolean inTransaction = false;
        try {
            if (data == null) {
                req.state = 1;
                Api.haoRequestSync(request, Result.class);
                return;
            }
            Transaction.beginTransaction();
            inTransaction = true;
            List<ShopMemberUser> memberUserList = new ArrayList<>();
            if (!CheckUtils.isEmpty(data.shopMemberUserList)) {
                for (ShopMemberUser item : data.shopMemberUserList) {
                    // Finds the server member with the same memberCode in the same payload, or
                    // null if there is none.
                    ShopMember shopMember = getShopMember(data.shopMemberList, item.memberCode);
                    // A non-corporate member is rejected, and it is also removed from
                    // shopMemberList so the member record is not saved either.
                    if (shopMember != null
                            && !CheckUtils.isEquals("corporate", shopMember.type)) {
                        req.data.add(new SyncMemberReq.Data(item.phone, item.name,
                                "该会员不是企业会员"));
                        data.shopMemberList.remove(shopMember);
                        continue;
                    }
                    ShopMember localMember = mMemberDao.getShopMemberByPhone(item.phone);
                    // The phone lookup runs against local data, so a user is refused when the shop
                    // already holds an individual member with that phone, even if the payload says
                    // the member is corporate.
                    if (localMember != null
                            && CheckUtils.isEquals("individual", localMember.type)) {
                        req.data.add(new SyncMemberReq.Data(item.phone, item.name,
                                "该会员已经是个人会员"));
                        // shopMember is null when the payload had no member with this code, so
                        // there is nothing to remove.
                        if (shopMember != null) {
                            data.shopMemberList.remove(shopMember);
                        }
                        continue;
                    }
                    memberUserList.add(item);
                }
            }
            if (!CheckUtils.isEmpty(data.shopMemberList)) {
                for (ShopMember item : data.shopMemberList) {
                    // An account is created only for members that lack one, so a repeated sync
                    // does not overwrite existing account rows.
                    if (!mMemberDao.isMemberAccountExist(item.memberCode)) {
                        ShopMemberAccount memberAccount = BuilderUtils.newShopMemberAccount(item);
                        mMemberDao.setShopMemberAccount(memberAccount);
                    }
                }
            }
            // Only members that were not removed above, and only users that were accepted, reach
            // the database.
            DbUtils.insertOrUpdate(data.shopMemberList);
            DbUtils.insertOrUpdate(memberUserList);
            // If anything above throws, the transaction is rolled back in the catch below and no
            // sync result is posted.
            Transaction.successTransaction();
            inTransaction = false;

            LogUtils.d("SyncMemberReq data:" + req);
            LogUtils.d("data.shopMemberList:" + data.shopMemberList);
            LogUtils.d("memberUserList:" + memberUserList);

            // Example: three incoming users, one of them already a local individual member, leave
            // one entry in req.data, so state becomes -1.
            req.state = CheckUtils.isEmpty(req.data) ? 1 : -1;
            // This runs after the commit, so if this post throws, inTransaction is already false
            // and the saved data is kept.
            Api.haoRequestSync(request, Result.class);
        } catch (Exception e) {
            e.printStackTrace();
            if (inTransaction) {
                Transaction.failedTransaction();
            }
        }
    }

    /**
     * Linear search that returns the first member whose memberCode matches. It returns null for an
     * empty list, an empty code or no match.
     */
    private ShopMember getShopMember(List<ShopMember> list, String memberCode) {
        if (CheckUtils.isEmpty(list)) {
            return null;
        }
        if (CheckUtils.isEmpty(memberCode)) {
            return null;
        }
        for (ShopMember item : list) {
            if (CheckUtils.isEquals(item.memberCode, memberCode)) {
                return item;
            }
        }
        return null;
    }

    public void queryUpdateMemberConfig() {
        long shopId = mShopControl.getShopId();
        try {
            MemberConfigRsp rsp = Api.getMemberConfigSync(shopId);
            if (ResultHelper.isSuccess(rsp)) {
                updateMemberConfigAccess(shopId, rsp.data);
            }
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }

    /**
     * The whole config is replaced, not merged. State is always 1 once the commit succeeds, and no
     * result is posted if the replacement fails.
     */
    private void updateMemberConfigAccess(long shopId, MemberConfigRsp.Data data) {
        SyncMemberConfigReq req = new SyncMemberConfigReq();

        String url = Api.getUrl(Api.MEMBER_CONFIG_SYNC_RESULT_URL, shopId);
        Request request = new Request(url, "POST");
        request.setObject(req);
        boolean inTransaction = false;
        try {
            if (data == null) {
                req.state = 1;
                Api.haoRequestSync(request, Result.class);
                return;
            }
            Transaction.beginTransaction();
            inTransaction = true;
            // The three tables are cleared before inserting, so config rows the server no longer
            // sends disappear locally.
            DbUtils.delete(ShopMemberConfig.class);
            DbUtils.delete(ShopMemberLevelConfig.class);
            DbUtils.delete(ShopMemberPrepaidConfig.class);

            DbUtils.insert(data.memberConfig);
            DbUtils.insert(data.levelConfigs);
            DbUtils.insert(data.prepaidConfigs);
            Transaction.successTransaction();
            inTransaction = false;
            req.state = 1;
            Api.haoRequestSync(request, Result.class);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed delete or insert rolls the whole replacement back, leaving the old config.
            if (inTransaction) {
                Transaction.failedTransaction();
            }
        }
    }

    /**
     * The local payment-mode row is written before the server call and outside the try, so it
     * stays even if enabling on the server fails.
     */
    public void enableMemberPaymentMode() {
        long shopId = mShopControl.getShopId();

        ShopPaymentMode paymentMode = BuilderUtils.newMemberPaymentMode(shopId);
        DbUtils.insertOrUpdate(paymentMode);

        try {
            Api.enableMemberPaymentMode(shopId);
            // The config is refreshed only after the server call returns without throwing.
            queryUpdateMemberConfig();
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }

    public void disableMemberPaymentMode() {
        long shopId = mShopControl.getShopId();
        // Local rows whose shopPublicPaymentModeId is 5 are deleted before the server call, and
        // the delete is not undone if that call fails.
        DbUtils.delete("ShopPaymentMode", "shopPublicPaymentModeId=?", String.valueOf(5));

        try {
            Api.disableMemberPaymentMode(shopId);
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }

    public void addMemberFromMobile() {
        long shopId = mShopControl.getShopId();
        try {
            MemberPreCreateRsp rsp = Api.getMemberPreCreateList(shopId);
            if (ResultHelper.isSuccess(rsp) && !CheckUtils.isEmpty(rsp.data)) {
                for (ShopMemberUser item : rsp.data) {
                    // Users are activated one by one in response order; an ApiException stops the
                    // loop and skips the rest.
                    mMemberControl.activateMember(item);
                }
            }
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }

    public void queryCorporatePrepaid() {
        long shopId = mShopControl.getShopId();
        try {
            MemberPrepaidRsp rsp = Api.getMemberCorporatePrepaid(shopId);
            LogUtils.d("rsp:" + rsp);
            if (ResultHelper.isSuccess(rsp) && !CheckUtils.isEmpty(rsp.data)) {
                for (ShopMemberPrepaidRecord item : rsp.data) {
                    mMemberControl.memberCorporatePrepaid(item);
                }
            }
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }

    public void queryIndividualPrepaid() {
        long shopId = mShopControl.getShopId();
        try {
            MemberPrepaidRsp rsp = Api.getMemberIndividualPrepaid(shopId);
            if (ResultHelper.isSuccess(rsp) && !CheckUtils.isEmpty(rsp.data)) {
                for (ShopMemberPrepaidRecord item : rsp.data) {
                    mMemberControl.memberIndividualPrepaid(item);
                }
            }
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }

    /**
     * For each payment, the local check result and its error message are stored on the item, and
     * the item is uploaded. memberPay then runs whenever the upload succeeds, so the check outcome
     * reaches the server only inside the uploaded item. An ApiException stops processing of the
     * remaining items.
     */
    public void queryMemberPreConsume() {
        long shopId = mShopControl.getShopId();
        try {
            MemberPreConsumeRsp rsp = Api.getMemberPreConsume(shopId);
            if (ResultHelper.isSuccess(rsp) && !CheckUtils.isEmpty(rsp.data)) {
                for (MemberPay item : rsp.data) {
                    Result result = mMemberControl.checkMemberPay(item);
                    item.memberPayResult = ResultHelper.isSuccess(result);
                    item.errorMessage = result.errorMessage;
                    result = Api.uploadMemberPay(shopId, item);
                    if (ResultHelper.isSuccess(result)) {
                        mMemberControl.memberPay(item);
                    }
                }
            }
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }
}
