/*
 * Finding doctors: doctor groups and their departments, search, disease categories, doctors on duty, a doctor's
 * profile, services (packs), outpatient timetable, and the doctor assistant (guide) that arranges phone consultations.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

import static stubserver.Backend.answer;
import static stubserver.Backend.ok;
import static stubserver.Backend.refuse;
import static stubserver.Util.LOGIN_LOST;
import static stubserver.Util.me;
import static stubserver.Util.num;
import static stubserver.Util.obj;
import static stubserver.Util.str;

/**
 * Registers path-keyed handlers on the backend that answer doctor-group, doctor, disease,
 * department, service and timetable lookups and the doctor-assistant actions from the maps of the
 * one store that register captures. Many doctor lists pass each matching user through expert,
 * which works out the lowest price, the open services, the count of treated orders and whether the
 * viewer already has the doctor from the store's packs and orders, and then slice or page the
 * rows. Assistant actions first check the login and that the named order or session belongs to the
 * caller. note appends a timed message to the session keyed by the order's msgGroupId, creating
 * that session with status 21 if it is absent. endService sets status 22, which guide/exist treats
 * as finished.
 */
final class DoctorApi {

    private DoctorApi() {
    }

    static void register(Backend backend) {
        Store store = backend.store;

        backend.route("groupSearch/findAllGroup", request -> ok(Util.slice(groupViews(store, new ArrayList<>(store.groups.values())), request, 10)));

        backend.route("groupSearch/findRecommDisease", request -> {
            JsonArray tags = new JsonArray();
            for (JsonObject disease : Util.where(store.diseases.values(), d -> d.has("recommended") && d.get("recommended").getAsBoolean())) {
                tags.add(obj("diseasesId", str(disease, "id"), "diseasesName", str(disease, "name"), "imgPath", str(disease, "imgPath")));
            }
            return ok(tags);
        });

        backend.route("groupSearch/findGroupByKeyWord", request -> {
            String keyword = request.get("keyword", "").trim();
            if (keyword.isEmpty()) {
                return refuse("请输入关键字");
            }
            List<JsonObject> found = Util.where(store.groups.values(), g -> (str(g, "groupName") + str(g, "disease") + str(g, "introduction")).contains(keyword));
            return ok(Util.slice(groupViews(store, found), request, 10));
        });

        backend.route("groupSearch/findDoctoreByKeyWord", request -> {
            String keyword = request.get("keyword", "").trim();
            if (keyword.isEmpty()) {
                return refuse("请输入关键字");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject d : doctors(store)) {
                if ((str(d, "name") + str(d, "skill") + str(d, "departments") + str(d, "hospital") + str(d, "groupName")).contains(keyword)) {
                    rows.add(expert(store, d, me(store, request)));
                }
            }
            return ok(Util.slice(rows, request, 10));
        });

        backend.route("groupSearch/findGroupBaseInfo", request -> {
            JsonObject group = store.groups.get(request.get("docGroupId", ""));
            return group == null ? refuse("医生集团不存在") : ok(groupView(store, group));
        });

        backend.route("groupSearch/findDoctorOnlineByGroup", request -> {
            JsonObject group = store.groups.get(request.get("docGroupId", ""));
            if (group == null) {
                return refuse("医生集团不存在");
            }
            int size = request.getInt("pageSize", 7);
            List<JsonObject> departments = new ArrayList<>();
            for (JsonElement element : group.getAsJsonArray("departments")) {
                JsonObject dept = element.getAsJsonObject();
                JsonArray members = new JsonArray();
                for (JsonObject d : doctorsOf(store, str(group, "groupId"), str(dept, "deptName"), null)) {
                    if (members.size() < size) {
                        members.add(expert(store, d, me(store, request)));
                    }
                }
                departments.add(obj("id", str(dept, "id"), "deptName", str(dept, "deptName"), "groupDoctorInfoLists", members));
            }
            return ok(obj("pageData", Util.array(departments), "total", departments.size()));
        });

        backend.route("groupSearch/findDoctorByGroupForPatient", request -> doctorPage(store, request,
                doctorsOf(store, request.get("docGroupId", ""), null, null)));
        backend.route("groupSearch/findDoctorOnlineByGroupAndDept", request -> doctorPage(store, request,
                doctorsOf(store, request.get("docGroupId", ""), request.get("deptName", ""), null)));
        backend.route("groupSearch/findProDoctorByGroupId", request -> doctorPage(store, request,
                doctorsOf(store, request.get("docGroupId", ""), null, request.get("specialistId", ""))));
        backend.route("groupSearch/findDoctorByGroup", request -> doctorPage(store, request,
                doctorsOf(store, request.get("docGroupId", request.get("groupId", "")), null, null)));

        backend.route("groupSearch/findOnDutyToday", request -> {
            int today = weekday(System.currentTimeMillis());
            return bookable(store, request, d -> {
                for (JsonElement slot : offline(d)) {
                    if (slot.getAsJsonObject().get("week").getAsInt() == today) {
                        return true;
                    }
                }
                return false;
            }, d -> num(d, "clinicPrice"));
        });

        backend.route("groupSearch/findOrderDoctor", request -> bookable(store, request, d -> offline(d).size() > 0, d -> {
            List<JsonObject> phone = Util.where(packsOf(store, str(d, "userId")), p -> num(p, "packType") == 2);
            return phone.isEmpty() ? num(d, "clinicPrice") : num(phone.get(0), "price");
        }));

        backend.route("groupSearch/getPatientDoctor", request -> {
            JsonObject user = me(store, request);
            if (user == null) {
                return LOGIN_LOST;
            }
            JsonArray users = new JsonArray();
            for (String id : myDoctorIds(store, Util.id(user))) {
                users.add(expert(store, store.users.get(id), user));
            }
            return ok(obj("users", users));
        });

        backend.route("base/getOneLevelDisease", request -> {
            String parent = request.get("parentId", "");
            JsonArray rows = new JsonArray();
            for (JsonObject d : Util.where(store.diseases.values(), d -> parent.equals(str(d, "parentId")))) {
                boolean leaf = Util.where(store.diseases.values(), c -> str(d, "id").equals(str(c, "parentId"))).isEmpty();
                rows.add(obj("id", str(d, "id"), "name", str(d, "name"), "leaf", leaf, "isLeaf", leaf ? "1" : "0"));
            }
            return ok(rows);
        });

        backend.route("dept/findByParent", request -> {
            String parent = request.get("parentId", "");
            JsonArray rows = new JsonArray();
            for (JsonObject d : Util.where(store.depts.values(), d -> parent.equals(str(d, "parentId")))) {
                boolean leaf = Util.where(store.depts.values(), c -> str(d, "id").equals(str(c, "parentId"))).isEmpty();
                rows.add(obj("id", str(d, "id"), "name", str(d, "name"), "leaf", String.valueOf(leaf), "isLeaf", leaf ? "1" : "0"));
            }
            return ok(rows);
        });

        backend.route("diseaseType/findByDept", request -> {
            String dept = request.get("deptId", "");
            JsonArray rows = new JsonArray();
            for (JsonObject d : Util.where(store.diseases.values(), d -> dept.equals(str(d, "deptId")))) {
                rows.add(obj("id", str(d, "id"), "name", str(d, "name"), "leaf", true));
            }
            return ok(rows);
        });

        backend.route("doctor/basicInfo", request -> withDoctor(store, request.get("doctorId", ""), d ->
                ok(Util.pick(d, "name", "headPicFileName", "title", "hospital", "departments", "doctorNum", "groupName"))));

        backend.route("doctor/getIntro", request -> withDoctor(store, request.get("userId", ""), d -> {
            JsonArray expertise = new JsonArray();
            for (String name : str(d, "skill").split("[、，,]")) {
                if (!name.isEmpty()) {
                    expertise.add(obj("name", name));
                }
            }
            return ok(obj("role", str(d, "role").isEmpty() ? "1" : str(d, "role"), "introduction", str(d, "introduction"),
                    "skill", str(d, "skill"), "expertise", expertise, "onLineState", str(d, "onLineState"),
                    "isFree", String.valueOf(num(d, "clinicPrice") == 0), "price", num(d, "clinicPrice")));
        }));

        backend.route("user/get", request -> {
            JsonObject user = store.users.get(request.get("userId", ""));
            if (user == null) {
                return refuse("用户不存在");
            }
            return ok(userView(user));
        });

        backend.route("pack/pack/query", request -> packs(store, request));
        backend.route("pack/pack/queryPack", request -> packs(store, request));

        backend.route("pack/pack/get", request -> {
            JsonObject pack = store.packs.get(request.get("id", ""));
            if (pack == null) {
                return refuse("服务不存在");
            }
            JsonObject view = packView(pack);
            view.addProperty("price", String.valueOf(num(pack, "price")));
            return ok(view);
        });

        backend.route("schedule/getOfflines", request -> withDoctor(store, request.get("doctorId", ""), d -> {
            List<String> hospitals = new ArrayList<>();
            for (JsonElement slot : offline(d)) {
                String hospital = str(slot.getAsJsonObject(), "hospital");
                if (!hospitals.contains(hospital)) {
                    hospitals.add(hospital);
                }
            }
            Calendar monday = Calendar.getInstance();
            monday.setTimeInMillis(Util.dayStart(System.currentTimeMillis()));
            monday.add(Calendar.DAY_OF_MONTH, 1 - weekday(monday.getTimeInMillis()));
            List<String> days = new ArrayList<>();
            for (int i = 0; i < 7; i++) {
                days.add(Util.format(monday.getTimeInMillis() + i * Util.DAY, "yyyyMMdd"));
            }
            return ok(obj("hospital", Util.strings(hospitals), "days", Util.strings(days), "offline", offline(d).deepCopy()));
        }));

        registerGuide(backend, store);
    }

