// Stand-in for the school's server: special offers, membership cards and privileges, invoices, orders (WeChat, UnionPay), card activation and the asset centre.
package com.example.zyh.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static com.example.zyh.server.SchoolServer.fail;
import static com.example.zyh.server.SchoolServer.ok;
import static com.example.zyh.server.SchoolServer.onePage;
import static com.example.zyh.server.SchoolServer.page;
import static com.example.zyh.server.SchoolServer.pick;

/**
 * Buying and membership. Orders are kept in the data under "orders", one object per order with its
 * userId. Nothing here pays: no payment notice reaches this server, so no order gets a payTime and
 * the notify endpoints answer unpaid. No card of the data activates.
 */
public class PayApi {
    /** The merchant's WeChat account and signing key. */
    static final String WX_APPID = "wx5c1a0e8d7b3f2a61", WX_PARTNER = "1480000001", WX_KEY = "sxy-merchant-key";
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    public static void register(final SchoolServer s) {
        // the user's special-offer courses: all of them for a member, or after a paid package
        s.register("getAppPreCourseList", new SchoolServer.Handler() {
            @Override
            public JSONObject handle(SchoolServer.Request request) {
                AccountApi.User user = s.requireUser(request);
                JSONObject offer = s.data().getJSONObject("preCourse");
                String endDate = isMember(user) ? user.endDate : null;
                for (JSONObject order : paidOrders(s, user, "TH")) {
                    endDate = LocalDateTime.parse(order.getString("payTime"), TIME).plusDays(offer.getIntValue("days")).format(TIME);
                }
                List<JSONObject> items = new ArrayList<JSONObject>();
                for (int i = 0; endDate != null && i < offer.getJSONArray("courseIds").size(); i++) {
                    JSONObject course = s.find("courses", "id", offer.getJSONArray("courseIds").get(i));
                    int seconds = 0;
                    for (JSONObject kpoint : SchoolServer.objects(course.getJSONArray("kpoints"))) {
                        seconds += kpoint.getIntValue("audiotime");
                    }
                    JSONObject item = new JSONObject(true);
                    item.put("courseId", course.get("id"));
                    item.put("endDate", endDate);
                    item.put("eduCourse", pick(course, "name", "logo"));
                    item.put("eduCourseKpoint", new JSONObject().fluentPut("courseMinutes", seconds / 60));
                    CourseApi.History last = CourseApi.of(s).historyOf(user.id, course.getIntValue("id"));
                    item.put("courseStudyHistory", new JSONObject().fluentPut("playTime", last == null ? 0 : last.playTime));
                    items.add(item);
                }
                return ok(new JSONObject().fluentPut("page", items));
            }
        });
        // isBuyStatus 0: nothing bought, 1: the 19.9 package, 2: the 99.9 one too; videoUrl "url;preview minutes"
        s.register("getAppPreCourseDetail", new SchoolServer.Handler() {
            @Override
            public JSONObject handle(SchoolServer.Request request) {
                JSONObject offer = s.data().getJSONObject("preCourse");
                AccountApi.User user = s.accounts.byToken(request.token());
                JSONObject data = pick(offer, "detailTopUrl", "courseUrl1", "courseUrl2", "teacherAvaUrl", "videoBGUrl",
                        "courseBackGround", "teacherContent", "footerContent", "courseContent", "courseProfit");
                data.put("isBuyStatus", user == null ? "0" : !paidOrders(s, user, "TH999").isEmpty() ? "2"
                        : !paidOrders(s, user, "TH199").isEmpty() ? "1" : "0");
                data.put("videoUrl", s.link(offer.getString("video")) + ";" + offer.getIntValue("previewMinutes"));
                return ok(data);
            }
        });
        s.register("getPreCourseTypeList", new SchoolServer.Handler() {
            @Override
            public JSONObject handle(SchoolServer.Request request) {
                JSONObject offer = s.find("offers", "id", request.param("vipId"));
                if (offer == null) {
                    return fail("该套餐不存在");
                }
                JSONObject data = pick(offer, "name", "price", "picture");
                long end = System.currentTimeMillis() + s.data().getJSONObject("preCourse").getIntValue("days") * 86400000L;
                data.put("endTime", SchoolServer.time(end).substring(0, 10));
                return ok(data);
            }
        });
        s.register("getMemberSaleList", new SchoolServer.Handler() {
            @Override
            public JSONObject handle(SchoolServer.Request request) {
                List<JSONObject> sales = new ArrayList<JSONObject>();
                for (JSONObject sale : s.list("sales")) {
                    sales.add(pick(sale, "id", "name", "price", "description"));
                }
                return ok(new JSONObject().fluentPut("page", sales));
            }
        });
        // type 0: invoice types, 1: invoice contents
        s.register("getInvoiceApplySetList", new SchoolServer.Handler() {
            @Override
            public JSONObject handle(SchoolServer.Request request) {
                s.requireUser(request);
                int type = request.intParam("type", -1);
                if (type != 0 && type != 1) {
                    return fail("参数错误");
                }
                return ok(new JSONObject().fluentPut("page", s.list(type == 0 ? "invoiceTypes" : "invoiceContents")));
            }
        });
        s.register("getAppWechatPay", new SchoolServer.Handler() {
            @Override
            public JSONObject handle(SchoolServer.Request request) throws Exception {
                JSONObject order = newOrder(s, request, "wx");
                JSONObject data = new JSONObject(true);
                data.put("appid", WX_APPID);
                data.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
                data.put("package", "Sign=WXPay");
                data.put("partnerid", WX_PARTNER);
                // The prepay id is built here from the local order number, whereas with WeChat Pay
                // it is issued by WeChat's own unified-order service.
                data.put("prepayid", order.getString("prepayId"));
                data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                // WeChat's app-pay signature: MD5 of the fields in name order and the key
                StringBuilder text = new StringBuilder();
                for (String key : data.keySet()) {
                    text.append(key).append('=').append(data.getString(key)).append('&');
                }
                byte[] md5 = MessageDigest.getInstance("MD5").digest((text + "key=" + WX_KEY).getBytes(StandardCharsets.UTF_8));
                data.put("sign", String.format("%032X", new BigInteger(1, md5)));
                return ok("订单已生成", data);
            }
        });
        s.register("getAppUnionPay", new SchoolServer.Handler() {
            @Override
            public JSONObject handle(SchoolServer.Request request) {
                JSONObject order = newOrder(s, request, "");
                return ok("订单已生成", new JSONObject().fluentPut("prepayid", order.getString("prepayId")));
            }
        });
        // the order's state: unpaid unless a payment notice has come, and none comes here
        s.register("getUnionPayNotifyToApp", new SchoolServer.Handler() {
            @Override
            public JSONObject handle(SchoolServer.Request request) {
                JSONObject order = order(s, request);
                if (order.getString("payTime") == null) {
                    return fail("订单尚未支付").fluentPut("result", "nopay");
                }
                return ok(new JSONObject().fluentPut("total_price", order.getString("price")));
            }
        });
        s.register("getWechatPayNotifyToApp", new SchoolServer.Handler() {
            @Override
            public JSONObject handle(SchoolServer.Request request) {
                JSONObject order = order(s, request);
                if (order.getString("payTime") == null) {
                    return fail("订单尚未支付");
                }
                JSONObject paid = pick(order, "cardType", "payTime");
                paid.put("realPrice", order.getString("price"));
                paid.put("externalOrderNo", order.getString("no"));
                AccountApi.User user = s.accounts.byToken(request.token());
                paid.put("memberRecord", new JSONObject().fluentPut("memberType", user.memberType).fluentPut("endDate", user.endDate));
                return ok(onePage(paid));
            }
        });
        s.register("getEduVipShowList", new SchoolServer.Handler() {
            @Override
            public JSONObject handle(SchoolServer.Request request) {
                List<JSONObject> shows = new ArrayList<JSONObject>();
                for (JSONObject privilege : s.list("privileges")) {
                    shows.add(pick(privilege, "showName", "picPath"));
                }
                return ok(new JSONObject().fluentPut("page", shows));
            }
        });
        // one text, each privilege after a ☆
        s.register("getEduVipPrivilegeDetail", new SchoolServer.Handler() {
            @Override
            public JSONObject handle(SchoolServer.Request request) {
                StringBuilder text = new StringBuilder("会员特权");
                for (JSONObject privilege : s.list("privileges")) {
                    text.append('☆').append(privilege.getString("privilegeName"));
                }
                return ok(onePage(new JSONObject().fluentPut("privilegeName", text.toString())));
            }
        });
        s.register("getActEduCard", new SchoolServer.Handler() {
            @Override
            public JSONObject handle(SchoolServer.Request request) {
                s.requireUser(request);
                JSONObject card = s.find("cards", "code", request.param("card_code"));
                if (card == null || !card.getString("password").equals(request.param("card_code_password"))) {
                    return fail("卡号或密码错误");
                }
                // the data holds used and expired cards only
                return fail("used".equals(card.getString("state")) ? "该卡已被使用" : "该卡已过期");
            }
        });
        // the user's orders, newest first; expSum totals the paid ones
        s.register("getAccountHistoryList", new SchoolServer.Handler() {
            @Override
            public JSONObject handle(SchoolServer.Request request) {
                AccountApi.User user = s.requireUser(request);
                List<JSONObject> records = new ArrayList<JSONObject>();
                BigDecimal sum = BigDecimal.ZERO;
                for (JSONObject order : SchoolServer.objects(orders(s))) {
                    if (order.getIntValue("userId") == user.id) {
                        JSONObject record = pick(order, "cardType", "createTime");
                        record.put("trxAmount", order.getString("price"));
                        records.add(0, record);
                        if (order.getString("payTime") != null) {
                            sum = sum.add(new BigDecimal(order.getString("price")));
                        }
                    }
                }
                return ok(page(records, request)).fluentPut("expSum", sum.setScale(2).toPlainString());
            }
        });
    }

