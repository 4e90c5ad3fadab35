/*
 * Declares a string-keyed store with a typed put and get for String, int, long and boolean values,
 * each put reporting success.
 */
package cn.renreria.dao;

public interface KeyValueDao {
    boolean put(String key, String value);

    boolean put(String key, int value);

    boolean put(String key, long value);

    boolean put(String key, boolean value);

    String getString(String key);

    int getInt(String key);

    long getLong(String key);

    boolean getBoolean(String key);
}
