/*
 * Shows the user's profile page when MyApp.uid is set: an avatar that can be replaced from the
 * camera or gallery, buttons to edit the profile or password, logout, and rows for binding WeChat,
 * QQ or Weibo accounts. On each resume, initDatas repaints the avatar and binding rows from the
 * user saved through SharedPreferencesUtil. Image picks return through onActivityResult and are
 * sent by uploadHeadIcon. A binding tap stores loginType and starts ShareSDK authorization.
 * onComplete then passes the authorized Platform through mHandler to LoadBind, which saves the
 * returned user and closes the page.
 */
package com.quaratia.xfsc.app.activity.user;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.quaratia.xfsc.app.MyApp;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.activity.BaseActivity;
import com.quaratia.xfsc.app.bean.UserBean;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.net.DefaultAsyncCallback;
import com.quaratia.xfsc.app.util.ImageUtil;
import com.quaratia.xfsc.app.util.ScreenUtil;
import com.quaratia.xfsc.app.util.SharedPreferencesUtil;
import com.quaratia.xfsc.app.widget.dialog.LoadingDialog;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the click listener for the three binding rows and as the ShareSDK action
 * listener for whichever platform is being authorized.
 */
public class AccountActivity extends BaseActivity implements OnClickListener, PlatformActionListener {
	
