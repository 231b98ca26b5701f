package com.quaratia.xfsc.stubserver;

import com.google.gson.Gson;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The in-memory state of the stand-in backend. Everything but the transient maps is read from
 * the seed (mall.json) by Gson, so the field names below are the seed's keys. Tests may read
 * any field to check what an endpoint changed.
 */
public class Store {

    public static class Version { public String ver, link, content; public int flag; }
    /** Province, city (with key letter and lng/lat) or district, by depth. */
    public static class Region { public String cid, title, key; public double lng, lat; public List<Region> list = new ArrayList<>(); }
    /** A category node; children in list. isShow routes the home grid (1 SLevel, 2 more, 3 promotions, else list). */
    public static class Category { public int tid, isShow; public String title, img; public List<Category> list = new ArrayList<>(); }
    public static class Spec { public int specsId; public String name; public int stock; public double price, point; }
    public static class User {
        public String uid, loginName, salt, pwdHash, payPwdHash, userName, cellPhone, logo, email, inviteCode, parentUid, u, createDate;
        public String qqOpenid, wechatOpenid, weiboOpenid;
        public int sid;
        public double points, balance, commision, fuDou, productPoints, signPoints, userRights, sellerRights;
        public List<String> signDates = new ArrayList<>();
    }
    public static class Seller {
        public int sid, tid, loveTid, sellerType, auditStatus, auditType, salesNum;
        public String sname, logo, cid, areaId, address, telePhone, average, remarks, ownerUid;
        public String startTime, endTime, keywords, email, userName, phone, sjcode, provinceId, idNo;
        public String companyName, companyAdress, idFrontImg, idBackImg, licenceImg, warrantImg;
        public double lng, lat, evalStar;
    }
    public static class Product {
        public int pid, sid, type1Id, type2Id, loveTid, status, salesNum, buyNumOrder, buyNumPerson;
        public String title, content, img, userfulTime, desc, createDate, brand, shelfLife;
        public double price, oldPrice, evalStar;
        public boolean hot;
        public List<String> imgs = new ArrayList<>(), imgs2 = new ArrayList<>();
        public List<Spec> specs = new ArrayList<>();
    }
    public static class PointsProduct {
        public int pid, tid, readNum, salesNum;
        public String title, img, content;
        public double price, point, evalStar;
        public boolean hot;
        public List<String> imgList = new ArrayList<>();
        public List<Spec> specs = new ArrayList<>();
    }
    public static class Bank { public String bankId, bankName; }
    public static class News { public String title, url, createDate; }
    /** advertType selects where it shows (1 home, 2 love market); type 1 seller, 2 link. */
    public static class Ad { public int type, sid; public String advertType, cid, img, link; }
    public static class IndexImg { public int type; public String url; }
    public static class Address { public String aid, uid, name, phone, address, provinceId, cityId, areaId; public int isDef, gender; }
    public static class BankBind { public String bindId, uid, bankName, bindAccount, bindName, bankSubbranchName, adress; public int isDef; }
    public static class Collect { public String id, uid; public int type, itemId; }
    /** kind: product, seller or points. */
    public static class Comment { public String kind, uid, username, date, content; public int targetId; public double score; }
    public static class Code { public String disCode; public int status; }
    public static class OrderItem { public int pid, specId, sid; public String title, specsName, img; public double price, point; public int num; }
    /** A buy order; status 1 unpaid, 2 to ship/consume, 3 to receive, 4 to review, 5 done, 6 closed. */
    public static class Order {
        public int oid, sid, status, payType, type, promotionId;
        public String orderNum, uid, createDate, payDate, payAlias, name, phone, address, expressName, expressNum, key, kind;
        public double totalPrice, balancePaid;
        public boolean deleted, sellerDeleted;
        public List<OrderItem> items = new ArrayList<>();
        public List<Code> codes = new ArrayList<>();
    }
    /** A points-mall order; status 1 unpaid, 2 to ship, 3 to receive, 5 done, 6 closed. */
    public static class StoreOrder {
        public int oid, status, type, isComment;
        public String orderNum, uid, userName, cellPhone, address, createDate, payAlias;
        public double payPrice, payPoints, payFuDou, freight, evalStar;
        public List<OrderItem> items = new ArrayList<>();
    }
    public static class Promotion {
        public int promotionId, sid, type, isAllDay, buyNum;
        public String startDate, endDate, startTime, endTime;
        public double discountPercent, fullPrice, minusPrice;
    }
    /** A money or points movement; kind names the account (points, balance, commision, income, rights, sellerRights, sign, product). */
    public static class Flow { public String uid, kind, title, createDate, oid; public double amount, after; }
    public static class Cash { public String id, uid, bankName, bindAccount, createDate, status; public int type; public double amount, money; }
    public static class DownOrder {
        public int oid, sid;
        public String orderNum, sellerUid, buyerUid, productName, remarks, imgs, createDate;
        public int num, type, status, payType;
        public double price, totalPrice, points;
    }
    public static class Recharge { public String key, uid, createDate; public double money; public int status; }

