/*
 * Grid picker for device images. It gathers the images from every album bucket into one sorted
 * list. The selection lives in the static list Bimp.tempSelectBitmap, which is also handed to the
 * adapter, so choices made on an earlier visit show up again. At most Bimp.max images can be
 * selected. The OK button shows "selected/max" and is clickable only when at least one image is
 * selected. OK returns to ReleaseShopAactivity with the selection kept, while cancel first clears
 * the selection.
 */
package com.quaratia.xfsc.app.activity.album;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.activity.BaseActivity;
import com.quaratia.xfsc.app.activity.album.adapter.AlbumImageAdapter;
import com.quaratia.xfsc.app.activity.album.util.AlbumUtil;
import com.quaratia.xfsc.app.activity.album.util.Bimp;
import com.quaratia.xfsc.app.activity.album.util.ImageBucket;
import com.quaratia.xfsc.app.activity.album.util.ImageItem;
import com.quaratia.xfsc.app.activity.store.ReleaseShopAactivity;
import com.quaratia.xfsc.app.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择图片界面
 */
public class AlbumImageActivity extends BaseActivity {
	public static final String KEY_TITLE = "KEY_TITLE";
	public static final String KEY_IMAGE_ITEM = "KEY_IMAGE_ITEM";
	
	private GridView gridView;
	private TextView emptyTxt;
	private LinearLayout nav_left;
	private TextView nav_title;
	private LinearLayout nav_right_cancle;
	private LoadingDialog mLoadingDialog;
	private AlbumImageAdapter mAdapter;
	private Button okButton;
	private ArrayList<ImageItem> dataList;
	private List<ImageBucket> allData;
	private List<ImageItem> mData;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tg_activity_album_image);
		// initView creates mData and mAdapter, which initDatas fills, so the order matters.
		initView();
		initDatas();
	}

	@Override
	protected void initDatas() {
		// Clearing first keeps a repeated call from adding every image twice.
		mData.clear();
			AlbumUtil helper = AlbumUtil.getInstance();
			// 初始化
			helper.init(getApplicationContext());
			// 得到相册文件夹目录
			List<ImageBucket> bucketList = helper.getImagesBucketList(false);
			for(ImageBucket temp : bucketList){
				List<ImageItem> imageList = temp.imageList;
				mData.addAll(imageList);
			}
			// Sorts by ImageItem's own Comparable ordering.
			Collections.sort(mData);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void initView() {
		mLoadingDialog = new LoadingDialog(mContext);
		gridView = (GridView) findViewById(R.id.myGrid);
		mData = new ArrayList<ImageItem>();
		// The adapter gets the shared selection list so it can mark the images that are already
		// chosen.
		mAdapter = new AlbumImageAdapter(mContext, mData, Bimp.tempSelectBitmap);
		mAdapter.setOnItemClickListener(new AlbumImageAdapter.OnItemClickListener() {
			
			@Override
			public void onItemClick(ToggleButton view, int position,
					boolean isChecked, ImageView chooseBt) {
				System.out.println("-----------" + mData.get(position).getImageId());
				// At the cap, for example 9 of 9 selected, every tap resets the toggle. If the
				// tapped image is already selected, removeOneData deselects it, so this branch
				// also handles deselecting at the cap; otherwise a toast reports the limit.
				if (Bimp.tempSelectBitmap.size() >= Bimp.max) {
					view.setChecked(false);
					chooseBt.setSelected(false);
					if (!removeOneData(mData.get(position))) {
						Toast.makeText(AlbumImageActivity.this, "超出可选图片张数", Toast.LENGTH_SHORT).show();
					}
					return;
				}
				
				if (isChecked) {
					ImageItem imagebean = mData.get(position);
					// Num records the image's place in the selection order: the first pick gets 0,
					// the second gets 1.
					imagebean.setNum(Bimp.tempSelectBitmap.size());
					chooseBt.setSelected(true);
					Bimp.tempSelectBitmap.add(imagebean);
					okButton.setText("完成" + "(" + Bimp.tempSelectBitmap.size()
							+ "/" + Bimp.max + ")");
				} else {
					// Matches by image id. The loop breaks right after removing, so the for-each
					// iterator never advances over the changed list.
					for (ImageItem tempitem : Bimp.tempSelectBitmap) {
						if (tempitem.getImageId().equals(
								mData.get(position).getImageId())) {
							Bimp.tempSelectBitmap.remove(tempitem);
							break;
						}
					}
					chooseBt.setSelected(false);
					okButton.setText("完成" + "(" + Bimp.tempSelectBitmap.size()
							+ "/" + Bimp.max + ")");
				}
				// Re-evaluates the button state after every change.
				isShowOkBt();
			}
		});
		gridView.setAdapter(mAdapter);
		emptyTxt = (TextView) findViewById(R.id.myText);
		gridView.setEmptyView(emptyTxt);
		okButton = (Button) findViewById(R.id.ok_button);
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog stays up until onDestroy dismisses it.
				mLoadingDialog.show();
				Intent intent = new Intent(mContext, ReleaseShopAactivity.class);
				// CLEAR_TOP with SINGLE_TOP returns to an existing ReleaseShopAactivity in the
				// task and closes the screens above it, this one included.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}

		});
		
		nav_left = (LinearLayout) findViewById(R.id.nav_left);
		nav_left.setVisibility(View.VISIBLE);
		nav_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		nav_right_cancle = (LinearLayout) findViewById(R.id.nav_right_cancle);
		nav_right_cancle.setVisibility(View.VISIBLE);
		nav_right_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel empties the shared selection first, so the release screen sees no images
				// chosen.
				Bimp.tempSelectBitmap.clear();
				Intent intent = new Intent(mContext, ReleaseShopAactivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}
		});
		nav_title = (TextView) findViewById(R.id.nav_title);
		nav_title.setText("选择图片");
		// The initial button state reflects whatever the shared selection already holds.
		isShowOkBt();
	}

	/**
	 * 如果在 tempSelectBitmap中找到了当前被选中的图像，则从 tempSelectBitmap里删除
	 */
	private boolean removeOneData(ImageItem imageItem) {
		for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
			if (Bimp.tempSelectBitmap.get(i).getImageId()
					.equals(imageItem.getImageId())) {
				Bimp.tempSelectBitmap.remove(i);
				okButton.setText("完成" + "(" + Bimp.tempSelectBitmap.size()
						+ "/" + Bimp.max + ")");
				return true;
			}
		}
		return false;
	}

	/**
	 * The label always reads "完成(n/max)", for example 3 of 9 gives "完成(3/9)". The button is
	 * pressed, clickable and white only when n is above zero.
	 */
	public void isShowOkBt() {
		if (Bimp.tempSelectBitmap.size() > 0) {
			okButton.setText("完成" + "(" + Bimp.tempSelectBitmap.size() + "/"
					+ Bimp.max + ")");
			okButton.setPressed(true);
			okButton.setClickable(true);
			okButton.setTextColor(Color.WHITE);
		} else {
			okButton.setText("完成" + "(" + Bimp.tempSelectBitmap.size() + "/"
					+ Bimp.max + ")");
			okButton.setPressed(false);
			okButton.setClickable(false);
			okButton.setTextColor(Color.parseColor("#E1E0DE"));
		}
	}

	@Override
	protected void onDestroy() {
		// Dismisses the dialog shown by the OK button before the window goes away.
		mLoadingDialog.dismiss();
		super.onDestroy();
	}
	
}
