/*
 * Runs single statements on a named SQLite database and reports only success or failure. Each
 * public operation calls open, which creates a new helper and writable database, runs one
 * statement, closes the helper, and returns a flag or cursor. Caught exceptions are discarded, so
 * a failure shows up only as false or a null cursor. The helper is fixed at version 1, and its
 * create and upgrade hooks make no tables, so tables exist only through createTable.
 */
package cn.cydatia.com.mita.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DbManager {
    private DbOpenHelper helper;
    private SQLiteDatabase database;
    private String dbName = "";
    private final Context context;

    public DbManager(Context context, String dbname) {
        super();
        this.context = context;
        this.dbName = dbname;
    }

    /**
     * Replaces both helper and database on every call and returns this so calls can be chained.
     */
    public DbManager open() {
        helper = new DbOpenHelper(context, dbName);
        database = helper.getWritableDatabase();
        return this;
    }

    private void close() {
        helper.close();
    }

    public Boolean createTable(String tableName, String... fields) {
        Boolean succ = false;
        try {
            // Each table gets an autoincrement id column first, and every element of fields is a
            // raw column definition appended after a comma. For example, createTable("cart", "name
            // text", "num integer") runs CREATE TABLE if not exists cart( id integer PRIMARY KEY
            // autoincrement ,name text,num integer ).
            String tFields = "id integer PRIMARY KEY autoincrement ";
            for (int i = 0; i < fields.length; i++) {
                tFields += "," + fields[i];
            }
            open();
            String sql = "CREATE TABLE if not exists " + tableName
                    + "( " + tFields + " )";
            database.execSQL(sql);
            succ = true;
        } catch (Exception e) {
        }
        // Runs after both success and a caught failure, so the helper from open is closed either
        // way.
        close();
        return succ;
    }

    public Boolean insert(String tableName, ContentValues cv) {
        long row = 0;
        try {
            open();
            row = database.insert(tableName, null, cv);
        } catch (SQLException e) {

        }
        close();
        // SQLiteDatabase.insert returns the new row id, or -1 on failure, so only a positive id
        // counts as success.
        return row > 0;
    }

    public boolean delete(String tableName, String strWhere,
                          String[] whereArgs) {
        int count = 0;
        try {
            open();
            count = database.delete(tableName, strWhere, whereArgs);
        } catch (SQLException e) {
        }

        close();
        // A delete that matches no rows returns false even when no error occurred.
        return count > 0 ? true : false;
    }

    public boolean clearTable(String tableName) {
        Boolean succ = false;
        try {
            open();
            // A null where clause deletes every row, and the result is true even if the table was
            // already empty.
            database.delete(tableName, null, null);
            succ = true;
        } catch (Exception e) {
        }
        close();
        return succ;
    }

    public boolean update(String tableName, ContentValues values,
                          String strWhere, String[] whereArgs) {
        int count = 0;
        try {
            open();
            count = database.update(tableName, values, strWhere, whereArgs);
        } catch (SQLException e) {
        }

        close();

        return count > 0 ? true : false;
    }

    /**
     * Returns null if rawQuery throws an SQLException.
     */
    public Cursor query(String sql, String[] whereArgs) {
        Cursor c = null;
        try {
            open();
            c = database.rawQuery(sql, whereArgs);
            if (database.isOpen() == true) {
                if (c != null) {
                    String cout = "" + c.moveToPrevious();
                    Log.i("**********", cout);
                }
            }
        } catch (SQLException e) {

        }
        close();

        return c;
    }

    /**
     * The shorter constructors chain down to the full one with a null cursor factory, and version
     * 1 is the default.
     */
    private static class DbOpenHelper extends SQLiteOpenHelper {

        public DbOpenHelper(Context context, String name,
                            SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        public DbOpenHelper(Context context, String name, int version) {
            this(context, name, null, version);
        }

        public DbOpenHelper(Context context, String name) {
            this(context, name, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            System.out.println("create a database");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            System.out.println("upgrade a database");
        }
    }
}
