package com.quaratia.xfsc.stubserver;

import static com.quaratia.xfsc.stubserver.MallServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quaratia.xfsc.stubserver.Store.*;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** The buyer's mall: sellers, products, comments, cart, buy orders and pay-at-shop promotions. */
class ShopApi {

    static void register() {
        // ---- sellers
        on("buySeller_list", ShopApi::sellerList);
        on("buySeller_view", r -> {
            Seller sl = seller(r);
            List<Product> list = new ArrayList<>();
            int typeId = r.i("typeId", 0);
            for (Product p : r.s.products)
                if (p.sid == sl.sid && p.status == 1 && (Store.inType(p.loveTid, typeId, r.s.loveTypes) || Store.inType(p.type2Id, typeId, r.s.categories)))
                    list.add(p);
            sortProducts(list, r.str("sort"));
            List<Object> plist = new ArrayList<>();
            for (Product p : list) plist.add(productCell(p));
            return ok(m("obj", sellerObj(r, sl), "plist", plist));
        });
        on("buySeller_comm", r -> comments(r, "seller", r.i("sid", 0)));

        // ---- products
        on("buyProduct_list", r -> {
            int filter = r.i("type2Id", 0) != 0 ? r.i("type2Id", 0) : r.i("type1Id", 0);
            List<Product> list = new ArrayList<>();
            for (Product p : r.s.products)
                if (p.status == 1 && (filter == 0 || p.type1Id == filter || p.type2Id == filter)) list.add(p);
            sortProducts(list, r.str("sort"));
            List<Object> items = new ArrayList<>();
            for (Product p : list) items.add(productCell(p));
            return ok(page(items, r));
        });
        on("buyProduct_view", r -> {
            Product p = r.s.product(r.i("pid", 0));
            if (p == null) return fail(201, "商品不存在");
            Seller sl = r.s.seller(p.sid);
            int stock = p.specs.stream().mapToInt(x -> x.stock).sum();
            String coll = collectId(r, 2, p.pid);
            Map<String, Object> obj = m("pid", p.pid, "sid", p.sid, "status", p.status != 1 ? 0 : stock == 0 ? 2 : 1,
                    "isColl", coll.isEmpty() ? 0 : 1, "collectId", coll, "evalStar", p.evalStar, "price", money(p.price),
                    "oldPrice", money(p.oldPrice), "title", p.title, "sname", sl.sname, "content", p.content, "img", p.img,
                    "link", pageUrl("product-" + p.pid), "imgLink", pageUrl("product-" + p.pid), "address", sl.address,
                    "telePhone", sl.telePhone, "longAlt", sl.lng + "," + sl.lat, "salesNum", p.salesNum,
                    "buyNumOrder", String.valueOf(p.buyNumOrder), "buyNumOrderStr", p.buyNumOrder > 0 ? "每单限购" + p.buyNumOrder + "份" : "不限购",
                    "buyNumPersonStr", p.buyNumPerson > 0 ? "每人限购" + p.buyNumPerson + "份" : "不限购",
                    "brand", p.brand, "spec", p.specs.isEmpty() ? "" : p.specs.get(0).name, "shelfLife", p.shelfLife,
                    "userfulTime", p.userfulTime, "desc", p.desc, "specsArr", specRows(p.specs),
                    "imgs", p.imgs.isEmpty() ? List.of(p.img) : p.imgs, "imgViewList", p.imgs2.isEmpty() ? List.of(p.img) : p.imgs2);
            return ok(m("obj", obj));
        });
        on("buyProduct_comm", r -> comments(r, "product", r.i("pid", 0)));

        // ---- cart and orders
        on("buyOrder_submitCart", r -> {
            User me = r.me();
            List<Object> items = new ArrayList<>();
            double total = 0;
            for (JsonElement e : r.pitems()) {
                JsonObject o = e.getAsJsonObject();
                OrderItem it = item(r.s, o.get("pid").getAsInt(), o.has("specId") ? o.get("specId").getAsInt() : 0, o.get("num").getAsInt());
                Spec sp = Store.spec(r.s.product(it.pid).specs, it.specId);
                total += it.price * it.num;
                items.add(m("productTitle", it.title, "specsName", it.specsName, "price", money(it.price), "inventory", String.valueOf(sp.stock),
                        "sid", it.sid, "pid", it.pid, "specId", it.specId, "num", it.num, "img", it.img));
            }
            if (items.isEmpty()) return fail(201, "请选择商品");
            Address a = defaultAddress(r.s, me);
            return ok(m("userName", a == null ? me.userName : a.name, "phone", a == null ? me.cellPhone : a.phone,
                    "userAddress", a == null ? "" : UserApi.address(r.s, a).get("fullAddress"), "points", num(me.points),
                    "totalPrice", round2(total), "items", items));
        });
        on("buyOrder_submit", ShopApi::submit);
        on("buyOrder_pay", r -> {
            User me = r.me();
            if (r.i("status", 0) != 1) return fail(201, "支付未完成");
            int n = 0;
            for (Order o : r.s.orders)
                if (r.str("key").equals(o.key) && o.uid.equals(me.uid) && o.status == 1) { o.payType = r.i("type", 1); paid(r.s, o); n++; }
            return n > 0 ? ok("支付成功", m()) : fail(201, "订单不存在或已支付");
        });
        on("buyOrder_againPay", r -> {
            Order o = myOrder(r);
            if (o.status != 1) return fail(201, "该订单无需支付");
            User me = r.me();
            int type = r.i("type", 2);
            o.type = type;
            if (type == 4) {
                if (me.balance < o.totalPrice) return fail(201, "余额不足");
                o.balancePaid = o.totalPrice;
                paid(r.s, o);
                return ok("支付成功", m());
            }
            o.key = "B" + orderNum();
            o.payType = r.i("payType", 0);
            o.balancePaid = type == 5 ? Math.min(me.balance, o.totalPrice) : 0;
            return ok("请完成支付", payData(o.key, o.totalPrice - o.balancePaid, o.items.get(0).title));
        });
        on("buyOrder_list", r -> {
            User me = r.me();
            int status = r.i("status", 0);
            List<Object> items = new ArrayList<>();
            for (Order o : r.s.orders)
                if (o.uid.equals(me.uid) && !o.deleted && (status == 0 || o.status == status)) items.add(orderRow(r.s, o));
            return ok(page(items, r));
        });
        on("buyOrder_view", r -> {
            Order o = myOrder(r);
            Seller sl = r.s.seller(o.sid);
            OrderItem first = o.items.get(0);
            int num = 0;
            List<Object> parry = new ArrayList<>();
            for (OrderItem it : o.items) {
                num += it.num;
                Product p = r.s.product(it.pid);
                parry.add(m("pid", String.valueOf(it.pid), "img", it.img, "title", it.title, "specsName", it.specsName,
                        "evalStar", p == null ? "5" : num(p.evalStar), "salesNum", p == null ? "0" : String.valueOf(p.salesNum),
                        "num", String.valueOf(it.num), "price", money(it.price)));
            }
            Product fp = r.s.product(first.pid);
            List<Object> codes = new ArrayList<>();
            for (Code c : o.codes) codes.add(m("disCode", c.disCode, "status", c.status));
            Map<String, Object> obj = m("oid", String.valueOf(o.oid), "pid", first.pid, "title", first.title,
                    "content", fp == null ? "" : fp.content, "img", first.img, "price", money(first.price),
                    "oldPrice", fp == null ? "" : money(fp.oldPrice), "totalPrice", money(o.totalPrice), "num", String.valueOf(num),
                    "sname", sl == null ? "" : sl.sname, "address", o.address, "orderNum", o.orderNum, "createDate", o.createDate,
                    "cellPhone", o.phone, "payAlias", o.payAlias, "specsName", first.specsName, "userName", o.name,
                    "expressName", o.expressName, "expressNum", o.expressNum, "telePhone", sl == null ? "" : sl.telePhone,
                    "status", o.status, "payDate", o.payDate, "parry", parry);
            return ok(m("obj", obj, "codeList", codes));
        });
        on("buyOrder_close", r -> {
            Order o = myOrder(r);
            if (o.status != 1) return fail(201, "只能取消待付款的订单");
            close(r.s, o);
            return ok("订单已取消", m());
        });
        on("buyOrder_del", r -> {
            Order o = myOrder(r);
            if (o.status == 1) close(r.s, o);
            if (o.status != 5 && o.status != 6) return fail(201, "只能删除已完成或已关闭的订单");
            o.deleted = true;
            return ok("删除成功", m());
        });
        on("buyOrder_confirmPay", r -> {
            Order o = myOrder(r);
            if (o.status != 3) return fail(201, "该订单不是待收货状态");
            o.status = 4;
            return ok("确认收货成功", m());
        });
        on("buyOrder_comm", r -> {
            Order o = myOrder(r);
            if (o.status != 4) return fail(201, "该订单不能评价");
            User me = r.me();
            JsonArray arr = r.pitems();
            if (arr.size() == 0) return fail(201, "请填写评价内容");
            for (JsonElement e : arr) {
                JsonObject c = e.getAsJsonObject();
                double score = c.has("score") && !c.get("score").getAsString().isEmpty() ? c.get("score").getAsDouble() : 5;
                String content = c.has("content") ? c.get("content").getAsString() : "";
                int pid = c.get("pid").getAsInt();
                comment(r.s, me, "product", pid, score, content);
                Product p = r.s.product(pid);
                if (p != null) p.evalStar = average(r.s, "product", pid);
                comment(r.s, me, "seller", o.sid, score, content);
            }
            Seller sl = r.s.seller(o.sid);
            if (sl != null) sl.evalStar = average(r.s, "seller", sl.sid);
            o.status = 5;
            return ok("评价成功", m());
        });

        // ---- pay-at-shop promotions
        on("promotion_sellerList", r -> {
            List<Seller> list = new ArrayList<>();
            for (Seller sl : r.s.sellers)
                if (sl.auditStatus == 2 && r.s.inCity(sl, r.str("cid")) && Store.inType(sl.tid, r.i("tid", 0), r.s.categories)
                        && !promotions(r.s, sl.sid).isEmpty()) list.add(sl);
            sortSellers(list, r);
            List<Object> items = new ArrayList<>();
            for (Seller sl : list)
                items.add(m("sid", sl.sid, "sname", sl.sname, "logo", sl.logo, "average", sl.average, "evalStar", sl.evalStar,
                        "longAlt", sl.lng + "," + sl.lat, "remarks", sl.remarks, "address", sl.address, "promotionlist", promotionRows(r.s, sl.sid)));
            return ok(page(items, r));
        });
        on("promotion_sellerView", r -> {
            Seller sl = seller(r);
            List<Object> plist = new ArrayList<>();
            for (Product p : r.s.products) if (p.sid == sl.sid && p.status == 1) plist.add(productCell(p));
            Map<String, Object> obj = sellerObj(r, sl);
            obj.put("sid", sl.sid);
            return ok(m("obj", obj, "plist", plist, "promotionlist", promotionRows(r.s, sl.sid)));
        });
        on("promotion_pay", r -> {
            Seller sl = seller(r);
            List<Object> items = new ArrayList<>();
            for (Promotion p : promotions(r.s, sl.sid)) items.add(m("title", promotionTitle(p), "content", useDate(p)));
            return ok(m("obj", m("link", pageUrl("promotion-rules"), "flag", items.isEmpty() ? "0" : "1", "sname", sl.sname), "items", items));
        });
        on("promotion_availablePromotion", r -> {
            Seller sl = seller(r);
            double amount = r.d("amount", -1);
            if (amount <= 0) return fail(201, "请输入消费金额");
            Promotion best = best(r.s, sl.sid, amount);
            double total = best == null ? amount : pay(best, amount);
            return ok(m("obj", m("promotionId", best == null ? "" : String.valueOf(best.promotionId), "title", best == null ? "暂无可用优惠" : promotionTitle(best),
                    "minus", money(amount - total), "amount", money(amount), "totalPrice", money(total))));
        });
        on("promotion_submit", r -> {
            User me = r.me();
            Seller sl = seller(r);
            double amount = r.d("amount", -1);
            if (amount <= 0) return fail(201, "请输入消费金额");
            Promotion p = r.has("promotionId") ? r.s.promotion(r.i("promotionId", 0)) : null;
            if (p != null && (p.sid != sl.sid || !usable(r.s, sl.sid).contains(p))) return fail(201, "该优惠当前不可用");
            double total = p == null ? amount : pay(p, amount);
            Order o = new Order();
            o.oid = r.s.newId();
            o.orderNum = orderNum();
            o.uid = me.uid;
            o.sid = sl.sid;
            o.kind = "promotion";
            o.name = me.userName;
            o.phone = me.cellPhone;
            o.address = sl.address;
            o.createDate = Store.now();
            o.totalPrice = round2(total);
            o.status = 1;
            o.type = r.i("type", 2);
            o.payType = r.i("payType", 1);
            o.key = "P" + o.orderNum;
            OrderItem it = new OrderItem();
            it.title = sl.sname + " 到店买单" + (p == null ? "" : "（" + promotionTitle(p) + "）");
            it.specsName = "消费" + money(amount) + "元";
            it.img = sl.logo;
            it.price = o.totalPrice;
            it.num = 1;
            it.sid = sl.sid;
            o.items.add(it);
            if (o.type == 1) {
                if (me.balance < o.totalPrice) return fail(201, "余额不足");
                o.balancePaid = o.totalPrice;
            }
            r.s.orders.add(0, o);
            if (p != null) o.promotionId = p.promotionId;
            if (o.type == 1) paid(r.s, o);
            return ok(o.type == 1 ? "支付成功" : "请完成支付", payData(o.key, o.totalPrice, it.title));
        });
    }

