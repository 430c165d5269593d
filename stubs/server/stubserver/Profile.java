// Part of the API server stand-in: my profile, avatar and identity uploads, phone change, and the
// job and company lists of the profile editor.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.ZoneId;

class Profile {
    private static int uploads;

    static void register() {
        ApiServer.route("POST", "/v1/edit_user", req -> {
            JsonObject u = Db.auth(req);
            if (u == null) {
                return Db.fail("用户名或密码错误");
            }
            if (req.get("name").isEmpty()) {
                return Db.fail("姓名不能为空");
            }
            u.addProperty("user_name", req.get("name"));
            if (req.params.containsKey("gender")) {
                u.addProperty("gender", req.getInt("gender") == 1 ? "男" : "女");
            }
            if (req.params.containsKey("birthday")) {
                u.addProperty("birthday", Instant.ofEpochSecond(Long.parseLong(req.get("birthday")))
                        .atZone(ZoneId.of("Asia/Shanghai")).toLocalDate().toString());
            }
            if (req.params.containsKey("ethnicity")) {
                u.addProperty("ethnicity", name(asset("race.json", "race"), "code", req.get("ethnicity"), "value"));
            }
            if (req.params.containsKey("native_place")) {
                String city = req.get("native_place");
                u.addProperty("native_place", name(asset("city.json", "province"), "id", city.substring(0, 2) + "0000", "text")
                        + name(asset("city.json", "city"), "id", city, "text"));
            }
            if (req.params.containsKey("job")) {
                u.addProperty("job", name(Db.list("jobs"), "id", req.get("job"), "name"));
            }
            if (req.params.containsKey("company")) {
                u.addProperty("company", name(Db.list("companies"), "id", req.get("company"), "name"));
            }
            u.addProperty("experience", req.get("experience"));
            JsonObject o = Db.ok();
            o.add("user_info", Db.userInfo(u));
            return o;
        });
        ApiServer.route("GET", "/v1/common/jobs", req -> {
            JsonObject o = Db.ok();
            o.add("jobs", Db.list("jobs"));
            return o;
        });
        ApiServer.route("GET", "/v1/common/companies", req -> {
            JsonObject o = Db.ok();
            o.add("companies", Db.list("companies"));
            return o;
        });
        ApiServer.route("POST", "/v1/common/upload_avatar", req -> {
            JsonObject u = Db.auth(req);
            if (u == null) {
                return Db.fail("用户名或密码错误");
            }
            if (!req.files.containsKey("avatar")) {
                return Db.fail("请选择头像");
            }
            String url = store(req.files.get("avatar"));
            u.addProperty("head_image", url);
            JsonObject o = Db.ok();
            o.addProperty("url", url);
            return o;
        });
        ApiServer.route("POST", "/v1/common/upload_identity", req -> {
            JsonObject u = Db.auth(req);
            if (u == null) {
                return Db.fail("用户名或密码错误");
            }
            if (req.get("identity_card").isEmpty() || !req.files.containsKey("front") || !req.files.containsKey("back")) {
                return Db.fail("请填写身份证号并上传正反面照片");
            }
            u.addProperty("identity_card", req.get("identity_card"));
            u.addProperty("identity_front", store(req.files.get("front")));
            u.addProperty("identity_back", store(req.files.get("back")));
            u.addProperty("validate_type", "审核中");
            return Db.ok();
        });
        ApiServer.route("POST", "/v1/modify_phone", req -> {
            JsonObject u = Db.auth(req);
            if (u == null) {
                return Db.fail("密码错误");
            }
            String phone = req.get("phone");
            if (!req.get("sms_code").equals(Account.smsCodes.get(phone))) {
                return Db.fail("验证码错误");
            }
            if (Db.find("users", "phone", phone) != null) {
                return Db.fail("该手机号已注册");
            }
            u.addProperty("login", req.get("user_name"));
            u.addProperty("phone", phone);
            Account.smsCodes.remove(phone);
            return Db.ok();
        });
    }

    /** Keeps an uploaded file and serves it back at the URL returned. */
    static synchronized String store(byte[] data) {
        String path = "/v1/common/files/upload_" + (++uploads) + ".jpg";
        ApiServer.route("GET", path, req -> data);
        return "http://api.example:" + ApiServer.PORT + path;
    }

    /** The app's own lists (src/main/assets): the server knows the same codes. */
    private static Iterable<JsonElement> asset(String file, String key) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get("src/main/assets", file)), StandardCharsets.UTF_8);
        return JsonParser.parseString(text).getAsJsonObject().getAsJsonArray(key);
    }

    private static String name(Iterable<JsonElement> list, String key, String value, String field) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject().get(field).getAsString();
            }
        }
        return "";
    }
}
