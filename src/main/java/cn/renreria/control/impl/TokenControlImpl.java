/*
 * Singleton pass-through to TokenDao that reads, stores and deletes the token with no caching, so
 * every call goes straight to the DAO and returns its result.
 */
package cn.renreria.control.impl;

import cn.renreria.control.TokenControl;
import cn.renreria.dao.TokenDao;
import cn.renreria.dao.entity.Token;
import cn.renreria.util.FactoryUtils;

/**
 * 用户token代理实现
 */
public class TokenControlImpl implements TokenControl {

	private static TokenControl mInstance;

	/**
	 * Resolved once in the constructor through FactoryUtils.
	 */
	private TokenDao mTokenDao;

	public TokenControlImpl() {
		mTokenDao = FactoryUtils.getImpl(TokenDao.class);
	}


	public synchronized static TokenControl getInstance() {
		if (mInstance == null) {
			mInstance = new TokenControlImpl();
		}
		return mInstance;
	}


	@Override
	public Token getToken() {
		return this.mTokenDao.get();
	}

	@Override
	public boolean setToken(Token token) {
		return this.mTokenDao.set(token);
	}

	@Override
	public boolean clearToken() {
		return this.mTokenDao.delete();
	}
}
