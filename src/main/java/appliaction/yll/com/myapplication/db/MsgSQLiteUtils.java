/*
 * Stores and reads a signed-in user's chat messages, contact groups and friends, plus account-book
 * spending records, in SQLite, and returns query results as JSON arrays. Most methods open a new
 * helper and writable handle through opendb, run one statement and close it with closedb, passing
 * that handle through the sqlitedatabase field. insert, updatatable and delete instead borrow a
 * connection from DatabaseManager and hand it back with closeDatabase. The four per-user tables
 * are named by prefixing MyApplicaton.UserName and are created by creadtTable, which insert and
 * updatatable call before writing. Table names passed in go through quoteIdentifier, and the query
 * methods and delete print and swallow statement errors, so callers get empty or default results
 * instead of exceptions.
 */
package appliaction.yll.com.myapplication.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.ui.helper.DatabaseManager;

import com.blueware.agent.android.instrumentation.SQLiteInstrumentation;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance keeps its open handle and its latest lookup results in fields, so each public
 * method overwrites state left behind by the previous call on the same instance.
 */
public class MsgSQLiteUtils {
    /**
     * These three fields hold the result of the latest query rather than being per-call locals.
     */
    int id;
    int sum;
    String categroy_name;
    /**
     * Context used by creadtTable and by every opendb call in this class; the constructor is the
     * only place that sets it.
     */
    Context context;
    /**
     * Replaced by a new MsgSQLiteHelper on each opendb, so no helper is reused from one call to
     * the next.
     */
    MsgSQLiteHelper dbhelper;
    /**
     * Writable handle from the most recent opendb; closedb closes it, and the next opendb replaces
     * it.
     */
    public SQLiteDatabase sqlitedatabase;

    /**
     * Only stores the context; no database is opened until one of the methods runs.
     */
    public MsgSQLiteUtils(Context context) {
        this.context = context;

    }

