/*
 * The API endpoints (under /health/) of the backend stand-in, each answering from the store.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

import static stubserver.Backend.ok;
import static stubserver.Backend.refuse;

final class Api {

    /** How long a token lives, in seconds. */
    static final long EXPIRES_IN = 7 * 24 * 3600;

    private Api() {
    }

    static void register(Backend backend) {
        Store store = backend.store;

        backend.route("user/login", request -> {
            JsonObject user = store.userByTelephone(request.get("telephone"), parseInt(request.get("userType"), 1));
            if (user == null) {
                return refuse("该手机号未注册");
            }
            if (!user.get("password").getAsString().equals(request.get("password"))) {
                return refuse("密码错误");
            }
            return ok(loginData(user, store.newToken(user.get("userId").getAsString())));
        });

        backend.route("user/login/auto", request -> {
            JsonObject user = store.userOfToken(request.get("access_token"));
            if (user == null || !user.get("userId").getAsString().equals(request.get("userId"))) {
                return refuse("登录已失效，请重新登录");
            }
            return ok(loginData(user, request.get("access_token")));
        });

        backend.route("sms/verify/telephone", request -> {
            if (store.userByTelephone(request.get("telephone"), parseInt(request.get("userType"), 1)) != null) {
                return refuse("该手机号已注册");
            }
            return ok(null);
        });

        backend.route("sms/randcode/getSMSCode", request -> sendCode(store, request.get("telephone")));
        backend.route("sms/randcode/getVoiceCode", request -> sendCode(store, request.get("telephone")));

        backend.route("sms/randcode/verifyCode", request -> {
            if (!store.codeMatches(request.get("telephone"), request.get("randcode"))) {
                return refuse("验证码错误");
            }
            store.verifiedPhones.add(request.get("telephone"));
            return ok(null);
        });

        backend.route("user/register", request -> {
            String telephone = request.get("telephone");
            if (store.userByTelephone(telephone, parseInt(request.get("userType"), 1)) != null) {
                return refuse("该手机号已注册");
            }
            if (!store.verifiedPhones.remove(telephone)) {
                return refuse("请先验证手机号");
            }
            JsonObject user = store.addPatient(telephone, request.get("password"), request.get("name"));
            return ok(loginData(user, store.newToken(user.get("userId").getAsString())));
        });

        backend.route("user/preResetPassword", request -> sendResetCode(store, request));
        backend.route("user/preResetPasswordVoiceCode", request -> sendResetCode(store, request));

        backend.route("user/verifyResetPassword", request -> {
            String phone = request.get("phone");
            if (!phone.equals(store.resets.get(request.get("smsid"))) || !store.codeMatches(phone, request.get("ranCode"))) {
                return refuse("验证码错误");
            }
            return ok(null);
        });

        backend.route("user/resetPassword", request -> {
            String phone = request.get("phone");
            JsonObject user = store.userByTelephone(phone, parseInt(request.get("userType"), 1));
            if (user == null || !phone.equals(store.resets.get(request.get("smsid")))
                    || !store.codeMatches(phone, request.get("ranCode"))) {
                return refuse("验证码错误");
            }
            user.addProperty("password", request.get("password"));
            store.resets.remove(request.get("smsid"));
            store.codes.remove(phone);
            return ok(null);
        });

        backend.route("patient/getFriends", request -> contacts(store, request, store.friends));
        backend.route("patient/getDoctors", request -> contacts(store, request, store.doctors));
    }

    private static Object sendCode(Store store, String telephone) {
        if (telephone == null || telephone.isEmpty()) {
            return refuse("请输入手机号");
        }
        store.sendCode(telephone);
        return ok(null);
    }

    /** Sends a reset code to a registered phone; the answer's smsid names this reset. */
    private static Object sendResetCode(Store store, Backend.Request request) {
        String phone = request.get("phone");
        if (store.userByTelephone(phone, parseInt(request.get("userType"), 1)) == null) {
            return refuse("该手机号未注册");
        }
        store.sendCode(phone);
        String smsid = java.util.UUID.randomUUID().toString();
        store.resets.put(smsid, phone);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("smsid", smsid);
        return ok(data);
    }

    /** The owner's contacts of one kind, each with what the owner set on it (blacklist, mute, favourite), and the owner's tags. */
    private static Object contacts(Store store, Backend.Request request, Map<String, java.util.List<String>> kind) {
        JsonObject owner = store.userOfToken(request.get("access_token"));
        if (owner == null) {
            return refuse("登录已失效，请重新登录");
        }
        String ownerId = owner.get("userId").getAsString();
        Map<String, Object> data = new LinkedHashMap<>();
        JsonArray users = store.publicViews(kind.get(ownerId));
        Map<String, JsonObject> settings = store.profiles.getOrDefault(ownerId, new LinkedHashMap<>());
        for (com.google.gson.JsonElement user : users) {
            JsonObject setting = settings.get(user.getAsJsonObject().get("userId").getAsString());
            if (setting != null) {
                setting.entrySet().forEach(entry -> user.getAsJsonObject().add(entry.getKey(), entry.getValue()));
            }
        }
        data.put("users", users);
        data.put("tags", kind == store.friends ? store.tags.getOrDefault(ownerId, new JsonArray()) : new JsonArray());
        return ok(data);
    }

    private static Map<String, Object> loginData(JsonObject user, String token) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("user", Store.publicView(user));
        data.put("userId", user.get("userId").getAsString());
        data.put("name", user.get("name").getAsString());
        data.put("nickName", user.get("name").getAsString());
        data.put("access_token", token);
        data.put("expires_in", EXPIRES_IN);
        data.put("patientId", user.get("userId").getAsString());
        data.put("_tk", token);
        return data;
    }

    static int parseInt(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
