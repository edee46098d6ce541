/*
 * Contacts: friend requests, what a user sets on a contact (blacklist, mute, favourite), deleting, tags, finding a
 * user by phone number. The contact lists themselves (patient/getFriends, patient/getDoctors) are in Api.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.Backend.ok;
import static stubserver.Backend.refuse;
import static stubserver.MeApi.withMe;
import static stubserver.Util.obj;
import static stubserver.Util.str;

final class FriendApi {

    private FriendApi() {
    }

    static void register(Backend backend) {
        Store store = backend.store;

        backend.route("friends/applyAdd", request -> withMe(store, request, user -> {
            JsonObject to = store.users.get(request.get("toUserId", ""));
            if (to == null || to == user) {
                return refuse("用户不存在");
            }
            if (contactsOf(store, user, to).contains(Util.id(to))) {
                return refuse("你们已经是好友了");
            }
            boolean doctor = to.get("userType").getAsInt() == 3;
            JsonObject apply = obj("id", store.newId(), "fromUserId", Util.id(user), "toUserId", Util.id(to),
                    "applyContent", request.get("applyContent", "我是" + str(user, "name")), "status", doctor ? 1 : 0,
                    "createTime", System.currentTimeMillis());
            store.friendRequests.add(apply);
            if (doctor) {
                // A doctor takes every patient who asks: the doctor becomes one of the patient's doctors.
                link(store, user, to);
            } else {
                store.addEvent(Util.id(to), friendApply(user, to, 0, str(apply, "id"), str(apply, "applyContent")));
            }
            return ok(Store.publicView(to));
        }));

        backend.route("friends/add", request -> withMe(store, request, user -> {
            JsonObject from = store.users.get(request.get("toUserId", ""));
            if (from == null) {
                return refuse("用户不存在");
            }
            JsonObject apply = null;
            for (JsonObject r : store.friendRequests) {
                if (Util.id(from).equals(str(r, "fromUserId")) && Util.id(user).equals(str(r, "toUserId")) && r.get("status").getAsInt() == 0) {
                    apply = r;
                }
            }
            if (apply == null) {
                return refuse("好友申请不存在");
            }
            apply.addProperty("status", 1);
            link(store, user, from);
            link(store, from, user);
            store.addEvent(Util.id(from), friendApply(user, from, 1, store.newId(), ""));
            return ok(Store.publicView(from));
        }));

        backend.route("friends/setProfile", request -> withMe(store, request, user -> {
            JsonObject to = store.users.get(request.get("toUserId", ""));
            if (to == null || !contactsOf(store, user, to).contains(Util.id(to))) {
                return refuse("不是您的联系人");
            }
            JsonObject profile = store.profile(Util.id(user), Util.id(to));
            for (String key : new String[] {"defriend", "topNews", "messageMasking", "collection"}) {
                String value = request.get(key);
                if (value != null && !value.equals("1") && !value.equals("2")) {
                    return refuse("设置值不正确");
                }
                if (value != null) {
                    profile.addProperty(key, Integer.parseInt(value));
                }
            }
            return ok(null);
        }));

        backend.route("friends/delete", request -> withMe(store, request, user -> {
            JsonObject to = store.users.get(request.get("toUserId", ""));
            if (to == null || !contactsOf(store, user, to).remove(Util.id(to))) {
                return refuse("不是您的联系人");
            }
            for (JsonElement tag : store.tags.getOrDefault(Util.id(user), new JsonArray())) {
                tag.getAsJsonObject().getAsJsonArray("userIds").remove(new com.google.gson.JsonPrimitive(Util.id(to)));
            }
            store.profiles.getOrDefault(Util.id(user), new java.util.HashMap<>()).remove(Util.id(to));
            return ok(null);
        }));

        backend.route("friends/blacklist", request -> withMe(store, request, user -> {
            JsonArray blocked = new JsonArray();
            for (Map.Entry<String, JsonObject> entry : store.profiles.getOrDefault(Util.id(user), new java.util.HashMap<>()).entrySet()) {
                if (entry.getValue().get("defriend").getAsInt() == 2 && store.users.containsKey(entry.getKey())) {
                    JsonObject view = Store.publicView(store.users.get(entry.getKey()));
                    for (Map.Entry<String, JsonElement> setting : entry.getValue().entrySet()) {
                        view.add(setting.getKey(), setting.getValue());
                    }
                    blocked.add(view);
                }
            }
            return ok(blocked);
        }));

        backend.route("patient/getFriendTags", request -> withMe(store, request, user -> {
            String id = request.get("id", "");
            List<String> names = new ArrayList<>();
            for (JsonElement tag : store.tags.getOrDefault(Util.id(user), new JsonArray())) {
                if (Util.list(tag.getAsJsonObject(), "userIds").contains(id)) {
                    names.add(str(tag.getAsJsonObject(), "tagName"));
                }
            }
            return ok(Util.strings(names));
        }));

        backend.route("patient/updateFriendTag", request -> withMe(store, request, user -> {
            String id = request.get("id", "");
            if (!store.friends.getOrDefault(Util.id(user), new ArrayList<>()).contains(id)) {
                return refuse("不是您的好友");
            }
            Set<String> names = new LinkedHashSet<>();
            for (String name : request.all("tagNames")) {
                if (!name.trim().isEmpty()) {
                    names.add(name.trim());
                }
            }
            JsonArray tags = store.tags.computeIfAbsent(Util.id(user), k -> new JsonArray());
            for (JsonElement tag : tags) {
                JsonArray ids = tag.getAsJsonObject().getAsJsonArray("userIds");
                ids.remove(new com.google.gson.JsonPrimitive(id));
                if (names.remove(str(tag.getAsJsonObject(), "tagName"))) {
                    ids.add(id);
                }
            }
            for (String name : names) {
                tags.add(obj("tagName", name, "userIds", Util.strings(List.of(id))));
            }
            return ok(null);
        }));

        backend.route("patient/addFriendTag", request -> withMe(store, request, user -> {
            String name = request.get("tagName", "").trim();
            if (name.isEmpty()) {
                return refuse("请输入标签名");
            }
            List<String> friends = store.friends.getOrDefault(Util.id(user), new ArrayList<>());
            List<String> ids = new ArrayList<>();
            for (String id : request.all("userIds")) {
                if (!id.isEmpty() && !ids.contains(id)) {
                    if (!friends.contains(id)) {
                        return refuse("不是您的好友");
                    }
                    ids.add(id);
                }
            }
            JsonArray tags = store.tags.computeIfAbsent(Util.id(user), k -> new JsonArray());
            String old = request.get("oldName", "").trim();
            for (int i = tags.size() - 1; i >= 0; i--) {
                String tagName = str(tags.get(i).getAsJsonObject(), "tagName");
                if (tagName.equals(old) || tagName.equals(name)) {
                    tags.remove(i);
                }
            }
            tags.add(obj("tagName", name, "userIds", Util.strings(ids)));
            return ok(null);
        }));

        backend.route("user/search", request -> withMe(store, request, user -> {
            String number = request.get("telephone", "");
            JsonObject found = store.userByTelephone(number, request.getInt("userType", 1));
            if (found == null && request.getInt("userType", 1) == 3) {
                // A doctor is also found by doctor number, which the doctor search asks for.
                for (JsonObject candidate : store.users.values()) {
                    if (!number.isEmpty() && candidate.get("userType").getAsInt() == 3 && number.equalsIgnoreCase(str(candidate, "doctorNum"))) {
                        found = candidate;
                    }
                }
            }
            if (found == null) {
                return refuse("用户不存在");
            }
            return ok(obj("user", DoctorApi.userView(found)));
        }));
    }

    /** The list of the user's contacts that the other user belongs to (friends for patients, doctors for doctors). */
    private static List<String> contactsOf(Store store, JsonObject user, JsonObject other) {
        Map<String, List<String>> kind = other.get("userType").getAsInt() == 3 ? store.doctors : store.friends;
        return kind.computeIfAbsent(Util.id(user), k -> new ArrayList<>());
    }

    /**
     * A friend-apply message (msgType 12) as the IM server passes it on to the other user: presenceStatus 0 asks,
     * 1 agrees to the other's request.
     */
    private static JsonObject friendApply(JsonObject from, JsonObject to, int presenceStatus, String msgId, String content) {
        return obj("msgType", "12", "presenceStatus", String.valueOf(presenceStatus), "msgId", msgId,
                "fromUserId", Util.id(from), "fromUserName", str(from, "name"), "strFromType", str(from, "userType"),
                "toUserId", Util.id(to), "toUserName", str(to, "name"), "strToType", str(to, "userType"),
                "msgContent", content, "timeSend", String.valueOf(System.currentTimeMillis()));
    }

    private static void link(Store store, JsonObject owner, JsonObject contact) {
        List<String> contacts = contactsOf(store, owner, contact);
        if (!contacts.contains(Util.id(contact))) {
            contacts.add(Util.id(contact));
        }
    }
}
