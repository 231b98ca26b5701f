/*
 * Stores app settings and the logged-in user's profile in one private SharedPreferences file named
 * by INFO_NAME. Every write helper returns silently on a null context and commits synchronously
 * before returning. The read helpers use the context without a check, so a null context fails
 * there. The user profile is twelve string keys kept in step across writeUser, getUser and
 * clearUser, so adding a field means updating all three.
 */
package com.quaratia.xfsc.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.quaratia.xfsc.app.bean.UserBean;

import java.util.Map;

public class SharedPreferencesUtil {
	private static final String INFO_NAME = "niangao.cfg";

	/**
	 * All entries go through one editor and one commit, so they are saved together; an empty map
	 * commits no changes.
	 */
	public static void write(Context context, Map<String, String> params) {
		if (context == null) return;
		SharedPreferences sp = context.getSharedPreferences(INFO_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		for (String key : params.keySet()) {
			editor.putString(key, params.get(key));
		}
		editor.commit();
	}
	/**
	 * Each field goes through its own write call, so saving a profile opens an editor and commits
	 * twelve times.
	 */
	public static void writeUser(Context context,UserBean d){
		write(context, "UID", d.getUid());
		write(context, "USER_NAME", d.getUserName());
		write(context, "LOGIN_NAME", d.getLoginName());
		write(context, "PASSWORD", d.getPassword());
		write(context, "CELL_PHONE", d.getCellPhone());
		write(context, "HEAD_ICON", d.getLogo());
		write(context, "EMAIL", d.getEmail());
		write(context, "U", d.getU());
		write(context, "INVITECODE", d.getInviteCode());
		write(context,"isBindingWeibo",d.getIsBindingWeibo());
		write(context,"isBindingWechat",d.getIsBindingWechat());
		write(context,"isBindingQQ",d.getIsBindingQQ());
		
	}
	/**
	 * Keys never written read back as null, so before any writeUser this yields a UserBean with
	 * every field null.
	 */
	public static UserBean getUser(Context context){
		UserBean d=new UserBean();

		d.setUid(read(context, "UID"));		
		d.setUserName(read(context, "USER_NAME"));
		d.setLoginName(read(context, "LOGIN_NAME"));
		d.setPassword(read(context, "PASSWORD"));
		d.setCellPhone(read(context, "CELL_PHONE"));
		d.setLogo(read(context, "HEAD_ICON"));
		d.setEmail(read(context, "EMAIL"));
		d.setU(read(context, "U"));
		d.setInviteCode(read(context, "INVITECODE"));
		d.setIsBindingWeibo(read(context, "isBindingWeibo"));
		d.setIsBindingWechat(read(context, "isBindingWechat"));
		d.setIsBindingQQ(read(context, "isBindingQQ"));
		
		return d;
	}
	/**
	 * Putting a null value removes the key rather than storing null, which clearUser relies on.
	 */
	public static void write(Context context, String key, String value) {
		if (context == null) return;
		SharedPreferences sp = context.getSharedPreferences(INFO_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static void writeBoolean(Context context, String key, boolean value) {
		if (context == null) return;
		SharedPreferences sp = context.getSharedPreferences(INFO_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static void writeInt(Context context, String key, int value) {
		if (context == null) return;
		SharedPreferences sp = context.getSharedPreferences(INFO_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public static void writeLong(Context context, String key, long value) {
		if (context == null) return;
		SharedPreferences sp = context.getSharedPreferences(INFO_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	public static void writeDouble(Context context, String key, double value) {
		if (context == null) return;
		SharedPreferences sp = context.getSharedPreferences(INFO_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// The value is narrowed to float, so precision is lost: 0.1 reads back through readDouble
		// as about 0.10000000149.
		editor.putFloat(key, (float)value);
		editor.commit();
	}

	/**
	 * Reading a key stored with a different type, such as one written by writeInt, throws
	 * ClassCastException.
	 */
	public static String read(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(INFO_NAME, Context.MODE_PRIVATE);
		return sp.getString(key, null);
	}
	public static boolean readBoolean(Context context, String key) {
		return readBoolean(context, key, false);
	}
	public static boolean readBoolean(Context context, String key, boolean def) {
		SharedPreferences sp = context.getSharedPreferences(INFO_NAME, Context.MODE_PRIVATE);
		return sp.getBoolean(key, def);
	}
	public static int readInt(Context context, String key, int defValue) {
		SharedPreferences sp = context.getSharedPreferences(INFO_NAME, Context.MODE_PRIVATE);
		return sp.getInt(key, defValue);
	}
	/**
	 * The default is a float to match how writeDouble stores the value; the result is widened back
	 * to double.
	 */
	public static double readDouble(Context context, String key, float defValue) {
		SharedPreferences sp = context.getSharedPreferences(INFO_NAME, Context.MODE_PRIVATE);
		return sp.getFloat(key, defValue);
	}
	public static long readLong(Context context, String key, long defValue) {
		SharedPreferences sp = context.getSharedPreferences(INFO_NAME, Context.MODE_PRIVATE);
		return sp.getLong(key, defValue);
	}
	/**
	 * Each null write removes its key, so afterwards getUser returns a bean with every field null.
	 */
	public static void clearUser(Context context){
		write(context,"UID",null);
		write(context,"U",null);
		write(context,"USER_NAME",null);
		write(context,"LOGIN_NAME",null);
		write(context,"PASSWORD",null);
		write(context,"CELL_PHONE",null);
		write(context,"HEAD_ICON",null);
		write(context,"EMAIL",null);
		write(context,"INVITECODE",null);
		write(context,"isBindingWeibo",null);
		write(context,"isBindingWechat",null);
		write(context,"isBindingQQ",null);
	}
}