    // ---------------------------------------------------------------- sellers and products

    static Object sellerList(Req r) {
        int type = r.i("sellerType", 1), tid = r.i("tid", 0);
        String kw = r.str("keyWord");
        List<Seller> list = new ArrayList<>();
        for (Seller sl : r.s.sellers) {
            if (sl.auditStatus != 2 || sl.sellerType != type || !r.s.inCity(sl, r.str("cid"))) continue;
            boolean inType = type == 2 ? Store.inType(sl.loveTid, tid, r.s.loveTypes) : Store.inType(sl.tid, tid, r.s.categories);
            if (!inType) continue;
            if (!kw.isEmpty() && !(sl.sname + " " + sl.keywords).contains(kw)) continue;
            list.add(sl);
        }
        sortSellers(list, r);
        List<Object> items = new ArrayList<>();
        for (Seller sl : list) {
            List<Object> plist = new ArrayList<>();
            for (Product p : r.s.products) if (p.sid == sl.sid && p.status == 1 && plist.size() < 3) plist.add(productCell(p));
            items.add(m("sid", sl.sid, "sname", sl.sname, "title", sl.sname, "logo", sl.logo, "img", sl.logo, "evalStar", sl.evalStar,
                    "remarks", sl.remarks, "average", sl.average, "address", sl.address, "longAlt", sl.lng + "," + sl.lat,
                    "salesNum", sl.salesNum, "telePhone", sl.telePhone, "plist", plist));
        }
        return ok(page(items, r));
    }

