// Member data, receipt addresses, chat password, points, gifts, baby cards and orders of the CRM stand-in (stub.crm.CrmService).
package stub.crm;

import static stub.crm.Accounts.refuse;
import static stub.crm.Accounts.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Points {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** EMS trace steps: hours after the order, status, description. */
    static final String[][] STEPS = {{"0", "收寄", "礼品已出库，由EMS收寄"}, {"2", "运输", "邮件离开处理中心，发往投递局"},
            {"24", "到达", "邮件到达投递局"}, {"26", "投递", "投递员正在派送"}, {"30", "妥投", "已签收，签收人：%s"}};
    final Store st;
    final JsonArray gifts = read("gifts.json").getAsJsonArray(), products = read("products.json").getAsJsonArray();
    /** point code -> tank code, point code, points, product, store, salesman. */
    final Map<String, String[]> codes = new HashMap<>();
    final Set<String> used = new HashSet<>();
    final Map<String, List<JsonObject>> lots = new HashMap<>(), history = new HashMap<>(), redemptions = new HashMap<>(), orders = new HashMap<>();
    final Map<String, JsonObject> cards = new HashMap<>();
    private int seq = 1;

    private Points(CrmService s) {
        st = s.store;
        try (BufferedReader in = new BufferedReader(new InputStreamReader(CrmService.class.getResourceAsStream("/point_codes.txt"), StandardCharsets.UTF_8))) {
            for (String l; (l = in.readLine()) != null; )
                if (!l.startsWith("#") && !l.trim().isEmpty()) codes.put(l.split("\t")[1], l.split("\t"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.on("updateMember", r -> {
            JsonObject m = me(r);
            for (String k : new String[]{"name", "gender", "birthday", "address", "signature", "province_code", "city_code", "region_code"})
                if (str(r, k).isEmpty()) m.remove(k); else m.addProperty(k, str(r, k));
            if (!str(r, "img").isEmpty()) m.addProperty("head_url", "data:image/jpeg;base64," + str(r, "img").replaceAll("\\s", ""));
            return "保存成功";
        });
        s.on("queryReceiptAddress", r -> json(st.list(st.addresses, me(r))));
        // type "1" add, "2" edit, "3" delete, "4" make default; only one address is the default.
        s.on("saveReceiptAddress", r -> {
            JsonObject m = me(r), a = null;
            List<JsonObject> list = st.list(st.addresses, m);
            String type = str(r, "type");
            for (JsonObject x : list) if (str(x, "address_id").equals(str(r, "address_id"))) a = x;
            if ("1".equals(type)) {
                a = new JsonObject();
                a.addProperty("address_id", String.valueOf(seq++));
                a.addProperty("member_id", Store.id(m));
                a.addProperty("create_date", LocalDate.now().toString());
            } else if (a == null) throw refuse("收货地址不存在");
            switch (type) {
                case "1":
                case "2":
                    if (str(r, "consignee").isEmpty()) throw refuse("收货人不能为空");
                    if (str(r, "phone").isEmpty()) throw refuse("手机号码不能为空");
                    if (str(r, "address").isEmpty()) throw refuse("详细地址不能为空");
                    for (String k : new String[]{"consignee", "phone", "province_code", "city_code", "region_code", "address", "zip_code"})
                        a.addProperty(k, str(r, k));
                    if ("1".equals(type)) list.add(a);
                    if (!"1".equals(str(r, "isdefault"))) {
                        a.addProperty("isdefault", "0");
                        break;
                    }
                case "4":
                    for (JsonObject x : list) x.addProperty("isdefault", x == a ? "1" : "0");
                    break;
                case "3":
                    list.remove(a);
                    break;
                default:
                    throw refuse("操作类型有误");
            }
            return "保存成功";
        });
        s.on("registerHuanxin", r -> {
            JsonObject m = me(r);
            if (str(m, "huanxinpwd").isEmpty()) m.addProperty("huanxinpwd", st.digits(8));
            return str(m, "huanxinpwd");
        });
        s.on("getMemberPointList", r -> {
            JsonObject m = me(r);
            sync(m);
            return json(live(m, null));
        });
        s.on("pointChangeHistory", r -> json(st.list(history, me(r))));
        // Each scanned pair must be a row of point_codes.txt whose point code is not used yet.
        s.on("pointFill", r -> {
            JsonObject m = me(r);
            List<String[]> rows = new ArrayList<>();
            for (JsonElement e : arr(r, "item")) {
                String[] row = codes.get(str(e.getAsJsonObject(), "qrcode2"));
                if (row == null || !row[0].equals(str(e.getAsJsonObject(), "qrcode1"))) throw refuse("积分码无效");
                if (used.contains(row[1]) || rows.contains(row)) throw refuse("该积分码已使用");
                rows.add(row);
            }
            if (rows.isEmpty()) throw refuse("请扫描罐码和积分码");
            double total = 0;
            JsonArray lines = new JsonArray();
            for (String[] row : rows) {
                used.add(row[1]);
                total += Double.parseDouble(row[2]);
                add(m, "1", Double.parseDouble(row[2]), "积分补登 " + row[0]);
                JsonObject l = new JsonObject();
                l.addProperty("product_name", row[3]);
                l.addProperty("qty", "1");
                l.addProperty("tank_code", row[0]);
                lines.add(l);
            }
            JsonObject o = new JsonObject();
            o.addProperty("order_num", "D" + LocalDate.now().toString().replace("-", "") + seq++);
            o.addProperty("order_date", LocalDateTime.now().format(TIME));
            o.addProperty("store_name", rows.get(0)[4]);
            o.addProperty("salesman", rows.get(0)[5]);
            o.addProperty("total_qty", String.valueOf(rows.size()));
            o.add("item", lines);
            st.list(orders, m).add(0, o);
            return num(total);
        });
        s.on("queryOrder", r -> json(st.list(orders, me(r))));
        s.on("queryCardStatus", r -> card(me(r)));
        s.on("queryCardStatusForRedemption", r -> forRedemption(me(r)));
        s.on("saveCard", r -> {
            JsonObject m = me(r), old = cards.get(Store.id(m)), b = null;
            for (JsonObject x : st.list(st.babies, m)) if (str(x, "baby_id").equals(str(r, "baby_id"))) b = x;
            if (b == null) throw refuse("宝宝信息不存在");
            if (old != null && old.get("status").getAsInt() == 1) throw refuse("宝宝证件已审核通过，无需重复上传");
            String type = str(r, "file_type");
            if (!type.matches("[123]")) throw refuse("请选择证件类型");
            try {
                LocalDate.parse(str(r, "birthday"));
            } catch (DateTimeParseException e) {
                throw refuse("1".equals(type) ? "请选择预产期" : "请选择宝宝生日");
            }
            if (str(r, "card_number").isEmpty()) throw refuse("请填写证件编号");
            if (str(r, "card_img").isEmpty()) throw refuse("请上传证件照片");
            JsonObject c = new JsonObject();
            c.add("baby_id", b.get("baby_id"));
            c.addProperty("baby_name", str(b, "baby_name"));
            c.addProperty("file_type", Integer.parseInt(type));
            c.addProperty("birthday", str(r, "birthday"));
            c.addProperty("card_number", str(r, "card_number"));
            c.addProperty("card_img", "data:image/jpeg;base64," + str(r, "card_img").replaceAll("\\s", ""));
            c.addProperty("status", 0);
            c.addProperty("fresh", true);
            cards.put(Store.id(m), c);
            return "提交成功";
        });
        s.on("queryRecommendGift", r -> {
            JsonObject m = me(r);
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : gifts) {
                JsonObject g = e.getAsJsonObject(), v = g.deepCopy();
                if (!str(g, "type").matches("[12]")) continue;
                v.remove("limit");
                v.addProperty("stock", str(g, "stock"));
                v.addProperty("count", String.valueOf(exchanged(m, str(g, "gift_id"))));
                v.addProperty("amount", String.valueOf(amount(m, g)));
                list.add(v);
            }
            Collections.shuffle(list);
            return json(list);
        });
        s.on("redemptionJudge", r -> {
            JsonObject m = me(r), g = gift(str(r, "gift_id"));
            if (g == null) throw refuse("礼品不存在");
            if (amount(m, g) <= 0) throw refuse("该礼品已达兑换上限或库存不足");
            int n = exchanged(m, str(g, "gift_id"));
            if (n > 0) throw refuse("您已兑换过该礼品" + n + str(g, "unit") + "，确定继续兑换吗？");
            return "可以兑换";
        });
        // One action point becomes one service (buy) point.
        s.on("translateActionToBuyPoints", r -> {
            JsonObject m = me(r);
            int n;
            try {
                n = Integer.parseInt(str(r, "change_action_points"));
            } catch (NumberFormatException e) {
                n = 0;
            }
            if (n <= 0) throw refuse("请输入正确的积分数");
            spend(m, "2", n, "行动积分转为服务积分");
            add(m, "1", n, "行动积分转入");
            return "转换成功";
        });
        // type "1" pays with service points, "2" with action points, "4" is the free welcome gift (once).
        s.on("createRedemption", r -> {
            JsonObject m = me(r);
            String type = str(r, "type");
            List<JsonObject> items = new ArrayList<>();
            if ("4".equals(type)) {
                for (JsonObject o : st.list(redemptions, m)) if ("入会赠礼".equals(str(o, "type"))) throw refuse("您已领取过入会赠礼");
                for (JsonElement e : gifts) {
                    if (!"4".equals(str(e.getAsJsonObject(), "type"))) continue;
                    JsonObject i = new JsonObject();
                    i.add("gift_id", e.getAsJsonObject().get("gift_id"));
                    i.addProperty("qty", "1");
                    items.add(i);
                }
            } else if (type.matches("[12]")) {
                JsonObject c = forRedemption(m);
                if (c.get("status").getAsInt() != 1) throw refuse(str(c, "card_description"));
                for (JsonElement e : arr(r, "item")) items.add(e.getAsJsonObject());
                if (items.isEmpty()) throw refuse("请选择礼品");
            } else throw refuse("兑换类型有误");
            double total = 0;
            int count = 0;
            boolean ship = false;
            JsonArray lines = new JsonArray();
            for (JsonObject i : items) {
                JsonObject g = gift(str(i, "gift_id"));
                if (g == null || !type.equals(str(g, "type"))) throw refuse("礼品不存在");
                int q;
                try {
                    q = Integer.parseInt(str(i, "qty"));
                } catch (NumberFormatException e) {
                    q = 0;
                }
                if (q < 1) throw refuse("请选择兑换数量");
                if (q > amount(m, g)) throw refuse(str(g, "gift_name") + "库存不足或超过兑换上限");
                double sub = Double.parseDouble(str(g, "point")) * q;
                total += sub;
                count += q;
                ship |= g.get("gift_class").getAsInt() != 2;
                JsonObject l = new JsonObject();
                l.add("gift_id", g.get("gift_id"));
                l.add("gift_name", g.get("gift_name"));
                l.addProperty("qty", String.valueOf(q));
                l.addProperty("subpoints", num(sub));
                lines.add(l);
            }
            if (ship && (str(r, "consignee").isEmpty() || str(r, "mobile").isEmpty() || str(r, "address").isEmpty()))
                throw refuse("请填写收货人、电话和地址");
            String id = String.valueOf(seq), code = "DH" + LocalDate.now().toString().replace("-", "") + id;
            if (total > 0) spend(m, type, total, "兑换礼品 " + code);
            seq++;
            for (JsonElement e : lines) {
                JsonObject g = gift(str(e.getAsJsonObject(), "gift_id"));
                g.addProperty("stock", g.get("stock").getAsInt() - Integer.parseInt(str(e.getAsJsonObject(), "qty")));
            }
            JsonObject o = new JsonObject();
            o.addProperty("redemption_id", id);
            o.addProperty("redemption_code", code);
            o.addProperty("redemption_date", LocalDateTime.now().format(TIME));
            o.addProperty("status", ship ? "6" : "2");
            o.addProperty("total_qty", String.valueOf(count));
            o.addProperty("total_points", num(total));
            for (String k : new String[]{"consignee", "address", "mobile"}) o.addProperty(k, str(r, k));
            o.addProperty("type", "1".equals(type) ? "服务积分兑换" : "2".equals(type) ? "礼品积分兑换" : "入会赠礼");
            if (ship) {
                o.addProperty("expressName", "EMS");
                o.addProperty("express_no", "EA" + st.digits(9) + "CN");
            }
            o.add("item", lines);
            st.list(redemptions, m).add(0, o);
            return code;
        });
        s.on("queryRedemption", r -> json(st.list(redemptions, me(r))));
        s.on("queryEMSForRedemption", r -> {
            for (JsonObject o : st.list(redemptions, me(r))) {
                if (str(r, "express_no").isEmpty() || !str(r, "express_no").equals(str(o, "express_no"))) continue;
                LocalDateTime t0 = LocalDateTime.parse(str(o, "redemption_date"), TIME);
                List<JsonObject> trace = new ArrayList<>();
                for (String[] step : STEPS) {
                    LocalDateTime t = t0.plusHours(Integer.parseInt(step[0]));
                    if (t.isAfter(LocalDateTime.now())) break;
                    JsonObject e = new JsonObject();
                    e.addProperty("procdate", t.format(TIME));
                    e.addProperty("status", step[1]);
                    e.addProperty("description", String.format(step[2], str(o, "consignee")));
                    trace.add(0, e);
                }
                return json(trace);
            }
            throw refuse("未查询到该运单的物流信息");
        });
        s.on("queryProductShowlist", r -> products.deepCopy());
        // The product review page, which the stand-in serves itself.
        s.on("queryInternetAddress", r -> s.getUrl().replace("services/MainService", "review"));
        // type "1" the welcome gift page was opened, "3" it was left.
        s.on("saveWelcomegiftToInterfacelog", r -> {
            if (str(r, "type").isEmpty()) throw refuse("日志类型有误");
            s.log("welcome gift page, member " + Store.id(me(r)) + ", " + str(r, "apptype") + ", type " + str(r, "type"));
            return "保存成功";
        });
    }

    static void register(CrmService s) {
        new Points(s);
    }

    JsonObject me(JsonObject r) {
        JsonObject m = st.member(r);
        if (m == null) throw refuse("请先登录");
        return m;
    }

    static JsonElement read(String name) {
        try (InputStreamReader in = new InputStreamReader(CrmService.class.getResourceAsStream("/" + name), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A JSON array sent either as an array or as its text. */
    static JsonArray arr(JsonObject r, String key) {
        JsonElement e = r.get(key);
        if (e == null || e.isJsonNull()) return new JsonArray();
        return e.isJsonArray() ? e.getAsJsonArray() : JsonParser.parseString(e.getAsString()).getAsJsonArray();
    }

    static JsonArray json(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    static String num(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    /** The member's unexpired point lots (of one type, or all for null), earliest expiry first. */
    List<JsonObject> live(JsonObject m, String type) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject x : st.list(lots, m))
            if ((type == null || type.equals(str(x, "type"))) && str(x, "expired_date").compareTo(LocalDate.now().toString()) >= 0) l.add(x);
        l.sort(Comparator.comparing(x -> str(x, "expired_date")));
        return l;
    }

    double balance(JsonObject m, String type) {
        double b = 0;
        for (JsonObject x : live(m, type)) b += x.get("remainer_point").getAsDouble();
        return b;
    }

    void sync(JsonObject m) {
        m.addProperty("current_points", balance(m, "1"));
        m.addProperty("action_points", balance(m, "2"));
    }

    /** type "1" service (buy) points, "2" action points; each lot is valid for a year. */
    void add(JsonObject m, String type, double points, String why) {
        JsonObject x = new JsonObject();
        x.addProperty("initial_point", points);
        x.addProperty("remainer_point", points);
        x.addProperty("expired_date", LocalDate.now().plusYears(1).toString());
        x.addProperty("type", type);
        st.list(lots, m).add(x);
        note(m, "+" + num(points), why);
    }

    /** Takes the points from the lots that expire first. */
    void spend(JsonObject m, String type, double points, String why) {
        if (balance(m, type) < points) throw refuse("1".equals(type) ? "您的服务积分不足" : "您的行动积分不足");
        double left = points;
        for (JsonObject x : live(m, type)) {
            double take = Math.min(left, x.get("remainer_point").getAsDouble());
            x.addProperty("remainer_point", x.get("remainer_point").getAsDouble() - take);
            left -= take;
        }
        note(m, "-" + num(points), why);
    }

    void note(JsonObject m, String points, String why) {
        JsonObject h = new JsonObject();
        h.addProperty("create_time", LocalDateTime.now().format(TIME));
        h.addProperty("point", points);
        h.addProperty("description", why);
        st.list(history, m).add(0, h);
        sync(m);
    }

    JsonObject gift(String id) {
        for (JsonElement e : gifts) if (str(e.getAsJsonObject(), "gift_id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    int exchanged(JsonObject m, String giftId) {
        int n = 0;
        for (JsonObject o : st.list(redemptions, m))
            for (JsonElement i : o.getAsJsonArray("item"))
                if (giftId.equals(str(i.getAsJsonObject(), "gift_id"))) n += Integer.parseInt(str(i.getAsJsonObject(), "qty"));
        return n;
    }

    /** How many more of the gift the member may take: stock and the per-member limit. */
    int amount(JsonObject m, JsonObject g) {
        return Math.max(0, Math.min(g.get("stock").getAsInt(), g.get("limit").getAsInt() - exchanged(m, str(g, "gift_id"))));
    }

    /**
     * The member's baby card (status 0 in review, 1 passed, 2 refused, 3 not sent). Before any upload it
     * describes the first baby: file type 1 (small card, due date) for an unborn baby, else 2 (birth certificate).
     */
    JsonObject card(JsonObject m) {
        JsonObject c = cards.get(Store.id(m));
        String today = LocalDate.now().toString();
        if (c == null) {
            List<JsonObject> babies = st.list(st.babies, m);
            if (babies.isEmpty()) throw refuse("请先添加宝宝信息");
            JsonObject b = babies.get(0);
            c = new JsonObject();
            c.add("baby_id", b.get("baby_id"));
            c.addProperty("baby_name", str(b, "baby_name"));
            c.addProperty("file_type", str(b, "birthday").compareTo(today) > 0 ? 1 : 2);
            if (str(b, "birthday").length() >= 10) c.addProperty("birthday", str(b, "birthday"));
            c.addProperty("status", 3);
            return c;
        }
        // A new card reads as in review once, and is reviewed on the next read; a passed card earns 100 action points.
        if (c.get("status").getAsInt() == 0 && c.remove("fresh") == null) {
            int type = c.get("file_type").getAsInt();
            String day = str(c, "birthday"), why = null;
            if (type == 1 && day.compareTo(today) < 0) why = "预产期已过，请上传出生证或户口本";
            else if (type > 1 && day.compareTo(today) > 0) why = "宝宝生日不能晚于今天";
            else if (type == 3 && str(c, "card_number").length() != 18) why = "宝宝身份证号应为18位";
            c.addProperty("status", why == null ? 1 : 2);
            if (why != null) c.addProperty("reason", why);
            else add(m, "2", 100, "宝宝证件审核通过");
        }
        return c.deepCopy();
    }

    /** The card with what the gift screen shows when it refuses, and skip_type "1" to send the member to upload. */
    JsonObject forRedemption(JsonObject m) {
        JsonObject c = card(m);
        int status = c.get("status").getAsInt();
        c.addProperty("card_description", status == 1 ? "" : status == 0 ? "您上传的宝宝证件正在审核中，审核通过后即可兑换礼品"
                : status == 2 ? "您上传的宝宝证件未通过审核（" + str(c, "reason") + "），请重新上传" : "兑换礼品前请先上传宝宝的小卡、出生证或户口本");
        c.addProperty("skip_type", status == 0 || status == 1 ? "0" : "1");
        return c;
    }
}
