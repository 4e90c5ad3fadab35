/*
 * Downloads the shop's data from the server and stores it in the local database, in groups of
 * tasks chosen by what the caller needs. A start method checks the shared busy flag, initTask
 * rebuilds mTaskList for one group type, and the tasks are handed to the task runner as an array
 * along with a MyGroupCallback. Each MyTask sends its GET request synchronously and parses the
 * response's "data" field into its own type argument. It then saves the result, either through a
 * per-URL handler or a generic upsert, and raises a notification keyed by URL. Most requests carry
 * a lastOperateTime read from the matching local table, and deletions carry a stored watermark
 * instead.
 */
package cn.renreria.manager;

import cn.renreria.api.Api;
import cn.renreria.api.ApiException;
import cn.renreria.api.Request;
import cn.renreria.api.ResultEnum;
import cn.renreria.api.entity.BillRsp;
import cn.renreria.api.entity.DeletionRecordRsp;
import cn.renreria.api.entity.ManagerRsp;
import cn.renreria.api.entity.MemberConfigRsp;
import cn.renreria.control.ApiControl;
import cn.renreria.control.DeviceControl;
import cn.renreria.control.MemberControl;
import cn.renreria.control.PrintControl;
import cn.renreria.control.ShopControl;
import cn.renreria.control.TaskControl;
import cn.renreria.dao.KeyValueDao;
import cn.renreria.dao.MemberDao;
import cn.renreria.dao.db.DbUtils;
import cn.renreria.dao.db.Transaction;
import cn.renreria.dao.entity.Shop;
import cn.renreria.dao.entity.ShopAppVersion;
import cn.renreria.dao.entity.ShopBillPayResult;
import cn.renreria.dao.entity.ShopDevice;
import cn.renreria.dao.entity.ShopGoods;
import cn.renreria.dao.entity.ShopGoodsFirstCategory;
import cn.renreria.dao.entity.ShopGoodsPrinter;
import cn.renreria.dao.entity.ShopGoodsSecondCategory;
import cn.renreria.dao.entity.ShopGoodsSetCategory;
import cn.renreria.dao.entity.ShopGoodsSetItem;
import cn.renreria.dao.entity.ShopGoodsStandard;
import cn.renreria.dao.entity.ShopGoodsStandardDefinition;
import cn.renreria.dao.entity.ShopGoodsStandardValueDefinition;
import cn.renreria.dao.entity.ShopManager;
import cn.renreria.dao.entity.ShopMember;
import cn.renreria.dao.entity.ShopMemberAccount;
import cn.renreria.dao.entity.ShopMemberConfig;
import cn.renreria.dao.entity.ShopMemberLevelConfig;
import cn.renreria.dao.entity.ShopMemberPrepaidConfig;
import cn.renreria.dao.entity.ShopMemberPrepaidRecord;
import cn.renreria.dao.entity.ShopMemberUser;
import cn.renreria.dao.entity.ShopPaymentMode;
import cn.renreria.dao.entity.ShopPrinter;
import cn.renreria.dao.entity.ShopShift;
import cn.renreria.dao.entity.ShopStockGoodsItem;
import cn.renreria.dao.entity.ShopStockInventory;
import cn.renreria.dao.entity.ShopStockItem;
import cn.renreria.dao.entity.ShopTable;
import cn.renreria.dao.entity.ShopTableArea;
import cn.renreria.dao.entity.ShopTaste;
import cn.renreria.task.AbsTask;
import cn.renreria.task.Callback;
import cn.renreria.util.BuilderUtils;
import cn.renreria.util.CheckUtils;
import cn.renreria.util.FactoryUtils;
import cn.renreria.util.JsonUtils;
import cn.renreria.util.LogUtils;
import cn.renreria.util.ReflectUtils;
import cn.renreria.util.TimeUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton, so the busy flag, the task list and the observer are shared by every caller of
 * getInstance.
 */
public class DataDownloadManager {

