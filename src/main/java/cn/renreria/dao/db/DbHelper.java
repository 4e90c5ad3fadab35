/*
 * Decides at startup whether the database must be created or upgraded, and keeps that state in two
 * key-value entries. setOnDbListener runs the work at once. On a first run it calls onCreate
 * inside a transaction and then records the created flag and version. Later runs call onUpgrade
 * only when the stored version is below the constructor's version.
 */
package cn.renreria.dao.db;

import cn.renreria.control.DbControl;
import cn.renreria.dao.KeyValueDao;
import cn.renreria.util.FactoryUtils;

/**
 * 数据库助手
 *
 *
 */
public class DbHelper {
	private static final String DB_CREATE = "dbCreate";
	private static final String DB_VERSION = "dbVersion";

	private DbControl mDbControl;
	private String mDbName;
	private int mDbVersion;

	private DbControl.OnDbListener mListener;
	private KeyValueDao mKeyValueDao;

	public DbHelper(DbControl dbControl, String name, int version) {
		mKeyValueDao = FactoryUtils.getImpl(KeyValueDao.class);

		mDbControl = dbControl;
		mDbName = name;
		mDbVersion = version;
	}

	public void setOnDbListener(DbControl.OnDbListener listener) {
		mListener = listener;

		if (mListener != null) {
			// 是否创建
			if (!isDbCreate()) {
				mDbControl.beginTransaction();

				mListener.onCreate(mDbControl);

				// Reached only when onCreate returns normally, so a thrown failure leaves the flag
				// unset and creation is retried on the next start.
				setDbCreate();

				mDbControl.successTransaction();
			} else {
				// 版本是否更新
				int localVersion = getDbVersion();
				if (localVersion < mDbVersion) {
					mDbControl.beginTransaction();

					mListener.onUpgrade(mDbControl, localVersion, mDbVersion);

					updateDbVersion();

					mDbControl.successTransaction();
				}
			}
		}
	}

	private boolean isDbCreate() {
		return mKeyValueDao.getBoolean(DB_CREATE);
	}

	private void setDbCreate() {
		mKeyValueDao.put(DB_CREATE, true);

		updateDbVersion();
	}

	private int getDbVersion() {
		return mKeyValueDao.getInt(DB_VERSION);
	}

	private void updateDbVersion() {
		mKeyValueDao.put(DB_VERSION, mDbVersion);
	}

	public void onUpgrade(int oldVersion, int newVersion) {
		if (mListener != null) {
			mListener.onUpgrade(mDbControl, oldVersion, newVersion);
		}
	}

}
