/*
 * Declares access to shop and device settings: isInit and initFinish, and a set call that takes
 * Shop plus ShopDevice and returns a boolean. It also declares getters for ids, names, service
 * type and options, boolean setters for hang-bill printing and shop stop, and a Result-returning
 * destroy.
 */
package cn.renreria.control;

import cn.renreria.api.Api;
import cn.renreria.api.Result;
import cn.renreria.dao.entity.Shop;
import cn.renreria.dao.entity.ShopDevice;

public interface ShopControl {
    boolean isInit();

    void initFinish();

    void updateShop();

    boolean set(Shop shop, ShopDevice device);

    void setShopId(long shopId);

    boolean isTableService();

    long getParentShopId();

    long getShopId();

    String getShopName();

    boolean isMain();

    String getDeviceName();

    String getServiceType();

    double getReduceMantissa();

    boolean enableQrCode();

    boolean isPrintHangBill();

    boolean isInitPrintHangBill();

    boolean setPrintHangBill(boolean printHangBill);

    boolean setShopStop();

    boolean isShopStop();

    Result destroy();

    void setOnDeviceStopListener(Api.OnDeviceStopListener onDeviceStopListener);
}
