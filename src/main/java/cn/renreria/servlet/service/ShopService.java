/*
 * Handles shop login and setup requests: it lists shops for an account, reports this device and
 * stores its code locally, and downloads or refreshes offline data. The download and update
 * handlers start asynchronous work through ApiControl, then block the request thread. They poll a
 * volatile flag that the completion callback clears, so each call returns only after the callback
 * has stored any exception. After a successful first download, the shop is marked initialized and
 * the upload, wake-up, statement date and expired-data threads are started.
 */
package cn.renreria.servlet.service;

import cn.renreria.api.Api;
import cn.renreria.api.ApiException;
import cn.renreria.api.Result;
import cn.renreria.api.entity.MessagePush;
import cn.renreria.api.entity.ShopListRsp;
import cn.renreria.control.ApiControl;
import cn.renreria.control.DeviceControl;
import cn.renreria.control.ShopControl;
import cn.renreria.dao.KeyValueDao;
import cn.renreria.dao.db.DbUtils;
import cn.renreria.dao.db.Transaction;
import cn.renreria.dao.entity.ShopAppVersion;
import cn.renreria.dao.entity.ShopDevice;
import cn.renreria.dao.entity.Token;
import cn.renreria.manager.DeleteDataManager;
import cn.renreria.manager.MessageLoopManager;
import cn.renreria.manager.StatementDateManager;
import cn.renreria.manager.TokenManager;
import cn.renreria.manager.WakeUpManager;
import cn.renreria.servlet.ProxyUtils;
import cn.renreria.task.AbsTask;
import cn.renreria.util.CheckUtils;
import cn.renreria.util.FactoryUtils;
import cn.renreria.util.JsonUtils;
import cn.renreria.util.LogUtils;
import cn.renreria.util.RenreriaUtils;
import cn.renreria.util.ParseUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 店铺控制器，管理店铺登录等操作控制。
 */
public class ShopService {

    private ShopControl mShopControl = FactoryUtils.getImpl(ShopControl.class);
    private ApiControl mApiControl = FactoryUtils.getImpl(ApiControl.class);

    /**
     * Set before a download starts and cleared by its callback. The flag is volatile so the
     * polling loop sees the callback thread's write. The exception is written just before the
     * flag, so once the loop sees false, the exception is visible too.
     */
    private volatile boolean mIsDownload;
    private ApiException mDownloadException;

    /**
     * Uses the same handshake as the download pair, for updateData. Each call resets its pair, so
     * overlapping calls on one instance share one flag and one exception.
     */
    private volatile boolean mIsUpdate;
    private ApiException mUpdateException;

    /**
     * 获取当前账号的门店信息，以选择需要登录的门店。
     *
     * @return ShopListRsp数据
     */
    public String getShopList(Map<String, String> params) {
        String token = params.get("token");
        String mobile = params.get("mobile");

        // Token and mobile are both checked before any network call. A failed check returns code 1
        // without calling the API.
        if (CheckUtils.isOrEmpty(token, mobile)) {
            return ProxyUtils.toJson(1, "请求参数不全");
        }

        try {
            ShopListRsp rsp = Api.getShopListSync(token, mobile);
            // On success, the response object is serialized directly rather than wrapped by
            // ProxyUtils.
            return JsonUtils.to(rsp);
        } catch (ApiException e) {
            e.printStackTrace();
            return ProxyUtils.toJson(e.getCode(), e.getMessage());
        }
    }

    /**
     * 保存当前POS设备的信息。
     */
    public String postDevice(Map<String, String> params) {

        DeviceControl deviceControl = FactoryUtils.getImpl(DeviceControl.class);

        ShopDevice device = new ShopDevice();
        long shopId = ParseUtils.parseLong(params.get("shopId"));
        device.devCode = params.get("devCode");
        device.devName = params.get("devName");
        device.isMain = ParseUtils.parseBoolean(params.get("isMain"));
        device.lanIp = params.get("lanIp");

        device.currentVersionName = deviceControl.getVersionName();
        device.currentVersionCode = deviceControl.getVersionCode();
        device.platform = params.get("platform");
        // An empty platform defaults to windows, and the wake-up type is always comet for devices
        // reported here.
        if (CheckUtils.isEmpty(device.platform)) {
            device.platform = "windows";
        }

        device.wakeupType = "comet";

        String token = params.get("token");

        LogUtils.d("device:" + device);
        try {
            //上报设备信息接口
            Result result = Api.deviceReportSync(token, shopId, device);
            // The device code is saved and the shop id is set only after the report call returns
            // without an ApiException; a failed report skips both steps.
            saveDevice(device.devCode);
            mShopControl.setShopId(shopId);
            return ProxyUtils.toJson(result);
        } catch (ApiException e) {
            e.printStackTrace();
            return ProxyUtils.toJson(e.getCode(), e.getMessage());
        }
    }