    public Version version;
    public List<Region> cities = new ArrayList<>();
    public List<Category> categories = new ArrayList<>(), pointTypes = new ArrayList<>(), loveTypes = new ArrayList<>();
    public List<User> users = new ArrayList<>();
    public List<Seller> sellers = new ArrayList<>();
    public List<Product> products = new ArrayList<>();
    public List<PointsProduct> pointsProducts = new ArrayList<>();
    public List<Bank> banks = new ArrayList<>();
    public List<News> news = new ArrayList<>();
    public List<Ad> ads = new ArrayList<>();
    public List<IndexImg> indexImgs = new ArrayList<>();
    public String indexPid;
    public List<String> hotSearch = new ArrayList<>(), signCashList = new ArrayList<>();
    public List<Address> addresses = new ArrayList<>();
    public List<BankBind> bankBinds = new ArrayList<>();
    public List<Collect> collects = new ArrayList<>();
    public List<Comment> comments = new ArrayList<>();
    public List<Order> orders = new ArrayList<>();
    public List<StoreOrder> storeOrders = new ArrayList<>();
    public List<Promotion> promotions = new ArrayList<>();
    public List<Flow> records = new ArrayList<>();
    public List<Cash> cashes = new ArrayList<>();
    public List<DownOrder> downOrders = new ArrayList<>();
    public List<Recharge> recharges = new ArrayList<>();
    public List<String> feedbacks = new ArrayList<>();
    /** Web pages (about us, protocols, news...) served under /page/<name>. */
    public Map<String, String> pages = new HashMap<>();
    /** Numbers that the seller and points screens read: sign-in award and threshold, points scale, cash cost, min percent. */
    public Map<String, Double> settings = new HashMap<>();
    public int nextId = 5000;

    /** SMS codes by mobile (set by sms_send), uploaded images by name, captcha codes by session id. */
    public transient Map<String, String> smsCodes = new HashMap<>();
    public transient Map<String, byte[]> images = new HashMap<>();
    public transient Map<String, String> captchas = new HashMap<>();

    static Store load() {
        try (Reader r = seed()) {
            return new Gson().fromJson(r, Store.class);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read the seed mall.json", e);
        }
    }

