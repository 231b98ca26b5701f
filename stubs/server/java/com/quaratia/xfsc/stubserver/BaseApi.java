package com.quaratia.xfsc.stubserver;

import static com.quaratia.xfsc.stubserver.MallServer.*;

import com.quaratia.xfsc.stubserver.Store.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** Base data: location, version, codes, cities, categories, home feeds, search, uploads. */
class BaseApi {

    static void register() {
        on("baseData_location", BaseApi::location);
        on("baseData_checkVer", r -> {
            Version v = r.s.version;
            if (compareVersions(r.str("ver"), v.ver) >= 0) return fail(201, "已是最新版本");
            return ok("发现新版本" + v.ver, m("link", v.link, "content", v.content, "flag", v.flag));
        });
        on("baseData_checkCode", r -> {
            String code = String.format("%04d", RND.nextInt(10000));
            r.s.captchas.put(r.session, code);
            return new Raw("image/png", captcha(code));
        });
        on("sms_send", BaseApi::smsSend);

        // ---- cities
        on("baseData_city", r -> {
            Map<String, List<Object>> byKey = new TreeMap<>();
            for (Region p : r.s.cities) for (Region c : p.list)
                byKey.computeIfAbsent(c.key, k -> new ArrayList<>()).add(m("cid", c.cid, "title", c.title, "areaId", c.cid));
            List<Object> items = new ArrayList<>();
            byKey.forEach((k, list) -> items.add(m("key", k, "list", list)));
            return ok(m("items", items));
        });
        on("baseData_area", r -> {
            Region c = r.s.city(r.str("cid"));
            List<Object> items = new ArrayList<>();
            if (c != null) for (Region a : c.list) items.add(m("areaId", a.cid, "title", a.title, "cid", a.cid));
            return ok(m("items", items));
        });
        on("city_list3", r -> ok(m("items", tree(r.s.cities))));

        // ---- categories
        on("baseData_column", r -> {
            List<Object> list = new ArrayList<>();
            for (Category c : r.s.categories) list.add(m("tid", c.tid, "title", c.title, "img", c.img, "isShow", c.isShow));
            list.add(m("tid", 0, "title", "全部分类", "img", img("cate-more.png"), "isShow", 2));
            return ok(m("columnList", list));
        });
        on("baseData_columnTow", r -> ok(m("columnList", typeList(r.s.categories, r.i("id", 0), true))));
        Handler typeTwo = r -> ok(m("items", typeList(r.s.categories, r.i("tid", 0), r.i("isAll", 0) == 1)));
        on("baseData_typeTwo", typeTwo);
        on("promotion_type", typeTwo);
        on("baseData_allType", r -> {
            List<Object> cols = new ArrayList<>();
            for (Category c : r.s.categories) {
                List<Object> items = new ArrayList<>();
                for (Category k : c.list) items.add(m("tid", k.tid, "title", k.title));
                cols.add(m("image", c.img, "name", c.title, "tid", c.tid, "items", items));
            }
            return ok(m("columnList", cols));
        });
        on("baseData_productTypeList", r -> {
            List<Object> items = new ArrayList<>();
            for (Category c : r.s.categories) {
                List<Object> kids = new ArrayList<>();
                for (Category k : c.list) kids.add(m("tid", k.tid, "cid", k.tid, "title", k.title, "list", new ArrayList<>()));
                if (!kids.isEmpty()) items.add(m("tid", c.tid, "cid", c.tid, "title", c.title, "list", kids));
            }
            return ok(m("items", items));
        });
        on("baseData_loveType", r -> ok(m("items", typeList(r.s.loveTypes, 0, r.i("isAll", 0) == 1))));
        on("storeProduct_typeList", r -> ok(m("items", typeList(r.s.pointTypes, 0, r.i("isAll", 0) == 1))));
        on("storeProduct_labelList", r -> {
            int tid = r.i("tid", 0);
            List<Category> tree = Store.category(tid, r.s.loveTypes) != null ? r.s.loveTypes : r.s.pointTypes;
            return ok(m("items", tid == 0 ? typeList(tree, -1, r.i("isAll", 0) == 1) : typeList(tree, tid, r.i("isAll", 0) == 1)));
        });

        // ---- home feeds
        on("baseData_indexImg", r -> {
            List<Object> arr = new ArrayList<>();
            for (IndexImg i : r.s.indexImgs) arr.add(m("type", i.type, "url", i.url));
            Map<String, Object> d = m("imgArr", arr);
            if (r.s.indexPid != null) d.put("pid", r.s.indexPid);
            return ok(d);
        });
        on("baseData_advert", r -> {
            String kind = r.has("advertType") ? r.str("advertType") : "1";
            Region city = r.s.city(r.str("cid"));
            List<Object> items = new ArrayList<>();
            for (Ad a : r.s.ads) {
                if (!kind.equals(a.advertType)) continue;
                if (a.cid != null && !a.cid.isEmpty() && city != null && !a.cid.equals(city.cid)) continue;
                items.add(m("img", a.img, "type", a.type, "sid", a.sid, "link", a.link));
            }
            return ok(m("items", items));
        });
        on("baseData_news", r -> {
            List<Object> items = new ArrayList<>();
            for (News n : r.s.news) items.add(m("title", n.title, "url", n.url, "createDate", n.createDate));
            return ok(m("items", items));
        });
        on("baseData_hotExchange", r -> {
            List<Object> items = new ArrayList<>();
            for (PointsProduct p : r.s.pointsProducts)
                if (p.hot) items.add(m("pid", String.valueOf(p.pid), "img", p.img, "title", p.title, "price", money(p.price), "point", num(p.point), "content", p.content));
            return ok(m("items", items));
        });
        on("baseData_hot", r -> {
            List<Object> all = new ArrayList<>();
            for (Product p : r.s.products) {
                Seller sl = r.s.seller(p.sid);
                if (p.hot && p.status == 1 && sl != null && r.s.inCity(sl, r.str("cid"))) all.add(ShopApi.productCell(p));
            }
            return ok(page(all, r));
        });
        on("baseData_hotSearch", r -> ok(m("keywords", r.s.hotSearch)));
        on("baseData_search", r -> {
            String kw = r.str("keywords").toLowerCase();
            List<Object> all = new ArrayList<>();
            for (Product p : r.s.products) {
                Seller sl = r.s.seller(p.sid);
                if (p.status != 1 || sl == null || !r.s.inCity(sl, r.str("cid"))) continue;
                Category c = Store.category(p.type2Id, r.s.categories);
                String text = (p.title + " " + p.content + " " + sl.sname + " " + sl.keywords + " " + (c == null ? "" : c.title)).toLowerCase();
                if (kw.isEmpty() || text.contains(kw))
                    all.add(m("pid", String.valueOf(p.pid), "img", p.img, "title", p.title, "price", money(p.price),
                            "oldPrice", money(p.oldPrice), "remarks", sl.sname, "salesNum", p.salesNum));
            }
            return ok(page(all, r));
        });

        // ---- pages, settings, uploads
        on("baseData_protocol", r -> ok(m("link", pageUrl("protocol" + r.i("type", 1)))));
        on("baseData_aboutus", r -> ok(m("link", pageUrl("aboutus"))));
        on("baseData_invitation", r -> {
            User u = r.meByUid();
            return ok(m("content", "我在本商城购物送积分，注册填写邀请码 " + u.inviteCode + " 一起来赚积分吧！",
                    "link", pageUrl("invite") + "?code=" + u.inviteCode, "logo", img("logo.png")));
        });
        on("baseData_param", r -> ok(m("minPercent", r.s.setting("minPercent", 0.05))));
        on("baseData_upload", r -> {
            String url = upload(r);
            Map<String, Object> d = m("url", url);
            if (r.has("index")) d.put("index", r.i("index", 0));
            return ok("上传成功", d);
        });
        on("baseData_feedback", r -> {
            User u = r.meByUid();
            if (!r.has("content")) throw new Refuse(201, "请输入反馈内容");
            r.s.feedbacks.add(u.uid + ": " + r.str("content"));
            return ok("感谢您的反馈", m());
        });
        on("cash_bankList", r -> {
            List<Object> items = new ArrayList<>();
            for (Bank b : r.s.banks) items.add(m("bankId", b.bankId, "bankName", b.bankName));
            return ok(m("items", items));
        });
        on("cash_signCashList", r -> ok(m("items", r.s.signCashList)));
    }

