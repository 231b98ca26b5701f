/*
 * Bottom-anchored dialog for picking one specification and a quantity of a product whose price is
 * shown as money plus points. The constructor inflates the layout and wires the close control and
 * the quantity stepper. updateData fills the image, price and stock, and builds one selectable
 * chip per spec; chip clicks refresh the public sid, sprice, sscore and sname fields and the stock
 * cap. Callers read those fields and getNum() from listeners they attach to the two action views.
 * The up button increments only while num is below stock, and stock starts at 0, so updateData
 * must run before the count can rise.
 */
package com.quaratia.xfsc.app.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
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
import com.quaratia.xfsc.app.bean.ScoreProductDetailBean;
import com.quaratia.xfsc.app.util.ScreenUtil;
import com.quaratia.xfsc.app.widget.XCFlowLayout;

import java.util.List;

public class ScoreTypeDialog extends Dialog {
	private TextView downTxt, upTxt;
	private TextView dialog_team_buy, dialog_team_add;
	private EditText etNum;
	private Context mContext;
	private int num = 1;
	/**
	 * Upper bound for the up button. It stays 0 until updateData or a chip click sets it from a
	 * spec's stock string.
	 */
	private int stock = 0;
	private ImageView img_shop;
	private TextView tv_title, tv_price, tv_stock;
	XCFlowLayout mFlowLayout;
	/**
	 * Public selection state read by the caller. After updateData it holds the first spec, and
	 * after a chip click it holds the clicked spec.
	 */
	public String sid = "";
	public String sprice = "";
	public String sscore = "";
	public String sname = "";

	public ScoreTypeDialog(Context context) {
		super(context, R.style.AlertDialog1);
		mContext = context;
		initViews();
	}

	@SuppressLint("InflateParams")
	private void initViews() {
		View v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_score_type, null);
		setContentView(v);
		setCancelable(true);

		Window dlgWin = getWindow();

		dlgWin.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dlgWin.getAttributes();
		// The window takes the full screen width and wraps its content height, and the gravity set
		// above pins it to the bottom edge.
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
		// Seeds num from the quantity field's initial layout text, so that text must parse as an
		// integer.
		num = Integer.parseInt(etNum.getText().toString().trim());
		mFlowLayout = (XCFlowLayout) v.findViewById(R.id.flowlayout);
		findViewById(R.id.dialog_shop_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ScoreTypeDialog.this.dismiss();
			}
		});

		upTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The field text wins over the cached num, so typed values are honoured; an empty
				// field leaves the last num in use.
				if (!TextUtils.isEmpty(etNum.getText().toString())) {
					num = Integer.parseInt(etNum.getText().toString());
				}
				// Caps the count at stock: with stock 3 and the field at 3 the click changes
				// nothing, and with the field at 2 it shows 3.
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
				// Floor of 1: from 2 a click gives 1, and from 1 nothing happens.
				if (num > 1) {
					num = num - 1;
					etNum.setText(num + "");
				}
			}
		});

	}

	public void updateData(ScoreProductDetailBean bean) {
		// Reads element 0 directly, so the specs list must hold at least one entry; that first
		// spec is the default selection.
		final List<ScoreProductDetailBean.SpecsBean> specsArr = bean.getObj().getSpecsArr();
		sid = specsArr.get(0).getSpecsId() + "";
		sprice = specsArr.get(0).getPrice();
		sscore = specsArr.get(0).getPoint();
		sname = specsArr.get(0).getName();
		stock = Integer.parseInt(specsArr.get(0).getStock());
		tv_stock.setText("库存：" + specsArr.get(0).getStock());
		// Two font spans rendered through Html.fromHtml: the money price with a currency sign,
		// then a plus sign and the point value.
		String str = "<font color='#F00101'>￥" + specsArr.get(0).getPrice() + "</font><font color='#28B28E'>+"
				+ specsArr.get(0).getPoint() + "积分</font>";
		tv_price.setText(Html.fromHtml(str));
		if (bean.getImgList().size() > 0) {
			ImageLoader.getInstance().displayImage(bean.getImgList().get(0), img_shop);
		}

		// Drops chips left over from an earlier call so repeated updates don't stack them.
		mFlowLayout.removeAllViews();

		// Shared by every chip listener so any click can clear all selections before marking its
		// own chip.
		final TextView[] texts = new TextView[specsArr.size()];

		for (int i = 0; i < specsArr.size(); i++) {
			// Final copy of the loop index so each listener captures its own spec position.
			final int n = i;
			View viewItem = LayoutInflater.from(mContext).inflate(R.layout.view_text_hotserch, null);
			ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			final TextView tv = (TextView) viewItem.findViewById(R.id.textview);
			texts[i] = tv;
			if (i == 0) {
				tv.setSelected(true);
			}
			tv.setText(specsArr.get(i).getName());
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					for (int j = 0; j < texts.length; j++) {
						texts[j].setSelected(false);
					}
					tv.setSelected(true);
					tv_stock.setText("库存：" + specsArr.get(n).getStock());
					// Resets the stepper cap to the chosen spec's stock; the quantity field itself
					// is not touched here.
					stock = Integer.parseInt(specsArr.get(n).getStock());
					sid = specsArr.get(n).getSpecsId() + "";
					sprice = specsArr.get(n).getPrice();
					sscore = specsArr.get(n).getPoint();
					sname = specsArr.get(n).getName();

					String str = "<font color='#F00101'>￥" + specsArr.get(n).getPrice()
							+ "</font><font color='#28B28E'>+" + specsArr.get(n).getPoint()
							+ "积分</font>";
					tv_price.setText(Html.fromHtml(str));
				}
			});
			mFlowLayout.addView(viewItem, lp);
		}

	}

	/**
	 * Takes the field's current text rather than the cached num, falling back to 1 when the field
	 * is empty.
	 */
	public int getNum() {
		if (!TextUtils.isEmpty(etNum.getText().toString())) {
			num = Integer.parseInt(etNum.getText().toString());
		} else
			num = 1;
		return num;
	}

	/**
	 * Hands the caller's listener to the dialog_team_buy view; the dialog adds no behaviour of its
	 * own to it.
	 */
	public void setOnYiyuanClickListener(View.OnClickListener listener) {
		dialog_team_buy.setOnClickListener(listener);
	}

	/**
	 * Same for the dialog_team_add view; the caller decides what happens on click.
	 */
	public void setOnAddClickListener(View.OnClickListener listener) {
		dialog_team_add.setOnClickListener(listener);
	}

}
