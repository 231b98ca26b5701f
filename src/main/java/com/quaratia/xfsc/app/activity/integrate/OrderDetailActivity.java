/*
 * Shows one order's detail screen: it reads the order id from the launching intent, requests that
 * order from the server, parses the reply into an OrderDetailBean and then builds the views from
 * it. Because onResume calls initDatas, the order is fetched again and the whole view rebuilt each
 * time the screen returns to the foreground, so changes made on the evaluate or pay screens show
 * up on return. The cancel, delete and confirm-receipt actions each send a request with the same
 * oid and then either reload the detail or finish the activity. Click listeners read mData when
 * tapped, so they follow the most recently loaded order.
 */
package com.quaratia.xfsc.app.activity.integrate;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.activity.BaseActivity;
import com.quaratia.xfsc.app.bean.OrderDetailBean;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.net.DefaultAsyncCallback;
import com.quaratia.xfsc.app.util.ScreenUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情 Activity
 */
public class OrderDetailActivity extends BaseActivity {
    /**
     * Intent extra key under which callers pass the order id; initDatas reads it with a default of
     * 0.
     */
    public final static String KEY_OID = "KEY_OID";

    /**
     * Order id for every request in this class; set in initDatas before loadDetail runs.
     */
    private int oid;
    /**
     * Replaced on each successful load; initView and all click listeners read it, so it must be
     * non-null before initView runs.
     */
    private OrderDetailBean mData;
    /**
     * Built in initDatas and shared by every image load in initView; it is rebuilt on each reload.
     */
    private DisplayImageOptions options; // DisplayImageOptions是用于设置图片显示的类

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No data is loaded here; onResume, which follows onCreate, starts the first request.
        setContentView(R.layout.activity_order_detail);
        initNav("订单详情");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and on every return to the foreground, so the detail is requested
        // again each time and initView later rebuilds the views from the new reply.
        initDatas();
    }

    /**
     * Fills every view from mData, so mData must already hold a parsed reply; in this class it is
     * called only from loadDetail after a code 200 response. When the reply has no obj nothing is
     * drawn or wired up.
     */
    @Override
    protected void initView() {
        LinearLayout ll_wuliu=(LinearLayout)findViewById(R.id.ll_wuliu);
        TextView wuliu_name=(TextView)findViewById(R.id.wuliu_name);
        TextView wuliu_code=(TextView)findViewById(R.id.wuliu_code);
        LinearLayout CommView = (LinearLayout) findViewById(R.id.CommView);
        LinearLayout DtLin = (LinearLayout) findViewById(R.id.DtLin);
        LinearLayout ll_btn = (LinearLayout) findViewById(R.id.ll_btn);
        TextView name = (TextView) findViewById(R.id.TextView_item_name);
        TextView content = (TextView) findViewById(R.id.TextView_item_context);
        TextView price = (TextView) findViewById(R.id.TextView_item_price);
        TextView view = (TextView) findViewById(R.id.TextView_item_oldprice);
        TextView sname = (TextView) findViewById(R.id.sname);
        TextView saddress = (TextView) findViewById(R.id.saddress);
        TextView orderId = (TextView) findViewById(R.id.order_id);
        TextView orderTime = (TextView) findViewById(R.id.order_time);
        TextView payType = (TextView) findViewById(R.id.pay_type);
        TextView orderPhone = (TextView) findViewById(R.id.order_phone);
        TextView orderNum = (TextView) findViewById(R.id.order_num);
        TextView orderPrice = (TextView) findViewById(R.id.order_totalprice);
        TextView order_spec = (TextView) findViewById(R.id.order_spec);
        ImageView logo = (ImageView) findViewById(R.id.img_logo);
        ImageView callPhone = (ImageView) findViewById(R.id.callIcon);
        TextView cancle = (TextView) findViewById(R.id.cancle);
        TextView delete1 = (TextView) findViewById(R.id.delete1);
        TextView delete2 = (TextView) findViewById(R.id.delete2);
        TextView giveok = (TextView) findViewById(R.id.giveok);
        TextView tv_btn = (TextView) findViewById(R.id.tv_btn);
        TextView order_name = (TextView) findViewById(R.id.order_name);
        TextView order_mobile = (TextView) findViewById(R.id.order_mobile);
        TextView order_address = (TextView) findViewById(R.id.order_address);
        LinearLayout ll_score_product_items = (LinearLayout) findViewById(R.id.ll_score_product_items);
        if (mData.getObj() != null) {
            // Cleared first because initView runs again after each reload; without this the
            // product rows from the previous load would stay and the list would grow by one copy
            // per resume.
            ll_score_product_items.removeAllViews();
            // One inflated row per purchased item in parry, each showing title, spec, quantity as
            // "x" plus the count, and price, and opening that item's product detail on click.
            for (final OrderDetailBean.ParryBean bean : mData.getObj().getParry()) {
                View v = LayoutInflater.from(mContext).inflate(
                        R.layout.view_product_buy_order_item, null);
                TextView TextView_item_name = (TextView) v.findViewById(R.id.TextView_item_name);

                TextView TextView_item_context = (TextView) v.findViewById(R.id.TextView_item_context);

                TextView NumTxt = (TextView) v.findViewById(R.id.TextView_item_oldprice);

                TextView TextView_item_price = (TextView) v.findViewById(R.id.TextView_item_price);

                ImageView img_logo = (ImageView) v.findViewById(R.id.img_logo);

                TextView_item_name.setText(bean.getTitle());
                TextView_item_context.setText(bean.getSpecsName());
                NumTxt.setText("x" + bean.getNum());
                TextView_item_price.setText("￥" + bean.getPrice());

                // Image width is two sixths of the screen width less the margin, with integer
                // division before the doubling, and height keeps a 5:8 ratio. For example, a 1080
                // screen and a 90 margin give (990 / 6) * 2 = 330 wide and 330 * 5 / 8 = 206 high.
                int w = (ScreenUtil.getScreenWidth(mContext) -
                        ScreenUtil.getPixel(mContext, 30)) / 6 * 2;
                int h = w * 5 / 8;
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
                img_logo.setLayoutParams(lp);
                ImageLoader.getInstance().displayImage(bean.getImg(), img_logo, options);

                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = AppIntent.getIProductDetailActivity(mContext);
                        // The item pid is a string here, and parseInt throws NumberFormatException
                        // if it is not a plain decimal integer.
                        intent.putExtra("PID_KEY", Integer.parseInt(bean.getPid()));
                        startActivity(intent);
                    }
                });

                ll_score_product_items.addView(v);
            }
            // Same width and 5:8 height rule as the item rows, applied to the header logo.
            int w = (ScreenUtil.getScreenWidth(mContext) -
                    ScreenUtil.getPixel(mContext, 30)) / 6 * 2;
            int h = w * 5 / 8;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
            logo.setLayoutParams(lp);
            ImageLoader.getInstance().displayImage(
                    mData.getObj().getImg(), logo, options);

            name.setText(mData.getObj().getTitle());
            content.setText(mData.getObj().getContent());
            price.setText("￥" + mData.getObj().getTotalPrice());
            mData.getObj().getOldPrice();
            sname.setText(mData.getObj().getSname());
            saddress.setText(mData.getObj().getAddress());

            orderId.setText(mData.getObj().getOrderNum());
            orderTime.setText(mData.getObj().getCreateDate());
            orderPhone.setText(mData.getObj().getCellPhone());
            orderNum.setText(mData.getObj().getNum());
            payType.setText("支付方式：" + mData.getObj().getPayAlias());
            orderPrice.setText("￥" + mData.getObj().getTotalPrice());
            order_spec.setText(mData.getObj().getSpecsName());

            order_name.setText(mData.getObj().getUserName());
            order_mobile.setText(mData.getObj().getCellPhone());
            order_address.setText(mData.getObj().getAddress());
            wuliu_name.setText(mData.getObj().getExpressName());
            wuliu_code.setText(mData.getObj().getExpressNum());

            // 物流信息默认显示，未发货的状态下隐藏
            ll_wuliu.setVisibility(View.VISIBLE);
            // ll_wuliu and delete2 are reset before the status branches because the same views are
            // reused across reloads; statuses 1 and 2 hide the logistics block again, and only
            // status 5 shows delete2.
            delete2.setVisibility(View.GONE);

            // Status 1 shows the buttons row and hides logistics; no single action button is set
            // up for it here.
            if (mData.getObj().getStatus() == 1) {
                ll_btn.setVisibility(View.VISIBLE);
                ll_wuliu.setVisibility(View.GONE);
            } else if (mData.getObj().getStatus() == 2) {
                ll_btn.setVisibility(View.GONE);
                tv_btn.setVisibility(View.VISIBLE);
                // Disabled so the awaiting-shipment label is visible but cannot be tapped.
                tv_btn.setEnabled(false);
                tv_btn.setText("待发货");
                ll_wuliu.setVisibility(View.GONE);
            } else if (mData.getObj().getStatus() == 3) {
                // Status 3 shows the enabled confirm-receipt button with logistics still visible.
                ll_btn.setVisibility(View.GONE);
                tv_btn.setVisibility(View.VISIBLE);
                tv_btn.setEnabled(true);
                tv_btn.setText("确定收货");
            } else if (mData.getObj().getStatus() == 4) {
                // Status 4 turns the same button into the evaluate action; the buttons row and
                // logistics are left as they are.
                tv_btn.setVisibility(View.VISIBLE);
                tv_btn.setEnabled(true);
                tv_btn.setText("立即评价");
            } else if (mData.getObj().getStatus() == 5) {
                // Status 5 leaves only delete2 among the actions and hides the consumption-code
                // list.
                delete2.setVisibility(View.VISIBLE);
                tv_btn.setVisibility(View.GONE);
                DtLin.setVisibility(View.GONE);
                ll_btn.setVisibility(View.GONE);
            } else {
                // Any other status value hides the action button, the code list and the buttons
                // row.
                tv_btn.setVisibility(View.GONE);
                DtLin.setVisibility(View.GONE);
                ll_btn.setVisibility(View.GONE);
            }
            tv_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Status is read again at tap time, so the action follows the latest load;
                    // only 3 and 4 do anything, and those are the two states where the button is
                    // enabled with a label.
                    if (mData.getObj().getStatus() == 3) {
                        LoadConfirmGet();
                    }
                    if (mData.getObj().getStatus() == 4) {
                        Intent intent = AppIntent.getEvaluateActivity(mContext);
                        // The whole bean goes into the intent, so OrderDetailBean must be
                        // Serializable or Parcelable for this putExtra overload to apply.
                        intent.putExtra("KEY_DATA", mData);
                        startActivity(intent);
                    }
                }
            });
            cancle.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Cancelling asks for confirmation first; closeOrder then reloads the detail
                    // on success so the new status is drawn.
                    new AlertDialog.Builder(mContext).setTitle("提示")
                            .setMessage("确定要取消订单吗？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    closeOrder();
                                }
                            })
                            .setNegativeButton("取消", null).show();

                }
            });
            delete1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Both delete buttons show the same confirmation and call deleteOrder, which
                    // closes this screen on success.
                    new AlertDialog.Builder(mContext).setTitle("提示")
                            .setMessage("确定要删除订单吗？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    deleteOrder();
                                }
                            })
                            .setNegativeButton("取消", null).show();

                }
            });
            delete2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // delete2 is the delete entry shown only for status 5, set above.
                    new AlertDialog.Builder(mContext).setTitle("提示")
                            .setMessage("确定要删除订单吗？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    deleteOrder();
                                }
                            })
                            .setNegativeButton("取消", null).show();

                }
            });

            // Opens the evaluate screen with the current bean whatever the order status is.
            CommView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = AppIntent.getEvaluateActivity(mContext);
                    intent.putExtra("KEY_DATA", mData);
                    startActivity(intent);
                }
            });
            callPhone.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The number shown in the dialog and the one dialled are both read from mData
                    // when tapped, so they match the most recent load.
                    new AlertDialog.Builder(OrderDetailActivity.this)
                            .setMessage("是否拨打 " + mData.getObj().getTelePhone() + " ？")
                            .setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startActivity(AppIntent.toTel(mData.getObj().getTelePhone()));
                                }
                            }).setNegativeButton("取消", null).show();
                }
            });
            // giveok's text is never set in this class, so whether the pay-again listener is
            // attached depends only on the text the layout gives it.
            if (TextUtils.equals(giveok.getText().toString().trim(), "立即付款")) {
                giveok.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = AppIntent
                                .getIPayAgainActivity(mContext);
                        intent.putExtra("DATA_KEY", mData);
                        startActivity(intent);

                    }
                });

            }

            // The consumption-code list is built only when codeList is present, and it is cleared
            // first for the same reload reason as the product rows.
            if (mData.getCodeList() != null) {
                List<OrderDetailBean.OrderCodeListBean> listCode = mData.getCodeList();
                DtLin.removeAllViews();
                for (int i = 0; i < listCode.size(); i++) {
                    OrderDetailBean.OrderCodeListBean bean = listCode.get(i);

                    View item = LayoutInflater.from(mContext).inflate(R.layout.view_group_item,
                            null);
                    TextView Name = (TextView) item.findViewById(R.id.sname);
                    TextView Num = (TextView) item.findViewById(R.id.snum);
                    TextView Price = (TextView) item.findViewById(R.id.sprice);
                    View view_line = item.findViewById(R.id.view_line);
                    // The divider under the last code is hidden, so a list of three codes shows
                    // two dividers.
                    if (listCode.size() - 1 == i) {
                        view_line.setVisibility(View.GONE);
                    }
                    // Labels are numbered from 1, so index 0 shows as code 1.
                    Name.setText("消费码" + (i + 1) + "：");
                    Num.setText(bean.getDisCode());

                    // Code status 1 is shown as unused in red and 2 as used in grey; every other
                    // value, including 0, is shown as expired in grey.
                    if (bean.getStatus() == 1) {
                        Price.setText("未消费");
                        Price.setTextColor(Color.parseColor("#D3112F"));
                    } else if (bean.getStatus() == 2) {
                        Price.setText("已消费");
                        Price.setTextColor(Color.parseColor("#888888"));
                    } else {
                        Price.setText("已过期");
                        Price.setTextColor(Color.parseColor("#888888"));
                    }
                    DtLin.addView(item);
                }

            }

            // Opens product detail for the order's main product; unlike the item rows, this passes
            // getPid() as it is without parsing.
            findViewById(R.id.Container_item).setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = AppIntent
                                    .getIProductDetailActivity(mContext);
                            intent.putExtra(
                                    "PID_KEY",
                                    mData.getObj().getPid());
                            startActivity(intent);
                        }
                    });
        }
    }

    @Override
    protected void initDatas() {
        // The image options are built here rather than in onCreate, so they are recreated on every
        // resume before loadDetail's reply reaches initView.
        options = new DisplayImageOptions
                .Builder()
                .showImageForEmptyUri(R.drawable.image_loading) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnLoading(R.drawable.image_loading) // 设置图片加载期间显示的图片
                .imageScaleType(ImageScaleType.EXACTLY) // 设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .showImageOnFail(R.drawable.image_loading)
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .displayer(new FadeInBitmapDisplayer(300, true, false, false)) // 是否图片加载好后渐入的动画时间，还可以设置圆角等效果
                .build(); // 构建完成
        // A missing extra gives oid 0, which is still sent to the server unchanged.
        oid = getIntent().getIntExtra(KEY_OID, 0);
        loadDetail();
    }

    private void loadDetail() {
        // Fetches the order; only a reply with code 200 is parsed and drawn, and any other code
        // shows the server's msg as a toast.
        AsyncHttpClientUtil.getInstance(mContext).LoadOrderDetail(oid, new DefaultAsyncCallback(mContext) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    System.out.println("------------" + s);
                    JSONObject jsonObject = new JSONObject(s);
                    // getInt throws JSONException when code is missing or not a number; that is
                    // caught below and the screen is left as it was.
                    if (jsonObject.getInt("code") == 200) {
                        String data = jsonObject.getString("data");
                        // Only the "data" member is handed to Gson, so the bean mirrors that
                        // sub-object, not the whole reply.
                        mData = new Gson().fromJson(data, OrderDetailBean.class);
                        initView();
                    } else {
                        Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public void closeOrder() {
        // Sends the cancel request for this oid; on code 200 the detail is loaded again so the
        // changed status redraws, otherwise the server's msg is shown.
        AsyncHttpClientUtil.getInstance(mContext).closeOrderGroup(oid, new DefaultAsyncCallback(mContext) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getInt("code") == 200) {
                        // Goes through initDatas rather than loadDetail, so oid is reread from the
                        // intent and the image options rebuilt before the reload.
                        initDatas();
                    } else {
                        Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void deleteOrder() {
        // Sends the delete request for this oid; on code 200 the screen closes, as there is no
        // order left to show.
        AsyncHttpClientUtil.getInstance(mContext).deleteOrder(oid, new DefaultAsyncCallback(mContext) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getInt("code") == 200) {
                        finish();
                    } else {
                        Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void LoadConfirmGet() {

        AsyncHttpClientUtil.getInstance(mContext)
                .LoadConfirmGet(oid + "", new DefaultAsyncCallback(mContext) {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.getInt("code") == 200) {
                                // On success the activity finishes, and the toast on the next line
                                // still shows the server's msg for both outcomes.
                                finish();
                            }
                            Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(int code, String s) {
                        // Request failures show a toast combining a fixed prefix with the failure
                        // text passed to onFail.
                        super.onFail(code, s);
                        Toast.makeText(mContext, "获取数据失败 ：" + s, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