    // ---------------------------------------------------------------- handlers

    /** The city nearest longAlt ("lng,lat"), within 300 km; else the city named cityName. */
    static Object location(Req r) {
        Region best = null;
        double bestKm = Double.MAX_VALUE;
        String[] ll = r.str("longAlt").split(",");
        try {
            double lng = Double.parseDouble(ll[0]), lat = Double.parseDouble(ll[1]);
            if (Math.abs(lng) > 0.001 || Math.abs(lat) > 0.001) {
                for (Region p : r.s.cities) for (Region c : p.list) {
                    double km = km(lng, lat, c.lng, c.lat);
                    if (km < bestKm) { bestKm = km; best = c; }
                }
                if (bestKm > 300) best = null;
            }
        } catch (Exception ignored) {
        }
        if (best == null && r.has("cityName")) {
            String name = r.str("cityName").replaceAll("市$", "");
            for (Region p : r.s.cities) for (Region c : p.list) if (c.title.replaceAll("市$", "").equals(name)) best = c;
        }
        if (best == null) return fail(201, "未能定位到您所在的城市，请手动选择");
        return m("code", 200, "msg", "定位成功", "cid", best.cid, "data", m("cid", best.cid, "title", best.title));
    }

    static double km(double lng1, double lat1, double lng2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? toInt(x[i]) : 0, q = i < y.length ? toInt(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    /**
     * type 1 register (phone must be free), 2 password/withdraw (phone must be registered),
     * 3 bind phone. The image code (chkCode) is checked against the session when sent.
     */
    static Object smsSend(Req r) {
        String mobile = r.str("mobile");
        int type = r.i("type", 1);
        if (!mobile.matches("1\\d{10}")) throw new Refuse(201, "请输入正确的手机号码");
        if (r.p.containsKey("chkCode") || type != 3) {
            String want = r.s.captchas.get(r.session);
            if (want == null || !want.equals(r.str("chkCode"))) throw new Refuse(201, "图形验证码错误");
        }
        User known = r.s.userByLogin(mobile);
        if (type == 1 && known != null) throw new Refuse(201, "该手机号已注册");
        if (type == 2 && known == null) throw new Refuse(201, "该手机号未注册");
        String code = String.format("%04d", RND.nextInt(10000));
        r.s.smsCodes.put(mobile, code);
        System.out.println("[sms] code for " + mobile + ": " + code);
        return ok("发送成功", m("mcode", code, "mobile", mobile));
    }

    /** Checks and uses up the SMS code sent to mobile. */
    static void checkSms(Req r, String mobile, String code) {
        String want = r.s.smsCodes.get(mobile);
        if (want == null || !want.equals(code)) throw new Refuse(201, "短信验证码错误");
        r.s.smsCodes.remove(mobile);
    }

    /** Stores the file part "head" and answers its URL. */
    static String upload(Req r) {
        byte[] file = r.files.get("head");
        if (file == null || file.length == 0) throw new Refuse(201, "请选择图片");
        String name = "up" + r.s.newId() + (file.length > 3 && file[1] == 'P' && file[2] == 'N' ? ".png" : ".jpg");
        r.s.images.put(name, file);
        return img(name);
    }

    /** tid 0: the top of tree; else tid's children. With all, an "all" row (tid 0 or tid) leads. tid -1: just the "all" row. */
    static List<Object> typeList(List<Category> tree, int tid, boolean all) {
        List<Object> out = new ArrayList<>();
        Category c = tid > 0 ? Store.category(tid, tree) : null;
        if (all) out.add(m("tid", Math.max(tid, 0), "title", "全部", "img", c == null ? img("cate-all.png") : c.img));
        if (tid < 0) return out;
        for (Category k : c == null ? tree : c.list) out.add(m("tid", k.tid, "title", k.title, "img", k.img));
        return out;
    }

    static List<Object> tree(List<Region> regions) {
        List<Object> out = new ArrayList<>();
        for (Region x : regions) {
            Map<String, Object> n = m("cid", x.cid, "title", x.title);
            if (!x.list.isEmpty()) n.put("list", tree(x.list));
            out.add(n);
        }
        return out;
    }
}
