/*
 * Keeps the current shop and this device's shop-device row in memory and keeps a few flags in the
 * key-value store. updateShop reloads both from ShopDao, finding the device row by the id from
 * DeviceControl, and set installs them. The getters read these cached objects and fall back to
 * defaults when they are null. isShopStop reloads before it reads, while the other getters see
 * only what the last updateShop, set or setShopId left. destroy stops the background managers and
 * deletes the database; on success it recreates the database and drops the cached shop and the
 * token.
 */
package cn.renreria.control.impl;

import cn.renreria.api.Api;
import cn.renreria.api.Result;
import cn.renreria.api.ResultHelper;
import cn.renreria.control.DbControl;
import cn.renreria.control.DeviceControl;
import cn.renreria.control.ShopControl;
import cn.renreria.dao.BillDao;
import cn.renreria.dao.KeyValueDao;
import cn.renreria.dao.ShopDao;
import cn.renreria.dao.db.DbCreator;
import cn.renreria.dao.entity.Shop;
import cn.renreria.dao.entity.ShopDevice;
import cn.renreria.dao.entity.ShopPaymentMode;
import cn.renreria.manager.DataUploadManager;
import cn.renreria.manager.DeleteDataManager;
import cn.renreria.manager.StatementDateManager;
import cn.renreria.manager.TokenManager;
import cn.renreria.manager.WakeUpManager;
import cn.renreria.util.FactoryUtils;
import cn.renreria.util.LogUtils;

/**店内信息控制
 */
public class ShopControlImpl implements ShopControl {

    private static final String INIT_KEY = "isInit";
    private static final String IS_PRINT_HANG_BILL_KEY = "isPrintHangBill";
    /**
     * setPrintHangBill writes this key as true, which marks that a print-hang-bill choice has been
     * stored at least once.
     */
    private static final String IS_INIT_PRINT_HANG_BILL_KEY = "isInitPrintHangBill";

	private static ShopControl mInstance;

    private KeyValueDao mKeyValueDao;

	private Shop mShop;
	private ShopDevice mDevice;

	/**
	 * Notified by setShopStop after the stop flag is written.
	 */
	private Api.OnDeviceStopListener mDeviceStopListener;


	private ShopControlImpl() {
        mKeyValueDao = FactoryUtils.getImpl(KeyValueDao.class);
	}

	/**
	 * 获得实例
	 */
	public synchronized static ShopControl getInstance() {
		if (mInstance == null) {
			mInstance = new ShopControlImpl();
		}
		return mInstance;
	}

    @Override
    public boolean isInit() {
        return this.mKeyValueDao.getBoolean(INIT_KEY);
    }

    @Override
    public void initFinish() {
        this.mKeyValueDao.put(INIT_KEY, true);
    }

	@Override
	public long getShopId() {
		// 0 means no shop is cached, either before anything was loaded or after a successful
		// destroy.
		return mShop != null ? mShop.id : 0L;
	}

	@Override
	public void updateShop() {
        ShopDao shopDao = FactoryUtils.getImpl(ShopDao.class);
        Shop shop = shopDao.getShop();
        // When no shop row exists, the cached shop and device are left as they were.
        if(shop != null) {
            LogUtils.d("updateShop:"+shop);
            // 连同本机登记的设备行一起交给 set，isMain、设备名由此而来
            set(shop, shopDao.getShopDeviceByDeviceCode(FactoryUtils.getImpl(DeviceControl.class).getDevId()));
        }
	}

	@Override
	public boolean set(Shop shop, ShopDevice device) {
		this.mShop = shop;
		this.mDevice = device;
		return true;
	}

    @Override
    public void setShopId(long shopId) {
        // Creates a bare Shop when none is cached so the id can still be set; a later updateShop
        // or set replaces this object.
        if(this.mShop == null) {
            this.mShop = new Shop();
        }
        this.mShop.id = shopId;
    }

	@Override
	public boolean isTableService() {
		return this.mShop != null && "table".equals(this.mShop.serviceType);
	}

	@Override
	public long getParentShopId() {
		return this.mShop != null ? this.mShop.parentShopId : 0;
	}

	@Override
	public boolean isMain() {
		// With no device row, this device counts as main.
		return this.mDevice != null ? this.mDevice.isMain : true;
	}

	@Override
	public String getShopName() {
		return this.mShop != null ? this.mShop.name : "";
	}

	@Override
	public String getDeviceName() {
		return this.mDevice != null ? this.mDevice.devName : "";
	}

	@Override
	public String getServiceType() {
		return this.mShop != null ? this.mShop.serviceType : "";
	}

	@Override
	public double getReduceMantissa() {
        return this.mShop != null ? this.mShop.reduceMantissaRule : 0;
	}

	@Override
	public boolean enableQrCode() {
		BillDao billDao = FactoryUtils.getImpl(BillDao.class);
		// QR-code payment counts as enabled exactly when a payment mode with id 1000 exists.
		ShopPaymentMode paymentMode = billDao.getShopPaymentModeByModeId(1000L);
		return paymentMode != null;
	}

    @Override
    public boolean isPrintHangBill() {
        return this.mKeyValueDao.getBoolean(IS_PRINT_HANG_BILL_KEY);
    }

    @Override
    public boolean isInitPrintHangBill() {
        return this.mKeyValueDao.getBoolean(IS_INIT_PRINT_HANG_BILL_KEY);
    }

    @Override
    public boolean setPrintHangBill(boolean isPrint) {
        // The init flag is written before the value, and the return reflects only the second put.
        this.mKeyValueDao.put(IS_INIT_PRINT_HANG_BILL_KEY, true);
        return this.mKeyValueDao.put(IS_PRINT_HANG_BILL_KEY, isPrint);
    }

	@Override
	public boolean setShopStop() {
		ShopDao shopDao = FactoryUtils.getImpl(ShopDao.class);
		// The in-memory flag is set even if the database write fails, and the listener is called
		// whatever isSuccess is.
		if(mShop != null) {
			this.mShop.isStop = true;
		}
		boolean isSuccess = shopDao.setShopStop();
		if(mDeviceStopListener != null) {
			mDeviceStopListener.onDeviceStop();
		}
		return isSuccess;
	}

	@Override
	public boolean isShopStop() {
        // Reloads first, so the answer follows the stored row; if no row exists, the previous
        // cache is used.
        this.updateShop();
		return this.mShop != null && this.mShop.isStop;
	}

	@Override
	public Result destroy() {
		// The four managers are stopped before the database is deleted.
		WakeUpManager.getInstance().stop();
		StatementDateManager.getInstance().stop();
		DeleteDataManager.getInstance().stop();
		DataUploadManager.getInstance().stopDataUpload();
		DbControl dbControl = FactoryUtils.getImpl(DbControl.class);
		boolean isSuccess = dbControl.deleteDatabase(DbCreator.DB_NAME);
		// Only on success is the schema recreated and the cached shop and device token dropped.
		// mDevice is kept either way.
		if(isSuccess) {
			DbCreator.init();
			mShop = null;
			TokenManager.getInstance().clearToken();
		}
		return isSuccess ? ResultHelper.success() : ResultHelper.failed("销毁数据库失败");
	}

	@Override
	public void setOnDeviceStopListener(Api.OnDeviceStopListener listener) {
		mDeviceStopListener = listener;
	}

}
