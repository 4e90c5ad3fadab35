/*
 * Builds a delete statement for one table, with an optional where clause whose parameter values
 * getSqlValues returns in the order they were given.
 */
package cn.renreria.dao.db;

import cn.renreria.util.CheckUtils;

public class Delete {
    private String tableName;
    private String where;
    private Object[] whereObjects;

    private static final String SQL_FORMAT = "delete from %s";

    public Delete(String tableName){
        this.tableName = tableName;
    }

    public void setWhere(String where){
        this.where = where;
    }

    public void setWhere(String where,Object... values){
        this.where = where;
        this.whereObjects = values;
    }

    public String getSql(){
        // Table "ShopTaste" with where "id=?" renders "delete from ShopTaste where id=?".
        return String.format(SQL_FORMAT,tableName)+(CheckUtils.isEmpty(where)?"":(" where "+where));
    }

    public Object[] getSqlValues(){
        return whereObjects;
    }
}
