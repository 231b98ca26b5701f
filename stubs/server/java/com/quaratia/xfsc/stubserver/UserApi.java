package com.quaratia.xfsc.stubserver;

import static com.quaratia.xfsc.stubserver.MallServer.*;

import com.quaratia.xfsc.stubserver.Store.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Accounts, profile, members, addresses, bank cards, withdrawals, points and sign-in, favourites, recharge. */
class UserApi {

    static void register() {
        // ---- account
        on("user_reg", UserApi::reg);
        on("user_login", r -> {
            User u = r.s.userByLogin(r.str("loginName"));
            if (u == null || !Store.checkPassword(u, r.str("password"))) return fail(201, "用户名或密码错误");
            if (u.u == null) u.u = token();
            return ok("登录成功", m("obj", userBean(u)));
        });
        on("user_login3", r -> {
            User u = byOpenid(r, r.i("type", 0), r.str("openid"));
            if (u == null) return fail(404, "该账号尚未绑定手机号，请先绑定");
            if (u.u == null) u.u = token();
            return ok("登录成功", m("obj", userBean(u)));
        });
        on("user_logout", r -> {
            User u = r.s.userByLogin(r.str("loginName"));
            if (u != null) u.u = null;
            return ok("已退出登录", m());
        });
        on("user_retrievePwd", r -> {
            User u = r.s.userByLogin(r.str("loginName"));
            if (u == null) return fail(201, "该手机号未注册");
            if (!r.has("password")) return fail(201, "请输入新密码");
            BaseApi.checkSms(r, r.str("loginName"), r.str("inpcode"));
            Store.setPassword(u, r.str("password"));
            u.u = null;
            return ok("密码已重置，请重新登录", m());
        });
        on("user_binding3", r -> {
            User me = r.me();
            int type = r.i("type", 0);
            String openid = r.str("openid");
            if (openid.isEmpty() || type < 1 || type > 3) return fail(201, "绑定参数有误");
            User other = byOpenid(r, type, openid);
            if (other != null && other != me) return fail(201, "该账号已绑定其他用户");
            setOpenid(me, type, openid);
            return ok("绑定成功", m("obj", userBean(me)));
        });
        on("user_head", r -> {
            User me = r.meByUid();
            me.logo = BaseApi.upload(r);
            return ok("头像已更新", m("logo", me.logo));
        });
        on("user_save", r -> {
            User me = r.me();
            if (r.has("userName")) me.userName = r.str("userName");
            if (r.has("email")) {
                if (!r.str("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fail(201, "邮箱格式不正确");
                me.email = r.str("email");
            }
            if (r.has("logo")) me.logo = r.str("logo");
            return ok("保存成功", m("obj", userBean(me)));
        });
        on("user_changePwd", r -> {
            User me = r.me();
            String login = r.str("loginName");
            if (!login.equals(me.loginName) && !login.equals(me.cellPhone)) return fail(201, "手机号与当前账号不符");
            boolean pwd = r.has("newpassword"), pay = r.has("newPayPassword");
            if (!pwd && !pay) return fail(201, "请输入新密码");
            if (pwd && !r.str("newpassword").equals(r.str("repassword"))) return fail(201, "两次输入的登录密码不一致");
            if (pay && !r.str("newPayPassword").equals(r.str("rePayPassword"))) return fail(201, "两次输入的支付密码不一致");
            BaseApi.checkSms(r, login, r.str("inpcode"));
            if (pwd) Store.setPassword(me, r.str("newpassword"));
            if (pay) me.payPwdHash = Store.hash(me.salt, r.str("newPayPassword").toLowerCase());
            return ok("修改成功", m("obj", userBean(me)));
        });
        on("user_getUserName", r -> {
            User u = r.s.userByLogin(r.str("loginName"));
            if (u == null) return fail(201, "该用户不存在");
            return ok(m("userName", u.userName));
        });
        on("baseData_binding", r -> {
            User me = r.me();
            String phone = r.str("cellPhone");
            if (!phone.matches("1\\d{10}")) return fail(201, "请输入正确的手机号码");
            User other = r.s.userByLogin(phone);
            if (other != null && other != me) return fail(201, "该手机号已被其他账号使用");
            BaseApi.checkSms(r, phone, r.str("inpcode"));
            me.cellPhone = phone;
            return ok("绑定成功", m("obj", m("cellPhone", phone)));
        });

        // ---- me, members, QR code
        on("user_me", r -> ok(m("obj", userMe(r.s, r.me()))));
        on("user_QRCode", r -> {
            User me = r.me();
            return ok(m("img", img("qr-" + me.uid + ".png"), "link", pageUrl("invite") + "?code=" + me.inviteCode,
                    "title", "我的二维码", "words", "扫一扫注册本商城，邀请码 " + me.inviteCode));
        });
        on("user_memberList", r -> {
            User me = r.meByUid();
            List<User> level = members(r.s, Arrays.asList(me), Math.max(1, Math.min(3, r.i("levelType", 1))));
            List<Object> items = new ArrayList<>();
            for (User x : level) {
                User parent = r.s.userByUid(x.parentUid);
                items.add(m("u", x.uid, "uid", x.uid, "userName", x.userName, "logo", x.logo, "createDate", x.createDate,
                        "parentName", parent == null ? "" : parent.userName));
            }
            return ok(page(items, r));
        });

        // ---- money, commission, income
        on("baseData_money", r -> {
            User me = r.me();
            double least = r.s.setting("cashLeast", 100);
            boolean canCash = r.s.bankBinds.stream().anyMatch(b -> b.uid.equals(me.uid));
            return ok(m("commisionPoints", num(me.commision), "points", num(me.points), "productPoints", num(me.productPoints),
                    "rechargePoints", me.balance, "money", me.balance, "fuDou", num(me.fuDou),
                    "isCash", canCash ? "1" : "0", "content", canCash ? "" : "请先绑定银行卡",
                    "cashDes", "单笔提现不少于" + num(least) + "，手续费" + num(r.s.setting("cashCost", 0.1) * 100) + "%，1-3个工作日到账",
                    "pointsScale", num(r.s.setting("pointsScale", 1)), "cashCost", num(r.s.setting("cashCost", 0.1))));
        });
        on("user_commision", r -> {
            User me = r.me();
            double total = 0, paid = 0, audit = 0;
            for (Flow x : r.s.records) if (x.uid.equals(me.uid) && x.kind.equals("commision") && x.amount > 0) total += x.amount;
            for (Cash c : r.s.cashes) if (c.uid.equals(me.uid) && c.type == 1) { if ("审核中".equals(c.status)) audit += c.amount; else paid += c.amount; }
            return ok(m("obj", m("availableCommision", money(me.commision), "totalCommision", money(total), "unPayCommision", money(audit),
                    "payCommision", money(paid), "finishCommision", money(paid), "unAuditCommision", money(audit), "InvalidCommision", "0.00")));
        });
        on("user_commisionList", r -> ok(page(flows(r.s, r.me(), "commision"), r)));
        on("user_incomeList", r -> ok(page(flows(r.s, r.me(), "product"), r)));
        on("user_income", r -> {
            User me = r.me();
            double total = 0, today = 0, out = 0;
            for (Flow x : r.s.records)
                if (x.uid.equals(me.uid) && x.kind.equals("product") && x.amount > 0) {
                    total += x.amount;
                    if (x.createDate.startsWith(Store.today())) today += x.amount;
                }
            for (Cash c : r.s.cashes) if (c.uid.equals(me.uid) && c.type == 3) out += c.amount;
            return ok(m("obj", m("totalIncome", money(total), "todyIncome", money(today), "availableWithdraw", money(me.productPoints), "totalWithdraw", money(out))));
        });
        on("user_checkoutList", r -> {
            User me = r.me();
            double sale = 0, comm = 0;
            List<Object> items = new ArrayList<>();
            for (Cash c : r.s.cashes) {
                if (!c.uid.equals(me.uid)) continue;
                if (c.type == 3) sale += c.amount;
                if (c.type == 1) comm += c.amount;
                items.add(m("createDate", c.createDate, "income", money(c.money), "typeZh", cashType(c.type) + "（" + c.status + "）"));
            }
            return ok(page(items, r, "obj", m("withdrawSaleTotal", money(sale), "withdrawCommTotal", money(comm))));
        });
        on("user_rightsDetailList", r -> {
            User me = r.me();
            String kind = r.i("type", 1) == 2 ? "sellerRights" : "rights";
            List<Object> items = new ArrayList<>();
            for (Flow x : r.s.records)
                if (x.uid.equals(me.uid) && x.kind.equals(kind))
                    items.add(m("id", x.createDate, "remarks", x.title, "points", (x.amount >= 0 ? "+" : "") + num(x.amount),
                            "type", kind.equals("rights") ? "2" : "1", "oid", x.oid, "createTime", x.createDate, "balance", num(x.after)));
            return ok(page(items, r));
        });

        // ---- points
        on("points_list", r -> {
            User me = r.me();
            int type = r.i("type", 1);
            String kind = type == 1 ? "balance" : type == 2 ? "commision" : type == 3 ? "points" : type == 4 ? "product" : "sign";
            List<Object> items = new ArrayList<>();
            for (Flow x : r.s.records) {
                if (!x.uid.equals(me.uid) || !x.kind.equals(kind)) continue;
                String[] dt = x.createDate.split(" ");
                items.add(m("date", dt[0], "time", dt.length > 1 ? dt[1] : "", "createTime", x.createDate, "tradeType", x.amount >= 0 ? "1" : "2",
                        "points", num(Math.abs(x.amount)), "cashType", x.title, "balance", num(x.after)));
            }
            return ok(page(items, r, "rechargePoints", money(me.balance), "commisionPoints", num(me.commision), "userpoints", num(me.points),
                    "signPoints", num(me.signPoints), "productPoints", num(me.productPoints)));
        });
        on("points_exchange", r -> {
            User me = r.me();
            double pts = r.d("points", -1);
            if (pts <= 0) return fail(201, "请输入正确的积分数量");
            if (pts > me.points) return fail(201, "可兑换积分不足");
            double money = pts * r.s.setting("pointsScale", 1);
            me.points -= pts;
            me.balance += money;
            r.s.record(me, "points", -pts, me.points, "积分兑换");
            r.s.record(me, "balance", money, me.balance, "积分兑换");
            return ok("兑换成功", m("points", num(me.points)));
        });
        on("points_checkSign", r -> {
            User me = r.user();
            Map<String, Object> d = signInfo(r.s, me);
            if (me == null) return m("code", 301, "msg", "请先登录", "data", d);
            boolean signed = me.signDates.contains(Store.today());
            return m("code", signed ? 404 : 200, "msg", signed ? "今日已签到" : "今日未签到", "data", d);
        });
        on("points_sign", r -> {
            User me = r.me();
            if (me.signDates.contains(Store.today())) return fail(201, "今天已经签过到了");
            double award = r.s.setting("signAward", 1);
            me.signDates.add(Store.today());
            me.signPoints += award;
            r.s.record(me, "sign", award, me.signPoints, "签到奖励");
            return ok("签到成功", m("points", num(award)));
        });
        on("points_signList", r -> {
            User me = r.me();
            List<Object> items = new ArrayList<>();
            for (Flow x : r.s.records)
                if (x.uid.equals(me.uid) && x.kind.equals("sign") && x.amount > 0) items.add(m("createTime", x.createDate, "points", num(x.amount), "title", x.title));
            return ok(page(items, r));
        });
        on("cash_signCash", r -> {
            User me = r.me();
            double pts = r.d("cashPoints", -1), least = r.s.setting("signLeast", 100);
            if (pts <= 0) return fail(201, "请输入提现积分");
            if (pts < least) return fail(201, "满" + num(least) + "积分才可提现");
            if (pts > me.signPoints) return fail(201, "签到积分不足");
            if (!r.has("alipayCard")) return fail(201, "请输入支付宝账号");
            me.signPoints -= pts;
            r.s.record(me, "sign", -pts, me.signPoints, "签到积分提现");
            Cash c = cash(r.s, me, 4, pts, pts * r.s.setting("pointsScale", 1));
            c.bankName = "支付宝";
            c.bindAccount = r.str("alipayCard");
            r.s.signCashList.add(0, mask(me.cellPhone) + " 提现了" + num(pts) + "积分");
            return ok("提现申请已提交", m());
        });

        // ---- addresses
        on("address_list", r -> {
            User me = r.me();
            List<Object> items = new ArrayList<>();
            for (Address a : r.s.addresses) if (a.uid.equals(me.uid)) items.add(address(r.s, a));
            return ok(m("items", items));
        });
        on("address_edit", r -> ok(m("obj", address(r.s, myAddress(r)))));
        on("address_save", r -> {
            User me = r.me();
            Address a = r.has("aid") ? myAddress(r) : new Address();
            if (!r.has("name")) return fail(201, "请输入收货人姓名");
            if (!r.str("phone").matches("1\\d{10}")) return fail(201, "请输入正确的手机号码");
            if (!r.has("address")) return fail(201, "请输入详细地址");
            if (a.aid == null && !r.has("areaId")) return fail(201, "请选择所在地区");
            a.name = r.str("name");
            a.phone = r.str("phone");
            a.address = r.str("address");
            if (r.has("provinceId")) a.provinceId = r.str("provinceId");
            if (r.has("cityId")) a.cityId = r.str("cityId");
            if (r.has("areaId")) a.areaId = r.str("areaId");
            a.gender = r.i("gender", 1);
            if (a.aid == null) {
                a.aid = String.valueOf(r.s.newId());
                a.uid = me.uid;
                r.s.addresses.add(a);
            }
            boolean first = r.s.addresses.stream().noneMatch(x -> x.uid.equals(me.uid) && x != a && x.isDef == 1);
            if (r.i("isDef", 0) == 1 || first) {
                for (Address x : r.s.addresses) if (x.uid.equals(me.uid)) x.isDef = 0;
                a.isDef = 1;
            } else {
                a.isDef = 0;
            }
            return ok("保存成功", m("aid", a.aid));
        });
        on("address_del", r -> {
            Address a = myAddress(r);
            r.s.addresses.remove(a);
            if (a.isDef == 1) for (Address x : r.s.addresses) if (x.uid.equals(a.uid)) { x.isDef = 1; break; }
            return ok("删除成功", m());
        });

        // ---- bank cards and withdrawals
        on("cash_bindList", r -> {
            User me = r.me();
            List<Object> items = new ArrayList<>();
            for (BankBind b : r.s.bankBinds) if (b.uid.equals(me.uid)) items.add(bind(b));
            return ok(m("items", items));
        });
        on("cash_bindView", r -> ok(bind(myBind(r, r.str("id")))));
        on("cash_bindBank", r -> {
            User me = r.me();
            for (BankBind b : r.s.bankBinds) if (b.uid.equals(me.uid) && b.isDef == 1) return ok(m("isDef", "1", "obj", bind(b)));
            return ok(m("isDef", "0", "obj", m()));
        });
        on("cash_bindDel", r -> {
            BankBind b = myBind(r, r.str("bindId"));
            r.s.bankBinds.remove(b);
            if (b.isDef == 1) for (BankBind x : r.s.bankBinds) if (x.uid.equals(b.uid)) { x.isDef = 1; break; }
            return ok("删除成功", m());
        });
        on("cash_bindSubmit", r -> {
            User me = r.me();
            if (!r.has("bankName")) return fail(201, "请选择开户银行");
            if (!r.str("bindAccount").replace(" ", "").matches("\\d{12,19}")) return fail(201, "请输入正确的银行卡号");
            if (!r.has("bindName")) return fail(201, "请输入持卡人姓名");
            BankBind b = r.has("bindId") ? myBind(r, r.str("bindId")) : new BankBind();
            b.bankName = r.str("bankName");
            b.bindAccount = r.str("bindAccount").replace(" ", "");
            b.bindName = r.str("bindName");
            b.bankSubbranchName = r.str("bankSubbranchName");
            if (r.has("adress")) b.adress = r.str("adress");
            if (b.bindId == null) {
                b.bindId = String.valueOf(r.s.newId());
                b.uid = me.uid;
                b.isDef = r.s.bankBinds.stream().anyMatch(x -> x.uid.equals(me.uid)) ? 0 : 1;
                r.s.bankBinds.add(b);
            }
            return ok("保存成功", m("bindId", b.bindId));
        });
        on("cash_submit", r -> {
            User me = r.me();
            int type = r.i("type", 2);
            double amount = r.d("cashPoints", -1), least = r.s.setting("cashLeast", 100);
            if (amount <= 0) return fail(201, "请输入正确的提现金额");
            if (amount < least) return fail(201, "单笔提现不少于" + num(least));
            String login = r.str("loginName");
            if (!login.equals(me.cellPhone) && !login.equals(me.loginName)) return fail(201, "手机号与当前账号不符");
            BankBind b = null;
            for (BankBind x : r.s.bankBinds) if (x.uid.equals(me.uid) && x.bindId.equals(r.str("bindId"))) b = x;
            if (b == null) return fail(201, "请选择提现银行卡");
            double have = type == 1 ? me.commision : type == 3 ? me.productPoints : me.points;
            if (amount > have) return fail(201, "可提现余额不足");
            BaseApi.checkSms(r, login, r.str("inpcode"));
            String kind = type == 1 ? "commision" : type == 3 ? "product" : "points";
            if (type == 1) me.commision -= amount; else if (type == 3) me.productPoints -= amount; else me.points -= amount;
            r.s.record(me, kind, -amount, type == 1 ? me.commision : type == 3 ? me.productPoints : me.points, cashType(type));
            Cash c = cash(r.s, me, type, amount, amount * r.s.setting("pointsScale", 1) * (1 - r.s.setting("cashCost", 0.1)));
            c.bankName = b.bankName;
            c.bindAccount = b.bindAccount;
            return ok("提现申请已提交，请等待审核", m());
        });
        on("cash_list", r -> {
            User me = r.me();
            int type = r.i("type", 2);
            double total = 0, audit = 0;
            List<Object> items = new ArrayList<>();
            for (Cash c : r.s.cashes) {
                if (!c.uid.equals(me.uid) || c.type != type) continue;
                total += c.amount;
                if ("审核中".equals(c.status)) audit += c.amount;
                items.add(m("id", c.id, "points", num(c.amount), "money", money(c.money), "bankName", c.bankName,
                        "cardNo", mask(c.bindAccount), "status", c.status, "createTime", c.createDate));
            }
            return ok(page(items, r, "tips1", "累计提现：" + num(total), "tips2", "审核中：" + num(audit)));
        });

        // ---- favourites
        on("collect_coll", r -> {
            User me = r.meByUid();
            int type = r.i("type", 2), item = r.i("itemId", 0);
            if (type == 1 ? r.s.seller(item) == null : r.s.product(item) == null) return fail(201, "收藏的内容不存在");
            for (Collect c : r.s.collects)
                if (c.uid.equals(me.uid) && c.type == type && c.itemId == item) return ok("已收藏", m("obj", m("id", c.id)));
            Collect c = new Collect();
            c.id = String.valueOf(r.s.newId());
            c.uid = me.uid;
            c.type = type;
            c.itemId = item;
            r.s.collects.add(0, c);
            return ok("收藏成功", m("obj", m("id", c.id)));
        });
        on("collect_del", r -> {
            User me = r.meByUid();
            List<String> ids = split(r.str("ids"));
            // The favourites list sends the product id, the detail screens the favourite's id.
            boolean gone = r.s.collects.removeIf(c -> c.uid.equals(me.uid)
                    && (ids.contains(c.id) || ids.contains(String.valueOf(c.itemId))));
            return gone ? ok("已取消收藏", m()) : fail(201, "收藏不存在");
        });
        on("collect_list", r -> {
            User me = r.meByUid();
            int type = r.i("type", 2);
            List<Object> items = new ArrayList<>();
            for (Collect c : r.s.collects) {
                if (!c.uid.equals(me.uid) || c.type != type) continue;
                if (type == 2) {
                    Product p = r.s.product(c.itemId);
                    if (p == null) continue;
                    Seller sl = r.s.seller(p.sid);
                    items.add(m("pid", p.pid, "collectId", c.id, "img", p.img, "title", p.title, "content", p.content, "price", money(p.price),
                            "oldPrice", money(p.oldPrice), "longAlt", sl == null ? "0,0" : sl.lng + "," + sl.lat, "sname", sl == null ? "" : sl.sname));
                } else {
                    Seller sl = r.s.seller(c.itemId);
                    if (sl != null) items.add(m("sid", sl.sid, "collectId", c.id, "img", sl.logo, "title", sl.sname, "content", sl.remarks,
                            "longAlt", sl.lng + "," + sl.lat, "price", sl.average, "oldPrice", ""));
                }
            }
            return ok(page(items, r));
        });

        // ---- recharge
        on("recharge_submit", r -> {
            User me = r.me();
            double money = r.d("money", -1);
            if (money <= 0) return fail(201, "请输入充值金额");
            Recharge x = new Recharge();
            x.key = "R" + orderNum();
            x.uid = me.uid;
            x.money = money;
            x.createDate = Store.now();
            r.s.recharges.add(x);
            return ok("请完成支付", payData(x.key, money, "余额充值"));
        });
        on("recharge_pay", r -> {
            User me = r.me();
            for (Recharge x : r.s.recharges) {
                if (!x.key.equals(r.str("key")) || !x.uid.equals(me.uid)) continue;
                if (r.i("status", 0) != 1) return fail(201, "充值未完成");
                if (x.status == 1) return ok("充值已到账", m());
                x.status = 1;
                me.balance += x.money;
                r.s.record(me, "balance", x.money, me.balance, "余额充值");
                return ok("充值成功", m("money", me.balance));
            }
            return fail(201, "充值单不存在");
        });
    }

    // ---------------------------------------------------------------- helpers

    static Object reg(Req r) {
        String login = r.str("loginName");
        if (!login.matches("1\\d{10}")) return fail(201, "请输入正确的手机号码");
        if (!r.has("password")) return fail(201, "请输入密码");
        if (r.s.userByLogin(login) != null) return fail(201, "该手机号已注册");
        User parent = null;
        if (r.has("inviteCode")) {
            for (User x : r.s.users) if (r.str("inviteCode").equalsIgnoreCase(x.inviteCode)) parent = x;
            if (parent == null) return fail(201, "邀请码不存在");
        }
        int type = r.i("type", 0);
        if (type > 0 && byOpenid(r, type, r.str("openid")) != null) return fail(201, "该第三方账号已绑定其他用户");
        BaseApi.checkSms(r, login, r.str("inpcode"));
        User u = new User();
        u.uid = String.valueOf(r.s.newId());
        u.loginName = login;
        u.cellPhone = login;
        Store.setPassword(u, r.str("password"));
        u.userName = r.has("userName") ? r.str("userName") : "用户" + login.substring(7);
        u.logo = img("head-default.png");
        u.email = "";
        u.inviteCode = "HN" + u.uid;
        u.parentUid = parent == null ? null : parent.uid;
        u.createDate = Store.now();
        u.u = token();
        if (type > 0) setOpenid(u, type, r.str("openid"));
        r.s.users.add(u);
        return ok("注册成功", m("obj", userBean(u)));
    }

    static String token() { return UUID.randomUUID().toString().replace("-", ""); }

    /** type 1 QQ, 2 WeChat, 3 Weibo. */
    static User byOpenid(Req r, int type, String openid) {
        if (openid == null || openid.isEmpty()) return null;
        for (User u : r.s.users)
            if (openid.equals(type == 1 ? u.qqOpenid : type == 2 ? u.wechatOpenid : type == 3 ? u.weiboOpenid : null)) return u;
        return null;
    }

    static void setOpenid(User u, int type, String openid) {
        if (type == 1) u.qqOpenid = openid;
        if (type == 2) u.wechatOpenid = openid;
        if (type == 3) u.weiboOpenid = openid;
    }

    /** The full UserBean set; password is sent empty (only a hash is kept). */
    static Map<String, Object> userBean(User u) {
        return m("uid", u.uid, "u", u.u, "userName", u.userName, "loginName", u.loginName, "password", "", "cellPhone", u.cellPhone,
                "logo", u.logo, "email", u.email, "inviteCode", u.inviteCode,
                "isBindingWeibo", u.weiboOpenid == null ? "0" : "1", "isBindingWechat", u.wechatOpenid == null ? "0" : "1",
                "isBindingQQ", u.qqOpenid == null ? "0" : "1");
    }

    static Map<String, Object> userMe(Store s, User u) {
        int n1 = members(s, Arrays.asList(u), 1).size(), n2 = members(s, Arrays.asList(u), 2).size(), n3 = members(s, Arrays.asList(u), 3).size();
        Seller sl = s.sellerOf(u);
        User parent = s.userByUid(u.parentUid);
        return m("logo", u.logo, "uid", u.uid, "userName", u.userName, "loginName", u.loginName,
                "firstMemberNum", String.valueOf(n1), "secondMemberNum", String.valueOf(n2), "thirdMemberNum", String.valueOf(n3),
                "memberNum", String.valueOf(n1 + n2 + n3), "userRights", num(u.userRights), "sellerRights", num(u.sellerRights),
                "tidianScale", num(s.setting("tidianScale", 0.1)), "pointsScale", num(s.setting("pointsScale", 1)),
                "totalPoints", num(u.points), "isSeller", sl != null && sl.auditStatus == 2 ? "1" : "0",
                "sellerSale", money(u.productPoints), "userSale", money(u.balance), "fuDou", num(u.fuDou),
                "amount", "￥" + money(u.balance), "recommendStr", parent == null ? "" : "推荐人：" + parent.userName,
                "userBalance", money(u.balance));
    }

    /** The users 1..3 levels below the given ones. */
    static List<User> members(Store s, List<User> top, int level) {
        List<User> cur = top;
        for (int i = 0; i < level; i++) {
            List<User> next = new ArrayList<>();
            for (User x : s.users) for (User p : cur) if (p.uid.equals(x.parentUid)) next.add(x);
            cur = next;
        }
        return cur;
    }

    static List<Object> flows(Store s, User u, String kind) {
        List<Object> items = new ArrayList<>();
        for (Flow x : s.records)
            if (x.uid.equals(u.uid) && x.kind.equals(kind))
                items.add(m("title", x.title, "createTime", x.createDate, "createDate", x.createDate,
                        "price", (x.amount >= 0 ? "+" : "") + money(x.amount), "balance", money(x.after)));
        return items;
    }

    static Map<String, Object> signInfo(Store s, User u) {
        return m("points", u == null ? "0" : num(u.signPoints), "leastPoints", num(s.setting("signLeast", 100)),
                "tips1", "1. 每天签到一次，可获得" + num(s.setting("signAward", 1)) + "积分；",
                "tips2", "2. 签到积分满" + num(s.setting("signLeast", 100)) + "可提现到支付宝；",
                "tips3", "3. 提现申请1-3个工作日内到账；", "tips4", "4. 断签不影响已获得的积分；",
                "tips5", "5. 禁止以不正当手段获取积分；", "tips6", "6. 活动最终解释权归本商城所有。",
                "title", "天天签到领金币", "url", pageUrl("sign"), "content", "我在本商城天天签到领金币，快来一起吧！", "img", img("sign.png"));
    }

    static Address myAddress(Req r) {
        User me = r.me();
        for (Address a : r.s.addresses) if (a.aid.equals(r.str("aid")) && a.uid.equals(me.uid)) return a;
        throw new Refuse(201, "地址不存在");
    }

    static Map<String, Object> address(Store s, Address a) {
        Region p = s.region(a.provinceId), c = s.region(a.cityId), d = s.region(a.areaId);
        String area = (p == null ? "" : p.title) + (c == null ? "" : c.title) + (d == null ? "" : d.title);
        return m("aid", a.aid, "name", a.name, "phone", a.phone, "address", a.address, "gender", a.gender, "isDef", a.isDef,
                "provinceId", a.provinceId, "cityId", a.cityId, "areaId", a.areaId, "provinceName", p == null ? "" : p.title,
                "cityName", c == null ? "" : c.title, "areaName", d == null ? "" : d.title, "area", area, "fullAddress", area + a.address);
    }

    static BankBind myBind(Req r, String id) {
        User me = r.me();
        for (BankBind b : r.s.bankBinds) if (b.bindId.equals(id) && b.uid.equals(me.uid)) return b;
        throw new Refuse(201, "银行卡不存在");
    }

    static Map<String, Object> bind(BankBind b) {
        return m("bindId", b.bindId, "bankName", b.bankName, "bindName", b.bindName, "bindAccount", b.bindAccount,
                "bankSubbranchName", b.bankSubbranchName, "adress", b.adress, "isDef", b.isDef);
    }

    static Cash cash(Store s, User u, int type, double amount, double money) {
        Cash c = new Cash();
        c.id = String.valueOf(s.newId());
        c.uid = u.uid;
        c.type = type;
        c.amount = amount;
        c.money = money;
        c.status = "审核中";
        c.createDate = Store.now();
        s.cashes.add(0, c);
        return c;
    }

    static String cashType(int type) {
        return type == 1 ? "事业积分提现" : type == 3 ? "货款提现" : type == 4 ? "签到积分提现" : "积分提现";
    }

    static String mask(String s) {
        if (s == null || s.length() < 7) return s == null ? "" : s;
        return s.substring(0, 3) + "****" + s.substring(s.length() - 4);
    }
}
