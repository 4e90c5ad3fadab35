package cn.renreria.control;

import cn.renreria.api.Result;
import cn.renreria.control.entity.ResultData;

public interface TableControl {
    /**
     * openTable, takeTable, mergeTable and bookOpenTable return a string payload; the others
     * return a plain Result.
     */
    ResultData<String> openTable(long tableId, int pepCount, long mgrId);
    
    ResultData<String> takeTable(long takeTableId, int pepCount, int takeNo, long mgrId);

    Result copyTable(String billNo, long targetTableId, long managerId);

    Result changeTable(String billNo, long newTableId, long managerId);

    ResultData<String> mergeTable(String targetBillNo, long releaseTableId, long managerId);

    Result cancelMergeTable(String mergeBillNo, long managerId);

    Result cleanTable(String billNo, long managerId);

    /**
     * remindTime is passed as a long.
     */
    Result bookTable(String contactMobile, int peopleCount, String contacts, long remindTime, String remark, long tableId, long managerId);

    /**
     * Bookings are addressed by the tableBookNo string.
     */
    Result cancelBook(String tableBookNo, long managerId);

    ResultData<String> bookOpenTable(long tableId, int peopleCount, String tableBookNo, long managerId);
}