    /** sort: 1 sales, 2 rating, 3 distance from longAlt, 4 average price; else as seeded. */
    static void sortSellers(List<Seller> list, Req r) {
        switch (r.str("sort")) {
            case "1": list.sort(Comparator.comparingInt((Seller s) -> -s.salesNum)); break;
            case "2": list.sort(Comparator.comparingDouble((Seller s) -> -s.evalStar)); break;
            case "4": list.sort(Comparator.comparingDouble((Seller s) -> parseNum(s.average))); break;
            case "3":
                try {
                    String[] ll = r.str("longAlt").split(",");
                    double lng = Double.parseDouble(ll[0]), lat = Double.parseDouble(ll[1]);
                    list.sort(Comparator.comparingDouble((Seller s) -> BaseApi.km(lng, lat, s.lng, s.lat)));
                } catch (Exception ignored) {
                }
                break;
            default:
        }
    }

    static void sortProducts(List<Product> list, String sort) {
        if ("1".equals(sort)) list.sort(Comparator.comparingInt((Product p) -> -p.salesNum));
        if ("2".equals(sort)) list.sort(Comparator.comparingDouble((Product p) -> -p.evalStar));
        if ("3".equals(sort)) list.sort(Comparator.comparingDouble((Product p) -> p.price));
    }

