/*
 * Reads and writes rows of the score_car table through a SQLiteDatabase handed in by the caller,
 * mapping each row to and from a CartItemBean. Rows can be found by the id column or by specid,
 * and lookup, update and delete each come in both forms. Every query closes its Cursor before
 * returning, so no cursor outlives a call. The table has no key or unique constraint, so nothing
 * here stops two rows sharing an id or specid; isExist and the get methods let a caller check
 * before addCartItem.
 */
package com.quaratia.xfsc.app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quaratia.xfsc.app.bean.CartItemBean;

import java.util.ArrayList;
import java.util.List;

public class CartHandler {
	private String tableName = "score_car";

	/**
	 * Connection supplied by the constructor; this class never opens or closes it.
	 */
	private SQLiteDatabase mDb;

	public CartHandler(SQLiteDatabase db) {
		this.mDb = db;
	}

	/**
	 * 删除购物车指定项
	 */
	public boolean delCartItem(int id) {
		// Removes every row with this id, not just one; the result is true when at least one row
		// went away and false when none matched.
		int count = mDb.delete(tableName, "id = ?", new String[] { String.valueOf(id) });
		return count > 0;
	}

	public boolean delCartItemBySpec(String id) {
		// Same as delCartItem but matched on the specid text column, so the argument is bound as
		// given.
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
		// There is no ORDER BY, so the list follows whatever order SQLite returns; an empty table
		// gives an empty list, never null.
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

				data.add(d);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return data;
	}

	public CartItemBean getCartItem(int id) {
		// If several rows share this id only the first one the query yields is mapped; no match
		// leaves the result null.
		Cursor cursor = mDb.rawQuery("SELECT * FROM " + tableName + " WHERE id = ?", new String[] { String.valueOf(id)
				});
		CartItemBean bean = null;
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
		}
		cursor.close();
		return bean;
	}

	public CartItemBean getCartItemBySpec(String specid) {
		Cursor cursor = mDb.rawQuery("SELECT * FROM " + tableName + " WHERE specid = ?", new String[] { specid
				});
		CartItemBean bean = null;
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
		}
		cursor.close();
		return bean;
	}

	/**
	 * 更新购物车中已有商品
	 */
	public int updateCartItem(CartItemBean d) {
		// id is left out of the values, so matched rows keep their id; the return is the number of
		// rows changed, 0 when no row has d's id.
		ContentValues values = new ContentValues();// 键值对
		values.put("img", d.getImg());
		values.put("title", d.getTitle());
		values.put("num", d.getNum());
		values.put("price", d.getPrice());
		values.put("point", d.getPoint());
		values.put("specid", d.getSpecid());
		values.put("specname", d.getSpecname());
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
		// Every row with d's specid is overwritten with d's other fields; specid itself is written
		// back unchanged.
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
		// Returns the SQLite rowid of the new row, which is not the id column because id is not
		// declared a primary key, or -1 when the insert fails.
		return mDb.insert(tableName, null, values);
	}

	/**
	 * 根据id查询是否已经存在
	 */
	public boolean isExist(int id) {
		Cursor cursor = mDb.rawQuery("SELECT * FROM " + tableName + " WHERE id = ?", new String[] { String.valueOf(id)
				});
		// True as soon as one matching row exists, whatever the number of duplicates.
		boolean found = cursor.moveToFirst();
		cursor.close();
		if (found) {
			return true;
		} else {
			return false;
		}
	}

	public int getCount() {
		// Counts rows by reading the whole table into a cursor; for example three stored items
		// give 3.
		Cursor cursor = mDb.rawQuery("SELECT * FROM " + tableName, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}
}
