package cn.renreria.control;

import cn.renreria.api.Result;
import cn.renreria.control.entity.ResultData;

public interface UserControl {
    /**
     * Returns a wrapped Integer, not a boolean.
     */
    ResultData<Integer> isWork(long managerId);

    Result startWork(long managerId, double initBalance);

    Result startShift(String settleNo, long managerId);

    Result changeCashboxBalance(String settleNo, double initBalance, long managerId);
}