    static double parseNum(String s) {
        try { return Double.parseDouble(s.replaceAll("[^0-9.]", "")); } catch (Exception e) { return 0; }
    }

    static Seller seller(Req r) {
        Seller sl = r.s.seller(r.i("sid", 0));
        if (sl == null) throw new Refuse(201, "商家不存在");
        return sl;
    }

    static Map<String, Object> sellerObj(Req r, Seller sl) {
        String coll = collectId(r, 1, sl.sid);
        return m("sid", sl.sid, "isColl", coll.isEmpty() ? 0 : 1, "collectId", coll, "evalStar", sl.evalStar, "sname", sl.sname,
                "link", pageUrl("seller-" + sl.sid), "remarks", sl.remarks, "logo", sl.logo, "average", sl.average,
                "address", sl.address, "longAlt", sl.lng + "," + sl.lat, "telePhone", sl.telePhone,
                "startTime", sl.startTime, "endTime", sl.endTime);
    }

    /** A product's specs as specsArr rows. */
    static List<Object> specRows(List<Spec> specs) {
        List<Object> rows = new ArrayList<>();
        for (Spec x : specs) rows.add(m("specsId", x.specsId, "name", x.name, "stock", String.valueOf(x.stock), "price", money(x.price)));
        return rows;
    }

