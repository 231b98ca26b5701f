/*
 * Renders one product's full detail page as a single list row: an image carousel, the main image,
 * prices, a buy button driven by sale status, seller info, attribute rows and a list of comments.
 * setData and setSellerComm each store a bean and ask for a redraw, and getView builds or reuses
 * the one row and fills it from whichever beans are set, so they may arrive in either order. Taps
 * on the buy button, detail, map, call and comment views go to a listener set through
 * setOnIsellerDetailListener, while the seller strip starts the seller detail activity by itself.
 * setData also loads an HTML page of gallery images into the WebView of the holder kept from the
 * last getView, so getView must have run at least once before it is called.
 */
package com.quaratia.xfsc.app.adapter.integrate;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.bean.IProductDetailBean;
import com.quaratia.xfsc.app.bean.SellerCommBean;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.app.util.ScreenUtil;
import com.quaratia.xfsc.app.util.TextUtil;
import com.quaratia.xfsc.app.widget.GradeView;
import com.quaratia.xfsc.app.widget.imgrollview.ImgRollView;

public class IProductDetailAdapter extends BaseAdapter {
    private Context mContext;
    private IProductDetailBean mData;
    private SellerCommBean mComData;
    /**
     * Screen width in pixels, read once at construction and used to size the main image.
     */
    private int w;
    private DisplayImageOptions options;
    /**
     * Holder of the most recently bound row, kept in a field so that setData can reach its
     * WebView.
     */
    ViewHolder holder;
    /**
     * May be null; every click handler checks it before calling, so taps do nothing until a
     * listener is set.
     */
    private OnIsellerDetail OnIsellerDetailListener;

    public IProductDetailAdapter(Context mContext) {
        super();
        this.mContext = mContext;
        w = ScreenUtil.getScreenWidth(mContext);
        // A placeholder shows while loading, for an empty URI and on failure; RGB_565 uses two
        // bytes per pixel instead of four, images are cached in memory and on disk, and the 300 ms
        // fade runs only for images loaded from the network.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.image_loading)
                .showImageOnLoading(R.drawable.image_loading)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                .showImageOnFail(R.drawable.image_loading)
                .cacheOnDisk(true)
                .displayer(new FadeInBitmapDisplayer(300, true, false, false))
                .build();
    }

