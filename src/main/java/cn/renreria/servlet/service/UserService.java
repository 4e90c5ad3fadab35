/*
 * Handles staff shift requests. It parses the user id, shift code and cash amounts from the
 * parameter map, passes them to UserControl and returns each result as JSON from
 * ProxyUtils.toJson.
 */
package cn.renreria.servlet.service;

import cn.renreria.control.UserControl;
import cn.renreria.servlet.ProxyUtils;
import cn.renreria.util.FactoryUtils;
import cn.renreria.util.ParseUtils;

import java.util.Map;

/**
 * 用户登录控制器，管理用户登录上下班等操作控制。
 */
public class UserService {

    private UserControl mUserControl = FactoryUtils.getImpl(UserControl.class);

    /**
     * 返回当前员工的上班状态。
     */
    public String isWork(Map<String, String> params) {
        long shopUserId = ParseUtils.parseLong(params.get("shopUserId"));
        return ProxyUtils.toJson(mUserControl.isWork(shopUserId));
    }

    /**
     * 员工上班。
     */
    public String startWork(Map<String, String> params) {
        long shopUserId = ParseUtils.parseLong(params.get("shopUserId"));
        // spareCash is parsed as a double and passed after the user id.
        double spareCash = ParseUtils.parseDouble(params.get("spareCash"));

        return ProxyUtils.toJson(mUserControl.startWork(shopUserId, spareCash));
    }

    /**
     * 打印上班记录。
     */
    public String startShift(Map<String, String> params) {
        String shiftCode = params.get("shiftCode");
        long shopUserId = ParseUtils.parseLong(params.get("shopUserId"));

        return ProxyUtils.toJson(mUserControl.startShift(shiftCode, shopUserId));
    }

    /**
     * 修改钱柜余额。
     */
    public String changeCashboxBalance(Map<String, String> params) {
        String shiftCode = params.get("shiftCode");
        double cashboxBalance = ParseUtils.parseDouble(params.get("cashboxBalance"));
        long shopUserId = ParseUtils.parseLong(params.get("shopUserId"));

        // The new balance is tied to a shift by its code. The shift code is passed first and the
        // user id last.
        return ProxyUtils.toJson(mUserControl.changeCashboxBalance(shiftCode, cashboxBalance, shopUserId));
    }

}