    static boolean isMember(AccountApi.User user) {
        return (user.memberType == 2 || user.memberType == 3) && user.endDate.compareTo(SchoolServer.now()) > 0;
    }

    static JSONArray orders(SchoolServer s) {
        JSONArray orders = s.data().getJSONArray("orders");
        if (orders == null) {
            orders = new JSONArray();
            s.data().put("orders", orders);
        }
        return orders;
    }

    /** The user's paid orders whose card type starts with the prefix. */
    static List<JSONObject> paidOrders(SchoolServer s, AccountApi.User user, String cardType) {
        List<JSONObject> paid = new ArrayList<JSONObject>();
        for (JSONObject order : SchoolServer.objects(orders(s))) {
            if (order.getIntValue("userId") == user.id && order.getString("payTime") != null
                    && order.getString("cardType").startsWith(cardType)) {
                paid.add(order);
            }
        }
        return paid;
    }

    /** The request's order (prepay_id) of its user; otherwise the request is answered "订单不存在". */
    static JSONObject order(SchoolServer s, SchoolServer.Request request) {
        AccountApi.User user = s.requireUser(request);
        for (JSONObject order : SchoolServer.objects(orders(s))) {
            if (order.getIntValue("userId") == user.id && order.getString("prepayId").equals(request.param("prepay_id"))) {
                return order;
            }
        }
        throw new SchoolServer.Refusal(fail("订单不存在"));
    }

