/*
 * Lists point-exchange orders, one row each, with order number, user name, creation date and a
 * status badge. The badge comes from the table returned by AppConfig.getOrderPointsState(). The
 * order's status string is parsed as an integer and used as the row index, and that row's columns
 * supply the badge size, two color strings for the shape, the text color and the label.
 */
package com.quaratia.xfsc.app.adapter.user;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.bean.PointOrderListBean;
import com.quaratia.xfsc.app.constants.AppConfig;
import com.quaratia.xfsc.app.util.DrawableUtil;
import com.quaratia.xfsc.app.util.ScreenUtil;

import java.util.List;

public class MyExchangeAdapter extends BaseAdapter {

	private List<PointOrderListBean> mData;

	private Context mContext;

	private DisplayImageOptions options;

	public MyExchangeAdapter(Context context,
			List<PointOrderListBean> data) {
		this.mContext = context;
		this.mData = data;
		// Builds image-loading options once per adapter: a loading placeholder for empty or
		// pending URIs, exact scaling, RGB_565 bitmaps, memory and disk caching, and a 300 ms
		// fade-in.
		options= new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.image_loading)
				.showImageOnLoading(R.drawable.image_loading)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new FadeInBitmapDisplayer(300, true, false, false))
				.build();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView==null){
			viewHolder=new ViewHolder();
			convertView= LayoutInflater.from(mContext).inflate(R.layout.view_adapter_exchange_order_item,null);
			viewHolder.exchange_order_num=(TextView)convertView.findViewById(R.id.exchange_order_num);
			viewHolder.TextView_item_stutas=(TextView)convertView.findViewById(R.id.TextView_item_stutas);
			viewHolder.exchange_order_people=(TextView)convertView.findViewById(R.id.exchange_order_people);
			viewHolder.TextView_item_time=(TextView)convertView.findViewById(R.id.TextView_item_time);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)convertView.getTag();
		}
		
		PointOrderListBean pl=mData.get(position);
		viewHolder.exchange_order_num.setText(pl.getOrderNum());
		viewHolder.exchange_order_people.setText(pl.getUserName());
		viewHolder.TextView_item_time.setText(pl.getCreateDate());
	 	// Status must be a decimal integer string inside the table's row range; "2" selects row 2.
	 	// Any other text makes parseInt throw NumberFormatException, and an out-of-range number
	 	// throws ArrayIndexOutOfBoundsException.
	 	int i=Integer.parseInt(pl.getStatus());
	 	// Column 4 of the selected row is the label; String.valueOf turns whatever object is
	 	// stored there into text.
	 	String name=String.valueOf(AppConfig.getOrderPointsState()[i][4]);
	 	// Column 0 is parsed as a number and converted to pixels through ScreenUtil.getPixel.
	 	// Columns 2 and 1 are passed, in that order, as strings to createShape, along with 5
	 	// converted the same way.
	 	Drawable drawable=DrawableUtil.createShape(ScreenUtil.getPixel(mContext,Integer.parseInt(String.valueOf(AppConfig.getOrderPointsState()[i][0]))),String.valueOf(AppConfig.getOrderPointsState()[i][2]),String.valueOf(AppConfig.getOrderPointsState()[i][1]),ScreenUtil.getPixel(mContext, 5));
			viewHolder.TextView_item_stutas.setText(name);
			viewHolder.TextView_item_stutas.setBackgroundDrawable(drawable);
			// Column 3 must be text that Color.parseColor accepts, such as "#RRGGBB"; anything
			// else throws IllegalArgumentException.
			viewHolder.TextView_item_stutas.setTextColor(Color.parseColor(String.valueOf(AppConfig.getOrderPointsState()[i][3])));
		return convertView;
	}

	private class ViewHolder{
		TextView exchange_order_num;
		TextView TextView_item_stutas;
		TextView exchange_order_people;
		TextView TextView_item_time;

	}
	}
