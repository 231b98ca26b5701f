/*
 * Lists balance history entries, one row each, with creation time, points amount and a label taken
 * from the entry's cash type code. Codes "1" to "19" map to fixed labels, and some codes share a
 * label: 5, 6 and 7; 12 and 15; and 16 to 19.
 */
package com.quaratia.xfsc.app.adapter.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.bean.BalanceListBean;

import java.util.List;

public class WithdrawInfoAdapter extends BaseAdapter{
	
	private Context mContext;
	private List<BalanceListBean.BalanceItemsBean> mData;
	

	public WithdrawInfoAdapter(Context mContext, List<BalanceListBean.BalanceItemsBean> mData) {
		this.mContext = mContext;
		this.mData = mData;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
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
			convertView=LayoutInflater.from(mContext).inflate(R.layout.view_user_withdraw_info,null);
			viewHolder.time=(TextView)convertView.findViewById(R.id.tv_time);
			viewHolder.price=(TextView)convertView.findViewById(R.id.tv_price);
			viewHolder.status=(TextView)convertView.findViewById(R.id.tv_status);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)convertView.getTag();
		}
		BalanceListBean.BalanceItemsBean bean=mData.get(position);
		viewHolder.time.setText(bean.getCreateTime());
		viewHolder.price.setText(bean.getPoints());
		// These are separate ifs rather than else-if, but each one tests a different code, so at
		// most one label is set. Putting the literal on the left means a null cash type matches
		// nothing instead of throwing. An unmatched or null code leaves the label this recycled
		// row last showed, or the layout's default text on a new row.
		if ("1".equals(bean.getCashType())) {
            viewHolder.status.setText("事业积分");
		}
        if ("2".equals(bean.getCashType())){
        	viewHolder.status.setText("赠送积分");
        }
        //3 赠送积分提现 4事业积分提现 5、6、7兑换商品 8、充值
		if ("3".equals(bean.getCashType())){
        	viewHolder.status.setText("赠送积分提现");
        }
		if ("4".equals(bean.getCashType())){
        	viewHolder.status.setText("事业积分提现");
        }
		if ("5".equals(bean.getCashType())){
        	viewHolder.status.setText("兑换商品");
        }
		if ("6".equals(bean.getCashType())){
        	viewHolder.status.setText("兑换商品");
        }
		if ("7".equals(bean.getCashType())){
        	viewHolder.status.setText("兑换商品");
        }
		if ("8".equals(bean.getCashType())){
        	viewHolder.status.setText("充值");
        }
		if ("9".equals(bean.getCashType())){
        	viewHolder.status.setText("做单");
        }
		if ("10".equals(bean.getCashType())){
        	viewHolder.status.setText("货款");
        }
		if ("11".equals(bean.getCashType())){
        	viewHolder.status.setText("货款提现");
        }
		// Codes 12 and 15 share one purchase label, so the row cannot tell them apart.
		if ("12".equals(bean.getCashType())||"15".equals(bean.getCashType())){
        	viewHolder.status.setText("购买商品");
        }
		if ("13".equals(bean.getCashType())){
        	viewHolder.status.setText("签到积分");
        }
		if ("14".equals(bean.getCashType())){
        	viewHolder.status.setText("签到积分提现");
        }
		// Codes 16 to 19 all map to the same label, so the row does not show which of the four it
		// was.
		if ("16".equals(bean.getCashType())||"17".equals(bean.getCashType())||"18".equals(bean.getCashType())||"19".equals(bean.getCashType())){
			viewHolder.status.setText("提现退回");
		}
		return convertView;
	}
	
	private class ViewHolder{
		private TextView time;
		private TextView price;
		private TextView status;
	}
	
}
