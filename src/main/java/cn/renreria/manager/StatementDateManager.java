/*
 * Keeps a table of daily statement dates, one record per day, and marks a day as uploadable once
 * no bill is checked out inside its time window. A background thread repeats this once a minute.
 * Each pass first makes sure records exist up to yesterday: it creates yesterday's record on an
 * empty table, or fills every missing day after the last stored one. It then checks each day that
 * is not yet uploadable against the bill table. start and stop share mThread; stop only raises the
 * thread's flag, so the loop ends after its current pass and sleep.
 */
package cn.renreria.manager;

import cn.renreria.dao.BillDao;
import cn.renreria.dao.StatementDateDao;
import cn.renreria.dao.db.Transaction;
import cn.renreria.dao.entity.ShopBillStatementDate;
import cn.renreria.util.CheckUtils;
import cn.renreria.util.FactoryUtils;
import cn.renreria.util.LogUtils;
import cn.renreria.util.TimeUtils;

import java.util.List;

public class StatementDateManager {
    private static StatementDateManager mInstance;
    private StatementDateDao mStatementDateDao = FactoryUtils.getImpl(StatementDateDao.class);
    private BillDao mBillDao = FactoryUtils.getImpl(BillDao.class);
    private StatementDateThread mThread;

    private StatementDateManager() {

    }

    public static synchronized StatementDateManager getInstance() {
        if (mInstance == null) {
            mInstance = new StatementDateManager();
        }
        return mInstance;
    }

    /**
     * Returns early while a thread is held and not interrupted; once stop has cleared the field, a
     * new thread is created.
     */
    public void start() {
        if (mThread != null && !mThread.isInterrupted()) {
            return;
        }

        mThread = new StatementDateThread();
        mThread.start();
    }

    public void stop() {
        if (mThread != null) {
            // The flag is read only at the top of the loop, so the thread can take up to the
            // one-minute sleep to exit.
            mThread.mIsStop = true;
        }
        mThread = null;
    }

    private class StatementDateThread extends Thread {
        public boolean mIsStop;

        @Override
        public void run() {
            LogUtils.d("StatementDateThread start...");
            while (!mIsStop) {
                // 获取最后一天数据
                ShopBillStatementDate date = mStatementDateDao.getLastStatementDate();
                LogUtils.d("date:" + date);
                if (date == null) {
                    mStatementDateDao.setStatementDate(newYesterdayStatementDate());
                } else {
                    // Compared with yesterday by exact value. Any other value goes to
                    // supplementDate, which only adds records when the stored date is older than
                    // yesterday.
                    if (date.statementDate != TimeUtils.yesterdayDateLong()) {
                        supplementDate(date.statementDate);
                    }
                }

                // 处理账单时间数据
                List<ShopBillStatementDate> canNotUploadList = mStatementDateDao.getCanNotUploadStatementDate();
                LogUtils.d("canNotUploadList:" + canNotUploadList);
                accessCanNotUploadStatementDate(canNotUploadList);

                try {
                    // An interrupt here is printed and the loop goes on, so only mIsStop ends the
                    // thread.
                    sleep(1 * 60 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Inside one transaction, a day with no bill checked out between its startTime and endTime is
     * flagged uploadable. Days that still have bills are left unchanged and are checked again on
     * the next pass.
     */
    private void accessCanNotUploadStatementDate(List<ShopBillStatementDate> canNotUploadList) {
        if (CheckUtils.isEmpty(canNotUploadList)) {
            return;
        }

        Transaction.beginTransaction();
        for (ShopBillStatementDate date : canNotUploadList) {
            boolean hasBill = mBillDao.hasBillByCheckoutTimeSection(date.startTime, date.endTime);
            if (!hasBill) {
                mStatementDateDao.updateStatementDateCanUpload(date.statementDate, true);
            }
        }

        Transaction.successTransaction();
    }

    private void supplementDate(long statementDate) {
        long yesterdayDate = TimeUtils.yesterdayDateLong();
        if (statementDate >= yesterdayDate) {
            return;
        }

        Transaction.beginTransaction();
        // Starts the day after the last stored date and steps by ONE_DAY through yesterday
        // inclusive. For example, a last stored date three days before yesterday yields three new
        // records.
        statementDate += TimeUtils.ONE_DAY;
        for (long i = statementDate; i <= yesterdayDate; i += TimeUtils.ONE_DAY) {
            mStatementDateDao.setStatementDate(newStatementDate(i));
        }
        Transaction.successTransaction();
    }

    private ShopBillStatementDate newYesterdayStatementDate() {
        return newStatementDate(TimeUtils.yesterdayDateLong());
    }

    private ShopBillStatementDate newStatementDate(long dateLong) {
        ShopBillStatementDate date = new ShopBillStatementDate();
        date.statementDate = dateLong;
        // Each window starts 2 hours after the date value and lasts one full day, so a date value
        // D covers D + 2 h up to D + 26 h.
        date.startTime = date.statementDate + 2 * TimeUtils.ONE_HOUR;
        date.endTime = date.startTime + TimeUtils.ONE_DAY;
        // New days start as not uploadable with upload set to 0; accessCanNotUploadStatementDate
        // is the only code here that sets canUpload to true.
        date.canUpload = false;
        date.upload = 0;
        date.createTime = TimeUtils.nowLong();
        return date;
    }


}
