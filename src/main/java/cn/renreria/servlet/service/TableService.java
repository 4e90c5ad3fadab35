/*
 * Maps table requests onto TableControl. Each handler parses ids, counts and times from the string
 * parameter map with ParseUtils and returns the control's result serialized by ProxyUtils.toJson.
 * Tables can be opened in plain or take-number mode. Existing bills can be copied, moved, merged,
 * unmerged or cleared by bill code, and bookings can be created, cancelled or opened into bills.
 * Every call passes the acting shop user id as its last argument.
 */
package cn.renreria.servlet.service;

import cn.renreria.control.TableControl;
import cn.renreria.servlet.ProxyUtils;
import cn.renreria.util.FactoryUtils;
import cn.renreria.util.ParseUtils;

import java.util.Map;

/**
 * 桌位管理控制器，管理桌位订单相关功能的操作控制。
 * 开台、合台取消、清台。
 */
public class TableService {

    private TableControl mTableControl = FactoryUtils.getImpl(TableControl.class);

    /**
     * 点菜模式开台。
     */
    public String openTable(Map<String, String> params) {
        long shopTableId = ParseUtils.parseLong(params.get("shopTableId"));
        int peopleCount = ParseUtils.parseInt(params.get("peopleCount"));
        long shopUserId = ParseUtils.parseLong(params.get("shopUserId"));

        // This service adds no checks of its own, so whatever ParseUtils produces for a missing or
        // malformed value reaches TableControl unchanged.
        return ProxyUtils.toJson(mTableControl.openTable(shopTableId, peopleCount, shopUserId));
    }

    /**
     * 即起模式开台。
     */
    public String takeTable(Map<String, String> params) {
        long shopTableId = ParseUtils.parseLong(params.get("shopTableId"));
        int peopleCount = ParseUtils.parseInt(params.get("peopleCount"));
        // takeNo is the only extra input compared with openTable, and it is passed between the
        // people count and the user id.
        int takeNo = ParseUtils.parseInt(params.get("takeNo"));
        long shopUserId = ParseUtils.parseLong(params.get("shopUserId"));

        return ProxyUtils.toJson(mTableControl.takeTable(shopTableId, peopleCount, takeNo, shopUserId));
    }

    /**
     * 订单转台。
     * 将指定订单的内容赋值到另外一个桌位中，同时清空原桌位。
     */
    public String copyTable(Map<String, String> params) {
        String billCode = params.get("billCode");
        int shopTableId = ParseUtils.parseInt(params.get("shopTableId"));
        long shopUserId = ParseUtils.parseLong(params.get("shopUserId"));

        // Shares its parameters with changeTable and mergeTable; only the TableControl method
        // called differs.
        return ProxyUtils.toJson(mTableControl.copyTable(billCode, shopTableId, shopUserId));
    }

    /**
     * 订单改台。
     * 仅仅改变指定订单的桌位编号。
     */
    public String changeTable(Map<String, String> params) {
        String billCode = params.get("billCode");
        int shopTableId = ParseUtils.parseInt(params.get("shopTableId"));
        long shopUserId = ParseUtils.parseLong(params.get("shopUserId"));

        return ProxyUtils.toJson(mTableControl.changeTable(billCode, shopTableId, shopUserId));
    }

    /**
     * 订单合台。
     * 指定订单合并到目标桌位中，同时删除指定订单。
     */
    public String mergeTable(Map<String, String> params) {
        String billCode = params.get("billCode");
        int shopTableId = ParseUtils.parseInt(params.get("shopTableId"));
        long shopUserId = ParseUtils.parseLong(params.get("shopUserId"));

        return ProxyUtils.toJson(mTableControl.mergeTable(billCode, shopTableId, shopUserId));
    }

    /**
     * 取消订单合台。
     * 将目标订单的合台状态移除。
     */
    public String cancelMergeTable(Map<String, String> params) {
        String billCode = params.get("billCode");
        long shopUserId = ParseUtils.parseLong(params.get("shopUserId"));

        return ProxyUtils.toJson(mTableControl.cancelMergeTable(billCode, shopUserId));
    }

    /**
     * 订单清台。
     * 清除相关的订单相关,其中包括合台、改台、转台、预定。
     */
    public String cleanTable(Map<String, String> params) {
        String billCode = params.get("billCode");
        long shopUserId = ParseUtils.parseLong(params.get("shopUserId"));

        // Only the bill code and user id are passed, and TableControl decides which related
        // records are cleared.
        return ProxyUtils.toJson(mTableControl.cleanTable(billCode, shopUserId));
    }

    /**
     * 新增,修改桌位预订。
     * 1、新增一个桌位预订，没有桌位预订编号
     * 2、对一个已经存在的桌位预订进行修改，这个时候有桌位预订编号
     */
    public String bookTable(Map<String, String> params) {
        String bookPerson = params.get("bookPerson");
        int seats = ParseUtils.parseInt(params.get("seats"));
        String phone = params.get("phone");
        // bookTime is parsed as a long, so the client must send it as a number rather than a
        // formatted date.
        long bookTime = ParseUtils.parseLong(params.get("bookTime"));
        String remark = params.get("remark");
        long shopTableId = ParseUtils.parseLong(params.get("shopTableId"));
        long shopUserId = ParseUtils.parseLong(params.get("shopUserId"));

        return ProxyUtils.toJson(mTableControl.bookTable(bookPerson, seats, phone, bookTime,
                remark, shopTableId, shopUserId));
    }

    /**
     * 作废桌位预订。
     * 1、作废一个桌位预订，跟据tableBookCode来指定
     */
    public String cancelBook(Map<String, String> params) {
        String tableBookCode = params.get("tableBookCode");
        long shopUserId = ParseUtils.parseLong(params.get("shopUserId"));

        // A booking is identified only by its tableBookCode, and no table id is needed to cancel
        // it.
        return ProxyUtils.toJson(mTableControl.cancelBook(tableBookCode, shopUserId));
    }

    /**
     * 预订开台。
     * 1、根据预约开台，根据预订信息直接开台订单
     */
    public String bookOpenTable(Map<String, String> params) {
        String tableBookCode = params.get("tableBookCode");
        long shopTableId = ParseUtils.parseLong(params.get("shopTableId"));
        int peopleCount = ParseUtils.parseInt(params.get("peopleCount"));
        long shopUserId = ParseUtils.parseLong(params.get("shopUserId"));

        // The argument order differs from the reading order: the table id and people count come
        // first, and the booking code is third.
        return ProxyUtils.toJson(mTableControl.bookOpenTable(shopTableId, peopleCount, tableBookCode,
                shopUserId));
    }

}
