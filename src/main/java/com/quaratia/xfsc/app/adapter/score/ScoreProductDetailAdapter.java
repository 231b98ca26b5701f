/*
 * Shows a whole product detail page as the single row of a list. The row holds an image carousel,
 * title, read count, price, the first spec's points, content, a star score, a buy count, a comment
 * list and action buttons. Product data from setData and comment data from setScoreProductComm
 * arrive separately. Each one is stored, the row is refreshed, and getView draws each section only
 * once its data is present. The buy, quantity, comment and dialog taps go to the optional
 * listener. A tap on the detail area opens an in-app web page directly. setData also writes the
 * detail images into the web view through the holder field, so getView must already have bound the
 * row once.
 */
package com.quaratia.xfsc.app.adapter.score;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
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
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.bean.ScoreProductDetailBean;
import com.quaratia.xfsc.app.bean.SellerCommBean;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.app.util.ScreenUtil;
import com.quaratia.xfsc.app.widget.GradeViews;
import com.quaratia.xfsc.app.widget.imgrollview.ImgRollView;

public class ScoreProductDetailAdapter extends BaseAdapter {

    private Context mContext;
    private DisplayImageOptions options;
    private ScoreProductDetailBean mData;
    /**
     * When this listener is null, the taps on buy, quantity, comment and dialog controls do
     * nothing.
     */
    private OnScoreProductDetail OnScoreProductDetailListener;
    /**
     * When this is null, the comment section is left as it is.
     */
    private SellerCommBean mComData;
    /**
     * The screen width in pixels, read once in the constructor and used to make the icon square.
     */
    private int w;
    /**
     * Kept as a field rather than as a local so that setData can reach the web view. It is
     * assigned on every getView call.
     */
    ViewHolder holder;

