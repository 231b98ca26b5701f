/*
 * Holds app-wide constants: list load modes, key strings, the main tab fragment classes, and
 * lookup tables that pair a sort code or an order state with a label and a colour. The static
 * arrays are shared by every caller. The two order-state getters build a fresh array on each call.
 */
package com.quaratia.xfsc.app.constants;

import android.support.v4.app.Fragment;

import com.quaratia.xfsc.app.fragment.HomeFragment;
import com.quaratia.xfsc.app.fragment.OrderFragment;
import com.quaratia.xfsc.app.fragment.SellerFragment;
import com.quaratia.xfsc.app.fragment.UserFragment;

public class AppConfig {

    /**
     * The distinct values 0, 1 and 2 tell a first fetch, a refresh and a load-more apart.
     */
    final public static int ON_FIRST_REFRESH = 0;
    final public static int ON_REFRESH = 1;
    final public static int ON_LOAD = 2;


   /**
    * Each key string equals its own constant name, so a value is stored and read back under that
    * same text.
    */
   public static final String LOGIN_NAME = "LOGIN_NAME";
   public static final String PASSWORD = "PASSWORD";
   public static final String USER_NAME = "USER_NAME";
   public static final String CELL_PHONE = "CELL_PHONE";
   public static final String EMAIL = "EMAIL";
   public static final String INVITECODE = "INVITECODE";
   public static final String HEAD_ICON = "HEAD_ICON";

   public static final String isBindingWeibo = "isBindingWeibo";
   public static final String isBindingQQ = "isBindingQQ";
   public static final String isBindingWechat = "isBindingWechat";

   public static final String UID = "UID";
   public static final String LOCATIONID_KEY = "LOCATIONID_KEY";
   public static final String AREAID_KEY = "AREAID_KEY";
   public static final String U = "U";
   public static final String AREA_NAME = "AREA_NAME";
   public static final String CITY_NAME = "CITY_NAME";
   public static final String CID_KEY = "CID_KEY";
   public static final String APP_ID = "YOUR_WECHAT_APP_ID";

   /**
    * The array index follows the listed order: index 0 is HomeFragment and index 3 is
    * UserFragment.
    */
   public static final Class<Fragment>[] MAIN_TAB_FRAGMENTS = new Class[]{HomeFragment.class,
         SellerFragment.class, OrderFragment.class, UserFragment.class};
   /**
    * In each row, row[0] is the code and row[1] is the label. These codes start at 1, while
    * SORTDATAS and STORE_SORTDATA start at 0 with a default entry.
    */
   public static final String[][] SORTDATA = new String[][]{new String[]{"1", "销量最多"},
         new String[]{"2", "好评最多"}, new String[]{"3", "离我最近"}, new String[]{"4", "人均最低"}};

   public static final String[][] SORTDATAS = new String[][]{new String[]{"0", "默认排序"},
         new String[]{"1", "销量最高"}, new String[]{"2", "好评优先"}};

   public static final String[][] STORE_SORTDATA = new String[][]{new String[]{"0", "默认排序"},
         new String[]{"1", "发布时间"}, new String[]{"2", "销量最高"}, new String[]{"3", "销量最低"}, new String[]{"4", "价格最高"}, new String[]{"5", "价格最低"}};

   /**
    * Each row index lines up with a state number from 1 to 6. Row 0 is empty, so reading [0][0]
    * throws ArrayIndexOutOfBoundsException. Each filled row is {label, colour}.
    */
   public static final String[][] STORE_ORDERDATA = new String[][]{new String[]{}, new String[]{"待付款", "#F2404B"}, new String[]{"待发货", "#6E7B50"},
         new String[]{"待收货", "#000000"}, new String[]{"待评价", "#F67C39"}, new String[]{"已完成", "#9A9A9A"}, new String[]{"关闭", "#797676"}};


   /**
    * A new array is built on every call, so a caller can change it without affecting other
    * callers. Each row is {1, a fully transparent ARGB colour, two colour strings, label}. Row 0
    * is the all-orders entry.
    */
   public static Object[][] getOrderGroupState() {
      Object[][] ORDER_STATE = new Object[][]{
            new Object[]{1, "#00000000", "#F2404B", "#F2404B", "全部"},
            new Object[]{1, "#00000000", "#F2404B", "#F2404B", "待付款"},
            new Object[]{1, "#00000000", "#3B5200", "#3B5200", "待发货"},
            new Object[]{1, "#00000000", "#305CBE", "#305CBE", "待收货"},
            new Object[]{1, "#00000000", "#F67C39", "#F67C39", "待评价"},
            new Object[]{1, "#00000000", "#808080", "#797676", "已完成"},
            new Object[]{1, "#00000000", "#808080", "#797676", "关闭"}
      };
      return ORDER_STATE;
   }

   /**
    * Rows use the same layout as getOrderGroupState but are indexed by state number. Rows 0 and 4
    * are empty, so reading a field there throws. Rows 7 and 8 add two refund states.
    */
   public static Object[][] getOrderPointsState() {
      Object[][] ORDER_STATE = new Object[][]{
            new Object[]{},
            new Object[]{1, "#00000000", "#FF1934", "#FF1934", "待付款"},
            new Object[]{1, "#00000000", "#FC7514", "#FC7514", "待发货"},
            new Object[]{1, "#00000000", "#EA1300", "#EA1300", "待收货"},
            new Object[]{},
            new Object[]{1, "#00000000", "#989898", "#989898", "已完成"},
            new Object[]{1, "#00000000", "#9A9A9A", "#9A9A9A", "关闭"},
            new Object[]{1, "#00000000", "#CCCCCC", "#CCCCCC", "退款中"},
            new Object[]{1, "#00000000", "#CCCCCC", "#CCCCCC", "已退款"}
      };
      return ORDER_STATE;
   }


   public static final String CONFIG_TXT = "niangao.cfg";


}
