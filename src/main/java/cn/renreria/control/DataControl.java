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
     * Manager ids are strings here, while the other control interfaces pass them as longs.
     */
    LoginData getLoginData(String managerId);

    TableData getTableData();

    /**
     * The change, merge and copy table pickers share one signature and differ only in name.
     */
    TableData getChangeTableData(long exclude);

    TableData getMergeTableData(long exclude);

    TableData getCopyTableData(long exclude);

    GoodsData getGoodsData(String booksId);

    BillData getBillData(String billNo);

    BillListData getBillListData();

    CheckoutData getCheckoutData(String billNo);

    ShiftData getShiftData(long shiftId);

    /**
     * takeNo goes in as a long and comes back as a wrapped Integer.
     */
    ResultData<Integer> getTakeNo(long takeNo);

    BillListData getHangBillListData();

    ActivityLogData getActivityLogData(String managerId);

    QrRecordData getQrRecordData();

    ResultData<ShopBillPayResult> getPayResult(String billNo);
}
