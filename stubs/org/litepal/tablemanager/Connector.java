// Stand-in for the LitePal ORM (org.litepal): the connection part. One SQLite database file
// (litepal.db in the app's databases dir) through android.database.sqlite.SQLiteOpenHelper;
// a model's table is created the first time the model is used.
package org.litepal.tablemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashSet;
import java.util.Set;

public class Connector {

    private static final String DB_NAME = "litepal.db";

    private static Context context;
    private static SQLiteOpenHelper helper;
    private static final Set<String> createdTables = new HashSet<>();

    /**
     * Set by LitePal.initialize. Another application context (a new test run) opens its own file.
     */
    public static synchronized void setContext(Context ctx) {
        Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        if (app != context) {
            if (helper != null) {
                helper.close();
            }
            helper = null;
            createdTables.clear();
            context = app;
        }
    }

    /**
     * Opens the database, creating the file on first use. Throws when LitePal was not initialized.
     */
    public static synchronized SQLiteDatabase getDatabase() {
        if (context == null) {
            throw new IllegalStateException("LitePal.initialize(context) was not called");
        }
        if (helper == null) {
            helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // tables are created per model on first use
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    /**
     * The database with the model's table created if this is its first use.
     */
    public static synchronized SQLiteDatabase getDatabase(Table table) {
        SQLiteDatabase db = getDatabase();
        if (!createdTables.contains(table.name)) {
            // A table already in the file is never altered, so a field added to a model later has
            // no column. LitePal upgrades its tables when litepal.xml's version rises, but here
            // the version stays 1 and onUpgrade does nothing.
            db.execSQL(table.createSql());
            createdTables.add(table.name);
        }
        return db;
    }
}
