/*
 * Shows a three-wheel picker for a province, city and county hierarchy held in mList, and reports
 * the chosen titles and cids when OK is pressed. The constructor preselects index 0 at every level
 * and fills all three wheels. Each wheel's select listener records its own position, title and
 * cid. The province and city listeners also reload the wheels below them and reset those wheels to
 * their first entry. onClick hands the six cached values to the callback.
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

public class CityPickerDialog extends BaseDialog {

    /**
     * Indices of the current choice into mList, into that province's city list and into that
     * city's county list. They start at 0, so the first entry of each level is preselected.
     */
    private int provincePos = 0;
    private int cityPos = 0;
    private int countyPos = 0;

    private TextView tv_title, tv_sure, tv_cancel;
    private WheelView province_wheel;
    private WheelView city_wheel;
    private WheelView county_wheel;

    /**
     * Three levels: each CityBean holds TwoBean cities, and each city holds CityBaseBean counties.
     * Every list reached through index 0 must be non-empty, because the constructor and the
     * listeners read get(0) at each level.
     */
    public List<CityBean> mList;

    private OnClickCallback callback;
    /**
     * Titles and cids of the current selection, kept in step with the positions and passed as they
     * are to onSure.
     */
    private String province;
    private String city;
    private String county;
    private String cid1;
    private String cid2;
    private String cid3;

    private int count;

    public void setCallback(OnClickCallback onClickCallback) {
        callback = onClickCallback;
    }

    public CityPickerDialog(Context context, List<CityBean> mData, int count) {
        super(context);
        dialog = new Dialog(mContext, R.style.picker_dialog);
        mList = mData;
        this.count = count;
        dialog.setContentView(R.layout.dialog_city_picker);

        tv_cancel = (TextView) dialog.findViewById(R.id.cancel);
        tv_sure = (TextView) dialog.findViewById(R.id.ok);
        tv_title = (TextView) dialog.findViewById(R.id.title);

        tv_title.setText("请选择城市");
        tv_cancel.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
        tv_title.setOnClickListener(this);

        province_wheel = (WheelView) dialog.findViewById(R.id.wheel_p);
        city_wheel = (WheelView) dialog.findViewById(R.id.wheel_c);
        county_wheel = (WheelView) dialog.findViewById(R.id.wheel_x);

        // Only the exact value 2 hides the county wheel. Even when it is hidden, county and cid3
        // are still filled from the first county and reported.
        county_wheel.setVisibility(count == 2 ? View.GONE : View.VISIBLE);

        // Seed the result values from the first province, its first city and that city's first
        // county, so pressing OK without scrolling still returns a full selection.
        province = mList.get(provincePos).getTitle();
        city = mList.get(provincePos).getList().get(cityPos).getTitle();
        county = mList.get(provincePos).getList().get(cityPos).getList().get(countyPos).getTitle();

        cid1 = mList.get(provincePos).getCid();
        cid2 = mList.get(provincePos).getList().get(cityPos).getCid();
        cid3 = mList.get(provincePos).getList().get(cityPos).getList().get(countyPos).getCid();


        // Province and city entries are copied into new CityBaseBean(cid, title) objects so that
        // all three wheels take the same item type. County entries are already CityBaseBean and
        // are added as they are.
        List<CityBaseBean> list1 = new ArrayList<>();
        for (CityBean temp : mList) {
            list1.add(new CityBaseBean(temp.getCid(), temp.getTitle()));
        }
        List<CityBaseBean> list2 = new ArrayList<>();
        for (CityBean.TwoBean temp : mList.get(provincePos).getList()) {
            list2.add(new CityBaseBean(temp.getCid(), temp.getTitle()));
        }
        List<CityBaseBean> list3 = new ArrayList<>();
        for (CityBaseBean temp : mList.get(provincePos).getList().get(cityPos).getList()) {
            list3.add(temp);
        }

        province_wheel.setData(list1);
        city_wheel.setData(list2);
        county_wheel.setData(list3);

        // A province change resets cityPos and countyPos to 0 and reloads both lower wheels from
        // the new province. For example, picking index 3 makes city the title of mList.get(3)'s
        // first city, and county the title of that city's first county.
        province_wheel.setOnSelectListener(new WheelView.SelectListener() {
            @Override
            public void onSelect(int index, String text, String cid) {
                provincePos = index;
                province = text;
                cityPos = 0;
                countyPos = 0;

                List<CityBaseBean> list2 = new ArrayList<>();
                for (CityBean.TwoBean temp : mList.get(provincePos).getList()) {
                    list2.add(new CityBaseBean(temp.getCid(), temp.getTitle()));
                }
                List<CityBaseBean> list3 = new ArrayList<>();
                for (CityBaseBean temp : mList.get(provincePos).getList().get(cityPos).getList()) {
                    list3.add(temp);
                }


                city_wheel.setWheelItemList(list2);
                county_wheel.setWheelItemList(list3);

                city = mList.get(provincePos).getList().get(cityPos).getTitle();
                county = mList.get(provincePos).getList().get(cityPos).getList().get(countyPos).getTitle();

                // cid1 comes from the wheel's callback argument. cid2 and cid3 are read from mList
                // at the freshly reset positions.
                cid1 = cid;
                cid2 = mList.get(provincePos).getList().get(cityPos).getCid();
                cid3 = mList.get(provincePos).getList().get(cityPos).getList().get(countyPos).getCid();


            }
        });

        // A city change keeps the province, resets countyPos to 0 and reloads only the county
        // wheel, from the city list of the current provincePos.
        city_wheel.setOnSelectListener(new WheelView.SelectListener() {

            @Override
            public void onSelect(int index, String text, String cid) {
                cityPos = index;
                city = text;
                countyPos = 0;

                List<CityBaseBean> list3 = new ArrayList<>();
                for (CityBaseBean temp : mList.get(provincePos).getList().get(cityPos).getList()) {
                    list3.add(temp);
                }
                county_wheel.setWheelItemList(list3);

                county = mList.get(provincePos).getList().get(cityPos).getList().get(countyPos).getTitle();
                cid2 = cid;
                cid3 = mList.get(provincePos).getList().get(cityPos).getList().get(countyPos).getCid();

            }
        });

        // The county wheel is the last level, so selecting in it only records the index, title and
        // cid and changes no other wheel.
        county_wheel.setOnSelectListener(new WheelView.SelectListener() {
            @Override
            public void onSelect(int index, String text, String cid) {
                countyPos = index;
                county = text;
                cid3 = cid;
            }
        });

        setDialogLocation(mContext, dialog);
    }

    /**
     * Cancel calls onCancel and OK passes the six current values to onSure; both do nothing when
     * no callback is set. The title also routes its clicks here, but it falls to default, so only
     * super.onClick runs for it.
     */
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
                    callback.onSure(province, city, county, cid1, cid2, cid3);
                }
                break;
            default:
                break;
        }
    }

    /**
     * onSure receives the titles in province, city, county order, followed by their cids in the
     * same order.
     */
    public interface OnClickCallback {
        void onCancel();

        void onSure(String province, String city, String county, String cid1, String cid2, String cid3);
    }
}
