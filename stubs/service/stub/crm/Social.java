// Offline events, friends and notices of the CRM stand-in, as model/SoapNetworkManager sends them.
// Expert-home events per city come from expert-events.json; city-zip.json matches a located city's
// postal code (city_type "2") to a city code of the app's address table.
package stub.crm;

import static stub.crm.Accounts.refuse;
import static stub.crm.Accounts.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import stub.crm.CrmService.Refusal;

final class Social {
    private final Store st;
    private final List<JsonObject> campaigns = new ArrayList<>(), signUps = new ArrayList<>();
    /** member id -> notices: type "1" plain (status "0" unread, "1" read), "2" invite or review (status "1" open, "2" confirmed, "3" refused). */
    private final Map<String, List<JsonObject>> notices = new HashMap<>();
    private final Map<String, JsonArray> zips = new HashMap<>();
    private int nextId = 1;

    private Social(Store st) {
        this.st = st;
        JsonObject e = load("/expert-events.json");
        for (String city : e.keySet())
            for (JsonElement x : e.getAsJsonArray(city)) {
                JsonObject c = x.getAsJsonObject().deepCopy();
                c.addProperty("campaign_id", String.valueOf(nextId++));
                c.addProperty("type", "1");
                c.addProperty("province_code", city.substring(0, 2));
                c.addProperty("city_code", city);
                c.addProperty("sponsor", "0");
                campaigns.add(c);
            }
        load("/city-zip.json").entrySet().forEach(z -> zips.put(z.getKey(), z.getValue().getAsJsonArray()));
    }