    @Override
    public int getCount() {
        // The whole page is one row, so the list scrolls it as a single view.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than a bean, because the row has no backing list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The first bind inflates the layout and caches every child in a holder stored as the view
        // tag; later binds read the holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.view_adapter_isellerdetail_item, null);
            holder.imgRollView = (ImgRollView) convertView
                    .findViewById(R.id.imgRollView);

            holder.ImgIcon = (ImageView) convertView
                    .findViewById(R.id.ImgIcon);
            holder.priceTxt = (TextView) convertView
                    .findViewById(R.id.priceTxt);
            holder.oldTxt = (TextView) convertView
                    .findViewById(R.id.oldTxt);
            holder.pointTxt = (TextView) convertView
                    .findViewById(R.id.pointTxt);
            holder.oldPointTxt = (TextView) convertView
                    .findViewById(R.id.oldPointTxt);
            holder.submitBtn = (TextView) convertView
                    .findViewById(R.id.submitBtn);
            holder.SnameTxt_re = (TextView) convertView
                    .findViewById(R.id.SnameTxt_re);
            holder.numTxt = (TextView) convertView
                    .findViewById(R.id.numTxt);
            holder.contentTxt = (TextView) convertView
                    .findViewById(R.id.contentTxt);
            holder.DetailView = (View) convertView
                    .findViewById(R.id.DetailView);
            holder.SnameTxt_de = (TextView) convertView
                    .findViewById(R.id.SnameTxt_de);
            holder.addressTxt = (TextView) convertView
                    .findViewById(R.id.addressTxt);
            holder.MapView = (View) convertView
                    .findViewById(R.id.MapView);
            holder.callIcon = (View) convertView
                    .findViewById(R.id.callIcon);
            holder.CommView = (View) convertView
                    .findViewById(R.id.CommView);
            holder.gradeView = (GradeView) convertView
                    .findViewById(R.id.gradeView);
            holder.CommScoreTxt = (TextView) convertView
                    .findViewById(R.id.CommScoreTxt);
            holder.CommNumTxt = (TextView) convertView
                    .findViewById(R.id.CommNumTxt);
            holder.CommItem = (LinearLayout) convertView
                    .findViewById(R.id.CommItem);
            holder.ll_seller = (LinearLayout) convertView
                    .findViewById(R.id.ll_seller);
            holder.buyNumOrderStrTxt = (TextView) convertView
                    .findViewById(R.id.buyNumOrderStrTxt);
            holder.buyNumPersonStrTxt = (TextView) convertView
                    .findViewById(R.id.buyNumPersonStrTxt);
            holder.buyNumOrderStrView = convertView.findViewById(R.id.buyNumOrderStrView);
            holder.buyNumPersonView = convertView.findViewById(R.id.buyNumPersonView);
            holder.brandTxt= (TextView) convertView.findViewById(R.id.brandTxt);
            holder.specTxt = (TextView) convertView.findViewById(R.id.specTxt);
            holder.shelfLifeTxt = (TextView) convertView.findViewById(R.id.shelfLifeTxt);
            holder.inventoryTxt =  (TextView) convertView.findViewById(R.id.inventoryTxt);
            holder.brandLine = convertView.findViewById(R.id.brandLine);
            holder.specLine = convertView.findViewById(R.id.specLine);
            holder.shelfLifeLine=  convertView.findViewById(R.id.shelfLifeLine);
            holder.inventoryLine=convertView.findViewById(R.id.inventoryLine);
            holder.webview = (WebView) convertView.findViewById(R.id.webview);
            // Main image spans the screen width at a 720:450 ratio; for a width of 1080 the height
            // is 1080 * 450 / 720 = 675. Multiplying before dividing keeps the fraction from being
            // truncated early.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w,
                    w * 450 / 720);
            holder.ImgIcon.setLayoutParams(params);
            holder.ImgIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only filled once a detail bean is set; until then the row shows the layout defaults.
        if (mData != null) {
            // Carousel height is 100/160 of the screen width, e.g. 1080 * 100 / 160 = 675 pixels.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil
                    .getScreenWidth(mContext) * 100 / 160);
            holder.imgRollView.setLayoutParams(lp);
            holder.imgRollView.updateData(mData.getImgs());

