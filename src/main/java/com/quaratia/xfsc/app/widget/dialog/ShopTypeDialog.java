/*
 * Bottom-anchored dialog for picking one specification and a quantity of a product priced in money
 * only. Its layout, stepper and chip flow match the points variant, but selection state is kept as
 * the spec id and the index selectItem rather than price and name. updateData loads the product
 * and builds the chips, and getNum() returns the quantity as a string for the caller's action
 * listeners. As in the other variant, stock starts at 0, so the up button does nothing until
 * updateData has run.
 */
package com.quaratia.xfsc.app.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.bean.IProductDetailBean;
import com.quaratia.xfsc.app.util.ScreenUtil;
import com.quaratia.xfsc.app.widget.XCFlowLayout;

public class ShopTypeDialog extends Dialog {
	private TextView downTxt, upTxt;
	private TextView dialog_team_buy, dialog_team_add;
	private EditText etNum;
	private Context mContext;
	private int num = 1;
	private int stock = 0;
	/**
	 * Index of the chosen spec, public for callers. updateData resets it to 0, and a chip click
	 * sets it to that chip's position.
	 */
	public int selectItem = 0;
	private ImageView img_shop;
	private TextView tv_title, tv_price, tv_stock;
	XCFlowLayout mFlowLayout;
	public String sid = "";

	public ShopTypeDialog(Context context) {
		super(context, R.style.AlertDialog1);
		mContext = context;
		initViews();
	}

	@SuppressLint("InflateParams")
	private void initViews() {
		View v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_team_type, null);
		setContentView(v);
		setCancelable(true);

		Window dlgWin = getWindow();

		dlgWin.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dlgWin.getAttributes();
		// The window spans the full screen width and wraps its content height, anchored to the
		// bottom.
		int w = (int) (ScreenUtil.getScreenWidth(getContext()) * 1.0);
		lp.width = w;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

		dlgWin.setAttributes(lp);

		downTxt = (TextView) v.findViewById(R.id.dialog_shop_down);
		upTxt = (TextView) v.findViewById(R.id.dialog_shop_up);
		etNum = (EditText) v.findViewById(R.id.dialog_shop_num);
		dialog_team_buy = (TextView) v.findViewById(R.id.dialog_team_buy);
		dialog_team_add = (TextView) v.findViewById(R.id.dialog_team_add);
		tv_title = (TextView) v.findViewById(R.id.tv_title);
		tv_price = (TextView) v.findViewById(R.id.tv_price);
		tv_stock = (TextView) v.findViewById(R.id.tv_stock);
		img_shop = (ImageView) v.findViewById(R.id.img_shop);
		// The quantity field's initial layout text must be a valid integer, or this parse fails
		// during construction.
		num = Integer.parseInt(etNum.getText().toString().trim());
		mFlowLayout = (XCFlowLayout) v.findViewById(R.id.flowlayout);
		findViewById(R.id.dialog_shop_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShopTypeDialog.this.dismiss();
			}
		});

		upTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Typed text overrides the cached num; an empty field keeps the previous value.
				if (!TextUtils.isEmpty(etNum.getText().toString())) {
					num = Integer.parseInt(etNum.getText().toString());
				}
				// Increments only below stock, e.g. stock 5 with the field at 4 yields 5, and a
				// further click leaves 5.
				if (num < stock) {
					num = num + 1;
					etNum.setText(num + "");
				}
			}
		});
		downTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(etNum.getText().toString())) {
					num = Integer.parseInt(etNum.getText().toString());
				}
				// Never lowers the count below 1.
				if (num > 1) {
					num = num - 1;
					etNum.setText(num + "");
				}
			}
		});

	}

	public void updateData(final IProductDetailBean mData) {
		selectItem = 0;
		// Requires a non-empty spec list; entry 0 becomes the default and drives id, stock and
		// price.
		sid = mData.getSpecsArr().get(0).getSpecsId() + "";
		stock = Integer.parseInt(mData.getSpecsArr().get(0).getStock());
		tv_stock.setText("库存：" + mData.getSpecsArr().get(0).getStock());
		tv_price.setText("￥" + mData.getSpecsArr().get(0).getPrice());
		// Any exception while fetching the first image or displaying it is printed and ignored, so
		// the specs still render.
		try {
			ImageLoader.getInstance().displayImage(mData.getImgs().get(0), img_shop);

		} catch (Exception e) {
			e.printStackTrace();
		}

		mFlowLayout.removeAllViews();

		// One slot per chip, shared by all listeners so a click can clear every selection first.
		final TextView[] texts = new TextView[mData.getSpecsArr().size()];

		for (int i = 0; i < mData.getSpecsArr().size(); i++) {
			final int n = i;
			View viewItem = LayoutInflater.from(mContext).inflate(R.layout.view_text_hotserch, null);
			ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			final TextView tv = (TextView) viewItem.findViewById(R.id.textview);
			texts[i] = tv;
			if (i == 0) {
				tv.setSelected(true);
			}
			tv.setText(mData.getSpecsArr().get(i).getName());
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					for (int j = 0; j < texts.length; j++) {
						texts[j].setSelected(false);
					}
					tv.setSelected(true);
					tv_stock.setText("库存：" + mData.getSpecsArr().get(n).getStock());
					// Changes the stepper cap for later clicks; the current quantity text stays as
					// it was.
					stock = Integer.parseInt(mData.getSpecsArr().get(n).getStock());
					tv_price.setText("￥" + mData.getSpecsArr().get(n).getPrice());
					sid = mData.getSpecsArr().get(n).getSpecsId() + "";
					selectItem = n;
				}
			});
			mFlowLayout.addView(viewItem, lp);
		}

	}

	/**
	 * Parses the field, defaulting to 1 when empty, and returns the count as a decimal string,
	 * e.g. "3".
	 */
	public String getNum() {
		if (!TextUtils.isEmpty(etNum.getText().toString())) {
			num = Integer.parseInt(etNum.getText().toString());
		} else
			num = 1;
		return num + "";
	}

	/**
	 * Passes the caller's listener straight to the dialog_team_buy view.
	 */
	public void setOnYiyuanClickListener(View.OnClickListener listener) {
		dialog_team_buy.setOnClickListener(listener);
	}

	public void setOnAddClickListener(View.OnClickListener listener) {
		dialog_team_add.setOnClickListener(listener);
	}

}
