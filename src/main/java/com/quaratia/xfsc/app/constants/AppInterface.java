/*
 * Holds the full address of each server endpoint the app uses, as public static final strings that
 * other classes refer to by name. Every endpoint is APP_SERVER_ADDR followed by a path of the form
 * area_action, and APP_SERVER_ADDR is APP_SERVER followed by "/api", so changing the host in one
 * place moves all of them. The class has no methods and no instance state, and nothing here checks
 * whether two constants share a path or whether similar names point to different paths.
 */
package com.quaratia.xfsc.app.constants;

// Unified management Interactive Address
public class AppInterface {
    /*** ============> Project online Server address <============ */
    public static final String APP_SERVER = "http://app.mall.example/";

    /**
     * Every constant below appends a path starting with "/" to this value, so CheckVersion ends in
     * "/api/baseData_checkVer". All of these are constant expressions, so classes that read them
     * copy the text when they are built, and a host change needs those classes rebuilt as well.
     */
    public static final String APP_SERVER_ADDR = APP_SERVER + "/api";

    /**
     * APP版本
     */
    public static final String CheckVersion = APP_SERVER_ADDR + "/baseData_checkVer";   //检测更新

    /** =========< 1. 用户系统>=========**/
    public static final String UpdateSeller = APP_SERVER_ADDR + "/shop_head";
    /**
     * The path prefix before the underscore names the server area, not the section comment:
     * UpdateSeller above is listed in the user section but uses the shop_ area.
     */
    public static final String UserQRCode = APP_SERVER_ADDR + "/user_QRCode";
    //     用户登录
    public static final String Login = APP_SERVER_ADDR + "/user_login";

    /**
     * Shares the user_login prefix with Login but is a separate path, user_login3, so each call
     * site must pick the constant for the login it performs.
     */
    public static final String ThirdLogin = APP_SERVER_ADDR + "/user_login3";
    
     // 用户注册
    public static final String Reg = APP_SERVER_ADDR + "/user_reg";
    /**
     * The upload path is under baseData_, not user_. UpdateUser below, at user_head, is a separate
     * address.
     */
    public static final String loadupload = APP_SERVER_ADDR + "/baseData_upload";   //会员 用户头像 上传
    /**
     * The "load" prefix on this and many nearby names is only part of the constant name; it does
     * not appear in the path.
     */
    public static final String loadActiveCode = APP_SERVER_ADDR + "/shop_activate"; //商家激活
    //    用户修改密码
    public static final String ChangeUser = APP_SERVER_ADDR + "/user_changePwd";
    /**
     * Member-side profile address. loadShop below, at shop_me, is its counterpart for the shop.
     */
    public static final String UserMe = APP_SERVER_ADDR + "/user_me"; //会员 获取会员信息
    /**
     * UpdateUser uses user_head and UpdateSeller uses shop_head; they differ only in area, so
     * swapping the constants sends the request to the other area.
     */
    public static final String UpdateUser = APP_SERVER_ADDR + "/user_head"; //会员 用户头像以及个人信息 上传
    //   用户发送短信验证码
    public static final String SendSMS = APP_SERVER_ADDR + "/sms_send";
    // 用户找回密码
    public static final String FindPwd = APP_SERVER_ADDR + "/user_retrievePwd";
    /**
     * Java names are case-sensitive, and several pairs here differ only by a leading capital, so
     * the exact constant chosen decides the path.
     */
    public static final String loadShop = APP_SERVER_ADDR + "/shop_me";
    /**
     * Product editing for a shop; saving, deleting and putting away use their own shop_ paths
     * below.
     */
    public static final String loadEdit = APP_SERVER_ADDR + "/shop_editProduct";//编辑商品
    public static final String loadSettled = APP_SERVER_ADDR + "/shop_settled";//商家入驻
    /**
     * The three collect_ constants, add, delete and list, all share the collect_ area.
     */
    public static final String loadCollect = APP_SERVER_ADDR + "/collect_coll";//商品收藏
    public static final String loadDelCollect = APP_SERVER_ADDR + "/collect_del";//删除收藏
    public static final String LoadCollectList = APP_SERVER_ADDR + "/collect_list";//收藏列表
    /**
     * Category data comes from the baseData_ area, not shop_, even though it sits among shop
     * entries.
     */
    public static final String loadAllType = APP_SERVER_ADDR + "/baseData_allType";
    /**
     * user_income differs from EarningInfo's user_incomeList, which serves the breakdown.
     */
    public static final String loadIncome = APP_SERVER_ADDR + "/user_income";//收益
    /**
     * loadOrderList resolves to shop_orderList, while LoadOrderList further down resolves to
     * downOrder_list; the two differ only in the case of the first letter.
     */
    public static final String loadOrderList = APP_SERVER_ADDR + "/shop_orderList";//商家订单列表
    /**
     * Used for saving a product; editing has the separate shop_editProduct path above.
     */
    public static final String loadSaveProduct = APP_SERVER_ADDR + "/shop_saveProduct";//保存商品
    /**
     * The constant is named loadDetale but its path is shop_deleteProduct.
     */
    public static final String loadDetale = APP_SERVER_ADDR + "/shop_deleteProduct";//删除商品
    /**
     * Order query conditions for the shop. loadOptionDic below uses the sibling path
     * shop_queryOptionDic.
     */
    public static final String loadQueryOrderDic = APP_SERVER_ADDR + "/shop_queryOrderDic";//订单查询条件
    public static final String loadArea = APP_SERVER_ADDR + "/baseData_area";//地区
    /**
     * Put-away action on a product, kept in the shop_ area with the other product constants.
     */
    public static final String loadPutaWay = APP_SERVER_ADDR + "/shop_putaway";//商品上架
    //     用户绑定
    public static final String BinDing = APP_SERVER_ADDR + "/baseData_binding";
    //    用户开店过程中商家信息查询
    public static final String loadOptionDic = APP_SERVER_ADDR + "/shop_queryOptionDic";
    //     收益明细
    public static final String EarningInfo = APP_SERVER_ADDR + "/user_incomeList";
    //    商家商品列表
    public static final String loadShopProductList = APP_SERVER_ADDR + "/shop_productList";
    //   佣金
    public static final String CommisionLoad = APP_SERVER_ADDR + "/user_commision";


