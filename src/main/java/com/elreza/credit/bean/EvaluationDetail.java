/*
 * Serializable holder for one evaluation's detail response: code and msg plus an EvaluationDetail1
 * with the score, up to three attachment URLs, the verifying user and state, and the ids of
 * related users. Only verified_type can be changed after parsing, through its setter.
 */
package com.elreza.credit.bean;

import java.io.Serializable;
import java.util.List;

public class EvaluationDetail implements Serializable {
    private String code;
    private String msg;
    private EvaluationDetail.EvaluationDetail1 evaluation;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public EvaluationDetail.EvaluationDetail1 getEvaluation() {
        return evaluation;
    }

    public static class EvaluationDetail1 implements Serializable {
        private int score;
        private String attachment_01;
        private String attachment_02;
        private String attachment_03;
        private int verified_user;
        private int verified_type;
        /**
         * Related users are ids only; names have to come from a map keyed by id, such as the
         * fragment's userMap.
         */
        private List<Integer> user_list;

        public int getScore() {
            return score;
        }

        public String getAttachment_01() {
            return attachment_01;
        }

        public String getAttachment_02() {
            return attachment_02;
        }

        public String getAttachment_03() {
            return attachment_03;
        }

        public int getVerified_user() {
            return verified_user;
        }

        public int getVerified_type() {
            return verified_type;
        }

        public void setVerified_type(int verified_type) {
            this.verified_type = verified_type;
        }

        public List<Integer> getUser_list() {
            return user_list;
        }
    }
}
