/*
 * Renders "update <table> set col=?,..." from the inherited column map, plus an optional where
 * clause. values holds the set values first and the where values after, matching the order of the
 * placeholders.
 */
package cn.renreria.dao.db;

import cn.renreria.util.CheckUtils;

public class Update extends BaseOpt {
    private static final String SQL_FORMAT = "update %s set %s";
    /**
     * Empty by default, which leaves out the where clause, so the statement would update every row
     * of the table.
     */
    private String where = "";
    private Object[] whereObjects;

    public Update(String tableName) {
        super(tableName);
    }


    public void setWhere(String where) {
        this.where = where;
    }

    public void setWhere(String where, Object... values) {
        this.where = where;
        whereObjects = values;
    }

    @Override
    public String getSql() {
        // Sized for both groups. For example, map {name, price} with where "id=?" and one value
        // gives a length of 3, filled as [name, price, id].
        values = new Object[CheckUtils.isEmpty(whereObjects) ? map.size() : map.size() + whereObjects.length];
        String keys = "";
        int i = 0;
        for (String key : map.keySet()) {
            keys += (key + "=?,");
            values[i++] = map.get(key);
        }
        if (!CheckUtils.isEmpty(whereObjects)) {
            for (i = map.size(); i < values.length; i++) {
                values[i] = whereObjects[i - map.size()];
            }
        }
        // With an empty map, length-1 is -1, so this substring throws
        // StringIndexOutOfBoundsException.
        keys = keys.substring(0, keys.length() - 1);
        return String.format(SQL_FORMAT, tableName, keys) + (CheckUtils.isEmpty(where) ? "" : (" where " + where));
    }
}
