// Part of the API server stand-in: each user's messages with their read and confirm state, the
// announcements, and the to-dos. Messages come from the seed and, before every read, from what the
// other jobs left in the data: a work published, reviewed, forwarded or confirmed, an evaluation and
// its review, a notice and its review each give the people concerned a message that opens it. A to-do
// is what waits on the user: an application to review, an arrangement to confirm, an evaluation to review.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

class Messages {
    static final int PAGE_SIZE = 10;

    interface Filter {
        boolean test(JsonObject message);
    }

    static void register() {
        ApiServer.route("GET", "/v1/message/home_messages", req -> page(req, m -> true));
        ApiServer.route("GET", "/v1/message/all_messages", req -> page(req, m -> true));
        ApiServer.route("GET", "/v1/message/sys_messages", req -> page(req, m -> m.get("message_type").getAsInt() != 2));
        ApiServer.route("GET", "/v1/message/project_messages", req -> page(req, m -> m.get("message_type").getAsInt() == 2));
        ApiServer.route("GET", "/v1/message/unread_messages", req -> page(req, m -> !m.get("read").getAsBoolean()));
        ApiServer.route("GET", "/v1/message", req -> {
            JsonObject m = Db.find("messages", "id", req.getInt("id"));
            if (m == null) {
                return Db.fail("消息不存在");
            }
            m.addProperty("read", true);
            JsonObject o = Db.ok();
            o.add("message", m);
            return o;
        });
        ApiServer.route("POST", "/v1/message/message_confirm", req -> {
            JsonObject m = Db.find("messages", "id", req.getInt("message_id"));
            if (m == null || m.get("user_id").getAsInt() != req.getInt("user_id") || m.get("module_type").getAsInt() != 2) {
                return Db.fail("消息不存在");
            }
            if (m.get("confirm_status").getAsInt() != 1) {
                return Db.fail("该消息已确认");
            }
            m.addProperty("confirm_status", 2);
            m.addProperty("read", true);
            return Db.ok();
        });
        ApiServer.route("GET", "/v1/common/announcements", req -> {
            JsonObject o = Db.ok();
            o.add("announcements", Db.list("announcements"));
            return o;
        });
        ApiServer.route("GET", "/v1/common/announcement_pic", req -> {
            BufferedImage pic = new BufferedImage(250, 100, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = pic.getGraphics();
            g.setColor(Color.getHSBColor(req.getInt("id") * 0.27f, 0.5f, 0.9f));
            g.fillRect(0, 0, 250, 100);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(pic, "png", out);
            return out.toByteArray();
        });
        ApiServer.route("GET", "/v1/message/files/safety.txt", req -> "施工现场安全须知：进入现场必须佩戴安全帽。".getBytes("UTF-8"));
        ApiServer.route("GET", "/v1/event/events", Messages::events);
    }

    /** One page of the user's messages that pass the filter, newest first; next_page is empty on the last. */
    static synchronized Object page(ApiServer.Req req, Filter filter) {
        sync();
        JsonArray all = new JsonArray();
        JsonArray messages = Db.list("messages");
        for (int i = messages.size() - 1; i >= 0; i--) {
            JsonObject m = messages.get(i).getAsJsonObject();
            if (m.get("user_id").getAsInt() == req.getInt("user_id") && filter.test(m)) {
                all.add(m);
            }
        }
        return slice(all, req, "messages");
    }

    static JsonObject slice(JsonArray all, ApiServer.Req req, String key) {
        int page = Math.max(req.getInt("page"), 1);
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
            out.add(all.get(i));
        }
        JsonObject o = Db.ok();
        o.remove("message");
        o.add(key, out);
        o.addProperty("next_page", page * PAGE_SIZE < all.size() ? String.valueOf(page + 1) : "");
        return o;
    }

