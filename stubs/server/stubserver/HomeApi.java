/*
 * The home tab's endpoints: health articles, the user's schedule (from the orders and booked visits in the store).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static stubserver.Backend.ok;
import static stubserver.Util.LOGIN_LOST;
import static stubserver.Util.me;
import static stubserver.Util.num;
import static stubserver.Util.obj;
import static stubserver.Util.str;

final class HomeApi {

    /** The answer to a schedule request whose date is missing or not a date. */
    static final String DATE_WRONG = "日期格式错误";

    private HomeApi() {
    }

    static void register(Backend backend) {
        Store store = backend.store;

        backend.route("document/getDocumentList", request -> {
            String type = request.get("documentType", "");
            boolean shownOnly = "1".equals(request.get("isShow"));
            List<JsonObject> found = Util.where(store.documents.values(), d -> (type.isEmpty() || type.equals(str(d, "documentType")))
                    && (!shownOnly || d.has("isShow") && d.get("isShow").getAsBoolean()));
            found.sort(Comparator.comparingLong((JsonObject d) -> num(d, "createTime")).reversed());
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject d : found) {
                rows.add(Util.pick(d, "id", "title", "description", "copyPath", "documentType", "createTime"));
            }
            return ok(Util.page(rows, request, 10));
        });

        backend.route("document/viewDocumentDetail", request -> {
            JsonObject document = store.documents.get(request.get("id", ""));
            if (document == null) {
                return ok(obj("status", false, "msg", "文档不存在"));
            }
            return ok(obj("status", true, "url", "http://" + request.host + "/health/document/show?id=" + str(document, "id"),
                    "collect", "0", "isTop", "0", "title", str(document, "title")));
        });

        // The article page that viewDocumentDetail's url names; the app appends "?information=<ms>" to that url.
        backend.route("document/show", request -> {
            JsonObject d = store.documents.get(request.get("id", "").split("\\?")[0]);
            if (d == null) {
                return null;
            }
            String html = "<html><head><meta charset=\"utf-8\"><title>" + str(d, "title") + "</title></head><body><h3>"
                    + str(d, "title") + "</h3><p>" + str(d, "content") + "</p></body></html>";
            return new Backend.Raw("text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
        });

        backend.route("pack/orderExpand/get3Schedule", request -> {
            JsonObject user = me(store, request);
            if (user == null) {
                return LOGIN_LOST;
            }
            if (Util.parseDate(request.get("startDate")) <= 0) {
                return Backend.refuse(DATE_WRONG);
            }
            long from = Util.dayStart(Util.parseDate(request.get("startDate")));
            JsonArray rows = new JsonArray();
            for (JsonObject order : ordersWithTime(store, Util.id(user), from, from + 3 * Util.DAY)) {
                JsonObject row = scheduleRow(store, order);
                JsonObject doctor = store.users.get(str(order, "doctorId"));
                Util.put(row, "appointTime", num(order, "appointTime"));
                Util.put(row, "doctorId", str(order, "doctorId"));
                Util.put(row, "patientId", str(order, "patientId"));
                Util.put(row, "patientName", str(store.patients.get(str(order, "patientId")), "userName"));
                Util.put(row, "doctorHeadIcon", str(doctor, "headPicFileName"));
                Util.put(row, "doctorTele", str(doctor, "telephone"));
                rows.add(row);
            }
            return ok(obj("pageData", rows, "total", rows.size()));
        });

        backend.route("pack/orderExpand/getSchedule", request -> {
            JsonObject user = me(store, request);
            if (user == null) {
                return LOGIN_LOST;
            }
            if (Util.parseDate(request.get("searchDate")) <= 0) {
                return Backend.refuse(DATE_WRONG);
            }
            long day = Util.dayStart(Util.parseDate(request.get("searchDate")));
            JsonArray orders = new JsonArray();
            for (JsonObject order : ordersWithTime(store, Util.id(user), day, day + Util.DAY)) {
                orders.add(scheduleRow(store, order));
            }
            JsonArray duties = new JsonArray();
            for (JsonObject visit : visitsIn(store, Util.id(user), day, day + Util.DAY)) {
                duties.add(visitRow(visit));
            }
            return ok(obj("orderScheduleVo", orders, "onDutyScheduleVo", duties));
        });

        backend.route("pack/orderExpand/scheduleTime", request -> {
            JsonObject user = me(store, request);
            if (user == null) {
                return LOGIN_LOST;
            }
            if (Util.parseDate(request.get("searchDate")) <= 0) {
                return Backend.refuse(DATE_WRONG);
            }
            java.util.Calendar month = java.util.Calendar.getInstance();
            month.setTimeInMillis(Util.dayStart(Util.parseDate(request.get("searchDate"))));
            month.set(java.util.Calendar.DAY_OF_MONTH, 1);
            long from = month.getTimeInMillis();
            month.add(java.util.Calendar.MONTH, 1);
            java.util.Set<String> days = new java.util.TreeSet<>();
            for (JsonObject order : ordersWithTime(store, Util.id(user), from, month.getTimeInMillis())) {
                days.add(Util.format(num(order, "appointTime"), "yyyy-MM-dd"));
            }
            for (JsonObject visit : visitsIn(store, Util.id(user), from, month.getTimeInMillis())) {
                days.add(Util.format(num(visit, "scheduleTime"), "yyyy-MM-dd"));
            }
            JsonArray marks = new JsonArray();
            for (String d : days) {
                marks.add(obj("scheduleTime", d));
            }
            return ok(marks);
        });

        backend.route("pack/orderExpand/getSchedules", request -> {
            JsonObject user = me(store, request);
            if (user == null) {
                return LOGIN_LOST;
            }
            if (Util.parseDate(request.get("searchDate")) <= 0) {
                return Backend.refuse(DATE_WRONG);
            }
            long from = Util.dayStart(Util.parseDate(request.get("searchDate")));
            Map<String, JsonArray> byDay = new TreeMap<>();
            for (JsonObject order : ordersWithTime(store, Util.id(user), from, Long.MAX_VALUE)) {
                byDay.computeIfAbsent(Util.format(num(order, "appointTime"), "yyyy-MM-dd"), k -> new JsonArray()).add(scheduleRow(store, order));
            }
            List<JsonObject> days = new ArrayList<>();
            for (Map.Entry<String, JsonArray> day : byDay.entrySet()) {
                JsonObject first = day.getValue().get(0).getAsJsonObject();
                first.addProperty("catagory", day.getKey());
                days.add(obj("dateStr", day.getKey(), "voList", day.getValue()));
            }
            return ok(Util.page(days, request, 15));
        });
    }

    static long parseOr(String date, long fallback) {
        long parsed = Util.parseDate(date);
        return parsed > 0 ? parsed : fallback;
    }

    /** The user's orders that are neither cancelled nor unbooked, whose appointment falls in [from, to), by time. */
    static List<JsonObject> ordersWithTime(Store store, String userId, long from, long to) {
        List<JsonObject> found = Util.where(store.orders.values(), o -> userId.equals(str(o, "userId"))
                && num(o, "appointTime") >= from && num(o, "appointTime") < to && num(o, "orderStatus") != OrderApi.CANCELLED);
        found.sort(Comparator.comparingLong(o -> num(o, "appointTime")));
        return found;
    }

    static List<JsonObject> visitsIn(Store store, String userId, long from, long to) {
        List<JsonObject> found = Util.where(store.visits.values(), v -> userId.equals(str(v, "userId"))
                && num(v, "scheduleTime") >= from && num(v, "scheduleTime") < to);
        found.sort(Comparator.comparingLong(v -> num(v, "scheduleTime")));
        return found;
    }

    /** An order as a schedule row: "yyyy-MM-dd HH:mm", the service's name and price, the doctor. */
    static JsonObject scheduleRow(Store store, JsonObject order) {
        JsonObject doctor = store.users.get(str(order, "doctorId"));
        return obj("orderId", str(order, "orderId"),
                "scheduleTime", Util.format(num(order, "appointTime"), "yyyy-MM-dd HH:mm"),
                "scheduleType", num(order, "packType") == 2 ? 2 : 1,
                "title", OrderApi.serviceName(store, order),
                "price", OrderApi.yuan(num(order, "price")),
                "doctorName", str(doctor, "name"),
                "relationId", str(order, "msgGroupId"));
    }

    static JsonObject visitRow(JsonObject visit) {
        return obj("scheduleTime", Util.format(num(visit, "scheduleTime"), "yyyy-MM-dd HH:mm"),
                "offlineName", str(visit, "offlineName"), "hospital", str(visit, "hospital"));
    }
}
