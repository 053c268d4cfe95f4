// Stand-in for Umeng push's UMessage (com.umeng.message.entity): the fields of one pushed message.
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {
    public int builder_id;
    public String after_open;
    public String url;
    public String activity;
    public String custom;
    public String title;
    public String text;
    public String ticker;
    public Map<String, String> extra;
}
