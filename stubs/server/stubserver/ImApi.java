/*
 * The IM server (port 8090): conversations (groups) and their messages, from the store. A conversation that serves
 * an order follows it: its business status (bizStatus) and parameters (param) are read from the order (or, for the
 * doctor assistant's conversation, from the guide record) on every answer, and each order that names a msgGroupId
 * the store does not hold yet gets its conversation. Polling hands a client what changed after its cursor: the
 * conversations whose description changed and the messages posted since. Also the API's user heads lookup.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;

import static stubserver.Backend.ok;
import static stubserver.Backend.refuse;
import static stubserver.Util.LOGIN_LOST;
import static stubserver.Util.num;
import static stubserver.Util.obj;
import static stubserver.Util.str;

final class ImApi {

    /** The message types a client may send: text, image, voice, text with a link, cards, file, several cards. */
    private static final Set<Integer> TYPES = Set.of(1, 2, 3, 4, 6, 9, 10, 16, 17);
    /** The doctor assistant's picture, which its conversations carry (they have no doctor whose picture they show). */
    private static final String ASSISTANT_PICTURE = "doctor_helper.png";

    private ImApi() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
        // What each conversation was last described as, and when (IM clock) that description last changed.
        Map<String, String> described = new HashMap<>();
        Map<String, Long> changed = new HashMap<>();

        backend.route("im/session/poll", request -> withUser(store, request, user -> {
            long cursor;
            try {
                cursor = Long.parseLong(request.get("ts", "0"));
            } catch (NumberFormatException e) {
                return refuse("参数错误");
            }
            synchronized (store) {
                JsonArray groups = new JsonArray();
                List<String> ids = new ArrayList<>();
                for (JsonObject group : groupsOf(store, user)) {
                    String groupId = str(group, "groupId");
                    ids.add(groupId);
                    JsonObject view = view(store, group);
                    if (!view.toString().equals(described.get(groupId))) {
                        described.put(groupId, view.toString());
                        changed.put(groupId, store.imNow());
                    }
                    if (changed.get(groupId) > cursor) {
                        groups.add(view);
                    }
                }
                JsonArray msgs = new JsonArray();
                for (JsonObject msg : store.imMessages) {
                    if (ids.contains(str(msg, "groupId")) && num(msg, "ts") > cursor) {
                        msgs.add(msg.deepCopy());
                    }
                }
                JsonArray events = new JsonArray();
                for (JsonObject event : store.imEvents) {
                    if (Util.id(user).equals(str(event, "userId")) && num(event, "ts") > cursor) {
                        events.add(obj("param", event.get("param").deepCopy()));
                    }
                }
                return ok(obj("ts", store.imNow(), "groups", groups, "msgList", msgs, "events", events));
            }
        }));

        backend.route("im/session/get", request -> withGroup(store, request, (user, group) -> ok(view(store, group))));

        // The business state of each named conversation the user is in: a list.
        backend.route("im/session/getParams", request -> withUser(store, request, user -> {
            List<String> wanted = Util.csv(request.get("groupIds"));
            if (wanted.isEmpty()) {
                return refuse("参数错误");
            }
            JsonArray views = new JsonArray();
            synchronized (store) {
                for (JsonObject group : groupsOf(store, user)) {
                    if (wanted.contains(str(group, "groupId"))) {
                        views.add(view(store, group));
                    }
                }
            }
            return ok(views);
        }));

        backend.route("im/message/send", request -> withGroup(store, request, (user, group) -> {
            int type = request.getInt("type", -1);
            String content = request.get("content", "");
            JsonObject param;
            try {
                JsonElement parsed = Util.empty(request.get("param")) ? new JsonObject() : JsonParser.parseString(request.get("param"));
                if (!parsed.isJsonObject()) {
                    return refuse("参数错误");
                }
                param = parsed.getAsJsonObject();
            } catch (RuntimeException e) {
                return refuse("参数错误");
            }
            if (!TYPES.contains(type)) {
                return refuse("不支持的消息类型");
            }
            if ((type == 1 || type == 4) && content.trim().isEmpty()) {
                return refuse("消息内容不能为空");
            }
            if ((type == 2 || type == 3 || type == 9) && str(param, "uri").isEmpty()) {
                return refuse("文件未上传");
            }
            String clientMsgId = request.get("clientMsgId", null);
            synchronized (store) {
                JsonObject msg = null;
                for (JsonObject sent : store.imMessages) {
                    // A message sent again (its answer was lost) is kept once.
                    if (clientMsgId != null && clientMsgId.equals(str(sent, "clientMsgId")) && Util.id(user).equals(str(sent, "fromUserId"))) {
                        msg = sent;
                    }
                }
                if (msg == null) {
                    msg = store.addMessage(str(group, "groupId"), Util.id(user), type, content, param, clientMsgId);
                }
                return ok(obj("msgId", str(msg, "msgId"), "ts", num(msg, "ts")));
            }
        }));

        // A page of one conversation's messages: type 0 those after msgId (from the first when it is empty), 1 those before it.
        backend.route("im/message/list", request -> withGroup(store, request, (user, group) -> {
            String type = request.get("type", "0");
            String msgId = request.get("msgId", "");
            int cnt = request.getInt("cnt", 20);
            if (!type.equals("0") && !type.equals("1") || cnt <= 0) {
                return refuse("参数错误");
            }
            synchronized (store) {
                List<JsonObject> all = Util.where(store.imMessages, m -> str(m, "groupId").equals(str(group, "groupId")));
                int at = -1;
                for (int i = 0; i < all.size(); i++) {
                    if (str(all.get(i), "msgId").equals(msgId)) {
                        at = i;
                    }
                }
                if (!msgId.isEmpty() && at < 0) {
                    return refuse("消息不存在");
                }
                int from;
                int to;
                if (type.equals("0")) {
                    from = at + 1;
                    to = Math.min(all.size(), from + cnt);
                } else {
                    to = at < 0 ? all.size() : at;
                    from = Math.max(0, to - cnt);
                }
                JsonArray page = new JsonArray();
                for (JsonObject msg : all.subList(from, to)) {
                    page.add(msg.deepCopy());
                }
                boolean more = type.equals("0") ? to < all.size() : from > 0;
                return ok(obj("more", more, "tms", store.imNow(), "count", page.size(), "groupId", str(group, "groupId"), "msgList", page));
            }
        }));

        backend.route("im/file/upload", request -> withUser(store, request, user -> FileApi.upload(store, request)));

        backend.route("im/user/changeAvatar", request -> withUser(store, request, user -> {
            if (Util.empty(request.get("headPic"))) {
                return refuse("参数错误");
            }
            synchronized (store) {
                user.addProperty("headPicFileName", request.get("headPic"));
            }
            return ok(null);
        }));

        // The API's (not the IM server's) look-up of users' names and avatars, for conversation rows that lack them.
        backend.route("user/getHeaderByUserIds", request -> {
            if (Util.me(store, request) == null) {
                return LOGIN_LOST;
            }
            List<String> ids = Util.csv(request.get("ids"));
            if (ids.isEmpty()) {
                return refuse("参数错误");
            }
            JsonArray heads = new JsonArray();
            for (String id : ids) {
                JsonObject user = store.users.get(id);
                if (user != null) {
                    heads.add(obj("userId", id, "name", str(user, "name"), "headPicFileName", str(user, "headPicFileName"),
                            "title", str(user, "title"), "doctorGroupName", str(user, "groupName"),
                            "departmentsName", str(user, "departments")));
                }
            }
            return ok(heads);
        });
    }

    /** The caller, whose token and userId must agree. */
    private static Object withUser(Store store, Backend.Request request, java.util.function.Function<JsonObject, Object> handler) {
        JsonObject user = Util.me(store, request);
        if (user == null || !Util.id(user).equals(request.get("userId"))) {
            return LOGIN_LOST;
        }
        return handler.apply(user);
    }

    /** The caller and the conversation named by groupId, which the caller must be in. */
    private static Object withGroup(Store store, Backend.Request request, BiFunction<JsonObject, JsonObject, Object> handler) {
        return withUser(store, request, user -> {
            JsonObject group;
            synchronized (store) {
                groupsOf(store, user);
                group = store.imGroups.get(request.get("groupId", ""));
            }
            if (group == null || !Util.list(group, "userIds").contains(Util.id(user))) {
                return refuse("会话不存在");
            }
            return handler.apply(user, group);
        });
    }

    /** The user's conversations; first each order of the user that names a conversation not held yet gets it. */
    private static List<JsonObject> groupsOf(Store store, JsonObject user) {
        for (JsonObject order : store.orders.values()) {
            String groupId = str(order, "msgGroupId");
            if (!groupId.isEmpty() && !store.imGroups.containsKey(groupId)) {
                store.imGroups.put(groupId, groupOf(store, order, groupId));
            }
        }
        return Util.where(store.imGroups.values(), g -> Util.list(g, "userIds").contains(Util.id(user)));
    }

    /** A new order's conversation: the assistant's (type 5), a consultation's (type 2), or one with its doctor (type 1). */
    private static JsonObject groupOf(Store store, JsonObject order, String groupId) {
        int type = store.guides.containsKey(groupId) ? 5 : num(order, "orderType") == 7 ? 2 : 1;
        List<String> users = new ArrayList<>();
        users.add(str(order, "userId"));
        if (type != 5) {
            users.addAll(OrderApi.doctorIds(order));
        }
        String name = type == 1 ? str(store.users.get(str(order, "doctorId")), "name") : str(order, "packName");
        return obj("groupId", groupId, "type", type, "bizType", "1_3", "name", name, "userIds", Util.strings(users),
                "orderId", type == 5 ? null : str(order, "orderId"), "created", num(order, "createTime"));
    }

    /** A conversation as the IM client reads it. */
    static JsonObject view(Store store, JsonObject group) {
        String groupId = str(group, "groupId");
        JsonArray users = new JsonArray();
        JsonObject doctor = null;
        for (String id : Util.list(group, "userIds")) {
            JsonObject user = store.users.get(id);
            if (user != null) {
                users.add(obj("id", id, "name", str(user, "name"), "pic", str(user, "headPicFileName"), "userType", num(user, "userType")));
                if (doctor == null && num(user, "userType") == 3) {
                    doctor = user;
                }
            }
        }
        JsonObject last = null;
        for (JsonObject msg : store.imMessages) {
            if (groupId.equals(str(msg, "groupId"))) {
                last = msg;
            }
        }
        long bizStatus = num(group, "bizStatus");
        JsonElement param = group.get("param");
        JsonObject guide = store.guides.get(groupId);
        JsonObject order = store.orders.get(str(group, "orderId"));
        if (guide != null) {
            bizStatus = num(guide, "status");
            param = obj("orderId", str(guide, "orderId"));
        } else if (order != null) {
            bizStatus = bizStatus(order);
            param = param(order);
        }
        boolean single = num(group, "type") == 1 && doctor != null;
        return obj("groupId", groupId, "name", group.has("name") ? str(group, "name") : null,
                "gpic", group.has("gpic") ? str(group, "gpic") : single ? str(doctor, "headPicFileName") : guide != null ? ASSISTANT_PICTURE : null,
                "title", single ? str(doctor, "title") : null, "doctorGroupName", single ? str(doctor, "groupName") : null,
                "departmentsName", single ? str(doctor, "departments") : null, "type", num(group, "type"),
                "bizType", str(group, "bizType"), "bizStatus", bizStatus, "param", param, "groupUsers", users,
                "lastMsgContent", last == null ? null : summary(last),
                "updateStamp", Math.max(num(group, "created"), last == null ? 0 : num(last, "ts")));
    }

    /** The chat's state of an order: 1 to book, 2 to pay, 4 done, otherwise its session's (3 waiting, 15 in service, 17 ended). */
    private static long bizStatus(JsonObject order) {
        long status = num(order, "orderStatus");
        return status == 1 || status == OrderApi.TO_PAY || status == OrderApi.DONE ? status : num(order, "orderSessionStatus");
    }

    /**
     * The order as the chats read it. For consultations (orderType 1) packType is the chat's kind: 1 free, 2 text,
     * 3 phone; timeLong is in minutes (a text consultation's time limit is in hours).
     */
    private static JsonObject param(JsonObject order) {
        long orderType = num(order, "orderType");
        long packType = num(order, "packType");
        long timeLong = num(order, "timeLong");
        if (orderType == 1) {
            timeLong = packType == 1 ? timeLong * 60 : timeLong;
            packType = packType == 2 ? 3 : num(order, "price") == 0 ? 1 : 2;
        }
        long begin = num(order, "treatBeginTime") > 0 ? num(order, "treatBeginTime")
                : num(order, "payTime") > 0 ? num(order, "payTime") : num(order, "createTime");
        JsonObject param = Util.pick(order, "duraTime", "waitCount", "cancelFrom", "remarks", "treatBeginTime");
        for (Map.Entry<String, JsonElement> field : obj("orderId", str(order, "orderId"), "orderType", orderType,
                "packType", packType, "price", num(order, "price"), "appointTime", num(order, "appointTime"),
                "serviceBeginTime", begin, "timeLong", timeLong).entrySet()) {
            param.add(field.getKey(), field.getValue());
        }
        return param;
    }

    /** A message as a conversation row shows it. */
    private static String summary(JsonObject msg) {
        switch ((int) num(msg, "type")) {
            case 2:
                return "[图片]";
            case 3:
                return "[语音]";
            case 9:
                return "[文件]";
            case 6:
            case 10:
            case 17:
                return "[" + str(msg.getAsJsonObject("param"), "title") + "]";
            case 16:
                return "[卡片]";
            default:
                return str(msg, "content");
        }
    }
}