    /**
     * Key in the key-value store for the largest deletion-record createTime applied so far; it is
     * sent as lastOperateTime on the deletion request.
     */
    private static final String LAST_DELETE_TIME_KEY = "lastDeleteTime";
    /**
     * Query parameter name that carries a local watermark, either the table's lastOperateTime or
     * the stored deletion time.
     */
    private static final String LAST_OPERATE_TIME_KEY = "lastOperateTime";
    /**
     * Query parameter that carries this device's version code on the version request.
     */
    private static final String VERSION_KEY = "versionCode";
    private static final String PARENT_SHOP_ID_KEY = "parentShopId";
    /**
     * Group codes for initTask. TASK_ALL is the only one that adds the boot (shift, bill) and
     * member tasks.
     */
    private static final int TASK_ALL = 1;
    private static final int TASK_LOGIN = 2;
    private static final int TASK_TABLE = 3;
    private static final int TASK_GOODS = 4;
    private static DataDownloadManager mInstance;
    /**
     * Rebuilt by initTask on every grouped start. getTask copies it into an array before the
     * hand-off, so a later rebuild does not touch an array already given to the task runner.
     */
    private List<AbsTask<?>> mTaskList;
    private ShopControl mShopControl;
    private TaskControl mTaskControl;
    private DeviceControl mDeviceControl;
    /**
     * True while no grouped download is running. The four start methods set it to false, and
     * MyGroupCallback.onAllFinished sets it back to true.
     */
    private boolean mIsFinish = true;
    /**
     * Receives the numeric codes sent by the notify methods; while it is null, those codes are
     * dropped.
     */
    private ApiControl.OnDataDownloadObserver mDataDownloadObserver;

    /**
     * mKeyValueDao is declared further down, but field order does not matter for this assignment.
     */
    private DataDownloadManager() {
        this.mKeyValueDao = FactoryUtils.getImpl(KeyValueDao.class);
        this.mShopControl = FactoryUtils.getImpl(ShopControl.class);
        this.mTaskControl = FactoryUtils.getImpl(TaskControl.class);
        this.mDeviceControl = FactoryUtils.getImpl(DeviceControl.class);
    }

    /**
     * Lazy singleton; synchronized so that two first callers cannot create two instances.
     */
    public static synchronized DataDownloadManager getInstance() {
        if (mInstance == null) {
            mInstance = new DataDownloadManager();
        }
        return mInstance;
    }

    /**
     * Replaces any earlier observer; passing null turns the coded notifications off.
     */
    public void setOnDataDownloadObserver(ApiControl.OnDataDownloadObserver observer) {
        this.mDataDownloadObserver = observer;
    }

    /**
     * The order of the group calls sets the order of tasks in the array. For example, TASK_LOGIN
     * gives 9 base, 2 table and 13 goods tasks, 24 in all, and TASK_ALL adds 2 boot and 4 member
     * tasks for 30. An unknown code leaves the list empty.
     */
    private void initTask(int type) {
        mTaskList = new ArrayList<>();
        switch (type) {
            case TASK_ALL:
                initBootTask();
                initMemberTask();
                initBaseTask();
                initTableTask();
                initGoodsTask();
                break;
            case TASK_LOGIN:
                initBaseTask();
                initTableTask();
                initGoodsTask();
                break;
            case TASK_TABLE:
                initTableTask();
                break;
            case TASK_GOODS:
                initGoodsTask();
                break;
            default:
                break;
        }

    }

    /**
     * The empty braces create an anonymous subclass whose generic superclass records the type
     * argument (Shop here). MyTask's constructor reads this with ReflectUtils.getType, and it
     * becomes the type the "data" JSON is parsed into.
     */
    public AbsTask newShopTask() {
        return new MyTask<Shop>(getRequest(Api.SHOP_URL, Shop.class), Api.SHOP_URL) {
        };
    }

    public AbsTask newPrinterTask() {
        return new MyTask<List<ShopPrinter>>(getRequest(Api.PRINTER_URL, ShopPrinter.class), Api.PRINTER_URL) {
        };
    }

    public AbsTask newFirstGoodsCategoryTask() {
        return new MyTask<List<ShopGoodsFirstCategory>>(getRequest(Api.GOODS_FIRST_CATEGORY_URL, ShopGoodsFirstCategory.class), Api.GOODS_FIRST_CATEGORY_URL) {
        };
    }

    public AbsTask newSecondGoodsCategoryTask() {
        return new MyTask<List<ShopGoodsSecondCategory>>(getRequest(Api.GOODS_SECOND_CATEGORY_URL, ShopGoodsSecondCategory.class), Api.GOODS_SECOND_CATEGORY_URL) {
        };
    }

    public AbsTask newGoodsTasteTask() {
        return new MyTask<List<ShopTaste>>(getRequest(Api.GOODS_TASTE_URL, ShopTaste.class), Api.GOODS_TASTE_URL) {
        };
    }

    /**
     * Besides the goods table's lastOperateTime, goods requests also carry the parent shop id
     * taken from ShopControl.
     */
    public AbsTask newGoodsTask() {
        Request request = getRequest(Api.GOODS_URL, ShopGoods.class);
        request.addQueryStringParameter(PARENT_SHOP_ID_KEY, mShopControl.getParentShopId() + "");
        return new MyTask<List<ShopGoods>>(request, Api.GOODS_URL) {
        };
    }

