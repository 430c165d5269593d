// Part of the API server stand-in: a project's work evaluations (publisher, score, verifier, review
// status 1/2/3, the people evaluated, up to three stored attachments that it serves back), and each
// user's score: the average of the approved evaluations of that user.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

class Evaluations {
    static final int PAGE_SIZE = 5;
    static final String FILES = "http://www.server.example:3000/v1/files/";

    static void register() {
        for (JsonElement f : Db.list("evaluation_files")) {
            serve(f.getAsJsonObject().get("name").getAsString(), f.getAsJsonObject().get("content").getAsString().getBytes(StandardCharsets.UTF_8));
        }
        ApiServer.route("GET", "/v1/project/my_evaluations", req -> page(req, (e, u) -> e.get("publish_user").getAsInt() == u
                || e.get("verified_user").getAsInt() == u || evaluated(e, u)));
        ApiServer.route("GET", "/v1/project/all_evaluations", req -> page(req, (e, u) -> true));
        ApiServer.route("GET", "/v1/project/evaluation_detail", req -> {
            JsonObject e = Db.find("evaluations", "id", req.getInt("evaluation_id"));
            if (Db.auth(req) == null || e == null) {
                return Db.fail("评价不存在");
            }
            JsonObject o = Db.ok();
            o.add("evaluation", e);
            return o;
        });
        ApiServer.route("POST", "/v1/project/verified_evaluation", req -> {
            JsonObject e = pending(req);
            int t = req.getInt("verified_type");
            if (e == null || (t != 2 && t != 3)) {
                return Db.fail("您不是该评价的审核人或评价已审核");
            }
            e.addProperty("verified_type", t);
            for (JsonElement id : e.getAsJsonArray("user_list")) {
                Db.find("users", "user_id", id.getAsInt()).addProperty("score", score(id.getAsInt()));
            }
            return Db.ok();
        });
        ApiServer.route("POST", "/v1/project/evaluationverified_send", req -> {
            JsonObject e = pending(req);
            if (e == null || Db.find("users", "user_id", req.getInt("verified_user")) == null) {
                return Db.fail("转交失败");
            }
            e.addProperty("verified_user", req.getInt("verified_user"));
            return Db.ok();
        });
        ApiServer.route("POST", "/v1/project/evaluate", req -> {
            JsonObject u = Db.auth(req);
            JsonArray people = Works.ids(req.get("user_list"));
            if (u == null || Db.find("projects", "id", req.getInt("project_id")) == null) {
                return Db.fail("用户名或密码错误");
            }
            if (req.getInt("score") < 0 || Db.find("users", "user_id", req.getInt("verified_user")) == null || people.size() == 0) {
                return Db.fail("分数、审核人和被评价人不可为空");
            }
            JsonObject e = new JsonObject();
            int id = Db.nextId("evaluations", "id");
            e.addProperty("id", id);
            e.addProperty("project_id", req.getInt("project_id"));
            e.addProperty("publish_user", u.get("user_id").getAsInt());
            e.addProperty("publish_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            e.addProperty("score", req.getInt("score"));
            e.addProperty("verified_user", req.getInt("verified_user"));
            e.addProperty("verified_type", 1);
            e.add("user_list", people);
            for (int n = 1; n <= 3; n++) {
                byte[] file = req.files.get("attachment_0" + n);
                String name = "evaluation_" + id + "_" + n + "_" + req.get("attachment_0" + n);
                e.addProperty("attachment_0" + n, file == null ? "" : serve(name, file));
            }
            Db.list("evaluations").add(e);
            return Db.ok();
        });
        ApiServer.route("GET", "/v1/score_detail", req -> {
            JsonArray mine = new JsonArray();
            JsonArray all = Db.list("evaluations");
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject e = all.get(i).getAsJsonObject();
                if (e.get("verified_type").getAsInt() == 2 && evaluated(e, req.getInt("user_id"))) {
                    mine.add(e);
                }
            }
            JsonObject o = slice(mine, req);
            o.addProperty("socre", score(req.getInt("user_id")));
            return o;
        });
    }

    /** Serves the file at its own URL on the stand-in, which it returns. */
    static String serve(String name, byte[] data) {
        ApiServer.route("GET", "/v1/files/" + name, req -> data);
        return FILES + name;
    }

    /** The evaluation that the request's user is to review and that is not reviewed yet, or null. */
    static JsonObject pending(ApiServer.Req req) {
        JsonObject u = Db.auth(req);
        JsonObject e = Db.find("evaluations", "id", req.getInt("evaluation_id"));
        return u == null || e == null || e.get("verified_user").getAsInt() != u.get("user_id").getAsInt()
                || e.get("verified_type").getAsInt() != 1 ? null : e;
    }

    static boolean evaluated(JsonObject e, int userId) {
        for (JsonElement id : e.getAsJsonArray("user_list")) {
            if (id.getAsInt() == userId) {
                return true;
            }
        }
        return false;
    }

    /** The average of the user's approved evaluations, -1 without any. */
    static int score(int userId) {
        int sum = 0, n = 0;
        for (JsonElement x : Db.list("evaluations")) {
            JsonObject e = x.getAsJsonObject();
            if (e.get("verified_type").getAsInt() == 2 && evaluated(e, userId)) {
                sum += e.get("score").getAsInt();
                n++;
            }
        }
        return n == 0 ? -1 : Math.round((float) sum / n);
    }

    /** One page of the project's evaluations that pass the filter, newest first. */
    static Object page(ApiServer.Req req, Works.Filter filter) {
        JsonObject u = Db.auth(req);
        if (u == null) {
            return Db.fail("用户名或密码错误");
        }
        JsonArray found = new JsonArray();
        JsonArray all = Db.list("evaluations");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject e = all.get(i).getAsJsonObject();
            if (e.get("project_id").getAsInt() == req.getInt("project_id") && filter.test(e, u.get("user_id").getAsInt())) {
                found.add(e);
            }
        }
        return slice(found, req);
    }

    /** The request's page of the list; next_page is empty on the last. */
    static JsonObject slice(JsonArray all, ApiServer.Req req) {
        int page = Math.max(req.getInt("page"), 1);
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
            out.add(all.get(i));
        }
        JsonObject o = Db.ok();
        o.add("evaluations", out);
        o.addProperty("next_page", page * PAGE_SIZE < all.size() ? String.valueOf(page + 1) : "");
        return o;
    }
}