    /** A product as list cells read it (HotSellBean, LoveMarketBean, plist items). */
    static Map<String, Object> productCell(Product p) {
        return m("pid", p.pid, "sid", p.sid, "img", p.img, "title", p.title, "content", p.content, "price", money(p.price),
                "oldPrice", money(p.oldPrice), "salesNum", String.valueOf(p.salesNum), "evalStar", p.evalStar);
    }

    /** The favourite id of uid's type/item, or "". */
    static String collectId(Req r, int type, int item) {
        for (Collect c : r.s.collects) if (c.uid.equals(r.str("uid")) && c.type == type && c.itemId == item) return c.id;
        return "";
    }

    // ---------------------------------------------------------------- comments

    static Object comments(Req r, String kind, int target) {
        List<Object> all = new ArrayList<>();
        for (Comment c : r.s.comments)
            if (c.kind.equals(kind) && c.targetId == target)
                all.add(m("username", c.username, "date", c.date, "score", num(c.score), "content", c.content));
        if ("1".equals(r.str("flag"))) return ok(m("total", all.size(), "pageSize", 3, "items", all.subList(0, Math.min(3, all.size()))));
        return ok(page(all, r));
    }

    static void comment(Store s, User u, String kind, int target, double score, String content) {
        Comment c = new Comment();
        c.kind = kind;
        c.uid = u.uid;
        c.username = u.userName;
        c.targetId = target;
        c.score = Math.max(1, Math.min(5, score));
        c.content = content;
        c.date = Store.today();
        s.comments.add(0, c);
    }

    static double average(Store s, String kind, int target) {
        double sum = 0;
        int n = 0;
        for (Comment c : s.comments) if (c.kind.equals(kind) && c.targetId == target) { sum += c.score; n++; }
        return n == 0 ? 5 : Math.round(sum / n * 10) / 10.0;
    }

    // ---------------------------------------------------------------- orders

    /** An order line priced from the store; refuses unknown, off-sale or short items. */
    static OrderItem item(Store s, int pid, int specId, int num) {
        Product p = s.product(pid);
        if (p == null || p.status != 1) throw new Refuse(201, "商品已下架");
        Spec sp = Store.spec(p.specs, specId);
        if (sp == null) throw new Refuse(201, "商品规格不存在");
        if (num < 1) throw new Refuse(201, "购买数量有误");
        if (num > sp.stock) throw new Refuse(201, p.title + " 库存不足");
        if (p.buyNumOrder > 0 && num > p.buyNumOrder) throw new Refuse(201, p.title + " 每单限购" + p.buyNumOrder + "份");
        OrderItem it = new OrderItem();
        it.pid = pid;
        it.specId = sp.specsId;
        it.sid = p.sid;
        it.title = p.title;
        it.specsName = sp.name;
        it.img = p.img;
        it.price = sp.price;
        it.num = num;
        return it;
    }