    public AbsTask newGoodsPrinterTask() {
        return new MyTask<List<ShopGoodsPrinter>>(getRequest(Api.GOODS_PRINT_URL, ShopGoodsPrinter.class), Api.GOODS_PRINT_URL) {
        };
    }

    public AbsTask newGoodsStandardTask() {
        return new MyTask<List<ShopGoodsStandard>>(getRequest(Api.GOODS_STANDARD_URL, ShopGoodsStandard.class), Api.GOODS_STANDARD_URL) {
        };
    }

    public AbsTask newGoodsStandardDefinitionTask() {
        return new MyTask<List<ShopGoodsStandardDefinition>>(getRequest(Api.GOODS_STANDARD_DEF_URL, ShopGoodsStandardDefinition.class), Api.GOODS_STANDARD_DEF_URL) {
        };
    }

    public AbsTask newGoodsStandardValueDefinitionTask() {
        return new MyTask<List<ShopGoodsStandardValueDefinition>>(getRequest(Api.GOODS_STANDARD_VALUE_DEF_URL, ShopGoodsStandardValueDefinition.class), Api.GOODS_STANDARD_VALUE_DEF_URL) {
        };
    }

    public AbsTask newGoodsSetItemTask() {
        return new MyTask<List<ShopGoodsSetItem>>(getRequest(Api.GOODS_SET_ITEM_URL, ShopGoodsSetItem.class), Api.GOODS_SET_ITEM_URL) {
        };
    }

    public AbsTask newGoodsSetCategoryTask() {
        return new MyTask<List<ShopGoodsSetCategory>>(getRequest(Api.GOODS_SET_CATEGORY_URL, ShopGoodsSetCategory.class), Api.GOODS_SET_CATEGORY_URL) {
        };
    }

    public AbsTask newStockInventoryTask() {
        return new MyTask<List<ShopStockInventory>>(getRequest(Api.STOCK_INVENTORY_URL, ShopStockInventory.class), Api.STOCK_INVENTORY_URL) {
        };
    }

    public AbsTask newStockGoodsItemTask() {
        return new MyTask<List<ShopStockGoodsItem>>(getRequest(Api.STOCK_GOODS_ITEM_URL, ShopStockGoodsItem.class), Api.STOCK_GOODS_ITEM_URL) {
        };
    }

    public AbsTask newStockItemTask() {
        return new MyTask<List<ShopStockItem>>(getRequest(Api.STOCK_ITEM_URL, ShopStockItem.class), Api.STOCK_ITEM_URL) {
        };
    }

    public AbsTask newTableAreaTask() {
        return new MyTask<List<ShopTableArea>>(getRequest(Api.TABLE_AREA_URL, ShopTableArea.class), Api.TABLE_AREA_URL) {
        };
    }

    public AbsTask newTableTask() {
        return new MyTask<List<ShopTable>>(getRequest(Api.TABLE_URL, ShopTable.class), Api.TABLE_URL) {
        };
    }

    /**
     * No entity class is passed, so the request has no lastOperateTime, and devices are fetched
     * without a watermark every time.
     */
    public AbsTask newDeviceTask() {
        return new MyTask<List<ShopDevice>>(getRequest(Api.DEVICE_URL), Api.DEVICE_URL) {
        };
    }

    public AbsTask newPaymentModeTask() {
        return new MyTask<List<ShopPaymentMode>>(getRequest(Api.PAYMENT_URL, ShopPaymentMode.class), Api.PAYMENT_URL) {
        };
    }

    /**
     * No watermark is sent; execManagerData replaces the whole manager table with whatever comes
     * back.
     */
    public AbsTask newManagerTask() {
        return new MyTask<List<ManagerRsp>>(getRequest(Api.MANAGER_URL), Api.MANAGER_URL) {
        };
    }

    /**
     * The version response is parsed as a single ShopAppVersion object, not a list, and
     * execVersionData keeps only that row.
     */
    public AbsTask newVersionTask() {
        Request request = getRequest(Api.VERSION_URL);
        request.addQueryStringParameter(VERSION_KEY, mDeviceControl.getVersionCode() + "");
        return new MyTask<ShopAppVersion>(request, Api.VERSION_URL) {
        };
    }