    /** =========< 2. 会员操作>=========**/
    //    会员查询会员
    public static final String MemberList = APP_SERVER_ADDR + "/user_memberList";
    //    获取用户名
    public static final String LoadUserName = APP_SERVER_ADDR + "/user_getUserName";

    // 修改用户信息
    public static final String SaveUser = APP_SERVER_ADDR + "/user_save";
    //    用户公用参数导入
    public static final String LoadParam = APP_SERVER_ADDR + "/baseData_param";
    //    保存开店信息
    public static final String SaveShopInfo = APP_SERVER_ADDR + "/shop_saveShop";

    //    个人中心-开店信息
    public static final String LoadShopInfo = APP_SERVER_ADDR + "/shop_editShop";
    //    用户退出登录
    public static final String Logout = APP_SERVER_ADDR + "/user_logout";
    //   搜索
    public static final String Search = APP_SERVER_ADDR + "/baseData_search";

    /**
     * About-us content is served from the baseData_ area like most static content here.
     */
    public static final String LoadAboutUs = APP_SERVER_ADDR + "/baseData_aboutus";
    /**
     * LoadBind uses user_binding3, while BinDing above uses baseData_binding; they are distinct
     * addresses despite similar names.
     */
    public static final String LoadBind = APP_SERVER_ADDR + "/user_binding3";
    /**
     * =========< 签到>=========
     **/
    public static final String LoadGoSign = APP_SERVER_ADDR + "/points_sign";//签到
    /** =========< 兑换积分>=========**/
    //     积分兑换
    public static final String LoadExchange = APP_SERVER_ADDR + "/points_exchange";
    //     下单提交
    public static final String LoadSubmitOrder = APP_SERVER_ADDR + "/downOrder_submit";
    //     积分订单支付回调
    public static final String LoadScoreCallBack = APP_SERVER_ADDR + "/storeOrder_pay";
    //    积分商城订单列表
    public static final String OrderListPoints = APP_SERVER_ADDR + "/storeOrder_list";

    /** =========< 3. 拼团模块:RunGroup>=========**/
//    首页图片
    public static final String LoadImages = APP_SERVER_ADDR + "/baseData_indexImg";
//    广告
    public static final String LoadAds = APP_SERVER_ADDR + "/baseData_advert";
//    商品分类列表
    public static final String LoadStyleList = APP_SERVER_ADDR + "/baseData_productTypeList";

