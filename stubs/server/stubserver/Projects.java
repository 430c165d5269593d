// Part of the API server stand-in: a project's detail (with its sign area and my score) and
// introduction, my projects and the switch of my default one, the project search and join requests,
// and the project notices with their review.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class Projects {
    static final int PAGE_SIZE = 10;

    static void register() {
        ApiServer.route("GET", "/v1/project/detail", req -> {
            JsonObject p = Db.find("projects", "id", req.getInt("id"));
            if (p == null) {
                return Db.fail("项目不存在");
            }
            JsonObject u = Db.find("users", "user_id", req.getInt("user_id"));
            JsonObject d = p.deepCopy();
            d.remove("teams");
            d.addProperty("score", u != null && joinTime(p, u.get("user_id").getAsInt()) != null ? u.get("score").getAsInt() : -1);
            JsonObject o = Db.ok();
            o.add("project", d);
            return o;
        });
        ApiServer.route("GET", "/v1/project/introduction", req -> {
            JsonObject p = Db.find("projects", "id", req.getInt("project_id"));
            if (p == null) {
                return Db.fail("项目不存在");
            }
            JsonObject o = Db.ok();
            o.addProperty("project_desc", p.get("introduction").getAsString());
            return o;
        });
        ApiServer.route("POST", "/v1/project/my_project", req -> {
            JsonArray mine = new JsonArray();
            for (JsonElement e : Db.list("projects")) {
                JsonObject p = e.getAsJsonObject();
                if (joinTime(p, req.getInt("user_id")) != null) {
                    mine.add(brief(p));
                }
            }
            return page(mine, req, "projects");
        });
        ApiServer.route("POST", "/v1/project/change_project", req -> {
            JsonObject u = Db.find("users", "user_id", req.getInt("user_id"));
            JsonObject p = Db.find("projects", "id", req.getInt("project_id"));
            if (u == null || p == null || joinTime(p, req.getInt("user_id")) == null) {
                return Db.fail("您不是该项目的成员");
            }
            u.addProperty("project_id", p.get("id").getAsInt());
            return Db.ok();
        });
        ApiServer.route("POST", "/v1/project/search_project", req -> {
            int userId = req.getInt("user_id");
            JsonArray found = new JsonArray();
            for (JsonElement e : Db.list("projects")) {
                JsonObject p = e.getAsJsonObject();
                if (p.get("name").getAsString().contains(req.get("project_name").trim())) {
                    JsonObject b = brief(p);
                    String joined = joinTime(p, userId);
                    JsonObject pending = pendingRequest(p.get("id").getAsInt(), userId);
                    b.addProperty("join_time", joined == null ? "" : joined);
                    b.addProperty("application_time", pending == null ? "" : pending.get("time").getAsString());
                    found.add(b);
                }
            }
            return page(found, req, "projects");
        });
        ApiServer.route("POST", "/v1/project/apply_join", req -> {
            int userId = req.getInt("user_id");
            JsonObject p = Db.find("projects", "id", req.getInt("project_id"));
            if (p == null || Db.find("users", "user_id", userId) == null) {
                return Db.fail("项目不存在");
            }
            if (joinTime(p, userId) != null) {
                return Db.fail("您已是该项目的成员");
            }
            if (pendingRequest(p.get("id").getAsInt(), userId) != null) {
                return Db.fail("您已申请加入该项目，请等待审核");
            }
            JsonObject r = new JsonObject();
            r.addProperty("id", Db.nextId("join_requests", "id"));
            r.addProperty("project_id", p.get("id").getAsInt());
            r.addProperty("user_id", userId);
            r.addProperty("application_reason", req.get("application_reason"));
            r.addProperty("time", now());
            r.addProperty("status", 1);
            Db.list("join_requests").add(r);
            return Db.ok();
        });
        ApiServer.route("GET", "/v1/project/notices", req -> {
            int userId = req.getInt("user_id");
            JsonObject p = Db.find("projects", "id", req.getInt("project_id"));
            if (p == null || joinTime(p, userId) == null) {
                return Db.fail("您不是该项目的成员");
            }
            JsonArray shown = new JsonArray();
            JsonArray all = Db.list("notices");
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject n = all.get(i).getAsJsonObject();
                int vt = n.get("verified_type").getAsInt();
                if (n.get("project_id").getAsInt() == p.get("id").getAsInt() && (vt == 2
                        || vt == 1 && (n.get("user_id").getAsInt() == userId || isReviewer(p, userId)))) {
                    shown.add(n);
                }
            }
            return page(shown, req, "notices");
        });
        ApiServer.route("GET", "/v1/project/notice", req -> {
            JsonObject n = Db.find("notices", "id", req.getInt("id"));
            if (n == null) {
                return Db.fail("公告不存在");
            }
            JsonObject o = Db.ok();
            o.add("notice", n);
            return o;
        });
        ApiServer.route("POST", "/v1/project/add_notice", req -> {
            int userId = req.getInt("user_id");
            JsonObject p = Db.find("projects", "id", req.getInt("project_id"));
            String content = req.get("content");
            if (p == null || joinTime(p, userId) == null) {
                return Db.fail("您不是该项目的成员");
            }
            if (content.length() < 2 || content.length() > 5000) {
                return Db.fail("请输入2到5000个字符！");
            }
            JsonObject n = new JsonObject();
            n.addProperty("id", Db.nextId("notices", "id"));
            n.addProperty("project_id", p.get("id").getAsInt());
            n.addProperty("user_id", userId);
            n.addProperty("content", content);
            n.addProperty("publish_time", now());
            n.addProperty("verified_type", 1);
            Db.list("notices").add(n);
            return Db.ok();
        });
        ApiServer.route("POST", "/v1/project/verified_notice", req -> {
            JsonObject u = Db.auth(req);
            JsonObject n = Db.find("notices", "id", req.getInt("notice_id"));
            int vt = req.getInt("verified_type");
            if (u == null) {
                return Db.fail("用户名或密码错误");
            }
            if (n == null || !isReviewer(Db.find("projects", "id", n.get("project_id").getAsInt()), u.get("user_id").getAsInt())) {
                return Db.fail("您无权审核该公告");
            }
            if (n.get("verified_type").getAsInt() != 1 || vt != 2 && vt != 3) {
                return Db.fail("该公告已审核");
            }
            n.addProperty("verified_type", vt);
            n.addProperty("verified_user", u.get("user_id").getAsInt());
            return Db.ok();
        });
    }

    /** When the user joined the project and is still in it, or null. */
    static String joinTime(JsonObject project, int userId) {
        for (JsonElement t : project.getAsJsonArray("teams")) {
            for (JsonElement e : t.getAsJsonObject().getAsJsonArray("users")) {
                JsonObject m = e.getAsJsonObject();
                if (m.get("user_id").getAsInt() == userId && m.get("exit_time").getAsString().isEmpty()) {
                    return m.get("join_time").getAsString();
                }
            }
        }
        return null;
    }

    /** The project's management team (-99) reviews its notices. */
    static boolean isReviewer(JsonObject project, int userId) {
        for (JsonElement t : project.getAsJsonArray("teams")) {
            JsonObject team = t.getAsJsonObject();
            if (team.get("id").getAsInt() == -99) {
                for (JsonElement e : team.getAsJsonArray("users")) {
                    if (e.getAsJsonObject().get("user_id").getAsInt() == userId
                            && e.getAsJsonObject().get("exit_time").getAsString().isEmpty()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    static JsonObject pendingRequest(int projectId, int userId) {
        for (JsonElement e : Db.list("join_requests")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("project_id").getAsInt() == projectId && r.get("user_id").getAsInt() == userId
                    && r.get("status").getAsInt() == 1) {
                return r;
            }
        }
        return null;
    }

    static JsonObject brief(JsonObject p) {
        JsonObject b = new JsonObject();
        for (String k : new String[] {"id", "name", "start_time", "end_time"}) {
            b.add(k, p.get(k));
        }
        return b;
    }

    /** One page (the request's page, from 1) of the rows under the key, and next_page while more follow. */
    static JsonObject page(JsonArray rows, ApiServer.Req req, String key) {
        int page = Math.max(1, req.getInt("page"));
        JsonArray part = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(rows.size(), page * PAGE_SIZE); i++) {
            part.add(rows.get(i));
        }
        JsonObject o = Db.ok();
        o.add(key, part);
        o.addProperty("next_page", rows.size() > page * PAGE_SIZE ? String.valueOf(page + 1) : "");
        return o;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
