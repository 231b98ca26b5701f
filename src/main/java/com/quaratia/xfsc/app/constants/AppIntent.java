/*
 * Turns screen destinations into Android Intents, so callers never name the target classes
 * themselves. Every factory except toTel builds an explicit Intent from the caller's Context and
 * one fixed class. Each call creates a new object with no extras, flags or shared state. The
 * caller adds any extras and passes the result to startActivity or startActivityForResult. If a
 * target is not declared in the manifest, the failure (ActivityNotFoundException) comes only at
 * that later start, not here. toTel alone builds an implicit call Intent from a phone number.
 */
package com.quaratia.xfsc.app.constants;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.quaratia.xfsc.app.activity.AuthenActivity;
import com.quaratia.xfsc.app.activity.InnerWebActivity;
import com.quaratia.xfsc.app.activity.LocatioinListActivity;
import com.quaratia.xfsc.app.activity.MainActivity;
import com.quaratia.xfsc.app.activity.StoreStyleActivity;
import com.quaratia.xfsc.app.activity.integrate.EvaluateActivity;
import com.quaratia.xfsc.app.activity.integrate.EvaluateDetailActivity;
import com.quaratia.xfsc.app.activity.integrate.IPayAgainActivity;
import com.quaratia.xfsc.app.activity.integrate.IProductDetailActivity;
import com.quaratia.xfsc.app.activity.integrate.IProductListActivity;
import com.quaratia.xfsc.app.activity.integrate.ISellerDetailActivity;
import com.quaratia.xfsc.app.activity.integrate.OrderDetailActivity;
import com.quaratia.xfsc.app.activity.location.LocationActivity;
import com.quaratia.xfsc.app.activity.pay.BinDingActivity;
import com.quaratia.xfsc.app.activity.pay.IntegratePayActivity;
import com.quaratia.xfsc.app.activity.promotion.AvailablePromotionActivity;
import com.quaratia.xfsc.app.activity.promotion.PromotionListActivity;
import com.quaratia.xfsc.app.activity.promotion.PromotionSellerDetailActivity;
import com.quaratia.xfsc.app.activity.promotion.PromotionSubmitActivity;
import com.quaratia.xfsc.app.activity.score.CartActivity;
import com.quaratia.xfsc.app.activity.score.ScoreEvaluateActivity;
import com.quaratia.xfsc.app.activity.score.ScoreEvaluateDetailActivity;
import com.quaratia.xfsc.app.activity.score.ScoreProductAgainPayActivity;
import com.quaratia.xfsc.app.activity.score.ScoreProductDetailActivity;
import com.quaratia.xfsc.app.activity.score.ScoreProductListActivity;
import com.quaratia.xfsc.app.activity.score.ScoreProductPayActivity;
import com.quaratia.xfsc.app.activity.search.SearchActivity;
import com.quaratia.xfsc.app.activity.search.SearchResultActivity;
import com.quaratia.xfsc.app.activity.seclevel.MoreSLevelActivity;
import com.quaratia.xfsc.app.activity.seclevel.SLevelActivity;
import com.quaratia.xfsc.app.activity.store.ActiveCodeActivity;
import com.quaratia.xfsc.app.activity.store.ComManageActivity;
import com.quaratia.xfsc.app.activity.store.CouponManageActivity;
import com.quaratia.xfsc.app.activity.store.EditPromotionActivity;
import com.quaratia.xfsc.app.activity.store.OrderMangerActivity;
import com.quaratia.xfsc.app.activity.store.OrderShopDetailActivity;
import com.quaratia.xfsc.app.activity.store.QueryCodeActivity;
import com.quaratia.xfsc.app.activity.store.ReleaseShopAactivity;
import com.quaratia.xfsc.app.activity.store.StoreAccountActivity;
import com.quaratia.xfsc.app.activity.store.StoreMainActivity;
import com.quaratia.xfsc.app.activity.user.AboutUsActivity;
import com.quaratia.xfsc.app.activity.user.AccountActivity;
import com.quaratia.xfsc.app.activity.user.AccountBalanceActivity;
import com.quaratia.xfsc.app.activity.user.AccountDetailActivity;
import com.quaratia.xfsc.app.activity.user.AddBankAccountActivity;
import com.quaratia.xfsc.app.activity.user.BankListActivity;
import com.quaratia.xfsc.app.activity.user.CollectActivity;
import com.quaratia.xfsc.app.activity.user.CommissionWithdrawActivity;
import com.quaratia.xfsc.app.activity.user.EarningActivity;
import com.quaratia.xfsc.app.activity.user.FeedbackActivity;
import com.quaratia.xfsc.app.activity.user.FindPwd1Activity;
import com.quaratia.xfsc.app.activity.user.FindPwd2Activity;
import com.quaratia.xfsc.app.activity.user.FindPwd3Activity;
import com.quaratia.xfsc.app.activity.user.LoginActivity;
import com.quaratia.xfsc.app.activity.user.MyAddressActivity;
import com.quaratia.xfsc.app.activity.user.MyBankAccountActivity;
import com.quaratia.xfsc.app.activity.user.MyCodeActivity;
import com.quaratia.xfsc.app.activity.user.MyExchangeActivity;
import com.quaratia.xfsc.app.activity.user.MyExchangeOrderDetailActivity;
import com.quaratia.xfsc.app.activity.user.MyMemberActivity;
import com.quaratia.xfsc.app.activity.user.MyScoreActivity;
import com.quaratia.xfsc.app.activity.user.MyWithdrawActivity;
import com.quaratia.xfsc.app.activity.user.RegActivity;
import com.quaratia.xfsc.app.activity.user.RegPhoneActivity;
import com.quaratia.xfsc.app.activity.user.ShareActivity;
import com.quaratia.xfsc.app.activity.user.UpdateAccountActivity;
import com.quaratia.xfsc.app.activity.user.UpdatePwdActivity;
import com.quaratia.xfsc.app.activity.user.address.AddAddressActivity;
import com.quaratia.xfsc.app.activity.user.address.EditAddressActivity;
import com.quaratia.xfsc.app.map.NGMap;

