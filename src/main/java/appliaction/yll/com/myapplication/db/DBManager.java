/*
 * Stores a database helper and a database handle passed to its constructor, with no other
 * behavior.
 */
package appliaction.yll.com.myapplication.db;

import android.database.sqlite.SQLiteDatabase;

public class DBManager {
    private MsgSQLiteHelper helper;
    private SQLiteDatabase db;
    public DBManager(MsgSQLiteHelper helper, SQLiteDatabase db) {
        this.helper = helper;
    this.db = db;
}
}
