/*
 * Serializable page of evaluation summaries: code, msg, the list and a next_page marker. Each
 * Evaluation holds an id, score, publisher, publish time and an int verification state; only id
 * has a setter.
 */
package com.elreza.credit.bean;

import java.io.Serializable;
import java.util.List;

public class EvaluationUnit implements Serializable {
    private String code;
    private String msg;
    private List<EvaluationUnit.Evaluation> evaluations;
    private String next_page;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<EvaluationUnit.Evaluation> getEvaluations() {
        return evaluations;
    }

    public String getNext_page() {
        return next_page;
    }

    /**
     * Not static, so each Evaluation keeps a reference to its enclosing EvaluationUnit; putting
     * one into a Bundle, as WorkRateDetailFragment does, carries the whole page when it is
     * serialized.
     */
    public class Evaluation implements Serializable {
        private int id;
        private int score;
        private int publish_user;
        private String publish_time;
        private int verified_type;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getScore() {
            return score;
        }

        public int getPublish_user() {
            return publish_user;
        }

        public String getPublish_time() {
            return publish_time;
        }

        public int getVerified_type() {
            return verified_type;
        }
    }
}
