/*
 * The medicine API (http://<host>:80/web/api/invoke/…): searching medicines, a medicine's specification, the
 * medicines a doctor advised. Its answers have no envelope: {info_list: [...]}. Also the medicine views that the
 * care plan and treatment record answers embed.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Util.obj;
import static stubserver.Util.str;

final class MedicineApi {

    private MedicineApi() {
    }

    static void register(Backend backend) {
        Store store = backend.store;

        backend.route("invoke/c_GoodsIndication.select", request -> withSession(store, request, () -> {
            String keyword = request.get("keyword", "").trim();
            JsonArray found = new JsonArray();
            for (JsonObject m : store.medicines.values()) {
                if (!keyword.isEmpty() && (str(m, "title") + str(m, "general_name") + str(m, "indication")).contains(keyword)) {
                    found.add(info(m));
                }
            }
            return found;
        }));

        backend.route("invoke/c_Goods.select", request -> withSession(store, request, () -> {
            JsonObject m = store.medicines.get(request.get("id", ""));
            JsonArray found = new JsonArray();
            if (m != null) {
                found.add(info(m));
            }
            return found;
        }));

        backend.route("invoke/c_PatientRecipe.select", request -> withSession(store, request, () -> {
            String recipe = request.get("recipe_id", "");
            JsonArray found = new JsonArray();
            // a recipe is the medicines of the cure record that names it as its drug advice
            List<JsonObject> records = Util.where(store.cureRecords, r -> recipe.equals(str(r, "drugAdvise")));
            if (!records.isEmpty()) {
                for (String id : Util.list(records.get(0), "medicines")) {
                    found.add(info(store.medicines.get(id)));
                }
            } else if (store.medicines.containsKey(recipe)) {
                found.add(info(store.medicines.get(recipe)));
            }
            return found;
        }));
    }

    private static Object withSession(Store store, Backend.Request request, java.util.function.Supplier<JsonArray> list) {
        if (store.userOfToken(request.get("access_token")) == null) {
            return Util.LOGIN_LOST;
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("resultCode", Backend.OK);
        answer.put("info_list", list.get());
        return answer;
    }

    private static JsonObject info(JsonObject m) {
        return Util.pick(m, "id", "title", "general_name", "manufacturer", "pack_specification", "image", "indication");
    }

    private static JsonObject usage(JsonObject m) {
        return m.has("usage") ? m.getAsJsonObject("usage").deepCopy() : new JsonObject();
    }

    /** A medicine as a drug suggestion (c_patient_drug_suggest_list entries). */
    static JsonObject suggestion(JsonObject m) {
        JsonObject usage = usage(m);
        JsonArray usages = new JsonArray();
        usages.add(usage);
        return obj("general_name", str(m, "general_name"), "trade_name", str(m, "title"), "title", str(m, "title"),
                "manufacturer", str(m, "manufacturer"), "pack_specification", str(m, "pack_specification"),
                "requires_quantity", str(m, "quantity").isEmpty() ? "1" : str(m, "quantity"),
                "drug", obj("id", str(m, "id"), "title", str(m, "title")), "c_drug_usage_list", usages);
    }

    /** A medicine with its usage (FindPackDrugViewData). */
    static JsonObject drugView(JsonObject m) {
        JsonObject view = obj("general_name", str(m, "general_name"), "image", str(m, "image"), "manufacturer", str(m, "manufacturer"),
                "medicalId", str(m, "id"), "pack_specification", str(m, "pack_specification"), "title", str(m, "title"));
        view.add("usage", usage(m));
        return view;
    }
}
