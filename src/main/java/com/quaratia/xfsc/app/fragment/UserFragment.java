/*
 * Builds the user-centre screen: it binds a column of labelled KeyValueRow entries and account
 * panels, fills them from the cached login and a live profile request, and routes each tap to a
 * screen or a server call. initView runs from onActivityCreated, and onResume calls initDatas,
 * which fetches the profile through loadUserMe when MyApp.uid is set. UserInfo paints that reply
 * into the views and records the seller flag in is_seller, which later decides what the store row
 * opens. The request callbacks treat a JSON reply with code 200 as success before starting the
 * next activity. A version check can end in downloading and installing an APK on a worker thread,
 * with failures reported through handler.
 */
package com.quaratia.xfsc.app.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.quaratia.xfsc.app.MyApp;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.activity.user.AboutUsActivity;
import com.quaratia.xfsc.app.activity.user.MyAddressActivity;
import com.quaratia.xfsc.app.bean.MyCodeBean;
import com.quaratia.xfsc.app.bean.SellerInfoBean;
import com.quaratia.xfsc.app.bean.ShopBean;
import com.quaratia.xfsc.app.bean.UserBean;
import com.quaratia.xfsc.app.bean.UserMeBean;
import com.quaratia.xfsc.app.bean.VersionBean;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.app.manager.DownLoadManager;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.net.DefaultAsyncCallback;
import com.quaratia.xfsc.app.order.AmountListActivity;
import com.quaratia.xfsc.app.order.ExchangeActivity;
import com.quaratia.xfsc.app.order.ExchangeListActivity;
import com.quaratia.xfsc.app.order.ExchangeListOtherActivity;
import com.quaratia.xfsc.app.order.RechargeActivity;
import com.quaratia.xfsc.app.order.UnderLineActivity;
import com.quaratia.xfsc.app.util.SharedPreferencesUtil;
import com.quaratia.xfsc.app.util.TextUtil;
import com.quaratia.xfsc.app.widget.KeyValueRow;
import com.quaratia.xfsc.app.widget.dialog.LoadingDialog;
import com.quaratia.xfsc.app.widget.dialog.UpdateDialog;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every KeyValueRow, the avatar and the name use this fragment as their listener, so onClick tells
 * them apart by view id; the four account panels get their own anonymous listeners in initView
 * instead.
 */
public class UserFragment extends BaseFragment implements View.OnClickListener {

	private ImageView headImg;
	private TextView loginName, amount_Txt;
	/**
	 * Kept as fields because UserInfo later changes their counts, labels or visibility; rows that
	 * are only bound once stay locals in initView.
	 */
	private KeyValueRow Row_member, Row_one_member, Row_two_member, Row_three_member, Row_fudou,Row_store;

	private UpdateDialog mUpdateDialog;

	private TextView balance_Text, recommendStr, tv_other, tv_other1,tv_zsq,tv_jd;
	/**
	 * Used by loadUserMe, loadShop and checkVersion; each shows it before its request and hands it
	 * to the callback along with the context.
	 */
	private LoadingDialog mLoadingDialog;

	private View member_conv;
	private View view_item;

	private LinearLayout ll_jd;

