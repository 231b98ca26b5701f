/*
 * Creates the appxfsc SQLite database at version 3 with three tables: search history and two cart
 * tables that differ only in market_car's extra sellerid column.
 */
package com.quaratia.xfsc.app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 
 * 数据库帮助类
 * 
 */
public class DBHelper extends SQLiteOpenHelper {

	/**
	 * 定义删除表的语句
	 */
	public static final String DELETE_SEARCH_LOCATION = "drop table IF EXISTS ";

	private static final String DATABASE_NAME = "appxfsc";
	private static final int DATABASE_VERSION = 3;

	// 历史记录
	private final String SEARCH_HISTORY = "create table if not exists search_history (id integer primary key AUTOINCREMENT,search_history text,CreateDate Long)";
	// 购物车
	private final String SHOP_CART_TABLE_CREATE = "create table if not exists score_car (id integer, num integer, img text, title text, price text,point text,specid text,specname text)";
	/**
	 * Same columns as score_car plus sellerid; neither cart table declares a primary key, so
	 * repeated ids are allowed.
	 */
	private final String SHOP_CART_TABLE_MARKET = "create table if not exists market_car (id integer, num integer, img text, title text, price text,point text,specid text,specname text,sellerid text)";

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SEARCH_HISTORY);
		db.execSQL(SHOP_CART_TABLE_CREATE);
		db.execSQL(SHOP_CART_TABLE_MARKET);
	}

	/**
	 * Re-running the create statements only adds tables that are missing, since each uses if not
	 * exists; a table that already exists keeps its old columns.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 不做表结构迁移
		onCreate(db);
	}

}
