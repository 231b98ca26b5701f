/*
 * Sets up the application process once at start: it stores itself in a static field, starts crash
 * reporting and analytics, and configures the shared image loader. It then loads the saved user
 * and area values into static fields that other code reads. Next it starts JPush and records its
 * registration ID, starts a Baidu location client whose callback keeps the static latitude,
 * longitude and city current, initializes the Baidu map SDK and starts Baidu push. Helpers
 * schedule a repeating daily broadcast to AlarmReceiver and read the current process name and the
 * package version name.
 */
package com.quaratia.xfsc.app;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.baidu.android.pushservice.PushManager;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.tendcloud.tenddata.TCAgent;
import com.quaratia.xfsc.app.bean.UserBean;
import com.quaratia.xfsc.app.push.AlarmReceiver;
import com.quaratia.xfsc.app.util.DateTimeUtil;
import com.quaratia.xfsc.app.util.ScreenUtil;
import com.quaratia.xfsc.app.util.SharedPreferencesUtil;

import java.io.File;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

/**
 * Public static fields act as process-wide state; they keep their defaults (null or 0.0) until
 * onCreate or the location callback assigns them.
 */
public class MyApp extends Application {
	public static MyApp instance;
	public static String u;
	/**
	 * Relative path passed to StorageUtils.getOwnCacheDirectory to place the image disk cache.
	 */
	public static final String CACHEFILE = "com/bxs/yiduiyi/img/cache";

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before the other steps so the static instance is already available to any code those
		// init calls reach.
		instance = this;
		initDebugPlugin();
		initImageLoader();

		user = SharedPreferencesUtil.getUser(this);
		// getUid is called on the returned bean without a check, so a null from getUser would
		// throw here and abort onCreate.
		uid = user.getUid();
		u = user.getU();
		// Values saved under these preference keys are copied into static fields only once; later
		// preference writes do not reach these fields unless code assigns them too.
		cid = SharedPreferencesUtil.read(this, "CID_KEY");
		areaid = SharedPreferencesUtil.read(this,
				"AREAID_KEY");
		areaName = SharedPreferencesUtil.read(this,
				"AREA_NAME");
		initJPush();
		BDLocation();
		
