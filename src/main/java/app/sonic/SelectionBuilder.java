/*
 * Builds an SQL where clause and its argument list side by side, so the placeholders in
 * whereClause and the entries in args stay in the same order.
 */
package app.sonic;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins conditions with AND, each in parentheses: "a=?" then "b=?" gives "(a=?) AND (b=?)".
 */
public final class SelectionBuilder {

    /**
     * The where clause
     */
    public StringBuilder whereClause = new StringBuilder();

    /**
     * The query params.
     */
    public List<String> args = new ArrayList<String>();

    /**
     * 添加一个查询语句
     */
    public final <T> void append(String where, T... arg) {
        // An empty condition is dropped together with its arguments.
        if (TextUtils.isEmpty(where)) {
            return;
        }
        if (whereClause.length() != 0) {
            whereClause.append(" AND ");
        }
        whereClause.append('(');
        whereClause.append(where);
        whereClause.append(')');
        // A null varargs array adds no arguments. Each argument is stored through toString(), so a
        // null element throws NullPointerException.
        if (arg != null) {
            for (T k : arg) {
                args.add(k.toString());
            }
        }
    }
}
