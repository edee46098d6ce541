/*
 * The backend stand-in's data: accounts, contacts and tags, seeded from seed.json and changed by requests.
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

    private int nextUserId = 3001;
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