    private static void registerGuide(Backend backend, Store store) {
        backend.route("guide/exist", request -> {
            JsonObject user = me(store, request);
            if (user == null) {
                return LOGIN_LOST;
            }
            for (JsonObject guide : store.guides.values()) {
                if (Util.id(user).equals(str(guide, "userId")) && num(guide, "status") != 22 && num(guide, "status") != 0) {
                    return answer(Backend.FAILED, "您还有未结束的导医咨询",
                            obj("gid", str(guide, "gid"), "gname", str(store.orders.get(str(guide, "orderId")), "packName")));
                }
            }
            return ok(null);
        });

        backend.route("guide/findDoctors", request -> withGuideOrder(store, request, request.get("orderId", ""), (user, order) -> {
            JsonObject doctor = store.users.get(str(order, "doctorId"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject d : doctors(store)) {
                if (d == doctor || "2".equals(str(d, "role"))
                        || ("true".equals(request.get("isCity")) && !province(d).equals(province(doctor)))
                        || ("true".equals(request.get("isHospital")) && !str(d, "hospital").equals(str(doctor, "hospital")))
                        || ("true".equals(request.get("isTitle")) && !str(d, "title").equals(str(doctor, "title")))) {
                    continue;
                }
                rows.add(obj("doctorId", str(d, "userId"), "hospital", str(d, "hospital"), "name", str(d, "name"), "title", str(d, "title"),
                        "skill", str(d, "skill"), "headPicFileName", str(d, "headPicFileName"), "departments", str(d, "departments")));
            }
            return ok(Util.page(rows, request, 10));
        }));

        backend.route("guide/sendCommendMsg", request -> withGuideOrder(store, request, request.get("orderId", ""), (user, order) -> {
            note(store, order, "请医生助手帮我推荐名医");
            return ok(null);
        }));

        backend.route("guide/sendOnWaiterMsg", request -> withGuideOrder(store, request, request.get("orderId", ""), (user, order) -> {
            note(store, order, "我愿意继续等待");
            return ok(null);
        }));

        backend.route("guide/sendDoctorCard", request -> withGuideOrder(store, request, request.get("orderId", ""), (user, order) -> {
            JsonObject doctor = store.users.get(request.get("doctorId", ""));
            if (doctor == null || doctor.get("userType").getAsInt() != 3) {
                return refuse("医生不存在");
            }
            Util.put(order, "doctorId", Util.id(doctor));
            note(store, order, "预约医生：" + str(doctor, "name"));
            return ok(null);
        }));

        backend.route("guide/endService", request -> {
            JsonObject user = me(store, request);
            if (user == null) {
                return LOGIN_LOST;
            }
            JsonObject guide = store.guides.get(request.get("gid", ""));
            if (guide == null || !Util.id(user).equals(str(guide, "userId"))) {
                return refuse("会话不存在");
            }
            if (num(guide, "status") == 22) {
                return refuse("服务已结束");
            }
            Util.put(guide, "status", 22);
            return ok(null);
        });

        backend.route("guide/orderDisease", request -> {
            JsonObject user = me(store, request);
            if (user == null) {
                return LOGIN_LOST;
            }
            JsonObject guide = store.guides.get(request.get("gid", ""));
            if (guide == null || !Util.id(user).equals(str(guide, "userId"))) {
                return refuse("会话不存在");
            }
            JsonObject order = store.orders.get(str(guide, "orderId"));
            JsonObject patient = store.patients.get(str(order, "patientId"));
            return ok(obj("orderId", str(guide, "orderId"), "diseaseDesc", str(order, "diseaseDesc"),
                    "imgStringPath", order != null && order.has("imgStringPath") ? order.get("imgStringPath").deepCopy() : new JsonArray(),
                    "orderVo", obj("patientName", str(patient, "userName"), "telephone", str(order, "telephone"))));
        });

        backend.route("guide/updateOrderDisease", request -> withGuideOrder(store, request, request.get("orderId", ""), (user, order) -> {
            if (Util.empty(request.get("diseaseDesc"))) {
                return refuse("请填写病情描述");
            }
            Util.put(order, "diseaseDesc", request.get("diseaseDesc"));
            order.add("imgStringPath", Util.strings(Util.csv(request.get("imgStringPath"))));
            return ok(null);
        }));

        backend.route("guide/addDialogueImg", request -> withGuideOrder(store, request, request.get("orderId", ""), (user, order) -> {
            JsonArray images = order.has("imgStringPath") ? order.getAsJsonArray("imgStringPath") : new JsonArray();
            for (String image : Util.csv(request.get("imgs"))) {
                images.add(image);
            }
            order.add("imgStringPath", images);
            return ok(null);
        }));

        backend.route("article/statisticsArticleVisit", request -> {
            JsonObject document = store.documents.get(request.get("articleId", ""));
            if (document == null) {
                return refuse("文章不存在");
            }
            Util.put(document, "visits", num(document, "visits") + 1);
            return ok(null);
        });
    }

    // ---- shared helpers ----

    /** A user as the user lookups answer: a doctor with the doctor block. */
    static JsonObject userView(JsonObject user) {
        JsonObject view = Store.publicView(user);
        if (user.get("userType").getAsInt() == 3) {
            view.add("doctor", Util.pick(user, "doctorNum", "title", "hospital", "departments", "skill", "introduction"));
        }
        return view;
    }

    static List<JsonObject> doctors(Store store) {
        return Util.where(store.users.values(), u -> u.get("userType").getAsInt() == 3);
    }

    /** The group's doctors, optionally of one department (by name) or specialty (department or its parent id). */
    static List<JsonObject> doctorsOf(Store store, String groupId, String deptName, String specialistId) {
        return Util.where(doctors(store), d -> groupId.equals(str(d, "groupId"))
                && (Util.empty(deptName) || deptName.equals(str(d, "departments")))
                && (Util.empty(specialistId) || inDept(store, d, specialistId)));
    }

    /** The doctor works in the department: a hospital department (or its parent), or a department of the doctor's group. */
    static boolean inDept(Store store, JsonObject doctor, String deptId) {
        String id = str(doctor, "deptId");
        if (deptId.equals(id) || deptId.equals(str(store.depts.get(id), "parentId"))) {
            return true;
        }
        JsonObject group = store.groups.get(str(doctor, "groupId"));
        for (JsonElement dept : group == null ? new JsonArray() : group.getAsJsonArray("departments")) {
            if (deptId.equals(str(dept.getAsJsonObject(), "id")) && str(dept.getAsJsonObject(), "deptName").equals(str(doctor, "departments"))) {
                return true;
            }
        }
        return false;
    }

    /** The first two digits of the doctor's area code: the province or municipality. */
    private static String province(JsonObject doctor) {
        String code = str(doctor, "areaCode");
        return code.length() < 2 ? code : code.substring(0, 2);
    }

    static JsonArray offline(JsonObject doctor) {
        return doctor.has("offline") ? doctor.getAsJsonArray("offline") : new JsonArray();
    }

    /** 1 for Monday … 7 for Sunday. */
    static int weekday(long ms) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(ms);
        int week = day.get(Calendar.DAY_OF_WEEK) - 1;
        return week == 0 ? 7 : week;
    }