    /**
     * Checks the order form (vipId: a membership card or a special-offer package; isOpen 1: the
     * invoice fields) and keeps a new unpaid order. Refusals carry an empty data, which the app reads.
     */
    static JSONObject newOrder(SchoolServer s, SchoolServer.Request request, String prepayPrefix) {
        AccountApi.User user = s.requireUser(request);
        JSONObject item = s.find("sales", "id", request.param("vipId"));
        if (item == null) {
            item = s.find("offers", "id", request.param("vipId"));
        }
        String refusal = item == null ? "请选择要购买的商品" : null;
        JSONObject invoice = null;
        if (refusal == null && "1".equals(request.param("isOpen"))) {
            invoice = new JSONObject(true);
            JSONObject type = s.find("invoiceTypes", "id", request.param("type"));
            JSONObject content = s.find("invoiceContents", "id", request.param("applytype"));
            String email = request.param("email");
            boolean company = "0".equals(request.param("titleType"));
            if (type == null) {
                refusal = "请选择开具发票类型";
            } else if (content == null) {
                refusal = "请选择开具发票内容";
            } else if (company && (request.param("title").isEmpty() || request.param("tax").isEmpty())) {
                refusal = "请填写公司名称和税号";
            } else if (email.isEmpty() || "电子发票".equals(type.getString("name")) && !email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
                refusal = "电子发票".equals(type.getString("name")) ? "请输入正确的电子邮箱地址" : "请填写邮寄地址";
            } else {
                invoice.put("type", type.getString("name"));
                invoice.put("title", company ? request.param("title") : "个人");
                invoice.put("tax", request.param("tax"));
                invoice.put("content", content.getString("name"));
                invoice.put("email", email);
            }
        }
        if (refusal != null) {
            throw new SchoolServer.Refusal(fail(refusal).fluentPut("data", new JSONObject()));
        }
        JSONArray orders = orders(s);
        String no = SchoolServer.now().replaceAll("\\D", "") + String.format("%04d", orders.size() + 1);
        JSONObject order = new JSONObject(true);
        order.put("no", no);
        order.put("prepayId", prepayPrefix + no);
        order.put("userId", user.id);
        order.put("cardType", item.getString("cardType"));
        order.put("name", item.getString("name"));
        order.put("price", new BigDecimal(item.getString("price")).setScale(2).toPlainString());
        order.put("createTime", SchoolServer.now());
        order.put("ip", request.param("Spbill_create_ip"));
        order.put("invoice", invoice);
        orders.add(order);
        return order;
    }
}