    /**
     * 查询当前门店是否初始化完毕
     *
     * @return 1表示已初始化完毕
     */
    public String isInit(Map<String, String> params) {
        boolean isInit = mShopControl.isInit();
        return ProxyUtils.toResultData(isInit ? 1 : 0);
    }

    /**
     * 初始化下载离线数据。
     *
     * @return ApiException数据
     */
    public String downloadData(Map<String, String> params) {
        mIsDownload = true;
        // The flag is raised and the old exception is cleared before the download starts, so this
        // reset cannot overwrite a callback that runs immediately.
        mDownloadException = null;

        mApiControl.startInitDataDownload(new ApiControl.OnDataDownloadCallback() {
            @Override
            public void onAllFinish(ApiException e, List<AbsTask<?>> errorList) {
                LogUtils.e("onAllFinish........................");
                if(e != null) {
                    e.printStackTrace();
                }
                mDownloadException = e;
                mIsDownload = false;
            }
        });

        //等待下载回调完成
        while (mIsDownload) {
            RenreriaUtils.sleep(100);
        }

        // Initialization is marked finished, and the background threads are started, only when the
        // callback reported no exception.
        if (mDownloadException == null) {
            mShopControl.initFinish();
            //启动数据上传线程
            mApiControl.startDataUpload();
            //启动休眠唤醒线程
            WakeUpManager.getInstance().start();
            StatementDateManager.getInstance().start();
            //启动删除过期数据的线程
            DeleteDataManager.getInstance().start();
        }

        return mDownloadException != null ? ProxyUtils.toJson(mDownloadException) : ProxyUtils.toJson(true);
    }

    /**
     * 更新离线数据。
     *
     * @return ApiException数据
     */
    public String updateData(Map<String, String> params) {
        mIsUpdate = true;
        mUpdateException = null;

        // The shop is updated first and the login data is downloaded after. Unlike downloadData,
        // no background threads are started afterwards.
        mShopControl.updateShop();

        mApiControl.startLoginDataDownload(new ApiControl.OnDataDownloadCallback() {
            @Override
            public void onAllFinish(ApiException e, List<AbsTask<?>> errorList) {
                mUpdateException = e;
                mIsUpdate = false;
            }
        });

        //等待下载回调完成
        while (mIsUpdate) {
            RenreriaUtils.sleep(100);
        }

        return mUpdateException != null ? ProxyUtils.toJson(mUpdateException) : ProxyUtils.toJson(true);
    }

    /**
     * 获取平台推送消息。
     *
     * @return List<MessagePush>数据
     */
    public String getMessagePush(Map<String, String> params) {
        MessageLoopManager manager = MessageLoopManager.getInstance();

        List<MessagePush> pushList = new ArrayList<>();
        // Messages are gathered in a fixed order: update notices, then print failures, then the
        // device stop message. The device stop message is added only when it is not null.
        pushList.addAll(manager.popUpdate());
        pushList.addAll(manager.popPrintFail());
        MessagePush deviceStop = manager.popDeviceStop();
        if(deviceStop != null) {
            pushList.add(deviceStop);
        }

        return ProxyUtils.toResultData(pushList);
    }

    /**
     * 设置是否允许挂单打印。
     */
    public String setPrintHangBill(Map<String, String> params) {
        boolean isPrint = ParseUtils.parseBoolean(params.get("isPrint"));
        boolean isSuccess = mShopControl.setPrintHangBill(isPrint);

        return ProxyUtils.toJson(isSuccess);
    }

    /**
     * 终端销毁，清空相关数据。
     */
    public String destroy(Map<String, String> params) {
        return ProxyUtils.toJson(mShopControl.destroy());
    }

    /**
     * 获取刷新token。
     *
     * @return 返回token
     */
    public String getToken(Map<String, String> params) {
        String devCode = params.get("devCode");

        try {
            Token token = TokenManager.getInstance().getTokenSync();
            // Returns only the token string as result data. An ApiException produces a failed
            // response carrying its message.
            return ProxyUtils.toResultData(token.tokenString);
        } catch (ApiException e) {
            e.printStackTrace();
            return ProxyUtils.toJsonFailed(e.getMessage());
        }
    }

    //==========内部方法==========

    private void saveDevice(String devCode) {
        KeyValueDao dao = FactoryUtils.getImpl(KeyValueDao.class);
        DeviceControl deviceControl = FactoryUtils.getImpl(DeviceControl.class);

        ShopAppVersion appVersion = new ShopAppVersion();
        // The fixed id of 1, together with the delete before the insert, keeps a single version
        // row that holds the running app's version.
        appVersion.id = 1L;
        appVersion.versionCode = deviceControl.getVersionCode();
        appVersion.versionName = deviceControl.getVersionName();

        // The device code write and the version replacement share one transaction, between
        // beginTransaction and successTransaction.
        Transaction.beginTransaction();

        dao.put("devCode", devCode);
        DbUtils.delete(ShopAppVersion.class);
        DbUtils.insert(appVersion);

        Transaction.successTransaction();
    }
}