	/**
	 * Avatar display settings, built in initView and reused by initDatas and UserInfo; null until
	 * initView has run.
	 */
	private DisplayImageOptions options;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, so the root element's layout parameters are not resolved
		// against the container.
		View v = inflater.inflate(R.layout.layout_fragment_user, null);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Views are bound here rather than in onCreateView; onActivityCreated comes before
		// onResume, so the fields initDatas touches are already set when it runs.
		initView();
	}

	@Override
	protected void initView() {

		mLoadingDialog = new LoadingDialog(mContext);

		// Each row gets a label, an icon and this fragment as listener; the label is what the user
		// sees, while onClick only looks at the view id.
		KeyValueRow Row_information = (KeyValueRow) findViewById(R.id.Row_information);
		Row_information.setKey("个人资料");
		Row_information.setImg(R.drawable.info_icon);
		Row_information.setOnClickListener(this);

		Row_fudou = (KeyValueRow) findViewById(R.id.Row_fudou);
		Row_fudou.setKey("福豆");
		Row_fudou.setImg(R.drawable.ico_charge);
		Row_fudou.setOnClickListener(this);
		// onClick has no case for this id, so once logged in a tap falls to default and does
		// nothing; the row's figure is filled by UserInfo through setSpecialNum.
		Row_fudou.setArrow(false);


		KeyValueRow Row_code = (KeyValueRow) findViewById(R.id.Row_code);
		Row_code.setKey("我的事业码");
		Row_code.setImg(R.drawable.code_icon);
		Row_code.setOnClickListener(this);

		// 我的会员
		Row_member = (KeyValueRow) findViewById(R.id.Row_member);
		Row_member.setKey("我的会员");
		Row_member.setImg(R.drawable.member_icon);
		Row_member.setOnClickListener(this);
		// This row uses its own arrow image and opens the same first-level list as Row_one_member.
		Row_member.setArrowRes(R.drawable.member_btn);

		// 普通一级
		Row_one_member = (KeyValueRow) findViewById(R.id.Row_one_member);
		Row_one_member.setKey("一级普通会员");
		Row_one_member.setOnClickListener(this);

		// 普通二级
		Row_two_member = (KeyValueRow) findViewById(R.id.Row_two_member);
		Row_two_member.setKey("二级普通会员");
		Row_two_member.setOnClickListener(this);

		// 普通三级
		Row_three_member = (KeyValueRow) findViewById(R.id.Row_three_member);
		Row_three_member.setKey("三级普通会员");
		Row_three_member.setOnClickListener(this);

		KeyValueRow Row_deposit = (KeyValueRow) findViewById(R.id.Row_deposit);
		Row_deposit.setKey("事业积分提现");
		Row_deposit.setImg(R.drawable.deposit_icon);
		Row_deposit.setOnClickListener(this);

		KeyValueRow Row_recharge = (KeyValueRow) findViewById(R.id.Row_recharge);
		Row_recharge.setKey("充值");
		Row_recharge.setImg(R.drawable.ico_charge);
		Row_recharge.setOnClickListener(this);

		KeyValueRow Row_yetx = (KeyValueRow) findViewById(R.id.Row_yetx);
		Row_yetx.setKey("赠送积分提现");
		Row_yetx.setImg(R.drawable.icon_my_withdrawal);
		Row_yetx.setOnClickListener(this);

		KeyValueRow Row_jfdh = (KeyValueRow) findViewById(R.id.Row_jfdh);
		Row_jfdh.setKey("积分兑换");
		Row_jfdh.setImg(R.drawable.icon_my_exchange);
		Row_jfdh.setOnClickListener(this);

		KeyValueRow Row_address = (KeyValueRow) findViewById(R.id.Row_address);
		Row_address.setKey("我的地址");
		Row_address.setImg(R.drawable.icon_my_address);
		Row_address.setOnClickListener(this);

		KeyValueRow Row_earnings = (KeyValueRow) findViewById(R.id.Row_earnings);
		Row_earnings.setKey("我的收益");
		Row_earnings.setImg(R.drawable.earnings_icon);
		Row_earnings.setOnClickListener(this);

		KeyValueRow Row_myPoints = (KeyValueRow) findViewById(R.id.Row_myPoints);
		Row_myPoints.setKey("线下订单");
		Row_myPoints.setImg(R.drawable.ico_offline_orders);
		Row_myPoints.setOnClickListener(this);
		
		KeyValueRow Row_myExchange = (KeyValueRow) findViewById(R.id.Row_myExchange);
		Row_myExchange.setKey("我的兑换");
		Row_myExchange.setImg(R.drawable.myexchange);
		Row_myExchange.setOnClickListener(this);

		// The label set here is the default; UserInfo rewrites it to 我的店铺 for sellers, and what a
		// tap does depends on is_seller.
		Row_store = (KeyValueRow) findViewById(R.id.Row_store);
		Row_store.setKey("商家免费入驻");
		Row_store.setImg(R.drawable.store_icon);
		Row_store.setOnClickListener(this);

		KeyValueRow Row_collect = (KeyValueRow) findViewById(R.id.Row_collect);
		Row_collect.setKey("我的收藏");
		Row_collect.setImg(R.drawable.collect_icon2);
		Row_collect.setOnClickListener(this);

		KeyValueRow shareRow = (KeyValueRow) findViewById(R.id.Row_share);
		shareRow.setImg(R.drawable.share_icon);
		shareRow.setKey("邀请好友");
		shareRow.setOnClickListener(this);

		KeyValueRow Row_feedback = (KeyValueRow) findViewById(R.id.Row_feedback);
		Row_feedback.setKey("意见反馈");
		Row_feedback.setImg(R.drawable.feedback_icon);
		Row_feedback.setOnClickListener(this);

		KeyValueRow Row_aboutus = (KeyValueRow) findViewById(R.id.Row_aboutus);
		Row_aboutus.setKey("关于我们");
		Row_aboutus.setImg(R.drawable.aboutus_icon);
		Row_aboutus.setOnClickListener(this);

		KeyValueRow Row_update = (KeyValueRow) findViewById(R.id.Row_update);
		Row_update.setKey("版本更新");
		Row_update.setImg(R.drawable.update_icon);
		Row_update.setOnClickListener(this);
		// The arrow is hidden because this row shows the current version as its value instead.
		Row_update.setArrow(false);

		headImg = (ImageView) findViewById(R.id.headImg);
		loginName = (TextView) findViewById(R.id.loginName);

		tv_other = (TextView) findViewById(R.id.tv_other);

		headImg.setOnClickListener(this);
		loginName.setOnClickListener(this);

		view_item = findViewById(R.id.view_item);
		member_conv = findViewById(R.id.member_conv);
		recommendStr = (TextView) findViewById(R.id.recommendStr);
		balance_Text = (TextView) findViewById(R.id.balance_Text);
		amount_Txt = (TextView) findViewById(R.id.amount_Txt);
		tv_other1 = (TextView) findViewById(R.id.tv_other1);
		
		tv_zsq = (TextView) findViewById(R.id.tv_zsq);
		tv_jd =  (TextView) findViewById(R.id.tv_jd);

		mUpdateDialog = new UpdateDialog(mContext);

		// Caught here because an exception from getVersionCode would otherwise leave initView
		// early, before the remaining listeners are set; on failure the row simply has no value.
		try {
			Row_update.setValue("当前版本：v" + MyApp.instance.getVersionCode());
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// 用户头像
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.head_icon)
				.showImageOnLoading(R.drawable.head_icon).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.showImageOnFail(R.drawable.head_icon).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(200, 0)).build();

		// Each account panel first tests MyApp.u and sends a visitor who is not logged in to the
		// login screen instead of the target.
		findViewById(R.id.ll_account_money).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtil.isEmpty(MyApp.u)) {
					startActivity(AppIntent.getLoginActivity(mContext));
				} else {
					Intent intent = AppIntent.getAccountBalanceActivity(mContext);
					startActivity(intent);
				}
			}
		});
		findViewById(R.id.ll_account_finish).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtil.isEmpty(MyApp.u)) {
					startActivity(AppIntent.getLoginActivity(mContext));
				} else {
					Intent intent = AppIntent.getAccountDetailActivity(mContext);
					startActivity(intent);
				}
			}
		});
		
		
		findViewById(R.id.ll_zsq).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtil.isEmpty(MyApp.u)) {
					startActivity(AppIntent.getLoginActivity(mContext));
				} else {
					// ll_zsq and ll_jd open the same list activity and differ only in the TYPE
					// extra: "1" here, "2" for ll_jd.
					startActivity(new Intent(mContext, AmountListActivity.class).putExtra("TYPE", "1"));
				}
			}
		});

		// Kept as a field because UserInfo shows this panel only for sellers.
		ll_jd = (LinearLayout)findViewById(R.id.ll_jd);
		ll_jd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (TextUtil.isEmpty(MyApp.u)) {
					startActivity(AppIntent.getLoginActivity(mContext));
				} else {
					startActivity(new Intent(mContext, AmountListActivity.class).putExtra("TYPE", "2"));
				}
			}
		});
		
	}

	@Override
	protected void initDatas() {
		// Login is judged here by MyApp.uid, while the click handlers test MyApp.u. The cached
		// UserBean fills name and avatar at once, and loadUserMe's answer then overwrites them.
		if (MyApp.uid != null) {
			UserBean user = SharedPreferencesUtil.getUser(mContext);
			loginName.setText(user.getUserName());
			ImageLoader.getInstance().displayImage(user.getLogo(), headImg, options);

			loadUserMe();
		} else {
			loginName.setText("点击登录");
			headImg.setImageResource(R.drawable.head_icon);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshing on each resume means a login or profile edit made in another activity shows
		// up when this fragment becomes visible again.
		initDatas();
	}

	@Override
	public void onClick(View v) {
		// About-us and the version check come before the login test, so visitors can use them;
		// every id handled further down needs MyApp.u to be non-empty.
		if (v.getId() == R.id.Row_aboutus) {
			loadAboutUs();
			return;

		} else if (v.getId() == R.id.Row_update) {
			// Sent to the server as the current version if the installed one can't be read.
			String version = "0.0";
			try {
				version = MyApp.instance.getVersionCode();
			} catch (Exception e) {
				e.printStackTrace();
			}
			checkVersion(version);
			return;
		}

		if (TextUtil.isEmpty(MyApp.u)) {
			startActivity(AppIntent.getLoginActivity(mContext));
			return;
		}

		// Opens the same level-1 list as Row_one_member, only with a different title.
		if (v.getId() == R.id.Row_member) {
			LoadMember(1, "我的会员");// （普通1 类推）
			return;
		}

		switch (v.getId()) {

		case R.id.loginName:
		case R.id.headImg:
		case R.id.Row_information:
			startActivity(AppIntent.getAccountActivity(mContext));// 资料管理
			break;

		case R.id.Row_earnings:// 我的收益
			startActivity(AppIntent.getEarningActivity(mContext));
			break;

		case R.id.Row_code:// 我的二维码
			loadUserQRCode();
			break;

		case R.id.Row_address:// 我的地址
			startActivity(new Intent(mContext, MyAddressActivity.class));
			break;

		case R.id.Row_one_member:
			LoadMember(1, "一级普通会员");// （普通1 类推）
			break;

		case R.id.Row_two_member:
			LoadMember(2, "二级普通会员");// （普通1 类推）
			break;

		case R.id.Row_three_member:
			LoadMember(3, "三级普通会员");// （普通1 类推）
			break;

		case R.id.Row_recharge:
			startActivity(new Intent(mContext, RechargeActivity.class));
			break;

		case R.id.Row_deposit:
			startActivity(new Intent(mContext, ExchangeListOtherActivity.class));// 事业
			break;

		case R.id.Row_yetx:
			startActivity(new Intent(mContext, ExchangeListActivity.class));// 赠送积分
			break;
		case R.id.Row_jfdh:
			startActivity(new Intent(mContext, ExchangeActivity.class)); // 积分兑换
			break;

		case R.id.Row_myPoints:
			startActivity(new Intent(mContext, UnderLineActivity.class).putExtra("TYPE", "2"));
			break;
		case R.id.Row_myExchange:
			startActivity(AppIntent.getMyExchangeActivity(mContext));// 查看我的兑换
			break;

		case R.id.Row_store:
			// is_seller is 0 until a successful loadUserMe, so before that a tap here does
			// nothing; UserInfo sets 1 for a non-seller, which opens the settle-in flow, and 2 for
			// a seller, which opens the shop.
			if (is_seller == 1) {
				loadSettled();// 商家入驻
			}

			if (is_seller == 2) {
				loadShop();// 店铺管理
			}
			break;

		case R.id.Row_collect:
			startActivity(AppIntent.getCollectActivity(mContext));
			break;

		case R.id.Row_share:
			startActivity(AppIntent.getShareActivity(mContext));
			break;

		case R.id.Row_feedback:// 建议
			startActivity(AppIntent.getFeedbackActivity(mContext));
			break;
		default:
			break;

		}

	}

	/**
	 * 我的会员
	 * 
	 * @TYPE ： 2-普通二级， 1-普通一级， 3- 普通三级
	 * 
	 * */
	private void LoadMember(int levelType, String title) {
		// levelType travels as the int extra KEY_TYPE and title as KEY_TITLE; for example
		// Row_two_member sends 2 and 二级普通会员.
		Intent intent = AppIntent.getMyMemberActivity(mContext);

		intent.putExtra("KEY_TITLE", title);
		intent.putExtra("KEY_TYPE", levelType);
		startActivity(intent);
	}

	
	private void loadUserQRCode() {

		// No loading dialog for this request. On code 200 the data string is parsed by Gson into
		// MyCodeBean and passed as KEY_DATA; any other code toasts the server's msg, and malformed
		// JSON is only logged.
		AsyncHttpClientUtil.getInstance(mContext).UserQRCode(new DefaultAsyncCallback(mContext) {

			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				try {
					JSONObject object = new JSONObject(response);

					if (object.getInt("code") == 200) {

						String data = object.getString("data");
						MyCodeBean bean = new Gson().fromJson(data, MyCodeBean.class);
						Intent intent = AppIntent.getMyCodeActivity(mContext);
						intent.putExtra("KEY_DATA", bean);
						startActivity(intent);
					} else {
						Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} // end onSuccess

		});
	}
	
	public void loadUserMe()
	{
		mLoadingDialog.show();
		AsyncHttpClientUtil.getInstance(mContext).UserMe(new DefaultAsyncCallback(mContext, mLoadingDialog) {

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);

				JSONObject reJson;
				// Stays null unless the reply parses and carries code 200.
				UserMeBean userMeBean = null;
				try {
					System.out.println("------" + content);
					reJson = new JSONObject(content);

					if (reJson.getInt("code") == 200) {
						JSONObject data = reJson.getJSONObject("data");

						// The profile sits one level deeper than in the other replies: data.obj
						// holds the JSON text that Gson turns into UserMeBean.
						String obj = data.getString("obj");
						userMeBean = new Gson().fromJson(obj, UserMeBean.class);

					}
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					// Called from finally, so a non-200 code or bad JSON still reaches UserInfo
					// with null and resets the screen to the logged-out look; onFail skips it and
					// leaves the previous values on screen.
					UserInfo(userMeBean);
				}
			}

			public void onFail(int code, String message) {
				super.onFail(code, message);
				System.out.println("-------------------code---" + message);
			}
		});
	}
	
	/**
	 * Set only by UserInfo: 2 when the server's isSeller is "1", 1 otherwise, so the stored number
	 * is not the server's flag; 0 means no profile has loaded yet, and the null branch of UserInfo
	 * leaves it unchanged.
	 */
	private int is_seller = 0; //(1-普通, 2-商家)
	
	/**
	 * With null it zeroes the balances and hides counts, remarks and the seller panel; with a bean
	 * it fills every view and also writes tidianScale, pointsScale and totalPoints to
	 * SharedPreferences.
	 */
	private void UserInfo(final UserMeBean bean) {
		if (bean == null) {
			headImg.setImageResource(R.drawable.head_icon);
			// Also reached while logged in when the profile reply failed to parse, since
			// loadUserMe passes null in that case.
			loginName.setText("点击登录");
			recommendStr.setVisibility(View.GONE);

		
			balance_Text.setText("￥0");
			amount_Txt.setText("￥0");

			Row_member.setNumVisible(false);
			Row_one_member.setNumVisible(false);
			Row_two_member.setNumVisible(false);
			Row_three_member.setNumVisible(false);
			tv_other.setVisibility(View.GONE);
			tv_other1.setVisibility(View.GONE);
			Row_fudou.setNumVisible(false);
			ll_jd.setVisibility(View.GONE);
			view_item.setVisibility(View.GONE);
			
		} else {
			ImageLoader.getInstance().displayImage(bean.getLogo(), headImg, options);
			loginName.setText(bean.getUserName());
			recommendStr.setText(bean.getRecommendStr());
			// Shown only when the recommend text is non-null and non-empty.
			recommendStr.setVisibility(bean.getRecommendStr() != null && bean.getRecommendStr().length() > 0 ? View.VISIBLE : View.GONE);

			amount_Txt.setText(bean.getAmount());
			
			Row_member.setNumVisible(true);
			Row_one_member.setNumVisible(true);
			Row_two_member.setNumVisible(true);
			Row_three_member.setNumVisible(true);
			
			// Row_member and Row_one_member both display getFirstMemberNum.
			Row_member.setNum(bean.getFirstMemberNum());
			Row_one_member.setNum(bean.getFirstMemberNum());
			Row_two_member.setNum(bean.getSecondMemberNum());
			Row_three_member.setNum(bean.getThirdMemberNum());
			
			Row_fudou.setSpecialNum(bean.getFuDou());
			Row_fudou.setNumVisible(true);
			
			// Appending an empty string turns each value into text before setText.
			tv_zsq.setText(bean.getUserRights()+"");
			tv_jd.setText(bean.getSellerRights()+"");

			balance_Text.setText(bean.getTotalPoints());
 
			SharedPreferencesUtil.write(mContext, "tidianScale", bean.getTidianScale());
			SharedPreferencesUtil.write(mContext, "pointsScale", bean.getPointsScale());

			SharedPreferencesUtil.write(mContext, "totalPoints", bean.getTotalPoints());
			
			// Made visible for any loaded profile; the branch below picks the label, the is_seller
			// value and whether ll_jd and view_item appear.
			Row_store.setVisibility(View.VISIBLE);
			if("1".equals(bean.getIsSeller()))
			{
				ll_jd.setVisibility(View.VISIBLE);
				view_item.setVisibility(View.VISIBLE);
				is_seller = 2;
				Row_store.setKey("我的店铺");
			}else{
				is_seller = 1;
				Row_store.setKey("商家免费入驻");
				ll_jd.setVisibility(View.GONE);
				view_item.setVisibility(View.GONE);
			}
			

			tv_other.setVisibility(View.VISIBLE);
			tv_other1.setVisibility(View.VISIBLE);
			// tv_other stays visible but gets empty text for non-sellers, while tv_other1 shows
			// the member balance in both cases.
			tv_other.setText("1".equals(bean.getIsSeller()) ? "商家结余："+ bean.getSellerSale() : "");
			tv_other1.setText("会员结余："+ bean.getUserSale());
		}
	}

	

	/**
	 * 店铺管理
	 */
	public void loadShop() {
		// On code 200 data.obj is parsed into ShopBean and handed to the store screen as KEY_DATA;
		// otherwise the server's msg is toasted.
		mLoadingDialog.show();
		AsyncHttpClientUtil.getInstance(mContext).loadShop(new DefaultAsyncCallback(mContext, mLoadingDialog) {

			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				try {
					JSONObject object = new JSONObject(response);

					if (object.getInt("code") == 200) {
						JSONObject data = object.getJSONObject("data");

						String obj = data.getString("obj");
						ShopBean bean = new Gson().fromJson(obj, ShopBean.class);
						Intent intent = AppIntent.getStoreMainActivity(mContext);
						intent.putExtra("KEY_DATA", bean);
						startActivity(intent);

					} else {
						Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} // end onSuccess
		});
	}

	private void loadSettled() {
		// No loading dialog here. With code 200 the authentication screen opens; only when data
		// has a phone field is it parsed into SellerInfoBean and attached as BEAN, otherwise the
		// screen opens without extras.
		AsyncHttpClientUtil.getInstance(mContext).loadSettled(new DefaultAsyncCallback(mContext) {

			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				try {
					JSONObject object = new JSONObject(response);

					if (object.getInt("code") == 200) {
						Intent intent = AppIntent.getAuthenActivity(mContext);// 商家入驻

						JSONObject data = object.getJSONObject("data");
						if (data.has("phone")) {
							// Reads the same data object again as a string so Gson can parse it.
							String info = object.getString("data");
							SellerInfoBean bean = new Gson().fromJson(info, SellerInfoBean.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("BEAN", bean);
							intent.putExtras(bundle);
						}

						startActivity(intent);
					} else {
						Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} // end onSuccess
		});
	}

	/**
	 * 检测版本
	 * 
	 * @param version
	 */
	private void checkVersion(final String version) {
		mLoadingDialog.show();
		// version is final so the callback can pass it on to doRes.
		AsyncHttpClientUtil.getInstance(mContext).checkVersion(version, new DefaultAsyncCallback(mContext, mLoadingDialog) {

			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				doRes(response, version);
			}

			public void onFail(int code, String message) {
				super.onFail(code, message);
				System.out.println("-------------------onFail---" + message);
			}
		}); // end async
	}

	/**
	 * 版本处理
	 * 
	 * @param response
	 * @param version
	 */
	private void doRes(String response, String version) {
		JSONObject reJson;
		try {
			reJson = new JSONObject(response);
			// On code 200 the data is parsed into VersionBean and the reply's msg copied into it;
			// the update dialog appears only when the link is non-null, so a reply without one
			// ends silently.
			if (reJson.getInt("code") == 200) {
				String data = reJson.getString("data");

				VersionBean versionBean = new Gson().fromJson(data, VersionBean.class);
				versionBean.setMsg(reJson.getString("msg"));

				final String link = versionBean.getLink();
				if (link != null) {
					popUpdateAppWindow(versionBean);
				}
			} else {
				// getString throws when msg is missing, which lands in the catch below and is only
				// logged.
				if (!TextUtils.isEmpty(reJson.getString("msg"))) {
					Toast.makeText(mContext, reJson.getString("msg"), Toast.LENGTH_SHORT).show();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void popUpdateAppWindow(final VersionBean versionBean) {

		// 点击更新后关闭dialog并下载
		mUpdateDialog.setBtnClick(null, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mUpdateDialog.dismiss();
				downloadApk(versionBean.getLink());
			}
		});
		mUpdateDialog.setMessageTxt(versionBean.getContent());

		// Only a flag of exactly 1 passes true to isConstraint; any other value passes false.
		mUpdateDialog.isConstraint(versionBean.getFlag() == 1);
		mUpdateDialog.show();
	}

	private void downloadApk(String url) {
		final String mUrl = url;
		// Created on the calling thread and passed to DownLoadManager together with the URL.
		final ProgressDialog pBar = new ProgressDialog(mContext);
		pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pBar.setMessage("正在下载更新");
		pBar.show();
		new Thread() {
			public void run() {
				try {

					File file = DownLoadManager.getFileFromServer(mUrl, pBar);
					// After the download returns it waits 3000 ms, starts the installer, then
					// dismisses the bar from this worker thread.
					sleep(3000);
					installApk(file);
					pBar.dismiss();
				} catch (Exception e) {
					// A Toast can't be shown from this worker thread, so the failure is posted to
					// handler as what = -1.
					Message msg = new Message();
					msg.what = -1;
					handler.sendMessage(msg);
					pBar.dismiss();
					e.printStackTrace();
				}
			}
		}.start();
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case -1:
				Toast.makeText(mContext, "抱歉，下载新版本失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	protected void installApk(File file) {
		// ACTION_VIEW with the package-archive MIME type hands the downloaded file to whichever
		// app installs packages.
		Intent intent = new Intent();
		// 执行动作
		intent.setAction(Intent.ACTION_VIEW);
		// 执行的数据类型
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		startActivity(intent);
	}

	private void loadAboutUs() {
		// Opens AboutUsActivity with the link only when code is 200 and data has a link; any other
		// reply does nothing visible, and no loading dialog is shown.
		AsyncHttpClientUtil.getInstance(mContext).loadAboutUs(new DefaultAsyncCallback(mContext) {

			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				try {

					JSONObject json = new JSONObject(response);
					if (json.getInt("code") == 200) {
						JSONObject data = json.getJSONObject("data");
						if (data.has("link")) {
							String link = data.getString("link");
							startActivity(new Intent(mContext, AboutUsActivity.class).putExtra("TITLE", "关于我们").putExtra("LINK", link));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} // end onSuccess
		});
	}

}
