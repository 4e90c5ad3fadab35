/*
 * Declares a work query and shift actions keyed by shop user id. isWork returns an Integer result
 * and the others a plain Result.
 */
package cn.renreria.control;

import cn.renreria.api.Result;
import cn.renreria.control.entity.ResultData;

public interface UserControl {
    ResultData<Integer> isWork(long shopUserId);

    Result startWork(long shopUserId, double spareCash);

    Result startShift(String shiftCode, long shopUserId);

    Result changeCashboxBalance(String shiftCode, double cashboxBalance, long shopUserId);
}
