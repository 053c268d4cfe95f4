package com.dp.chongpet.detailpage.obj;

import java.util.List;

public class ReportTypeObj {
    private int code;
    private String desc;
    private List<Data> obj;

    public int getCode() { return code; }
    public List<Data> getObj() { return obj; }

    public static class Data {
        private int sid;
        private String reportType;

        public int getSid() { return sid; }
        public String getReportType() { return reportType; }
    }
}
