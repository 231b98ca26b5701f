/*
 * Wraps one shared AsyncHttpClient in a singleton and exposes one method per server endpoint. Each
 * method packs its arguments into RequestParams and fires an asynchronous GET or POST; the result
 * reaches the caller only through the supplied callback, and nothing is returned or parsed here.
 * Most identity values come from shared state rather than arguments: static session fields on
 * MyApp (u, uid, cid, coordinates), or the stored user and raw preference keys read through
 * SharedPreferencesUtil with the context captured by the first getInstance call. Cookies are kept
 * across calls and app restarts by the client's PersistentCookieStore, so getInstance must run
 * before any request method is used.
 */
package com.quaratia.xfsc.app.net;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.quaratia.xfsc.app.MyApp;
import com.quaratia.xfsc.app.util.SharedPreferencesUtil;
import com.quaratia.xfsc.app.util.TextUtil;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Built only through getInstance. The static client is shared by every request method, so all
 * calls use the same cookie store and connection settings.
 */
public class AsyncHttpClientUtil {
    /**
     * Kept statically so that repeated getInstance calls hand back one wrapper. It is replaced
     * only when it or the client is still null.
     */
    private static AsyncHttpClientUtil instance;
    /**
     * Created once in the constructor and never reassigned or cleared in this class. After the
     * first construction, only the instance field decides whether getInstance builds anything.
     */
    private static AsyncHttpClient client;
    /**
     * Assigned only in the branch that also creates the client, so it holds the context from the
     * very first getInstance call. cancelRequests and every method that calls
     * SharedPreferencesUtil with mContext rely on it.
     */
    private Context mContext;

    /**
     * Returns the existing wrapper whenever one exists and ignores the context argument in that
     * case. For example, a first call from screen A and a later call from screen B both get the
     * wrapper holding A's context.
     */
    public static AsyncHttpClientUtil getInstance(Context context) {
        if (instance == null || client == null) {
            instance = new AsyncHttpClientUtil(context);
        }
        return instance;
    }

    /**
     * The cookie store is attached before any request can be sent, so cookies set by responses
     * such as login are kept and sent again by later calls. PersistentCookieStore saves them in
     * the app's preferences, so they outlive the process.
     */
    private AsyncHttpClientUtil(Context context) {
        if (client == null) {
            client = new AsyncHttpClient();
            PersistentCookieStore myCookieStore = new PersistentCookieStore(context);
            client.setCookieStore(myCookieStore);
            mContext = context;
        }
    }

    /**
     * Asks the shared client to cancel requests registered under the stored context. The true
     * argument also allows requests that are already running to be interrupted, not only those
     * still waiting.
     */
    public void cancelRequests() {
        client.cancelRequests(mContext, true);
    }

    /**
     * Both values go into the query string as text. The type is a fixed number converted with
     * String.valueOf. The version also goes through String.valueOf, so a null version is sent as
     * the text "null" instead of being left out.
     */
    public void checkVersion(String version, DefaultAsyncCallback callback) {
        RequestParams params = new RequestParams();
        params.put("type", String.valueOf(2));
        params.put("ver", String.valueOf(version));
        client.get("http://app.mall.example//api/baseData_checkVer", params, callback);
    }

    /**
     * type is converted to decimal text, and mobile and chkCode are passed through unchanged. Any
     * server-side rejection arrives only through the callback.
     */
    public void sendSMS(int type, String mobile, String chkCode,DefaultAsyncCallback callback) {
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("type", String.valueOf(type));
        params.put("chkCode", chkCode);
        client.get("http://app.mall.example//api/sms_send", params, callback);
    }

    /**
     * Sends no parameters and hands the response to a callback type of its own instead of
     * DefaultAsyncCallback. Because the cookie store is shared, any cookie this response sets is
     * sent with later requests such as sendSMS or reg.
     */
    public void ImgCode(ImgCodeAsyncCallback callback) {
        client.get("http://app.mall.example//api/baseData_checkCode", callback);
    }

    public void reg(String loginName, String password,String userName, String inpcode,String inviteCode,String type,String openid,
            DefaultAsyncCallback callback) {
        // Besides the caller's fields, a fixed machineType and whatever MyApp.TOKEN holds at call
        // time are sent. An unset TOKEN field is therefore sent as it stands, not filled in here.
        RequestParams params = new RequestParams();
//        inviteCode  邀请码
        params.put("loginName", loginName);
        params.put("password", password);
        params.put("inpcode", inpcode);
        params.put("userName", userName);
        params.put("inviteCode", inviteCode);
        params.put("machineType", "2");
        params.put("type", type);
        params.put("openid", openid);
        params.put("token", MyApp.TOKEN);
        client.get("http://app.mall.example//api/user_reg", params, callback);
    }

    public void login(String loginName, String password, DefaultAsyncCallback callback) {
        // Sends the same fixed machineType and MyApp.TOKEN as reg. Here machineType is built with
        // String.valueOf instead of a literal, but the resulting text is identical.
        RequestParams params = new RequestParams();
        params.put("loginName", loginName);
        params.put("password", password);
        params.put("machineType", String.valueOf(2));
        params.put("token", MyApp.TOKEN);
        client.get("http://app.mall.example//api/user_login", params, callback);
    }

    public void ThirdLogin(int loginType, String openid, DefaultAsyncCallback callback) {
        // Unlike login, this is a POST, so the fields travel in the request body rather than the
        // query string. loginType is converted to decimal text, e.g. 3 becomes "3".
        RequestParams params = new RequestParams();
        params.put("type", String.valueOf(loginType));
        params.put("openid", openid);
        params.put("machineType", "2");
        params.put("token", MyApp.TOKEN);
        System.out.println("---------第三方登录par：" + params);
        client.post("http://app.mall.example//api/user_login3", params, callback);
    }

    public void loadAboutUs(DefaultAsyncCallback callback) {
        // A GET with no parameters. The callback receives whatever the server returns.
        client.get("http://app.mall.example//api/baseData_aboutus", callback);
    }

    public void feedback(String content, DefaultAsyncCallback callback) {
        // The author is identified by the static MyApp.uid as it stands at call time, not by an
        // argument.
        RequestParams params = new RequestParams();
        params.put("uid", MyApp.uid);
        params.put("content", content);
        client.get("http://app.mall.example//api/baseData_feedback", params, callback);
    }

    public void findPwd(String loginName, String password, String mcode,String inpcode, DefaultAsyncCallback callback) {
        // The received code (mcode) and the code the user typed (inpcode) are both passed through
        // unchanged. No comparison between them happens on the client.
        RequestParams params = new RequestParams();
        params.put("loginName", loginName);
        params.put("password", password);
        params.put("mcode", mcode);
        params.put("inpcode", inpcode);
        client.get("http://app.mall.example//api/user_retrievePwd", params, callback);
    }

    public void logout(String loginName, String password, DefaultAsyncCallback callback) {
        // Only sends the request. Nothing here clears MyApp fields, the stored user or the cookie
        // store, so local session state stays until other code resets it.
        RequestParams params = new RequestParams();
        params.put("loginName", loginName);
        params.put("password", password);
        client.get("http://app.mall.example//api/user_logout", params, callback);
    }
    
    public void uploadUser(InputStream headIcon, DefaultAsyncCallback callback) {
        // A multipart POST that attaches the stream as the file part named head. The file name
        // joins MyApp.uid with the current millisecond time, e.g. uid 15 at time 1234 gives
        // "151234.jpg". The stream is consumed later, when the asynchronous request writes its
        // body, not during this call.
        RequestParams params = new RequestParams();
        params.put("uid", MyApp.uid);
        // getUser(mContext) depends on the context from the first getInstance call. The login name
        // comes from the stored user, while the id comes from MyApp.uid, so the two sources must
        // agree.
        params.put("loginName", SharedPreferencesUtil.getUser(mContext).getLoginName());
        params.put("head", headIcon, MyApp.uid+""+System.currentTimeMillis()+".jpg");
        client.post("http://app.mall.example//api/user_head", params, callback);
    }
    
    public void uploadSeller(InputStream headIcon, DefaultAsyncCallback callback) {
        // Builds the same payload as uploadUser, including the head part and its time-based file
        // name, but posts it to the shop head endpoint.
        RequestParams params = new RequestParams();
        params.put("uid", MyApp.uid);
        params.put("loginName", SharedPreferencesUtil.getUser(mContext).getLoginName());
        params.put("head", headIcon, MyApp.uid+""+System.currentTimeMillis()+".jpg");
        client.post("http://app.mall.example//api/shop_head", params, callback);
    }
    