    /**
     * Uses the stored deletion watermark rather than a table column. execDeleteData moves it
     * forward after each batch, so the next request starts from the newest record already applied.
     */
    public AbsTask newDeletionRecordTask() {
        Request request = getRequest(Api.DELETE_URL);
        request.addQueryStringParameter(LAST_OPERATE_TIME_KEY, getDeletionLastTime() + "");
        return new MyTask<List<DeletionRecordRsp>>(request, Api.DELETE_URL) {
        };
    }

    public AbsTask newPayResultTask() {
        return new MyTask<List<ShopBillPayResult>>(getRequest(Api.PAY_RESULT_URL), Api.PAY_RESULT_URL) {
        };
    }

    /**
     * Records are applied one by one through MemberControl instead of the generic upsert.
     */
    public AbsTask newMemberRechargeTask() {
        return new MyTask<List<ShopMemberPrepaidRecord>>(getRequest(Api.MEMBER_RECHARGE_RECORD_URL),
                Api.MEMBER_RECHARGE_RECORD_URL) {
        };
    }

    public AbsTask newMemberTask() {
        return new MyTask<List<ShopMember>>(getRequest(Api.MEMBER_URL, ShopMember.class), Api.MEMBER_URL) {
        };
    }

    public AbsTask newMemberUserTask() {
        return new MyTask<List<ShopMemberUser>>(getRequest(Api.MEMBER_USER_URL, ShopMemberUser.class), Api.MEMBER_USER_URL) {
        };
    }

    public AbsTask newMemberAccountTask() {
        return new MyTask<List<ShopMemberAccount>>(getRequest(Api.MEMBER_ACCOUNT_URL), Api.MEMBER_ACCOUNT_URL) {
        };
    }

    /**
     * Parsed into MemberConfigRsp.Data, which holds three collections; execMemberConfigData saves
     * them.
     */
    public AbsTask newMemberConfigTask() {
        return new MyTask<MemberConfigRsp.Data>(getRequest(Api.MEMBER_CONFIG_URL), Api.MEMBER_CONFIG_URL) {
        };
    }

    /**
     * Member group, added only by TASK_ALL.
     */
    private void initMemberTask() {
        mTaskList.add(newMemberAccountTask());
        mTaskList.add(newMemberConfigTask());
        mTaskList.add(newMemberUserTask());
        mTaskList.add(newMemberTask());
    }

    /**
     * Shift and bill tasks are built inline and have no public factory, so only a TASK_ALL
     * download fetches them. Neither request carries a watermark.
     */
    private void initBootTask() {
        mTaskList.add(new MyTask<List<ShopShift>>(getRequest(Api.SHIFT_URL), Api.SHIFT_URL) {
        });
        mTaskList.add(new MyTask<BillRsp>(getRequest(Api.BILL_URL), Api.BILL_URL) {
        });
    }

    /**
     * Login-time base data. Of these, shop, printer and payment mode send a table watermark, and
     * the deletion task sends the stored one.
     */
    private void initBaseTask() {
        mTaskList.add(newShopTask());
        mTaskList.add(newDeviceTask());
        mTaskList.add(newPrinterTask());
        mTaskList.add(newPaymentModeTask());
        mTaskList.add(newManagerTask());
        mTaskList.add(newVersionTask());
        mTaskList.add(newDeletionRecordTask());
        mTaskList.add(newPayResultTask());
        mTaskList.add(newMemberRechargeTask());
    }

    /**
     * Reads the watermark that execDeleteData writes back.
     */
    private long getDeletionLastTime() {
        return mKeyValueDao.getLong(LAST_DELETE_TIME_KEY);
    }

    private void initTableTask() {
        mTaskList.add(newTableAreaTask());
        mTaskList.add(newTableTask());
    }

    private void initGoodsTask() {
        mTaskList.add(newGoodsTask());
        mTaskList.add(newGoodsTasteTask());
        mTaskList.add(newFirstGoodsCategoryTask());
        mTaskList.add(newSecondGoodsCategoryTask());
        mTaskList.add(newGoodsPrinterTask());
        mTaskList.add(newGoodsStandardTask());
        mTaskList.add(newGoodsStandardDefinitionTask());
        mTaskList.add(newGoodsStandardValueDefinitionTask());
        mTaskList.add(newGoodsSetItemTask());
        mTaskList.add(newGoodsSetCategoryTask());
        mTaskList.add(newStockInventoryTask());
        mTaskList.add(newStockGoodsItemTask());
        mTaskList.add(newStockItemTask());
    }

