// Baby actions of the CRM stand-in (stub.crm.CrmService): babies, records with photos, thumbs and
// comments, knowledge by baby age (data/foster_knowledge.tsv), notice popups and invitation codes.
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
import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAccessor;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Babies {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd"), MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final Comparator<JsonObject> NEWEST = Comparator.comparing((JsonObject o) -> str(o, "date")).reversed();
    private final Store st;
    /** Rows {month, type, title, content}; a row's fk_id is its index + 1. */
    private final List<String[]> table = new ArrayList<>();
    private final Map<String, String> owner = new HashMap<>(), photoBaby = new HashMap<>();
    /** code -> "member id:type" ("1" family: shares the inviter's babies, "2" friend: follows them). */
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, List<JsonObject>> records = new HashMap<>();
    private final Map<String, Set<String>> thumbs = new HashMap<>(), follows = new HashMap<>(), read = new HashMap<>();
    private final Map<String, JsonArray> comments = new HashMap<>();
    private final Map<String, Deque<JsonObject>> notices = new HashMap<>();
    private int nextBaby = 1, nextPhoto = 1, nextComment = 1;

    private Babies(Store st) {
        this.st = st;
        try (BufferedReader in = new BufferedReader(new InputStreamReader(CrmService.class.getResourceAsStream("/foster_knowledge.tsv"), StandardCharsets.UTF_8))) {
            in.lines().filter(l -> !l.isEmpty() && !l.startsWith("#")).forEach(l -> table.add(l.split("\t")));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static void register(CrmService s) {
        Babies b = new Babies(s.store);
        Store st = s.store;
        s.on("saveBabyInfo", b::save);
        s.on("queryBabyInfo", r -> array(st.list(st.babies, st.member(r))));
        s.on("queryBabyFromFriend", b::fromFriends);
        s.on("addPhoto", b::addPhoto);
        s.on("queryPhotoGroup", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject rec : b.records(b.baby(r))) {
                JsonObject g = new JsonObject();
                JsonArray items = new JsonArray();
                for (JsonElement e : rec.getAsJsonArray("imglist")) {
                    JsonObject i = new JsonObject();
                    i.addProperty("id", str(e.getAsJsonObject(), "photo_id"));
                    i.add("img", e.getAsJsonObject().get("img"));
                    items.add(i);
                }
                g.add("create_time", rec.get("date"));
                g.add("item", items);
                if (items.size() > 0) a.add(g);
            }
            return a;
        });
        s.on("queryPhotoDetails", b::details);
        s.on("addPhotoThumb", r -> {
            Set<String> t = set(b.thumbs, b.photo(r));
            if (t.add(Store.id(st.member(r)))) return "1";
            t.remove(Store.id(st.member(r)));
            return "0";
        });
        s.on("savePhotoComment", r -> {
            JsonObject m = st.member(r), c = new JsonObject();
            String pid = b.photo(r), own = b.owner.get(b.photoBaby.get(pid));
            if (str(r, "comment").trim().isEmpty()) throw refuse("评论不能为空");
            c.addProperty("pc_id", String.valueOf(b.nextComment++));
            c.addProperty("member_id", Store.id(m));
            c.addProperty("member_name", name(m));
            c.addProperty("comment", str(r, "comment"));
            b.comments.computeIfAbsent(pid, k -> new JsonArray()).add(c);
            if (!own.equals(Store.id(m))) b.notify(own, "新评论", name(m) + "评论了宝宝的照片：" + str(r, "comment"));
            return c;
        });
        s.on("queryFosterKnowledgeList", r -> array(b.knowledge(b.baby(r), str(r, "type"))));
        // The tip of the baby's current stage that the member has not closed yet; "" when none.
        s.on("queryFosterKnowledge", r -> {
            List<JsonObject> l = b.knowledge(b.baby(r), str(r, "type"));
            for (JsonObject k : l)
                if (str(k, "date").equals(str(l.get(0), "date")) && !set(b.read, Store.id(st.member(r))).contains(str(k, "fk_id"))) return k;
            return "";
        });
        s.on("updateFosterKnowledge", r -> {
            String fk = str(r, "fk_id");
            if (!fk.matches("[1-9][0-9]*") || Integer.parseInt(fk) > b.table.size()) throw refuse("该知识不存在");
            set(b.read, Store.id(st.member(r))).add(fk);
            return fk;
        });
        s.on("queryFosterKnowledgeAndPhotoList", r -> {
            JsonObject baby = b.baby(r), o = new JsonObject();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject rec : b.records(baby)) l.add(b.entry(rec));
            for (JsonObject k : b.knowledge(baby, "2")) {
                k.addProperty("type", "1");
                l.add(k);
            }
            l.sort(NEWEST);
            o.add("list", array(l));
            return o;
        });
        // Each pending notice pops up once.
        s.on("queryNoticeDialog", r -> {
            Deque<JsonObject> q = b.notices.get(Store.id(st.member(r)));
            JsonObject n = q == null ? null : q.poll();
            if (n != null) return n;
            n = new JsonObject();
            n.addProperty("status", 0);
            return n;
        });
        s.on("saveBabyInvitationCode", b::newCode);
        s.on("queryAndCheckInvitationCode", b::checkCode);
    }

    /** A baby by id among all members' babies, or null. */
    static JsonObject find(Store st, String babyId) {
        for (List<JsonObject> l : st.babies.values())
            for (JsonObject b : l) if (str(b, "baby_id").equals(babyId)) return b;
        return null;
    }

    /** Queues a notice that queryNoticeDialog shows the member once. */
    void notify(String memberId, String title, String content) {
        JsonObject n = new JsonObject();
        n.addProperty("status", 1);
        n.addProperty("title", title);
        n.addProperty("content", content);
        notices.computeIfAbsent(memberId, k -> new ArrayDeque<>()).add(n);
    }

    private Object save(JsonObject r) {
        JsonObject m = st.member(r), baby = null;
        String id = str(r, "baby_id"), birthday = str(r, "birthday");
        if (!id.isEmpty()) {
            for (JsonObject b : st.list(st.babies, m)) if (str(b, "baby_id").equals(id)) baby = b;
            if (baby == null) throw refuse("宝宝信息不存在");
        }
        if (str(r, "baby_name").isEmpty()) throw refuse("请输入宝宝小名");
        if (!birthday.isEmpty()) {
            try {
                LocalDate.parse(birthday, DAY);
            } catch (DateTimeException e) {
                throw refuse("宝宝生日格式错误");
            }
        }
        String img = r.has("img") ? image(str(r, "img")) : null;
        if (baby == null) {
            baby = new JsonObject();
            baby.addProperty("baby_id", String.valueOf(nextBaby++));
            st.list(st.babies, m).add(baby);
            owner.put(str(baby, "baby_id"), Store.id(m));
        }
        baby.addProperty("baby_name", str(r, "baby_name"));
        // Empty birthday or relationship leaves the saved one (EditBabyInfoActivity sends "" for an unset date).
        for (String k : new String[]{"birthday", "relationship"}) if (!str(r, k).isEmpty()) baby.addProperty(k, str(r, k));
        baby.addProperty("gender", str(r, "gender").matches("[012]") ? Integer.parseInt(str(r, "gender")) : 0);
        if (r.has("description")) baby.addProperty("description", str(r, "description"));
        if (img != null) baby.addProperty("head_url", img);
        return baby;
    }

    /** Babies of the member's friends and of the members whose friend code the member entered. */
    private Object fromFriends(JsonObject r) {
        JsonObject m = st.member(r);
        Set<String> who = new LinkedHashSet<>(st.friends.getOrDefault(Store.id(m), Collections.emptySet())), seen = new HashSet<>();
        who.addAll(set(follows, Store.id(m)));
        List<JsonObject> mine = st.list(st.babies, m), l = new ArrayList<>();
        for (String f : who)
            for (JsonObject b : st.babies.getOrDefault(f, Collections.emptyList()))
                if (!mine.contains(b) && seen.add(str(b, "baby_id"))) {
                    JsonObject c = b.deepCopy();
                    c.addProperty("friend_name", name(st.byId.get(f)));
                    l.add(c);
                }
        return array(l);
    }

    private Object addPhoto(JsonObject r) {
        JsonObject m = st.member(r), baby = baby(r), rec = new JsonObject();
        // The app sends imglist as the JSON text of a list of Base64 images.
        JsonElement l = r.get("imglist");
        if (l != null && l.isJsonPrimitive()) l = JsonParser.parseString(l.getAsString());
        JsonArray imgs = new JsonArray();
        if (l != null && l.isJsonArray())
            for (JsonElement e : l.getAsJsonArray()) {
                JsonObject p = new JsonObject();
                p.addProperty("img", image(e.getAsString()));
                imgs.add(p);
            }
        String tag = str(r, "label_tag"), date = str(r, "photo_date");
        if (!tag.isEmpty() && !tag.matches("[0-9]|[12][0-9]|3[0-3]")) throw refuse("标签不存在");
        if (imgs.size() == 0 && str(r, "content").trim().isEmpty()) throw refuse("请添加文字或照片");
        rec.addProperty("type", "2");
        rec.addProperty("date", date.isEmpty() ? LocalDateTime.now().format(MINUTE) : minute(date));
        rec.addProperty("member_id", Store.id(m));
        for (String k : new String[]{"label", "label_tag", "content", "description"}) if (r.has(k)) rec.addProperty(k, str(r, k));
        for (JsonElement e : imgs) {
            e.getAsJsonObject().addProperty("photo_id", nextPhoto);
            photoBaby.put(String.valueOf(nextPhoto++), str(baby, "baby_id"));
        }
        rec.add("imglist", imgs);
        List<JsonObject> list = records(baby);
        list.add(0, rec);
        list.sort(NEWEST);
        return entry(rec);
    }

    private Object details(JsonObject r) {
        String pid = photo(r), me = Store.id(st.member(r));
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject rec : records(find(st, photoBaby.get(pid))))
            for (JsonElement e : rec.getAsJsonArray("imglist")) all.add(e.getAsJsonObject());
        int i = 0;
        while (!str(all.get(i), "photo_id").equals(pid)) i++;
        Set<String> t = set(thumbs, pid);
        JsonObject o = new JsonObject();
        o.add("photo_img", all.get(i).get("img"));
        o.addProperty("photo_order_num", String.valueOf(i + 1));
        o.addProperty("photo_total", String.valueOf(all.size()));
        o.addProperty("thumb_count", String.valueOf(t.size()));
        o.addProperty("thumb_status", t.contains(me) ? "1" : "0");
        if (i > 0) o.addProperty("previous_photo_id", str(all.get(i - 1), "photo_id"));
        if (i < all.size() - 1) o.addProperty("next_photo_id", str(all.get(i + 1), "photo_id"));
        o.add("photo_comment", comments.getOrDefault(pid, new JsonArray()));
        return o;
    }

    private Object newCode(JsonObject r) {
        JsonObject m = st.member(r), o = new JsonObject();
        String type = str(r, "type"), key = Store.id(m) + ":" + type, code = null;
        if (!type.matches("[12]")) throw refuse("邀请类型错误");
        if (st.list(st.babies, m).isEmpty()) throw refuse("请先添加宝宝信息");
        for (Map.Entry<String, String> e : codes.entrySet()) if (e.getValue().equals(key)) code = e.getKey();
        while (code == null || codes.containsKey(code) && !codes.get(code).equals(key)) code = st.digits(6);
        codes.put(code, key);
        String content = name(m) + "邀请你" + ("1".equals(type) ? "作为家人一起记录" : "一起关注") + str(st.list(st.babies, m).get(0), "baby_name")
                + "的成长，邀请码：" + code, url = "http://assets.example/invite?code=" + code;
        o.addProperty("title", "1".equals(type) ? "家人邀请" : "好友邀请");
        o.addProperty("content", content);
        o.addProperty("sms_message", content + " " + url);
        o.addProperty("invitation_code", code);
        o.addProperty("url", url);
        return o;
    }

    private Object checkCode(JsonObject r) {
        JsonObject m = st.member(r);
        String v = codes.get(str(r, "invitation_code"));
        if (v == null) throw refuse("邀请码错误");
        String[] p = v.split(":");
        if (p[0].equals(Store.id(m))) throw refuse("不能使用自己的邀请码");
        if (!p[1].equals(str(r, "type"))) throw refuse("1".equals(p[1]) ? "这是家人邀请码，请在我的宝宝中输入" : "这是好友邀请码，请在我的关注中输入");
        if ("1".equals(p[1])) {
            List<JsonObject> mine = st.list(st.babies, m);
            for (JsonObject b : st.list(st.babies, st.byId.get(p[0]))) if (!mine.contains(b)) mine.add(b);
        } else {
            set(follows, Store.id(m)).add(p[0]);
        }
        notify(p[0], "邀请成功", name(m) + ("1".equals(p[1]) ? "通过家人邀请码加入了宝宝的家庭" : "通过好友邀请码关注了你的宝宝"));
        return "验证成功";
    }

    /** The baby named by baby_id, or the member's first baby when none is named. */
    private JsonObject baby(JsonObject r) {
        String id = str(r, "baby_id");
        List<JsonObject> mine = st.list(st.babies, st.member(r));
        JsonObject b = id.isEmpty() ? (mine.isEmpty() ? null : mine.get(0)) : find(st, id);
        if (b == null) throw refuse(id.isEmpty() ? "请先添加宝宝信息" : "宝宝信息不存在");
        return b;
    }

    private String photo(JsonObject r) {
        if (!photoBaby.containsKey(str(r, "photo_id"))) throw refuse("照片不存在");
        return str(r, "photo_id");
    }

    /** The baby's records, newest first. */
    private List<JsonObject> records(JsonObject baby) {
        return records.computeIfAbsent(str(baby, "baby_id"), k -> new ArrayList<>());
    }

    private JsonObject entry(JsonObject rec) {
        JsonObject c = rec.deepCopy();
        c.addProperty("name", name(st.byId.get(str(rec, "member_id"))));
        return c;
    }

    /** Table rows of the type ("" all) for the months the baby has reached, dated birthday + month, newest first. */
    private List<JsonObject> knowledge(JsonObject baby, String type) {
        List<JsonObject> l = new ArrayList<>();
        if (!baby.has("birthday")) return l;
        LocalDate birth = LocalDate.parse(str(baby, "birthday"), DAY);
        long age = ChronoUnit.MONTHS.between(birth, LocalDate.now());
        for (int i = 0; i < table.size(); i++) {
            String[] t = table.get(i);
            if (Integer.parseInt(t[0]) > age || !type.isEmpty() && !type.equals(t[1])) continue;
            JsonObject k = new JsonObject();
            k.addProperty("fk_id", String.valueOf(i + 1));
            k.addProperty("title", t[2]);
            k.addProperty("content", t[3]);
            k.addProperty("date", birth.plusMonths(Integer.parseInt(t[0])).format(DAY));
            l.add(k);
        }
        l.sort(NEWEST);
        return l;
    }

    private static JsonArray array(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        l.forEach(a::add);
        return a;
    }

    private static Set<String> set(Map<String, Set<String>> map, String key) {
        return map.computeIfAbsent(key, k -> new HashSet<>());
    }

    private static String name(JsonObject m) {
        return str(m, "name").isEmpty() ? str(m, "mobile") : str(m, "name");
    }

    /** A Base64 image as a data URI the app's image views load. */
    private static String image(String base64) {
        String t = base64.replaceAll("\\s", "");
        byte[] d = new byte[0];
        try {
            d = Base64.getDecoder().decode(t);
        } catch (IllegalArgumentException e) {
            // refused below
        }
        if (d.length < 4) throw refuse("图片格式错误");
        return "data:image/" + (d[0] == (byte) 0x89 ? "png" : "jpeg") + ";base64," + t;
    }

    /** A record date as "yyyy-MM-dd HH:mm"; a day alone takes the current time. */
    private static String minute(String s) {
        for (String p : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                TemporalAccessor t = DateTimeFormatter.ofPattern(p).parse(s.trim());
                return (p.length() > 10 ? LocalDateTime.from(t) : LocalDate.from(t).atTime(LocalTime.now())).format(MINUTE);
            } catch (DateTimeException e) {
                // next pattern
            }
        }
        throw refuse("日期格式错误");
    }
}
