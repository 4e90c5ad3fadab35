/*
 * Declares getting, setting and clearing a Token, with the latter two returning booleans.
 */
package cn.renreria.control;

import cn.renreria.dao.entity.Token;

public interface TokenControl {
    Token getToken();

    boolean setToken(Token token);

    boolean clearToken();
}
