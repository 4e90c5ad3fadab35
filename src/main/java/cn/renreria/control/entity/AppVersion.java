/*
 * Version record with id, versionCode and versionName, plus currentVersionCode so one object can
 * hold both a stored version and the one running now; all four are exposed through getter/setter
 * pairs.
 */
package cn.renreria.control.entity;

/**
 * 应用版本
 */
public class AppVersion {
    public long id;
    public int versionCode;
    public String versionName;
    // 当前运行的版本号
    public int currentVersionCode;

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

    public int getCurrentVersionCode() {
        return currentVersionCode;
    }

    public void setCurrentVersionCode(int currentVersionCode) {
        this.currentVersionCode = currentVersionCode;
    }
}
