/*
 * Displays a list of purchase orders as rows, each holding a thumbnail, the title, labelled total
 * price, order time and order number, and a status badge. getView inflates a row layout once per
 * recycled view and caches its child views in a ViewHolder. On every bind it fills those views
 * from the BuyOrderListBean at that position. The order's status is an index into
 * AppConfig.getOrderGroupState(), and that table supplies the badge text, border width, the two
 * strings for the badge shape and the text colour.
 */
package com.quaratia.xfsc.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.bean.BuyOrderListBean;
import com.quaratia.xfsc.app.constants.AppConfig;
import com.quaratia.xfsc.app.util.DrawableUtil;
import com.quaratia.xfsc.app.util.ScreenUtil;

import java.util.List;

public class OrderAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * The adapter keeps the list reference it was given and reads it on each getCount, getItem and
	 * getView call, so the list must not be null.
	 */
	private List<BuyOrderListBean> list;
	private DisplayImageOptions options;
	public OrderAdapter(Context mContext, List<BuyOrderListBean> list) {
		super();
		this.mContext = mContext;
		this.list = list;
		// Built once per adapter and reused for every row's image load: a placeholder shows while
		// loading or for an empty URL, bitmaps are cached in memory and on disk as RGB_565, and
		// they fade in over 300 ms.
		options = new DisplayImageOptions.Builder()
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
		return list.size();
	}
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	@Override
	public long getItemId(int position) {
		// The row id is simply the position, so ids are not stable if the list is reordered.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// Thumbnail sizing runs only when a new row is inflated; recycled rows keep the layout
		// params set here.
		if(convertView==null){
			vh=new ViewHolder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.view_adapter_order_item, null);
			vh.img_logo=(ImageView)convertView.findViewById(R.id.img_logo);
			// For example, with a 1080 px screen and getPixel returning 90 for 30, the width is
			// 990, then (990/6)*2 = 330 and the height is 330*5/8 = 206.
			int width = ScreenUtil.getScreenWidth(mContext)
					- ScreenUtil.getPixel(mContext, 30);
			// Integer division truncates before doubling, so the image takes about a third of the
			// usable width.
			width = (width / 6) * 2;
			int height = width * 5 / 8;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,
					height);
			vh.img_logo.setLayoutParams(lp);
			vh.TextView_item_name=(TextView)convertView.findViewById(R.id.TextView_item_name);
			vh.TextView_item_stutas=(TextView)convertView.findViewById(R.id.TextView_item_stutas);
			vh.TextView_item_price=(TextView)convertView.findViewById(R.id.TextView_item_price);
			vh.TextView_item_time=(TextView)convertView.findViewById(R.id.TextView_item_time);
			vh.TextView_item_orderid=(TextView)convertView.findViewById(R.id.TextView_item_orderid);
			convertView.setTag(vh);
		}else{
			vh=(ViewHolder)convertView.getTag();
		}
		BuyOrderListBean bean=list.get(position);
		ImageLoader.getInstance().displayImage(bean.getImg(), vh.img_logo,options);
		vh.TextView_item_name.setText(bean.getTitle());
		vh.TextView_item_price.setText("总金额："+"￥"+bean.getTotalPrice());
		vh.TextView_item_time.setText("下单时间："+bean.getCreateDate());
		vh.TextView_item_orderid.setText("订单号："+bean.getOrderNum());
		// The status is used directly as a row index into the state table, so it must be within
		// that table's bounds.
		int type = bean.getStatus();
		System.out.println("=============="+type);
		String str1 = String.valueOf(AppConfig
				.getOrderGroupState()[type][4]);
		// Column 0 is parsed as an integer and converted by ScreenUtil.getPixel to the badge
		// border width.
		int border_width = ScreenUtil.getPixel(mContext,
				Integer.parseInt(String.valueOf(AppConfig
						.getOrderGroupState()[type][0])));
		int corner_radius = ScreenUtil.getPixel(mContext, 5);
		// Columns 2 and 1 are passed, as strings, in that order to DrawableUtil.createShape along
		// with a corner radius from getPixel for 5.
		Drawable drawable = DrawableUtil.createShape(border_width,
				String.valueOf(AppConfig.getOrderGroupState()[type][2]),
				String.valueOf(AppConfig.getOrderGroupState()[type][1]),
				corner_radius);
		vh.TextView_item_stutas.setText(str1);
		vh.TextView_item_stutas.setBackgroundDrawable(drawable);
		// Column 3 must be a string that Color.parseColor accepts.
		vh.TextView_item_stutas.setTextColor(Color
				.parseColor(String.valueOf(AppConfig
						.getOrderGroupState()[type][3])));

		return convertView;
	}
	private class ViewHolder{
		TextView TextView_item_name,TextView_item_price,TextView_item_time,TextView_item_orderid,TextView_item_stutas;
		ImageView img_logo;
	}
	
}
