/*
 * Keeps one activity log entry as a plain mutable object with eight public fields. Each field has
 * a getter and setter that only read or assign it, with no checks, so writing the field directly
 * has the same effect as calling its setter. Unset fields keep Java defaults: null for the String
 * fields and 0 for shopId, shopUserId and activityTime.
 */
package cn.renreria.dao.entity;

import cn.renreria.dao.db.Id;

public class LocalActivityLog {

    @Id
    public String logCode;
    public long shopId;
    public long shopUserId;
    public String shopUserName;
    public long activityTime;
    public String activityName;
    public String billCode;
    public String remark;

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public long getActivityTime() {
        return activityTime;
    }

    public void setActivityTime(long activityTime) {
        this.activityTime = activityTime;
    }

    public String getBillCode() {
        return billCode;
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }

    public String getLogCode() {
        return logCode;
    }

    public void setLogCode(String logCode) {
        this.logCode = logCode;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public long getShopUserId() {
        return shopUserId;
    }

    public void setShopUserId(long shopUserId) {
        this.shopUserId = shopUserId;
    }

    public String getShopUserName() {
        return shopUserName;
    }

    public void setShopUserName(String shopUserName) {
        this.shopUserName = shopUserName;
    }

    @Override
    public String toString() {
        // Lists all eight fields, starting with activityName. String values are wrapped in single
        // quotes, so an unset remark prints as remark='null' and an unset activityTime as
        // activityTime=0.
        return "LocalActivityLog{" +
                "activityName='" + activityName + '\'' +
                ", logCode='" + logCode + '\'' +
                ", shopId=" + shopId +
                ", shopUserId=" + shopUserId +
                ", shopUserName='" + shopUserName + '\'' +
                ", activityTime=" + activityTime +
                ", billCode='" + billCode + '\'' +
                ", remark='" + remark + '\'' +
                '}';
    }
}
