package com.quaratia.xfsc.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of reviews (buySeller_comm, buyProduct_comm, storeOrder_commList data). Serializable,
 * nested class too: it is passed under KEY_DATA. total is numeric text (Integer.valueOf).
 */
public class SellerCommBean implements Serializable {

    private String total;
    private List<SellerItemCommBean> items;

    public String getTotal() {
        return total;
    }

    public List<SellerItemCommBean> getItems() {
        return items;
    }

    public static class SellerItemCommBean implements Serializable {

        private String username;
        private String date;
        /**
         * Numeric text (Float.valueOf).
         */
        private String score;
        private String content;

        public String getUsername() {
            return username;
        }

        public String getDate() {
            return date;
        }

        public String getScore() {
            return score;
        }

        public String getContent() {
            return content;
        }
    }
}