    /**
     * Wraps a name in double quotes and doubles any quote inside it, so a built name such as
     * ab"c_msgs becomes "ab""c_msgs" and SQLite reads it as one identifier rather than as SQL
     * text.
     */
    private static String quoteIdentifier(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    /**
     * Builds a fresh helper each time and stores its writable database in sqlitedatabase; every
     * caller in this class pairs it with closedb in the same method.
     */
    public void opendb(Context context) {
        dbhelper = new MsgSQLiteHelper(context);
        sqlitedatabase = dbhelper.getWritableDatabase();

    }

    /**
     * Closes only the handle held in sqlitedatabase, so opendb must have run first; the isOpen
     * check leaves an already closed handle alone.
     */
    public void closedb(Context context) {
        if (sqlitedatabase.isOpen()) {
            sqlitedatabase.close();
        }
    }

    /**
     * Opens and closes its own handle, so it can run before insert or updatatable take their
     * separate DatabaseManager connection. Because each statement uses "if not exists", repeat
     * calls leave existing tables and their rows untouched.
     */
    public void creadtTable() {
        opendb(context);
        // Names come from MyApplicaton.UserName at call time, so each user gets their own set of
        // tables. The date column is filled with the local time of insertion whenever a row omits
        // it.
        String msgItem = " create table if not exists " + quoteIdentifier(MyApplicaton.UserName + "_msgs") + "(id INTEGER PRIMARY KEY," +
                "fromname varchar(20)," +
                "date timestamp not null default (datetime('now','localtime'))," +
                "body varchar(20)," +
                "isRead varchar(20)," +
                "isRoom varchar(20)," +
                "roomName varchar(20)," +
                "toUser varchar(20)" +
                ")";

        // Same eight columns as the messages table above, kept under the separate _msgsoffitem
        // name.
        String msgOfItem = " create table if not exists " + quoteIdentifier(MyApplicaton.UserName + "_msgsoffitem") + "(id INTEGER PRIMARY KEY," +
                "fromname varchar(20)," +
                "date timestamp not null default (datetime('now','localtime'))," +
                "body varchar(20)," +
                "isRead varchar(20)," +
                "isRoom varchar(20)," +
                "roomName varchar(20)," +
                "toUser varchar(20)" +
                ")";

        // Group list for the same user; group_id is the integer key that friend rows point to.
        String groupName = " create table if not exists " + quoteIdentifier(MyApplicaton.UserName + "_groupsName") + "(group_id INTEGER PRIMARY KEY," +
                "groupName varchar(20)" +
                ")";

        // Each friend row carries a group_id referring to the groups table, and queryFriendsName
        // selects friends by that column.
        String friendName = " create table if not exists " + quoteIdentifier(MyApplicaton.UserName + "_friendsName") + "(friend_id INTEGER PRIMARY KEY," +
                "friendName varchar(20)," +
                "group_id INTEGER REFERENCES " + quoteIdentifier(MyApplicaton.UserName + "_groupsName") + "(group_id)" +
                ")";
        // For a non-null handle this instanceof test is true, so the statement runs through
        // SQLiteInstrumentation; the same branch pattern wraps every database call in this class.
        if (!(sqlitedatabase instanceof SQLiteDatabase)) {
            sqlitedatabase.execSQL(msgItem);
        }else {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) sqlitedatabase, msgItem);
        }
        if (!(sqlitedatabase instanceof SQLiteDatabase)) {
            sqlitedatabase.execSQL(msgOfItem);
        }else {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) sqlitedatabase, msgOfItem);
        }
        if (!(sqlitedatabase instanceof SQLiteDatabase)) {
            sqlitedatabase.execSQL(groupName);
        }else {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) sqlitedatabase, groupName);
        }
        if (!(sqlitedatabase instanceof SQLiteDatabase)) {
            sqlitedatabase.execSQL(friendName);
        }else {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) sqlitedatabase, friendName);
        }
        // Closes before returning, so insert and updatatable must open their own connection after
        // calling this.
        closedb(context);
    }

    /**
     * Calls creadtTable first so the per-user tables exist, then writes through the shared
     * DatabaseManager connection and hands it back once the insert is done.
     */
    public void insert(String table_name, ContentValues values) {
        creadtTable();
        SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
        if (!(database instanceof SQLiteDatabase)) {
            database.insert(quoteIdentifier(table_name), null, values);
        } else {
            SQLiteInstrumentation.insert((SQLiteDatabase) database, quoteIdentifier(table_name), null, values);
        }
        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * Changes every row whose fromname equals userName and returns the count of changed rows; 0
     * means no row matched.
     */
    public int updatatable(String table_name, ContentValues values, String userName) {
        creadtTable();
        SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
        int result = 0;
        if (!(database instanceof SQLiteDatabase)) {
            result = database.update(quoteIdentifier(table_name), values, "fromname = ?", new String[]{userName});
        } else {
            result = SQLiteInstrumentation.update((SQLiteDatabase) database, quoteIdentifier(table_name), values, "fromname = ?", new String[]{userName});
        }
        DatabaseManager.getInstance().closeDatabase();
        return result;
    }

    /**
     * Unlike insert, this does not call creadtTable, so a missing table raises an exception that
     * is printed and swallowed. idName is spliced into the where clause as a column name while
     * fromName is bound; for example, idName roomName gives "roomName = ?".
     */
    public void delete(String table_name, String idName, String fromName) {
        SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
        try {
            if (!(database instanceof SQLiteDatabase)) {
                database.delete(quoteIdentifier(table_name), idName + " = ?", new String[]{fromName});
            } else {
                SQLiteInstrumentation.delete((SQLiteDatabase) database, quoteIdentifier(table_name), idName + " = ?", new String[]{fromName});
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // finally hands the borrowed connection back to DatabaseManager even when the delete
            // throws.
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * Works on its own opendb handle rather than the DatabaseManager connection, and has no try
     * block, so an error reaches the caller.
     */
    public void deleteDoubleName(String table_name, String fromName, String toUser) {
        opendb(context);
        // AND binds tighter than OR, so with the arguments below this removes rows where fromname
        // = fromName, or where fromname = toUser and toUser = fromName.
        String where = "fromname = ? OR fromname = ? AND toUser = ?";
        // Values line up with the three placeholders as fromName, toUser, fromName; String.valueOf
        // turns a null argument into the text "null".
        String[] args = {String.valueOf(fromName), String.valueOf(toUser), String.valueOf(fromName)};
        if (!(sqlitedatabase instanceof SQLiteDatabase)) {
            sqlitedatabase.delete(quoteIdentifier(table_name), where, args);
        } else {
            SQLiteInstrumentation.delete((SQLiteDatabase) sqlitedatabase, quoteIdentifier(table_name), where, args);
        }
        closedb(context);
    }

    /**
     * Removes every row whose roomName holds something other than the literal '空'. Rows with a
     * NULL roomName stay, because NULL != '空' is not true in SQL.
     */
    public void deleteRoomChat(String table_name) {
        opendb(context);
        String sql = "DELETE FROM " + quoteIdentifier(table_name) + " WHERE roomName != '空'";
        if (!(sqlitedatabase instanceof SQLiteDatabase)) {
            sqlitedatabase.execSQL(sql);
        } else {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) sqlitedatabase, sql);
        }
        closedb(context);
    }

    //清空表
    public void deleteTable(String table_name) {
        // A null where clause deletes every row but keeps the table and its columns.
        opendb(context);
        if (!(sqlitedatabase instanceof SQLiteDatabase)) {
            sqlitedatabase.delete(quoteIdentifier(table_name), null, null);
        } else {
            SQLiteInstrumentation.delete((SQLiteDatabase) sqlitedatabase, quoteIdentifier(table_name), null, null);
        }
        closedb(context);
    }


    /**
     * Returns one object with a groupName key per row, in the order SQLite returns them; an empty
     * or missing table yields an empty array because the exception is caught.
     */
    public JSONArray queryGroupsName(String tableName) {
        JSONArray Items = new JSONArray();
        Cursor c = null;
        try {
            opendb(context);
            String sql = "SELECT * FROM " + quoteIdentifier(tableName);
            if (!(sqlitedatabase instanceof SQLiteDatabase)) {
                c = sqlitedatabase.rawQuery(sql, null);
            } else {
                c = SQLiteInstrumentation.rawQuery((SQLiteDatabase) sqlitedatabase, sql, null);
            }
            if (c != null) {
                while (c.moveToNext()) {
                    JSONObject item = new JSONObject();
                    item.put("groupName", c.getString(c.getColumnIndex("groupName")));
                    Items.put(item);
                }
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // finally closes the handle whether or not the query threw, and the array built up to
            // that point is still returned.
            closedb(context);
        }
        return Items;
    }

    /**
     * group_id is an int, so appending it to the SQL text can only produce a number; the result
     * holds one friendName object per friend in that group.
     */
    public JSONArray queryFriendsName(String tableName, int group_id) {
        JSONArray Items = new JSONArray();
        Cursor c = null;
        try {
            opendb(context);
            String sql = "SELECT * FROM " + quoteIdentifier(tableName) + " where group_id = " + group_id;
            if (!(sqlitedatabase instanceof SQLiteDatabase)) {
                c = sqlitedatabase.rawQuery(sql, null);
            } else {
                c = SQLiteInstrumentation.rawQuery((SQLiteDatabase) sqlitedatabase, sql, null);
            }
            if (c != null) {
                while (c.moveToNext()) {
                    JSONObject item = new JSONObject();
                    item.put("friendName", c.getString(c.getColumnIndex("friendName")));
                    Items.put(item);
                }
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closedb(context);
        }
        return Items;
    }

    /**
     * Pages through one conversation's messages eight at a time, newest id first.
     */
    public JSONArray queryMsgFromName(String tableName, String pName, String isRoom, int limitX) {
        JSONArray Items = new JSONArray();
        Cursor c = null;
        try {
            opendb(context);
            // AND binds before OR, so rows match when fromname = pName, or when toUser = pName and
            // isRoom equals the given value. LIMIT limitX,8 skips limitX rows and returns up to 8;
            // for example, limitX 16 gives the 17th to 24th newest matches.
            String sql = "SELECT * FROM " + quoteIdentifier(tableName) + " where fromname = ? or " +
                    "toUser = ? and isRoom = ?" +
                    " ORDER BY id DESC LIMIT " + limitX + ",8";
            String[] args = {String.valueOf(pName), String.valueOf(pName), String.valueOf(isRoom)};
            if (!(sqlitedatabase instanceof SQLiteDatabase)) {
                c = sqlitedatabase.rawQuery(sql, args);
            } else {
                c = SQLiteInstrumentation.rawQuery((SQLiteDatabase) sqlitedatabase, sql, args);
            }
            if (c != null) {
                while (c.moveToNext()) {
                    JSONObject item = new JSONObject();
                    // Only fromname, date, body and toUser are copied into each object; isRead,
                    // isRoom and roomName are left out.
                    item.put("fromname", c.getString(c.getColumnIndex("fromname")));
                    item.put("date", c.getString(c.getColumnIndex("date")));
                    item.put("body", c.getString(c.getColumnIndex("body")));
                    item.put("toUser", c.getString(c.getColumnIndex("toUser")));
                    Items.put(item);
                }
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closedb(context);
        }
        return Items;
    }

    /**
     * Lists every row whose isRoom is not '2', with all message columns except id. Rows with a
     * NULL isRoom are excluded too, since a comparison with NULL is not true.
     */
    public JSONArray queryChatItemNoRoom(String tableName, String userName) {
        JSONArray Items = new JSONArray();
        Cursor c = null;
        try {
            opendb(context);
            String sql = "SELECT * FROM " + quoteIdentifier(tableName) + " where isRoom != '2'";
            if (!(sqlitedatabase instanceof SQLiteDatabase)) {
                c = sqlitedatabase.rawQuery(sql, null);
            } else {
                c = SQLiteInstrumentation.rawQuery((SQLiteDatabase) sqlitedatabase, sql, null);
            }
            if (c != null) {
                while (c.moveToNext()) {
                    JSONObject item = new JSONObject();
                    item.put("fromname", c.getString(c.getColumnIndex("fromname")));
                    item.put("date", c.getString(c.getColumnIndex("date")));
                    item.put("body", c.getString(c.getColumnIndex("body")));
                    item.put("isRead", c.getString(c.getColumnIndex("isRead")));
                    item.put("isRoom", c.getString(c.getColumnIndex("isRoom")));
                    item.put("roomName", c.getString(c.getColumnIndex("roomName")));
                    item.put("toUser", c.getString(c.getColumnIndex("toUser")));
                    Items.put(item);
                }
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closedb(context);
        }
        return Items;
    }

    /**
     * Only roomName is selected, and without DISTINCT a room name appears once for each row that
     * carries it.
     */
    public JSONArray querySqliteRoomName(String tableName) {
        JSONArray Items = new JSONArray();
        Cursor c = null;
        try {
            opendb(context);
            String sql = "SELECT roomName FROM " + quoteIdentifier(tableName) + " WHERE roomName != '空'";
            if (!(sqlitedatabase instanceof SQLiteDatabase)) {
                c = sqlitedatabase.rawQuery(sql, null);
            } else {
                c = SQLiteInstrumentation.rawQuery((SQLiteDatabase) sqlitedatabase, sql, null);
            }
            if (c != null) {
                while (c.moveToNext()) {
                    JSONObject item = new JSONObject();
                    item.put("roomName", c.getString(c.getColumnIndex("roomName")));
                    Items.put(item);
                }
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closedb(context);
        }
        return Items;
    }

    /**
     * Count(roomName) yields a single row holding the number of matching rows with a non-null
     * roomName, so the loop reads one value. isRead is a varchar column, and SQLite applies its
     * text affinity to the literal 2, so stored '2' values match.
     */
    public int queryRoomNameCount(String table_name, String idName, String roomName) {
        int Count = 0;
        Cursor c = null;
        try {
            opendb(context);
            if (!(sqlitedatabase instanceof SQLiteDatabase)) {
                c = sqlitedatabase.query(quoteIdentifier(table_name), new String[]{"Count(roomName)"}, idName + "=? and isRead = 2", new String[]{roomName}, null, null, null, null);
            } else {
                c = SQLiteInstrumentation.query((SQLiteDatabase) sqlitedatabase, quoteIdentifier(table_name), new String[]{"Count(roomName)"}, idName + "=? and isRead = 2", new String[]{roomName}, null, null, null, null);
            }
            if (c != null) {
                while (c.moveToNext()) {
                    Count = c.getInt(0);
                }
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closedb(context);
        }
        return Count;
    }

    /**
     * Selects the idName column of rows whose name column matches through LIKE. Without wildcards
     * this is an exact match apart from ASCII case, while a % or _ in name acts as a wildcard. The
     * result is also left in the id field.
     */
    public int queryIdFromName(String table_name, String idName, String name) {
        id = 0;
        try {
            opendb(context);
            Cursor c = null;
            if (!(sqlitedatabase instanceof SQLiteDatabase)) {
                c = sqlitedatabase.query(quoteIdentifier(table_name), new String[]{idName}, "name like ?", new String[]{name}, null, null, null, null);
            } else {
                c = SQLiteInstrumentation.query((SQLiteDatabase) sqlitedatabase, quoteIdentifier(table_name), new String[]{idName}, "name like ?", new String[]{name}, null, null, null, null);
            }
            if (c != null)
            {
                while (c.moveToNext()) {
                    // Only the last matching row is kept. When nothing matches, 0 is returned.
                    id = c.getInt(0);
                }
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closedb(context);
        }
        return id;
    }


    /**
     * Looks up the name column for rows whose categroy_id matches ID through LIKE, and also leaves
     * the result in the categroy_name field.
     */
    public String queryNameFromID(String table_name, String ID) {
        categroy_name = null;
        try {
            opendb(context);
            Cursor c = null;
            if (!(sqlitedatabase instanceof SQLiteDatabase)) {
                c = sqlitedatabase.query(quoteIdentifier(table_name), new String[]{"name"}, "categroy_id like ?", new String[]{ID}, null, null, null, null);
            } else {
                c = SQLiteInstrumentation.query((SQLiteDatabase) sqlitedatabase, quoteIdentifier(table_name), new String[]{"name"}, "categroy_id like ?", new String[]{ID}, null, null, null, null);
            }
            if (c != null) {
                while (c.moveToNext()) {
                    // The last matching row wins. With no match, null is returned.
                    categroy_name = c.getString(0);
                }
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closedb(context);
        }
        return categroy_name;
    }

    /**
     * Reads the sumName column, which can be any column name or expression, from rows where idName
     * equals categroy_id, and returns the last row's value as an int. A text value with no leading
     * number reads as 0.
     */
    public int querySumFromId(String table_name, String sumName, String idName, String categroy_id) {
        sum = 0;
        try {
            opendb(context);
            Cursor c = null;
            if (!(sqlitedatabase instanceof SQLiteDatabase)) {
                c = sqlitedatabase.query(quoteIdentifier(table_name), new String[]{sumName}, idName + "=?", new String[]{categroy_id}, null, null, null, null);
            } else {
                c = SQLiteInstrumentation.query((SQLiteDatabase) sqlitedatabase, quoteIdentifier(table_name), new String[]{sumName}, idName + "=?", new String[]{categroy_id}, null, null, null, null);
            }
            if (c != null) {
                while (c.moveToNext()) {
                    // With no match, 0 is returned.
                    sum = c.getInt(0);
                }
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closedb(context);
        }
        return sum;
    }

    /**
     * Same lookup as querySumFromId with an extra accountBook_id filter; the int is turned into
     * text with + "" and bound, so 5 becomes "5". As there, the last matching row decides the
     * result, and 0 comes back when nothing matches.
     */
    public int querySumFromIdAndMore(String table_name, String sumName, String idName, String categroy_id, int accountBook_id) {
        sum = 0;
        try {
            opendb(context);
            Cursor c = null;
            if (!(sqlitedatabase instanceof SQLiteDatabase)) {
                c = sqlitedatabase.query(quoteIdentifier(table_name), new String[]{sumName}, idName + "=? and accountBook_id = ?", new String[]{categroy_id, accountBook_id + ""}, null, null, null, null);
            } else {
                c = SQLiteInstrumentation.query((SQLiteDatabase) sqlitedatabase, quoteIdentifier(table_name), new String[]{sumName}, idName + "=? and accountBook_id = ?", new String[]{categroy_id, accountBook_id + ""}, null, null, null, null);
            }
            if (c != null) {
                while (c.moveToNext()) {
                    sum = c.getInt(0);
                }
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closedb(context);
        }
        return sum;
    }

    /**
     * Returns one object per record of the given account book, sorted by date descending. Every
     * value is read with getString, so money and ids reach the JSON as strings.
     */
    public JSONArray queryConsumption(String tableName, int p_id) {
        JSONArray Items = new JSONArray();
        Cursor c = null;
        try {
            opendb(context);
            String sql = "SELECT experience,record_id,date,categroy_id,consumer,calculationModel,money FROM "
                    + quoteIdentifier(tableName) + " where accountBook_id = " + p_id + " order by date desc";
            if (!(sqlitedatabase instanceof SQLiteDatabase)) {
                c = sqlitedatabase.rawQuery(sql, null);
            } else {
                c = SQLiteInstrumentation.rawQuery((SQLiteDatabase) sqlitedatabase, sql, null);
            }
            if (c != null) {
                while (c.moveToNext()) {
                    JSONObject item = new JSONObject();
                    item.put("record_id", c.getString(c.getColumnIndex("record_id")));
                    item.put("money", c.getString(c.getColumnIndex("money")));
                    item.put("date", c.getString(c.getColumnIndex("date")));
                    item.put("consumer", c.getString(c.getColumnIndex("consumer")));
                    item.put("calculationModel", c.getString(c.getColumnIndex("calculationModel")));
                    item.put("experience", c.getString(c.getColumnIndex("experience")));
                    item.put("categroy_id", c.getString(c.getColumnIndex("categroy_id")));
                    Items.put(item);
                }
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closedb(context);
        }
        return Items;
    }

    /**
     * Unlike the other queries, the table name is fixed as categroy_record, with no user prefix
     * and no quoting. Ordering by consumer places each consumer's rows next to each other in the
     * returned array.
     */
    public JSONArray queryStatistics(int p_id) {
        JSONArray Items = new JSONArray();
        Cursor c = null;
        try {
            opendb(context);
            String sql = "SELECT consumer,money,calculationModel FROM categroy_record where accountBook_id = " + p_id
                    + " order by consumer";
            if (!(sqlitedatabase instanceof SQLiteDatabase)) {
                c = sqlitedatabase.rawQuery(sql, null);
            } else {
                c = SQLiteInstrumentation.rawQuery((SQLiteDatabase) sqlitedatabase, sql, null);
            }
            if (c != null) {
                while (c.moveToNext()) {
                    JSONObject item = new JSONObject();
                    item.put("consumer", c.getString(c.getColumnIndex("consumer")));
                    item.put("money", c.getString(c.getColumnIndex("money")));
                    item.put("calculationModel", c.getString(c.getColumnIndex("calculationModel")));
                    Items.put(item);
                }
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closedb(context);
        }
        return Items;
    }

}