    /** The to-dos of the user that request's credentials name, of one project when project_id is given. */
    static synchronized Object events(ApiServer.Req req) {
        JsonObject u = Db.auth(req);
        if (u == null) {
            return Db.fail("用户名或密码错误");
        }
        int me = u.get("user_id").getAsInt();
        JsonArray all = new JsonArray();
        for (JsonElement x : Db.list("works")) {
            JsonObject w = x.getAsJsonObject();
            boolean review = w.get("work_type").getAsInt() == 1 && w.get("verified_user").getAsInt() == me
                    && "未审核".equals(w.get("verified_type").getAsString());
            JsonObject p = person(w, me);
            boolean confirm = w.get("work_type").getAsInt() == 2 && p != null && !"已确认".equals(p.get("confirm_status").getAsString());
            if (review || confirm) {
                all.add(event(w, w.get("work_type").getAsInt(), 0, w.get("id").getAsInt()));
            }
        }
        for (JsonElement x : Db.list("evaluations")) {
            JsonObject e = x.getAsJsonObject();
            if (e.get("verified_user").getAsInt() == me && e.get("verified_type").getAsInt() == 1) {
                all.add(event(e, 3, e.get("id").getAsInt(), 0));
            }
        }
        List<JsonElement> newest = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--) {
            newest.add(all.get(i));
        }
        newest.sort(Comparator.comparing((JsonElement e) -> e.getAsJsonObject().get("publish_time").getAsString()).reversed());
        JsonArray shown = new JsonArray();
        for (JsonElement e : newest) {
            int project = e.getAsJsonObject().get("project_id").getAsInt();
            if (req.getInt("project_id") < 0 || req.getInt("project_id") == project) {
                shown.add(e);
            }
        }
        return slice(shown, req, "events");
    }

    static JsonObject event(JsonObject item, int type, int evaluationId, int workId) {
        JsonObject e = new JsonObject();
        e.addProperty("project_id", item.get("project_id").getAsInt());
        e.addProperty("event_type", type);
        e.addProperty("evaluation_id", evaluationId);
        e.addProperty("work_id", workId);
        e.addProperty("work", item.has("work") ? item.get("work").getAsString() : "");
        e.addProperty("publish_user", item.get("publish_user").getAsInt());
        e.addProperty("publish_time", item.get("publish_time").getAsString());
        e.addProperty("score", item.has("score") ? item.get("score").getAsInt() : 0);
        return e;
    }

    static JsonObject person(JsonObject work, int userId) {
        for (JsonElement p : work.getAsJsonArray("user_list")) {
            if (p.getAsJsonObject().get("user_id").getAsInt() == userId) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }

    /** Gives a message for each step of the works, evaluations and notices that has none yet. */
    static void sync() {
        for (JsonElement x : Db.list("works")) {
            JsonObject w = x.getAsJsonObject();
            int id = w.get("id").getAsInt(), type = w.get("work_type").getAsInt(), module = type == 1 ? 4 : 3;
            String what = type == 1 ? "工作申请" : "工作安排", text = w.get("work").getAsString();
            if (type == 1) {
                int v = w.get("verified_user").getAsInt();
                give("w" + id + "v" + v, v, w, what, name(w) + "提交了工作申请，请审核：" + text, module, id);
                String status = w.get("verified_type").getAsString();
                if (!"未审核".equals(status)) {
                    give("w" + id + "r", w.get("publish_user").getAsInt(), w, what, "您的工作申请" + status + "：" + text, module, id);
                }
            }
            for (JsonElement p : w.getAsJsonArray("user_list")) {
                int u = p.getAsJsonObject().get("user_id").getAsInt();
                give("w" + id + "u" + u, u, w, what, name(w) + "请您确认" + what + "：" + text, module, id);
                if ("已确认".equals(p.getAsJsonObject().get("confirm_status").getAsString())) {
                    give("w" + id + "c" + u, w.get("publish_user").getAsInt(), w, what,
                            Db.find("users", "user_id", u).get("user_name").getAsString() + "已确认" + what + "：" + text, module, id);
                }
            }
        }
        for (JsonElement x : Db.list("evaluations")) {
            JsonObject e = x.getAsJsonObject();
            int id = e.get("id").getAsInt(), v = e.get("verified_user").getAsInt(), status = e.get("verified_type").getAsInt();
            give("e" + id + "v" + v, v, e, "工作评价", name(e) + "发布了评价，请审核", 5, id);
            if (status != 1) {
                give("e" + id + "r", e.get("publish_user").getAsInt(), e, "工作评价", "您发布的评价" + (status == 2 ? "已审核通过" : "审核未通过"), 5, id);
            }
            for (JsonElement u : e.getAsJsonArray("user_list")) {
                if (status == 2) {
                    give("e" + id + "p" + u.getAsInt(), u.getAsInt(), e, "工作评价", "您收到一条评价", 5, id);
                }
            }
        }
        for (JsonElement x : Db.list("notices")) {
            JsonObject n = x.getAsJsonObject();
            int id = n.get("id").getAsInt(), status = n.get("verified_type").getAsInt();
            JsonObject p = Db.find("projects", "id", n.get("project_id").getAsInt());
            for (JsonElement t : p.getAsJsonArray("teams")) {
                for (JsonElement m : t.getAsJsonObject().getAsJsonArray("users")) {
                    int u = m.getAsJsonObject().get("user_id").getAsInt();
                    if (t.getAsJsonObject().get("id").getAsInt() == -99 && status == 1) {
                        give("n" + id + "v" + u, u, n, "项目公告", name(n) + "发布了公告，请审核", 6, id);
                    } else if (status == 2) {
                        give("n" + id + "p" + u, u, n, "项目公告", n.get("content").getAsString(), 6, id);
                    }
                }
            }
            if (status != 1) {
                give("n" + id + "r", n.get("user_id").getAsInt(), n, "项目公告", "您发布的公告" + (status == 2 ? "已审核通过" : "审核未通过"), 6, id);
            }
        }
    }

    static String name(JsonObject item) {
        int u = item.get(item.has("publish_user") ? "publish_user" : "user_id").getAsInt();
        return Db.find("users", "user_id", u).get("user_name").getAsString();
    }

    /** A project message to the user, once for each key. */
    static void give(String key, int userId, JsonObject item, String title, String content, int module, int moduleId) {
        if (userId <= 0 || Db.find("messages", "key", key) != null) {
            return;
        }
        JsonObject m = new JsonObject();
        m.addProperty("id", Db.nextId("messages", "id"));
        m.addProperty("key", key);
        m.addProperty("user_id", userId);
        m.addProperty("title", title);
        m.addProperty("content", content);
        m.addProperty("publish_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        m.addProperty("message_type", 2);
        m.addProperty("module_type", module);
        m.addProperty("module_id", moduleId);
        m.addProperty("project_id", item.get("project_id").getAsInt());
        m.addProperty("confirm_status", 0);
        m.addProperty("attachment", "");
        m.addProperty("read", false);
        Db.list("messages").add(m);
    }
}
