/*
 * Stores chat messages in one SQLite table and serves them through two content URIs: CHAT_URL for
 * individual messages and CHAT_SESSION_URI for a per-session summary. A static UriMatcher maps
 * both paths. The open helper is created in onCreate, and each call reopens the database into the
 * shared db field. Only the message path accepts inserts; delete and update do nothing.
 */
package appliaction.yll.com.myapplication.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.BaseColumns;

public class SmackChatProvider extends ContentProvider {
	private static final String authority=SmackChatProvider.class.getCanonicalName();
	public static final Uri CHAT_URL=Uri.parse("content://"+authority+"/"+SmackChatProvider.TABLE);
	private static final int CHAT=0;
	private static UriMatcher uris=null;
	static{
		// Built once when the class loads, so every provider instance shares the same matcher.
		// SESSION is a compile-time constant, so using it here before its declaration is legal.
		uris=new UriMatcher(UriMatcher.NO_MATCH);
		uris.addURI(authority, SmackChatProvider.TABLE, CHAT);
		uris.addURI(authority, "session", SmackChatProvider.SESSION);
	}
	public static final String DB="CHAT.db";
	public static final String TABLE="CHAT";
	private final String sql="create table CHAT(_id integer primary key autoincrement,"
			+ "session_id text,session_name text,from_id text,from_nick text,from_avatar integer,body text,type text,unread integer,status text,time long)";
	private MyOpenHelper helper;
	private SQLiteDatabase db;
	
	@Override
	public boolean onCreate() {
		helper=new MyOpenHelper(getContext());
		return helper!=null;
	}
	private static final int SESSION=1;
	public static final Uri CHAT_SESSION_URI=Uri.parse("content://"+authority+"/session");
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor=null;
		switch (uris.match(uri)) {
		case CHAT:
			db=helper.getWritableDatabase();
			// Message rows come back oldest first whatever sortOrder the caller passes, and every
			// column is returned.
			cursor=db.query(TABLE, null, selection, selectionArgs, null,null,Chat.TIME+" ASC");
			break;
		//时间降序，id分组
		case SESSION:
			db=helper.getWritableDatabase();
			// Grouping by session_id yields one row per conversation. With a bare max(), SQLite
			// fills the other columns from the row holding the latest time, so each row shows that
			// session's newest message, and the newest session comes first.
			cursor=db.query(TABLE, new String[]{"*", "max("+Chat.TIME+")"}, selection, selectionArgs, Chat.SESSION_ID,null, Chat.TIME+" DESC");
			break;
		default:
			throw new IllegalArgumentException("\ufffd\u07b7\ufffd\u02b6\ufffd\ufffd\ufffd uri :"+uri);
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		switch (uris.match(uri)) {
		case CHAT:
			db=helper.getWritableDatabase();
			
			long id=db.insert(TABLE, "", values);
			// A failed insert returns null and sends no notification.
			if(id==-1){
				return null;
			}
			Uri newUri=ContentUris.withAppendedId(uri, id);
			// Observers of the incoming uri are notified once a row is inserted, and the new row's
			// uri is returned.
			getContext().getContentResolver().notifyChange(uri, null);
			return newUri;
		default:
			throw new IllegalArgumentException("\ufffd\u07b7\ufffd\u02b6\ufffd\ufffd\ufffdUri \ufffd\ufffd"+uri);
		}
	}

	/**
	 * Deletion is not handled: it returns 0 rows affected and leaves the table unchanged, as does
	 * update below.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
	
	private class MyOpenHelper extends SQLiteOpenHelper{

		public MyOpenHelper(Context context) {
			super(context, DB, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(sql);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
		
	}
	/**
	 * Column names matching the create statement; _ID comes from BaseColumns.
	 */
	public static class Chat implements BaseColumns{
		public static final String SESSION_ID="session_id";
		public static final String SESSION_NAME="session_name";
		public static final String FROM_ID="from_id";
		public static final String FROM_NICK="from_nick";
		public static final String FROM_AVATAR="from_avatar";
		public static final String BODY="body";
		public static final String TYPE="type";
		public static final String UNREAD="unread";
		public static final String STATUS="status";
		public static final String TIME="time";
	}

}
