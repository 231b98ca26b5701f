package com.quaratia.xfsc.app.bean;

import java.util.List;

/**
 * A promotion seller detail (promotion_sellerView data).
 */
public class PromotionSellerDetailBean {

    private ObjItemBean obj;
    private List<PlistItemBean> plist;
    private List<PromotionListItemBean> promotionlist;

    public ObjItemBean getObj() {
        return obj;
    }

    public List<PlistItemBean> getPlist() {
        return plist;
    }

    public List<PromotionListItemBean> getPromotionlist() {
        return promotionlist;
    }

    /**
     * The seller of ISellerDetailBean, with its id.
     */
    public static class ObjItemBean extends ISellerDetailBean.ObjItemBean {

        private int sid;

        public int getSid() {
            return sid;
        }
    }

    /**
     * The product item of IProductListBean.
     */
    public static class PlistItemBean extends IProductListBean.PlistItemBean {
    }

    /**
     * The promotion item of PromotionListSellBean.
     */
    public static class PromotionListItemBean extends PromotionListSellBean.PromotionListItemBean {
    }
}
