/*
 * Keeps an in-memory map of table bookings per table id, refreshed from TableDao every 60 seconds
 * by a background thread or on demand through the task executor. Each refresh marks pending
 * bookings whose time has passed as state 1 and deletes them from the DAO. It stores new or
 * changed entries in the map and posts the changed list to the callback given to startService.
 * Lookup, cancel, delete and refresh all lock this object, so map access is serialized.
 */
package cn.renreria.control.impl;

import cn.renreria.control.BookControl;
import cn.renreria.control.TaskControl;
import cn.renreria.dao.TableDao;
import cn.renreria.dao.entity.ShopTableBook;
import cn.renreria.util.CheckUtils;
import cn.renreria.util.FactoryUtils;
import cn.renreria.util.LogUtils;
import cn.renreria.util.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订台业务控制器实现类
 */
public class BookControlImpl implements BookControl {

    private static BookControl mInstance;

    private BookThread mBookThread;

    private OnBookCallback mBookCallback;

    private TableDao mTableDao;
    private TaskControl mTaskControl;

    private List<ShopTableBook> mBookList;

    /**
     * Holds one entry per table id; entries are replaced by checkBook and removed when the book is
     * cancelled or deleted. Read and written only under this object's lock.
     */
    private Map<Long,ShopTableBook> mBookMap;

    public BookControlImpl(){
        mBookMap=new HashMap<Long,ShopTableBook>();
        mTableDao= FactoryUtils.getImpl(TableDao.class);
        mTaskControl=FactoryUtils.getImpl(TaskControl.class);
    }

    public static synchronized BookControl getInstance(){
        if(mInstance==null){
            mInstance=new BookControlImpl();
        }
        return mInstance;
    }

    /**
     * 启动订单业务服务
     */
    public void startService(OnBookCallback callback) {
        mBookCallback=callback;
        // Only the first call starts a thread; later calls just replace the callback.
        if(mBookThread==null) {
            mBookThread = new BookThread();
            mBookThread.start();
        }
    }

    /**
     * 停止服务
     */
    public void stopService() {
        if(mBookThread!=null){
            // The loop sees the flag only after its current sleep, which can last up to 60
            // seconds; clearing the reference lets a later startService create a fresh thread.
            mBookThread.isStop=true;
            mBookThread=null;
        }
    }

    /**
     * 刷新桌台订单
     */
    public void refreshBook(){
        // Runs checkBook on the task executor rather than the caller's thread; checkBook's lock
        // keeps it from overlapping the background refresh.
        mTaskControl.task().run(new Runnable() {
            @Override
            public void run() {
                checkBook();
            }
        });
    }

    /**
     * 获取桌台订台信息
     * @param tableId 桌台ID
     */
    @Override
    public synchronized ShopTableBook getTableBook(long tableId) {
        return mBookMap.get(tableId);
    }

    /**
     * 取消预订信息
     * @param book 预订信息
     */
    @Override
    public synchronized boolean cancelBook(ShopTableBook book) {
        // The map entry is dropped before the DAO delete, and the result reflects only the DAO
        // delete; a later refresh re-adds the booking if the DAO still returns it with state 0.
        mBookMap.remove(book.shopTableId);
        return mTableDao.deleteBook(book.tableBookCode);
    }

    /**
     * 删除预订信息
     * @param book 预订信息
     */
    @Override
    public synchronized boolean deleteBook(ShopTableBook book) {
        mBookMap.remove(book.shopTableId);
        return mTableDao.deleteBook(book.tableBookCode);
    }

    /**
     * 获取即将到时的预订信息列表
     */
    @Override
    public List<ShopTableBook> getTableBookListForNow() {
       return mTableDao.getTableBookListForNow();
    }

    /**
     * 刷新预订操作线程
     */
    private class BookThread extends Thread {

        public volatile boolean isStop = false;

        @Override
        public void run() {
            while (!isStop) {
                checkBook();
                try {
                    // Interruption is only printed and the loop goes on; only isStop ends it.
                    sleep(60000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 刷新预定计划
     */
    private synchronized void checkBook() {
        final List<ShopTableBook> changeBookList = new ArrayList<ShopTableBook>();
        List<ShopTableBook> list=mTableDao.getTableBookList();
        LogUtils.d("list:"+list);
        if(!CheckUtils.isEmpty(list)) {
            for (ShopTableBook book : list) {
                // Bookings with a state other than 0 are neither mapped nor reported.
                if(book.state!=0)continue;
                // Example: a bookTime earlier than now sets state to 1 and deletes the row, but
                // the booking still reaches the map and the change list, so the callback sees the
                // expiry.
                if(TimeUtils.nowLong()>book.bookTime){
                    book.state=1;
                    mTableDao.deleteBook(book.tableBookCode);
                }
                ShopTableBook tableBook=mBookMap.get(book.shopTableId);
                // An entry counts as unchanged only when the code and the state both match; if one
                // table has several bookings in the list, the last one processed stays in the map.
                if(tableBook!=null&&tableBook.tableBookCode.equals(book.tableBookCode)&&tableBook.state==book.state){
                    continue;
                }
                mBookMap.put(book.shopTableId, book);
                changeBookList.add(book);
            }
        }
        if(!CheckUtils.isEmpty(changeBookList)&&mBookCallback!=null){
            // The callback runs later on the task executor, outside this lock; the list is not
            // touched again after being handed over.
            mTaskControl.task().post(new Runnable() {
                @Override
                public void run() {
                    mBookCallback.onBook(changeBookList);
                }
            });
        }
    }

}
