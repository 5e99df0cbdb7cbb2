// Stand-in for the LitePal ORM (org.litepal): the base class of stored models. A model is saved
// when its id field is above 0 and its row is there; save() then rewrites that row, otherwise it
// inserts a row and sets the id field.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.tablemanager.Table;

import java.util.ArrayList;
import java.util.List;

public class LitePalSupport {

    /**
     * Inserts the model, or rewrites its whole row when it is already saved.
     */
    public boolean save() {
        Table table = Table.of(getClass());
        SQLiteDatabase db = table.database();
        ContentValues values = table.values(this, false);
        long id = table.getId(this);
        // Only the plain columns are written. LitePal's save also stores the links to associated
        // models, which this stub never does.
        if (id > 0 && db.update(table.name, values, "id = ?", new String[]{String.valueOf(id)}) > 0) {
            return true;
        }
        long newId = db.insert(table.name, null, values);
        if (newId == -1) {
            return false;
        }
        table.setId(this, newId);
        return true;
    }

    /**
     * Writes the whole row into every row matching the conditions, or inserts it when none match
     * (or no conditions are given).
     */
    public boolean saveOrUpdate(String... conditions) {
        if (conditions == null || conditions.length == 0) {
            return save();
        }
        Table table = Table.of(getClass());
        SQLiteDatabase db = table.database();
        List<Long> ids = new ArrayList<>();
        Cursor cursor = db.query(table.name, new String[]{"id"}, Table.where(conditions), Table.whereArgs(conditions),
                null, null, null);
        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
        } finally {
            cursor.close();
        }
        if (ids.isEmpty()) {
            return save();
        }
        ContentValues values = table.values(this, false);
        for (Long id : ids) {
            db.update(table.name, values, "id = ?", new String[]{String.valueOf(id)});
            table.setId(this, id);
        }
        return true;
    }

    /**
     * Updates the row with this id from the fields not at their default value (0, false, null).
     */
    public int update(long id) {
        Table table = Table.of(getClass());
        ContentValues values = table.values(this, true);
        if (values.size() == 0) {
            return 0;
        }
        return table.database().update(table.name, values, "id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Updates every row matching the conditions from the fields not at their default value.
     */
    public int updateAll(String... conditions) {
        Table table = Table.of(getClass());
        ContentValues values = table.values(this, true);
        if (values.size() == 0) {
            return 0;
        }
        return table.database().update(table.name, values, Table.where(conditions), Table.whereArgs(conditions));
    }

    /**
     * Deletes the row of this model; 0 when it was never saved.
     */
    public int delete() {
        Table table = Table.of(getClass());
        long id = table.getId(this);
        if (id <= 0) {
            return 0;
        }
        // Only this one row goes. LitePal's delete also removes the rows of associated models tied
        // to it by foreign key.
        return table.database().delete(table.name, "id = ?", new String[]{String.valueOf(id)});
    }
}
