package org.litepal;

import java.util.Arrays;
import java.util.List;

/**
 * Part of the LitePal stand-in (not served): a query being built with where(...) and select(...).
 * The rows found come back whole, so select(...) only narrows what the caller reads.
 */
public class FluentQuery {
    String[] conditions;
    String[] columns;

    public FluentQuery select(String... columns) {
        this.columns = columns;
        return this;
    }

    public FluentQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return find(modelClass, false);
    }

    public <T> List<T> find(Class<T> modelClass, boolean isEager) {
        String clause = conditions == null || conditions.length == 0 ? null : conditions[0];
        String[] args = conditions == null || conditions.length < 2 ? null
                : Arrays.copyOfRange(conditions, 1, conditions.length);
        return LitePal.query(modelClass, clause, args, isEager);
    }

    public <T> T findFirst(Class<T> modelClass) {
        List<T> list = find(modelClass, false);
        return list.isEmpty() ? null : list.get(0);
    }
}
