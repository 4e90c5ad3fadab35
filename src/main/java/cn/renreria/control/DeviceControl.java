/*
 * Declares accessors for a device id string and a version code and name.
 */
package cn.renreria.control;

public interface DeviceControl {
    String getDevId();

    int getVersionCode();

    String getVersionName();
}
