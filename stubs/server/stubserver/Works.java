// Part of the API server stand-in: a project's works, applications (work_type 1, with a verifier and a
// review status) and arrangements (work_type 2), each with its people and their confirmation.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class Works {
    static final int PAGE_SIZE = 5;

    static void register() {
        ApiServer.route("GET", "/v1/project/workarg_list", req -> page(req, (w, u) -> w.get("work_type").getAsInt() == 2));
        ApiServer.route("GET", "/v1/project/workapl_list", req -> page(req, (w, u) -> w.get("work_type").getAsInt() == 1));
        ApiServer.route("GET", "/v1/project/my_works", req -> page(req, (w, u) -> w.get("publish_user").getAsInt() == u
                || w.get("verified_user").getAsInt() == u || person(w, u) != null));
        ApiServer.route("GET", "/v1/project/all_works", req -> page(req, (w, u) -> true));
        ApiServer.route("GET", "/v1/project/workarg_detail", req -> detail(req, 2));
        ApiServer.route("GET", "/v1/project/workapl_detail", req -> detail(req, 1));
        ApiServer.route("POST", "/v1/project/apply_work", req -> publish(req, 1));
        ApiServer.route("POST", "/v1/project/arrange_work", req -> publish(req, 2));
        ApiServer.route("POST", "/v1/project/workapl_verified", req -> {
            JsonObject u = Db.auth(req);
            JsonObject w = Db.find("works", "id", req.getInt("work_id"));
            if (u == null || w == null) {
                return Db.fail(u == null ? "用户名或密码错误" : "工作不存在");
            }
            if (w.get("verified_user").getAsInt() != u.get("user_id").getAsInt() || !"未审核".equals(w.get("verified_type").getAsString())) {
                return Db.fail("您不是该申请的审核人或申请已审核");
            }
            int t = req.getInt("verified_type");
            if (t != 2 && t != 3) {
                return Db.fail("审核类型错误");
            }
            w.addProperty("verified_type", t == 2 ? "审核通过" : "审核未通过");
            return Db.ok();
        });
        ApiServer.route("POST", "/v1/project/work_confirm", req -> {
            JsonObject u = Db.auth(req);
            JsonObject w = Db.find("works", "id", req.getInt("work_id"));
            JsonObject p = u == null || w == null ? null : person(w, u.get("user_id").getAsInt());
            if (p == null) {
                return Db.fail("您不在该工作的人员中");
            }
            if (w.get("work_type").getAsInt() == 1 && !"审核通过".equals(w.get("verified_type").getAsString())) {
                return Db.fail("申请尚未审核通过");
            }
            p.addProperty("confirm_status", "已确认");
            return Db.ok();
        });
        ApiServer.route("POST", "/v1/project/work_send", req -> {
            JsonObject u = Db.auth(req);
            JsonObject w = Db.find("works", "id", req.getInt("work_id"));
            JsonArray ids = ids(req.get("user_list"));
            if (u == null || w == null || ids.size() == 0) {
                return Db.fail(ids.size() == 0 ? "未选择人员" : "工作不存在");
            }
            for (JsonElement id : ids) {
                if (person(w, id.getAsInt()) == null) {
                    w.getAsJsonArray("user_list").add(person(id.getAsInt()));
                }
            }
            return Db.ok();
        });
        ApiServer.route("POST", "/v1/project/workverified_send", req -> {
            JsonObject u = Db.auth(req);
            JsonObject w = Db.find("works", "id", req.getInt("work_id"));
            if (u == null || w == null || w.get("verified_user").getAsInt() != u.get("user_id").getAsInt()
                    || Db.find("users", "user_id", req.getInt("verified_user")) == null) {
                return Db.fail("转审失败");
            }
            w.addProperty("verified_user", req.getInt("verified_user"));
            return Db.ok();
        });
    }

    interface Filter {
        boolean test(JsonObject work, int userId);
    }

    /** One page of the project's works that pass the filter, newest first; next_page is empty on the last. */
    static Object page(ApiServer.Req req, Filter filter) {
        JsonObject u = Db.auth(req);
        if (u == null) {
            return Db.fail("用户名或密码错误");
        }
        JsonArray all = new JsonArray();
        JsonArray works = Db.list("works");
        for (int i = works.size() - 1; i >= 0; i--) {
            JsonObject w = works.get(i).getAsJsonObject();
            if (w.get("project_id").getAsInt() == req.getInt("project_id") && filter.test(w, u.get("user_id").getAsInt())) {
                all.add(w);
            }
        }
        int page = Math.max(req.getInt("page"), 1);
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
            out.add(all.get(i));
        }
        JsonObject o = Db.ok();
        o.add("works", out);
        o.addProperty("next_page", page * PAGE_SIZE < all.size() ? String.valueOf(page + 1) : "");
        return o;
    }

    static Object detail(ApiServer.Req req, int type) {
        JsonObject w = Db.find("works", "id", req.getInt("work_id"));
        if (Db.auth(req) == null || w == null || w.get("work_type").getAsInt() != type) {
            return Db.fail("工作不存在");
        }
        JsonObject o = Db.ok();
        o.add("work", w);
        return o;
    }

    static Object publish(ApiServer.Req req, int type) {
        JsonObject u = Db.auth(req);
        if (u == null) {
            return Db.fail("用户名或密码错误");
        }
        if (req.get("work").trim().isEmpty()) {
            return Db.fail("工作内容不可为空");
        }
        if (type == 1 && Db.find("users", "user_id", req.getInt("verified_user")) == null) {
            return Db.fail("审核人不可为空");
        }
        JsonObject w = new JsonObject();
        w.addProperty("id", Db.nextId("works", "id"));
        w.addProperty("project_id", req.getInt("project_id"));
        w.addProperty("work_type", type);
        w.addProperty("work", req.get("work"));
        w.addProperty("publish_user", u.get("user_id").getAsInt());
        w.addProperty("publish_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        w.addProperty("verified_type", type == 1 ? "未审核" : "");
        w.addProperty("verified_user", type == 1 ? req.getInt("verified_user") : 0);
        JsonArray people = new JsonArray();
        for (JsonElement id : ids(req.get("user_list"))) {
            people.add(person(id.getAsInt()));
        }
        w.add("user_list", people);
        Db.list("works").add(w);
        return Db.ok();
    }

    /** The ids of a user_list as the app sends it: "[1,2,]". */
    static JsonArray ids(String list) {
        JsonArray ids = new JsonArray();
        for (String s : list.replaceAll("[\\[\\]\\s]", "").split(",")) {
            if (!s.isEmpty()) {
                ids.add(Integer.parseInt(s));
            }
        }
        return ids;
    }

    static JsonObject person(int userId) {
        JsonObject p = new JsonObject();
        p.addProperty("user_id", userId);
        p.addProperty("confirm_status", "未确认");
        return p;
    }

    static JsonObject person(JsonObject work, int userId) {
        for (JsonElement e : work.getAsJsonArray("user_list")) {
            if (e.getAsJsonObject().get("user_id").getAsInt() == userId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
