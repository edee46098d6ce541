/*
 * Orders: detail, list, taking an order, paying, cancelling, the session's lifecycle, evaluations, patient
 * check-ins, and check / nurse escort bookings. Every order belongs to the account that took it.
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

final class OrderApi {

    /** orderStatus: 1 to book, 2 to pay, 3 paid, 4 done, 5 cancelled. */
    static final int TO_PAY = 2;
    static final int PAID = 3;
    static final int DONE = 4;
    static final int CANCELLED = 5;
    /** orderSessionStatus (the chat's state): 3 waiting for the doctor, 15 in service, 17 ended. */
    static final int SESSION_WAITING = 3;
    static final int SESSION_IN_SERVICE = 15;
    static final int SESSION_ENDED = 17;
    /** An online clinic's patient in the queue (19), then called in by the doctor (20). */
    static final int SESSION_CALLED = 20;

    private OrderApi() {
    }

    static void register(Backend backend) {
        Store store = backend.store;

        backend.route("pack/order/detail", request -> withOrder(store, request, (user, order) -> ok(detail(store, order))));

        backend.route("pack/order/findOrders", request -> {
            JsonObject user = me(store, request);
            if (user == null) {
                return LOGIN_LOST;
            }
            String status = request.get("orderStatus", "null");
            String doctorId = request.get("doctorId", "");
            List<JsonObject> found = Util.where(store.orders.values(), o -> Util.id(user).equals(str(o, "userId"))
                    && ("null".equals(status) || status.equals(str(o, "orderStatus")))
                    && (doctorId.isEmpty() || doctorId.equals(str(o, "doctorId"))));
            found.sort(Comparator.comparingLong((JsonObject o) -> num(o, "createTime")).reversed());
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject order : found) {
                rows.add(orderVo(store, order));
            }
            return ok(Util.page(rows, request, 15));
        });

        backend.route("pack/order/orderDetail", request -> withOrder(store, request, (user, order) -> {
            JsonObject vo = orderVo(store, order);
            JsonObject patient = store.patients.get(str(order, "patientId"));
            JsonObject doctor = store.users.get(str(order, "doctorId"));
            JsonArray doctors = new JsonArray();
            for (String id : doctorIds(order)) {
                JsonObject d = store.users.get(id);
                doctors.add(obj("userId", id, "name", str(d, "name"), "title", str(d, "title"), "hospital", str(d, "hospital"),
                        "departments", str(d, "departments"), "headPicFilleName", str(d, "headPicFileName"),
                        "groupName", str(d, "groupName"), "doctorRole", id.equals(str(order, "doctorId")) ? 1 : 2));
            }
            return ok(obj("orderNo", str(order, "orderNo"), "orderId", str(order, "orderId"), "msgGroupId", str(order, "msgGroupId"),
                    "orderStatus", num(order, "orderStatus"), "orderType", num(order, "orderType"), "packType", num(order, "packType"),
                    "patientName", str(patient, "userName"), "price", num(order, "price"), "headPicFileName", str(patient, "topPath"),
                    "sex", num(patient, "sex"), "ageStr", Util.age(num(patient, "birthday")) + "岁", "area", str(patient, "area"),
                    "patientUserId", str(patient, "userId"), "patientUserName", str(store.users.get(str(patient, "userId")), "name"),
                    "patientId", str(order, "patientId"), "timeLong", num(order, "timeLong"),
                    "doctor", vo.get("doctorVo"), "doctors", doctors, "doctorName", str(doctor, "name")));
        }));

        backend.route("pack/order/getOrderByDoctorAndUser", request -> {
            JsonObject user = me(store, request);
            if (user == null) {
                return LOGIN_LOST;
            }
            String doctorId = request.get("doctorId", "");
            for (JsonObject order : newestFirst(store, Util.id(user))) {
                if (doctorId.equals(str(order, "doctorId")) && num(order, "orderType") == 3
                        && (num(order, "orderStatus") == TO_PAY || num(order, "orderStatus") == PAID)) {
                    return ok(obj("orderStatus", str(order, "orderStatus"), "gid", str(order, "msgGroupId"), "orderId", str(order, "orderId")));
                }
            }
            return ok(obj("orderStatus", "0", "gid", "", "orderId", ""));
        });

        backend.route("pack/order/takeOrder", request -> {
            JsonObject user = me(store, request);
            if (user == null) {
                return LOGIN_LOST;
            }
            JsonObject pack = store.packs.get(request.get("packId", ""));
            // A service belongs to one doctor: without doctorId, the service's doctor is meant.
            JsonObject doctor = store.users.get(request.get("doctorId", pack == null ? "" : str(pack, "doctorId")));
            if (doctor == null || doctor.get("userType").getAsInt() != 3) {
                return refuse("医生不存在");
            }
            JsonObject patient = store.patients.get(request.get("patientId", ""));
            if (patient == null || !Util.id(user).equals(str(patient, "userId"))) {
                return refuse("请选择就诊人");
            }
            int orderType = request.getInt("orderType", 1);
            if (orderType != 3 && (pack == null || !str(pack, "doctorId").equals(Util.id(doctor)))) {
                return refuse("服务不存在");
            }
            long price = orderType == 3 ? num(doctor, "clinicPrice") : num(pack, "price");
            JsonObject order = newOrder(store, Util.id(user), Util.id(doctor), str(patient, "id"), orderType,
                    pack == null ? 0 : (int) num(pack, "packType"), price);
            Util.put(order, "packId", pack == null ? null : str(pack, "id"));
            Util.put(order, "packName", pack == null ? "在线门诊" : str(pack, "name"));
            Util.put(order, "timeLong", orderType == 3 ? 15 : num(pack, "timeLimit"));
            Util.put(order, "diseaseDesc", request.get("diseaseDesc", ""));
            Util.put(order, "telephone", request.get("telephone", str(patient, "telephone")));
            Util.put(order, "isSee", request.get("isSee", "false"));
            Util.put(order, "seeDoctorMsg", request.get("seeDoctorMsg", ""));
            order.add("imgStringPath", Util.strings(Util.csv(request.get("imagePaths"))));
            if (num(order, "packType") == 2) {
                // A phone consultation is arranged by the doctor assistant: the order's chat is the assistant's.
                store.guides.put(str(order, "msgGroupId"), obj("gid", str(order, "msgGroupId"), "userId", Util.id(user),
                        "orderId", str(order, "orderId"), "status", 21));
            }
            if (orderType == 4) {
                CareApi.startPlan(store, order, pack);
            }
            CaseApi.attach(store, order);
            store.orders.put(str(order, "orderId"), order);
            return ok(obj("orderStatus", num(order, "orderStatus"), "gid", str(order, "msgGroupId"), "orderId", str(order, "orderId")));
        });

        backend.route("pack/order/updateCareCorder", request -> withOrder(store, request, (user, order) -> {
            JsonObject patient = store.patients.get(request.get("patientId", str(order, "patientId")));
            if (patient == null || !Util.id(user).equals(str(patient, "userId"))) {
                return refuse("请选择就诊人");
            }
            Util.put(order, "patientId", str(patient, "id"));
            Util.put(order, "diseaseDesc", request.get("diseaseDesc", str(order, "diseaseDesc")));
            Util.put(order, "telephone", request.get("telephone", str(order, "telephone")));
            Util.put(order, "isSee", request.get("isSee", str(order, "isSee")));
            Util.put(order, "seeDoctorMsg", request.get("seeDoctorMsg", str(order, "seeDoctorMsg")));
            order.add("imgStringPath", Util.strings(Util.csv(request.get("imagePaths"))));
            return ok(null);
        }));

        backend.route("pack/order/payOrder", request -> withOrder(store, request, (user, order) -> {
            if (num(order, "orderStatus") != TO_PAY) {
                return refuse("订单不是待支付状态");
            }
            String nonce = store.newId();
            // The sign is the hex of Java's hashCode over the order number and nonce, and the
            // prepayId is built from the order number. WeChat Pay itself issues the prepay id from
            // its unified order call and expects a signature over these fields made with the
            // merchant key.
            JsonObject payReq = obj("appId", "wx_stand_in", "partnerId", "1900000001", "prepayId", "wx" + str(order, "orderNo"),
                    "nonceStr", nonce, "timeStamp", String.valueOf(System.currentTimeMillis() / 1000),
                    "packageValue", "Sign=WXPay", "sign", Integer.toHexString((str(order, "orderNo") + nonce).hashCode()));
            Util.put(order, "payType", request.get("payType", "1"));
            // This order string carries no sign or sign_type. Alipay's mobile payment expects both
            // on the order info it is handed.
            String alipay = "partner=\"2088000000000000\"&out_trade_no=\"" + str(order, "orderNo") + "\"&subject=\""
                    + str(order, "packName") + "\"&total_fee=\"" + yuanPlain(num(order, "price")) + "\"";
            return ok(obj("payReq", payReq, "orderInfo", alipay));
        }));

        backend.route("pack/order/cancel", request -> withOrder(store, request, (user, order) -> cancel(order)));
        // Also a paid online clinic order whose doctor's call (session 20) the patient let pass for three minutes.
        backend.route("pack/order/cancelOrderBySystem", request -> withOrder(store, request, (user, order) -> {
            if (num(order, "orderStatus") != PAID || num(order, "orderSessionStatus") != SESSION_CALLED) {
                return cancel(order);
            }
            if (System.currentTimeMillis() - num(order, "treatBeginTime") <= 180 * 1000) {
                return refuse("医生呼叫未超时");
            }
            Util.put(order, "orderStatus", CANCELLED);
            Util.put(order, "orderSessionStatus", SESSION_ENDED);
            return ok(null);
        }));

        backend.route("pack/order/hasIllCase", request -> withOrder(store, request, (user, order) ->
                ok(CaseApi.caseOfOrder(store, order) == null ? 0 : 1)));

        backend.route("pack/order/findOrderSchedule", request -> {
            JsonObject user = me(store, request);
            if (user == null) {
                return LOGIN_LOST;
            }
            String doctorId = request.get("doctorId", "");
            JsonArray rows = new JsonArray();
            for (JsonObject order : newestFirst(store, Util.id(user))) {
                if (doctorId.equals(str(order, "doctorId")) && num(order, "orderType") == 4
                        && num(order, "orderStatus") != CANCELLED && num(order, "orderStatus") != DONE) {
                    JsonObject row = HomeApi.scheduleRow(store, order);
                    Util.put(row, "doctorId", doctorId);
                    rows.add(row);
                }
            }
            return ok(rows);
        });

        backend.route("orderSession/beginService", request -> withOrder(store, request, (user, order) -> {
            if (num(order, "orderStatus") != PAID) {
                return refuse("订单未支付，不能开始服务");
            }
            Util.put(order, "orderSessionStatus", SESSION_IN_SERVICE);
            Util.put(order, "treatBeginTime", System.currentTimeMillis());
            return ok(null);
        }));

        backend.route("orderSession/beginService4Plan", request -> withOrder(store, request, (user, order) -> {
            if (num(order, "orderStatus") != PAID) {
                return refuse("订单未支付，不能开始服务");
            }
            Util.put(order, "orderSessionStatus", SESSION_IN_SERVICE);
            Util.put(order, "startDate", HomeApi.parseOr(request.get("startDate"), System.currentTimeMillis()));
            return ok(null);
        }));

        backend.route("orderSession/abandonAdvisory", request -> withOrder(store, request, (user, order) -> {
            if (num(order, "orderStatus") == DONE || num(order, "orderStatus") == CANCELLED) {
                return refuse("订单已结束");
            }
            Util.put(order, "orderStatus", num(order, "orderSessionStatus") == SESSION_IN_SERVICE ? DONE : CANCELLED);
            Util.put(order, "orderSessionStatus", SESSION_ENDED);
            return ok(null);
        }));

        registerEvaluations(backend, store);
        registerCheckIns(backend, store);
        registerTrainOrders(backend, store);
    }

    private static void registerEvaluations(Backend backend, Store store) {
        backend.route("pack/evaluate/isEvaluated", request -> withOrder(store, request, (user, order) ->
                ok(obj("isEvaluated", String.valueOf(evaluationOf(store, str(order, "orderId")) != null)))));

        backend.route("pack/evaluate/getEvaluationItem", request -> withOrder(store, request, (user, order) -> {
            JsonArray good = new JsonArray();
            JsonArray general = new JsonArray();
            for (JsonObject item : store.evaluationItems.values()) {
                ("good".equals(str(item, "kind")) ? good : general).add(Util.pick(item, "id", "name"));
            }
            return ok(obj("goodItem", good, "generalItem", general));
        }));

        backend.route("pack/evaluate/addEvaluation", request -> withOrder(store, request, (user, order) -> {
            if (num(order, "orderStatus") != DONE) {
                return refuse("订单完成后才能评价");
            }
            if (evaluationOf(store, str(order, "orderId")) != null) {
                return refuse("该订单已评价");
            }
            List<String> ids = Util.csv(request.get("itemIds"));
            if (ids.isEmpty()) {
                return refuse("请选择评价");
            }
            for (String id : ids) {
                if (!store.evaluationItems.containsKey(id)) {
                    return refuse("评价项不存在");
                }
            }
            store.evaluations.add(obj("orderId", str(order, "orderId"), "doctorId", str(order, "doctorId"), "userId", Util.id(user),
                    "itemIds", Util.strings(ids), "createTime", System.currentTimeMillis()));
            return ok(null);
        }));

        backend.route("pack/evaluate/getTopSix", request -> {
            String doctorId = request.get("doctorId", "");
            List<JsonObject> stats = stats(store, doctorId);
            JsonArray top = new JsonArray();
            for (int i = 0; i < Math.min(6, stats.size()); i++) {
                top.add(stats.get(i));
            }
            List<JsonObject> ofDoctor = Util.where(store.evaluations, e -> doctorId.equals(str(e, "doctorId")));
            return ok(obj("evaluateStatList", top, "userNum", ofDoctor.size(), "goodRate", goodRate(store, doctorId)));
        });

        backend.route("pack/evaluate/getEvaluationDetail", request -> {
            String doctorId = request.get("doctorId", "");
            List<JsonObject> ofDoctor = Util.where(store.evaluations, e -> doctorId.equals(str(e, "doctorId")));
            ofDoctor.sort(Comparator.comparingLong((JsonObject e) -> num(e, "createTime")).reversed());
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject e : ofDoctor) {
                List<String> names = new ArrayList<>();
                for (String id : Util.list(e, "itemIds")) {
                    names.add(str(store.evaluationItems.get(id), "name"));
                }
                String name = str(store.users.get(str(e, "userId")), "name");
                rows.add(obj("userName", name.isEmpty() ? "匿名" : name.charAt(0) + "**",
                        "createTime", Util.format(num(e, "createTime"), "yyyy-MM-dd"), "description", String.join("，", names)));
            }
            return ok(obj("evaluateStatList", Util.array(stats(store, doctorId)),
                    "evaluateVOList", Util.slice(rows, request, 1000)));
        });
    }

    private static void registerCheckIns(Backend backend, Store store) {
        backend.route("pack/checkIn/add", request -> {
            JsonObject user = me(store, request);
            if (user == null) {
                return LOGIN_LOST;
            }
            JsonObject patient = store.patients.get(request.get("patientId", ""));
            JsonObject doctor = store.users.get(request.get("doctorId", ""));
            if (patient == null || !Util.id(user).equals(str(patient, "userId"))) {
                return refuse("请选择就诊人");
            }
            if (doctor == null || doctor.get("userType").getAsInt() != 3) {
                return refuse("医生不存在");
            }
            String id = store.newId();
            JsonObject checkIn = obj("checkInId", id, "userId", Util.id(user), "patientId", str(patient, "id"), "doctorId", Util.id(doctor),
                    "phone", request.get("phone", str(patient, "telephone")), "message", request.get("message", ""),
                    "hospital", request.get("hospital", ""), "recordNum", request.get("recordNum", ""),
                    "lastCureTime", Util.parseDate(request.get("lastCureTime")), "description", request.get("description", ""),
                    "imageUrls", Util.strings(Util.csv(request.get("imageUrls"))), "createTime", System.currentTimeMillis());
            store.checkIns.put(id, checkIn);
            // A check-in is the patient's report to the doctor: an order of its own (orderType 2), free, with its chat.
            JsonObject order = newOrder(store, Util.id(user), Util.id(doctor), str(patient, "id"), 2, 0, 0);
            Util.put(order, "packName", "患者报到");
            Util.put(order, "checkInId", id);
            Util.put(order, "diseaseDesc", str(checkIn, "description"));
            Util.put(order, "telephone", str(checkIn, "phone"));
            order.add("imgStringPath", checkIn.get("imageUrls").deepCopy());
            CaseApi.attach(store, order);
            store.orders.put(str(order, "orderId"), order);
            Util.put(checkIn, "orderId", str(order, "orderId"));
            return ok(id);
        });

        backend.route("pack/checkIn/detail", request -> {
            JsonObject user = me(store, request);
            if (user == null) {
                return LOGIN_LOST;
            }
            JsonObject checkIn = store.checkIns.get(request.get("checkInId", request.get("checkId", "")));
            if (checkIn == null || !Util.id(user).equals(str(checkIn, "userId"))) {
                return refuse("报到记录不存在");
            }
            JsonObject patient = store.patients.get(str(checkIn, "patientId"));
            JsonObject data = Util.pick(checkIn, "message", "phone", "hospital", "recordNum", "lastCureTime", "description", "imageUrls");
            Util.put(data, "patientName", str(patient, "userName"));
            Util.put(data, "birthday", num(patient, "birthday"));
            Util.put(data, "patientAge", Util.age(num(patient, "birthday")) + "岁");
            Util.put(data, "sex", num(patient, "sex"));
            Util.put(data, "doctorName", str(store.users.get(str(checkIn, "doctorId")), "name"));
            return ok(data);
        });

        backend.route("pack/checkIn/updateCase", request -> {
            JsonObject user = me(store, request);
            if (user == null) {
                return LOGIN_LOST;
            }
            JsonObject checkIn = store.checkIns.get(request.get("id", ""));
            if (checkIn == null || !Util.id(user).equals(str(checkIn, "userId"))) {
                return refuse("报到记录不存在");
            }
            Util.put(checkIn, "description", request.get("description", str(checkIn, "description")));
            Util.put(checkIn, "message", request.get("message", str(checkIn, "message")));
            checkIn.add("imageUrls", Util.strings(Util.csv(request.get("caseImgs"))));
            return ok(null);
        });
    }

    private static void registerTrainOrders(Backend backend, Store store) {
        backend.route("nurse/getCertHospitalList", request -> ok(Util.array(store.hospitals.values())));

        backend.route("nurse/insertUserOrder", request -> {
            JsonObject user = me(store, request);
            if (user == null) {
                return LOGIN_LOST;
            }
            JsonObject patient = store.patients.get(request.get("patientId", ""));
            if (patient == null || !Util.id(user).equals(str(patient, "userId"))) {
                return refuse("请选择就诊人");
            }
            // The app sends the hospitals' ids (a JSON array, or one id) and the departments' ids.
            List<String> hospitals = named(names(request.get("hospitals"), "hospital"), store.hospitals, "hospital");
            if (hospitals.isEmpty()) {
                return refuse("请选择医院");
            }
            if (Util.parseDate(request.get("appointmentTime")) <= System.currentTimeMillis()) {
                return refuse("请选择预约时间");
            }
            // A known product, or else a check (检查直通车) for the check bill the id names.
            JsonObject product = store.products.getOrDefault(request.get("productId", ""), store.products.get("check"));
            long price = num(product, "price");
            String id = store.newId();
            JsonObject order = obj("id", id, "orderNo", "T" + id, "userId", Util.id(user), "productId", request.get("productId", ""),
                    "productTitle", str(product, "title"), "productPrice", String.valueOf(price),
                    "price", price, "checkId", request.get("checkId", ""), "patientId", str(patient, "id"),
                    "patientTel", request.get("patientTel", str(patient, "telephone")),
                    "doctorName", request.get("doctorName", ""), "doctorId", request.get("doctorId", ""),
                    "orderTime", Util.parseDate(request.get("appointmentTime")), "hospitalList", Util.strings(hospitals),
                    "departList", Util.strings(named(names(request.get("departments"), "name"), store.depts, "name")),
                    "checkItem", String.join("、", checkNames(store.checkBills.get(request.get("checkId", "")),
                            names(request.get("checkItems"), "checkUpId"))), "remark", request.get("remark", ""),
                    "orderStatus", TO_PAY, "createTime", System.currentTimeMillis());
            store.trainOrders.put(id, order);
            JsonObject bill = store.checkBills.get(request.get("checkId", ""));
            if (bill != null && Util.id(user).equals(str(bill, "userId"))) {
                Util.put(bill, "trainOrderId", id);
            }
            // The order is also one of the user's orders (orderType 6), so that it shows in My orders.
            JsonObject listed = newOrder(store, Util.id(user), request.get("doctorId", ""), str(patient, "id"), 6,
                    (int) num(product, "packType"), price * 100);
            Util.put(listed, "orderId", id);
            Util.put(listed, "orderNo", "T" + id);
            Util.put(listed, "packName", str(order, "productTitle"));
            Util.put(listed, "remarks", String.join("，", hospitals));
            Util.put(listed, "appointTime", num(order, "orderTime"));
            store.orders.put(id, listed);
            return ok(obj("id", id, "price", price));
        });

        backend.route("nurse/getOrderDetail", request -> withTrainOrder(store, request, (user, order) -> {
            JsonObject patient = store.patients.get(str(order, "patientId"));
            JsonObject data = Util.pick(order, "orderNo", "productTitle", "productPrice", "hospitalList", "departList",
                    "doctorName", "checkItem", "remark", "orderStatus");
            Util.put(data, "serviceOrderId", str(order, "id"));
            Util.put(data, "orderTime", Util.format(num(order, "orderTime"), "yyyy-MM-dd HH:mm"));
            Util.put(data, "preOrderStatus", num(order, "preOrderStatus"));
            Util.put(data, "name", str(patient, "userName"));
            Util.put(data, "sex", num(patient, "sex"));
            Util.put(data, "age", Util.age(num(patient, "birthday")));
            data.add("result", order.has("result") ? order.get("result").deepCopy() : new JsonArray());
            return ok(data);
        }));

        backend.route("nurse/checkCancleUserOrder", request -> withTrainOrder(store, request, (user, order) -> {
            long status = num(order, "orderStatus");
            if (status == CANCELLED || status == DONE) {
                return ok(obj("code", 4, "price", 0));
            }
            boolean paid = status != TO_PAY;
            boolean soon = num(order, "orderTime") - System.currentTimeMillis() < Util.DAY;
            return ok(obj("code", !paid ? 1 : soon ? 3 : 2, "price", (float) num(order, "price")));
        }));

        backend.route("nurse/cancleUserOrder", request -> withTrainOrder(store, request, (user, order) -> {
            if (num(order, "orderStatus") == CANCELLED || num(order, "orderStatus") == DONE) {
                return refuse("订单已结束，不能取消");
            }
            Util.put(order, "preOrderStatus", num(order, "orderStatus"));
            Util.put(order, "orderStatus", CANCELLED);
            Util.put(store.orders.get(str(order, "id")), "orderStatus", CANCELLED);
            return ok(null);
        }));

        backend.route("nurse/endAppraise", request -> withTrainOrder(store, request, (user, order) -> {
            if (num(order, "orderStatus") != 6) {
                return refuse("服务尚未完成");
            }
            Util.put(order, "preOrderStatus", 6);
            Util.put(order, "orderStatus", DONE);
            Util.put(store.orders.get(str(order, "id")), "orderStatus", DONE);
            return ok(null);
        }));

        backend.route("disease/create", request -> {
            JsonObject user = me(store, request);
            if (user == null) {
                return LOGIN_LOST;
            }
            String id = store.newId();
            JsonObject disease = obj("id", id, "createUserId", Util.id(user), "createdTime", String.valueOf(System.currentTimeMillis()),
                    "diseaseInfo", request.get("diseaseInfo", ""), "needHelp", request.get("needHelp", "1"),
                    "patientId", request.get("patientId", ""), "telephone", request.get("telephone", ""));
            store.diseaseRecords.put(id, disease);
            return ok(disease);
        });

        backend.route("disease/update", request -> {
            JsonObject user = me(store, request);
            if (user == null) {
                return LOGIN_LOST;
            }
            JsonObject order = store.orders.get(request.get("id", ""));
            if (order == null || !Util.id(user).equals(str(order, "userId"))) {
                return refuse("订单不存在");
            }
            Util.put(order, "diseaseDesc", request.get("diseaseInfo", str(order, "diseaseDesc")));
            Util.put(order, "telephone", request.get("telephone", str(order, "telephone")));
            order.add("imgStringPath", Util.strings(Util.csv(request.get("diseaseImgs"))));
            return ok(null);
        });
    }

    // ---- shared helpers ----

    interface OrderHandler {
        Object apply(JsonObject user, JsonObject order);
    }

    /** Runs the handler with the caller and the caller's order named by orderId, or refuses. */
    static Object withOrder(Store store, Backend.Request request, OrderHandler handler) {
        JsonObject user = me(store, request);
        if (user == null) {
            return LOGIN_LOST;
        }
        JsonObject order = store.orders.get(request.get("orderId", ""));
        if (order == null || !Util.id(user).equals(str(order, "userId"))) {
            return refuse("订单不存在");
        }
        return handler.apply(user, order);
    }

    private static Object withTrainOrder(Store store, Backend.Request request, OrderHandler handler) {
        JsonObject user = me(store, request);
        if (user == null) {
            return LOGIN_LOST;
        }
        JsonObject order = store.trainOrders.get(request.get("orderId", ""));
        if (order == null || !Util.id(user).equals(str(order, "userId"))) {
            return refuse("订单不存在");
        }
        return handler.apply(user, order);
    }

    /** A new order record of the user (not yet stored): to pay when it costs, paid when free. */
    static JsonObject newOrder(Store store, String userId, String doctorId, String patientId, int orderType, int packType, long price) {
        String id = store.newId();
        return obj("orderId", id, "orderNo", "NO" + Util.format(System.currentTimeMillis(), "yyyyMMdd") + id, "userId", userId,
                "doctorId", doctorId, "patientId", patientId, "orderType", orderType, "packType", packType, "price", price,
                "orderStatus", price > 0 ? TO_PAY : PAID, "orderSessionStatus", SESSION_WAITING, "msgGroupId", "g" + id,
                "createTime", System.currentTimeMillis());
    }

    private static Object cancel(JsonObject order) {
        long status = num(order, "orderStatus");
        if (status != 1 && status != TO_PAY) {
            return refuse(status == CANCELLED ? "订单已取消" : "订单已支付，不能取消");
        }
        Util.put(order, "orderStatus", CANCELLED);
        Util.put(order, "orderSessionStatus", SESSION_ENDED);
        return ok(null);
    }

    static List<JsonObject> newestFirst(Store store, String userId) {
        List<JsonObject> found = Util.where(store.orders.values(), o -> userId.equals(str(o, "userId")));
        found.sort(Comparator.comparingLong((JsonObject o) -> num(o, "createTime")).reversed());
        return found;
    }

    /** The doctors of the order: its doctor, then any consultation members. */
    static List<String> doctorIds(JsonObject order) {
        List<String> ids = new ArrayList<>();
        ids.add(str(order, "doctorId"));
        for (String id : Util.list(order, "doctorIds")) {
            if (!ids.contains(id)) {
                ids.add(id);
            }
        }
        return ids;
    }

    static JsonObject doctorVo(Store store, String doctorId) {
        JsonObject d = store.users.get(doctorId);
        return obj("doctorId", doctorId, "doctorName", str(d, "name"), "title", str(d, "title"),
                "doctorSpecialty", str(d, "departments"), "doctorGroup", str(d, "groupName"), "doctorPath", str(d, "headPicFileName"));
    }

    /** The order as the app's OrderInfo: its fields, its doctor(s) and its patient. */
    static JsonObject orderVo(Store store, JsonObject order) {
        JsonObject vo = Util.pick(order, "orderId", "orderNo", "orderType", "packType", "orderStatus", "orderSessionStatus",
                "msgGroupId", "doctorId", "patientId", "telephone", "remarks", "createTime", "appointTime", "price", "timeLong",
                "packId", "packName", "payNo", "diseaseDesc", "userId", "treatBeginTime");
        JsonObject patient = store.patients.get(str(order, "patientId"));
        Util.put(vo, "patientName", str(patient, "userName"));
        Util.put(vo, "patientAge", Util.age(num(patient, "birthday")) + "岁");
        Util.put(vo, "age", String.valueOf(Util.age(num(patient, "birthday"))));
        Util.put(vo, "birthday", num(patient, "birthday"));
        Util.put(vo, "sex", num(patient, "sex"));
        Util.put(vo, "area", str(patient, "area"));
        Util.put(vo, "relation", str(patient, "relation"));
        Util.put(vo, "topPath", str(patient, "topPath"));
        if (!vo.has("telephone")) {
            Util.put(vo, "telephone", str(patient, "telephone"));
        }
        Util.put(vo, "money", num(order, "price") / 100);
        Util.put(vo, "refundStatus", 0);
        if (!vo.has("packName")) {
            Util.put(vo, "packName", serviceName(store, order));
        }
        vo.add("doctorVo", doctorVo(store, str(order, "doctorId")));
        JsonArray doctors = new JsonArray();
        for (String id : doctorIds(order)) {
            doctors.add(doctorVo(store, id));
        }
        vo.add("doctorVos", doctors);
        vo.add("orderSession", obj("msgGroupId", str(order, "msgGroupId")));
        JsonObject checkIn = null;
        for (JsonObject c : store.checkIns.values()) {
            if (str(order, "checkInId").equals(str(c, "checkInId"))) {
                checkIn = c;
            }
        }
        if (checkIn != null) {
            vo.add("checkInVo", obj("recordNum", num(checkIn, "recordNum"), "hospital", str(checkIn, "hospital"),
                    "lastCureTime", String.valueOf(num(checkIn, "lastCureTime")), "description", str(checkIn, "description"),
                    "message", str(checkIn, "message")));
        }
        return vo;
    }

    /** pack/order/detail's data: the order (as orderVo and orderVO), its illness description, case and treatment records. */
    static JsonObject detail(Store store, JsonObject order) {
        JsonObject vo = orderVo(store, order);
        JsonObject illCase = CaseApi.caseOfOrder(store, order);
        JsonObject data = obj("orderId", str(order, "orderId"), "orderVo", vo, "orderVO", vo.deepCopy(),
                "diseaseDesc", str(order, "diseaseDesc"), "seeDoctorMsg", str(order, "seeDoctorMsg"),
                "isSeeDoctor", str(order, "isSee"),
                "imgStringPath", order.has("imgStringPath") ? order.get("imgStringPath").deepCopy() : new JsonArray());
        if (illCase != null) {
            Util.put(data, "heigth", str(illCase, "height"));
            Util.put(data, "weigth", str(illCase, "weight"));
            Util.put(data, "marriage", illCase.has("isMarried") && illCase.get("isMarried").getAsBoolean() ? "已婚" : "未婚");
            Util.put(data, "profession", str(illCase, "job"));
            Util.put(data, "diseaseInfoNow", CaseApi.sectionText(illCase, "现病史"));
            Util.put(data, "diseaseInfoOld", CaseApi.sectionText(illCase, "既往史"));
            Util.put(data, "familyDiseaseInfo", CaseApi.sectionText(illCase, "家族史"));
            Util.put(data, "menstruationdiseaseInfo", CaseApi.sectionText(illCase, "月经生育史"));
            String visit = CaseApi.sectionText(illCase, "就诊时间");
            Util.put(data, "visitTime", visit.matches("\\d+") ? visit : String.valueOf(num(order, "createTime")));
        } else {
            Util.put(data, "visitTime", String.valueOf(num(order, "createTime")));
        }
        JsonArray cureRecords = new JsonArray();
        for (JsonObject record : CaseApi.cureRecordsOf(store, str(order, "orderId"))) {
            cureRecords.add(CaseApi.cureRecordView(store, record));
        }
        data.add("cureRecordList", cureRecords);
        return data;
    }

    /** The service's name the app shows for an order. */
    static String serviceName(Store store, JsonObject order) {
        if (!str(order, "packName").isEmpty()) {
            return str(order, "packName");
        }
        switch ((int) num(order, "orderType")) {
            case 2: return "患者报到";
            case 3: return "在线门诊";
            case 4: return "健康关怀";
            case 5: return "随访";
            case 6: return "检查直通车";
            case 7: return "会诊";
            default: return num(order, "packType") == 2 ? "电话咨询" : "图文咨询";
        }
    }

    /** Cents as "¥50.00". */
    static String yuan(long cents) {
        return "¥" + yuanPlain(cents);
    }

    static String yuanPlain(long cents) {
        return String.format("%d.%02d", cents / 100, cents % 100);
    }

    static JsonObject evaluationOf(Store store, String orderId) {
        for (JsonObject e : store.evaluations) {
            if (orderId.equals(str(e, "orderId"))) {
                return e;
            }
        }
        return null;
    }

    /** How often each evaluation tag was given to the doctor, most given first. */
    static List<JsonObject> stats(Store store, String doctorId) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject e : store.evaluations) {
            if (doctorId.equals(str(e, "doctorId"))) {
                for (String id : Util.list(e, "itemIds")) {
                    counts.merge(id, 1, Integer::sum);
                }
            }
        }
        List<JsonObject> stats = new ArrayList<>();
        for (Map.Entry<String, Integer> count : counts.entrySet()) {
            stats.add(obj("name", str(store.evaluationItems.get(count.getKey()), "name"), "count", count.getValue()));
        }
        stats.sort(Comparator.comparingInt((JsonObject s) -> s.get("count").getAsInt()).reversed());
        return stats;
    }

    /** The share of the doctor's evaluations with only good tags, e.g. "95%"; "暂无" without any. */
    static String goodRate(Store store, String doctorId) {
        int all = 0;
        int good = 0;
        for (JsonObject e : store.evaluations) {
            if (doctorId.equals(str(e, "doctorId"))) {
                all++;
                boolean allGood = true;
                for (String id : Util.list(e, "itemIds")) {
                    allGood &= "good".equals(str(store.evaluationItems.get(id), "kind"));
                }
                good += allGood ? 1 : 0;
            }
        }
        return all == 0 ? "暂无" : (good * 100 / all) + "%";
    }

    /** Each id's record's name, for the ids of known records; other values as they are; empty values left out. */
    private static List<String> named(List<String> ids, Map<String, JsonObject> records, String key) {
        List<String> names = new ArrayList<>();
        for (String id : ids) {
            if (!Util.empty(id)) {
                names.add(records.containsKey(id) ? str(records.get(id), key) : id);
            }
        }
        return names;
    }

    /** The names of the bill's check items of those kinds (checkUpIds); the kinds themselves without the bill. */
    private static List<String> checkNames(JsonObject bill, List<String> checkUpIds) {
        List<String> names = new ArrayList<>();
        for (String kind : checkUpIds) {
            String name = kind;
            for (JsonElement item : bill == null ? new JsonArray() : bill.getAsJsonArray("checkItemList")) {
                if (kind.equals(str(item.getAsJsonObject(), "checkUpId"))) {
                    name = str(item.getAsJsonObject(), "itemName");
                }
            }
            names.add(name);
        }
        return names;
    }

    /** Names from a JSON array of objects or strings, or a comma list. */
    private static List<String> names(String text, String key) {
        List<String> names = new ArrayList<>();
        if (Util.empty(text)) {
            return names;
        }
        try {
            for (JsonElement e : com.google.gson.JsonParser.parseString(text).getAsJsonArray()) {
                names.add(e.isJsonObject() ? str(e.getAsJsonObject(), key) : e.getAsString());
            }
        } catch (RuntimeException notJson) {
            names.addAll(Util.csv(text));
        }
        return names;
    }
}
