/*
 * Mutable record of one device entry under a shop, made of public fields, matching get/set pairs
 * and a toString. No member checks or derives anything. A new instance holds 0 for the numbers,
 * false for the flags and null for the strings until a caller sets them. Fields and accessors read
 * and write the same storage, so a direct field write is seen by the getter and the reverse.
 */
package cn.renreria.dao.entity;

public class ShopDevice {
    public long id;
    public long shopId;
    public String devCode;
    public String devName;
    public boolean isStop;
    public boolean isMain;
    /**
     * currentVersionCode and currentVersionName are set on their own. Nothing here keeps them in
     * step, so a caller that updates one has to update the other.
     */
    public int currentVersionCode;
    public String currentVersionName;
    public String lanIp;
    public String platform;
    public String wakeupType;


    public int getCurrentVersionCode() {
        return currentVersionCode;
    }

    public void setCurrentVersionCode(int currentVersionCode) {
        this.currentVersionCode = currentVersionCode;
    }

    public String getCurrentVersionName() {
        return currentVersionName;
    }

    public void setCurrentVersionName(String currentVersionName) {
        this.currentVersionName = currentVersionName;
    }

    public String getDevCode() {
        return devCode;
    }

    public void setDevCode(String devCode) {
        this.devCode = devCode;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * By JavaBeans naming, this pair exposes the field isMain as the property "isMain", so code that
     * maps by accessor and code that reads fields see the same name; rename both together.
     */
    public boolean getIsMain() {
        return isMain;
    }

    public void setIsMain(boolean main) {
        isMain = main;
    }

    /**
     * The same naming as isMain: the property and the field are both isStop.
     */
    public boolean getIsStop() {
        return isStop;
    }

    public void setIsStop(boolean stop) {
        isStop = stop;
    }

    public String getLanIp() {
        return lanIp;
    }

    public void setLanIp(String lanIp) {
        this.lanIp = lanIp;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public String getWakeupType() {
        return wakeupType;
    }

    public void setWakeupType(String wakeupType) {
        this.wakeupType = wakeupType;
    }

    /**
     * Fields print in their own order, with currentVersionCode first rather than in declaration
     * order. String fields are wrapped in single quotes even when null, so an unset devName prints
     * as devName='null', the same as the literal text "null".
     */
    @Override
    public String toString() {
        return "ShopDevice{" +
                "currentVersionCode=" + currentVersionCode +
                ", id=" + id +
                ", shopId=" + shopId +
                ", devCode='" + devCode + '\'' +
                ", devName='" + devName + '\'' +
                ", isStop=" + isStop +
                ", isMain=" + isMain +
                ", currentVersionName='" + currentVersionName + '\'' +
                ", lanIp='" + lanIp + '\'' +
                ", platform='" + platform + '\'' +
                ", wakeupType='" + wakeupType + '\'' +
                '}';
    }
}
