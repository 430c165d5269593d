// Part of the API server stand-in: log-in, SMS codes, registration, password reset and change, and the ad.
package stubserver;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class Account {
    /** The SMS gateway stand-in: the last code sent to each phone. */
    public static final Map<String, String> smsCodes = new HashMap<>();
    private static final Random random = new Random();

    static void register() {
        ApiServer.route("POST", "/v1/login", req -> {
            JsonObject u = Db.auth(req);
            if (u == null) {
                return Db.fail("用户名或密码错误");
            }
            JsonObject o = Db.ok();
            o.add("user_info", Db.userInfo(u));
            return o;
        });
        ApiServer.route("GET", "/v1/common/send_sms", req -> {
            String phone = req.get("phone");
            if (!phone.matches("\\d{11}")) {
                return Db.fail("手机号码格式不正确");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(phone, code);
            System.out.println("[stub] SMS to " + phone + ": " + code);
            return Db.ok();
        });
        ApiServer.route("POST", "/v1/register", req -> {
            String phone = req.get("phone");
            if (!req.get("sms_code").equals(smsCodes.get(phone))) {
                return Db.fail("验证码错误");
            }
            if (req.get("passwd").isEmpty() || !req.get("passwd").equals(req.get("confirm_passwd"))) {
                return Db.fail("两次输入的密码不一致");
            }
            JsonObject u = Db.find("users", "phone", phone);
            if (u != null && u.has("passwd") && !u.get("passwd").getAsString().isEmpty()) {
                return Db.fail("该手机号已注册");
            }
            if (u == null) {
                u = new JsonObject();
                u.addProperty("user_id", Db.nextId("users", "user_id"));
                u.addProperty("phone", phone);
                u.addProperty("user_name", phone);
                u.addProperty("is_admin", 0);
                u.addProperty("score", -1);
                u.addProperty("validate_type", "未认证");
                u.addProperty("project_id", -1);
                Db.list("users").add(u);
            }
            u.addProperty("passwd", req.get("passwd"));
            u.addProperty("identity_card", req.get("identity_card"));
            smsCodes.remove(phone);
            JsonObject o = Db.ok();
            o.addProperty("phone", phone);
            return o;
        });
        ApiServer.route("POST", "/v1/reset_passwd", req -> {
            String phone = req.get("phone");
            if (!req.get("sms_code").equals(smsCodes.get(phone))) {
                return Db.fail("验证码错误");
            }
            if (req.get("passwd").isEmpty() || !req.get("passwd").equals(req.get("confirm_passwd"))) {
                return Db.fail("两次输入的密码不一致");
            }
            JsonObject u = Db.find("users", "phone", phone);
            if (u == null || !u.has("passwd") || u.get("passwd").getAsString().isEmpty()) {
                return Db.fail("该手机号未注册");
            }
            u.addProperty("passwd", req.get("passwd"));
            smsCodes.remove(phone);
            return Db.ok();
        });
        ApiServer.route("POST", "/v1/modify_passwd", req -> {
            req.params.put("passwd", req.get("old_passwd"));
            JsonObject u = Db.auth(req);
            if (u == null) {
                return Db.fail("旧密码错误");
            }
            if (req.get("new_passwd").isEmpty() || !req.get("new_passwd").equals(req.get("confirm_passwd"))) {
                return Db.fail("两次输入的密码不一致");
            }
            u.addProperty("passwd", req.get("new_passwd"));
            return Db.ok();
        });
        ApiServer.route("GET", "/v1/common/ad", req -> {
            JsonObject o = Db.ok();
            o.add("ad", Db.data.get("ad"));
            return o;
        });
    }
}
