package com.quaratia.xfsc.app.util;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class DrawableUtil {
	/**
	 * 动态生成Drawable
	 * @param strokeWidth 边框的宽度px
	 * @param strokeColor 边框的颜色，格式如 String color = "#ffff0000"; String color = "#ff0000";
	 * @param fillColor 填充的颜色
	 * @param radius 矩形的圆角
	 */
	public static Drawable createShape(int strokeWidth,String strokeColor,String fillColor,int radius){ 
		GradientDrawable gd = new GradientDrawable();
		if(strokeColor!=null){
			int sc=Color.parseColor(strokeColor);
			gd.setStroke(strokeWidth, sc);
		}
		if(fillColor!=null){
			int fc=Color.parseColor(fillColor);
			gd.setColor(fc);
		}
		gd.setCornerRadius(radius);
		return gd;
	}
}
