/*
 * Stored app version row: id, numeric versionCode and display versionName, each with a
 * getter/setter; control.entity.AppVersion has the same three plus the running version code.
 */
package cn.renreria.dao.entity;

/**
 * 应用版本
 */
public class ShopAppVersion {
    public long id;
    // 版本号
    public int versionCode;
    // 版本名称
    public String versionName;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
