// Data of the CRM stand-in (stub.crm.CrmService), kept in memory: members, sessions, check codes,
// and each member's babies and receipt addresses.
package stub.crm;

import com.google.gson.JsonObject;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Store {
    final Map<String, JsonObject> byMobile = new HashMap<>(), byId = new HashMap<>(), sessions = new HashMap<>();
    /** "type:mobile" -> the last check code sent for that use. */
    final Map<String, String> codes = new HashMap<>();
    final Map<String, List<JsonObject>> babies = new HashMap<>(), addresses = new HashMap<>();
    /** member id -> ids of the member's friends (kept both ways). */
    final Map<String, java.util.Set<String>> friends = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 10001;

    String digits(int n) {
        StringBuilder b = new StringBuilder();
        while (b.length() < n) b.append(random.nextInt(10));
        return b.toString();
    }

    JsonObject addMember(String mobile, String password) {
        JsonObject m = new JsonObject();
        String id = String.valueOf(nextId++);
        m.addProperty("member_id", Integer.valueOf(id));
        m.addProperty("mobile", mobile);
        m.addProperty("password", password);
        m.addProperty("member_code", "M" + id);
        m.addProperty("member_tier", "1");
        m.addProperty("current_points", 0.0);
        m.addProperty("action_points", 0.0);
        m.addProperty("huanxinpwd", digits(8));
        byMobile.put(mobile, m);
        byId.put(id, m);
        return m;
    }

    String newSession(JsonObject member) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, member);
        return sid;
    }

    /** The member whose session id the request carries, or null. */
    JsonObject member(JsonObject request) {
        return request.has("sessionid") ? sessions.get(request.get("sessionid").getAsString()) : null;
    }

    static String id(JsonObject member) { return member.get("member_id").getAsString(); }

    List<JsonObject> list(Map<String, List<JsonObject>> map, JsonObject member) {
        return map.computeIfAbsent(id(member), k -> new ArrayList<>());
    }
}
