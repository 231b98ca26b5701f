/*
 * Static helpers that animate views: fading a view in or out while switching its visibility,
 * shaking it, sliding a tab indicator between equal-width slots, and flying a view from one view's
 * window position toward another. The fly-over path works in order. It builds a transparent
 * full-window overlay on the activity's decor view and adds the moving view to it. It then places
 * that view by margins at the start view's coordinates and starts a two-part translation.
 */
package com.quaratia.xfsc.app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

@SuppressLint("RtlHardcoded")
public class AnimationUtil {
	/**
	 * When opening, the view is made visible before the 300 ms fade-in so the fade can be seen;
	 * when closing, GONE is set only in the end callback, so the view stays visible while it fades
	 * out.
	 */
	public static void toggleView(final View view,boolean isOpen){
		if(isOpen){
			AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
			view.setVisibility(View.VISIBLE);
			anim.setDuration(300);
			view.startAnimation(anim);
		}else{
			AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
			anim.setDuration(300);
			anim.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation arg0) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					view.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
			view.startAnimation(anim);
		}
	}
	//控件抖动
	public static Animation ShakeView(View view) {
		// Slides 40 px left and back; with REVERSE mode and 8 repeats it plays 9 runs of 50 ms,
		// about 450 ms, and the view returns to its layout position afterwards because fill-after
		// is not set.
		TranslateAnimation animation = new TranslateAnimation(0, -40, 0, 0);
		animation.setDuration(50);
		animation.setRepeatCount(8);
		animation.setRepeatMode(Animation.REVERSE);
		view.startAnimation(animation);
		return animation;
	}
	
	public static void startIndicatorAnim(int source_Position,int target_Position,int len,Context mContext,View v){
		// Each slot is the screen width divided by len, so len must not be zero; the duration is
		// 100 ms per slot moved. On a 1080 px screen with len 4, moving from slot 1 to 3
		// translates from 270 to 810 px in 200 ms; equal positions give a zero duration, and
		// fill-after keeps the indicator on the target slot.
		final int w = ScreenUtil.getScreenWidth(mContext)/len;
		long delay = Math.abs(source_Position - target_Position)*100;
		TranslateAnimation anim = new TranslateAnimation(source_Position*w,target_Position*w, 0, 0);
		anim.setDuration(delay);
		anim.setFillAfter(true);
		v.startAnimation(anim);
	}
	public static void toggleEmptyView(View emptyContanier, boolean isShow) {
		emptyContanier.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}
	public enum DisplacementDirection {lEFT,RIGHT}
	
	/**
	 * 向右（左）平移渐进消失动画
	 * @param mActivity
	 * @param starView 开始动画的控件
	 * @param stopView 结束动画的控件
	 * @param TrakView 动画过程控件
	 * @param RunTime  动画过程时间
	 */
	@SuppressWarnings("deprecation")
	public static void setDisplacementAnim(final Activity mActivity,final View starView,final View stopView,
			final View TrakView,final int RunTime,final DisplacementDirection direction){
		int[] start_location = new int[2];
		starView.getLocationInWindow(start_location);// 获取开始动画的控件坐标
		ViewGroup anim_mask_layout = createAnimLayout(mActivity);// 在当前界面创建view
		// TrakView must have no parent yet, since adding a view that already has one throws
		// IllegalStateException; margins equal to the start coordinates place it over starView
		// because the overlay covers the window from its origin.
		anim_mask_layout.addView(TrakView);
		View view = addViewToAnimLayout(anim_mask_layout,TrakView, start_location);
		
		int[] end_location = new int[2];
		stopView.getLocationInWindow(end_location);// 获取结束动画控件坐标
		
		int x_len=0;
		int y_len=0;
		
		// LEFT ends the horizontal move 40 px from the window's left edge, while RIGHT shifts by
		// stopView's x coordinate itself; both use the vertical gap between the views. With start
		// (300, 500) and end (900, 1200), LEFT gives x_len -260 and RIGHT gives 900, each with
		// y_len 700.
		if(direction == DisplacementDirection.lEFT){
			x_len = 0-start_location[0]+40;
			y_len = end_location[1] - start_location[1];
		}else{
			x_len = end_location[0];
			y_len = end_location[1] - start_location[1];
		}
		
		TranslateAnimation translateAnimationX = new TranslateAnimation(0, x_len, 0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);
	
		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, y_len);
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);
		
		// Passing false lets each child keep its own interpolator, so linear horizontal motion
		// combined with accelerating vertical motion traces a falling curve; RunTime sets the
		// duration of both children.
		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(false);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		set.setDuration(RunTime);
		
		view.startAnimation(set);
		set.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				TrakView.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Hiding TrakView at the end removes the flying copy once it arrives, since the
				// set does not fill after.
				TrakView.setVisibility(View.GONE);
			}
		});
		System.gc();
	}
	
	private static ViewGroup createAnimLayout(Activity mActivity) {
		// The overlay matches the parent and has a transparent background, so it sits over the
		// content without hiding it.
		ViewGroup rootView = (ViewGroup) mActivity.getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(mActivity);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	private static View addViewToAnimLayout(final ViewGroup vg, final View view,int[] location) {
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);
		return view;
	}
}
