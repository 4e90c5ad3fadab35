/*
 * Declares lookups that each return a data object for one screen or action. Login data is keyed by
 * device code, and the table data comes in several variants. Goods, bill, checkout and
 * activity-log data are keyed by bill code, shift data by user id, and pay results by verify code.
 */
package cn.renreria.control;

import cn.renreria.control.entity.ActivityLogData;
import cn.renreria.control.entity.BillData;
import cn.renreria.control.entity.BillListData;
import cn.renreria.control.entity.CheckoutData;
import cn.renreria.control.entity.GoodsData;
import cn.renreria.control.entity.LoginData;
import cn.renreria.control.entity.QrRecordData;
import cn.renreria.control.entity.ResultData;
import cn.renreria.control.entity.ShiftData;
import cn.renreria.control.entity.TableData;
import cn.renreria.dao.entity.ShopBillPayResult;

public interface DataControl {
    /**
     * The device is named by its code string.
     */
    LoginData getLoginData(String deviceCode);

    TableData getTableData();

    /**
     * Each of these three variants takes one table id to ignore, unlike getTableData, which takes
     * none.
     */
    TableData getChangeTableData(long ignoreTableId);

    TableData getMergeTableData(long ignoreTableId);

    TableData getCopyTableData(long ignoreTableId);

    GoodsData getGoodsData(String billCode);

    BillData getBillData(String billCode);

    BillListData getBillListData();

    CheckoutData getCheckoutData(String billCode);

    ShiftData getShiftData(long shopUserId);

    /**
     * The table id goes in as a long; the take number comes back as a wrapped Integer.
     */
    ResultData<Integer> getTakeNo(long shopTableId);

    BillListData getHangBillListData();

    ActivityLogData getActivityLogData(String billCode);

    QrRecordData getQrRecordData();

    ResultData<ShopBillPayResult> getPayResult(String payVerifyCode);
}
