/*
 * Shows a settings-style row by inflating row_key_value into this LinearLayout and keeping
 * references to its key text, value text, number badge, arrow and image. Every setter changes
 * exactly one of those child views, so the layout must contain each id, or that field is null.
 */
package com.quaratia.xfsc.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaratia.xfsc.app.R;

public class KeyValueRow extends LinearLayout {
	private TextView keyTxt;
	private TextView valueTxt;
	private TextView numTxt;
	private ImageView arrow;
	private ImageView img;

	public KeyValueRow(Context context) {
		this(context, null);
	}

	public KeyValueRow(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Passing `this` as root attaches the inflated children directly to this row.
		LayoutInflater.from(context).inflate(R.layout.row_key_value, this);
		keyTxt = (TextView) findViewById(R.id.TextView_row_key);
		valueTxt = (TextView) findViewById(R.id.TextView_row_value);
		arrow = (ImageView) findViewById(R.id.ImageView_row_arrow);
		numTxt = (TextView) findViewById(R.id.numTxt);
		img = (ImageView) findViewById(R.id.ImageView_row_img);
	}
	
	public void setImg(int res){
		img.setImageResource(res);
	}

	public void setKey(int res) {
		keyTxt.setText(res);
	}

	public void setKey(String key) {
		keyTxt.setText(key);
	}

	public void setValue(String value) {
		// A value containing the marker text also has its gravity reset to NO_GRAVITY. Later calls
		// without the marker do not restore the layout's gravity, so a reused row keeps
		// NO_GRAVITY. A null value throws from contains.
		if (value.contains("余额")){
			valueTxt.setText(value);
			valueTxt.setGravity(Gravity.NO_GRAVITY);
		}else {
			valueTxt.setText(value);
		}
	}
	
	public void setNum(String num) {
		numTxt.setText(num);
	}

	public void setNumVisible(boolean isShow) {
		// GONE also frees the badge's layout space, unlike INVISIBLE.
		numTxt.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	public void setArrow(boolean isShowArrow) {
		arrow.setVisibility(isShowArrow ? View.VISIBLE : View.GONE);
	}

	public void setArrowRes(int res) {
		arrow.setImageResource(res);
	}

	public void setSpecialNum(String num) {
		// The transparent background and red text stay on later setNum calls, which only change
		// the text.
		numTxt.setBackgroundColor(Color.TRANSPARENT);
		numTxt.setTextColor(Color.parseColor("#FF0000"));
		numTxt.setText(num);
	}

}
