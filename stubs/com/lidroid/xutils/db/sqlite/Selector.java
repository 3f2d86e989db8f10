// Stands in for xUtils 2 Selector: the entity class to read and an optional condition.
package com.lidroid.xutils.db.sqlite;

public class Selector {
    public final Class<?> type;
    public WhereBuilder where;

    private Selector(Class<?> type) {
        this.type = type;
    }

    public static Selector from(Class<?> type) {
        return new Selector(type);
    }

    public Selector where(String column, String op, Object value) {
        where = WhereBuilder.b(column, op, value);
        return this;
    }
}
