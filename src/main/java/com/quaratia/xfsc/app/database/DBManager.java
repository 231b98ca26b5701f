/*
 * Hands out one shared writable connection to the appxfsc database and wraps it in new handler
 * objects on each request.
 */
package com.quaratia.xfsc.app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 
 * 数据库管理器
 * 
 * 提供数据库操作
 * 
 */

public class DBManager {

	private static DBManager instance;
	private DBHelper dbHelper;
	/**
	 * Static and shared; getInstance builds a fresh manager, and with it a fresh DBHelper and
	 * connection, whenever this is null or closed.
	 */
	private static SQLiteDatabase db;

	private DBManager(Context context) {
		if (dbHelper == null) {
			dbHelper = new DBHelper(context);
		}

		if (db == null || !db.isOpen()) {
			db = dbHelper.getWritableDatabase();
		}
	}

	/**
	 * @return instance
	 */
	public static DBManager getInstance(Context context) {
		if (instance == null || db == null || !db.isOpen()) {
			instance = new DBManager(context);
		}

		return instance;
	}

	public SearchHandler getSearchHandler() {
		return new SearchHandler(db);
	}
	
	public CartHandler getCartHandler() {
		return new CartHandler(db);
	}
	
	public CartMarket getCartMarket() {
		return new CartMarket(db);
	}
}