    /**
     * Listed in the group-buy section but under the storeOrder_ area. Its pair for first payment
     * is SubmitOrderScore, and BuyOrderAgainSubmit is the buyOrder_ equivalent.
     */
    public static final String SubmitAgainOrderScore = APP_SERVER_ADDR + "/storeOrder_againPay";
    /**
     * Start of the buyProduct_ group: list, view and comm share the prefix.
     */
    public static final String BuyProductList = APP_SERVER_ADDR + "/buyProduct_list";
    //    拼团商品详情
    public static final String BuyProductView = APP_SERVER_ADDR + "/buyProduct_view";
//    拼团商品评价列表
    public static final String BuyProductComm = APP_SERVER_ADDR + "/buyProduct_comm";
//    购物车
    public static final String LoadBuyCart = APP_SERVER_ADDR + "/buyOrder_submitCart";
//    银行列表
    public static final String BankList = APP_SERVER_ADDR + "/cash_bankList";
    //    购物车--提交订单
    public static final String BuyOrderSubmit = APP_SERVER_ADDR + "/buyOrder_submit";
    //    拼团订单--重新支付
    public static final String BuyOrderAgainSubmit = APP_SERVER_ADDR + "/buyOrder_againPay";
    //    积分商城--提交订单
    public static final String SubmitOrderScore = APP_SERVER_ADDR + "/storeOrder_submit";
//    购物车--提交订单--回调
    public static final String IOrderCallBack = APP_SERVER_ADDR + "/buyOrder_pay";
//    拼团订单列表
    public static final String OrderGroup = APP_SERVER_ADDR + "/buyOrder_list";
//     拼团商家
    public static final String BuySellerList = APP_SERVER_ADDR + "/buySeller_list";
//    拼团商家详细
    public static final String BuySellerView = APP_SERVER_ADDR + "/buySeller_view";
//   拼团商家 --商家评论列表
    public static final String BuySellerComm = APP_SERVER_ADDR + "/buySeller_comm";
//   拼团订单详情
    public static final String OrderDetail = APP_SERVER_ADDR + "/buyOrder_view";
//     爱心商家列表
    public static final String LoadMarket = APP_SERVER_ADDR + "/buySeller_loveStoreList";
//     服务商列表
    public static final String PromotionSellerList = APP_SERVER_ADDR + "/promotion_sellerList";
//    服务商详情
    public static final String PromotionSellerView = APP_SERVER_ADDR + "/promotion_sellerView";
//   个人中心-优惠券
    public static final String MyCoupon = APP_SERVER_ADDR + "/coupons_mylist";
//     拼团模块--可用优惠券
    public static final String usableCoupon = APP_SERVER_ADDR + "/coupons_usable";
//      关闭拼团
    public static final String CloseOrderGroup = APP_SERVER_ADDR + "/buyOrder_close";

    /** =========<余额与订单>=================*/

    public static final String BalanceList = APP_SERVER_ADDR + "/user_balanceList";
    /**
     * BalanceDetail resolves to user_checkoutList, not a balance path.
     */
    public static final String BalanceDetail =  APP_SERVER_ADDR + "/user_checkoutList";
    /**
     * LoadConfirmGet resolves to buyOrder_confirmPay, while LoadConfirm resolves to
     * buyOrder_confirmGoods.
     */
    public static final String LoadConfirmGet = APP_SERVER_ADDR + "/buyOrder_confirmPay";
    /**
     * Buyer-side order delete. closeSellOrder below uses buyOrder_sellerDel, so the seller and
     * buyer deletes are different paths in the same area.
     */
    public static final String deleteOrder = APP_SERVER_ADDR + "/buyOrder_del";
    /**
     * Despite the "close" in its name, the path is buyOrder_sellerDel. CloseOrderGroup is the
     * buyOrder_close address.
     */
    public static final String closeSellOrder = APP_SERVER_ADDR + "/buyOrder_sellerDel";