	/**
	 * Request codes given to startActivityForResult so onActivityResult can tell a camera capture
	 * (1) from a gallery pick (2).
	 */
	public static final int REQ_CAMERA = 1;
	public static final int REQ_ALBUM = 2;
	private ImageView headIcon;
	private LoadingDialog mLoadingDialog;
	private DisplayImageOptions options;
	private TextView tv_wechat,tv_qq,tv_weibo;
	private LinearLayout ll_wechat,ll_qq,ll_weibo;
	/**
	 * Account id from the latest authorization, set in mHandler just before LoadBind: the unionid
	 * entry for WeChat, the platform user id otherwise.
	 */
	String userId;
	/**
	 * Platform being bound, 1 for QQ, 2 for WeChat and 3 for Weibo. It is set in onClick before
	 * authorize and read again when the result reaches mHandler.
	 */
	private int loginType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account);
		// Initializes ShareSDK before onClick looks up any Platform.
		ShareSDK.initSDK(mContext);
		initNav("个人资料");
		initView();

		// Avatar settings: the default head drawable shows while loading, on failure or for an
		// empty URL. Images are cached in memory and on disk, decoded as RGB_565 and drawn with
		// corner radius 200 and no margin. Built here, before onResume, so initDatas finds it set.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.head_icon)
				.showImageOnLoading(R.drawable.head_icon).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Config.RGB_565).cacheInMemory(true).showImageOnFail(R.drawable.head_icon).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(200, 0)).build();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, so changes saved on the update screens appear when the user
		// comes back.
		initDatas();
	}

	@Override
	protected void initView() {
		tv_wechat=(TextView) findViewById(R.id.tv_wechat);
		tv_qq=(TextView) findViewById(R.id.tv_qq);
		tv_weibo=(TextView) findViewById(R.id.tv_weibo);
		ll_wechat=(LinearLayout) findViewById(R.id.ll_wechat);
		ll_qq=(LinearLayout) findViewById(R.id.ll_qq);
		ll_weibo=(LinearLayout) findViewById(R.id.ll_weibo);
		
		ll_wechat.setOnClickListener(this);
		ll_qq.setOnClickListener(this);
		ll_weibo.setOnClickListener(this);
		
		// One cancelable dialog is shared by every network callback in this page.
		mLoadingDialog = new LoadingDialog(mContext);
		mLoadingDialog.setCancelable(true);
		mLoadingDialog.setMessage("loading...");

		headIcon = (ImageView) findViewById(R.id.ImageView_headIcon);
		// Makes the avatar square at one fifth of the screen width, so a 1080 px wide screen gives
		// 216 by 216. The cast requires the ImageView's parent to be a LinearLayout.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headIcon.getLayoutParams();
		lp.width = ScreenUtil.getScreenWidth(mContext) / 5;
		lp.height = lp.width;
		headIcon.setLayoutParams(lp);

		headIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				selectLoadImgActions();
			}
		});
		findViewById(R.id.tv_upHead).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				selectLoadImgActions();
			}
		});
		findViewById(R.id.Btn_update_info).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = AppIntent.getUpdateAccountActivity(AccountActivity.this);
				startActivity(intent);
			}
		});
		findViewById(R.id.Btn_update_password).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = AppIntent.getUpdatePwdActivity(AccountActivity.this);
				startActivity(intent);
			}
		});
		findViewById(R.id.Btn_logout).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is shown before the request and handed to the callback inside logout.
				mLoadingDialog.show();
				logout();
			}
		});
	}

	/**
	 * Sends the stored login name and password to the logout endpoint. On success it clears
	 * MyApp.uid, MyApp.u and the stored user, opens the main screen with FLAG_ACTIVITY_CLEAR_TOP
	 * and KEY_ACTION 3, and finishes this page.
	 */
	private void logout() {
		String loginName=SharedPreferencesUtil.read(mContext ,"LOGIN_NAME");
		String password=SharedPreferencesUtil.read(mContext ,"PASSWORD");
		AsyncHttpClientUtil.getInstance(mContext).logout(loginName, password,new DefaultAsyncCallback(mContext, mLoadingDialog) {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				MyApp.uid = null;
				MyApp.u = null;
				SharedPreferencesUtil.clearUser(AccountActivity.this.mContext);
				Intent intent = AppIntent.getMainActivity(AccountActivity.this.mContext);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("KEY_ACTION", 3);
				startActivity(intent);
				finish();
			}
		});
	}

	@Override
	protected void initDatas() {
		// When MyApp.uid is null, nothing is drawn and the layout defaults stay.
		if (MyApp.uid != null) {
			UserBean userBean = SharedPreferencesUtil.getUser(mContext);
			ImageLoader.getInstance().displayImage(userBean.getLogo(), headIcon, options);
			System.out.println("----------"+userBean.toString());
			// A binding flag of "1" means bound: the row is disabled and its label says so. Any
			// other value, null included, leaves the row clickable with the bind label.
			ll_wechat.setEnabled("1".equals(userBean.getIsBindingWechat())?false:true);
			ll_qq.setEnabled("1".equals(userBean.getIsBindingQQ())?false:true);
			ll_weibo.setEnabled("1".equals(userBean.getIsBindingWeibo())?false:true);
			tv_qq.setText("1".equals(userBean.getIsBindingQQ())?"QQ已绑定":"绑定QQ");
			tv_wechat.setText("1".equals(userBean.getIsBindingWechat())?"微信已绑定":"绑定微信");
			tv_weibo.setText("1".equals(userBean.getIsBindingWeibo())?"微博已绑定":"绑定微博");
		}
	}

	/**
	 * Shows the loading dialog, then sends the image stream to the upload endpoint.
	 */
	private void uploadHeadIcon(InputStream is) {
		mLoadingDialog.show();

		AsyncHttpClientUtil.getInstance(mContext).uploadUser(is, new DefaultAsyncCallback(mContext, mLoadingDialog) {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				try {
					JSONObject json = new JSONObject(result);
					// On code 200 the new logo URL from data.logo is saved under HEAD_ICON and
					// shown at once. Any other code toasts the server's msg, and a malformed
					// response is only printed.
					if (json.getInt("code") == 200) {
						String logo = json.getJSONObject("data").getString("logo");
						SharedPreferencesUtil.write(AccountActivity.this.mContext, "HEAD_ICON", logo);
						ImageLoader.getInstance().displayImage(logo, headIcon, options);

						UpdateAccountActivity ua = new UpdateAccountActivity();
						ua.saveUser(null, null, null, null, logo);
					} else {
						Toast.makeText(AccountActivity.this.mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Offers two choices: index 0 opens the camera, and any other index opens the gallery.
	 */
	private void selectLoadImgActions() {
		new AlertDialog.Builder(this).setTitle("选择方式")
				.setItems(new String[] { "使用相机拍照", "从相册选择" }, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							loadImgFromCamera();
						} else {
							loadImgFromAlbum();
						}
					}
				}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The camera result is read from the "data" extra as a Bitmap, turned into a stream and
		// uploaded.
		if (requestCode == REQ_CAMERA && resultCode == RESULT_OK) {
			Bitmap bmp = (Bitmap) data.getExtras().get("data");
			InputStream is = ImageUtil.bitmapToInputStream(bmp);
			uploadHeadIcon(is);

		} else if (requestCode == REQ_ALBUM && resultCode == RESULT_OK) {

			// A gallery pick is decoded from its content Uri and passed through
			// ImageUtil.resizeImage with 720 and 720 before upload. If decoding throws, the error
			// is printed and nothing is uploaded.
			ContentResolver resolver = getContentResolver();
			Uri originalUri = data.getData();

			InputStream is;
			try {
				is = ImageUtil.bitmapToInputStream(
						ImageUtil.resizeImage(MediaStore.Images.Media.getBitmap(resolver, originalUri), 720, 720));
				uploadHeadIcon(is);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void loadImgFromAlbum() {
		Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
		openAlbumIntent.setType("image/*");
		startActivityForResult(openAlbumIntent, REQ_ALBUM);
	}

	private void loadImgFromCamera() {
		Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(i, REQ_CAMERA);
	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs on that
	 * thread whichever thread sends the message.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// what 1 carries the authorized Platform in obj and starts binding; 0 and -1 only show
			// a toast.
			switch (msg.what) {
			case 0:
				// 授权失败
				Toast.makeText(mContext, "授权失败！", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				// 授权成功
				String nickname = null;
				String profileImage = null;
				mLoadingDialog.show();
				Platform platform = (Platform) msg.obj;
				// WeChat (loginType 2) is identified by the unionid stored in the platform
				// database; QQ and Weibo use their user id.
				if (loginType == 2) {
					userId = platform.getDb().get("unionid");
				} else {
					userId = platform.getDb().getUserId();
				}
				nickname = platform.getDb().getUserName();
				profileImage = platform.getDb().getUserIcon();
				//绑定
				LoadBind(userId,userId, nickname, profileImage, loginType);
				break;
			case -1:
				// 取消授权
				Toast.makeText(mContext, "取消授权！", Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		// Each row shows the dialog, records its loginType and authorizes its own platform.
		switch (v.getId()) {
		case R.id.ll_wechat:
			mLoadingDialog.show();
			loginType = 2;
			Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
			authorize(wechat);
			break;
		case R.id.ll_qq:
			mLoadingDialog.show();
			Platform qq = ShareSDK.getPlatform(QQ.NAME);
			loginType = 1;
			authorize(qq);
			break;
		case R.id.ll_weibo:
			mLoadingDialog.show();
			Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
			loginType=3;
			sina.SSOSetting(true);
			authorize(sina);
			break;
		}
	}
	/**
	 * The listener is set before authorize so the outcome reaches onComplete, onError or onCancel.
	 */
	private void authorize(Platform plat) {
		plat.setPlatformActionListener(this);
		plat.authorize();
	}
	
	/**
	 * Sends the bind type as a string, for example "2" for WeChat, together with openid.
	 */
	private void LoadBind(String openid, String uid, String nickname, String profileImage,int loginType) {
		AsyncHttpClientUtil.getInstance(mContext).LoadBind(loginType+"",openid,
				new DefaultAsyncCallback(mContext, mLoadingDialog) {

					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						try {
							System.out.println("----------"+result);
							JSONObject json = new JSONObject(result);
							// On code 200, data.obj holds the user as a JSON string that Gson
							// turns into a UserBean. It replaces MyApp.uid, MyApp.u and the stored
							// user before the page finishes.
							if (json.getInt("code") == 200) {
								String obj = json.getJSONObject("data").getString("obj");
								UserBean userBean = new Gson().fromJson(obj, UserBean.class);
								MyApp.uid = userBean.getUid();
								MyApp.u = userBean.getU();
								SharedPreferencesUtil.writeUser(AccountActivity.this.mContext, userBean);
								finish();
							}
							// Any non-empty msg is toasted whether binding succeeded or not. A
							// missing msg key throws JSONException, which is only printed.
							if (!TextUtils.isEmpty(json.getString("msg"))) {
								Toast.makeText(AccountActivity.this, json.getString("msg"), Toast.LENGTH_SHORT)
										.show();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	
	@Override
	public void onCancel(final Platform arg0, final int arg1) {
		System.out.println("-----------取消");
	}

	/**
	 * Logs the platform's user id, name and icon, then forwards the platform to mHandler as what 1
	 * with loginType in arg1. The bind request therefore starts on mHandler's thread.
	 */
	@Override
	public void onComplete(final Platform platform, final int action, final HashMap<String, Object> res) {
		System.out
				.println("-----------成功" + platform + "111" + platform.getDb().getUserId() + "昵称"
						+ platform.getDb().getUserName() + "..." + platform.getDb().getUserIcon());
		Message msg = new Message();
		msg.obj = platform;
		msg.what = 1;
		msg.arg1 = loginType;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onError(Platform platform, int errorCode, Throwable throwable) {
		System.out.println("-----------失败");
	}

}