    /**
     * Full download: all five groups, 30 tasks.
     */
    public void startInitDataDownload(ApiControl.OnDataDownloadCallback callback) {
        // While a download is running, further start calls are dropped; their callback gets an
        // error at once, so a caller waiting on it does not wait forever.
        if (!mIsFinish) {
            answerBusy(callback);
            return;
        }
        mIsFinish = false;
        mTaskControl.task().startTasks(new MyGroupCallback(callback), getTask(TASK_ALL));
    }

    /**
     * Same as the full download without the boot and member groups.
     */
    public void startLoginDataDownload(ApiControl.OnDataDownloadCallback callback) {
        if (!mIsFinish) {
            answerBusy(callback);
            return;
        }
        mIsFinish = false;
        mTaskControl.task().startTasks(new MyGroupCallback(callback), getTask(TASK_LOGIN));
    }

    /**
     * Refreshes only table areas and tables.
     */
    public void startTableDataDownload(ApiControl.OnDataDownloadCallback callback) {
        if (!mIsFinish) {
            answerBusy(callback);
            return;
        }
        mIsFinish = false;
        mTaskControl.task().startTasks(new MyGroupCallback(callback), getTask(TASK_TABLE));
    }

    /**
     * Refreshes only the goods, category, standard, set and stock tasks.
     */
    public void startGoodsDataDownload(ApiControl.OnDataDownloadCallback callback) {
        if (!mIsFinish) {
            answerBusy(callback);
            return;
        }
        mIsFinish = false;
        mTaskControl.task().startTasks(new MyGroupCallback(callback), getTask(TASK_GOODS));
    }

    /**
     * 已有下载在进行时告诉调用方，免得它一直等回调
     */
    private void answerBusy(ApiControl.OnDataDownloadCallback callback) {
        if (callback != null) {
            callback.onAllFinish(new ApiException(-1, "数据正在下载，请稍后再试"), null);
        }
    }

    public void startDataDownload(List<AbsTask> list) {
        // Runs the caller's tasks with no result callback; the tasks' own saving and notifications
        // still apply. It never set the busy flag, so its end leaves the flag of a grouped
        // download that may still be running.
        mTaskControl.task().startTasks(new MyGroupCallback(null) {
            @Override
            public void onAllFinished() {
            }
        }, getTask(list));
    }

    /**
     * Every call rebuilds the tasks, so each request reads the current watermarks at that moment
     * and not ones from an earlier download.
     */
    private AbsTask[] getTask(int type) {
        initTask(type);
        return mTaskList.toArray(new AbsTask[mTaskList.size()]);
    }

    /**
     * Only copies the caller's list; the busy flag is neither checked nor set here.
     */
    private AbsTask[] getTask(List<AbsTask> list) {
        return list.toArray(new AbsTask[list.size()]);
    }

    /**
     * Holds the deletion watermark under LAST_DELETE_TIME_KEY.
     */
    private KeyValueDao mKeyValueDao;

    /**
     * Collects the outcome of one task group. Only failures are recorded; the success, cancel and
     * per-task finish hooks do nothing.
     */
    private class MyGroupCallback implements Callback.GroupCallback<AbsTask<?>> {

        private ApiControl.OnDataDownloadCallback mCallback;
        /**
         * Only the most recent error is kept. If two tasks fail, mErrorList holds both but the
         * callback gets the exception of whichever failed later; it stays null when none fail.
         */
        private ApiException mException;
        private List<AbsTask<?>> mErrorList;

        public MyGroupCallback(ApiControl.OnDataDownloadCallback callback) {
            this.mCallback = callback;
            this.mErrorList = new ArrayList<>();
        }

        @Override
        public void onSuccess(AbsTask<?> item) {

        }

        /**
         * Any error that is not an ApiException is replaced with a REQUEST_FAILED ApiException, so
         * the callback always gets that type but not the original cause.
         */
        @Override
        public void onError(AbsTask<?> item, Throwable ex, boolean isOnCallback) {
            mErrorList.add(item);
            if (!(ex instanceof ApiException)) {
                ex = new ApiException(ResultEnum.REQUEST_FAILED);
            }
            this.mException = (ApiException) ex;
        }

        @Override
        public void onCancelled(AbsTask<?> item, Callback.CancelledException cex) {

        }

        @Override
        public void onFinished(AbsTask<?> item) {

        }

        @Override
        public void onAllFinished() {
            // Clears the busy flag before reporting, so the callback may start another download.
            // startDataDownload overrides this, so only the start methods' groups get here.
            mIsFinish = true;
            if (mCallback != null) {
                mCallback.onAllFinish(mException, mErrorList);
            }
        }

    }


