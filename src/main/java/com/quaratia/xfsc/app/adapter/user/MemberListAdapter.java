/*
 * Lists members as rows with a rounded avatar fetched by Universal Image Loader, plus the name,
 * sign-up date and referrer, each after a fixed Chinese label.
 */
package com.quaratia.xfsc.app.adapter.user;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.bean.MemberListBean;

import java.util.List;

public class MemberListAdapter extends BaseAdapter {

	private List<MemberListBean> mData;
	private Context mContext;
	private DisplayImageOptions options;

	public MemberListAdapter(Context context, List<MemberListBean> datas) {
		this.mContext = context;
		this.mData = datas;

		// head_icon is shown for an empty URI, during loading and on failure, so the avatar slot
		// shows it whenever no image is loaded. Images are RGB_565, cached in memory and on disk,
		// and drawn with a corner radius of 200 px and no margin.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.head_icon).showImageOnLoading(R.drawable.head_icon).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.showImageOnFail(R.drawable.head_icon).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(200, 0)).build();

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
		ViewHolder viewHolder;
		// Views are looked up once at inflation and taken back from the tag when a row is
		// recycled.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_adapter_member_item, null);
			viewHolder.img_logo = (ImageView) convertView.findViewById(R.id.img_logo);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.TextView_item_name);
			viewHolder.tv_time = (TextView) convertView.findViewById(R.id.TextView_item_time);
			viewHolder.tv_recommend = (TextView) convertView.findViewById(R.id.TextView_item_recommend);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MemberListBean item = mData.get(position);
		// Requested on every bind, so a recycled row switches to the current member's logo.
		ImageLoader.getInstance().displayImage(item.getLogo(), viewHolder.img_logo, options);

		// The labels read nickname, registration time and recommending superior; each value is
		// appended as the bean gives it.
		viewHolder.tv_name.setText("昵称：" + item.getUserName());
		viewHolder.tv_time.setText("注册时间：" + item.getCreateDate());
		viewHolder.tv_recommend.setText("推荐上级：" + item.getParentName());

		return convertView;
	}

	private class ViewHolder {
		ImageView img_logo;
		TextView tv_name;
		TextView tv_time;
		TextView tv_recommend;
	}

}
