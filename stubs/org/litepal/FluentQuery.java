// Stand-in for the LitePal ORM (org.litepal): a query by LitePal.where(conditions).
package org.litepal;

import org.litepal.tablemanager.Table;

import java.util.List;

/**
 * Only find and count exist here, while LitePal's query also chains select, order, limit and
 * offset before them.
 */
public class FluentQuery {

    private final String[] conditions;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    /**
     * The matching rows as models (an ArrayList).
     */
    public <T> List<T> find(Class<T> modelClass) {
        return Table.of(modelClass).find(modelClass, conditions);
    }

    public int count(Class<?> modelClass) {
        return Table.of(modelClass).count(conditions);
    }
}
