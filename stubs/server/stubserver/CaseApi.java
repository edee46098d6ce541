/*
 * Medical cases (a patient's record with a doctor: base data, sections such as 主诉 with pictures, later visits),
 * consultation members and doctors' treatment records.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Backend.ok;
import static stubserver.Backend.refuse;
import static stubserver.Util.LOGIN_LOST;
import static stubserver.Util.me;
import static stubserver.Util.num;
import static stubserver.Util.obj;
import static stubserver.Util.str;

final class CaseApi {

    /** The sections of a case, by illCaseTypeId. */
    static final Map<String, String> SECTIONS = new LinkedHashMap<>();
    /** The kinds of later records (补充病历), by id. */
    static final Map<String, String> SEEK_TYPES = new LinkedHashMap<>();

    static {
        SECTIONS.put("treateType", "就诊类型");
        SECTIONS.put("visitTime", "就诊时间");
        SECTIONS.put("101", "主诉");
        SECTIONS.put("102", "现病史");
        SECTIONS.put("103", "既往史");
        SECTIONS.put("104", "家族史");
        SECTIONS.put("105", "月经生育史");
        SECTIONS.put("106", "诊治情况");
        SEEK_TYPES.put("201", "复诊");
        SEEK_TYPES.put("202", "检查结果");
        SEEK_TYPES.put("203", "用药记录");
    }

    private CaseApi() {
    }

    static void register(Backend backend) {
        Store store = backend.store;

        // The case as seen from one of its orders (that order's number and status); an order without a case yet
        // gives its patient's data and no case id, from which the app creates one.
        backend.route("illcase/getIllCaseByOrderId", request -> OrderApi.withOrder(store, request, (user, order) -> {
            JsonObject illCase = caseOfOrder(store, order);
            if (illCase == null) {
                store.caselessOrderShown.put(Util.id(user), str(order, "orderId"));
                JsonObject patient = store.patients.get(str(order, "patientId"));
                return ok(obj("patientId", str(patient, "id"), "userId", str(patient, "userId"), "patientName", str(patient, "userName"),
                        "sex", str(patient, "sex"), "ageStr", Util.age(num(patient, "birthday")) + "岁", "area", str(patient, "area"),
                        "telephone", str(patient, "telephone"), "orderNo", str(order, "orderNo"), "orderId", str(order, "orderId"),
                        "orderStatus", num(order, "orderStatus"), "baseContentList", new JsonArray(), "seekInfoList", new JsonArray()));
            }
            return ok(caseView(store, illCase, order));
        }));

        backend.route("illcase/getIllCaseById", request -> withCase(store, request, request.get("illCaseInfoId"), (user, c) -> ok(caseView(store, c, null))));

        backend.route("illcase/getIllCaseInfo", request -> {
            JsonObject user = me(store, request);
            if (user == null) {
                return LOGIN_LOST;
            }
            String patientId = request.get("patientId", "");
            String doctorId = request.get("doctorId", "");
            List<JsonObject> found = Util.where(store.illCases.values(), c -> Util.id(user).equals(str(c, "userId"))
                    && patientId.equals(str(c, "patientId")) && (doctorId.isEmpty() || doctorId.equals(str(c, "doctorId"))));
            found.sort(Comparator.comparingLong((JsonObject c) -> num(c, "updateTime")).reversed());
            return found.isEmpty() ? refuse("病历不存在") : ok(caseView(store, found.get(0), null));
        });

        backend.route("illcase/getIllCasePatient", request -> withCase(store, request, request.get("illCaseInfoId"), (user, c) -> {
            JsonObject patient = store.patients.get(str(c, "patientId"));
            return ok(obj("illCaseInfoId", str(c, "illCaseInfoId"), "patientName", str(patient, "userName"),
                    "sex", str(patient, "sex"), "ageStr", Util.age(num(patient, "birthday")) + "岁", "height", str(c, "height"),
                    "weight", str(c, "weight"), "area", str(patient, "area"), "telephone", str(patient, "telephone"),
                    "job", str(c, "job"), "isMarried", c.has("isMarried") && c.get("isMarried").getAsBoolean()));
        }));

        backend.route("illcase/updateIllCasePatient", request -> withCase(store, request, request.get("illCaseInfoId"), (user, c) -> {
            String height = request.get("height", "");
            String weight = request.get("weight", "");
            if (!height.isEmpty() && !height.matches("\\d{2,3}(\\.\\d)?") || !weight.isEmpty() && !weight.matches("\\d{1,3}(\\.\\d)?")) {
                return refuse("身高或体重格式不正确");
            }
            Util.put(c, "height", height);
            Util.put(c, "weight", weight);
            Util.put(c, "job", request.get("job", str(c, "job")));
            Util.put(c, "isMarried", "true".equals(request.get("isMarried")));
            Util.put(c, "updateTime", System.currentTimeMillis());
            return ok(null);
        }));

        backend.route("illcase/getIllcaseBaseContentById", request -> withCase(store, request, request.get("illcaseInfoId"), (user, c) ->
                ok(contentRows(c, false))));

        backend.route("illcase/createIllCaseInfo", request -> {
            JsonObject user = me(store, request);
            if (user == null) {
                return LOGIN_LOST;
            }
            JsonObject patient = store.patients.get(request.get("patientId", ""));
            if (patient == null || !Util.id(user).equals(str(patient, "userId"))) {
                return refuse("就诊人不存在");
            }
            String doctorId = request.get("doctorId", "");
            // made from the case screen of an order that has none: it is that order's case, with the order's doctor
            JsonObject order = store.orders.get(store.caselessOrderShown.remove(Util.id(user)));
            if (order != null && (caseOfOrder(store, order) != null || !str(order, "patientId").equals(str(patient, "id")))) {
                order = null;
            }
            JsonObject c = newCase(store, Util.id(user), str(patient, "id"), order != null ? str(order, "doctorId")
                    : store.users.containsKey(doctorId) && store.users.get(doctorId).get("userType").getAsInt() == 3 ? doctorId : "");
            if (order != null) {
                c.getAsJsonArray("orderIds").add(str(order, "orderId"));
            }
            return ok(contentRows(c, true));
        });

        backend.route("illcase/saveIllCaseTypeContent", request -> withCase(store, request, request.get("illCaseInfoId"), (user, c) -> {
            String typeId = request.get("illCaseTypeId", "");
            List<String> images = Util.csv(request.get("contentImages"));
            if (SEEK_TYPES.containsKey(typeId)) {
                if (Util.empty(request.get("contentTxt")) && images.isEmpty()) {
                    return refuse("请填写内容");
                }
                JsonArray seeks = c.has("seeks") ? c.getAsJsonArray("seeks") : new JsonArray();
                seeks.add(obj("type", 1, "createTime", System.currentTimeMillis(), "typeName", SEEK_TYPES.get(typeId),
                        "contentTxt", request.get("contentTxt", ""), "contentImages", Util.strings(images)));
                c.add("seeks", seeks);
            } else if (SECTIONS.containsKey(typeId)) {
                if ("101".equals(typeId) && Util.empty(request.get("contentTxt"))) {
                    return refuse("请填写主诉");
                }
                if ("101".equals(typeId) && request.get("contentTxt").length() > 300) {
                    return refuse("主诉不能超过300字");
                }
                if ("treateType".equals(typeId) && !request.get("contentTxt", "").matches("[1-5]")
                        || "visitTime".equals(typeId) && !request.get("contentTxt", "").matches("\\d+")) {
                    return refuse("就诊类型或就诊时间不正确");
                }
                JsonObject section = c.getAsJsonObject("contents").has(typeId) ? c.getAsJsonObject("contents").getAsJsonObject(typeId) : new JsonObject();
                Util.put(section, "contentTxt", request.get("contentTxt", ""));
                section.add("contentImages", Util.strings(images));
                c.getAsJsonObject("contents").add(typeId, section);
            } else {
                return refuse("病历类型不存在");
            }
            Util.put(c, "updateTime", System.currentTimeMillis());
            return ok(null);
        }));

        backend.route("illcase/getSeekIllInit", request -> {
            JsonArray rows = new JsonArray();
            for (Map.Entry<String, String> type : SEEK_TYPES.entrySet()) {
                rows.add(obj("id", type.getKey(), "typeName", type.getValue(), "categoryId", "2", "dataType", "1"));
            }
            return ok(rows);
        });

        backend.route("illcase/isFinished", request -> OrderApi.withOrder(store, request, (user, order) -> {
            JsonObject c = caseOfOrder(store, order);
            boolean finished = c != null && !sectionText(c, "主诉").isEmpty();
            return ok(obj("isFinished", finished, "patientId", str(order, "patientId")));
        }));

        backend.route("illcase/getIllRecordList", request -> {
            JsonObject user = me(store, request);
            if (user == null) {
                return LOGIN_LOST;
            }
            String doctorId = request.get("doctorId", "");
            JsonArray groups = new JsonArray();
            for (JsonObject patient : MeApi.patientsOf(store, Util.id(user))) {
                JsonArray records = new JsonArray();
                for (JsonObject c : casesOf(store, Util.id(user), str(patient, "id"))) {
                    if (doctorId.isEmpty() || doctorId.equals(str(c, "doctorId"))) {
                        records.add(obj("illCaseInfoId", str(c, "illCaseInfoId"), "mainCase", sectionText(c, "主诉"),
                                "updateTime", num(c, "updateTime"), "doctorName", str(store.users.get(str(c, "doctorId")), "name")));
                    }
                }
                if (records.size() > 0) {
                    groups.add(obj("patientName", str(patient, "userName"), "ageStr", Util.age(num(patient, "birthday")) + "岁",
                            "sex", num(patient, "sex"), "illRecordList", records));
                }
            }
            return ok(obj("patientIllRecordList", groups));
        });

        backend.route("illcase/getPatientIllcaseList", request -> {
            JsonObject user = me(store, request);
            if (user == null) {
                return LOGIN_LOST;
            }
            JsonObject patient = store.patients.get(request.get("patientId", ""));
            if (patient == null || !Util.id(user).equals(str(patient, "userId"))) {
                return refuse("就诊人不存在");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : casesOf(store, Util.id(user), str(patient, "id"))) {
                JsonObject d = store.users.get(str(c, "doctorId"));
                rows.add(obj("illCaseInfoId", str(c, "illCaseInfoId"), "doctorId", str(c, "doctorId"), "doctorName", str(d, "name"),
                        "doctorTitle", str(d, "title"), "hospital", str(d, "hospital"), "departments", str(d, "departments"),
                        "headPicFileName", str(d, "headPicFileName"), "mainCase", sectionText(c, "主诉"),
                        "patientName", str(patient, "userName"), "updateTime", num(c, "updateTime"), "createTime", num(c, "createTime")));
            }
            return ok(Util.page(rows, request, 15));
        });

        backend.route("consultation/process/getConsultationMember", request -> OrderApi.withOrder(store, request, (user, order) -> {
            JsonArray members = new JsonArray();
            JsonObject patient = store.patients.get(str(order, "patientId"));
            members.add(obj("roleType", 1, "userId", str(patient, "userId"), "patientId", str(patient, "id"), "name", str(patient, "userName"),
                    "headPicFileName", str(patient, "topPath"), "sex", num(patient, "sex"), "ageStr", Util.age(num(patient, "birthday")) + "岁"));
            for (String id : OrderApi.doctorIds(order)) {
                JsonObject d = store.users.get(id);
                members.add(obj("roleType", 3, "userId", id, "name", str(d, "name"), "doctorGroupName", str(d, "groupName"),
                        "cureNum", DoctorApi.cureNum(store, id), "departments", str(d, "departments"), "title", str(d, "title"),
                        "skill", str(d, "skill"), "headPicFileName", str(d, "headPicFileName"), "sex", num(d, "sex")));
            }
            return ok(members);
        }));

        backend.route("cureRecord/findByPatientAndDoctor", request -> OrderApi.withOrder(store, request, (user, order) -> {
            List<JsonObject> records = Util.where(store.cureRecords, r -> {
                JsonObject of = store.orders.get(str(r, "orderId"));
                return of != null && str(of, "patientId").equals(str(order, "patientId")) && str(of, "doctorId").equals(str(order, "doctorId"));
            });
            records.sort(Comparator.comparingLong((JsonObject r) -> num(r, "createTime")).reversed());
            JsonArray rows = new JsonArray();
            for (JsonObject r : records) {
                rows.add(cureRecordView(store, r));
            }
            return ok(rows);
        }));
    }

    // ---- shared helpers ----

    /** The case that belongs to an order, or null. */
    static JsonObject caseOfOrder(Store store, JsonObject order) {
        for (JsonObject c : store.illCases.values()) {
            if (Util.list(c, "orderIds").contains(str(order, "orderId"))) {
                return c;
            }
        }
        return null;
    }

    /** Files the order under the patient's case with its doctor (a new case when there is none); the illness description fills 主诉. */
    static void attach(Store store, JsonObject order) {
        JsonObject c = null;
        for (JsonObject found : casesOf(store, str(order, "userId"), str(order, "patientId"))) {
            if (c == null && str(found, "doctorId").equals(str(order, "doctorId"))) {
                c = found;
            }
        }
        if (c == null) {
            c = newCase(store, str(order, "userId"), str(order, "patientId"), str(order, "doctorId"));
        }
        c.getAsJsonArray("orderIds").add(str(order, "orderId"));
        if (sectionText(c, "主诉").isEmpty() && !str(order, "diseaseDesc").isEmpty()) {
            c.getAsJsonObject("contents").add("101", obj("contentTxt", str(order, "diseaseDesc"),
                    "contentImages", order.has("imgStringPath") ? order.get("imgStringPath").deepCopy() : new JsonArray()));
        }
        Util.put(c, "updateTime", System.currentTimeMillis());
    }

    static List<JsonObject> casesOf(Store store, String userId, String patientId) {
        List<JsonObject> found = Util.where(store.illCases.values(), c -> userId.equals(str(c, "userId")) && patientId.equals(str(c, "patientId")));
        found.sort(Comparator.comparingLong((JsonObject c) -> num(c, "updateTime")).reversed());
        return found;
    }

    static JsonObject newCase(Store store, String userId, String patientId, String doctorId) {
        String id = store.newId();
        JsonObject c = obj("illCaseInfoId", id, "userId", userId, "patientId", patientId, "doctorId", doctorId,
                "orderIds", new JsonArray(), "contents", new JsonObject(), "createTime", System.currentTimeMillis(),
                "updateTime", System.currentTimeMillis());
        store.illCases.put(id, c);
        return c;
    }

    /** The text of the section with that name, "" when empty. */
    static String sectionText(JsonObject c, String name) {
        for (Map.Entry<String, String> section : SECTIONS.entrySet()) {
            if (section.getValue().equals(name) && c.getAsJsonObject("contents").has(section.getKey())) {
                return str(c.getAsJsonObject("contents").getAsJsonObject(section.getKey()), "contentTxt");
            }
        }
        return "";
    }

    /**
     * The case's sections as rows {illCaseInfoId, illCaseTypeId, typeName, contentTxt, contentImages}; a section not
     * filled yet has no contentTxt.
     */
    private static JsonArray contentRows(JsonObject c, boolean withVisitType) {
        JsonArray rows = new JsonArray();
        for (Map.Entry<String, String> section : SECTIONS.entrySet()) {
            if ("treateType".equals(section.getKey()) && !withVisitType && !c.getAsJsonObject("contents").has("treateType")) {
                continue;
            }
            JsonObject content = c.getAsJsonObject("contents").has(section.getKey())
                    ? c.getAsJsonObject("contents").getAsJsonObject(section.getKey()) : new JsonObject();
            rows.add(obj("illCaseInfoId", str(c, "illCaseInfoId"), "illCaseTypeId", section.getKey(), "typeName", section.getValue(),
                    "contentTxt", content.has("contentTxt") ? str(content, "contentTxt") : null,
                    "contentImages", content.has("contentImages") ? content.get("contentImages").deepCopy() : new JsonArray()));
        }
        return rows;
    }

    /**
     * The case as GetIllCaseInfoData: patient data, the filled sections, and the visits (records, treatments, check
     * bills) by time; the order named is the one given, else the case's latest.
     */
    static JsonObject caseView(Store store, JsonObject c, JsonObject order) {
        JsonObject patient = store.patients.get(str(c, "patientId"));
        JsonObject lastOrder = order;
        if (order == null) {
            for (String id : Util.list(c, "orderIds")) {
                lastOrder = store.orders.get(id);
            }
        }
        List<JsonObject> seeks = new ArrayList<>();
        for (JsonElement s : c.has("seeks") ? c.getAsJsonArray("seeks") : new JsonArray()) {
            JsonObject seek = s.getAsJsonObject();
            seeks.add(obj("type", 1, "createTime", num(seek, "createTime"), "showtittle", str(seek, "typeName"),
                    "illCaseTypeContentPageVo", Util.pick(seek, "typeName", "contentTxt", "contentImages")));
        }
        for (String orderId : Util.list(c, "orderIds")) {
            JsonObject of = store.orders.get(orderId);
            for (JsonObject record : cureRecordsOf(store, orderId)) {
                JsonObject cure = cureRecordView(store, record);
                cure.add("patient", obj("userId", str(patient, "userId"), "userName", str(patient, "userName")));
                JsonObject main = store.users.get(str(of, "doctorId"));
                seeks.add(obj("type", 2, "createTime", num(record, "createTime"), "showtittle", "诊治记录",
                        "cureRecordAndDiseaseVo", obj("cureRecord", cure, "orderInfo", obj("cardType", cardType(of),
                                "mainDoctorName", str(main, "name"), "secondaryDoctorName", "",
                                "beginTime", num(of, "createTime"), "endTime", num(record, "createTime")))));
            }
            for (JsonObject bill : Util.where(store.checkBills.values(), b -> orderId.equals(str(b, "orderId")))) {
                JsonArray items = new JsonArray();
                for (JsonElement item : bill.getAsJsonArray("checkItemList")) {
                    items.add(Util.pick(item.getAsJsonObject(), "itemName", "imageList"));
                }
                seeks.add(obj("type", 3, "createTime", num(bill, "createTime"), "showtittle", "检查单",
                        "checkBillPageVo", obj("checkItemList", items)));
            }
        }
        seeks.sort(Comparator.comparingLong((JsonObject s) -> num(s, "createTime")).reversed());
        JsonArray base = new JsonArray();
        for (JsonElement row : contentRows(c, false)) {
            if (row.getAsJsonObject().has("contentTxt") || row.getAsJsonObject().getAsJsonArray("contentImages").size() > 0) {
                base.add(row);
            }
        }
        return obj("illCaseInfoId", str(c, "illCaseInfoId"), "patientId", str(c, "patientId"), "userId", str(patient, "userId"),
                "doctorId", str(c, "doctorId"), "patientName", str(patient, "userName"), "sex", str(patient, "sex"),
                "ageStr", Util.age(num(patient, "birthday")) + "岁", "area", str(patient, "area"), "telephone", str(patient, "telephone"),
                "height", str(c, "height"), "weight", str(c, "weight"),
                "orderNo", lastOrder == null ? null : str(lastOrder, "orderNo"), "orderId", lastOrder == null ? null : str(lastOrder, "orderId"),
                "orderStatus", lastOrder == null ? 0 : num(lastOrder, "orderStatus"),
                "baseContentList", base, "seekInfoList", Util.array(seeks));
    }

    /** The card type the case screen shows for an order: 1 text, 2 phone, 3 consultation, 4 online clinic, 5 care plan. */
    private static int cardType(JsonObject order) {
        switch ((int) num(order, "orderType")) {
            case 3: return 4;
            case 4: return 5;
            case 7: return 3;
            default: return num(order, "packType") == 2 ? 2 : 1;
        }
    }

    static List<JsonObject> cureRecordsOf(Store store, String orderId) {
        return Util.where(store.cureRecords, r -> orderId.equals(str(r, "orderId")));
    }

    static JsonObject cureRecordView(Store store, JsonObject r) {
        JsonObject view = Util.pick(r, "orderId", "doctorId", "createTime", "consultAdvise", "treatAdvise", "drugAdvise", "attention",
                "images", "voices");
        JsonObject order = store.orders.get(str(r, "orderId"));
        Util.put(view, "patientId", str(order, "patientId"));
        JsonObject patient = store.patients.get(str(order, "patientId"));
        if (patient != null) {
            view.add("patient", MeApi.patientView(patient));
        }
        JsonArray checks = new JsonArray();
        for (String name : Util.list(r, "checkSuggestList")) {
            checks.add(obj("name", name));
        }
        JsonArray diseases = new JsonArray();
        for (String name : Util.list(r, "consultAdviseDiseaseList")) {
            diseases.add(obj("name", name));
        }
        view.add("checkSuggestList", checks);
        view.add("consultAdviseDiseaseList", diseases);
        JsonArray drugs = new JsonArray();
        for (String id : Util.list(r, "medicines")) {
            drugs.add(MedicineApi.suggestion(store.medicines.get(id)));
        }
        view.add("patientDrugSuggestList", obj("c_patient_drug_suggest_list", drugs));
        for (String key : new String[] {"images", "voices"}) {
            if (!view.has(key)) {
                view.add(key, new JsonArray());
            }
        }
        return view;
    }

    /** Runs the handler with the caller's case named by the id, or refuses. */
    private static Object withCase(Store store, Backend.Request request, String id, OrderApi.OrderHandler handler) {
        JsonObject user = me(store, request);
        if (user == null) {
            return LOGIN_LOST;
        }
        JsonObject c = id == null ? null : store.illCases.get(id);
        if (c == null || !Util.id(user).equals(str(c, "userId"))) {
            return refuse("病历不存在");
        }
        return handler.apply(user, c);
    }
}
