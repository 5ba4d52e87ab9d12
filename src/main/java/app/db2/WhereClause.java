/*
 * Turns a column-to-value map into a parameterized condition such as "A = ? and B = ?" with
 * matching arguments, skipping null values. Key order follows the map's iteration order, and every
 * value must be a String.
 */
package app.db2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public final class WhereClause {
    public final String whereSql;
    public final  String[] whereArgs;

    /**
     * throw null raises a NullPointerException, so only the map constructor can create an
     * instance.
     */
    public WhereClause() {
        throw null;
    }

    public WhereClause(final HashMap whereMap) {
        ArrayList<String> args = new ArrayList();
        StringBuilder sqlBuilder = new StringBuilder();
        Set keys = whereMap.keySet();
        boolean isFirst = true;

        String k;
        String v;
        for(Iterator keyIterator = keys.iterator(); keyIterator.hasNext(); ) {
            k = (String)keyIterator.next();
            v = (String)whereMap.get(k);
            if (v != null) {
                if (!isFirst) {
                    sqlBuilder.append(" and ");
                }

                sqlBuilder.append(k).append(" = ").append("?");
                args.add(v);
                isFirst = false;
            }
        }

        this.whereSql = sqlBuilder.toString();
        this.whereArgs = (String[])args.toArray(new String[args.size()]);
    }


}
