/*
 * Wraps a list of LocalActivityLog records as the data payload of a Result; toString prints the
 * list, then the Result's own text.
 */
package cn.renreria.control.entity;

import cn.renreria.api.Result;
import cn.renreria.dao.entity.LocalActivityLog;

import java.util.List;

public class ActivityLogData extends Result {

    public List<LocalActivityLog> data;

    @Override
    public String toString() {
        return "ActivityLogData{" +
                "data=" + data +
                "} " + super.toString();
    }
}
