/*
 * Shows privilege coupons as full-width cards whose height keeps a 709:182 ratio to the screen
 * width. Each card's template code, "1" to "4", picks one of four background drawables and a
 * matching color for the amount and its unit. The card also shows the amount, the name, a
 * minimum-spend remark and a valid-until date. A dedicated badge is visible unless the type is 1.
 */
package com.quaratia.xfsc.app.adapter.user;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.bean.PrivilegeBean;
import com.quaratia.xfsc.app.util.ScreenUtil;

import java.util.List;

public class PrivilegeAdapter extends BaseAdapter{
	
	private List<PrivilegeBean> list;
	private Context mContext;
	
	public PrivilegeAdapter(Context mContext, List<PrivilegeBean> list) {
		super();
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		if (convertView==null){
			viewHolder=new ViewHolder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.view_user_privilege,null);
			viewHolder.item_layout=(RelativeLayout)convertView.findViewById(R.id.item_layout);
			viewHolder.tv_money=(TextView)convertView.findViewById(R.id.tv_money);
			viewHolder.tv_yuan=(TextView)convertView.findViewById(R.id.tv_yuan);
			viewHolder.tv_sname=(TextView)convertView.findViewById(R.id.tv_sname);
			viewHolder.tv_remarks=(TextView)convertView.findViewById(R.id.tv_remarks);
			viewHolder.tv_date=(TextView)convertView.findViewById(R.id.tv_date);
			viewHolder.dedicated=(ImageView)convertView.findViewById(R.id.dedicated);
			// Sizing runs only when a row is first inflated, because recycled rows keep their
			// layout params. The cast requires item_layout's parent in view_user_privilege to be a
			// LinearLayout. Example: a screen 1080 px wide gives 1080*182 = 196560, and 196560/709
			// = 277 px tall after integer division.
			int width = ScreenUtil.getScreenWidth(mContext);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.item_layout.getLayoutParams();
			layoutParams.width = width;
			layoutParams.height = width*182/709;
			viewHolder.item_layout.setLayoutParams(layoutParams);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)convertView.getTag();
		}
		PrivilegeBean bean=list.get(position);
		// equals is called on the bean's value, so a null template throws NullPointerException. A
		// value outside "1" to "4" keeps the colors and background this recycled view last had.
		if(bean.getTemplate().equals("1")){
			viewHolder.tv_money.setTextColor(Color.parseColor("#0090FF"));
			viewHolder.tv_yuan.setTextColor(Color.parseColor("#0090FF"));
			viewHolder.item_layout.setBackgroundResource(R.drawable.privilege1);
		}else if(bean.getTemplate().equals("2")){
			viewHolder.tv_money.setTextColor(Color.parseColor("#73992F"));
			viewHolder.tv_yuan.setTextColor(Color.parseColor("#73992F"));
			viewHolder.item_layout.setBackgroundResource(R.drawable.privilege2);
		}else if(bean.getTemplate().equals("3")){
			viewHolder.tv_money.setTextColor(Color.parseColor("#FB5839"));
			viewHolder.tv_yuan.setTextColor(Color.parseColor("#FB5839"));
			viewHolder.item_layout.setBackgroundResource(R.drawable.privilege3);
		}else if(bean.getTemplate().equals("4")){
			viewHolder.tv_money.setTextColor(Color.parseColor("#F7A824"));
			viewHolder.tv_yuan.setTextColor(Color.parseColor("#F7A824"));
			viewHolder.item_layout.setBackgroundResource(R.drawable.privilege4);
		}
		// Type 1 hides the dedicated badge; every other type value shows it.
		viewHolder.dedicated.setVisibility(bean.getType() == 1 ? View.GONE : View.VISIBLE);
		viewHolder.tv_money.setText(bean.getSum());
		viewHolder.tv_sname.setText(bean.getSname());
		// The remark and the date wrap the bean values in fixed text; string concatenation shows a
		// null value as "null".
		viewHolder.tv_remarks.setText("满"+bean.getLastSum()+"元可用");
		viewHolder.tv_date.setText("有效期至"+bean.getValidDate());
		return convertView;
	}
	
	private class ViewHolder{
		ImageView dedicated;
		RelativeLayout item_layout;
		TextView tv_money;
		TextView tv_yuan;
		TextView tv_sname;
		TextView tv_remarks;
		TextView tv_date;
	}

}
