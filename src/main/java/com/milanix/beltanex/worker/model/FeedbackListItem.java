/*
 * Plain record of one feedback entry whose public fields callers read and write directly; every
 * field starts at a default, so a blank item has no null fields.
 */
package com.milanix.beltanex.worker.model;

public class FeedbackListItem {
    public long ID = 0;
    public String OrderID = "";
    public String OrderCode = "";
    public int CType = 3;
    public String UserID = "";
    public String Opinion="";
    public String AddTime = "";
    public int MSG_Count = 0;
    public int State = 0;
    public String ProblemId = "";
    public int StateSolve=0;
    public String FeedbackImg = "";
    public int MessageType = 0;

    public FeedbackListItem() {

    }

    /**
     * Fills the seven given fields and sets the message count to zero; the later fields, such as
     * state, problem, image and message type, keep their defaults.
     */
    public FeedbackListItem(long id, String orderid, String ordercode, int ctype, String userid, String opinion, String addtime) {
        this.ID = id;
        this.OrderID = orderid;
        this.OrderCode = ordercode;
        this.CType = ctype;
        this.UserID = userid;
        this.Opinion = opinion;
        this.AddTime = addtime;
        this.MSG_Count = 0;
    }
}