    public void saveUser(String userName, String password,String email,String logo, DefaultAsyncCallback callback) {
        // A POST carrying the profile fields, with MyApp.u as the session value. userName, email
        // and logo are sent exactly as given.
        RequestParams params = new RequestParams();
        params.put("u", MyApp.u);
        params.put("userName", userName);
        params.put("email", email);
        params.put("logo", logo);
        client.post("http://app.mall.example//api/user_save", params, callback);
        
    }
    
    
    public void changeUser(String pwd1,String pwd2,String nppw1,String nppw2,String loginName,String inpcode, DefaultAsyncCallback callback) {
        // The new login password and the new pay password are each sent as a value plus its
        // repetition. Any check that the pairs match, and the inpcode check, is left to the
        // server.
        RequestParams params = new RequestParams();
        params.put("u", MyApp.u);
        params.put("newpassword", pwd1);
        params.put("repassword", pwd2);
        params.put("newPayPassword", nppw1);
        params.put("rePayPassword", nppw2);
        params.put("loginName", loginName);
        params.put("inpcode", inpcode);
        client.post("http://app.mall.example//api/user_changePwd", params, callback);
    }

 // ===================================== 首页 =====================================================================
    public void loadAds(int adType, int tid,String advertType, DefaultAsyncCallback callback) {
        // The region comes from MyApp.cid rather than an argument, and adType is converted to
        // decimal text before sending.
        RequestParams params = new RequestParams();
        params.put("adType", String.valueOf(adType));
        params.put("cid", MyApp.cid);
        params.put("advertType", advertType);
        client.get("http://app.mall.example//api/baseData_advert", params, callback);
    }

    public void loadCates(DefaultAsyncCallback callback) {
        // This and the home requests below each add MyApp.cid. Changing the selected city
        // therefore means updating that field before these calls are made.
        RequestParams params = new RequestParams();
        params.put("cid", MyApp.cid);
        client.get("http://app.mall.example//api/baseData_column", params, callback);
    }
    
    /**
     * Sends only the current city, so the image set returned follows MyApp.cid.
     */
    public void LoadImages(DefaultAsyncCallback callback) {
        RequestParams params = new RequestParams();
        params.put("cid", MyApp.cid);
        client.get("http://app.mall.example//api/baseData_indexImg", params, callback);
    }
    
    /**
     * Same single cid field as the other home calls, against the hot exchange endpoint.
     */
    public void LoadHomeScore(DefaultAsyncCallback callback) {
        RequestParams params = new RequestParams();
        params.put("cid", MyApp.cid);
        client.get("http://app.mall.example//api/baseData_hotExchange", params, callback);
    }
    
    /**
     * pageIndex is taken as a String and sent unchanged, unlike most paged calls here, which take
     * an int and convert it.
     */
    public void LoadHot(String pageIndex, DefaultAsyncCallback callback) {
        RequestParams params = new RequestParams();
        params.put("cid", MyApp.cid);
        params.put("pageIndex", pageIndex);
        client.get("http://app.mall.example//api/baseData_hot", params, callback);
    }
    
    //================================= 城市选择 =====================================================
    public void loadArea(DefaultAsyncCallback callback) {
        // Lists areas for the city held in MyApp.cid.
        RequestParams params = new RequestParams();
        params.put("cid", MyApp.cid);
        client.get("http://app.mall.example//api/baseData_area", params, callback);
    }
    
    /**
     * Same endpoint as loadArea, but the cid comes from the caller, so areas can be fetched for a
     * city other than the current one without touching MyApp.cid.
     */
    public void loadArea2(String cid,DefaultAsyncCallback callback) {
        RequestParams params = new RequestParams();
        params.put("cid", cid);
        client.get("http://app.mall.example//api/baseData_area", params, callback);
    }

    public void loadSettled(DefaultAsyncCallback callback) {
        // The only field is MyApp.uid, read at call time.
        RequestParams params = new RequestParams();
        params.put("uid", MyApp.uid);
        client.get("http://app.mall.example//api/shop_settled", params, callback);
    }
    
   public void loadCity(DefaultAsyncCallback callback) {
        // A GET with no parameters that returns the full city data from the server.
        client.get("http://app.mall.example//api/baseData_city", callback);
    }
   
   public void loadlocationCity(DefaultAsyncCallback callback) {
       // longAlt is built as longitude then latitude joined by a comma, e.g. 116.4 and 39.9 give
       // "116.4,39.9". The city name from MyApp goes along with it.
       RequestParams params = new RequestParams();
       params.put("longAlt", MyApp.Longitude+","+MyApp.Latitude);
       params.put("cityName", MyApp.city_name);
       client.get("http://app.mall.example//api/baseData_location", params, callback);
   }
    
    //=====================================================================搜索
   public void HotSearch(DefaultAsyncCallback callback) {
        // A GET with no parameters; the callback receives the hot keyword data.
        client.get("http://app.mall.example//api/baseData_hotSearch", callback);
    }
    /***
     * 
     * @param keywords 
     * @param pageIndex
     * @param callback
     */
    public void Search(String keywords,  int pageIndex, DefaultAsyncCallback callback) {
        // keywords are sent as typed, pageIndex is converted from int to text, and the current
        // MyApp.cid limits the search.
        RequestParams params = new RequestParams();
        params.put("keywords", keywords);
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("cid",MyApp.cid);
        client.get("http://app.mall.example//api/baseData_search", params, callback);
    }
    
    
	// ===================================团购商家============================================
	public void loadTypeTwo(String Tid, int isAll, DefaultAsyncCallback callback) {
		// isAll is sent as decimal text, e.g. 1 becomes "1". The argument Tid goes under tid, and
		// the current city is added.
		RequestParams params = new RequestParams();
		params.put("tid", Tid);
		params.put("isAll", String.valueOf(isAll));
		params.put("cid", MyApp.cid);
		client.get("http://app.mall.example//api/baseData_typeTwo", params, callback);
	}
	   
	public void loadTypeBase(String Tid, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// The argument named Tid is sent under the key id, not tid.
		params.put("id", Tid);
		client.get("http://app.mall.example//api/baseData_columnTow", params, callback);
	}
	
	public void loadQueryOrderDic(int queryType, DefaultAsyncCallback callback) {
		// queryType is converted to text and sent with the session value MyApp.u.
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		params.put("queryType", String.valueOf(queryType));
		client.get("http://app.mall.example//api/shop_queryOrderDic", params, callback);
	}

	public void loadOptionDic(int queryType, DefaultAsyncCallback callback) {
		// Same two fields as loadQueryOrderDic against the option dictionary endpoint. Their order
		// does not matter, since they become named query parameters.
		RequestParams params = new RequestParams();
		params.put("queryType", String.valueOf(queryType));
		params.put("u", MyApp.u);
		client.get("http://app.mall.example//api/shop_queryOptionDic", params, callback);
	}

	public void loadBuySeller(int tid, String sort, int pageIndex, DefaultAsyncCallback callback) {
		// tid and pageIndex are converted to text. Here cid is wrapped in String.valueOf, while
		// most other methods put MyApp.cid directly.
		RequestParams params = new RequestParams();	
		params.put("tid", String.valueOf(tid));
		params.put("cid", String.valueOf(MyApp.cid));
		params.put("sort", sort);// 排序
		params.put("sellerType", "1");// 团购=1
		params.put("pageIndex", String.valueOf(pageIndex));// 分页页码
		// sort must parse as an integer: Integer.parseInt throws NumberFormatException for null or
		// non-numeric text such as "", and that exception escapes before any request is sent. Only
		// a parsed value of 3 adds the position, e.g. "3" or "03" add longAlt, while "1" does not.
		if(Integer.parseInt(sort)==3){	
			String longAlt = MyApp.Longitude +","+ MyApp.Latitude;
			params.put("longAlt", longAlt);			
        }
		client.get("http://app.mall.example//api/buySeller_list", params,callback);
	}
	/**
	 * Uses the same list endpoint as loadBuySeller with the other sellerType and an extra keyWord
	 * filter. The same sort parsing rule applies, including the exception for non-numeric sort
	 * text.
	 */
	public void loadMarketSeller(int tid, String sort, int pageIndex,String keyWord, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();	
		params.put("tid", String.valueOf(tid));
		params.put("cid", MyApp.cid);
		params.put("sort", sort);// 排序
		params.put("pageIndex", String.valueOf(pageIndex));// 分页页码
		params.put("sellerType", "2");//集市
		params.put("keyWord", keyWord);
		if(Integer.parseInt(sort)==3){
			String longAlt = MyApp.Longitude +","+ MyApp.Latitude;
			params.put("longAlt", longAlt);			
        }
		client.get("http://app.mall.example//api/buySeller_list", params,callback);
	}

