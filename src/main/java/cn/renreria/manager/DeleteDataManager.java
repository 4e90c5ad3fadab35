/*
 * Runs a background thread that purges old local data once a day: payment results, statement
 * dates, member prepaid records and member consumption records older than one month, and pay queue
 * entries older than one day. The singleton's start and stop control a single worker thread
 * through a volatile stop flag.
 */
package cn.renreria.manager;

import cn.renreria.dao.BillDao;
import cn.renreria.dao.MemberDao;
import cn.renreria.dao.StatementDateDao;
import cn.renreria.util.FactoryUtils;
import cn.renreria.util.LogUtils;
import cn.renreria.util.TimeUtils;

public class DeleteDataManager
{
    private static DeleteDataManager mInstance;
    private BillDao mBillDao;
    private StatementDateDao mStatementDateDao;
    private MemberDao mMemberDao;
    /**
     * Current worker thread, or null after stop.
     */
    private DeleteDataThread mThread;

    private DeleteDataManager()
    {
        mBillDao = FactoryUtils.getImpl(BillDao.class);
        mStatementDateDao = FactoryUtils.getImpl(StatementDateDao.class);
        mMemberDao = FactoryUtils.getImpl(MemberDao.class);
    }

    public synchronized static DeleteDataManager getInstance()
    {
        if (null == mInstance)
        {
            mInstance = new DeleteDataManager();
        }
        return mInstance;
    }

    /**
     * Does nothing while a thread reference exists and is not flagged interrupted; otherwise it
     * starts a new worker.
     */
    public void start()
    {
        if (null != mThread && !mThread.isInterrupted())
        {
            return;
        }
        mThread = new DeleteDataThread();
        mThread.start();
    }

    /**
     * The worker reads the flag only before each purge, so it can stay asleep for up to a day
     * before it exits.
     */
    public void stop()
    {
        if (null != mThread)
        {
            mThread.mIsStop = true;
            mThread = null;
        }
    }

    private class DeleteDataThread extends Thread
    {
        public volatile boolean mIsStop;

        @Override
        public void run()
        {
            LogUtils.d("DeleteDataThread start...");
            while (true)
            {
                if (mIsStop)
                {
                    break;
                }
                // Cutoffs are recomputed on every pass, so each daily run deletes relative to the
                // time it runs. Pay queue rows created more than ONE_DAY before the current time
                // are removed.
                final long beforeMonth = TimeUtils.getBeforeMonthLong(1);
                // 一天的毫秒数
                final long beforeDay = TimeUtils.nowLong() - TimeUtils.ONE_DAY;
                //删除一个月前的支付结果
                mBillDao.deletePayResultByBeforePayTime(beforeMonth);
                //删除一天前的支付队列
                mBillDao.deletePayQueueByBeforeCreateTime(beforeDay);
                //删除一个月前的账单日
                mStatementDateDao.deleteStatementDateByBeforeCreateTime(beforeMonth);
                //删除一个月前的会员储值
                mMemberDao.deleteMemberPrepaidByBeforeCreateTime(beforeMonth);
                //删除一个月前的会员消费记录
                mMemberDao.deleteMemberConsumeRecordByBeforeCreateTime(beforeMonth);
                try
                {
                    // One purge per ONE_DAY interval; an interrupt ends the sleep early and the
                    // loop purges again at once.
                    sleep(TimeUtils.ONE_DAY);
                } catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
}
