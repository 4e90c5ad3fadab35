/*
 * A token record keyed by tokenString, the field marked @Id, carrying two long values, expiresIn
 * and lastTime. Each field is public and also exposed through a getter and setter.
 */
package cn.renreria.dao.entity;

import cn.renreria.dao.db.Id;

/**
 * 令牌表<br>
 *
 */
public class Token {

	/** 令牌， 主键 */
	@Id
	public String tokenString;

	/** 过期时间 */
	public long expiresIn;
	
	/**
	 * An undocumented long next to expiresIn. The shown code only stores it, returns it and prints
	 * it.
	 */
	public long lastTime;
	
	public long getExpiresIn() {
		return expiresIn;
	}

	public void setExpiresIn(long expiresIn) {
		this.expiresIn = expiresIn;
	}

	
	public long getLastTime() {
		return lastTime;
	}

	public void setLastTime(long lastTime) {
		this.lastTime = lastTime;
	}

	public String getTokenString() {
		return tokenString;
	}

	public void setTokenString(String tokenString) {
		this.tokenString = tokenString;
	}

	/**
	 * Puts expiresIn before tokenString and quotes only the token text.
	 */
	@Override
	public String toString() {
		return "Token{" +
				"expiresIn=" + expiresIn +
				", tokenString='" + tokenString + '\'' +
				", lastTime=" + lastTime +
				'}';
	}
}
