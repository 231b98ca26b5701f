package com.quaratia.xfsc.stubserver;

import static com.quaratia.xfsc.stubserver.MallServer.*;

import com.quaratia.xfsc.stubserver.Store.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** The seller's side: application, shop profile, products, orders and codes, promotions, offline orders. */
class SellerApi {

    static void register() {
        // ---- application and profile
        on("shop_settled", r -> {
            User me = r.meByUid();
            Seller sl = r.s.sellerOf(me);
            if (sl == null) return ok(m());
            if (sl.auditStatus == 1) return fail(201, "您的入驻申请正在审核中，请耐心等待");
            if (sl.auditStatus == 2) return fail(201, "您已是入驻商家");
            Region p = r.s.region(sl.provinceId), c = r.s.region(sl.cid), a = r.s.region(sl.areaId);
            Category t = Store.category(sl.tid, r.s.categories);
            return ok("审核未通过，请修改后重新提交", m("userName", sl.userName, "phone", sl.phone, "adress", sl.address,
                    "companyName", sl.companyName, "companyAdress", sl.companyAdress, "provinceId", sl.provinceId,
                    "provinceName", p == null ? "" : p.title, "cityId", sl.cid, "cityName", c == null ? "" : c.title, "areaId", sl.areaId,
                    "areaName", a == null ? "" : a.title, "idNo", sl.idNo, "tid", String.valueOf(sl.tid), "tname", t == null ? "" : t.title,
                    "idFrontImg", sl.idFrontImg, "idBackImg", sl.idBackImg, "licenceImg", sl.licenceImg, "warrantImg", sl.warrantImg));
        });
        on("shop_saveAuth", r -> {
            User me = r.meByUid();
            Seller sl = r.s.sellerOf(me);
            if (sl != null && sl.auditStatus == 1) return fail(201, "您的入驻申请正在审核中");
            if (sl != null && sl.auditStatus == 2) return fail(201, "您已是入驻商家");
            for (String[] need : new String[][]{{"userName", "请输入负责人姓名"}, {"phone", "请输入联系电话"}, {"adress", "请输入联系地址"},
                    {"areaId", "请选择所在地区"}, {"tid", "请选择店铺类型"}, {"idNo", "请输入身份证号"},
                    {"idFrontImg", "请上传身份证正面照"}, {"idBackImg", "请上传身份证反面照"}})
                if (!r.has(need[0])) return fail(201, need[1]);
            if (!r.str("idNo").matches("\\d{15}|\\d{17}[\\dXx]")) return fail(201, "身份证号格式不正确");
            Category t = Store.category(r.i("tid", 0), r.s.categories);
            if (t == null) return fail(201, "店铺类型不存在");
            Region area = r.s.region(r.str("areaId")), city = r.s.city(r.str("areaId"));
            if (area == null) return fail(201, "所在地区不存在");
            if (sl == null) {
                sl = new Seller();
                sl.sid = r.s.newId();
                sl.ownerUid = me.uid;
                sl.sellerType = 1;
                sl.logo = img("shop-default.png");
                sl.evalStar = 5;
                sl.average = "0";
                sl.startTime = "09:00";
                sl.endTime = "22:00";
                r.s.sellers.add(sl);
                me.sid = sl.sid;
            }
            sl.userName = r.str("userName");
            sl.phone = r.str("phone");
            sl.telePhone = sl.phone;
            sl.address = r.str("adress");
            sl.companyName = r.str("companyName");
            sl.companyAdress = r.str("companyAdress");
            sl.sname = r.has("companyName") ? r.str("companyName") : sl.userName + "的店";
            sl.auditType = r.has("companyName") ? 2 : 1;
            sl.provinceId = r.str("provinceId");
            sl.cid = city == null ? r.str("cityId") : city.cid;
            sl.areaId = area.cid;
            sl.tid = t.tid;
            sl.idNo = r.str("idNo");
            sl.idFrontImg = r.str("idFrontImg");
            sl.idBackImg = r.str("idBackImg");
            sl.licenceImg = r.str("licenceImg");
            sl.warrantImg = r.str("warrantImg");
            String[] ll = r.str("longAlt").split(",");
            try {
                sl.lng = Double.parseDouble(ll[0]);
                sl.lat = Double.parseDouble(ll[1]);
            } catch (Exception e) {
                sl.lng = city == null ? 0 : city.lng;
                sl.lat = city == null ? 0 : city.lat;
            }
            sl.auditStatus = 1;
            return ok("提交成功，请等待审核", m());
        });
        on("shop_me", r -> {
            Seller sl = r.mySeller();
            int notPay = 0, notConsume = 0, complete = 0;
            for (Order o : r.s.orders) {
                if (o.sid != sl.sid || o.sellerDeleted) continue;
                if (o.status == 1) notPay++;
                if (o.status == 2) notConsume++;
                if (o.status == 5) complete++;
            }
            return ok(m("obj", m("sid", sl.sid, "logo", sl.logo, "title", sl.sname, "auditStatus", sl.auditStatus,
                    "notPayNum", String.valueOf(notPay), "notConsumeNum", String.valueOf(notConsume), "completeNum", String.valueOf(complete))));
        });
        on("shop_head", r -> {
            User me = r.meByUid();
            Seller sl = r.s.sellerOf(me);
            if (sl == null) return fail(201, "您还不是商家");
            sl.logo = BaseApi.upload(r);
            return ok("店铺头像已更新", m("logo", sl.logo));
        });
        on("shop_editShop", r -> {
            Seller sl = r.mySeller();
            Category t = Store.category(sl.tid, r.s.categories);
            return ok(m("obj", m("logo", sl.logo, "auditType", sl.auditType, "title", sl.sname, "sjcode", sl.sjcode == null ? "SJ" + sl.sid : sl.sjcode,
                    "userName", sl.userName, "phone", sl.phone, "email", sl.email, "address", sl.address, "average", sl.average,
                    "keywords", sl.keywords, "remarks", sl.remarks, "startTime", sl.startTime, "endTime", sl.endTime,
                    "type", t == null ? "" : t.title, "tid", String.valueOf(sl.tid), "typeEdit", "1")));
        });
        on("shop_saveShop", r -> {
            Seller sl = r.mySeller();
            if (r.has("phone") && !r.str("phone").matches("[\\d-]{7,13}")) return fail(201, "联系电话格式不正确");
            if (r.has("tid")) {
                if (Store.category(r.i("tid", 0), r.s.categories) == null) return fail(201, "店铺类型不存在");
                sl.tid = r.i("tid", 0);
            }
            if (r.has("title")) sl.sname = r.str("title");
            if (r.has("userName")) sl.userName = r.str("userName");
            if (r.has("phone")) { sl.phone = r.str("phone"); sl.telePhone = sl.phone; }
            if (r.has("email")) sl.email = r.str("email");
            if (r.has("address")) sl.address = r.str("address");
            if (r.has("average")) sl.average = r.str("average");
            if (r.has("logo")) sl.logo = r.str("logo");
            if (r.has("startTime")) sl.startTime = r.str("startTime");
            if (r.has("endTime")) sl.endTime = r.str("endTime");
            if (r.has("keywords")) sl.keywords = r.str("keywords");
            if (r.has("remarks")) sl.remarks = r.str("remarks");
            return ok("保存成功", m());
        });

        // ---- products
        on("shop_queryOrderDic", r -> {
            List<Object> items = new ArrayList<>();
            String[] names = {"默认排序", "发布时间", "销量最高", "销量最低", "价格最高", "价格最低"};
            for (int i = 0; i < names.length; i++) items.add(m("optName", names[i], "optValue", String.valueOf(i)));
            return ok(m("items", items));
        });
        on("shop_queryOptionDic", r -> {
            List<Object> items = new ArrayList<>();
            if (r.i("queryType", 1) == 1) {
                items.add(m("optType", 1, "optName", "商品状态", "parName", "saleStatus",
                        "optItems", Arrays.asList(m("subOptName", "上架", "subOptValue", "1"), m("subOptName", "下架", "subOptValue", "0"))));
                items.add(m("optType", 2, "optName", "关键字", "parName", "keyword"));
            } else {
                items.add(m("optType", 2, "optName", "订单号", "parName", "orderNum"));
                items.add(m("optType", 2, "optName", "手机号", "parName", "phone"));
            }
            items.add(m("optType", 3, "optName", "开始时间", "parName", "startDate"));
            items.add(m("optType", 3, "optName", "结束时间", "parName", "endDate"));
            return ok(m("items", items));
        });
        on("shop_productList", r -> {
            Seller sl = r.mySeller();
            List<Product> list = new ArrayList<>();
            for (Product p : r.s.products) {
                if (p.sid != sl.sid) continue;
                if (r.has("cateId") && !(p.type1Id == r.i("cateId", 0) || p.type2Id == r.i("cateId", 0))) continue;
                if (r.has("saleStatus") && p.status != r.i("saleStatus", 1)) continue;
                if (r.has("keyword") && !p.title.contains(r.str("keyword"))) continue;
                if (!inDates(r, p.createDate)) continue;
                list.add(p);
            }
            switch (r.str("orderby")) {
                case "1": list.sort(Comparator.comparing((Product p) -> p.createDate).reversed()); break;
                case "2": list.sort(Comparator.comparingInt((Product p) -> -p.salesNum)); break;
                case "3": list.sort(Comparator.comparingInt((Product p) -> p.salesNum)); break;
                case "4": list.sort(Comparator.comparingDouble((Product p) -> -p.price)); break;
                case "5": list.sort(Comparator.comparingDouble((Product p) -> p.price)); break;
                default:
            }
            List<Object> items = new ArrayList<>();
            for (Product p : list)
                items.add(m("productId", String.valueOf(p.pid), "imgUrl", p.img, "title", p.title, "price", money(p.price),
                        "saleCount", String.valueOf(p.salesNum), "status", p.status));
            return ok(page(items, r));
        });
        on("shop_deleteProduct", r -> {
            Seller sl = r.mySeller();
            List<String> ids = split(r.str("productIds"));
            if (ids.isEmpty()) return fail(201, "请选择商品");
            r.s.products.removeIf(p -> p.sid == sl.sid && ids.contains(String.valueOf(p.pid)));
            return ok("操作成功", m());
        });
        on("shop_putaway", r -> {
            Seller sl = r.mySeller();
            List<String> ids = split(r.str("productIds"));
            if (ids.isEmpty()) return fail(201, "请选择商品");
            for (Product p : r.s.products) if (p.sid == sl.sid && ids.contains(String.valueOf(p.pid))) p.status = r.i("status", 1) == 1 ? 1 : 0;
            return ok("操作成功", m());
        });
        on("shop_editProduct", r -> {
            Product p = myProduct(r);
            int stock = p.specs.stream().mapToInt(x -> x.stock).sum();
            Category c1 = Store.category(p.type1Id, r.s.categories), c2 = Store.category(p.type2Id, r.s.categories);
            return ok(m("obj", m("title", p.title, "productType", "1", "imgs", String.join(",", p.imgs.isEmpty() ? List.of(p.img) : p.imgs),
                    "imgs2", String.join(",", p.imgs2.isEmpty() ? List.of(p.img) : p.imgs2), "userfulTime", p.userfulTime,
                    "inventory", String.valueOf(stock), "buyNumOrder", String.valueOf(p.buyNumOrder), "buyNumPerson", String.valueOf(p.buyNumPerson),
                    "desc", p.desc, "price", money(p.price), "specsArr", ShopApi.specRows(p.specs), "type1Id", String.valueOf(p.type1Id), "type2Id", String.valueOf(p.type2Id),
                    "type1Name", c1 == null ? "" : c1.title, "type2Name", c2 == null ? "" : c2.title)));
        });
        on("shop_saveProduct", SellerApi::saveProduct);

        // ---- orders and consume codes
        on("shop_orderList", r -> {
            if (r.i("status", 0) == 7) return downOrders(r, "2");
            Seller sl = r.mySeller();
            int status = r.i("status", 0);
            List<Object> items = new ArrayList<>();
            for (Order o : r.s.orders) {
                if (o.sid != sl.sid || o.sellerDeleted || (status != 0 && o.status != status)) continue;
                if (r.has("orderNum") && !o.orderNum.contains(r.str("orderNum"))) continue;
                if (r.has("phone") && !String.valueOf(o.phone).contains(r.str("phone"))) continue;
                if (!inDates(r, o.createDate)) continue;
                Map<String, Object> row = ShopApi.orderRow(r.s, o);
                row.put("totalPrice", money(o.totalPrice));
                items.add(row);
            }
            return ok(page(items, r));
        });
        on("shop_orderView", r -> {
            Order o = sellerOrder(r);
            OrderItem first = o.items.get(0);
            int num = 0;
            List<Object> parray = new ArrayList<>();
            for (OrderItem it : o.items) {
                num += it.num;
                parray.add(m("title", it.title, "specsName", it.specsName, "num", it.num, "price", money(it.price), "img", it.img, "pid", String.valueOf(it.pid)));
            }
            return ok(m("obj", m("oid", o.oid, "pid", first.pid, "orderNum", o.orderNum, "status", String.valueOf(o.status), "title", first.title,
                    "userName", o.name, "createDate", o.createDate, "totalPrice", money(o.totalPrice), "num", num, "payType", o.payAlias,
                    "payDate", o.payDate, "cellPhone", o.phone, "address", o.address, "specsName", first.specsName,
                    "expressName", o.expressName, "expressNum", o.expressNum), "parray", parray));
        });
        on("buyOrder_confirmGoods", r -> {
            Order o = sellerOrder(r);
            if (o.status != 2) return fail(201, "该订单不是待发货状态");
            if (!o.codes.isEmpty()) return fail(201, "团购订单请验证消费码");
            if (!r.has("expressName") || !r.has("expressNum")) return fail(201, "请填写快递公司和单号");
            o.expressName = r.str("expressName");
            o.expressNum = r.str("expressNum");
            o.status = 3;
            return ok("发货成功", m());
        });
        on("buyOrder_sellerDel", r -> {
            Order o = sellerOrder(r);
            if (o.status == 1) {
                ShopApi.close(r.s, o);
                return ok("订单已关闭", m());
            }
            if (o.status == 5 || o.status == 6) {
                o.sellerDeleted = true;
                return ok("订单已删除", m());
            }
            return fail(201, "该订单不能取消");
        });
        on("shop_consumerQuery", r -> {
            Seller sl = r.mySeller();
            for (Order o : r.s.orders)
                for (Code c : o.codes)
                    if (o.sid == sl.sid && c.disCode.equals(r.str("disCode"))) {
                        List<Object> items = new ArrayList<>();
                        for (Code x : o.codes) items.add(m("disCode", x.disCode, "status", x.status));
                        return ok(m("obj", m("orderNum", o.orderNum, "userName", o.name, "payDate", o.payDate,
                                "useDate", o.items.get(0).title), "items", items));
                    }
            return fail(201, "消费码不存在");
        });
        on("shop_activate", r -> {
            Seller sl = r.mySeller();
            List<String> want = split(r.str("disCodes"));
            if (want.isEmpty()) return fail(201, "请选择消费码");
            List<Code> found = new ArrayList<>();
            for (String code : want) {
                Code hit = null;
                for (Order o : r.s.orders) for (Code c : o.codes) if (o.sid == sl.sid && c.disCode.equals(code)) hit = c;
                if (hit == null) return fail(201, "消费码 " + code + " 不存在");
                if (hit.status != 1) return fail(201, "消费码 " + code + (hit.status == 2 ? " 已使用" : " 已过期"));
                found.add(hit);
            }
            for (Code c : found) c.status = 2;
            for (Order o : r.s.orders)
                if (o.sid == sl.sid && o.status == 2 && !o.codes.isEmpty() && o.codes.stream().allMatch(c -> c.status != 1)) o.status = 4;
            return ok("验证成功", m());
        });

        // ---- promotions
        on("promotion_list", r -> {
            Seller sl = r.mySeller();
            List<Object> items = new ArrayList<>();
            for (Promotion p : r.s.promotions)
                if (p.sid == sl.sid)
                    items.add(m("promotionId", String.valueOf(p.promotionId), "title", ShopApi.promotionTitle(p),
                            "time", p.isAllDay == 0 ? "全天" : p.startTime + "-" + p.endTime, "date", p.startDate + "至" + p.endDate));
            return ok(page(items, r));
        });
        on("promotion_editPromotion", r -> {
            Promotion p = myPromotion(r);
            return ok(m("obj", m("promotionId", String.valueOf(p.promotionId), "type", String.valueOf(p.type), "discountPercent", num(p.discountPercent),
                    "fullPrice", num(p.fullPrice), "minusPrice", num(p.minusPrice), "startDate", p.startDate, "endDate", p.endDate,
                    "isAllDay", p.isAllDay, "startTime", p.startTime, "endTime", p.endTime)));
        });
        on("promotion_savePromotion", r -> {
            Seller sl = r.mySeller();
            int type = r.i("type", 0);
            if (type != 1 && type != 2) return fail(201, "请选择优惠类型");
            double discount = r.d("discountPercent", 0), full = r.d("fullPrice", 0), minus = r.d("minusPrice", 0);
            if (type == 1 && (discount <= 0 || discount >= 10)) return fail(201, "折扣须在0到10之间");
            if (type == 2 && (full <= 0 || minus <= 0 || minus >= full)) return fail(201, "请填写正确的满减金额");
            if (date(r.str("startDate")).isEmpty() || date(r.str("endDate")).isEmpty()) return fail(201, "请选择活动日期");
            if (date(r.str("endDate")).compareTo(date(r.str("startDate"))) < 0) return fail(201, "结束日期不能早于开始日期");
            int allDay = r.i("isAllDay", 0);
            if (allDay != 0 && (time(r.str("startTime")).isEmpty() || time(r.str("endTime")).compareTo(time(r.str("startTime"))) <= 0))
                return fail(201, "请选择正确的活动时段");
            Promotion p = r.has("promotionId") ? myPromotion(r) : new Promotion();
            p.type = type;
            p.discountPercent = type == 1 ? discount : 0;
            p.fullPrice = type == 2 ? full : 0;
            p.minusPrice = type == 2 ? minus : 0;
            p.startDate = r.str("startDate");
            p.endDate = r.str("endDate");
            p.isAllDay = allDay;
            p.startTime = allDay == 0 ? "00:00" : r.str("startTime");
            p.endTime = allDay == 0 ? "24:00" : r.str("endTime");
            if (p.promotionId == 0) {
                p.promotionId = r.s.newId();
                p.sid = sl.sid;
                r.s.promotions.add(0, p);
            }
            return ok("保存成功", m("promotionId", String.valueOf(p.promotionId)));
        });
        on("promotion_deletePromotion", r -> {
            Seller sl = r.mySeller();
            List<String> ids = split(r.str("promotionIds"));
            if (ids.isEmpty()) return fail(201, "请选择优惠");
            r.s.promotions.removeIf(p -> p.sid == sl.sid && ids.contains(String.valueOf(p.promotionId)));
            return ok("删除成功", m());
        });

        // ---- offline orders placed by a seller for a customer
        on("downOrder_submit", r -> {
            User me = r.me();
            Seller sl = r.mySeller();
            User buyer = r.s.userByLogin(r.str("phone"));
            if (buyer == null) return fail(201, "该手机号尚未注册");
            if (!r.has("productName")) return fail(201, "请输入商品名称");
            int num = r.i("num", 0);
            double price = r.d("price", -1);
            if (num <= 0 || price <= 0) return fail(201, "请输入正确的数量和单价");
            int type = r.i("type", 2);
            DownOrder o = new DownOrder();
            o.oid = r.s.newId();
            o.orderNum = orderNum();
            o.sid = sl.sid;
            o.sellerUid = me.uid;
            o.buyerUid = buyer.uid;
            o.productName = r.str("productName");
            o.remarks = r.str("remarks");
            o.imgs = r.str("imgs");
            o.num = num;
            o.price = price;
            o.totalPrice = round2(num * price);
            o.points = o.totalPrice;
            o.type = type;
            o.payType = r.i("payType", 1);
            o.createDate = Store.now();
            o.status = 1;
            double fee = fee(r.s, o);
            if (type == 4 || type == 5) {
                if (me.payPwdHash == null || !me.payPwdHash.equals(Store.hash(me.salt, r.str("payPassword").toLowerCase())))
                    return fail(201, "支付密码错误");
                if (type == 4 && me.balance < fee) return fail(201, "余额不足");
            }
            r.s.downOrders.add(0, o);
            if (type == 4) downPaid(r.s, o);
            double online = type == 4 ? 0 : type == 5 ? Math.max(0, fee - me.balance) : fee;
            return ok(type == 4 ? "下单成功" : "请完成支付", payData("D" + o.orderNum, online, o.productName));
        });
        on("downOrder_list", r -> downOrders(r, r.str("type")));
        on("downOrder_view", r -> {
            User me = owner(r);
            for (DownOrder o : r.s.downOrders)
                if (String.valueOf(o.oid).equals(r.str("oid")) && (me.uid.equals(o.sellerUid) || me.uid.equals(o.buyerUid))) {
                    Map<String, Object> obj = downRow(r.s, o, r.str("type"));
                    obj.put("imgs", o.imgs);
                    obj.put("orderNum", o.orderNum);
                    obj.put("payAlias", o.type == 4 ? "余额支付" : (o.type == 5 ? "余额+" : "") + (o.payType == 2 ? "银联支付" : o.payType == 5 ? "微信支付" : "支付宝"));
                    return ok(m("obj", obj));
                }
            return fail(201, "订单不存在");
        });
    }

