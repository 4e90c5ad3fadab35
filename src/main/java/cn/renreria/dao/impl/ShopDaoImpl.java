/*
 * Reads shop, device, printer, app version and manager records, saves the shop, and marks shops
 * stopped. SQL text is written inline here rather than fetched by key. Class-only queries read an
 * entity's table with no filter.
 */
package cn.renreria.dao.impl;

import cn.renreria.dao.ShopDao;
import cn.renreria.dao.db.DbUtils;
import cn.renreria.dao.entity.Shop;
import cn.renreria.dao.entity.ShopAppVersion;
import cn.renreria.dao.entity.ShopDevice;
import cn.renreria.dao.entity.ShopManager;
import cn.renreria.dao.entity.ShopPrinter;

import java.util.List;

public class ShopDaoImpl implements ShopDao {

    private static ShopDao mInstance;

    /**
     * Synchronized lazy creation of the shared instance.
     */
    public static synchronized ShopDao getInstance() {
        if (mInstance == null) {
            mInstance = new ShopDaoImpl();
        }
        return mInstance;
    }

    @Override
    public Shop getShop() {
        return DbUtils.queryObject(Shop.class);
    }

    @Override
    public boolean set(Shop shop) {
        // Saves the shop with insertOrUpdate, so one call both creates and changes it.
        return DbUtils.insertOrUpdate(shop);
    }

    @Override
    public ShopDevice getShopDeviceByDeviceCode(String deviceCode) {
        String sql = "select * from ShopDevice where devCode=?";
        // The device is matched on the devCode column with deviceCode as the bind argument.
        return DbUtils.queryObject(ShopDevice.class, sql, deviceCode);
    }

    @Override
    public List<ShopPrinter> getPrinterListByGoodsId(long goodsId) {
        // Joins through ShopGoodsPrinter so that only printers linked to the goods id come back;
        // goodsId + "" gives the same decimal text as String.valueOf.
        String sql = "select ShopPrinter.* from ShopPrinter,ShopGoodsPrinter " +
                "where ShopGoodsPrinter.shopGoodsId=? and ShopGoodsPrinter.shopPrinterId=ShopPrinter.id";
        return DbUtils.queryList(ShopPrinter.class, sql, goodsId + "");
    }

    @Override
    public List<ShopPrinter> getPrinterList() {
        return DbUtils.queryList(ShopPrinter.class);
    }

    @Override
    public ShopAppVersion getVersion() {
        return DbUtils.queryObject(ShopAppVersion.class);
    }

    @Override
    public List<ShopManager> getManagerList() {
        // The isStop=0 filter leaves out stopped managers. The lookup by user id below uses the
        // same filter, so a stopped manager's id finds nothing.
        String sql = "select * from ShopManager where isStop=0";
        return DbUtils.queryList(ShopManager.class, sql);
    }

    @Override
    public ShopManager getShopManagerByShopUserId(long id) {
        String sql = "select * from ShopManager where shopUserId=? and isStop=0";
        return DbUtils.queryObject(ShopManager.class, sql, String.valueOf(id));
    }

    @Override
    public boolean setShopStop() {
        // There is no where clause, so every Shop row gets isStop=1, and the method returns true
        // after running it.
        String sql = "update Shop set isStop=1";
        DbUtils.execSql(sql);
        return true;
    }
}
