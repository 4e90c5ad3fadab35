/*
 * Buffers three kinds of events and hands them out as MessagePush items when a caller polls.
 * Data-download notifications come from ApiControl, print failures from PrintControl and device
 * stops from ShopControl. The constructor registers each listener once, and those listeners fill
 * the buffers. Each pop method returns what is pending and clears it. Puts and pops for updates
 * and print failures are synchronized on the instance, so an event that arrives during a pop is
 * either included or kept for the next one.
 */
package cn.renreria.manager;

import cn.renreria.api.Api;
import cn.renreria.api.entity.MessagePush;
import cn.renreria.control.ApiControl;
import cn.renreria.control.PrintControl;
import cn.renreria.control.ShopControl;
import cn.renreria.dao.entity.PrintFail;
import cn.renreria.util.CheckUtils;
import cn.renreria.util.FactoryUtils;
import cn.renreria.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageLoopManager {
    private static final String TYPE_UPDATE = "update";
    private static final String TYPE_PRINT_FAIL = "printFail";
    private static final String TYPE_DEVICE_STOP = "deviceStop";

    private static final String UPDATE_TABLE = "table";
    private static final String UPDATE_GOODS = "goods";
    private static final String UPDATE_PAYMENT = "payment";
    private static final String UPDATE_LOGIN = "login";

    private static MessageLoopManager mInstance;

    /**
     * Keyed by download type, so repeated notifications of one type between two pops yield a
     * single pending push.
     */
    private Map<Integer, String> mUpdateMap;
    private List<PrintFail> mPrintFails;
    /**
     * Set by the device-stop listener and cleared by popDeviceStop.
     */
    private boolean mIsDeviceStop;

    private MessageLoopManager() {
        initUpdate();
        initPrintFail();
        initDeviceStop();
    }

    public static synchronized MessageLoopManager getInstance() {
        if (mInstance == null) {
            mInstance = new MessageLoopManager();
        }
        return mInstance;
    }

    private void initDeviceStop() {
        final ShopControl shopControl = FactoryUtils.getImpl(ShopControl.class);
        shopControl.setOnDeviceStopListener(new Api.OnDeviceStopListener() {
            @Override
            public void onDeviceStop() {
                // The listener removes itself on the first stop, so only one device stop is ever
                // recorded by this instance.
                shopControl.setOnDeviceStopListener(null);
                mIsDeviceStop = true;
            }
        });
    }

    private void initPrintFail() {
        mPrintFails = new ArrayList<>();
        PrintControl printControl = FactoryUtils.getImpl(PrintControl.class);
        printControl.setOnPrintFailListener(new PrintControl.OnPrintFailListener() {
            @Override
            public void onPrintFail(List<PrintFail> list) {
                putPrintFail(list);
            }
        });
    }

    private void initUpdate() {
        mUpdateMap = new HashMap<>();
        ApiControl apiControl = FactoryUtils.getImpl(ApiControl.class);
        apiControl.setOnDataDownloadObserver(new ApiControl.OnDataDownloadObserver() {
            @Override
            public void onDataDownloadNotify(int dataDownloadType) {
                putUpdate(dataDownloadType);
            }
        });
    }

    private synchronized void putUpdate(int dataDownloadType) {
        // Only types 1 to 4 are recorded; any other type is ignored.
        if (dataDownloadType == 1) {
            mUpdateMap.put(dataDownloadType, UPDATE_TABLE);
        } else if (dataDownloadType == 2) {
            mUpdateMap.put(dataDownloadType, UPDATE_GOODS);
        } else if (dataDownloadType == 3) {
            mUpdateMap.put(dataDownloadType, UPDATE_PAYMENT);
        } else if (dataDownloadType == 4) {
            mUpdateMap.put(dataDownloadType, UPDATE_LOGIN);
        }
    }

    private synchronized void putPrintFail(List<PrintFail> list) {
        if (CheckUtils.isEmpty(list)) {
            return;
        }
        mPrintFails.addAll(list);
    }

    public synchronized List<MessagePush> popUpdate() {
        List<MessagePush> pushList = new ArrayList<>();
        if (CheckUtils.isEmpty(mUpdateMap)) {
            return pushList;
        }
        // HashMap iteration order is not guaranteed, so the pushes do not necessarily come out
        // sorted by type.
        for (Integer key : mUpdateMap.keySet()) {
            MessagePush push = new MessagePush(TYPE_UPDATE, mUpdateMap.get(key));
            pushList.add(push);
        }
        mUpdateMap.clear();
        return pushList;
    }

    public synchronized List<MessagePush> popPrintFail() {
        List<MessagePush> pushList = new ArrayList<>();
        if (CheckUtils.isEmpty(mPrintFails)) {
            return pushList;
        }
        // All buffered failures are serialized into the content of a single push, so a non-empty
        // buffer always yields a list of exactly one item.
        String content = JsonUtils.to(mPrintFails);
        MessagePush push = new MessagePush(TYPE_PRINT_FAIL, content);
        pushList.add(push);
        mPrintFails.clear();
        return pushList;
    }

    /**
     * Returns null when no stop is pending, and returns a push with empty content at most once per
     * recorded stop.
     */
    public MessagePush popDeviceStop() {
        if (!mIsDeviceStop) {
            return null;
        }
        mIsDeviceStop = false;
        return new MessagePush(TYPE_DEVICE_STOP, "");
    }
}
