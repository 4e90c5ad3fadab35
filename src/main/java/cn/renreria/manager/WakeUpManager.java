/*
 * Polls the server on a background thread for a wake-up signal and forwards it to PushManager for
 * this device. Each loop pass makes one blocking request; a successful response whose data equals
 * "wake_up" calls PushManager.receive with this device's id. start and stop share mWakeUpThread,
 * and stop only sets the thread's flag, so the loop exits after its current request.
 */
package cn.renreria.manager;

import cn.renreria.api.Api;
import cn.renreria.api.ApiException;
import cn.renreria.api.ResultHelper;
import cn.renreria.api.entity.StringRsp;
import cn.renreria.control.DeviceControl;
import cn.renreria.util.CheckUtils;
import cn.renreria.util.FactoryUtils;
import cn.renreria.util.LogUtils;

public class WakeUpManager {
    private static final String PUSH_WAKE_UP = "wake_up";
    private static WakeUpManager mInstance;
    private DeviceControl mDeviceControl = FactoryUtils.getImpl(DeviceControl.class);
    private WakeUpThread mWakeUpThread;

    private WakeUpManager() {

    }

    public static synchronized WakeUpManager getInstance() {
        if (mInstance == null) {
            mInstance = new WakeUpManager();
        }
        return mInstance;
    }

    public void start() {
        // Returns early while a thread is held and not interrupted; after stop nulls the field, a
        // new thread is started.
        if (mWakeUpThread != null && !mWakeUpThread.isInterrupted()) {
            return;
        }

        mWakeUpThread = new WakeUpThread();
        mWakeUpThread.start();
    }

    public void stop() {
        if (mWakeUpThread != null) {
            mWakeUpThread.mIsStop = true;
            mWakeUpThread = null;
        }
    }

    private class WakeUpThread extends Thread {
        /**
         * Volatile, so the loop sees the value that stop writes from another thread.
         */
        public volatile boolean mIsStop;

        @Override
        public void run() {
            // There is no pause after a successful call, so how often polls happen depends on how
            // long getWakeUpSync blocks.
            while (!mIsStop) {
                try {
                    // 请求接口
                    LogUtils.d("wake up thread start...");
                    StringRsp rsp = Api.getWakeUpSync();
                    LogUtils.d("wake up rsp:" + rsp);

                    if (ResultHelper.isSuccess(rsp)) {
                        if (CheckUtils.isEquals(rsp.data, PUSH_WAKE_UP)) {
                            PushManager.getInstance().receive(mDeviceControl.getDevId(), rsp.data);
                        }
                    }
                } catch (ApiException e) {
                    LogUtils.d("wake up e:" + e.getCode() + " " + e.getMessage());
                    // On a 401, the cached token is cleared so that TokenManager fetches a new one
                    // the next time it is asked.
                    if (e.getCode() == 401) {
                        TokenManager.getInstance().clearToken();
                    }
                    // Any error code other than 200 waits 10 seconds before the next poll; an
                    // interrupt during that wait is printed and the loop continues.
                    if (e.getCode() != 200) {
                        try {
                            sleep(10 * 1000);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }
        }
    }

}
