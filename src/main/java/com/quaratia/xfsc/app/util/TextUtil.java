/*
 * Text, number and date helpers; most of the parsers return a default, null or the input itself
 * when the input is bad, instead of throwing.
 */
package com.quaratia.xfsc.app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat") 
public class TextUtil {
	public static boolean isEmpty(String value){
		return TextUtils.isEmpty(value);
	}
	//最后一个参数为保留的小数位数
	public static String getScaleValue(float ft,int scale){
		// The BigDecimal takes the float's exact binary value before HALF_UP rounding, so 0.125f
		// with scale 2 gives "0.13".
		BigDecimal bd = new BigDecimal(ft);
		return bd.setScale(scale,RoundingMode.HALF_UP).toString();
	}
	public static String fomat(Object obj){
		// Keeps up to two decimals and drops trailing zeros: 3.14159 gives "3.14" and 2.0 gives
		// "2".
		DecimalFormat df = new DecimalFormat("#.##");
		String mString=df.format(obj);
		return mString;
	}
	public static float fomat(float Num,int scale){
		// With scale 1, 1.2345 becomes round(123.45) / 100 = 1.23.
		return (Math.round(Num*100*scale)/(100f*scale));
	}
	public static float toFloat(String value,float def){
		try {
			if (value!=null) {
				// Parsed values are rounded to two decimals; null or unparsable text returns def
				// unchanged.
				def=(Math.round(Float.valueOf(value)*100)/100.0f);
			}
		} catch (Exception e) {
		}
		return def;
	}
	public static int toInt(String value,int def){
		try {
			if (value!=null) {
				def=Integer.valueOf(value);
			}
		} catch (Exception e) {
		}
		return def;
	}
	public static String toDate(String f,String date){
		SimpleDateFormat sdf= new SimpleDateFormat(f);
		try {
			Date d= sdf.parse(date);
			// Re-formats the parsed date in the same pattern; on a parse failure the input is
			// returned as given.
			date=sdf.format(d);
		} catch (Exception e) {
		}
		return date;
	}
	public static Date toDDate(String f,String date){
		SimpleDateFormat sdf= new SimpleDateFormat(f);
		Date d=null;
		try {
			d= sdf.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return d;
	}
	public static boolean isCheckPwd(String pwd){
		if (pwd!=null&&pwd.length()>=6) {
			return true;
		}
		return false;
	}
	public static boolean isCheckACode(String acode){
		if (acode==null) {
			return false;
		}else {
			return acode.matches("[0-9]{6}");
		}
	}
	public static int ToSp(Context mContext,int num){
		return (int)TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_SP, num, mContext.getResources().getDisplayMetrics());
	}
	public static String PhoneSecret(String phone){
		// Keeps the first three characters, masks four, and keeps everything from index 7:
		// "12345678901" becomes "123****8901"; input shorter than seven characters throws.
		StringBuilder builder=new StringBuilder(phone.substring(0, phone.length()- phone.substring(3).length()));
		builder.append("****");
		builder.append(phone.substring(7));
		return builder.toString();
	}
}