	/**
	 * Sends only the two type ids, sort and page. No city or session value goes with it.
	 */
	public void BuyProductList(int type1Id, int type2Id, String sort, int pageIndex, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// 类型(type)
		params.put("type1Id", String.valueOf(type1Id));
		params.put("type2Id", String.valueOf(type2Id));
		params.put("sort", sort);
		// 分页页码
		params.put("pageIndex", String.valueOf(pageIndex));
		client.get("http://app.mall.example//api/buyProduct_list", params,callback);
	}
	/***
	 * 收藏
	 * @param type 类型
	 * @param itemId 收藏对象ID
	 * @param callback
	 */
	public void addCollect(String type, int itemId, DefaultAsyncCallback callback) {
		// itemId is converted to text, and the user comes from MyApp.uid. type is sent exactly as
		// the caller gives it.
		RequestParams params = new RequestParams();
		params.put("type", type);
		params.put("uid", MyApp.uid);
		params.put("itemId", String.valueOf(itemId));
		client.get("http://app.mall.example//api/collect_coll", params,callback);
	}
	public void delCollect(String ids, DefaultAsyncCallback callback) {
		// ids is passed through as one string. Joining several ids into it is up to the caller.
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		params.put("ids", ids);
		client.get("http://app.mall.example//api/collect_del", params,callback);
	}
	public void LoadCollectList(int pageIndex, DefaultAsyncCallback callback) {
		// type is fixed to "2", so this method lists only that one kind of favourite, paged by
		// pageIndex.
		RequestParams params = new RequestParams();
		params.put("type", "2");
		params.put("uid", MyApp.uid);
		params.put("pageIndex", String.valueOf(pageIndex));
		client.get("http://app.mall.example//api/collect_list", params,callback);
	}
	
	public void loadBuyProductsComm(int pid, String flag, int pageIndex,DefaultAsyncCallback callback) {
		// pid and pageIndex are always sent. Together with the optional flag, this gives either a
		// filtered or a full paged comment list.
		RequestParams params = new RequestParams();
		// 商品id
		params.put("pid", String.valueOf(pid));
		// 为空时不传，查询全部评论
		if(!TextUtil.isEmpty(flag))
		   params.put("flag", flag);
		params.put("pageIndex", String.valueOf(pageIndex));
		client.get("http://app.mall.example//api/buyProduct_comm", params, callback);
	}
	
	public void loadBuyProductView(int pid,DefaultAsyncCallback callback) {
		// Sends MyApp.uid along with the product id.
		RequestParams params = new RequestParams();
		// 商品id
		params.put("pid", String.valueOf(pid));
		params.put("uid", MyApp.uid);
		client.get("http://app.mall.example//api/buyProduct_view", params,callback);
	}

    public void loadBuySellerView(int sid, String sort, String typeId, DefaultAsyncCallback callback) {
        // sid is converted to text, while sort and typeId are passed exactly as given, together
        // with MyApp.uid.
        RequestParams params = new RequestParams();
        // 商家id
        params.put("sid", String.valueOf(sid));
        params.put("uid", MyApp.uid);
        params.put("sort", sort);// 排序
        params.put("typeId", typeId);
        client.get("http://app.mall.example//api/buySeller_view", params,callback);
    }

	public void loadBuySellserComm(int sid, String flag, int pageIndex,DefaultAsyncCallback callback) {
		// Mirrors loadBuyProductsComm, including the optional flag, but is keyed by seller id and
		// targets the seller comment endpoint.
		RequestParams params = new RequestParams();
		// 商家id
		params.put("sid", String.valueOf(sid));
		// 为空时不传，查询全部评论
		if(!TextUtil.isEmpty(flag))
		   params.put("flag", flag);
		params.put("pageIndex", String.valueOf(pageIndex));
		client.get("http://app.mall.example//api/buySeller_comm", params, callback);
	}
	//============================================ 我的钱包 =====================================================================
	/***
	 * @param inpcode 验证码输入值
	 * @param cellPhone 电话号码
	 * @param callback
	 */
	public void binDing(String inpcode, String cellPhone,DefaultAsyncCallback callback) {
		// The same typed code is sent under both inpcode and mcode, with the phone number and
		// MyApp.u.
		RequestParams params = new RequestParams();
		params.put("inpcode", inpcode);
		params.put("mcode", inpcode);
		params.put("cellPhone", cellPhone);
		params.put("u", MyApp.u);
		client.get("http://app.mall.example//api/baseData_binding", params,callback);
	}
		/***
		 * 优惠券
		 * @param type
		 * @param pageIndex
		 * @param callback
		 */
		public void myCoupon(int type, int pageIndex,DefaultAsyncCallback callback) {
			// A POST, so type and pageIndex travel in the body after being converted to text.
			RequestParams params = new RequestParams();
			params.put("u", MyApp.u);
			params.put("type", String.valueOf(type));
			params.put("pageIndex", String.valueOf(pageIndex));
			client.post("http://app.mall.example//api/coupons_mylist", params,callback);
		}
	/***
	 * 加载可用优惠券，提交订单使用
	   price	购买代金券的总金额
	   sid	商家ID
	*/
	public void usableCoupon(String price, String sid,DefaultAsyncCallback callback) {
			// Also a POST. price and sid are strings sent unchanged.
			RequestParams params = new RequestParams();
			params.put("u", MyApp.u);
			params.put("price", price);
			params.put("sid", sid);
			client.post("http://app.mall.example//api/coupons_usable", params,callback);
	}
		/***
		 * payType	只在 type == 2 时传
		   name	用户名 
		   phone	手机号
		   address	收货地址
		   pitems	商品id 数量
		 * @param callback
		 */
	public void loadBuyOrderSubmit(int payType, int type,String name,String phone,String address,String pitems, DefaultAsyncCallback callback) {
		// The session value comes from the stored user object through mContext, not from MyApp.u
		// as most other calls use.
		RequestParams params = new RequestParams();
		params.put("u", SharedPreferencesUtil.getUser(mContext).getU());
		params.put("type", String.valueOf(type));
		// payType is added only when type is 2. For any other type the key is absent, e.g. type 1
		// with payType 3 sends no payType at all. Compare loadBuyOrderAgainSubmit, which sends an
		// empty payType instead.
		if (type == 2) params.put("payType", String.valueOf(payType));
		params.put("name", name);
		params.put("phone", phone);
		params.put("address", address);
		params.put("pitems", pitems);
		System.out.println("---------params---" + params);
		client.get("http://app.mall.example//api/buyOrder_submit", params, callback);
	}
	
	/***
	 * 支付回调
	   key: 唯一编号
	 * @param callback
	 */
	public void loadICallBack(int type, String key, int status, DefaultAsyncCallback callback) {
		// type, key and status are sent as received, together with the stored user's session
		// value. The int fields are converted to text.
		RequestParams params = new RequestParams();
		params.put("u", SharedPreferencesUtil.getUser(mContext).getU());
		params.put("type", String.valueOf(type));
		params.put("key", key);
		params.put("status", String.valueOf(status));
		client.get("http://app.mall.example//api/buyOrder_pay", params, callback);
	}
	/***
	 * 所有分类
	 * @param callback
	 */
	public void loadAllType(DefaultAsyncCallback callback) {
		// A GET with no parameters.
		client.get("http://app.mall.example//api/baseData_allType", callback);
	}

	/***
	 * @param pageIndex
	 * @param payType 作为 status 传
	 * @param callback
	 */
	public void orderGroup(int pageIndex,int payType, DefaultAsyncCallback callback) {
		// The payType argument is sent under the key status, not payType.
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		params.put("pageIndex", String.valueOf(pageIndex));
		params.put("status", String.valueOf(payType));
		client.get("http://app.mall.example//api/buyOrder_list", params, callback);
	}
	
	/***
	 *  获取我的信息
	 * @param callback
	 */

	public void UserMe(DefaultAsyncCallback callback) {
		// The only field is MyApp.u, read at call time.
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		System.out.println("-------------" + params);
		client.get("http://app.mall.example//api/user_me", params, callback);
	}
	
	/***
	 * 商家信息        
	 * @param callback
	 */
	public void loadShop(DefaultAsyncCallback callback) {
		// Same single session field as UserMe, against the shop endpoint.
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		client.get("http://app.mall.example//api/shop_me", params, callback);
	}
	
	public void loadShopProductList(int pageIndex,String cateId, String orderby,JSONArray ScreenArray, DefaultAsyncCallback callback) {
		// ScreenArray must not be null, because length() is called on it. An empty array adds
		// nothing beyond the four fixed fields.
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		params.put("pageIndex", String.valueOf(pageIndex));
		params.put("cateId", cateId);
		params.put("orderby", orderby);
		// Each element must be an object with key and value entries. An element that is not an
		// object, or that lacks either entry, throws JSONException, which is printed and skipped
		// so the remaining filters still go out. The value is passed as whatever type the JSON
		// holds.
		for (int i = 0; i < ScreenArray.length(); i++) {
			JSONObject jsonObject;
            try {
                jsonObject = ScreenArray.getJSONObject(i);
                params.put(jsonObject.getString("key"), jsonObject.get("value"));
            } catch (JSONException e) {
                e.printStackTrace();
            }			
		}		
		client.get("http://app.mall.example//api/shop_productList", params, callback);
	}
	/***
	 * 删除商品
	 * @param productIds 商品ID
	 * @param callback
	 */
	public void loadDetale(String productIds,  DefaultAsyncCallback callback) {
		// type is fixed to "1", and productIds is one string, so joining several ids into it is up
		// to the caller.
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		params.put("type", "1");
		params.put("productIds", productIds);
		client.get("http://app.mall.example//api/shop_deleteProduct", params, callback);
	}	

