package com.milanix.beltanex.worker.model;

/**
 * 消息详情
 */
public class MessageidModel {
    private String Url;
    private String Info;
    private String Title;
    private String Time;

    public void setUrl(String url) {
        Url = url;
    }

    public void setInfo(String info) {
        Info = info;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setTime(String time) {
        Time = time;
    }
}
