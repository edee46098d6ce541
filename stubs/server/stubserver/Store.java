/*
 * The backend stand-in's data: accounts, contacts, tags, and the records of the health service (articles,
 * doctor groups, services, orders, patients, cases, care plans, check bills …), seeded from seed.json and
 * changed by requests.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Store {

    /** Every account, patient (userType 1) or doctor (userType 3), by userId; records as the seed gives them. */
    public final Map<String, JsonObject> users = new LinkedHashMap<>();
    /** The patients a patient has as contacts, by owner. */
    public final Map<String, List<String>> friends = new HashMap<>();
    /** The doctors a patient has as contacts, by owner. */
    public final Map<String, List<String>> doctors = new HashMap<>();
    /** The tags a user gave contacts, by owner: each {tagName, userIds}. */
    public final Map<String, JsonArray> tags = new HashMap<>();
    /** Valid access tokens, each to its user. */
    public final Map<String, String> tokens = new HashMap<>();
    /** The last SMS or voice code "sent" to each phone number. */
    public final Map<String, String> codes = new HashMap<>();
    /** Phone numbers whose code was checked, so they may register. */
    public final java.util.Set<String> verifiedPhones = new java.util.HashSet<>();
    /** Password reset requests: smsid to the phone number whose code it carries. */
    public final Map<String, String> resets = new HashMap<>();

    /** Health articles (documentType 1 banner, 2 tip), by id. */
    public final Map<String, JsonObject> documents = new LinkedHashMap<>();
    /** Doctor groups, by groupId; each lists its departments {id, deptName}. */
    public final Map<String, JsonObject> groups = new LinkedHashMap<>();
    /** Disease categories {id, name, parentId, leaf, recommended}, by id. */
    public final Map<String, JsonObject> diseases = new LinkedHashMap<>();
    /** Hospital departments {id, name, parentId, leaf}, by id. */
    public final Map<String, JsonObject> depts = new LinkedHashMap<>();
    /** Doctors' services (packType 1 text, 2 phone, 3 care plan, 5 follow-up), by id. */
    public final Map<String, JsonObject> packs = new LinkedHashMap<>();
    /** Orders, by orderId. */
    public final Map<String, JsonObject> orders = new LinkedHashMap<>();
    /** Patients an account looks after (packpatient), by id; userId is the account that made them. */
    public final Map<String, JsonObject> patients = new LinkedHashMap<>();
    /** Offline clinic visits booked by a user {id, userId, doctorId, scheduleTime, offlineName, hospital}. */
    public final Map<String, JsonObject> visits = new LinkedHashMap<>();
    /** Patients' evaluations of orders {orderId, doctorId, userId, itemIds, createTime}. */
    public final List<JsonObject> evaluations = new ArrayList<>();
    /** The evaluation tags {id, name, kind good|general}. */
    public final Map<String, JsonObject> evaluationItems = new LinkedHashMap<>();
    /** Care plan items of orders, by id. */
    public final Map<String, JsonObject> careItems = new LinkedHashMap<>();
    /** Questionnaires a care item asks {id, name, questions[]}, by id. */
    public final Map<String, JsonObject> questionnaires = new LinkedHashMap<>();
    /** Medical cases, by illCaseInfoId. */
    public final Map<String, JsonObject> illCases = new LinkedHashMap<>();
    /** The order whose case screen each user last opened while it had no case, by user: the case the user makes next is its. */
    public final Map<String, String> caselessOrderShown = new HashMap<>();
    /** Treatment records written by doctors for orders. */
    public final List<JsonObject> cureRecords = new ArrayList<>();
    /** Check bills, by id; each holds its checkItemList. */
    public final Map<String, JsonObject> checkBills = new LinkedHashMap<>();
    /** Patient check-ins with a doctor, by checkInId. */
    public final Map<String, JsonObject> checkIns = new LinkedHashMap<>();
    /** Hospitals for check booking {hospitalId, hospital}. */
    public final Map<String, JsonObject> hospitals = new LinkedHashMap<>();
    /** The "through train" services {id, title, price (yuan), packType 5 就医 / 6 专家 / 7 检查}, by id. */
    public final Map<String, JsonObject> products = new LinkedHashMap<>();
    /** Check / nurse escort orders ("through train"), by id. */
    public final Map<String, JsonObject> trainOrders = new LinkedHashMap<>();
    /** Doctor-assistant conversations {gid, orderId, userId, status, diseaseDesc, imgStringPath}, by gid. */
    public final Map<String, JsonObject> guides = new LinkedHashMap<>();
    /** Friend requests {id, fromUserId, toUserId, applyContent, status}. */
    public final List<JsonObject> friendRequests = new ArrayList<>();
    /** What a user set on a contact {defriend, topNews, messageMasking, collection}, by owner, then contact. */
    public final Map<String, Map<String, JsonObject>> profiles = new HashMap<>();
    /** Illness descriptions sent on their own (disease/create), by id. */
    public final Map<String, JsonObject> diseaseRecords = new LinkedHashMap<>();
    /** Medicines of the medicine library, by id. */
    public final Map<String, JsonObject> medicines = new LinkedHashMap<>();
    /** Uploaded files by their path; each {type, bytes}. */
    public final Map<String, Backend.Raw> files = new HashMap<>();
    /**
     * IM conversations, by groupId: {groupId, type (1 one-to-one, 2 group, 5 doctor assistant), bizType, name, gpic,
     * userIds[], orderId (the order whose state the conversation follows), created}. See ImApi.
     */
    public final Map<String, JsonObject> imGroups = new LinkedHashMap<>();
    /** IM messages, oldest first: {msgId, clientMsgId, groupId, fromUserId, type, content, param (object), ts}. */
    public final List<JsonObject> imMessages = new ArrayList<>();
    /** Events the IM server passes on to a user (as the doctor assistant reports a guide order's state): {userId, param, ts}. */
    public final List<JsonObject> imEvents = new ArrayList<>();
    /** The IM server's clock: each reading is later than the one before, so a cursor never hides a message. */
    private long imClock;

    private int nextUserId = 3001;
    private int nextId = 90001;
    private final java.util.Random random = new java.util.Random();

    Store(JsonObject seed) {
        for (JsonElement user : seed.getAsJsonArray("users")) {
            users.put(user.getAsJsonObject().get("userId").getAsString(), user.getAsJsonObject());
        }
        readLists(seed.getAsJsonObject("friends"), friends);
        readLists(seed.getAsJsonObject("doctors"), doctors);
        for (Map.Entry<String, JsonElement> entry : seed.getAsJsonObject("tags").entrySet()) {
            tags.put(entry.getKey(), entry.getValue().getAsJsonArray());
        }
        readRecords(seed, "documents", "id", documents);
        readRecords(seed, "groups", "groupId", groups);
        readRecords(seed, "diseases", "id", diseases);
        readRecords(seed, "depts", "id", depts);
        readRecords(seed, "packs", "id", packs);
        readRecords(seed, "orders", "orderId", orders);
        readRecords(seed, "patients", "id", patients);
        readRecords(seed, "visits", "id", visits);
        readRecords(seed, "evaluationItems", "id", evaluationItems);
        readRecords(seed, "careItems", "id", careItems);
        readRecords(seed, "questionnaires", "id", questionnaires);
        readRecords(seed, "illCases", "illCaseInfoId", illCases);
        readRecords(seed, "checkBills", "id", checkBills);
        readRecords(seed, "checkIns", "checkInId", checkIns);
        readRecords(seed, "hospitals", "hospitalId", hospitals);
        readRecords(seed, "products", "id", products);
        readRecords(seed, "trainOrders", "id", trainOrders);
        readRecords(seed, "guides", "gid", guides);
        readRecords(seed, "medicines", "id", medicines);
        readList(seed, "evaluations", evaluations);
        readList(seed, "cureRecords", cureRecords);
        readList(seed, "friendRequests", friendRequests);
        readRecords(seed, "imGroups", "groupId", imGroups);
        readList(seed, "imMessages", imMessages);
    }

    private static void readRecords(JsonObject seed, String name, String key, Map<String, JsonObject> to) {
        if (seed.has(name)) {
            for (JsonElement record : seed.getAsJsonArray(name)) {
                datesOf(record.getAsJsonObject());
                to.put(record.getAsJsonObject().get(key).getAsString(), record.getAsJsonObject());
            }
        }
    }

    private static void readList(JsonObject seed, String name, List<JsonObject> to) {
        if (seed.has(name)) {
            for (JsonElement record : seed.getAsJsonArray(name)) {
                datesOf(record.getAsJsonObject());
                to.add(record.getAsJsonObject());
            }
        }
    }

    /**
     * Seed times are written relative to today ("+1 09:30" is tomorrow at 9:30, "-3" three days ago at
     * midnight), so that schedules and orders stay current; they become milliseconds here.
     */
    private static void datesOf(JsonObject record) {
        for (Map.Entry<String, JsonElement> field : record.entrySet()) {
            JsonElement value = field.getValue();
            if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isString()
                    && value.getAsString().matches("[+-]\\d+( \\d{1,2}:\\d{2})?")) {
                field.setValue(new com.google.gson.JsonPrimitive(Util.relative(value.getAsString())));
            } else if (value.isJsonObject()) {
                datesOf(value.getAsJsonObject());
            } else if (value.isJsonArray()) {
                for (JsonElement item : value.getAsJsonArray()) {
                    if (item.isJsonObject()) {
                        datesOf(item.getAsJsonObject());
                    }
                }
            }
        }
    }

    /** A new id for a record the app creates. */
    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    /** Keeps an uploaded file under a new path and returns that path. */
    public synchronized String keepFile(String fileName, String type, byte[] bytes) {
        String name = fileName == null ? "file" : fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        String path = "/files/" + newId() + "/" + name;
        files.put(path, new Backend.Raw(type, bytes));
        return path;
    }

    /** A stored file by its path, or null. */
    public synchronized Backend.Raw file(String path) {
        return files.get(path);
    }

    /**
     * Marks an order paid, as the payment channel would report it (the app's pay stand-in never does: a test may).
     * A paid order's session waits for the doctor.
     */
    public synchronized void markPaid(String orderId) {
        JsonObject order = orders.get(orderId);
        if (order != null && order.get("orderStatus").getAsInt() == 2) {
            order.addProperty("orderStatus", 3);
            order.addProperty("payTime", System.currentTimeMillis());
        }
        JsonObject train = trainOrders.get(orderId);
        if (train != null && train.get("orderStatus").getAsInt() == 2) {
            train.addProperty("orderStatus", 3);
        }
    }

    /** The IM server's time now, in milliseconds, later than any reading before. */
    public synchronized long imNow() {
        imClock = Math.max(System.currentTimeMillis(), imClock + 1);
        return imClock;
    }

    /** A text message that a member posts in a conversation (as a doctor replies); it reaches the app by polling. */
    public JsonObject addMessage(String groupId, String fromUserId, String text) {
        return addMessage(groupId, fromUserId, 1, text, new JsonObject(), null);
    }

    /** Adds a message to a conversation and returns it; clientMsgId is the sending device's id, or null. */
    public synchronized JsonObject addMessage(String groupId, String fromUserId, int type, String content, JsonObject param,
                                              String clientMsgId) {
        JsonObject msg = Util.obj("msgId", "m" + newId(), "clientMsgId", clientMsgId, "groupId", groupId,
                "fromUserId", fromUserId, "type", type, "content", content, "param", param, "ts", imNow());
        imMessages.add(msg);
        return msg;
    }

    /** Passes an event with these parameters on to the user; it reaches the app by polling. */
    public synchronized void addEvent(String userId, JsonObject param) {
        imEvents.add(Util.obj("userId", userId, "param", param, "ts", imNow()));
    }

    /** What the owner set on a contact; a new record of defaults (1 = off) when nothing is set. */
    public synchronized JsonObject profile(String ownerId, String contactId) {
        return profiles.computeIfAbsent(ownerId, k -> new LinkedHashMap<>()).computeIfAbsent(contactId, k -> {
            JsonObject profile = new JsonObject();
            profile.addProperty("defriend", 1);
            profile.addProperty("topNews", 1);
            profile.addProperty("messageMasking", 1);
            profile.addProperty("collection", 1);
            return profile;
        });
    }

    private static void readLists(JsonObject from, Map<String, List<String>> to) {
        for (Map.Entry<String, JsonElement> entry : from.entrySet()) {
            List<String> ids = new ArrayList<>();
            for (JsonElement id : entry.getValue().getAsJsonArray()) {
                ids.add(id.getAsString());
            }
            to.put(entry.getKey(), ids);
        }
    }

    /** The account with that phone number and user type, or null. */
    public synchronized JsonObject userByTelephone(String telephone, int userType) {
        for (JsonObject user : users.values()) {
            if (user.get("telephone").getAsString().equals(telephone) && user.get("userType").getAsInt() == userType) {
                return user;
            }
        }
        return null;
    }

    /** Issues a new access token for the user. */
    public synchronized String newToken(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        return token;
    }

    /** "Sends" a new six-digit code to the phone: keeps it as that phone's code. */
    public synchronized String sendCode(String telephone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(telephone, code);
        return code;
    }

    public synchronized boolean codeMatches(String telephone, String code) {
        return code != null && code.equals(codes.get(telephone));
    }

    /** Adds a patient account and returns it. */
    public synchronized JsonObject addPatient(String telephone, String password, String name) {
        JsonObject user = new JsonObject();
        String userId = String.valueOf(nextUserId++);
        user.addProperty("userId", userId);
        user.addProperty("userType", 1);
        user.addProperty("telephone", telephone);
        user.addProperty("password", password);
        user.addProperty("name", name);
        user.addProperty("headPicFileName", "");
        users.put(userId, user);
        return user;
    }

    /** The user a token belongs to, or null when the token is not valid. */
    public synchronized JsonObject userOfToken(String token) {
        String userId = token == null ? null : tokens.get(token);
        return userId == null ? null : users.get(userId);
    }

    /** The record as others may see it: without the password. */
    public static JsonObject publicView(JsonObject user) {
        JsonObject view = user.deepCopy();
        view.remove("password");
        return view;
    }

    public synchronized JsonArray publicViews(List<String> userIds) {
        JsonArray array = new JsonArray();
        if (userIds != null) {
            for (String id : userIds) {
                if (users.containsKey(id)) {
                    array.add(publicView(users.get(id)));
                }
            }
        }
        return array;
    }
}
