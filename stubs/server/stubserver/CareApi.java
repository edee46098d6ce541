/*
 * Care plans and follow-ups: a plan's template, the items of a bought plan (questionnaires, medication, checks),
 * answers, messages to the doctor, calling for help, and follow-up templates with their web forms.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static stubserver.Backend.ok;
import static stubserver.Backend.refuse;
import static stubserver.Util.LOGIN_LOST;
import static stubserver.Util.me;
import static stubserver.Util.num;
import static stubserver.Util.obj;
import static stubserver.Util.str;

final class CareApi {

    /** Care item status: 0 not yet sent, 1 to do, 2 answered, 3 the doctor replied. */
    static final int TO_DO = 1;
    static final int ANSWERED = 2;

    private CareApi() {
    }

    static void register(Backend backend) {
        Store store = backend.store;

        backend.route("pack/carePlan/queryCarePlanByOne", request -> withPack(store, request.get("packId", ""), pack -> {
            JsonObject data = planHead(store, pack);
            JsonArray days = new JsonArray();
            for (JsonElement day : pack.getAsJsonArray("plan")) {
                JsonObject d = day.getAsJsonObject();
                JsonArray items = new JsonArray();
                for (JsonElement item : d.getAsJsonArray("items")) {
                    items.add(ghnr(store, item.getAsJsonObject(), null));
                }
                days.add(obj("dateSeq", str(d, "dateSeq"), "dateSeqStr", "第" + str(d, "dateSeq") + "天", "careItems", items));
            }
            data.add("schedulePlans", days);
            return ok(data);
        }));

        backend.route("pack/carePlan/queryCarePlanByOrder", request -> OrderApi.withOrder(store, request, (user, order) -> {
            JsonObject pack = store.packs.get(str(order, "packId"));
            if (pack == null) {
                return refuse("健康关怀不存在");
            }
            JsonObject data = planHead(store, pack);
            Util.put(data, "status", str(order, "orderStatus"));
            Util.put(data, "startTime", String.valueOf(num(order, "createTime")));
            Map<Long, JsonArray> byDay = new TreeMap<>();
            for (JsonObject item : itemsOf(store, str(order, "orderId"))) {
                byDay.computeIfAbsent(num(item, "dateSeq"), k -> new JsonArray()).add(ghnr(store, item, order));
            }
            JsonArray days = new JsonArray();
            for (Map.Entry<Long, JsonArray> day : byDay.entrySet()) {
                JsonObject first = day.getValue().get(0).getAsJsonObject();
                days.add(obj("id", str(order, "orderId") + "-" + day.getKey(), "carePlanId", str(pack, "id"),
                        "dateSeq", String.valueOf(day.getKey()), "dateSeqStr", "第" + day.getKey() + "天",
                        "fullDateStr", str(first, "fullDateStr"), "careItems", day.getValue()));
            }
            data.add("schedulePlans", days);
            return ok(data);
        }));

        // The items of one kind in a plan template (templateId is the pack), and an order's items of one kind by day.
        backend.route("pack/care/queryCarePlanItem", request -> withPack(store, request.get("templateId", ""), pack -> {
            String type = request.get("type", "");
            JsonArray items = new JsonArray();
            for (JsonElement day : pack.getAsJsonArray("plan")) {
                for (JsonElement item : day.getAsJsonObject().getAsJsonArray("items")) {
                    if (type.isEmpty() || type.equals(str(item.getAsJsonObject(), "type"))) {
                        JsonObject g = ghnr(store, item.getAsJsonObject(), null);
                        Util.put(g, "daytitle", "第" + str(day.getAsJsonObject(), "dateSeq") + "天");
                        items.add(g);
                    }
                }
            }
            return ok(obj("ghnrContent", type.isEmpty() ? str(pack, "name") : typeName(Long.parseLong(type)), "careGhnrvos", items));
        }));

        backend.route("pack/carePlan/findCareOrderGroupByDate", request -> OrderApi.withOrder(store, request, (user, order) -> {
            String type = request.get("type", "");
            Map<String, JsonArray> byDay = new TreeMap<>();
            for (JsonObject item : itemsOf(store, str(order, "orderId"))) {
                if (type.isEmpty() || type.equals(str(item, "type"))) {
                    byDay.computeIfAbsent(Util.format(num(item, "fullSendTime"), "yyyy-MM-dd"), k -> new JsonArray()).add(ghnr(store, item, order));
                }
            }
            JsonArray groups = new JsonArray();
            for (Map.Entry<String, JsonArray> day : byDay.entrySet()) {
                groups.add(obj("fullDateStr", day.getKey(), "careItems", day.getValue()));
            }
            return ok(obj("careName", str(store.packs.get(str(order, "packId")), "name"), "status", str(order, "orderStatus"),
                    "careOrderGroups", groups));
        }));

        backend.route("pack/carePlan/findDoctorGroupByPackId", request -> withPack(store, request.get("packId", ""), pack ->
                ok(doctorGroup(store, planDoctors(pack)))));

        backend.route("pack/carePlan/findDoctorInfoGroup", request -> OrderApi.withOrder(store, request, (user, order) -> {
            List<String> ids = Util.csv(request.get("docIds"));
            return ok(doctorGroup(store, ids.isEmpty() ? OrderApi.doctorIds(order) : ids));
        }));

        backend.route("pack/carePlan/findOrderDrug", request -> OrderApi.withOrder(store, request, (user, order) -> {
            JsonArray drugs = new JsonArray();
            for (JsonObject item : itemsOf(store, str(order, "orderId"))) {
                for (JsonElement id : item.has("medicines") ? item.getAsJsonArray("medicines") : new JsonArray()) {
                    drugs.add(MedicineApi.suggestion(store.medicines.get(id.getAsString())));
                }
            }
            return ok(obj("c_patient_drug_suggest_list", drugs));
        }));

        backend.route("pack/pack/findPackDrugView", request -> withPack(store, request.get("packId", ""), pack -> {
            JsonArray drugs = new JsonArray();
            for (JsonElement day : pack.getAsJsonArray("plan")) {
                for (JsonElement item : day.getAsJsonObject().getAsJsonArray("items")) {
                    for (JsonElement id : item.getAsJsonObject().has("medicines") ? item.getAsJsonObject().getAsJsonArray("medicines") : new JsonArray()) {
                        drugs.add(MedicineApi.drugView(store.medicines.get(id.getAsString())));
                    }
                }
            }
            return ok(drugs);
        }));

        backend.route("pack/carePlan/generateLinkByCarePlan", request -> OrderApi.withOrder(store, request, (user, order) ->
                ok(obj("carePlanUrl", "http://" + request.host + "/health/follow/form?orderId=" + str(order, "orderId")
                        + "&type=" + request.get("type", "") + "&dateTime=" + request.get("dateTime", "")
                        + "&careItemId=" + request.get("orderCareId", "")))));

        backend.route("pack/follow/appendCareUrl", request -> withItem(store, request, (user, item) ->
                ok(obj("followUrl", "http://" + request.host + "/health/follow/form?careItemId=" + str(item, "id")
                        + "&type=" + request.get("type", "") + "&dateTime=" + request.get("dateTime", "")))));

        // The follow-up form page that the links above name; submitting it (answer=…) keeps the answer on the care
        // item, or on the follow-up order for that day.
        backend.route("follow/form", request -> {
            JsonObject item = store.careItems.get(request.get("careItemId", ""));
            JsonObject pack = store.packs.get(request.get("packId", ""));
            JsonObject order = store.orders.get(request.get("orderId", ""));
            String answer = request.get("answer", "");
            if (!answer.isEmpty() && item != null) {
                item.add("answers", Util.array(List.of(obj("seq", "1", "questionName", str(item, "title"), "answer", answer, "level", 1))));
                Util.put(item, "status", ANSWERED);
                Util.put(item, "answerTime", System.currentTimeMillis());
            } else if (!answer.isEmpty() && order != null) {
                JsonObject answers = order.has("followAnswers") ? order.getAsJsonObject("followAnswers") : new JsonObject();
                answers.addProperty(request.get("day", "0"), answer);
                order.add("followAnswers", answers);
            }
            String title = item != null ? str(item, "title") : pack != null ? str(pack, "name") + " 第" + request.get("day", "1") + "天" : "随访表";
            StringBuilder hidden = new StringBuilder();
            for (String key : new String[] {"careItemId", "packId", "orderId", "day"}) {
                if (request.get(key) != null) {
                    hidden.append("<input type=\"hidden\" name=\"").append(key).append("\" value=\"").append(request.get(key)).append("\">");
                }
            }
            String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>"
                    + (answer.isEmpty() ? "" : "<p>已提交</p>") + "<form method=\"get\">" + hidden
                    + "<textarea name=\"answer\"></textarea><input type=\"submit\" value=\"提交\"></form></body></html>";
            return new Backend.Raw("text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
        });

        backend.route("pack/carenew/getPatientUnfinished", request -> OrderApi.withOrder(store, request, (user, order) -> {
            JsonArray rows = new JsonArray();
            JsonObject doctor = store.users.get(str(order, "doctorId"));
            for (JsonObject item : itemsOf(store, str(order, "orderId"))) {
                if (running(order) && status(item) == TO_DO && num(item, "type") != 20 && num(item, "type") != 60) {
                    JsonObject row = obj("id", str(item, "id"), "type", num(item, "type"), "fullSendTime", num(item, "fullSendTime"),
                            "doctorName", str(doctor, "name"), "doctorIconPath", str(doctor, "headPicFileName"));
                    row.add("lifeScaleItem", obj("lifeScaleName", str(item, "title")));
                    row.add("surveyItem", obj("surveyName", str(item, "title")));
                    row.add("checkItem", obj("checkName", str(item, "title")));
                    rows.add(row);
                }
            }
            return ok(rows);
        }));

        backend.route("pack/carenew/getRemainTime", request -> OrderApi.withOrder(store, request, (user, order) ->
                ok(String.valueOf(num(order, "helpTimes")))));

        backend.route("pack/carenew/getCalling", request -> OrderApi.withOrder(store, request, (user, order) ->
                ok(calling(order))));

        backend.route("pack/carenew/callHelp", request -> OrderApi.withOrder(store, request, (user, order) -> {
            if (order.has("calling")) {
                return refuse("您已求助，请等待医生回复");
            }
            if (num(order, "helpTimes") <= 0) {
                return refuse("求助次数已用完");
            }
            if (Util.empty(request.get("message"))) {
                return refuse("请填写求助内容");
            }
            Util.put(order, "helpTimes", num(order, "helpTimes") - 1);
            order.add("calling", obj("callTime", System.currentTimeMillis(), "helpMsg", request.get("message")));
            return ok(calling(order));
        }));

        backend.route("pack/carenew/cancenHelp", request -> OrderApi.withOrder(store, request, (user, order) -> {
            if (!order.has("calling")) {
                return refuse("没有进行中的求助");
            }
            order.remove("calling");
            Util.put(order, "helpTimes", num(order, "helpTimes") + 1);
            Util.put(order, "cancelCause", request.get("cancelCause", ""));
            return ok(new JsonArray());
        }));

        backend.route("pack/carenew/getFirstQuestion", request -> withItem(store, request, (user, item) -> {
            JsonObject questionnaire = store.questionnaires.get(str(item, "questionnaireId"));
            if (questionnaire == null) {
                return refuse("问卷不存在");
            }
            JsonObject first = questionnaire.getAsJsonArray("questions").get(0).getAsJsonObject();
            return ok(question(store, item, questionnaire, first, 0));
        }));

        backend.route("pack/carenew/saveAndNext", request -> withItem(store, request, (user, item) -> {
            JsonObject questionnaire = store.questionnaires.get(str(item, "questionnaireId"));
            if (questionnaire == null) {
                return refuse("问卷不存在");
            }
            if (status(item) != TO_DO) {
                return refuse("问卷已提交");
            }
            String seq = request.get("seq", "");
            JsonArray questions = questionnaire.getAsJsonArray("questions");
            int at = -1;
            for (int i = 0; i < questions.size(); i++) {
                if (seq.equals(str(questions.get(i).getAsJsonObject(), "seq"))) {
                    at = i;
                }
            }
            if (at < 0) {
                return refuse("问题不存在");
            }
            if (Util.empty(request.get("answerStr"))) {
                return refuse("请回答问题");
            }
            JsonArray answers = item.has("answers") ? item.getAsJsonArray("answers") : new JsonArray();
            for (int i = answers.size() - 1; i >= 0; i--) {
                if (seq.equals(str(answers.get(i).getAsJsonObject(), "seq"))) {
                    answers.remove(i);
                }
            }
            answers.add(obj("seq", seq, "questionName", request.get("questionName", str(questions.get(at).getAsJsonObject(), "name")),
                    "answer", request.get("answerStr"), "level", request.getInt("level", 1), "score", request.getInt("score", 0),
                    "remark", request.get("remark", ""), "tips", tipsOf(questions.get(at).getAsJsonObject(), request.get("answerStr"))));
            item.add("answers", answers);
            if (at + 1 < questions.size()) {
                return ok(question(store, item, questionnaire, questions.get(at + 1).getAsJsonObject(), at + 1));
            }
            return ok(obj("finished", 1, "totalCount", String.valueOf(questions.size()), "preTips", str(questionnaire, "endTips"),
                    "markedWords", markedWords(item)));
        }));

        backend.route("pack/carenew/submitAnswerSheet", request -> withItem(store, request, (user, item) -> {
            if (status(item) != TO_DO) {
                return refuse("问卷已提交");
            }
            JsonObject questionnaire = store.questionnaires.get(str(item, "questionnaireId"));
            int asked = questionnaire == null ? 0 : questionnaire.getAsJsonArray("questions").size();
            if (!item.has("answers") || item.getAsJsonArray("answers").size() < asked) {
                return refuse("请先回答所有问题");
            }
            Util.put(item, "status", ANSWERED);
            Util.put(item, "answerTime", System.currentTimeMillis());
            return ok(null);
        }));

        backend.route("pack/carenew/getAnswerDetail", request -> withItem(store, request, (user, item) -> {
            JsonArray answers = new JsonArray();
            for (JsonElement a : item.has("answers") ? item.getAsJsonArray("answers") : new JsonArray()) {
                answers.add(Util.pick(a.getAsJsonObject(), "questionName", "answer", "level", "tips"));
            }
            return ok(obj("createTimeStr", Util.format(num(item, "answerTime") > 0 ? num(item, "answerTime") : num(item, "fullSendTime"), "yyyy-MM-dd HH:mm"),
                    "markedWords", markedWords(item), "answers", answers));
        }));

        backend.route("pack/carenew/getMessage", request -> withItem(store, request, (user, item) -> {
            JsonArray messages = new JsonArray();
            for (JsonElement m : item.has("messages") ? item.getAsJsonArray("messages") : new JsonArray()) {
                messages.add(messageView(store, m.getAsJsonObject()));
            }
            return ok(messages);
        }));

        backend.route("pack/carenew/leaveMessage", request -> withItem(store, request, (user, item) -> leaveMessage(store, request, user, item, false)));
        backend.route("pack/carenew/submitAndLeaveMsg", request -> withItem(store, request, (user, item) -> leaveMessage(store, request, user, item, true)));

        backend.route("pack/carenew/getMedicalCareDetail", request -> withItem(store, request, (user, item) -> {
            JsonArray drugs = new JsonArray();
            for (JsonElement id : item.has("medicines") ? item.getAsJsonArray("medicines") : new JsonArray()) {
                drugs.add(MedicineApi.drugView(store.medicines.get(id.getAsString())));
            }
            return ok(drugs);
        }));

        backend.route("pack/carenew/getCheckItemDetail", request -> {
            JsonObject user = me(store, request);
            if (user == null) {
                return LOGIN_LOST;
            }
            String fromId = request.get("fromId", "");
            JsonObject bill = "1".equals(request.get("type")) ? store.checkBills.get(str(store.careItems.get(fromId), "checkBillId"))
                    : store.checkBills.get(fromId);
            if (bill == null || !Util.id(user).equals(str(bill, "userId"))) {
                return refuse("检查单不存在");
            }
            JsonArray checks = new JsonArray();
            for (JsonElement check : bill.getAsJsonArray("checkItemList")) {
                checks.add(MeApi.checkItemView(check.getAsJsonObject(), bill));
            }
            return ok(obj("checks", checks, "checkBillId", str(bill, "id"), "forwardDays", num(bill, "forwardDays"),
                    "reminders", str(bill, "reminders"), "checkTimeStr", Util.format(num(bill, "checkTime"), "yyyy-MM-dd")));
        });

        backend.route("pack/carenew/uploadCheckItem", request -> MeApi.saveCheckResult(store, request));

        backend.route("pack/followReForm/findFollowUpTemplateDetail", request -> withPack(store, request.get("packId", ""), pack ->
                ok(followView(request, pack, null))));

        backend.route("pack/followReForm/findFollowUpTemplateDetailByOrderId", request -> OrderApi.withOrder(store, request, (user, order) -> {
            JsonObject pack = store.packs.get(str(order, "packId"));
            return pack == null ? refuse("随访方案不存在") : ok(followView(request, pack, order));
        }));
    }

    /** Creates the care items of a bought plan: each day's items, sent at their time counted from the order. */
    static void startPlan(Store store, JsonObject order, JsonObject pack) {
        if (pack == null || !pack.has("plan")) {
            return;
        }
        Util.put(order, "helpTimes", num(pack, "helpTimes"));
        long start = Util.dayStart(num(order, "createTime"));
        for (JsonElement day : pack.getAsJsonArray("plan")) {
            long seq = num(day.getAsJsonObject(), "dateSeq");
            for (JsonElement element : day.getAsJsonObject().getAsJsonArray("items")) {
                JsonObject item = element.getAsJsonObject().deepCopy();
                String[] hm = str(item, "sendTime").isEmpty() ? new String[] {"9", "0"} : str(item, "sendTime").split(":");
                String id = store.newId();
                Util.put(item, "id", id);
                Util.put(item, "orderId", str(order, "orderId"));
                Util.put(item, "userId", str(order, "userId"));
                Util.put(item, "dateSeq", seq);
                Util.put(item, "fullSendTime", start + (seq - 1) * Util.DAY + (Long.parseLong(hm[0]) * 60 + Long.parseLong(hm[1])) * 60000);
                Util.put(item, "status", 0);
                if (num(item, "type") == 50) {
                    Util.put(item, "checkBillId", MeApi.newCheckBill(store, order, item));
                }
                store.careItems.put(id, item);
            }
        }
    }

    /** The item's status now: an unsent item whose time has come is to do. */
    static int status(JsonObject item) {
        int status = (int) num(item, "status");
        return status == 0 && num(item, "fullSendTime") <= System.currentTimeMillis() ? TO_DO : status;
    }

    /** A plan runs once its order is paid (and until it is cancelled). */
    static boolean running(JsonObject order) {
        return num(order, "orderStatus") == OrderApi.PAID || num(order, "orderStatus") == OrderApi.DONE;
    }

    static List<JsonObject> itemsOf(Store store, String orderId) {
        List<JsonObject> items = Util.where(store.careItems.values(), i -> orderId.equals(str(i, "orderId")));
        items.sort(Comparator.comparingLong(i -> num(i, "fullSendTime")));
        return items;
    }

    static String typeName(long type) {
        switch ((int) type) {
            case 10: return "病情跟踪";
            case 20: return "用药关怀";
            case 30: return "生活量表";
            case 40: return "调查问卷";
            case 50: return "检查检验";
            default: return "其他提醒";
        }
    }

    /** A care item as the app's Ghnr; with the order, its state and times. */
    private static JsonObject ghnr(Store store, JsonObject item, JsonObject order) {
        long type = num(item, "type");
        String title = str(item, "title").isEmpty() ? typeName(type) : str(item, "title");
        int level = 1;
        for (JsonElement a : item.has("answers") ? item.getAsJsonArray("answers") : new JsonArray()) {
            level = Math.max(level, a.getAsJsonObject().get("level").getAsInt());
        }
        int messages = item.has("messages") ? item.getAsJsonArray("messages").size() : 0;
        JsonObject detail = obj("level", level, "messageCount", messages, "content", str(item, "content"),
                "checkName", title, "lifeScaleName", title, "surveyName", title,
                "lifeScaleId", str(item, "questionnaireId"), "surveyId", str(item, "questionnaireId"));
        JsonObject g = obj("type", type, "title", title, "sendTime", str(item, "sendTime").isEmpty() ? "09:00" : str(item, "sendTime"),
                "illnessTrack", detail, "lifeScaleItem", detail, "surveyItem", detail.deepCopy(), "checkItem", detail.deepCopy(),
                "otherRemind", detail.deepCopy(), "medicalCare", obj("recipeId", str(item, "id")));
        if (order != null) {
            int status = running(order) ? status(item) : 0;
            Util.put(g, "id", str(item, "id"));
            Util.put(g, "status", status);
            Util.put(g, "isSend", status > 0);
            Util.put(g, "isDone", status >= ANSWERED);
            Util.put(g, "fullSendTime", String.valueOf(num(item, "fullSendTime")));
            Util.put(g, "fullDateStr", Util.format(num(item, "fullSendTime"), "yyyy-MM-dd"));
            Util.put(g, "schedulePlanId", str(order, "orderId") + "-" + num(item, "dateSeq"));
        }
        return g;
    }

    private static JsonObject planHead(Store store, JsonObject pack) {
        JsonArray ratios = new JsonArray();
        for (String id : planDoctors(pack)) {
            JsonObject d = store.users.get(id);
            ratios.add(obj("userId", id, "doctoreName", str(d, "name"), "doctorePic", str(d, "headPicFileName"), "title", str(d, "title"),
                    "departments", str(d, "departments"), "groupType", id.equals(str(pack, "doctorId")) ? 1 : 2));
        }
        return obj("templateId", str(pack, "id"), "careName", str(pack, "name"), "careDesc", str(pack, "description"),
                "price", num(pack, "price"), "helpTimes", String.valueOf(num(pack, "helpTimes")), "doctoreRatios", ratios);
    }

    private static List<String> planDoctors(JsonObject pack) {
        List<String> ids = new ArrayList<>();
        ids.add(str(pack, "doctorId"));
        for (String id : Util.list(pack, "doctorIds")) {
            if (!ids.contains(id)) {
                ids.add(id);
            }
        }
        return ids;
    }

    private static JsonArray doctorGroup(Store store, List<String> ids) {
        JsonArray rows = new JsonArray();
        for (String id : ids) {
            JsonObject d = store.users.get(id);
            if (d != null) {
                rows.add(obj("doctorId", id, "doctorName", str(d, "name"), "title", str(d, "title"), "groupName", str(d, "groupName"),
                        "cureNum", DoctorApi.cureNum(store, id), "departments", str(d, "departments"), "disease", str(d, "skill"),
                        "groupType", rows.size() == 0 ? 1 : 2, "headPicFileName", str(d, "headPicFileName")));
            }
        }
        return rows;
    }

    private static JsonObject question(Store store, JsonObject item, JsonObject questionnaire, JsonObject q, int index) {
        JsonObject order = store.orders.get(str(item, "orderId"));
        JsonObject patient = store.users.get(str(item, "userId"));
        JsonObject doctor = store.users.get(str(order, "doctorId"));
        JsonObject data = Util.pick(q, "seq", "name", "type", "options");
        Util.put(data, "totalCount", String.valueOf(questionnaire.getAsJsonArray("questions").size()));
        Util.put(data, "finished", 0);
        Util.put(data, "preTips", index == 0 ? str(questionnaire, "preTips") : "");
        Util.put(data, "patientIconPath", str(patient, "headPicFileName"));
        Util.put(data, "doctorIconPath", str(doctor, "headPicFileName"));
        return data;
    }

    private static String tipsOf(JsonObject question, String answer) {
        for (JsonElement option : question.has("options") ? question.getAsJsonArray("options") : new JsonArray()) {
            if (answer.equals(str(option.getAsJsonObject(), "name"))) {
                return str(option.getAsJsonObject(), "tips");
            }
        }
        return "";
    }

    /** What the answers say: the worst level among them decides. */
    private static String markedWords(JsonObject item) {
        int level = 1;
        for (JsonElement a : item.has("answers") ? item.getAsJsonArray("answers") : new JsonArray()) {
            level = Math.max(level, a.getAsJsonObject().get("level").getAsInt());
        }
        return level >= 3 ? "您的情况需要医生关注，建议向医生求助。" : level == 2 ? "请注意休息，按时服药，如有不适及时留言。" : "您的情况良好，请继续保持。";
    }

    /** The open call for help (callTime 0 when there is none) and the calls left. */
    private static JsonObject calling(JsonObject order) {
        JsonObject calling = order.has("calling") ? order.getAsJsonObject("calling") : new JsonObject();
        return obj("callTime", num(calling, "callTime"), "helpMsg", str(calling, "helpMsg"), "remainTimes", num(order, "helpTimes"));
    }

    private static Object leaveMessage(Store store, Backend.Request request, JsonObject user, JsonObject item, boolean submit) {
        if (Util.empty(request.get("message")) && Util.csv(request.get("images")).isEmpty()) {
            return refuse("请输入留言内容");
        }
        if (submit) {
            if (status(item) != TO_DO) {
                return refuse("问卷已提交");
            }
            Util.put(item, "status", ANSWERED);
            Util.put(item, "answerTime", System.currentTimeMillis());
        }
        JsonObject message = obj("userId", Util.id(user), "message", request.get("message", ""),
                "images", Util.strings(Util.csv(request.get("images"))), "createTime", System.currentTimeMillis());
        JsonArray messages = item.has("messages") ? item.getAsJsonArray("messages") : new JsonArray();
        messages.add(message);
        item.add("messages", messages);
        return ok(messageView(store, message));
    }

    private static JsonObject messageView(Store store, JsonObject message) {
        JsonObject author = store.users.get(str(message, "userId"));
        JsonObject view = obj("userName", str(author, "name"), "userIcon", str(author, "headPicFileName"), "message", str(message, "message"),
                "createTimeStr", Util.format(num(message, "createTime"), "yyyy-MM-dd HH:mm"),
                "images", message.has("images") ? message.get("images").deepCopy() : new JsonArray());
        Util.put(view, "voice", message.has("voice") ? str(message, "voice") : null);
        return view;
    }

    private static JsonObject followView(Backend.Request request, JsonObject pack, JsonObject order) {
        JsonArray days = new JsonArray();
        for (JsonElement day : pack.has("followUpDays") ? pack.getAsJsonArray("followUpDays") : new JsonArray()) {
            JsonArray details = new JsonArray();
            for (JsonElement detail : day.getAsJsonObject().getAsJsonArray("followUpDayDetails")) {
                JsonObject d = detail.getAsJsonObject().deepCopy();
                long dayNum = num(day.getAsJsonObject(), "dayNum");
                // An order's forms are answered (2) once the day's form was submitted, else not yet (1); a template's have no status.
                if (order != null) {
                    Util.put(d, "status", order.has("followAnswers") && order.getAsJsonObject("followAnswers").has(String.valueOf(dayNum)) ? 2 : 1);
                }
                Util.put(d, "dayname", "第" + dayNum + "天");
                Util.put(d, "followUpUrl", "http://" + request.host + "/health/follow/form?packId=" + str(pack, "id") + "&day=" + dayNum
                        + (order == null ? "" : "&orderId=" + str(order, "orderId")));
                details.add(d);
            }
            days.add(obj("dayNum", num(day.getAsJsonObject(), "dayNum"), "followUpDayDetails", details));
        }
        return obj("name", str(pack, "name"), "description", str(pack, "description"), "followUpDays", days);
    }

    private static Object withPack(Store store, String packId, java.util.function.Function<JsonObject, Object> handler) {
        JsonObject pack = store.packs.get(packId);
        return pack == null ? refuse("服务不存在") : handler.apply(pack);
    }

    interface ItemHandler {
        Object apply(JsonObject user, JsonObject item);
    }

    /** Runs the handler with the caller's care item named by careItemId, or refuses. */
    static Object withItem(Store store, Backend.Request request, ItemHandler handler) {
        JsonObject user = me(store, request);
        if (user == null) {
            return LOGIN_LOST;
        }
        JsonObject item = store.careItems.get(request.get("careItemId", ""));
        if (item == null || !Util.id(user).equals(str(item, "userId"))) {
            return refuse("关怀项不存在");
        }
        return handler.apply(user, item);
    }
}
