// Part of the API server stand-in: a person's profile.
package stubserver;

import com.google.gson.JsonObject;

class Staff {
    static void register() {
        ApiServer.route("GET", "/v1/user", req -> {
            JsonObject u = Db.find("users", "user_id", req.getInt("id"));
            if (u == null) {
                return Db.fail("该用户不存在");
            }
            JsonObject o = Db.ok();
            o.add("user_info", Db.userInfo(u));
            return o;
        });
    }
}
