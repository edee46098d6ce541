/*
 * The me tab: settings, log out, password, notification sound, profile, the patients an account looks after,
 * and check bills with their items.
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

final class MeApi {

    /** The setting flags and their defaults (1 on, 2 off for ispushflag). */
    static final String[] SETTINGS = {"allowAtt", "allowGreet", "dispMsgDetail", "doctorVerify", "friendsVerify", "ispushflag",
            "needAssistant", "patientVerify"};
    static final List<String> SOUNDS = List.of("sound_bell01.mp3", "sound_bell02.mp3", "sound_bell03.mp3");

    private MeApi() {
    }

    static void register(Backend backend) {
        Store store = backend.store;

        backend.route("user/settings", request -> withMe(store, request, user -> ok(settings(user))));

        backend.route("user/settings/update", request -> withMe(store, request, user -> {
            JsonObject settings = settings(user);
            for (String key : SETTINGS) {
                String value = request.get(key);
                if (value != null && !value.matches("[0-2]")) {
                    return refuse("设置值不正确");
                }
                if (value != null) {
                    settings.addProperty(key, Integer.parseInt(value));
                }
            }
            user.add("settings", settings);
            return ok(settings);
        }));

        backend.route("user/settings/modifyPush", request -> withMe(store, request, user -> {
            String flag = request.get("ispushflag", "");
            if (!flag.equals("1") && !flag.equals("2")) {
                return refuse("设置值不正确");
            }
            JsonObject settings = settings(user);
            settings.addProperty("ispushflag", Integer.parseInt(flag));
            user.add("settings", settings);
            Util.put(user, "pushSerial", request.get("serial", ""));
            return ok(null);
        }));

        backend.route("user/registerDeviceToken", request -> withMe(store, request, user -> {
            Util.put(user, "pushSerial", request.get("serial", ""));
            Util.put(user, "deviceModel", request.get("model", ""));
            return ok(null);
        }));

        backend.route("user/logout", request -> {
            String token = request.get("access_token");
            if (token == null || store.tokens.remove(token) == null) {
                return LOGIN_LOST;
            }
            return ok(null);
        });

        backend.route("user/updatePassword", request -> withMe(store, request, user -> {
            if (!str(user, "password").equals(request.get("oldPassword"))) {
                return refuse("旧密码输入错误");
            }
            String next = request.get("newPassword", "");
            if (next.length() < 6 || next.length() > 18) {
                return Backend.answer(2, "密码长度为6-18位", null);
            }
            user.addProperty("password", next);
            return ok(null);
        }));

        backend.route("user/getRemindVoice", request -> withMe(store, request, user -> {
            JsonObject view = Store.publicView(user);
            view.add("settings", settings(user));
            view.add("userConfig", obj("remindVoice", str(user, "remindVoice").isEmpty() ? SOUNDS.get(0) : str(user, "remindVoice")));
            return ok(view);
        }));

        backend.route("user/setRemindVoice", request -> withMe(store, request, user -> {
            String voice = request.get("remindVoice", "");
            if (!SOUNDS.contains(voice)) {
                return refuse("提示音不存在");
            }
            user.addProperty("remindVoice", voice);
            return ok(null);
        }));

        backend.route("user/update", request -> withMe(store, request, user -> {
            String name = request.get("name");
            if (name != null && (name.trim().isEmpty() || name.length() > 10)) {
                return refuse("姓名为1-10个字");
            }
            String telephone = request.get("telephone");
            if (telephone != null && !telephone.matches("1\\d{10}")) {
                return refuse("手机号格式不正确");
            }
            if (telephone != null && store.userByTelephone(telephone, user.get("userType").getAsInt()) != null) {
                return refuse("该手机号已注册");
            }
            String sex = request.get("sex");
            if (sex != null && !sex.matches("[12]")) {
                return refuse("性别不正确");
            }
            if (name != null) {
                user.addProperty("name", name.trim());
            }
            if (telephone != null) {
                user.addProperty("telephone", telephone);
            }
            if (sex != null) {
                user.addProperty("sex", Integer.parseInt(sex));
            }
            if (request.get("birthday") != null) {
                long birthday = Util.parseDate(request.get("birthday"));
                user.addProperty("birthday", String.valueOf(birthday));
                user.addProperty("age", Util.age(birthday));
            }
            for (String key : new String[] {"area", "headPicFileName"}) {
                if (request.get(key) != null) {
                    user.addProperty(key, request.get(key));
                }
            }
            // The account's own patient record follows what changed.
            JsonObject self = selfPatient(store, user);
            String[][] follows = {{"name", "userName"}, {"telephone", "telephone"}, {"sex", "sex"}, {"area", "area"},
                    {"birthday", "birthday"}, {"headPicFileName", "topPath"}};
            for (String[] follow : follows) {
                if (request.get(follow[0]) != null) {
                    self.add(follow[1], follow[0].equals("birthday") ? new com.google.gson.JsonPrimitive(Util.parseDate(request.get("birthday")))
                            : user.get(follow[0]).deepCopy());
                }
            }
            return ok(Store.publicView(user));
        }));

        backend.route("user/getSelfProfile", request -> withMe(store, request, user -> ok(Store.publicView(user))));

        registerPatients(backend, store);
        registerCheckBills(backend, store);
    }

    private static void registerPatients(Backend backend, Store store) {
        backend.route("packpatient/findByCreateUser", request -> withMe(store, request, user -> {
            JsonArray rows = new JsonArray();
            for (JsonObject patient : patientsOf(store, Util.id(user))) {
                rows.add(patientView(patient));
            }
            return ok(rows);
        }));

        backend.route("packpatient/findById", request -> withMe(store, request, user -> {
            JsonObject patient = store.patients.get(request.get("id", ""));
            if (patient == null || !visibleTo(store, patient, Util.id(user))) {
                return refuse("就诊人不存在");
            }
            return ok(patientView(patient));
        }));

        backend.route("packpatient/create", request -> withMe(store, request, user -> {
            Object wrong = checkPatient(request);
            if (wrong != null) {
                return wrong;
            }
            if ("本人".equals(request.get("relation"))) {
                return refuse("已有本人的资料");
            }
            String id = store.newId();
            JsonObject patient = obj("id", Integer.parseInt(id), "userId", Util.id(user));
            fillPatient(patient, request);
            store.patients.put(id, patient);
            return ok(patientView(patient));
        }));

        backend.route("packpatient/update", request -> withMe(store, request, user -> {
            JsonObject patient = store.patients.get(request.get("id", ""));
            if (patient == null || !Util.id(user).equals(str(patient, "userId"))) {
                return refuse("就诊人不存在");
            }
            Object wrong = checkPatient(request);
            if (wrong != null) {
                return wrong;
            }
            if ("本人".equals(str(patient, "relation"))) {
                request.params.put("relation", "本人");
                request.params.put("telephone", str(user, "telephone"));
            }
            fillPatient(patient, request);
            if ("本人".equals(str(patient, "relation"))) {
                // The account's own record and its profile are the same person.
                long birthday = num(patient, "birthday");
                Util.put(user, "name", str(patient, "userName"));
                Util.put(user, "sex", num(patient, "sex"));
                Util.put(user, "birthday", String.valueOf(birthday));
                Util.put(user, "age", Util.age(birthday));
                Util.put(user, "area", str(patient, "area"));
                Util.put(user, "headPicFileName", str(patient, "topPath"));
            }
            return ok(patientView(patient));
        }));

        backend.route("packpatient/existsBizData", request -> withMe(store, request, user -> {
            JsonObject patient = store.patients.get(request.get("id", ""));
            if (patient == null || !Util.id(user).equals(str(patient, "userId"))) {
                return refuse("就诊人不存在");
            }
            JsonObject view = patientView(patient);
            view.addProperty("existsBizData", String.valueOf(hasBusiness(store, patient)));
            return ok(view);
        }));

        backend.route("packpatient/deleteByPk", request -> withMe(store, request, user -> {
            JsonObject patient = store.patients.get(request.get("id", ""));
            if (patient == null || !Util.id(user).equals(str(patient, "userId"))) {
                return refuse("就诊人不存在");
            }
            if ("本人".equals(str(patient, "relation")) || hasBusiness(store, patient)) {
                return refuse("该就诊人已有订单或病历，不能删除");
            }
            store.patients.remove(str(patient, "id"));
            return ok(null);
        }));
    }

    private static void registerCheckBills(Backend backend, Store store) {
        backend.route("checkbill/getCheckbillList", request -> withMe(store, request, user -> {
            List<JsonObject> bills = Util.where(store.checkBills.values(), b -> Util.id(user).equals(str(b, "userId")));
            bills.sort(Comparator.comparingLong((JsonObject b) -> num(b, "createTime")).reversed());
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject bill : bills) {
                rows.add(billView(store, bill));
            }
            return ok(Util.page(rows, request, 15));
        }));

        backend.route("checkbill/getCheckBillDetail", request -> withMe(store, request, user -> {
            JsonObject bill = store.checkBills.get(request.get("checkbillId", ""));
            if (bill == null || !Util.id(user).equals(str(bill, "userId"))) {
                return refuse("检查单不存在");
            }
            JsonObject view = billView(store, bill);
            JsonObject train = store.trainOrders.get(str(bill, "trainOrderId"));
            view.addProperty("checkBillStatus", bookingStatus(train));
            if (train != null) {
                view.add("checkBusInfo", obj("orderId", str(train, "id"), "productTitle", str(train, "productTitle"),
                        "productPrice", str(train, "productPrice"), "orderTime", Util.format(num(train, "orderTime"), "yyyy-MM-dd HH:mm"),
                        "checkBusDesc", "已预约" + String.join("、", Util.list(train, "hospitalList"))));
            }
            return ok(view);
        }));

        backend.route("checkbill/getCheckItemDetailById", request -> withMe(store, request, user -> {
            JsonObject[] found = findCheckItem(store, Util.id(user), request.get("checkItemId", request.get("id", "")));
            return found == null ? refuse("检查项不存在") : ok(checkItemView(found[1], found[0]));
        }));

        backend.route("checkbill/updateCheckItem", request -> saveCheckResult(store, request));

        backend.route("checkbill/getCheckItemCount", request -> withMe(store, request, user -> {
            String patientId = request.get("patientId", "");
            Map<String, JsonObject> byKind = new LinkedHashMap<>();
            for (JsonObject bill : Util.where(store.checkBills.values(), b -> Util.id(user).equals(str(b, "userId")) && patientId.equals(str(b, "patientId")))) {
                for (JsonElement element : bill.getAsJsonArray("checkItemList")) {
                    JsonObject item = element.getAsJsonObject();
                    JsonObject kind = byKind.computeIfAbsent(str(item, "checkUpId"), k -> obj("checkUpId", k, "itemName", str(item, "itemName"),
                            "name", str(item, "itemName"), "count", 0));
                    kind.addProperty("count", kind.get("count").getAsInt() + (num(item, "visitingTime") > 0 ? 1 : 0));
                    if (num(item, "visitingTime") > num(kind, "visitingTime")) {
                        Util.put(kind, "visitingTime", num(item, "visitingTime"));
                        Util.put(kind, "results", str(item, "results"));
                    }
                }
            }
            return ok(Util.array(byKind.values()));
        }));

        backend.route("checkbill/getCheckItemByClassify", request -> withMe(store, request, user -> {
            String patientId = request.get("patientId", "");
            String kind = request.get("checkUpId", "");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject bill : Util.where(store.checkBills.values(), b -> Util.id(user).equals(str(b, "userId")) && patientId.equals(str(b, "patientId")))) {
                for (JsonElement item : bill.getAsJsonArray("checkItemList")) {
                    if (kind.equals(str(item.getAsJsonObject(), "checkUpId"))) {
                        rows.add(checkItemView(item.getAsJsonObject(), bill));
                    }
                }
            }
            rows.sort(Comparator.comparingLong((JsonObject i) -> num(i, "visitingTime")).reversed());
            return ok(Util.array(rows));
        }));
    }

    // ---- shared helpers ----

    interface UserHandler {
        Object apply(JsonObject user);
    }

    static Object withMe(Store store, Backend.Request request, UserHandler handler) {
        JsonObject user = me(store, request);
        return user == null ? LOGIN_LOST : handler.apply(user);
    }

    static JsonObject settings(JsonObject user) {
        JsonObject settings = user.has("settings") ? user.getAsJsonObject("settings").deepCopy() : new JsonObject();
        for (String key : SETTINGS) {
            if (!settings.has(key)) {
                settings.addProperty(key, 1);
            }
        }
        return settings;
    }

    /** The account's patients, "本人" first; the account's own record is made when it has none. */
    static List<JsonObject> patientsOf(Store store, String userId) {
        selfPatient(store, store.users.get(userId));
        List<JsonObject> found = Util.where(store.patients.values(), p -> userId.equals(str(p, "userId")));
        found.sort(Comparator.comparingInt((JsonObject p) -> "本人".equals(str(p, "relation")) ? 0 : 1));
        return found;
    }

    static JsonObject selfPatient(Store store, JsonObject user) {
        String userId = Util.id(user);
        for (JsonObject p : store.patients.values()) {
            if (userId.equals(str(p, "userId")) && "本人".equals(str(p, "relation"))) {
                return p;
            }
        }
        String id = store.newId();
        long birthday = Util.parseDate(str(user, "birthday"));
        JsonObject self = obj("id", Integer.parseInt(id), "userId", userId, "userName", str(user, "name"), "sex", num(user, "sex"),
                "birthday", birthday, "relation", "本人", "telephone", str(user, "telephone"), "area", str(user, "area"),
                "topPath", str(user, "headPicFileName"));
        store.patients.put(id, self);
        return self;
    }

    static JsonObject patientView(JsonObject patient) {
        JsonObject view = Util.pick(patient, "id", "userId", "userName", "sex", "birthday", "relation", "telephone", "area", "topPath");
        int age = Util.age(num(patient, "birthday"));
        view.addProperty("age", age);
        view.addProperty("ageStr", age + "岁");
        view.addProperty("tel", str(patient, "telephone"));
        return view;
    }

    /** The patient is the user's, or a patient of an order whose doctors the user shares (consultation members). */
    private static boolean visibleTo(Store store, JsonObject patient, String userId) {
        return userId.equals(str(patient, "userId")) || !Util.where(store.orders.values(), o -> str(o, "patientId").equals(str(patient, "id"))
                && (userId.equals(str(o, "userId")) || OrderApi.doctorIds(o).contains(userId))).isEmpty();
    }

    private static Object checkPatient(Backend.Request request) {
        if (Util.empty(request.get("userName"))) {
            return refuse("请输入姓名");
        }
        if (!request.get("sex", "").matches("[123]")) {
            return refuse("请选择性别");
        }
        long birthday = Util.parseDate(request.get("birthday"));
        if (birthday == 0 || birthday > System.currentTimeMillis()) {
            return refuse("请选择出生日期");
        }
        if (!request.get("telephone", "").matches("1\\d{10}")) {
            return refuse("手机号格式不正确");
        }
        if (Util.empty(request.get("relation"))) {
            return refuse("请选择关系");
        }
        return null;
    }

    private static void fillPatient(JsonObject patient, Backend.Request request) {
        Util.put(patient, "userName", request.get("userName").trim());
        Util.put(patient, "sex", Integer.parseInt(request.get("sex")));
        Util.put(patient, "birthday", Util.parseDate(request.get("birthday")));
        Util.put(patient, "telephone", request.get("telephone"));
        Util.put(patient, "relation", request.get("relation"));
        Util.put(patient, "area", request.get("area", ""));
        if (request.get("topPath") != null) {
            Util.put(patient, "topPath", request.get("topPath"));
        }
    }

    private static boolean hasBusiness(Store store, JsonObject patient) {
        String id = str(patient, "id");
        return !Util.where(store.orders.values(), o -> id.equals(str(o, "patientId"))).isEmpty()
                || !Util.where(store.illCases.values(), c -> id.equals(str(c, "patientId"))).isEmpty();
    }

    /** A check bill for a care plan's check item, stored; returns its id. */
    static String newCheckBill(Store store, JsonObject order, JsonObject careItem) {
        String id = store.newId();
        JsonObject doctor = store.users.get(str(order, "doctorId"));
        JsonArray items = new JsonArray();
        for (JsonElement check : careItem.has("checks") ? careItem.getAsJsonArray("checks") : new JsonArray()) {
            JsonObject c = check.getAsJsonObject();
            items.add(obj("id", store.newId(), "checkUpId", str(c, "checkUpId"), "itemName", str(c, "itemName"), "results", "",
                    "imageList", new JsonArray(), "visitingTime", 0));
        }
        store.checkBills.put(id, obj("id", id, "userId", str(order, "userId"), "patientId", str(order, "patientId"),
                "orderId", str(order, "orderId"), "orderType", num(order, "orderType"), "packType", num(order, "packType"),
                "doctorId", str(order, "doctorId"), "doctorName", str(doctor, "name"), "hospitalName", str(doctor, "hospital"),
                "createTime", num(careItem, "fullSendTime"), "checkTime", num(careItem, "fullSendTime") + 3 * Util.DAY,
                "price", 0, "reminders", "检查前请空腹8小时", "careItemId", str(careItem, "id"), "checkItemList", items));
        return id;
    }

    private static JsonObject billView(Store store, JsonObject bill) {
        JsonArray items = new JsonArray();
        for (JsonElement item : bill.getAsJsonArray("checkItemList")) {
            items.add(checkItemView(item.getAsJsonObject(), bill));
        }
        return obj("id", str(bill, "id"), "orderType", num(bill, "orderType"), "packType", num(bill, "packType"),
                "doctorName", str(bill, "doctorName"), "hospitalName", str(bill, "hospitalName"), "createTime", num(bill, "createTime"),
                "price", num(bill, "price"), "patientName", str(store.patients.get(str(bill, "patientId")), "userName"),
                "checkItemList", items);
    }

    /**
     * The bill's state as the app reads it, from its check booking: 1 not booked (or the booking cancelled), 2 booked
     * and to pay, 3 booked and under way, 4 the booked check done.
     */
    private static int bookingStatus(JsonObject train) {
        long status = train == null ? OrderApi.CANCELLED : num(train, "orderStatus");
        return status == OrderApi.CANCELLED ? 1 : status == OrderApi.TO_PAY ? 2 : status == OrderApi.DONE ? 4 : 3;
    }

    /** 1 not started, 2 some results entered, 3 all entered. */
    private static int checkBillStatus(JsonObject bill) {
        int done = 0;
        JsonArray items = bill.getAsJsonArray("checkItemList");
        for (JsonElement item : items) {
            done += num(item.getAsJsonObject(), "visitingTime") > 0 ? 1 : 0;
        }
        return done == 0 ? 1 : done < items.size() ? 2 : 3;
    }

    static JsonObject checkItemView(JsonObject item, JsonObject bill) {
        JsonObject view = Util.pick(item, "id", "checkUpId", "itemName", "results", "visitingTime");
        JsonArray images = item.has("imageList") ? item.getAsJsonArray("imageList").deepCopy() : new JsonArray();
        view.add("imageList", images);
        view.add("images", images.deepCopy());
        view.addProperty("checkItemId", str(item, "id"));
        view.addProperty("fromId", str(bill, "id"));
        view.addProperty("name", str(item, "itemName"));
        view.addProperty("visitingTimeStr", num(item, "visitingTime") > 0 ? Util.format(num(item, "visitingTime"), "yyyy-MM-dd") : "");
        return view;
    }

    /** The bill and the item of the user with that item id, or null. */
    private static JsonObject[] findCheckItem(Store store, String userId, String itemId) {
        for (JsonObject bill : store.checkBills.values()) {
            if (userId.equals(str(bill, "userId"))) {
                for (JsonElement item : bill.getAsJsonArray("checkItemList")) {
                    if (itemId.equals(str(item.getAsJsonObject(), "id"))) {
                        return new JsonObject[] {bill, item.getAsJsonObject()};
                    }
                }
            }
        }
        return null;
    }

    /** Saves a check result {id, results, visitingTime, imageList} on the caller's check item. */
    static Object saveCheckResult(Store store, Backend.Request request) {
        JsonObject user = me(store, request);
        if (user == null) {
            return LOGIN_LOST;
        }
        JsonObject[] found = findCheckItem(store, Util.id(user), request.get("id", ""));
        if (found == null) {
            return refuse("检查项不存在");
        }
        long time = Util.parseDate(request.get("visitingTime"));
        List<String> images = Util.csv(request.get("imageList"));
        if (time <= 0) {
            return refuse("请选择检查时间");
        }
        if (Util.empty(request.get("results")) && images.isEmpty()) {
            return refuse("请填写检查结果或上传图片");
        }
        JsonObject item = found[1];
        Util.put(item, "results", request.get("results", ""));
        Util.put(item, "visitingTime", time);
        item.add("imageList", Util.strings(images));
        JsonObject careItem = store.careItems.get(str(found[0], "careItemId"));
        if (careItem != null && checkBillStatus(found[0]) == 3) {
            Util.put(careItem, "status", CareApi.ANSWERED);
        }
        return ok(checkItemView(item, found[0]));
    }
}
