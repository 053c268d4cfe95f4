/*
 * Holds a response whose obj is a list of Data entries. Each entry has a title, subTitle, content,
 * a linkUrl and a list of image address strings.
 */
package com.dp.chongpet.petcircle.obj;

import java.util.List;

public class ActionObj {
    private int code;
    private String desc;
    private List<Data> obj;

    public int getCode() { return code; }
    public List<Data> getObj() { return obj; }

    public static class Data {
        private String title;
        private String subTitle;
        private String content;
        private String linkUrl;
        /**
         * imgList is null, not empty, when absent, so check it before iterating.
         */
        private List<String> imgList;

        public String getTitle() { return title; }
        public String getSubTitle() { return subTitle; }
        public String getContent() { return content; }
        public String getLinkUrl() { return linkUrl; }
        public List<String> getImgList() { return imgList; }
    }
}