    /** =========<用户个人中心附属页面>=========**/
    public static final String LoadTerms = APP_SERVER_ADDR + "/baseData_protocol";//注册协议展示
    /**
     * Image verification code address under baseData_; SendSMS is the separate sms_send address.
     */
    public static final String ImgCode = APP_SERVER_ADDR + "/baseData_checkCode";//图片验证码
    //    收货地址列表
    public static final String LoadAddrs = APP_SERVER_ADDR + "/address_list";
    // 保存编辑地址
    public static final String EditAddr = APP_SERVER_ADDR + "/address_edit";
    //    删除收货地址
    public static final String DelAddr = APP_SERVER_ADDR + "/address_del";
    //     添加收货地址
    public static final String SaveAddr = APP_SERVER_ADDR + "/address_save";
    
    //    购物车提交
    public static final String LoadSubmitCart = APP_SERVER_ADDR + "/storeOrder_submitCart";
    //    下单订单列表
    public static final String LoadOrderList = APP_SERVER_ADDR + "/downOrder_list";
    //    下单订单详情
    public static final String LoadUnderOrderDetail = APP_SERVER_ADDR + "/downOrder_view";
    //    积分商品详情
    public static final String LoadScoreProductView = APP_SERVER_ADDR + "/storeProduct_view";
    //    积分商品列表
    public static final String LoadScoreProduct = APP_SERVER_ADDR + "/storeProduct_list2";
    //    积分商城商品评论
    public static final String LoadScoreProductsComm = APP_SERVER_ADDR + "/storeOrder_commList";
    //    积分商城商品评价
    public static final String EvaluatePoints = APP_SERVER_ADDR + "/storeOrder_comm";
    //    积分商城订单关闭
    public static final String CloseOrderPoints = APP_SERVER_ADDR + "/storeOrder_close";
    //    确认收货
    public static final String LoadConfirm = APP_SERVER_ADDR + "/buyOrder_confirmGoods";
    //    积分订单确认收货
    public static final String LoadConfirmPoints = APP_SERVER_ADDR + "/storeOrder_confirm";

    //    待收货评论
    public static final String EvaluateGroup = APP_SERVER_ADDR + "/buyOrder_comm";
    //    积分列表
    public static final String LoadPointsList = APP_SERVER_ADDR + "/points_list";
    //    商城签到列表
    public static final String LoadSignList = APP_SERVER_ADDR + "/points_signList";
    //    权益明细列表
    public static final String LoadPointList = APP_SERVER_ADDR + "/user_rightsDetailList";
    // 提现列表
    public static final String WithdrawInfo = APP_SERVER_ADDR + "/cash_list";
    //    佣金明细
    public static final String CommissionInfo = APP_SERVER_ADDR + "/user_commisionList";
    //    提现申请
    public static final String CashSubmit = APP_SERVER_ADDR + "/cash_submit";

    // 签到提现
    public static final String LoadSignCash = APP_SERVER_ADDR + "/cash_signCash";
    // 签到检查
    public static final String LoadCheckSign = APP_SERVER_ADDR + "/points_checkSign";

    //   邀请好友
    public static final String LoadShareFriend = APP_SERVER_ADDR + "/baseData_invitation";
    //    保存鉴权信息
    public static final String LoadSaveAuth = APP_SERVER_ADDR + "/shop_saveAuth";

    //    充值支付
    public static final String LoadRechargePay = APP_SERVER_ADDR + "/recharge_pay";

    /** =========<栏目>=========**/
    //    栏目
    public static final String LoadCates = APP_SERVER_ADDR + "/baseData_column";
    /**
     * Second-level type data. loadTypeBase below uses a different column path.
     */
    public static final String loadTypeTwo = APP_SERVER_ADDR + "/baseData_typeTwo";
    /**
     * The constant is named loadTypeBase and its path is baseData_columnTow; LoadCates above uses
     * baseData_column.
     */
    public static final String loadTypeBase = APP_SERVER_ADDR + "/baseData_columnTow";

