/*
 * Keeps the market_car table in step with CartItemBean objects, using one SQLiteDatabase for all
 * calls. It mirrors the score_car handler method for method but also carries a sellerid column
 * through every read, insert and update. Items are found by id or by specid; single lookups return
 * null when nothing matches, and the list read returns an empty list rather than null. Each Cursor
 * is closed before its method returns. Nothing in the table stops duplicate ids, so inserting an
 * id already present adds a second row.
 */
package com.quaratia.xfsc.app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quaratia.xfsc.app.bean.CartItemBean;

import java.util.ArrayList;
import java.util.List;

public class CartMarket {
	private String tableName = "market_car";

	private SQLiteDatabase mDb;

	public CartMarket(SQLiteDatabase db) {
		this.mDb = db;
	}

	/**
	 * 删除购物车指定项
	 */
	public boolean delCartItem(int id) {
		// Deletes all rows with this id; true means one or more were removed.
		int count = mDb.delete(tableName, "id = ?", new String[] { String.valueOf(id) });
		return count > 0;
	}

	public boolean delCartItemBySpec(String id) {
		// Matches on the specid text column; the parameter named id holds a specid value here.
		int count = mDb.delete(tableName, "specid = ?", new String[] { id });
		return count > 0;
	}

	/**
	 * 清空购物车
	 */
	public void clearCart() {
		mDb.delete(tableName, null, null);
	}

	/**
	 * 得到购物车列表
	 */
	public List<CartItemBean> getCart() {
		// Walks from the first row until the cursor passes the last; every column read here,
		// sellerid included, must exist in market_car as the helper creates it.
		Cursor cursor = mDb.rawQuery("SELECT * FROM " + tableName, null);
		List<CartItemBean> data = new ArrayList<CartItemBean>();
		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				CartItemBean d = new CartItemBean();
				d.setId(cursor.getInt(cursor.getColumnIndex("id")));
				d.setImg(cursor.getString(cursor.getColumnIndex("img")));
				d.setNum(cursor.getInt(cursor.getColumnIndex("num")));
				d.setPrice(cursor.getString(cursor.getColumnIndex("price")));
				d.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				d.setPoint(cursor.getString(cursor.getColumnIndex("point")));
				d.setSpecid(cursor.getString(cursor.getColumnIndex("specid")));
				d.setSpecname(cursor.getString(cursor.getColumnIndex("specname")));
				d.setSellerid(cursor.getString(cursor.getColumnIndex("sellerid")));

				data.add(d);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return data;
	}

	public CartItemBean getCartItem(int id) {
		Cursor cursor = mDb.rawQuery("SELECT * FROM " + tableName + " WHERE id = ?", new String[] { String.valueOf(id)
				});
		CartItemBean bean = null;
		// Only the first matching row is mapped; with no row the method returns null.
		if (cursor.moveToFirst()) {
			bean = new CartItemBean();
			bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
			bean.setImg(cursor.getString(cursor.getColumnIndex("img")));
			bean.setNum(cursor.getInt(cursor.getColumnIndex("num")));
			bean.setPrice(cursor.getString(cursor.getColumnIndex("price")));
			bean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			bean.setPoint(cursor.getString(cursor.getColumnIndex("point")));
			bean.setSpecid(cursor.getString(cursor.getColumnIndex("specid")));
			bean.setSpecname(cursor.getString(cursor.getColumnIndex("specname")));
			bean.setSellerid(cursor.getString(cursor.getColumnIndex("sellerid")));
		}
		cursor.close();
		return bean;
	}

	public CartItemBean getCartItemBySpec(String specid) {
		Cursor cursor = mDb.rawQuery("SELECT * FROM " + tableName + " WHERE specid = ?", new String[] { specid
				});
		CartItemBean bean = null;
		// A specid that appears in several rows yields just the first one the query returns.
		if (cursor.moveToFirst()) {
			bean = new CartItemBean();
			bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
			bean.setImg(cursor.getString(cursor.getColumnIndex("img")));
			bean.setNum(cursor.getInt(cursor.getColumnIndex("num")));
			bean.setPrice(cursor.getString(cursor.getColumnIndex("price")));
			bean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			bean.setPoint(cursor.getString(cursor.getColumnIndex("point")));
			bean.setSpecid(cursor.getString(cursor.getColumnIndex("specid")));
			bean.setSpecname(cursor.getString(cursor.getColumnIndex("specname")));
			bean.setSellerid(cursor.getString(cursor.getColumnIndex("sellerid")));
		}
		cursor.close();
		return bean;
	}

	/**
	 * 更新购物车中已有商品
	 */
	public int updateCartItem(CartItemBean d) {
		ContentValues values = new ContentValues();// 键值对
		values.put("img", d.getImg());
		values.put("title", d.getTitle());
		values.put("num", d.getNum());
		values.put("price", d.getPrice());
		values.put("point", d.getPoint());
		values.put("specid", d.getSpecid());
		values.put("specname", d.getSpecname());
		values.put("sellerid", d.getSellerid());
		// id is not among the values, so it never changes; the result is the count of updated
		// rows, 0 if d's id is absent.
		return mDb.update(tableName, values, "id = ?", // where后面的
				new String[] { String.valueOf(d.getId()) });
		
	}

	public int updateCartItemBySpec(CartItemBean d) {
		ContentValues values = new ContentValues();// 键值对
		values.put("img", d.getImg());
		values.put("title", d.getTitle());
		values.put("num", d.getNum());
		values.put("price", d.getPrice());
		values.put("point", d.getPoint());
		values.put("specid", d.getSpecid());
		values.put("specname", d.getSpecname());
		values.put("sellerid", d.getSellerid());
		// Updates every row sharing d's specid with all of d's other fields, sellerid included.
		return mDb.update(tableName, values, "specid = ?", // where后面的
				new String[] { String.valueOf(d.getSpecid()) });
	}

	/**
	 * 添加商品到购物车
	 */
	public long addCartItem(CartItemBean d) {
		ContentValues values = new ContentValues();// 键值对
		values.put("id", d.getId());
		values.put("img", d.getImg());
		values.put("title", d.getTitle());
		values.put("num", d.getNum());
		values.put("price", d.getPrice());
		values.put("point", d.getPoint());
		values.put("specid", d.getSpecid());
		values.put("specname", d.getSpecname());
		values.put("sellerid", d.getSellerid());
		// Yields the new row's SQLite rowid, separate from the id column, or -1 on failure.
		return mDb.insert(tableName, null, values);
	}

	/**
	 * 根据id查询是否已经存在
	 */
	public boolean isExist(int id) {
		Cursor cursor = mDb.rawQuery("SELECT * FROM " + tableName + " WHERE id = ?", new String[] { String.valueOf(id)
				});
		// The cursor is closed on both branches before returning, so it is released whether or not
		// a row was found.
		if (cursor.moveToFirst()) {
			cursor.close();
			return true;
		} else {
			cursor.close();
			return false;
		}
	}

	public int getCount() {
		// Row count of the whole table, found by loading every row into a cursor.
		Cursor cursor = mDb.rawQuery("SELECT * FROM " + tableName, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}
}