    /** Doctors the user has: contacts and the doctors of the user's orders. */
    static List<String> myDoctorIds(Store store, String userId) {
        List<String> ids = new ArrayList<>(store.doctors.getOrDefault(userId, new ArrayList<>()));
        for (JsonObject order : OrderApi.newestFirst(store, userId)) {
            String id = str(order, "doctorId");
            if (store.users.containsKey(id) && !ids.contains(id)) {
                ids.add(id);
            }
        }
        return ids;
    }

    /** Orders a doctor has carried out or is carrying out. */
    static int cureNum(Store store, String doctorId) {
        return Util.where(store.orders.values(), o -> doctorId.equals(str(o, "doctorId"))
                && (num(o, "orderStatus") == OrderApi.PAID || num(o, "orderStatus") == OrderApi.DONE)).size();
    }

    static List<JsonObject> packsOf(Store store, String doctorId) {
        return Util.where(store.packs.values(), p -> doctorId.equals(str(p, "doctorId")) && num(p, "status") == 1);
    }

    /** A doctor as the group, search and list screens read it (DoctorGroupExpert / DoctorGroupDoctor). */
    static JsonObject expert(Store store, JsonObject d, JsonObject viewer) {
        String id = str(d, "userId");
        List<JsonObject> packs = packsOf(store, id);
        long minPrice = Long.MAX_VALUE;
        boolean[] open = new boolean[6];
        for (JsonObject pack : packs) {
            open[(int) Math.min(num(pack, "packType"), 5)] = true;
            minPrice = Math.min(minPrice, num(pack, "price"));
        }
        int cure = cureNum(store, id);
        boolean mine = viewer != null && myDoctorIds(store, Util.id(viewer)).contains(id);
        return obj("doctorId", id, "doctorName", str(d, "name"), "doctorPath", str(d, "headPicFileName"), "doctorTitle", str(d, "title"),
                "doctorDept", str(d, "departments"), "doctorSkill", str(d, "skill"), "hospital", str(d, "hospital"),
                "doctorCureNum", String.valueOf(cure), "goodRate", OrderApi.goodRate(store, id),
                "price", String.valueOf(minPrice == Long.MAX_VALUE ? num(d, "clinicPrice") : minPrice), "is3A", str(d, "is3A"),
                "myDoctor", mine ? "1" : "0", "textOpen", open[1] ? "1" : "0", "phoneOpen", open[2] ? "1" : "0",
                "careOpen", open[3] ? "1" : "0", "clinicOpen", num(d, "clinicPrice") > 0 || offline(d).size() > 0 ? "1" : "0",
                "consultationOpen", "0", "position", str(d, "title"), "inquiryNum", String.valueOf(cure),
                "role", str(d, "role").isEmpty() ? "1" : str(d, "role"), "onLineState", str(d, "onLineState"),
                "isPackService", packs.isEmpty() ? "0" : "1", "name", str(d, "name"), "userId", id,
                "headPicFileName", str(d, "headPicFileName"), "title", str(d, "title"), "departments", str(d, "departments"),
                "groupName", str(d, "groupName"), "doctorNum", str(d, "doctorNum"));
    }

