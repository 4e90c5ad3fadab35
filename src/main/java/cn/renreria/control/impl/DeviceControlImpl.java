/*
 * Reports device and build details: the device id is read from the key-value store under
 * "devCode", and the version code and name come from string resources, with the code parsed to an
 * int.
 */
package cn.renreria.control.impl;

import cn.renreria.control.DeviceControl;
import cn.renreria.core.R;
import cn.renreria.dao.KeyValueDao;
import cn.renreria.util.FactoryUtils;
import cn.renreria.util.ParseUtils;
import cn.renreria.util.ResUtils;

public class DeviceControlImpl implements DeviceControl {

    private static DeviceControl mInstance;
    private KeyValueDao mKeyValueDao;

    private DeviceControlImpl() {
        // The key-value DAO is resolved once, when the singleton is first built, and reused by
        // every getDevId call.
        mKeyValueDao = FactoryUtils.getImpl(KeyValueDao.class);
    }

    public static synchronized DeviceControl getInstance() {
        if (mInstance == null) {
            mInstance = new DeviceControlImpl();
        }
        return mInstance;
    }

    @Override
    public String getDevId() {
        return mKeyValueDao.getString("devCode");
    }

    @Override
    public int getVersionCode() {
        return ParseUtils.parseInt(ResUtils.getString(R.string.version_code));
    }

    @Override
    public String getVersionName() {
        return ResUtils.getString(R.string.version_name);
    }

}
