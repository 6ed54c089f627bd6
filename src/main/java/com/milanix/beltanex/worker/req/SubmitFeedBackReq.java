package com.milanix.beltanex.worker.req;

import java.net.URLEncoder;

public class SubmitFeedBackReq {
    private String Content;
    private String order;
    private String orderCode;
    private String Pid;
    private String ProblemId;

    public SubmitFeedBackReq(String Content, String order,
                             String orderCode, String pid, String problemId) {
        this.Content = Content;
        this.order = order;
        this.orderCode = orderCode;
        Pid = pid;
        ProblemId = problemId;
    }

    @Override
    public String toString() {
        // Content is encoded because free text may hold commas, and it must not be null. orderCode
        // is kept for getOrderCode but never sent.
        return "7001," + URLEncoder.encode(Content) + "," + order + "," + Pid + "," + ProblemId;
    }

    public String getOrderID() {
        return order;
    }

    public String getOrderCode() {
        return orderCode;
    }
}
