package cn.renreria.dao.db;

import cn.renreria.control.DbControl;
import cn.renreria.util.CheckUtils;
import cn.renreria.util.FactoryUtils;
import cn.renreria.util.LogUtils;
import cn.renreria.util.TimeUtils;

/**
 * 数据库创建
 *
 *
 */
public class DbCreator {
	/**
	 * 数据库文件名
	 */
	public static final String DB_NAME = "haopos.db";
	/**
	 * 表
	 */
	public static final String TABLE_FILE = "table.sql";

	/**
	 * 版本
	 */
	private static final int DB_VERSION = 1;

	private static DbControl mDbControl;

	static {
		// Resolved once, and shared by init and destroy.
		mDbControl = FactoryUtils.getImpl(DbControl.class);
	}

	public static void init() {
		mDbControl.init(DB_NAME, DB_VERSION, new DbControl.OnDbListener() {
			@Override
			public void onCreate(DbControl dbControl) {
				long start = TimeUtils.nowLong();

				// Any failure stops the statements after it; the tables made so far are rolled back
				// and the failure is thrown on, so DbHelper leaves the database unmarked and the
				// next start creates it again.
				try {
					// 创建表
					String tableSql = mDbControl.getFileSql(TABLE_FILE);
					if (!CheckUtils.isEmpty(tableSql)) {
						// Splitting on ';' runs each piece as its own statement, including any
						// text after the last ';'. A ';' inside a string literal would break a
						// statement in two.
						String[] tables = tableSql.split(";");
						if (!CheckUtils.isEmpty(tables)) {
							for (String table : tables) {
								if (!dbControl.execSQL(table)) {
									throw new IllegalStateException("建表失败：" + table);
								}
							}
						}
					} else {
						throw new IllegalStateException("建表脚本读取失败：" + TABLE_FILE);
					}
				} catch (Exception e) {
					e.printStackTrace();
					LogUtils.d("db onCreate failed!", true, e);
					dbControl.failedTransaction();
					throw e;
				}

				LogUtils.d("DbCreator start time:" + (TimeUtils.nowLong() - start), true);
			}

			@Override
			public void onUpgrade(DbControl dbControl, int oldVersion, int newVersion) {

			}
		});
	}

	public static void destroy() {
		mDbControl.destroy();
	}
}
