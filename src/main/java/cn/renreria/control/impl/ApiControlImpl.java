/*
 * Lazily created singleton that implements ApiControl by forwarding each call to a manager
 * singleton. The four download starters and the observer setter go to DataDownloadManager, and
 * startDataUpload goes to DataUploadManager. Beyond those two references it keeps no state of its
 * own.
 */
package cn.renreria.control.impl;

import cn.renreria.control.ApiControl;
import cn.renreria.manager.DataDownloadManager;
import cn.renreria.manager.DataUploadManager;

public class ApiControlImpl implements ApiControl{

    private static ApiControl mInstance;

    private DataDownloadManager mDataDownloadManager;
    private DataUploadManager mDataUploadManager;

    private ApiControlImpl(){
        mDataDownloadManager=DataDownloadManager.getInstance();
        mDataUploadManager=DataUploadManager.getInstance();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; with the constructor
     * private, this is the only way to obtain one.
     */
    public static synchronized ApiControl getInstance(){
        if(mInstance==null){
            mInstance=new ApiControlImpl();
        }
        return mInstance;
    }

    @Override
    public void startInitDataDownload(OnDataDownloadCallback callback) {
        mDataDownloadManager.startInitDataDownload(callback);
    }

    @Override
    public void startLoginDataDownload(OnDataDownloadCallback callback) {
        mDataDownloadManager.startLoginDataDownload(callback);
    }

    @Override
    public void startTableDataDownload(OnDataDownloadCallback callback) {
        mDataDownloadManager.startTableDataDownload(callback);
    }

    @Override
    public void startGoodsDataDownload(OnDataDownloadCallback callback) {
        mDataDownloadManager.startGoodsDataDownload(callback);
    }

    @Override
    public void startDataUpload() {
        mDataUploadManager.startDataUpload();
    }

    @Override
    public void setOnDataDownloadObserver(OnDataDownloadObserver observer) {
        mDataDownloadManager.setOnDataDownloadObserver(observer);
    }

}
