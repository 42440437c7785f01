// Growth actions of the CRM stand-in: a baby's height and weight per month, the standard curves
// (data file growth-standard.csv) and the judgement of the baby's last record against them.
package stub.crm;

import static stub.crm.Accounts.refuse;
import static stub.crm.Accounts.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class Growth {
    static final String[] COLUMNS = {"-3sd", "-2sd", "-1sd", "average_value", "1sd", "2sd", "3sd"};
    /** "gender,type" (type 1 weight by month, 2 height by month, 3 weight by height) -> rows {at, -3sd..3sd}. */
    private final Map<String, List<String[]>> standard = new HashMap<>();
    /** baby_id -> the baby's records in saving order, one per month. */
    private final Map<String, List<JsonObject>> records = new HashMap<>();
    private final Store st;

    private Growth(Store st) throws IOException {
        this.st = st;
        try (BufferedReader in = new BufferedReader(new InputStreamReader(CrmService.class.getResourceAsStream("/growth-standard.csv"), StandardCharsets.UTF_8))) {
            in.lines().skip(1).map(l -> l.split(",")).forEach(c -> standard.computeIfAbsent(c[0] + "," + c[1], k -> new ArrayList<>()).add(Arrays.copyOfRange(c, 2, 10)));
        }
    }

    static void register(CrmService s) throws IOException {
        Growth g = new Growth(s.store);
        s.on("saveBabyGrowthtrend", r -> {
            String id = str(g.baby(r), "baby_id"), month = str(r, "month"), gender = str(r, "gender");
            if (!gender.matches("[12]")) throw refuse("请修改宝宝性别");
            if (!month.matches("\\d+")) throw refuse("请输入正确的宝宝月龄");
            num(r, "month", 36, "宝宝月龄最大只能输入36个月哦");
            num(r, "height", 120, "请输入正确的宝宝身高(高)");
            num(r, "weight", 25, "请输入正确的宝宝体重");
            JsonObject o = new JsonObject();
            o.addProperty("month", String.valueOf(Integer.parseInt(month)));
            o.addProperty("height", str(r, "height"));
            o.addProperty("weight", str(r, "weight"));
            o.addProperty("gender", gender);
            List<JsonObject> l = g.records.computeIfAbsent(id, k -> new ArrayList<>());
            l.removeIf(x -> str(x, "month").equals(str(o, "month")));
            l.add(o);
            return "保存成功";
        });
        s.on("queryBabyGrowthtrendForLastTime", r -> {
            List<JsonObject> l = g.list(r);
            if (l.isEmpty()) throw refuse("暂无成长记录");
            return l.get(l.size() - 1);
        });
        s.on("queryBabyGrowthtrend", r -> {
            JsonArray a = new JsonArray();
            g.list(r).forEach(a::add);
            return a;
        });
        s.on("queryBabyGrowthtrendForStandard", r -> {
            String type = str(r, "type");
            List<String[]> rows = g.standard.get(str(r, "gender") + "," + type);
            if (rows == null) throw refuse("没有该标准数据");
            JsonObject o = new JsonObject();
            for (int i = 0; i < 8; i++) {
                int c = i;
                o.addProperty(i > 0 ? COLUMNS[i - 1] : "3".equals(type) ? "height" : "month", rows.stream().map(x -> x[c]).collect(Collectors.joining(",")));
            }
            JsonArray a = new JsonArray();
            a.add(o);
            return a;
        });
        // Normal is -2sd..2sd of the standard row at the last record's month (type 3: its height rounded to cm); standard 0 normal, -1 below, 1 above.
        s.on("queryBabyGrowthtrendJudge", r -> {
            JsonObject b = g.baby(r), o = new JsonObject();
            String type = str(r, "type");
            if (!type.matches("[123]")) throw refuse("评价类型错误");
            List<JsonObject> l = g.list(r);
            if (l.isEmpty()) {
                o.addProperty("content", "暂无成长记录，请先记录宝宝的身高(高)和体重");
                return o;
            }
            JsonObject last = l.get(l.size() - 1);
            String gender = str(b, "gender").matches("[12]") ? str(b, "gender") : str(last, "gender");
            String at = "3".equals(type) ? String.valueOf(Math.round(Double.parseDouble(str(last, "height")))) : str(last, "month");
            String[] row = g.standard.get(gender + "," + type).stream().filter(x -> x[0].equals(at)).findFirst().orElse(null);
            if (row == null) {
                o.addProperty("content", "宝宝身高(高)" + str(last, "height") + "cm，不在标准曲线范围内，无法评价");
                return o;
            }
            String value = str(last, "2".equals(type) ? "height" : "weight"), unit = "2".equals(type) ? "cm" : "kg";
            double v = Double.parseDouble(value);
            int k = v < Double.parseDouble(row[2]) ? 0 : v > Double.parseDouble(row[6]) ? 2 : 1;
            String[][] words = {{"宝宝体重偏轻，低于同月龄标准下限", "宝宝体重正常", "宝宝体重偏重，高于同月龄标准上限"},
                    {"宝宝身高(高)偏矮，低于同月龄标准下限", "宝宝身高(高)正常", "宝宝身高(高)偏高，高于同月龄标准上限"},
                    {"宝宝偏瘦，体重低于同身高(高)标准下限", "宝宝身高(高)体重比正常", "宝宝偏胖，体重高于同身高(高)标准上限"}};
            o.addProperty("content", words[Integer.parseInt(type) - 1][k] + "（" + value + unit + "，标准范围" + row[2] + "～" + row[6] + unit + "）");
            o.addProperty("standard", k - 1);
            return o;
        });
    }

    private static void num(JsonObject r, String key, double max, String message) {
        try {
            double v = Double.parseDouble(str(r, key));
            if (v >= 0 && v <= max) return;
        } catch (NumberFormatException e) { }
        throw refuse(message);
    }

    /** The baby with the request's baby_id, among every member's babies. */
    private JsonObject baby(JsonObject r) {
        String id = str(r, "baby_id");
        for (List<JsonObject> l : st.babies.values()) for (JsonObject b : l) if (id.equals(str(b, "baby_id"))) return b;
        throw refuse("宝宝不存在");
    }

    private List<JsonObject> list(JsonObject r) {
        return records.computeIfAbsent(str(baby(r), "baby_id"), k -> new ArrayList<>());
    }
}
