// Part of the API server stand-in: sign-in by location (each user's sign days per project) and the
// project's sign area (lat, lng, area_radius, kept on the project).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneOffset;

class Sign {
    /** The app reads sign days as dates in GMT+8. */
    static final ZoneOffset ZONE = ZoneOffset.ofHours(8);

    static void register() {
        ApiServer.route("GET", "/v1/project/sign_record", req -> {
            LocalDate today = LocalDate.now(ZONE);
            LocalDate first = req.get("year").isEmpty() ? today.withDayOfMonth(1)
                    : LocalDate.of(req.getInt("year"), req.getInt("month"), 1);
            String prefix = first.toString().substring(0, 8);
            JsonArray signs = new JsonArray();
            for (JsonElement e : Db.list("signs")) {
                JsonObject s = e.getAsJsonObject();
                if (s.get("project_id").getAsInt() == req.getInt("project_id")
                        && s.get("user_id").getAsInt() == req.getInt("user_id")
                        && s.get("date").getAsString().startsWith(prefix)) {
                    signs.add(s.get("date").getAsString());
                }
            }
            int days = first.isAfter(today) ? 0 : first.plusMonths(1).isAfter(today)
                    ? today.getDayOfMonth() : first.lengthOfMonth();
            JsonObject o = Db.ok();
            o.add("signs", signs);
            o.addProperty("signed_num", signs.size());
            o.addProperty("unsiged_num", Math.max(0, days - signs.size()));
            return o;
        });
        ApiServer.route("POST", "/v1/project/signed", req -> {
            JsonObject u = Db.auth(req);
            JsonObject p = Db.find("projects", "id", req.getInt("project_id"));
            if (u == null || p == null || team(p, u.get("user_id").getAsInt()) == null) {
                return Db.fail("您不是该项目的成员");
            }
            if (!p.has("area_radius") || p.get("area_radius").getAsInt() == 0) {
                return Db.fail("项目经理未设置签到位置信息");
            }
            double meters = distance(p.get("lat").getAsDouble(), p.get("lng").getAsDouble(),
                    Double.parseDouble(req.get("lat")), Double.parseDouble(req.get("lng")));
            if (meters > p.get("area_radius").getAsInt()) {
                return Db.fail("不在签到范围内，距签到位置" + Math.round(meters) + "米");
            }
            String date = LocalDate.now(ZONE).toString();
            for (JsonElement e : Db.list("signs")) {
                JsonObject s = e.getAsJsonObject();
                if (s.get("project_id").equals(p.get("id")) && s.get("user_id").equals(u.get("user_id"))
                        && s.get("date").getAsString().equals(date)) {
                    return Db.fail("今天已经签到过了");
                }
            }
            JsonObject s = new JsonObject();
            s.add("project_id", p.get("id"));
            s.add("user_id", u.get("user_id"));
            s.addProperty("date", date);
            Db.list("signs").add(s);
            JsonObject o = Db.ok();
            o.addProperty("msg", "签到成功");
            return o;
        });
        ApiServer.route("POST", "/v1/project/sign_area", req -> {
            JsonObject u = Db.auth(req);
            JsonObject p = Db.find("projects", "id", req.getInt("project_id"));
            if (u == null || p == null || !Integer.valueOf(-99).equals(team(p, u.get("user_id").getAsInt()))) {
                return Db.fail("只有项目经理可以设置签到位置信息");
            }
            int radius = req.getInt("area_radius");
            if (radius <= 0) {
                return Db.fail("区域半径不正确");
            }
            p.addProperty("lat", Double.parseDouble(req.get("lat")));
            p.addProperty("lng", Double.parseDouble(req.get("lng")));
            p.addProperty("area_radius", radius);
            return Db.ok();
        });
    }

    /** The id of the project's team that the user is in and hasn't left, or null. */
    static Integer team(JsonObject project, int userId) {
        for (JsonElement t : project.getAsJsonArray("teams")) {
            for (JsonElement m : t.getAsJsonObject().getAsJsonArray("users")) {
                if (m.getAsJsonObject().get("user_id").getAsInt() == userId && m.getAsJsonObject().get("exit_time").getAsString().isEmpty()) {
                    return t.getAsJsonObject().get("id").getAsInt();
                }
            }
        }
        return null;
    }

    /** Metres between two points on the earth (haversine). */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }
}
