/*
 * Uploads local member records, accounts, prepaid records and consumption records to the server
 * asynchronously, and records each outcome through UploadDao. Each method reads the shop id,
 * starts the upload and returns at once. On success the callback marks the item as uploaded, and
 * on failure it increments that item's failure count. The instance is a lazily created singleton
 * guarded by a synchronized getter.
 */
package cn.renreria.manager;

import cn.renreria.api.Api;
import cn.renreria.api.ApiException;
import cn.renreria.api.OnApiCallback;
import cn.renreria.api.Result;
import cn.renreria.api.entity.UploadMemberReq;
import cn.renreria.control.ShopControl;
import cn.renreria.dao.UploadDao;
import cn.renreria.dao.entity.ShopMember;
import cn.renreria.dao.entity.ShopMemberAccount;
import cn.renreria.dao.entity.ShopMemberConsumeRecord;
import cn.renreria.dao.entity.ShopMemberPrepaidRecord;
import cn.renreria.dao.entity.ShopMemberUser;
import cn.renreria.util.FactoryUtils;
import cn.renreria.util.LogUtils;

public class MemberUploadManager {
    private static MemberUploadManager mInstance;
    private ShopControl mShopControl;
    private UploadDao mUploadDao;

    private MemberUploadManager() {
        mShopControl = FactoryUtils.getImpl(ShopControl.class);
        mUploadDao = FactoryUtils.getImpl(UploadDao.class);
    }

    public static synchronized MemberUploadManager getInstance() {
        if (mInstance == null) {
            mInstance = new MemberUploadManager();
        }
        return mInstance;
    }

    public void uploadMember(ShopMember member, ShopMemberUser memberUser) {
        // The log line has no separator between the member and "memberUser:".
        LogUtils.d("uploadMember:" + member + "memberUser:" + memberUser);
        long shopId = mShopControl.getShopId();
        // The same request object is passed to the server and to both callbacks, so the DAO
        // updates use exactly what was sent.
        final UploadMemberReq req = new UploadMemberReq(member, memberUser);

        // This call returns before the upload finishes; one of the two callbacks runs later with
        // the outcome.
        Api.uploadMember(shopId, req, new OnApiCallback<Result>() {
            @Override
            public void onSuccess(Result rsp) {
                mUploadDao.updateMemberUpload(req);
            }

            @Override
            public void onFailed(ApiException e) {
                // A failed upload only raises the failure count here; nothing in this class
                // retries it.
                mUploadDao.updateMemberUploadFailCount(req);
            }
        });
    }

    public void uploadMemberAccount(final ShopMemberAccount memberAccount) {
        long shopId = mShopControl.getShopId();
        Api.uploadMemberAccount(shopId, memberAccount, new OnApiCallback<Result>() {
            @Override
            public void onSuccess(Result rsp) {
                mUploadDao.updateMemberAccountUpload(memberAccount);
            }

            @Override
            public void onFailed(ApiException e) {
                mUploadDao.updateMemberAccountUploadFailCount(memberAccount);
            }
        });
    }

    public void uploadMemberPrepaidRecord(final ShopMemberPrepaidRecord record) {
        long shopId = mShopControl.getShopId();
        Api.uploadMemberPrepaidRecord(shopId, record, new OnApiCallback<Result>() {
            @Override
            public void onSuccess(Result rsp) {
                mUploadDao.updateMemberPrepaidRecordUpload(record);
            }

            @Override
            public void onFailed(ApiException e) {
                mUploadDao.updateMemberPrepaidRecordUploadFailCount(record);
            }
        });
    }

    public void uploadMemberConsumeRecord(final ShopMemberConsumeRecord record) {
        long shopId = mShopControl.getShopId();
        Api.uploadMemberConsumeRecord(shopId, record, new OnApiCallback<Result>() {
            @Override
            public void onSuccess(Result rsp) {
                mUploadDao.updateMemberConsumeRecordUpload(record);
            }

            @Override
            public void onFailed(ApiException e) {
                mUploadDao.updateMemberConsumeRecordUploadFailCount(record);
            }
        });
    }
}
