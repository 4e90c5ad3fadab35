/*
 * Declares table operations keyed either by table id or by bill code, each taking the acting user
 * id. Open, take, merge and book-open return ResultData of String, while the rest return a plain
 * Result.
 */
package cn.renreria.control;

import cn.renreria.api.Result;
import cn.renreria.control.entity.ResultData;

public interface TableControl {
    ResultData<String> openTable(long shopTableId, int peopleCount, long shopUserId);
    
    /**
     * Like openTable, with an extra int takeNo before the user id.
     */
    ResultData<String> takeTable(long shopTableId, int peopleCount, int takeNo, long shopUserId);

    Result copyTable(String billCode, long shopTableId, long shopUserId);

    Result changeTable(String billCode, long shopTableId, long shopUserId);

    ResultData<String> mergeTable(String billCode, long shopTableId, long shopUserId);

    Result cancelMergeTable(String billCode, long shopUserId);

    Result cleanTable(String billCode, long shopUserId);

    /**
     * bookTime is passed as a long.
     */
    Result bookTable(String bookPerson, int seats, String phone, long bookTime, String remark, long shopTableId, long shopUserId);

    /**
     * Bookings are addressed by the tableBookCode string.
     */
    Result cancelBook(String tableBookCode, long shopUserId);

    ResultData<String> bookOpenTable(long shopTableId, int peopleCount, String tableBookCode, long shopUserId);
}
