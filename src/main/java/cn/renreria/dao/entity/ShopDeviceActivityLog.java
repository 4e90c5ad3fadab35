/*
 * Mutable record of one activity entry for a shop, keyed by a string logCode rather than a numeric
 * id, with public fields, get/set pairs and a toString. Setters store values exactly as given.
 * uploadFailCount starts at 0 and changes only through setUploadFailCount or a direct field write,
 * so any counting is done by callers.
 */
package cn.renreria.dao.entity;

import cn.renreria.dao.db.Id;

public class ShopDeviceActivityLog {


    /**
     * logCode carries the Id annotation from cn.renreria.dao.db, and it is the only annotated
     * field among these entity classes. A new instance leaves it null until setLogCode or a direct
     * write assigns it.
     */
    @Id
    public String logCode;
    public long shopId;
    public long shopUserId;
    public String shopUserName;
    /**
     * activityTime is a plain long with no unit or clock fixed in this class, and 0 is its unset
     * value.
     */
    public long activityTime;
    public String activityName;
    public String billCode;
    public String remark;
    public int uploadFailCount;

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

    public int getUploadFailCount() {
        return uploadFailCount;
    }

    public void setUploadFailCount(int uploadFailCount) {
        this.uploadFailCount = uploadFailCount;
    }

    /**
     * activityName prints first, ahead of logCode. Quoted string fields such as billCode and
     * remark print as 'null' when unset.
     */
    @Override
    public String toString() {
        return "ShopDeviceActivityLog{" +
                "activityName='" + activityName + '\'' +
                ", logCode='" + logCode + '\'' +
                ", shopId=" + shopId +
                ", shopUserId=" + shopUserId +
                ", shopUserName='" + shopUserName + '\'' +
                ", activityTime=" + activityTime +
                ", billCode='" + billCode + '\'' +
                ", remark='" + remark + '\'' +
                ", uploadFailCount=" + uploadFailCount +
                '}';
    }
}
