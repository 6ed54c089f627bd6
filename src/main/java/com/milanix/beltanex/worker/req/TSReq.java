package com.milanix.beltanex.worker.req;

public class TSReq {
    private String OrderCode;
    private String Note;

    /**
     * Note comes first, the same order toString emits.
     */
    public TSReq(String Note,String OrderCode) {
        this.Note = Note;
        this.OrderCode = OrderCode;
    }

    @Override
    public String toString() {
        return "3015," + Note + "," + OrderCode;
    }
}