    private static JsonObject load(String name) {
        return JsonParser.parseReader(new InputStreamReader(CrmService.class.getResourceAsStream(name), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    static void register(CrmService s) {
        Social g = new Social(s.store);
        Store st = s.store;
        s.on("createCampaign", r -> {
            JsonObject m = g.me(r);
            if (!"2".equals(str(r, "type"))) throw refuse("会员只能发起下午茶活动");
            if (str(r, "title").isEmpty()) throw refuse("请输入主题");
            try {
                LocalDate.parse(str(r, "campaign_date"));
            } catch (RuntimeException e) {
                throw refuse("请选择日期");
            }
            if (str(r, "city_code").isEmpty() || str(r, "city_code").equals("0000")) throw refuse("请选择城市");
            if (str(r, "address").isEmpty()) throw refuse("请输入详细地址");
            if (!str(r, "count").matches("0*[1-9]\\d{0,5}")) throw refuse("请输入座席");
            JsonObject c = new JsonObject();
            for (String k : new String[]{"title", "description", "type", "campaign_date", "campaign_time", "province_code", "city_code", "region_code", "address", "zip_code", "sponsor"})
                if (r.has(k)) c.add(k, r.get(k));
            c.addProperty("count", Integer.parseInt(str(r, "count")));
            String img = str(r, "campaign_img").replaceAll("\\s", "");
            c.addProperty("campaign_img", img.isEmpty() ? "" : "data:image/jpeg;base64," + img);
            c.addProperty("campaign_id", String.valueOf(g.nextId++));
            c.addProperty("member_id", Store.id(m));
            g.campaigns.add(c);
            return "发起申请已提交";
        });
        s.on("queryCampaignList", r -> {
            String type = str(r, "type"), city = g.city(str(r, "city_code"), str(r, "city_type")), today = LocalDate.now().toString();
            JsonArray a = new JsonArray();
            g.campaigns.stream().filter(c -> type.equals(str(c, "type")) && city.equals(str(c, "city_code")) && (!c.has("campaign_date") || str(c, "campaign_date").compareTo(today) >= 0))
                    .sorted(Comparator.comparing(c -> str(c, "campaign_date"))).forEach(c -> a.add(g.view(c)));
            return a;
        });
        s.on("campaignRegistration", r -> {
            JsonObject m = g.me(r), c = g.campaign(str(r, "campaign_id"));
            String id = Store.id(m), cid = str(c, "campaign_id");
            if (id.equals(str(c, "member_id"))) throw refuse("不能报名自己发起的活动");
            if (c.has("campaign_date") && str(c, "campaign_date").compareTo(LocalDate.now().toString()) < 0) throw refuse("活动已结束");
            if (g.signUps.stream().anyMatch(u -> cid.equals(str(u, "campaign_id")) && id.equals(str(u, "member_id")))) throw refuse("您已报名该活动");
            if (g.places(c) >= c.get("count").getAsInt()) throw refuse("报名人数已满");
            JsonObject u = new JsonObject();
            u.addProperty("cm_id", String.valueOf(g.nextId++));
            u.addProperty("campaign_id", cid);
            u.addProperty("member_id", id);
            // expert-home sign-ups have no organiser to review them: they are booked at once
            u.addProperty("status", c.has("member_id") ? "1" : "2");
            g.signUps.add(u);
            if (c.has("member_id")) g.add(str(c, "member_id"), "2", name(m), "报名参加了您发起的活动「" + str(c, "title") + "」").add("cm_id", u.get("cm_id"));
            return str(u, "cm_id");
        });
        s.on("queryCampaignHistory", r -> {
            String id = Store.id(g.me(r)), type = str(r, "type"), today = LocalDate.now().toString();
            Stream<JsonObject> l;
            if (type.equals("1")) l = g.campaigns.stream().filter(c -> id.equals(str(c, "member_id"))).map(g::view);
            else if (type.equals("2")) l = g.signUps.stream().filter(u -> id.equals(str(u, "member_id"))).map(u -> {
                JsonObject v = g.view(g.campaign(str(u, "campaign_id")));
                v.add("cm_id", u.get("cm_id"));
                v.add("status", u.get("status"));
                return v;
            });
            else l = g.campaigns.stream().filter(c -> c.has("campaign_date") && str(c, "campaign_date").compareTo(today) < 0).map(c -> {
                JsonObject v = g.view(c);
                v.addProperty("webview", page(v));
                return v;
            });
            JsonArray a = new JsonArray();
            l.sorted(Comparator.comparing((JsonObject c) -> str(c, "campaign_date")).reversed()).forEach(a::add);
            return a;
        });
        s.on("queryCampaignMember", r -> {
            JsonObject c = g.campaign(str(r, "campaign_id"));
            if (!Store.id(g.me(r)).equals(str(c, "member_id"))) throw refuse("只有发起人可以查看报名");
            JsonArray a = new JsonArray();
            g.signUps.stream().filter(u -> str(u, "campaign_id").equals(str(c, "campaign_id"))).forEach(u -> {
                JsonObject o = u.deepCopy();
                o.remove("campaign_id");
                o.addProperty("member_name", name(st.byId.get(str(u, "member_id"))));
                a.add(o);
            });
            return a;
        });
        s.on("checkCampaignMember", r -> {
            JsonObject u = g.signUp(str(r, "cm_id"));
            if (!Store.id(g.me(r)).equals(str(g.campaign(str(u, "campaign_id")), "member_id"))) throw refuse("只有发起人可以审核报名");
            g.review(u, str(r, "status"));
            return "操作成功";
        });
        s.on("queryFriends", r -> {
            JsonArray a = new JsonArray();
            for (String f : g.friends(Store.id(g.me(r)))) {
                JsonObject m = st.byId.get(f), o = new JsonObject();
                o.addProperty("friend_id", f);
                o.addProperty("friend_name", name(m));
                if (m.has("head_url")) o.add("friend_photo", m.get("head_url"));
                if (m.has("signature")) o.add("signature", m.get("signature"));
                a.add(o);
            }
            return a;
        });
        // friend_id is what the app scanned or holds: a member id or a member code
        s.on("inviteFriend", r -> {
            JsonObject m = g.me(r), f = st.byId.get(str(r, "friend_id"));
            if (f == null) f = st.byId.values().stream().filter(x -> str(x, "member_code").equals(str(r, "friend_id"))).findFirst().orElse(null);
            if (f == null) throw refuse("该会员不存在");
            String id = Store.id(m), fid = Store.id(f);
            if (id.equals(fid)) throw refuse("不能添加自己为好友");
            if (g.friends(id).contains(fid)) throw refuse("对方已经是您的好友");
            if (g.notices(fid).stream().anyMatch(n -> id.equals(str(n, "from")) && "1".equals(str(n, "status")))) throw refuse("已发送邀请，请等待对方确认");
            g.add(fid, "2", name(m), str(r, "content").isEmpty() ? "请求添加您为好友" : str(r, "content")).addProperty("from", id);
            return "邀请已发送";
        });
        s.on("queryFriendsInvitation", r -> {
            JsonArray a = new JsonArray();
            g.notices(Store.id(g.me(r))).stream().filter(n -> n.has("from") && "1".equals(str(n, "status")))
                    .forEach(n -> {
                        JsonObject o = out(n, "id", "title", "content", "notice_date");
                        o.add("friend_id", n.get("from"));
                        a.add(o);
                    });
            return a;
        });
        // answers the open invitation from friend_id: status "2" confirms, "3" refuses
        s.on("addFriend", r -> {
            String me = Store.id(g.me(r));
            JsonObject n = g.notices(me).stream().filter(x -> str(x, "from").equals(str(r, "friend_id")) && "1".equals(str(x, "status")))
                    .findFirst().orElseThrow(() -> refuse("没有该会员的好友邀请"));
            g.answer(me, n, str(r, "status"));
            return "操作成功";
        });
        s.on("queryNotice", r -> {
            String type = str(r, "type");
            if (!type.matches("[12]")) throw refuse("消息类型错误");
            int page = str(r, "page").matches("\\d{1,6}") ? Math.max(1, Integer.parseInt(str(r, "page"))) : 1;
            List<JsonObject> l = g.notices(Store.id(g.me(r))).stream().filter(n -> type.equals(str(n, "type")) && (type.equals("1") || "1".equals(str(n, "status"))))
                    .sorted(Comparator.comparing((JsonObject n) -> n.get("id").getAsInt()).reversed()).skip((page - 1) * 30L).limit(30).collect(Collectors.toList());
            JsonArray a = new JsonArray();
            l.forEach(n -> a.add(type.equals("1") ? out(n, "id", "title", "content", "status", "notice_date") : out(n, "id", "title", "content", "notice_date")));
            return a;
        });
        s.on("queryNoticeCount", r -> {
            List<JsonObject> l = g.notices(Store.id(g.me(r)));
            JsonObject o = new JsonObject();
            o.addProperty("check", String.valueOf(l.stream().filter(n -> "2".equals(str(n, "type")) && "1".equals(str(n, "status"))).count()));
            o.addProperty("notice", String.valueOf(l.stream().filter(n -> "1".equals(str(n, "type")) && "0".equals(str(n, "status"))).count()));
            return o;
        });
        // type "1": status "1" read, "2" delete; type "2": check_status "2" confirm, "3" refuse. id is a JSON array text.
        s.on("updateNoticeStatus", r -> {
            String me = Store.id(g.me(r)), type = str(r, "type");
            if (!type.matches("[12]")) throw refuse("消息类型错误");
            JsonElement ids = r.has("id") && r.get("id").isJsonPrimitive() ? JsonParser.parseString(str(r, "id")) : r.get("id");
            List<JsonObject> l = g.notices(me), found = new ArrayList<>();
            if (ids != null && ids.isJsonArray())
                for (JsonElement i : ids.getAsJsonArray())
                    found.add(l.stream().filter(n -> str(n, "id").equals(i.getAsString()) && type.equals(str(n, "type"))).findFirst().orElseThrow(() -> refuse("消息不存在")));
            if (type.equals("2")) {
                for (JsonObject n : found) g.answer(me, n, str(r, "check_status"));
            } else if (str(r, "status").equals("1")) {
                found.forEach(n -> n.addProperty("status", "1"));
            } else if (str(r, "status").equals("2")) {
                l.removeAll(found);
            } else throw refuse("操作类型错误");
            return "操作成功";
        });
    }

    private JsonObject add(String to, String type, String title, String content) {
        JsonObject n = new JsonObject();
        n.addProperty("id", String.valueOf(nextId++));
        n.addProperty("type", type);
        n.addProperty("title", title);
        n.addProperty("content", content);
        n.addProperty("status", type.equals("1") ? "0" : "1");
        n.addProperty("notice_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        notices(to).add(n);
        return n;
    }

    private List<JsonObject> notices(String member) { return notices.computeIfAbsent(member, k -> new ArrayList<>()); }

    private Set<String> friends(String member) { return st.friends.computeIfAbsent(member, k -> new LinkedHashSet<>()); }

    private JsonObject me(JsonObject r) {
        JsonObject m = st.member(r);
        if (m == null) throw new Refusal("9000", "登录已失效，请重新登录");
        return m;
    }

    private static String name(JsonObject m) { return str(m, "name").isEmpty() ? str(m, "member_code") : str(m, "name"); }

    private static JsonObject out(JsonObject n, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (n.has(k)) o.add(k, n.get(k));
        return o;
    }

    /** A located code (city_type "2") may be a table city code or a postal code; the longest matching postal prefix wins. */
    private String city(String code, String type) {
        if (!type.equals("2") || zips.containsKey(code)) return code;
        String best = code;
        int len = 0;
        for (Map.Entry<String, JsonArray> z : zips.entrySet())
            for (JsonElement p : z.getValue())
                if (code.startsWith(p.getAsString()) && p.getAsString().length() > len) {
                    best = z.getKey();
                    len = p.getAsString().length();
                }
        return best;
    }

    private JsonObject campaign(String id) {
        return campaigns.stream().filter(c -> str(c, "campaign_id").equals(id)).findFirst().orElseThrow(() -> refuse("活动不存在"));
    }

    private JsonObject signUp(String cmId) {
        return signUps.stream().filter(u -> str(u, "cm_id").equals(cmId)).findFirst().orElseThrow(() -> refuse("报名记录不存在"));
    }

    private long places(JsonObject c) {
        return signUps.stream().filter(u -> str(u, "campaign_id").equals(str(c, "campaign_id")) && !"3".equals(str(u, "status"))).count();
    }

    /** The event as ActivityInfo reads it: places counted, the organiser's name and head picture. */
    private JsonObject view(JsonObject c) {
        JsonObject v = c.deepCopy(), o = st.byId.get(str(c, "member_id"));
        v.addProperty("places", places(c));
        if (o != null) {
            v.addProperty("member_name", name(o));
            if (o.has("head_url")) v.add("head_img", o.get("head_url"));
        }
        return v;
    }

    /** The organiser's answer to a sign-up; the sign-up's review notice closes and the member is told. */
    private void review(JsonObject u, String status) {
        if (!status.matches("[23]")) throw refuse("审核状态错误");
        if (!"1".equals(str(u, "status"))) throw refuse("该报名已审核");
        u.addProperty("status", status);
        JsonObject c = campaign(str(u, "campaign_id"));
        notices(str(c, "member_id")).stream().filter(n -> str(n, "cm_id").equals(str(u, "cm_id"))).forEach(n -> n.addProperty("status", status));
        add(str(u, "member_id"), "1", "报名审核", "您报名的活动「" + str(c, "title") + "」" + (status.equals("2") ? "已通过审核" : "未通过审核"));
    }

    /** Confirms ("2") or refuses ("3") an open invite or review notice of member me. */
    private void answer(String me, JsonObject n, String status) {
        if (!"1".equals(str(n, "status"))) throw refuse("该消息已处理");
        if (n.has("cm_id")) {
            review(signUp(str(n, "cm_id")), status);
            return;
        }
        if (!status.matches("[23]")) throw refuse("审核状态错误");
        n.addProperty("status", status);
        String from = str(n, "from");
        if (status.equals("2")) {
            friends(me).add(from);
            friends(from).add(me);
        }
        add(from, "1", "好友邀请", name(st.byId.get(me)) + (status.equals("2") ? "已同意您的好友邀请" : "拒绝了您的好友邀请"));
    }

    private static String page(JsonObject v) {
        String h = "<meta charset=\"utf-8\"><h3>" + esc(str(v, "title")) + "</h3><p>" + esc(str(v, "campaign_date") + " " + str(v, "campaign_time"))
                + "</p><p>" + esc(str(v, "address")) + "</p><p>" + esc(str(v, "description")) + "</p><p>参加人数：" + str(v, "places") + "/" + str(v, "count") + "</p>";
        return "data:text/html;charset=utf-8;base64," + Base64.getEncoder().encodeToString(h.getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }
}
