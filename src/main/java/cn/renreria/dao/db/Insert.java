/*
 * Renders a parameterised insert from the inherited column map and fills values in the same key
 * order as the columns.
 */
package cn.renreria.dao.db;

public class Insert extends BaseOpt {
    private static final String SQL_FORMAT = "insert into %s (%s) values (%s)";

    public Insert(String tableName){
        super(tableName);
    }

    @Override
    public String getSql() {
        // A map {name, price} gives "insert into T (name,price) values (?,?)", with values in the
        // map's iteration order.
        values = new Object[map.size()];
        String keys = "";
        String params = "";
        int i = 0;
        for (String key : map.keySet()){
            keys += (key+",");
            params += "?,";
            values[i++] = map.get(key);
        }
        // With an empty map, length-1 is -1, so this substring throws
        // StringIndexOutOfBoundsException.
        keys = keys.substring(0,keys.length()-1);
        params = params.substring(0,params.length()-1);
        return String.format(SQL_FORMAT,tableName,keys,params);
    }
}
