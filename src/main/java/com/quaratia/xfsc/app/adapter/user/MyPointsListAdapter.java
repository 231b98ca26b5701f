/*
 * Serves two modes chosen by preBtnIndex. At 0 it shows one row with the user's point total;
 * otherwise it shows one row per PointsListBean with time and points. updata supplies the list,
 * the total and an empty-state view. updateUse switches the mode and shows or hides that view
 * through AnimationUtil.
 */
package com.quaratia.xfsc.app.adapter.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.bean.PointsListBean;
import com.quaratia.xfsc.app.util.AnimationUtil;

import java.util.List;

public class MyPointsListAdapter extends BaseAdapter{
	private List<PointsListBean> mData;
	private Context mContext;
	private String userpoints;
	private int preBtnIndex;

	public MyPointsListAdapter(Context context ,List<PointsListBean> data) {
		this.mContext = context;
		mData = data;
	}
	
	@Override
	public int getCount() {
		// In mode 0 the count is 1 whatever the list size, so the points summary still shows when
		// mData is empty.
		return preBtnIndex==0?1:mData.size();
	}

	@Override
	public Object getItem(int position) {
		// In mode 0 this returns the boxed value 1 rather than a bean.
		return preBtnIndex==0?1:mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (preBtnIndex==0) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_adapter_mypoints, null);
			tv_points=(TextView)convertView.findViewById(R.id.tv_points);
			tv_points.setText(userpoints);
			}else{
			// Clearing convertView makes each detail row inflate its own layout, so a summary row
			// recycled from mode 0 is never reused here. As a result, the getTag branch below is
			// not reached.
			convertView=null;
			PointsListBean pl=mData.get(position);
			ViewHolder viewHolder=null;
			if (convertView==null){
				viewHolder=new ViewHolder();

				convertView=LayoutInflater.from(mContext).inflate(R.layout.view_user_commission_info,null);
				viewHolder.time=(TextView)convertView.findViewById(R.id.tv_time);
				viewHolder.points=(TextView)convertView.findViewById(R.id.tv_price);
				convertView.setTag(viewHolder);
			}else{
				viewHolder=(ViewHolder)convertView.getTag();
			}
			if (pl!=null){
				viewHolder.time.setText(pl.getCreateTime());
				viewHolder.points.setText(pl.getPoints());

			}
			AnimationUtil.toggleEmptyView(view,mData.size() == 0);
		}
		return convertView;
	}
    private TextView tv_points;
	public void updata(List<PointsListBean> data,String userpoints,View view){
		this.mData=data;
		this.userpoints=userpoints;
        this.view=view;
	}

	private View view;

	private class ViewHolder{
		private TextView time;
		private TextView points;
	}

	/**
	 * Mode 0 always hides the empty view; any other mode shows it only when mData is empty.
	 */
	public void updateUse(int preBtnIndex) {
		this.preBtnIndex = preBtnIndex;
		if (preBtnIndex==0){
			AnimationUtil.toggleEmptyView(view, false);
		}else{
			AnimationUtil.toggleEmptyView(view, mData.size() == 0);
		}
	}

}
