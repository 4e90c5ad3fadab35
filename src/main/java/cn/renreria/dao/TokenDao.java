package cn.renreria.dao;

import cn.renreria.dao.entity.Token;

/**
 * Token接口类
 *
 *
 */
public interface TokenDao {
	//获取
	public Token get();
	//设置
	public boolean set(Token token);
    //删除
	public boolean delete();
}
