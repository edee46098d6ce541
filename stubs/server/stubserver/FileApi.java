/*
 * The file server: uploads (multipart/form-data) are kept in memory, and each answer names a URL on the host the
 * upload went to; a later GET of that URL returns the file (Backend serves stored files by path).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

import static stubserver.Backend.refuse;
import static stubserver.Util.obj;

final class FileApi {

    private FileApi() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
        for (String path : new String[] {"upload", "upload/CommonUploadServlet", "upload/UploadServlet", "upload/UploadAvatarServlet",
                "upload/cert"}) {
            backend.route(path, request -> upload(store, request));
        }
    }

    /**
     * Keeps each file part and answers in the shapes the app's uploaders read: data.url / tUrl / oUrl for one file,
     * data.datas[] (CommonUploadServlet), data.files|images|audios|videos[] (UploadServlet).
     */
    static Object upload(Store store, Backend.Request request) {
        if (request.get("access_token") != null && store.userOfToken(request.get("access_token")) == null) {
            return Util.LOGIN_LOST;
        }
        if (request.files.isEmpty()) {
            return refuse("请选择文件");
        }
        JsonArray all = new JsonArray();
        JsonArray images = new JsonArray();
        JsonArray audios = new JsonArray();
        JsonArray videos = new JsonArray();
        JsonArray others = new JsonArray();
        for (Backend.Part part : request.files) {
            String url = "http://" + request.host + store.keepFile(part.fileName, part.type, part.bytes);
            JsonObject entry = obj("tUrl", url, "oUrl", url, "url", url, "name", part.fileName, "size", part.bytes.length);
            all.add(entry);
            String kind = part.type + " " + part.fileName.toLowerCase();
            (kind.contains("image") || kind.matches(".*\\.(jpg|jpeg|png|gif|webp)$") ? images
                    : kind.contains("audio") || kind.matches(".*\\.(amr|mp3|aac|m4a|3gp|wav)$") ? audios
                    : kind.contains("video") || kind.matches(".*\\.(mp4|mov)$") ? videos : others).add(entry.deepCopy());
        }
        JsonObject first = all.get(0).getAsJsonObject();
        JsonObject data = obj("url", first.get("url"), "tUrl", first.get("tUrl"), "oUrl", first.get("oUrl"), "datas", all,
                "files", all.deepCopy(), "images", images, "audios", audios, "videos", videos);
        Map<String, Object> answer = Backend.ok(data);
        // the number of files kept: the UploadServlet readers (UploadEntity) take the batch as done when it equals total
        answer.put("success", all.size());
        answer.put("total", all.size());
        return answer;
    }
}
