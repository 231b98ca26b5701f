/*
 * Stores search terms in search_history, keeping one row per term as added through
 * AddSearchHistory and returning terms newest first.
 */
package com.quaratia.xfsc.app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class SearchHandler {
	private String tableName = "search_history";

	private SQLiteDatabase mDb;

	public SearchHandler(SQLiteDatabase db) {
		mDb = db;
	}

	/**
	 * 删除历史
	 */
	public void DelAll() {
		mDb.delete(tableName, null, null);
	}

	public void DelItem(String info) {
		mDb.delete(tableName, "search_history = ?", new String[] { info });
	}

	public List<String> getSearchHistory() {
		List<String> mData = new ArrayList<String>();
		// Sorted by CreateDate descending, so the most recently saved term comes first; moveToNext
		// from the start position visits every row.
		Cursor mCursor = mDb.query(tableName, null, null, null, null, null, "CreateDate desc");

		while (mCursor.moveToNext()) {
			mData.add(mCursor.getString(mCursor.getColumnIndex("search_history")));
		}
		mCursor.close();
		return mData;
	}

	/**
	 * 保存历史记录
	 */
	public void AddSearchHistory(String info) {
		Log.i("tag", info + "  ==  " + isExist(info));
		// Removing the old row and inserting a new one with the current time moves a repeated term
		// to the front of the history.
		if (isExist(info)) {

			DelItem(info);
		}

		ContentValues values = new ContentValues();// 键值对

		// A null id lets the AUTOINCREMENT key assign the next number.
		values.putNull("id");
		values.put("search_history", info);
		values.put("CreateDate", System.currentTimeMillis());
		mDb.insert(tableName, null, values);
	}

	/**
	 * 查询该搜索记录是否已经存在
	 */
	public boolean isExist(String info) {
		Cursor cursor = mDb.rawQuery("SELECT * FROM " + tableName + " WHERE search_history = ?",
				new String[] { info });

		boolean exists = cursor.moveToFirst();
		cursor.close();
		if (exists) {
			return true;
		} else {
			return false;
		}
	}
}
