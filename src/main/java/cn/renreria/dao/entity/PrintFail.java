/*
 * Record of a print that failed: which printer, what kind of print, how often it failed and why,
 * when it was created and last retried, and the print content as JSON in data. The String failCode
 * carries @Id, and every field has a getter/setter pair for bean mapping.
 */
package cn.renreria.dao.entity;

import cn.renreria.dao.db.Id;

/**
 * 打印失败记录
 */
public class PrintFail {
    // 失败编号
    @Id
    public String failCode;
    // 打印机id
    public long printerId;
    public String printerName;
    public String name;
    // 打印类型
    public String type;
    /**
     * Stored and returned exactly as set, like the other text fields here.
     */
    public String secondTitleName;
    // 失败次数
    public int failCount;
    // 失败原因
    public String failReason;
    /**
     * failCount starts at 0 and lastRetryTime at 0 on a new object; together with createTime they
     * hold the retry history, changed only through their setters.
     */
    public long createTime;
    // 上次重试时间
    public long lastRetryTime;
    // 打印内容(JSON)
    public String data;

    public String getFailCode() {
        return failCode;
    }

    public void setFailCode(String failCode) {
        this.failCode = failCode;
    }

    public long getPrinterId() {
        return printerId;
    }

    public void setPrinterId(long printerId) {
        this.printerId = printerId;
    }

    public String getPrinterName() {
        return printerName;
    }

    public void setPrinterName(String printerName) {
        this.printerName = printerName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSecondTitleName() {
        return secondTitleName;
    }

    public void setSecondTitleName(String secondTitleName) {
        this.secondTitleName = secondTitleName;
    }

    public int getFailCount() {
        return failCount;
    }

    public void setFailCount(int failCount) {
        this.failCount = failCount;
    }

    public String getFailReason() {
        return failReason;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getLastRetryTime() {
        return lastRetryTime;
    }

    public void setLastRetryTime(long lastRetryTime) {
        this.lastRetryTime = lastRetryTime;
    }

    /**
     * The content is a JSON string, so whoever retries the print must parse it back into the
     * payload's type.
     */
    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