    //    商家订单详情
    public static final String LoadOrderDetail = APP_SERVER_ADDR + "/shop_orderView";
    //    绑定提交
    public static final String BindSubmit = APP_SERVER_ADDR + "/cash_bindSubmit";
    // 绑定列表
    public static final String BindList = APP_SERVER_ADDR + "/cash_bindList";
    //    鉴权信息
    public static final String LoadConsumerQuery = APP_SERVER_ADDR + "/shop_consumerQuery";
//    绑定详情
    public static final String BindDetail = APP_SERVER_ADDR + "/cash_bindView";


//    绑定银行卡
    public static final String BindBank = APP_SERVER_ADDR + "/cash_bindBank";
//     解除绑定
    public static final String BindDel = APP_SERVER_ADDR + "/cash_bindDel";
//    金额
    public static final String DatManey = APP_SERVER_ADDR + "/baseData_money";
//    留言反馈信息
    public static final String Feedback = APP_SERVER_ADDR + "/baseData_feedback";


    /** =========<积分订单与首页>=========*/
    public static final String LoadOrderPointsDetail = APP_SERVER_ADDR + "/storeOrder_view";
    /**
     * LoadHomeScore resolves to baseData_hotExchange, in the baseData_ area rather than
     * storeProduct_.
     */
    public static final String LoadHomeScore = APP_SERVER_ADDR + "/baseData_hotExchange";

    /** =========<首页消息>=========**/
    public static final String LoadHomeMsg = APP_SERVER_ADDR + "/baseData_news";
//    充值
    public static final String LoadRechargeSubmit = APP_SERVER_ADDR + "/recharge_submit";

//    积分商品分类
    public static final String LoadScoreTypeOne = APP_SERVER_ADDR + "/storeProduct_typeList";
    //    积分商品标签
    public static final String LoadScoreTypeTwo = APP_SERVER_ADDR + "/storeProduct_labelList";
    //    爱心分类
    public static final String LoadScoreTypeLove = APP_SERVER_ADDR + "/baseData_loveType";

//    推广类型
    public static final String LoadPromotionTypeTwo = APP_SERVER_ADDR + "/promotion_type";

    /** =========<推广>=========*/
    public static final String LoadPromotionList = APP_SERVER_ADDR + "/promotion_list";
    /**
     * Submission for a promotion entry. PromotionPay below handles payment at a separate
     * promotion_pay path.
     */
    public static final String LoadPromotionSubmit = APP_SERVER_ADDR + "/promotion_submit";


    //  新版求购接口
    public static final String DeletePromotion = APP_SERVER_ADDR + "/promotion_deletePromotion";
    /**
     * The promotion edit, save, available and delete constants form one promotion_ group whose
     * paths each end in "Promotion".
     */
    public static final String EditPromotion = APP_SERVER_ADDR + "/promotion_editPromotion";
    /**
     * Save and edit are separate paths, so callers must choose the constant that matches the
     * action.
     */
    public static final String SavePromotion = APP_SERVER_ADDR + "/promotion_savePromotion";
    /**
     * Resolves to promotion_availablePromotion in the same promotion_ area.
     */
    public static final String AvailablePromotion = APP_SERVER_ADDR + "/promotion_availablePromotion";
    //  支付接口
    public static final String PromotionPay = APP_SERVER_ADDR + "/promotion_pay";

    /**
     * City list path city_list3 is in its own city_ area. loadCity below uses baseData_city, a
     * different address.
     */
    public static final String LoadCityList = APP_SERVER_ADDR + "/city_list3";
    /**
     * Resolves to cash_signCashList, the list counterpart to LoadSignCash's cash_signCash.
     */
    public static final String LoadCashList = APP_SERVER_ADDR + "/cash_signCashList";


    /**
     * locationCity resolves to baseData_location and loadCity to baseData_city; the names suggest
     * the reverse order of words.
     */
    public static final String locationCity = APP_SERVER_ADDR + "/baseData_location";
    /**
     * Both city constants sit in the baseData_ area and differ only in the path ending.
     */
    public static final String loadCity = APP_SERVER_ADDR + "/baseData_city";

    /**
     * LoadHot uses baseData_hot and HotSearch uses baseData_hotSearch; they are separate
     * addresses.
     */
    public static final String LoadHot = APP_SERVER_ADDR + "/baseData_hot";
    /**
     * Search itself uses baseData_search; this constant targets the hot-search path.
     */
    public static final String HotSearch = APP_SERVER_ADDR + "/baseData_hotSearch";

    /**
     * Resolves to the same path as DatManey, baseData_money. The two are independent constants, so
     * editing one leaves the other unchanged.
     */
    public static final String LoadNewMoney = APP_SERVER_ADDR + "/baseData_money";
}
