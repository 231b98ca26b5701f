/*
 * Holds a points product's detail reply: obj has the product's text fields, images and specs, and
 * imgList is a list of image addresses. SpecsBean describes one spec with its own price, point
 * cost and stock as text, and specsId as an int. buyNum is the only writable field and holds the
 * quantity the client chose.
 */
package com.quaratia.xfsc.app.bean;

import java.util.List;

/**
 * A points product detail (storeProduct_view data).
 */
public class ScoreProductDetailBean {

    private ScoreProductObjBean obj;
    /**
     * imgList sits beside obj and is separate from the imgViewList inside it; both are lists of
     * strings.
     */
    private List<String> imgList;

    public ScoreProductObjBean getObj() {
        return obj;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public static class ScoreProductObjBean {

        /**
         * Text: it travels as a String extra.
         */
        private String pid;
        private String title;
        private String img;
        private String content;
        private String link;
        /**
         * price, readNum and evalStar are text even where they hold numbers, so parse them before
         * comparing or counting.
         */
        private String price;
        private String readNum;
        private String evalStar;
        private List<String> imgViewList;
        private List<SpecsBean> specsArr;
        /**
         * Set by the client, not sent by the server.
         */
        private int buyNum;

        public String getPid() {
            return pid;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public String getContent() {
            return content;
        }

        public String getLink() {
            return link;
        }

        public String getPrice() {
            return price;
        }

        public String getReadNum() {
            return readNum;
        }

        public String getEvalStar() {
            return evalStar;
        }

        public List<String> getImgViewList() {
            return imgViewList;
        }

        public List<SpecsBean> getSpecsArr() {
            return specsArr;
        }

        public int getBuyNum() {
            return buyNum;
        }

        public void setBuyNum(int buyNum) {
            this.buyNum = buyNum;
        }
    }

    public static class SpecsBean {

        /**
         * specsId is the only int here; the spec's price and point cost are text and may differ
         * from the product's own price.
         */
        private int specsId;
        private String name;
        private String price;
        private String point;
        private String stock;

        public int getSpecsId() {
            return specsId;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getPoint() {
            return point;
        }

        public String getStock() {
            return stock;
        }
    }
}
