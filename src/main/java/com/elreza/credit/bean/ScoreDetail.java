/*
 * Paged score reply: code, message, an overall int in socre, and a page of Evaluation entries with
 * next_page, each tying a score to a project_id and a publish_time string. Neither class is
 * Serializable, unlike most beans here, so neither can be put into a Bundle as Serializable.
 */
package com.elreza.credit.bean;

import java.util.List;

public class ScoreDetail {
    private String code;
    private String msg;
    private int socre;
    private List<ScoreDetail.Evaluation> evaluations;
    private String next_page;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getSocre() {
        return socre;
    }

    public List<ScoreDetail.Evaluation> getEvaluations() {
        return evaluations;
    }

    public String getNext_page() {
        return next_page;
    }

    public static class Evaluation {
        private int id;
        private int project_id;
        private int score;
        private String publish_time;

        public int getId() {
            return id;
        }

        public int getProject_id() {
            return project_id;
        }

        public int getScore() {
            return score;
        }

        public String getPublish_time() {
            return publish_time;
        }
    }
}