    /**
     * One download of one URL. mUrl picks the save handler and the notification, and mType is the
     * parse target fixed at construction.
     */
    public class MyTask<T> extends AbsTask<T> {

        private String mUrl;

        private Request mRequest;

        private Type mType;

        public MyTask(Request request, String url) {
            this.mRequest = request;
            this.mUrl = url;
            this.mType = ReflectUtils.getType(getClass(), 0);
        }

        /**
         * Fetching, parsing and saving all run inside doBackground, so the database already holds
         * the result before onSuccess runs. A network, parse or database failure propagates out of
         * this method.
         */
        @Override
        public T doBackground() throws Throwable {
            String result = Api.haoRequestSync(mRequest, String.class);
            LogUtils.d("result:" + result);
            // Only the "data" field of the response body is parsed; the rest of the body is used
            // only in the debug log.
            String data = JsonUtils.getString(result, "data");
            T resultObject = JsonUtils.fromType(data, mType);
            saveResult(resultObject);
            return resultObject;
        }

        @Override
        public void onSuccess(T result) {
            LogUtils.d("result:" + result);
        }

        /**
         * A 401 ApiException clears the stored token through TokenManager; other errors are only
         * logged.
         */
        @Override
        public void onError(Throwable ex, boolean isCallbackError) {
            LogUtils.e(mRequest.getUri() + " ex:" + ex);
            if (ex instanceof ApiException && ((ApiException) ex).getCode() == 401) {
                TokenManager.getInstance().clearToken();
            }
        }

        /**
         * A null result, or an empty list, returns before any saving or notification. Otherwise
         * the URL chooses a dedicated handler, and any URL not listed falls through to a
         * single-transaction insertOrUpdate. The notification runs after saving so that observers
         * read the new rows.
         */
        private <T> void saveResult(T result) {
            if (result == null) {
                return;
            }
            if (result instanceof List && CheckUtils.isEmpty((List<?>) result)) {
                return;
            }
            LogUtils.d("mRequest.getUri():" + mRequest.getUri() + " result:" + result);
            if (Api.BILL_URL.equals(mUrl)) {
                execBillData((BillRsp) result);
            } else if (Api.DELETE_URL.equals(mUrl)) {
                execDeleteData((List<DeletionRecordRsp>) result);
            } else if (Api.MANAGER_URL.equals(mUrl)) {
                execManagerData((List<ManagerRsp>) result);
            } else if (Api.VERSION_URL.equals(mUrl)) {
                execVersionData((ShopAppVersion) result);
            } else if (Api.STOCK_INVENTORY_URL.equals(mUrl)) {
                execStockInventoryData((List<ShopStockInventory>) result);
            } else if (Api.MEMBER_CONFIG_URL.equals(mUrl)) {
                execMemberConfigData((MemberConfigRsp.Data) result);
            } else if (Api.MEMBER_URL.equals(mUrl)) {
                execMemberData((List<ShopMember>) result);
            } else if (Api.MEMBER_RECHARGE_RECORD_URL.equals(mUrl)) {
                execMemberRechargeData((List<ShopMemberPrepaidRecord>) result);
            } else {
                Transaction.beginTransaction();
                DbUtils.insertOrUpdate(result);
                Transaction.successTransaction();
            }
            execNotifyByUrl(mUrl);
        }

        /**
         * Each record is passed on separately and no transaction is opened here.
         */
        private void execMemberRechargeData(List<ShopMemberPrepaidRecord> result) {
            if (CheckUtils.isEmpty(result)) {
                return;
            }
            MemberControl memberControl = FactoryUtils.getImpl(MemberControl.class);
            for (ShopMemberPrepaidRecord item : result) {
                memberControl.memberIndividualPrepaid(item);
            }
        }

        /**
         * Before the members are upserted, any member whose memberCode has no account yet gets one
         * built from its own data. Members that already have an account keep it. All of this runs
         * in the same transaction.
         */
        private void execMemberData(List<ShopMember> result) {
            if (CheckUtils.isEmpty(result)) {
                return;
            }
            MemberDao memberDao = FactoryUtils.getImpl(MemberDao.class);
            Transaction.beginTransaction();
            for (ShopMember item : result) {
                if (!memberDao.isMemberAccountExist(item.memberCode)) {
                    ShopMemberAccount memberAccount = BuilderUtils.newShopMemberAccount(item);
                    memberDao.setShopMemberAccount(memberAccount);
                }
            }
            DbUtils.insertOrUpdate(result);
            Transaction.successTransaction();
        }

