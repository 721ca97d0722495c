/*
 * Stand-in for the app's backend (see ApiServer): the cart, the pending settlement, orders and
 * their states, payment charges, uploads, refunds and reviews (ref/api.md §6 D1-D5, §7 E1-E10,
 * and the order list). States: 1 unpaid, 2 paid, 4 shipped, 7 received, 6 reviewed, 9 refund
 * asked, 30 cancelled. Paying completes and shipping happen only through ApiServer's hooks.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static server.ApiServer.m;
import static server.ApiServer.money;

final class Orders {

    static final class CartLine {
        int id;
        long userId;
        int productId;
        int specId;
        int serverType;
        int num;
        long created;
    }

    static final class Order {
        int id;
        String code;
        long userId;
        int businessId;
        final List<CartLine> lines = new ArrayList<>();
        Totals totals;
        long state;
        long created;
        long paid;
        Map<String, Object> address;
        final Map<String, Object> invoice = new LinkedHashMap<>();
        String buyerMessage;
        String couponCode;
    }

    static final class Refund {
        long orderId;
        int type;
        double amount;
        String reason;
        String remark;
        final List<String> pics = new ArrayList<>();
        long created;
    }

    static final class Upload {
        byte[] data;
        String type;
    }

    /** The money of one business group. */
    static final class Totals {
        double goods;
        double service;
        double postage;

        double pay() {
            return money(goods + postage);
        }
    }

    private static final long PAY_WINDOW_SECONDS = 30 * 60;
    private static final String[] INVOICE_STRINGS = {"InvoiceTitle", "InvoiceContent", "ReceiverPhone", "ReceiverEmail",
            "CompanyName", "TaxpayerCode", "RegisterPhone", "OpenBankAccount", "BankAccount", "Reciver",
            "RegisterAdress", "RecicerAddress"};
    private static final String[] INVOICE_INTS = {"InvoiceTitleType", "InvoiceType", "InvoiceRateType"};

    private final ApiServer api;
    private final List<CartLine> cart = new ArrayList<>();
    private final Map<Long, List<Integer>> pending = new HashMap<>();
    private final Map<Integer, Order> orders = new LinkedHashMap<>();
    private final Map<Long, Refund> refunds = new HashMap<>();
    private final Map<String, Upload> uploads = new LinkedHashMap<>();
    private int nextCartId = 1;
    private int nextOrderId = 1;
    private int nextUpload = 1;

    Orders(ApiServer api) {
        this.api = api;
    }

    void routes() {
        api.route("/api/Shopping/CartList", q -> cartList(api.users.require(q)));
        api.route("/api/Shopping/AddCart", this::addCart);
        api.route("/api/Shopping/DelCart", this::delCart);
        api.route("/api/Shopping/CartCount", q -> {
            Users.User u = api.users.current(q);
            int sum = 0;
            for (CartLine l : cart) {
                if (u != null && l.userId == u.id) {
                    sum += l.num;
                }
            }
            return sum;
        });
        api.route("/api/Shopping/Setlement", this::settle);
        api.route("/api/Shopping/CreateOrderPost", this::createOrders);
        api.route("/api/Order/OrderList", this::orderList);
        api.route("/api/Order/PayTypeList", q -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonElement e : api.catalogue.seedArray("PayTypes")) {
                JsonObject o = e.getAsJsonObject();
                list.add(m("Id", o.get("Id").getAsInt(), "PayName", o.get("Name").getAsString(),
                        "Pic", api.img("paytype-" + o.get("Id").getAsInt()), "PingppStr", o.get("PingppStr").getAsString(),
                        "IsDefalut", o.get("Default").getAsBoolean()));
            }
            return m("List", list);
        });
        api.route("/api/Shopping/Pay", this::pay);
        api.route("/api/Order/UpdateOrderAddress", q -> {
            Users.User u = api.users.require(q);
            Order o = own(u, q.l("OrderId", -1));
            if (o.state != 1) {
                throw new ApiServer.Fail("只有待付款的订单可以修改地址");
            }
            Users.Address a = api.users.address(u, q.l("AddressId", -1));
            if (a == null) {
                throw new ApiServer.Fail("收货地址不存在");
            }
            o.address = api.users.json(a);
            return m("OrderId", (long) o.id);
        });
        api.route("/api/Order/BuyerCannelOrder", q -> move(q, 1, 30, "只有待付款的订单可以取消"));
        api.route("/api/Order/ComfirmOrder", q -> move(q, 4, 7, "只有已发货的订单可以确认收货"));
        api.route("/api/Order/RefundReasonList", q -> {
            List<String> list = new ArrayList<>();
            for (JsonElement e : api.catalogue.seedArray("RefundReasons")) {
                list.add(e.getAsString());
            }
            return m("List", list);
        });
        api.route("/api/common/UpLoadImage", this::uploadImage);
        api.route("/api/Order/BuyerOrderReturnAmount", this::refund);
        api.route("/api/Order/OrderCommentAdd", this::comment);
    }

    // ---- cart ----

    private Map<String, Object> cartLineJson(CartLine l) {
        Catalogue.Product p = api.catalogue.product(l.productId);
        return api.catalogue.lineFields(p, Catalogue.spec(p, l.specId), l.id, l.userId, l.num, l.serverType,
                ApiServer.time(l.created));
    }

    private Object cartList(Users.User u) {
        Map<Integer, List<Map<String, Object>>> groups = new LinkedHashMap<>();
        for (CartLine l : cart) {
            if (l.userId == u.id) {
                int biz = api.catalogue.product(l.productId).biz.id;
                if (!groups.containsKey(biz)) {
                    groups.put(biz, new ArrayList<Map<String, Object>>());
                }
                groups.get(biz).add(cartLineJson(l));
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<Integer, List<Map<String, Object>>> g : groups.entrySet()) {
            list.add(m("BusinessId", g.getKey(), "BusinessName", g.getValue().get(0).get("BusinessNickName"),
                    "CartList", g.getValue()));
        }
        return m("CartList", list);
    }

    private Object addCart(ApiServer.Req q) throws ApiServer.Fail {
        Users.User u = api.users.require(q);
        Catalogue.Product p = api.catalogue.require(q.i("ProductId", -1));
        int count = q.i("ProductCount", 0);
        if (count < 1) {
            throw new ApiServer.Fail("商品数量不正确");
        }
        int specId = Catalogue.spec(p, q.i("ProductPriceId", 0)).id;
        int serverType = p.serverType == 1 && q.i("ServerType", 1) == 1 ? 1 : 0;
        CartLine line = null;
        if (!q.s("CartId").isEmpty()) {
            line = ownLine(u, q.i("CartId", -1));
            if (line.productId != p.id) {
                throw new ApiServer.Fail("购物车商品不存在");
            }
            line.num = count;
            if (Catalogue.hasSpec(p, q.i("ProductPriceId", 0))) {
                line.specId = specId;
            }
            if (q.has("ServerType")) {
                line.serverType = serverType;
            }
        } else {
            for (CartLine l : cart) {
                if (l.userId == u.id && l.productId == p.id && l.specId == specId && l.serverType == serverType) {
                    line = l;
                }
            }
            if (line != null) {
                line.num += count;
            } else {
                line = new CartLine();
                line.id = nextCartId++;
                line.userId = u.id;
                line.productId = p.id;
                line.specId = specId;
                line.serverType = serverType;
                line.num = count;
                line.created = System.currentTimeMillis();
                cart.add(line);
            }
        }
        return m("IsSuccess", true, "ShoppingCartId", (long) line.id, "Num", line.num);
    }

    private CartLine ownLine(Users.User u, int id) throws ApiServer.Fail {
        for (CartLine l : cart) {
            if (l.id == id && l.userId == u.id) {
                return l;
            }
        }
        throw new ApiServer.Fail("购物车商品不存在");
    }

    private Object delCart(ApiServer.Req q) throws ApiServer.Fail {
        Users.User u = api.users.require(q);
        Set<Integer> ids = ids(q.s("CartId"));
        for (int i = cart.size() - 1; i >= 0; i--) {
            CartLine l = cart.get(i);
            if (l.userId == u.id && ids.contains(l.id)) {
                cart.remove(i);
            }
        }
        return m("IsSuccess", true);
    }

    private static Set<Integer> ids(String list) throws ApiServer.Fail {
        Set<Integer> ids = new LinkedHashSet<>();
        for (String s : list.split(",")) {
            if (!s.trim().isEmpty()) {
                try {
                    ids.add(Integer.parseInt(s.trim()));
                } catch (NumberFormatException e) {
                    throw new ApiServer.Fail("参数错误");
                }
            }
        }
        return ids;
    }

    // ---- settlement and orders ----

    private Totals totals(List<CartLine> lines) {
        Totals t = new Totals();
        for (CartLine l : lines) {
            Catalogue.Product p = api.catalogue.product(l.productId);
            double price = Catalogue.spec(p, l.specId).price;
            double fee = l.serverType == 1 ? price * p.serverPricePoint / 100.0 : 0;
            t.goods += (price + fee) * l.num;
            t.service += fee * l.num;
            t.postage = Math.max(t.postage, p.expressPrice);
        }
        t.goods = money(t.goods);
        t.service = money(t.service);
        return t;
    }

    /** The user's lines with these ids, grouped by business (in cart order). */
    private Map<Integer, List<CartLine>> groups(Users.User u, List<Integer> ids) {
        Map<Integer, List<CartLine>> groups = new LinkedHashMap<>();
        for (CartLine l : cart) {
            if (l.userId == u.id && ids.contains(l.id)) {
                int biz = api.catalogue.product(l.productId).biz.id;
                if (!groups.containsKey(biz)) {
                    groups.put(biz, new ArrayList<CartLine>());
                }
                groups.get(biz).add(l);
            }
        }
        return groups;
    }

    /** CartListok: a cart line with the comment slots of the bean. */
    private Map<String, Object> cartListok(CartLine l) {
        Catalogue.Product p = api.catalogue.product(l.productId);
        Map<String, Object> j = m("pic", "", "pic1", "", "pic2", "", "count", 5, "CommentContent", "");
        j.putAll(cartLineJson(l));
        j.put("ProOriginalPrice", (int) Math.round(p.originalPrice));
        j.put("ProPreferentialPrice", (int) Math.round(p.price));
        j.put("QQ", p.biz.qq);
        return j;
    }

    private Object settle(ApiServer.Req q) throws ApiServer.Fail {
        Users.User u = api.users.require(q);
        String text = q.raw("param").replace(' ', '+').replaceAll("\\s", "");
        String decoded;
        try {
            decoded = new String(Base64.getMimeDecoder().decode(text), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new ApiServer.Fail("参数错误");
        }
        List<Integer> ids = new ArrayList<>(ids(decoded));
        if (ids.isEmpty()) {
            throw new ApiServer.Fail("请选择要结算的商品");
        }
        Map<Integer, List<CartLine>> groups = groups(u, ids);
        int found = 0;
        for (List<CartLine> g : groups.values()) {
            found += g.size();
        }
        if (found != ids.size()) {
            throw new ApiServer.Fail("购物车商品不存在");
        }
        pending.put(u.id, ids);
        List<Map<String, Object>> details = new ArrayList<>();
        double goods = 0;
        double pay = 0;
        double postage = 0;
        for (Map.Entry<Integer, List<CartLine>> g : groups.entrySet()) {
            Totals t = totals(g.getValue());
            goods += t.goods;
            pay += t.pay();
            postage += t.postage;
            List<Map<String, Object>> lines = new ArrayList<>();
            for (CartLine l : g.getValue()) {
                lines.add(cartListok(l));
            }
            Catalogue.Business b = api.catalogue.product(g.getValue().get(0).productId).biz;
            details.add(detail(u, b, t, lines, 0, "", 0, "", "", "", ""));
        }
        List<Map<String, Object>> addresses = api.users.addressList(u);
        long addressId = addresses.isEmpty() ? 0 : ((Number) addresses.get(0).get("Id")).longValue();
        return m("OrderInfo", m("OrderAmount", money(goods), "ActuallyAmount", money(pay), "PlatformAmount", 0.0,
                "BusinessAmount", money(pay), "BargainAmount", 0.0, "Postage", money(postage),
                "ReceiptAddressId", addressId, "PayTypeId", 0L, "OrderDetailList", details),
                "AddressList", addresses);
    }

    /** The order fields shared by OrderDetailListinfo and OrderListinfo. */
    private Map<String, Object> detail(Users.User u, Catalogue.Business b, Totals t, List<Map<String, Object>> lines,
                                       long orderId, String code, long state, String created, String payTime,
                                       String buyerMessage, String couponCode) {
        Map<String, Object> j = m("UserNickName", u.nick, "UserRealName", "", "UserMov", u.mov, "OrderId", orderId,
                "OrderCode", code, "OrderStateId", state, "BusinessId", (long) b.id, "BusinessName", b.nick,
                "BusinessLevel", b.level, "BuesinesIsAuth", b.auth, "ConectUrl", "", "Postage", money(t.postage),
                "PayAmonut", t.pay(), "ServerAmonut", t.service, "CreateTime", created, "PayTime", payTime);
        j.putAll(m("ActuallyAmount", t.pay(), "PlatformAmount", 0.0, "BusinessAmount", t.pay(), "BargainAmount", 0.0,
                "Ingiscore", (int) Math.floor(t.pay()), "CouponID", 0L, "CouponCode", couponCode,
                "BuyerMessage", buyerMessage, "SellerMessage", "", "CartList", lines));
        return j;
    }

    private Object createOrders(ApiServer.Req q) throws ApiServer.Fail {
        Users.User u = api.users.require(q);
        List<Integer> ids = pending.get(u.id);
        if (ids == null) {
            throw new ApiServer.Fail("请先结算购物车");
        }
        Users.Address address = api.users.address(u, q.l("ReceiptAddressId", -1));
        if (address == null) {
            throw new ApiServer.Fail("请选择收货地址");
        }
        Map<Integer, List<CartLine>> groups = groups(u, ids);
        if (groups.isEmpty()) {
            pending.remove(u.id);
            throw new ApiServer.Fail("购物车商品已不存在");
        }
        Map<Long, JsonObject> params = new HashMap<>();
        try {
            JsonElement root = JsonParser.parseString(q.raw("Param").isEmpty() ? "[]" : q.raw("Param"));
            JsonArray list = root.isJsonArray() ? root.getAsJsonArray() : new JsonArray();
            for (JsonElement e : list) {
                JsonObject o = e.getAsJsonObject();
                if (o.has("BusinessId")) {
                    params.put(o.get("BusinessId").getAsLong(), o);
                }
            }
        } catch (RuntimeException e) {
            throw new ApiServer.Fail("参数错误");
        }
        List<Map<String, Object>> made = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Map.Entry<Integer, List<CartLine>> g : groups.entrySet()) {
            Order o = new Order();
            o.id = nextOrderId++;
            o.code = "MT" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date(now)) + String.format("%04d", o.id);
            o.userId = u.id;
            o.businessId = g.getKey();
            o.lines.addAll(g.getValue());
            o.totals = totals(g.getValue());
            o.state = 1;
            o.created = now;
            o.address = api.users.json(address);
            JsonObject param = params.get((long) g.getKey());
            o.buyerMessage = string(param, "BuyerMessage");
            o.couponCode = string(param, "CouponCode");
            for (String k : INVOICE_STRINGS) {
                o.invoice.put(k, string(param, k));
            }
            for (String k : INVOICE_INTS) {
                o.invoice.put(k, param != null && param.has(k) ? param.get(k).getAsInt() : 0);
            }
            orders.put(o.id, o);
            cart.removeAll(g.getValue());
            made.add(m("OrderId", o.id, "OrderCode", o.code, "BusinessId", (long) o.businessId,
                    "ActuallyAmount", o.totals.pay()));
        }
        pending.remove(u.id);
        return m("OrderList", made);
    }

    private static String string(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private Order own(Users.User u, long orderId) throws ApiServer.Fail {
        Order o = orders.get((int) orderId);
        if (o == null || o.userId != u.id || orderId != (int) orderId) {
            throw new ApiServer.Fail("订单不存在");
        }
        return o;
    }

    /** OrderListinfo plus its CartList, Invoice and Address. */
    private Map<String, Object> orderJson(Order o) {
        Users.User u = api.users.byId(o.userId);
        List<Map<String, Object>> lines = new ArrayList<>();
        for (CartLine l : o.lines) {
            lines.add(cartListok(l));
        }
        Catalogue.Business b = api.catalogue.product(o.lines.get(0).productId).biz;
        Map<String, Object> j = detail(u, b, o.totals, lines, o.id, o.code, o.state, ApiServer.time(o.created),
                o.paid == 0 ? "" : ApiServer.time(o.paid), o.buyerMessage, o.couponCode);
        long left = PAY_WINDOW_SECONDS - (System.currentTimeMillis() - o.created) / 1000;
        j.put("LastPaytime", o.state == 1 ? Math.max(0, left) : 0L);
        j.put("InvoiceType", o.invoice.get("InvoiceType"));
        j.put("Invoice", o.invoice);
        j.put("Address", o.address);
        return j;
    }

    private Object orderList(ApiServer.Req q) throws ApiServer.Fail {
        Users.User u = api.users.require(q);
        Set<Long> states = new LinkedHashSet<>();
        for (int s : ids(q.s("OrderState"))) {
            states.add((long) s);
        }
        List<Order> mine = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.userId == u.id && (states.isEmpty() || states.contains(o.state))) {
                mine.add(0, o);
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Order o : ApiServer.page(mine, q.i("PageIndex", 1), q.i("PageSize", 10))) {
            list.add(orderJson(o));
        }
        return m("TotalCount", mine.size(), "List", list);
    }

    // ---- payment ----

    private Object pay(ApiServer.Req q) throws ApiServer.Fail {
        Users.User u = api.users.require(q);
        List<Order> paying = new ArrayList<>();
        for (int id : ids(q.s("OrderId"))) {
            Order o = own(u, id);
            if (o.state != 1) {
                throw new ApiServer.Fail("订单不是待付款状态");
            }
            paying.add(o);
        }
        if (paying.isEmpty()) {
            throw new ApiServer.Fail("订单不存在");
        }
        int payType = q.i("PayTypeId", -1);
        String channel = null;
        for (JsonElement e : api.catalogue.seedArray("PayTypes")) {
            if (e.getAsJsonObject().get("Id").getAsInt() == payType) {
                channel = e.getAsJsonObject().get("PingppStr").getAsString();
            }
        }
        if (channel == null) {
            throw new ApiServer.Fail("支付方式不存在");
        }
        StringBuilder idList = new StringBuilder();
        double amount = 0;
        for (Order o : paying) {
            idList.append(idList.length() == 0 ? "" : ",").append(o.id);
            amount += o.totals.pay();
        }
        amount = money(amount);
        String charges;
        if (payType == 4) {
            JsonObject charge = new JsonObject();
            charge.addProperty("id", "ch_" + idList.toString().replace(',', '_') + "_" + System.currentTimeMillis());
            charge.addProperty("object", "charge");
            charge.addProperty("livemode", false);
            charge.addProperty("paid", false);
            charge.addProperty("channel", channel);
            charge.addProperty("order_no", idList.toString());
            charge.addProperty("amount", Math.round(amount * 100));
            charge.addProperty("currency", "cny");
            charge.addProperty("subject", "订单 " + idList);
            charge.addProperty("body", "订单 " + idList + " 共 " + amount + " 元");
            charge.addProperty("created", System.currentTimeMillis() / 1000);
            charges = charge.toString();
        } else {
            try {
                charges = api.url("/cashier?OrderId=" + URLEncoder.encode(idList.toString(), "UTF-8")
                        + "&PayTypeId=" + payType);
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return m("Charges", charges, "OrderId", idList.toString(), "Amount", amount);
    }

    /** GET /cashier: the bank page a bank-type charge opens; it shows the amount and completes nothing. */
    Object[] cashier(ApiServer.Req q) {
        StringBuilder rows = new StringBuilder();
        double amount = 0;
        try {
            for (int id : ids(q.s("OrderId"))) {
                Order o = orders.get(id);
                if (o != null) {
                    rows.append("<li>").append(o.code).append(" ￥").append(o.totals.pay()).append("</li>");
                    amount += o.totals.pay();
                }
            }
        } catch (ApiServer.Fail e) {
            return null;
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>网银支付</title></head><body>"
                + "<h3>网银支付</h3><ul>" + rows + "</ul><p>应付 ￥" + money(amount) + "</p>"
                + "<p>支付未完成</p></body></html>";
        return new Object[]{"text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8)};
    }

    // ---- state moves ----

    private Object move(ApiServer.Req q, long from, long to, String refusal) throws ApiServer.Fail {
        Order o = own(api.users.require(q), q.l("OrderId", -1));
        if (o.state != from) {
            throw new ApiServer.Fail(refusal);
        }
        o.state = to;
        return m("OrderId", (long) o.id, "OrderStatesId", to);
    }

    void completePayment(long orderId) {
        Order o = orders.get((int) orderId);
        if (o == null || o.state != 1) {
            throw new IllegalStateException("order " + orderId + " is not awaiting payment");
        }
        o.state = 2;
        o.paid = System.currentTimeMillis();
        for (CartLine l : o.lines) {
            api.catalogue.product(l.productId).saleCount += l.num;
        }
    }

    void ship(long orderId) {
        Order o = orders.get((int) orderId);
        if (o == null || (o.state != 2 && o.state != 3)) {
            throw new IllegalStateException("order " + orderId + " is not paid and waiting to ship");
        }
        o.state = 4;
    }

    // ---- uploads, refunds, reviews ----

    private Object uploadImage(ApiServer.Req q) throws ApiServer.Fail {
        api.users.require(q);
        if (q.file == null || q.file.length == 0) {
            throw new ApiServer.Fail("请选择图片");
        }
        Upload up = new Upload();
        up.data = q.file;
        up.type = q.fileType;
        String name = "u" + (nextUpload++) + (up.type.contains("png") ? ".png" : ".jpg");
        uploads.put(name, up);
        return api.url("/upload/" + name);
    }

    Upload upload(String name) {
        return uploads.get(name);
    }

    private Object refund(ApiServer.Req q) throws ApiServer.Fail {
        Order o = own(api.users.require(q), q.l("OrderId", -1));
        if (o.state != 2 && o.state != 3 && o.state != 4 && o.state != 16) {
            throw new ApiServer.Fail("该订单不能申请退款");
        }
        int type = q.i("RefundType", 0);
        if (type != 1 && type != 2) {
            throw new ApiServer.Fail("请选择退款类型");
        }
        if (q.s("RefundReason").isEmpty()) {
            throw new ApiServer.Fail("请选择退款原因");
        }
        Double amount = q.d("RefundAmount");
        if (amount == null || amount <= 0 || money(amount) > o.totals.pay()) {
            throw new ApiServer.Fail("退款金额须大于0且不超过" + o.totals.pay() + "元");
        }
        Refund r = new Refund();
        r.orderId = o.id;
        r.type = type;
        r.amount = money(amount);
        r.reason = q.s("RefundReason");
        r.remark = q.s("RefundReamrk");
        for (String pic : q.s("Pics").split(",")) {
            if (!pic.trim().isEmpty()) {
                r.pics.add(pic.trim());
            }
        }
        r.created = System.currentTimeMillis();
        refunds.put((long) o.id, r);
        o.state = 9;
        return m("OrderId", (long) o.id, "OrderStatesId", 9L);
    }

    private Object comment(ApiServer.Req q) throws ApiServer.Fail {
        Users.User u = api.users.require(q);
        Order o = own(u, q.l("OrderID", -1));
        if (o.state != 7) {
            throw new ApiServer.Fail("该订单不能评价");
        }
        JsonArray items;
        try {
            JsonElement root = JsonParser.parseString(q.raw("Param"));
            items = root.getAsJsonArray();
        } catch (RuntimeException e) {
            throw new ApiServer.Fail("参数错误");
        }
        if (items.size() == 0) {
            throw new ApiServer.Fail("请评价商品");
        }
        List<Object[]> made = new ArrayList<>();
        for (JsonElement e : items) {
            JsonObject it = e.getAsJsonObject();
            int productId = it.has("ProductID") ? it.get("ProductID").getAsInt() : -1;
            CartLine line = null;
            for (CartLine l : o.lines) {
                if (l.productId == productId) {
                    line = l;
                }
            }
            if (line == null) {
                throw new ApiServer.Fail("商品不属于该订单");
            }
            Catalogue.Product p = api.catalogue.product(productId);
            Catalogue.Comment c = new Catalogue.Comment();
            c.nick = u.nick;
            c.userPic = api.users.avatar(u);
            c.specDes = Catalogue.spec(p, line.specId).des;
            c.content = string(it, "CommentContent");
            c.createTime = ApiServer.time(System.currentTimeMillis());
            c.count = it.has("Count") ? Math.round(it.get("Count").getAsFloat()) : 0;
            c.isSun = it.has("IsSun") ? it.get("IsSun").getAsInt() : 0;
            c.showName = it.has("ShowName") ? it.get("ShowName").getAsInt() : 1;
            for (String k : new String[]{"Pic1", "Pic2", "Pic3"}) {
                if (!string(it, k).trim().isEmpty()) {
                    c.pics.add(string(it, k).trim());
                }
            }
            made.add(new Object[]{productId, c});
        }
        for (Object[] pc : made) {
            api.catalogue.addComment((Integer) pc[0], (Catalogue.Comment) pc[1]);
        }
        o.state = 6;
        return m("OrderId", (long) o.id, "OrderStatesId", 6L);
    }

    // ---- hooks ----

    List<Map<String, Object>> cartLinesOf(String mov) {
        Users.User u = api.users.byMov(mov);
        List<Map<String, Object>> list = new ArrayList<>();
        for (CartLine l : cart) {
            if (u != null && l.userId == u.id) {
                list.add(cartLineJson(l));
            }
        }
        return list;
    }

    List<Long> orderIdsOf(String mov) {
        Users.User u = api.users.byMov(mov);
        List<Long> ids = new ArrayList<>();
        for (Order o : orders.values()) {
            if (u != null && o.userId == u.id) {
                ids.add(0, (long) o.id);
            }
        }
        return ids;
    }

    long stateOf(long orderId) {
        Order o = orders.get((int) orderId);
        return o == null ? -1 : o.state;
    }

    Map<String, Object> orderView(long orderId) {
        Order o = orders.get((int) orderId);
        return o == null ? null : orderJson(o);
    }

    List<String> uploadUrls() {
        List<String> urls = new ArrayList<>();
        for (String name : uploads.keySet()) {
            urls.add(api.url("/upload/" + name));
        }
        return urls;
    }

    List<String> refundPics(long orderId) {
        Refund r = refunds.get(orderId);
        return r == null ? new ArrayList<String>() : new ArrayList<>(r.pics);
    }
}
