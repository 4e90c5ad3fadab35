/*
 * Keeps a single Token record through DbUtils behind a lazily created singleton. set removes
 * whatever is stored before inserting, so writes through set replace the saved token rather than
 * add to it.
 */
package cn.renreria.dao.impl;

import cn.renreria.dao.TokenDao;
import cn.renreria.dao.db.DbUtils;
import cn.renreria.dao.entity.Token;

/**
 * 只保存一个设备令牌。
 */
public class TokenDaoImpl implements TokenDao {

    private static TokenDao mInstance;

    private TokenDaoImpl() {
    }

    public static synchronized TokenDao getInstance() {
        if (mInstance == null) {
            mInstance = new TokenDaoImpl();
        }
        return mInstance;
    }

    @Override
    public Token get() {
        return DbUtils.queryObject(Token.class);
    }

    /**
     * 先清掉旧令牌再保存，表里始终只有一行。
     */
    @Override
    public boolean set(Token token) {
        // The delete result is ignored; set reports only whether the insert succeeded.
        delete();
        return DbUtils.insert(token);
    }

    @Override
    public boolean delete() {
        return DbUtils.delete(Token.class);
    }
}