        /**
         * The three config tables are cleared before inserting, so rows no longer returned by the
         * server do not remain; clearing and inserting share one transaction.
         */
        private void execMemberConfigData(MemberConfigRsp.Data result) {
            if (result == null) {
                return;
            }
            Transaction.beginTransaction();
            DbUtils.delete(ShopMemberConfig.class);
            DbUtils.delete(ShopMemberLevelConfig.class);
            DbUtils.delete(ShopMemberPrepaidConfig.class);
            DbUtils.insertOrUpdate(result.memberConfig);
            DbUtils.insertOrUpdate(result.levelConfigs);
            DbUtils.insertOrUpdate(result.prepaidConfigs);
            Transaction.successTransaction();
        }

        /**
         * After the upsert, each item with shipments above zero has lastShipments set to that
         * value, but only on the row with its id whose minusQuantity is at most 0. For example, id
         * 7 with shipments 5 sets lastShipments to 5 if its local minusQuantity is 0, and leaves
         * it unchanged if minusQuantity is 3. The map is cleared and reused on each pass.
         */
        private void execStockInventoryData(List<ShopStockInventory> result) {
            if (CheckUtils.isEmpty(result)) {
                return;
            }
            Transaction.beginTransaction();
            DbUtils.insertOrUpdate(result);
            Map<String, Object> value = new HashMap<>();
            for (ShopStockInventory item : result) {
                if (item.shipments <= 0) {
                    continue;
                }
                value.clear();
                value.put("lastShipments", item.shipments);
                DbUtils.update("ShopStockInventory", value, "id=? and minusQuantity<=0", String.valueOf(item.id));
            }
            Transaction.successTransaction();
        }

        /**
         * Deletes every stored version row before inserting, so the table afterwards holds only
         * the downloaded one.
         */
        private void execVersionData(ShopAppVersion result) {
            if (CheckUtils.isEmpty(result)) {
                return;
            }
            Transaction.beginTransaction();
            DbUtils.delete(ShopAppVersion.class);
            DbUtils.insert(result);
            Transaction.successTransaction();
        }

        /**
         * Converts each response to a ShopManager and replaces the whole table in one transaction;
         * the elapsed milliseconds are logged.
         */
        private void execManagerData(List<ManagerRsp> result) {
            if (CheckUtils.isEmpty(result)) {
                return;
            }
            long start = TimeUtils.nowLong();
            List<ShopManager> managerList = new ArrayList<>();
            if (!CheckUtils.isEmpty(result)) {
                for (ManagerRsp manager : result) {
                    managerList.add(manager.toShopManager());
                }
            }
            Transaction.beginTransaction();
            DbUtils.delete(ShopManager.class);
            DbUtils.insert(managerList);
            Transaction.successTransaction();
            LogUtils.d("time:" + (TimeUtils.nowLong() - start));
        }

