// Stand-in for the LitePal ORM (org.litepal): the static queries, over the SQLite database of
// org.litepal.tablemanager.Connector.
package org.litepal;

import android.content.Context;

import org.litepal.tablemanager.Connector;
import org.litepal.tablemanager.Table;

import java.util.List;

public class LitePal {

    /**
     * Only the context is kept. LitePal reads the database name and version from litepal.xml, but
     * here they are always litepal.db and version 1.
     */
    public static void initialize(Context context) {
        Connector.setContext(context);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return Table.of(modelClass).find(modelClass, null);
    }

    /**
     * conditions[0] is the where clause, the rest its values, e.g. where("city = ?", name).
     */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static int count(Class<?> modelClass) {
        return Table.of(modelClass).count(null);
    }

    public static int delete(Class<?> modelClass, long id) {
        Table table = Table.of(modelClass);
        return table.database().delete(table.name, "id = ?", new String[]{String.valueOf(id)});
    }
}