    private static Object doctorPage(Store store, Backend.Request request, List<JsonObject> doctors) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject d : doctors) {
            rows.add(expert(store, d, me(store, request)));
        }
        return ok(Util.page(rows, request, 15));
    }

    /**
     * Doctors for booking (OutPatient / Appointment), filtered by area and department, as GroupDoctorBean; the list
     * shows the price of the service it offers (online clinic or phone consultation) as it comes, so in yuan.
     */
    private static Object bookable(Store store, Backend.Request request, java.util.function.Predicate<JsonObject> when,
            java.util.function.ToLongFunction<JsonObject> price) {
        String area = request.get("areaCode", "").replaceAll("(00)+$", "");
        String dept = request.get("specialistId", "");
        JsonObject viewer = me(store, request);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject d : doctors(store)) {
            if (when.test(d) && str(d, "areaCode").startsWith(area) && (dept.isEmpty() || inDept(store, d, dept))) {
                JsonObject row = expert(store, d, viewer);
                row.addProperty("doctorCureNum", cureNum(store, str(d, "userId")));
                row.addProperty("myDoctor", "1".equals(str(row, "myDoctor")));
                row.addProperty("price", OrderApi.yuan(price.applyAsLong(d)));
                rows.add(row);
            }
        }
        return ok(Util.page(rows, request, 15));
    }

    static JsonObject groupView(Store store, JsonObject group) {
        List<JsonObject> members = doctorsOf(store, str(group, "groupId"), null, null);
        int cure = 0;
        for (JsonObject d : members) {
            cure += cureNum(store, str(d, "userId"));
        }
        JsonObject view = Util.pick(group, "groupId", "groupName", "certPath", "certStatus", "introduction", "disease");
        view.addProperty("cureNum", String.valueOf(cure));
        view.addProperty("expertNum", String.valueOf(members.size()));
        return view;
    }

    private static List<JsonObject> groupViews(Store store, List<JsonObject> groups) {
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject group : groups) {
            views.add(groupView(store, group));
        }
        return views;
    }

    static JsonObject packView(JsonObject pack) {
        return obj("id", str(pack, "id"), "doctorId", str(pack, "doctorId"), "name", str(pack, "name"), "image", str(pack, "image"),
                "packType", num(pack, "packType"), "price", num(pack, "price"), "timeLimit", str(pack, "timeLimit"),
                "isFree", num(pack, "price") == 0, "doctorCount", Math.max(1, Util.list(pack, "doctorIds").size()),
                "description", str(pack, "description"));
    }

    /** The doctor's open services, optionally of one packType, cheapest first. */
    private static Object packs(Store store, Backend.Request request) {
        String doctorId = request.get("doctorId", "");
        if (!store.users.containsKey(doctorId)) {
            return refuse("医生不存在");
        }
        String type = request.get("packType", "");
        List<JsonObject> found = Util.where(packsOf(store, doctorId), p -> type.isEmpty() || type.equals(str(p, "packType")));
        found.sort(Comparator.comparingLong(p -> num(p, "packType")));
        JsonArray rows = new JsonArray();
        for (JsonObject pack : found) {
            rows.add(packView(pack));
        }
        return ok(rows);
    }

    private static Object withDoctor(Store store, String doctorId, java.util.function.Function<JsonObject, Object> handler) {
        JsonObject doctor = store.users.get(doctorId);
        if (doctor == null || doctor.get("userType").getAsInt() != 3) {
            return refuse("医生不存在");
        }
        return handler.apply(doctor);
    }

    /** The caller's order that the doctor assistant handles (named by orderId). */
    private static Object withGuideOrder(Store store, Backend.Request request, String orderId, OrderApi.OrderHandler handler) {
        JsonObject user = me(store, request);
        if (user == null) {
            return LOGIN_LOST;
        }
        JsonObject order = store.orders.get(orderId);
        if (order == null || !Util.id(user).equals(str(order, "userId"))) {
            return refuse("订单不存在");
        }
        return handler.apply(user, order);
    }

    /** Keeps what the patient told the assistant on the record of the order's assistant conversation. */
    private static void note(Store store, JsonObject order, String text) {
        JsonObject guide = store.guides.computeIfAbsent(str(order, "msgGroupId"), gid -> obj("gid", gid, "userId", str(order, "userId"), "status", 21));
        JsonArray notes = guide.has("notes") ? guide.getAsJsonArray("notes") : new JsonArray();
        notes.add(obj("text", text, "time", System.currentTimeMillis()));
        guide.add("notes", notes);
    }
}