	public void loadPutaWay(String productIds,int status,  DefaultAsyncCallback callback) {
		// status is converted from int to text and sent with the product id string.
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		params.put("status", String.valueOf(status));
		params.put("productIds", productIds);
		client.get("http://app.mall.example//api/shop_putaway", params, callback);
	}	
	//===============================================会员中心==============================================================

	public void UserQRCode(DefaultAsyncCallback callback) {
		// The only field is the session value MyApp.u.
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		client.get("http://app.mall.example//api/user_QRCode", params, callback);
	}
	/***
	 * 会员中心
	 * @param levelType
	 * @param pgnm 分页
	 * @param callback
	 */
	public void memberList(int levelType, int pgnm, DefaultAsyncCallback callback) {
		// pgnm is sent under the key pageIndex, and levelType is converted to text.
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		params.put("levelType", String.valueOf(levelType));
		params.put("pageIndex", String.valueOf(pgnm));
		client.get("http://app.mall.example//api/user_memberList", params, callback);
	}
	
	/***
	 * 佣金概括
	 * @param callback
	 */
	public void commisionLoad(DefaultAsyncCallback callback) {
		// The only field is MyApp.u.
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		client.get("http://app.mall.example//api/user_commision", params, callback);
	}
	
	/***
	 * 佣金详情
	 * @param pgnum
	 * @param callback
	 */
	public void commissionInfo(int pgnum, DefaultAsyncCallback callback) {
		// pgnum is sent under pageIndex, with the session value.
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		params.put("pageIndex", String.valueOf(pgnum));
		client.get("http://app.mall.example//api/user_commisionList", params, callback);
	}
	
	/***
	 * 绑定
	 * @param callback
	 */
	public void bindBank(DefaultAsyncCallback callback) {
		// The only field is MyApp.u.
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		client.get("http://app.mall.example//api/cash_bindBank", params, callback);
	}
	
	/***
	 * 
	 * @param bindId 绑定ID
	 * @param callback
	 */
	public void bindDel(String bindId, DefaultAsyncCallback callback) {
		// bindId is sent exactly as given, with no emptiness check.
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		params.put("bindId", bindId);
		client.get("http://app.mall.example//api/cash_bindDel", params, callback);
	}
	
	/***
	 * 绑定列表
	 * @param callback
	 */
	public void loadBindList(DefaultAsyncCallback callback) {
		// The only field is MyApp.u.
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		client.get("http://app.mall.example//api/cash_bindList", params, callback);
	}
	/***
	 * 开户行名称
	 * @param callback
	 */
	public void LoadBankList(DefaultAsyncCallback callback) {
		// A GET with no parameters and no session value.
		client.get("http://app.mall.example//api/cash_bankList", callback);
		
	}
	
	/***
	 * 绑定修改
	 * @param bindId 绑定ID，为空时不传
	 * @param callback
	 */	
	public void bindSubmit(String bankName, String account,String name,String bankSubbranchName,String adress,String bindId, DefaultAsyncCallback callback) {
		// The account and holder name arguments are renamed on the wire to bindAccount and
		// bindName.
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		params.put("bankName", bankName);
		params.put("bindAccount", account);
		params.put("bindName", name);
		params.put("bankSubbranchName", bankSubbranchName);
		params.put("adress", adress);
		// TextUtils.isEmpty is true for null or zero-length text, so a blank bindId leaves the key
		// out, while a non-empty one is sent, e.g. "" omits it and "7" sends bindId=7.
		if(!TextUtils.isEmpty(bindId))
			params.put("bindId", bindId);
		System.out.println("------------"+params);
		client.get("http://app.mall.example//api/cash_bindSubmit", params, callback);
	}
	/***
	 * 绑定详情
	 * @param id 绑定ID
	 * @param callback
	 */
	public void BindDetail(String id, DefaultAsyncCallback callback) {
		// The argument id is sent under id, together with the session value.
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		params.put("id", id);
		client.get("http://app.mall.example//api/cash_bindView", params, callback);
	}
	
	
	
	/***
	 * 提现明细
	 * @param pgnum
	 * @param type
	 * @param callback
	 */
	public void withdrawInfo(int pgnum, int type, DefaultAsyncCallback callback) {
		// pgnum and type are converted to text and sent under pageIndex and type.
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		params.put("pageIndex", String.valueOf(pgnum));
		params.put("type", String.valueOf(type));
		System.out.println("-----"+params);
		client.get("http://app.mall.example//api/cash_list", params, callback);
	}
	
	public void loadIncome(DefaultAsyncCallback callback)
	{
		// The only field is MyApp.u.
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		client.get("http://app.mall.example//api/user_income", params, callback);
	}
	
	/***
	 *  baseData_upload 文件上传
	 */
	public void loadupload(InputStream headIcon, DefaultAsyncCallback callback) {
		// Only the file part is sent, with no session field. Its name is built from MyApp.uid and
		// the current time, as in the head uploads.
		RequestParams params = new RequestParams();
		params.put("head", headIcon, MyApp.uid+""+System.currentTimeMillis()+".jpg");
		client.post("http://app.mall.example//api/baseData_upload", params, callback);
	}
	
	public void LoadUpFile(String index,InputStream headIcon, DefaultAsyncCallback callback) {
		// Same endpoint and file naming as loadupload, plus an index field sent next to the file.
		RequestParams params = new RequestParams();
		params.put("index", index);
		params.put("head", headIcon, MyApp.uid+""+System.currentTimeMillis()+".jpg");
		System.out.println("---------上传图片"+params);
		client.post("http://app.mall.example//api/baseData_upload", params, callback);
	}
	
	/***
	 * 发布/编辑商品
	 * 
	 * @param productId
	 *            商品id，大于0时才传
	 * @param imgs
	 *            图片路径
	 * @param title
	 *            标题
	 * @param scale
	 *            折扣比例
	 * @param userfulTime
	 * @param buyNumOrder
	 * @param buyNumPerson
	 * @param desc
	 *            描述
	 * @param specsIds
	 *            可变参数ID
	 * @param names
	 *            可变参数名
	 * @param stocks
	 *            可变参数库存
	 * @param price
	 *            可变参数价格
	 * @param productType
	 *            不发送
	 * @param type2Id
	 *            二级分类ID
	 * @param callback
	 */
	public void loadSaveProduct(int productId,String imgs, String imgs2, String title ,String scale,String userfulTime,String buyNumOrder,
			String buyNumPerson,String desc,String specsIds, String names, String stocks, String price, String productType,String type1Id, String type2Id, 
			DefaultAsyncCallback callback) {
		
		// A GET carrying the whole product form, so every field is encoded into the query string.
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		// For example, 12 sends productId=12, while 0 or -1 leave the key out.
		if(productId>0)
		   params.put("productId", String.valueOf(productId));
		params.put("imgs", imgs);
		params.put("imgs2", imgs2);
		params.put("title", title);
		params.put("scale", scale);
		params.put("userfulTime", userfulTime);
		params.put("buyNumOrder", buyNumOrder);
		params.put("buyNumPerson", buyNumPerson);
		params.put("desc", desc);
		params.put("specsIds", specsIds);
		params.put("names", names);
		params.put("stocks", stocks);
		params.put("price", price);
		params.put("type1Id", type1Id);
		params.put("type2Id", type2Id);	
		System.out.println("-----------"+params);
		client.get("http://app.mall.example//api/shop_saveProduct", params, callback);
	}
	
	public void LoadParam(DefaultAsyncCallback callback) {
		// A GET with no parameters.
		client.get("http://app.mall.example//api/baseData_param", callback);
		
	}
	
	public void loadEdit(int productId, DefaultAsyncCallback callback) {
		// productId is always sent here, converted to text, even when it is 0.
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		params.put("productId", String.valueOf(productId));
		client.get("http://app.mall.example//api/shop_editProduct", params, callback);
	}
	
	public void LoadConsumerQuery(String disCode, DefaultAsyncCallback callback) {
		// Sends the session value with the code to look up.
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		// 消费码
		params.put("disCode", disCode);
		client.get("http://app.mall.example//api/shop_consumerQuery", params, callback);

	}
	
	/***
	 * 激活代金券
	 * @param ocIds　激活代金券ID
	 * @param callback
	 */
	public void loadActiveCode(String ocIds, DefaultAsyncCallback callback) {
		// The argument ocIds is sent under the key disCodes.
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		// 要激活的代金券ID
		params.put("disCodes", ocIds);
		client.get("http://app.mall.example//api/shop_activate", params, callback);
	}

