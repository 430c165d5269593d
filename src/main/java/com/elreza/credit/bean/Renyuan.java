/*
 * Serializable holder for a project's people, filled from JSON by ProjectUserLoader: users both in
 * a map and in a list, teams in a map, and the int leave. A UserComplemented carries its join and
 * exit times as strings and the ids of the teams it manages. A Team names its manager by an int
 * and lists its members as TeamUser records that hold only a user_id.
 */
package com.elreza.credit.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class Renyuan implements Serializable {
    /**
     * Gson reads JSON object keys as strings and converts them to the Integer keys declared here,
     * so a key that is not a number fails the whole parse.
     */
    private Map<Integer, Renyuan.UserComplemented> userMap;
    private Map<Integer, Renyuan.Team> teamMap;
    private List<Renyuan.UserComplemented> users;
    private int leave;

    public Map<Integer, Renyuan.UserComplemented> getUserMap() {
        return userMap;
    }

    public Map<Integer, Renyuan.Team> getTeamMap() {
        return teamMap;
    }

    public List<Renyuan.UserComplemented> getUsers() {
        return users;
    }

    public int getLeave() {
        return leave;
    }

    public static class UserComplemented implements Serializable {
        private int user_id;
        private String name;
        private String user_heard;
        private int team_id;
        /**
         * These times are kept as text exactly as received, and a missing value stays null, so
         * callers must check before parsing them.
         */
        private String join_time;
        private String exit_time;
        private List<Integer> manageTeamIds;

        public int getUser_id() {
            return user_id;
        }

        public String getName() {
            return name;
        }

        public String getUser_heard() {
            return user_heard;
        }

        public int getTeam_id() {
            return team_id;
        }

        public String getJoin_time() {
            return join_time;
        }

        public String getExit_time() {
            return exit_time;
        }

        public List<Integer> getManageTeamIds() {
            return manageTeamIds;
        }
    }

    public static class Team implements Serializable {
        private int team_id;
        private String team_name;
        private int team_manager;
        private List<Team.TeamUser> team_users;

        public int getTeam_id() {
            return team_id;
        }

        public String getTeam_name() {
            return team_name;
        }

        public int getTeam_manager() {
            return team_manager;
        }

        public List<Team.TeamUser> getTeam_users() {
            return team_users;
        }

        public static class TeamUser implements Serializable {
            private int user_id;

            public int getUser_id() {
                return user_id;
            }
        }
    }
}
