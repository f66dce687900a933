/*
 * Creates and opens a SQLite file holding per-user tables, each name prefixed with the current
 * user name from the application: two message tables, a group table and a friend table whose
 * group_id references the groups. The create statements run on first creation and again on every
 * open, and their if not exists guard leaves existing tables untouched. Every constructor path
 * registers the helper with DatabaseManager.
 */
package appliaction.yll.com.myapplication.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.ui.helper.DatabaseManager;

import com.blueware.agent.android.instrumentation.SQLiteInstrumentation;

public class MsgSQLiteHelper extends SQLiteOpenHelper {
    /**
     * Default file name used by the context-only constructor.
     */
    private static final String DATABASE_NAME = "ZJLAO";
    private static final String TAB_NAME = "user";
    /**
     * Fixed at 1, so the schema version passed by the shorter constructors never changes.
     */
    private static int VERSION =1;
    public MsgSQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        // Constructors chain, so the context-only path registers the helper three times: here,
        // then in the name-and-version and name-only constructors.
        DatabaseManager.initializeInstance(this);
    }
    public MsgSQLiteHelper(Context context, String name, int version) {
        this(context,name,null, version);
        DatabaseManager.initializeInstance(this);
    }
    public MsgSQLiteHelper(Context context, String name) {
        this(context, name, VERSION);
        DatabaseManager.initializeInstance(this);
    }
    public MsgSQLiteHelper(Context context) {
        this(context,DATABASE_NAME);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
       // Both message tables share one layout; date defaults to the local time of insertion when a
       // row omits it.
       String CREATE_USER_TAB2 = "create table if not exists "+tableName("_msgs")+"(" +
               "id INTEGER PRIMARY KEY,"+
               "fromname varchar(20)," +
                "date timestamp not null default (datetime('now','localtime')),"+
               "body varchar(20)," +
               "isRead varchar(20)," +
               "isRoom varchar(20)," +
               "roomName varchar(20)," +
               "toUser varchar(20)" +
                ")";
        String CREATE_USER_TAB3 = "create table if not exists "+tableName("_msgsoffitem")+"(" +
                "id INTEGER PRIMARY KEY,"+
                "fromname varchar(20)," +
                "date timestamp not null default (datetime('now','localtime'))," +
                "body varchar(20)," +
                "isRead varchar(20)," +
                "isRoom varchar(20)," +
                "roomName varchar(20)," +
                "toUser varchar(20)"+
                ")";
        String CREATE_USER_TAB = " create table if not exists "+tableName("_groupsName")+"("+
                "group_id INTEGER PRIMARY KEY," +
                "groupName varchar(20)"+
                ")";
        // Each friend row points at a group through group_id.
        String CREATE_USER_TAB1 = " create table if not exists "+tableName("_friendsName")+"("+
                "friend_id INTEGER PRIMARY KEY,"+
                "friendName varchar(20),"+
                "group_id INTEGER REFERENCES "+tableName("_groupsName")+"(group_id)"+
                ")";

        if (db instanceof  SQLiteDatabase){
            SQLiteInstrumentation.execSQL((SQLiteDatabase) db,CREATE_USER_TAB2);
        }else {
            db.execSQL(CREATE_USER_TAB2);
        }
        if (db instanceof SQLiteDatabase) {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, CREATE_USER_TAB3);
        } else {
            db.execSQL(CREATE_USER_TAB3);
        }

        if (db instanceof  SQLiteDatabase){
            SQLiteInstrumentation.execSQL((SQLiteDatabase) db,CREATE_USER_TAB);
        }else {
            db.execSQL(CREATE_USER_TAB);
        }


        if (db instanceof  SQLiteDatabase){
            SQLiteInstrumentation.execSQL((SQLiteDatabase) db,CREATE_USER_TAB1);
        }else {
            db.execSQL(CREATE_USER_TAB1);
        }

    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Creates the current user's tables when another user created the file.
        onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Builds a quoted SQL identifier from the user name and suffix, doubling any embedded double
     * quote, so user bob with _msgs gives "bob_msgs" and a"b gives "a""b_msgs"; a null user name
     * yields "null_msgs" by string concatenation.
     */
    private static String tableName(String suffix) {
        String name = MyApplicaton.UserName + suffix;
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }
}