    public ScoreProductDetailAdapter(Context context) {

        this.mContext = context;
        w = ScreenUtil.getScreenWidth(mContext);

        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.image_loading)
                .showImageOnLoading(R.drawable.image_loading)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                .showImageOnFail(R.drawable.image_loading).cacheOnDisk(true)
                .displayer(new FadeInBitmapDisplayer(300, true, false, false))
                .build();

    }

    @Override
    public int getCount() {
        // There is always exactly one row, because the whole page is a single view.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not a data object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_adapter_score_productdetail_item, null);
            holder.ImgIcon = (ImageView) convertView.findViewById(R.id.ImgIcon);

            // The icon becomes a square as wide as the screen and is centre-cropped to fill it.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, w);
            holder.ImgIcon.setLayoutParams(params);
            holder.ImgIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);

            holder.minuView = (ImageView) convertView.findViewById(R.id.MinuView);
            holder.addView = (ImageView) convertView.findViewById(R.id.AddView);
            holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);

            holder.tv_show_dialog = (TextView) convertView.findViewById(R.id.tv_show_dialog);
            holder.titleTxt = (TextView) convertView.findViewById(R.id.titleTxt);
            holder.numTxt = (TextView) convertView.findViewById(R.id.numTxt);
            holder.priceTxt = (TextView) convertView.findViewById(R.id.priceTxt);
            holder.pointTxt = (TextView) convertView.findViewById(R.id.pointTxt);
            holder.submitBtn = (TextView) convertView.findViewById(R.id.submitBtn);
            holder.contentTxt = (TextView) convertView.findViewById(R.id.contentTxt);
            holder.commScoreTxt = (TextView) convertView.findViewById(R.id.commScoreTxt);
            holder.numCommTxt = (TextView) convertView.findViewById(R.id.numCommTxt);
            holder.DetailView = (LinearLayout) convertView.findViewById(R.id.DetailView);
            holder.ll_onclickComment = (LinearLayout) convertView.findViewById(R.id.ll_onclickComment);
            holder.ll_comment = (LinearLayout) convertView.findViewById(R.id.ll_comment);
            holder.imgRollView = (ImgRollView)convertView.findViewById(R.id.imgRollView);
            holder.gradeViews = (GradeViews) convertView.findViewById(R.id.gradeViews);
            holder.webview = (WebView) convertView.findViewById(R.id.webview);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Until setData is called, the product section is skipped, so the first bind shows the
        // bare layout.
        if(mData != null){

            // The -1 width is MATCH_PARENT. The height equals the screen width, so the carousel is
            // square on any device.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1,ScreenUtil.getScreenWidth(mContext));
            holder.imgRollView.setLayoutParams(lp);
            holder.imgRollView.updateData(mData.getImgList());
            holder.titleTxt.setText(mData.getObj().getTitle());
            holder.numTxt.setText(mData.getObj().getReadNum());
            holder.priceTxt.setText(mData.getObj().getPrice());
            // Points come from the first spec only. With no specs, pointTxt keeps whatever text it
            // already had.
            if(mData.getObj().getSpecsArr().size()>0){

                holder.pointTxt.setText(mData.getObj().getSpecsArr().get(0).getPoint());
            }
            holder.contentTxt.setText(mData.getObj().getContent());
            holder.commScoreTxt.setText(mData.getObj().getEvalStar() + "分");
            holder.gradeViews.setSelectCnt(Float.valueOf(mData.getObj().getEvalStar()));
            // The empty-string concatenation turns the value into a String, so setText never
            // treats it as a resource id.
            holder.tv_count.setText(""+mData.getObj().getBuyNum());

            // These handlers read the mData field when the click happens, not a captured copy.
            // After setData they therefore act on the newest product.
            holder.submitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (OnScoreProductDetailListener != null) {

                        OnScoreProductDetailListener.onSubmit(mData.getObj());

                    }
                }

            });

            holder.minuView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (OnScoreProductDetailListener != null) {
                        OnScoreProductDetailListener.onSub(mData.getObj());
                    }
                }
            });
            holder.addView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (OnScoreProductDetailListener != null) {
                        OnScoreProductDetailListener.onAdd(mData.getObj());
                    }
                }
            });

            holder.tv_show_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (OnScoreProductDetailListener != null) {

                        OnScoreProductDetailListener.onShow();

                    }
                }
            });
            holder.DetailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This opens the inner web activity with the product link and a fixed title,
                    // without going through the listener.
                    Intent server = AppIntent.getInnerWebActivity(mContext);
                    server.putExtra("KEY_URL",mData.getObj().getLink());
                    server.putExtra("KEY_TITLE","详情");
                    mContext.startActivity(server);
                }
            });
        }


        // The comment container is emptied before one view is inflated per comment, so a refresh
        // does not stack duplicates. For example, with 3 comments the container holds 3 views
        // after any number of rebinds.
        if (mComData != null) {
            holder.numCommTxt.setText(mComData.getTotal() + "人评价");
            holder.ll_comment.removeAllViews();
            for (SellerCommBean.SellerItemCommBean bean : mComData.getItems()) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.view_item_comms, null);
                TextView useName = (TextView) view.findViewById(R.id.useName);
                TextView dateTxt = (TextView) view.findViewById(R.id.dateTxt);
                GradeViews gradeViews = (GradeViews) view.findViewById(R.id.gradeView);
                TextView message = (TextView) view.findViewById(R.id.message);

                useName.setText(bean.getUsername());
                dateTxt.setText(bean.getDate());
                // The comment's score is parsed with Float.valueOf, so a value that does not parse
                // as a number throws here.
                gradeViews.setSelectCnt(Float.valueOf(bean.getScore()));
                message.setText(bean.getContent());

                holder.ll_comment.addView(view);
            }

        }

        // Set on every bind, whether or not any data has arrived.
        holder.ll_onclickComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnScoreProductDetailListener != null) {
                    OnScoreProductDetailListener.onComm();
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        ImageView ImgIcon;
        TextView titleTxt;
        TextView numTxt;
        TextView priceTxt;
        TextView pointTxt;
        TextView contentTxt;
        TextView commScoreTxt;
        TextView numCommTxt;
        LinearLayout DetailView;
        TextView submitBtn;
        ImageView addView;
        ImageView minuView;
        LinearLayout ll_onclickComment;
        LinearLayout ll_comment;
        GradeViews gradeViews;
        TextView tv_count;
        TextView tv_show_dialog;
        WebView webview;
        ImgRollView imgRollView;

    }


    /**
     * Replaces any earlier listener. Passing null disables all listener callbacks.
     */
    public void setOnScoreProductDetailListener(OnScoreProductDetail listener) {
        OnScoreProductDetailListener = listener;
    }

    /**
     * onSubmit, onAdd and onSub receive the current product object. onComm and onShow take no
     * arguments.
     */
    public interface OnScoreProductDetail {

        void onSubmit(ScoreProductDetailBean.ScoreProductObjBean obj);

        void onComm();

        void onAdd(ScoreProductDetailBean.ScoreProductObjBean obj);

        void onSub(ScoreProductDetailBean.ScoreProductObjBean obj);

        void onShow();
    }

    /**
     * Stores the product and refreshes the row. Then, if there are detail images, it builds one
     * HTML page from them. The data and its object must not be null, because both are dereferenced
     * here.
     */
    public void setData(ScoreProductDetailBean data) {
        this.mData = data;
        this.notifyDataSetChanged();

        Log.e("TAG","--------"+data.getObj().toString());
        // Show the detail images stacked full-width in the web view
        if(data.getObj().getImgViewList()!=null && data.getObj().getImgViewList().size()>0){
            // Each URL becomes an img tag at 100% width. For example, two URLs give two tags, one
            // stacked under the other.
            StringBuilder HtmlImgStr = new StringBuilder();
            for (int i = 0; i < data.getObj().getImgViewList().size(); i++) {
                HtmlImgStr.append("<img style='width:100%' src='" + data.getObj().getImgViewList().get(i) + "'/>");
            }
            // Zero margin and padding let the images reach the edges of the web view.
            String htmlstart = "<html><body style='margin: 0; padding: 0'>";
            String htmlend = "</body></html>";
            String html = htmlstart+HtmlImgStr+htmlend;
            // Wide viewport plus overview mode make the page fit the web view's width.
            WebSettings settings = holder.webview.getSettings();
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            holder.webview.loadData(html, "text/html", "utf-8");
        }
    }

    /**
     * Stores the comment data and refreshes the row. Passing null leaves the previously drawn
     * comments in place.
     */
    public void setScoreProductComm(SellerCommBean temp) {
        this.mComData = temp;
        this.notifyDataSetChanged();
    }

    /**
     * Only refreshes the row. tv_count then shows the buy number from the current product, so that
     * number must be updated before this call.
     */
    public void updateCount(int count) {
        this.notifyDataSetChanged();
    }
}
