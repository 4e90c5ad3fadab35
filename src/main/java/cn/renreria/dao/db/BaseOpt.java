/*
 * Base for SQL-building operations: a subclass receives the table name and the column-to-value map
 * filled through set, and supplies the statement text via getSql.
 */
package cn.renreria.dao.db;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据库操作基类
 *
 *
 */
public abstract class BaseOpt {
	/**
	 * 表名
	 */
	protected String tableName;
	/**
	 * 字段
	 */
	protected Map<String, Object> map;
	/**
	 * 参数
	 */
	protected Object[] values;

	public BaseOpt(String tableName) {
		this.tableName = tableName;
		this.map = new HashMap<String, Object>();
	}

	public void set(String key, Object value) {
		map.put(key, value);
	}

	public void set(Map<String, Object> values) {
		map.putAll(values);
	}

	public abstract String getSql();

	/**
	 * Stays null unless a subclass assigns values.
	 */
	public Object[] getSqlValues() {
		return values;
	}

}
