/*
 * Declares four download starters that each report through an OnDataDownloadCallback, an upload
 * starter, and a setter for an observer that receives an int code. The nested interfaces define
 * both callback shapes.
 */
package cn.renreria.control;

import cn.renreria.api.ApiException;
import cn.renreria.task.AbsTask;

import java.util.List;

public interface ApiControl {
    void startInitDataDownload(OnDataDownloadCallback onDataDownloadCallback);

    void startLoginDataDownload(OnDataDownloadCallback onDataDownloadCallback);

    void startTableDataDownload(OnDataDownloadCallback onDataDownloadCallback);

    void startGoodsDataDownload(OnDataDownloadCallback onDataDownloadCallback);

    /**
     * Unlike the download starters, upload takes no callback, so its outcome is not reported
     * through this method.
     */
    void startDataUpload();

    void setOnDataDownloadObserver(OnDataDownloadObserver onDataDownloadObserver);

    interface OnDataDownloadObserver{
        void onDataDownloadNotify(int what);
    }

    interface OnDataDownloadCallback{
        /**
         * Receives the last ApiException, if any, together with the list of tasks that failed.
         */
        void onAllFinish(ApiException e, List<AbsTask<?>> errorList);
    }
}