/**
 * Every member is static, so the class is used without an instance.
 */
public class AppIntent {


    /**
     * No flags are set on this Intent. Starting it therefore puts a new MainActivity instance on
     * top of the back stack, unless the manifest's launch mode for that activity says otherwise.
     */
    public static Intent getMainActivity(Context mContext) {

        return new Intent(mContext, MainActivity.class);
    }

    /**
     * This method sets no URL or other extra. Anything InnerWebActivity reads from the Intent has
     * to be added by the caller before starting it.
     */
    public static Intent getInnerWebActivity(Context mContext) {

        return new Intent(mContext, InnerWebActivity.class);
    }

    /**
     * LocationActivity comes from the location package. getLocatioinListActivity further down
     * targets a different class, so the two Intents open different screens.
     */
    public static Intent getLocationActivity(Context mContext) {

        return new Intent(mContext, LocationActivity.class);
    }

    /**
     * The Intent records nothing about how it is started. A caller that needs a result back uses
     * startActivityForResult with it, and a caller that does not uses startActivity.
     */
    public static Intent getLoginActivity(Context mContext) {

        return new Intent(mContext, LoginActivity.class);
    }

    /**
     * These are three separate factories, one per numbered class. Each returns an Intent for its
     * own class only, so any move from one numbered screen to the next is started by the callers.
     */
    public static Intent getFindPwd1Activity(Context mContext) {
        return new Intent(mContext, FindPwd1Activity.class);
    }

    public static Intent getFindPwd2Activity(Context mContext) {
        return new Intent(mContext, FindPwd2Activity.class);
    }
    public static Intent getFindPwd3Activity(Context mContext) {
        return new Intent(mContext, FindPwd3Activity.class);
    }

    /**
     * Each call returns an independent Intent. Extras put on the Intent from one account factory
     * never show up on another, even when the same screen is opened twice.
     */
    public static Intent getAccountActivity(Context mContext) {
        return new Intent(mContext, AccountActivity.class);
    }

    public static Intent getUpdatePwdActivity(Context mContext) {
        return new Intent(mContext, UpdatePwdActivity.class);
    }

    public static Intent getUpdateAccountActivity(Context mContext) {
        return new Intent(mContext, UpdateAccountActivity.class);
    }

    /**
     * Phone registration and general registration are separate classes with separate factories.
     * Choosing which one to open is left to the caller.
     */
    public static Intent getRegPhoneActivity(Context mContext) {
        return new Intent(mContext, RegPhoneActivity.class);
    }

    public static Intent getRegActivity(Context mContext) {
        return new Intent(mContext, RegActivity.class);
    }

    /**
     * Calling the factory again for every start is safer than reusing one Intent object. Extras
     * already put on a reused Intent would be carried into the next start.
     */
    public static Intent getMyMemberActivity(Context mContext) {
        return new Intent(mContext, MyMemberActivity.class);
    }

    public static Intent getCommissionWithdrawActivity(Context mContext) {
        return new Intent(mContext, CommissionWithdrawActivity.class);
    }

    public static Intent getEarningActivity(Context mContext) {
        return new Intent(mContext, EarningActivity.class);
    }

    public static Intent getCollectActivity(Context mContext) {
        return new Intent(mContext, CollectActivity.class);
    }

    public static Intent getFeedbackActivity(Context mContext) {
        return new Intent(mContext, FeedbackActivity.class);
    }