    /** pitems: one array of lines per seller; one order per seller, priced from the store. */
    static Object submit(Req r) {
        User me = r.me();
        int type = r.i("type", 2);
        List<Order> made = new ArrayList<>();
        double total = 0;
        String key = "B" + orderNum();
        for (JsonElement g : r.pitems()) {
            Order o = new Order();
            for (JsonElement e : g.getAsJsonArray()) {
                JsonObject x = e.getAsJsonObject();
                OrderItem it = item(r.s, x.get("pid").getAsInt(), x.has("specId") ? x.get("specId").getAsInt() : 0, x.get("num").getAsInt());
                o.items.add(it);
                o.sid = it.sid;
                o.totalPrice += it.price * it.num;
            }
            if (o.items.isEmpty()) continue;
            o.totalPrice = round2(o.totalPrice);
            total += o.totalPrice;
            made.add(o);
        }
        if (made.isEmpty()) return fail(201, "请选择商品");
        Address def = defaultAddress(r.s, me);
        String name = r.has("name") ? r.str("name") : def != null ? def.name : me.userName;
        String phone = r.has("phone") ? r.str("phone") : def != null ? def.phone : me.cellPhone;
        String address = r.has("address") ? r.str("address") : def != null ? (String) UserApi.address(r.s, def).get("fullAddress") : "";
        if (type == 4 && me.balance < total) return fail(201, "余额不足");
        double balanceLeft = type == 5 ? me.balance : 0;
        for (Order o : made) {
            o.oid = r.s.newId();
            o.orderNum = orderNum();
            o.uid = me.uid;
            o.kind = "buy";
            o.name = name;
            o.phone = phone;
            o.address = address;
            o.createDate = Store.now();
            o.status = 1;
            o.type = type;
            o.payType = r.i("payType", 0);
            o.key = key;
            for (OrderItem it : o.items) Store.spec(r.s.product(it.pid).specs, it.specId).stock -= it.num;
            if (type == 4) o.balancePaid = o.totalPrice;
            if (type == 5) { o.balancePaid = Math.min(balanceLeft, o.totalPrice); balanceLeft -= o.balancePaid; }
            r.s.orders.add(0, o);
            if (type == 4) paid(r.s, o);
        }
        double online = type == 4 ? 0 : type == 5 ? Math.max(0, total - me.balance) : total;
        return ok(type == 4 ? "支付成功" : "下单成功，请完成支付", payData(key, online, made.get(0).items.get(0).title));
    }

    /**
     * Marks an order paid: debits the balance part, moves it to 2 (vouchers get consume codes;
     * a pay-at-shop bill goes straight to 4), credits the seller's goods payment and gives the
     * buyer one point per yuan.
     */
    static void paid(Store s, Order o) {
        User buyer = s.userByUid(o.uid);
        o.balancePaid = Math.min(o.balancePaid, Math.max(0, buyer.balance));
        if (o.balancePaid > 0) {
            buyer.balance -= o.balancePaid;
            s.record(buyer, "balance", -o.balancePaid, buyer.balance, "订单支付 " + o.orderNum);
        }
        o.payDate = Store.now();
        o.payAlias = o.balancePaid >= o.totalPrice ? "余额支付" : o.payType == 5 ? "微信支付" : o.payType == 2 ? "银联支付" : "支付宝";
        Seller sl = s.seller(o.sid);
        if ("promotion".equals(o.kind)) {
            o.status = 4;
            Promotion p = s.promotion(o.promotionId);
            if (p != null) p.buyNum++;
        } else {
            o.status = 2;
            for (OrderItem it : o.items) {
                Product p = s.product(it.pid);
                if (p != null) p.salesNum += it.num;
                if (sl != null && sl.sellerType == 1)
                    for (int i = 0; i < it.num; i++) {
                        Code c = new Code();
                        c.disCode = String.format("%08d", RND.nextInt(100000000));
                        c.status = 1;
                        o.codes.add(c);
                    }
            }
        }
        if (sl != null) {
            sl.salesNum++;
            User owner = s.userByUid(sl.ownerUid);
            if (owner != null) {
                owner.productPoints += o.totalPrice;
                s.record(owner, "product", o.totalPrice, owner.productPoints, "订单收入 " + o.orderNum);
            }
        }
        double award = Math.floor(o.totalPrice);
        if (award > 0) {
            buyer.points += award;
            s.record(buyer, "points", award, buyer.points, "购物赠送积分");
        }
    }