		SDKInitializer.initialize(getApplicationContext());
		BDPush();
		
		
	}
	private void initDebugPlugin() {
		// The third argument false turns off Bugly's debug mode.
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

		// Logging is switched on before init, and uncaught exceptions are reported to TalkingData
		// as well as to Bugly.
		TCAgent.LOG_ON = true;
		TCAgent.init(this);
		TCAgent.setReportUncaughtExceptions(true);
	}

	private String getProcessName(Context context) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(ACTIVITY_SERVICE);
		String processName = null;
		List<ActivityManager.RunningAppProcessInfo> runningApps = activityManager
				.getRunningAppProcesses();
		ActivityManager.RunningAppProcessInfo proInfo;
		// Returns null when the system gives no process list, and also when no entry has this pid
		// with a non-null name.
		if (runningApps == null) {
			return null;
		} else {
			Iterator<ActivityManager.RunningAppProcessInfo> iterator = runningApps.iterator();
			// find the entry of this process
			do {
				if (!iterator.hasNext()) {
					return processName;
				}
				proInfo = iterator.next();
			} while (proInfo.pid != android.os.Process.myPid() || proInfo.processName == null);
			processName = proInfo.processName;
		}
		return processName;
	}

	/**
	 * Returns the versionName string, not the numeric version code; if getPackageInfo throws for a
	 * missing package, the exception passes to the caller.
	 */
	public String getVersionCode() throws Exception {
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
				0);
		String version = packInfo.versionName;
		return version;
	}

	public static UserBean user;
	public static String uid;
	private void initJPush() {
		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);
		// The registration ID is read once, right after init, and cached in TOKEN.
		TOKEN = JPushInterface.getRegistrationID(this);
	}
	public static String TOKEN;
	public static double Latitude;
	public static double Longitude;
	public static String city_name;
	public static String areaName;

	public static String areaid;
	public static String cid;

	private void initImageLoader() {

		// Screen width and height cap the size of bitmaps kept in the memory cache through
		// memoryCacheExtraOptions.
		int w = ScreenUtil.getScreenWidth(getApplicationContext());
		int h = ScreenUtil.getScreenHeight(getApplicationContext());
		File cacheDir = StorageUtils.getOwnCacheDirectory(
				getApplicationContext(), CACHEFILE);
		// Two loader threads run just below normal priority. LIFO order serves the most recently
		// requested images first, only one decoded size per URI is kept in memory, and disk file
		// names are MD5 hashes of the image URI.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.memoryCacheExtraOptions(w, h)
				.threadPoolSize(2)
				.threadPriority(Thread.NORM_PRIORITY - 1)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new WeakMemoryCache())
				.memoryCacheSize(10 * 1024 * 1024).diskCacheSize(50 * 1024 * 1024)
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.diskCacheFileCount(100)
				.diskCache(new UnlimitedDiscCache(cacheDir))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.writeDebugLogs().build();
		// Must run before any display or load call, since the ImageLoader singleton refuses use
		// before init.
		ImageLoader.getInstance().init(config);
	}

	private void BDLocation() {
		// The client is held only in this local variable, so no shown code can stop it later.
		LocationClient mLocationClient = new LocationClient(this);
		BDLocationListener locationCallBack = new BDLocationCallBack();
		LocationClientOption option = new LocationClientOption();
		// Address results are needed so that getCity() in the callback carries a city name.
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		option.setLocationNotify(true);
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(locationCallBack);
		mLocationClient.start();
	}

	private class BDLocationCallBack implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation bdLocation) {
			// A null location is ignored, so the static fields keep their previous values, which
			// are 0.0 and null before the first fix.
			if (bdLocation != null) {
				city_name = bdLocation.getCity();
				Longitude = bdLocation.getLongitude();
				Latitude = bdLocation.getLatitude();
				Log.d("tag", "----------经度 ： " +bdLocation.getLongitude());
				Log.d("tag", "-----------纬度 ： " +bdLocation.getLatitude());
			}
		}
	}
	private void BDPush() {
		PushManager.startWork(getApplicationContext(),
				0,
				"YOUR_BAIDU_PUSH_API_KEY");
	}
	// daily alarm, first fired at 00:00:01 GMT+8
	private void startAlarm() {
		AlarmManager mAlarmManger = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(getApplicationContext(), AlarmReceiver.class);
		intent.setAction("xfsc.sign.action");
		// With request code 0 and flags 0, an equal intent yields the same PendingIntent, so a
		// later call makes setRepeating replace the earlier alarm instead of adding one.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(
				getApplicationContext(), 0, intent, 0);
		// Two clocks are sampled: the boot-relative clock that the alarm uses, and wall-clock time
		// for finding the target.
		long firstTime = SystemClock.elapsedRealtime();
		long systemTime = System.currentTimeMillis();
		Calendar calendar=Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// Changing the zone keeps the same instant, so the fields set below mean 00:00:01 on the
		// current GMT+8 date.
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		calendar.set(Calendar.MINUTE,0);
		calendar.set(Calendar.HOUR_OF_DAY,0);
		calendar.set(Calendar.SECOND, 1);
		calendar.set(Calendar.MILLISECOND, 0);
		long selectTime=calendar.getTimeInMillis();
		System.out.println("----------=======firstTime--"+DateTimeUtil.getDateTimeFromMillisecond(firstTime)+"---systemTime---"+DateTimeUtil.getDateTimeFromMillisecond(systemTime)
				+"----selectTime--"+DateTimeUtil.getDateTimeFromMillisecond(selectTime));
		// If that moment has already passed, move to tomorrow; at 15:30:00 GMT+8, today's 00:00:01
		// is behind, so the target becomes tomorrow's 00:00:01. An exactly equal time keeps today,
		// giving a delay of 0.
		if (systemTime > selectTime) {
			System.out.println("----------》》》》>>>>>>");
			calendar.add(Calendar.DAY_OF_MONTH, 1);
			
			
			selectTime=calendar.getTimeInMillis();
		}
		// The delay is added to the boot-relative clock because ELAPSED_REALTIME_WAKEUP takes
		// elapsedRealtime values; at 15:30:00 the delay is 8h 30m 1s, which is 30,601,000 ms.
		long time =selectTime-systemTime;
		long my_Time = firstTime + time;
		System.out.println("------time"+time+"现在时间到设定时间的时间差"+DateTimeUtil.getTimeFromMillisecond(time)+"=====my_Time"+my_Time
				+"系统 当前的时间+时间差"+DateTimeUtil.getDateTimeFromMillisecond(my_Time));
		// Repeats every 86,400,000 ms of elapsed time, so later firings follow uptime and are not
		// re-aligned to 00:00:01 when the wall clock or time zone changes.
		mAlarmManger.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, my_Time, (long) (24 * 60 * 60 * 1000), pendingIntent);
	}
}
