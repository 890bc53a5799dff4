// Stands in for xUtils3's org.xutils.db.Selector: a query on one entity class.
package org.xutils.db;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

import java.util.List;

public final class Selector<T> {
    private final DbManagerImpl db;
    private final Class<T> type;
    private WhereBuilder where;

    Selector(DbManagerImpl db, Class<T> type) {
        this.db = db;
        this.type = type;
    }

    public Selector<T> where(String columnName, String op, Object value) {
        where = WhereBuilder.b(columnName, op, value);
        return this;
    }

    public Selector<T> where(WhereBuilder whereBuilder) {
        where = whereBuilder;
        return this;
    }

    /** The first matching row, or null. */
    public T findFirst() throws DbException {
        List<T> rows = db.query(type, where, 1);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public List<T> findAll() throws DbException {
        return db.query(type, where, 0);
    }
}