            ImageLoader.getInstance().displayImage(mData.getImg(),
                    holder.ImgIcon, options);
            holder.priceTxt.setText("￥" + mData.getPrice());
            holder.oldTxt.setText("￥" + mData.getOldPrice());
            holder.pointTxt.setText(mData.getPrice());// 单位是积分
            holder.oldPointTxt.setText(mData.getOldPrice());
            // The flag is OR-ed into the existing paint flags so other text flags stay set, and
            // rebinding adds it again with no further effect.
            holder.oldTxt.setPaintFlags(holder.oldTxt.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.oldPointTxt.setPaintFlags(holder.oldPointTxt.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.SnameTxt_re.setText(mData.getTitle());
            holder.numTxt.setText(mData.getSalesNum() + "人");
            holder.contentTxt.setText(mData.getContent());
            holder.SnameTxt_de.setText(mData.getSname());
            holder.addressTxt.setText(mData.getAddress());

            holder.gradeView.setSelectCnt(mData.getEvalStar());
            holder.CommScoreTxt.setText(mData.getEvalStar() + "分");

            holder.buyNumOrderStrTxt.setText(mData.getBuyNumOrderStr());
            holder.buyNumPersonStrTxt.setText(mData.getBuyNumPersonStr());

            // Each container is hidden when TextUtil.isEmpty reports its string empty, so a blank
            // line never leaves a gap.
            holder.buyNumOrderStrView.setVisibility(TextUtil.isEmpty(mData.getBuyNumOrderStr()) ? View.GONE : View
                    .VISIBLE);
            holder.buyNumPersonView.setVisibility(TextUtil.isEmpty(mData.getBuyNumPersonStr()) ? View.GONE : View
                    .VISIBLE);
            // Brand, spec and shelf-life rows and their divider lines are hidden whenever the
            // value is empty; the inventory row and its line keep whatever visibility the layout
            // gives them.
            holder.brandTxt.setText("品        牌   "+ mData.getBrand());
            holder.specTxt.setText("产品规格   "+ mData.getSpec());
            holder.shelfLifeTxt.setText("保质天数   "+ mData.getShelfLife());
            holder.inventoryTxt.setText("库        存   "+ mData.getInventory());
            holder.brandTxt.setVisibility(TextUtil.isEmpty(mData.getBrand()) ? View.GONE : View
                    .VISIBLE);
            holder.specTxt.setVisibility(TextUtil.isEmpty(mData.getSpec()) ? View.GONE : View
                    .VISIBLE);
            holder.shelfLifeTxt.setVisibility(TextUtil.isEmpty(mData.getShelfLife()) ? View.GONE : View
                    .VISIBLE);
            holder.brandLine.setVisibility(TextUtil.isEmpty(mData.getBrand()) ? View.GONE : View
                    .VISIBLE);
            holder.specLine.setVisibility(TextUtil.isEmpty(mData.getSpec()) ? View.GONE : View
                    .VISIBLE);
            holder.shelfLifeLine.setVisibility(TextUtil.isEmpty(mData.getShelfLife()) ? View.GONE : View
                    .VISIBLE);

            // Status 1 enables the button on a red background, while 0 and 2 show their own labels
            // and leave it disabled and grey; any other value also disables it but leaves the
            // label from the layout or from an earlier bind.
            if (mData.getStatus()==1) {
                holder.submitBtn.setText("立即抢购");
            } else if(mData.getStatus()==0){
                holder.submitBtn.setText("过期了");
            }else if(mData.getStatus()==2){
                holder.submitBtn.setText("抢光了");
            }
            holder.submitBtn.setEnabled(mData.getStatus()==1);
            holder.submitBtn.setBackgroundResource(mData.getStatus()==1?R.drawable.red_btn: R
                    .drawable.gray_btn);

            // These handlers are created again on each bind and read mData when clicked, so they
            // always act on the latest bean.
            holder.submitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (OnIsellerDetailListener != null) {
                        OnIsellerDetailListener.onSubmit(mData.getBuyNumOrder());
                    }

                }
            });

            holder.DetailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (OnIsellerDetailListener != null) {
                        OnIsellerDetailListener.onDetail(mData.getImgLink());
                    }
                }
            });

            holder.MapView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (OnIsellerDetailListener != null) {
                        OnIsellerDetailListener.onSellerDetail(mData.getSid());
                    }
                }
            });

            holder.callIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (OnIsellerDetailListener != null) {
                        OnIsellerDetailListener.onCall(mData.getTelePhone());
                    }
                }
            });

            holder.CommView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (OnIsellerDetailListener != null) {
                        OnIsellerDetailListener.onComm();
                    }
                }
            });

            // Opens the seller detail activity directly with the seller id under "SID_KEY",
            // without going through the listener.
            holder.ll_seller.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = AppIntent.getISellerDetailActivity(mContext);
                    intent.putExtra("SID_KEY", mData.getSid());
                    mContext.startActivity(intent);
                }
            });
        }
        // Filled independently of mData. The comment container is emptied before rows are added
        // again, so repeated binds do not duplicate entries.
        if (mComData != null) {
            holder.CommNumTxt.setText(mComData.getTotal() + "人评价");
            holder.CommItem.removeAllViews();
            for (SellerCommBean.SellerItemCommBean bean : mComData.getItems()) {
                View view = LayoutInflater.from(mContext).inflate(
                        R.layout.view_item_comm, null);
                TextView useName = (TextView)view.findViewById(R.id.useName);
                TextView dateTxt = (TextView)view.findViewById(R.id.dateTxt);
                GradeView gradeView = (GradeView)view.findViewById(R.id.gradeView);
                TextView message = (TextView)view.findViewById(R.id.message);

                useName.setText(bean.getUsername());
                dateTxt.setText(bean.getDate());
                // The score string is parsed with Float.valueOf, so a non-numeric score throws
                // NumberFormatException during binding.
                gradeView.setSelectCnt(Float.valueOf(bean.getScore()));
                message.setText(bean.getContent());
                holder.CommItem.addView(view);
            }
        }
        return convertView;
    }

    /**
     * Stores the bean and requests a redraw, then, if the gallery list has entries, builds a page
     * with one full-width img tag per entry and loads it into the WebView.
     */
    public void setData(IProductDetailBean data) {
        this.mData = data;
        notifyDataSetChanged();
        if((mData.getImgViewList() !=null && mData.getImgViewList().size()>0)) {
            StringBuilder HtmlImgStr = new StringBuilder();
            for (int i=0;i<mData.getImgViewList().size();i++) {
                // TextUtils.htmlEncode escapes quotes, angle brackets and ampersands, so a URL
                // cannot end the src attribute early or inject markup.
                HtmlImgStr.append("<img style='width:100%' src='" +TextUtils.htmlEncode(String.valueOf(mData.getImgViewList().get(i)))+ "'/>");
            }
            String htmlstart = "<html><body style='margin: 0; padding: 0'>";
            String htmlend = "</body></html>";
            String html = htmlstart+HtmlImgStr.toString()+htmlend;
            // Wide viewport together with overview mode zooms the page out so that the 100%-width
            // images fit the WebView width.
            WebSettings settings = holder.webview.getSettings();
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            holder.webview.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        }
    }

    /**
     * Comments are drawn on the next getView, whether or not a detail bean has been set.
     */
    public void setSellerComm(SellerCommBean commData) {
        this.mComData = commData;
        notifyDataSetChanged();
    }

    /**
     * Passing null turns off every listener callback.
     */
    public void setOnIsellerDetailListener(OnIsellerDetail onIsellerDetailListener) {
        OnIsellerDetailListener = onIsellerDetailListener;
    }

    /**
     * Child view references looked up once per inflated row, so rebinding needs no findViewById
     * calls.
     */
    private class ViewHolder {
        ImgRollView imgRollView;
        ImageView ImgIcon;
        TextView priceTxt;
        TextView oldTxt;
        TextView pointTxt;
        TextView oldPointTxt;
        TextView submitBtn;
        TextView SnameTxt_re;
        TextView numTxt;
        TextView contentTxt;
        View DetailView;
        TextView SnameTxt_de;
        TextView addressTxt;
        View MapView;
        View callIcon;
        View CommView;
        GradeView gradeView;
        TextView CommScoreTxt;
        TextView CommNumTxt;
        LinearLayout CommItem;
        LinearLayout ll_seller;
        TextView buyNumOrderStrTxt;
        TextView buyNumPersonStrTxt;
        View buyNumOrderStrView;
        View buyNumPersonView;
        TextView brandTxt;
        TextView specTxt;
        TextView shelfLifeTxt;
        TextView inventoryTxt;
        View brandLine;
        View specLine;
        View shelfLifeLine;
        View inventoryLine;
        WebView webview;
    }

    /**
     * Each callback receives a value from the current bean at click time: onSubmit the buy order
     * number, onDetail the image link, onSellerDetail the seller id, onCall the phone number, and
     * onComm nothing.
     */
    public interface OnIsellerDetail {
        void onSubmit(String  mData);

        void onDetail(String  imgLink);

        void onSellerDetail(int mData);

        void onCall(String  mData);

        void onComm();
    }
}
