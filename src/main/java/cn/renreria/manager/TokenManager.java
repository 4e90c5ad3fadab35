/*
 * Caches the device access token in memory and in the token store, and fetches a new one from the
 * server by device id when it is missing or near expiry. getTokenSync checks and refetches under
 * mLock and blocks the caller. getToken runs the same path on the TaskControl task and reports the
 * result through callbacks posted to that task. isTokenValid loads the stored token whenever the
 * in-memory copy is null, so a saved token is reused until it runs out.
 */
package cn.renreria.manager;

import cn.renreria.api.Api;
import cn.renreria.api.ApiException;
import cn.renreria.api.OnApiCallback;
import cn.renreria.control.DeviceControl;
import cn.renreria.control.TaskControl;
import cn.renreria.dao.TokenDao;
import cn.renreria.dao.entity.Token;
import cn.renreria.util.CheckUtils;
import cn.renreria.util.FactoryUtils;
import cn.renreria.util.LogUtils;
import cn.renreria.util.TimeUtils;

public class TokenManager {
    private static TokenManager mInstance;
    private TokenDao mTokenDao;
    private DeviceControl mDeviceControl = FactoryUtils.getImpl(DeviceControl.class);
    private TaskControl mTaskControl = FactoryUtils.getImpl(TaskControl.class);
    private Object mLock = new Object();
    private Token mToken;
    /**
     * A margin in seconds: a token counts as expired 5 minutes before its expiresIn runs out.
     */
    private static final long SURPLUS_TIME = 5 * 60;

    private TokenManager() {
        mTokenDao = FactoryUtils.getImpl(TokenDao.class);
    }

    public static synchronized TokenManager getInstance() {
        if (mInstance == null) {
            mInstance = new TokenManager();
        }
        return mInstance;
    }

    public Token getTokenSync() throws ApiException {
        synchronized (mLock) {
            if (isTokenValid()) {
                return mToken;
            }

            clearToken();
            String devId = mDeviceControl.getDevId();
            // With no device id, no request is made and error code 1 is thrown; the cached token
            // has already been cleared at this point.
            if (CheckUtils.isEmpty(devId)) {
                throw new ApiException(1, "设备不存在");
            }

            Token token = Api.getDeviceTokenSync(devId);
            saveToken(token);
            return token;
        }
    }

    public void getToken(final OnApiCallback<Token> callback) {
        // This first check runs without the lock, and even a valid token is handed back through a
        // posted callback rather than inline.
        if (isTokenValid()) {
            onSuccess(callback, mToken);
            return;
        }

        clearToken();
        mTaskControl.task().run(new Runnable() {
            @Override
            public void run() {
                synchronized (mLock) {
                    try {
                        // Checked again under the lock, because another caller may have stored a
                        // fresh token while this one was waiting.
                        if (isTokenValid()) {
                            onSuccess(callback, mToken);
                            return;
                        }

                        // getTokenSync takes mLock again; Java monitors are reentrant, so the same
                        // thread does not block on it.
                        Token token = getTokenSync();
                        onSuccess(callback, token);

                    } catch (ApiException e) {
                        e.printStackTrace();
                        onFailed(callback, e);
                    }
                }
            }
        });
    }

    private boolean isTokenValid() {
        if (mToken == null) {
            mToken = getToken();
        }
        // expiresIn minus the margin is scaled by 1000 before it is compared with the time since
        // lastTime. For example, expiresIn 7200 allows (7200 - 300) * 1000 = 6,900,000 after
        // lastTime. A lastTime of 0 or less is always invalid.
        return mToken != null && mToken.lastTime > 0 && (TimeUtils.nowLong() - mToken.lastTime) < ((mToken.expiresIn - SURPLUS_TIME) * 1000);
    }

    /**
     * Takes mLock, so a clear from another thread cannot null mToken or delete the stored token
     * while getTokenSync is saving a new one.
     */
    public void clearToken() {
        synchronized (mLock) {
            mToken = null;
            mTokenDao.delete();
        }
    }

    public void saveToken(Token token) {
        mToken = token;
        // lastTime is stamped on save rather than taken from the server, so validity is measured
        // from the moment the token is stored.
        mToken.lastTime = TimeUtils.nowLong();
        mTokenDao.set(token);
        LogUtils.d("mToken:" + mToken);
    }

    public Token getToken() {
        return mTokenDao.get();
    }

    private void onSuccess(final OnApiCallback<Token> callback, final Token token) {
        mTaskControl.task().post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(token);
                }
            }
        });
    }

    private void onFailed(final OnApiCallback<Token> callback, final ApiException e) {
        mTaskControl.task().post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailed(e);
                }
            }
        });
    }

}
