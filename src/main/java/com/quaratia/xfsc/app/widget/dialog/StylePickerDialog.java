/*
 * Shows a three-column wheel picker for province, city and county, built from a nested CityBean
 * list, and passes the chosen names and ids to a callback. The constructor fills the wheels with
 * the first province and its first city. Each wheel's select listener updates the indexes p, c and
 * x and the name and id strings. The province and city listeners also reload the wheels below
 * them, through showFirstCounty. The OK button hands the current strings to
 * OnClickCallback.onSure, and cancel calls onCancel; neither does anything until setCallback has
 * been called.
 */
package com.quaratia.xfsc.app.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.order.bean.CityBaseBean;
import com.quaratia.xfsc.app.order.bean.CityBean;
import com.quaratia.xfsc.app.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class StylePickerDialog extends BaseDialog {

	private TextView tv_cancel, tv_sure, tv_title;
	// 省
	private WheelView province_wheel;
	// 市
	private WheelView city_wheel;
	// 区/县
	private WheelView county_wheel;
	// 为2时隐藏区/县选择
	private int count;

	private OnClickCallback callback;

	public List<CityBean> mList;
	/**
	 * Indexes of the selected province, city and county; the lists below are looked up through
	 * them.
	 */
	private int p = 0, c = 0, x = 0;
	private String province, city, county;
	private String cid1,cid2,cid3;

	public void setCallback(OnClickCallback callback) {
		this.callback = callback;
	}

	public StylePickerDialog(Context context, List<CityBean> mData, int count) {
		super(context);
		dialog = new Dialog(mContext, R.style.picker_dialog);
		this.mList = mData;
		this.count = count;
		dialog.setContentView(R.layout.dialog_city_picker);
		tv_cancel = (TextView) dialog.findViewById(R.id.cancel);
		tv_sure = (TextView) dialog.findViewById(R.id.ok);
		tv_title = (TextView) dialog.findViewById(R.id.title);
		tv_title.setText("请选择城市");
		tv_cancel.setOnClickListener(this);
		tv_sure.setOnClickListener(this);
		tv_title.setOnClickListener(this);
		// 省份选择wheel
		province_wheel = (WheelView) dialog.findViewById(R.id.wheel_p);
		// 城市选择wheel
		city_wheel = (WheelView) dialog.findViewById(R.id.wheel_c);
		// 地区选择wheel
		county_wheel = (WheelView) dialog.findViewById(R.id.wheel_x);
		// A count of 2 only hides the county wheel: its data and selection fields are still filled
		// and passed to onSure.
		county_wheel.setVisibility(count == 2 ? View.GONE : View.VISIBLE);
		//默认第一条数据
		province = mList.get(p).getTitle();
		// The constructor needs mList and the first province's city list to be non-empty, or
		// get(0) throws here, and each city needs its county list, even an empty one. county and
		// cid3 stay null until a wheel listener sets them.
		city = mList.get(p).getList().get(c).getTitle();
		// Ids are kept as strings by concatenating with an empty string.
		cid1 = mList.get(p).getTid()+"";
		cid2 = mList.get(p).getList().get(c).getTid()+"";
		List<CityBaseBean> list1 = new ArrayList<CityBaseBean>();
		for (CityBean temp : mList) {
			list1.add(new CityBaseBean(temp.getTid(), temp.getTitle()));
		}
		List<CityBaseBean> list2 = new ArrayList<CityBaseBean>();
		for (CityBean.TwoBean temp : mList.get(p).getList()) {
			list2.add(new CityBaseBean(temp.getTid(), temp.getTitle()));

		}
		// The county entries are copied as they are, while provinces and cities are mapped into
		// CityBaseBean first.
		List<CityBaseBean> list3 = new ArrayList<CityBaseBean>(mList.get(p).getList().get(c).getList());
		province_wheel.setData(list1);
		city_wheel.setData(list2);
		county_wheel.setData(list3);

		// 滚轴列表,点击时回调得到列表值
		province_wheel.setOnSelectListener(new WheelView.SelectListener() {

					@Override
					public void onSelect(int index, String text, String cid) {
						p = index;
						province = text;
						// Resetting c and x makes the lookups below read the new province's first
						// city and that city's first county.
						c = 0;
						x = 0;
						// 切换省份时，默认该省市城市的第一个城市
						List<CityBaseBean> plist2 = new ArrayList<CityBaseBean>();
						for (CityBean.TwoBean temp : mList.get(p).getList()) {
							plist2.add(new CityBaseBean(temp.getTid(), temp
									.getTitle()));
						}
						// The city wheel is refilled before city and cid2 are read; for a province
						// with no cities, get(0) throws and both become "".
						city_wheel.setWheelItemList(plist2);
						try {
							city = mList.get(p).getList().get(c).getTitle();
						} catch (Exception e) {
							e.printStackTrace();
							city = "";
						}
						cid1 = mList.get(p).getTid()+"";
						try {
							cid2 = mList.get(p).getList().get(c).getTid()+"";
						} catch (Exception e) {
							e.printStackTrace();
							cid2 = "";
						}
						// Runs after p and c are updated, so the county wheel shows the new
						// province's first city's counties.
						showFirstCounty();
					}
				});
		city_wheel.setOnSelectListener(new WheelView.SelectListener() {

			@Override
			public void onSelect(int index, String text, String cid) {
				c = index;
				city = text;
				// 切换城市时，默认该城市的第一个区/县
				x = 0;
				// Uses the c just set; cid2 is looked up again from mList by index, not taken from
				// the wheel's cid argument.
				showFirstCounty();
				try {
					cid2 = mList.get(p).getList().get(c).getTid()+"";
				} catch (Exception e) {
					e.printStackTrace();
					cid2 = "";
				}
			}
		});
		county_wheel.setOnSelectListener(new WheelView.SelectListener() {

			@Override
			public void onSelect(int index, String text, String cid) {
				x = index;
				county = text;
				// The county id comes straight from the wheel, unlike cid1 and cid2, which are
				// read from mList.
				cid3 = cid;
			}
		});
		setDialogLocation(mContext, dialog);
	}

	/**
	 * Lists the counties of city c of province p on the county wheel and takes the first. A
	 * province with no cities or a city with no counties makes the lookup throw, leaving the wheel
	 * empty and county "".
	 */
	private void showFirstCounty() {
		List<CityBaseBean> list3 = new ArrayList<CityBaseBean>();
		try {
			list3.addAll(mList.get(p).getList().get(c).getList());
			// Both callers set x to 0 first, so this is always the first county.
			county = list3.get(x).getTitle();
			cid3 = list3.get(x).getCid();
		} catch (Exception e) {
			e.printStackTrace();
			county = "";
			cid3 = "";
		}
		// Runs after the try block, so on failure the wheel is still cleared to an empty list.
		county_wheel.setWheelItemList(list3);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.cancel:
			if (callback != null) {
				callback.onCancel();
			}
			break;
		case R.id.ok:
			if (callback != null) {
				// county and cid3 are still null here if no wheel has reported a selection since
				// construction.
				callback.onSure(province, city, county,cid1,cid2,cid3);
			}
			break;
		}
	}

	public interface OnClickCallback {
		void onCancel();

		void onSure(String province, String city, String county,String cid1,String cid2,String cid3);
	}
}
