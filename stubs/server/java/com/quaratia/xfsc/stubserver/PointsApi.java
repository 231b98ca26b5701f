package com.quaratia.xfsc.stubserver;

import static com.quaratia.xfsc.stubserver.MallServer.*;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quaratia.xfsc.stubserver.Store.*;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The points mall: points products and exchange orders. An order costs payPoints = Σ point×num
 * and payPrice = Σ price×num. type 4 (points only) is paid at once; the app reports no payment
 * of the other types (2, 5, 6, 7), so those stay unpaid.
 */
class PointsApi {

    static void register() {
        on("storeProduct_list2", r -> {
            List<PointsProduct> list = new ArrayList<>();
            for (PointsProduct p : r.s.pointsProducts) if (Store.inType(p.tid, r.i("tid", 0), r.s.pointTypes)) list.add(p);
            if ("1".equals(r.str("sort"))) list.sort(Comparator.comparingInt((PointsProduct p) -> -p.salesNum));
            if ("2".equals(r.str("sort"))) list.sort(Comparator.comparingDouble((PointsProduct p) -> -p.evalStar));
            List<Object> items = new ArrayList<>();
            for (PointsProduct p : list)
                items.add(m("pid", String.valueOf(p.pid), "img", p.img, "title", p.title, "content", p.content, "price", money(p.price),
                        "point", num(p.point), "salesNum", String.valueOf(p.salesNum)));
            return ok(page(items, r));
        });
        on("storeProduct_view", r -> {
            PointsProduct p = r.s.pointsProduct(r.i("pid", 0));
            if (p == null) return fail(201, "商品不存在");
            p.readNum++;
            List<Object> specs = new ArrayList<>();
            for (Spec x : p.specs)
                specs.add(m("specsId", x.specsId, "name", x.name, "price", money(x.price), "point", num(x.point), "stock", String.valueOf(x.stock)));
            List<String> imgs = p.imgList.isEmpty() ? List.of(p.img) : p.imgList;
            return ok(m("imgList", imgs, "obj", m("pid", String.valueOf(p.pid), "title", p.title, "img", p.img, "price", money(p.price),
                    "point", num(p.point), "readNum", String.valueOf(p.readNum), "salesNum", String.valueOf(p.salesNum), "content", p.content,
                    "evalStar", num(p.evalStar), "link", pageUrl("points-" + p.pid), "imgViewList", imgs, "specsArr", specs)));
        });
        on("storeOrder_commList", r -> ShopApi.comments(r, "points", r.i("pid", 0)));
        on("storeOrder_submitCart", r -> {
            User me = r.meByUid();
            StoreOrder o = build(r, me);
            Address a = ShopApi.defaultAddress(r.s, me);
            List<Object> plist = new ArrayList<>();
            for (OrderItem it : o.items)
                plist.add(m("pid", it.pid, "specId", it.specId, "title", it.title, "specsName", it.specsName, "num", String.valueOf(it.num),
                        "price", money(it.price), "point", num(it.point), "img", it.img));
            return ok(m("obj", m("aid", a == null ? "" : a.aid, "userName", a == null ? "" : a.name, "cellPhone", a == null ? "" : a.phone,
                    "address", a == null ? "" : UserApi.address(r.s, a).get("fullAddress"), "payPrice", money(o.payPrice),
                    "payPoint", num(o.payPoints), "mypoints", num(me.points), "fuDou", num(me.fuDou)), "plist", plist));
        });
        on("storeOrder_submit", r -> {
            User me = r.me();
            Address a = null;
            for (Address x : r.s.addresses) if (x.aid.equals(r.str("aid")) && x.uid.equals(me.uid)) a = x;
            if (a == null) return fail(201, "请选择收货地址");
            StoreOrder o = build(r, me);
            o.type = r.i("type", 2);
            if (o.type == 4 && o.payPrice > 0) return fail(201, "该订单需要支付现金");
            if (o.type == 2 && o.payPoints > 0) return fail(201, "该订单需要支付积分");
            if (pointsShort(me, o)) return fail(201, "积分不足");
            o.oid = r.s.newId();
            o.orderNum = orderNum();
            o.uid = me.uid;
            o.userName = a.name;
            o.cellPhone = a.phone;
            o.address = (String) UserApi.address(r.s, a).get("fullAddress");
            o.createDate = Store.now();
            o.status = 1;
            for (OrderItem it : o.items) Store.spec(r.s.pointsProduct(it.pid).specs, it.specId).stock -= it.num;
            r.s.storeOrders.add(0, o);
            if (o.type == 4) paid(r.s, o);
            return ok(o.type == 4 ? "兑换成功" : "下单成功，请完成支付", payData("S" + o.orderNum, o.payPrice, o.items.get(0).title));
        });
        on("storeOrder_againPay", r -> {
            StoreOrder o = myOrder(r);
            if (o.status != 1) return fail(201, "该订单无需支付");
            o.type = r.i("type", o.type);
            if (pointsShort(r.me(), o)) return fail(201, "积分不足");
            return ok("请完成支付", payData("S" + orderNum(), o.payPrice, o.items.get(0).title));
        });
        on("storeOrder_list", r -> {
            User me = r.me();
            List<Object> items = new ArrayList<>();
            for (StoreOrder o : r.s.storeOrders)
                if (o.uid.equals(me.uid))
                    items.add(m("oid", String.valueOf(o.oid), "orderNum", o.orderNum, "userName", o.userName, "createDate", o.createDate,
                            "status", String.valueOf(o.status), "title", o.items.get(0).title, "img", o.items.get(0).img,
                            "payPrice", money(o.payPrice), "payPoints", num(o.payPoints)));
            return ok(page(items, r));
        });
        on("storeOrder_view", r -> {
            StoreOrder o = myOrder(r);
            User me = r.me();
            List<Object> items = new ArrayList<>();
            for (OrderItem it : o.items)
                items.add(m("pid", String.valueOf(it.pid), "title", it.title, "specsName", it.specsName, "img", it.img,
                        "num", String.valueOf(it.num), "price", money(it.price), "point", num(it.point)));
            int comments = 0;
            for (Comment c : r.s.comments) if (c.kind.equals("points") && c.uid.equals(me.uid) && o.items.stream().anyMatch(i -> i.pid == c.targetId)) comments++;
            return ok(m("obj", m("oid", String.valueOf(o.oid), "orderNum", o.orderNum, "createDate", o.createDate, "userName", o.userName,
                    "cellPhone", o.cellPhone, "address", o.address, "freight", money(o.freight), "payAlias", o.payAlias,
                    "payFuDou", num(o.payFuDou), "payPoints", num(o.payPoints), "payPrice", money(o.payPrice), "fuDou", num(me.fuDou),
                    "mypoints", num(me.points), "status", o.status, "isComment", o.isComment, "evalStar", num(o.evalStar),
                    "commentNum", String.valueOf(comments)), "items", items));
        });
        on("storeOrder_close", r -> {
            StoreOrder o = myOrder(r);
            if (o.status != 1) return fail(201, "只能取消待付款的订单");
            o.status = 6;
            for (OrderItem it : o.items) {
                Spec sp = Store.spec(r.s.pointsProduct(it.pid).specs, it.specId);
                if (sp != null) sp.stock += it.num;
            }
            return ok("订单已取消", m());
        });
        on("storeOrder_confirm", r -> {
            StoreOrder o = myOrder(r);
            if (o.status != 3) return fail(201, "该订单不是待收货状态");
            o.status = 5;
            o.isComment = 1;
            return ok("已确认收货", m());
        });
        on("storeOrder_comm", r -> {
            StoreOrder o = myOrder(r);
            if (o.status != 5 || o.isComment != 1) return fail(201, "该订单不能评价");
            if (!r.has("content")) return fail(201, "请填写评价内容");
            double score = r.d("score", 5);
            User me = r.me();
            for (OrderItem it : o.items) {
                ShopApi.comment(r.s, me, "points", it.pid, score, r.str("content"));
                PointsProduct p = r.s.pointsProduct(it.pid);
                if (p != null) p.evalStar = ShopApi.average(r.s, "points", it.pid);
            }
            o.isComment = 2;
            o.evalStar = score;
            return ok("评价成功", m());
        });
    }

