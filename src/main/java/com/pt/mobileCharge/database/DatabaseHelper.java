/*
 * Keeps a local SQLite store with two tables: one row per recorded app install (package, name,
 * date and an app id) and one row per notification message. Each insert and the delete open the
 * writable database and close it again, while the two readers close only their cursor. The readers
 * pick columns by position, so they depend on the column order in the create statements.
 */
package com.pt.mobileCharge.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper
{
	/**
	 * The schema version is fixed at 1 in the constructor; raising it makes SQLiteOpenHelper run
	 * onUpgrade.
	 */
	public static final String DATABASE_NAME = "Mobile Money Record pt";
	public static final String RECORD_APP = "Install_App_Record";
	public static final String RECORD_APP_NAME = "App_Name";
	public static final String RECORD_APP_PACKAGE = "App_Package";
	public static final String RECORD_APP_DAY_AMOUNT = "App_Day_Amount";
	public static final String RECORD_APP_INSTALLING_DATE = "App_Date";
	public static final String RECORD_APP_INSTALLING_APP_ID = "App_Id";

	public static final String NEW_APP_OFFER_NOTIFICATION = "App_Notification_Record";
	public static final String NEW_APP_AUTOINCREMENT_KEY = "New_App_Autoincrement_Key";
	public static final String NEW_APP_MESSAGE = "New_App_Message";

	private SQLiteDatabase db;

	public DatabaseHelper(Context context)
	{
		super(context, DATABASE_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// Column order here is autoincrement key, package, name, date, app id, so index 1 is the
		// package and index 4 the app id.
		db.execSQL("create table " + RECORD_APP + "(" + RECORD_APP_DAY_AMOUNT + " Integer primary Key Autoincrement," + RECORD_APP_PACKAGE + " text," + RECORD_APP_NAME + " text," + RECORD_APP_INSTALLING_DATE + " text," + RECORD_APP_INSTALLING_APP_ID + " text)");
		db.execSQL("create table " + NEW_APP_OFFER_NOTIFICATION + "(" + NEW_APP_AUTOINCREMENT_KEY + " Integer primary Key Autoincrement," + NEW_APP_MESSAGE + " text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// An upgrade drops both tables and recreates them empty, so every stored record is lost.
		db.execSQL("DROP TABLE IF EXISTS " + RECORD_APP);
		db.execSQL("DROP TABLE IF EXISTS " + NEW_APP_OFFER_NOTIFICATION);
		onCreate(db);
	}

	public void insertApp(String packageName, String AppName, String AppDate, String Appid)
	{
		db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put(RECORD_APP_PACKAGE, packageName);
		contentValues.put(RECORD_APP_NAME, AppName);
		contentValues.put(RECORD_APP_INSTALLING_DATE, AppDate);
		contentValues.put(RECORD_APP_INSTALLING_APP_ID, Appid);
		db.insert(RECORD_APP, null, contentValues);
		db.close();
	}

	public void insertNotificationMessage(String NotificationMessage)
	{
		db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put(NEW_APP_MESSAGE, NotificationMessage);
		db.insert(NEW_APP_OFFER_NOTIFICATION, null, contentValues);
		db.close();
	}

	public ArrayList<String> recordedAppPackageName()
	{
		db = this.getWritableDatabase();
		ArrayList<String> PackageNameList = new ArrayList<>();
		String selectQuery = "select * from " + RECORD_APP;
		Cursor cursor = db.rawQuery(selectQuery, null);
		// An empty table gives an empty list, since moveToFirst returns false.
		if (cursor != null && cursor.moveToFirst())
		{
			do
			{
				PackageNameList.add(cursor.getString(1));
			}
			while (cursor.moveToNext());
		}
		cursor.close();
		return PackageNameList;
	}

	public ArrayList<String> recordedNotificationMessage()
	{
		db = this.getWritableDatabase();
		ArrayList<String> MessageList = new ArrayList<>();
		String selectQuery = "select * from " + NEW_APP_OFFER_NOTIFICATION;
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor != null && cursor.moveToFirst())
		{
			do
			{
				// Index 1 is New_App_Message, the column after the autoincrement key.
				MessageList.add(cursor.getString(1));
			}
			while (cursor.moveToNext());
		}
		cursor.close();
		return MessageList;
	}

	public void App_delete(int appId)
	{
		SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
		// The int id is compared as quoted text: for example, appId 7 gives WHERE App_Id='7',
		// which matches the text column. Every row with that id is removed.
		String SQLQuery = "DELETE FROM " + RECORD_APP + " WHERE " + RECORD_APP_INSTALLING_APP_ID + "='" + appId + "'";
		sqLiteDatabase.execSQL(SQLQuery);
		sqLiteDatabase.close();
	}
}