    // ---------------------------------------------------------------- helpers

    static Object saveProduct(Req r) {
        Seller sl = r.mySeller();
        Product p = r.has("productId") ? myProduct(r) : new Product();
        if (!r.has("title")) return fail(201, "请输入商品标题");
        if (!r.has("imgs")) return fail(201, "请上传商品图片");
        List<String> ids = split(r.str("specsIds")), names = split(r.str("names")), stocks = split(r.str("stocks")), prices = split(r.str("price"));
        if (names.isEmpty() || names.size() != stocks.size() || names.size() != prices.size()) return fail(201, "请完善商品规格");
        Category c1 = Store.category(r.i("type1Id", 0), r.s.categories), c2 = Store.category(r.i("type2Id", 0), r.s.categories);
        if (c1 == null && c2 == null && p.pid == 0) return fail(201, "请选择商品分类");
        List<Spec> specs = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            Spec s = new Spec();
            int id = i < ids.size() ? toInt(ids.get(i)) : 0;
            Spec old = null;
            for (Spec x : p.specs) if (x.specsId == id && id > 0) old = x;
            s.specsId = old != null ? old.specsId : r.s.newId();
            s.name = names.get(i);
            try {
                s.stock = Integer.parseInt(stocks.get(i));
                s.price = Double.parseDouble(prices.get(i));
            } catch (NumberFormatException e) {
                return fail(201, "规格的库存或价格有误");
            }
            if (s.stock < 0 || s.price <= 0) return fail(201, "规格的库存或价格有误");
            specs.add(s);
        }
        p.title = r.str("title");
        p.imgs = split(r.str("imgs"));
        p.imgs2 = r.has("imgs2") ? split(r.str("imgs2")) : new ArrayList<>(p.imgs);
        p.img = p.imgs.get(0);
        if (r.has("userfulTime")) p.userfulTime = r.str("userfulTime");
        p.buyNumOrder = r.i("buyNumOrder", 0);
        p.buyNumPerson = r.i("buyNumPerson", 0);
        p.desc = r.str("desc");
        p.content = p.desc.length() > 40 ? p.desc.substring(0, 40) : p.desc;
        p.specs = specs;
        p.price = specs.stream().mapToDouble(s -> s.price).min().orElse(0);
        p.oldPrice = Math.max(p.oldPrice, p.price);
        if (c1 != null) p.type1Id = c1.tid;
        if (c2 != null) p.type2Id = c2.tid;
        if (c1 == null && c2 != null) p.type1Id = Store.parentTid(c2.tid, r.s.categories);
        if (p.pid == 0) {
            p.pid = r.s.newId();
            p.sid = sl.sid;
            p.status = 1;
            p.evalStar = 5;
            p.createDate = Store.now();
            r.s.products.add(0, p);
            return ok("发布成功", m("productId", String.valueOf(p.pid)));
        }
        return ok("保存成功", m("productId", String.valueOf(p.pid)));
    }

    static Product myProduct(Req r) {
        Seller sl = r.mySeller();
        Product p = r.s.product(r.i("productId", 0));
        if (p == null || p.sid != sl.sid) throw new Refuse(201, "商品不存在");
        return p;
    }

    static Order sellerOrder(Req r) {
        Seller sl = r.mySeller();
        Order o = r.s.order(r.i("oid", 0));
        if (o == null || o.sid != sl.sid) throw new Refuse(201, "订单不存在");
        return o;
    }

    static Promotion myPromotion(Req r) {
        Seller sl = r.mySeller();
        Promotion p = r.s.promotion(r.i("promotionId", 0));
        if (p == null || p.sid != sl.sid) throw new Refuse(201, "优惠不存在");
        return p;
    }

    /** The user of u, given as a token or (member lists pass it on) as a uid. */
    static User owner(Req r) {
        User u = r.user();
        if (u == null) u = r.s.userByUid(r.str("u"));
        if (u == null) throw new Refuse(301, "请先登录");
        return u;
    }

    /** type 1: orders the user placed as seller; 2: the user's own offline orders. */
    static Object downOrders(Req r, String type) {
        User u = owner(r);
        List<Object> items = new ArrayList<>();
        for (DownOrder o : r.s.downOrders)
            if ("2".equals(type) ? u.uid.equals(o.buyerUid) : u.uid.equals(o.sellerUid)) items.add(downRow(r.s, o, type));
        return ok(page(items, r));
    }

    static Map<String, Object> downRow(Store s, DownOrder o, String type) {
        User buyer = s.userByUid(o.buyerUid);
        Seller sl = s.seller(o.sid);
        return m("oid", String.valueOf(o.oid), "type", type, "orderNum", o.orderNum, "productName", o.productName, "num", String.valueOf(o.num),
                "price", money(o.price), "totalPrice", money(o.totalPrice), "points", num(o.points),
                "userName", buyer == null ? "" : buyer.userName, "phone", buyer == null ? "" : buyer.cellPhone,
                "shopName", sl == null ? "" : sl.sname, "status", o.status == 2 ? "已支付" : "待支付",
                "createTime", o.createDate, "remarks", o.remarks);
    }

    /** What the seller pays the platform for an offline order: the points given, at the rights rate. */
    static double fee(Store s, DownOrder o) {
        return round2(o.totalPrice * s.setting("downRate", 0.1));
    }

    /** Debits the fee (from the balance as far as it goes), gives the customer and the seller their rights. */
    static void downPaid(Store s, DownOrder o) {
        User seller = s.userByUid(o.sellerUid), buyer = s.userByUid(o.buyerUid);
        double fee = fee(s, o), fromBalance = o.type == 2 ? 0 : Math.min(seller.balance, fee);
        if (fromBalance > 0) {
            seller.balance -= fromBalance;
            s.record(seller, "balance", -fromBalance, seller.balance, "代客下单 " + o.orderNum);
        }
        buyer.userRights += o.points;
        s.record(buyer, "rights", o.points, buyer.userRights, "线下消费 " + o.productName).oid = String.valueOf(o.oid);
        seller.sellerRights += o.points;
        s.record(seller, "sellerRights", o.points, seller.sellerRights, "代客下单 " + o.productName).oid = String.valueOf(o.oid);
        o.status = 2;
    }

    /** "2025-3-5" (or with a time) → "2025-03-05"; "" when unreadable. */
    static String date(String s) {
        if (s == null) return "";
        String[] p = s.trim().split("[ ]")[0].split("-");
        if (p.length != 3) return "";
        try {
            return String.format("%04d-%02d-%02d", Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /** "9:5" → "09:05"; "" when unreadable. */
    static String time(String s) {
        if (s == null) return "";
        String[] p = s.trim().split(":");
        if (p.length != 2) return "";
        try {
            return String.format("%02d:%02d", Integer.parseInt(p[0]), Integer.parseInt(p[1]));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /** "yyyy-M-d H:m" → "yyyy-MM-dd HH:mm". */
    static String dateTime(String s) {
        String d = date(s);
        String[] p = s.trim().split(" ");
        return d.isEmpty() ? "" : d + " " + (p.length > 1 && !time(p[1]).isEmpty() ? time(p[1]) : "00:00");
    }

    /** The startDate/endDate filter params against a "yyyy-MM-dd HH:mm" date. */
    static boolean inDates(Req r, String when) {
        if (when == null) return true;
        if (r.has("startDate") && !dateTime(r.str("startDate")).isEmpty() && when.compareTo(dateTime(r.str("startDate"))) < 0) return false;
        if (r.has("endDate") && !dateTime(r.str("endDate")).isEmpty() && when.compareTo(dateTime(r.str("endDate"))) > 0) return false;
        return true;
    }
}