    public static Intent getAuthenActivity(Context mContext) {
        return new Intent(mContext, AuthenActivity.class);
    }

    public static Intent getLocatioinListActivity(Context mContext) {
        return new Intent(mContext, LocatioinListActivity.class);
    }

    public static Intent getStoreStyleActivity(Context mContext) {
        return new Intent(mContext, StoreStyleActivity.class);
    }

    public static Intent getAboutUsActivity(Context mContext) {
        return new Intent(mContext, AboutUsActivity.class);
    }

    /**
     * The store-side screens start here and run through getOrderShopDetailActivity. They are
     * grouped by package only; nothing here checks who the current user is before building the
     * Intent.
     */
    public static Intent getStoreMainActivity(Context mContext) {
        return new Intent(mContext, StoreMainActivity.class);
    }

    public static Intent getComManageActivity(Context mContext) {
        return new Intent(mContext, ComManageActivity.class);
    }

    public static Intent getReleaseShopAactivity(Context mContext) {
        return new Intent(mContext, ReleaseShopAactivity.class);
    }


    public static Intent getQueryCodeActivity(Context mContext) {
        return new Intent(mContext, QueryCodeActivity.class);
    }

    public static Intent getActiveCodeActivity(Context mContext) {
        return new Intent(mContext, ActiveCodeActivity.class);
    }
    public static Intent getOrderMangerActivity(Context mContext) {
        return new Intent(mContext, OrderMangerActivity.class);
    }

    public static Intent getOrderShopDetailActivity(Context mContext) {
        return new Intent(mContext, OrderShopDetailActivity.class);
    }

    /**
     * SearchActivity and SearchResultActivity are separate targets. Neither factory puts data on
     * its Intent, so anything the two screens share must travel in extras added by the caller.
     */
    public static Intent getSearchActivity(Context mContext) {
        return new Intent(mContext, SearchActivity.class);
    }
    public static Intent getSearchResultActivity(Context mContext) {
        return new Intent(mContext, SearchResultActivity.class);
    }

    public static Intent getSLevelActivity(Context mContext) {
        return new Intent(mContext, SLevelActivity.class);
    }

    public static Intent getMoreSLevelActivity(Context mContext) {
        return new Intent(mContext, MoreSLevelActivity.class);
    }

    /**
     * The integrate package supplies these three targets. It also supplies
     * getEvaluateDetailActivity, getOrderDetailActivity, getEvaluateActivity and
     * getIPayAgainActivity further down, since the methods are not ordered by package.
     */
    public static Intent getIProductListActivity(Context mContext) {
        return new Intent(mContext, IProductListActivity.class);
    }

    public static Intent getISellerDetailActivity(Context mContext) {
        return new Intent(mContext, ISellerDetailActivity.class);
    }

    public static Intent getIProductDetailActivity(Context mContext) {
        return new Intent(mContext, IProductDetailActivity.class);
    }