    private static Reader seed() throws Exception {
        InputStream in = Store.class.getResourceAsStream("/mall.json");
        if (in == null) in = Files.newInputStream(new File("stubs/server/data/mall.json").toPath());
        return new InputStreamReader(in, StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- lookups and helpers

    int newId() { return nextId++; }

    public User userByToken(String u) {
        if (u == null || u.isEmpty()) return null;
        for (User x : users) if (u.equals(x.u)) return x;
        return null;
    }

    public User userByUid(String uid) {
        if (uid == null || uid.isEmpty()) return null;
        for (User x : users) if (uid.equals(x.uid)) return x;
        return null;
    }

    public User userByLogin(String loginName) {
        if (loginName == null || loginName.isEmpty()) return null;
        for (User x : users) if (loginName.equals(x.loginName) || loginName.equals(x.cellPhone)) return x;
        return null;
    }

    public Seller seller(int sid) {
        for (Seller s : sellers) if (s.sid == sid) return s;
        return null;
    }

    public Seller sellerOf(User u) { return u == null || u.sid == 0 ? null : seller(u.sid); }

    public Product product(int pid) {
        for (Product p : products) if (p.pid == pid) return p;
        return null;
    }

    public PointsProduct pointsProduct(int pid) {
        for (PointsProduct p : pointsProducts) if (p.pid == pid) return p;
        return null;
    }

    public Order order(int oid) {
        for (Order o : orders) if (o.oid == oid) return o;
        return null;
    }

    public StoreOrder storeOrder(int oid) {
        for (StoreOrder o : storeOrders) if (o.oid == oid) return o;
        return null;
    }

    public Promotion promotion(int id) {
        for (Promotion p : promotions) if (p.promotionId == id) return p;
        return null;
    }

    /** The spec specId, or the first one when specId is 0 (a buy without a chosen spec). */
    static Spec spec(List<Spec> specs, int specId) {
        for (Spec s : specs) if (s.specsId == specId) return s;
        return specId == 0 && !specs.isEmpty() ? specs.get(0) : null;
    }

    /** Finds a category anywhere in the given trees. */
    static Category category(int tid, List<Category> tree) {
        for (Category c : tree) {
            if (c.tid == tid) return c;
            Category in = category(tid, c.list);
            if (in != null) return in;
        }
        return null;
    }

    static int parentTid(int tid, List<Category> tree) {
        for (Category c : tree) for (Category k : c.list) if (k.tid == tid) return c.tid;
        return 0;
    }

    /** True when filter is 0, equals tid, or is tid's parent. */
    static boolean inType(int tid, int filter, List<Category> tree) {
        return filter == 0 || tid == filter || parentTid(tid, tree) == filter;
    }

    /** The city of a city or district cid. */
    public Region city(String cid) {
        if (cid == null) return null;
        for (Region p : cities) for (Region c : p.list) {
            if (c.cid.equals(cid)) return c;
            for (Region a : c.list) if (a.cid.equals(cid)) return c;
        }
        return null;
    }

    public Region region(String cid) {
        if (cid == null) return null;
        for (Region p : cities) {
            if (p.cid.equals(cid)) return p;
            for (Region c : p.list) {
                if (c.cid.equals(cid)) return c;
                for (Region a : c.list) if (a.cid.equals(cid)) return a;
            }
        }
        return null;
    }

    /** A seller is in cid when cid is absent, its city or its district. */
    boolean inCity(Seller s, String cid) {
        if (cid == null || cid.isEmpty() || "null".equals(cid) || city(cid) == null) return true;
        return cid.equals(s.cid) || cid.equals(s.areaId);
    }

    Flow record(User u, String kind, double amount, double after, String title) {
        Flow r = new Flow();
        r.uid = u.uid; r.kind = kind; r.amount = amount; r.after = after; r.title = title; r.createDate = now();
        records.add(0, r);
        return r;
    }

    double setting(String key, double def) {
        Double d = settings.get(key);
        return d == null ? def : d;
    }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()); }

    static String today() { return new SimpleDateFormat("yyyy-MM-dd").format(new Date()); }

    static String hash(String salt, String secret) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((salt + ":" + secret).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The client sends MD5 hex of the typed password; only a salted hash of that is kept. */
    static boolean checkPassword(User u, String md5) {
        return md5 != null && !md5.isEmpty() && u.pwdHash != null && u.pwdHash.equals(hash(u.salt, md5.toLowerCase()));
    }

    static void setPassword(User u, String md5) {
        if (u.salt == null) u.salt = Long.toHexString(Double.doubleToLongBits(Math.random()));
        u.pwdHash = hash(u.salt, md5.toLowerCase());
    }
}
