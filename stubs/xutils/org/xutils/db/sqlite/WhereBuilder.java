// Stands in for xUtils3's org.xutils.db.sqlite.WhereBuilder: a WHERE clause with its values as parameters.
package org.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WhereBuilder {
    private static final List<String> OPS = Arrays.asList("=", "<>", "!=", "<", ">", "<=", ">=", "LIKE");
    private final StringBuilder sql = new StringBuilder();
    private final List<String> args = new ArrayList<String>();

    private WhereBuilder() {
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder().append(null, columnName, op, value);
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        return append("AND", columnName, op, value);
    }

    private WhereBuilder append(String join, String column, String op, Object value) {
        if (!OPS.contains(op.trim().toUpperCase())) {
            throw new IllegalArgumentException("unknown operator: " + op);
        }
        if (join != null) {
            sql.append(' ').append(join).append(' ');
        }
        sql.append('"').append(column).append("\" ");
        if (value == null) {
            sql.append("=".equals(op.trim()) ? "IS NULL" : "IS NOT NULL");
        } else {
            sql.append(op.trim()).append(" ?");
            args.add(value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value));
        }
        return this;
    }

    /** The values in the order of their '?' marks. */
    public String[] getArgs() {
        return args.toArray(new String[0]);
    }

    @Override
    public String toString() {
        return sql.toString();
    }
}