    /**
     * This is the only factory without a Context. It builds an implicit Intent with the "tel:"
     * scheme and the number appended unescaped; a null number becomes "tel:null" through string
     * concatenation. ACTION_CALL dials at once instead of opening the dialer. It needs the
     * CALL_PHONE permission, and on Android 6 and later that permission must be granted at run
     * time, or starting the Intent throws SecurityException.
     */
    public static Intent toTel(String no) {
        return new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+no));
    }

    public static Intent getEvaluateDetailActivity(Context mContext) {
        return new Intent(mContext, EvaluateDetailActivity.class);
    }

    /**
     * The target class comes from the map package rather than from any of the activity packages.
     * Like the others, it is only named here, not created.
     */
    public static Intent getNGMap(Context mContext) {
        return new Intent(mContext, NGMap.class);
    }
    /**
     * IntegratePayActivity and BinDingActivity come from the pay package. Any order data they use
     * reaches them only through extras added by the caller.
     */
    public static Intent getIntegratePayActivity(Context mContext) {
        return new Intent(mContext, IntegratePayActivity.class);
    }

    public static Intent getBinDingActivity(Context mContext) {
        return new Intent(mContext, BinDingActivity.class);
    }

    /**
     * The withdraw and bank-account factories all target user-package classes. Each one is
     * independent, so opening one of these screens never prepares another.
     */
    public static Intent getMyWithdrawActivity(Context mContext) {
        return new Intent(mContext, MyWithdrawActivity.class);
    }

    public static Intent getMyBankAccountActivity(Context mContext) {
        return new Intent(mContext, MyBankAccountActivity.class);
    }

    public static Intent getAddBankAccountActivity(Context mContext) {
        return new Intent(mContext, AddBankAccountActivity.class);
    }

    public static Intent getBankListActivity(Context mContext) {
        return new Intent(mContext, BankListActivity.class);
    }

    /**
     * StoreAccountActivity belongs to the store package, even though it sits among user-package
     * factories here.
     */
    public static Intent getStoreAccountActivity(Context mContext) {
        return new Intent(mContext, StoreAccountActivity.class);
    }

    public static Intent getOrderDetailActivity(Context mContext) {
        return new Intent(mContext, OrderDetailActivity.class);
    }

    public static Intent getEvaluateActivity(Context mContext) {
        return new Intent(mContext, EvaluateActivity.class);
    }
    public static Intent getIPayAgainActivity(Context mContext) {
        return new Intent(mContext, IPayAgainActivity.class);
    }


    /**
     * Balance and balance-detail are separate classes. Any record picked on one screen reaches the
     * other only through extras the caller adds.
     */
    public static Intent getAccountBalanceActivity(Context mContext) {
        return new Intent(mContext, AccountBalanceActivity.class);
    }

    public static Intent getAccountDetailActivity(Context mContext) {
        return new Intent(mContext, AccountDetailActivity.class);
    }

    /**
     * CouponManageActivity and EditPromotionActivity are store-package classes. The four promotion
     * factories after them target the promotion package.
     */
    public static Intent getCouponManageActivity(Context mContext) {
        return new Intent(mContext, CouponManageActivity.class);
    }

    public static Intent getEditPromotionActivity(Context mContext) {
        return new Intent(mContext, EditPromotionActivity.class);
    }

    public static Intent getPromotionListActivity(Context mContext) {
        return new Intent(mContext, PromotionListActivity.class);
    }

    public static Intent getPromotionSellerDetailActivity(Context mContext) {
        return new Intent(mContext, PromotionSellerDetailActivity.class);
    }

    public static Intent getAvailablePromotionActivity(Context mContext) {
        return new Intent(mContext, AvailablePromotionActivity.class);
    }

    public static Intent getPromotionSubmitActivity(Context mContext) {
        return new Intent(mContext, PromotionSubmitActivity.class);
    }

    /**
     * ShareActivity comes from the user package. This method sets no content, so anything shared
     * is supplied by the caller as extras.
     */
    public static Intent getShareActivity(Context mContext) {
        return new Intent(mContext, ShareActivity.class);
    }

    /**
     * The score-package screens begin here. The pay, pay-again, evaluate and evaluate-detail
     * variants are all distinct classes with their own factories, and none of them shares state
     * with the others through this class.
     */
    public static Intent getScoreProductListActivity(Context mContext) {
        return new Intent(mContext, ScoreProductListActivity.class);
    }

    public static Intent getScoreProductDetailActivity(Context mContext) {
        return new Intent(mContext, ScoreProductDetailActivity.class);
    }

    public static Intent getScoreProductPayActivity(Context mContext) {
        return new Intent(mContext, ScoreProductPayActivity.class);
    }

    public static Intent getScoreEvaluateDetailActivity(Context mContext) {
        return new Intent(mContext, ScoreEvaluateDetailActivity.class);
    }

    public static Intent getMyAddressActivity(Context mContext) {
        return new Intent(mContext, MyAddressActivity.class);
    }

    /**
     * The parameter is named context rather than mContext; the behaviour is the same as the other
     * factories.
     */
    public static Intent getAddAddressActivity(Context context) {
        return new Intent(context, AddAddressActivity.class);
    }

    public static Intent getEditAddressActivity(Context mContext) {
        return new Intent(mContext, EditAddressActivity.class);
    }

    /**
     * MyScoreActivity, MyExchangeActivity and MyExchangeOrderDetailActivity are user-package
     * screens. getScoreProductAgainPayActivity and getScoreEvaluateActivity, which follow them,
     * target score-package classes.
     */
    public static Intent getMyScoreActivity(Context mContext) {
        return new Intent(mContext, MyScoreActivity.class);
    }

    public static Intent getMyExchangeActivity(Context mContext) {
        return new Intent(mContext, MyExchangeActivity.class);
    }

    public static Intent getMyExchangeOrderDetailActivity(Context mContext) {
        return new Intent(mContext, MyExchangeOrderDetailActivity.class);
    }

    public static Intent getScoreProductAgainPayActivity(Context mContext) {
        return new Intent(mContext, ScoreProductAgainPayActivity.class);
    }

    public static Intent getScoreEvaluateActivity(Context mContext) {
        return new Intent(mContext, ScoreEvaluateActivity.class);
    }

    public static Intent getMyCodeActivity(Context mContext) {
        return new Intent(mContext, MyCodeActivity.class);
    }

    /**
     * CartActivity comes from the score package, even though this factory is placed after the
     * user-package ones at the end of the class.
     */
    public static Intent getCartActivity(Context mContext) {
        return new Intent(mContext, CartActivity.class);
    }

}
