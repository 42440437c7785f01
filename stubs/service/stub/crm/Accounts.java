// Account actions of the CRM stand-in: check codes, mobile check, register, login, passwords and
// member data, as model/SoapNetworkManager sends them.
package stub.crm;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import stub.crm.CrmService.Refusal;

final class Accounts {
    private Accounts() { }

    static String str(JsonObject r, String key) { return r.has(key) ? r.get(key).getAsString() : ""; }

    static Refusal refuse(String message) { return new Refusal("-1000", message); }

    static void register(CrmService s) {
        Store st = s.store;
        // type "1": for registering, so the mobile must be new; "2": for changing the password of a member.
        s.on("getCheckCode", r -> {
            String mobile = str(r, "mobile"), type = str(r, "type");
            boolean known = st.byMobile.containsKey(mobile);
            if ("1".equals(type) == known) throw refuse(known ? "该手机号已注册" : "该手机号未注册");
            String code = st.digits(6);
            st.codes.put(type + ":" + mobile, code);
            s.sms(mobile, "check code " + code);
            return "验证码已发送";
        });
        s.on("checkMobile", r -> {
            if (st.byMobile.containsKey(str(r, "mobile"))) throw new Refusal("9002", "此手机号会员已存在");
            return "此手机号可以注册";
        });
        s.on("registerUser", r -> {
            String mobile = str(r, "mobile");
            if (st.byMobile.containsKey(mobile)) throw refuse("该手机号已注册");
            if (!st.codes.remove("1:" + mobile, str(r, "checkcode"))) throw refuse("验证码错误");
            JsonObject o = new JsonObject();
            o.add("member_id", st.addMember(mobile, str(r, "password")).get("member_id"));
            return o;
        });
        s.on("userLogin", r -> {
            JsonObject m = st.byMobile.get(str(r, "mobile"));
            if (m == null) throw refuse("该手机号未注册");
            if (!str(m, "password").equals(str(r, "password"))) throw refuse("密码错误");
            JsonObject v = view(st, m);
            v.addProperty("sessionid", st.newSession(m));
            return v;
        });
        s.on("sendPassword", r -> {
            String mobile = str(r, "mobile"), password = st.digits(6);
            JsonObject m = st.byMobile.get(mobile);
            if (m == null) throw refuse("该手机号未注册");
            m.addProperty("password", password);
            s.sms(mobile, "password " + password);
            return "新密码已发送";
        });
        s.on("updatePassword", r -> {
            JsonObject m = st.member(r);
            if (!st.codes.remove("2:" + str(m, "mobile"), str(r, "checkcode"))) throw refuse("验证码错误");
            m.addProperty("password", str(r, "password"));
            return "密码修改成功";
        });
        // type "1" asks for another member by member_id: only what a member shows to others.
        s.on("queryMember", r -> {
            if (!"1".equals(str(r, "type"))) return view(st, st.member(r));
            JsonObject m = st.byId.get(str(r, "member_id")), o = new JsonObject();
            if (m == null) throw refuse("会员不存在");
            for (String k : new String[]{"member_id", "name", "gender", "birthday", "signature", "head_url"})
                if (m.has(k)) o.add(k, m.get(k));
            return o;
        });
    }

    /**
     * The member as login and queryMember send it, without the password. baby_required: "1" no baby,
     * "2" the first baby lacks birthday or relationship (the app opens it to complete), "0" otherwise.
     * member_required: "1" while the member has no name.
     */
    static JsonObject view(Store st, JsonObject m) {
        JsonObject v = m.deepCopy();
        v.remove("password");
        JsonObject baby = st.list(st.babies, m).isEmpty() ? null : st.list(st.babies, m).get(0);
        v.addProperty("baby_required", baby == null ? "1" : baby.has("birthday") && !str(baby, "relationship").isEmpty() ? "0" : "2");
        if (baby != null) {
            v.add("babymap", baby);
            if (baby.has("birthday")) v.add("baby_birthday", baby.get("birthday"));
        }
        v.addProperty("member_required", str(m, "name").isEmpty() ? "1" : "0");
        JsonArray a = new JsonArray();
        st.list(st.addresses, m).forEach(a::add);
        v.add("receiptaddress", a);
        return v;
    }
}
