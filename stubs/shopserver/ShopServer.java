/*
 * Stands in for the shop's HTTP/JSON server (the "/selKnowledge", "/selUser", "/selProduct" ... service
 * the app reaches through HttpUrl.URL_ip and the URL table it downloads), and for the picture, update
 * download and web hosts (*.example, resolved to 127.0.0.1 by stubs/hosts) on port 80.
 * Every reply is computed from in-memory state, seeded from stubs/shopserver/seed.json, and from the
 * request; AES fields and the URL table use the app's own com.altatro.util.AES, passwords its MD5.
 * Settings: gxk.server (base address, default http://127.0.0.1:3721), gxk.stub.version (overrides the
 * version record's VVerNumber, "" for no record), gxk.stub.push (overrides the push text, "" for none);
 * the last SMS code it "sends" is printed and left in gxk.stub.sms.
 */
package shopserver;

import com.altatro.util.AES;
import com.altatro.util.MD5;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ShopServer {

    /** URL table rows: key, path of this server's endpoint (HttpUrl appends "/" or "/0/0" to some). */
    static final String[][] URL_TABLE = {
            {"URL_Activity_Focus", "/selActivity/Focus"},
            {"URL_Activity_GetActById", "/selActivity/GetActById"},
            {"URL_User_Loguser", "/selUser/Loguser"},
            {"URL_User_ChageUserInfo", "/selUser/ChageUserInfo"},
            {"URL_User_UserInfo", "/selUser/UserInfo"},
            {"URL_User_Advice", "/selUser/Advice"},
            {"URL_User_Reguser", "/selUser/Reguser"},
            {"URL_ActivityT_RegAct", "/selActivity/RegAct"},
            {"URL_Activity_MyAct", "/selActivity/MyAct"},
            {"URL_Activity_DelAct", "/selActivity/DelAct"},
            {"URL_Knowledge_Today", "/selKnowledge/Today"},
            {"URL_Knowledge_NumberSort", "/selKnowledge/NumberSort"},
            {"URL_Knowledge_KnwoledgeId", "/selKnowledge/KnwoledgeId"},
            {"URL_Knowledge_GetKnwByType", "/selKnowledge/GetKnwByType"},
            {"URL_Product_ProI", "/selProduct/ProI"},
            {"URL_Product_Pro", "/selProduct/Pro"},
            {"URL_Product_Ex", "/selProduct/Ex"},
            {"URL_Product_ProRecommend", "/selProduct/ProRecommend"},
            {"URL_Product_ProSearch", "/selProduct/ProSearch"},
            {"URL_User_UserAddr", "/selUser/UserAddr"},
            {"URL_User_AddAddr", "/selUser/AddAddr"},
            {"URL_User_ModAddr", "/selUser/ModAddr"},
            {"URL_User_DelAddr", "/selUser/DelAddr"},
            {"URL_User_AddBasket", "/selUser/AddBasket"},
            {"URL_LaundryBasket_BasketSummary", "/selLaundryBasket/BasketSummary"},
            {"URL_LaundryBasket_BasketDetail", "/selLaundryBasket/BasketDetail"},
            {"URL_LaundryBasket_ClearBasket", "/selLaundryBasket/ClearBasket"},
            {"URL_LaundryBasket_DelBasket", "/selLaundryBasket/DelBasket"},
            {"URL_Order_SubmitOrder", "/selOrder/SubmitOrder"},
            {"URL_Order_ViewOrderUidStatus", "/selOrder/ViewOrderUidStatus"},
            {"URL_Order_OrderDetail", "/selOrder/OrderDetail"},
            {"URL_Order_ProductDetail", "/selOrder/ProductDetail"},
            {"URL_Order_CancelOrder", "/selOrder/CancelOrder"},
            {"URL_OtherLogin_LogOther", "/selOtherLogin/LogOther"},
            {"URL_Activity_NumberSort", "/selActivity/NumberSort"},
            {"URL_Order_ModOrderStatus", "/selSalesman/ModOrderStatus"},
            // this server's further endpoints, which the app addresses on URL_ip directly
            {"URL_Knowledge_Version", "/selKnowledge/Version/1"},
            {"URL_Knowledge_Messgae", "/selKnowledge/Messgae"},
            {"URL_User_ReCode", "/selUser/ReCode"},
            {"URL_User_CheckCode", "/selUser/CheckCode"},
            {"URL_User_AddBasketMore", "/selUser/AddBasketMore"},
            {"URL_User_Coupon", "/selUser/Coupon"},
            {"URL_User_Tracking", "/selUser/Tracking"},
            {"URL_Product_Coupon", "/selProduct/Coupon"},
    };

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    static class User { String id, password, mobile = "", email = "", sex = "", tel = "", address = "", openId; boolean member; }
    static class Option { String ExKey, Exvalue, ExFloatPrice; Option(String k, String v, String p) { ExKey = k; Exvalue = v; ExFloatPrice = p; } }
    static class Product { String code, category, name, pic, unitPrice, realPrice, computeUnit = "1", content; boolean hot; List<String> styles = new ArrayList<>(); }
    static class Banner { String EventId, pic; }
    static class Knowledge { String KID, type, KTitle, KIntro, pic; boolean today; }
    static class Offer { String ActId, ActTitle, ActStime, ActEtime, ActType, ActAddr, ActNeedMoney, ActPnumber, ActSorting, ActIntro, ActContent, pic, couponMoney; }
    /** TypeId is the coupon's state, as the app's tabs ask for it: 0 unused, 2 used, 1 expired. */
    static class Coupon { String UserID, CouponCode, CouponMoney, DateRang, useDes; int TypeId; }
    static class Address { String id, user, name, mobile, tel, province, city, area, street, postCode; }
    static class Line { String cartId, user, code, des = ""; int number; double unit; }
    static class Track { String LogTime, LogDesc; Track(String t, String d) { LogTime = t; LogDesc = d; } }
    /** status: 5 in progress, 10 done, 12 cancelled. */
    static class Order { String id, user, created, collDate, deliDate, addrId, recName = "", mobile = "", address = "", remark = "";
        int status = 5; boolean paid; double total, coupon, pay; List<Line> lines = new ArrayList<>(); List<Track> tracks = new ArrayList<>(); }
    static class SignUp { String id, user, actId; }
    static class Seed { Map<String, String> version; String push; List<User> users; List<Option> delivery, packing; List<Product> products;
        List<Banner> banners; List<Knowledge> knowledge; List<Offer> offers; List<Coupon> coupons; List<Address> addresses; List<Order> orders; }

    static Seed s;
    static final List<Line> basket = new ArrayList<>();
    static final List<SignUp> signUps = new ArrayList<>();
    static final List<String[]> feedback = new ArrayList<>();
    static final Map<String, String> smsCodes = new HashMap<>();
    static int seq = 1000;
    static byte[] png, apk;

    public static void main(String[] args) throws InterruptedException {
        startOnce();
        System.out.println("shop server on " + System.getProperty("gxk.server") + " and port 80");
        Thread.currentThread().join();
    }

    public static synchronized void startOnce() {
        if (System.getProperty("gxk.stub.started") != null) return;
        if (System.getProperty("gxk.server") == null) System.setProperty("gxk.server", "http://127.0.0.1:3721");
        try {
            s = GSON.fromJson(new String(Files.readAllBytes(Paths.get("stubs/shopserver/seed.json")), StandardCharsets.UTF_8), Seed.class);
            for (User u : s.users) u.password = MD5.digest(u.password);
            for (Order o : s.orders) {
                Address a = address(o.addrId);
                o.recName = a.name; o.mobile = a.mobile; o.address = a.province + a.city + a.area + a.street;
                o.collDate = o.deliDate = o.created;
                for (Line l : o.lines) l.unit = unit(product(l.code), l.des);
                price(o, 0);
            }
            // the servers are started from a daemon thread, so their dispatcher threads are daemons too
            Thread t = new Thread(() -> {
                try {
                    listen(URI.create(System.getProperty("gxk.server")).getPort(), false);
                    try {
                        listen(80, true);
                    } catch (java.net.BindException e) {
                        System.out.println("port 80 is taken: the pictures and the package come from the server already there");
                    }
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            });
            t.setDaemon(true);
            t.start();
            t.join();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        System.setProperty("gxk.stub.started", "true");
    }

    static void listen(int port, boolean web) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", x -> handle(x, web));
        server.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r); t.setDaemon(true); return t; }));
        server.start();
    }

    static void handle(HttpExchange x, boolean web) throws IOException {
        try {
            String path = decode(x.getRequestURI().getRawPath());
            if (path.startsWith("/img/") || path.startsWith("/appimg/")) {
                send(x, 200, "image/png", png());
            } else if (path.equals("/app.apk")) {
                sendApk(x);
            } else {
                byte[] in = x.getRequestBody().readAllBytes();
                String body = new String(in, StandardCharsets.UTF_8).trim();
                JsonObject b = body.startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
                String[] seg = path.split("/");
                String reply = seg.length < 3 ? null
                        : route("/" + seg[1] + "/" + seg[2], Arrays.asList(seg).subList(3, seg.length), b);
                if (reply != null) {
                    send(x, 200, (reply.startsWith("[") ? "application/json" : "text/plain") + "; charset=utf-8",
                            reply.getBytes(StandardCharsets.UTF_8));
                } else if (web) {
                    send(x, 200, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>干洗客</title></head>"
                            + "<body><h1>干洗客</h1><p>" + path + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
                } else {
                    send(x, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(x, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            x.close();
        }
    }

    /** One request: the endpoint ("/selX/Name"), the path parameters after it, the JSON body. Null: no such endpoint. */
    static synchronized String route(String ep, List<String> a, JsonObject b) throws Exception {
        String a0 = a.isEmpty() ? "" : a.get(0);
        switch (ep) {
            // bootstrap (URL table), version, push message
            case "/selKnowledge/InterfaceUrl": {
                List<Object> rows = new ArrayList<>();
                for (String[] r : URL_TABLE)
                    rows.add(m("InterfaceKey", r[0], "InterfaceUrl", AES.Encrypt(System.getProperty("gxk.server") + r[1])));
                return json(rows);
            }
            case "/selKnowledge/Version":
                return "".equals(System.getProperty("gxk.stub.version")) ? json(List.of()) : json(List.of(m("VUpdateContent", s.version.get("VUpdateContent"),
                        "VVerNumber", System.getProperty("gxk.stub.version", s.version.get("VVerNumber")))));
            case "/selKnowledge/Messgae":
                return System.getProperty("gxk.stub.push", s.push == null ? "" : s.push);

            // users
            case "/selUser/Loguser": {
                User u = user(dec(b, "LogUserId"));
                return q(u != null && u.password.equals(str(b, "LogPassword")) ? u.id : "0");
            }
            case "/selOtherLogin/LogOther": {
                String openId = str(b, "OpenId"), type = str(b, "LoginType");
                if (openId.isEmpty() || type.isEmpty()) return q("-1");
                for (User u : s.users) if ((type + ":" + openId).equals(u.openId)) return q(u.id);
                User u = new User();
                u.id = type + "_" + openId; u.openId = type + ":" + openId; u.password = "";
                s.users.add(u);
                return q(u.id);
            }
            case "/selUser/Reguser": {
                String id = dec(b, "RegUserId");
                if (id.isEmpty() || str(b, "RegPassword").isEmpty()) return "0";
                if (user(id) != null) return "2";
                User u = new User();
                u.id = id; u.password = str(b, "RegPassword"); u.mobile = dec(b, "RegMobile");
                s.users.add(u);
                return "1";
            }
            case "/selUser/Advice":
                if (str(b, "AddContent").isEmpty()) return "0";
                feedback.add(new String[]{str(b, "AddCreateUser"), str(b, "AddContact"), str(b, "AddContent")});
                System.out.println("[shopserver] feedback from " + str(b, "AddCreateUser") + ": " + str(b, "AddContent"));
                return "1";
            case "/selUser/UserInfo": {
                User u = user(a0);
                if (u == null) return "[]";
                return json(List.of(m("CUserId", u.id, "CAddress", u.address, "CEmail", u.email, "CMobile", u.mobile,
                        "CSex", u.sex, "CTel", u.tel, "CIsOriginal", AES.Encrypt(u.member ? "1" : "0"))));
            }
            case "/selUser/ReCode": {
                User u = user(dec(b, "UserId"));
                if (u == null) return "2";
                if (u.mobile == null || u.mobile.isEmpty()) return "3";
                String code = String.format("%06d", new Random().nextInt(1000000));
                smsCodes.put(u.id, code);
                System.setProperty("gxk.stub.sms", code);
                System.out.println("[shopserver] SMS to " + u.mobile + " (" + u.id + "): 您的验证码是 " + code);
                return "1";
            }
            case "/selUser/CheckCode": {
                User u = user(dec(b, "UserId"));
                String code = u == null ? null : smsCodes.get(u.id);
                if (code == null || !code.equals(dec(b, "CheckCode"))) return "-1";
                smsCodes.remove(u.id);
                u.password = MD5.digest(code);
                return "1";
            }

            // home and knowledge
            case "/selActivity/Focus": {
                List<Object> r = new ArrayList<>();
                for (Banner x : s.banners) r.add(m("EventPicUrl", img(x.pic), "EventId", x.EventId));
                return json(r);
            }
            case "/selProduct/ProRecommend": {
                List<Object> r = new ArrayList<>();
                for (Product p : s.products) if (p.hot) r.add(item(p));
                return json(r);
            }
            case "/selKnowledge/Today":
            case "/selKnowledge/NumberSort":
            case "/selKnowledge/GetKnwByType":
            case "/selKnowledge/KnwoledgeId": {
                List<Object> r = new ArrayList<>();
                for (Knowledge k : s.knowledge) {
                    boolean in = ep.endsWith("Today") ? k.today : ep.endsWith("NumberSort") ? !k.type.equals("2")
                            : ep.endsWith("ByType") ? k.type.equals(a0) : k.KID.equals(a0);
                    if (in) r.add(m("KID", k.KID, "KTitle", k.KTitle, "KIntro", k.KIntro, "KPicUrl", img(k.pic)));
                }
                return json(r);
            }

            // offers, sign-ups, my activities
            case "/selActivity/NumberSort": {
                List<Object> r = new ArrayList<>();
                for (Offer o : s.offers)
                    r.add(m("ActTitle", o.ActTitle, "ActStime", o.ActStime, "ActEtime", o.ActEtime, "ActType", o.ActType,
                            "ActAddr", o.ActAddr, "ActNeedMoney", o.ActNeedMoney, "ActPnumber", o.ActPnumber,
                            "ActPicUrl1", img(o.pic), "ActSorting", o.ActSorting, "ActId", o.ActId));
                return json(r);
            }
            case "/selActivity/GetActById": {
                Offer o = offer(a0);
                if (o == null) return "[]";
                return json(List.of(m("ActTitle", o.ActTitle, "ActStime", o.ActStime, "ActEtime", o.ActEtime, "ActType", o.ActType,
                        "ActAddr", o.ActAddr, "ActPnumber", o.ActPnumber, "ActNeedMoney", o.ActNeedMoney, "ActPicUrl1", img(o.pic),
                        "ActIntro", o.ActIntro, "ActContent", o.ActContent, "ActId", o.ActId)));
            }
            case "/selActivity/RegAct": {
                Offer o = offer(dec(b, "RegActId"));
                User u = user(dec(b, "RegId"));
                if (o == null || u == null) return q("-1");
                for (SignUp x : signUps) if (x.user.equals(u.id) && x.actId.equals(o.ActId)) return q("4");
                SignUp x = new SignUp();
                x.id = String.valueOf(seq++); x.user = u.id; x.actId = o.ActId;
                signUps.add(x);
                if (o.couponMoney == null) return q("1");
                Coupon c = new Coupon();
                c.UserID = u.id; c.CouponCode = "GXK" + seq++; c.CouponMoney = o.couponMoney;
                c.DateRang = o.ActStime + "至" + o.ActEtime; c.useDes = o.ActTitle; c.TypeId = 0;
                s.coupons.add(c);
                return q(c.CouponCode);
            }
            case "/selActivity/MyAct": {
                List<Object> r = new ArrayList<>();
                for (SignUp x : signUps)
                    if (x.user.equals(a0)) {
                        Offer o = offer(x.actId);
                        r.add(m("MyActPicUri", img(o.pic), "MyActId", x.id, "MyActTitle", o.ActTitle, "MyActSelfId", o.ActId));
                    }
                return json(r);
            }
            case "/selActivity/DelAct":
                return signUps.removeIf(x -> x.id.equals(str(b, "MyActId"))) ? "1" : "0";

            // catalogue and basket
            case "/selProduct/ProI":
            case "/selProduct/ProSearch": {
                List<Object> r = new ArrayList<>();
                for (Product p : s.products)
                    if (ep.endsWith("ProI") ? p.category.equals(a0) : !a0.isEmpty() && p.name.contains(a0)) r.add(item(p));
                return json(r);
            }
            case "/selProduct/Pro": {
                Product p = product(a0);
                if (p == null) return "[]";
                return json(List.of(m("PItemCode", p.code, "PItemName", p.name, "PPicUrl1", p.pic, "PContent", p.content,
                        "PRealPrice", p.realPrice, "PUnitPrice", p.unitPrice, "PComputeUnit", p.computeUnit)));
            }
            case "/selProduct/Ex": {
                Product p = product(a0);
                return json(p == null ? List.of() : options(p));
            }
            case "/selUser/AddBasket":
                return add(str(b, "UserId"), str(b, "ItemCode"), str(b, "ProductNumber"), str(b, "ProductExDes")) ? "1" : "0";
            case "/selUser/AddBasketMore": {
                String[] codes = str(b, "ItemCodes").split(","), numbers = str(b, "ProductNumbers").split(",");
                for (int i = 0; i < codes.length; i++)
                    if (!add(str(b, "UserId"), codes[i].trim(), numbers[Math.min(i, numbers.length - 1)].trim(), "")) return "0";
                return "1";
            }
            case "/selLaundryBasket/BasketSummary": {
                int n = 0; double total = 0;
                for (Line l : basket) if (l.user.equals(a0)) { n += l.number; total += l.unit * l.number; }
                return json(List.of(m("ViewProductTotal", String.valueOf(n), "ViewAccScorTotal", String.valueOf((int) total),
                        "ViewMoneyTotal", Math.round(total * 100) / 100.0)));
            }
            case "/selLaundryBasket/BasketDetail": {
                List<Object> r = new ArrayList<>();
                for (Line l : basket)
                    if (l.user.equals(a0)) {
                        Product p = product(l.code);
                        r.add(m("ProDetCartId", l.cartId, "ProDetItemCode", l.code, "ProDetItemName", p.name,
                                "ProDetNumber", String.valueOf(l.number), "ProDetTotal", money(l.unit * l.number),
                                "ProDetUnitPrice", money(l.unit), "ProDetProDes", l.des, "ProDetPicUrl", p.pic));
                    }
                return json(r);
            }
            case "/selLaundryBasket/ClearBasket":
                basket.removeIf(l -> l.user.equals(str(b, "UserId")));
                return "1";
            case "/selLaundryBasket/DelBasket":
                return basket.removeIf(l -> l.cartId.equals(str(b, "CartId"))) ? "1" : "0";

            // addresses (fields AES-encrypted both ways)
            case "/selUser/UserAddr": {
                List<Object> r = new ArrayList<>();
                for (Address x : s.addresses)
                    if (x.user.equals(a0))
                        r.add(m("AddrId", x.id, "AddrRecName", AES.Encrypt(x.name), "AddrRecMobile", AES.Encrypt(x.mobile),
                                "AddrTel", AES.Encrypt(x.tel), "AddrDetAddr", AES.Encrypt(x.street), "AddrPostCode", AES.Encrypt(x.postCode),
                                "AddrRecAddr", AES.Encrypt(x.province + x.city + x.area + x.street), "AddrArea", AES.Encrypt(x.area)));
                return json(r);
            }
            case "/selUser/AddAddr":
            case "/selUser/ModAddr": {
                User u = user(dec(b, "UserId"));
                Address x = ep.endsWith("AddAddr") ? new Address() : address(dec(b, "Id"));
                if (u == null || x == null || (x.user != null && !x.user.equals(u.id))) return "0";
                x.user = u.id; x.province = dec(b, "ProvinceID"); x.city = dec(b, "CityID"); x.area = dec(b, "AreaID");
                x.name = dec(b, "ReceiveName"); x.mobile = dec(b, "Mobile"); x.tel = dec(b, "TelePhone");
                x.street = dec(b, "Address"); x.postCode = dec(b, "PostCode");
                if (x.id == null) { x.id = String.valueOf(seq++); s.addresses.add(x); }
                return "1";
            }
            case "/selUser/DelAddr": {
                Address x = address(dec(b, "Id"));
                if (x == null || !x.user.equals(dec(b, "UserId"))) return "0";
                for (Address y : s.addresses) if (y.user.equals(x.user)) { if (y == x) return "3"; break; }
                s.addresses.remove(x);
                return "1";
            }

            // coupons, orders, payment, tracking
            case "/selProduct/Coupon": {
                Coupon c = coupon(str(b, "UserId"), str(b, "CouponCode"));
                return q(c == null ? "优惠券无效" : c.TypeId == 2 ? "优惠券已使用" : c.TypeId == 1 ? "优惠券已过期" : c.CouponMoney);
            }
            case "/selOrder/SubmitOrder": {
                User u = user(str(b, "UserId"));
                List<String> codes = Arrays.asList(str(b, "ItemCodes").split(","));
                Order o = new Order();
                if (u != null) for (Line l : basket) if (l.user.equals(u.id) && codes.contains(l.code)) o.lines.add(l);
                if (o.lines.isEmpty()) return "";
                basket.removeAll(o.lines);
                Address x = address(str(b, "AddrId"));
                o.id = String.valueOf(seq++); o.user = u.id; o.addrId = str(b, "AddrId"); o.created = now();
                o.collDate = str(b, "CollectionDate"); o.deliDate = str(b, "DeliveryDate"); o.address = str(b, "AddrRec");
                if (x != null) { o.recName = x.name; o.mobile = x.mobile; }
                Coupon c = coupon(u.id, str(b, "CouponCode"));
                double off = 0;
                if (c != null && c.TypeId == 0) { c.TypeId = 2; off = Double.parseDouble(c.CouponMoney); }
                price(o, off);
                o.tracks.add(new Track(o.created, "订单已提交"));
                s.orders.add(o);
                return json(List.of(m("SubRetOrderID", o.id, "SubRetPayPrice", money(o.pay), "SubRetPayMethod", "支付宝",
                        "SubRetCouponPrice", money(o.coupon), "SubRetOrderAddress", o.address,
                        "SubRetOrderRecName", o.recName, "SubRetOrderTel", o.mobile)));
            }
            case "/selOrder/ViewOrderUidStatus": {
                List<Object> r = new ArrayList<>();
                for (int i = s.orders.size() - 1; i >= 0; i--) {
                    Order o = s.orders.get(i);
                    if (o.user.equals(a0) && (a.size() < 2 || String.valueOf(o.status).equals(a.get(1))))
                        r.add(m("ViewOrderGenDate", o.created, "ViewOrderID", o.id, "ViewOrderPayMethod", "支付宝",
                                "ViewOrderPrice", money(o.pay), "ViewOrderStatus", status(o), "ViewOrderPayStatus", o.paid ? "已付款" : "未付款",
                                "ViewOrderBalancePay", "0"));
                }
                return json(r);
            }
            case "/selOrder/OrderDetail": {
                Order o = order(a0);
                if (o == null) return "[]";
                int n = 0;
                for (Line l : o.lines) n += l.number;
                return json(List.of(m("DetOrderId", o.id, "DetOrderMobile", o.mobile, "DetOrderCreatDate", o.created,
                        "DetOrderDeliDate", o.deliDate, "DetOrderRecName", o.recName, "DetOrderAddress", o.address,
                        "DetOrderStatus", status(o), "DetOrderPayMethod", "支付宝", "DetOrderPayStatus", o.paid ? "已付款" : "未付款",
                        "DetOrderTotalPrice", money(o.pay), "DetOrderProPrice", money(o.total), "DetOrderCouponPrice", money(o.coupon),
                        "DetOrderRealPrice", money(o.pay), "DetOrderRemark", o.remark, "DetOrderProNumber", String.valueOf(n),
                        "DetOrderCollDate", o.collDate)));
            }
            case "/selOrder/ProductDetail": {
                Order o = order(a0);
                List<Object> r = new ArrayList<>();
                if (o != null)
                    for (Line l : o.lines) {
                        Product p = product(l.code);
                        r.add(m("ProOrderId", o.id, "ProOrderItemName", p.name, "ProOrderNumber", String.valueOf(l.number),
                                "ProOrderPrice", money(l.unit * l.number), "ProOrderUrl", p.pic, "ProOrderExDes", l.des));
                    }
                return json(r);
            }
            case "/selOrder/CancelOrder": {
                Order o = order(str(b, "OrderId"));
                if (o == null || o.status != 5 || o.paid) return "0";
                o.status = 12;
                o.tracks.add(new Track(now(), "订单已取消"));
                return "1";
            }
            case "/selSalesman/ModOrderStatus": {
                Order o = order(str(b, "OrderId"));
                if (o == null || o.status == 12) return "0";
                o.paid = true;
                o.tracks.add(new Track(now(), "订单已付款"));
                return "1";
            }
            case "/selUser/Coupon": {
                List<Object> r = new ArrayList<>();
                for (Coupon c : s.coupons) if (c.UserID.equals(a0) && a.size() > 1 && String.valueOf(c.TypeId).equals(a.get(1))) r.add(c);
                return json(r);
            }
            case "/selUser/Tracking": {
                Order o = order(a0);
                return json(o == null ? List.of() : o.tracks);
            }
        }
        return null;
    }

    // ---- state helpers

    static User user(String id) { for (User u : s.users) if (u.id.equals(id)) return u; return null; }
    static Product product(String code) { for (Product p : s.products) if (p.code.equals(code)) return p; return null; }
    static Offer offer(String id) { for (Offer o : s.offers) if (o.ActId.equals(id)) return o; return null; }
    static Address address(String id) { for (Address x : s.addresses) if (x.id.equals(id)) return x; return null; }
    static Order order(String id) { for (Order o : s.orders) if (o.id.equals(id)) return o; return null; }
    static Coupon coupon(String uid, String code) {
        for (Coupon c : s.coupons) if (c.UserID.equals(uid) && c.CouponCode.equalsIgnoreCase(code)) return c;
        return null;
    }

    static List<Option> options(Product p) {
        List<Option> r = new ArrayList<>(s.delivery);
        r.addAll(s.packing);
        for (String st : p.styles) r.add(new Option("款式", st, "0"));
        return r;
    }

    /** A line's unit price: the product's price plus the surcharges of the option values named in its description. */
    static double unit(Product p, String des) {
        double u = Double.parseDouble(p.realPrice);
        for (String v : des.split(","))
            for (Option o : options(p)) if (o.Exvalue.equals(v.trim())) u += Double.parseDouble(o.ExFloatPrice);
        return u;
    }

    static boolean add(String uid, String code, String number, String des) {
        Product p = product(code);
        int n = number.isEmpty() ? 0 : Integer.parseInt(number);
        if (user(uid) == null || p == null || n <= 0) return false;
        for (Line l : basket)
            if (l.user.equals(uid) && l.code.equals(code) && l.des.equals(des)) { l.number += n; return true; }
        Line l = new Line();
        l.cartId = String.valueOf(seq++); l.user = uid; l.code = code; l.des = des; l.number = n; l.unit = unit(p, des);
        basket.add(l);
        return true;
    }

    /** Totals of an order: lines, less the coupon, times 0.8 for a member (as the app's checkout shows it). */
    static void price(Order o, double coupon) {
        o.total = 0;
        for (Line l : o.lines) o.total += l.unit * l.number;
        o.coupon = coupon;
        o.pay = Math.max(0, o.total - coupon) * (user(o.user).member ? 0.8 : 1);
    }

    static String status(Order o) { return o.status == 12 ? "已取消" : o.status == 10 ? "订单完成" : "处理中"; }

    static Map<String, Object> item(Product p) {
        return m("PIItemCode", p.code, "PIItemName", p.name, "PIPicUrl1", p.pic, "PIUnitPrice", p.realPrice);
    }

    // ---- format helpers

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    static String json(Object o) { return GSON.toJson(o); }
    static String q(String v) { return "\"" + v + "\""; }
    static String money(double v) { return String.format(Locale.ROOT, "%.2f", v); }
    static String img(String name) { return System.getProperty("gxk.server") + "/img/" + name; }
    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    static String str(JsonObject b, String k) {
        JsonElement e = b.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static String dec(JsonObject b, String k) throws Exception {
        String v = str(b, k);
        return v.isEmpty() ? "" : AES.Decrypt(v);
    }

    /** The path with %XX escapes and raw bytes (a request line read as Latin-1) taken as UTF-8. */
    static String decode(String raw) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < raw.length(); i++) {
            char c = raw.charAt(i);
            if (c == '%' && i + 2 < raw.length()) { out.write(Integer.parseInt(raw.substring(i + 1, i + 3), 16)); i += 2; }
            else if (c < 256) out.write(c);
            else out.writeBytes(String.valueOf(c).getBytes(StandardCharsets.UTF_8));
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    // ---- files: placeholder picture and update package

    static synchronized byte[] png() throws IOException {
        if (png == null) {
            BufferedImage im = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 96; y++) for (int x = 0; x < 96; x++) im.setRGB(x, y, 0x6FA8DC);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(im, "png", out);
            png = out.toByteArray();
        }
        return png;
    }

    /** A package-shaped zip of about 200 KB: a manifest text naming the app and its version, and filler bytes. */
    static synchronized byte[] apk() throws IOException {
        if (apk == null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream z = new ZipOutputStream(out)) {
                z.putNextEntry(new ZipEntry("AndroidManifest.xml"));
                z.write(("package=com.altatro.ui versionName=" + System.getProperty("gxk.stub.version", s.version.get("VVerNumber")))
                        .getBytes(StandardCharsets.UTF_8));
                z.putNextEntry(new ZipEntry("classes.dex"));
                byte[] filler = new byte[200 * 1024];
                new Random(1).nextBytes(filler);
                z.write(filler);
            }
            apk = out.toByteArray();
        }
        return apk;
    }

    /** The package with HEAD and single-range reads (206, Content-Range), as the five-part download asks. */
    static void sendApk(HttpExchange x) throws IOException {
        byte[] all = apk();
        int from = 0, to = all.length - 1, code = 200;
        String range = x.getRequestHeaders().getFirst("Range");
        Matcher r = Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range == null ? "" : range.trim());
        x.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (r.matches()) {
            if (r.group(1).isEmpty()) from = Math.max(0, all.length - Integer.parseInt(r.group(2)));
            else {
                from = Integer.parseInt(r.group(1));
                if (!r.group(2).isEmpty()) to = Math.min(to, Integer.parseInt(r.group(2)));
            }
            if (from > to) {
                x.getResponseHeaders().set("Content-Range", "bytes */" + all.length);
                send(x, 416, "text/plain", new byte[0]);
                return;
            }
            code = 206;
            x.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + all.length);
        }
        send(x, code, "application/vnd.android.package-archive", Arrays.copyOfRange(all, from, to + 1));
    }

    static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        if (x.getRequestMethod().equals("HEAD")) {
            x.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            x.sendResponseHeaders(code, -1);
            return;
        }
        x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream o = x.getResponseBody()) {
            o.write(body);
        }
    }
}