	// 传参数的挑选列表
	public void loadOrderList(int payType, int pageIndex,JSONArray ScreenArray, DefaultAsyncCallback callback) {
		// The screen entries are added after status and before pageIndex.
		RequestParams params = new RequestParams();
		// 当前登录用户
		params.put("u", MyApp.u);
		// status//商家->代金券订单
		params.put("status", String.valueOf(payType));
		// Same key/value loop and skip-on-JSONException handling as loadShopProductList. A null
		// ScreenArray throws NullPointerException at length().
		for (int i = 0; i < ScreenArray.length(); i++) {
			JSONObject jsonObject;
            try {
                jsonObject = ScreenArray.getJSONObject(i);
                params.put(jsonObject.getString("key"), jsonObject.get("value"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
		}
		// 分页页码
		params.put("pageIndex", String.valueOf(pageIndex));
		client.get("http://app.mall.example//api/shop_orderList", params, callback);
	}

	public void loadOrderList(String uid, int payType, int pageIndex,
			DefaultAsyncCallback callback) {
		// Takes the session value as an argument instead of reading MyApp.u, and sends no screen
		// filters.
		RequestParams params = new RequestParams();
		// 当前登录用户
		params.put("u", uid);
		// status//商家->代金券订单
		params.put("status", String.valueOf(payType));
		// 分页页码
		params.put("pageIndex", String.valueOf(pageIndex));
		client.get("http://app.mall.example//api/shop_orderList", params,callback);
	}

	public void LoadShopInfo(DefaultAsyncCallback callback) {
		// The session value is read from preferences under the key U through mContext. This is a
		// third source besides MyApp.u and the stored user object.
		RequestParams params = new RequestParams();
		params.put("u", SharedPreferencesUtil.read(mContext, "U"));//u
		client.get("http://app.mall.example//api/shop_editShop", params, callback);
	}
	/***
	 * 保存商家信息
	 * @param name
	 * @param persion
	 * @param phone
	 * @param email
	 * @param adress
	 * @param average
	 * @param mImgData
	 * @param startTime
	 * @param endTime
	 * @param keywords
	 * @param remarks
	 * @param tid
	 * @param callback
	 */
	public void SaveShopInfo(String name, String persion,
			String phone,String email,String adress,String average,String mImgData,
			String startTime,String endTime,String keywords
			,String remarks,String tid, DefaultAsyncCallback callback) {
		// The arguments persion, adress and mImgData are sent under userName, address and logo.
		RequestParams params = new RequestParams();
		params.put("u", SharedPreferencesUtil.read(mContext, "U"));
		// 商家标题
		params.put("title", name);
		// 联系人姓名
		params.put("userName", persion);
		// 联系电话
		params.put("phone", phone);
		// 邮箱
		params.put("email", email);
		// 联系地址
		params.put("address", adress);
		// 平均消费价格
		params.put("average", average);
		// LOGO地址
		params.put("logo", mImgData);
		// 营业开始时间
		params.put("startTime", startTime);
		// 营业结束时间
		params.put("endTime", endTime);
		// 关键字
		params.put("keywords", keywords);
		// 备注说明
		params.put("remarks", remarks);
		// 所属分类(tid)
		params.put("tid", tid);
		client.get("http://app.mall.example//api/shop_saveShop", params, callback);
	}

	public void loadOrderDetail(int oid,DefaultAsyncCallback callback) {
		// oid is converted to text and sent to the shop order view endpoint with the preference
		// session value.
		RequestParams params = new RequestParams();
		params.put("u", SharedPreferencesUtil.read(mContext, "U"));
		params.put("oid", String.valueOf(oid));
		
		client.get("http://app.mall.example//api/shop_orderView", params, callback);
	}
	/***
	 * provinceId	省
		cityId	市
		areaId	区
	 */
	public void LoadSaveAuth(String userName, String adress,String phone, 
			String companyName, String companyAdress,String provinceId, String cityId,String areaId,
			String tid, String idNo, String idFrontImg, String idBackImg, String licenceImg,
			String bookImg, DefaultAsyncCallback callback)
	{
		// companyName, companyAdress, licenceImg and bookImg are put only when TextUtil.isEmpty
		// reports them non-empty. All other fields are always sent, and the position comes from
		// the MyApp coordinates.
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		// 负责人姓名
		params.put("userName", userName);
		// 联系地址
		params.put("adress", adress);
		// 联系电话
		params.put("phone", phone);
		// 公司名称
		if(!TextUtil.isEmpty(companyName))
		params.put("companyName", companyName);
		// 公司地址
		if(!TextUtil.isEmpty(companyAdress))
		params.put("companyAdress", companyAdress);
		// 所属分类
		params.put("tid", tid);
		// 坐标
		params.put("longAlt", MyApp.Longitude+","+MyApp.Latitude);
		// 身份证ID
		params.put("idNo", idNo);
		// 身份证正面
		params.put("idFrontImg", idFrontImg);
		// 身份证反面
		params.put("idBackImg", idBackImg);
		// 营业执照图片
		if(!TextUtil.isEmpty(licenceImg))
		params.put("licenceImg", licenceImg);
		// The three region ids are sent unchecked, as strings.
		params.put("provinceId", provinceId);
		params.put("cityId", cityId);
		params.put("areaId", areaId);
		// 委托书
		if(!TextUtil.isEmpty(bookImg))
		params.put("warrantImg", bookImg);
		client.get("http://app.mall.example//api/shop_saveAuth", params, callback);
	}


	public void LoadOrderDetail(int oid,DefaultAsyncCallback callback) {
		// Same fields as loadOrderDetail, but sent to the buyer order view endpoint instead of the
		// shop one.
		RequestParams params = new RequestParams();
		params.put("u", SharedPreferencesUtil.read(mContext, "U"));
		params.put("oid", String.valueOf(oid));
		
		client.get("http://app.mall.example//api/buyOrder_view", params, callback);
	}
	
	
	public void closeOrderGroup(int oid,DefaultAsyncCallback callback) {
		// This and the next two order actions send the same two fields, the preference U value and
		// oid, and differ only in endpoint.
		RequestParams params = new RequestParams();
		params.put("u", SharedPreferencesUtil.read(mContext, "U"));
		params.put("oid", String.valueOf(oid));
		
		client.get("http://app.mall.example//api/buyOrder_close", params, callback);
	}
	
	public void deleteOrder(int oid,DefaultAsyncCallback callback) {
		// Same fields as closeOrderGroup, against the delete endpoint.
		RequestParams params = new RequestParams();
		params.put("u", SharedPreferencesUtil.read(mContext, "U"));
		params.put("oid", String.valueOf(oid));
		
		client.get("http://app.mall.example//api/buyOrder_del", params, callback);
	}
	
	
	public void closeSellOrder(int oid,DefaultAsyncCallback callback) {
		// Same fields again, against the seller-side delete endpoint.
		RequestParams params = new RequestParams();
		params.put("u", SharedPreferencesUtil.read(mContext, "U"));
		params.put("oid", String.valueOf(oid));
		
		client.get("http://app.mall.example//api/buyOrder_sellerDel", params, callback);
	}

	public void EvaluateGroup(String pitems,String oid, DefaultAsyncCallback callback) {
		// oid is a String here, unlike the int oid taken by the order actions above.
		RequestParams params = new RequestParams();
		// 评论内容
		params.put("pitems", pitems);
		// 订单id
		params.put("oid", oid);		
		params.put("u", MyApp.u);
		client.get("http://app.mall.example//api/buyOrder_comm", params, callback);
	}
	
	public void loadBuyOrderAgainSubmit(String oid,int payType, int type,  DefaultAsyncCallback callback) {
		// The session value comes from the stored user, and oid is sent unchanged.
		RequestParams params = new RequestParams();
		params.put("u", SharedPreferencesUtil.getUser(mContext).getU());
		// 订单id
		params.put("oid", oid);
		params.put("type", String.valueOf(type));
		// Unlike loadBuyOrderSubmit, the payType key is always present: its number for type 2 and
		// an empty string otherwise, e.g. type 1 sends payType with no value.
		if (type == 2) params.put("payType", String.valueOf(payType));
		else params.put("payType", "");
		System.out.println("------------"+params);
		client.get("http://app.mall.example//api/buyOrder_againPay", params, callback);
	}

	/***
	 * 提现
	 * @param cashMoney	提现金额
	 * @param bindId	银行卡id，为空时取已保存的 BindId
	 * @param type
	 * @param callback
	 */
	public void cashSubmit(String cashMoney, String bindId, int type,String loginName,String inpcode,DefaultAsyncCallback callback) {
		// The cashMoney argument is sent under the key cashPoints.
		RequestParams params = new RequestParams();
		params.put("u", SharedPreferencesUtil.getUser(mContext).getU());
		params.put("cashPoints", cashMoney);
		// Only null falls back to the saved BindId preference. An empty string is sent as an empty
		// bindId, e.g. "" sends bindId= while null sends whatever the preference holds.
		if(bindId==null)
		   params.put("bindId", SharedPreferencesUtil.read(mContext, "BindId"));
		else
			params.put("bindId", bindId);
		params.put("type", String.valueOf(type));
		params.put("loginName", loginName);
		params.put("inpcode", inpcode);
		
		System.out.println("--------"+params);
		client.get("http://app.mall.example//api/cash_submit", params, callback);	
	}
	
	/***
	 * 收益详细
	 * @param pgnum
	 * @param callback
	 */
	public void earningInfo(int pgnum, DefaultAsyncCallback callback) {
		// pgnum is sent under pageIndex, with the session value.
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		params.put("pageIndex", String.valueOf(pgnum));
		client.get("http://app.mall.example//api/user_incomeList", params, callback);
	}
	
	/***
	 * 钱包余额
	 * 
	 * @param callback
	 */
	public void loadNewMoney(DefaultAsyncCallback callback) {
		// The only field is MyApp.u.
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		System.out.println("---------" + params);
		client.get("http://app.mall.example//api/baseData_money", params, callback);
	}
	
	/***
	 * 余额明细
	 * @param pgnum
	 * @param callback

	 */
	public void balanceList(int pgnum, DefaultAsyncCallback callback) {
		// pgnum is sent under pageIndex.
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		params.put("pageIndex", String.valueOf(pgnum));
		client.get("http://app.mall.example//api/user_balanceList", params, callback);
	}
	
	public void BalanceDetail(int pgnum, DefaultAsyncCallback callback) {
		// Same two fields as balanceList, against a different list endpoint.
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		params.put("pageIndex", String.valueOf(pgnum));
		client.get("http://app.mall.example//api/user_checkoutList", params, callback);
	}
	
	///////////////////////商家打折优惠////////////////////
	/***
	 * 我的优惠列表
	 * @param pgnm
	 * @param callback
	 */
	public void loadPromotionList(int pgnm, DefaultAsyncCallback callback) {
		// pgnm is sent under pageIndex.
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		params.put("pageIndex", String.valueOf(pgnm));
		client.get("http://app.mall.example//api/promotion_list", params, callback);
	}
	/***
	 * 编辑优惠详情
	 * @param promotionId
	 * @param callback
	 */
	public void editPromotion(String promotionId, DefaultAsyncCallback callback) {
		// promotionId is sent as given.
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		params.put("promotionId", promotionId);
		client.get("http://app.mall.example//api/promotion_editPromotion", params, callback);
	}
	/***
	 * 保存优惠
	 * @param startTime	开始时间
	 * @param endTime	结束时间
	 * @param startDate	开始日期
	 * @param endDate	结束日期
	 * @param ratio	分佣比例
	 * @param fullPrice	满减优惠（满多少）
	 * @param minusPrice	满减的金额
	 * @param discount	折扣
	 * @param type
	 * @param promotionId	活动id
	 * @param isAllDay	是否全日制
	 * @param callback
	 */
	public void savePromotion(String startTime, String endTime, String startDate, String endDate, String ratio, 
			String fullPrice, String minusPrice, String discount, int type,String promotionId, String isAllDay, DefaultAsyncCallback callback) {
		// ratio and discount are sent as commisionPercent and discountPercent. promotionId is
		// passed as given, without the emptiness check bindSubmit applies to bindId.
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		params.put("promotionId", promotionId);
		params.put("startTime", startTime);
		params.put("endTime", endTime);
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		params.put("commisionPercent", ratio);
		params.put("fullPrice", fullPrice);
		params.put("minusPrice", minusPrice);
		params.put("discountPercent", discount);
		params.put("type", String.valueOf(type));
		params.put("isAllDay", isAllDay);
		client.get("http://app.mall.example//api/promotion_savePromotion", params, callback);
	}
	/***
	 * 删除优惠
	 * @param promotionIds
	 * @param callback
	 */
	public void deletePromotion(String promotionIds, DefaultAsyncCallback callback) {
		// promotionIds is one string, and joining several ids into it is up to the caller.
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		params.put("promotionIds", promotionIds);
		client.get("http://app.mall.example//api/promotion_deletePromotion", params, callback);
	}
	/***
	 * 加载立即买单商家列表
	 * @param tid
	 * @param sort
	 * @param pgnm
	 * @param callback
	 */
	public void promotionSellerList(int tid, String sort, int pgnm, DefaultAsyncCallback callback) {
		// tid, cid and pgnm are converted to text, and pgnm goes under pageIndex.
		RequestParams params = new RequestParams();
		params.put("tid", String.valueOf(tid));
		params.put("cid", String.valueOf(MyApp.cid));
		params.put("sort", sort);// 排序
		params.put("pageIndex", String.valueOf(pgnm));// 分页页码
		// Same parse-and-compare as loadBuySeller: a non-numeric sort throws before the request,
		// and only a parsed value of 3 adds longAlt.
		if(Integer.parseInt(sort)==3){
			String longAlt = MyApp.Longitude +","+ MyApp.Latitude;
			params.put("longAlt", longAlt);			
        }
		client.get("http://app.mall.example//api/promotion_sellerList", params,callback);
	}
	/***
	 * 商家打折优惠详情
	 * 
	 * @param sid
	 *            商家ID
	 * @param callback
	 */
	public void promotionSellerView(int sid, DefaultAsyncCallback callback) {
		// sid is converted to text and sent with MyApp.uid.
		RequestParams params = new RequestParams();
		params.put("sid", String.valueOf(sid));
		params.put("uid", MyApp.uid);
		client.get("http://app.mall.example//api/promotion_sellerView", params, callback);
	}
	
	public void promotionPay(int sid, DefaultAsyncCallback callback)
	{
		// Only the seller id is sent, with no session value.
		RequestParams params = new RequestParams();
		params.put("sid", String.valueOf(sid));
		client.get("http://app.mall.example//api/promotion_pay", params, callback);
	}
	
	/***
	 * 判断优惠是否可用
	 * @param inPrice 消费金额
	 * @param sid
	 * @param callback
	 */
	public void availablePromotion(String inPrice ,int sid, DefaultAsyncCallback callback)
	{
		// inPrice goes out under amount as the caller's text.
		RequestParams params = new RequestParams();
		params.put("sid", String.valueOf(sid));
		params.put("amount", inPrice);
		client.get("http://app.mall.example//api/promotion_availablePromotion", params, callback);
	}
	
	/***
	 * 立即优惠提交订单
	 */
	public void loadPromotionSubmit(String promotionId,int sid, String amount, 
			String totalPrice, int payType, int type, DefaultAsyncCallback callback)
	{
		// sid, payType and type are converted from int, while amount and totalPrice are sent as
		// the caller's text.
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		//优惠ID
		params.put("promotionId", promotionId);
		//消费金额
		params.put("amount", amount);
		//商家ID
		params.put("sid", String.valueOf(sid));
		//实际支付
		params.put("totalPrice", totalPrice);
		//支付类型
		params.put("payType", String.valueOf(payType));
		//是否使用优惠
		params.put("type", String.valueOf(type));
		client.get("http://app.mall.example//api/promotion_submit", params, callback);
	}
	
	//===================================商家优惠============================================
		public void loadPromotionTypeTwo(String Tid, int isAll, DefaultAsyncCallback callback) {
			// Same three fields as loadTypeTwo, sent to the promotion type endpoint.
			RequestParams params = new RequestParams();
			params.put("tid", Tid);
			params.put("isAll", String.valueOf(isAll));
			params.put("cid", MyApp.cid);
			client.get("http://app.mall.example//api/promotion_type", params, callback);
		}
	//======================================================================================
		
		public void LoadTerms(int type, DefaultAsyncCallback callback) {
			// type is converted to text, and no session value is sent.
			RequestParams params = new RequestParams();
			params.put("type", String.valueOf(type));
			client.get("http://app.mall.example//api/baseData_protocol", params, callback);
		}
		
		public void LoadShareFriend(DefaultAsyncCallback callback) {
			// The only field is MyApp.uid.
			RequestParams params = new RequestParams();
			params.put("uid", MyApp.uid);
			client.get("http://app.mall.example//api/baseData_invitation", params, callback);
		}
		
		
		//==================================积分接口========================================
		   
		public void loadScoreTypeTwo(String tid,int isAll, DefaultAsyncCallback callback) {
			// tid is sent unchanged and isAll as decimal text, with no city field.
			RequestParams params = new RequestParams();
			params.put("tid", tid);
			params.put("isAll", String.valueOf(isAll));
			client.get("http://app.mall.example//api/storeProduct_labelList", params, callback);
		}
		
		   
		public void loadScoreTypeOne(int isAll, DefaultAsyncCallback callback) {
			// Only isAll is sent, as decimal text.
			RequestParams params = new RequestParams();
			params.put("isAll", String.valueOf(isAll));
			client.get("http://app.mall.example//api/storeProduct_typeList", params, callback);
		}
		
		public void LoadScoreTypeLove(int isAll,DefaultAsyncCallback callback)
		{
			// Same single isAll field, against the love type endpoint.
			RequestParams params = new RequestParams();
			params.put("isAll", String.valueOf(isAll));
			client.get("http://app.mall.example//api/baseData_loveType", params, callback);
		}
		
		
		public void loadScoreProduct(int tid,String sort, int pgnum, String isAll, DefaultAsyncCallback callback)
		{
			// isAll is taken as a String here, while the type-list calls above take it as an int.
			RequestParams params = new RequestParams();
			params.put("tid", String.valueOf(tid));
			params.put("sort", sort);
			params.put("pageIndex", String.valueOf(pgnum));
			params.put("isAll", isAll);
			client.get("http://app.mall.example//api/storeProduct_list2", params, callback);	
		}
		
		public void LoadMarket(int tid,String sort, int pgnum, String isAll, DefaultAsyncCallback callback)
        {
            // Unlike the other seller lists, longAlt carries MyApp.Longitude alone rather than the
            // comma-joined pair, and it is sent whatever the sort value is.
            RequestParams params = new RequestParams();
            // 爱心用品的id
            params.put("tid", String.valueOf(tid));
            // 排序
            params.put("sort", sort);
            // 页号
            params.put("pageIndex", String.valueOf(pgnum));
            params.put("isAll", isAll);
            // 城市的ID
            params.put("cid", MyApp.cid);
            // 经度
			params.put("longAlt", MyApp.Longitude);
			// 获取爱心商家列表
            client.get("http://app.mall.example//api/buySeller_loveStoreList", params, callback);
        }
		
		public void loadScoreProductView(String pid, DefaultAsyncCallback callback) {
			// The only field is the product id, with no session value.
			RequestParams params = new RequestParams();
			// 商品ID
			params.put("pid", pid);	
			client.get("http://app.mall.example//api/storeProduct_view", params, callback);
		}
		
		public void loadScoreProductsComm(String pid, String flag,int pageIndex, DefaultAsyncCallback callback) {
			RequestParams params = new RequestParams();
			// 商品ID
			params.put("pid", pid);
			// flag is put unconditionally here, unlike loadBuyProductsComm, which leaves out an
			// empty flag.
			params.put("flag", flag);
			// 页码
			params.put("pageIndex", String.valueOf(pageIndex));
			client.get("http://app.mall.example//api/storeOrder_commList", params, callback);
		}
		
		public void loadSubmitCart(String pitems, DefaultAsyncCallback callback) {
			// Identifies the user by MyApp.uid rather than the u session value used by the cart
			// calls further down.
			RequestParams params = new RequestParams();
			params.put("uid", MyApp.uid);		
			// 商品id 数量 联系方式 地址 姓名
			params.put("pitems", pitems);	
			System.out.println("-----------"+params);
			client.get("http://app.mall.example//api/storeOrder_submitCart", params, callback);
		}
		
		public void loadAddrs(DefaultAsyncCallback callback)
		{
			// The only field is MyApp.u.
			RequestParams params = new RequestParams();
			params.put("u", MyApp.u);
			client.get("http://app.mall.example//api/address_list", params, callback);
		}
		
		public void saveAddr(String aid,String userName, String cellPhone, String address, 
				int isDef,String provinceId, String cityId, String areaId, int gender, DefaultAsyncCallback callback)
		{
			// Sends both u and uid. aid is passed as given, and isDef and gender are converted
			// from int to text.
			RequestParams params = new RequestParams();
			params.put("u", MyApp.u);
			params.put("uid", MyApp.uid);
			params.put("aid", aid);
			params.put("name", userName);
			params.put("phone", cellPhone);
			params.put("address", address);
			params.put("provinceId", provinceId);
			params.put("areaId", areaId);
			params.put("cityId", cityId);
			params.put("isDef", String.valueOf(isDef));
			params.put("gender", String.valueOf(gender));
			System.out.println("----------"+params);
			client.get("http://app.mall.example//api/address_save", params, callback);
		}
		
		public void loadAddrDetail(String aid, DefaultAsyncCallback callback)
		{
			// aid is sent with the session value.
			RequestParams params = new RequestParams();
			params.put("u", MyApp.u);
			params.put("aid", aid);
			client.get("http://app.mall.example//api/address_edit", params, callback);
		}
		/***
		 * 删除地址
		 * @param aid
		 * @param callback
		 */
		public void delAddr(String aid, DefaultAsyncCallback callback)
		{
			// Same two fields as loadAddrDetail, against the delete endpoint.
			RequestParams params = new RequestParams();
			params.put("u", MyApp.u);
			params.put("aid", aid);
			client.get("http://app.mall.example//api/address_del", params, callback);
		}
		
		/***
		 * 提交订单
		 * aId	地址id
pitems	商品id 数量
payType	支付类型
type	类型
		 * @param pitems
		 * @param callback
		 */
		public void submitOrderScore(String aId, String pitems,int payType,int type, DefaultAsyncCallback callback)
		{
			// aId is sent under lowercase aid, and payType and type are converted to text.
			RequestParams params = new RequestParams();
			params.put("u", MyApp.u);
			params.put("aid", aId);
			params.put("pitems", pitems);			
			params.put("payType", String.valueOf(payType));
			params.put("type", String.valueOf(type));
			System.out.println("--------------提交订单"+params);
			client.get("http://app.mall.example//api/storeOrder_submit", params, callback);
		}
		
		/***
		 * 积分列表
		 * @param pgnum
		 * @param type
		 * @param callback
		 */
		public void LoadPointsList(int pgnum, int type, DefaultAsyncCallback callback)
		{
			// pgnum goes under pageIndex, and type is converted to text.
			RequestParams params = new RequestParams();
			params.put("u", MyApp.u);
			params.put("pageIndex", String.valueOf(pgnum));
			params.put("type", String.valueOf(type));
			client.get("http://app.mall.example//api/points_list", params, callback);
		}
		
		public void orderListPoints(int pgnm, DefaultAsyncCallback callback)
		{
			// pgnm is sent under pageIndex.
			RequestParams params = new RequestParams();
			params.put("u", MyApp.u);
			params.put("pageIndex", String.valueOf(pgnm));
			client.get("http://app.mall.example//api/storeOrder_list", params, callback);
		}
		
		public void LoadOrderPointsDetail(String oid, DefaultAsyncCallback callback)
		{
			// oid is a String passed as given.
			RequestParams params = new RequestParams();
			params.put("u", MyApp.u);
			params.put("oid", oid);
			client.get("http://app.mall.example//api/storeOrder_view", params, callback);	
		}
		
		public void closeOrderPoints(String oid, DefaultAsyncCallback callback)
		{
			// Same fields as LoadOrderPointsDetail, against the close endpoint.
			RequestParams params = new RequestParams();
			params.put("u", MyApp.u);
			params.put("oid", oid);
			client.get("http://app.mall.example//api/storeOrder_close", params, callback);	
		}
		
		public void LoadConfirmPoints(String oid, DefaultAsyncCallback callback)
		{
			// Same fields again, against the confirm endpoint.
			RequestParams params = new RequestParams();
			params.put("u", MyApp.u);
			params.put("oid", oid);
			client.get("http://app.mall.example//api/storeOrder_confirm", params, callback);	
		}
		public void EvaluatePoints(String content, String score,String oid,DefaultAsyncCallback callback)
		{
			// content and score are sent as the caller's text, with the order id and session
			// value.
			RequestParams params = new RequestParams();
			params.put("content", content);
			params.put("score", score);// 评分
			params.put("oid", oid);		
			params.put("u", MyApp.u);
			client.get("http://app.mall.example//api/storeOrder_comm", params, callback);	
		}

		/***
		 * 积分再次支付
		 * @param payType
		 * @param type
		 * @param points
		 * @param oid
		 * @param callback
		 */
		public void submitAgainOrderScore(String oid,int payType,int type, String points,DefaultAsyncCallback callback)
		{
			// Unlike loadBuyOrderAgainSubmit, payType is always sent as its number, whatever the
			// type is.
			RequestParams params = new RequestParams();
			params.put("points", points);
			params.put("payType", String.valueOf(payType));
			params.put("type", String.valueOf(type));
			params.put("oid", oid);		
			params.put("u", MyApp.u);
			client.get("http://app.mall.example//api/storeOrder_againPay", params, callback);	
		}
		
		public void loadScoreCallBack(int type,String key,int status, DefaultAsyncCallback callback)
		{
			
			// Same shape as loadICallBack, but sent to the store order pay endpoint.
			RequestParams params = new RequestParams();
			params.put("u", SharedPreferencesUtil.getUser(mContext).getU());
			params.put("type", String.valueOf(type));
			params.put("key", key);
			params.put("status", String.valueOf(status));
			client.get("http://app.mall.example//api/storeOrder_pay", params, callback);
		}
		
		//=========================积分商家===================================================
		
		/***
		 * 获取所有城市列表
		 * @param callback
		 */
		public void LoadCityList(DefaultAsyncCallback callback)
		{
			// A GET with no parameters.
			client.get("http://app.mall.example//api/city_list3", callback);
		}
		
		/***
		 * 发布商品/编辑商品
		 */
		public void LoadStyleList(DefaultAsyncCallback callback)
		{
			// A GET with no parameters.
			client.get("http://app.mall.example//api/baseData_productTypeList", callback);
		}
		
		/***
		 * 代客下订单
		 * @param callback
		 */
		public void LoadSubmitOrder(String phone, String payPassword, String productName, String num,
				String price, String remarks, String payType, String type, String imgs, DefaultAsyncCallback callback)
		{
			// Every field is a String sent as entered. payType and type are not converted, and the
			// session value comes from the stored user.
			RequestParams params = new RequestParams();
			params.put("u", SharedPreferencesUtil.getUser(mContext).getU());
			// 电话号码
			params.put("phone", phone);
			// 支付密码
			params.put("payPassword", payPassword);
			// 商品标题
			params.put("productName", productName);
			// 商品数量
			params.put("num", num);
			// 商品单价
			params.put("price", price);
			// 备注
			params.put("remarks", remarks);
			// 支付方式
			params.put("payType", payType);
			params.put("type", type);
			// 备注下面的图片
			params.put("imgs", imgs);
			client.get("http://app.mall.example//api/downOrder_submit", params, callback);
		}
		
		/***
		 * 代客下单列表
		 * @param type
		 * @param pageIndex 分页数
		 * @param callback
		 */
		public void LoadOrderList(String type, String pageIndex, DefaultAsyncCallback callback)
		{
			// Differs from loadOrderList only by the case of its name. This one targets the
			// downOrder list and takes type and pageIndex as strings.
			RequestParams params = new RequestParams();
			params.put("u", SharedPreferencesUtil.getUser(mContext).getU());
			params.put("type", type);
			// 分页数
			params.put("pageIndex", pageIndex);
			client.get("http://app.mall.example//api/downOrder_list", params, callback);
		}
		
		/***
		 * 头部线下积分
		 * @param uid
		 * @param pageIndex
		 * @param callback
		 */
		public void LoadLineList(String uid,String pageIndex, DefaultAsyncCallback callback)
		{
			// Same endpoint as LoadOrderList, with type fixed to "1" and the session value
			// supplied by the caller.
			RequestParams params = new RequestParams();
			params.put("u", uid);
			params.put("type", "1");
			params.put("pageIndex", pageIndex);
			System.out.println("-------------"+params);
			client.get("http://app.mall.example//api/downOrder_list", params, callback);
		}
		
		public void LoadUnderOrderDetail(String type,String oid,DefaultAsyncCallback callback)
		{
			// type and oid are sent as strings, with MyApp.u.
			RequestParams params = new RequestParams();
			params.put("u", MyApp.u);
			params.put("type", type);
			params.put("oid", oid);
			System.out.println("----------"+params);
			client.get("http://app.mall.example//api/downOrder_view", params, callback);
		}
		
		/***
		 * 线下积分流水
		 * @param type
		 * @param pageIndex
		 * @param callback
		 */
		public void LoadPointList(String type,String pageIndex,DefaultAsyncCallback callback)
		{
			// type and pageIndex are passed unchanged as strings.
			RequestParams params = new RequestParams();
			params.put("u", MyApp.u);
			params.put("type", type);
			params.put("pageIndex", pageIndex);
			System.out.println("----------"+params);		
			client.get("http://app.mall.example//api/user_rightsDetailList", params, callback);
		}
		
		/***
		 * 线下积分兑换平台积分
		 * @param points
		 * @param callback
		 */
		public void LoadExchange(String points,DefaultAsyncCallback callback)
		{
			// points is sent as the caller's text.
			RequestParams params = new RequestParams();
			params.put("u", MyApp.u);
			params.put("points", points);
			
			System.out.println("----------"+params);
			client.get("http://app.mall.example//api/points_exchange", params, callback);
		}
		
		/***
		 * 线下确认发货
		 * @param oid
		 * @param name
		 * @param code
		 * @param callback
		 */
		public void LoadConfirm(String oid,String name, String code,DefaultAsyncCallback callback)
		{
			// The name and code arguments are sent as expressName and expressNum.
			RequestParams params = new RequestParams();
			params.put("u", MyApp.u);
			params.put("oid", oid);
			// 快递名称
			params.put("expressName", name);
			// 快递码
			params.put("expressNum", code);
			System.out.println("----------"+params);
			client.get("http://app.mall.example//api/buyOrder_confirmGoods", params, callback);
		}
		
		
		/***
		 * 确认收货
		 * @param oid
		 * @param callback
		 */
		public void LoadConfirmGet(String oid,DefaultAsyncCallback callback)
		{
			// The only fields are MyApp.u and the order id.
			RequestParams params = new RequestParams();
			params.put("u", MyApp.u);
			params.put("oid", oid);
			System.out.println("----------"+params);
			client.get("http://app.mall.example//api/buyOrder_confirmPay", params, callback);
		}
		
		/***
		 * 提交充值
		 */
		
		public void LoadRechargeSubmit(String money,String payType,DefaultAsyncCallback callback)
		{
			// money and payType are sent as the caller's text.
			RequestParams params = new RequestParams();
			params.put("u", MyApp.u);
			// 充值金额
			params.put("money", money);
			// 支付方式
			params.put("payType", payType);
			System.out.println("----------"+params);
			client.get("http://app.mall.example//api/recharge_submit", params, callback);
		}
		
		/***
		 * 充值支付结果
		 * @param key
		 * @param type
		 * @param status
		 */		
		public void LoadRechargePay(String key, String type, String status, DefaultAsyncCallback callback)
		{
			// key, type and status are all strings here, unlike the int type and status in
			// loadICallBack.
			RequestParams params = new RequestParams();
			params.put("u", MyApp.u);
			params.put("key", key);
			params.put("type", type);
			params.put("status", status);
			System.out.println("----------"+params);
			client.get("http://app.mall.example//api/recharge_pay", params, callback);
		}
		
		/***
		 * 用户绑定及登陆接口 
		 */
		public void LoadBind(String type,String openid,DefaultAsyncCallback callback)
		{
			// Sends MyApp.u with the third-party type and openid, whereas ThirdLogin sends no u
			// and uses POST.
			RequestParams params = new RequestParams();
			params.put("u", MyApp.u);
			params.put("type", type);
			// 获取openid
			params.put("openid", openid);
			System.out.println("----------"+params);
			client.get("http://app.mall.example//api/user_binding3", params, callback);
		}
		
		/***
		 * 加入购物车
		 * @param pid
		 * @param specsId
		 * @param num
		 * @param callback
		 */
		public void LoadBuyCart(String pid,String specsId,String num,DefaultAsyncCallback callback)
		{
			// pid, specsId and num are all strings, sent unchanged.
			RequestParams params = new RequestParams();
			params.put("u", MyApp.u);
			//商品ID
			params.put("pid", pid);
			//属性ID
			params.put("specsId", specsId);
			//购买数量
			params.put("num", num);
			System.out.println("----------"+params);
			client.get("http://app.mall.example//api/buyOrder_submitCart", params, callback);
		}
		
		public void LoadBuyCartNew(String pitems,DefaultAsyncCallback callback)
		{
			// Same endpoint as LoadBuyCart, but the product, spec and quantity come packed in one
			// pitems string.
			RequestParams params = new RequestParams();
			params.put("u", MyApp.u);
			params.put("pitems", pitems);
			System.out.println("----------"+params);
			client.get("http://app.mall.example//api/buyOrder_submitCart", params, callback);
		}
		
		public void LoadUserName(String loginName,DefaultAsyncCallback callback)
		{
			// The only field is the login name, with no session value.
			RequestParams params = new RequestParams();
			params.put("loginName", loginName);
			System.out.println("----------"+params);
			client.get("http://app.mall.example//api/user_getUserName", params, callback);
		}
		public void LoadHomeMsg(DefaultAsyncCallback callback)
		{
			// A GET with no parameters.
			client.get("http://app.mall.example//api/baseData_news", callback);
		}
//============================积分签到=========================	
		public void LoadCheckSign(DefaultAsyncCallback callback)
		{
			// The only field is MyApp.u.
			RequestParams params = new RequestParams();
			params.put("u", MyApp.u);
			client.get("http://app.mall.example//api/points_checkSign", params, callback);
		
		}
	
		/***
		 * 签到
		 * @param callback
		 */
		public void LoadGoSign(DefaultAsyncCallback callback)
		{
			// Same single session field as LoadCheckSign, against the sign endpoint.
			RequestParams params = new RequestParams();
			params.put("u", MyApp.u);
			client.get("http://app.mall.example//api/points_sign", params, callback);
		}

		/***
		 * 签到提现
		 * @param cashPoints
		 * @param alipayCard
		 * @param callback
		 */
		public void LoadSignCash(String cashPoints, String alipayCard, DefaultAsyncCallback callback)
		{
			// cashPoints and alipayCard are sent as the caller's text.
			RequestParams params = new RequestParams();
			params.put("u", MyApp.u);
			params.put("cashPoints", cashPoints);
			params.put("alipayCard", alipayCard);
			client.get("http://app.mall.example//api/cash_signCash", params, callback);
		}
		
		public void LoadSignList(int pgnum, DefaultAsyncCallback callback)
		{
			// pgnum is sent under pageIndex.
			RequestParams params = new RequestParams();
			params.put("u", MyApp.u);
			params.put("pageIndex", String.valueOf(pgnum));
			client.get("http://app.mall.example//api/points_signList", params, callback);
		}
		
		public void LoadCashList(DefaultAsyncCallback callback)
		{
			// An empty RequestParams is built and passed, so the GET carries no query fields.
			RequestParams params = new RequestParams();
			client.get("http://app.mall.example//api/cash_signCashList", params, callback);
		}
}
