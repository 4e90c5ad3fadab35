/*
 * Declares access to the shop record, devices, printers, app version and managers, plus a call
 * that marks the shop stopped.
 */
package cn.renreria.dao;

import cn.renreria.dao.entity.Shop;
import cn.renreria.dao.entity.ShopAppVersion;
import cn.renreria.dao.entity.ShopDevice;
import cn.renreria.dao.entity.ShopManager;
import cn.renreria.dao.entity.ShopPrinter;

import java.util.List;

public interface ShopDao {
    Shop getShop();

    boolean set(Shop shop);

    ShopDevice getShopDeviceByDeviceCode(String deviceCode);

    List<ShopPrinter> getPrinterListByGoodsId(long goodsId);

    List<ShopPrinter> getPrinterList();

    ShopAppVersion getVersion();

    List<ShopManager> getManagerList();

    /**
     * startWork, startShift and changeCashboxBalance fail on null, and newShift copies the
     * manager's shop id, user id and name.
     */
    ShopManager getShopManagerByShopUserId(long shopUserId);

    boolean setShopStop();
}