        /**
         * Deletes each listed row by table name and id, and sends the table-based notification for
         * it. A failing record is printed and skipped, and its createTime still counts toward the
         * watermark. For example, a stored 1000 and records with times 1200 and 1100 save 1200.
         */
        private void execDeleteData(List<DeletionRecordRsp> result) {
            if (CheckUtils.isEmpty(result)) {
                return;
            }
            Transaction.beginTransaction();
            long lastDeleteTime = mKeyValueDao.getLong(LAST_DELETE_TIME_KEY);
            for (DeletionRecordRsp record : result) {
                try {
                    DbUtils.deleteById(record.tableName, record.tableId + "");
                    execNotifyByTableName(record.tableName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (lastDeleteTime < record.createTime) {
                    lastDeleteTime = record.createTime;
                }
            }
            mKeyValueDao.put(LAST_DELETE_TIME_KEY, lastDeleteTime);
            Transaction.successTransaction();
        }

        /**
         * Bills, bill items and bill payments go in with plain inserts, not upserts, inside one
         * transaction, and the time taken is logged.
         */
        private void execBillData(BillRsp model) {
            long start = TimeUtils.nowLong();
            Transaction.beginTransaction();
            DbUtils.insert(model.billList);
            DbUtils.insert(model.billItemList);
            DbUtils.insert(model.billPaymentList);
            Transaction.successTransaction();
            LogUtils.d("time:" + (TimeUtils.nowLong() - start));
        }

    }

    /**
     * GET request to the shop-specific URL that Api.getUrl builds from the current shop id.
     */
    private Request getRequest(String url) {
        return new Request(Api.getUrl(url, mShopControl.getShopId()), "GET");
    }

    /**
     * Adds the watermark read from the entity's local table as lastOperateTime.
     */
    private Request getRequest(String url, Class<?> clazz) {
        Request request = getRequest(url);
        request.addQueryStringParameter(LAST_OPERATE_TIME_KEY, getLastOperateTime(clazz) + "");
        return request;
    }

    private long getLastOperateTime(Class<?> clazz) {
        return DbUtils.queryLong(clazz, "lastOperateTime", true);
    }

    /**
     * Maps a saved URL to its notification. Shop, manager and device send code 4, and shop
     * additionally reloads the shop through ShopControl. URLs not listed here, such as member,
     * bill, stock item and pay result, send nothing.
     */
    private void execNotifyByUrl(String url) {
        if (CheckUtils.isOrEquals(url, Api.TABLE_AREA_URL, Api.TABLE_URL)) {
            notifyDownloadTable();
        } else if (CheckUtils.isOrEquals(url, Api.GOODS_FIRST_CATEGORY_URL, Api.GOODS_SECOND_CATEGORY_URL, Api.GOODS_URL, Api.GOODS_TASTE_URL,
                Api.GOODS_STANDARD_URL, Api.GOODS_STANDARD_DEF_URL, Api.GOODS_STANDARD_VALUE_DEF_URL, Api.STOCK_GOODS_ITEM_URL,
                Api.STOCK_INVENTORY_URL, Api.GOODS_SET_ITEM_URL, Api.GOODS_SET_CATEGORY_URL)) {
            notifyDownloadGoods();
        } else if (CheckUtils.isEquals(url, Api.PAYMENT_URL)) {
            notifyDownloadPayment();
        } else if (CheckUtils.isOrEquals(url, Api.SHOP_URL, Api.MANAGER_URL, Api.DEVICE_URL)) {
            notifyDownloadLogin();
            if (CheckUtils.isEquals(url, Api.SHOP_URL)) {
                notifyDownloadShop();
            }
        } else if (CheckUtils.isEquals(url, Api.VERSION_URL)) {
            notifyDownloadVersion();
        } else if (CheckUtils.isEquals(url, Api.PRINTER_URL)) {
            notifyDownloadPrinter();
        }

    }

    /**
     * Table names from deletion records go through the same mapping. Only table, goods, payment
     * and printer tables are listed, so deletions in any other table send no notification.
     */
    private void execNotifyByTableName(String tableName) {
        if (CheckUtils.isOrEquals(tableName, "ShopTableArea", "ShopTable")) {
            notifyDownloadTable();
        } else if (CheckUtils.isOrEquals(tableName, "ShopGoods", "ShopGoodsFirstCategory", "ShopGoodsSecondCategory", "ShopGoodsStandard",
                "ShopGoodsStandardDefinition", "ShopGoodsStandardValueDefinition", "ShopGoodsPrinter", "ShopStockGoodsItem", "ShopStockInventory", "ShopTaste",
                "ShopGoodsSetItem", "ShopGoodsSetCategory")) {
            notifyDownloadGoods();
        } else if (CheckUtils.isEquals(tableName, "ShopPaymentMode")) {
            notifyDownloadPayment();
        } else if (CheckUtils.isEquals(tableName, "ShopPrinter")) {
            notifyDownloadPrinter();
        }
    }

    /**
     * Observer codes: 1 tables, 2 goods, 3 payment modes, 4 login data, 5 version.
     */
    private void notifyDownloadTable() {
        if (mDataDownloadObserver != null) {
            mDataDownloadObserver.onDataDownloadNotify(1);
        }
    }

    private void notifyDownloadGoods() {
        if (mDataDownloadObserver != null) {
            mDataDownloadObserver.onDataDownloadNotify(2);
        }
    }

    private void notifyDownloadPayment() {
        if (mDataDownloadObserver != null) {
            mDataDownloadObserver.onDataDownloadNotify(3);
        }
    }

    private void notifyDownloadLogin() {
        if (mDataDownloadObserver != null) {
            mDataDownloadObserver.onDataDownloadNotify(4);
        }
    }

    private void notifyDownloadVersion() {
        if (mDataDownloadObserver != null) {
            mDataDownloadObserver.onDataDownloadNotify(5);
        }
    }

    /**
     * The shop change does not reach the observer; ShopControl reloads the shop instead.
     */
    private void notifyDownloadShop() {
        mShopControl.updateShop();
    }

    /**
     * Printer changes do not reach the observer; PrintControl reloads its printer list instead.
     */
    private void notifyDownloadPrinter() {
        PrintControl printControl = FactoryUtils.getImpl(PrintControl.class);
        printControl.updatePrintList();
    }
}