    /** Lines from pitems [{pid, num, specId?}], priced from the store. */
    static StoreOrder build(Req r, User me) {
        StoreOrder o = new StoreOrder();
        for (JsonElement e : r.pitems()) {
            JsonObject x = e.getAsJsonObject();
            int num = x.get("num").getAsInt();
            if (num <= 0) continue;
            PointsProduct p = r.s.pointsProduct(x.get("pid").getAsInt());
            if (p == null) throw new Refuse(201, "商品不存在");
            Spec sp = Store.spec(p.specs, x.has("specId") ? x.get("specId").getAsInt() : 0);
            if (sp == null) throw new Refuse(201, "商品规格不存在");
            if (num > sp.stock) throw new Refuse(201, p.title + " 库存不足");
            OrderItem it = new OrderItem();
            it.pid = p.pid;
            it.specId = sp.specsId;
            it.title = p.title;
            it.specsName = sp.name;
            it.img = p.img;
            it.price = sp.price;
            it.point = sp.point;
            it.num = num;
            o.items.add(it);
            o.payPrice += sp.price * num;
            o.payPoints += sp.point * num;
        }
        if (o.items.isEmpty()) throw new Refuse(201, "请选择商品");
        o.payPrice = round2(o.payPrice);
        return o;
    }

    /** True when points (plus fuDou for types 6 and 7) cannot cover the order. */
    static boolean pointsShort(User me, StoreOrder o) {
        double fuDou = o.type == 6 || o.type == 7 ? me.fuDou : 0;
        return o.type != 2 && me.points + fuDou < o.payPoints;
    }

    /** Debits the points of a points-only (type 4) order and moves it to 2 (to ship). */
    static void paid(Store s, StoreOrder o) {
        User me = s.userByUid(o.uid);
        if (o.payPoints > 0) {
            me.points -= o.payPoints;
            s.record(me, "points", -o.payPoints, me.points, "积分兑换 " + o.orderNum);
        }
        o.payAlias = "积分支付";
        o.status = 2;
        for (OrderItem it : o.items) {
            PointsProduct p = s.pointsProduct(it.pid);
            if (p != null) p.salesNum += it.num;
        }
    }

    static StoreOrder myOrder(Req r) {
        User me = r.me();
        StoreOrder o = r.s.storeOrder(r.i("oid", 0));
        if (o == null || !o.uid.equals(me.uid)) throw new Refuse(201, "订单不存在");
        return o;
    }
}
