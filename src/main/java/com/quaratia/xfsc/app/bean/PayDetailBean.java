/*
 * Carries an order's delivery details (address, phone, name), a points string, a float total price
 * and a list of line items. Each item holds a product title, spec name, price, stock text, integer
 * ids and a count. The outer class and the nested item class both implement Serializable, so the
 * whole object, items included, can go through Java serialization. Nothing computes totalPrice
 * from the items; it holds whatever was set.
 */
package com.quaratia.xfsc.app.bean;

import java.io.Serializable;
import java.util.List;

public class PayDetailBean implements Serializable{

    /**
     * items : [{"productTitle":"ASDa","specs_name":"规格：阿萨德","price":"302.00","inventory":20,"quantity":6}]
     * totalPrice : 1812.0
     */
    private String userAddress;
    private String phone;
    private String userName;

    private String points;

    /**
     * A float keeps about seven significant digits, so 1812.0 is stored exactly but a cent value
     * such as 0.10 is stored only approximately.
     */
    private float totalPrice;
    /**
     * For serialization to succeed, the list implementation itself must be serializable, not just
     * each ItemsBean in it.
     */
    private List<ItemsBean> items;

    public void setUserAddress(String userAddress) {
        this.userAddress = userAddress;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public void setTotalPrice(float totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public String getPhone() {
        return phone;
    }

    public String getUserName() {
        return userName;
    }

    public String getPoints() {
        return points;
    }

    public float getTotalPrice() {
        return totalPrice;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * Static, so items can be built without an outer PayDetailBean. Its int fields sid, pid,
     * specId and num read 0 when never set.
     */
    public static class ItemsBean implements Serializable{
        /**
         * productTitle : ASDa
         * specs_name : 规格：阿萨德
         * price : 302.00
         * inventory : 20
         * quantity : 6
         */

        private String productTitle;
        private String specsName;
        private String price;
        private String inventory;
        private int sid;
        private int pid;
        /**
         * Stored under the name specId but reached through setSpecsId and getSpecsId, so
         * property-based access and field-based access see different names.
         */
        private int specId;
        private int num;

        public int getSid() {
            return sid;
        }

        public void setSid(int sid) {
            this.sid = sid;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setInventory(String inventory) {
            this.inventory = inventory;
        }

        public void setProductTitle(String productTitle) {
            this.productTitle = productTitle;
        }

        public void setSpecsName(String specsName) {
            this.specsName = specsName;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public void setSpecsId(int specsId) {
            this.specId = specsId;
        }

        public String getPrice() {
            return price;
        }

        public String getInventory() {
            return inventory;
        }

        public String getProductTitle() {
            return productTitle;
        }

        public String getSpecsName() {
            return specsName;
        }

        public int getPid() {
            return pid;
        }

        public int getSpecsId() {
            return specId;
        }
    }
}
