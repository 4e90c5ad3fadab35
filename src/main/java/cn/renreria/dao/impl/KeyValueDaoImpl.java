/*
 * Stores settings as text rows of key and value. Every typed put turns its value into a string
 * with String.valueOf and saves it through one private put. Every typed get reads the stored
 * string for the key and parses it with ParseUtils. A value should be read back as the type it was
 * written as: put(key, true) stores "true" for getBoolean, and put(key, 42L) stores "42" for
 * getLong.
 */
package cn.renreria.dao.impl;

import cn.renreria.dao.KeyValueDao;
import cn.renreria.dao.db.DbUtils;
import cn.renreria.dao.entity.KeyValue;
import cn.renreria.util.ParseUtils;

public class KeyValueDaoImpl implements KeyValueDao {

    private static KeyValueDao mInstance;

    public static synchronized KeyValueDao getInstance() {
        if (mInstance == null) {
            mInstance = new KeyValueDaoImpl();
        }
        return mInstance;
    }

    @Override
    public boolean put(String key, String value) {
        return put(new KeyValue(key, value));
    }

    @Override
    public boolean put(String key, int value) {
        return put(new KeyValue(key, String.valueOf(value)));
    }

    @Override
    public boolean put(String key, long value) {
        return put(new KeyValue(key, String.valueOf(value)));
    }

    @Override
    public boolean put(String key, boolean value) {
        return put(new KeyValue(key, String.valueOf(value)));
    }

    @Override
    public String getString(String key) {
        // Every typed getter goes through this single lookup, and the key is passed as a bind
        // argument.
        return DbUtils.queryString("select value from KeyValue where key=?", key);
    }

    @Override
    public int getInt(String key) {
        return ParseUtils.parseInt(getString(key));
    }

    @Override
    public long getLong(String key) {
        return ParseUtils.parseLong(getString(key));
    }

    @Override
    public boolean getBoolean(String key) {
        return ParseUtils.parseBoolean(getString(key));
    }

    /**
     * All four public puts end here, so the whole write path is this one insertOrUpdate call.
     */
    private boolean put(KeyValue keyValue) {
        return DbUtils.insertOrUpdate(keyValue);
    }
}
