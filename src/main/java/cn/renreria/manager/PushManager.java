/*
 * Turns a wake-up signal for this device into a fetch of pending push messages, then dispatches
 * each message to data sync, printer tests, printer state reports or member updates. receive
 * filters the signal and schedules a MessageRunnable on the TaskControl task with a 500 ms delay,
 * replacing any one that has not run yet. The runnable hands startGetMessage to the task's run;
 * that method pulls the message list with a blocking GET and passes it to accessMessage. Download
 * tasks gathered from all messages start together in one call at the end, while print, report and
 * member actions run inline as each message is met.
 */
package cn.renreria.manager;

import cn.renreria.api.Api;
import cn.renreria.api.ApiException;
import cn.renreria.api.Request;
import cn.renreria.api.entity.MessagePush;
import cn.renreria.api.entity.PrinterStateReq;
import cn.renreria.control.DeviceControl;
import cn.renreria.control.PrintControl;
import cn.renreria.control.ShopControl;
import cn.renreria.control.TaskControl;
import cn.renreria.dao.entity.ShopPrinter;
import cn.renreria.task.AbsTask;
import cn.renreria.util.CheckUtils;
import cn.renreria.util.FactoryUtils;
import cn.renreria.util.JsonUtils;
import cn.renreria.util.LogUtils;
import cn.renreria.util.MappingUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class PushManager {
    /**
     * Only a des equal to this value triggers a fetch; WakeUpManager passes the same value when it
     * calls receive.
     */
    private static final String PUSH_WAKE_UP = "wake_up";
    private static PushManager mInstance;
    private ShopControl mShopControl = FactoryUtils.getImpl(ShopControl.class);
    private PrintControl mPrintControl = FactoryUtils.getImpl(PrintControl.class);
    /**
     * Set from DataDownloadManager's singleton in the constructor; accessMessage builds every sync
     * task with it and hands the batch back to it.
     */
    private DataDownloadManager mDownloadManager;
    /**
     * The most recently scheduled fetch, kept so a newer wake-up can cancel it before it runs.
     */
    private MessageRunnable mMessageRunnable;
    private TaskControl mTaskControl = FactoryUtils.getImpl(TaskControl.class);
    private DeviceControl mDeviceControl = FactoryUtils.getImpl(DeviceControl.class);

    private PushManager() {
        mDownloadManager = DataDownloadManager.getInstance();
    }

    /**
     * Lazily creates the single instance; synchronized so two first calls on different threads
     * cannot build two managers.
     */
    public static synchronized PushManager getInstance() {
        if (mInstance == null) {
            mInstance = new PushManager();
        }
        return mInstance;
    }

    /**
     * All three checks must pass: this device is the main one, devCode matches this device's id,
     * and des is the wake-up value; otherwise the call does nothing.
     */
    public void receive(String devCode, String des) {
        // 只有主机才能接收推送
        if (!mShopControl.isMain() || !CheckUtils.isEquals(devCode, mDeviceControl.getDevId()) || !PUSH_WAKE_UP.equals(des)) {
            return;
        }

        // 收到唤醒推送
        if (mMessageRunnable != null) {
            // Cancelling the pending fetch before posting a new one debounces bursts: three
            // wake-ups within 500 ms lead to a single request, made 500 ms after the last of them.
            mTaskControl.task().removeCallbacks(mMessageRunnable);
        }
        mMessageRunnable = new MessageRunnable();
        mTaskControl.task().postDelayed(mMessageRunnable, 500);
    }

    private class MessageRunnable implements Runnable {
        @Override
        public void run() {
            mTaskControl.task().run(new Runnable() {
                @Override
                public void run() {
                    startGetMessage();
                }
            });
        }
    }

    /**
     * Builds the per-shop, per-device URL, fetches it synchronously, and reads the "data" field of
     * the JSON reply as a list of MessagePush. A null or empty list ends the call with no action.
     * An ApiException is printed and dropped, and nothing here reschedules the fetch, so the next
     * attempt comes only with another wake-up.
     */
    private void startGetMessage() {
        Request request = new Request(getMessageUrl(), "GET");
        try {
            String result = Api.haoRequestSync(request, String.class);
            LogUtils.d("result:" + result);
            List<MessagePush> pushList = JsonUtils.get(result, "data", new TypeToken<List<MessagePush>>() {}.getType());
            LogUtils.d("pushList:" + pushList);
            if (CheckUtils.isEmpty(pushList)) {
                return;
            }
            accessMessage(pushList);
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the {shopId} and {devCode} placeholders of the message URL; the shop id is turned
     * into text by concatenating it with an empty string.
     */
    private String getMessageUrl() {
        return Api.MESSAGE_PUSH_URL.replace("{shopId}", mShopControl.getShopId() + "")
                .replace("{devCode}", mDeviceControl.getDevId());
    }

    /**
     * Walks the messages in order, matching messageType first and then content; unknown types or
     * contents are skipped with no log. Sync tasks are only collected here and are not
     * deduplicated, so "update_goods" followed by "update_goods_set" adds a goods task twice.
     */
    private void accessMessage(List<MessagePush> list) {
        List<AbsTask> syncList = new ArrayList<>();

        for (MessagePush push : list) {
            if ("update".equals(push.messageType)) {
                // 更新
                if ("update_shop".equals(push.content)) {
                    syncList.add(mDownloadManager.newShopTask());
                } else if ("update_goods_categories".equals(push.content)) {
                    syncList.add(mDownloadManager.newFirstGoodsCategoryTask());
                    syncList.add(mDownloadManager.newSecondGoodsCategoryTask());
                } else if ("update_goods".equals(push.content)) {
                    // A goods update also reloads standards, standard values, goods printers and
                    // stock goods items: five tasks, added in this order.
                    syncList.add(mDownloadManager.newGoodsStandardTask());
                    syncList.add(mDownloadManager.newGoodsStandardValueDefinitionTask());
                    syncList.add(mDownloadManager.newGoodsPrinterTask());
                    syncList.add(mDownloadManager.newGoodsTask());
                    syncList.add(mDownloadManager.newStockGoodsItemTask());
                } else if ("update_goods_tastes".equals(push.content)) {
                    syncList.add(mDownloadManager.newGoodsTasteTask());
                } else if ("update_goods_standards".equals(push.content)) {
                    // 商品规格
                    syncList.add(mDownloadManager.newGoodsStandardDefinitionTask());
                } else if ("update_goods_standard_values".equals(push.content)) {
                    // 商品规格值
                    syncList.add(mDownloadManager.newGoodsStandardValueDefinitionTask());
                } else if ("update_goods_set".equals(push.content)) {
                    // 商品集
                    syncList.add(mDownloadManager.newGoodsTask());
                    // A goods set update reloads goods, standards, standard values and goods
                    // printers as well as set items and set categories: six tasks.
                    syncList.add(mDownloadManager.newGoodsStandardTask());
                    syncList.add(mDownloadManager.newGoodsStandardValueDefinitionTask());
                    syncList.add(mDownloadManager.newGoodsPrinterTask());
                    syncList.add(mDownloadManager.newGoodsSetItemTask());
                    syncList.add(mDownloadManager.newGoodsSetCategoryTask());
                } else if ("update_printers".equals(push.content)) {
                    // 更新打印机
                    syncList.add(mDownloadManager.newPrinterTask());
                } else if ("update_device".equals(push.content)) {
                    // 更新设备
                    syncList.add(mDownloadManager.newDeviceTask());
                } else if ("update_managers".equals(push.content)) {
                    // 更新管理者
                    syncList.add(mDownloadManager.newManagerTask());
                } else if ("update_tables_areas".equals(push.content)) {
                    // 更新台区
                    syncList.add(mDownloadManager.newTableAreaTask());
                } else if ("update_tables".equals(push.content)) {
                    // 更新桌位
                    syncList.add(mDownloadManager.newTableTask());
                } else if ("update_payment_mode".equals(push.content)) {
                    // 更新支付方式
                    syncList.add(mDownloadManager.newPaymentModeTask());
                } else if ("update_stock".equals(push.content)) {
                    // 更新货品库存
                    syncList.add(mDownloadManager.newStockInventoryTask());
                } else if ("update_stock_item".equals(push.content)) {
                    // 更新货物信息
                    syncList.add(mDownloadManager.newStockItemTask());
                    // A stock item change also reloads inventory, queued after the item task.
                    syncList.add(mDownloadManager.newStockInventoryTask());
                } else if ("update_version".equals(push.content)) {
                    syncList.add(mDownloadManager.newVersionTask());
                } else if ("update_qr_scans_payment_result".equals(push.content)) {
                    // 二维码查询结果
                    PayResultManager.getInstance().queryPayResult();
                }
            } else if ("print".equals(push.messageType)) {
                // 测试打印
                boolean isConnect = mPrintControl.testPrint(push.content);

                LogUtils.d("testPrint:" + push.content + "  isConnect:" + isConnect);

                // The test result is reported right away as 1 for connected and 0 otherwise; this
                // blocking call finishes before the next message is handled.
                Api.printerTestReportSync(mShopControl.getShopId(), isConnect ? 1 : 0);
            } else if ("report".equals(push.messageType)) {
                // 上报
                if ("report_printer_state".equals(push.content)) {
                    // The no-argument testPrint returns printer records. A null or empty result
                    // sends no report; otherwise each record is mapped to a PrinterStateReq and
                    // the list is uploaded in one call.
                    List<ShopPrinter> shopPrinterList = mPrintControl.testPrint();
                    if (!CheckUtils.isEmpty(shopPrinterList)) {
                        List<PrinterStateReq> stateVoList = MappingUtils.mappingList(shopPrinterList, PrinterStateReq.class);

                        Api.printerStateReportSync(mShopControl.getShopId(), stateVoList);
                    }
                }
            } else if ("delete".equals(push.messageType)) {
                // 删除
                if ("delete_record".equals(push.content)) {
                    // 删除记录
                    syncList.add(mDownloadManager.newDeletionRecordTask());
                }
            } else if ("sync".equals(push.messageType)) {
                // 同步
                if ("sync_member_user".equals(push.content)) {
                    // 同步会员用户信息
                    MemberPushManager.getInstance().queryUpdateMembers();
                } else if ("sync_member_config".equals(push.content)) {
                    // 同步会员配置信息
                    MemberPushManager.getInstance().queryUpdateMemberConfig();
                } else if ("sync_enable_member_payment_mode".equals(push.content)) {
                    // 启用会员支付方式
                    MemberPushManager.getInstance().enableMemberPaymentMode();
                } else if ("sync_disable_member_payment_mode".equals(push.content)) {
                    // 禁用会员支付方式
                    MemberPushManager.getInstance().disableMemberPaymentMode();
                } else if ("sync_add_member_from_mobile".equals(push.content)) {
                    // 同步会员信息（微信/支付宝新增）
                    MemberPushManager.getInstance().addMemberFromMobile();
                } else if ("sync_corporate_member_prepaid".equals(push.content)) {
                    // 同步充值(企业/会员)
                    MemberPushManager.getInstance().queryCorporatePrepaid();
                } else if ("sync_recharge_member_from_mobile".equals(push.content)) {
                    // 同步会员信息（个人公众号三方充值）
                    MemberPushManager.getInstance().queryIndividualPrepaid();
                } else if ("sync_bill_pay_from_member".equals(push.content)) {
                    // 同步会员消费信息（个人公众号消费）
                    MemberPushManager.getInstance().queryMemberPreConsume();
                }
            }
        }

        // The collected tasks start as one batch only after every message is handled. When no
        // update or delete message added a task, nothing is started.
        if (!CheckUtils.isEmpty(syncList)) {
            mDownloadManager.startDataDownload(syncList);
        }
    }

}
