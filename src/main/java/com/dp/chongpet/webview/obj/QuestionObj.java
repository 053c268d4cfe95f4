/*
 * Holds a status code, a description and a list of questions. Each question has its own id, an
 * insurance id, the question text, a reply count, and a list of replies, each with text and a time
 * string.
 */
package com.dp.chongpet.webview.obj;

import java.util.List;

public class QuestionObj {
    private int code;
    private String desc;
    private List<Data> obj;

    public int getCode() { return code; }
    public List<Data> getObj() { return obj; }

    public static class Data {
        private int sid;
        private int insuranceId;
        private String quiz;
        /**
         * Held as its own field, so it need not equal the size of quizReplyBoList; nothing in this
         * class ties the two together.
         */
        private int replyNum;
        private List<QuizReplyBoListBean> quizReplyBoList;

        public int getSid() { return sid; }
        public int getInsuranceId() { return insuranceId; }
        public String getQuiz() { return quiz; }
        public int getReplyNum() { return replyNum; }
        public List<QuizReplyBoListBean> getQuizReplyBoList() { return quizReplyBoList; }

        public static class QuizReplyBoListBean {
            private String context;
            private String distanceTime;

            public String getContext() { return context; }
            public String getDistanceTime() { return distanceTime; }
        }
    }
}
