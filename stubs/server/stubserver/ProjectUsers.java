// Part of the API server stand-in: a project's staff as the app's Renyuan bean reads it, served on
// cdn.example (port 80) at /projectuser_<project id>.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class ProjectUsers {
    static void register() {
        for (JsonElement p : Db.list("projects")) {
            int projectId = p.getAsJsonObject().get("id").getAsInt();
            ApiServer.route("GET", "/projectuser_" + projectId, req -> staff(Db.find("projects", "id", projectId)));
        }
    }

    /** Users by id and in a list (name, avatar, team, join and exit time, managed teams), teams by id, the count who left. */
    static JsonObject staff(JsonObject project) {
        JsonObject userMap = new JsonObject();
        JsonObject teamMap = new JsonObject();
        JsonArray users = new JsonArray();
        int leave = 0;
        for (JsonElement t : project.getAsJsonArray("teams")) {
            JsonObject team = t.getAsJsonObject();
            int teamId = team.get("id").getAsInt();
            JsonArray teamUsers = new JsonArray();
            for (JsonElement e : team.getAsJsonArray("users")) {
                JsonObject member = e.getAsJsonObject();
                int userId = member.get("user_id").getAsInt();
                JsonObject u = Db.find("users", "user_id", userId);
                JsonObject user = new JsonObject();
                user.addProperty("user_id", userId);
                user.add("name", u.get("user_name"));
                user.add("user_heard", u.get("head_image"));
                user.addProperty("team_id", teamId);
                user.add("join_time", member.get("join_time"));
                user.add("exit_time", member.get("exit_time"));
                JsonArray managed = new JsonArray();
                for (JsonElement o : project.getAsJsonArray("teams")) {
                    JsonObject other = o.getAsJsonObject();
                    if (other.get("manager").getAsInt() == userId && other.get("id").getAsInt() != teamId) {
                        managed.add(other.get("id"));
                    }
                }
                user.add("manageTeamIds", managed);
                userMap.add(String.valueOf(userId), user);
                users.add(user);
                JsonObject teamUser = new JsonObject();
                teamUser.addProperty("user_id", userId);
                teamUsers.add(teamUser);
                if (!member.get("exit_time").getAsString().isEmpty()) {
                    leave++;
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("team_id", teamId);
            out.add("team_name", team.get("name"));
            out.add("team_manager", team.get("manager"));
            out.add("team_users", teamUsers);
            teamMap.add(String.valueOf(teamId), out);
        }
        JsonObject o = new JsonObject();
        o.add("userMap", userMap);
        o.add("teamMap", teamMap);
        o.add("users", users);
        o.addProperty("leave", leave);
        return o;
    }
}