    /** Closes an unpaid order and puts its stock back. */
    static void close(Store s, Order o) {
        o.status = 6;
        for (OrderItem it : o.items) {
            Product p = s.product(it.pid);
            if (p != null && !"promotion".equals(o.kind)) {
                Spec sp = Store.spec(p.specs, it.specId);
                if (sp != null) sp.stock += it.num;
            }
        }
    }

    static Order myOrder(Req r) {
        User me = r.me();
        Order o = r.s.order(r.i("oid", 0));
        if (o == null || !o.uid.equals(me.uid) || o.deleted) throw new Refuse(201, "订单不存在");
        return o;
    }

    static Map<String, Object> orderRow(Store s, Order o) {
        OrderItem first = o.items.get(0);
        int num = 0;
        for (OrderItem it : o.items) num += it.num;
        Seller sl = s.seller(o.sid);
        return m("oid", o.oid, "img", first.img, "title", first.title + (o.items.size() > 1 ? " 等" + o.items.size() + "件" : ""),
                "totalPrice", money(o.totalPrice), "createDate", o.createDate, "orderNum", o.orderNum, "status", o.status,
                "num", String.valueOf(num), "sname", sl == null ? "" : sl.sname, "userName", o.name, "specsName", first.specsName);
    }

    static Address defaultAddress(Store s, User u) {
        Address any = null;
        for (Address a : s.addresses) if (a.uid.equals(u.uid)) { if (a.isDef == 1) return a; if (any == null) any = a; }
        return any;
    }

    // ---------------------------------------------------------------- promotions

    /** The seller's promotions running today (listed with their hours). */
    static List<Promotion> promotions(Store s, int sid) {
        List<Promotion> out = new ArrayList<>();
        String today = Store.today();
        for (Promotion p : s.promotions)
            if (p.sid == sid && SellerApi.date(p.startDate).compareTo(today) <= 0 && SellerApi.date(p.endDate).compareTo(today) >= 0) out.add(p);
        return out;
    }

    /** Of those, the ones usable right now: all day (isAllDay 0) or within their hours. */
    static List<Promotion> usable(Store s, int sid) {
        List<Promotion> out = new ArrayList<>();
        String now = Store.now().substring(11);
        for (Promotion p : promotions(s, sid))
            if (p.isAllDay == 0 || (SellerApi.time(p.startTime).compareTo(now) <= 0 && SellerApi.time(p.endTime).compareTo(now) >= 0)) out.add(p);
        return out;
    }

    static List<Object> promotionRows(Store s, int sid) {
        List<Object> rows = new ArrayList<>();
        for (Promotion p : promotions(s, sid)) rows.add(m("title", promotionTitle(p), "buyNumStr", "共" + p.buyNum + "人使用", "useDate", useDate(p)));
        return rows;
    }

    static String promotionTitle(Promotion p) {
        return p.type == 1 ? num(p.discountPercent) + "折优惠" : "满" + num(p.fullPrice) + "减" + num(p.minusPrice);
    }

    static String useDate(Promotion p) {
        return p.startDate + "至" + p.endDate + (p.isAllDay == 0 ? " 全天" : " " + p.startTime + "-" + p.endTime);
    }

    static double pay(Promotion p, double amount) {
        if (p.type == 1) return amount * p.discountPercent / 10;
        return amount >= p.fullPrice ? amount - p.minusPrice : amount;
    }

    /** The promotion that leaves the least to pay, if any lowers it. */
    static Promotion best(Store s, int sid, double amount) {
        Promotion best = null;
        for (Promotion p : usable(s, sid)) if (pay(p, amount) < amount && (best == null || pay(p, amount) < pay(best, amount))) best = p;
        return best;
    }
}
