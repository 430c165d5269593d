// Part of the API server stand-in: the data it holds in memory, loaded from stubs/seed.json,
// and the answer shapes that the app's beans read.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class Db {
    static final Gson gson = new Gson();
    public static JsonObject data;

    public static synchronized void load() throws IOException {
        String seed = System.getProperty("stub.seed", "stubs/seed.json");
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(seed)), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    public static JsonArray list(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** The first object of a list whose field has the value, or null. */
    public static JsonObject find(String list, String field, Object value) {
        for (JsonElement e : list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(String.valueOf(value))) {
                return o;
            }
        }
        return null;
    }

    /** The next free id of a list. */
    public static int nextId(String list, String field) {
        int max = 0;
        for (JsonElement e : list(list)) {
            max = Math.max(max, e.getAsJsonObject().get(field).getAsInt());
        }
        return max + 1;
    }

    public static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("code", "0");
        o.addProperty("msg", "");
        o.addProperty("message", "");
        return o;
    }

    public static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "400");
        o.addProperty("msg", message);
        o.addProperty("message", message);
        return o;
    }

    /** The user whose phone (or the name logged in with before its last phone change) and stored password match the request's user_name and passwd, or null. */
    public static JsonObject auth(ApiServer.Req req) {
        JsonObject u = find("users", "phone", req.get("user_name"));
        if (u == null) {
            u = find("users", "login", req.get("user_name"));
        }
        if (u == null || !u.has("passwd") || u.get("passwd").getAsString().isEmpty()
                || !u.get("passwd").getAsString().equals(req.get("passwd"))) {
            return null;
        }
        return u;
    }

    /** What the app reads as User.USER_INFO: the user's record without the password. */
    public static JsonObject userInfo(JsonObject u) {
        JsonObject info = u.deepCopy();
        info.remove("passwd");
        JsonObject p = find("projects", "id", info.has("project_id") ? info.get("project_id").getAsInt() : -1);
        info.addProperty("project_name", p == null ? "" : p.get("name").getAsString());
        return info;
    }
}
