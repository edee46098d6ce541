/*
 * Helpers the endpoint files share: the caller by access token, paging, record building and lookups, dates.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static stubserver.Backend.refuse;

final class Util {

    static final Map<String, Object> LOGIN_LOST = java.util.Collections.unmodifiableMap(refuse("登录已失效，请重新登录"));

    private Util() {
    }

    /** The user whose access token the request carries, or null. */
    static JsonObject me(Store store, Backend.Request request) {
        return store.userOfToken(request.get("access_token"));
    }

    static String id(JsonObject user) {
        return user.get("userId").getAsString();
    }

    /** One page of the list (pageIndex from 0, pageSize) as {pageData, total, pageIndex, pageSize, pageCount}. */
    static Map<String, Object> page(List<? extends JsonElement> all, Backend.Request request, int defaultSize) {
        int size = Math.max(1, request.getInt("pageSize", defaultSize));
        int index = Math.max(0, request.getInt("pageIndex", 0));
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("pageData", slice(all, index, size));
        page.put("total", all.size());
        page.put("pageIndex", index);
        page.put("pageSize", size);
        page.put("pageCount", (all.size() + size - 1) / size);
        return page;
    }

    /** The page's records alone, for the endpoints whose data is a bare array. */
    static JsonArray slice(List<? extends JsonElement> all, Backend.Request request, int defaultSize) {
        return slice(all, Math.max(0, request.getInt("pageIndex", 0)), Math.max(1, request.getInt("pageSize", defaultSize)));
    }

    private static JsonArray slice(List<? extends JsonElement> all, int index, int size) {
        JsonArray page = new JsonArray();
        for (int i = index * size; i < Math.min(all.size(), (index + 1) * size); i++) {
            page.add(all.get(i));
        }
        return page;
    }

    /** The records that pass the filter, in store order. */
    static List<JsonObject> where(Collection<JsonObject> records, Predicate<JsonObject> filter) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : records) {
            if (filter.test(record)) {
                found.add(record);
            }
        }
        return found;
    }

    static JsonArray array(Collection<? extends JsonElement> elements) {
        JsonArray array = new JsonArray();
        for (JsonElement element : elements) {
            array.add(element);
        }
        return array;
    }

    /** An object from key, value pairs; null values are left out (some screens read fields with Gson's getAsString). */
    static JsonObject obj(Object... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            put(object, (String) pairs[i], pairs[i + 1]);
        }
        return object;
    }

    static void put(JsonObject object, String key, Object value) {
        if (value == null) {
            return;
        }
        if (value instanceof JsonElement) {
            object.add(key, (JsonElement) value);
        } else if (value instanceof Number) {
            object.addProperty(key, (Number) value);
        } else if (value instanceof Boolean) {
            object.addProperty(key, (Boolean) value);
        } else {
            object.addProperty(key, value.toString());
        }
    }

    /** Copies the named fields that the record has. */
    static JsonObject pick(JsonObject record, String... keys) {
        JsonObject copy = new JsonObject();
        for (String key : keys) {
            if (record.has(key) && !record.get(key).isJsonNull()) {
                copy.add(key, record.get(key).deepCopy());
            }
        }
        return copy;
    }

    static String str(JsonObject record, String key) {
        return record != null && record.has(key) && !record.get(key).isJsonNull() ? record.get(key).getAsString() : "";
    }

    static long num(JsonObject record, String key) {
        try {
            return record != null && record.has(key) && !record.get(key).isJsonNull() ? record.get(key).getAsLong() : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean empty(String value) {
        return value == null || value.trim().isEmpty();
    }

    /** "a,b,c" (or a JSON array of strings) as a list, empty parts dropped. */
    static List<String> csv(String value) {
        List<String> parts = new ArrayList<>();
        if (empty(value)) {
            return parts;
        }
        String text = value.trim();
        if (text.startsWith("[")) {
            text = text.substring(1, text.length() - 1).replace("\"", "");
        }
        for (String part : text.split(",")) {
            if (!part.trim().isEmpty()) {
                parts.add(part.trim());
            }
        }
        return parts;
    }

    static JsonArray strings(Collection<String> values) {
        JsonArray array = new JsonArray();
        for (String value : values) {
            array.add(new JsonPrimitive(value));
        }
        return array;
    }

    static List<String> list(JsonObject record, String key) {
        List<String> values = new ArrayList<>();
        if (record != null && record.has(key) && record.get(key).isJsonArray()) {
            for (JsonElement element : record.getAsJsonArray(key)) {
                values.add(element.getAsString());
            }
        }
        return values;
    }

    static String format(long ms, String pattern) {
        return new SimpleDateFormat(pattern).format(ms);
    }

    /** A date the app sends: milliseconds (negative before 1970), "yyyy-M-d", "yyyy-MM-dd HH:mm", "yyyyMMdd"; 0 when unreadable. */
    static long parseDate(String text) {
        if (empty(text)) {
            return 0;
        }
        text = text.trim();
        if (text.matches("-?\\d{9,}")) {
            return Long.parseLong(text);
        }
        for (String pattern : new String[] {"yyyy-M-d H:m:s", "yyyy-M-d H:m", "yyyy-M-d", "yyyyMMdd"}) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern);
                format.setLenient(false);
                return format.parse(text).getTime();
            } catch (ParseException e) {
                // the next pattern
            }
        }
        return 0;
    }

    /** Midnight of the day the time falls in. */
    static long dayStart(long ms) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(ms);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    static final long DAY = 24L * 3600 * 1000;

    /** Whole years from the birthday (ms) to now. */
    static int age(long birthday) {
        if (birthday == 0) {
            return 0;
        }
        Calendar born = Calendar.getInstance();
        born.setTimeInMillis(birthday);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return Math.max(age, 0);
    }

    /** A time of day relative to today's midnight, for seed records: "+1 09:30" is tomorrow at 9:30. */
    static long relative(String text) {
        String[] parts = text.trim().split(" ");
        long day = dayStart(System.currentTimeMillis()) + Long.parseLong(parts[0].replace("+", "")) * DAY;
        if (parts.length > 1) {
            String[] hm = parts[1].split(":");
            day += (Long.parseLong(hm[0]) * 60 + Long.parseLong(hm[1])) * 60 * 1000;
        }
        return day;
    }
}
