/*
 * Key/value setting row whose String key carries @Id; the only constructor takes both values, so
 * Java supplies no no-arg constructor.
 */
package cn.renreria.dao.entity;

import cn.renreria.dao.db.Id;

/**
 * 键值配置
 */
public class KeyValue {
    // 键
    @Id
    public String key;
    // 值
    public String value;

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
