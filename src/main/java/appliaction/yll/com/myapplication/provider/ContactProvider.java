/*
 * Exposes one SQLite table of contacts (account, nick, avatar, sort) through the content provider
 * interface at CONTACT_URI. onCreate builds the URI matcher and the open helper. Each query,
 * insert, delete and update call then matches the URI, opens the database through the helper and
 * runs the operation. Any other URI throws IllegalArgumentException. Every write that changes a
 * row notifies observers of CONTACT_URI so that cursors bound to it can reload.
 */
package appliaction.yll.com.myapplication.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 好友列表
 *
 */
public class ContactProvider extends ContentProvider {
	/**
	 * The authority is the class's canonical name, so CONTACT_URI reaches this provider only when
	 * it is registered under that same string.
	 */
	public static String authority=ContactProvider.class.getCanonicalName();
	private static String TABLE_NAME="contact";
	public static final Uri CONTACT_URI=Uri.parse("content://"+authority+"/"+TABLE_NAME);
	private String DB_NAMe="contact.db";
	
	private ContactHelper helper;
	private UriMatcher matcher;
	public final int CONTACT_CODE=1;
	@Override
	public boolean onCreate() {
		matcher=new UriMatcher(UriMatcher.NO_MATCH);
		// Only the exact path contact matches; a URI with an appended id such as contact/5 falls
		// to the default branch and throws.
		matcher.addURI(authority, TABLE_NAME, CONTACT_CODE);
		helper=new ContactHelper(getContext());
		return helper!=null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		Cursor cursor=null;
		switch (matcher.match(uri)) {
		case CONTACT_CODE:
			SQLiteDatabase db=helper.getWritableDatabase();
			// All columns of the matching rows are returned, with no ordering applied.
			cursor=db.query(TABLE_NAME, null, selection, selectionArgs, null, null, null);
			break;

		default:
			throw new IllegalArgumentException("\ufffd\u07b7\ufffd\u02b6\ufffd\ufffd\ufffduri :"+uri);
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		switch (matcher.match(uri)) {
		case CONTACT_CODE:
			SQLiteDatabase db=helper.getWritableDatabase();
			long id=db.insert(TABLE_NAME, null, values);
			// SQLiteDatabase.insert returns -1 on failure, so observers are told only about rows
			// that were actually added.
			if(id!=-1){
				getContext().getContentResolver().notifyChange(CONTACT_URI, null);
			}
			break;

		default:
			throw new IllegalArgumentException("\ufffd\u07b7\ufffd\u02b6\ufffd\ufffd\ufffduri :"+uri);
		}
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int row=0;
		switch (matcher.match(uri)) {
		case CONTACT_CODE:
			System.out.println("---delete");
			SQLiteDatabase db=helper.getWritableDatabase();
			row=db.delete(TABLE_NAME, selection, selectionArgs);
			// Notifying only when at least one row was removed keeps a delete that matched nothing
			// from making observers requery.
			if(row>0){
				getContext().getContentResolver().notifyChange(CONTACT_URI, null);
			}
			System.out.println("---delete:"+row);
			break;
		
		default:
			throw new IllegalArgumentException("\ufffd\u07b7\ufffd\u02b6\ufffd\ufffd\ufffduri :"+uri);
		}
		return row;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		switch (matcher.match(uri)) {
		case CONTACT_CODE:
			SQLiteDatabase db=helper.getWritableDatabase();
			int row= db.update(TABLE_NAME, values, selection, selectionArgs);
			if(row>0){
				getContext().getContentResolver().notifyChange(CONTACT_URI, null);
			}
			return row;
	
		default:
			throw new IllegalArgumentException("\ufffd\u07b7\ufffd\u02b6\ufffd\ufffd\ufffduri :"+uri);
		}
	}

	
	
	class ContactHelper extends SQLiteOpenHelper{

		public ContactHelper(Context context) {
			super(context, DB_NAMe, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Runs only when contact.db does not yet exist; _id is the autoincrementing key named
			// by BaseColumns.
			db.execSQL("create table "+TABLE_NAME+"("+ContactColumns._ID+" INTEGER primary key autoincrement,"
					+ContactColumns.ACCOUNT+" text,"
					+ContactColumns.NICK+" text,"
					+ContactColumns.AVATAR+" integer,"
					+ContactColumns.SORT+" text"
					+")");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
		
	}
	/**
	 * Column names shared by the create statement and by callers that build selections or
	 * ContentValues; _ID comes from BaseColumns.
	 */
	public class ContactColumns implements BaseColumns{
		public static final String ACCOUNT="account";
		public static final String NICK="nick";
		public static final String AVATAR="avatar";
		public static final String SORT="sort";
	}

}
